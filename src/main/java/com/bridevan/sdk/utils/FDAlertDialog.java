/*
 * Shows a one-button error dialog on FDSDK's stored activity, posting to the main thread when
 * called from another thread.
 */
package com.bridevan.sdk.utils;

import android.app.AlertDialog;

import com.bridevan.sdk.FDSDK;

/**
 * The SDK's error dialog over the game's activity.
 */
public class FDAlertDialog {

    public static void apiError(final String title, final String msg) {
        FDSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Needs init to have stored the activity; the button has no listener, so pressing
                // it just closes the dialog.
                new AlertDialog.Builder(FDSDK.getInstance().getContext())
                        .setTitle(title)
                        .setMessage(msg)
                        .setPositiveButton("确定", null)
                        .show();
            }
        });
    }
}
