package cn.pridalor.sdk.qian_huan;

import android.app.Activity;

import com.bh.sdk.Interface.LTUnionSDK;

public class PellaNex {
    /** Starts the union SDK for the game's activity. */
    public static void PlatformInit(Activity activity, String param) {
        LTUnionSDK.getInstance().LTUnionSDKInit(activity);
    }
}
