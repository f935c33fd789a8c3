package com.bridevan.sdk;

import android.app.Activity;
import android.text.TextUtils;

/**
 * Makes the channel's plugin of a type (1: user) from the class the FD config names under
 * "plugin.TYPE"; null when it names none or the class can't be made.
 */
public class PluginFactory {

    private static PluginFactory instance;

    public static PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    public Object initPlugin(int type) {
        String className = FDSDK.getInstance().config.getProperty("plugin." + type);
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        try {
            return Class.forName(className).getConstructor(Activity.class).newInstance(FDSDK.getInstance().getContext());
        } catch (Exception e) {
            FDSDK.eLog("PluginFactory", "cannot make plugin " + className + ": " + e);
            return null;
        }
    }
}
