/*
 * Internal hooks that YodaSDK forwards to the loaded plugin: instance access, the skin-check flag
 * and the dev mode.
 */
package com.rennonix.yoda.sdk;

public interface IInnerYodaSDK {

    public IInnerYodaSDK INNER_YODA_SDK= null;

    public IInnerYodaSDK getInstance();

    public void setInstance(IInnerYodaSDK sdk);

    public boolean getIsCheckSkinInfo();

    public int getDevMode();

}
