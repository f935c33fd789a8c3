/*
 * Exercises InstallUtil.installPlugin on the second entry of the bundled plugins/plugins.json
 * asset, checking when the bundled apk is copied into the plugin's directory. A sibling file with
 * the .build suffix holds the build time of the installed copy. The bundled apk is copied over an
 * existing one only when that recorded time is older. A copy that fails leaves no record that
 * would make the next install skip it.
 */
package com.alnovio.cooperationyoda.internal.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alnovio.cooperationyoda.container.bean.PluginConfig;
import com.alnovio.cooperationyoda.container.bean.PluginDir;
import com.alnovio.cooperationyoda.container.bean.PluginVersion;
import com.alnovio.cooperationyoda.container.util.FileUtils;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStreamReader;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
public class InstallUtilTest {
    @Test
    public void copiesTheBundledPluginOnlyWhenItsBuildTimeIsNewer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Index 1 selects the second config, and the build time asserted below belongs to that
        // entry.
        PluginConfig config = new Gson().fromJson(new InputStreamReader(app.getAssets().open("plugins/plugins.json")), PluginConfig[].class)[1];
        PluginVersion version = new PluginVersion(new PluginDir(app, config.getName()), config);
        // The build-time record sits beside the apk at the same path, with .apk replaced by
        // .build.
        File build = new File(version.getApkPath().replace(".apk", ".build"));

        // On the first install nothing is present, so the apk is copied and getOldBuildTime reads
        // back the bundled build time.
        assertTrue(InstallUtil.installPlugin(app, config));
        assertNotNull(new ZipFile(version.getApk()).getEntry("AndroidManifest.xml"));
        assertEquals(1804181825, InstallUtil.getOldBuildTime(app, build.getPath()));

        // The apk is overwritten with a short marker while the recorded time equals the bundled
        // one. Install still reports success but leaves the 9-byte marker, so no copy happened.
        FileUtils.writeString2File(version.getApk(), "installed");
        assertTrue(InstallUtil.installPlugin(app, config));
        assertEquals("installed".length(), version.getApk().length());

        // Recording a time one lower than the bundled 1804181825 makes the bundled build newer, so
        // the real apk is copied over the marker again.
        FileUtils.writeString2File(build, "1804181824");
        assertTrue(InstallUtil.installPlugin(app, config));
        assertNotNull(new ZipFile(version.getApk()).getEntry("AndroidManifest.xml"));
    }

    @Test
    public void aFailedApkCopyIsRetriedOnTheNextInstall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PluginConfig yoda = new Gson().fromJson(new InputStreamReader(app.getAssets().open("plugins/plugins.json")), PluginConfig[].class)[1];
        File apk = new PluginVersion(new PluginDir(app, yoda.getName()), yoda).getApk();
        // A directory at the apk path makes the copy fail, and installPlugin returns false. After
        // it is deleted, the next call copies a readable apk, so the failure left nothing behind
        // that skips the copy.
        assertTrue(apk.mkdirs());
        assertFalse(InstallUtil.installPlugin(app, yoda));
        assertTrue(apk.delete());
        assertTrue(InstallUtil.installPlugin(app, yoda));
        assertNotNull(new ZipFile(apk).getEntry("AndroidManifest.xml"));
    }
}
