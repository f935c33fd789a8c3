package com.flamingo.sdk.access;

// Stand-in for the GuoPan channel SDK (sign-in and billing): result of a init (0 success).
public class GPSDKInitResult {
    public int mInitErrCode;

    GPSDKInitResult(int mInitErrCode) {
        this.mInitErrCode = mInitErrCode;
    }
}
