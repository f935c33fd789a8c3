package com.rennonix.yoda.sdk;

/**
 * Told when the plugin's window is closed.
 */
public interface CloseRsp {
    void onClose();
}
