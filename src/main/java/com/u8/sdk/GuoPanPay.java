/*
 * Payment plugin that U8SDK builds through this Activity constructor, which starts the channel SDK
 * with the loaded parameters; pay hands each order to it unchanged.
 */
package com.u8.sdk;

import android.app.Activity;

/**
 * 果盘渠道支付插件
 */
public class GuoPanPay implements IPay {
	private Activity context;

	public GuoPanPay(Activity context) {
		this.context = context;
		GuoPanSDK.getInstance().initSDK(U8SDK.getInstance().getSDKParams());
	}

	@Override
	public void pay(PayParams data) {
		GuoPanSDK.getInstance().pay(context, data);
	}
}
