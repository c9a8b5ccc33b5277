/*
 * Runs on the thread that created it and acts on the timer's message 0: if recording is still
 * under way, it clears the animation, stops the recorder and sets state 2. Other message codes do
 * nothing here.
 */
package com.teldatec.dreamdays;

import android.os.Handler;
import android.os.Message;

final class RecordingHandler extends Handler {
	final RecordingVoiceActivity activity;

	RecordingHandler(RecordingVoiceActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			if (activity.recordState == 1) {
				activity.recordImage.clearAnimation();
				activity.recordImage
						.setImageResource(R.drawable.record_circle_solid);
				activity.recordState = 2;
				activity.recorder.stop();
			}
			break;
		}
	}
}
