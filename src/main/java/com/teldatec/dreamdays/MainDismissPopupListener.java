/*
 * Closes MainActivity's popup window on click, checking isShowing first so a hidden popup is left
 * alone.
 */
package com.teldatec.dreamdays;

import android.view.View;

final class MainDismissPopupListener implements View.OnClickListener {
	final MainActivity activity;

	MainDismissPopupListener(MainActivity mainactivity) {
		activity = mainactivity;
	}

	@Override
	public void onClick(View view) {
		if (activity.popupWindow.isShowing()) {
			activity.popupWindow.dismiss();
		}
	}
}
