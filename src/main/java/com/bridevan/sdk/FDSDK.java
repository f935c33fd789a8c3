/*
 * A process-wide singleton the game calls first with its activity: init loads
 * fdsdk_config.properties from assets into config, which the getters and PluginFactory read, then
 * starts the user plugin and reports the app start. Channel code calls the on*Result methods,
 * which pass each result first to the built-in checkListener and then, if one is set, to the
 * game's listener. The game forwards its activity lifecycle calls; each is named to
 * FDCheckUtils.setApiList and then fanned out to the registered ActivityCallbackAdapters. init
 * must run before anything reads config, context or application.
 */
package com.bridevan.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bridevan.sdk.plugin.FDUser;
import com.bridevan.sdk.utils.FDAlertDialog;
import com.bridevan.sdk.utils.FDAnalyticsUtils;
import com.bridevan.sdk.utils.FDCheckUtils;
import com.bridevan.sdk.verify.UToken;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The game's entry point: it starts the SDK with the game's activity, takes the activity's
 * lifecycle calls and hands every result to the game's listener and to the built-in FDSDKListener.
 */
public class FDSDK {

    private static final String CONFIG_FILE = "fdsdk_config.properties";

    private static FDSDK instance;

    /** The game sets this while it updates itself; login does nothing while it is set. */
    public boolean isUpdate = false;

    /**
     * Package-visible so PluginFactory can read the "plugin.N" class names; empty until init loads
     * it.
     */
    final Properties config = new Properties();
    private Activity context;
    private Application application;
    /**
     * Gets every result before sdkListener does.
     */
    private final IFDSDKListener checkListener = new FDSDKListener();
    private IFDSDKListener sdkListener;
    /**
     * Kept in registration order; setActivityCallback rejects null and duplicates, so each adapter
     * receives each lifecycle call once.
     */
    private final List<ActivityCallbackAdapter> activityCallbacks = new ArrayList<ActivityCallbackAdapter>();

    private FDSDK() {
    }

    public static FDSDK getInstance() {
        if (instance == null) {
            instance = new FDSDK();
        }
        return instance;
    }

    /**
     * Reads the FD config from assets, starts the channel's user plugin and reports the app start.
     * With the API check on, the manifest and the launch activity are checked too.
     */
    public void init(Activity activity) {
        this.context = activity;
        this.application = activity.getApplication();
        try {
            InputStream in = activity.getAssets().open(CONFIG_FILE);
            // Cleared first so a second init does not keep keys from an earlier load.
            config.clear();
            config.load(in);
            in.close();
        } catch (IOException e) {
            // A missing or unreadable file is only logged; init carries on, and the config-backed
            // int getters then return 0 and the string getters null.
            eLog("FDSDK", "cannot read " + CONFIG_FILE + ": " + e);
        }
        FDCheckUtils.getInstance().setApiList("init");
        FDUser.getInstance().init();
        FDAnalyticsUtils.adRequest(FDAnalyticsUtils.ADDATA_TYPE_FDSDKAPPSTART);
        FDAnalyticsUtils.adRequest(FDAnalyticsUtils.ADDATA_TYPE_FDSDKAPPACTIV);
        // Both checks are evaluated before they are combined, so neither is skipped when the other
        // fails, and a failure of either shows the same single dialog.
        if (FDCheckUtils.showApiCheckDialog()) {
            boolean activitys = FDCheckUtils.getInstance().checkActivitys();
            boolean permissions = FDCheckUtils.getInstance().checkPermission();
            if (!activitys || !permissions) {
                FDAlertDialog.apiError("配置错误提示", "AndroidManifest缺少必要的Activity或权限，请查看日志！");
            }
            FDCheckUtils.getInstance().checkGameActivity(activity);
        }
    }

    public void setSDKListener(IFDSDKListener listener) {
        this.sdkListener = listener;
    }

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        // contains uses equals, so registering the same adapter again is ignored.
        if (callback != null && !activityCallbacks.contains(callback)) {
            activityCallbacks.add(callback);
        }
    }

    /*****************************************************
     * 配置
     *****************************************************/

    public int getAppID() {
        return getInt("appID");
    }

    public int getCurrChannel() {
        return getInt("channel");
    }

    public int getLogicChannel() {
        return getInt("logicChannel");
    }

    public int getSubId() {
        return getInt("subId");
    }

    public int getFDCheck() {
        return getInt("FDCheck");
    }

    public String getSDKVersionCode() {
        // Null when the key is absent; the same holds for getSDKVersionName and getURL.
        return config.getProperty("sdkVersionCode");
    }

    public String getSDKVersionName() {
        return config.getProperty("sdkVersionName");
    }

    /** The game's own version code, from its package. */
    public int getVersionCode() {
        try {
            // Reads application, so init must have run first.
            return application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public String getURL(String key) {
        return config.getProperty(key);
    }

    /**
     * An absent key reads as "0" and gives 0 silently, while a non-numeric value gives 0 with an
     * error log; " 12 " is trimmed and gives 12.
     */
    private int getInt(String key) {
        try {
            return Integer.parseInt(config.getProperty(key, "0").trim());
        } catch (NumberFormatException e) {
            eLog("FDSDK", key + " is not a number in " + CONFIG_FILE);
            return 0;
        }
    }

    public Activity getContext() {
        return context;
    }

    public Application getApplication() {
        return application;
    }

    public void runOnMainThread(Runnable runnable) {
        // Runs inline when already on the main thread, so the runnable finishes before this
        // returns; otherwise it is queued on the main looper and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /*****************************************************
     * 回调
     *****************************************************/

    public void onInitResult(InitResult result) {
        checkListener.onInitResult(result);
        // A null game listener is skipped, not an error.
        if (sdkListener != null) sdkListener.onInitResult(result);
    }

    public void onResult(int code, String msg) {
        checkListener.onResult(code, msg);
        if (sdkListener != null) sdkListener.onResult(code, msg);
    }

    /** The channel's login result ("openId=..."), handed on as the game's token. */
    public void onLoginResult(String result) {
        // The result is a query-string body such as "openId=abc&x=1"; the leading "?" lets Uri
        // parse it, giving openId "abc", or null when that key is absent.
        UToken token = new UToken(Uri.parse("?" + result).getQueryParameter("openId"));
        checkListener.onAuthResult(token);
        if (sdkListener != null) sdkListener.onAuthResult(token);
    }

    public void onLogout() {
        checkListener.onLogout();
        if (sdkListener != null) sdkListener.onLogout();
    }

    public void onExitResult() {
        checkListener.onExitResult();
        if (sdkListener != null) sdkListener.onExitResult();
    }

    public void onPayResult(PayResult result) {
        checkListener.onPayResult(result);
        if (sdkListener != null) sdkListener.onPayResult(result);
    }

    /*****************************************************
     * 生命周期
     *****************************************************/

    public void onCreate() {
        FDCheckUtils.getInstance().setApiList("onCreate");
        // Adapters must not call setActivityCallback from inside a callback: adding to the list
        // while it is being iterated throws ConcurrentModificationException.
        for (ActivityCallbackAdapter callback : activityCallbacks) callback.onCreate();
    }

    public void onStart() {
        FDCheckUtils.getInstance().setApiList("onStart");
        for (ActivityCallbackAdapter callback : activityCallbacks) callback.onStart();
    }

    public void onResume() {
        FDCheckUtils.getInstance().setApiList("onResume");
        for (ActivityCallbackAdapter callback : activityCallbacks) callback.onResume();
    }

    public void onPause() {
        FDCheckUtils.getInstance().setApiList("onPause");
        for (ActivityCallbackAdapter callback : activityCallbacks) callback.onPause();
    }

    public void onStop() {
        FDCheckUtils.getInstance().setApiList("onStop");
        for (ActivityCallbackAdapter callback : activityCallbacks) callback.onStop();
    }

    public void onRestart() {
        FDCheckUtils.getInstance().setApiList("onRestart");
        for (ActivityCallbackAdapter callback : activityCallbacks) callback.onRestart();
    }

    public void onNewIntent(Intent intent) {
        FDCheckUtils.getInstance().setApiList("onNewIntent");
        for (ActivityCallbackAdapter callback : activityCallbacks) callback.onNewIntent(intent);
    }

    public void onBackPressed() {
        FDCheckUtils.getInstance().setApiList("onBackPressed");
        for (ActivityCallbackAdapter callback : activityCallbacks) callback.onBackPressed();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        FDCheckUtils.getInstance().setApiList("onActivityResult");
        for (ActivityCallbackAdapter callback : activityCallbacks) callback.onActivityResult(requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        FDCheckUtils.getInstance().setApiList("onConfigurationChanged");
        for (ActivityCallbackAdapter callback : activityCallbacks) callback.onConfigurationChanged(newConfig);
    }

    /*****************************************************
     * 日志
     *****************************************************/

    public static void dLog(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void wLog(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void eLog(String tag, String msg) {
        Log.e(tag, msg);
    }
}
