/*
 * Fixed storage settings: the external storage root, the preference file name and the image cache
 * subpath.
 */
package com.mimevio.app.utils;

import android.os.Environment;

public class ApiConstants {
	public static final class Paths {
		public static final String BASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
		public static final String PREFERENCE_FILE_NAME = "mimevio.preferences";
		public static final String IMAGE_LOADER_CACHE_PATH = "/mimevio/Images/";
	}
}
