package com.u8.sdk;

/**
 * 渠道支付插件，由 u8_config.properties 的 U8_Pay 指定
 */
public interface IPay {
	void pay(PayParams data);
}
