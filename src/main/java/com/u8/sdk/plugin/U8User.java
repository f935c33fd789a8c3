/*
 * Lazily created singleton holding the user plugin named by the U8_User parameter, filled by init
 * once U8SDK has loaded its parameters. Each call is forwarded only when a plugin was built;
 * otherwise it does nothing.
 */
package com.u8.sdk.plugin;

import com.u8.sdk.IUser;
import com.u8.sdk.U8SDK;
import com.u8.sdk.UserExtraData;

/**
 * 用户插件入口：调用转交给参数中指定的渠道用户插件，没有插件时不做任何事
 */
public class U8User {
	private static U8User instance;
	private IUser userPlugin;

	private U8User() {

	}

	public static U8User getInstance() {
		if (instance == null) {
			instance = new U8User();
		}
		return instance;
	}

	public void init() {
		// The cast requires the named class to implement IUser; a null result from initPlugin
		// simply leaves the plugin unset.
		userPlugin = (IUser) U8SDK.getInstance().initPlugin("U8_User");
	}

	public void login() {
		if (userPlugin != null) {
			userPlugin.login();
		}
	}

	public void logout() {
		if (userPlugin != null) {
			userPlugin.logout();
		}
	}

	public void showAccountCenter() {
		if (userPlugin != null) {
			userPlugin.showAccountCenter();
		}
	}

	public void submitExtraData(UserExtraData extraData) {
		if (userPlugin != null) {
			userPlugin.submitExtraData(extraData);
		}
	}

	public void exit() {
		if (userPlugin != null) {
			userPlugin.exit();
		}
	}

	/**
	 * False whenever no plugin was built, otherwise the plugin's own answer.
	 */
	public boolean isSupport(String method) {
		return userPlugin != null && userPlugin.isSupportMethod(method);
	}
}
