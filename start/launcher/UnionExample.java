package launcher;

import android.view.ViewGroup;

import cn.pridalor.platform.CustomUnityPlayerActivity;

import com.bh.sdk.LTProduct;
import com.bh.sdk.RoleInfo;
import com.bh.sdk.Interface.LTUnionSDK;
import com.unity3d.player.UnityPlayer;

import stubserver.HotUpdateServer;
import stubserver.LocalServer;
import stubserver.UnionServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Union example: starts the app as AppLauncher does, with no newer hot update, then plays the game
 * scripts' part through LTUnionSDK (pay before login, login, role, pay, exit, logout) and prints
 * each callback the game's listener gets, each toast and what the GuoPan channel answers.
 * Run: mvn -q test -Dtest=UnionExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnionExample {
    private final LTUnionSDK sdk = LTUnionSDK.getInstance();
    private int toasts;
    private int logs;

    @Test
    public void run() throws Exception {
        LocalServer.start();
        try {
            UnionServer.publish("10001", "1.0.0");
            HotUpdateServer.publish("1.0.0", 1, Collections.singletonMap("Data/Game.bin", "game 1.0.0"));
            sdk.LTUnionSDKListener(new PrintingListener());
            final CustomUnityPlayerActivity activity = Robolectric.buildActivity(CustomUnityPlayerActivity.class).setup().get();
            Device.idleUntil(() -> ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer, 10000);
            System.out.println("[screen] the Unity view");
            logs = ShadowLog.getLogs().size();

            final LTProduct product = product("6");
            step("LTUnionSDKPay before login", () -> sdk.LTUnionSDKPay(product), () -> ShadowToast.shownToastCount() > toasts);
            step("LTUnionSDKShowLoginView", sdk::LTUnionSDKShowLoginView, () -> LTUnionSDK.entity != null);
            step("LTUnionSDKRoleInfo", () -> sdk.LTUnionSDKRoleInfo(role("7")), this::channelAnswered);
            step("LTUnionSDKPay", () -> sdk.LTUnionSDKPay(product), this::channelAnswered);
            step("LTUnionSDKShowExitgame", sdk::LTUnionSDKShowExitgame, this::channelAnswered);
            step("LTUnionSDKLogout", sdk::LTUnionSDKLogout, () -> LTUnionSDK.entity == null);
        } finally {
            LocalServer.stop();
        }
    }

    /** A role as the game's scripts report it, on the given server. */
    public static RoleInfo role(String serverid) {
        RoleInfo role = new RoleInfo();
        role.setSendtype("1");
        role.setPlayerid("p1");
        role.setRolename("hero");
        role.setRolelevel("3");
        role.setViplevel("1");
        role.setServerid(serverid);
        role.setServername("s1");
        role.setRoleCreateTime("1500000000");
        return role;
    }

    /** The game's product 1 (60 gold) at the given price. */
    public static LTProduct product(String price) {
        LTProduct product = new LTProduct();
        product.setProductId("1");
        product.setProductName("gold");
        product.setProductDesc("60 gold");
        product.setPrice(price);
        product.setBuyNum("1");
        product.setCoinNum("60");
        product.setExtension("ext");
        return product;
    }

    /** Makes the call, runs the device until done, then prints the toasts, union orders and channel lines since the last step. */
    private void step(String call, Runnable run, BooleanSupplier done) {
        System.out.println("[game scripts] " + call);
        run.run();
        Device.idleUntil(done, 10000);
        Device.idleUntil(() -> false, 300);
        List<ShadowLog.LogItem> items = ShadowLog.getLogs();
        for (; logs < items.size(); logs++) {
            ShadowLog.LogItem item = items.get(logs);
            if (item.tag.equals("U8SDK")) {
                System.out.println("[GuoPan] " + item.msg);
            } else if (item.msg.startsWith("BuyOrderResult")) {
                System.out.println("[union] order " + item.msg.substring("BuyOrderResult".length()).trim());
            }
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
        }
    }

    private boolean channelAnswered() {
        List<ShadowLog.LogItem> items = ShadowLog.getLogs();
        return items.size() > logs && items.get(items.size() - 1).tag.equals("U8SDK");
    }
}
