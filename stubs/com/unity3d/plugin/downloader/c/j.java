package com.unity3d.plugin.downloader.c;

import android.content.Context;
import android.util.Log;

import com.unity3d.plugin.downloader.b.t;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * Stand-in for the downloader library's licence checker: it asks the licence server (the local
 * stand-in) about the client's package and device, keeps the answer on the client and tells the
 * callback.
 */
public class j {
    public static final int LICENSED = 0;
    static final String SERVER = "http://127.0.0.1:18480/licensing/";
    private final b client;

    public j(Context context, b client, String key) {
        this.client = client;
    }

    /** Sends the request on its own thread; the callback hears the answer. */
    public void a(final t callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(SERVER).openConnection();
                    connection.setDoOutput(true);
                    OutputStream out = connection.getOutputStream();
                    out.write(("package=" + URLEncoder.encode(client.info.packageName, "UTF-8")
                            + "&device=" + URLEncoder.encode(String.valueOf(client.info.deviceId), "UTF-8")).getBytes("UTF-8"));
                    out.close();
                    Scanner in = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
                    client.answer = new JSONObject(in.next()).getInt("code");
                    callback.a();
                } catch (IOException | JSONException e) {
                    Log.w("LicenseChecker", "no answer from the licence server", e);
                }
            }
        }).start();
    }
}
