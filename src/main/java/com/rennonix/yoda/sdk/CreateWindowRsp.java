package com.rennonix.yoda.sdk;

/**
 * Result of createWindow: an error with code 0 on success.
 */
public interface CreateWindowRsp {
    void onResult(YodaError error);
}
