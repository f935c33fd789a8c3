/*
 * Carries a numeric result code and its message; the login and window responses report success as
 * code 0.
 */
package com.rennonix.yoda.sdk;

public class YodaError {
    private int code;
    private String message;

    public YodaError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
