/*
 * Holds what the login hands back: user id, token, extra login data, and the game and channel ids,
 * all as strings behind plain getters and setters with no checks.
 */
package com.bh.sdk;

/**
 * 登录认证后的用户信息
 */
public class LTEntity {
	private String uid;
	private String token;
	/**
	 * loginext is kept as a single opaque string.
	 */
	private String loginext;
	private String gameid;
	private String channelid;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getLoginext() {
		return loginext;
	}

	public void setLoginext(String loginext) {
		this.loginext = loginext;
	}

	public String getGameid() {
		return gameid;
	}

	public void setGameid(String gameid) {
		this.gameid = gameid;
	}

	public String getChannelid() {
		return channelid;
	}

	public void setChannelid(String channelid) {
		this.channelid = channelid;
	}
}
