package com.flamingo.sdk.access;

import android.content.Context;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

// Stand-in for the GuoPan channel SDK (sign-in and billing): the player signs in to one account
// (a new one on re-login), stays in the game at the exit page, and leaves each purchase unpaid.
public class GPApi implements IGPApi {
    private static final AtomicInteger accounts = new AtomicInteger(10000);
    /** The role uploads, purchases and exits asked for, in order. */
    public final List<Object> received = new CopyOnWriteArrayList<Object>();
    private IGPSDKInnerEventObserver observer;
    private String uin;
    private String token;

    /**
     * Init here ignores the context, app id and key and reports code 0 at once, unlike the SDK,
     * which sets itself up with them.
     */
    @Override
    public void initSdk(Context context, String appId, String appKey, IGPSDKInitObsv obsv) {
        obsv.onInitFinish(new GPSDKInitResult(0));
    }

    @Override
    public void setLogOpen(boolean open) {
    }

    @Override
    public void onCreate(Context context) {
    }

    @Override
    public String getVersion() {
        // This stub gives a fixed text, unlike the SDK, which reports its own version.
        return "stand-in";
    }

    @Override
    public void setSDKInnerEventObserver(IGPSDKInnerEventObserver observer) {
        this.observer = observer;
    }

    @Override
    public void login(Context context, IGPUserObsv obsv) {
        signIn(uin == null, obsv);
    }

    @Override
    public void reLogin(Context context, IGPUserObsv obsv) {
        signIn(true, obsv);
    }

    private void signIn(boolean newAccount, IGPUserObsv obsv) {
        if (newAccount)
            uin = String.valueOf(accounts.incrementAndGet());
        token = UUID.randomUUID().toString();
        obsv.onFinish(new GPUserResult(0));
    }

    @Override
    public String getAccountName() {
        return uin == null ? null : "gp" + uin;
    }

    @Override
    public String getLoginUin() {
        return uin;
    }

    @Override
    public String getLoginToken() {
        return token;
    }

    @Override
    public void logout() {
        uin = null;
        token = null;
        if (observer != null)
            observer.onSdkLogout();
    }

    @Override
    public void exit(IGPExitObsv obsv) {
        received.add("exit");
        obsv.onExitFinish(new GPExitResult(6));
    }

    @Override
    public void uploadPlayerInfo(GPSDKPlayerInfo info, IGPUploadPlayerInfoObsv obsv) {
        received.add(info);
        obsv.onUploadFinish(new GPUploadPlayerInfoResult(0));
    }

    @Override
    public void buy(GPSDKGamePayment payment, IGPPayObsv obsv) {
        received.add(payment);
        obsv.onPayFinish(new GPPayResult(uin == null ? -1 : 4));
    }
}
