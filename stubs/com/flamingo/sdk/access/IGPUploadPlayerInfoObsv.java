package com.flamingo.sdk.access;

// Stand-in for the GuoPan channel SDK (sign-in and billing): observer of a role-data upload.
public interface IGPUploadPlayerInfoObsv {
    void onUploadFinish(GPUploadPlayerInfoResult result);
}
