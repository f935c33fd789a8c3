package com.flamingo.sdk.access;

// Stand-in for the GuoPan channel SDK (sign-in and billing): result of a exit page (1 exit, 6 stay in the game, 7 error).
public class GPExitResult {
    public int mResultCode;

    GPExitResult(int mResultCode) {
        this.mResultCode = mResultCode;
    }
}
