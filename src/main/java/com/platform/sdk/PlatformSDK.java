/*
 * Bridges the LTUnionSDK aggregation layer to the U8SDK channel SDK through one shared, lazily
 * created instance. initSDK stores the activity and registers a U8 listener that turns channel
 * init, logout and auth results into LTUnionSDK callbacks. It then starts U8SDK and forwards the
 * host activity's lifecycle events to it. Login, account center, logout and payment go straight to
 * U8User or U8Pay. sendRoleInfo caches the role and entity, which submitExtraData, pay and
 * exitgame read later, so role info must be sent before paying.
 */
package com.platform.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.bh.sdk.IActivityListener;
import com.bh.sdk.Interface.LTUnionSDK;
import com.bh.sdk.LTEntity;
import com.bh.sdk.LTProduct;
import com.bh.sdk.RoleInfo;
import com.bh.sdk.SDKConfigData;
import com.u8.sdk.IU8SDKListener;
import com.u8.sdk.InitResult;
import com.u8.sdk.PayParams;
import com.u8.sdk.PayResult;
import com.u8.sdk.U8SDK;
import com.u8.sdk.UserExtraData;
import com.u8.sdk.plugin.U8Pay;
import com.u8.sdk.plugin.U8User;
import com.u8.sdk.verify.UToken;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方SDK接入主类
 */
public class PlatformSDK {
	
	/**
	 * 全局SDK实例，单例模式
	 */
	private static PlatformSDK instance;
	Activity activity;
	private PlatformSDK(){
		
	}
	/**
	 * Creates the instance on the first call; every later call returns that same object.
	 */
	public static PlatformSDK getInstance(){
		if(instance == null){
			instance = new PlatformSDK();
		}
		return instance;
	}
	
	/**
	 * Registers the channel listener before calling init and onCreate, then hooks lifecycle
	 * forwarding into LTUnionSDK.
	 */
	private void initSDK(Activity activity) {
		U8SDK.getInstance().setSDKListener(new IU8SDKListener() {
			
			@Override
			public void onSwitchAccount(String account) {
				
			}
			
			@Override
			public void onSwitchAccount() {
				
			}
			
			@Override
			public void onResult(int resultCode, String msg) {
				// 渠道的初始化结果与注销结果转交给聚合SDK
				switch (resultCode) {
				case 1:
					LTUnionSDK.getInstance().LTUnionSDKInitCallBack( 1, "");
					break;
				case 2:
					LTUnionSDK.getInstance().LTUnionSDKInitCallBack( 2, "");
					break;
				case 8:
					LTUnionSDK.getInstance().LTUnionSDKLogoutCallBack(9, "");
					break;
				default:
					break;
				}
				
			}
			
			@Override
			public void onPayResult(PayResult result) {
				
			}
			
			@Override
			public void onLogout() {
				
			}
			
			@Override
			public void onLoginResult(String result) {
				
			}
			
			@Override
			public void onInitResult(InitResult result) {
				
			}
			
			@Override
			public void onAuthResult(UToken token) {
				// Only a successful token is reported; a failed auth sends nothing to LTUnionSDK.
				if (token.isSuc()) {
					JSONObject data = new JSONObject();
					// If a put throws, the partly filled object is still sent below.
					try {
						data.put("uid", token.getUserID());
						data.put("token", token.getToken());
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// Wraps the JSON, for example {"uid":"1001","token":"abc"}, as the single
					// "login_data" pair sent with code 4.
					ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();  				
					BasicNameValuePair pair = new BasicNameValuePair("login_data",data.toString());  				
					params.add(pair);  				
			        
			        LTUnionSDK.getInstance().LTUnionSDKLoginCallBack(4,"" ,params);
				}
			}
		});

		// The activity is passed to init before onCreate is signalled.
		U8SDK.getInstance().init(activity);
		U8SDK.getInstance().onCreate();
		
		// Each host lifecycle event is forwarded to U8SDK, except onSaveInstanceState and
		// onBackPressed.
		LTUnionSDK.getInstance().LTsetActivityCallback(new IActivityListener() {
			
			@Override
			public void onStop() {
				U8SDK.getInstance().onStop();
			}
			
			@Override
			public void onStart() {
				U8SDK.getInstance().onStart();
			}
			
			@Override
			public void onSaveInstanceState(Bundle outState) {
				
			}
			
			@Override
			public void onResume() {
				U8SDK.getInstance().onResume();
			}
			
			@Override
			public void onRestart() {
				U8SDK.getInstance().onRestart();
			}
			
			@Override
			public void onPause() {
				U8SDK.getInstance().onPause();
			}
			
			@Override
			public void onNewIntent(Intent intent) {
				U8SDK.getInstance().onNewIntent(intent);
			}
			
			@Override
			public void onDestroy() {
				U8SDK.getInstance().onDestroy();
			}
			
			@Override
			public void onConfigurationChanged(Configuration newConfig) {
				U8SDK.getInstance().onConfigurationChanged(newConfig);
			}
			
			@Override
			public void onBackPressed() {
				
			}
			
			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				U8SDK.getInstance().onActivityResult(requestCode, resultCode, data);
			}
		});
	}
	/**
	 * SDK初始化,获取游戏以及第三方SDK相关参数
	 * @param activity
	 * @param configData
	 */
	public  void initSDK(Activity activity, SDKConfigData configData) {
		// The activity is stored before parsing and init so later calls can use it.
		this.activity = activity;
		parseSDKParams(configData);
		initSDK(activity);
	}

	private  void parseSDKParams(SDKConfigData configData) {
		
	}
	/**
	 * 登入SDK
	 * @param activity
	 */
	public  void login(Activity activity) {
		U8User.getInstance().login();
	}
	
	public  void showwindowmanager(Activity activity,
			boolean isShowPersonCenter) {
		U8User.getInstance().showAccountCenter();
	}
	
	public  void logout(Activity activity) {
		//注销登入信息回调给主函数，按需调用
		U8User.getInstance().logout();
	}
	/**
	 * 用户中心
	 * @param activity
	 */
	public  void accountcenter(Activity activity) {
	}
	private LTEntity entity;
	private RoleInfo roleinfo;
	private String type = "";
	private String APPID;
	
	/**
	 * 提交数据
	 * @param roleInfo
	 * @param entity
	 */
	public  void sendRoleInfo(RoleInfo roleInfo, LTEntity entity) {
		this.roleinfo = roleInfo;
		this.entity = entity;
		// Send type "0" submits data type 4, "1" submits 3 and "2" submits 2; any other value
		// submits nothing, though roleinfo and entity are still cached.
		if(TextUtils.equals(roleInfo.getSendtype(), "0"))
		{
			submitExtraData(4);
		}else if(TextUtils.equals(roleInfo.getSendtype(), "1"))
		{
			submitExtraData(3);
		}else if(TextUtils.equals(roleInfo.getSendtype(), "2"))
		{
			submitExtraData(2);
		}
	}
	
	/**
	 * Reads the cached roleinfo, so it works only after sendRoleInfo; server id and create time
	 * must be numeric strings, or parsing throws NumberFormatException.
	 */
	private void submitExtraData(int type){
		UserExtraData data = new UserExtraData();
		data.setDataType(type);
		data.setServerID(Integer.parseInt(roleinfo.getServerid()));
		data.setServerName(roleinfo.getServername());
		data.setRoleID(roleinfo.getPlayerid());
		data.setRoleName(roleinfo.getRolename());
		data.setRoleLevel(roleinfo.getRolelevel());
		// Money is always reported as 0.
		data.setMoneyNum(0);
		data.setRoleCreateTime(Long.valueOf(roleinfo.getRoleCreateTime()));
		data.setRoleLevelUpTime(Long.valueOf(roleinfo.getRoleCreateTime()));
		data.setVip(roleinfo.getViplevel());
		
		U8User.getInstance().submitExtraData(data);
		
	}
	
	
	/**
	 * 支付
	 * @param activity
	 * @param product
	 */
	public  void pay(Activity activity, LTProduct product) {
		// Server and role fields come from the cached roleinfo, so sendRoleInfo must run before
		// any payment.
		PayParams params = new PayParams();
		params.setProductId(product.getProductId());
		params.setProductName(product.getProductName());
		params.setProductDesc(product.getProductDesc());
		// Price, buy number and coin number arrive as strings and must parse as ints.
		params.setPrice(Integer.parseInt(product.getPrice()));
		// The ratio is fixed at 10 for every order.
		params.setRatio(10);
		params.setBuyNum(Integer.parseInt(product.getBuyNum()));
		params.setCoinNum(Integer.parseInt(product.getCoinNum()));
		params.setServerId(roleinfo.getServerid());
		params.setServerName(roleinfo.getServername());
		params.setRoleId(roleinfo.getPlayerid());
		params.setRoleName(roleinfo.getRolename());
		params.setRoleLevel(Integer.parseInt(roleinfo.getViplevel()));
		params.setVip(roleinfo.getViplevel());
		params.setOrderID(product.getOrderId());
		U8Pay.getInstance().pay(params);
	}
	
	/**
	 * SDK置于页面上自建退出窗口
	 */
	public  boolean isltexitgame() {
		// Reports whether the channel supports "exit", meaning it handles the exit itself.
		return U8User.getInstance().isSupport("exit"); 
	}
	
	public  void exitgame(Activity activity) {
		// Both branches submit data type 5 when role info is cached, so the channel sees the exit.
		if (U8User.getInstance().isSupport("exit")) {
			//渠道支持auto exit,SDK处理退出
			if(roleinfo != null){
				submitExtraData(5);
			}
			// A channel that supports exit handles the exit itself.
			U8User.getInstance().exit();
		}else{
			//渠道不支持exit，游戏接管退出处理
			if(roleinfo != null){
				submitExtraData(5);
			}
			// Without channel exit support, the activity is finished and the process ends with
			// status 0.
			activity.finish();
			System.exit(0);
		}
	}

}
