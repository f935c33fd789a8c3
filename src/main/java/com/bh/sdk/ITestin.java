package com.bh.sdk;

/**
 * 测试组件（TESTIN）
 */
public interface ITestin {
}
