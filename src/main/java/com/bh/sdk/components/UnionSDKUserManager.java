/*
 * Lazily created singleton that forwards account actions (login view, floating window, exit, role
 * info, user center, logout, more games) to the user component that ComponentFactory returns for
 * TYPE_LOGIN. init must run first; void calls are skipped without it.
 */
package com.bh.sdk.components;

import com.bh.sdk.ComponentFactory;
import com.bh.sdk.IUser;
import com.bh.sdk.LTEntity;
import com.bh.sdk.RoleInfo;
import com.bh.sdk.UnionSDKInterface;

/**
 * 用户操作
 */
public class UnionSDKUserManager {
	private IUser userComponent;
	private static UnionSDKUserManager instance;

	private UnionSDKUserManager() {

	}

	public static UnionSDKUserManager getInstance() {
		if (instance == null)
			instance = new UnionSDKUserManager();
		return instance;
	}

	/**
	 * sdk登录界面
	 */
	public void UnionSDKShowLoginView() {
		if (userComponent != null) {
			userComponent.login();
		}
	}

	/**
	 * 显示浮标
	 * 
	 * @param bSwitch
	 *            浮标是否可见
	 */
	public void UnionSDKShowWindowManager(boolean bSwitch) {
		if (userComponent != null) {
			userComponent.showwindowmanager(bSwitch);
		}
	}

	/**
	 * 游戏退出
	 */
	public void UnionSDKShowExitgame() {
		if (userComponent != null) {
			userComponent.exitgame();
		}
	}

	/**
	 * 发送角色信息
	 * 
	 * @param roleInfo
	 *            角色信息对象
	 * @param ltentity 
	 * 			  闪耀用户数据
	 */
	public void UnionSDKRoleInfo(RoleInfo roleInfo,LTEntity ltentity) {
		if (userComponent != null) {
			userComponent.sendRoleInfo(roleInfo,ltentity);
		}
	}

	/**
	 * sdk账号中心
	 */
	public void UnionSDKShowUserCenter() {
		if (userComponent != null) {
			userComponent.accountcenter();
		}
	}
	/**
	 * SDK账号注销
	 */
	public void UnionSDKLogout() {
		if (userComponent != null) {
			userComponent.logout();
		}
	}
	/**
	 * 是否使用SDK的退出游戏界面
	 * 
	 * @return 组件未初始化时返回true
	 */
	public boolean UnionSDKIsLTExitGame() {
		// Without a component the answer is true.
		return userComponent == null ? true : userComponent.isltexitgame();
	}

	/**
	 * 是否显示更多游戏入口
	 */
	public boolean UnionSDKIsShowMoreGames() {
		// Without a component this also defaults to true.
		return userComponent == null ? true : userComponent.IsShowMoreGames();
	}

	/**
	 * 显示更多游戏入口
	 */
	public void UnionSDKMoreGames() {
		if (userComponent != null) {
			userComponent.MoreGames();
		}
	}

	public String UnionSDKExtension() {
		// Without a component, callers get "".
		return userComponent == null ? "" : userComponent.Extension();
	}

	public int UnionSDKIsMusic() {
		// Without a component the value 2 is returned.
		return userComponent == null ? 2 : userComponent.IsMusic();
	}

	public void init() {
		// Replaces any earlier component, so repeated init calls fetch a new one from the factory.
		userComponent = (IUser) ComponentFactory.getInstance().initComponent(
				UnionSDKInterface.TYPE_LOGIN);
	}
}
