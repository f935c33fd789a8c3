package com.bh.sdk;

import android.app.Activity;
import android.content.Context;

import com.bh.sdk.utils.LogU;

import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Reads the union config from assets and creates the component that it names for each type
 * (key "component_" + type, e.g. component_1 for TYPE_LOGIN).
 */
public class ComponentFactory {
	private static final String CONFIG_FILE = "union_config.properties";
	private static ComponentFactory instance;
	private SDKConfigData configData;

	private ComponentFactory() {

	}

	public static ComponentFactory getInstance() {
		if (instance == null)
			instance = new ComponentFactory();
		return instance;
	}

	public void initAll(Context context) {
		Map<String, String> configs = new HashMap<String, String>();
		try {
			InputStreamReader reader = new InputStreamReader(context.getAssets().open(CONFIG_FILE), "UTF-8");
			Properties properties = new Properties();
			properties.load(reader);
			reader.close();
			for (String key : properties.stringPropertyNames()) {
				configs.put(key, properties.getProperty(key).trim());
			}
		} catch (Exception e) {
			LogU.e("read " + CONFIG_FILE + " failed: " + e);
		}
		configData = new SDKConfigData(configs);
	}

	public SDKConfigData getSDKConfigData(Context context) {
		if (configData == null)
			initAll(context);
		return configData;
	}

	/**
	 * Builds the configured class for type with the activity from UnionSDKInterface, or gives
	 * null when none is named or it cannot be built.
	 */
	public Object initComponent(int type) {
		String className = configData == null ? null : configData.getString("component_" + type);
		if (className == null || className.isEmpty())
			return null;
		try {
			return Class.forName(className).getConstructor(Activity.class)
					.newInstance(UnionSDKInterface.getInstance().getContext());
		} catch (Exception e) {
			LogU.e("initComponent " + className + " failed: " + e);
			return null;
		}
	}
}
