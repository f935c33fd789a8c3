/*
 * Answers by the service form field, using static maps that all requests share. The publish method
 * fills releases, which Game.update reads by gameid. Login.memberLogin stores a fresh token under
 * channelid_uid, and Pay.buyOrder opens an order only when uid and user_token match that session,
 * so a login must come first. A later login replaces the token for that uid. Unknown services and
 * failed checks still return ret 200, with code 0 or 2.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the union API server, chosen by the "service" field: Game.update (the latest client
 * version published for a game), Login.memberLogin (checks the channel's login_data and opens a
 * session) and Pay.buyOrder (checks the session and opens an order with a bill number). Each
 * answer is {"ret":200,"data":{...}} with "code" 100 for success.
 */
public class UnionServer implements HttpHandler {
    private static final Map<String, String> releases = new ConcurrentHashMap<String, String>();
    private static final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
    private static final AtomicInteger orders = new AtomicInteger();

    /** Publishes version as the latest client of the game, as the union's operators do. */
    public static void publish(String gameid, String version) {
        releases.put(gameid, version);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = LocalServer.form(exchange);
        JSONObject data = new JSONObject();
        try {
            String service = String.valueOf(form.get("service"));
            if (service.equals("Game.update")) {
                update(form, data);
            } else if (service.equals("Login.memberLogin")) {
                login(form, data);
            } else if (service.equals("Pay.buyOrder")) {
                order(form, data);
            } else {
                data.put("code", 0).put("msg", "unknown service " + service);
            }
            LocalServer.reply(exchange, new JSONObject().put("ret", 200).put("data", data).toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private void update(Map<String, String> form, JSONObject data) throws JSONException {
        String version = releases.get(String.valueOf(form.get("gameid")));
        if (version == null) {
            data.put("code", 0).put("msg", "unknown game " + form.get("gameid"));
            return;
        }
        data.put("code", 100).put("version", version)
                .put("url", "http://127.0.0.1:" + LocalServer.PORT + "/union/client/" + form.get("gameid") + "_" + version + ".apk");
    }

    private void login(Map<String, String> form, JSONObject data) throws JSONException {
        String channelUid = "";
        try {
            channelUid = new JSONObject(String.valueOf(form.get("login_data"))).optString("uid");
        } catch (JSONException e) {
            // not a channel login: refused below
        }
        String channelid = form.get("channelid");
        if (channelUid.isEmpty() || channelid == null || channelid.isEmpty() || isEmpty(form.get("gameid"))) {
            data.put("code", 0).put("msg", "login_data, gameid and channelid are required");
            return;
        }
        String uid = channelid + "_" + channelUid;
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(uid, token);
        data.put("code", 100).put("msg", "success").put("uid", uid).put("user_token", token).put("loginext", channelid);
    }

    private void order(Map<String, String> form, JSONObject data) throws JSONException {
        String uid = String.valueOf(form.get("uid"));
        if (!String.valueOf(form.get("user_token")).equals(sessions.get(uid))) {
            data.put("code", 0).put("msg", "user_token invalid, login again");
            return;
        }
        int money;
        try {
            money = Integer.parseInt(String.valueOf(form.get("money")));
        } catch (NumberFormatException e) {
            money = 0;
        }
        if (money <= 0 || isEmpty(form.get("productid"))) {
            data.put("code", 2).put("msg", "productid and a positive money are required");
            return;
        }
        String billno = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + form.get("gameid") + orders.incrementAndGet();
        data.put("code", 100).put("msg", "success").put("billno", billno).put("webextension", String.valueOf(form.get("payext")));
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
