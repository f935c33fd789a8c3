package com.bridevan.sdk.utils;

import java.util.Map;

/**
 * A form post: its fields and the URL it goes to.
 */
public class RequestParams {

    private Map<String, String> params;
    private String url;

    public RequestParams(Map<String, String> params, String url) {
        this.params = params;
        this.url = url;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public String getUrl() {
        return url;
    }
}
