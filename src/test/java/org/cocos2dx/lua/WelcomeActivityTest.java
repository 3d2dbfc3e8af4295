/*
 * Checks WelcomeActivity's two outcomes of SDK init, whose result code the test sets on BDGameSDK.
 * On success it opens AppActivity and finishes. On failure it shows a toast, finishes and opens
 * nothing. The init code is static, so @After resets it to 0 and later tests start from success.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.baidu.gamesdk.BDGameSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	@After
	public void resetInit() {
		BDGameSDK.setInitResult(0);
	}

	@Test
	public void initSuccessOpensAppActivityAndFinishes() {
		WelcomeActivity activity = Robolectric.setupActivity(WelcomeActivity.class);

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(AppActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(activity.isFinishing());
		// The start command: run what WelcomeActivity opened.
		Robolectric.buildActivity(AppActivity.class, started).setup();
	}

	@Test
	public void initFailureShowsToastAndOpensNothing() {
		// A non-zero init code, here -10, takes the failure path.
		BDGameSDK.setInitResult(-10);
		WelcomeActivity activity = Robolectric.setupActivity(WelcomeActivity.class);

		// The toast text is compared exactly, so any change to it breaks this test.
		assertEquals("启动失败", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
