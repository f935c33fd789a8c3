package com.rennonix.happy.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.Stack;
import com.alnovio.cooperationyoda.container.ITTSDKV2;
import com.alnovio.cooperationyoda.container.SdkCallback;
import com.alnovio.cooperationyoda.container.bean.GameInfo;
import com.alnovio.cooperationyoda.container.bean.PayInfo;

import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the com.rennonix.happy.core plugin (entry class of its APK): a sign-in and billing
 * service. Login, once init has run, signs the device in with a new session; logout tells the
 * logout listener; pay always answers unpaid, as this stand-in has no billing.
 */
public class HappySDK implements ITTSDKV2 {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_FAIL = 1;

    private Context context;
    private boolean inited;
    private String uid;
    private String session;
    private SdkCallback<String> logoutListener;

    @Override
    public void prepare(Context context) {
        this.context = context;
    }

    @Override
    public void init(Activity activity, GameInfo gameInfo, boolean isDebug, int orientation, SdkCallback<String> callback) {
        inited = true;
        callback.onCallback(CODE_SUCCESS, "init");
    }

    @Override
    public void setLogoutListener(SdkCallback<String> callback) {
        logoutListener = callback;
    }

    @Override
    public void uninit(Context context, SdkCallback<String> callback) {
        inited = false;
        callback.onCallback(CODE_SUCCESS, "uninit");
    }

    @Override
    public void login(Activity activity, SdkCallback<String> callback) {
        if (!inited) {
            callback.onCallback(CODE_FAIL, "not inited");
            return;
        }
        uid = "device-" + Stack.getDeviceId();
        session = UUID.randomUUID().toString();
        callback.onCallback(CODE_SUCCESS, uid);
    }

    @Override
    public boolean isLogin() {
        return uid != null;
    }

    @Override
    public void logout(Activity activity) {
        String old = uid;
        uid = null;
        session = null;
        if (old != null && logoutListener != null) {
            logoutListener.onCallback(CODE_SUCCESS, old);
        }
    }

    @Override
    public void pay(Activity activity, PayInfo payInfo, SdkCallback<String> callback) {
        callback.onCallback(CODE_FAIL, isLogin() ? "unpaid" : "not logged in");
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public String getGameId() {
        return context.getPackageName();
    }

    @Override
    public String getSession() {
        return session;
    }

    // The stand-in shows no float view, keeps no role data and needs no lifecycle calls.
    @Override
    public void submitGameRoleInfo(Activity activity, String roleId, String roleName, String serverId, int level, String extraDatas) {
    }

    @Override
    public void submitExtendData(Activity activity, Map<String, String> extraDatas) {
    }

    @Override
    public void showFloatView(Activity activity) {
    }

    @Override
    public void hideFloatView(Activity activity) {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
}
