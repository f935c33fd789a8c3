package cn.pridalor.sdk.reyun;

import android.app.Activity;

import com.bh.sdk.ITrack;
import com.bh.sdk.LTProduct;
import com.bh.sdk.UnionSDKInterface;
import com.reyun.tracking.Tracking;

/** The union's TRACK component: hands each tracking call to the Reyun service. */
public class ReyunTool implements ITrack {
	/** The payment started last, reported again when it succeeds. */
	private LTProduct payment;

	public ReyunTool(Activity activity) {
	}

	/** Starts the Reyun service with the app key of the union config and the union's channel. */
	public static void ReyunInit(Activity activity) {
		UnionSDKInterface sdk = UnionSDKInterface.getInstance();
		Tracking.init(activity.getApplicationContext(), sdk.getSDKParams().getString("ReyunAppKey"), sdk.getCurrChannel());
	}

	@Override
	public void RegisterWithAccountID(String accountId) {
		Tracking.setRegisterWithAccountID(accountId);
	}

	@Override
	public void exitSdk() {
		Tracking.exitSdk();
	}

	@Override
	public void setPaymentStart(LTProduct product) {
		payment = product;
		Tracking.setPaymentStart(product.getOrderId(), product.getCurrency(), product.getPrice());
	}

	@Override
	public void setPayment() {
		if (payment != null) {
			Tracking.setPayment(payment.getOrderId(), payment.getCurrency(), payment.getPrice());
		}
	}

	@Override
	public void setEvent(String key) {
		Tracking.setEvent(key);
	}
}
