package com.u8.sdk;

/**
 * 初始化结果（渠道的初始化结果经 onResult 传递）
 */
public class InitResult {
}
