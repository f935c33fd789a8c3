package cn.pridalor.tool.Msg;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Named messages between parts of the app: one handler per name, called on the sender's thread. */
public class MsgTool {
    private static final Map<String, IMsgCallback> handlers = new ConcurrentHashMap<String, IMsgCallback>();

    /** Makes callback the handler of name, in place of any earlier one. */
    public static void RegHandler(String name, IMsgCallback callback) {
        handlers.put(name, callback);
    }

    public static void SendMsg(String name) {
        SendMsg(name, null);
    }

    public static void SendMsg(String name, Object value) {
        IMsgCallback callback = handlers.get(name);
        if (callback == null) {
            Log.d("MsgTool", "no handler for " + name);
            return;
        }
        callback.callback(value);
    }
}
