/*
 * Posts a game role's details to the backend URL keyed FD_SUBMIT_URL and logs the reply.
 * submitData builds string parameters from FDSDK's app and channel IDs plus the role fields, sorts
 * them by key, appends a sign from FDJsonUtils.reqDataMD5, and hands them to a RequestTask. The
 * reply string is posted back to the main thread and parsed by parseSubmitResult, which only logs.
 */
package com.bridevan.sdk.subData;

import com.bridevan.sdk.FDSDK;
import com.bridevan.sdk.UserExtraData;
import com.bridevan.sdk.utils.FDJsonUtils;
import com.bridevan.sdk.utils.ReqResult;
import com.bridevan.sdk.utils.RequestParams;
import com.bridevan.sdk.utils.RequestTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FDSubmitData {


    public static void submitData(UserExtraData data) {
        try {
            Map<String, String> params = new HashMap<String, String>();
            // Concatenating with an empty string turns the numeric IDs into map values.
            params.put("appId", FDSDK.getInstance().getAppID() + "");
            params.put("channelId", FDSDK.getInstance().getCurrChannel() + "");
            params.put("roleId", data.getRoleID());
            params.put("roleName", data.getRoleName());
            params.put("roleLevel", data.getRoleLevel());
            params.put("serverId", data.getServerID() + "");
            params.put("createTime", data.getCreateTime() + "");
            Map<String, String> reqData = FDJsonUtils.sortMapByKey(params);
            // The sign is computed over the sorted map before it is added, so the sign field
            // itself is not part of the signed data.
            reqData.put("sign", FDJsonUtils.reqDataMD5(reqData));
            FDSDK.wLog("submitExtraData", "request params is " + reqData.toString());
            RequestParams requestParams = new RequestParams(reqData, FDSDK.getInstance().getURL("FD_SUBMIT_URL"));
            new RequestTask(new ReqResult() {
                @Override
                public void requestResult(final String result) {
                    // Parsing is posted to the main thread rather than done inside the callback.
                    FDSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            parseSubmitResult(result);
                        }
                    });
                }
            }).execute(requestParams);
        } catch (Exception e) {
            // Any exception while building or starting the request is printed and swallowed, and
            // the caller gets no signal.
            e.printStackTrace();
        }

    }


    static void parseSubmitResult(String result) {
        // A null reply is ignored without logging.
        if (result != null) {
            try {
                JSONObject resultJson = new JSONObject(result);
                // getInt throws if errorCode is missing or not numeric, which lands in the catch
                // below.
                int code = resultJson.getInt("errorCode");
                if (code != 0) {
                    FDSDK.eLog("submitExtraData", "FDSDk SubmitExtraData is fail ！" + code);
                } else {
                    String data = resultJson.getString("data");
                    // The brace check parses data as an object only when it looks like JSON; a
                    // plain string such as "ok" logs nothing. Success is logged through eLog as
                    // well.
                    if (data.contains("{") && data.contains("}")) {
                        JSONObject dataObj = resultJson.getJSONObject("data");
                        FDSDK.eLog("submitExtraData", "FDSDk SubmitExtraData is success ！" + dataObj.toString());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
