/*
 * Runs FDSDK flows against the local stub server. These cover init, login and pay through the
 * HWGameActivity web page, logout and exit through their dialogs, role data uploads, activation
 * reports, and the integration checks that show warning dialogs. Before each test the SDK
 * singletons are cleared by reflection, the server is started, FdsdkHandler.log is emptied, and a
 * listener is registered that writes each callback as a short string into results. The SDK opens
 * pages by starting activities from the launcher activity, and openedPage turns the last such
 * intent into a live HWGameActivity. await and awaitServer poll results and the server log for up
 * to 5000 ms.
 */
package com.bridevan.sdk.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.bridevan.sdk.FDSDK;
import com.bridevan.sdk.IFDSDKListener;
import com.bridevan.sdk.InitResult;
import com.bridevan.sdk.PayParams;
import com.bridevan.sdk.PayResult;
import com.bridevan.sdk.UserExtraData;
import com.bridevan.sdk.plugin.FDUser;
import com.bridevan.sdk.utils.FDCheckUtils;
import com.bridevan.sdk.verify.UToken;

import launcher.Device;
import stubserver.FdsdkHandler;
import stubserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FdsdkTest {
    private final List<String> results = new ArrayList<String>();
    private Activity game;

    @Before
    public void startGame() throws Exception {
        // each test is a fresh app start: the SDK's singletons go
        for (Class<?> type : new Class<?>[]{FDSDK.class, FDCheckUtils.class, FDSDKDefaultSDK.class, FDUser.class}) {
            // Nulling each class's static instance field drops the object an earlier test created.
            // A class without that field fails setUp with NoSuchFieldException.
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        LocalServer.start();
        // The log is static, so without this, entries from earlier tests could satisfy
        // awaitServer.
        FdsdkHandler.log.clear();
        FDSDK.getInstance().setSDKListener(new IFDSDKListener() {
            // onResult records the code and message, for example "8 SDK LOGIN SUCCESS!". The other
            // callbacks record a tag, with the open id for auth and the product id for pay.
            public void onResult(int code, String msg) { results.add(code + " " + msg); }
            public void onInitResult(InitResult result) { results.add("init"); }
            public void onAuthResult(UToken token) { results.add("auth " + token.getOpenId()); }
            public void onLogout() { results.add("logout"); }
            public void onExitResult() { results.add("exit"); }
            public void onPayResult(PayResult result) { results.add("paid " + result.getProductID()); }
        });
        // A MAIN/LAUNCHER intent makes the game activity a launcher start, and later the pages the
        // SDK opens are read from it as started activities.
        game = Robolectric.buildActivity(Activity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
    }

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    private void initAndResume() {
        FDSDK.getInstance().init(game);
        // The lifecycle hooks run in the order an activity would call them, after init, and the
        // interface check counts these calls.
        FDSDK.getInstance().onCreate();
        FDSDK.getInstance().onStart();
        FDSDK.getInstance().onResume();
    }

    private HWGameActivity openedPage() {
        // Takes the intent the SDK last started from the game and builds it into a set-up
        // HWGameActivity whose bridge can be invoked.
        return Robolectric.buildActivity(HWGameActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    private void await(final String result) {
        // The failure message lists the current results, which shows what arrived instead.
        assertTrue(result + " in " + results, Device.idleUntil(() -> results.contains(result), 5000));
    }

    private void awaitServer(final String... parts) {
        // An entry matches only when it contains every part, so parts taken from different
        // requests cannot combine into a match.
        assertTrue(String.join(" ", parts) + " in " + FdsdkHandler.log, Device.idleUntil(
                () -> FdsdkHandler.log.stream().anyMatch(entry -> Arrays.stream(parts).allMatch(entry::contains)), 5000));
    }

    private String login() {
        FDUser.getInstance().login();
        HWGameActivity page = openedPage();
        // invoke hands the page the JSON a web page would post, here a login with account and
        // password.
        page.invoke("{\"method\":\"login\",\"account\":\"player1\",\"password\":\"pw\"}");
        assertTrue(Device.idleUntil(() -> results.stream().anyMatch(r -> r.startsWith("auth ")), 5000));
        assertTrue(page.isFinishing());
        // Returns the open id, which is the text after the five-character "auth " prefix.
        return results.stream().filter(r -> r.startsWith("auth ")).findFirst().get().substring(5);
    }

    private static UserExtraData role(String name) {
        UserExtraData data = new UserExtraData();
        // dataType 3, role r1 and server 7 are the values the server-log checks look for.
        data.setDataType(3);
        data.setRoleID("r1");
        data.setRoleName(name);
        data.setRoleLevel("12");
        data.setServerID(7);
        data.setCreateTime(1700000000L);
        return data;
    }

    private static AlertDialog dialog(String title) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    @Test
    public void loginThroughTheWebPage() {
        FDSDK.getInstance().init(game);
        assertTrue(results.contains("init"));
        // The open id returned for player1 is 16 characters long.
        assertEquals(16, login().length());
        assertTrue(results.contains("8 SDK LOGIN SUCCESS!"));

        // the server refuses a login without password: the page stays, the error shows
        FDUser.getInstance().login();
        HWGameActivity page = openedPage();
        // An empty password gets error code 1 from the server, shown as a toast while the page
        // stays open.
        page.invoke("{\"method\":\"login\",\"account\":\"player1\",\"password\":\"\"}");
        assertTrue(Device.idleUntil(() -> "errorCode:1, errorMessage:null".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(page.isFinishing());
        // closing the page without login
        page.close();
        assertTrue(page.isFinishing());
        // Closing the page without a login reports code 5 with its message.
        assertTrue(results.contains("5 用户关闭登陆界面"));
    }

    @Test
    public void payThroughTheDefaultPayPage() {
        FDSDK.getInstance().init(game);
        String openId = login();
        PayParams params = new PayParams();
        params.setOrderID("order-1");
        params.setProductName("gems");
        params.setProductDesc("60 gems");
        // A price of 600 for each of 2 items makes 1200, the amount the server receives. The page
        // shows 12, which is 1200 divided by 100.
        params.setPrice(600);
        params.setBuyNum(2);
        params.setRoleName("Hero");
        new SimpleDefaultPay().pay(params);
        HWGameActivity page = openedPage();
        // Firing onPageFinished for the pay URL makes the page load a URL that carries the order
        // fields as JSON, and the test reads that URL back.
        page.mViewClient.onPageFinished(page.mWebView, FDSDK.getInstance().getURL("payURL"));
        assertTrue(shadowOf(page.mWebView).getLastLoadedUrl().contains("\"price\":\"￥12\""));
        page.invoke("{\"method\":\"pay\",\"account\":\"Hero\"}");
        // The server logs the order id, the amount, the open id and error code 3. Closing the page
        // then reports code 11 and no paid callback.
        awaitServer("bridevanOrderId=order-1", "amount=1200", "openId=" + openId, "errorCode\":3");
        page.close();
        await("11 pay fail !");
        assertFalse(results.contains("paid order-1"));
    }

    @Test
    public void payPageTakesAQuoteInTheSubject() {
        HWGameActivity page = Robolectric.buildActivity(HWGameActivity.class, new Intent().putExtra("url", "http://127.0.0.1/pay.html")
                .putExtra("price", "1").putExtra("subject", "Hero's gems")).setup().get();
        page.mViewClient.onPageFinished(page.mWebView, "http://127.0.0.1/pay.html");
        // The apostrophe in the subject comes back escaped with a backslash in the loaded string.
        assertTrue(shadowOf(page.mWebView).getLastLoadedUrl().contains("\"subject\":\"Hero\\'s gems\""));
    }

    @Test
    public void foreignPagesLeaveTheBridgedWebView() {
        HWGameActivity page = Robolectric.buildActivity(HWGameActivity.class, new Intent().putExtra("url", "http://127.0.0.1/login.html")).setup().get();
        // A link on the page's own host loads in the web view. A link to another host does not, so
        // the last loaded URL stays the help page.
        page.mViewClient.shouldOverrideUrlLoading(page.mWebView, "http://127.0.0.1/help.html");
        page.mViewClient.shouldOverrideUrlLoading(page.mWebView, "http://other.example/");
        assertEquals("http://127.0.0.1/help.html", shadowOf(page.mWebView).getLastLoadedUrl());
    }

    @Test
    public void logoutAndExitThroughTheirDialogs() {
        initAndResume();
        String openId = login();
        FDUser.getInstance().logout();
        // The neutral button of the switch-account dialog confirms the logout. The game then gets
        // logout and code 8, and the server logs a logout for that open id.
        dialog("切换帐号").getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        await("logout");
        assertTrue(results.contains("8 CODE_LOGOUT_SUCCESS!"));
        awaitServer("method=logout", "openId=" + openId, "errorCode\":0");

        FDUser.getInstance().submitExtraData(role("Hero"));
        // The remaining lifecycle hooks and an activity result are passed to the SDK before exit.
        FDSDK.getInstance().onPause();
        FDSDK.getInstance().onStop();
        FDSDK.getInstance().onRestart();
        FDSDK.getInstance().onNewIntent(new Intent());
        FDSDK.getInstance().onActivityResult(121, Activity.RESULT_OK, null);
        FDUser.getInstance().exit();
        // The neutral button of the prompt dialog confirms the exit, giving code 33 and a logged
        // exit request.
        dialog("提示(sdk)").getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        await("exit");
        assertTrue(results.contains("33 CODE_EXIT_SUCCESS!"));
        awaitServer("method=exit", "errorCode\":0");
    }

    @Test
    public void roleDataGoesToBothEndpoints() {
        FDSDK.getInstance().init(game);
        // before login only the role-data upload takes it; the channel asks for a login
        FDUser.getInstance().submitExtraData(role("Hero"));
        // channelId=0 and serverId=7 come from role(), and the upload succeeds even while a toast
        // asks for a login.
        awaitServer("submit {", "roleName=Hero", "channelId=0", "serverId=7", "errorCode\":0");
        assertTrue(Device.idleUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Half a second of idling gives any submit call time to reach the server before the check
        // that none did.
        Device.idleFor(500);
        assertTrue(FdsdkHandler.log.stream().noneMatch(entry -> entry.contains("method=submit")));

        login();
        // The log is cleared so the two waits below only see requests from this submission.
        FdsdkHandler.log.clear();
        FDUser.getInstance().submitExtraData(role("Hero"));
        awaitServer("submit {", "roleName=Hero", "channelId=0", "serverId=7", "errorCode\":0");
        awaitServer("method=submit", "roleName=Hero", "dataType=3", "errorCode\":0");

        FdsdkHandler.log.clear();
        FDUser.getInstance().submitExtraData(role(""));
        // An empty role name is caught on the client. An error dialog shows, and after 100 ms the
        // server has logged nothing.
        dialog("角色数据有误");
        Device.idleFor(100);
        assertTrue(FdsdkHandler.log.isEmpty());
    }

    @Test
    public void activationIsReportedOncePerAppId() {
        FDSDK.getInstance().init(game);
        FDSDK.getInstance().init(game);
        // Two inits send two app-start reports but only one activation for app id 10086. The wait
        // is not asserted and only lets both reports arrive.
        Device.idleUntil(() -> FdsdkHandler.log.stream().filter(e -> e.contains("adType=FDSDK_APPSTART")).count() == 2, 5000);
        awaitServer("adType=FDSDK_APPACTIV", "appID=10086", "channelID=0", "imei=");
        assertEquals(1, FdsdkHandler.log.stream().filter(e -> e.contains("adType=FDSDK_APPACTIV")).count());
    }

    @Test
    public void checksReportMissingCallsOrderAndLaunchActivity() {
        initAndResume();
        // Calling exit with no login makes the interface check show its error dialog and send
        // counts of the calls it saw, such as login=0 and onCreate=1.
        FDUser.getInstance().exit();
        dialog("API错误提示");
        awaitServer("method=checkInterface", "login=0", "onCreate=1", "onInitResult=1", "errorCode\":0");
        // the next login shows what the check reported missing
        login();
        // The info dialog at the next login lists the missing calls, with logout among them.
        assertTrue(Device.screenText(shadowOf(dialog("信息")).getView()).contains("logout、"));
        // the game activity is no singleTask launcher in the manifest
        Device.idleFor(1500);
        dialog("launch Activity检查");
    }

    @Test
    public void checksCatchLateInitAndMissingPermissions() throws Exception {
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        // Only INTERNET is declared as requested, so the permission check has a missing permission
        // to report.
        info.requestedPermissions = new String[]{"android.permission.INTERNET"};
        // onStart runs before init, and the 5 ms sleep puts init measurably after it. Init then
        // shows the configuration error dialog, and the latest dialog after resume carries the
        // late-init message.
        FDSDK.getInstance().onStart();
        Thread.sleep(5);
        FDSDK.getInstance().init(game);
        dialog("配置错误提示");
        FDSDK.getInstance().onResume();
        Device.idleFor(1500);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("不能迟于onStart"));
    }
}
