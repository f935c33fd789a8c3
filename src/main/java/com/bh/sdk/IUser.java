/*
 * User component for login, logout, the account window and exit; sendRoleInfo pairs the role with
 * the login result.
 */
package com.bh.sdk;

/**
 * 用户组件（TYPE_LOGIN）
 */
public interface IUser {
	void login();

	void logout();

	void showwindowmanager(boolean isShowPersonCenter);

	void accountcenter();

	void exitgame();

	boolean isltexitgame();

	void sendRoleInfo(RoleInfo roleinfo, LTEntity entity);

	void MoreGames();

	boolean IsShowMoreGames();

	String Extension();

	int IsMusic();
}
