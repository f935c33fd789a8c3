package com.u8.sdk;

/**
 * 支付结果（渠道的支付结果经 onResult 传递）
 */
public class PayResult {
}
