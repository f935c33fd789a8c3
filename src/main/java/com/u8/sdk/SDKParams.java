package com.u8.sdk;

import java.util.Properties;

/**
 * 渠道参数（assets/u8_config.properties）
 */
public class SDKParams {
	private Properties configs;

	public SDKParams(Properties configs) {
		this.configs = configs;
	}

	/** Gives null for an absent key. */
	public String getString(String key) {
		return configs.getProperty(key);
	}
}
