/*
 * Implements IUser by sending each call to the shared PlatformSDK with the activity given at
 * construction. Building an instance starts the SDK at once with parameters from
 * UnionSDKInterface, so it is ready before login. More games is off, the extension is empty and
 * IsMusic always returns 2.
 */
package com.platform.sdk;

import android.app.Activity;

import com.bh.sdk.IUser;
import com.bh.sdk.LTEntity;
import com.bh.sdk.RoleInfo;
import com.bh.sdk.UnionSDKInterface;

/**
 * 第三方SDK接入，IUser接口具体实现类
 */
public class PlatformUser implements IUser{
	private Activity context;
	
	public PlatformUser(Activity context){
		this.context = context;
		initSDK();
	}

	public  void initSDK(){
		PlatformSDK.getInstance().initSDK(context,UnionSDKInterface.getInstance().getSDKParams());
	}
	
	@Override
	public void showwindowmanager(boolean isShowPersonCenter) {
		PlatformSDK.getInstance().showwindowmanager(context,isShowPersonCenter);
	}
	
	
	/**
	 * 用户中心
	 */
	@Override
	public void accountcenter() {
		PlatformSDK.getInstance().accountcenter(context);
	}



	/**
	 * 是否支持游戏退出
	 */
	@Override
	public boolean isltexitgame() {
		return PlatformSDK.getInstance().isltexitgame();
	}
	





	@Override
	public void login() {
		PlatformSDK.getInstance().login(context);
	}


	@Override
	public void logout() {
		PlatformSDK.getInstance().logout(context);
	}


	@Override
	public void exitgame() {
		PlatformSDK.getInstance().exitgame(context);
	}



	@Override
	public void MoreGames() {
	}



	@Override
	public boolean IsShowMoreGames() {
		return false;
	}



	@Override
	public String Extension() {
		return "";
	}



	/**
	 * Must run before any payment, since PlatformSDK.pay reads the role info cached here.
	 */
	@Override
	public void sendRoleInfo(RoleInfo roleinfo, LTEntity entity) {
		PlatformSDK.getInstance().sendRoleInfo(roleinfo, entity);
	}



	@Override
	public int IsMusic() {
		return 2;
	}

}
