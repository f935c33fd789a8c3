/*
 * Carries the init outcome to listeners; it records only whether switching accounts is supported,
 * fixed at construction.
 */
package com.bridevan.sdk;

public class InitResult {

    private boolean supportSwitchAccount;

    public InitResult(boolean supportSwitchAccount) {
        this.supportSwitchAccount = supportSwitchAccount;
    }

    public boolean isSupportSwitchAccount() {
        return supportSwitchAccount;
    }
}
