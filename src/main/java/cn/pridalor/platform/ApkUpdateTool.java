/*
 * Checks a resource server for a newer code package, asks the user whether to take it, then
 * downloads it, verifies it and unpacks it into the app's files directory. checkNewVersion drives
 * the flow. initPath reads the server address and the bundled version from an asset, and
 * getLocalVersion loads or seeds the on-disk version record. A background thread then fetches the
 * version list, getNewVersion picks the target, and showdialogView leads to downloadFile. Progress
 * and completion go out as MsgTool messages, "UPDATE_START_LOADING_TXT" with text and
 * "SET_UPDATE_FINISH_FLAG", which the hosting activity listens for. The one shared instance holds
 * the activity and all paths, so init must be called before checkNewVersion.
 */
package cn.pridalor.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pridalor.tool.AssetFile;
import cn.pridalor.tool.Format;
import cn.pridalor.tool.JsonTool;
import cn.pridalor.tool.MD5;
import cn.pridalor.tool.Msg.MsgTool;
import cn.pridalor.tool.ZipUtil;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Timer;
import java.util.TimerTask;

public class ApkUpdateTool {
    private static String TAG = "ApkUpdateTool";
    /**
     * Created eagerly and returned by instance(); every field below is shared by all callers.
     */
    private static ApkUpdateTool mInstance = new ApkUpdateTool();
    private Activity activity;
    /**
     * Address of the version list, rebuilt by initPath with a timestamp query on each check.
     */
    String checkMd5Url;
    /**
     * Base address that a release's fileName is appended to.
     */
    String downloadUrl;
    /**
     * JSON version record in the files directory, read by getLocalVersion and rewritten after a
     * successful unpack.
     */
    private String localVersionPath;
    /**
     * Downloaded zip in the cache directory, deleted after it is unpacked.
     */
    private String localTempDllPath;
    /**
     * Unpack target; it ends with a slash so file names can be appended directly.
     */
    private String localDllPath;

    /**
     * Version text bundled in the asset; it stays null until ReadResAddressVersion finds the
     * localVersion tag, and it seeds the version record and the comparisons in checkNewVersion.
     */
    private String apkVersionStr;

    private ApkUpdateTool() {
    }

    //获取资源服地址
    private String ReadResAddressVersion() {
        // When the asset is missing, the built-in default address is returned and apkVersionStr
        // keeps its previous value.
        String resServ = "http://192.168.1.119/ANDROID/";
        InputStream ins = AssetFile.readFile(activity, "ClientRes/Android/xml/localVersion.xml");
        if (ins == null) {
            return resServ;
        }
        // If reading fails, str stays null; the indexOf below then throws, the exception is
        // caught, and the default address is returned.
        String str = null;
        try {
            StringBuilder inputStringBuilder = new StringBuilder();
            byte[] tempbytes = new byte[1024];
            int byteread = 0;
            while ((byteread = ins.read(tempbytes)) > 0) {
                inputStringBuilder.append(new String(tempbytes, 0, byteread));
            }
            ins.close();
            str = inputStringBuilder.toString();
        } catch (Exception e) {
            Log.e(TAG, "ReadResAddressVersion " + e.toString());
        }

        try {
            // Plain substring search, not XML parsing: for <String name="resServer">X</String> the
            // value is X, the text between the end of the opening tag and the next closing tag, so
            // spacing and case must match exactly.
            final String urlKey = "<String name=\"resServer\">";
            final String versionKey = "<String name=\"localVersion\">";
            int findTagIndex = 0;
            int endIndex = 0;
            findTagIndex = str.indexOf(urlKey);
            endIndex = str.indexOf("</String>", findTagIndex);
            if (findTagIndex != -1) {
                resServ = str.substring(findTagIndex + urlKey.length(), endIndex);
            }


	        // The same search for the bundled version, kept for getLocalVersion and
	        // checkNewVersion.
	        findTagIndex =str.indexOf(versionKey);
	        endIndex = str.indexOf("</String>", findTagIndex);
	        if(findTagIndex!=-1){
	            apkVersionStr =str.substring(findTagIndex+versionKey.length(),endIndex);
	        }

        } catch (Exception e) {
            Log.e(TAG, "ReadResAddressVersion Err:" + e.toString());
        }

        Log.d(TAG, "ReadResAddressVersion:" + resServ);
        return resServ;
    }

    /**
     * Downloads the package to savefilePath and reports progress as loading text; on completion it
     * checks the MD5 against newVersion.md5 before unpacking into localDllPath. A null newVersion
     * returns early, and no finish message is sent from here.
     */
    private void downloadFile(String updateUrl, final String savefilePath, final VersionData newVersion) {
        Log.d(TAG, "downloadFile:" + updateUrl + "  " + newVersion);
        if (newVersion == null) {
            Log.e(TAG, "downloadFile versionData == null");
            return;
        }

        // Removes a leftover zip from an earlier attempt before downloading again.
        File savefile = new File(savefilePath);
        if (savefile.exists()) {
            savefile.delete();
        }

        FileDownloader.disableAvoidDropFrame();
        // Passing false to setPath makes savefilePath a file path, not a directory; up to 3
        // automatic retries run before error() is called.
        BaseDownloadTask task = FileDownloader.getImpl().create(updateUrl)
                .setPath(savefilePath, false)
                .setAutoRetryTimes(3)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        String tip = "更新下载中 " +
                                Format.sizeBytesToStr(soFarBytes) +
                                "/" +
                                Format.sizeBytesToStr(totalBytes) +
                                "   " +
                                Format.floatToStr(totalBytes > 0 ? (float) soFarBytes * 100 / (float) totalBytes : 0) +
                                "%";
                        MsgTool.SendMsg("UPDATE_START_LOADING_TXT", tip);
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        MsgTool.SendMsg("UPDATE_START_LOADING_TXT", "更新下载完毕，资源解压中···");
                        File downloadFile = new File(savefilePath);
                        String fileMd5 = MD5.getFile(downloadFile);
                        // The server hash is lower-cased before the compare, so MD5.getFile has to
                        // return lower-case hex for a match.
                        if (newVersion.md5.toLowerCase().equals(fileMd5)) {
                            Log.d(TAG, "Doload Success:Check down file md5 Success");
                            try {

                                // The version record is written only after the unpack succeeds, so
                                // a failed unpack leaves the old version number for the next
                                // check.
                                ZipUtil.UnZipFolder(savefilePath, localDllPath);

                                saveStrToFile(localVersionPath, newVersion.toString());
                                downloadFile.delete();
                                Log.d(TAG, "Copy Update Success");
                                // The finish flag makes the activity switch back to the game view.
                                MsgTool.SendMsg("SET_UPDATE_FINISH_FLAG");
                            } catch (Exception e) {
                                Log.d(TAG, "Zip Or Del Err " + e);
                                // skipUpdate also sends the finish flag, so the game starts with
                                // whatever files are already present.
                                skipUpdate();
                            }
                        } else {
                            // On a mismatch the zip is neither unpacked nor deleted and the record
                            // is unchanged, so the next check offers the same update again.
                            MsgTool.SendMsg("UPDATE_START_LOADING_TXT", "更新下载完毕，资源解压中···");
                            MsgTool.SendMsg("SET_UPDATE_FINISH_FLAG");
                            Log.e(TAG, "File md5 not Match down:" + fileMd5 + "  latest:" + newVersion.toString());
                        }
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Log.d(TAG, "downloadFile paused");
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        // A failed download shows a network message, and skipUpdate then lets the
                        // game start without the update.
                        MsgTool.SendMsg("UPDATE_START_LOADING_TXT", "更新下载失败，请检查网络");
                        skipUpdate();
                        Log.d(TAG, "downloadFile error" + e.toString());
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        Log.d(TAG, "downloadFilewarn");
                    }
                });
        task.start();
    }

    /**
     * Parses the JSON record at path; when the file is absent or parses to null, builds a record
     * holding apkVersionStr and writes it back. ReadResAddressVersion must have run first so
     * apkVersionStr is set. The result is null if reading throws before the fallback is assigned.
     */
    private VersionData getLocalVersion(String path) {
        VersionData data = null;
        try {
            File dllLocalVersionFile = new File(path);
            if (dllLocalVersionFile.exists()) {
                FileInputStream inputStream = new FileInputStream(dllLocalVersionFile);
                // available() is used as the file size, and the whole file is read in one call.
                byte[] buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                String json = new String(buffer);
                inputStream.close();
                data = (VersionData) JsonTool.toObj(json, VersionData.class);
            } else {
                data = null;
            }

            if(data==null){
                //没有本地版本记录时，以包内版本号创建
                data =new VersionData();
                data.version=apkVersionStr;
                saveStrToFile(path,  JsonTool.toStr(data));
            }


        } catch (Exception e) {
            Log.e("getLocalVersion", e.toString());
        }

        return data;
    }

    /**
     * Sorts datas in place by getVersion() with the highest first and nulls last, then returns the
     * first entry of type 1, or of type 2 when isIncludeTest is set. Example: version 7 of type 2
     * and version 6 of type 1 give 7 to a test client and 6 to everyone else. Returns null when
     * datas is null or nothing matches.
     */
    private VersionData getNewVersion(VersionData[] datas, boolean isIncludeTest) {
        VersionData data = null;
        if (datas != null) {
            Arrays.sort(datas, new Comparator<VersionData>() {
                @Override
                public int compare(VersionData o1, VersionData o2) {

                    if (o1 == null && o2 != null) return 1;
                    if (o1 != null && o2 == null) return -1;
                    if (o1 != null && o2 != null) {
                        // Negating the difference puts the higher version first.
                        return -(o1.getVersion() - o2.getVersion());
                    }
                    return 0;
                }
            });

            for (int i = 0; i < datas.length; i++) {
                final int NS_Normal = 1;
                final int NS_Test = 2;
                VersionData curData = datas[i];
                if (curData == null) continue;
                if (isIncludeTest && curData.type == NS_Test) {
                    data = curData;
                    break;
                }

                if (curData.type == NS_Normal) {
                    data = curData;
                    break;
                }
            }
        }

        Log.d(TAG, "getNewVersion:" + data);
        return data;
    }

    /**
     * Must run before getLocalVersion and delLocalDllFile, because it sets apkVersionStr and the
     * paths they use.
     */
    private void initPath() {

        String ResAddress = ReadResAddressVersion();
        // The timestamp makes each request URL unique, so a cached copy of the version list is not
        // returned.
        checkMd5Url = ResAddress + "code_update/latest_version.txt?t="
                + System.currentTimeMillis();
        downloadUrl = ResAddress + "code_update/";

        localVersionPath = activity.getFilesDir().toString() + "/ClientRes/dllLocalVersion.dat";
        localTempDllPath = activity.getCacheDir().toString() + "/update.zip";
        localDllPath = activity.getFilesDir().toString() + "/ClientRes/";
    }

    public static ApkUpdateTool instance() {
        return mInstance;
    }

    /**
     * A client counts as a test client when testVersion.txt exists in the external cache
     * directory; any exception counts as not a test client.
     */
    private boolean isTestClient() {
        boolean isTest = false;
        if (activity != null) {
            try {
                File testVersionFlag = new File(activity.getExternalCacheDir() +
                        File.separator + "testVersion.txt");
                isTest = testVersionFlag.exists();

            } catch (Exception e) {

            }
        }

        return isTest;
    }

    /**
     * Overwrites the file with str in the platform default charset, creating parent directories
     * first; null arguments are ignored and write errors are only logged.
     */
    private void saveStrToFile(String path, String str) {
        if (path == null)
            return;

        if (str == null)
            return;
        File file = new File(path);

        try {
            File pf = file.getParentFile();
            if (!pf.exists()) {
                pf.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }

            FileOutputStream outputStream = new FileOutputStream(file);
            outputStream.write(str.getBytes());
            outputStream.close();
        } catch (Exception e) {
            Log.e(TAG, "saveFile" + e.toString());
        }
    }

    private void showDialog(final VersionData localVersion, final VersionData serverVersion, final String downloadUrl) {
        View view = View.inflate(activity, R.layout.update_dialog, null);
        new AlertDialog.Builder(activity)
                .setView(view);
    }

    /**
     * Called from the update thread, so the view work is posted to the UI thread. The panel is
     * added over the current content with both versions and the download size. Back ends the
     * process; sure starts downloadFile and removes the panel.
     */
    private void showdialogView(final VersionData localVersion, final VersionData serverVersion, final String finalDownloadUrl) {
        activity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        //为了匹配手机屏幕，我们动态的将自定义的布局文件转成View添加到根布局中。
                        final View view_update = View.inflate(activity, R.layout.update_dialog, null);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        activity.addContentView(view_update, new ViewGroup.LayoutParams(params));
                        //退出
                        Button button_back = (Button) view_update.findViewById(R.id.button_back);

                        //立即更新
                        Button button_sure = (Button) view_update.findViewById(R.id.button_sure);
                        TextView tvNew = (TextView) view_update.findViewById(R.id.tv_checkNew_loading_new);
                        // localVersion here is the stored record, which can be lower than the
                        // bundled version checkNewVersion compared against.
                        tvNew.setText(toDBC(String.format("检测到最新版本 %s, 当前版本%s,总共需要下载%s,是否更新？", serverVersion.version, localVersion.version, Format.sizeBytesToStr(serverVersion.size))));

                        button_back.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Log.d("login", "click_______________________________button_back");
                                activity.finish();
                                // System.exit ends the whole process, not only this activity.
                                System.exit(0);
                            }
                        });

                        button_sure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.d("login", "click_______________________________button_sure");
                                // Removing the panel shows the loading text beneath it again while
                                // the download reports progress.
                                downloadFile(finalDownloadUrl, localTempDllPath, serverVersion);
                                ((ViewGroup) view_update.getParent()).removeView(view_update);
                            }
                        });
                    }
                }
        );
    }

    /**
     * Sends the finish flag at once, then posts one more loading text after 3000 ms; the timer
     * cancels itself after that single run so its thread ends.
     */
    private void skipUpdate() {
        MsgTool.SendMsg("SET_UPDATE_FINISH_FLAG");
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                MsgTool.SendMsg("UPDATE_START_LOADING_TXT", "解压资源中，不消耗流量···");
                timer.cancel();
            }
        }, 3000);
    }

    /**
     * Converts full-width characters to ASCII. The ideographic space 12288 becomes a space, and
     * codes 65281 to 65374 shift down by 65248, so the full-width comma 65292 becomes 44, a plain
     * comma.
     */
    private String toDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    /**
     * Entry point, called after init. Paths and the local record are read on the calling thread;
     * the fetch and the comparison run on a new thread. Each handled branch ends in the finish
     * flag or in the update panel.
     */
    public void checkNewVersion() {
        MsgTool.SendMsg("UPDATE_START_LOADING_TXT", "检查更新中···");

        initPath();


        final VersionData localVersion = getLocalVersion(localVersionPath);
        Log.d(TAG, "localVersion:" + localVersion);

        new Thread(new Runnable() {
            @Override
            public void run() {
                URL url;
                HttpURLConnection urlCon = null;
                try {
                    url = new URL(checkMd5Url);
                    urlCon = (HttpURLConnection) url.openConnection();
                    urlCon.setReadTimeout(5000);
                    urlCon.setUseCaches(true);
                    urlCon.setRequestMethod("GET");
                    urlCon.setRequestProperty("Content-Type", "application/json");
                    urlCon.addRequestProperty("Connection", "Keep-Alive");
                    urlCon.connect();
                    Log.e(TAG, "urlCon.connect()");
                    if (urlCon.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        Log.e(TAG, "urlCon.getResponseCode()==200 sucess");

                        //获取返回的数据
                        String jsonStr = streamToString(urlCon.getInputStream());
                        VersionList list = (VersionList) JsonTool.toObj(jsonStr, VersionList.class);
                        // A missing list gives null datas, which getNewVersion turns into a null
                        // result.
                        VersionData[] datas = list != null ? list.datas : null;


                        final VersionData newVersion = getNewVersion(datas, isTestClient());


                        // Without both versions nothing can be compared, so the game starts with
                        // what it has.
                        if (newVersion == null || localVersion == null) {
                            Log.e(TAG, "Json Parse Error:" + jsonStr);
                            skipUpdate();
                        } else {
                            int newVersionCode = newVersion.getVersion();
                            int localVersionCode = localVersion.getVersion();
                            int updateVersionCode=VersionData.getVersionFromStr(apkVersionStr);

                            Log.e(TAG,"serverCode___"+newVersionCode+",localCode____"+localVersionCode+",apkCode___"+updateVersionCode);
                            // A bundled version newer than the record means the installed apk
                            // already carries newer code, so the unpacked .bin files are deleted
                            // and the bundled version becomes the baseline. Example: apk 5, record
                            // 4, server 6 shows the panel; server 5 finishes without it.
                            if(updateVersionCode>localVersionCode){
                               delLocalDllFile();
                               Log.d(TAG, "del local old version dll apk:"+updateVersionCode+"  local:"+localVersionCode);
                               localVersionCode=updateVersionCode;
                            }

                            //需要更新时询问用户，否则直接结束更新流程
                            if (newVersionCode > localVersionCode) {
                                MsgTool.SendMsg("UPDATE_START_LOADING_TXT", "准备下载更新");
                                // fileName from the server entry is relative to the code_update
                                // directory.
                                String updateUrl = downloadUrl + newVersion.fileName;
                                //显示Dialog让用户选择是否更新
                                showdialogView(localVersion,newVersion,updateUrl);
                            } else {
                                MsgTool.SendMsg("SET_UPDATE_FINISH_FLAG");
                                Log.d(TAG, "Skip Update server:" + newVersionCode + "  local：" + localVersionCode);
                            }
                        }

                        urlCon.disconnect();
                    } else {
                        Log.e(TAG, "Resp Code Err" + urlCon.getResponseCode());
                        // A non-200 reply still runs the same stale-file cleanup before skipping.
                        // A null record falls back to the bundled version, so the two codes are
                        // equal and nothing is deleted.
                        int localVersionCode = localVersion != null ? localVersion.getVersion() : VersionData.getVersionFromStr(apkVersionStr);
                        int updateVersionCode=VersionData.getVersionFromStr(apkVersionStr);
                        if(updateVersionCode>localVersionCode){
                            delLocalDllFile();
                            Log.d(TAG, "del local old version dll apk:"+updateVersionCode+"  local:"+localVersionCode);
                        }
                        urlCon.disconnect();
                        skipUpdate();
                    }
                } catch (IOException e) {
                    // A network failure skips the update, and the game starts on the current
                    // files.
                    Log.e(TAG, "url error");
                    if (urlCon != null) urlCon.disconnect();
                    skipUpdate();
                }
            }
        }).start();
    }



    /**
     * Deletes Game.bin and Assembly-CSharp.bin from localDllPath when present; localDllPath must
     * already be set by initPath.
     */
    public void delLocalDllFile(){
        String[] delFileList=new String[]{
                "Game.bin",
                "Assembly-CSharp.bin",
        };

        for (String delFilePath: delFileList ) {
           File delFile= new File(localDllPath+delFilePath);
           if(delFile.exists()&&delFile.isFile()){
               delFile.delete();
           }
        }
    }

    /**
     * A null activity is ignored, and any earlier one is kept.
     */
    public void init(Activity activity) {
        if (activity != null) {
            this.activity = activity;
        }
    }


    /**
     * Reads the stream to the end and decodes it with the platform default charset. It returns
     * null on failure, and the input stream is closed only on success.
     */
    String streamToString(InputStream is) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            baos.close();
            is.close();
            byte[] byteArray = baos.toByteArray();
            return new String(byteArray);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            return null;
        }
    }
}
