/*
 * Simulates a distribution channel's SDK screens for a test build: a startup dialog, login,
 * account switch and logout, exit, payment and role-info dialogs, plus a draggable floating button
 * that opens the account dialog when tapped. ShowInitView must run first, because it stores the
 * activity and creates and adds the floating button, and ShowLoginView and AccountBeta read that
 * stored activity. Both login paths POST a 16-character account id and a fresh 32-character token
 * to the login authentication address. A reply whose inner data.code is 100 fills
 * LTUnionSDK.entity and reports code 4; any other reply, or a network failure, reports 5. Results
 * leave through numbered callbacks on UnionSDKInterface and LTUnionSDK.
 */
package com.bh.sdk.Interface;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.bh.sdk.BHApplication;
import com.bh.sdk.LTEntity;
import com.bh.sdk.LTProduct;
import com.bh.sdk.RoleInfo;
import com.bh.sdk.UnionSDKInterface;
import com.bh.sdk.utils.LogU;
import com.bh.sdk.utils.SDKTools;
import com.tools.libproject.data.JJJson;
import com.tools.libproject.network.NetworkManager;
import com.tools.libproject.network.NetworkManager.NetworkMode;
import com.tools.libproject.network.StringCallback;

import java.util.ArrayList;
import java.security.SecureRandom;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Betaview {
	/**
	 * Shared instance, created on the first getInstance call and reused afterwards.
	 */
	private static Betaview instance;
	/**
	 * Filled by createView with the application's window manager; AddView and RemoveView go
	 * through it.
	 */
	private WindowManager wm = null;
	/**
	 * Taken from the application object's getMywmParams in createView and set up there as a small
	 * overlay at the left edge.
	 */
	private WindowManager.LayoutParams wmParams = null;
	/**
	 * The floating account button; null until createView runs, so AddView before createView has no
	 * view to add.
	 */
	private MyFloatView accountbtn = null;
	/**
	 * Set only by ShowInitView; AccountBeta and ShowLoginView build their dialogs on it, so it is
	 * null if they run before ShowInitView.
	 */
	private Activity activity;

	public static Betaview getInstance() {
		if (instance == null) {
			instance = new Betaview();
		}
		return instance;
	}
	/** 
     * 生成随机字符串 
     * @param len 随机字符串长度
     */  
   public static String getRandomString(int len) {  
       // 62 characters: 26 lower case, 26 upper case and 10 digits, matching the nextInt bound
       // below.
       String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";  
       // SecureRandom is used so the generated account ids and tokens come from a cryptographic
       // source.
       SecureRandom random = new SecureRandom();   
       StringBuffer sb = new StringBuffer();   
       // len 16 gives a 16-character id and len 32 a 32-character token; len 0 or a negative len
       // returns an empty string.
       for (int i = 0; i < len; i++) {   
           // Uniform index from 0 to 61, so every character of str can be picked.
           int number = random.nextInt(62);   
           sb.append(str.charAt(number));   
       }   
       return sb.toString();   
   }
	// 滑动控件
	public class MyFloatView extends Button {
		/**
		 * Context passed to the constructor; it must be an Activity because the constructor casts
		 * it.
		 */
		Context context;
		/**
		 * Offset of the finger inside the button, recorded on ACTION_DOWN so dragging keeps the
		 * same spot under the finger.
		 */
		private float mTouchStartX;
		private float mTouchStartY;
		/**
		 * Raw screen coordinates of the latest touch event, refreshed at the start of every
		 * onTouchEvent call.
		 */
		private float x;
		private float y;
		/**
		 * Stays true from one ACTION_UP until an ACTION_MOVE arrives, so any move, however small,
		 * turns the gesture into a drag instead of a tap.
		 */
		private boolean isTap=true;
		/**
		 * Screen size read once at construction; a later rotation does not update it.
		 */
		int width;
		int height;
		/**
		 * Field initializers run after super(context), so getContext() already returns the context
		 * passed in.
		 */
		private WindowManager wm = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		private WindowManager.LayoutParams wmParams = ((BHApplication) getContext().getApplicationContext()).getMywmParams();
		public MyFloatView(Context context) {
			super(context);

			// This local shadows the wm field and is used only to read the display size.
			WindowManager wm = ((Activity) context).getWindowManager();
			width = wm.getDefaultDisplay().getWidth();
			height = wm.getDefaultDisplay().getHeight();

		}

		/**
		 * Places the window so the touch point stays where it was grabbed: pressing 40 px into the
		 * button at raw x 300 gives wmParams.x = 260.
		 */
		private void MOVEupdateViewPosition() {
			wmParams.x = (int) (x - mTouchStartX);
			wmParams.y = (int) (y - mTouchStartY);
			wm.updateViewLayout(this, wmParams);
		}
		/**
		 * On release, a button whose x is left of the screen's middle snaps to the left edge,
		 * otherwise it is pushed right.
		 */
		private void UPupdateViewPosition() {
			if (wmParams.x<width/2) {
				// Setting the offset to x makes x - mTouchStartX zero, so wmParams.x becomes 0.
				mTouchStartX=x;
			}else {
				// With width 1080 and raw x 760, wmParams.x becomes 760 + 1080 = 1840, beyond the
				// screen's right edge.
				mTouchStartX=-width;
			}
			wmParams.x = (int) (x - mTouchStartX);
			// mTouchStartY is still the offset from ACTION_DOWN, so the vertical position matches
			// the last drag.
			wmParams.y = (int) (y - mTouchStartY);
			wm.updateViewLayout(this, wmParams);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// getRawX and getRawY are screen coordinates, while getX and getY below are relative
			// to the button; the move math needs both.
			x = event.getRawX();
			y = event.getRawY() ;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The grab offset is stored only here, so a move without a preceding down would
				// use the previous gesture's values.
				mTouchStartX = event.getX();
				mTouchStartY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				isTap=false;
				MOVEupdateViewPosition();
				break;
			case MotionEvent.ACTION_UP:
				// Only a gesture with no ACTION_MOVE opens the account dialog; the snap below
				// still runs after a tap.
				if (isTap) {
					AccountBeta();
				}
				isTap=true;
				UPupdateViewPosition();
				// Clears both offsets so the next gesture starts from its own ACTION_DOWN values.
				mTouchStartY = mTouchStartX = 0;
				break;
			}
			// Every event is consumed, so the Button's own click handling never fires; taps are
			// detected here instead.
			return true;
		}
	}
	/**
	 * Builds the floating button and its window parameters but does not show it; AddView does that
	 * afterwards.
	 */
	private void createView(Activity activity) {
		accountbtn = new MyFloatView(activity);
		accountbtn.setBackgroundColor(Color.WHITE);
		accountbtn.setText("账号测试");
		accountbtn.setTextSize(10);
		accountbtn.setTextColor(Color.BLUE);

		// The application context's window manager is used so the overlay is not tied to the
		// activity's own window.
		wm = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		wmParams = ((BHApplication) activity.getApplication()).getMywmParams();
		// TYPE_PHONE makes the button a window that floats above other windows.
		wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		wmParams.format = PixelFormat.RGBA_8888;
		// NOT_TOUCH_MODAL lets touches outside the button reach the windows behind, and
		// NOT_FOCUSABLE keeps the key focus away from the overlay.
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		// LEFT|TOP makes x and y offsets from the screen's top-left corner, which the drag and
		// snap arithmetic in MyFloatView assume.
		wmParams.gravity = Gravity.LEFT | Gravity.TOP;
		wmParams.x = 0;
		// Starts at the left edge, half way down the screen; a 1920 px tall display gives y = 960.
		wmParams.y = activity.getWindowManager().getDefaultDisplay().getHeight() / 2;
		// Fixed size in pixels: 150 wide, 60 high.
		wmParams.width = 150;
		wmParams.height = 60;
	}

	private void AddView() {
		// Requires createView to have set wm, accountbtn and wmParams first.
		wm.addView(accountbtn, wmParams);
	}

	private void RemoveView() {
		// Removes the button through the same window manager that added it.
		wm.removeView(accountbtn);
	}
	//假数据
	public static String Mupdatedata="{\"code\":100,\"msg\":\"success\",\"update\":{\"url\":\"http:www.baidu.com\",\"version\":\"0.3.3\"},\"uniconfig\":{\"gameid\":520016,\"channelid\":1004,\"appId\":\"YOUR_APP_ID\",\"appKey\":\"YOUR_APP_KEY\",\"paymentkey\":\"\"}}";
	public static String MAuthenticationdata="{\"code\":100,\"msg\":\"success\",\"uid\":\"11689\",\"channelid\":\"1001\",\"token\":\"YOUR_TOKEN\"}";
	public static String MOrderdata="{\"billno\":\"100315010609445912345664092\",\"code\":\"100\",\"msg\":\"success\"}";
	//真数据
	String LoginAuthenticationUrl="http://unionapi.example/?service=Login.memberLogin";//登录认证地址
	/**
	 * 游戏全局测试账号相关
	 */
	@SuppressLint("NewApi")
	public void AccountBeta() {
		// Account switch and logout dialog opened by tapping the floating button; it builds on the
		// stored activity.
		LinearLayout layout = new LinearLayout(activity);
		layout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.setBackgroundColor(Color.WHITE);

		TextView titleTV = new TextView(activity);
		titleTV.setText("测试账号切换和注销");
		titleTV.setTextColor(Color.BLACK);
		// Title width is half the screen width; height wraps the text.
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
				activity.getWindowManager().getDefaultDisplay().getWidth() / 2, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		titleParams.setMargins(0, 20, 0, 20);
		titleTV.setLayoutParams(titleParams);
		titleTV.setGravity(Gravity.CENTER_HORIZONTAL);
		titleTV.setTextSize(18);

		LinearLayout btnLayout = new LinearLayout(activity);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		btnLayout.setLayoutParams(textParams);
		btnLayout.setOrientation(LinearLayout.HORIZONTAL);
		btnLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		final Button loginBT = new Button(activity);
		loginBT.setText("新账号登录");
		loginBT.setTextColor(Color.BLACK);
		final Button logoutBT = new Button(activity);
		logoutBT.setText("注销账号");
		logoutBT.setTextColor(Color.BLACK);

		btnLayout.addView(loginBT);
		btnLayout.addView(logoutBT);

		TextView messTV = new TextView(activity);
		messTV.setText("此界面为测试渠道登陆界面，仅出现在游戏母包中");
		messTV.setTextColor(Color.RED);

		layout.addView(titleTV);
		layout.addView(btnLayout);
		layout.addView(messTV);

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		final AlertDialog dialog = builder.create();
		dialog.setView(layout, 0, 0, 0, 0);
		// Cancelable, so the back key or an outside touch closes it without any callback.
		dialog.setCancelable(true);
		dialog.show();

		// 新账号登录
		loginBT.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			public void onClick(View v) {
				// The dialog closes before the request is sent, so the result arrives only through
				// the callbacks below.
				dialog.dismiss();
				List<NameValuePair> data = new ArrayList<NameValuePair>();
				String accountStr;
				// A brand-new id replaces whatever is saved under "account", so a later quick
				// login in ShowLoginView reuses this new account.
				accountStr = Betaview.getRandomString(16);
				SDKTools.putSharedPreferencesString(activity, "account", accountStr);
				JSONObject loginData = new JSONObject();
				try {
					loginData.put("uid", accountStr);
					// The token is random on every request and is not stored.
					loginData.put("access_token", Betaview.getRandomString(32));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// login_data carries a JSON object string with uid and access_token; the other
				// fields identify the game, channel and server version.
				data.add(new BasicNameValuePair("login_data", loginData.toString()));
				data.add(new BasicNameValuePair("gameid", UnionSDKInterface.getInstance().getGameID()));
				data.add(new BasicNameValuePair("channelid", UnionSDKInterface.getInstance().getCurrChannel()));
				data.add(new BasicNameValuePair("servervesion", UnionSDKInterface.getInstance().getSDKServerVersion()));
				LogU.d("LoginAuthentication   Url=" + LoginAuthenticationUrl + "\nParams=" + data.toString());
				// The request is a POST; nothing is sent until execute() at the end.
				NetworkManager networkManager = new NetworkManager(LoginAuthenticationUrl, NetworkMode.POST);
				networkManager.setEntity(data);
				networkManager.setCallback(new StringCallback() {
					@SuppressLint("NewApi")
					@Override
					public void onSuccess(Object data) {
						LogU.d("LoginAuthenticationResult   " + data.toString());
						// The reply is read as nested JSON: the outer object's "data" field holds
						// another JSON string, and code, uid and user_token come from that inner
						// object.
						JJJson jParser = new JJJson(data.toString());
						JJJson replyData = new JJJson(jParser.JsonString("data"));
						// For example {"data":"{\"code\":100,\"uid\":\"5\",...}"} passes; any
						// other code, or a missing one, takes the failure branch.
						if (replyData.JsonInt("code") == 100) {
							// 登陆认证成功
							LTUnionSDK.entity = new LTEntity();
							// The entity's uid and token come from the server reply, not from the
							// locally generated account and token.
							LTUnionSDK.entity.setUid(replyData.JsonString("uid"));
							LTUnionSDK.entity.setToken(replyData.JsonString("user_token"));
							LTUnionSDK.entity.setGameid(UnionSDKInterface.getInstance().getGameID());
							LTUnionSDK.entity.setChannelid(UnionSDKInterface.getInstance().getCurrChannel());
							// Code 4 reports login success to the game with the filled entity.
							UnionSDKInterface.getInstance().UnionSDKLoginCallBack(4, "模拟登陆认证成功", LTUnionSDK.entity);
							Toast.makeText(activity, "模拟登陆认证成功    uid=" + LTUnionSDK.entity.getUid(), Toast.LENGTH_LONG).show();
						} else {
							UnionSDKInterface.getInstance().UnionSDKLoginCallBack(5, "登陆认证失败", null);
						}
					}

					@Override
					public void onFilure(Exception exception) {
						// Network errors report the same code 5 as a rejected login, so the game
						// cannot tell the two apart.
						UnionSDKInterface.getInstance().UnionSDKLoginCallBack(5, "登陆认证失败", null);
					}
				});
				networkManager.execute();
			}
		});

		// 注销账号
		logoutBT.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				// Logout is reported with code 9 through LTUnionSDK, not through UnionSDKInterface
				// like the login results.
				LTUnionSDK.getInstance().LTUnionSDKLogoutCallBack(9, "模拟注销账号");
				Toast.makeText(activity, "账号注销，请退回到游戏登录界面", Toast.LENGTH_LONG).show();
		
			}
		});
	}
	
	/**
	 * 
	 * 游戏退出相关
	 */
	public void ShowExitgameView(Activity activity){
		// Uses the activity passed in rather than the stored one, so it works without
		// ShowInitView.
		LinearLayout layout = new LinearLayout(activity);
		layout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.setBackgroundColor(Color.WHITE);

		TextView titleTV = new TextView(activity);
		titleTV.setText("模拟渠道退出页面");
		titleTV.setTextColor(Color.BLACK);
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
				activity.getWindowManager().getDefaultDisplay().getWidth() / 2, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		titleParams.setMargins(0, 20, 0, 20);
		titleTV.setLayoutParams(titleParams);
		titleTV.setGravity(Gravity.CENTER_HORIZONTAL);
		titleTV.setTextSize(18);

		LinearLayout btnLayout = new LinearLayout(activity);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		btnLayout.setLayoutParams(textParams);
		btnLayout.setOrientation(LinearLayout.HORIZONTAL);
		btnLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		final Button exitBT = new Button(activity);
		exitBT.setText("退出游戏");
		exitBT.setTextColor(Color.BLACK);
		final Button cancelBT = new Button(activity);
		cancelBT.setText("继续游戏");
		cancelBT.setTextColor(Color.BLACK);

		btnLayout.addView(exitBT);
		btnLayout.addView(cancelBT);

		TextView messTV = new TextView(activity);
		messTV.setText("此界面为测试渠道退出游戏界面，仅出现在游戏母包中");
		messTV.setTextColor(Color.RED);

		layout.addView(titleTV);
		layout.addView(btnLayout);
		layout.addView(messTV);

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		final AlertDialog dialog = builder.create();
		dialog.setView(layout, 0, 0, 0, 0);
		// Not cancelable, so the dialog closes only through one of its two buttons.
		dialog.setCancelable(false);
		dialog.show();

		exitBT.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			public void onClick(View v) {
				dialog.dismiss();
				// Code 14 tells the game the player chose to exit.
				LTUnionSDK.getInstance().LTUnionSDKExitgameCallBack(14, "模拟退出成功");
			}
		});
		cancelBT.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				// Code 15 tells the game the exit was cancelled.
				LTUnionSDK.getInstance().LTUnionSDKExitgameCallBack(15, "模拟退出取消");
		
			}
		});
	}
	/**
	 * 显示初始化界面，须在游戏第一帧显示
	 */
	public void ShowInitView(final Activity activity) {
		// Stores the activity that AccountBeta and ShowLoginView later use; this is the only place
		// it is set.
		this.activity = activity;
		// Must run before AddView below, which needs the button and window parameters created
		// here.
		createView(activity);
		LinearLayout layout = new LinearLayout(activity);
		layout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);

		TextView passiveTV = new TextView(activity);
		passiveTV.setText("渠道初始化页面游戏必须第一帧显示");
		passiveTV.setTextColor(Color.RED);
		// The text view fills the whole screen size, so the dialog covers the game while init
		// runs.
		passiveTV.setLayoutParams(new LinearLayout.LayoutParams(activity.getWindowManager().getDefaultDisplay().getWidth(),
				activity.getWindowManager().getDefaultDisplay().getHeight()));
		passiveTV.setGravity(Gravity.CENTER);
		passiveTV.setTextSize(18);
		layout.addView(passiveTV);

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		final AlertDialog dialog = builder.create();
		dialog.setView(layout, 0, 0, 0, 0);
		// Not cancelable; only the background thread below closes it.
		dialog.setCancelable(false);
		dialog.show();
		// 添加悬浮账号按钮
		AddView();
		// After a 3000 ms wait, the thread reports init code 1 with an empty message and then
		// closes the dialog.
		new Thread(new Runnable() {
			public void run() {
				try {
					// android睡眠3000毫秒=3秒
					Thread.sleep(3000);
					// 回调初始化结果并关闭初始化界面
					LTUnionSDK.getInstance().LTUnionSDKInitCallBack(1, "");
					dialog.dismiss();
				} catch (InterruptedException e) {
					// If the sleep is interrupted, neither the init callback nor the dismiss
					// happens and the dialog stays up.
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 登陆界面
	 */
	@SuppressLint("NewApi")
	public void ShowLoginView() {
		// Builds on the stored activity, so ShowInitView must have run first.
		LinearLayout layout = new LinearLayout(activity);
		layout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.setBackgroundColor(Color.WHITE);

		TextView titleTV = new TextView(activity);
		titleTV.setText("测试渠道登陆");
		titleTV.setTextColor(Color.BLACK);
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
				activity.getWindowManager().getDefaultDisplay().getWidth() / 2, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		titleParams.setMargins(0, 20, 0, 20);
		titleTV.setLayoutParams(titleParams);
		titleTV.setGravity(Gravity.CENTER_HORIZONTAL);
		titleTV.setTextSize(18);

		LinearLayout btnLayout = new LinearLayout(activity);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		btnLayout.setLayoutParams(textParams);
		btnLayout.setOrientation(LinearLayout.HORIZONTAL);
		btnLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		final Button loginBT = new Button(activity);
		loginBT.setText("快速登陆");
		loginBT.setTextColor(Color.BLACK);
		final Button cancelBT = new Button(activity);
		cancelBT.setText("取消登陆");
		cancelBT.setTextColor(Color.BLACK);

		btnLayout.addView(loginBT);
		btnLayout.addView(cancelBT);

		TextView messTV = new TextView(activity);
		messTV.setText("此界面为测试渠道登陆界面，仅出现在游戏母包中");
		messTV.setTextColor(Color.RED);

		layout.addView(titleTV);
		layout.addView(btnLayout);
		layout.addView(messTV);

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		final AlertDialog dialog = builder.create();
		dialog.setView(layout, 0, 0, 0, 0);
		// Cancelable; closing it by back key or outside touch sends no login callback.
		dialog.setCancelable(true);
		dialog.show();

		// 快速登陆
		loginBT.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			public void onClick(View v) {
				dialog.dismiss();
				List<NameValuePair> data = new ArrayList<NameValuePair>();
				String accountStr;
				// Reuses the saved account id when present; the empty default means none is saved,
				// so a new 16-character id is generated and stored.
				if (SDKTools.getSharedPreferencesString(activity, "account", "").isEmpty()) {
					accountStr = Betaview.getRandomString(16);
					SDKTools.putSharedPreferencesString(activity, "account", accountStr);
				} else {
					accountStr = SDKTools.getSharedPreferencesString(activity, "account", "");
				}
				JSONObject loginData = new JSONObject();
				try {
					loginData.put("uid", accountStr);
					// A new random token is sent on every login, even when the account id is
					// reused.
					loginData.put("access_token", Betaview.getRandomString(32));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Same request fields as the new-account login in AccountBeta; only the choice of
				// account id differs.
				data.add(new BasicNameValuePair("login_data", loginData.toString()));
				data.add(new BasicNameValuePair("gameid", UnionSDKInterface.getInstance().getGameID()));
				data.add(new BasicNameValuePair("channelid", UnionSDKInterface.getInstance().getCurrChannel()));
				data.add(new BasicNameValuePair("servervesion", UnionSDKInterface.getInstance().getSDKServerVersion()));
				LogU.d("LoginAuthentication   Url=" + LoginAuthenticationUrl + "\nParams=" + data.toString());
				NetworkManager networkManager = new NetworkManager(LoginAuthenticationUrl, NetworkMode.POST);
				networkManager.setEntity(data);
				networkManager.setCallback(new StringCallback() {
					@SuppressLint("NewApi")
					@Override
					public void onSuccess(Object data) {
						LogU.d("LoginAuthenticationResult   " + data.toString());
						JJJson jParser = new JJJson(data.toString());
						JJJson replyData = new JJJson(jParser.JsonString("data"));
						// Same nested reply check as in AccountBeta: code 100 in the inner data
						// object is success.
						if (replyData.JsonInt("code") == 100) {
							// 登陆认证成功
							LTUnionSDK.entity = new LTEntity();
							LTUnionSDK.entity.setUid(replyData.JsonString("uid"));
							LTUnionSDK.entity.setToken(replyData.JsonString("user_token"));
							LTUnionSDK.entity.setGameid(UnionSDKInterface.getInstance().getGameID());
							LTUnionSDK.entity.setChannelid(UnionSDKInterface.getInstance().getCurrChannel());
							UnionSDKInterface.getInstance().UnionSDKLoginCallBack(4, "模拟登陆认证成功", LTUnionSDK.entity);
							Toast.makeText(activity, "模拟登陆认证成功    uid=" + LTUnionSDK.entity.getUid(), Toast.LENGTH_LONG).show();
						} else {
							UnionSDKInterface.getInstance().UnionSDKLoginCallBack(5, "登陆认证失败", null);
						}
					}

					@Override
					public void onFilure(Exception exception) {
						UnionSDKInterface.getInstance().UnionSDKLoginCallBack(5, "登陆认证失败", null);
					}
				});
				networkManager.execute();
			}
		});

		// 取消登陆
		cancelBT.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				// Code 6 reports that the player cancelled login.
				UnionSDKInterface.getInstance().UnionSDKLoginCallBack(6, "模拟登陆取消", null);
				Toast.makeText(activity, "模拟登陆取消", Toast.LENGTH_LONG).show();
		
			}
		});
	}

	/**
	 * 支付页面
	 */
	public void ShowPayView(Activity activity,LTProduct product) {
		// Shows the product fields passed in by the game, on the activity it passes.
		LinearLayout layout = new LinearLayout(activity);
		layout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.setBackgroundColor(Color.WHITE);

		TextView titleTV = new TextView(activity);
		titleTV.setText("商品信息");
		titleTV.setTextColor(Color.BLACK);
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
				activity.getWindowManager().getDefaultDisplay().getWidth() / 2, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		titleParams.setMargins(0, 20, 0, 20);
		titleTV.setLayoutParams(titleParams);
		titleTV.setGravity(Gravity.CENTER_HORIZONTAL);
		titleTV.setTextSize(18);
		
		TextView ProductTV = new TextView(activity);
		// Lists every product field on its own line, in the form name=value.
		ProductTV.setText(
				"productId="+product.getProductId()+"\nproductName="+product.getProductName()
				+"\nproductDesc="+product.getProductDesc()+"\nprice="+product.getPrice()+
				"\nbuyNum="+product.getBuyNum()+"\nCoinNum="+product.getCoinNum()
				+"\ncurrency="+product.getCurrency()+"\nextension="+product.getExtension());
		ProductTV.setTextColor(Color.BLACK);
		LinearLayout.LayoutParams ProductParams = new LinearLayout.LayoutParams(
				activity.getWindowManager().getDefaultDisplay().getWidth() / 2, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		ProductParams.setMargins(0, 20, 0, 20);
		ProductTV.setLayoutParams(ProductParams);
		ProductTV.setGravity(Gravity.CENTER_HORIZONTAL);
		ProductTV.setTextSize(13);

		LinearLayout btnLayout = new LinearLayout(activity);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		btnLayout.setLayoutParams(textParams);
		btnLayout.setOrientation(LinearLayout.HORIZONTAL);
		btnLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		final Button payBT = new Button(activity);
		payBT.setText("模拟支付");
		payBT.setTextColor(Color.BLACK);
		final Button cancelBT = new Button(activity);
		cancelBT.setText("取消支付");
		cancelBT.setTextColor(Color.BLACK);

		btnLayout.addView(payBT);
		btnLayout.addView(cancelBT);

		layout.addView(titleTV);
		layout.addView(ProductTV);
		layout.addView(btnLayout);

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		final AlertDialog dialog = builder.create();
		dialog.setView(layout, 0, 0, 0, 0);
		// Not cancelable, so only the two buttons close it.
		dialog.setCancelable(false);
		dialog.show();

		
		// 模拟支付
		payBT.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});

		// 取消支付
		cancelBT.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});
	}
	
	/**
	 * 角色信息上报页面
	 */
	public void ShowRoleInfoView(Activity activity ,RoleInfo info){
		// Shows the reported role fields on the activity passed in, with a single button that
		// closes the dialog.
		LinearLayout layout = new LinearLayout(activity);
		layout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.setBackgroundColor(Color.WHITE);

		TextView titleTV = new TextView(activity);
		titleTV.setText("游戏角色信息");
		titleTV.setTextColor(Color.BLACK);
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
				activity.getWindowManager().getDefaultDisplay().getWidth() / 2, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		titleParams.setMargins(0, 20, 0, 20);
		titleTV.setLayoutParams(titleParams);
		titleTV.setGravity(Gravity.CENTER_HORIZONTAL);
		titleTV.setTextSize(18);
		
		TextView RoleInfoTV = new TextView(activity);
		// Each role field goes on its own line in the form name=value, with sendtype first and
		// extension last.
		String infostr="sendtype="+info.getSendtype()+"\nplayerid="+info.getPlayerid()
				+"\nrolename="+info.getRolename()+"\nrolelevel="+info.getRolelevel()
				+"\nviplevel="+info.getViplevel()+"\nserverid="+info.getServerid()
				+"\nservername="+info.getServername()+"\nlaborunion="+info.getLaborunion()
				+"\nroleCreateTime="+info.getRoleCreateTime()+"\nextension="+info.getExtension();
		RoleInfoTV.setText(infostr);
		RoleInfoTV.setTextColor(Color.BLACK);
		LinearLayout.LayoutParams RoleInfoParams = new LinearLayout.LayoutParams(
				activity.getWindowManager().getDefaultDisplay().getWidth() / 2, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		RoleInfoParams.setMargins(0, 20, 0, 20);
		RoleInfoTV.setLayoutParams(RoleInfoParams);
		RoleInfoTV.setGravity(Gravity.CENTER_HORIZONTAL);
		RoleInfoTV.setTextSize(13);

		final Button okBT = new Button(activity);
		okBT.setText("确定");
		okBT.setTextColor(Color.BLACK);

		layout.addView(titleTV);
		layout.addView(RoleInfoTV);
		layout.addView(okBT);

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		final AlertDialog dialog = builder.create();
		dialog.setView(layout, 0, 0, 0, 0);
		// Not cancelable, so the OK button is the only way to close it.
		dialog.setCancelable(false);
		dialog.show();

		// 确定
		okBT.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	
	}
}
