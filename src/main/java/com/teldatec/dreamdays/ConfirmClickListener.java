/*
 * Returns the recording screen's result intent with OK and closes it; the intent carries whatever
 * path the screen last stored, empty by default.
 */
package com.teldatec.dreamdays;

import android.app.Activity;
import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
	final RecordingVoiceActivity activity;

	ConfirmClickListener(RecordingVoiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.setResult(Activity.RESULT_OK, activity.resultIntent);
		activity.finish();
	}
}
