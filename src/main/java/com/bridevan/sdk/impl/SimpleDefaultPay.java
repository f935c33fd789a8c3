/*
 * Implements IPay by accepting any method name, returning no order extension and passing payment
 * straight to FDSDKDefaultSDK.pay.
 */
package com.bridevan.sdk.impl;

import com.bridevan.sdk.IPay;
import com.bridevan.sdk.PayParams;

/**
 * 默认使用的支付接口
 */

public class SimpleDefaultPay implements IPay {

    @Override
    public boolean isSupportMethod(String method) {
        return true;
    }

    @Override
    public String getOrderExtension() {
        return null;
    }

    @Override
    public void pay(PayParams payParams) {
        FDSDKDefaultSDK.getInstance().pay(payParams);
    }

}
