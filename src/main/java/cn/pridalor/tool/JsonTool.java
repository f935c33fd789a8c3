package cn.pridalor.tool;

import android.util.Log;

import com.google.gson.Gson;

public class JsonTool {
    private static final Gson gson = new Gson();

    /** The object json describes, or null when it is no json of that type. */
    public static Object toObj(String json, Class<?> type) {
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            Log.e("JsonTool", "toObj " + e);
            return null;
        }
    }

    public static String toStr(Object obj) {
        return gson.toJson(obj);
    }
}
