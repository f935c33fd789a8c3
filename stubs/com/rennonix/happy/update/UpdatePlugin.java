package com.rennonix.happy.update;

import android.content.Context;

import com.alnovio.cooperationyoda.container.LazyPluginApi;
import com.alnovio.cooperationyoda.container.bean.PluginConfig;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Collections;

/**
 * Stand-in for the lazily loaded plugin com.rennonix.happy.update, which finds plugin updates. It
 * asks no server: its work hands back the plugins the host app bundles (the host's
 * plugins/plugins.json), for the container to install where the bundled build is newer and load.
 */
public class UpdatePlugin implements LazyPluginApi {
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void doWork(Callback callback) {
        try {
            InputStreamReader list = new InputStreamReader(context.getApplicationContext().getAssets().open("plugins/plugins.json"));
            callback.done(Arrays.asList(new Gson().fromJson(list, PluginConfig[].class)));
        } catch (IOException e) {
            callback.done(Collections.<PluginConfig>emptyList());
        }
    }
}
