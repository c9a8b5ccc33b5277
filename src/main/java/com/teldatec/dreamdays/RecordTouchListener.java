/*
 * Drives recording from press and release on the record button. A press starts a rotating
 * animation, a new VoiceRecorder on the activity's file path and a timer thread. A release stops
 * the recorder and then either returns the path or rejects a clip that is too short. It works with
 * RecordTimerRunnable and RecordingHandler through the activity's recordState and elapsedSeconds
 * fields.
 */
package com.teldatec.dreamdays;

import android.app.Activity;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.teldatec.dreamdays.util.VoiceRecorder;

import java.io.IOException;

final class RecordTouchListener implements View.OnTouchListener {
	final RecordingVoiceActivity activity;

	RecordTouchListener(RecordingVoiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionEvent) {
		switch (motionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A press while already recording is ignored, so only one recorder and one timer run
			// at a time.
			if ((activity.recordState != 1)) {
				activity.recordingLayout.setVisibility(View.VISIBLE);
				activity.recordImage.setImageResource(R.drawable.recording);

				Animation rotateAnimation = AnimationUtils.loadAnimation(
						activity, R.anim.rotate);
				rotateAnimation.setInterpolator(new LinearInterpolator());
				activity.recordImage.startAnimation(rotateAnimation);
				// State 1 is set before the timer starts, because the timer loop exits as soon as
				// it reads any other value.
				activity.recordState = 1;
				try{
					activity.recorder = new VoiceRecorder(activity.filePath);
					activity.recorder.start();
				}catch(IOException e){
					e.printStackTrace();
					// If the recorder fails to start, the timer is not started and the state goes
					// back to idle.
					activity.recordImage.clearAnimation();
					activity.recordImage.setImageResource(R.drawable.record_circle_solid);
					activity.recordState = 0;
					break;
				}				

				Thread timeThread = new Thread(new RecordTimerRunnable(this));
				timeThread.start();
			}
			break;
		case MotionEvent.ACTION_UP:
			// State 2 here means the 300-second limit stopped the recorder while it was held.
			if (activity.recordState == 1 || activity.recordState == 2) {

				activity.recordImage.clearAnimation();
				activity.recordImage
						.setImageResource(R.drawable.record_circle_solid);
				// Setting 2 ends the timer loop at its next check.
				activity.recordState = 2;
				String state = Environment.getExternalStorageState();
				boolean mExternalStorageAvailable = false;
				if (state.equals(Environment.MEDIA_MOUNTED)) {
					mExternalStorageAvailable = true;
				}

				// With storage mounted, the recorder is stopped on a background thread. Otherwise
				// it is stopped here, an error message is shown and the screen stays open.
				if (mExternalStorageAvailable) {
					Thread stopTimerThread = new Thread(
							new StopRecorderRunnable(this));
					stopTimerThread.start();
				} else {
					activity.recorder.stop();
					((BaseApplication) activity.getApplication())
							.showToast(activity.context
									.getString(R.string.app_record_sdcarderror));
					break;
				}

				// For example, a hold of 0.8 s is rejected with a too-short message, and the state
				// goes back to idle. A hold of 1.2 s returns the path and closes the screen.
				if (activity.elapsedSeconds > 1){
				activity.resultIntent.putExtra("path", activity.filePath);
				activity.setResult(Activity.RESULT_OK, activity.resultIntent);
				activity.finish();
				}else{
					((BaseApplication) activity.getApplication())
					.showToast(activity.context
							.getString(R.string.app_record_tooshort));
					activity.recordState = 0;
					activity.elapsedSeconds = 0;
					break;
				}
			}
			break;
		}
		// Returning false leaves the event to the button's own touch handling.
		return false;
	}
}
