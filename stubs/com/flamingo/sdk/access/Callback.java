package com.flamingo.sdk.access;

// Stand-in for the GuoPan channel SDK (sign-in and billing): hands the SDK's API to the game.
public interface Callback {
    void onCallBack(IGPApi result);
}
