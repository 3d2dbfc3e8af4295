/*
 * Stand-in for the Baidu game SDK, a sign-in, payment and float-view service that no registry
 * serves. It reaches no service: login takes the account entered with enterAccount, and pay
 * answers unpaid unless a test set another result.
 */
package com.baidu.gamesdk;

import android.app.Activity;

import com.baidu.platformsdk.PayOrderInfo;

public class BDGameSDK {

	private static final int RESULT_SUCCESS = 0;
	private static final int RESULT_LOGIN_CANCEL = -20;
	private static final int RESULT_PAY_FAIL = -31;

	private static int initResult = RESULT_SUCCESS;
	private static int payResult = RESULT_PAY_FAIL;
	private static String enteredUid;
	private static String enteredAccessToken;
	private static String loginUid;
	private static String loginAccessToken;
	private static boolean floatViewShown;
	private static IResponse<Void> sessionInvalidListener;
	private static IResponse<Void> changeAccountListener;

	public static void init(Activity activity, BDGameSDKSetting setting, IResponse<Void> response) {
		response.onResponse(initResult, "init", null);
	}

	/** Stand-in only: the code init answers. */
	public static void setInitResult(int resultCode) {
		initResult = resultCode;
	}

	/** Stand-in only: the account the login screen takes; null for none. */
	public static void enterAccount(String uid, String accessToken) {
		enteredUid = uid;
		enteredAccessToken = accessToken;
	}

	/** Stand-in only: the code pay answers. */
	public static void setPayResult(int resultCode) {
		payResult = resultCode;
	}

	public static void login(IResponse<Void> response) {
		if (enteredUid == null) {
			response.onResponse(RESULT_LOGIN_CANCEL, "no account entered", null);
			return;
		}
		loginUid = enteredUid;
		loginAccessToken = enteredAccessToken;
		response.onResponse(RESULT_SUCCESS, "login", null);
	}

	public static boolean isLogined() {
		return loginUid != null;
	}

	public static String getLoginUid() {
		return loginUid;
	}

	public static String getLoginAccessToken() {
		return loginAccessToken;
	}

	public static void setSessionInvalidListener(IResponse<Void> listener) {
		sessionInvalidListener = listener;
	}

	/** Stand-in only: plays a session expiry. */
	public static IResponse<Void> getSessionInvalidListener() {
		return sessionInvalidListener;
	}

	public static void setSuspendWindowChangeAccountListener(IResponse<Void> listener) {
		changeAccountListener = listener;
	}

	/** Stand-in only: plays the float view's account switch. */
	public static IResponse<Void> getSuspendWindowChangeAccountListener() {
		return changeAccountListener;
	}

	public static void showFloatView(Activity activity) {
		floatViewShown = true;
	}

	public static void closeFloatView(Activity activity) {
		floatViewShown = false;
	}

	/** Stand-in only: whether the float view shows. */
	public static boolean isFloatViewShown() {
		return floatViewShown;
	}

	public static void getAnnouncementInfo(Activity activity) {
		// No announcement to show.
	}

	public static void pay(PayOrderInfo payOrderInfo, String notifyUrl, IResponse<PayOrderInfo> response) {
		response.onResponse(payResult, "pay", payOrderInfo);
	}

	public static void destroy() {
		loginUid = null;
		loginAccessToken = null;
	}
}
