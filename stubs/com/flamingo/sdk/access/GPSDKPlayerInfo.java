package com.flamingo.sdk.access;

// Stand-in for the GuoPan channel SDK (sign-in and billing): the role data a game uploads.
public class GPSDKPlayerInfo {
    public String mGameLevel;
    public String mPlayerId;
    public String mPlayerNickName;
    public String mServerId;
    public String mServerName;
    public int mBalance;
    public String mGameVipLevel;
    public String mPartyName;
}
