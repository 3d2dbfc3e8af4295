/*
 * Registers itself as the SDK's notification listener, starts the SDK, and passes each lifecycle
 * step on to the matching Sdk call after the framework's super call. Every listener callback goes
 * through report, which logs one info line tagged AppActivity as "method: params". The tests read
 * these lines back by that tag and prefix, so changing either breaks them.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.lanbero.androidsdk.Sdk;
import com.lanbero.androidsdk.SdkNotificationListener;

/**
 * The game's screen, opened by WelcomeActivity. The game's scripts and engine are not in this
 * project, so each notification is handed on by writing it to the log.
 */
public class AppActivity extends Activity implements SdkNotificationListener {

	private static final String TAG = "AppActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity is passed twice: as the context the SDK works in and as the listener its
		// notifications reach.
		Sdk.createInstance(this, this);
		// Starting the SDK here is what produces the onInitSDK report carrying LOGINACTION#INITSDK
		// that AppActivityTest looks for at startup.
		Sdk.initSDK("");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Sdk.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Sdk.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Sdk.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Sdk.onDestroy();
	}

	private void report(String method, String params) {
		Log.i(TAG, method + ": " + params);
	}

	@Override
	public void onCallback(String params) {
		report("onCallback", params);
	}

	@Override
	public void relogin() {
		report("relogin", "");
	}

	@Override
	public void onLoginSuccess(String params) {
		report("onLoginSuccess", params);
	}

	@Override
	public void onInitSDK(String params) {
		report("onInitSDK", params);
	}

	@Override
	public void onLogoutGame(String params) {
		report("onLogoutGame", params);
	}

	@Override
	public void onIAP(String params) {
		report("onIAP", params);
	}

	@Override
	public void onPushNotification(String params) {
		report("onPushNotification", params);
	}

	@Override
	public void onLocalNotification(String params) {
		report("onLocalNotification", params);
	}

	@Override
	public void onDeviceToken(String params) {
		report("onDeviceToken", params);
	}

	@Override
	public void onchangeAccount(int luafunction, String logininfo) {
		// The Lua function id and the login info share one line, separated by a space, for example
		// "7 {...}".
		report("onchangeAccount", luafunction + " " + logininfo);
	}
}
