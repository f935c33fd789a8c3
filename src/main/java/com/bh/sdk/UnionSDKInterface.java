/*
 * Central singleton that keeps the host Activity, Application, listeners and loaded configuration,
 * and connects the game to per-feature component managers. UnionSDKInit has each manager fetch its
 * component from ComponentFactory, while initAllConfigs fills developInfo, which the configuration
 * getters read; before it is set they return "" or 0. Host lifecycle events go to the
 * IActivityListener from setActivityCallback, and result callbacks go out to the UnionSDKListener
 * or the light-engine listener; a forward is dropped when its target is null. The APK and manifest
 * lookups need setContext first and return an empty string without a context.
 */
package com.bh.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.bh.sdk.components.UnionSDKPayManager;
import com.bh.sdk.components.UnionSDKQhooplayTrackManager;
import com.bh.sdk.components.UnionSDKTestManager;
import com.bh.sdk.components.UnionSDKTrackManager;
import com.bh.sdk.components.UnionSDKUserManager;
import com.bh.sdk.utils.LogU;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * SDK核心类
 */
public class UnionSDKInterface {
	/**
	 * Type keys passed to ComponentFactory.initComponent, so each manager's init receives the
	 * component for its feature: login/user, pay, testin, track and qhooplay track.
	 */
	public static final int TYPE_LOGIN = 1;
	public static final int TYPE_PAY = 2;
	public static final int TESTIN = 3;
	public static final int TRACK = 4;
	public static final int QHOOPLAYTRACK = 5;
	/**
	 * Receiver of the forwarded lifecycle calls below; while it is null, each lifecycle method
	 * does nothing apart from a log line in onStart and onResume.
	 */
	private IActivityListener activityCallback;
	/**
	 * Host activity, set only through setContext; getDeriveChannelID, getMetaData and the
	 * runOnMainThread fallback read it.
	 */
	private Activity context;
	private Application application;
	private UnionSDKListener listener;
	private UnionSDKLightEngineListener lightEngineListener;  //闪耀
	
	/**
	 * Configuration filled by initAllConfigs; until then it is null, and the getters that check it
	 * return "" or 0 instead of reading it.
	 */
	private SDKConfigData developInfo;
	/**
	 * When true, getGameID and getCurrChannel return fixed values without reading developInfo.
	 */
	public boolean IsBeta = false;
	/**
	 * Bound to the main looper when the singleton is built, so posts run on the UI thread
	 * whichever thread calls runOnMainThread.
	 */
	private Handler mainThreadHandler = new Handler(Looper.getMainLooper());
	private static UnionSDKInterface instance;

	private UnionSDKInterface() {

	}

	/**
	 * 获取SDK核心类实例
	 * 
	 * @return SDK核心类实例
	 */
	public static UnionSDKInterface getInstance() {
		// Created lazily on the first call, and the same instance is returned afterwards.
		if (instance == null)
			instance = new UnionSDKInterface();
		return instance;
	}

	/**
	 * sdk初始化，框架必须调用
	 * 
	 * @param activity
	 *            上下文环境
	 */
	public void UnionSDKInit(Activity activity) {
		// Fills each manager's component in the order user, pay, testin, track, qhooplay track;
		// until this runs, the managers skip the calls that need their component.
		UnionSDKUserManager.getInstance().init();
		UnionSDKPayManager.getInstance().init();
		UnionSDKTestManager.getInstance().init();
		UnionSDKTrackManager.getInstance().init();
		UnionSDKQhooplayTrackManager.getInstance().init();
	}

	/**
	 * 转发onDestroy生命周期
	 */
	public void onDestroy() {
		// Every lifecycle method below follows this pattern: log, then forward unchanged to
		// activityCallback if one is registered.
		if (activityCallback != null) {
			LogU.d("onDestroy");
			activityCallback.onDestroy();
		}
	}

	/**
	 * 设置上下文环境，框架必须调用
	 * 
	 * @param activity
	 *            上下文环境
	 */
	public void setContext(Activity activity) {
		LogU.e("setContext");
		// Replaces any earlier activity; the reference is held until the next call.
		this.context = activity;

	}

	public Activity getContext() {
		LogU.e("getContext");
		return this.context;
	}

	/**
	 * 获取游戏id
	 * 
	 * @return 游戏id
	 */
	public String getGameID() {
		// The beta value takes priority over any configured BHgameid.
		if (IsBeta) {
			return "10001";
		} else {
			if (developInfo == null) {
				return "";
			}
			// Lookup pattern shared by the getters: return the value only if the key is present,
			// otherwise "", so a missing key and a missing config look the same to callers.
			return developInfo.contains("BHgameid") == true ? developInfo
					.getString("BHgameid") : "";
		}
	}
	

	@SuppressLint("NewApi")
	public String GetCPSID() {
		// Manifest meta-data QHOOPLAY_CPS wins; the META-INF channel entry is used only when the
		// meta-data is absent or empty; if both are empty the result is "".
		String ID = "";

		if (!getMetaData("QHOOPLAY_CPS").isEmpty()) {
			ID = getMetaData("QHOOPLAY_CPS");
		} else if (!getDeriveChannelID().isEmpty()) {
			ID = getDeriveChannelID();

		}
		return ID;
	}

	/**
	 * 从APK的META-INF目录取cps衍生渠道号
	 */
	@SuppressLint("NewApi")
	public String getDeriveChannelID() {
		String cps_id = "";
		// Without an activity there is no APK path to open, so the method returns "" at once.
		if (context == null) {
			LogU.e("context is null");
			return cps_id;
		}
		// Path of the installed APK, opened as a zip so that its entry names can be scanned.
		String sourceDir = context.getApplicationInfo().sourceDir;
		ZipFile zipfile = null;
		try {
			zipfile = new ZipFile(sourceDir);
			// Android平台支持的方式：获取META-INF目录下的文件，
			// 后面可以通过ZipEntry进一步获取Zip中的文件信息，entries中会包含文件相对路径及路径中的文件以及目录
			Enumeration entries = zipfile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = (ZipEntry) entries.nextElement();
				String entryName = "";
				entryName = entry.getName();
				// Matches any entry name containing the marker, not only names starting with it;
				// the first match in enumeration order is the one used.
				if (entryName.contains("META-INF/channel_")) {
					// 获取纯渠道值
					entryName = !entryName.replace(
							"META-INF/channel_", "").isEmpty() ? entryName
							.replace("META-INF/channel_", "") : "";
					// For example, the entry "META-INF/channel_abc" yields "abc"; the entry
					// "META-INF/channel_" alone yields "".
					cps_id = entryName;
					// Stops at the first match, even when its stripped value is empty.
					break;
				}

			}
		} catch (IOException e1) {
			// An open or read failure leaves cps_id as it was, so the caller gets "" unless a
			// match was already found.
			e1.printStackTrace();
		} finally {
			// 过程处理完毕后，关闭流
			if (zipfile != null) {
				// Runs on success and on failure, so the APK zip handle is released before the
				// method returns.
				try {
					zipfile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return cps_id;

	}
	
	/**
	 * Reads a meta-data value from the manifest.
	 * 
	 * @return the value as a string, or an empty string if it is missing
	 **/
	public String getMetaData(String key) {
		String value = "";
		try {
			// Any failure is caught below and gives "", including a null context, which throws
			// here, and an application with no meta-data bundle, which throws at the containsKey
			// call.
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (ai.metaData.containsKey(key)) {
				// Concatenation turns any stored type into a string, so an integer meta-data value
				// 123 becomes "123".
				value = ai.metaData.get(key) + "";
			}
		} catch (Exception e) {
		}
		return value;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (activityCallback != null) {
			LogU.d("onActivityResult");
			activityCallback.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onStop() {
		if (activityCallback != null) {
			LogU.d("onStop");
			activityCallback.onStop();
		}
	}

	public void onStart() {
		if (activityCallback != null) {
			LogU.d("onStart");
			activityCallback.onStart();
			
		}else{
			// Unlike most other lifecycle forwards, a missing callback here is logged as an error.
			LogU.e(" not  not  onStart");
		}
	}

	public void onSaveInstanceState(Bundle outState) {
		if (activityCallback != null) {
			LogU.d("onSaveInstanceState");
			activityCallback.onSaveInstanceState(outState);
		}
	}

	public void onResume() {
		if (activityCallback != null) {
			LogU.d("onResume");
			activityCallback.onResume();
		}else{
			LogU.e(" not  not  onResume");

		}
	}

	public void onRestart() {
		if (activityCallback != null) {
			LogU.d("onRestart");
			activityCallback.onRestart();
		}
	}

	public void onPause() {
		if (activityCallback != null) {
			LogU.d("onPause");
			activityCallback.onPause();
		}
	}

	public void onNewIntent(Intent intent) {
		if (activityCallback != null) {
			LogU.d("onNewIntent");
			activityCallback.onNewIntent(intent);
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		if (activityCallback != null) {
			LogU.d("onConfigurationChanged");
			activityCallback.onConfigurationChanged(newConfig);
		}
	}

	public void onBackPressed() {
		if (activityCallback != null) {
			LogU.d("onBackPressed");
			activityCallback.onBackPressed();
		}
	}

	public void UnionSDKAuthenticationCallBack(int code, String result) {
		// Authentication results go only to the light-engine listener; the callbacks below go to
		// the main UnionSDKListener.
		if (lightEngineListener != null) {
			lightEngineListener.LTUnionSDKAuthenticationCallBack(code, result);
		}
	}
	public void UnionSDKLogoutCallBack(int code, String result) {
		// Callbacks are passed through unchanged and dropped when no listener has been set.
		if (listener != null) {
			listener.LTUnionSDKLogoutCallBack(code, result);
		}
	}

	public void UnionSDKInitCallBack(int code, String result) {
		if (listener != null) {
			listener.LTUnionSDKInitCallBack(code, result);
		}
	}

	public void UnionSDKPayCallBack(int code, String result) {
		if (listener != null) {
			listener.LTUnionSDKPayCallBack(code, result);
		}
	}

	public void UnionSDKExitgameCallBack(int code, String result) {
		if (listener != null) {
			listener.LTUnionSDKExitgameCallBack(code, result);
		}
	}

	public void UnionSDKLoginCallBack(int code, String result, LTEntity entity) {
		if (listener != null) {
			listener.LTUnionSDKLoginCallBack(code, result, entity);
		}
	}

	public void setActivityCallback(IActivityListener cb) {
		// Replaces any earlier receiver; passing null stops all lifecycle forwarding.
		this.activityCallback = cb;
	}

	/**
	 * 获取游戏名称
	 * 
	 * @return 游戏名称
	 */
	public String getGameName() {
		if (developInfo == null) {
			return "";
		}
		return developInfo.contains("BHgamename") == true ? developInfo
				.getString("BHgamename") : "";
	}

	/**
	 * 获取当前channel ID
	 * 
	 * @return channel id
	 */
	public String getCurrChannel() {
		// The beta channel takes priority over configuration.
		if (IsBeta) {
			return "2001";
		}
		if (developInfo == null) {
			return "";
		}
		String ID = "";
		ID = developInfo.contains("channelid") == true ? developInfo
				.getString("channelid") : "";
		return ID;
	}

	/**
	 * 渠道名称
	 * 
	 * @return 渠道名称
	 */
	public String getChannelName() {
		if (developInfo == null) {
			return "";
		}
		return developInfo.contains("channelname") == true ? developInfo
				.getString("channelname") : "";
	}

	/**
	 * 获取channel的产品id
	 * 
	 * @param productId
	 *            产品id
	 * @return channel产品id
	 */
	public String getChannelProductid(String productId) {
		String ID = "";
		if (developInfo == null) {
			return "";
		}
		// The key is built from the product id, so productId "p1" reads "Productid_p1".
		ID = developInfo.contains("Productid_" + productId) == true ? developInfo
				.getString("Productid_" + productId) : "";
		return ID;
	}

	public String getChannelProductidExt(String productId) {
		String ID = "";
		if (developInfo == null) {
			return "";
		}
		// Same lookup with the "Productid_ext_" prefix, so "p1" reads "Productid_ext_p1".
		ID = developInfo.contains("Productid_ext_" + productId) == true ? developInfo
				.getString("Productid_ext_" + productId) : "";
		return ID;
	}

	/**
	 * sdkServer域名
	 * 
	 * @return sdkserver域名
	 */
	public String getDomaingurl() {
		if (developInfo == null) {
			return "";
		}
		return developInfo.contains("BHDomaingurl") == true ? developInfo
				.getString("BHDomaingurl") : "";

	}

	public String getMerchantName() {
		if (developInfo == null) {
			return "";
		}
		return developInfo.contains("BHMerchantName") == true ? developInfo
				.getString("BHMerchantName") : "";
	}

	public String getMerchantPhone() {
		if (developInfo == null) {
			return "";
		}
		return developInfo.contains("BHMerchantPhone") == true ? developInfo
				.getString("BHMerchantPhone") : "";
	}

	/**
	 * 获取BHScreenOrientation值
	 * 
	 * @return BHScreenOrientation值
	 */
	public int getScreenOrientation() {
		if (developInfo == null) {
			return 0;
		}
		// 0 stands for both a missing config and a missing key, so callers cannot tell them apart.
		return developInfo.contains("BHscreenOrientation") == true ? developInfo
				.getInt("BHscreenOrientation") : 0;
	}

	/**
	 * 获取游戏游戏的packageid
	 * 
	 * @return packageid
	 */
	public String getPackGameID() {
		if (developInfo == null) {
			return "";
		}
		return developInfo.contains("GameID") == true ? developInfo
				.getString("GameID") : "";
	}

	public SDKConfigData getSDKParams() {
		return developInfo;
	}

	public void setSDKListener(UnionSDKListener listener) {
		this.listener = listener;
	}

	/**
	 * 包含apk基本配置信息
	 */
	public void initAllConfigs(Context context) {
		// The factory is initialized before it is asked for the config data, and the result
		// replaces developInfo.
		ComponentFactory.getInstance().initAll(context);
		developInfo = ComponentFactory.getInstance().getSDKConfigData(context);
	}

	public void setApplication(Application application) {
		this.application = application;
	}

	public Application getApplication() {
		return this.application;
	}

	// 闪耀监听器
	public void setLightEngineListener(UnionSDKLightEngineListener listener) {
		this.lightEngineListener = listener;
	}

	/**
	 * 服务器版本
	 */
	public String getSDKServerVersion() {
		if (developInfo == null) {
			return "";
		}
		return developInfo.contains("serverversion") == true ? developInfo
				.getString("serverversion") : "";
	}

	/**
	 * 充值结果通知地址
	 */
	public String getGameNotifyUrl() {
		return developInfo.getString("gamenotifyurl")!=null?developInfo.getString("gamenotifyurl"):"";
	}
	
	/**
	 * 充值通知地址
	 */
	public String getNotifyUrl() {
		// Domain "D" and channel "C" give "D/PayReplay/noticePayResult/C"; with no config, this
		// becomes "/PayReplay/noticePayResult/".
		return getDomaingurl() + "/PayReplay/noticePayResult/" + getCurrChannel();
	}

	/**
	 * 判断是否需要数据断点
	 */
	public String IsDataBreakpoint() {
		String flag = "";
		if (developInfo == null) {
			return "";
		}
		// The flag is returned as the raw config string, not as a boolean.
		flag = developInfo.contains("BHDataBreakpoint") == true ? developInfo
				.getString("BHDataBreakpoint") : "";
		return flag;
	}

	public void runOnMainThread(Runnable r) {
		// Posting queues the runnable, so it runs later even when called on the main thread; the
		// activity fallback is used only if the handler is null.
		if (mainThreadHandler != null) {
			mainThreadHandler.post(r);
		} else if (context != null) {
			context.runOnUiThread(r);
		}
	}

}
