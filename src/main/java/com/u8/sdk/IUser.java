package com.u8.sdk;

/**
 * 渠道用户插件，由 u8_config.properties 的 U8_User 指定
 */
public interface IUser {
	void login();

	void logout();

	void showAccountCenter();

	void submitExtraData(UserExtraData extraData);

	void exit();

	/** Whether the channel handles the named method itself, e.g. "exit". */
	boolean isSupportMethod(String methodName);
}
