/*
 * Stand-in for the Baidu game SDK's analytics, which no registry serves: it only logs, and
 * reaches no service.
 */
package com.baidu.gamesdk;

import android.app.Activity;
import android.util.Log;

public class ActivityAnalytics {

	private static final String TAG = "ActivityAnalytics";

	public ActivityAnalytics(Activity activity) {
		Log.i(TAG, "created for " + activity.getClass().getName());
	}

	public void onPause() {
		Log.i(TAG, "onPause");
	}

	public void onResume() {
		Log.i(TAG, "onResume");
	}
}
