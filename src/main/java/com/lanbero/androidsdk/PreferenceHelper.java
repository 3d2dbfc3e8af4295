package com.lanbero.androidsdk;

import android.content.Context;
import android.preference.PreferenceManager;

public class PreferenceHelper {

	/**
	 * Reads the app's default preferences; the default when the key is absent.
	 */
	public static int getIntValue(Context context, String key, int defaultValue) {
		// SharedPreferences throws ClassCastException if the key holds a value that is not an int.
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue);
	}
}
