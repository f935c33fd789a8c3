/*
 * Bridges the U8 layer and the GuoPan channel SDK. Each U8 request (init, login, logout, account
 * switch, pay, role data upload, exit) becomes an IGPApi call, and each channel callback becomes a
 * numeric U8SDK.onResult code. A single SDKState value, shared by every callback, tracks progress
 * from default through initing and inited to logging in and logged in. Login and pay check that
 * state before calling the channel, and the init, login and inner-event observers move it. The
 * IGPApi handle is only obtained once the activity's onCreate callback fires after initSDK, so
 * login, logout, switchAccount, pay and exitSDK depend on that having happened.
 */
package com.u8.sdk;

import android.app.Activity;
import android.util.Log;

import com.bh.sdk.utils.SDKTools;
import com.flamingo.sdk.access.Callback;
import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.GPExitResult;
import com.flamingo.sdk.access.GPPayResult;
import com.flamingo.sdk.access.GPSDKGamePayment;
import com.flamingo.sdk.access.GPSDKInitResult;
import com.flamingo.sdk.access.GPSDKPlayerInfo;
import com.flamingo.sdk.access.GPUploadPlayerInfoResult;
import com.flamingo.sdk.access.GPUserResult;
import com.flamingo.sdk.access.IGPApi;
import com.flamingo.sdk.access.IGPExitObsv;
import com.flamingo.sdk.access.IGPPayObsv;
import com.flamingo.sdk.access.IGPSDKInitObsv;
import com.flamingo.sdk.access.IGPSDKInnerEventObserver;
import com.flamingo.sdk.access.IGPUploadPlayerInfoObsv;
import com.flamingo.sdk.access.IGPUserObsv;
import com.u8.sdk.guopan.UserInfo;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class GuoPanSDK {
	private static final String TAG = "U8SDK";
	/**
	 * Created on the first getInstance call and shared by every caller afterwards, together with
	 * its state and cached role data.
	 */
	private static GuoPanSDK instance = null;
	/**
	 * Read by isInited and isLogined through the enum's declaration order, and written by initSDK,
	 * login and the init, login and inner-event callbacks.
	 */
	private SDKState state = SDKState.StateDefault;
	private String appID;
	private String appKey;
	private boolean loginAfterInit = false;
	/**
	 * Null until the factory callback in initSDK delivers it; every method that calls through it
	 * relies on that callback having run first.
	 */
	private IGPApi mIGPApi;
	/**
	 * Filled on enter-game and level-up uploads and read back on the quit-game upload, so the quit
	 * upload reports the latest of those two.
	 */
	private UserInfo userInfo = new UserInfo();

	public static GuoPanSDK getInstance() {
		if (instance == null) {
			instance = new GuoPanSDK();
		}
		return instance;
	}
	
	/**
	 * Both values are read under fixed keys and handed to initSdk later, inside the factory
	 * callback; only the app ID is logged.
	 */
	private void parseSDKParams(SDKParams params) {
		appID = params.getString("GuoPan_appId");
		appKey = params.getString("GuoPan_appKey");
		com.u8.sdk.log.Log.d(TAG, "parseSDKParams:" + "appid=" + appID);
	}
	
	/**
	 * Parses first because the factory callback reads appID and appKey when it eventually runs.
	 */
	public void initSDK(SDKParams params) {
		this.parseSDKParams(params);
		this.initSDK(U8SDK.getInstance().getContext());
	}
	
	/**
	 * 初始化SDK
	 * @param context
	 */
	public void initSDK(final Activity context) {
		// Only a call made while an init is already running returns early; from any other state,
		// including inited or logged in, state goes back to initing and the activity callback is
		// set again.
		if (state != SDKState.StateIniting) {
			state = SDKState.StateIniting;
		} else {
			return;
		}
		Log.d(TAG, "initSDK");
		// The channel setup runs inside onCreate of the adapter handed to U8SDK rather than
		// immediately, so nothing below happens until U8SDK delivers that callback.
		U8SDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
			@Override
			public void onCreate() {
				Log.d(TAG, "onCreate...");
				GPApiFactory.getGPApiForMarshmellow(U8SDK.getInstance()
						.getContext(), new Callback() {
					@Override
					public void onCallBack(IGPApi result) {
						com.u8.sdk.log.Log.d(TAG, "onCallBack:" + result);
						mIGPApi = result;
						// initSdk reports through mInitObsv, which is what moves state to inited
						// or back to default; the calls after it run as soon as initSdk returns.
						mIGPApi.initSdk(U8SDK.getInstance().getContext(),appID, appKey, mInitObsv);
						com.u8.sdk.log.Log.d(TAG, "appid=" + appID);
						mIGPApi.setLogOpen(false);
						mIGPApi.onCreate(U8SDK.getInstance().getContext());
						Log.d(TAG, "果盘当前SDK版本号为:" + mIGPApi.getVersion());
						// Registered here, once the factory (which may answer later) has given the API.
						mIGPApi.setSDKInnerEventObserver(new IGPSDKInnerEventObserver() {
							// Both inner events drop state to inited, report code 8 and call
							// U8SDK.onLogout, so the game must log in again to reach the logged-in
							// state.
							@Override
							public void onSdkSwitchAccount() {
								Log.e(TAG, "切换账号成功");
								state = SDKState.StateInited;
								U8SDK.getInstance().onResult(8, "切换账号成功");
								U8SDK.getInstance().onLogout();
							}
							
							@Override
							public void onSdkLogout() {
								Log.d(TAG, "sdk内部登出了，游戏应该回到登录界面，然后重新调用登陆");
								state = SDKState.StateInited;
								U8SDK.getInstance().onResult(8, "登出成功");
								U8SDK.getInstance().onLogout();
							}
						});
					}
				});
			}
		});
	}
	
	/**
	 * Code 0 sets inited and reports 1. Codes 1, 2 and 3 reset to default and report 2 with
	 * differing messages, so a later initSDK can start over. Any other code leaves state unchanged
	 * and reports nothing.
	 */
	private IGPSDKInitObsv mInitObsv = new IGPSDKInitObsv() {
		@Override
		public void onInitFinish(GPSDKInitResult result) {
			switch (result.mInitErrCode) {
			case 0:
				Log.d(TAG, "初始化成功");
				state = SDKState.StateInited;
				U8SDK.getInstance().onResult(1, "初始化成功");
				break;
			case 1:
				state = SDKState.StateDefault;
				U8SDK.getInstance().onResult(2, "初始化失败,网络异常");
				break;
			case 2:
				com.u8.sdk.log.Log.e(TAG, "初始化失败");
				state = SDKState.StateDefault;
				U8SDK.getInstance().onResult(2, "初始化失败");
				break;
			case 3:
				state = SDKState.StateDefault;
				U8SDK.getInstance().onResult(2, "初始化失败,游戏需要更新");
				break;
			}
		}
	};

	/**
	 * 登录操作
	 * @param context
	 */
	public void login(Activity context) {
		// Not inited means default or initing. Code 2 is reported and init is started, but login
		// is not retried when init finishes, so the caller must call login again. If init is
		// already running, initSDK returns at once.
		if (!isInited()) {
			com.u8.sdk.log.Log.e(TAG, "调用登录时，SDK未初始化");
			U8SDK.getInstance().onResult(2, "SDK未初始化");
			this.initSDK(context);
		} else if (!SDKTools.isNetworkAvailable(context)) {
			com.u8.sdk.log.Log.e(TAG, "调用登录时，网络连接失败");
			U8SDK.getInstance().onResult(0, "The network now is unavailable");
		} else {
			// Set before the channel call. On success mUserObsv moves it to logged in. A failure
			// leaves it at login, which still counts as inited, so login can be called again.
			state = SDKState.StateLogin;
			mIGPApi.login(U8SDK.getInstance().getContext(), mUserObsv);
		}
	}
	
	// 登录回调，login与reLogin共用
	private IGPUserObsv mUserObsv = new IGPUserObsv() {
		@Override
		public void onFinish(GPUserResult result) {
			// On success (0) the account name, uin and token are read from mIGPApi only after the
			// channel reports success, and code 4 is reported before the JSON goes to
			// onLoginResult. Code 1 reports 5, and other codes are ignored.
			switch (result.mErrCode) {
			case 0:
				String accountName = mIGPApi.getAccountName();
				String uid = mIGPApi.getLoginUin();
				String token = mIGPApi.getLoginToken();
				state = SDKState.StateLogined;
				com.u8.sdk.log.Log.d(TAG, "登录成功,用户ID:" + uid);
				String loginResult = encodeLoginResult(uid, token, accountName);
				U8SDK.getInstance().onResult(4, "登录成功");
				U8SDK.getInstance().onLoginResult(loginResult);
				break;
			case 1:
				com.u8.sdk.log.Log.e(TAG, "登录失败");
				U8SDK.getInstance().onResult(5, "登录失败");
			}
		}
	};
	
	/**
	 * Builds a flat JSON object. For example, uid "1001", token "t9" and name "p1" give keys
	 * game_uin "1001", token "t9" and accountName "p1". With org.json a null value removes its key
	 * instead of storing null.
	 */
	protected String encodeLoginResult(String uid, String token, String accountName) {
		JSONObject js = new JSONObject();
		try {
			js.put("game_uin", uid);
			js.put("token", token);
			js.put("accountName", accountName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return js.toString();
	}
	
	/**
	 * 退出操作
	 */
	public void logout() {
		// Only a logged-in state reaches the channel. This method leaves state alone; the
		// inner-event observer set in initSDK is what resets it to inited.
		if (!isLogined()) {
			U8SDK.getInstance().onResult(5, "the user not logined.");
		} else {
			Log.d(TAG, "调用渠道登出接口");
			mIGPApi.logout();
		}
	}
	
	/**
	 * 退出游戏
	 */
	public void exitSDK() {
		Log.d(TAG, "调用渠道退出游戏接口");
		// Only result code 1 ends the game, by finishing the U8 activity and then exiting the
		// process. Cancel (6) and open failure (7) are just logged, and the game keeps running.
		mIGPApi.exit(new IGPExitObsv() {
			@Override
			public void onExitFinish(GPExitResult result) {
				switch (result.mResultCode) {
				case 1:
					Log.d(TAG, "退出游戏成功");
					U8SDK.getInstance().getContext().finish();
					System.exit(0);
					break;
				case 6:
					Log.d(TAG, "取消退出游戏");
					break;
				case 7:
					com.u8.sdk.log.Log.e(TAG, "打开退出界面错误");
					break;
				}
			}
		});
	}
	
	/**
	 * 上传游戏信息
	 * @param context
	 * @param extraData
	 */
	public void submitExtendData(Activity context, UserExtraData extraData) {
		try {
			Log.d(TAG, "调用渠道数据上传接口");
			GPSDKPlayerInfo info = new GPSDKPlayerInfo();
			// Types 2, 3 and 4 upload values from extraData; 3 and 4 also refresh the userInfo
			// cache, and 5 uploads the cached values. Any other type uploads nothing. Every upload
			// goes through GPApiFactory.getGPApi() rather than mIGPApi.
			switch (extraData.getDataType()) {
			//创建角色
			case 2:
				Log.d(TAG, "创建角色时上传数据");
				info.mGameLevel = extraData.getRoleLevel();
				info.mPlayerId = extraData.getRoleID();
				info.mPlayerNickName = extraData.getRoleName();
				// Appending an empty string turns the server ID into text, so 12 becomes "12".
				info.mServerId = extraData.getServerID() + "";
				info.mServerName = extraData.getServerName();
				info.mBalance = extraData.getMoneyNum();
				info.mGameVipLevel = extraData.getVip();
				// The party name is the same fixed text in every upload type.
				info.mPartyName = "无";
				GPApiFactory.getGPApi().uploadPlayerInfo(info, new IGPUploadPlayerInfoObsv() {
							@Override
							public void onUploadFinish(GPUploadPlayerInfoResult result) {
								if (result.mResultCode == 0) {
									Log.d(TAG, "创建角色时上传数据成功");
								} else {
									com.u8.sdk.log.Log.e(TAG, "创建角色时上传数据失败");
								}
							}
						});
				break;
			//用户进入游戏
			case 3:
				Log.d(TAG, "进入游戏时上传数据");
				// Caching here lets type 5 report this role later, since the quit-game branch
				// reads only userInfo.
				userInfo.setRoleID(extraData.getRoleID());
				userInfo.setRoleName(extraData.getRoleName());
				userInfo.setRoleLevel(extraData.getRoleLevel());
				userInfo.setRoleCreateTime(extraData.getRoleCreateTime());
				userInfo.setRoleLevelUpTime(extraData.getRoleLevelUpTime());
				userInfo.setServerID(extraData.getServerID());
				userInfo.setServerName(extraData.getServerName());
				userInfo.setVip(extraData.getVip());
				userInfo.setMoneyNum(extraData.getMoneyNum());
				info.mGameLevel = extraData.getRoleLevel();
				info.mPlayerId = extraData.getRoleID();
				info.mPlayerNickName = extraData.getRoleName();
				info.mServerId = extraData.getServerID() + "";
				info.mServerName = extraData.getServerName();
				info.mBalance = extraData.getMoneyNum();
				info.mGameVipLevel = extraData.getVip();
				info.mPartyName = "无";
				GPApiFactory.getGPApi().uploadPlayerInfo(info, new IGPUploadPlayerInfoObsv() {
							@Override
							public void onUploadFinish(GPUploadPlayerInfoResult result) {
								if (result.mResultCode == 0) {
									Log.d(TAG, "进入游戏时上传数据成功");
								} else {
									com.u8.sdk.log.Log.e(TAG, "进入游戏时上传数据失败");
								}
							}
						});
				break;
			//用户等级提升
			case 4:
				Log.d(TAG, "角色升级时上传数据");
				userInfo.setRoleID(extraData.getRoleID());
				userInfo.setRoleName(extraData.getRoleName());
				userInfo.setRoleLevel(extraData.getRoleLevel());
				userInfo.setRoleCreateTime(extraData.getRoleCreateTime());
				userInfo.setRoleLevelUpTime(extraData.getRoleLevelUpTime());
				userInfo.setServerID(extraData.getServerID());
				userInfo.setServerName(extraData.getServerName());
				userInfo.setVip(extraData.getVip());
				userInfo.setMoneyNum(extraData.getMoneyNum());
				info.mGameLevel = extraData.getRoleLevel();
				info.mPlayerId = extraData.getRoleID();
				info.mPlayerNickName = extraData.getRoleName();
				info.mServerId = extraData.getServerID() +  "";
				info.mServerName = extraData.getServerName();
				info.mBalance = extraData.getMoneyNum();
				info.mGameVipLevel = extraData.getVip();
				info.mPartyName = "无";
				GPApiFactory.getGPApi().uploadPlayerInfo(info,new IGPUploadPlayerInfoObsv() {
							@Override
							public void onUploadFinish(GPUploadPlayerInfoResult result) {
								if (result.mResultCode == 0) {
									Log.d(TAG, "角色升级时上传数据成功");
								} else {
									com.u8.sdk.log.Log.e(TAG, "角色升级时上传数据失败");
								}
							}
						});
				break;
			//用户退出游戏
			case 5:
				Log.d(TAG, "退出游戏时上传数据");
				com.u8.sdk.log.Log.d(TAG, "userInfo:" + userInfo.toString());
				// If neither type 3 nor type 4 ran before, these values come from a fresh UserInfo
				// with whatever defaults it holds.
				info.mGameLevel = userInfo.getRoleLevel();
				info.mPlayerId = userInfo.getRoleID();
				info.mPlayerNickName = userInfo.getRoleName();
				info.mServerId = userInfo.getServerID() + "";
				info.mServerName = userInfo.getServerName();
				info.mBalance = userInfo.getMoneyNum();
				info.mGameVipLevel = userInfo.getVip();
				info.mPartyName = "无";
				GPApiFactory.getGPApi().uploadPlayerInfo(info, new IGPUploadPlayerInfoObsv() {
							@Override
							public void onUploadFinish(GPUploadPlayerInfoResult result) {
								if (result.mResultCode == 0) {
									Log.d(TAG, "退出游戏时上传数据成功");
								} else {
									com.u8.sdk.log.Log.e(TAG, "退出游戏时上传数据失败");
								}
							}
						});
				break;
			//其他类型
			default:
				Log.d(TAG, "[数据上传接口]-在" + extraData.getDataType() + "时不需要上传数据");
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 支付操作
	 * @param context
	 * @param params
	 */
	public void pay(Activity context, PayParams params) {
		// Checks run in the order init, login, network, and only the first failing one reports. A
		// missing login also starts login, but the payment is not retried after it.
		if (!isInited()) {
			com.u8.sdk.log.Log.e(TAG, "调用支付时，SDK未初始化");
			U8SDK.getInstance().onResult(2, "The sdk is not inited.");
		} else if (!isLogined()) {
			com.u8.sdk.log.Log.e(TAG, "调用支付时，用户未登录");
			U8SDK.getInstance().onResult(5, "the user not logined.");
			login(context);
		} else if (!SDKTools.isNetworkAvailable(context)) {
			com.u8.sdk.log.Log.e(TAG, "调用支付时，网络连接异常");
			U8SDK.getInstance().onResult(0, "The network now is unavailable");
		} else {
			Log.d(TAG, "开始调用渠道支付接口");
			// The ".##" pattern keeps at most two decimals and drops a zero integer part. For
			// example, 6 gives "6", 0.5 gives ".5", and 9.999 gives "10". The symbols are fixed to
			// Locale.US whatever the device's locale, so Float.valueOf accepts all of these forms.
			DecimalFormat df = new DecimalFormat(".##", DecimalFormatSymbols.getInstance(Locale.US));
			// Example: a price of 30 formats to "30" and becomes 30.0f for both the price and the
			// original price sent to the channel.
			double money = Double.valueOf(params.getPrice());
			String amt = df.format(money);
			GPSDKGamePayment payParam = new GPSDKGamePayment();
			payParam.mItemName = params.getProductName();
			payParam.mPaymentDes = params.getProductDesc();
			payParam.mItemPrice = Float.valueOf(amt);
			payParam.mItemOrigPrice = Float.valueOf(amt);
			// productId可能以逗号分隔，取第一段
			String[] productIdParts = params.getProductId().split(",");
			// For "1001,gold" this keeps "1001"; an ID without a comma is kept whole.
			String productId = productIdParts[0];
			com.u8.sdk.log.Log.d(TAG, "解析前productId=" + params.getProductId() + ",解析后的productId=" + productId);
			payParam.mItemId = productId;
			payParam.mSerialNumber = params.getOrderID();
			payParam.mCurrentActivity = U8SDK.getInstance().getContext();
			payParam.mPlayerId = params.getRoleId();
			payParam.mPlayerNickName = params.getRoleName();
			payParam.mServerId = params.getServerId();
			payParam.mServerName = params.getServerName();
			payParam.mRate = params.getRatio();
			mIGPApi.buy(payParam, new IGPPayObsv() {
				@Override
				public void onPayFinish(GPPayResult result) {
					// A null result is ignored. Code 0 reports 10; -1, 1, 2, 5 and 8 report 11; 4
					// reports 33; 1000 and unknown codes report 34. Codes -2, 3, 6, 7 and 9 are
					// only logged and report nothing.
					if (result != null) {
						switch (result.mErrCode) {
						case -2:
							com.u8.sdk.log.Log.e(TAG, "支付失败，参数错误");
							break;
						case -1:
							com.u8.sdk.log.Log.e(TAG, "支付失败，用户未登录");
							U8SDK.getInstance().onResult(11, "支付失败，用户未登录");
							break;
						case 0:
							Log.d(TAG, "支付成功");
							U8SDK.getInstance().onResult(10, "支付成功");
							break;
						case 1:
							com.u8.sdk.log.Log.e(TAG, "支付失败，用户被限制");
							U8SDK.getInstance().onResult(11, "支付失败，余额不足用户被限制");
							break;
						case 2:
							com.u8.sdk.log.Log.e(TAG, "支付失败，余额不足");
							U8SDK.getInstance().onResult(11, "支付失败，余额不足");
							break;
						case 3:
							Log.d(TAG, "支付回调:该订单已经完成");
							break;
						case 4:
							Log.d(TAG, "支付取消");
							U8SDK.getInstance().onResult(33, "支付取消");
							break;
						case 5:
							com.u8.sdk.log.Log.e(TAG, "支付失败，服务器错误");
							U8SDK.getInstance().onResult(11, "支付失败，服务器错误");
							break;
						case 6:
							Log.d(TAG, "支付回调:后台正在轮循购买");
							break;
						case 7:
							Log.d(TAG, "支付回调:后台购买成功");
							break;
						case 8:
							com.u8.sdk.log.Log.e(TAG, "支付回调:后台购买超时");
							U8SDK.getInstance().onResult(11, "支付回调:后台购买超时");
							break;
						case 9:
							com.u8.sdk.log.Log.e(TAG, "支付失败，登录态失效");
							break;
						case 1000:
							com.u8.sdk.log.Log.e(TAG, "支付失败，其他错误");
							U8SDK.getInstance().onResult(34, "支付失败，其他错误");
							break;
						default:
							com.u8.sdk.log.Log.e(TAG, "支付失败，未知错误");
							U8SDK.getInstance().onResult(34, "支付失败，未知错误");
							break;
						}
					}
				}
			});
		}
	}
	
	/**
	 * 切换账号
	 */
	public void switchAccount() {
		Log.d(TAG, "switchAccount切换账号被调用");
		// Reuses mUserObsv, so a successful re-login sets logged in and delivers a new login
		// result exactly as login does. No init or network check is made first.
		mIGPApi.reLogin(U8SDK.getInstance().getContext(), mUserObsv);
	}
	
	public boolean isInited() {
		// Relies on declaration order: inited, login and logged in all pass, so a pending login
		// still counts as inited.
		return state.ordinal() >= SDKState.StateInited.ordinal();
	}

	public boolean isLogined() {
		// Only StateLogined passes; a pending login (StateLogin) does not.
		return state.ordinal() >= SDKState.StateLogined.ordinal();
	}

	/**
	 * isInited and isLogined compare these constants by position, so a new state must be placed
	 * where it belongs in this progression.
	 */
	enum SDKState {
		/**
		 * The default state after the game SDK object is already created.
		 */
		StateDefault,
		/**
		 * The state when the SDK initializing operation is already called.
		 */
		StateIniting,
		/**
		 * The state when the SDK initializing process is already finished successfully.
		 */
		StateInited,
		/**
		 * The state when the user has called the login operation but callback
		 * is now not received.
		 */
		StateLogin,
		/**
		 * The state when the user has logined.
		 */
		StateLogined
	}
}
