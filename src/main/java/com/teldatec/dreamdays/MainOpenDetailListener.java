/*
 * Opens the detail screen for MainActivity's current matterItem: it closes the popup if showing,
 * then starts MatterDetailActivity with that item's id.
 */
package com.teldatec.dreamdays;

import android.content.Intent;
import android.view.View;

final class MainOpenDetailListener implements View.OnClickListener {
	final MainActivity activity;

	MainOpenDetailListener(MainActivity mainactivity) {
		activity = mainactivity;
	}

	@Override
	public void onClick(View view) {

		if (activity.popupWindow.isShowing()) {
			activity.popupWindow.dismiss();
		}
		activity.intent = new Intent();
		activity.intent.setClass(activity.context, MatterDetailActivity.class);
		// matterItem must be set before this click, since its id is read here.
		activity.intent.putExtra("matter_id", activity.matterItem.getId());
		activity.startActivity(activity.intent);
	}
}
