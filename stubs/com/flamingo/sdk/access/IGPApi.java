package com.flamingo.sdk.access;

import android.content.Context;

// Stand-in for the GuoPan channel SDK (sign-in and billing): what the game calls.
public interface IGPApi {
    void initSdk(Context context, String appId, String appKey, IGPSDKInitObsv obsv);

    void setLogOpen(boolean open);

    void onCreate(Context context);

    String getVersion();

    void setSDKInnerEventObserver(IGPSDKInnerEventObserver observer);

    void login(Context context, IGPUserObsv obsv);

    void reLogin(Context context, IGPUserObsv obsv);

    String getAccountName();

    String getLoginUin();

    String getLoginToken();

    void logout();

    void exit(IGPExitObsv obsv);

    void uploadPlayerInfo(GPSDKPlayerInfo info, IGPUploadPlayerInfoObsv obsv);

    void buy(GPSDKGamePayment payment, IGPPayObsv obsv);
}
