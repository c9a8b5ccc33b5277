/*
 * Gives the add button a pressed look and a launch on touch. On press it swaps the background to
 * no_events_active. On release it restores no_events and starts AddMatterActivity for result with
 * request code 10 and an ifStick extra of true.
 */
package com.teldatec.dreamdays;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

final class MainAddTouchListener implements View.OnTouchListener {
	final MainActivity activity;

	MainAddTouchListener(MainActivity mainactivity) {
		activity = mainactivity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// getIdentifier finds the drawable by name at runtime and returns 0 if none matches.
			int resource = activity.getResources().getIdentifier(
					"no_events_active", "drawable",
					activity.context.getPackageName());
			view.setBackgroundResource(resource);
			break;
		case MotionEvent.ACTION_UP:
			int resource1 = activity.getResources().getIdentifier("no_events",
					"drawable", activity.context.getPackageName());
			view.setBackgroundResource(resource1);

			activity.intent = new Intent();
			activity.intent.putExtra("ifStick", true);
			activity.intent.setClass(activity.context, AddMatterActivity.class);
			activity.startActivityForResult(activity.intent, 10);
			break;
		}
		// Returning true consumes every event, so ACTION_UP is delivered and any click listener on
		// the view does not fire.
		return true;
	}
}
