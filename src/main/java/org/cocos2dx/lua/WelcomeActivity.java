/*
 * Serves as an entry screen that initializes the Baidu game SDK with the app's id and key, release
 * domain and portrait orientation, then waits for its callback. On success it opens AppActivity;
 * on any other result code it shows a toast. Both paths finish this activity, so it does not stay
 * on the back stack.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.lanbero.androidsdk.Sdk;

public class WelcomeActivity extends Activity {
	
	private static final int ERROR_CODE_SUCCESS = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	
   		// No content view is set, so this activity only waits for the SDK callback.
   		initBDGameSDK();
	}
	
	private void initBDGameSDK() {
		BDGameSDKSetting mBDGameSDKSetting = new BDGameSDKSetting();
        mBDGameSDKSetting.setAppID(Sdk.APPID);
        mBDGameSDKSetting.setAppKey(Sdk.APPKEY);
    	mBDGameSDKSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);
        mBDGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.PORTRAIT);
        BDGameSDK.init(this, mBDGameSDKSetting, new IResponse<Void>() {			
			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				switch (resultCode) {
		            // Zero is the only result code treated as success.
		            case ERROR_CODE_SUCCESS:
		            	Intent intent = new Intent(WelcomeActivity.this, AppActivity.class);
		        		startActivity(intent);
		        		finish();
		                break;
		            default:
		            	Toast.makeText(WelcomeActivity.this, "启动失败", Toast.LENGTH_LONG).show();
		            	finish();
		                break;
		        }
			}
		});
	}
	
}
