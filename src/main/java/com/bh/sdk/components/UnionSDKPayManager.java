/*
 * Lazily created singleton that holds the pay component obtained from ComponentFactory with
 * TYPE_PAY and forwards pay requests to it. Requests are skipped until init has stored a
 * component.
 */
package com.bh.sdk.components;

import com.bh.sdk.ComponentFactory;
import com.bh.sdk.IPay;
import com.bh.sdk.LTProduct;
import com.bh.sdk.UnionSDKInterface;

/**
 * 充值调用
 */
public class UnionSDKPayManager {
	private IPay payComponent;
	private static UnionSDKPayManager instance;

	private UnionSDKPayManager() {

	}

	public static UnionSDKPayManager getInstance() {
		if (instance == null)
			instance = new UnionSDKPayManager();
		return instance;
	}

	/**
	 * 充值
	 * 
	 * @param product
	 *            充值信息对象
	 */
	public void UnionSDKPay(LTProduct product) {
		// Before init, or with no component, the product is dropped without any callback.
		if (payComponent != null) {
			payComponent.pay(product);
		}
	}

	public void init() {
		payComponent = (IPay) ComponentFactory.getInstance().initComponent(
				UnionSDKInterface.TYPE_PAY);
	}
}
