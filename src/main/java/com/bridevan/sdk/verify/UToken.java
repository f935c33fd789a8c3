package com.bridevan.sdk.verify;

/**
 * The logged-in user handed to the game: the channel's openId.
 */
public class UToken {

    private String openId;

    public UToken(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }
}
