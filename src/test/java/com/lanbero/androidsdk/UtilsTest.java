/*
 * Checks that Utils.getOrientation reads the integer stored under "ORIENTATION" in the default
 * preferences. With nothing stored it gives LANDSCAPE, and a stored 1 gives PORTRAIT.
 */
package com.lanbero.androidsdk;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import com.baidu.gamesdk.BDGameSDKSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	@Test
	public void orientationFollowsTheStoredSetting() {
		Context context = RuntimeEnvironment.getApplication();
		assertEquals(BDGameSDKSetting.Orientation.LANDSCAPE, Utils.getOrientation(context));

		// commit writes synchronously, so the next read sees the value.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("ORIENTATION", 1).commit();
		assertEquals(BDGameSDKSetting.Orientation.PORTRAIT, Utils.getOrientation(context));
	}
}
