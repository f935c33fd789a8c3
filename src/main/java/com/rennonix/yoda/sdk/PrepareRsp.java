package com.rennonix.yoda.sdk;

/**
 * Told once prepare has loaded the plugin.
 */
public interface PrepareRsp {
    void onPrepared();
}
