package com.bridevan.sdk;

import com.bridevan.sdk.verify.UToken;

/**
 * The game's listener for the SDK's results.
 */
public interface IFDSDKListener {

    void onResult(int code, String msg);

    void onInitResult(InitResult result);

    void onAuthResult(UToken token);

    void onLogout();

    void onExitResult();

    void onPayResult(PayResult result);
}
