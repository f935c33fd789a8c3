/*
 * Shows a full-screen WebView for the page named by the "url" extra, which is used both for login
 * and, when a "price" extra is present, for payment. Page scripts call the methods marked
 * @JavascriptInterface through the name "H5API". invoke passes the page's JSON to
 * FDSDKDefaultSDK.request. On success it either loads the "payFinish" page in pay mode or reports
 * the login and closes. viewType separates login (0) from pay (1), and jsonData keeps the last
 * successful server response. close and webback use both to decide what to report when the screen
 * is left.
 */
package com.bridevan.sdk.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bridevan.sdk.FDSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class HWGameActivity extends Activity {
    LinearLayout containerviewLayout;
    WebView mWebView;
    /**
     * Set to 1 in onPageFinished once a pay page has loaded, and never set back to 0 during the
     * activity's life.
     */
    private int viewType = 0;
    /**
     * Holds the last successful server response from invoke. A non-null value stops webback from
     * reporting a cancelled login.
     */
    private JSONObject jsonData;

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled", "NewApi"})
    private View setContainerView() {
        mWebView = new WebView(this);
        mWebView.addJavascriptInterface(this, "H5API");
        mWebView.requestFocusFromTouch();
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.setWebViewClient(mViewClient);
        mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webSettings.setSupportZoom(true); //支持缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDatabaseEnabled(true);
        String dbPath = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setDatabasePath(dbPath);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        containerviewLayout = new LinearLayout(this);
        containerviewLayout.setBackgroundColor(Color.TRANSPARENT);
        containerviewLayout.addView(mWebView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));

        return containerviewLayout;

    }


    WebViewClient mViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (null != view && !TextUtils.isEmpty(url)) {
                // tel: links and links to a host other than the starting page's host are handed to
                // another app through ACTION_VIEW. Same-host links stay in this WebView. Returning
                // true keeps the WebView from also loading the URL itself.
                if (url.startsWith("tel:") || !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(getIntent().getStringExtra("url")).getHost())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else {
                    view.loadUrl(url);
                }
            }
            return true;
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            Intent intent = getIntent();
            // Only FDSDKDefaultSDK.pay sets "price", so its presence marks pay mode. This runs
            // after every page load, so payWay is called again on each one.
            if (intent.hasExtra("price")) {
                String subject = intent.getStringExtra("subject");
                String roleName = intent.getStringExtra("account");
                String price = intent.getStringExtra("price");
                setPayParams(subject, roleName, "￥" + price);
                viewType = 1;
            }
        }
    };

    private void setPayParams(String subject, String roleName, String price) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("price", price);
            jsonObject.put("subject", subject);
            jsonObject.put("account", roleName);
            FDSDK.dLog("FDSDKActivity", "数据：" + jsonObject.toString());
            // Backslashes are escaped first so that the backslashes added for quotes are not
            // doubled. Escaping quotes keeps the JSON inside the single-quoted JS string. "%"
            // becomes "%25" so that URL decoding of the javascript: URL restores it.
            mWebView.loadUrl("javascript:payWay('" + jsonObject.toString().replace("\\", "\\\\").replace("'", "\\'").replace("%", "%25") + "');");

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must come before setContentView, or the window feature request fails.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        setContentView(setContainerView());
        viewType = 0;
        jsonData = null;

        Intent intent = getIntent();


        String url = intent.getStringExtra("url");

        mWebView.loadUrl(url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }

    public void destroyWebView() {
        if (mWebView != null && containerviewLayout != null) {
            containerviewLayout.removeAllViews();
            mWebView.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            webback();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        webback();
    }

    /**
     * The WebView is destroyed before finishing. A cancelled login (code 5) is reported only in
     * login mode when no successful response has arrived.
     */
    private void webback() {
        destroyWebView();
        finish();
        if (viewType==0&&jsonData==null) {
            FDSDK.getInstance().onResult(5, "用户关闭登陆界面");
        }
    }

    @JavascriptInterface
    public void errorToast(String result) {
        FDSDK.dLog("FDSDKActivity", "错误提示" + result);
        Toast.makeText(this, "错误提示:" + result, Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public String exit() {
        return null;
    }

    @JavascriptInterface
    public void logout() {
    }

    @JavascriptInterface
    public void loginSuccess(String result) {
        FDSDK.dLog("FDSDKActivity", "loginSuccsee数据：" + result);

    }

    @JavascriptInterface
    public void close() {


        // JavaScript bridge methods run off the main thread, so this work is posted to it.
        FDSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // In pay mode the stored response is reported as the pay result. The host
                // activity's class is then started again with "fromDefualt" set to "pay_success".
                if (viewType == 1) {
                    FDSDKDefaultSDK.getInstance().getPayResult(jsonData);
                    Intent intent = new Intent(HWGameActivity.this, FDSDK.getInstance().getContext().getClass());
                    intent.putExtra("fromDefualt", "pay_success");
                    HWGameActivity.this.startActivity(intent);
                }
                webback();
            }
        });


    }

    @JavascriptInterface
    public void jfResult(String result) {
        FDSDK.dLog("FDSDKActivity", "支付结果" + result);

    }

    @JavascriptInterface
    public void invoke(String result) {
        FDSDK.dLog("FDSDKActivity", "JS数据：" + result);

        // httpPost forwards only code 0, so a failed request leaves the page unchanged with no
        // feedback.
        FDSDKDefaultSDK.getInstance().request(result, new RequestCallBack() {

            @Override
            public void onResult(int code, final JSONObject msg) {

                if (0 == code) {
                    // Stored before the main-thread hop, so close and webback see it even before
                    // the runnable runs.
                    jsonData = msg;
                    FDSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (viewType == 1) {
                                mWebView.loadUrl(FDSDK.getInstance().getURL("payFinish"));
                            } else {
                                Intent intent = new Intent();
                                intent.putExtra("fromDefualt", "login_success");
                                // Answers startActivityForResult from FDSDKDefaultSDK.login.
                                // getLoginResult then reads openId from this response.
                                HWGameActivity.this.setResult(Activity.RESULT_OK, intent);
                                FDSDK.dLog("登陆处理", "test");
                                FDSDKDefaultSDK.getInstance().getLoginResult(msg);
                                webback();

                            }
                        }
                    });


                }

            }
        });
    }
}
