/*
 * Sends one form-encoded POST per execute call on a new thread and reports the answer through
 * whichever callback the constructor set. A ReqResult gets the raw body, or null on failure, on
 * the worker thread; a ResultHandler gets onSuccess or onError on the main looper. A task can be
 * executed again, each call starting its own thread.
 */
package com.bridevan.sdk.utils;

import android.content.Context;
import android.os.Handler;

import com.bridevan.sdk.FDSDK;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts a form on its own thread and hands the answer to a ReqResult (on that thread) or a
 * ResultHandler (on the context's main thread).
 */
public class RequestTask {

    private ReqResult reqResult;
    private ResultHandler resultHandler;
    /**
     * Set only by the ResultHandler constructor, so it is non-null exactly when resultHandler is.
     */
    private Handler handler;

    public RequestTask(ReqResult reqResult) {
        this.reqResult = reqResult;
    }

    public RequestTask(Context context, ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
        // Bound to the context's main looper, so this constructor can be called from any thread.
        this.handler = new Handler(context.getMainLooper());
    }

    public void execute(final RequestParams params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = null;
                String error = null;
                try {
                    result = post(params);
                } catch (Exception e) {
                    error = e.toString();
                    FDSDK.eLog("RequestTask", params.getUrl() + " failed: " + error);
                }
                deliver(result, error);
            }
        }).start();
    }

    private void deliver(final String result, final String error) {
        if (reqResult != null) {
            reqResult.requestResult(result);
        }
        if (resultHandler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // null is the only failure signal, so a successful empty body still goes to
                    // onSuccess.
                    if (result != null) {
                        resultHandler.onSuccess(result);
                    } else {
                        resultHandler.onError(error);
                    }
                }
            });
        }
    }

    private static String post(RequestParams params) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : params.getParams().entrySet()) {
            if (body.length() > 0) body.append('&');
            // Keys and values are both URL-encoded, and String.valueOf turns a null value into the
            // text "null"; {a="x y"} is sent as "a=x+y".
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(params.getUrl()).openConnection();
        try {
            // Connecting and reading each time out after 10 s; a timeout throws and is reported as
            // a failure.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // Any status but 200, including other 2xx codes, counts as failure and no body is
            // read.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                data.write(buffer, 0, n);
            }
            in.close();
            return data.toString("UTF-8");
        } finally {
            // Runs on every path, success or exception, so the connection is always released.
            conn.disconnect();
        }
    }
}
