/*
 * Host-side facade that loads the core plugin's SDK class and forwards most calls to it on the
 * main thread. prepare moves to the main thread and records the application context. It then sets
 * the plugin up on a worker thread and, back on the main thread, creates the plugin's entry class
 * as both privateSdkImpl and innerSdkImpl. Most calls go through asyncGetSdkInMain, which holds
 * them in prepareFinishCallbackList until that instance exists. Queries such as getDevMode and
 * isCreatedWindow are not queued and return defaults before loading. A detected emulator stops
 * prepare early and makes login fail.
 */
package com.rennonix.yoda.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.alnovio.cooperationyoda.container.exception.SDKException;
import com.alnovio.cooperationyoda.container.util.log.Logger;
import com.alnovio.cooperationyoda.internal.CrashHandler;
import com.alnovio.cooperationyoda.internal.OpenPlugin;
import com.alnovio.cooperationyoda.internal.Plugin;
import com.alnovio.cooperationyoda.internal.PluginManager;
import com.rennonix.sdk.IYodaSDK;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class YodaSDK implements IYodaSDK, IInnerYodaSDK {

	private final static String TAG = "YodaSDK";
	private static YodaSDK sInstance = null;

	private final static String DEFAULT_PLUGIN_PACKAGEID = "com.rennonix.yoda.core";

	/**
	 * Creates the single instance on first use, under the class lock so that concurrent first
	 * calls share one object.
	 */
	public static synchronized IYodaSDK sharedInstance() {
		if (sInstance == null) {
			sInstance = new YodaSDK();
		}
		return sInstance;
	}

	private static Boolean lock = new Boolean(false);
	/**
	 * Set once in prepareInMain. While it is non-null, any later prepare call only logs a warning.
	 */
	private WeakReference<Context> applicationContext = null;
	private int appId = 0;
	/**
	 * Stays null until the plugin's entry class is loaded. Its null check decides whether a call
	 * is queued or delivered.
	 */
	private IYodaSDK privateSdkImpl = null;
	private IInnerYodaSDK innerSdkImpl = null;
	private SDKContextWrapper coreContextWrapper = null;
	/**
	 * 是否检测模拟器
	 */
	public final boolean checkEmulator = true;

	private YodaSDK() {
	}

	Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * On the main thread the runnable runs before this method returns. From any other thread it
	 * runs later, in posting order.
	 */
	private void runOnMain(Runnable runnable) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			mainHandler.post(runnable);
			Logger.d(TAG, "runOnMain : post");
		}
	}

	interface PrepareFinishCallback {
		void on(IYodaSDK sdk);
	}

	/**
	 * Filled only while privateSdkImpl is null, and read back in prepareInMain.
	 */
	List<PrepareFinishCallback> prepareFinishCallbackList = new ArrayList<PrepareFinishCallback>();

	/**
	 * Until prepare has loaded the plugin implementation, calls are queued and replayed on the
	 * main thread in call order. After that they run on the main thread directly. Queueing and
	 * the replay hold this object's lock, so no call slips in between.
	 */
	synchronized void asyncGetSdkInMain(PrepareFinishCallback callback) {
		Logger.d(TAG, "privateSdkImpl : start" + privateSdkImpl + " callback: " + callback);
		if (privateSdkImpl == null) {
			prepareFinishCallbackList.add(callback);
		} else {
			final PrepareFinishCallback callbackFinal = callback;
			runOnMain(new Runnable() {

				@Override
				public void run() {
					callbackFinal.on(privateSdkImpl);
					Logger.d(TAG, "asyncGetSdkInMain : run()" + privateSdkImpl + " callback: " + callbackFinal);
				}
			});
		}
	}

	@Override
	public void close() {
		asyncGetSdkInMain(new PrepareFinishCallback() {
			@Override
			public void on(IYodaSDK sdk) {
				sdk.close();
			}
		});

	}


	@Override
	public void createWindow(final Context context, final CreateWindowRsp createWindowRsp) {
		asyncGetSdkInMain(new PrepareFinishCallback() {
			@Override
			public void on(IYodaSDK sdk) {
				// Each delivery wraps the caller's context in a new wrapper for the core plugin
				// package.
				sdk.createWindow(new SDKContextWrapper(context, DEFAULT_PLUGIN_PACKAGEID), createWindowRsp);
			}
		});
	}

	//XXX 不支持
	@Override
	public void createWindowWithMiniButtonOrigin(final Context context,
			int x,
			int y,
			int buttonWidth,
			final CreateWindowRsp rsp) {
	}

	@Override
	public int getDevMode() {
		// 0 until the plugin is loaded.
		return innerSdkImpl != null ? innerSdkImpl.getDevMode() : 0;
	}

	@Override
	public IInnerYodaSDK getInstance() {
		// null until the plugin is loaded.
		return innerSdkImpl != null ? innerSdkImpl.getInstance() : null;
	}


	//XXX 不支持
	@Override
	public boolean getIsCheckSkinInfo() {
		if (innerSdkImpl != null) {
			innerSdkImpl.getIsCheckSkinInfo();
		}
		return false;
	}

	@Override
	public String getVersionInfo() {
		String pluginVersion = "";
		if(privateSdkImpl != null){
			pluginVersion = privateSdkImpl.getVersionInfo();
		}
		// The result is "sdk build:", the SDK revision, "_", the build time, and then the plugin's
		// own version text with no separator. Before loading, the plugin part is empty.
		return "sdk build:" + BuildConfig.SDK_SVNVERSION + "_" +  BuildConfig.BUILD_TIME + pluginVersion;
	}

	@Override
	public boolean isCreatedWindow() {
		// false before loading. This query is answered at once and never queued.
		return privateSdkImpl!=null && privateSdkImpl.isCreatedWindow();
	}

	/**
	 * @return true 表示可能是模拟器
	 */
	public boolean isEmulator(Context context) {
		Intent localIntent = new Intent();
		localIntent.setData(Uri.parse("tel:123456"));
		localIntent.setAction(Intent.ACTION_DIAL);
		boolean hasIntent = localIntent.resolveActivity(context.getPackageManager()) != null;
		Logger.d(TAG, "Build.FINGERPRINT.startsWith(\"generic\"):" + Build.FINGERPRINT.startsWith("generic") + "," + Build.FINGERPRINT +
			'\n' + "Build.FINGERPRINT.toLowerCase().contains(\"vbox\"):" + Build.FINGERPRINT.toLowerCase().contains("vbox") + "," + 10 +
			"Build.FINGERPRINT.toLowerCase().contains(\"test-keys\"):" + Build.FINGERPRINT.toLowerCase().contains("test-keys") + "," + 10 +
			"Build.MODEL.contains(\"google_sdk\"):" + Build.MODEL.contains("google_sdk") + "," + Build.MODEL +
			'\n' + "Build.MODEL.contains(\"Emulator\"):" + Build.MODEL.contains("Emulator") + "," + Build.MODEL +
			'\n' + "Build.SERIAL.equalsIgnoreCase(\"unknown\"):" + Build.SERIAL.equalsIgnoreCase("unknown") + "," + Build.SERIAL +
			'\n' + "Build.SERIAL.equalsIgnoreCase(\"android\"):" + Build.SERIAL.equalsIgnoreCase("android") + "," + Build.SERIAL +
			'\n' + "Build.MODEL.contains(\"Android SDK built for x86\"):" + Build.MODEL.contains("Android SDK built for x86") + "," + Build.MODEL +
			'\n' + "Build.MANUFACTURER.contains(\"Genymotion\"):" + Build.MANUFACTURER.contains("Genymotion") + "," + Build.MANUFACTURER +
			'\n' + "(Build.BRAND.startsWith(\"generic\") && Build.DEVICE.startsWith(\"generic\")):" + (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) + "," + Build.BRAND + "," + Build.DEVICE +
			'\n' + "\"google_sdk\".equals(Build.PRODUCT):" + ("google_sdk".equals(Build.PRODUCT)) + "," + Build.PRODUCT +
			'\n' + ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName().toLowerCase().equals("android") + "," + Build.SERIAL + "," + !hasIntent);
		//基于build检测
		if (Build.FINGERPRINT.startsWith("generic")
			|| Build.FINGERPRINT.toLowerCase().contains("vbox")
			|| Build.MODEL.contains("google_sdk")
			|| Build.MODEL.contains("Emulator")
			// From Android 8 the serial reads "unknown" on real devices too.
			|| (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && Build.SERIAL.equalsIgnoreCase("unknown"))
			|| Build.SERIAL.equalsIgnoreCase("android")
			|| Build.MODEL.contains("Android SDK built for x86")
			|| Build.MANUFACTURER.contains("Genymotion")
			|| (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
			|| "google_sdk".equals(Build.PRODUCT)) {
			// A single match is enough, for example a fingerprint that begins with "generic" or a
			// manufacturer name that contains "Genymotion".
			return true;
		}
		return false;
	}


	@Override
	public void login(final Context context, final String deviceId, final String openId,
			final String token, @NonNull final LoginRsp callback) {
		// On an emulator the call never reaches the plugin. A toast is shown and the callback gets
		// error code -1 on the main thread.
		if (checkEmulator && isEmulator(context)) {//模拟器处理
			runOnMain(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, "你的系统暂时不支持观看直播", Toast.LENGTH_LONG).show();
					if (callback != null) {
						callback.onResult(new YodaError(-1, "do not support emulator"));
					}
				}
			});
			return;
		}
		asyncGetSdkInMain(new PrepareFinishCallback() {
			@Override
			public void on(IYodaSDK sdk) {
				sdk.login(new SDKContextWrapper(context, DEFAULT_PLUGIN_PACKAGEID), deviceId, openId, token, callback);
			}
		});


	}


	@Override
	public void maximizeWindow() {
		asyncGetSdkInMain(new PrepareFinishCallback() {
			@Override
			public void on(IYodaSDK sdk) {
				sdk.maximizeWindow();
			}
		});

	}

	@Override
	public void onPause() {
		asyncGetSdkInMain(new PrepareFinishCallback() {
			@Override
			public void on(IYodaSDK sdk) {
				sdk.onPause();
			}
		});

	}

	@Override
	public void onResume() {
		asyncGetSdkInMain(new PrepareFinishCallback() {
			@Override
			public void on(IYodaSDK sdk) {
				sdk.onResume();
			}
		});

	}

	@Override
	public void prepare(Context context, int appId, String publicKey) {
		// Same as the four-argument form, with no completion callback.
		prepare(context, appId, publicKey, null);
	}

	/**
	 * 初始化
	 * @param inContext
	 * @param appId
	 * @param publicKey 公钥
	 * @param prepareRsp prepare完成的回调
	 */
	public void prepare(Context inContext, int appId, String publicKey, PrepareRsp prepareRsp) {
		Log.d(TAG, (isEmulator(inContext)) + "");
		Logger.prepare(inContext);

		// On an emulator this returns without loading anything and without calling prepareRsp, so
		// calls queued later stay pending.
		if (checkEmulator && isEmulator(inContext)) {
			return;
		}
		if (Looper.getMainLooper() == Looper.myLooper()) {
			prepareInMain(inContext, appId, publicKey, prepareRsp);
		} else {
			final Context inContext2 = inContext;
			final int appId2 = appId;
			final String publicKey2 = publicKey;
			final PrepareRsp prepareRspFinal = prepareRsp;

			new Handler(Looper.getMainLooper()).post(new Runnable() {

				@Override
				public void run() {
					prepareInMain(inContext2, appId2, publicKey2, prepareRspFinal);
				}
			});

		}
	}

	/**
	 * Must run on the main thread. Only the first call gets past the applicationContext check.
	 */
	void prepareInMain(final Context inContext, final int appId, final String publicKey, final PrepareRsp prepareRsp) {
		if (applicationContext != null) {
			Logger.w(TAG, "Yoda SDK has preare");
			return;
		}
		CrashHandler.getInstance().init(inContext);
		// Keeps the application context rather than the passed one, held weakly. If it has been
		// collected, context is null and only a log line records it.
		applicationContext = new WeakReference<Context>(inContext.getApplicationContext());

		this.appId = appId;
		final Context context = applicationContext.get();
		if (null == context) {
			Logger.d(TAG, "no context");
		}

		Logger.d(TAG, "sdk build time:" + BuildConfig.BUILD_TIME);
		Logger.d(TAG, "prepare: ");
		// Plugin setup and lookup run off the main thread. If the plugin is missing, the
		// SDKException is thrown on this worker thread, nothing is loaded, and queued calls stay
		// pending.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				OpenPlugin.prepare(context, BuildConfig.DEBUG);

				final Plugin plugin = PluginManager.getInstance().getPlugin(DEFAULT_PLUGIN_PACKAGEID);
				if (plugin == null) {
					throw new SDKException("plugin content is null");
				}

				runOnMain(new Runnable() {
					@Override
					public void run() {
						Object privateSdkImplObject = null;
						try {
							// The entry class named in the plugin config is loaded through the
							// plugin's class loader. It must implement both IYodaSDK and
							// IInnerYodaSDK, or the cast fails and SDKException is thrown on the
							// main thread.
							privateSdkImplObject = plugin.getClassLoader().loadClass(plugin.getConfig().getEnter()).newInstance();
							privateSdkImpl = (IYodaSDK) privateSdkImplObject;
							innerSdkImpl = (IInnerYodaSDK) privateSdkImplObject;
							innerSdkImpl.setInstance(innerSdkImpl);
							Log.d(TAG, privateSdkImpl.toString());
						} catch (Exception e) {
							throw new SDKException(e);
						}

						// The plugin receives the caller's original context as its host and a
						// wrapper over the application context for its own prepare.
						privateSdkImpl.setHostContext(inContext);
						privateSdkImpl.prepare(new SDKContextWrapper(context, DEFAULT_PLUGIN_PACKAGEID), appId, publicKey);
						if (prepareRsp != null) {
							// This code already runs on the main thread, so onPrepared runs at
							// once, before the queued calls replay.
							runOnMain(new Runnable() {

								@Override
								public void run() {
									prepareRsp.onPrepared();
								}
							});
						}

						// Replays the queued calls in arrival order against the new instance,
						// directly on the main thread.
						synchronized (YodaSDK.this) {
							if (!prepareFinishCallbackList.isEmpty()) {
								for (PrepareFinishCallback callback : prepareFinishCallbackList) {
									callback.on(privateSdkImpl);
								}
							}
						}


					}
				});

			}
		});

		thread.start();
	}

	@Override
	public void setDevMode(final int devMode) {
		asyncGetSdkInMain(new PrepareFinishCallback() {
			@Override
			public void on(IYodaSDK sdk) {
				sdk.setDevMode(devMode);
			}
		});
	}

	@Deprecated
	@Override
	public void setHostContext(Context context) {
	}

	@Override
	public void setInstance(IInnerYodaSDK sdk) {
		// Before loading, nothing is forwarded and the argument is dropped.
		if (innerSdkImpl != null) {
			innerSdkImpl.setInstance(sdk);
		}
	}

	@Override
	public void setOnCloseCallback(final CloseRsp closeRsp) {
		asyncGetSdkInMain(new PrepareFinishCallback() {
			@Override
			public void on(IYodaSDK sdk) {
				sdk.setOnCloseCallback(closeRsp);
			}
		});
	}

	@Override
	public void setSkinInfo(final String domain, final String schoolKey) {
		asyncGetSdkInMain(new PrepareFinishCallback() {
			@Override
			public void on(IYodaSDK sdk) {
				sdk.setSkinInfo(domain, schoolKey);
			}
		});
	}


}
