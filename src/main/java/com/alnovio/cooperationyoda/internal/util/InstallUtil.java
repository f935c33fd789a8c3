/*
 * Installs one plugin from the app's assets into its plugin directory, using a build number read
 * from a ".build" text file that sits beside each package. installPlugin rewrites the version, the
 * base flag and the JSON config on every call. It then compares the build number bundled in assets
 * with the one saved by the last install. Only when the bundled one is newer does it copy the
 * package, extract native libraries if the config has them, and save the new .build file. The read
 * helpers turn a missing file or unreadable content into 0, and that value drives the comparison.
 */
package com.alnovio.cooperationyoda.internal.util;

import android.content.Context;

import com.google.gson.Gson;
import com.alnovio.cooperationyoda.container.bean.PluginConfig;
import com.alnovio.cooperationyoda.container.bean.PluginDir;
import com.alnovio.cooperationyoda.container.bean.PluginVersion;
import com.alnovio.cooperationyoda.container.util.FileUtils;
import com.alnovio.cooperationyoda.container.util.SoLibUtil;
import com.alnovio.cooperationyoda.container.util.log.Logger;
import com.alnovio.cooperationyoda.internal.VersionManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 安装插件所需工具
 *
 */
public class InstallUtil {

    private final static String TAG = "InstallUtil";

    /**
     * Reads the first line as a decimal integer. An empty stream, a blank line or non-numeric text
     * yields 0, because the null line and the parse error are caught. The stream is left open here
     * and the callers close it.
     */
    public static int getBuildTime(InputStream inputStream) {
        int buildTime = 0;
        try {
            BufferedReader r = new BufferedReader(new InputStreamReader(inputStream));
            String version = r.readLine();
            if (version.length() > 0) {
                buildTime = Integer.parseInt(version);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buildTime;
    }

    /**
     * Build number of the package bundled in assets. It is 0 when that asset cannot be opened or
     * read.
     */
    public static int getCurrPackageBuildTime(Context context, String assetsBuildFilePath) {
        int buildTime = 0;
        try {
            InputStream inputStream = context.getAssets().open(assetsBuildFilePath);
            buildTime = getBuildTime(inputStream);
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buildTime;
    }

    /**
     * Build number saved by the previous install at the given path. It is 0 when the file does not
     * exist yet, so on a first install any bundled build number above 0 counts as newer.
     */
    public static int getOldBuildTime(Context context, String buildfilePath) {
        int buildTime = 0;
        File fileBuild = new File(buildfilePath);//build文件路径
        if (fileBuild.exists()) {
            try {
                FileInputStream inputBuildTime = new FileInputStream(fileBuild);
                buildTime = getBuildTime(inputBuildTime);
                inputBuildTime.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return buildTime;
    }

    /**
     * Returns true when nothing needed copying, or when the package copy and any native library
     * extraction both succeeded. Returns false when either of those steps failed.
     */
    public static boolean installPlugin(Context context, PluginConfig config) {
        String packageId = config.getName();
        PluginDir pluginDir = new PluginDir(context, packageId);
        String version = config.getVersion();
        Logger.d(TAG, "set currentVersion=  " + version);
        // These writes happen on every call, before the build comparison and whatever its outcome.
        VersionManager.getInstance().writeCurVersion(pluginDir, version);
        VersionManager.getInstance().writeIsBasePlugin(pluginDir, config
                .isBase());

        Gson gson = new Gson();
        PluginVersion pluginVersion = new PluginVersion(pluginDir, config);//插件版本信息存储

        String configJson = gson.toJson(config);
        FileUtils.writeString2File(pluginVersion.configFile(), configJson);//将插件配置转为JSON后写入配置文件

        String filePath = config.getAssetsPath();
        // The two parts are joined with no separator, so the assets path must end with one:
        // "plugins/" + "a" gives "plugins/a.apk" and the build file "plugins/a.build".
        String assetsFile = (filePath == null ? packageId : filePath + packageId) + ".apk";
        Logger.d(TAG, "assetFile== " + assetsFile);
        String assetsBuildFilePath = assetsFile.replace(".apk", ".build");//build文件路径

        int currPackageBuildTime = getCurrPackageBuildTime(context, assetsBuildFilePath);//工程插件的时间

        // The saved build number lives beside the installed package: an installed ".../a.apk" is
        // paired with ".../a.build".
        String buildfilePath = pluginVersion.getApkPath().replace(".apk", ".build");//.build文件
        int oldBuildTime = getOldBuildTime(context, buildfilePath);//之前插件的时间

        boolean success = true;
        // A bundled build equal to or older than the saved one skips the copy and counts as
        // success. For example, bundled 5 against saved 5 keeps the installed package, while
        // bundled 6 against 5 copies. When both files are missing, 0 <= 0 also skips.
        if (currPackageBuildTime <= oldBuildTime) {
            Logger.d(TAG, "installPlugin: package is the same currPackageBuildTime=" + currPackageBuildTime + "oldBuildTime=" + oldBuildTime + " ");
        } else {
            Logger.d(TAG, "installPlugin: need copy package currPackageBuildTime=" + currPackageBuildTime + "oldBuildTime=" + oldBuildTime + " ");

            boolean apkCopied = FileUtils.copyFile4Assets(context, assetsFile, pluginVersion.getApk());//从工程中拷贝到插件目录中

            boolean soLibReleased = true;
            if (config.isHasSoLib()) {//是否有动态链接库
                soLibReleased = SoLibUtil.releaseSoFile(context, pluginVersion.getApk(), pluginVersion.getlibDir());//释放动态链接库
            }
            // The result of copying the .build file does not affect success. It is copied only
            // once the package is in place, so a failed copy is tried again on the next install.
            success = apkCopied && soLibReleased;
            if (success) {
                FileUtils.copyFile4Assets(context, assetsBuildFilePath, new File(buildfilePath));//从工程中拷贝.build文件到插件目录
            }
        }

        return success;
    }
}
