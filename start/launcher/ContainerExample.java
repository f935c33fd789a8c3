/*
 * Drives two SDK entry points the way a host app does. TTSDKV2 is prepared from the Application,
 * initialised, and asked to log in, and the pay call is made only inside the login callback.
 * YodaSDK is then prepared and logged in. Every answer goes through answer, which records and
 * prints it; the waits count recorded answers: three after init, login and pay, four after the
 * YodaSDK login.
 */
package launcher;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.provider.Settings;

import com.alnovio.cooperationyoda.container.SdkCallback;
import com.alnovio.cooperationyoda.container.TTSDKV2;
import com.alnovio.cooperationyoda.container.bean.GameInfo;
import com.alnovio.cooperationyoda.container.bean.PayInfo;
import com.rennonix.yoda.sdk.LoginRsp;
import com.rennonix.yoda.sdk.YodaError;
import com.rennonix.yoda.sdk.YodaSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The plugin container as a host app uses it: prepare from the Application, a login queued before
 * the plugin is loaded, a pay once signed in, and a YodaSDK login. Run: mvn -q test -Dtest=ContainerExample
 */
@RunWith(RobolectricTestRunner.class)
public class ContainerExample {
    /**
     * Filled in callback order; the two waits compare its size with 3 and 4.
     */
    private final List<String> answers = new ArrayList<String>();

    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        // The device: a phone (YodaSDK refuses emulators) with its Android id.
        ShadowBuild.setFingerprint("HUAWEI/ELE-AL00/HWELE:10/HUAWEIELE-AL00/10.1.0.150:user/release-keys");
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", "8KE0219306000932");
        // The same Android id is passed as the device argument of the YodaSDK login below.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // setup() runs the full lifecycle, so the activity handed to init, login and pay is
        // resumed.
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        final TTSDKV2 sdk = TTSDKV2.getInstance();
        // prepare takes the Application and is called before init, which needs an Activity.
        sdk.prepare(app);
        sdk.init(activity, new GameInfo(), false, TTSDKV2.ORIENTATION_LANDSCAPE, print("TTSDKV2 init"));
        sdk.login(activity, new SdkCallback<String>() {
            @Override
            protected boolean onResult(int requestCode, String value) {
                print("TTSDKV2 login").onCallback(requestCode, value);
                // Paying from inside the login callback makes pay wait until login has answered.
                sdk.pay(activity, new PayInfo(), print("TTSDKV2 pay"));
                return true;
            }
        });
        // Up to 10 s for the init, login and pay answers; the result is ignored and the state is
        // printed anyway.
        Device.idleUntil(() -> answers.size() == 3, 10000);
        System.out.println("TTSDKV2 isLogin=" + sdk.isLogin() + " uid=" + sdk.getUid() + " gameId=" + sdk.getGameId());

        YodaSDK yoda = (YodaSDK) YodaSDK.sharedInstance();
        // Prepared without a completion callback; the login below is made right after and answers
        // through the wait.
        yoda.prepare(app, 1001, "public-key");
        yoda.login(activity, "9774d56d682e549c", "open-1", "token-1", new LoginRsp() {
            @Override
            public void onResult(YodaError error) {
                answer("YodaSDK login: " + error.getCode() + " " + error.getMessage());
            }
        });
        Device.idleUntil(() -> answers.size() == 4, 10000);
        System.out.println("YodaSDK version: " + yoda.getVersionInfo());
    }

    /**
     * Wraps one call name so its callback records a line such as "TTSDKV2 pay: code value".
     */
    private SdkCallback<String> print(final String call) {
        return new SdkCallback<String>() {
            @Override
            protected boolean onResult(int requestCode, String value) {
                answer(call + ": " + requestCode + " " + value);
                return true;
            }
        };
    }

    /**
     * Recording and printing together keeps the wait counts and the console output in step.
     */
    private void answer(String line) {
        answers.add(line);
        System.out.println(line);
    }
}
