/*
 * Opens the main screen from the splash activity held by the listener, then finishes the splash so
 * that back does not return to it.
 */
package com.teldatec.dreamdays;

import android.content.Intent;

final class OpenMainRunnable implements Runnable {
	final SplashAnimationListener listener;

	OpenMainRunnable(SplashAnimationListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		Intent intent = new Intent(listener.activity, MainActivity.class);
		listener.activity.startActivity(intent);
		listener.activity.finish();
	}
}
