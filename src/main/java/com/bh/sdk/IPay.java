/*
 * Pay component: pay takes the product of one purchase.
 */
package com.bh.sdk;

/**
 * 支付组件（TYPE_PAY）
 */
public interface IPay {
	void pay(LTProduct product);
}
