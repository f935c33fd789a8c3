package com.google.gsonyoda;

import java.io.Reader;

/**
 * Stand-in for the container's bundled copy of Gson: hands each call on to com.google.gson.Gson.
 */
public class Gson {
    private final com.google.gson.Gson gson = new com.google.gson.Gson();

    public String toJson(Object src) {
        return gson.toJson(src);
    }

    public <T> T fromJson(Reader json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
