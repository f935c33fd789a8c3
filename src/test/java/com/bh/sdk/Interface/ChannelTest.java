/*
 * Tests the non-beta path, where union calls go down to the GPApi stub and results come back as
 * GameListener calls. The GPApi from GPApiFactory is cast to reach its received list, which
 * records what the channel was sent. setUp clears that list and reuses LTUnionSDKTest.start to
 * start the stub server, publish the current version and init the union. Checks wait with
 * Device.idleUntil wherever the result arrives after the call returns.
 */
package com.bh.sdk.Interface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.bh.sdk.GameListener;
import com.bh.sdk.LTProduct;
import com.bh.sdk.UnionSDKInterface;
import com.flamingo.sdk.access.GPApi;
import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.GPSDKGamePayment;
import com.flamingo.sdk.access.GPSDKPlayerInfo;
import com.u8.sdk.ActivityCallbackAdapter;
import com.u8.sdk.GuoPanSDK;
import com.u8.sdk.U8SDK;

import launcher.Device;
import launcher.UnionExample;
import stubserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The union's calls through the channel components, U8 and GuoPanSDK to the GuoPan SDK and back. */
@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
	private final GameListener game = new GameListener();
	private final LTUnionSDK sdk = LTUnionSDK.getInstance();
	/**
	 * received is cleared in setUp, so entries from an earlier test do not shift the indexes
	 * asserted below.
	 */
	private final GPApi channel = (GPApi) GPApiFactory.getGPApi();
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		channel.received.clear();
		// start leaves the stub server running, and tearDown stops it.
		activity = LTUnionSDKTest.start(game);
	}

	@After
	public void tearDown() {
		LocalServer.stop();
	}

	private void login() {
		sdk.LTUnionSDKShowLoginView();
		// Showing the login view completes a channel login with no click, and login:4 marks
		// success.
		assertTrue(Device.idleUntil(() -> game.calls.contains("login:4"), 5000));
	}

	@Test
	public void initReportsTheChannelsResult() {
		assertTrue(Device.idleUntil(() -> game.calls.contains("init:1"), 5000));
	}

	@Test
	public void channelLoginIsAuthenticatedByTheUnionServer() {
		login();
		// The union uid is the channel id 1004, an underscore, then the channel's login uin.
		assertEquals("1004_" + channel.getLoginUin(), game.entity.getUid());
	}

	@Test
	public void logoutReachesTheGameOnlyAfterALogin() {
		sdk.LTUnionSDKLogout();
		// This condition never holds, so the idle simply runs 300 ms of pending tasks, long enough
		// for a stray logout callback to have arrived.
		Device.idleUntil(() -> false, 300);
		assertFalse(game.calls.contains("logout:9"));
		login();
		sdk.LTUnionSDKLogout();
		assertTrue(Device.idleUntil(() -> game.calls.contains("logout:9"), 5000));
	}

	@Test
	public void payBuysWithTheUnionsBillNumber() {
		login();
		sdk.LTUnionSDKRoleInfo(UnionExample.role("7"));
		LTProduct product = UnionExample.product("6");
		sdk.LTUnionSDKPay(product);
		// The pay produces a second entry, and index 1 holds the payment object.
		assertTrue(Device.idleUntil(() -> channel.received.size() == 2, 5000));
		GPSDKGamePayment payment = (GPSDKGamePayment) channel.received.get(1);
		// The channel's serial number is the order id the union set on the product.
		assertEquals(product.getOrderId(), payment.mSerialNumber);
		// Item 1, price 6.0, player p1 and server 7 come from product("6") and role("7").
		assertEquals("1/6.0/p1/7", payment.mItemId + "/" + payment.mItemPrice + "/" + payment.mPlayerId + "/" + payment.mServerId);
	}

	@Test
	public void loginWhileTheChannelIsStartingGetsNotInitedThenWorks() {
		// Starting the channel init again just before login makes that login come back as init:2.
		// After U8SDK.onCreate, a normal login succeeds.
		GuoPanSDK.getInstance().initSDK(activity);
		sdk.LTUnionSDKShowLoginView();
		assertTrue(Device.idleUntil(() -> game.calls.contains("init:2"), 5000));
		U8SDK.getInstance().onCreate();
		login();
	}

	@Test
	public void payWhereTheLocaleWritesADecimalComma() {
		// A German default locale writes decimals with a comma, and the payment must still reach
		// the channel.
		Locale.setDefault(Locale.GERMANY);
		login();
		sdk.LTUnionSDKRoleInfo(UnionExample.role("7"));
		sdk.LTUnionSDKPay(UnionExample.product("6"));
		assertTrue(Device.idleUntil(() -> channel.received.size() == 2, 5000));
	}

	@Test
	public void exitSendsTheRoleThenShowsTheChannelsExitPage() {
		sdk.LTUnionSDKRoleInfo(UnionExample.role("7"));
		sdk.LTUnionSDKShowExitgame();
		// Exit sends three entries in all, with the player info at index 1, and it leaves the
		// game's activity running.
		assertTrue(Device.idleUntil(() -> channel.received.contains("exit"), 5000));
		assertEquals(3, channel.received.size());
		assertEquals("p1", ((GPSDKPlayerInfo) channel.received.get(1)).mPlayerId);
		assertFalse(activity.isFinishing());
	}

	@Test
	public void userCenterFloatWindowAndQueriesComeFromTheChannel() {
		sdk.LTUnionSDKShowUserCenter();
		sdk.LTUnionSDKShowWindowManager(true);
		Device.idleUntil(() -> false, 300);
		// These queries give the channel's answers: true, false, music mode 2 and an empty
		// extension string.
		assertTrue(sdk.LTUnionSDKIsLTExitGame());
		assertFalse(sdk.LTUnionSDKIsShowMoreGames());
		assertEquals(2, sdk.LTUnionSDKIsMusic());
		assertEquals("", sdk.LTUnionSDKExtension());
	}

	@Test
	public void activityLifecycleReachesTheChannelsCallback() {
		final List<String> calls = new ArrayList<String>();
		U8SDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
			@Override
			public void onResume() {
				calls.add("resume");
			}

			@Override
			public void onPause() {
				calls.add("pause");
			}

			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				calls.add("result:" + requestCode);
			}
		});
		// resume, result and pause are recorded in call order, and onBackPressed adds nothing
		// because the adapter does not record it.
		UnionSDKInterface.getInstance().onResume();
		UnionSDKInterface.getInstance().onActivityResult(7, 0, null);
		UnionSDKInterface.getInstance().onBackPressed();
		UnionSDKInterface.getInstance().onPause();
		assertEquals("[resume, result:7, pause]", calls.toString());
	}
}
