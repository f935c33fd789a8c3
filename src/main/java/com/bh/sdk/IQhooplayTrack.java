/*
 * Tracking component for events, recharge orders and member logins; amounts arrive as strings.
 */
package com.bh.sdk;

/**
 * 统计组件（QHOOPLAYTRACK）
 */
public interface IQhooplayTrack {
	void eventDataReport(String eventid, String info);

	void rechargeOrderStart(String orderId, String currency, String money);

	void rechargeOrder();

	void memberLogin(String uid);
}
