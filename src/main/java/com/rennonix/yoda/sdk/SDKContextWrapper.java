/*
 * Context handed to plugin code under a package ID. It exposes the assets of its inner
 * contextImpl. Layout inflater requests get this wrapper's own inflater, and every other system
 * service name goes to the parent wrapper. The inflater is created lazily as a
 * PluginLayoutInflater over this wrapper, unless one was set before the first lookup.
 */
package com.rennonix.yoda.sdk;

import android.content.Context;
import android.content.res.AssetManager;
import android.view.LayoutInflater;

import com.alnovio.cooperationyoda.container.PluginLayoutInflater;
import com.alnovio.cooperationyoda.internal.PluginContextWrapper;

/**
 * 插件使用的 ContextWrapper，提供插件的 LayoutInflater
 */

public class SDKContextWrapper extends PluginContextWrapper {


    public SDKContextWrapper(Context base, String packageId) {
        super(base, packageId);
    }

    public AssetManager getHostAssets(){
        return this.contextImpl.getAssets();
    }


    LayoutInflater  layoutInflater;
    @Override
    public Object getSystemService(String name) {
        // The first service lookup of any name creates the inflater. A later setLayoutInflater
        // call replaces it for all following lookups.
        if(layoutInflater==null){
            layoutInflater = new PluginLayoutInflater(this);
        }
        if (name.equals(Context.LAYOUT_INFLATER_SERVICE) && layoutInflater != null) {
            return layoutInflater;
        }

        return super.getSystemService(name);
    }

    /**
     * 设置Inflater，context和inflater需要对应
     * @param layoutInflater
     */
    public void setLayoutInflater(LayoutInflater layoutInflater) {
        this.layoutInflater = layoutInflater;
    }


}
