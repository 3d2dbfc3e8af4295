/*
 * Static helpers that write warning, info and error lines to the Android log under one fixed tag.
 */
package com.lanbero.androidsdk;

import android.util.Log;

public class CommonLogUtils {

	private static final String TAG = "com.lanbero.androidsdk";

	public static void w(String msg) {
		Log.w(TAG, msg);
	}

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void e(Exception e) {
		Log.e(TAG, String.valueOf(e.getMessage()), e);
	}
}
