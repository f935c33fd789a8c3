/*
 * Fallback user plugin that forwards its account calls to the FDSDKDefaultSDK singleton, which it
 * starts in its constructor.
 */
package com.bridevan.sdk.impl;

import android.app.Activity;

import com.bridevan.sdk.IUser;
import com.bridevan.sdk.UserExtraData;

/**
 * 默认使用的用户接口：默认渠道（网页登录）
 */
public class SimpleDefaultUser implements IUser {

    /**
     * Takes a single Activity so PluginFactory's reflective getConstructor(Activity.class) can
     * build it; initSDK runs on construction.
     */
    public SimpleDefaultUser(Activity context) {
        FDSDKDefaultSDK.getInstance().initSDK(context);
    }

    @Override
    public boolean isSupportMethod(String method) {
        // Reports every method as supported, including showAccountCenter and postGiftCode, which
        // do nothing here.
        return true;
    }

    @Override
    public void login() {
        FDSDKDefaultSDK.getInstance().login();
    }

    @Override
    public void loginCustom(String customData) {
        // customData is ignored; this behaves exactly like login().
        FDSDKDefaultSDK.getInstance().login();
    }

    @Override
    public void switchLogin() {
        // Switching only logs out; no new login is started here.
        FDSDKDefaultSDK.getInstance().logout();
    }

    @Override
    public void logout() {
        FDSDKDefaultSDK.getInstance().logout();
    }

    @Override
    public void exit() {
        FDSDKDefaultSDK.getInstance().exit();
    }

    @Override
    public void showAccountCenter() {
    }

    @Override
    public void postGiftCode(String giftCode) {
    }

    @Override
    public boolean submitExtraData(UserExtraData extraData) {
        return FDSDKDefaultSDK.getInstance().submitExtraData(extraData);
    }
}
