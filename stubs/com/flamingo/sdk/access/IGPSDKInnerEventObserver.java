package com.flamingo.sdk.access;

// Stand-in for the GuoPan channel SDK (sign-in and billing): events the SDK's own pages raise (logout, switch account).
public interface IGPSDKInnerEventObserver {
    void onSdkSwitchAccount();

    void onSdkLogout();
}
