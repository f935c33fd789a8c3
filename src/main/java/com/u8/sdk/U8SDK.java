package com.u8.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.u8.sdk.log.Log;
import com.u8.sdk.plugin.U8Pay;
import com.u8.sdk.plugin.U8User;
import com.u8.sdk.verify.UToken;

import java.io.InputStreamReader;
import java.util.Properties;

/**
 * U8框架核心类：保存游戏Activity和渠道参数(assets/u8_config.properties)，创建参数中的用户、支付插件，
 * 把Activity生命周期交给插件注册的回调，把插件的结果交给监听器
 */
public class U8SDK {
	private static final String TAG = "U8SDK";
	private static final String CONFIG_FILE = "u8_config.properties";
	private static U8SDK instance;
	private Activity context;
	private SDKParams developInfo;
	private IU8SDKListener listener;
	/** The channel's one lifecycle callback; a later one replaces it. */
	private ActivityCallbackAdapter activityCallback;

	private U8SDK() {

	}

	public static U8SDK getInstance() {
		if (instance == null) {
			instance = new U8SDK();
		}
		return instance;
	}

	/**
	 * Keeps the activity, loads the channel parameters and creates the plugins they name. The
	 * plugins start the channel SDK, which registers its activity callback for onCreate.
	 */
	public void init(Activity context) {
		this.context = context;
		Properties properties = new Properties();
		try {
			InputStreamReader reader = new InputStreamReader(context.getAssets().open(CONFIG_FILE), "UTF-8");
			properties.load(reader);
			reader.close();
		} catch (Exception e) {
			Log.e(TAG, "read " + CONFIG_FILE + " failed: " + e);
		}
		developInfo = new SDKParams(properties);
		U8User.getInstance().init();
		U8Pay.getInstance().init();
	}

	/**
	 * Builds the plugin class named under key with the activity, or gives null when none is
	 * named or it cannot be built.
	 */
	public Object initPlugin(String key) {
		String className = developInfo.getString(key);
		if (className == null || className.isEmpty())
			return null;
		try {
			return Class.forName(className).getConstructor(Activity.class).newInstance(context);
		} catch (Exception e) {
			Log.e(TAG, "initPlugin " + className + " failed: " + e);
			return null;
		}
	}

	public SDKParams getSDKParams() {
		return developInfo;
	}

	public Activity getContext() {
		return context;
	}

	public void setSDKListener(IU8SDKListener listener) {
		this.listener = listener;
	}

	public void setActivityCallback(ActivityCallbackAdapter callback) {
		this.activityCallback = callback;
	}

	public void onResult(int code, String msg) {
		Log.d(TAG, "onResult code=" + code + " msg=" + msg);
		if (listener != null) {
			listener.onResult(code, msg);
		}
	}

	/**
	 * The channel's login result goes to the listener, then the token made from it
	 * ({"game_uin","token"}) for the login authentication.
	 */
	public void onLoginResult(String result) {
		if (listener != null) {
			listener.onLoginResult(result);
			listener.onAuthResult(new UToken(result));
		}
	}

	public void onLogout() {
		if (listener != null) {
			listener.onLogout();
		}
	}

	public void onCreate() {
		if (activityCallback != null)
			activityCallback.onCreate();
	}

	public void onStart() {
		if (activityCallback != null)
			activityCallback.onStart();
	}

	public void onRestart() {
		if (activityCallback != null)
			activityCallback.onRestart();
	}

	public void onResume() {
		if (activityCallback != null)
			activityCallback.onResume();
	}

	public void onPause() {
		if (activityCallback != null)
			activityCallback.onPause();
	}

	public void onStop() {
		if (activityCallback != null)
			activityCallback.onStop();
	}

	public void onDestroy() {
		if (activityCallback != null)
			activityCallback.onDestroy();
	}

	public void onNewIntent(Intent intent) {
		if (activityCallback != null)
			activityCallback.onNewIntent(intent);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		if (activityCallback != null)
			activityCallback.onConfigurationChanged(newConfig);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (activityCallback != null)
			activityCallback.onActivityResult(requestCode, resultCode, data);
	}
}
