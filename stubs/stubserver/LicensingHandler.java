package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONObject;

import java.io.IOException;

/** Stand-in for the downloader library's licence server: it refuses every package it is asked about. */
final class LicensingHandler implements HttpHandler {
    /** The answer code for "not licensed". */
    private static final int NOT_LICENSED = 1;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String packageName = LocalServer.form(exchange).get("package");
        if (packageName == null || packageName.isEmpty()) {
            LocalServer.reply(exchange, 400, "text/plain", new byte[0]);
            return;
        }
        LocalServer.reply(exchange, "{\"code\":" + NOT_LICENSED + ",\"package\":" + JSONObject.quote(packageName) + "}");
    }
}
