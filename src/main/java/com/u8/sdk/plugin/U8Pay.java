/*
 * Lazily created singleton holding the payment plugin named by the U8_Pay parameter; init needs
 * U8SDK's parameters loaded first, and pay does nothing while no plugin exists.
 */
package com.u8.sdk.plugin;

import com.u8.sdk.IPay;
import com.u8.sdk.PayParams;
import com.u8.sdk.U8SDK;

/**
 * 支付插件入口：调用转交给参数中指定的渠道支付插件，没有插件时不做任何事
 */
public class U8Pay {
	private static U8Pay instance;
	private IPay payPlugin;

	private U8Pay() {

	}

	public static U8Pay getInstance() {
		if (instance == null) {
			instance = new U8Pay();
		}
		return instance;
	}

	public void init() {
		payPlugin = (IPay) U8SDK.getInstance().initPlugin("U8_Pay");
	}

	public void pay(PayParams data) {
		if (payPlugin != null) {
			payPlugin.pay(data);
		}
	}
}
