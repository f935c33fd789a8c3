/*
 * Drives the beta login, account, role, pay and exit dialogs of LTUnionSDK under Robolectric
 * against the local stub server. setUp turns IsBeta on, clears the static entity and role,
 * registers a GameListener and runs init, then waits for the beta init page to be dismissed. Each
 * action opens a dialog that is found as ShadowDialog's latest, and buttons in it are clicked by
 * their visible text through Device.click. The helper login clears the recorded calls, clicks a
 * button, waits for login:4 and returns the uid. tearDown turns IsBeta off again and stops the
 * server.
 */
package com.bh.sdk.Interface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.bh.sdk.GameListener;
import com.bh.sdk.UnionSDKInterface;

import launcher.Device;
import launcher.UnionExample;
import stubserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class BetaviewTest {
	private final GameListener game = new GameListener();
	/**
	 * LTUnionSDK is a process-wide singleton, and its static entity and roleinfo are cleared in
	 * setUp so that an earlier test's login or role does not carry over.
	 */
	private final LTUnionSDK sdk = LTUnionSDK.getInstance();

	@Before
	public void setUp() throws Exception {
		LocalServer.start();
		UnionSDKInterface.getInstance().IsBeta = true;
		LTUnionSDK.entity = null;
		LTUnionSDK.roleinfo = null;
		sdk.LTUnionSDKListener(game);
		sdk.LTUnionSDKInit(Robolectric.buildActivity(Activity.class).setup().get());
		// the channel component reports its own init at once: wait for the beta init page to close
		assertTrue(Device.idleUntil(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing(), 8000));
	}

	@After
	public void tearDown() {
		// IsBeta lives on the shared UnionSDKInterface singleton, so it is set back to false for
		// the tests that expect non-beta ids.
		UnionSDKInterface.getInstance().IsBeta = false;
		LocalServer.stop();
	}

	private static View dialog() {
		// This returns the latest dialog shown anywhere, so the helpers rely on each action having
		// just opened its own dialog.
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	private String login(String button) {
		game.calls.clear();
		assertTrue(Device.click(dialog(), button));
		// The tests wait for login:4 after a successful login. The uid is read from the entity
		// that GameListener stored before adding that entry.
		assertTrue(Device.idleUntil(() -> game.calls.contains("login:4"), 5000));
		return game.entity.getUid();
	}

	@Test
	public void loginViewLogsInQuicklyOrCancels() {
		sdk.LTUnionSDKShowLoginView();
		// The idle result is not asserted here. It only gives the dialog up to 2000 ms to show its
		// buttons before the click.
		Device.idleUntil(() -> Device.screenText(dialog()).contains("测试渠道登陆"), 2000);
		String uid = login("快速登陆");
		// Beta logins give uids starting with 2001_, which matches the channel id that
		// getCurrChannel returns while IsBeta is set.
		assertTrue(uid.startsWith("2001_"));
		sdk.LTUnionSDKShowLoginView();
		Device.idleUntil(() -> Device.screenText(dialog()).contains("快速登陆"), 2000);
		// A second quick login returns the same uid as the first.
		assertEquals(uid, login("快速登陆"));

		sdk.LTUnionSDKShowLoginView();
		Device.idleUntil(() -> Device.screenText(dialog()).contains("取消登陆"), 2000);
		assertTrue(Device.click(dialog(), "取消登陆"));
		// The cancel button reports login:6 at once, since the list is checked without idling.
		assertTrue(game.calls.contains("login:6"));
	}

	@Test
	public void quickAndNewAccountLoginsFailWhenTheServerCannotBeReached() {
		// With the stub server stopped, both the quick login and the new-account button end in
		// login:5.
		LocalServer.stop();
		sdk.LTUnionSDKShowLoginView();
		Device.idleUntil(() -> Device.screenText(dialog()).contains("快速登陆"), 2000);
		assertTrue(Device.click(dialog(), "快速登陆"));
		assertTrue(Device.idleUntil(() -> game.calls.contains("login:5"), 5000));
		game.calls.clear();
		// AccountBeta opens the account dialog directly, without the floating button.
		Betaview.getInstance().AccountBeta();
		assertTrue(Device.click(dialog(), "新账号登录"));
		assertTrue(Device.idleUntil(() -> game.calls.contains("login:5"), 5000));
	}

	@Test
	public void accountButtonLogsInANewAccountOrLogsOut() {
		WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		View accountButton = null;
		// The floating account button is added straight to the WindowManager rather than inside a
		// dialog, so it is found among the shadow window manager's views by its label.
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
			if (view instanceof Button && "账号测试".contentEquals(((Button) view).getText()))
				accountButton = view;
		}
		// The button is tapped with raw touch events, and the account dialog it opens is then used
		// by login.
		tap(accountButton);
		String first = login("新账号登录");
		tap(accountButton);
		// Each new-account login yields a different uid.
		assertNotEquals(first, login("新账号登录"));

		tap(accountButton);
		assertTrue(Device.click(dialog(), "注销账号"));
		// Logging out from this dialog reports logout:9 without idling.
		assertTrue(game.calls.contains("logout:9"));
	}

	private static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		// A down event and then an up event at (5,5), with the same timestamp, go straight to
		// onTouchEvent, as a finger tap would.
		view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	@Test
	public void payRoleExitAndLogoutViews() {
		sdk.LTUnionSDKShowLoginView();
		Device.idleUntil(() -> Device.screenText(dialog()).contains("快速登陆"), 2000);
		login("快速登陆");
		// Sending role("7") shows a dialog listing the role's fields, including playerid=p1, which
		// is closed with its confirm button.
		sdk.LTUnionSDKRoleInfo(UnionExample.role("7"));
		Device.idleUntil(() -> LTUnionSDK.roleinfo != null, 2000);
		assertTrue(Device.screenText(dialog()).contains("playerid=p1"));
		assertTrue(Device.click(dialog(), "确定"));

		// The pay dialog shows the product fields, and cancelling it adds no entry to the calls
		// checked at the end.
		sdk.LTUnionSDKPay(UnionExample.product("6"));
		Device.idleUntil(() -> Device.screenText(dialog()).contains("商品信息"), 2000);
		assertTrue(Device.screenText(dialog()).contains("productId=1"));
		assertTrue(Device.click(dialog(), "取消支付"));

		// The exit page is opened twice. The first choice reports exit:15 and the second exit:14,
		// in that order.
		sdk.LTUnionSDKShowExitgame();
		Device.idleUntil(() -> Device.screenText(dialog()).contains("模拟渠道退出页面"), 2000);
		assertTrue(Device.click(dialog(), "继续游戏"));
		sdk.LTUnionSDKShowExitgame();
		Device.idleUntil(() -> Device.screenText(dialog()).contains("模拟渠道退出页面"), 2000);
		assertTrue(Device.click(dialog(), "退出游戏"));

		sdk.LTUnionSDKLogout();
		assertTrue(Device.idleUntil(() -> game.calls.contains("logout:9"), 2000));
		// The exact list proves that nothing else, such as a pay or role callback, reached the
		// game.
		assertEquals("[login:4, exit:15, exit:14, logout:9]", game.calls.toString());
	}
}
