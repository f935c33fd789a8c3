package com.flamingo.sdk.access;

// Stand-in for the GuoPan channel SDK (sign-in and billing): observer of a purchase.
public interface IGPPayObsv {
    void onPayFinish(GPPayResult result);
}
