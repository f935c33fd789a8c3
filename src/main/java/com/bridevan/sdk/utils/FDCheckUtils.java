/*
 * Checks at runtime that a host app has integrated the SDK. Callers record each SDK entry point
 * and callback name through setApiList, which stamps the name with the current time. checkApiList
 * compares the recorded names, both this run's apiList and apiOldList loaded from shared
 * preferences, against required sets and reports the result to FDSDKDefaultSDK. The names are
 * saved to "AllApiStatus" preferences on each onPause via the callback registered in the
 * constructor, and reloaded in the background when onResume is first recorded. Further checks
 * compare manifest activities and permissions with the required ones and test the launch
 * activity's intent and singleTask mode, reporting problems by log and delayed alert dialogs.
 */
package com.bridevan.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.bridevan.sdk.ActivityCallbackAdapter;
import com.bridevan.sdk.Constants;
import com.bridevan.sdk.FDSDK;
import com.bridevan.sdk.impl.FDSDKDefaultSDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class FDCheckUtils {

	/**
	 * Created on the first getInstance call; creation also registers the onPause callback in the
	 * constructor.
	 */
	private static FDCheckUtils instance = null;

	/**
	 * Names recorded in this process, each added at most once by setApiList.
	 */
	public List<String> apiList = new CopyOnWriteArrayList<String>();
	
	/**
	 * Names loaded from earlier runs; saveApiStatus removes entries that also appear in apiList
	 * before merging.
	 */
	private List<String> apiOldList = new CopyOnWriteArrayList<String>();
	
	/**
	 * Millisecond time at which each name was first recorded; checkApiTime compares init with
	 * onStart and onResume. It is a plain HashMap, unlike the two copy-on-write lists.
	 */
	public Map<String,Long> apiTimeList = new HashMap<String,Long>();

	/**
	 * Saving on every pause lets the recorded names carry over into the next launch.
	 */
	public FDCheckUtils() {
		FDSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter(){

			@Override
			public void onPause() {
				super.onPause();
				saveApiStatus();
			}

		});
	}

	public static FDCheckUtils getInstance() {
		if (instance == null) {
			instance = new FDCheckUtils();
		}
		return instance;
	}

	/**
	 * Builds a name-to-"1"/"0" map across three groups. A missing name in the first or third group
	 * makes the result false, while the second group's callbacks are only logged.
	 * onConfigurationChanged and onBackPressed always count as present.
	 */
	public boolean checkApiList() {
		
		boolean success = true;
		
		Map<String,String> apis = new HashMap<String,String>();
		
		{
			String[] minisApis = new String[] { "init", "login", "logout","submitExtraData","exit" };

			for (String api : minisApis) {
				if (apiList.contains(api) || apiOldList.contains(api)) {
					apis.put(api, "1");
				} else {
					
					success = false;
					
					FDSDK.eLog("接口检查",api+"接口还没调用,请检查是否正确接入！");
					
					apis.put(api, "0");
				}
			}
		}

		{
			String[] minisApis = new String[] { "onInitResult",
					"onAuthResult", "onLogout", "onExitResult", "onPayResult" };

			for (String api : minisApis) {
				if (apiList.contains(api) || apiOldList.contains(api)) {
					apis.put(api, "1");
				} else {
					
					FDSDK.eLog("接口检查",api+"接口还没调用,请检查是否正确接入！");
					
					apis.put(api, "0");
				}
			}
		}

		{
			String[] minisApis = new String[] { "onCreate", "onStart",
					"onResume", "onPause", "onStop", "onRestart",
					"onNewIntent", "onBackPressed", "onActivityResult",
					"onConfigurationChanged" };

			for (String api : minisApis) {
				if (apiList.contains(api) || apiOldList.contains(api)
						|| api.equals("onConfigurationChanged")
						|| api.equals("onBackPressed")) {
					apis.put(api, "1");
				} else {
					
					success = false;
					
					FDSDK.eLog("接口检查",api+"接口还没调用,请检查是否正确接入！");
					
					apis.put(api, "0");
				}
			}
		}

		// Runs on a background thread, so the save may finish after the report below.
		saveApiStatus();
		
		FDSDKDefaultSDK.getInstance().checkAllApi(apis);
		
		return success;
	}

	/**
	 * Ignores names already seen in this run or an earlier one, so timestamps keep the first call
	 * time. The first onResume triggers the order check and then the reload of old names, and
	 * onExitResult is appended to storage at once.
	 */
	public void setApiList(String api) {

			if(!apiList.contains(api) && !apiOldList.contains(api)) {
			apiList.add(api);
			apiTimeList.put(api, getCurrentDate());
			
			if(api.equals("onResume")) {
				
				checkApiTime();
				
				readApiStatus();
			}
			
			if("onExitResult".equals(api)) {
				saveApiStatus(api);
			}
		}
	}

	/**
	 * Runs on a new thread, so apiOldList may still be empty right after this returns. The stored
	 * value is comma-joined; for example, "init,login" becomes two entries.
	 */
	private void readApiStatus() {
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				SharedPreferences share = FDSDK.getInstance().getApplication()
						.getSharedPreferences("AllApiStatus", Context.MODE_PRIVATE);

				String apis = share.getString("apiStatus", null);
				if (apis != null) {

					String[] apiArray = apis.split(",");
					List<String> apiArrayList = Arrays.asList(apiArray);

					apiOldList.addAll(apiArrayList);
				}
			}
		}).start();

	}
	
	/**
	 * Puts the current names first, then the old names not already present, into one comma-joined
	 * string and drops the trailing comma. Example: apiList [init, login] and apiOldList [login,
	 * exit] give "init,login,exit".
	 */
	private void saveApiStatus() {
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				SharedPreferences share = FDSDK.getInstance().getApplication()
						.getSharedPreferences("AllApiStatus", Context.MODE_PRIVATE);

				for (String api : apiList) {
					if (apiOldList.contains(api)) {
						apiOldList.remove(api);
					}
				}

				List<String> newApiList = new ArrayList<String>();

				newApiList.addAll(apiList);
				newApiList.addAll(apiOldList);


				StringBuilder sb = new StringBuilder();

				for (String api : newApiList) {
					sb.append(api + ",");

				}

				String result = sb.toString();

				result = result.substring(0, result.length() - 1);

				Editor editor = share.edit();
				editor.putString("apiStatus", result);
				editor.commit();
			}
		}).start();
		
		
	}

	/**
	 * Appends one name straight to the stored string without touching the in-memory lists. The
	 * contains test is a substring match on the whole stored string; for example, stored "init"
	 * plus onExitResult gives "init,onExitResult".
	 */
	private void saveApiStatus(final String api) {

		if(!TextUtils.isEmpty(api)) {
		
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					
					SharedPreferences share = FDSDK.getInstance().getApplication()
							.getSharedPreferences("AllApiStatus", Context.MODE_PRIVATE);

					String saveApi = share.getString("apiStatus", null);
					
					if(!TextUtils.isEmpty(saveApi) && saveApi.contains(api)) {
						return;
					}
					
					String newApis = null;
					
					
					// The endsWith test keeps a trailing comma in the stored value from producing
					// a doubled separator.
					if(!TextUtils.isEmpty(saveApi)){
						newApis = saveApi.endsWith(",")?
								saveApi+api:saveApi+","+api;
					}
					else{
						newApis = api;
					}
					
					Editor editor = share.edit();
					
					editor.putString("apiStatus", newApis);
					
					editor.commit();
				}
			}).start();
		}
		
	}
	
	/**
	 * Depends only on FDSDK channel and check settings, not on any recorded names.
	 */
	public static boolean showApiCheckDialog() {
		int currChannel = FDSDK.getInstance().getCurrChannel();
		int check = FDSDK.getInstance().getFDCheck();
		if (currChannel == 0 || currChannel == 59 || check != 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Compares manifest activity class names with Constants.FD_ACTIVITYS and logs every missing
	 * one instead of stopping at the first. It also returns false when the package cannot be
	 * found.
	 */
	public boolean checkActivitys() {

		try {
			String pckName = FDSDK.getInstance().getApplication()
					.getPackageName();

			ActivityInfo[] activities = FDSDK.getInstance().getApplication()
					.getPackageManager()
					.getPackageInfo(pckName, PackageManager.GET_ACTIVITIES).activities;

			List<String> activityNames = new ArrayList<String>();

			for (ActivityInfo info : activities) {
				activityNames.add(info.name);
			}

			FDSDK.eLog("Acitivtys Check ",">>>>>>>>Checking Acitivtys config start>>>>>>>>");
			
			boolean success = true;
			
			for (String activityName : Constants.FD_ACTIVITYS) {
				if(!activityNames.contains(activityName)) {
					
					success = false;
					
					FDSDK.eLog("Acitivtys Check ","\""+activityName+"\"isn't configed, it must be configed");
				}
			
			}
			
			FDSDK.eLog("Acitivtys Check ","<<<<<<<Check Acitivtys config end<<<<<<<<");
			
			return success;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		return false;

	}

	/**
	 * Same pattern as checkActivitys, matching the manifest's requested permissions against
	 * Constants.FD_PERMISSIONS.
	 */
	public boolean checkPermission() {
		try {
			String pckName = FDSDK.getInstance().getApplication()
					.getPackageName();

			String[] permissions = FDSDK
					.getInstance()
					.getApplication()
					.getPackageManager()
					.getPackageInfo(pckName,
							PackageManager.GET_PERMISSIONS).requestedPermissions;

			FDSDK.eLog("Permissions Check",">>>>>>>>>Checking Permission start>>>>>>>>");

			List<String> permissionList = Arrays.asList(permissions);

			boolean success = true;
			
			for (String permission : Constants.FD_PERMISSIONS) {
				if (!permissionList.contains(permission)) {

					success = false;
					
					FDSDK.eLog("Check Permissions ", "\"" + permission+ "\" isn't configed!");
									}
			}
			
			FDSDK.eLog("Permissions Check ","<<<<<<<<Check  Permission end<<<<<<<<");
			
			if(!success) {
				return false;
			}
			
			return true;
			

		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Both checks always run, so both log their results; if either fails, the dialog appears after
	 * 1500 ms.
	 */
	public void checkGameActivity(Activity act) {
		
		boolean mainActivity = isMainActivity(act);
		
		boolean singleTask = isLaunchModeSingleTask(act);
		
		if(!mainActivity || !singleTask) {
			FDSDK.eLog("launch Activity检查",act.getClass().getName()+"该Activity没按文档设置");
			displayDialog("launch Activity检查", act.getClass().getName()+"该Activity没按文档设置", 1500);
		}
	}
	
	
	/**
	 * Finds the activity by its runtime class name; if the manifest has no entry for it, it counts
	 * as not singleTask. Exceptions are caught and yield false.
	 */
	private boolean isLaunchModeSingleTask(Activity act) {
		
		try {
			
			boolean isSingleTask = false;

			FDSDK.eLog("LaunchModel Check",">>>>>>>>>Checking launchModel start>>>>>>>>");
			String pckName = FDSDK.getInstance().getApplication()
					.getPackageName();
			
            ActivityInfo[] activities = FDSDK.getInstance().getApplication().getPackageManager().getPackageInfo(pckName, PackageManager.GET_ACTIVITIES).activities;

            ActivityInfo gameActivity = null;

            for(ActivityInfo info : activities){
                if(info.name.equals(act.getClass().getName())){
                	gameActivity = info;
                    break;
                }
            }
            
        	if(gameActivity != null) {
        		if(gameActivity.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
        			isSingleTask = true;
        		}
        	}

			if(!isSingleTask) {
				FDSDK.eLog("FDCheckUtils_LaunchMode", "非singleTask！请正确配置");
			} else {
				FDSDK.eLog("LaunchModel Check",	"<<<<<<<Checking launchModel end<<<<<<<");
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		FDSDK.eLog("LaunchModel Check",	"<<<<<<<Checking launchModel end<<<<<<<");
		
		return false;
	}

	/**
	 * Judges by the intent that started the activity, not the manifest: the result is true only
	 * for ACTION_MAIN with CATEGORY_LAUNCHER. So an activity the launcher opened passes, while the
	 * same activity started another way fails.
	 */
	private boolean isMainActivity(Activity act) {
		Intent intent = act.getIntent();
		String action = intent.getAction();
		Set<String> category = intent.getCategories();
		FDSDK.eLog("Launch activity Check",">>>>>>>>>Checking launch activity start>>>>>>>>");
		if (action != null && category != null && category.size() != 0) {
			if (action.equals(Intent.ACTION_MAIN)
					&& category.contains(Intent.CATEGORY_LAUNCHER)) {
				
				FDSDK.eLog("Launch activity Check","<<<<<<<Checking launch activity end<<<<<<<");
				return true;
			}
		}
		FDSDK.eLog(act.getClass() + "判断", act.getClass() + "不是 launch activity");
		
		FDSDK.eLog("Launch activity Check","<<<<<<<Checking launch activity end<<<<<<<");
		
		return false;

	}

	private Long getCurrentDate() {
		return System.currentTimeMillis();
	}

	/**
	 * init must be recorded, and its time must not exceed the onStart or onResume time when those
	 * are recorded. The first failed rule shows a dialog and returns; for example, init at 1000
	 * and onStart at 900 fails the onStart rule. setApiList calls this when onResume is first
	 * recorded, so onResume is present then.
	 */
	public void checkApiTime() {
		Long initTime = 0l;
		
		if (apiTimeList.containsKey("init")) {
			initTime = apiTimeList.get("init");
		} else {
			
			String msg = "onResume结束，但没执行sdk的init、onCreate！";
			
			FDSDK.eLog("FDSDK_init", msg);
			displayDialog("生命周期提示", "生命周期接入不正确：onResume在sdk的init、onCreate之前执行",1500);
			return;
		}

		{
			
			Long startTime = 0l;
			
			if (apiTimeList.containsKey("onStart")) {
				startTime = apiTimeList.get("onStart");
				if (initTime > startTime) {
					FDSDK.eLog("FDSDK_init", "sdk的init、onCreate接口不能迟于onStart");
					
					displayDialog("生命周期提示", "生命周期接入不正确：sdk的init、onCreate接口不能迟于onStart",1500);
					
					return;
				}
			}
		}

		{
			Long resumeTime = 0l;
			
			if (apiTimeList.containsKey("onResume")) {
				resumeTime = apiTimeList.get("onResume");
				if (initTime > resumeTime) {
					FDSDK.eLog("FDSDK_init", "sdk的init、onCreate接口不能迟于onResume");
					displayDialog("生命周期提示", "生命周期接入不正确：sdk的init、onCreate接口不能迟于onResume",1500);
					return;
				}
			}
		}

		Log.d("FDSDK_init", "初始化的时间点正确！");
	}

	/**
	 * new Handler() binds to the calling thread's Looper, so the caller must be on a thread that
	 * has one, such as the main thread. time is the delay in milliseconds.
	 */
	private void displayDialog(final String title,final String desc,int time) {

		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				FDAlertDialog.apiError(title, desc);
			}
		}, time);
	}
}
