/*
 * Drives the Sdk bridge inside Robolectric. Each test calls Sdk's static methods, and the
 * resulting notifications reach a real AppActivity. Its log lines are parsed back into Bundles
 * with CommonUtil.strings2Bundle. BDGameSDK's static hooks decide what login, payment and account
 * switching answer: enterAccount, setPayResult and the listener getters. Delivery across threads
 * is checked by handling messages on a worker thread and then idling the main looper.
 */
package com.lanbero.androidsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * What the bridge does for the game's scripts, through AppActivity as the game's listener: its
 * log lines are the reports.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkTest {

	/**
	 * The package the test build runs as; the app id, the bundle id and the metadata lookup all
	 * resolve against it.
	 */
	private static final String PACKAGE = "com.lanbero.galaxySEC_baidu";

	/**
	 * Built fresh before each test; its package manager and system services are the ones the
	 * shadows configure.
	 */
	private AppActivity activity;

	@Before
	public void startGameScreen() {
		// The SDK state is static and outlives each test, so it is reset here. destroy clears any
		// login, enterAccount(null, null) leaves the login screen with no account, and -31 makes
		// pay answer unpaid.
		BDGameSDK.destroy();
		BDGameSDK.enterAccount(null, null);
		BDGameSDK.setPayResult(-31);
		// setup runs onCreate through onResume, so the Sdk instance exists with this activity as
		// listener before any test body calls Sdk.
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	/** AppActivity's reports to the game, as "method: arguments". */
	private static List<String> reports(String method) {
		List<String> result = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppActivity")) {
			// The prefix includes ": ", so a method name never matches a longer name that starts
			// the same way.
			if (item.msg.startsWith(method + ": ")) {
				// Strips "method: ", whose length is the name plus two, leaving the raw params.
				result.add(item.msg.substring(method.length() + 2));
			}
		}
		return result;
	}

	private static String lastReport(String method) {
		List<String> all = reports(method);
		// Returns null when the method was never reported.
		return all.isEmpty() ? null : all.get(all.size() - 1);
	}

	private static Bundle lastReportBundle(String method) {
		return CommonUtil.strings2Bundle(lastReport(method));
	}

	private static void idleMainLooper() {
		// Runs the tasks queued on the main looper; notifications handled off the main thread and
		// the message box callback are reported only then.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void loginReportsTheAccountOrFailure() {
		Sdk.login("");
		Bundle failed = lastReportBundle("onLoginSuccess");
		// With no account entered, login still reports through onLoginSuccess, with isLogined
		// false and login type 17.
		assertEquals("{\"isLogined\": false}", failed.getString(Sdk.LOGININFO));
		assertEquals("17", failed.getString(Sdk.LoginType));

		// Once an account is entered, the report carries its uid as username and its token as
		// sessionid.
		BDGameSDK.enterAccount("u1", "t1");
		Sdk.login("");
		assertEquals("{\"username\":\"u1\",\"sessionid\":\"t1\",\"isLogined\": true}",
				lastReportBundle("onLoginSuccess").getString(Sdk.LOGININFO));

		// Already logged in: reported at once, without the login screen, which now has no account.
		BDGameSDK.enterAccount(null, null);
		Sdk.login("");
		// The count shows that the third call reported rather than being dropped.
		assertEquals(3, reports("onLoginSuccess").size());
		assertTrue(lastReport("onLoginSuccess").contains("\"username\":\"u1\""));
	}

	@Test
	public void accountSwitchAndSessionExpiryReachTheGame() {
		BDGameSDK.enterAccount("u2", "t2");
		Sdk.login("");
		// Registers both SDK listeners with Lua function 7. A second call with 8 must leave the
		// same listener objects in place.
		Sdk.changeAccountListener(7, "");
		IResponse<Void> switchListener = BDGameSDK.getSuspendWindowChangeAccountListener();
		IResponse<Void> sessionListener = BDGameSDK.getSessionInvalidListener();

		Sdk.changeAccountListener(8, "");
		assertSame(switchListener, BDGameSDK.getSuspendWindowChangeAccountListener());
		assertSame(sessionListener, BDGameSDK.getSessionInvalidListener());

		// Code 0 on the switch listener reports the current login under 7, so the id from the
		// first registration is the one kept.
		switchListener.onResponse(0, "", null);
		assertEquals("7 {\"username\":\"u2\",\"sessionid\":\"t2\",\"isLogined\": true}",
				lastReport("onchangeAccount"));
		// -21 reports a logged-out state, and -1 on either listener reports nothing. Only code 0
		// on the session listener adds a report, again as logged out.
		switchListener.onResponse(-21, "", null);
		assertEquals("7 {\"isLogined\":false}", lastReport("onchangeAccount"));
		switchListener.onResponse(-1, "", null);
		sessionListener.onResponse(-1, "", null);
		assertEquals(2, reports("onchangeAccount").size());
		sessionListener.onResponse(0, "", null);
		assertEquals(3, reports("onchangeAccount").size());
		assertEquals("7 {\"isLogined\":false}", lastReport("onchangeAccount"));
	}

	@Test
	public void logoutReportReachesTheGame() {
		Sdk.sendLogoutInfo("");
		assertEquals(Sdk.LOGOUTGAME, lastReportBundle("onLogoutGame").getString(Sdk.LOGINACTION));
	}

	@Test
	public void toolBarShowsOnlyWhileLoggedIn() {
		// Before any login the float view stays hidden.
		Sdk.showToolBar("");
		assertFalse(BDGameSDK.isFloatViewShown());

		BDGameSDK.enterAccount("u3", "t3");
		Sdk.login("");
		Sdk.showToolBar("");
		assertTrue(BDGameSDK.isFloatViewShown());

		Sdk.hideToolBar("");
		assertFalse(BDGameSDK.isFloatViewShown());
	}

	@Test
	public void chargePaysAndReportsTheResult() {
		// Order fields as '#'-separated pairs. The report echoes the price and joins serverid,
		// channeluserid and iapid after "galaxy" with underscores, here giving
		// galaxy_12_u34_gold1.
		String order = "serverid#12#channeluserid#u34#roleid#r5#iapid#gold1#price#6#desc#gold";
		Sdk.charge(order);
		Bundle unpaid = lastReportBundle("onIAP");
		// -31 is the pay code set in @Before, passed through unchanged as IAPRESULT.
		assertEquals("-31", unpaid.getString(Sdk.IAPRESULT));
		assertEquals("6", unpaid.getString("IAPPRICE"));
		assertEquals("galaxy_12_u34_gold1", unpaid.getString("param"));

		BDGameSDK.setPayResult(0);
		Sdk.charge(order);
		assertEquals("0", lastReportBundle("onIAP").getString(Sdk.IAPRESULT));

		// Without roleid no payment report is made, so the count stays at two.
		Sdk.charge("serverid#12#channeluserid#u34#iapid#gold1#price#6#desc#gold");
		assertEquals(2, reports("onIAP").size());
	}

	private static Message notification(String params) {
		Message msg = new Message();
		// what marks the message as an SDK notification; its data is the parsed key/value string.
		msg.what = Sdk.GCSDKNotification;
		msg.setData(CommonUtil.strings2Bundle(params));
		return msg;
	}

	@Test
	public void notificationsReachTheListenerOnTheMainThread() throws InterruptedException {
		// Turns forwarding back on, whatever an earlier callback left; its callback is queued.
		Sdk.showMessageBoxWithTitle("t", "m", "ok");
		// Nine messages: four login actions, four other notification types and one unknown type.
		final String[] messages = {
				"NotificationTypeKey#LoginNotification#LOGINACTION#INITSDK",
				"NotificationTypeKey#LoginNotification#LOGINACTION#LOGINSUCCESS",
				"NotificationTypeKey#LoginNotification#LOGINACTION#LOGOUTGAME",
				"NotificationTypeKey#LoginNotification#LOGINACTION#LOGINFAIL",
				"NotificationTypeKey#IAPNotification",
				"NotificationTypeKey#PushNotification",
				"NotificationTypeKey#LocalNotification",
				"NotificationTypeKey#DeviceTokenNotification",
				"NotificationTypeKey#UnknownNotification" };
		// The messages are handled off the main thread, so their reports must cross to the main
		// looper.
		Thread worker = new Thread() {
			public void run() {
				for (String params : messages) {
					Sdk.handleMessage(notification(params));
				}
			}
		};
		worker.start();
		worker.join();
		// join ensures every message was handled, yet nothing is reported before the main looper
		// runs.
		assertNull(lastReport("onIAP"));

		idleMainLooper();
		// One onCallback comes from the message box. INITSDK adds a second onInitSDK to the one
		// from startup, and LOGINSUCCESS and LOGINFAIL both report through onLoginSuccess.
		assertEquals(1, reports("onCallback").size());
		assertEquals(2, reports("onInitSDK").size());
		assertEquals(2, reports("onLoginSuccess").size());
		assertEquals(1, reports("onLogoutGame").size());
		assertEquals(1, reports("onIAP").size());
		assertEquals(1, reports("onPushNotification").size());
		assertEquals(1, reports("onLocalNotification").size());
		assertEquals(1, reports("onDeviceToken").size());

		// After the callback, messages are dropped until the next message box.
		Sdk.handleMessage(notification("NotificationTypeKey#IAPNotification"));
		idleMainLooper();
		assertEquals(1, reports("onIAP").size());
	}

	@Test
	public void messageBoxShowsAndCallsBack() {
		// The dialog shows at once, but its onCallback report waits for the main looper.
		Sdk.showMessageBoxWithTitle("Notice", "Server busy", "Retry");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Notice", shadowOf(dialog).getTitle());
		assertEquals("Server busy", shadowOf(dialog).getMessage());
		assertEquals("Retry", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());

		idleMainLooper();
		assertEquals(Sdk.CallbackNotification,
				lastReportBundle("onCallback").getString(Sdk.NotificationTypeKey));
	}

	@Test
	public void deviceAndAppFacts() throws Exception {
		// The app id and the bundle id both come back as the package name.
		assertEquals(PACKAGE, Sdk.getAppID());
		assertEquals(PACKAGE, Sdk.getBundleID());
		assertEquals("1.0", Sdk.getAppVersion());

		WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
		shadowOf(wifiInfo).setMacAddress("AA:BB:CC:DD:EE:FF");
		shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
		// The MAC set in upper case comes back in lower case.
		assertEquals("aa:bb:cc:dd:ee:ff", Sdk.getMac());
		// The GUID expected once that MAC is set.
		assertEquals("6424e2dce251d76b3113dfa5a4b7d2d2", Sdk.getGUID());

		Bundle metaData = new Bundle();
		metaData.putString("channel", "baidu");
		metaData.putString("renrengameskit_gameid", "gameid_115");
		// The metadata is placed on the installed package's application info, where getMetaData
		// and getGameID read it.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(PACKAGE)
				.applicationInfo.metaData = metaData;
		assertEquals("baidu", Sdk.getMetaData("channel"));
		// A missing key yields the string "null", not a null reference.
		assertEquals("null", Sdk.getMetaData("missing"));
		// The stored value gameid_115 yields the id 115.
		assertEquals("115", CommonUtil.getGameID(activity));

		ConnectivityManager connectivity = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Wifi maps to "wifi" and mobile maps by subtype: UMTS gives 3G and EDGE gives 2G. No
		// active network gives the string "null".
		shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, 0));
		assertEquals("wifi", Sdk.getConnectType());
		shadowOf(connectivity).setActiveNetworkInfo(
				network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS));
		assertEquals("3G", Sdk.getConnectType());
		shadowOf(connectivity).setActiveNetworkInfo(
				network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE));
		assertEquals("2G", Sdk.getConnectType());
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertEquals("null", Sdk.getConnectType());
	}

	/**
	 * A connected NetworkInfo of the given type and subtype, which the shadow connectivity manager
	 * then hands out as the active network.
	 */
	private static NetworkInfo network(int type, int subType) {
		return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subType,
				true, NetworkInfo.State.CONNECTED);
	}

	@Test
	public void otherAppsAreFoundAndLaunched() {
		ComponentName other = new ComponentName("com.example.other", "com.example.other.Main");
		PackageManager packageManager = activity.getPackageManager();
		// Gives the other package a launcher activity, so both the install check and the launch
		// can find it.
		shadowOf(packageManager).addActivityIfNotPresent(other);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(packageManager).addIntentFilterForActivity(other, launcher);

		// isAppInstalled answers with 1 or 0 rather than a boolean.
		assertEquals(1, Sdk.isAppInstalled("com.example.other"));
		assertEquals(0, Sdk.isAppInstalled("com.example.none"));

		// Launching an absent package starts nothing.
		Sdk.launchApp("com.example.none");
		assertNull(shadowOf(activity).getNextStartedActivity());
		Sdk.launchApp("com.example.other");
		assertEquals(other, shadowOf(activity).getNextStartedActivity().getComponent());
	}

	@Test
	public void updatePromptShowsTheDialog() {
		// The last argument is the download link; this test checks only the title, message and
		// button text.
		Sdk.updateApp("A new version is out", "Update", "Go", "https://example.com/game.apk");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Update", shadowOf(dialog).getTitle());
		assertEquals("A new version is out", shadowOf(dialog).getMessage());
		assertEquals("Go", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
	}

	@Test
	public void featureQuery() {
		// Matching ignores case, an unknown feature gives 0, and a null name throws
		// NullPointerException.
		assertEquals(1, Sdk.hasFuntion("quicklogin"));
		assertEquals(1, Sdk.hasFuntion("QuickLogin"));
		assertEquals(0, Sdk.hasFuntion("logout"));
		// canQuickLogin answers with the string "false", not a boolean.
		assertEquals("false", Sdk.canQuickLogin());
		try {
			Sdk.hasFuntion(null);
			fail();
		} catch (NullPointerException expected) {
		}
	}
}
