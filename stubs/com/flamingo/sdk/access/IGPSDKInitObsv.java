package com.flamingo.sdk.access;

// Stand-in for the GuoPan channel SDK (sign-in and billing): observer of the SDK's init.
public interface IGPSDKInitObsv {
    void onInitFinish(GPSDKInitResult result);
}
