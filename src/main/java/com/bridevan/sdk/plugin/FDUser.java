/*
 * Singleton front end for user-account operations (login, logout, exit, account centre, gift
 * codes, role data) that forwards each call to an IUser plugin chosen in init, falling back to a
 * default implementation. Until init runs, userPlugin is null and most calls do nothing. Plugin
 * calls are posted through FDSDK.runOnMainThread. Exit, login, logout and submitExtraData first
 * record their API name with FDCheckUtils. When the plugin does not support exit or logout, this
 * class supplies that behaviour itself.
 */
package com.bridevan.sdk.plugin;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.bridevan.sdk.FDSDK;
import com.bridevan.sdk.IUser;
import com.bridevan.sdk.PluginFactory;
import com.bridevan.sdk.UserExtraData;
import com.bridevan.sdk.impl.SimpleDefaultUser;
import com.bridevan.sdk.subData.FDSubmitData;
import com.bridevan.sdk.utils.FDAlertDialog;
import com.bridevan.sdk.utils.FDAnalyticsUtils;
import com.bridevan.sdk.utils.FDCheckUtils;

public class FDUser {
	
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static FDUser instance;
	
	/**
	 * Set only by init and null before it, which turns the null-guarded methods into silent
	 * no-ops.
	 */
	private IUser userPlugin;

	private FDUser() {

	}

	public static FDUser getInstance() {
		if (instance == null) {
			instance = new FDUser();
		}
		return instance;
	}
	
	public void exit() {
		FDCheckUtils.getInstance().setApiList("exit");
		// The API completeness check blocks exit only when the check dialog is enabled; with it
		// off, exit proceeds even if required APIs were never called.
		if (FDCheckUtils.showApiCheckDialog()) {
			if (!FDCheckUtils.getInstance().checkApiList()) {
				FDAlertDialog.apiError("API错误提示","存在部分重要接口没调用，用“接口检查”为关键字查看打印日志！");
				return;
			}
		}
		if (userPlugin != null) {
			FDSDK.getInstance().runOnMainThread(new Runnable() {
				
				@Override
				public void run() {
					// Support is checked when the runnable executes on the main thread, not when
					// exit is called.
					if (isSupport("exit")) {
						userPlugin.exit();
					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								FDSDK.getInstance().getContext());
						builder.setTitle("提示");
						builder.setMessage("是否退出游戏？");
						builder.setCancelable(true);
						// The positive button carries the cancel label and does nothing, so only
						// the neutral button ends the game; setCancelable(true) also lets the
						// dialog be dismissed without exiting.
						builder.setPositiveButton("取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										
									}
								});
						builder.setNeutralButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Reports result code 33 and then fires the exit callback.
										FDSDK.getInstance().onResult(33, "exit success!");
										FDSDK.getInstance().onExitResult();
										
									}
								});
						builder.show();
					}
					
				}
			});
		}
	}


	public void init() {
		// Asks the factory for plugin type 1; when none comes back, the default user keeps
		// userPlugin non-null for every later call.
		userPlugin = (IUser) PluginFactory.getInstance().initPlugin(1);
		if (userPlugin == null) {
			userPlugin = new SimpleDefaultUser(FDSDK.getInstance().getContext());
		}
	}

	/**
	 * Returns false before init, so an uninitialised plugin and an unsupported method look the
	 * same to callers.
	 */
	public boolean isSupport(String methodName) {
		boolean result = false;
		if (userPlugin == null) {
			return result;
		}
		result = userPlugin.isSupportMethod(methodName);
		return result;
	}


	public void login() {
		FDCheckUtils.getInstance().setApiList("login");
		FDAnalyticsUtils.adRequest(FDAnalyticsUtils.ADDATA_TYPE_FDSDKLOGINAPI);
		// While FDSDK.isUpdate is true, login is skipped, though it is still recorded and reported
		// to analytics.
		if (userPlugin != null && !FDSDK.getInstance().isUpdate) {
			FDSDK.getInstance().runOnMainThread(new Runnable() {

				@Override
				public void run() {
					userPlugin.login();
				}
			});
		}
	}
	
	/**
	 * Unlike login(), this variant records nothing with FDCheckUtils or analytics and ignores
	 * isUpdate.
	 */
	public void login(final String customData) {
		if (userPlugin != null) {
			FDSDK.getInstance().runOnMainThread(new Runnable() {
				
				@Override
				public void run() {
					userPlugin.loginCustom(customData);
				}
			});
		}
	}


	public void logout() {
		FDCheckUtils.getInstance().setApiList("logout");
		if (userPlugin != null) {
			FDSDK.getInstance().runOnMainThread(new Runnable() {
				
				@Override
				public void run() {
					if (isSupport("logout")) {
						userPlugin.logout();
					} else {
						// Without plugin support, logout is simulated by reporting result code 8
						// and then calling onLogout.
						FDSDK.getInstance().onResult(8, "logout success!");
						FDSDK.getInstance().onLogout();
					}
				}
			});
		}
	}

	public void postGiftCode(String giftCode) {
		if (userPlugin != null) {
			// Runs on the calling thread, unlike the other forwarding methods.
			userPlugin.postGiftCode(giftCode);
		}
	}

	public void showAccountCenter() {
		if (userPlugin != null) {
			FDSDK.getInstance().runOnMainThread(new Runnable() {
				
				@Override
				public void run() {
					userPlugin.showAccountCenter();
				}
			});
		}
	}

	public void submitExtraData(final UserExtraData extraData) {
		FDCheckUtils.getInstance().setApiList("submitExtraData");
		// Invalid role data is rejected only when the check dialog is enabled; otherwise it is
		// still submitted.
		if (!extraData.isRight()) {
			if (FDCheckUtils.showApiCheckDialog()) {
				FDAlertDialog.apiError("角色数据有误","角色数据有误！具体信息请看日志！");
				return;
			}
		}
		// The backend submission runs whether or not a plugin is loaded or supports the method.
		FDSDK.getInstance().runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				FDSubmitData.submitData(extraData);
				
			}
		});
		if (userPlugin != null) {
			if (isSupport("submitExtraData")) {
				FDSDK.getInstance().runOnMainThread(new Runnable() {
					
					@Override
					public void run() {
						// A false return from the plugin is both logged and shown as an error
						// dialog.
						if(!userPlugin.submitExtraData(extraData)) {
							FDSDK.eLog("角色数据上传有误", "请检查接入sdk的角色数据上传接口是否正确！");
							FDAlertDialog.apiError("角色数据上传有误", "请检查接入sdk的角色数据上传接口是否正确！");
						}
					}
				});
				
			}
		}
	}

	public void switchLogin() {
		if (userPlugin != null) {
			FDSDK.getInstance().runOnMainThread(new Runnable() {
				
				@Override
				public void run() {
					userPlugin.switchLogin();
				}
			});
		}
	}

}
