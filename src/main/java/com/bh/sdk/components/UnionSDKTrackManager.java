/*
 * Lazily created singleton that forwards purchase-flow and custom events (registration, SDK exit,
 * payment start and success) to the component that ComponentFactory returns for TRACK. init must
 * run first; until then every call is skipped.
 */
package com.bh.sdk.components;

import com.bh.sdk.ComponentFactory;
import com.bh.sdk.ITrack;
import com.bh.sdk.LTProduct;
import com.bh.sdk.UnionSDKInterface;

/**
 * 记录购买流程
 */
public class UnionSDKTrackManager {

	private ITrack trackComponent;
	private static UnionSDKTrackManager instance;

	private UnionSDKTrackManager() {

	}

	public static UnionSDKTrackManager getInstance() {
		if (instance == null)
			instance = new UnionSDKTrackManager();
		return instance;
	}

	/** 记录注册 */
	public void TrackRegisterWithAccountID(String accountId) {
		if (trackComponent != null) {
			trackComponent.RegisterWithAccountID(accountId);
		}

	}

	/** 记录退出SDK */
	public void TrackExitSdk() {
		if (trackComponent != null) {
			trackComponent.exitSdk();
		}
	}

	/** 开始支付 */
	public void TrackSetPaymentStart(LTProduct product) {
		// Paired with TrackSetPayment; the product is passed through as given.
		if (trackComponent != null) {
			trackComponent.setPaymentStart(product);
		}
	}

	/** 支付成功 */
	public void TrackSetPayment() {
		if (trackComponent != null) {
			trackComponent.setPayment();
		}
	}

	/**
	 * 自定义事件设置
	 * 
	 * @param key
	 *            数据key
	 */
	public void TrackSetEvent(String key) {
		if (trackComponent != null) {
			trackComponent.setEvent(key);
		}
	}

	public void init() {
		trackComponent = (ITrack) ComponentFactory.getInstance().initComponent(
				UnionSDKInterface.TRACK);
	}

}
