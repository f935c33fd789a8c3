/*
 * JSON and signing helpers for FD server traffic: copy a JSON object into a string map, build an
 * MD5 request sign over sorted parameters, and unwrap the data of a server answer.
 */
package com.bridevan.sdk.utils;

import com.bridevan.sdk.FDSDK;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class FDJsonUtils {

    /** Puts each field of json into map, as text. */
    public static void jsonObjectInsertToMap(Map<String, String> map, JSONObject json) throws JSONException {
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // getString turns numbers and booleans into their text, and an existing map entry with
            // the same key is overwritten.
            map.put(key, json.getString(key));
        }
    }

    public static boolean isJson(String text) {
        try {
            new JSONObject(text);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    public static Map<String, String> sortMapByKey(Map<String, String> map) {
        // A TreeMap orders keys by String.compareTo, so uppercase letters sort before lowercase.
        return new TreeMap<String, String>(map);
    }

    /**
     * The request's sign: md5 (lower-case hex) of "key=value" joined by "&amp;", in key order.
     */
    public static String reqDataMD5(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        // Values are not URL-encoded and a null value is appended as "null"; {b=2, a=1} becomes
        // "a=1&b=2" before hashing.
        for (Map.Entry<String, String> entry : sortMapByKey(params).entrySet()) {
            if (text.length() > 0) text.append('&');
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"))) {
                // Masking with 0xff keeps negative bytes from sign-extending, so each byte becomes
                // exactly two hex digits.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // Reachable only if MD5 or UTF-8 were unavailable, and every Java platform must
            // provide both.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The data of a server answer {"errorCode":0,"data":{...}}; null for an error answer or
     * one that can't be read.
     */
    public static JSONObject resultMessage(String result) {
        try {
            JSONObject json = new JSONObject(result);
            // A missing or non-numeric errorCode, or a missing data object, lands in the catch
            // below and also gives null.
            int code = json.getInt("errorCode");
            if (code != 0) {
                FDSDK.eLog("FDJsonUtils", "server error " + code + ": " + json.optString("msg"));
                return null;
            }
            return json.getJSONObject("data");
        } catch (JSONException e) {
            FDSDK.eLog("FDJsonUtils", "bad answer: " + result);
            return null;
        }
    }
}
