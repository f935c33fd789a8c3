package com.bh.sdk;

/**
 * The game's listener for the union SDK's results.
 */
public interface UnionSDKListener {
	void LTUnionSDKInitCallBack(int code, String result);

	void LTUnionSDKLoginCallBack(int code, String result, LTEntity entity);

	void LTUnionSDKLogoutCallBack(int code, String result);

	void LTUnionSDKPayCallBack(int code, String result);

	void LTUnionSDKExitgameCallBack(int code, String result);
}
