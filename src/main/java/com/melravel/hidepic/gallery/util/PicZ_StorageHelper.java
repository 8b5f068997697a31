/*
 * True only when external storage is mounted with read and write access; the main screen needs
 * this before it opens.
 */
package com.melravel.hidepic.gallery.util;

import android.os.Environment;

public class PicZ_StorageHelper {

	public static boolean isExternalStorageAvailableAndWriteable() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}
}
