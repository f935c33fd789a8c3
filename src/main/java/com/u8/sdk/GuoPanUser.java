/*
 * User plugin built by U8SDK through this Activity constructor, which also starts the channel SDK
 * with the loaded parameters; every other call goes straight to that SDK's singleton, and
 * showAccountCenter does nothing.
 */
package com.u8.sdk;

import android.app.Activity;

/**
 * 果盘渠道用户插件
 */
public class GuoPanUser implements IUser {
	private Activity context;

	public GuoPanUser(Activity context) {
		this.context = context;
		GuoPanSDK.getInstance().initSDK(U8SDK.getInstance().getSDKParams());
	}

	@Override
	public void login() {
		GuoPanSDK.getInstance().login(context);
	}

	@Override
	public void logout() {
		GuoPanSDK.getInstance().logout();
	}

	/**
	 * 果盘SDK自带悬浮窗，没有单独的用户中心接口
	 */
	@Override
	public void showAccountCenter() {
	}

	@Override
	public void submitExtraData(UserExtraData extraData) {
		GuoPanSDK.getInstance().submitExtendData(context, extraData);
	}

	@Override
	public void exit() {
		GuoPanSDK.getInstance().exitSDK();
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		// Only the exact string "exit" answers true, so U8User.isSupport is true for that method
		// alone.
		return "exit".equals(methodName);
	}
}
