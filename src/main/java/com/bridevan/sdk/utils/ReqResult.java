package com.bridevan.sdk.utils;

/**
 * The raw answer of a RequestTask, on its own thread; null when the request failed.
 */
public interface ReqResult {

    void requestResult(String result);
}
