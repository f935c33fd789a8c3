/*
 * Each SDK callback is implemented by passing its own method name to the shared FDCheckUtils
 * instance's setApiList; tokens, results, codes and messages are ignored.
 */
package com.bridevan.sdk;

import com.bridevan.sdk.utils.FDCheckUtils;
import com.bridevan.sdk.verify.UToken;

public class FDSDKListener implements IFDSDKListener {

    @Override
    public void onAuthResult(UToken token) {
        FDCheckUtils.getInstance().setApiList("onAuthResult");
    }

    @Override
    public void onExitResult() {
        FDCheckUtils.getInstance().setApiList("onExitResult");
    }

    @Override
    public void onInitResult(InitResult result) {
        FDCheckUtils.getInstance().setApiList("onInitResult");
    }

    @Override
    public void onLogout() {
        FDCheckUtils.getInstance().setApiList("onLogout");
    }

    @Override
    public void onPayResult(PayResult result) {
        FDCheckUtils.getInstance().setApiList("onPayResult");
    }

    @Override
    public void onResult(int code, String msg) {
        FDCheckUtils.getInstance().setApiList("onResult");
    }

}
