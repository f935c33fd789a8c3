/*
 * Wraps the lower SDK layers (UnionSDKInterface, the user, pay and tracking managers) behind one
 * singleton that the game calls. LTUnionSDKInit stores the Activity and starts a background
 * network poll; once the network is up, the poll triggers version verification through a Handler.
 * Login results from the channel are checked again against a login-authentication server, and the
 * returned LTEntity is kept in a static field. LTUnionSDKRoleInfo validates and stores the role,
 * and LTUnionSDKPay needs both the entity and the role before it requests an order and hands it to
 * the pay manager. Most UI work is posted through runOnMainThread, and when IsBeta is set,
 * Betaview screens replace the real flows.
 */
package com.bh.sdk.Interface;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bh.sdk.IActivityListener;
import com.bh.sdk.LTEntity;
import com.bh.sdk.LTProduct;
import com.bh.sdk.RoleInfo;
import com.bh.sdk.UnionSDKInterface;
import com.bh.sdk.UnionSDKLightEngineListener;
import com.bh.sdk.UnionSDKListener;
import com.bh.sdk.components.UnionSDKPayManager;
import com.bh.sdk.components.UnionSDKQhooplayTrackManager;
import com.bh.sdk.components.UnionSDKTrackManager;
import com.bh.sdk.components.UnionSDKUserManager;
import com.bh.sdk.utils.LogU;
import com.bh.sdk.utils.SDKTools;
import com.tools.libproject.data.JJJson;
import com.tools.libproject.network.NetworkManager;
import com.tools.libproject.network.StringCallback;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LTUnionSDK {

	/**
	 * Set by LTUnionSDKInit and read by every dialog, Toast and network-status check, so
	 * LTUnionSDKInit must run before any other UI method here. ShowDialogVersionFail's confirm
	 * button replaces it with the Activity passed to that method.
	 */
	private Activity context;
	private static LTUnionSDK instance;
	/**
	 * Assigned only by LTUnionSDKRoleInfo after RoleInfo.DetectionParam returns "success".
	 * LTUnionSDKPay refuses to create an order while it is null.
	 */
	static RoleInfo roleinfo = null;
	/**
	 * Replaced with a new LTEntity each time the authentication server answers with code 100.
	 * LTUnionSDKPay reads its uid and token, and LTUnionSDKRoleInfo passes it to the user manager.
	 */
	public static LTEntity entity = null;
	
	/**
	 * Rebuilt on each LTUnionSDKInit call as the IMEI, an underscore and the value of
	 * SDKTools.GetTime, giving a string of the form "<imei>_<time>".
	 */
	public static String BreakpointSession = "";//本次闪退的唯一编号
	public static String SDK_CREATE = "SDK_CREATE";//开始加载sdk
	public static String SDK_INIT = "SDK_INIT";//sdk初始化获取
	public static String SDK_INIT_OK = "SDK_INIT_OK";//sdk初始化成功
	public static String SDK_INIT_FAIL = "SDK_INIT_FAIL";//sdk初始化失败
	public static String SDK_UNIONCONFIG_FAIL = "SDK_UNIONCONFIG_FAIL";//gameid或者channelid为空
	public static String SDK_VER_OK = "SDK_VER_OK";			//版本验证最新
	public static String SDK_VER_OUT = "SDK_VER_OUT";			//版本验证过期
	public static String SDK_VER_FAIL = "SDK_VER_FAIL";			//版本验证失败
	public static String SDK_VER_TIMEOUT = "SDK_VER_TIMEOUT";			//版本验证超时

	public static String SDK_LOGIN_ST = "SDK_LOGIN_ST";			//开始登录
	public static String SDK_LOGIN_OK = "SDK_LOGIN_OK";			//登录认证成功
	public static String SDK_LOGIN_FAIL = "SDK_LOGIN_FAIL";			//登录认证失败
	
	public static String SDK_ORDER_ST = "SDK_ORDER_ST";			//开始请求订单
	public static String SDK_ORDER_OK = "SDK_ORDER_OK";			//订单请求成功
	public static String SDK_ORDER_FAIL = "SDK_ORDER_FAIL";			//订单请求失败
	public static String SDK_ORDER_PLATFORMPAY = "SDK_ORDER_PLATFORMPAY";			//开始请求平台充值
	public static String SDK_ORDER_TIMEOUT = "SDK_ORDER_TIMEOUT";			//订单请求超时
	
	long TDOA = System.currentTimeMillis();

	/**
	 * Creates the shared instance on first use; all callers then share the context, roleinfo and
	 * entity state kept here.
	 */
	public static LTUnionSDK getInstance() {
		if (instance == null) {
			instance = new LTUnionSDK();
		}
		return instance;
	}
	
	public void LTUnionQhooTrackeventDataReport(String trackEvent, String trackData)
	{
		UnionSDKQhooplayTrackManager.getInstance().QhooTrackeventDataReport(trackEvent,trackData);
	}

	public void LTUnionSDKAuthenticationCallBack(int code,String msg) {
		LogU.d("LTUnionSDKAuthenticationCallBack code="+code);
		UnionSDKInterface.getInstance().UnionSDKAuthenticationCallBack(code, msg);
	}

	public void LTUnionSDKDataBreakpoint(String Stage, String detail) 
	{
	}
	
	public void LTUnionSDKDataBreakpointOrder(String Stage, String detail)
	{
	}

	public void LTUnionSDKEvent(String event)
	{
	}

	/**
	 * For code 14 the exit is tracked first, and the game's callback is called after that. Every
	 * other code is only logged and forwarded.
	 */
	public void LTUnionSDKExitgameCallBack(int code,String msg) {
		LogU.d("LTUnionSDKExitgameCallBack code="+code);

		if(code==14)
			UnionSDKTrackManager.getInstance().TrackExitSdk();

		UnionSDKInterface.getInstance().UnionSDKExitgameCallBack(code,msg);
	}

	public String LTUnionSDKExtension() {
		return UnionSDKUserManager.getInstance().UnionSDKExtension();
	}
	
	/**
	 * Call order matters. The context must be stored before RotatingNetwork reads it, and
	 * UnionSDKInit runs before polling starts, so version verification can only begin after the
	 * lower layer has been initialised.
	 */
	public void LTUnionSDKInit(Activity activity) {
		LogU.d("LTUnionSDKInit");
		this.context = activity;
		UnionSDKInterface.getInstance().setContext(activity);
		BreakpointSession = SDKTools.GetIMEI(activity)+"_"+SDKTools.GetTime(activity);
		LTUnionSDKDataBreakpoint(SDK_CREATE, "");
		
		UnionSDKInterface.getInstance().UnionSDKInit(this.context);

		// Returns at once; the polling thread later reaches VersionVerification through
		// VersionVerificationHandler.
		RotatingNetwork();
	}

	public void LTUnionSDKInitCallBack(int code,String msg) {
		LogU.d("LTUnionSDKInitCallBack code="+code);
		UnionSDKInterface.getInstance().UnionSDKInitCallBack(code,msg);
	}

	public boolean LTUnionSDKIsLTExitGame() {
		LogU.d("LTUnionSDKIsLTExitGame");
		return UnionSDKUserManager.getInstance().UnionSDKIsLTExitGame();
	}

	public int LTUnionSDKIsMusic() {
		return UnionSDKUserManager.getInstance().UnionSDKIsMusic();
	}

	public boolean LTUnionSDKIsShowMoreGames() {
		return UnionSDKUserManager.getInstance().UnionSDKIsShowMoreGames();
	}

	public void LTUnionSDKListener(UnionSDKListener listener) {
		UnionSDKInterface.getInstance().setSDKListener(listener);
	}
	
	public void LTUnionSDKLightEngineListener(UnionSDKLightEngineListener listener) {
		UnionSDKInterface.getInstance().setLightEngineListener(listener);
	}
	

	/**
	 * Only code 4 leads to server authentication. Any other code is passed straight to the game
	 * with a null entity. On code 4 the game gets code 4 plus the entity when the server returns
	 * code 100 and a non-empty uid; otherwise it gets code 5 and null.
	 */
	public void LTUnionSDKLoginCallBack(final int code,String msg,final ArrayList<NameValuePair> params) {
		
		LogU.d("LTUnionSDKLoginCallBack code="+code);
		
		UnionSDKInterface.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {

				if(code == 4)
				{
					// Dismissed in both onSuccess and onFilure, so the dialog stays up for the
					// whole network round trip.
					final ProgressDialog prodialog = ProgressDialog.show(context, "加载数据", "登录中。。");
					
					LTUnionSDKDataBreakpoint(SDK_LOGIN_OK, "");
					
					// The device and game fields are appended to the caller's own list, so the
					// list must be mutable and is changed in place. Passing the same list twice
					// would send duplicate keys.
					params.add(new BasicNameValuePair("imei", SDKTools.GetIMEI(context)));
					params.add(new BasicNameValuePair("mac_address", SDKTools.getMacAddress(context)));
					params.add(new BasicNameValuePair("device_type", SDKTools.getDeviceType()));
					params.add(new BasicNameValuePair("device_release", SDKTools.getDeviceRelease()));
					params.add(new BasicNameValuePair("net_type", SDKTools.getNetType(context)));
					params.add(new BasicNameValuePair("gameid", UnionSDKInterface.getInstance().getGameID()));
					params.add(new BasicNameValuePair("channelid", UnionSDKInterface.getInstance().getCurrChannel()));
					params.add(new BasicNameValuePair("servervesion", UnionSDKInterface.getInstance().getSDKServerVersion()));
					
					LogU.d("LoginAuthentication   Url="+UnionSDKInterface.getInstance().getSDKParams().getString("LoginAuthenticationUrl"));
					
					NetworkManager manager = new NetworkManager(UnionSDKInterface.getInstance().getSDKParams().getString("LoginAuthenticationUrl"), NetworkManager.NetworkMode.POST);
					manager.setEntity(params);
					manager.setCallback(new StringCallback() {
						@Override
						public void onSuccess(Object result) {
							prodialog.dismiss();
							LogU.d("LoginAuthenticationResult received");
							// The "data" member is read as a string and parsed a second time, so
							// the server is expected to nest a JSON document inside it. For
							// example, {"data":"{\"code\":100,\"uid\":\"7\"}"} yields code 100 and
							// uid "7".
							JJJson json = new JJJson(result.toString());
							JJJson data = new JJJson(json.JsonString("data"));
							
							if(data.JsonInt("code") == 100)
							{
								//sdk登录成功
								entity = new LTEntity();
								entity.setUid(data.JsonString("uid"));
								entity.setToken(data.JsonString("user_token"));
								entity.setLoginext(data.JsonString("loginext"));
								entity.setGameid(UnionSDKInterface.getInstance().getGameID());
								entity.setChannelid(UnionSDKInterface.getInstance().getCurrChannel());
								// An empty uid is reported as failure code 5 even though the
								// server said 100, and in that case no tracking call is made.
								if(!entity.getUid().isEmpty())
								{
									UnionSDKTrackManager.getInstance().TrackRegisterWithAccountID(entity.getUid());
									
									// Passes the original code from the channel (4 at this point),
									// not the server's 100.
									UnionSDKInterface.getInstance().UnionSDKLoginCallBack(code,"登陆认证成功",entity);
									
									UnionSDKQhooplayTrackManager.getInstance().QhooTrackmemberLogin(entity.getUid());
								}
								else
									//服务器返回的uid为空 失败
									UnionSDKInterface.getInstance().UnionSDKLoginCallBack(5,"登陆认证失败UID为空",null);
							}
							else
								//服务器返回的失败
								UnionSDKInterface.getInstance().UnionSDKLoginCallBack(5,"登陆认证失败",null);
						}
						@Override
						public void onFilure(Exception exception) {
							prodialog.dismiss();
							UnionSDKInterface.getInstance().UnionSDKLoginCallBack(5,"登陆认证失败",null);
						}
					});
					manager.execute();
					
				}
				else
				{
					LTUnionSDKDataBreakpoint(SDK_LOGIN_FAIL, "");
					//第三方登录异常
					UnionSDKInterface.getInstance().UnionSDKLoginCallBack(code,"第三方登陆异常",null);
				}
			}
		});

	}

	/**
	 * In beta mode the game gets logout code 9 straight away; otherwise the user manager handles
	 * logout and reports back later through LTUnionSDKLogoutCallBack.
	 */
	public void LTUnionSDKLogout() {
		
		UnionSDKInterface.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {

				if(UnionSDKInterface.getInstance().IsBeta)
				{
					UnionSDKInterface.getInstance().UnionSDKLogoutCallBack(9,"测试环境登出");
				}
				else
				{
					UnionSDKUserManager.getInstance().UnionSDKLogout();
				}
			}
		});
		
		
	}

	public void LTUnionSDKLogoutCallBack(int code,String msg) {
		LogU.d("LTUnionSDKLogoutCallBack code="+code);
		UnionSDKInterface.getInstance().UnionSDKLogoutCallBack(code,msg);
	}

	public void LTUnionSDKMoreGames() {
		
		UnionSDKInterface.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {

				UnionSDKUserManager.getInstance().UnionSDKMoreGames();
			}
		});
		
	}

	/**
	 * The product fields are logged on the calling thread before anything is checked, so product
	 * must not be null even when the pay request is later refused.
	 */
	public void LTUnionSDKPay(final LTProduct product) {
		
		LogU.d("LTUnionSDKPay  productId="+product.getProductId()+" productName="+product.getProductName()+" productDesc="+product.getProductDesc()+
				" price="+product.getPrice()+" coinNum="+product.getCoinNum()+" buyNum="+product.getBuyNum()+" currency="+product.getCurrency()+" extension="+product.getExtension());
		
		UnionSDKInterface.getInstance().runOnMainThread(new Runnable() {

			@SuppressLint("NewApi") @Override
			public void run() {
				
				// Checks run in a fixed order (login, then role, then beta), so a beta build still
				// needs both entity and roleinfo before its pay view appears.
				if(entity == null)
					Toast.makeText(context, "请先登录", Toast.LENGTH_LONG).show();
				else if(roleinfo == null)
					Toast.makeText(context, "角色信息异常", Toast.LENGTH_LONG).show();
				else if(UnionSDKInterface.getInstance().IsBeta)
					Betaview.getInstance().ShowPayView(context,product);
				else
				{
					final ProgressDialog prodialog = ProgressDialog.show(context, "加载数据", "获取订单号");
					
					final ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
					// Appending "" turns the server id into a string whatever type getServerid
					// returns.
					params.add(new BasicNameValuePair("serverid", roleinfo.getServerid()+""));
					params.add(new BasicNameValuePair("playerid", roleinfo.getPlayerid()));
					params.add(new BasicNameValuePair("uid", entity.getUid()));
					params.add(new BasicNameValuePair("user_token", entity.getToken()));
					params.add(new BasicNameValuePair("productid", product.getProductId()));
					params.add(new BasicNameValuePair("money", product.getPrice()));
					params.add(new BasicNameValuePair("payext", product.getExtension()));
					
					params.add(new BasicNameValuePair("gameid", UnionSDKInterface.getInstance().getGameID()));
					
					params.add(new BasicNameValuePair("channelid", UnionSDKInterface.getInstance().getCurrChannel()));
					
					params.add(new BasicNameValuePair("servervesion", UnionSDKInterface.getInstance().getSDKServerVersion()));
					
					// notify_url is sent only when the game has set a non-empty value;
					// getGameNotifyUrl must not return null here.
					if(!UnionSDKInterface.getInstance().getGameNotifyUrl().isEmpty())
						params.add(new BasicNameValuePair("notify_url", UnionSDKInterface.getInstance().getGameNotifyUrl()));
					
					
					LogU.d("BuyOrder   Url="+UnionSDKInterface.getInstance().getSDKParams().getString("BuyOrderUrl"));
					
					NetworkManager manager = new NetworkManager(UnionSDKInterface.getInstance().getSDKParams().getString("BuyOrderUrl"), NetworkManager.NetworkMode.POST);
					manager.setEntity(params);
					manager.setCallback(new StringCallback() {
						@Override
						public void onSuccess(Object result) {
							LogU.d("BuyOrderResult   "+result.toString());
							JJJson json = new JJJson(result.toString());
							JJJson data = new JJJson(json.JsonString("data"));
							
							//正常返回的错误信息提示 
							if(data.JsonInt("code") == 0)
							{
								prodialog.dismiss();
								String msg = data.JsonString("msg");
								Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
							}
							//成功获取订单
							else if(data.JsonInt("code") == 100)
							{
								LTUnionSDKDataBreakpointOrder(SDK_ORDER_OK,result.toString());
								
								prodialog.dismiss();

								// billno and webextension are written into the product before it
								// reaches the pay manager, which therefore gets the order id from
								// this server reply.
								product.setOrderId(data.JsonString("billno"));
								product.setWebextension(data.JsonString("webextension"));
								
								LTUnionSDKDataBreakpointOrder(SDK_ORDER_PLATFORMPAY,result.toString());
								
								// The order is handed to the platform pay flow first, and tracking
								// is recorded after that; a failed pay attempt therefore still
								// counts as a started payment.
								UnionSDKPayManager.getInstance().UnionSDKPay(product);
								
								UnionSDKTrackManager.getInstance().TrackSetPaymentStart(product);
								
								// The currency string is fixed as "RMB" here and does not come
								// from product.getCurrency().
								UnionSDKQhooplayTrackManager.getInstance().QhooTrackrechargeOrderStart(product.getOrderId(),"RMB",product.getPrice());
							}
							else
							{
								LTUnionSDKDataBreakpointOrder(SDK_ORDER_FAIL,result.toString());
								
								prodialog.dismiss();
								
								Toast.makeText(context, "订单获取失败:"+data.JsonString("msg"), Toast.LENGTH_LONG).show();
							}
						}
						@Override
						public void onFilure(Exception exception) {
							LTUnionSDKDataBreakpointOrder(SDK_ORDER_TIMEOUT,"");
							prodialog.dismiss();
							Toast.makeText(context, "获取商品订单失败，检查网络", Toast.LENGTH_LONG).show();
						}
					});
					manager.execute();
				}
			}
		});
		
	}

	/**
	 * The game is told the result before tracking runs, and only code 11 records a completed
	 * payment.
	 */
	public void LTUnionSDKPayCallBack(int code,String msg) {
		LogU.d("LTUnionSDKPayCallBack code="+code);
		
		UnionSDKInterface.getInstance().UnionSDKPayCallBack(code,msg);
		
		if(code==11)
		{
			UnionSDKTrackManager.getInstance().TrackSetPayment();
			UnionSDKQhooplayTrackManager.getInstance().QhooTrackrechargeOrder();
		}
	}
	
	/**
	 * Every role field is logged before validation, so myroleinfo must not be null.
	 */
	public void LTUnionSDKRoleInfo(final RoleInfo myroleinfo) {
		
		LogU.d("LTUnionSDKRoleInfo  sendtype="+myroleinfo.getSendtype()+"playerid="+myroleinfo.getPlayerid()+" rolename="+myroleinfo.getRolename()+" rolelevel="+myroleinfo.getRolelevel()+
				" viplevel="+myroleinfo.getViplevel()+" serverid="+myroleinfo.getServerid()+" laborunion="+myroleinfo.getLaborunion()+" servername="+myroleinfo.getServername()+
				"roleCreateTime="+myroleinfo.getRoleCreateTime()+" extension="+myroleinfo.getExtension());
		
		UnionSDKInterface.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				
				// Any result other than the exact string "success" is treated as an error text and
				// shown to the user; the previously stored roleinfo is then left unchanged.
				String rolecheckedstring = RoleInfo.DetectionParam(myroleinfo);

				if(!rolecheckedstring.equals("success"))
				Toast.makeText(context, "角色参数异常:"+rolecheckedstring, Toast.LENGTH_LONG).show();
				else
				{
					// Stored before the beta check, so a beta build also meets the roleinfo
					// requirement of LTUnionSDKPay.
					roleinfo = myroleinfo;
					
					if(UnionSDKInterface.getInstance().IsBeta)
						Betaview.getInstance().ShowRoleInfoView(context,myroleinfo);
					else if(roleinfo!=null)
						UnionSDKUserManager.getInstance().UnionSDKRoleInfo(roleinfo,entity);
				}
				
			}
		});
		
	}
	
	
	public void LTUnionSDKShowExitgame() {
		LogU.d("LTUnionSDKShowExitgame");
		UnionSDKInterface.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {

				if(UnionSDKInterface.getInstance().IsBeta)
				{
					Betaview.getInstance().ShowExitgameView(context);
				}
				else
				{
					UnionSDKUserManager.getInstance().UnionSDKShowExitgame();
				}
			}
		});
		
	}

	/**
	 * The login-start stage is recorded on the main thread before either the beta or the real
	 * login view opens.
	 */
	public void LTUnionSDKShowLoginView() {
		LogU.d("LTUnionSDKShowLoginView");
		UnionSDKInterface.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {

				LTUnionSDKDataBreakpoint(SDK_LOGIN_ST, "");
				
				if(UnionSDKInterface.getInstance().IsBeta)
				{
					Betaview.getInstance().ShowLoginView();
				}
				else
				{
					UnionSDKUserManager.getInstance().UnionSDKShowLoginView();
				}
			}
		});
		
	}

	public void LTUnionSDKShowUserCenter() {
		LogU.d("LTUnionSDKShowUserCenter");
		UnionSDKInterface.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				UnionSDKUserManager.getInstance().UnionSDKShowUserCenter();
			}
		});
		
	}

	public void LTUnionSDKShowWindowManager(final boolean isshow) {
		LogU.d("LTUnionSDKShowWindowManager :"+isshow);
		UnionSDKInterface.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				UnionSDKUserManager.getInstance().UnionSDKShowWindowManager(isshow);
			}
		});
		
	}


	public void LTsetActivityCallback(IActivityListener listener) {
		UnionSDKInterface.getInstance().setActivityCallback(listener);
	}

	/**
	 * The dialog cannot be cancelled, and its only button reruns the whole LTUnionSDKInit with the
	 * given Activity. That replaces the stored context, rebuilds BreakpointSession and starts
	 * another network poll.
	 */
	public void ShowDialogVersionFail(final Activity context,final String msg) {

		UnionSDKInterface.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				
				new AlertDialog.Builder(context).setTitle("版本验证").setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						LTUnionSDKInit(context);
					}
				}).setCancelable(false)
				.show();
			}
		});
	}
	
	/**
	 * Shows a plain message dialog on the main thread, then a separate thread waits 2000 ms and
	 * dismisses it. If that thread is interrupted during the sleep, dismiss is skipped and the
	 * dialog stays open.
	 */
	public void ShowLoading(final Activity context)
	{
		UnionSDKInterface.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				final AlertDialog dialog = new AlertDialog.Builder(context).create();
				dialog.setMessage("游戏正在启动，请稍等片刻 : )");
				dialog.show();
				
				new Thread(new Runnable() {
					@Override
					public void run() {
						
						try {
							Thread.sleep(2000);
							dialog.dismiss();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		});
		
		
	}

	/**
	 * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
	 * that creates this instance. It ignores the message content and always runs
	 * VersionVerification, which then moves to the main thread.
	 */
	Handler VersionVerificationHandler = new Handler()
    {
    	@Override
    	public void handleMessage(Message msg) 
    	{
    		VersionVerification();
    	}
    };
    
    /**
	 * 版本验证
	 */
	public void VersionVerification() {
		UnionSDKInterface.getInstance().runOnMainThread(new Runnable() {

			@SuppressLint("NewApi") @Override
			public void run() {
				
				// In beta mode no request is sent and only the beta init view appears.
				if(UnionSDKInterface.getInstance().IsBeta)
					Betaview.getInstance().ShowInitView(context);
				else 
				{
					LTUnionSDKDataBreakpoint(SDK_INIT,"");
					
					final ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("gameid", UnionSDKInterface.getInstance().getGameID()));
					params.add(new BasicNameValuePair("channelid", UnionSDKInterface.getInstance().getCurrChannel()));
					
					LogU.d("Update   Url="+UnionSDKInterface.getInstance().getSDKParams().getString("GameUpdateUrl")+"\nParams="+params.toString());

					// An empty game or channel id is only recorded; the update request is still
					// sent with the empty values.
					if(UnionSDKInterface.getInstance().getGameID().isEmpty() || UnionSDKInterface.getInstance().getCurrChannel().isEmpty())
						LTUnionSDKDataBreakpoint(SDK_UNIONCONFIG_FAIL,params.toString());
					
					NetworkManager manager = new NetworkManager(UnionSDKInterface.getInstance().getSDKParams().getString("GameUpdateUrl"), NetworkManager.NetworkMode.POST);
					manager.setEntity(params);
					manager.setCallback(new StringCallback() {
						@Override
						public void onSuccess(Object result) {
							LogU.d("UpdateResult   "+result.toString());
							String response = result.toString();
							JJJson json = new JJJson(response);
							final JJJson data = new JJJson(json.JsonString("data"));
							if(data.JsonInt("code") == 100)
							{
								// The update dialog appears only when CompareVersion returns true
								// for the installed version name against the server's "version". A
								// false result records SDK_VER_OK.
								if(SDKTools.CompareVersion(SDKTools.GetVersionName(context), data.JsonString("version")))
								{
									//需要升级
									LTUnionSDKDataBreakpoint(SDK_VER_OUT,result.toString());
									LinearLayout linearlayout = new LinearLayout(context);  
									linearlayout.setOrientation(LinearLayout.VERTICAL);  
									linearlayout.setGravity(Gravity.CENTER_HORIZONTAL);  
									linearlayout.setPadding(40, 40, 40, 40);  
										
									TextView textView = new TextView(context);  
									textView.setText("发现新版本,建议在Wifi环境下更新");
									textView.setTextSize(17);
									Button button = new Button(context);
									button.setText("更新"); 
										
									linearlayout.addView(textView);  
									linearlayout.addView(button);  
										
									AlertDialog.Builder builder = new AlertDialog.Builder(context);  
									builder.setView(linearlayout); 
									// The dialog cannot be cancelled and has no dismiss button, so
									// once an update is offered it stays on screen; the button
									// only opens the download link.
									builder.setCancelable(false);
									builder.show();  
										
									// The listener is attached after show() and still works,
									// because it is set on the same Button instance already placed
									// in the dialog's layout.
									button.setOnClickListener(new View.OnClickListener() {  
										@Override  
										public void onClick(View v)
		                                {  
											try{
												//启动外部浏览器下载
												Intent intent = new  Intent();        
												intent.setAction(Intent.ACTION_VIEW);    
												// The URL is read from the captured data object at
												// click time, so each press reopens the same address
												// from this one server reply.
												Uri content_url = Uri.parse(data.JsonString("url"));   
												intent.setData(content_url);  
												context.startActivity(intent);
											}
		                                   	catch (Exception ex)
		                                   	{
		                                   		
		                                   	}
		                                }  
									}); 
								}
								else
								{
									LTUnionSDKDataBreakpoint(SDK_VER_OK,"");
								}
							}
							else
							{
								LTUnionSDKDataBreakpoint(SDK_VER_FAIL,result.toString());
							}
						}
						@Override
						public void onFilure(Exception exception) {
							// A network failure is only recorded; no retry is scheduled and the
							// game continues without a version result.
							LTUnionSDKDataBreakpoint(SDK_VER_TIMEOUT,"");
						}
					});
					manager.execute();
				}
			}
		});
	}

	/**
	 * Starts a background thread that waits for connectivity, then starts version verification.
	 * The thread uses the context field, so it depends on LTUnionSDKInit having set it.
	 */
	private void RotatingNetwork()
	{
		// The Toast only warns the user; polling starts whether or not the network is up.
		if(!SDKTools.isNetworkAvailable(context))
		{
			Toast.makeText(context, "未链接网络，请检查", Toast.LENGTH_LONG).show();
		}
		
		// 最多轮询约10分钟，网络可用后触发版本验证
		new Thread(new Runnable() {
			@Override
			public void run() {
				
				for(int i = 0;i<300;i++)
				{
					// Each pass checks before sleeping, so a device that is already connected
					// triggers verification with no delay. A network that comes up after the third
					// check triggers it after about 6 s. After 300 failed checks the thread ends
					// and verification never runs.
					if(SDKTools.isNetworkAvailable(context))
					{
						Message msg = new Message();
						// The message carries no data; sending it only makes the Handler call
						// VersionVerification, and break ends polling after that single request.
						VersionVerificationHandler.sendMessage(msg);
						break;
					}
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}
}
