/*
 * Lazily created singleton that forwards tracking calls for event reports, recharge orders and
 * member logins to the component that ComponentFactory returns for QHOOPLAYTRACK. init must run
 * before any call has an effect; until then every call is skipped.
 */
package com.bh.sdk.components;

import com.bh.sdk.ComponentFactory;
import com.bh.sdk.IQhooplayTrack;
import com.bh.sdk.UnionSDKInterface;

public class UnionSDKQhooplayTrackManager {

	private IQhooplayTrack trackComponent;
	private static UnionSDKQhooplayTrackManager instance;

	private UnionSDKQhooplayTrackManager() {

	}

	public static UnionSDKQhooplayTrackManager getInstance() {
		if (instance == null)
			instance = new UnionSDKQhooplayTrackManager();
		return instance;
	}

	/**
	 * 统计事件数据上报
	 */
	public void QhooTrackeventDataReport(String eventid, String info) {
		if (trackComponent != null) {
			trackComponent.eventDataReport(eventid, info);
		}

	}

	public void QhooTrackrechargeOrder() {
		if (trackComponent != null) {
			trackComponent.rechargeOrder();
		}
	}

	/**
	 * Arguments are passed through unchanged; amounts stay strings here, so no parsing or
	 * validation happens here.
	 */
	public void QhooTrackrechargeOrderStart(String orderId, String currency,
			String money) {
		if (trackComponent != null) {
			trackComponent.rechargeOrderStart(orderId, currency, money);
		}

	}

	public void QhooTrackmemberLogin(String uid) {
		if (trackComponent != null) {
			trackComponent.memberLogin(uid);
		}
	}

	public void init() {
		trackComponent = (IQhooplayTrack) ComponentFactory.getInstance().initComponent(
				UnionSDKInterface.QHOOPLAYTRACK);
	}
}
