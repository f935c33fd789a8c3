/*
 * Tests LTUnionSDK's own work between the channel and the game: the version check at init, server
 * authentication of a channel login, role validation, and getting an order before a pay. start is
 * shared with ChannelTest. It brings up the stub server, publishes client version 1.0.0 for game
 * 10001, clears the static entity and role, and inits the union on a fresh activity. Channel login
 * results are fed in directly through LTUnionSDKLoginCallBack, and refusals are read from the
 * latest toast.
 */
package com.bh.sdk.Interface;

import static launcher.UnionExample.product;
import static launcher.UnionExample.role;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import com.bh.sdk.GameListener;
import com.bh.sdk.LTProduct;
import com.bh.sdk.RoleInfo;
import com.bh.sdk.UnionSDKInterface;

import launcher.Device;
import stubserver.LocalServer;
import stubserver.UnionServer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LTUnionSDKTest {
	private final GameListener game = new GameListener();
	private final LTUnionSDK sdk = LTUnionSDK.getInstance();
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		activity = start(game);
	}

	/** Starts the union as the game does, with the union server up, and gives the game's activity. */
	static Activity start(GameListener game) throws Exception {
		LocalServer.start();
		// Publishing the version the client already has means init finds no update, so no dialog
		// appears unless a test publishes a newer one.
		UnionServer.publish("10001", "1.0.0");
		// With IsBeta off, the channel id stays 1004, which shows up as the prefix of
		// authenticated uids.
		UnionSDKInterface.getInstance().IsBeta = false;
		LTUnionSDK.entity = null;
		LTUnionSDK.roleinfo = null;
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The listener is set before init, so the init result reaches the game.
		LTUnionSDK.getInstance().LTUnionSDKListener(game);
		LTUnionSDK.getInstance().LTUnionSDKInit(activity);
		return activity;
	}

	@After
	public void tearDown() {
		LocalServer.stop();
	}

	static ArrayList<NameValuePair> loginData(String channelUid) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// Builds the login_data JSON that a channel login hands back, with the given uid and a
		// fixed token t.
		params.add(new BasicNameValuePair("login_data", "{\"uid\":\"" + channelUid + "\",\"token\":\"t\"}"));
		return params;
	}

	private boolean toastSays(final String text) {
		// Waits up to 5000 ms, because the toasts follow a server answer.
		return Device.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
	}

	@Test
	public void initChecksTheVersionAndAnOutdatedClientGetsTheUpdateDialog() {
		// 1500 ms of idling lets the first version check finish, and with matching versions no
		// dialog is shown.
		Device.idleUntil(() -> false, 1500);
		assertNull(ShadowDialog.getLatestDialog());

		// Publishing 1.0.1 makes the client outdated. The update button starts an activity for an
		// apk URL built from the game id and the new version.
		UnionServer.publish("10001", "1.0.1");
		sdk.LTUnionSDKInit(activity);
		assertTrue(Device.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 5000));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(Device.screenText(dialog.getWindow().getDecorView()).contains("发现新版本"));
		assertTrue(Device.click(dialog.getWindow().getDecorView(), "更新"));
		assertEquals("http://127.0.0.1:18480/union/client/10001_1.0.1.apk",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void channelLoginIsAuthenticatedByTheUnionServer() {
		// Code 4 with login data is authenticated by the server, giving uid 1004_gp1 and game id
		// 10001.
		sdk.LTUnionSDKLoginCallBack(4, "", loginData("gp1"));
		assertTrue(Device.idleUntil(() -> game.calls.contains("login:4"), 5000));
		assertEquals("1004_gp1", game.entity.getUid());
		assertEquals("10001", game.entity.getGameid());

		// A list without login_data fails as login:5, and the game gets a null entity.
		sdk.LTUnionSDKLoginCallBack(4, "", new ArrayList<NameValuePair>());
		assertTrue(Device.idleUntil(() -> game.calls.contains("login:5"), 5000));
		assertNull(game.entity);

		// Code 6 with null params is passed on as login:6.
		sdk.LTUnionSDKLoginCallBack(6, "", null);
		assertTrue(Device.idleUntil(() -> game.calls.contains("login:6"), 5000));
	}

	@Test
	public void loginAuthenticationThatCannotReachTheServerFails() {
		// With the server down, the same kind of login fails as login:5.
		LocalServer.stop();
		sdk.LTUnionSDKLoginCallBack(4, "", loginData("gp3"));
		assertTrue(Device.idleUntil(() -> game.calls.contains("login:5"), 5000));
	}

	@Test
	public void roleInfoIsKeptOnlyWhenItsFieldsAreRight() {
		// Server id s1 fails the role check. The toast names serverid and roleinfo stays null.
		RoleInfo bad = role("s1");
		sdk.LTUnionSDKRoleInfo(bad);
		assertTrue(toastSays("角色参数异常:serverid"));
		assertNull(LTUnionSDK.roleinfo);

		RoleInfo good = role("7");
		sdk.LTUnionSDKRoleInfo(good);
		// The == check shows the role object itself is kept, not a copy.
		assertTrue(Device.idleUntil(() -> LTUnionSDK.roleinfo == good, 5000));

		// DetectionParam returns the name of the bad field, here rolename once it is empty.
		good.setRolename("");
		assertEquals("rolename", RoleInfo.DetectionParam(good));
	}

	@Test
	public void payNeedsLoginAndRoleThenGetsAnOrder() {
		LTProduct product = product("6");
		// Pay is refused first without a login and then without role info, each time with its own
		// toast.
		sdk.LTUnionSDKPay(product);
		assertTrue(toastSays("请先登录"));

		sdk.LTUnionSDKLoginCallBack(4, "", loginData("gp2"));
		assertTrue(Device.idleUntil(() -> LTUnionSDK.entity != null, 5000));
		sdk.LTUnionSDKPay(product);
		assertTrue(toastSays("角色信息异常"));

		sdk.LTUnionSDKRoleInfo(role("7"));
		sdk.LTUnionSDKPay(product);
		// With both a login and a role present, the server's order id is set on the product.
		assertTrue(Device.idleUntil(() -> product.getOrderId() != null, 5000));
		// the channel, not yet logged in, starts its login: wait for its dialog to close too
		assertTrue(Device.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));

		// product("0") has money 0, and the server's message is shown after the order-failure
		// prefix.
		sdk.LTUnionSDKPay(product("0"));
		assertTrue(toastSays("订单获取失败:productid and a positive money are required"));

		// A token the server does not know brings back its user_token error text.
		LTUnionSDK.entity.setToken("stale");
		sdk.LTUnionSDKPay(product("6"));
		assertTrue(toastSays("user_token invalid, login again"));
	}
}
