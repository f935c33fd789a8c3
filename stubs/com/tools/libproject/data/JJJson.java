package com.tools.libproject.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the libproject JSON reader, over org.json: text that is not a JSON object reads
 * as an empty one.
 */
public class JJJson {
	private JSONObject json;

	public JJJson(String text) {
		try {
			json = new JSONObject(text);
		} catch (JSONException | NullPointerException e) {
			json = new JSONObject();
		}
	}

	/** The value as text ("" when absent); a nested object gives its JSON text. */
	public String JsonString(String key) {
		return json.optString(key, "");
	}

	/** The value as a number (0 when absent or not a number). */
	public int JsonInt(String key) {
		return json.optInt(key);
	}
}
