package com.rennonix.yoda.sdk;

/**
 * Result of login: an error with code 0 on success.
 */
public interface LoginRsp {
    void onResult(YodaError error);
}
