/*
 * Reads the integer stored under preference key "ORIENTATION" and maps it to a BDGameSDK
 * orientation: 1 gives PORTRAIT, while 0, the default when unset, or any other value gives
 * LANDSCAPE.
 */
package com.lanbero.androidsdk;

import android.content.Context;

import com.baidu.gamesdk.BDGameSDKSetting;

public class Utils {
	public static BDGameSDKSetting.Orientation getOrientation(Context mContext){
		int value = PreferenceHelper.getIntValue(mContext, "ORIENTATION", 0);
		BDGameSDKSetting.Orientation mOrientation = BDGameSDKSetting.Orientation.LANDSCAPE;
		switch (value) {
		case 1:
            mOrientation = BDGameSDKSetting.Orientation.PORTRAIT;
			break;

		default:
			mOrientation = BDGameSDKSetting.Orientation.LANDSCAPE;
			break;
		}
		return mOrientation;
		
	}
}
