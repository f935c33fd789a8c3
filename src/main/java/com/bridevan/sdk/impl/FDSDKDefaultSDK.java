/*
 * A singleton that stands in for a payment channel. It drives login and payment through web pages
 * shown in HWGameActivity, posts signed parameter maps to the "visualURL" address and reports
 * outcomes to FDSDK. initSDK must run first because every toast, dialog and activity launch uses
 * the stored activity. getLoginResult stores openId, which logout, pay and submitExtraData need.
 * pay stores payParams, which insertPayKey and getPayResult read later. Every network call goes
 * through authRequest, and its response comes back to the caller's RequestCallBack on the main
 * thread via parseAuthResult.
 */
package com.bridevan.sdk.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.bridevan.sdk.FDSDK;
import com.bridevan.sdk.InitResult;
import com.bridevan.sdk.PayParams;
import com.bridevan.sdk.PayResult;
import com.bridevan.sdk.UserExtraData;
import com.bridevan.sdk.utils.FDJsonUtils;
import com.bridevan.sdk.utils.ReqResult;
import com.bridevan.sdk.utils.RequestParams;
import com.bridevan.sdk.utils.RequestTask;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FDSDKDefaultSDK {
    /**
     * Created on the first getInstance call and kept for the life of the process, so the fields
     * below persist across logins and payments.
     */
    private static FDSDKDefaultSDK instance;
    /**
     * Null until initSDK is called.
     */
    private Activity aContext;
    private PayParams payParams;
    /**
     * Set only in getLoginResult. A null or empty value is treated as "not logged in".
     */
    private String openId;
    /**
     * Copied from the "account" key of the last JSON string passed to request, and sent as
     * "accounts" in role data.
     */
    private String account;

    public static FDSDKDefaultSDK getInstance() {
        if (null == instance) {
            instance = new FDSDKDefaultSDK();
        }
        return instance;
    }

    public void initSDK(Activity context) {
        this.aContext = context;
        // No setup work is done; the result is reported at once.
        FDSDK.getInstance().onInitResult(new InitResult(false));
    }

    public boolean submitExtraData(UserExtraData extraData) {
        boolean submitted = false;
        // TextUtils.isEmpty treats both null and "" as not logged in.
        if (TextUtils.isEmpty(openId)) {
            Toast.makeText(aContext, "请先登录", Toast.LENGTH_SHORT).show();
            return submitted;
        }
        if (extraData != null) {
            Map<String, String> params = setUserData(extraData);
            if (null != params) {
                // The callback only logs. A true return means the request was sent, not that the
                // server accepted it.
                authRequest(params, new RequestCallBack() {

                    @Override
                    public void onResult(int code, JSONObject msg) {
                        FDSDK.dLog("FDSDKDefaultSDK", "Submit data Success!");
                    }
                });
                submitted = true;
            }
        }
        return submitted;
    }

    /**
     * 插入游戏自身的属性
     *
     * @param params
     */
    public void insertGameKey(Map<String, String> params) {
        params.put("appId", FDSDK.getInstance().getAppID() + "");
    }

    /**
     * Reads payParams, so pay must have been called first. The amount is the integer price times
     * the quantity, e.g. price 600 and buyNum 2 give "1200". The order id is sent both as
     * bridevanOrderId and as extension.
     */
    public void insertPayKey(Map<String, String> params) {
        params.put("bridevanOrderId", payParams.getOrderID());
        params.put("openId", openId);
        params.put("amount", payParams.getPrice() * payParams.getBuyNum() + "");
        params.put("extension", payParams.getOrderID());
    }

    private Map<String, String> setUserData(UserExtraData data) {
        if (null == data) return null;

        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "submit");
        params.put("accounts", account);
        params.put("roleName", data.getRoleName());
        params.put("roleLevel", data.getRoleLevel());
        params.put("serverID", data.getServerID() + "");
        params.put("vipLv", data.getVipLv() + "");
        params.put("moneyNum", data.getMoneyNum() + "");
        params.put("createTime", data.getCreateTime() + "");
        String dataType = data.getDataType() + "";
        if (TextUtils.isEmpty(dataType)) {
            Toast.makeText(aContext, "dateType呢", Toast.LENGTH_SHORT).show();
        }
        params.put("dataType", dataType);
        FDSDK.dLog("FDSDKDefaultSDK", "上传角色数据----" + params.toString());
        return params;
    }

    /*****************************************************
     * 接口方法
     *****************************************************/

    public void checkAllApi(Map<String, String> params) {
        // Overwrites any "method" key the caller already put in the map.
        params.put("method", "checkInterface");
        authRequest(params, new RequestCallBack() {

            @Override
            public void onResult(int code, JSONObject msg) {
                super.onResult(code, msg);
            }
        });
    }

    /**
     * 登陆
     */
    @SuppressLint("ShowToast")
    public void login() {
        if (FDSDK.getInstance().getURL("loginURL") == null) {
            Toast.makeText(aContext, "找不到相关的地址", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(aContext, HWGameActivity.class);
            intent.putExtra("url", FDSDK.getInstance().getURL("loginURL"));
            // HWGameActivity answers request code 121 with "fromDefualt" set to "login_success".
            // openId itself arrives when HWGameActivity calls getLoginResult directly.
            aContext.startActivityForResult(intent, 121);
        }
    }

    /**
     * 登陆后更换账号
     */
    public void logout() {
        // Only null counts as logged out here, unlike the empty check in submitExtraData.
        if (openId == null) {
            Toast.makeText(aContext, "请先登录", Toast.LENGTH_SHORT).show();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
        builder.setTitle("切换帐号");
        builder.setMessage("需要切换么？");
        builder.setCancelable(true);

        // The positive button is labeled cancel and only dismisses the dialog; confirming is done
        // with the neutral button.
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // 请求logout的接口

                Map<String, String> params = new HashMap<String, String>();
                params.put("method", "logout");
                params.put("openId", openId);
                authRequest(params, new RequestCallBack() {

                    @Override
                    public void onResult(int code, JSONObject msg) {

                        super.onResult(code, msg);
                        FDSDK.dLog("FDSDKDefaultSDK", "Logout interface");
                        // This runs only when the server returns a non-null response.
                        // parseAuthResult drops null responses, so FDSDK is not told of the logout
                        // in that case.
                        FDSDK.getInstance().onResult(8, "CODE_LOGOUT_SUCCESS!");
                        FDSDK.getInstance().onLogout();
                    }
                });

            }
        });
        builder.show();
    }

    /**
     * 退出游戏
     */
    public void exit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
        builder.setTitle("提示(sdk)");
        builder.setMessage("是否退出游戏？");
        builder.setCancelable(true);

        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //发送退出的接口请求，在请求之后退出
                Map<String, String> params = new HashMap<String, String>();
                params.put("method", "exit");
                params.put("openId", openId);
                authRequest(params, new RequestCallBack() {

                    @Override
                    public void onResult(int code, JSONObject msg) {
                        super.onResult(code, msg);
                        FDSDK.dLog("FDSDKDefaultSDK", "exit interface");
                        // As with logout, the exit is reported to FDSDK only after a non-null
                        // server response.
                        FDSDK.getInstance().onResult(33, "CODE_EXIT_SUCCESS!");
                        FDSDK.getInstance().onExitResult();
                    }
                });
            }
        });
        builder.show();
    }

    /**
     * 支付
     *
     * @param payParams
     */
    public void pay(PayParams payParams) {

        if (openId == null) {
            Toast.makeText(aContext, "还没登陆，请先登陆", Toast.LENGTH_SHORT).show();
            return;
        }
        if (payParams == null) {
            Toast.makeText(aContext, "支付数据为空，请检查数据", Toast.LENGTH_SHORT).show();
            return;
        }

        this.payParams = payParams;
        Intent intent = new Intent(aContext, HWGameActivity.class);
        intent.putExtra("url", FDSDK.getInstance().getURL("payURL"));
        int price = payParams.getPrice();
        int finalPrice = price * payParams.getBuyNum();
        // The total is read as hundredths and shown in major units, e.g. 1200 becomes 12.00,
        // strips to 1.2E+1 and prints as "12", while 1250 prints as "12.5". toPlainString prevents
        // the exponent form.
        intent.putExtra("price", BigDecimal.valueOf(finalPrice, 2).stripTrailingZeros().toPlainString());
        intent.putExtra("subject", payParams.getProductDesc());
        intent.putExtra("account", payParams.getRoleName());
        // This is not started for a result. The payment outcome comes back through
        // HWGameActivity.close, which calls getPayResult.
        aContext.startActivity(intent);
        return;
    }

    /**
     * 获取登陆结果
     *
     * @param data
     */
    public void getLoginResult(JSONObject data) {
        try {
            FDSDK.wLog("FDSDKDefaultSDK", "login information:" + data.toString());
            // If openId is missing, getString throws and the outer catch reports login failure
            // with code 5.
            openId = data.getString("openId");
            String loginResult = "openId=" + openId;
            // Login success is reported before InterfaceStatus is read, so a bad InterfaceStatus
            // only prints a stack trace in the inner catch.
            FDSDK.getInstance().onResult(8, "SDK LOGIN SUCCESS!");
            FDSDK.getInstance().onLoginResult(loginResult);

            Map<String, String> interfaceStatus = new HashMap<String, String>();
            try {
                // InterfaceStatus holds a JSON object encoded as a string. Every key whose value
                // is "0" is listed in a dialog, e.g. {"pay":"0","exit":"1"} produces
                // "pay、这几个接口还没接入！".
                FDJsonUtils.jsonObjectInsertToMap(interfaceStatus, new JSONObject(data.getString("InterfaceStatus")));

                StringBuilder builder = new StringBuilder();
                for (String key : interfaceStatus.keySet()) {
                    if (interfaceStatus.get(key).equals("0")) {
                        builder.append(key + "、");
                    }
                }
                if (builder.length() != 0) {
                    builder.append("这几个接口还没接入！");

                    TextView view = new TextView(aContext);
                    view.setText(builder);
                    new AlertDialog.Builder(aContext).setTitle("信息").setView(view).setPositiveButton("确定", null).create().show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            FDSDK.getInstance().onResult(5, "SDK LOGIN FAIL!");
        }
    }

    /**
     * 支付结果
     *
     * @param status
     */
    public void getPayResult(JSONObject status) {
        // HWGameActivity.close passes jsonData here. That value stays null unless a server request
        // returned code 0, which makes it a failure with code 11.
        if (status == null) {
            FDSDK.getInstance().onResult(11, "pay fail !");
        } else {
            try {

                PayResult result = new PayResult();
                // The order id is used both as the product id and as the extension.
                result.setProductID(payParams.getOrderID());
                result.setProductName(payParams.getProductName());
                result.setExtension(payParams.getOrderID());
                FDSDK.getInstance().onResult(10, "SDK PAY SUCCESS！");
                FDSDK.getInstance().onPayResult(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showErrorMsg(int code, JSONObject data) {
        String errMsg = null;
        try {
            // If data is null or has no "msg" key, the exception is swallowed and the toast shows
            // "null" as the message.
            errMsg = data.getString("msg");
        } catch (Exception e) {
        }
        Toast.makeText(aContext, "errorCode:" + code + ", errorMessage:" + errMsg, Toast.LENGTH_SHORT).show();
    }


    /*******************************************
     * 请求接口
     *******************************************/

    /**
     * @param msg
     * @param callBack
     */
    public void request(String msg, RequestCallBack callBack) {
        // Null or non-JSON input is dropped, and the callback is never called.
        if (msg == null || !FDJsonUtils.isJson(msg)) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        try {
            JSONObject json = new JSONObject(msg);
            // Every key of the page's JSON becomes a request parameter, including "method", which
            // httpPost reads.
            FDJsonUtils.jsonObjectInsertToMap(params, json);
            account = params.get("account");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        httpPost(params, callBack);
    }

    public void httpPost(Map<String, String> params, final RequestCallBack callBack) {
        // The map must contain "method", and only "pay" adds the payment keys. The caller's
        // callback is forwarded only on code 0, so failures never reach it.
        if (params.get("method").equals("pay")) {
            FDSDK.dLog("FDSDKDefaultSDK", "请求支付");
            insertPayKey(params);
            FDSDK.dLog("虚拟渠道支付", params.toString());
        }
        authRequest(params, new RequestCallBack() {

            @Override
            public void onResult(int code, JSONObject msg) {
                super.onResult(code, msg);

                if (0 == code) {
                    if (null != callBack) callBack.onResult(code, msg);
                }
            }
        });
    }

    private void authRequest(Map<String, String> params, final RequestCallBack callBack) {
        if (params == null) return;
        // appId is added before sorting and signing so that it is covered by the signature. "sign"
        // is added after the signature is computed, so it is not part of its own input.
        insertGameKey(params);
        Map<String, String> sortedParams = FDJsonUtils.sortMapByKey(params);
        sortedParams.put("sign", FDJsonUtils.reqDataMD5(sortedParams));

        RequestParams requestParams = new RequestParams(sortedParams, FDSDK.getInstance().getURL("visualURL"));
        new RequestTask(new ReqResult() {
            @Override
            public void requestResult(final String result) {


                // Moves to the main thread because the callbacks show toasts and dialogs and start
                // activities.
                FDSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        parseAuthResult(result, callBack);
                    }
                });
            }
        }).execute(requestParams);
    }

    /**
     * A null response calls nothing. An unparseable response gives code 1 with a null message.
     * Anything else gives code 0 with the parsed JSON.
     */
    public void parseAuthResult(String result, RequestCallBack callBack) {
        if (result == null) return;
        JSONObject resultJson = FDJsonUtils.resultMessage(result);
        if (resultJson == null || callBack == null) {
            if (callBack != null) callBack.onResult(1, null);
            return;
        }
        callBack.onResult(0, resultJson);
    }

    static enum RequestType {
        LOGINREQUEST,
        PAYREQUEST
    }

}
