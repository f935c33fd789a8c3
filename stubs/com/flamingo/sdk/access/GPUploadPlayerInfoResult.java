package com.flamingo.sdk.access;

// Stand-in for the GuoPan channel SDK (sign-in and billing): result of a role-data upload (0 success).
public class GPUploadPlayerInfoResult {
    public int mResultCode;

    GPUploadPlayerInfoResult(int mResultCode) {
        this.mResultCode = mResultCode;
    }
}
