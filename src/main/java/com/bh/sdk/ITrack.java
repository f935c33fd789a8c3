/*
 * Tracking component; setPayment takes no product, and ReyunTool reports the one kept from
 * setPaymentStart.
 */
package com.bh.sdk;

/**
 * 统计组件（TRACK）
 */
public interface ITrack {
	void RegisterWithAccountID(String accountId);

	void exitSdk();

	void setPaymentStart(LTProduct product);

	void setPayment();

	void setEvent(String key);
}
