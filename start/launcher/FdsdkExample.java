/*
 * Plays a game's part against FDSDK with LocalServer running. It registers a printing listener,
 * initialises the SDK with a resumed activity, and forwards the create, start and resume
 * lifecycle. It opens the login page that FDUser starts and feeds that page a login call, then
 * waits for the auth result. Finally it submits a role report and prints every line logged under
 * the "submitExtraData" tag.
 */
package launcher;

import android.app.Activity;
import android.content.Intent;

import com.bridevan.sdk.FDSDK;
import com.bridevan.sdk.IFDSDKListener;
import com.bridevan.sdk.InitResult;
import com.bridevan.sdk.PayResult;
import com.bridevan.sdk.UserExtraData;
import com.bridevan.sdk.impl.HWGameActivity;
import com.bridevan.sdk.plugin.FDUser;
import com.bridevan.sdk.verify.UToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

import stubserver.LocalServer;

/**
 * FDSDK example: plays a game's part (init with its activity, login through the default
 * channel's page, a role report) against the stand-in FDSDK server and prints what comes back.
 * Run: mvn -q test -Dtest=FdsdkExample
 */
@RunWith(RobolectricTestRunner.class)
public class FdsdkExample {

    @Test
    public void run() throws Exception {
        LocalServer.start();
        try {
            // A one-element array, so the anonymous listener can store the open id for the wait
            // below.
            final String[] openId = new String[1];
            // The listener is set before init, so the init answer already reaches it.
            FDSDK.getInstance().setSDKListener(new IFDSDKListener() {
                public void onResult(int code, String msg) { System.out.println("onResult " + code + " " + msg); }
                public void onInitResult(InitResult result) { System.out.println("onInitResult"); }
                public void onAuthResult(UToken token) { openId[0] = token.getOpenId(); System.out.println("onAuthResult openId=" + openId[0]); }
                public void onLogout() { System.out.println("onLogout"); }
                public void onExitResult() { System.out.println("onExitResult"); }
                public void onPayResult(PayResult result) { System.out.println("onPayResult " + result.getProductID()); }
            });
            Activity game = Robolectric.buildActivity(Activity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
            // init gets the game activity first; the lifecycle calls follow in create, start,
            // resume order.
            FDSDK.getInstance().init(game);
            FDSDK.getInstance().onCreate();
            FDSDK.getInstance().onStart();
            FDSDK.getInstance().onResume();

            FDUser.getInstance().login();
            // login starts an activity from the game activity, and its intent carries the page
            // address in the "url" extra.
            Intent page = Shadows.shadowOf(game).getNextStartedActivity();
            System.out.println("login page: " + page.getStringExtra("url"));
            // the page's script, as the player logs in
            Robolectric.buildActivity(HWGameActivity.class, page).setup().get()
                    .invoke("{\"method\":\"login\",\"account\":\"player1\",\"password\":\"secret\"}");
            // The auth callback fills openId[0]; the wait ends then or after 10 s, and its result
            // is ignored.
            Device.idleUntil(() -> openId[0] != null, 10000);

            UserExtraData role = new UserExtraData();
            role.setDataType(3);
            role.setRoleID("1001");
            role.setRoleName("Hero");
            role.setRoleLevel("12");
            role.setServerID(7);
            // Creation time in seconds, because the milliseconds are divided by 1000.
            role.setCreateTime(System.currentTimeMillis() / 1000);
            FDUser.getInstance().submitExtraData(role);
            // FDSubmitData logs its request, then the server's answer
            Device.idleUntil(() -> ShadowLog.getLogsForTag("submitExtraData").size() > 1, 10000);
            // Prints every line under the tag, the request and then whatever answers have come in.
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("submitExtraData")) {
                System.out.println("role report: " + item.msg);
            }
        } finally {
            LocalServer.stop();
        }
    }
}
