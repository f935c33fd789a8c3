package com.rennonix.sdk;

import android.content.Context;

import com.rennonix.yoda.sdk.CloseRsp;
import com.rennonix.yoda.sdk.CreateWindowRsp;
import com.rennonix.yoda.sdk.LoginRsp;

/**
 * Host-facing SDK API. YodaSDK forwards these calls to an implementation loaded from the plugin
 * and queues them until prepare completes.
 */
public interface IYodaSDK {
    /**
     * 设置插件关闭的回调
     *
     * @param onCloseRsp
     */
    void setOnCloseCallback(CloseRsp onCloseRsp);

    /**
     * 当前版本信息
     */
    String getVersionInfo();

    /**
     * 建议在Activity的onResume方法内调用该接口
     */
    void onResume();

    /**
     * 建议在Activity的onPause方法内调用该接口
     */
    void onPause();

    /**
     * SDK的准备工作
     *
     * @param context
     * @param appId
     * @param publicKey
     */
    void prepare(Context context, int appId, String publicKey);

    /**
     * 登录插件
     *
     * @param context
     * @param deviceId 设备ID
     * @param openId
     * @param token
     * @param callback
     */
    void login(Context context, String deviceId, String openId, String token,
               LoginRsp callback);

    /**
     * 设置开发模式
     *
     * @param devMode
     */
    void setDevMode(int devMode);

    /**
     * 创建窗口
     *
     * @param callback
     * @param context
     */
    void createWindow(Context context, CreateWindowRsp callback);

    /**
     * 创建Window并设置桌面浮标位置
     *
     * @param context
     * @param x            按钮x轴位置
     * @param y            按钮y轴位置
     * @param groundHeight
     * @param callback
     */
    void createWindowWithMiniButtonOrigin(Context context, int x, int y,
                                          int groundHeight, CreateWindowRsp callback);

    /**
     * 关闭插件
     */
    void close();

    /**
     * 最大化插件窗口
     */
    void maximizeWindow();

    /**
     * 设置定制信息
     */
    void setSkinInfo(String domain, String schoolKey);

    /**
     * 查看插件窗口是否已创建
     */
    boolean isCreatedWindow();

    /**
     * YodaSDK ignores calls to this. The host context reaches the plugin implementation during
     * prepare instead.
     */
    @Deprecated
    void setHostContext(Context context);
}
