package com.teldatec.dreamdays.config;

/**
 * Screen size in pixels, set by StartupActivity.
 */
public class ScreenSize {
	/**
	 * Both stay 0, the int default, until they are assigned.
	 */
	public static int width;
	public static int height;
}
