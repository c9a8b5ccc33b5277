package com.teldatec.dreamdays.animation;

import android.app.Activity;
import android.view.View;

/**
 * Slides the detail screen's centre panel up while a voice memo is recorded and back down after.
 */
public class ViewAnimator {
	private Activity activity;

	public ViewAnimator(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Moves the view up by a quarter of the screen height, clear of the recording screen.
	 */
	public void liftUpView(View view) {
		// For example, on a 1920-pixel-high screen the view moves up 480 pixels.
		int distance = activity.getResources().getDisplayMetrics().heightPixels / 4;
		// translationY is an offset from the layout position, so a negative value moves the view
		// up. The duration is in milliseconds.
		view.animate().translationY(-distance).setDuration(300);
	}

	/**
	 * Brings the view back to where the layout put it.
	 */
	public void throwDownView(View view) {
		view.animate().translationY(0).setDuration(300);
	}
}
