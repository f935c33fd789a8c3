package com.bridevan.sdk.impl;

import org.json.JSONObject;

/**
 * The answer of a request to the FDSDK server: code 0 with the answer's data, else an error,
 * which this base shows to the user.
 */
public class RequestCallBack {

    public void onResult(int code, JSONObject msg) {
        if (code != 0) {
            FDSDKDefaultSDK.getInstance().showErrorMsg(code, msg);
        }
    }
}
