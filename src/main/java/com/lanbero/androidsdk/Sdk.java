/*
 * Static bridge between the game and BDGameSDK, with every result reported to one
 * SdkNotificationListener as a string that CommonUtil.bundle2strings builds from a Bundle.
 * createInstance must run first: it stores the context and listener and builds a Handler on the
 * main looper, and most other methods cast the stored context to Activity. Login, account-switch
 * and payment calls run on the UI thread and answer later from BDGameSDK callbacks, while
 * already-logged-in checks and logout answer at once on the calling thread. handleMessage passes
 * messages to the handler only while notificationFlag is true; a CallbackNotification clears it
 * and showMessageBoxWithTitle sets it again.
 */
package com.lanbero.androidsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.gamesdk.ActivityAnalytics;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;
import com.baidu.platformsdk.PayOrderInfo;

import java.util.ArrayList;
import java.util.UUID;

public class Sdk {
    /**
     * Set by createInstance and cast to Activity by most methods, so it must be an Activity or
     * those casts throw ClassCastException.
     */
    private static Context _context;
    /**
     * Receives every result; it must be non-null before any login, payment or handler message,
     * because each path calls it without a check.
     */
    private static SdkNotificationListener _listener;

    /**
     * Created in initSDK; until then onPause and onResume find it null and do nothing.
     */
    private static ActivityAnalytics mActivityAnalytics;
    
    public static String TAG = Sdk.class.getName();
    /**
     * Message.what values the handler acts on; any other what is dropped.
     */
    public static final int GCSDKNotification = 1001;
    public static final int HandleURLNotification = 1002;
    /**
     * Bundle key whose value picks which listener method a GCSDKNotification message reaches.
     */
    public static String NotificationTypeKey = "NotificationTypeKey";
    public static String NotificationURLKey = "NotificationURLKey";
    public static String CallbackNotification = "CallbackNotification";
    public static String LoginNotification = "LoginNotification";
    public static String IAPNotification = "IAPNotification";
    public static String PushNotification = "PushNotification";
    public static String LocalNotification = "LocalNotification";
    public static String DeviceTokenNotification = "DeviceTokenNotification";
    public static String NotificationDataKey = "NotificationDataKey";
    public static String DeviceTokenKey = "DeviceTokenKey";
    public static String LoginType = "logintype";
    public static String LoginTypeLanbeRo = "logintype-lanbero";
    public static String LOGININFO = "LOGININFO";
    public static String LOGINACTION = "LOGINACTION";
    public static String INITSDK = "INITSDK";	
    public static String LOGINSUCCESS = "LOGINSUCCESS";
    public static String LOGINFAIL = "LOGINFAIL";
    public static String LOGOUTGAME = "LOGOUTGAME";
    public static String IAPInfoKey = "transactions";
    public static String TransactionIDKey = "transactionid";
    public static String IAPSUCCESS = "IAPSUCCESS";
    public static String IAPFAILED = "IAPFAILED";
    public static String IAPCANCEL = "IAPCANCEL";
    public static String IAPRESULT = "IAPRESULT";
    
    /**
     * Last login JSON built by login or by a successful account switch, shared by those callbacks.
     */
    private static String logininfo = ""; 
    
    
    /**
     * Sent under the LoginType key with every login result from sendLoginInfo.
     */
    private static String logintType = "17";
    /**
     * First part of the payment ext info built in charge, before the server, user and item ids.
     */
    private static String gamecode = "galaxy";
    private static Sdk _sdk = new Sdk();
    /**
     * Set on the first changeAccountListener call so the BDGameSDK listeners are registered only
     * once.
     */
    private static boolean hasListener = false;

    
    public static int APPID = 0; // 为 Int 型，不要加双引号和空格
    public static String APPKEY = "YOUR_APP_KEY"; // 为 String 型，加双引号
    /**
     * Null until createInstance; handleMessage logs and drops messages while it is null.
     */
    private static Handler handler = null;

    /**
     * Gate checked by handleMessage: true lets messages reach the handler, false drops them.
     */
    private static boolean notificationFlag = true;
    
    private String debugMode;

    public static void initGoogleConversionTracking(String params) {}
    
    public static void createInstance(final Context context,final SdkNotificationListener listener)
    {
        _context = context;
        _listener = listener;

        // Bound to the main looper, so listener methods reached through handleMessage run on the
        // UI thread whichever thread sent the message.
        handler = new Handler( _context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Bundle bundle = msg.getData();
                // A GCSDKNotification message must carry this key, since equals is called on the
                // value directly.
                String notificationTypeKey = bundle.getString(NotificationTypeKey);
                String params = CommonUtil.bundle2strings(bundle);

                // A what value other than these two cases is ignored.
                switch (msg.what) {
                    case GCSDKNotification:
                        if(notificationTypeKey.equals(CallbackNotification))
                        {
                            _listener.onCallback(params);
                            // Closes the gate so later handleMessage calls are dropped until
                            // showMessageBoxWithTitle opens it again.
                            notificationFlag = false;
                        }
                        else if(notificationTypeKey.equals(LoginNotification))
                        {
                            // A LoginNotification message must carry LOGINACTION; an action
                            // matching none of the four constants reaches no listener method.
                            String loginAction = bundle.getString(LOGINACTION); 
                            if( loginAction.equals(INITSDK) )
                            {
                                _listener.onInitSDK(params);
                            }else if( loginAction.equals(LOGINSUCCESS) )
                            {
                                _listener.onLoginSuccess(params);
                            }else if( loginAction.equals(LOGOUTGAME) )
                            {
                                _listener.onLogoutGame(params);
                            }else if( loginAction.equals(LOGINFAIL) )
                            {
                                _listener.onLoginSuccess(params);
                            }
                        }
                        else if(notificationTypeKey.equals(IAPNotification))
                        {
                            _listener.onIAP(params);
                        }
                        else if(notificationTypeKey.equals(PushNotification))
                        {
                            _listener.onPushNotification(params);
                        }
                        else if(notificationTypeKey.equals(LocalNotification))
                        {
                            _listener.onLocalNotification(params);
                        }
                        else if(notificationTypeKey.equals(DeviceTokenNotification))
                        {
                            _listener.onDeviceToken(params);
                        }
                        break;
                    case HandleURLNotification:
                        processHandleUrlNotifycation(bundle);
                        break;
                }
            }
        };
    }

    /**
     * Returns the instance created at class load; all state and methods are static, so it holds
     * nothing of its own.
     */
    public static Sdk getInstance() {
        // 取得单一例项
        return _sdk;
    }
    
    /**
     * Needs createInstance first. The analytics object is made on the calling thread, then the
     * announcement request and the onInitSDK report run on the UI thread with type
     * LoginNotification and action INITSDK.
     */
    public static void initSDK(String params) 
    {
    	// 初始化
    	Log.i(TAG, "initSDK 2015/09/22 baidu  17:30:00");

        // 初始化启动统计服务
        mActivityAnalytics = new ActivityAnalytics((Activity) _context);

        ((Activity) _context).runOnUiThread(new Runnable() {
            public void run()
            {
                Log.i(TAG, "initSDK baidu over");
                BDGameSDK.getAnnouncementInfo((Activity) _context);
                Bundle bundle = new Bundle();
                bundle.putString(Sdk.NotificationTypeKey, Sdk.LoginNotification);
                bundle.putString(LOGINACTION ,INITSDK);
                _listener.onInitSDK(CommonUtil.bundle2strings(bundle));
            }
        });
    }

    /**
     * The parameter shadows the logininfo field, so the string passed in is what is sent; the
     * listener gets type LoginNotification, action LOGINSUCCESS, the login type and that string,
     * on the calling thread.
     */
    public static void sendLoginInfo(String logininfo){
    	Bundle bundle = new Bundle();
        bundle.putString(NotificationTypeKey, LoginNotification);
        bundle.putString(LOGINACTION ,LOGINSUCCESS);
        bundle.putString(LoginType, logintType);
        bundle.putString(LOGININFO, logininfo);
        _listener.onLoginSuccess(CommonUtil.bundle2strings(bundle));
    }
    
    /**
     * If BDGameSDK already has a session the result is sent at once on the calling thread;
     * otherwise login runs on the UI thread and the result arrives later, after "call login over"
     * has been logged.
     */
    public static void login(String params) {
        Log.i(TAG, "call login start");

        if (BDGameSDK.isLogined()) {
        	// With uid 123 and token abc this gives
        	// {"username":"123","sessionid":"abc","isLogined": true}.
        	logininfo = "{\"username\":\""+BDGameSDK.getLoginUid()+"\",\"sessionid\":\""+BDGameSDK.getLoginAccessToken()+"\",\"isLogined\": true}";
            sendLoginInfo(logininfo);
       } else {
            // 未登录时调起登录
           ((Activity) _context).runOnUiThread(new Runnable() {

                public void run() {
                    BDGameSDK.login(new IResponse<Void>(){

                        @Override
                        public void onResponse(int resultCode, String resultDesc, Void extraData) {
                            Log.d("login","this resultCode is "+resultCode);
                            switch(resultCode){
                                // Only code 0 counts as logged in; every other code still goes
                                // through sendLoginInfo, so onLoginSuccess gets {"isLogined":
                                // false} and the receiver must read that field.
                                case 0: //登录成功
                                    logininfo = "{\"username\":\""+BDGameSDK.getLoginUid()+"\",\"sessionid\":\""+BDGameSDK.getLoginAccessToken()+"\",\"isLogined\": true}";
                                break;
                                default:
                                    logininfo = "{\"isLogined\": false}";
                                    break;
                        }
        					sendLoginInfo(logininfo);
                        }
                    });
                }
            });
        }
        Log.i(TAG, "call login over");
    }
    
    /**
     * Only resultCode 0 is reported, as a logged-out JSON passed to onchangeAccount with the
     * luafunction value given at registration; other codes produce no callback.
     */
    private static void setSessionInvalidListener(final int luafunction){
        // 设置 session 失效监听器
        BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                // 此处处理 session 失效情况
                if (resultCode == 0) {
                	_listener.onchangeAccount(luafunction, "{\"isLogined\":false}");
                }
            }
        });
    }
    
    /**
     * hasListener is set before the Runnable is posted, so a second call does nothing even before
     * the first registration has run, and the luafunction from the first call is the one every
     * later callback returns.
     */
    public static void changeAccountListener(final int luafunction, String params){
    	if(!hasListener){
    		hasListener = true;
    		((Activity) _context).runOnUiThread(new Runnable() {
    			public void run(){
        			setSessionInvalidListener(luafunction);
        	        BDGameSDK.setSuspendWindowChangeAccountListener(new IResponse<Void>(){

    					@Override
    					public void onResponse(int resultCode, String resultDesc, Void extraData) {
    						// Code 0 rebuilds the login JSON from the new session and stores it in
    						// logininfo; -21 reports logged out; any other code produces no
    						// callback.
    						switch (resultCode) {
    						case 0://切换成功
    							logininfo = "{\"username\":\""+BDGameSDK.getLoginUid()+"\",\"sessionid\":\""+BDGameSDK.getLoginAccessToken()+"\",\"isLogined\": true}";
    							_listener.onchangeAccount(luafunction, logininfo);
    							break;
    						case -21://切换失败
    							_listener.onchangeAccount(luafunction, "{\"isLogined\":false}");
    							break;
    						}
    					}
        	        	
        	        });		
    			}
    		});
    	}
    }
    
    public static void quicklogin(String params) {
    	Log.i(TAG, "call quicklogin start");
    	Log.i(TAG, "call quicklogin over");
    }

    /**
     * Fixed answer; no BDGameSDK check is made.
     */
    public static String canQuickLogin() {
        return "false";
    }

    public static void logout(String params) {
        Log.i(TAG, "call logout start");       
        Log.i(TAG, "call logout over");
    }
    
    /**
     * Sends only type LoginNotification and action LOGOUTGAME to onLogoutGame, synchronously on
     * the calling thread.
     */
    public static void sendLogoutInfo(String logininfo){
        Bundle bundle = new Bundle();
        bundle.putString(NotificationTypeKey, LoginNotification);
        bundle.putString(LOGINACTION ,LOGOUTGAME);       
        _listener.onLogoutGame(CommonUtil.bundle2strings(bundle));
    }
    
    /**
     * The float view is shown only when BDGameSDK reports a login; otherwise the call only logs.
     */
    public static void showToolBar(String params) {
        CommonLogUtils.w("showToolBar method in this SDK");
    	if(BDGameSDK.isLogined()){
    		((Activity) _context).runOnUiThread(new Runnable() {

    			public void run() {
    				BDGameSDK.showFloatView((Activity) _context);
    			}
    		});
    	}
    }
    
    /**
     * Closes the float view on the calling thread, with no login check.
     */
    public static void hideToolBar(String params) {
        CommonLogUtils.w("no hideToolBar method in this SDK");
    	BDGameSDK.closeFloatView((Activity) _context);
    }
    
    public static void setIdleTimerDisabled(int parameter) {
    }
    
    public static void showPaushView() {
        CommonLogUtils.w("no showPaushView method in this SDK");
    }
    
    public static void exitSDK() {
        CommonLogUtils.w("exitSDK");
    }
    
    public static void setupIAPEnv(String env) {
        CommonLogUtils.w("no setupIAPEnv method in this SDK");
    }
    
    /**
     * Each of the six fields must be present and non-empty; the first missing one is logged and
     * the method returns with no listener callback. A new UUID is the order id of each call, so
     * two calls never share an order.
     */
    public static void charge(String iapInfoStrings) {
        Bundle bundle = CommonUtil.strings2Bundle(iapInfoStrings);
        
        String serverid = CommonUtil.getValueWithDefaultValue(bundle, "serverid", "");
        if(serverid.equals("")){
            Log.w(TAG, "serverid is null");
            return ;
        }
        String channeluserid = CommonUtil.getValueWithDefaultValue(bundle, "channeluserid", "");
        if(channeluserid.equals("")){
            Log.w(TAG, "channeluserid is null");
            return ;
        }
        String roleid = CommonUtil.getValueWithDefaultValue(bundle, "roleid", "");
        if(roleid.equals("")){
            Log.w(TAG, "roleid is null");
            return ;
        }
        String iapid = CommonUtil.getValueWithDefaultValue(bundle, "iapid", "");
        if(iapid.equals("")){
            Log.w(TAG, "iapid is null");
            return ;
        }
        String price = CommonUtil.getValueWithDefaultValue(bundle, "price", "");
        if(price.equals("")){
            Log.w(TAG, "price is null");
            return ;
        }
        String desc = CommonUtil.getValueWithDefaultValue(bundle, "desc", "");
        if(desc.equals("")){
            Log.w(TAG, "desc is null");
            return ;
        }

        // 生成每次支付的唯一的 cp 订单号
        final String cpOrderId = UUID.randomUUID().toString();
        // With serverid s1, channeluserid u42 and iapid gem10 this gives galaxy_s1_u42_gem10;
        // roleid is not part of it.
        final String param = gamecode + "_" + serverid + "_"
        		+ channeluserid + "_" + iapid ;



        Log.i(TAG, "start charge with serverid:" + serverid +
        " userid:" + channeluserid + " roleid:" + roleid + " param:" + param + " orderid=" + cpOrderId);
        final String goodsName = "金币";
        String totalAmount = "0";
        final int chargeCount = 1;

        if (TextUtils.isEmpty(totalAmount)) {
            totalAmount = "0";
        }
        final long totalPriceCent = Long.parseLong(totalAmount);

        // 创建支付订单信息对象
        PayOrderInfo payOrderInfo = new PayOrderInfo();
        // 设置开发商自定义的每次支付行为的唯一订单号
        payOrderInfo.setCooperatorOrderSerial(cpOrderId);
        // 设置商品名称
        payOrderInfo.setProductName(goodsName);
        // 设置支付的总金额，以分为单位
        payOrderInfo.setTotalPriceCent(totalPriceCent);
        // 设置与支付的总金额对等数量的虚拟币数量
        payOrderInfo.setRatio(chargeCount);
        // 开发者自定义信息
        payOrderInfo.setExtInfo(param);

        // 充值下单接口
        BDGameSDK.pay(payOrderInfo, null, new IResponse<PayOrderInfo>() {
            @Override
            public void onResponse(int resultCode, String resultDesc,
                                   PayOrderInfo extraData) {
                switch (resultCode) {
                    case 0: // 支付成功
                        String str = "支付成功:" + resultDesc;
                        break;
                    case -31: // 支付失败
                        str = "支付失败：" + resultDesc;
                        break;
                }
                
                Bundle bundle = new Bundle();
				bundle.putString(Sdk.NotificationTypeKey, Sdk.IAPNotification);
				bundle.putString(Sdk.IAPRESULT, String.valueOf(resultCode));
				bundle.putString("IAPPRICE", price);
				bundle.putString("param", param);
				_listener.onIAP(CommonUtil.bundle2strings(bundle));
            	
            }
        });
        
    }
    /**
     * Fixed return of 1; no transaction is looked up.
     */
    public static int finishTransaction(String transactionIDString) {
        CommonLogUtils.w("no finishTransaction method in this SDK");
        return 1;
    }
    
    public static void refreshOrders(String iapInfosString) {
        CommonLogUtils.w("no refreshOrders method in this SDK");
    }
    
    public static String getLocalTransactions() {
        CommonLogUtils.w("no getLocalTransactions method in this SDK");
        return "";
    }
    
    public static void initJPush(String jsonString) {
        
    }
    
    public static void registerDeviceToken(String deviceId) {
        
    }
    
    public static void handleRemoteNotification(String notification) {
        
    }
    
    public static void setDeviceAlias(String alias) {
        
    }
    
    public static void setDeviceTags(String tags) {
        
    }
    
    public static void trackPageBegin(String pageviewName) {

    }
    
    public static void trackPageEnd(String pageviewName) {

    }
    
    public static void trackEvent(String eventLabel, String attributes) {
        
    }
    
    public static void trackExceptionWithName(String name, String reason) {
        
    }
    
    /**
     * This and the device and app getters below forward to CommonUtil, most with the stored
     * context cast to Activity.
     */
    public static String getDeviceID() {
        
        return CommonUtil.getDeviceID((Activity) _context);
    } 
    
    public static String getDeviceVersion() {
        return CommonUtil.getDeviceVersion();
	}

    public static String getDeviceType() {
        return CommonUtil.getDeviceType();
	}
    
    public static String getAppVersion() {
        return CommonUtil.getAppVersion((Activity) _context);
	}
   
    public static String getAppType() {
        return CommonUtil.getAppType();
	}
    
    public static String getAppID() {
        return CommonUtil.getAppID((Activity) _context);
	}
    
    /**
     * Uses the same CommonUtil.getAppID call as getAppID, so both return the same value.
     */
    public static String getBundleID() {
        return CommonUtil.getAppID((Activity) _context);
	}
    
    /**
     * MD5 of the MAC address from CommonUtil, so the same MAC gives the same id.
     */
    public static String getGUID() {
        return CommonMD5Util.getMD5(CommonUtil.getMac((Activity) _context));
	}
    
    public static String getMac() {
        return CommonUtil.getMac((Activity) _context);
	}
    
    public static String getConnectType() {
        return CommonUtil.getConnectInfo((Activity) _context);
	}
    
    public static String getIsJailBroken() {
        return "false";
	}
    
    public static void setApplicationIconBadgeNumber(int badge) {
        CommonLogUtils.w("method setApplicationIconBadgeNumber is not exist in this sdk");
    }
    
    /**
     * Reopens the notificationFlag gate before showing the alert, so messages that a
     * CallbackNotification blocked flow through handleMessage again.
     */
    public static void showMessageBoxWithTitle(String titleStr, String contentStr, String okStr) {
        notificationFlag = true;
        CommonUtil.showAlter((Activity) _context, titleStr, contentStr,okStr);
    }
    
    public static void launchApp(String packageName) {
        CommonUtil.launchApp(_context, packageName);
    }
    
    /**
     * Turns the boolean into 1 or 0 for the caller.
     */
    public static int isAppInstalled(String packageName) {

        return CommonUtil.isAppInstalled(_context, packageName) ? 1 : 0;
    }
    
    public static void rateApp(String msg, String titleStr, String okStr,String cancelStr,int timer) {
        CommonLogUtils.w("no getLocalTransactions method in this SDK");
    }
    
    public static void updateApp(String message, String titleStr, String buttonText, String updateUrl) {
        CommonUtil.updateApp(_context, titleStr, message, buttonText,updateUrl);
    }

    public static void cancleAllLocalNotification() {
        CommonLogUtils.w("no getLocalTransactions method in this SDK");
    }
    
    public static String cancleLocalNotification(String tag) {
        CommonLogUtils.w("no getLocalTransactions method in this SDK");
        return "1";
	}
    
    public static String notificationEverydayWithHours(String hour, String minutes, String seconds, String alter, String tag) {
        
        return "1";
    }
    
    public static String notificationOnceAfterSeconds(String seconds, String alter, String tag) {
        return "1";
    }
    
    /**
     * Entry point for messages from the game side: the Message goes to the main-thread handler
     * only while notificationFlag is true, and is dropped after a log line otherwise.
     */
    public static void handleMessage(Message msg) {
        CommonLogUtils.w("handleMessage : notificationFlag = "+notificationFlag);
        if(notificationFlag){
            if (handler != null) {
                handler.sendMessage(msg);
            }else {
                CommonLogUtils.w("handler is null");
            }
        }
        
    }
    
    public static void processHandleUrlNotifycation(Bundle bundle) {
        bundle.getString(NotificationURLKey);
    }
    
    /**
     * Input is lowercased before lookup in a list holding only "quicklogin", so "QuickLogin" gives
     * 1 and "login" gives 0; a null name throws NullPointerException.
     */
    public static int hasFuntion(String functionName) {
        ArrayList<String> functions = new ArrayList<String>();
        
        functions.add("quicklogin");
        
        return functions.contains(functionName.toLowerCase()) ? 1 : 0;
    }
    
    /**
     * Releases BDGameSDK resources; the float view is closed separately by finish.
     */
    public static void onDestroy() {
     	BDGameSDK.destroy();
    }
    public static void finish() {
      	BDGameSDK.closeFloatView((Activity) _context);
    }
	  
    /**
     * Forwards the pause to the analytics object for session timing; does nothing before initSDK.
     */
    public static void onPause() {
        if (mActivityAnalytics != null) {
            mActivityAnalytics.onPause();
        }
    } 
    	
    /**
     * Activity onResume时调用，用于统计时长
     * */
    public static void onResume() {
        if (mActivityAnalytics != null) {
            mActivityAnalytics.onResume();
        }
    }
    
    public static void onStop() {
        
    }
    
    /**
     * Looks up the key through CommonUtil.getMetaData with the stored context cast to Activity.
     */
    public static String getMetaData(String key) {
    	return CommonUtil.getMetaData((Activity) _context, key);
    }
}
