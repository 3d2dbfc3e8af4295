/*
 * Starts AppActivity and scans its log lines for an onInitSDK report whose params carry
 * LOGINACTION#INITSDK. This shows that startup alone makes the SDK notify the game.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	@Test
	public void startReportsInitSdk() {
		Robolectric.setupActivity(AppActivity.class);

		boolean reported = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppActivity")) {
			reported |= item.msg.startsWith("onInitSDK: ") && item.msg.contains("LOGINACTION#INITSDK");
		}
		assertTrue(reported);
	}
}
