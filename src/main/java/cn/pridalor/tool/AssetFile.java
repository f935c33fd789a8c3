package cn.pridalor.tool;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class AssetFile {
    /** Opens an asset of the app; null when there is none. */
    public static InputStream readFile(Context context, String path) {
        try {
            return context.getAssets().open(path);
        } catch (IOException e) {
            Log.d("AssetFile", "no asset " + path);
            return null;
        }
    }
}
