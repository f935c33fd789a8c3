package com.flamingo.sdk.access;

// Stand-in for the GuoPan channel SDK (sign-in and billing): observer of the exit page.
public interface IGPExitObsv {
    void onExitFinish(GPExitResult result);
}
