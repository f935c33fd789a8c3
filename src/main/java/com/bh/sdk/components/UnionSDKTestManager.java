/*
 * Lazily created singleton whose init stores the component that ComponentFactory returns for the
 * TESTIN type.
 */
package com.bh.sdk.components;

import com.bh.sdk.ComponentFactory;
import com.bh.sdk.ITestin;
import com.bh.sdk.UnionSDKInterface;

public class UnionSDKTestManager {
	private static UnionSDKTestManager instance;
	private ITestin testinComponent;

	private UnionSDKTestManager() {

	}

	public static UnionSDKTestManager getInstance() {
		if (instance == null)
			instance = new UnionSDKTestManager();
		return instance;
	}

	public void init() {
		testinComponent = (ITestin) ComponentFactory.getInstance()
				.initComponent(UnionSDKInterface.TESTIN);
	}

}
