/*
 * Robolectric tests of the launcher activity against local servers. The versions published on the
 * hot-update server decide whether an update dialog appears, and a confirmed update is downloaded,
 * checked, unpacked into ClientRes and recorded in dllLocalVersion.dat. A missing list, an
 * unreachable server or a failed download skips straight back to the Unity view with its logo.
 * setUp starts the local server and tearDown stops it, and the helpers wait on the view tree
 * rather than sleeping. Further tests check that activity events reach the union SDK's listener
 * and that the loading dialog shows its message.
 */
package cn.pridalor.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pridalor.tool.Format;
import cn.pridalor.tool.JsonTool;

import com.bh.sdk.GameListener;
import com.bh.sdk.IActivityListener;
import com.bh.sdk.Interface.LTUnionSDK;
import com.bh.sdk.UnionSDKInterface;
import com.unity3d.player.UnityPlayer;

import launcher.Device;
import stubserver.HotUpdateServer;
import stubserver.LocalServer;
import stubserver.UnionServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class CustomUnityPlayerActivityTest {
	private File clientRes;

	@Before
	public void setUp() throws Exception {
		LocalServer.start();
		UnionServer.publish("10001", "1.0.0");
		clientRes = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ClientRes");
		ShadowStatFs.registerStats("/", 1 << 20, 1 << 18, 1 << 18); // the device's free storage
	}

	@After
	public void tearDown() {
		LocalServer.stop();
	}

	/**
	 * setup() runs create, start, postCreate, resume and visible, so the returned activity is
	 * already on screen.
	 */
	private static CustomUnityPlayerActivity launch() {
		return Robolectric.buildActivity(CustomUnityPlayerActivity.class).setup().get();
	}

	private static ViewGroup content(CustomUnityPlayerActivity activity) {
		return (ViewGroup) activity.findViewById(android.R.id.content);
	}

	private static String loadingText(CustomUnityPlayerActivity activity) {
		return ((TextView) activity.findViewById(R.id.tv_start_loading)).getText().toString();
	}

	/** Waits for the Unity view to be back with the logo overlay on it. */
	private static boolean unityBack(CustomUnityPlayerActivity activity) {
		// The first child of the content view must be the Unity view, and its single child is the
		// logo; after RemoveStartLogo that count drops to 0.
		return Device.idleUntil(() -> content(activity).getChildAt(0) instanceof UnityPlayer
				&& ((UnityPlayer) content(activity).getChildAt(0)).getChildCount() == 1, 10000);
	}

	/** Waits for the text a skipped update shows on the logo 3 s later. */
	private static boolean skipped(CustomUnityPlayerActivity activity) {
		// unityBack is checked first, so the text check only begins once the Unity view is back.
		return unityBack(activity) && Device.idleUntil(() -> "解压资源中，不消耗流量···".equals(loadingText(activity)), 10000);
	}

	/** Launches with the server holding only the installed version, up to the Unity view. */
	private static CustomUnityPlayerActivity started() throws Exception {
		// Publishing only the installed 1.0.0 leaves nothing newer, so no dialog is expected.
		HotUpdateServer.publish("1.0.0", 1, Collections.singletonMap("Data/Game.bin", "game 1.0.0"));
		CustomUnityPlayerActivity activity = launch();
		assertTrue(unityBack(activity));
		return activity;
	}

	/** Records every text the loading line shows from now on. */
	private static List<String> texts(CustomUnityPlayerActivity activity) {
		final List<String> texts = new CopyOnWriteArrayList<String>();
		((TextView) activity.findViewById(R.id.tv_start_loading)).addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// s already holds the new text here, so each entry is the full line after one change.
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				texts.add(s.toString());
			}

			public void afterTextChanged(Editable s) {
			}
		});
		return texts;
	}

	/** Waits for the update dialog; gives the texts the loading line shows from now on. */
	private static List<String> dialogShown(CustomUnityPlayerActivity activity) {
		// The watcher is attached before waiting, so texts set while the dialog comes up are also
		// recorded.
		List<String> texts = texts(activity);
		assertTrue(Device.idleUntil(() -> activity.findViewById(R.id.button_sure) != null, 10000));
		return texts;
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	private String savedVersion() throws Exception {
		return ((VersionData) JsonTool.toObj(read(new File(clientRes, "dllLocalVersion.dat")), VersionData.class)).version;
	}

	@Test
	public void launchShowsTheUpdateCheckAndStartsTheUnionAndReyun() throws Exception {
		HotUpdateServer.publish("1.0.1", 1, Collections.singletonMap("Data/Game.bin", "game 1.0.1"));
		ActivityController<CustomUnityPlayerActivity> controller = Robolectric.buildActivity(CustomUnityPlayerActivity.class);
		// create() alone must already show the check text, before start and resume run.
		CustomUnityPlayerActivity activity = controller.create().get();
		assertEquals("检查更新中···", loadingText(activity));
		controller.start().postCreate(null).resume().visible();

		assertTrue(RuntimeEnvironment.getApplication() instanceof BlApplication);
		assertSame(activity, UnionSDKInterface.getInstance().getContext());
		// Only the first line logged under that tag is compared, so later lines do not matter.
		assertEquals("init jm_android channel 1004 for com.pellanex.bwtx.jm", ShadowLog.getLogsForTag("ReyunTracking").get(0).msg);
		dialogShown(activity);
		assertEquals("准备下载更新", loadingText(activity));
	}

	@Test
	public void aSecondLaunchInitialisesTheChannelOnce() throws Exception {
		started();
		// The listener is attached only after the first launch, so the single "init:1" entry comes
		// from the second launch.
		GameListener game = new GameListener();
		LTUnionSDK.getInstance().LTUnionSDKListener(game);
		started();
		// A condition that never holds makes idleUntil let queued work run for the whole limit
		// before the check.
		Device.idleUntil(() -> false, 300);
		assertEquals("[init:1]", game.calls.toString());
	}

	@Test
	public void noNewerVersionBringsTheUnityViewBackWithItsLogo() throws Exception {
		CustomUnityPlayerActivity activity = started();
		assertNull(activity.findViewById(R.id.button_sure));
		// With no newer version, the loading line is empty, nothing is unpacked and the saved
		// version stays 1.0.0.
		assertEquals("", loadingText(activity));
		assertFalse(new File(clientRes, "Data/Game.bin").exists());
		assertEquals("1.0.0", savedVersion());
	}

	/** Resources big enough (some 400 KB zipped) for the download to report its progress. */
	static String resources() {
		StringBuilder text = new StringBuilder();
		// The fixed seed makes the text the same on every run: 100000 hex strings of at most 8
		// characters give up to 800000 characters at 4 bits each, so zipping cannot bring them
		// much below 400 KB.
		Random random = new Random(1);
		for (int i = 0; i < 100000; i++) {
			text.append(Integer.toHexString(random.nextInt()));
		}
		return text.toString();
	}

	@Test
	public void newerVersionIsDownloadedCheckedAndUnpackedAfterTheDialog() throws Exception {
		HotUpdateServer.publish("1.0.0", 1, Collections.singletonMap("Data/Game.bin", "game 1.0.0"));
		// 1.0.2 is published with 2 rather than 1 as the second argument, and the dialog must
		// still offer 1.0.1, so that version is not picked.
		HotUpdateServer.publish("1.0.2", 2, Collections.singletonMap("Data/Game.bin", "test build"));
		String resources = resources();
		File zip = HotUpdateServer.publish("1.0.1", 1, Collections.singletonMap("Data/Game.bin", resources));
		CustomUnityPlayerActivity activity = launch();
		List<String> texts = dialogShown(activity);
		// The size is formatted from the zip's own length and must match in both the dialog text
		// and the progress line.
		String size = Format.sizeBytesToStr(zip.length());
		assertEquals("检测到最新版本 1.0.1, 当前版本1.0.0,总共需要下载" + size + ",是否更新?",
				Device.screenText(activity.findViewById(R.id.tv_checkNew_loading_new)));

		assertTrue(Device.click(content(activity), "立即更新"));
		assertTrue(unityBack(activity));
		// The second-to-last text must be a progress line ending in the total and a percentage,
		// and the last text the unpack notice; texts.toString() serves as the failure message.
		assertTrue(texts.toString(), texts.get(texts.size() - 2).matches("更新下载中 .*/" + size + "   .*%"));
		assertEquals("更新下载完毕，资源解压中···", texts.get(texts.size() - 1));
		assertEquals(resources, read(new File(clientRes, "Data/Game.bin")));
		assertEquals("1.0.1", savedVersion());
		// The downloaded zip must be removed from the cache after unpacking.
		assertFalse(new File(activity.getCacheDir(), "update.zip").exists());
	}

	@Test
	public void aDownloadWhoseMd5DiffersFromTheListIsNotUnpacked() throws Exception {
		HotUpdateServer.publish("1.0.1", 1, Collections.singletonMap("Data/Game.bin", "game 1.0.1"));
		CustomUnityPlayerActivity activity = launch();
		dialogShown(activity);
		// Republishing after the dialog is shown changes the zip while the list already read keeps
		// the old checksum.
		HotUpdateServer.publish("1.0.1", 1, Collections.singletonMap("Data/Game.bin", "changed"));

		assertTrue(Device.click(content(activity), "立即更新"));
		assertTrue(unityBack(activity));
		assertFalse(new File(clientRes, "Data/Game.bin").exists());
		assertEquals("1.0.0", savedVersion());
	}

	@Test
	public void aFailedDownloadSkipsTheUpdate() throws Exception {
		File zip = HotUpdateServer.publish("1.0.1", 1, Collections.singletonMap("Data/Game.bin", "game 1.0.1"));
		CustomUnityPlayerActivity activity = launch();
		List<String> texts = dialogShown(activity);
		// Deleting the zip after the dialog is shown makes the download fail.
		assertTrue(zip.delete());

		assertTrue(Device.click(content(activity), "立即更新"));
		assertTrue(skipped(activity));
		assertTrue(texts.toString(), texts.contains("更新下载失败，请检查网络"));
		assertEquals("1.0.0", savedVersion());
	}

	@Test
	public void anUpdateServerWithoutTheListIsSkippedAndStaleDllsOfAnOlderApkGo() throws Exception {
		clientRes.mkdirs();
		// A saved 0.9.0 is older than the installed 1.0.0, and no version is published in this
		// test.
		Files.write(new File(clientRes, "dllLocalVersion.dat").toPath(), "{\"version\":\"0.9.0\"}".getBytes());
		assertTrue(new File(clientRes, "Game.bin").createNewFile() && new File(clientRes, "Other.bin").createNewFile());

		CustomUnityPlayerActivity activity = launch();
		assertTrue(skipped(activity));
		assertFalse(new File(clientRes, "Game.bin").exists());
		// Game.bin must go while Other.bin survives, so the cleanup is selective rather than a
		// wipe of the folder.
		assertTrue(new File(clientRes, "Other.bin").exists());
	}

	@Test
	public void anUnreachableUpdateServerIsSkipped() {
		// The server is stopped before launch, so tearDown stops it a second time.
		LocalServer.stop();
		assertTrue(skipped(launch()));
	}

	@Test
	public void removeStartLogoLeavesTheBareUnityView() throws Exception {
		CustomUnityPlayerActivity activity = started();
		activity.RemoveStartLogo();
		// A zero limit with a condition that never holds just gives pending work a chance to run
		// before the checks.
		Device.idleUntil(() -> false, 0);
		assertEquals(0, ((UnityPlayer) content(activity).getChildAt(0)).getChildCount());
		assertNull(activity.findViewById(R.id.tv_start_loading));
	}

	@Test
	public void loadingDialogShowsItsMessage() throws Exception {
		CustomUnityPlayerActivity activity = started();
		new LoadingDialog(activity, true).setMessage("登录中···").show();
		assertEquals("登录中···", Device.screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
		// The true argument is expected to make the dialog cancel on a touch outside it.
		assertTrue(shadowOf(ShadowDialog.getLatestDialog()).isCancelableOnTouchOutside());
	}

	@Test
	public void lifecycleCallsReachTheUnionsActivityListener() throws Exception {
		ActivityController<CustomUnityPlayerActivity> controller = Robolectric.buildActivity(CustomUnityPlayerActivity.class).setup();
		CustomUnityPlayerActivity activity = controller.get();
		assertTrue(unityBack(activity));
		final List<String> calls = new CopyOnWriteArrayList<String>();
		// The proxy records each method name; returning null suits only void methods, since a
		// listener method with a primitive return type would fail when that null is unboxed.
		LTUnionSDK.getInstance().LTsetActivityCallback((IActivityListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {IActivityListener.class}, (proxy, method, args) -> {
					calls.add(method.getName());
					return null;
				}));

		// Recording starts after setup, so create, start and resume are not listed, and restart
		// yields onRestart followed by onStart.
		controller.pause().stop().restart().resume().newIntent(new Intent()).saveInstanceState(new Bundle());
		activity.onActivityResult(1, 2, null);
		activity.onConfigurationChanged(new Configuration());
		activity.onBackPressed();
		controller.destroy();
		assertEquals("[onPause, onStop, onRestart, onStart, onResume, onNewIntent, onSaveInstanceState, onActivityResult, "
				+ "onConfigurationChanged, onBackPressed, onDestroy]", calls.toString());
	}
}
