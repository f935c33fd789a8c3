package com.flamingo.sdk.access;

import android.app.Activity;

// Stand-in for the GuoPan channel SDK (sign-in and billing): a purchase the game asks for; mSerialNumber is the game's own order number.
public class GPSDKGamePayment {
    public String mItemName;
    public String mPaymentDes;
    public float mItemPrice;
    public float mItemOrigPrice;
    public String mItemId;
    public String mSerialNumber;
    public Activity mCurrentActivity;
    public String mPlayerId;
    public String mPlayerNickName;
    public String mServerId;
    public String mServerName;
    public int mRate;
}
