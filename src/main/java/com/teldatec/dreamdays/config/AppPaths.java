package com.teldatec.dreamdays.config;

import android.os.Environment;

/**
 * Paths of the app's files on external storage. Folders end in '/', so callers append file names.
 */
public class AppPaths {
	public static String rootDir;
	public static String IMAGE_DIR;
	public static String voiceDir;
	public static String shareImagePath;
	public static String screenshotPath;

	static {
		// The paths are set as soon as the class loads, so reading them before an explicit init
		// still gives values.
		init();
	}

	/** Recomputes every path from the current external storage folder. */
	public static void init() {
		// For example, a storage root of /sdcard gives /sdcard/Dreamdays/, and the image folder
		// /sdcard/Dreamdays/image/.
		rootDir = Environment.getExternalStorageDirectory().getPath() + "/Dreamdays/";
		IMAGE_DIR = rootDir + "image/";
		voiceDir = rootDir + "voice/";
		shareImagePath = rootDir + "share_dreamdayimg.png";
		screenshotPath = rootDir + "screenshot.jpg";
	}
}
