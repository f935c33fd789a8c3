/*
 * Hosts the Unity player, but first shows a loading layout while ApkUpdateTool checks for a code
 * update. Each lifecycle callback is forwarded to UnionSDKInterface before the superclass handles
 * it. onCreate stores the activity in a static field, swaps in the loading view and binds two
 * MsgTool handlers. "UPDATE_START_LOADING_TXT" sets the loading text, and "SET_UPDATE_FINISH_FLAG"
 * puts the Unity player back under a logo overlay, which stays until RemoveStartLogo is called.
 */
package cn.pridalor.platform;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.pridalor.sdk.qian_huan.PellaNex;
import cn.pridalor.sdk.reyun.ReyunTool;
import cn.pridalor.tool.Msg.IMsgCallback;
import cn.pridalor.tool.Msg.MsgTool;

import com.bh.sdk.UnionSDKInterface;
import com.unity3d.player.UnityPlayerActivity;

public class CustomUnityPlayerActivity extends UnityPlayerActivity
{

		
/*-------------override------------*/
	@Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	UnionSDKInterface.getInstance().onActivityResult(requestCode, resultCode, data);
    	super.onActivityResult(requestCode, resultCode, data);
    }
	  
	@Override  
	public void onBackPressed()
	{
		UnionSDKInterface.getInstance().onBackPressed();
		super.onBackPressed();
	}
	  
	@Override  
	public void onConfigurationChanged(Configuration newConfig)
	{
	    UnionSDKInterface.getInstance().onConfigurationChanged(newConfig);
	    super.onConfigurationChanged(newConfig);
	}
	    
	@Override
	protected void onDestroy() {
		UnionSDKInterface.getInstance().onDestroy();
		super.onDestroy();
      Log.d(TAG,"onDestroy Form Android");
		// The static reference is cleared only if it still points to this instance, so a newer
		// activity's reference survives.
		if(mActivity==this) mActivity=null;
	}

	 @Override
	 protected void onNewIntent(Intent intent)
	 {
		 UnionSDKInterface.getInstance().onNewIntent(intent);
		 super.onNewIntent(intent);
	 }

	 @Override
	 protected void onPause() {
		 UnionSDKInterface.getInstance().onPause();
		 super.onPause();
	 }

	 @Override
	 public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		 super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	 }

	 @Override
	 protected void onRestart() {
	     UnionSDKInterface.getInstance().onRestart();
	     super.onRestart();
	 }

	 @Override
	 protected void onResume() {
		 UnionSDKInterface.getInstance().onResume();
		 super.onResume();
	 }

	 @Override
	 protected void onSaveInstanceState(Bundle outState) {
		 UnionSDKInterface.getInstance().onSaveInstanceState(outState);
		 super.onSaveInstanceState(outState);
	 }

	 @Override
	 protected void onStart() {
		 UnionSDKInterface.getInstance().onStart();
		 super.onStart();
	 }

	 @Override
	 protected void onStop() {
		 UnionSDKInterface.getInstance().onStop();
		 super.onStop();
	 }


	static final  String TAG="CustomUnityActivity";

	/**
	 * Set in onCreate; setLoadingTxt goes through it, so text updates are dropped while it is
	 * null.
	 */
	private static CustomUnityPlayerActivity mActivity=null;
	public static  CustomUnityPlayerActivity activity(){ return mActivity; }


	View checkNewView;
	TextView loadingTxt;
	View logoView;
	/**
	 * Replaces the Unity view with the loading layout and binds the handlers before the check
	 * starts, so its first messages are caught.
	 */
	private void PauseUnityCheckNew(){
		LayoutInflater inflater = LayoutInflater.from(this);
		View loadingView = inflater.inflate(R.layout.loading_below, null);
		checkNewView=loadingView;
		setContentView(loadingView);
		Log.d(TAG,"pause unity");
		BindUIAndEvent();
		ApkUpdateTool.instance().init(this);
		ApkUpdateTool.instance().checkNewVersion();
	}

	private void BindUIAndEvent(){
        // Looks up the text view in the loading layout that was just set as content.
        loadingTxt =(TextView)findViewById(R.id.tv_start_loading);
		MsgTool.RegHandler("UPDATE_START_LOADING_TXT", new IMsgCallback() {
			@Override
			public void callback(Object txt) {
                // A null payload becomes the text "null".
                setLoadingTxt(""+txt);
			}
		});

		MsgTool.RegHandler("SET_UPDATE_FINISH_FLAG", new IMsgCallback() {
			@Override
			public void callback(Object txt) {
                ReStartUnity();
			}
		});
	}

	/**
	 * Posts to the UI thread because the update thread sends these messages; once RemoveStartLogo
	 * clears loadingTxt, text is ignored.
	 */
	private void setLoadingTxt(final String str){
		if(activity()!=null){
			activity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(loadingTxt!=null){
						loadingTxt.setText(str);
					}
				}
			});
		}
	}

	public void RemoveStartLogo(){
		Log.d(TAG,"RemoveStartLogo() ");
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG,"RemoveLogoView");
				// Removes the overlay only once; later calls find logoView null and do nothing.
				if(logoView !=null&&mUnityPlayer!=null){
					mUnityPlayer.removeView(logoView);
					logoView =null;
					loadingTxt =null;
				}
			}
		});
	}

	private void ReStartUnity(){

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG,"ReStart Unity");
				// Puts the Unity player back and adds a fresh loading overlay. loadingTxt is
				// rebound to that overlay, so later messages such as skipUpdate's delayed text
				// appear on it.
				setContentView(mUnityPlayer);
				mUnityPlayer.requestFocus();
				checkNewView=null;
				LayoutInflater inflater = LayoutInflater.from(CustomUnityPlayerActivity.this);
				logoView = inflater.inflate(R.layout.loading_below, null);
				mUnityPlayer.addView(logoView);
				loadingTxt =(TextView)findViewById(R.id.tv_start_loading);
			}
		});
	}

	@Override 
	protected void onCreate(Bundle bundle) {
		Log.d(TAG,"onCreate Form Android");
		super.onCreate(bundle);
		mActivity=this;
		// The update check starts before the PlatformInit and ReyunInit calls below.
		PauseUnityCheckNew();
		PellaNex.PlatformInit(this,"");
		ReyunTool.ReyunInit(this);
	}

 }
