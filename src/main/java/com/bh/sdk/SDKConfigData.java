package com.bh.sdk;

import java.util.Map;

/**
 * 聚合SDK配置（assets/union_config.properties）
 */
public class SDKConfigData {
	private Map<String, String> configs;

	public SDKConfigData(Map<String, String> configs) {
		this.configs = configs;
	}

	public boolean contains(String key) {
		return configs.containsKey(key);
	}

	/** Gives null for an absent key. */
	public String getString(String key) {
		return configs.get(key);
	}

	/** Gives 0 for an absent or non-numeric value. */
	public int getInt(String key) {
		try {
			return Integer.parseInt(configs.get(key).trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
