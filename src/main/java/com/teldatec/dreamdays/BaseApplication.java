package com.teldatec.dreamdays;

import android.app.Application;
import android.widget.Toast;

import com.teldatec.dreamdays.config.AppPaths;

/**
 * The application class: it points the app's folders at the current external storage and shows
 * short messages for every screen.
 */
public class BaseApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// The first use of AppPaths also runs init from its static block, so on a fresh start the
		// paths are computed twice, with the same result.
		AppPaths.init();
	}

	/**
	 * Shows a short message to the user.
	 */
	public void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
}
