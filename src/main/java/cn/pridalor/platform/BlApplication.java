/*
 * Extends the SDK application class and initialises FileDownloader at startup, before
 * ApkUpdateTool downloads anything.
 */
package cn.pridalor.platform;

import android.util.Log;

import com.bh.sdk.BHApplication;
import com.liulishuo.filedownloader.FileDownloader;

public class BlApplication extends BHApplication {
	@Override
	public void onCreate()
	{
		super.onCreate();
		FileDownloader.init(getApplicationContext());
		Log.d("onCreate","BlApplication onCreate");
	}
}
