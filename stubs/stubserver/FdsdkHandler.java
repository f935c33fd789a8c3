package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the FDSDK server (under /fdsdk/): the default channel's login, pay and
 * pay-finished pages (their script calls the app's H5API), the signed API (api: login, pay,
 * submit, logout, exit, checkInterface), and the role-data (submit) and ad-event (ad) endpoints.
 * Every answer is computed from the request; orders answer unpaid.
 */
public class FdsdkHandler implements HttpHandler {

    /** Each request this server answered: "path {fields} -> answer". */
    public static final List<String> log = new CopyOnWriteArrayList<String>();

    private static final Map<String, String> PAGES = new HashMap<String, String>();
    /** appId → the API statuses of its last checkInterface report. */
    private static final Map<String, JSONObject> interfaceStatus = new ConcurrentHashMap<String, JSONObject>();

    static {
        String close = "<button onclick=\"H5API.close()\">关闭</button>";
        PAGES.put("login.html", "<input id=a placeholder=账号><input id=p type=password placeholder=密码>"
                + "<button onclick=\"H5API.invoke(JSON.stringify({method:'login',account:a.value,password:p.value}))\">登录</button>" + close);
        PAGES.put("pay.html", "<p id=o></p><script>var order={};function payWay(s){order=JSON.parse(s);"
                + "o.innerText=order.subject+' '+order.price}</script>"
                + "<button onclick=\"H5API.invoke(JSON.stringify({method:'pay',account:order.account}))\">支付</button>" + close);
        PAGES.put("payFinish.html", "<p>支付完成</p>" + close);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/fdsdk/".length());
        if (PAGES.containsKey(path)) {
            byte[] page = ("<html><head><meta charset=utf-8></head><body>" + PAGES.get(path) + "</body></html>").getBytes(StandardCharsets.UTF_8);
            LocalServer.reply(exchange, 200, "text/html; charset=utf-8", page);
            return;
        }
        Map<String, String> form = LocalServer.form(exchange);
        String answer;
        try {
            if (path.equals("ad")) {
                answer = ok(new JSONObject().put("adType", form.get("adType")));
            } else if (!path.equals("api") && !path.equals("submit")) {
                LocalServer.reply(exchange, 404, "text/plain", new byte[0]);
                return;
            } else if (!sign(form).equals(form.get("sign"))) {
                answer = error(2, "sign error");
            } else if (path.equals("submit")) {
                answer = empty(form.get("roleId")) ? error(1, "roleId is empty")
                        : ok(new JSONObject().put("roleId", form.get("roleId")).put("serverId", form.get("serverId")));
            } else {
                answer = api(form);
            }
        } catch (JSONException e) {
            answer = "{\"errorCode\":9,\"msg\":\"server error\"}";
        }
        log.add(path + " " + new TreeMap<String, String>(form) + " -> " + answer);
        LocalServer.reply(exchange, answer);
    }

    private static String api(Map<String, String> form) throws JSONException {
        String method = String.valueOf(form.get("method"));
        String appId = form.get("appId");
        // Login checks only that account and password are non-empty, then derives the open id from
        // the app id and account, taking the first 16 hex digits of their md5; no password is
        // checked, unlike a real account server.
        if (method.equals("login")) {
            if (empty(form.get("account")) || empty(form.get("password"))) {
                return error(1, "account or password is empty");
            }
            JSONObject status = interfaceStatus.get(appId);
            return ok(new JSONObject().put("openId", md5(appId + "/" + form.get("account")).substring(0, 16))
                    .put("InterfaceStatus", status == null ? "{}" : status.toString()));
        } else if (method.equals("pay")) {
            return error(3, "order " + form.get("bridevanOrderId") + " (" + form.get("amount") + ") is not paid");
        } else if (method.equals("submit") || method.equals("logout") || method.equals("exit")) {
            return ok(new JSONObject().put("method", method).put("openId", form.get("openId")));
        } else if (method.equals("checkInterface")) {
            JSONObject status = new JSONObject();
            int missing = 0;
            for (Map.Entry<String, String> field : form.entrySet()) {
                if (!field.getKey().equals("method") && !field.getKey().equals("appId") && !field.getKey().equals("sign")) {
                    status.put(field.getKey(), field.getValue());
                    missing += "0".equals(field.getValue()) ? 1 : 0;
                }
            }
            interfaceStatus.put(appId, status);
            return ok(new JSONObject().put("missing", missing));
        }
        return error(4, "unknown method " + method);
    }

    /** md5 of the fields but sign, as "key=value" joined by "&" in key order. */
    private static String sign(Map<String, String> form) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> field : new TreeMap<String, String>(form).entrySet()) {
            if (!field.getKey().equals("sign")) {
                text.append(text.length() > 0 ? "&" : "").append(field.getKey()).append('=').append(field.getValue());
            }
        }
        return md5(text.toString());
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    private static String ok(JSONObject data) throws JSONException {
        return new JSONObject().put("errorCode", 0).put("data", data).toString();
    }

    private static String error(int code, String msg) throws JSONException {
        return new JSONObject().put("errorCode", code).put("msg", msg).toString();
    }
}
