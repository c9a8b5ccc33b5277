/*
 * Waits for the splash animation to end, then posts OpenMainRunnable with a 500 ms delay on a
 * handler for the current thread. Start and repeat events are ignored.
 */
package com.teldatec.dreamdays;

import android.os.Handler;
import android.view.animation.Animation;

final class SplashAnimationListener implements Animation.AnimationListener {
	final StartupActivity activity;

	SplashAnimationListener(StartupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		Handler handler = new Handler();
		handler.postDelayed(new OpenMainRunnable(this), 500L);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
