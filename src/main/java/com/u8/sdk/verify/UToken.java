/*
 * Parses the channel's JSON login result into a user ID and token, both defaulting to empty text.
 */
package com.u8.sdk.verify;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录凭证，由渠道登录结果 {"game_uin","token","accountName"} 生成；没有用户ID时为失败
 */
public class UToken {
	private boolean suc;
	private String userID = "";
	private String token = "";

	public UToken(String loginResult) {
		try {
			JSONObject json = new JSONObject(loginResult);
			userID = json.optString("game_uin");
			token = json.optString("token");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Success means a non-empty game_uin: optString gives "" for a missing key, and invalid
		// JSON leaves both fields at their "" defaults, so {"token":"t"} yields suc false.
		suc = !userID.isEmpty();
	}

	public boolean isSuc() {
		return suc;
	}

	public String getUserID() {
		return userID;
	}

	public String getToken() {
		return token;
	}
}
