/*
 * Checks UnionSDKInterface's config getters and the way it finds the CPS id. The singleton's
 * IsBeta flag switches the channel id and is set back to false at the end so other tests see
 * non-beta values. GetCPSID takes the QHOOPLAY_CPS meta-data first, then a channel_ entry in the
 * apk's META-INF, and returns an empty string when neither exists.
 */
package com.bh.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UnionSDKInterfaceTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final UnionSDKInterface sdk = UnionSDKInterface.getInstance();

	@Test
	public void gettersReadTheUnionConfigAndBetaModeFixesIds() {
		sdk.IsBeta = false;
		assertEquals("10001", sdk.getGameID());
		assertEquals("1004", sdk.getCurrChannel());
		assertEquals("gold_60", sdk.getChannelProductid("1"));
		// A product with no channel mapping gives an empty string.
		assertEquals("", sdk.getChannelProductid("2"));
		assertEquals("http://127.0.0.1:18480/union/PayReplay/noticePayResult/1004", sdk.getNotifyUrl());
		assertEquals("1.0", sdk.getSDKServerVersion());
		sdk.IsBeta = true;
		// Beta mode keeps game id 10001 but switches the channel to 2001.
		assertEquals("10001/2001", sdk.getGameID() + "/" + sdk.getCurrChannel());
		sdk.IsBeta = false;
	}

	@Test
	public void cpsIdComesFromMetaDataBeforeTheApkChannelEntry() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		sdk.setContext(activity);
		assertEquals("", sdk.GetCPSID());

		// An empty zip holding only the entry META-INF/channel_777 is written, and pointing
		// sourceDir at it yields 777 from the entry name.
		File apk = folder.newFile("app.apk");
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
		zip.putNextEntry(new ZipEntry("META-INF/channel_777"));
		zip.close();
		activity.getApplicationInfo().sourceDir = apk.getPath();
		assertEquals("777", sdk.GetCPSID());

		PackageInfo info = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
		info.applicationInfo.metaData = new Bundle();
		// The int meta-data takes precedence over the apk entry and comes back as the string 123.
		info.applicationInfo.metaData.putInt("QHOOPLAY_CPS", 123);
		assertEquals("123", sdk.GetCPSID());
	}
}
