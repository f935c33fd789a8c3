/*
 * Starts the app's launcher activity under Robolectric after setting up the servers, storage stats
 * and the game's union listener. It then follows the launch step by step: the update dialog, a
 * click on its update button, the Unity view once the hot update is written, and the screen after
 * the start logo is removed. At each step it prints the view tree and the visible text, plus the
 * downloaded file's size and the contents of the local version file.
 */
package launcher;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pridalor.platform.CustomUnityPlayerActivity;
import cn.pridalor.platform.R;

import com.bh.sdk.Interface.LTUnionSDK;
import com.unity3d.player.UnityPlayer;

import stubserver.HotUpdateServer;
import stubserver.LocalServer;
import stubserver.UnionServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Random;

/**
 * Starts the app under Robolectric (the manifest's application, the launcher activity) with the
 * stand-in servers running, and prints what the screen shows at each step.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        LocalServer.start();
        try {
            // The server is stopped in the finally block, so a failing step does not leave it
            // running for the next test.
            run();
        } finally {
            LocalServer.stop();
        }
    }

    private void run() throws Exception {
        // The device: 1 GB free storage (the downloader checks for room before it writes).
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 18, 1 << 18);
        // The operators: the union's latest client is this one, the resource server has a newer hot update.
        UnionServer.publish("10001", "1.0.0");
        // Grows a random hex payload for the hot update. Each nextLong yields up to 16 hex digits
        // (fewer when it has leading zeros), so the loop appends roughly 50000 times and stops
        // between 800000 and 800015 characters.
        StringBuilder resources = new StringBuilder();
        for (Random random = new Random(); resources.length() < 800000; ) {
            resources.append(Long.toHexString(random.nextLong()));
        }
        // Publishes version 1.0.1 with one file, against the 1.0.0 client published above.
        HotUpdateServer.publish("1.0.1", 1, Collections.singletonMap("Data/Game.bin", resources.toString()));
        // The game's scripts: a union listener that prints its callbacks.
        LTUnionSDK.getInstance().LTUnionSDKListener(new PrintingListener());

        ActivityController<CustomUnityPlayerActivity> controller = Robolectric.buildActivity(CustomUnityPlayerActivity.class);
        // Only create() runs here, so the text watcher below is in place before start and resume
        // change the loading line.
        final CustomUnityPlayerActivity activity = controller.create().get();
        final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        show("launch", content);
        ((TextView) activity.findViewById(R.id.tv_start_loading)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                System.out.println("[screen] loading line: " + s);
            }

            public void afterTextChanged(Editable s) {
            }
        });
        // The rest of the lifecycle runs only after the watcher is attached.
        controller.start().postCreate(null).resume().visible();

        // The update dialog counts as shown once a view with id button_sure exists; the wait's
        // result is ignored.
        Device.idleUntil(() -> activity.findViewById(R.id.button_sure) != null, 10000);
        show("update dialog", content);
        // Prints true only if a visible TextView with exactly this text was found and its click
        // was handled.
        System.out.println("[player] clicks 立即更新: " + Device.click(content, "立即更新"));

        // The update is done once a UnityPlayer is the content view's first child.
        Device.idleUntil(() -> content.getChildAt(0) instanceof UnityPlayer, 10000);
        show("Unity view with its logo overlay", content);
        File clientRes = new File(activity.getFilesDir(), "ClientRes");
        // Each length prints 0 for a file that does not exist, while read throws if the version
        // file is missing.
        System.out.println("[files] ClientRes/Data/Game.bin: " + new File(clientRes, "Data/Game.bin").length() + " bytes"
                + "\n[files] ClientRes/dllLocalVersion.dat: " + read(new File(clientRes, "dllLocalVersion.dat")));

        activity.RemoveStartLogo();
        // A condition that is never true just runs the looper and services for about 200 ms.
        Device.idleUntil(() -> false, 200);
        show("after RemoveStartLogo", content);
    }

    /**
     * Prints the class tree, then the visible text with every line indented four spaces, or "(no
     * text)" when nothing visible holds text.
     */
    private static void show(String step, ViewGroup content) {
        String text = Device.screenText(content);
        System.out.println("[screen] " + step + ": " + tree(content) + "\n    "
                + (text.isEmpty() ? "(no text)" : text.replace("\n", "\n    ")));
    }

    /** The view and the views below it, by class: FrameLayout[UnityPlayer[FrameLayout[TextView]]]. */
    private static String tree(View view) {
        StringBuilder text = new StringBuilder(view.getClass().getSimpleName());
        // Groups without children get no brackets, so an empty FrameLayout prints just
        // "FrameLayout".
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
            text.append('[');
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(i > 0 ? ", " : "").append(tree(((ViewGroup) view).getChildAt(i)));
            }
            text.append(']');
        }
        return text.toString();
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }
}
