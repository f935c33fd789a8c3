package com.bridevan.sdk;

/**
 * A channel's pay plugin.
 */
public interface IPay {

    boolean isSupportMethod(String method);

    String getOrderExtension();

    void pay(PayParams payParams);
}
