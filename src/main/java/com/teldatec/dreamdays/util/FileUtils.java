package com.teldatec.dreamdays.util;

import java.io.File;

/**
 * File checks.
 */
public class FileUtils {

	/** True only when path names an existing file; false for null or "". */
	public static boolean fileExists(String path) {
		// isFile is false for a directory, so a folder path also gives false.
		return path != null && !path.equals("") && new File(path).isFile();
	}
}
