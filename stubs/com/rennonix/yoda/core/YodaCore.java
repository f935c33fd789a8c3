package com.rennonix.yoda.core;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import com.rennonix.sdk.IYodaSDK;
import com.rennonix.yoda.sdk.CloseRsp;
import com.rennonix.yoda.sdk.CreateWindowRsp;
import com.rennonix.yoda.sdk.IInnerYodaSDK;
import com.rennonix.yoda.sdk.LoginRsp;
import com.rennonix.yoda.sdk.YodaError;

/**
 * Stand-in for the com.rennonix.yoda.core plugin (entry class of its APK), a live-show window
 * with its own sign-in: it signs in whoever brings an open id and a token, opens its window for a
 * signed-in user and closes it, keeps the dev mode and skin, and reads its version from its own
 * resources. Each call it gets is logged under its tag.
 */
public class YodaCore implements IYodaSDK, IInnerYodaSDK {
    private static final String TAG = "YodaCore";

    private Context context;
    private IInnerYodaSDK instance;
    private int devMode;
    private boolean skinSet;
    private boolean loggedIn;
    private boolean windowCreated;
    private CloseRsp closeRsp;

    @Override
    public void prepare(Context context, int appId, String publicKey) {
        Log.i(TAG, "prepare " + appId);
        this.context = context;
    }

    @Override
    public String getVersionInfo() {
        Resources resources = context.getResources();
        return " core:" + resources.getString(resources.getIdentifier("yoda_core_version", "string", "com.rennonix.yoda.core"));
    }

    @Override
    public void login(Context context, String deviceId, String openId, String token, LoginRsp callback) {
        Log.i(TAG, "login " + openId);
        loggedIn = !TextUtils.isEmpty(openId) && !TextUtils.isEmpty(token);
        callback.onResult(loggedIn ? new YodaError(0, "logged in " + openId) : new YodaError(-2, "no open id or token"));
    }

    @Override
    public void createWindow(Context context, CreateWindowRsp callback) {
        Log.i(TAG, "createWindow");
        windowCreated = loggedIn;
        callback.onResult(loggedIn ? new YodaError(0, "window created") : new YodaError(-3, "not logged in"));
    }

    @Override
    public void createWindowWithMiniButtonOrigin(Context context, int x, int y, int groundHeight, CreateWindowRsp callback) {
        createWindow(context, callback);
    }

    @Override
    public void maximizeWindow() {
        Log.i(TAG, "maximizeWindow " + windowCreated);
    }

    @Override
    public void close() {
        Log.i(TAG, "close");
        if (windowCreated && closeRsp != null) {
            closeRsp.onClose();
        }
        windowCreated = false;
    }

    @Override
    public boolean isCreatedWindow() {
        return windowCreated;
    }

    @Override
    public void setOnCloseCallback(CloseRsp onCloseRsp) {
        closeRsp = onCloseRsp;
    }

    @Override
    public void setSkinInfo(String domain, String schoolKey) {
        Log.i(TAG, "setSkinInfo " + domain);
        skinSet = !TextUtils.isEmpty(domain) && !TextUtils.isEmpty(schoolKey);
    }

    @Override
    public boolean getIsCheckSkinInfo() {
        return skinSet;
    }

    @Override
    public void setDevMode(int devMode) {
        Log.i(TAG, "setDevMode " + devMode);
        this.devMode = devMode;
    }

    @Override
    public int getDevMode() {
        return devMode;
    }

    @Override
    public IInnerYodaSDK getInstance() {
        return instance;
    }

    @Override
    public void setInstance(IInnerYodaSDK sdk) {
        instance = sdk;
    }

    // The window has nothing to pause, and the stand-in needs no host context.
    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void setHostContext(Context context) {
    }
}
