package com.qhooplay.track;

import android.app.Activity;
import android.util.Log;

import com.bh.sdk.IQhooplayTrack;

/**
 * Stand-in for the Qhooplay tracking service, the union's QHOOPLAYTRACK component: it logs each
 * event it is given.
 */
public class QhooplayTrack implements IQhooplayTrack {
	private static final String TAG = "QhooplayTrack";

	public QhooplayTrack(Activity activity) {
		Log.d(TAG, "init " + activity);
	}

	@Override
	public void eventDataReport(String eventid, String info) {
		Log.d(TAG, "event " + eventid + " " + info);
	}

	@Override
	public void rechargeOrderStart(String orderId, String currency, String money) {
		Log.d(TAG, "recharge start " + orderId + " " + money + " " + currency);
	}

	@Override
	public void rechargeOrder() {
		Log.d(TAG, "recharge done");
	}

	@Override
	public void memberLogin(String uid) {
		Log.d(TAG, "login " + uid);
	}
}
