package com.flamingo.sdk.access;

import android.content.Context;

// Stand-in for the GuoPan channel SDK (sign-in and billing): gives the one API of this process, at once.
public class GPApiFactory {
    private static final GPApi api = new GPApi();

    public static void getGPApiForMarshmellow(Context context, Callback callback) {
        callback.onCallBack(api);
    }

    public static IGPApi getGPApi() {
        return api;
    }
}
