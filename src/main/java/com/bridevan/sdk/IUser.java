/*
 * Declares the account operations a channel plugin must provide, from login and logout to exit and
 * role-data reporting.
 */
package com.bridevan.sdk;

/**
 * A channel's user plugin, driven by FDUser.
 */
public interface IUser {

    boolean isSupportMethod(String method);

    void login();

    void loginCustom(String customData);

    void switchLogin();

    void logout();

    void exit();

    void showAccountCenter();

    void postGiftCode(String giftCode);

    boolean submitExtraData(UserExtraData extraData);
}
