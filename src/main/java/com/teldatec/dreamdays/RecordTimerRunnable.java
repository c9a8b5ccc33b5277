/*
 * Runs on its own thread while recordState is 1, adding 0.2 to the elapsed seconds every 200 ms
 * and posting message 1 after each tick. From 300 seconds on, it posts message 0, which makes the
 * handler stop recording and leave state 1.
 */
package com.teldatec.dreamdays;

final class RecordTimerRunnable implements Runnable {
	final RecordTouchListener touchListener;

	RecordTimerRunnable(RecordTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	@Override
	public final void run() {
		touchListener.activity.elapsedSeconds = 0;
		while ((touchListener.activity.recordState == 1)) {
			// stop after 300 seconds of recording
			if (touchListener.activity.elapsedSeconds >= 300) {
				touchListener.activity.handler
						.sendEmptyMessage(0);
			} else {
				try {
					Thread.sleep(200L);
					touchListener.activity.elapsedSeconds += 0.2;

					if (touchListener.activity.recordState == 1) {
						touchListener.activity.handler
								.sendEmptyMessage(1);
					}

				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
