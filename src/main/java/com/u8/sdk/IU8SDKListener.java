/*
 * Callbacks the game implements; U8SDK passes channel results, login results with their token, and
 * logout through them.
 */
package com.u8.sdk;

import com.u8.sdk.verify.UToken;

/**
 * U8框架结果监听器，由接入方实现
 */
public interface IU8SDKListener {
	void onResult(int resultCode, String msg);

	void onInitResult(InitResult result);

	void onLoginResult(String result);

	void onAuthResult(UToken token);

	void onSwitchAccount();

	void onSwitchAccount(String account);

	void onLogout();

	void onPayResult(PayResult result);
}
