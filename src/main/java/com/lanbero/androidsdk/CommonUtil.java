/*
 * Static helpers that read device, network and app details from Android system services and the
 * manifest. Each device or app lookup turns a missing activity, a failed call or an empty answer
 * into the literal string "null", so callers never receive Java null. Device identifiers come from
 * the serial number, IMEI and Wi-Fi MAC, hashed through CommonMD5Util. The dialog helpers post
 * their work to the UI thread, and showAlter then hands a callback message to Sdk.handleMessage.
 * The remaining helpers convert between '#'-separated key/value strings and Bundle, Properties or
 * a string again; no state is kept between calls.
 */
package com.lanbero.androidsdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Properties;

@SuppressLint("DefaultLocale")
public class CommonUtil {

	/**
	 * Used by the direct Log calls; exceptions go through CommonLogUtils instead.
	 */
	private static final String TAG = "com.lanbero.androidsdk.debug";
	private static final boolean isANE = false;
	/**
	 * Local copies of mobile subtype codes, used as case labels in solveType against
	 * NetworkInfo.getSubtype().
	 */
	private static final int NETWORK_TYPE_EVDO_0 = 5;

	private static final int NETWORK_TYPE_EVDO_A = 6;

	private static final int NETWORK_TYPE_HSDPA = 8;

	private static final int NETWORK_TYPE_HSPA = 10;

	private static final int NETWORK_TYPE_HSUPA = 9;

	/**
	 * Maps a mobile subtype to "3G" only for the six listed codes; any other code, including ones
	 * not named here, falls to the default and yields "2G", so the result is never empty.
	 */
	private static String solveType(int subType) {
		String tmpType = "";
		switch (subType) {

		// 3g
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case NETWORK_TYPE_HSDPA:
		case NETWORK_TYPE_HSUPA:
		case NETWORK_TYPE_HSPA:
		case NETWORK_TYPE_EVDO_0:
		case NETWORK_TYPE_EVDO_A:
			tmpType = "3G";
			break;

		// 2g
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		default:
			tmpType = "2G";
			break;
		}
		return tmpType;
	}

	/**
	 * 返回连接网络信息
	 * 
	 * @param activity
	 *            上下文activity
	 * @return 连接网络类型
	 */
	public static String getConnectInfo(Activity activity) {
		// Stays null when the activity is null, the service is missing, no network is active or
		// connected, or an exception is caught; the check at the end then turns it into "null".
		String retValue = null;
		if (activity == null) {
			Log.w(TAG, "getConnectInfo activity is null");
		} else {
			try {
				ConnectivityManager conMan = (ConnectivityManager) activity
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (conMan != null) {
					NetworkInfo info = conMan.getActiveNetworkInfo();
					if (info != null && info.isConnected()) {
						// Wi-Fi is reported as "wifi" without looking at the subtype; every other
						// connected type is classified by solveType.
						if (info.getType() == ConnectivityManager.TYPE_WIFI) {
							retValue = "wifi";
						} else {
							retValue = solveType(info.getSubtype());
						}
					}
				}

			} catch (Exception e) {
				CommonLogUtils.e(e);
			}
		}
		// The result is always one of "wifi", "3G", "2G" or "null".
		if (retValue == null || retValue.length() <= 0) {
			retValue = "null";
		}
		return retValue;
	}

	/**
	 * 返回设备品牌型号
	 * 
	 * @return 设备品牌型号
	 */
	public static String getDeviceType() {
		String dt = Build.MODEL;
		if (dt == null || dt.length() <= 0) {
			dt = "null";
		}
		return dt;
	}

	/**
	 * 返回设备品牌型号
	 * 
	 * @return 设备品牌型号
	 */
	public static String getDetailDeviceType() {
		// Returns exactly what getDeviceType returns.
		return getDeviceType();
	}

	/**
	 * 返回设备版本号
	 * 
	 * @return 设备版本号
	 */
	public static String getDeviceVersion() {
		String dv = Build.VERSION.RELEASE;
		if (dv == null || dv.length() <= 0) {
			dv = "null";
		}
		return dv;
	}

	/**
	 * 返回应用类型
	 * 
	 * @return 应用类型 android等
	 */
	public static String getAppType() {
		return "android";
	}

	/**
	 * 返回设备是否越狱 默认为false android不需要实现，默认返回false
	 * 
	 * @return 设备是否越狱
	 */
	public static String isJailBroken() {
		// Returns text, so callers compare against the string "false", not a boolean.
		return "false";
	}

	/**
	 * 返回sdk版本号
	 * 
	 * @return sdk版本号
	 */
	public static String getSDKVersion() {
		return "1.1.6";
	}

	/**
	 * 返回UUID
	 * 
	 * @param activity
	 *            上下文activity
	 * @return UUID
	 */
	public static String getUUID(Activity activity) {
		String retValue = null;
		if (activity == null) {
			Log.i(TAG, "getUUID activity is null");
		} else {
			try {
				// Both values are already "null" when unavailable, so they join safely; a null MAC
				// is also written as "null" by string concatenation, e.g. serial "S1" with no IMEI
				// gives "S1_null_<mac>" before hashing.
				String serialno = getSerialNumber();
				String mMobId = getIMEI(activity);
				WifiManager wifi = (WifiManager) activity
						.getSystemService(Context.WIFI_SERVICE);
				// Without the Wi-Fi service or connection info no hash is made, even though serial
				// and IMEI were read, and the result becomes "null".
				if (wifi != null) {
					WifiInfo info = wifi.getConnectionInfo();
					if (info != null) {
						String macaddress = info.getMacAddress();
						String mTerId = serialno + "_" + mMobId + "_"
								+ macaddress;
						retValue = CommonMD5Util.getMD5(mTerId);
					}
				}
			} catch (Exception e) {
				CommonLogUtils.e(e);
			}

		}
		if (retValue == null || retValue.length() <= 0) {
			retValue = "null";
		}
		return retValue;
	}

	/**
	 * 返回DeviceID
	 * 
	 * @param activity
	 *            上下文activity
	 * @return DeviceID
	 */
	public static String getDeviceID(Activity activity) {
		String retValue = null;
		if (activity == null) {
			Log.i(TAG, "getUUID activity is null");
		} else {
			try {
				WifiManager wifi = (WifiManager) activity
						.getSystemService(Context.WIFI_SERVICE);
				if (wifi != null) {
					WifiInfo info = wifi.getConnectionInfo();
					if (info != null) {
						String macaddress = info.getMacAddress();
						// Hashes only the MAC, so this ID changes whenever the reported MAC does.
						retValue = CommonMD5Util.getMD5(macaddress);
					}
				}
			} catch (Exception e) {
				CommonLogUtils.e(e);
			}

		}
		if (retValue == null || retValue.length() <= 0) {
			retValue = "null";
		}
		return retValue;
	}

	/**
	 * 返回mac地址
	 * 
	 * @param activity
	 *            上下文activity
	 * @return mac地址
	 */
	public static String getMac(Activity activity) {
		String retValue = null;
		if (activity == null) {
			Log.i(TAG, "getMac activity is null");
		} else {
			try {
				WifiManager wifi = (WifiManager) activity
						.getSystemService(Context.WIFI_SERVICE);
				if (wifi != null) {
					WifiInfo info = wifi.getConnectionInfo();
					if (info != null) {
						String macaddress = info.getMacAddress();
						if (macaddress != null && macaddress.length() > 0) {
							// A fixed locale keeps the lower-casing independent of the device's
							// language setting.
							retValue = macaddress.toLowerCase(Locale.ENGLISH);
						}
					}
				}
			} catch (Exception e) {
				CommonLogUtils.e(e);
			}
		}
		if (retValue == null || retValue.length() <= 0) {
			retValue = "null";
		}
		return retValue;
	}

	/**
	 * 返回设备序列号
	 * 
	 * @return 设备序列号
	 */
	public static String getSerialNumber() {
		String serial = null;
		try {
			// SystemProperties is not public SDK API, so it is reached by reflection; a missing
			// class or method lands in the catch and the result becomes "null".
			Class<?> c = Class.forName("android.os.SystemProperties");
			if (c != null) {
				Method get = c.getMethod("get", String.class);
				if (get != null) {
					// get is a static method, so invoke ignores the receiver argument passed here.
					serial = (String) get.invoke(c, "ro.serialno");
				}

			}
		} catch (Exception e) {
			CommonLogUtils.e(e);
		}
		if (serial == null || serial.length() <= 0) {
			serial = "null";
		}
		return serial;
	}

	/**
	 * 获取IMEI
	 * 
	 * @param activity
	 *            上下文activity
	 * @return IMEI
	 */
	public static String getIMEI(Activity activity) {
		String retValue = null;
		if (activity == null) {
			Log.i(TAG, "getIMEI activity is null");
		} else {
			try {
				TelephonyManager tm = (TelephonyManager) activity
						.getSystemService(Context.TELEPHONY_SERVICE);
				if (tm != null) {
					// getDeviceId throws SecurityException when the app lacks the phone-state
					// permission; the catch logs it and the result becomes "null".
					retValue = tm.getDeviceId();
				}
			} catch (Exception e) {
				CommonLogUtils.e(e);
			}

		}
		if (retValue == null || retValue.length() <= 0) {
			retValue = "null";
		}
		return retValue;
	}

	/**
	 * 获取应用包名
	 * 
	 * @param activity
	 *            上下文activity
	 * @return 应用包名
	 */
	public static String getAppID(Activity activity) {
		String retValue = null;
		if (activity == null) {
			Log.i(TAG, "getAppID activity is null");
		} else {
			PackageManager manager = activity.getPackageManager();
			try {
				String pn = activity.getPackageName();
				if (manager != null && pn != null) {
					// Only NameNotFoundException is caught here, so any other runtime exception
					// from the package manager reaches the caller.
					PackageInfo info = manager.getPackageInfo(pn, 0);
					if (info != null) {
						retValue = info.packageName;
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				CommonLogUtils.e(e);
			}
		}
		if (retValue == null || retValue.length() <= 0) {
			retValue = "null";
		}
		return retValue;
	}

	/**
	 * 获取应用版本号
	 * 
	 * @param activity
	 *            上下文activity
	 * @return 应用版本号
	 */
	public static String getAppVersion(Activity activity) {
		String retValue = null;
		if (activity == null) {
			Log.i(TAG, "getAppVersion activity is null");
		} else {
			PackageManager manager = activity.getPackageManager();
			try {
				String pn = activity.getPackageName();
				if (manager != null && pn != null) {
					PackageInfo info = manager.getPackageInfo(pn, 0);
					if (info != null) {
						// versionName is null when the manifest sets none, which ends as "null".
						retValue = info.versionName;
						CommonLogUtils.i("versionname:" + retValue);
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				CommonLogUtils.e(e);
			}
		}
		if (retValue == null || retValue.length() <= 0) {
			retValue = "null";
		}
		return retValue;
	}

	/**
	 * 获取AndroidManifest.xml renrengameskit_gameid字段 tag
	 * android:name="renrengameskit_gameid" android:value="gameid_115" />
	 * 
	 * @param activity
	 *            上下文activity
	 * @return renrengameskit_gameid 字段中 "gameid_" 之后的部分
	 */
	public static String getGameID(Activity activity) {
		String retValue = null;
		if (activity == null) {
			Log.i(TAG, "getGameID activity is null");
		} else {
			PackageManager manager = activity.getPackageManager();
			try {
				String pn = activity.getPackageName();
				if (manager != null && pn != null) {
					ApplicationInfo info = manager.getApplicationInfo(pn,
							PackageManager.GET_META_DATA);
					if (info != null) {
						Bundle bundle = info.metaData;
						if (bundle != null) {
							// Bundle.getString returns null when the meta-data value is not a
							// string, such as a plain number, which ends as "null".
							String _gameid = bundle
									.getString("renrengameskit_gameid");
							if (_gameid != null && _gameid.length() > 0
									&& _gameid.startsWith("gameid_")) {
								// Strips the 7-character prefix, e.g. "gameid_115" gives "115"; a
								// bare "gameid_" leaves an empty string, which becomes "null".
								retValue = _gameid.substring(7);
							}
						}
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				CommonLogUtils.e(e);
			}
		}
		if (retValue == null || retValue.length() <= 0) {
			retValue = "null";
		}
		return retValue;
	}

	/**
	 * 判断应用是否安装
	 * 
	 * @param context
	 *            上下文
	 * @param packageid
	 *            包名
	 * @return 是否安装
	 */
	public static boolean isAppInstalled(Context context, String packageid) {
		boolean result = false;
		try {
			Log.i(TAG, "start isAppInstalled:" + packageid);
			PackageManager packageManager = context.getPackageManager();// 获取packagemanager
			// Only packages with a launcher activity produce an intent, so an installed app
			// without one reports false; a null context throws inside the try and also yields
			// false.
			Intent intent = packageManager
					.getLaunchIntentForPackage(packageid);
			if (intent != null) {
				// 通过getLaunchIntentForPackage得到的Intent为null，说明没安装，反之则已安装
				result = true;
			}
			Log.i(TAG, "isAppInstalled over:" + result);
		} catch (Exception e) {
			Log.i(TAG, "error:" + e.getMessage());
		}
		return result;
	}

	/**
	 * 启动应用
	 * 
	 * @param context
	 *            上下文
	 * @param packageid
	 *            包名
	 */
	public static void launchApp(Context context, String packageid) {
		try {
			Log.i(TAG, "start launchApp");
			PackageManager packageManager = context.getPackageManager();// 获取packagemanager
			Intent intent = packageManager
					.getLaunchIntentForPackage(packageid);
			if (intent != null) {
				// Exceptions from startActivity are caught and logged, not rethrown.
				context.startActivity(intent);
				Log.i(TAG, "launchApp over");
			} else {
				Log.i(TAG, "launchApp fail ,com.tencent.mm not found");
			}
		} catch (Exception e) {
			Log.i(TAG, "error:" + e.getMessage());
		}
	}

	/**
	 * 下载应用
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            标题
	 * @param message
	 *            内容
	 * @param buttonText
	 *            button 右边
	 * @param updateUrl
	 *            button 右边更新地址
	 */

	public static void updateApp(final Context context, final String title,
			final String message, final String buttonText,
			final String updateUrl) {
		// No try here: a context that is not an Activity throws ClassCastException to the caller.
		Activity activity = (Activity) context;
		// Dialogs must be built on the UI thread, so this may be called from any thread and
		// returns before the dialog appears.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(context)
						.setTitle(title)
						.setMessage(message)
						.setPositiveButton(buttonText,
								new DialogInterface.OnClickListener() {
									// 点击"更新"按钮之后的操作
									public void onClick(DialogInterface dialog,
											int which) {
										Uri uri = Uri.parse(updateUrl);
										Intent intent = new Intent(
												Intent.ACTION_VIEW, uri);
										context.startActivity(intent);
										// Ends the process right after handing the URL to a
										// viewer, so the app closes as the update page opens.
										System.exit(0);
									}
								}).create().show();

			}
		});
	}

	public static void showAlter(final Context context, final String title,
			final String message) {
		// The default button label is padded with spaces.
		showAlter(context, title, message, "  OK  ");
	}

	public static void showAlter(final Context context, final String title,
			final String message, final String buttonText) {
		Activity activity = (Activity) context;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(context).setTitle(title)
						.setMessage(message)
						.setPositiveButton(buttonText, null).create().show();
				Log.d(TAG, "alert over");
				// show() returns at once, so this callback is sent as soon as the dialog appears,
				// not when the user presses the button, whose null listener only dismisses it.
				Message msg = new Message();
				msg.what = Sdk.GCSDKNotification;
				Bundle data = new Bundle();
				data.putString(Sdk.NotificationTypeKey,
						Sdk.CallbackNotification);
				msg.setData(data);
				Log.d(TAG, "start handlerMessage");
				// Called directly on the UI thread inside this runnable rather than queued through
				// a Handler.
				Sdk.handleMessage(msg);
			}
		});
	}

	/**
	 * Tokens alternate key, value: "a#1#b#2" gives {a="1", b="2"}. An odd last token is dropped, a
	 * repeated key keeps the later value, input of length 2 or less gives an empty bundle, and
	 * values cannot contain '#'.
	 */
	public static Bundle strings2Bundle(String args) {
		Bundle bundle = new Bundle();
		String key = null;
		if (args != null && args.length() > 2) {
			for (String s : args.split("#")) {
				if (key == null) {
					key = s;
				} else {
					bundle.putString(key, s);
					key = null;
				}
			}

		}
		return bundle;
	}

	/**
	 * Same pairing rules as strings2Bundle, filling a Properties object instead.
	 */
	public static Properties strings2Propties(String args) {
		Properties properties = new Properties();
		String key = null;
		if (args != null && args.length() > 2) {
			for (String s : args.split("#")) {
				if (key == null) {
					key = s;
				} else {
					properties.put(key, s);
					key = null;
				}
			}

		}
		return properties;
	}

	/**
	 * Inverse of strings2Bundle: {a="1"} builds "a#1#" and the trailing '#' is cut to "a#1". A
	 * non-string value prints as "null", key order follows keySet iteration, and an empty bundle
	 * gives "".
	 */
	public static String bundle2strings(Bundle bundle) {
		String result = "";
		for (String key : bundle.keySet()) {
			result += key + "#" + bundle.getString(key) + "#";
		}
		if (result.length() > 0) {
			result = result.substring(0, result.length() - 1);
		}
		return result;
	}

	public static String getValueWithDefaultValue(Bundle bundle, String key,
			String defaultValue) {
		// A key that is present but holds a non-string value returns null, not the default.
		return bundle.containsKey(key) ? bundle.getString(key) : defaultValue;
	}

	public static int getValueWithDefaultValue(Bundle bundle, String key,
			int defaultValue) {
		// A key that is present but holds a non-int value returns 0 from getInt, not the default.
		return bundle.containsKey(key) ? bundle.getInt(key) : defaultValue;
	}

	/**
	 * 获取AndroidManifest.xml <meta-data></meta-data> 下的字串
	 * 
	 * @param activity
	 * @param key
	 * @return
	 */
	public static String getMetaData(Activity activity, String key) {
		String retValue = null;
		if (activity == null) {
			Log.i(TAG, " activity is null");
		} else {
			PackageManager manager = activity.getPackageManager();
			try {
				String pn = activity.getPackageName();
				if (manager != null && pn != null) {
					ApplicationInfo info = manager.getApplicationInfo(pn,
							PackageManager.GET_META_DATA);
					if (info != null) {
						Bundle bundle = info.metaData;
						if (bundle != null) {
							// A missing key or a non-string value gives null and ends as "null",
							// so callers cannot tell it apart from a stored value "null".
							retValue = bundle.getString(key);
						}
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				CommonLogUtils.e(e);
			}
		}
		if (retValue == null || retValue.length() <= 0) {
			retValue = "null";
		}
		return retValue;
	}

}
