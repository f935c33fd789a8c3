/*
 * Implements IPay by passing each product, with the activity given at construction, to the shared
 * PlatformSDK.
 */
package com.platform.sdk;

import android.app.Activity;

import com.bh.sdk.IPay;
import com.bh.sdk.LTProduct;

/**
 * 支付实现
 */
public class PlatformPay implements IPay {
	private Activity context;

	public PlatformPay(Activity context) {
		this.context = context;

	}

	@Override
	public void pay(LTProduct product) {
		PlatformSDK.getInstance().pay(context, product);
	}
	

}
