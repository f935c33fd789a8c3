/*
 * Builds and sends analytics requests. adRequest fills a parameter map through getADBaseParams
 * with app, channel, version and device identifiers. It adds the event type, usually one of the
 * ADDATA_TYPE constants, and sends the map asynchronously to the URL that FDSDK resolves for
 * "FD_AD_URL". The activation event is gated by a per-app-id flag in shared preferences, which
 * readActivatioRecord both reads and sets, so only the first activation call for an app id is
 * sent. Responses are ignored, and exceptions inside the send are printed rather than thrown.
 */
package com.bridevan.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.Stack;
import com.bridevan.sdk.FDSDK;

import java.util.HashMap;
import java.util.Map;

public class FDAnalyticsUtils {

	
	/**
	 * Event type strings sent as the adType parameter; APPACTIV is the only one with send-once
	 * handling in adRequest.
	 */
	public static final String ADDATA_TYPE_FDSDKAPPSTART = "FDSDK_APPSTART";
	public static final String ADDATA_TYPE_FDSDKAPPACTIV = "FDSDK_APPACTIV";
	public static final String ADDATA_TYPE_FDSDKSUBMIT = "FDSDK_SUBMIT";
	public static final String ADDATA_TYPE_FDSDKLOGINAPI = "FDSDK_LOGINAPI";
	public static final String ADDATA_TYPE_FDSDKLOGINSUC = "FDSDK_LOGINSUC";
	public static final String ADDATA_TYPE_FDSDKLOGINFAIL = "FDSDK_LOGINFAIL";
	public static final String ADDATA_TYPE_FDSDKORDERAPI = "FDSDK_ORDERAPI";
	public static final String ADDATA_TYPE_FDSDKORDERSUC = "FDSDK_ORDERSUC";
	public static final String ADDATA_TYPE_FDSDKORDERFAIL = "FDSDK_ORDERFAIL";
	public static final String ADDATA_TYPE_CHANNELPAYSUC = "CHANNEL_PAYSUC";
	public static final String ADDATA_TYPE_CHANNELPAYFAIL = "CHANNEL_PAYFAIL";
	public static final String ADDATA_TYPE_CHANNELLOGINFAIL = "CHANNEL_LOGINFAIL";
	
	
	
	
	/**
	 * adType must be non-null, because equals is called on it outside the try block; thanks to the
	 * short-circuit &&, other event types never read or set the activation flag.
	 */
	public static void adRequest(String adType)
	{

		// the activation event is only reported once per app id
		if(adType.equals(ADDATA_TYPE_FDSDKAPPACTIV) && readActivatioRecord())
		{

		}
		else
		{
			try {
		        Map<String,String> mapParam = new HashMap<String,String>();
		        
		        // Base params go in first, so the adType put afterwards is the final value under
		        // that key.
		        getADBaseParams(mapParam);
		        
		        mapParam.put("adType", adType);

		        FDSDK.dLog("FDSDK", "ad request params is " + mapParam.toString());
		        
		        // Both result callbacks are empty, so the outcome of the request is not acted on
		        // here.
		        RequestParams requestParams = new RequestParams(mapParam, FDSDK.getInstance().getURL("FD_AD_URL"));
		        RequestTask task = new RequestTask(FDSDK.getInstance().getContext(), new ResultHandler(){


					@Override
					public void onSuccess(String data) {
						
						
					}

					@Override
					public void onError(String error) {

						
					}
		        	
		        });
		        
		        task.execute(requestParams);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}

	}
	
	
	/**
	 * Fills and returns the same map it is given, turning numeric getters into strings by
	 * concatenating "". If any lookup throws, filling stops at that point, earlier keys stay, and
	 * the map is still returned.
	 */
	public static Map<String,String> getADBaseParams(Map<String,String> param)
	{
		try {
			param.put("appID", FDSDK.getInstance().getAppID() + "");
	        param.put("channelID", FDSDK.getInstance().getCurrChannel() + "");
	        param.put("logicChannelID", FDSDK.getInstance().getLogicChannel() + "");
	        param.put("imei", getPhoneIMEI(FDSDK.getInstance().getApplication()));
	        param.put("mac", getPhoneMAC(FDSDK.getInstance().getApplication()));
	        param.put("sdkVersionCode", FDSDK.getInstance().getSDKVersionCode());
	        param.put("sdkVersionName", FDSDK.getInstance().getSDKVersionName());
	        param.put("versionCode", FDSDK.getInstance().getVersionCode() + "");
	        param.put("subID", FDSDK.getInstance().getSubId() + "");


	        param.put("from", "FDSDK_CLIENT");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return param;
	}
	

    public static String getPhoneIMEI(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        return Stack.getDeviceId();
    }

    /**
     * Reaches the Wi-Fi service through the application context and returns whatever MAC string
     * the current connection info reports.
     */
    public static String getPhoneMAC(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext()  
                .getSystemService(Context.WIFI_SERVICE);
        return wm.getConnectionInfo().getMacAddress();
    }
    
    
    /**
     * Test-and-set: returns the stored flag for "appid" plus the app id, which is false when
     * absent, and writes true with a synchronous commit when it was false. So the first call
     * returns false and later calls return true; for example, app id 100 uses the key appid100.
     */
    public static boolean readActivatioRecord() {

    	SharedPreferences preferences = FDSDK.getInstance().getApplication().getSharedPreferences("FDSDKAppActivR", Context.MODE_PRIVATE);
    	boolean activationRecord = preferences.getBoolean("appid" + FDSDK.getInstance().getAppID(), false);
    	if (!activationRecord) {
    		SharedPreferences.Editor editor = preferences.edit();
    		editor.putBoolean("appid" + FDSDK.getInstance().getAppID(), true);
    		editor.commit();
        }        	
    	return activationRecord;
    }
}
