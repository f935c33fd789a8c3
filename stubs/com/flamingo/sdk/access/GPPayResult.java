package com.flamingo.sdk.access;

// Stand-in for the GuoPan channel SDK (sign-in and billing): result of a purchase (0 paid, 4 cancelled, -1 not logged in).
public class GPPayResult {
    public int mErrCode;

    GPPayResult(int mErrCode) {
        this.mErrCode = mErrCode;
    }
}
