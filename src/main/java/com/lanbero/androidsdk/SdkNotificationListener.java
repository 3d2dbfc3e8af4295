/*
 * Callback contract the game implements; Sdk calls these with strings made by
 * CommonUtil.bundle2strings, except onchangeAccount, which also returns the luafunction value
 * given to changeAccountListener.
 */
package com.lanbero.androidsdk;

public interface SdkNotificationListener {

	public abstract void onCallback(String params);
	
	
	public abstract void relogin();

	public abstract void onLoginSuccess(String params);

	public abstract void onInitSDK(String params);

	public abstract void onLogoutGame(String params);

	public abstract void onIAP(String params);

	public abstract void onPushNotification(String params);

	public abstract void onLocalNotification(String params);

	public abstract void onDeviceToken(String params);

	/**
	 * logininfo is a JSON string holding isLogined, and on a successful switch also username and
	 * sessionid.
	 */
	public abstract void onchangeAccount(int luafunction, String logininfo);
	
}
