/*
 * Stops the activity's current recorder off the UI thread, after the record button is released.
 */
package com.teldatec.dreamdays;

final class StopRecorderRunnable implements Runnable {
	final RecordTouchListener touchListener;

	StopRecorderRunnable(RecordTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	@Override
	public final void run() {
		touchListener.activity.recorder.stop();
	}
}
