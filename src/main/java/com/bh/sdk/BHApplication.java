package com.bh.sdk;

import android.app.Application;
import android.view.WindowManager;

/**
 * 聚合SDK的Application，游戏的Application需继承此类
 */
public class BHApplication extends Application {
	/** The floating-window parameters the beta account button is shown with. */
	private WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();

	@Override
	public void onCreate() {
		super.onCreate();
		UnionSDKInterface.getInstance().setApplication(this);
		UnionSDKInterface.getInstance().initAllConfigs(this);
	}

	public WindowManager.LayoutParams getMywmParams() {
		return wmParams;
	}
}
