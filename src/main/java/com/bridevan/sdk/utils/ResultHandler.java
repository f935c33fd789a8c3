package com.bridevan.sdk.utils;

/**
 * The answer of a RequestTask, on the main thread.
 */
public interface ResultHandler {

    void onSuccess(String data);

    void onError(String error);
}
