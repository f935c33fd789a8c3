package com.flamingo.sdk.access;

// Stand-in for the GuoPan channel SDK (sign-in and billing): observer of a login or re-login.
public interface IGPUserObsv {
    void onFinish(GPUserResult result);
}
