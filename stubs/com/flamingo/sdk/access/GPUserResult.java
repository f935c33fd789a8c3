package com.flamingo.sdk.access;

// Stand-in for the GuoPan channel SDK (sign-in and billing): result of a login (0 success, 1 failure).
public class GPUserResult {
    public int mErrCode;

    GPUserResult(int mErrCode) {
        this.mErrCode = mErrCode;
    }
}
