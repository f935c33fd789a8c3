package com.bh.sdk;

/**
 * Receives only authentication results, which UnionSDKInterface.UnionSDKAuthenticationCallBack
 * forwards.
 */
public interface UnionSDKLightEngineListener {
	/**
	 * 认证回调----闪耀专用
	 * 
	 * @param code  该接口的接口编号
	 * @param result 包含结果的描述信息以及些接口对应的返回值；
	 */
	void LTUnionSDKAuthenticationCallBack(int code, String result);
}
