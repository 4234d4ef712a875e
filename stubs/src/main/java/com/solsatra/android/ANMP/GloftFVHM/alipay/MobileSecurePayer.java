package com.solsatra.android.ANMP.GloftFVHM.alipay;

import android.app.Activity;
import android.os.Handler;

/**
 * Billing stand-in for the payment app, an outside service: it takes the signed order and answers the
 * caller's handler later (message what, obj = the result text ResultChecker reads). It answers unpaid
 * (the user left the payment) unless a test's own call to setPaid(true) made it answer paid; it holds
 * no key of the payment service, so a paid answer carries no valid signature.
 */
public class MobileSecurePayer {
	private static boolean sPaid = false;

	/** For tests only: whether the next payments are answered paid. */
	public static void setPaid(boolean paid) {
		sPaid = paid;
	}

	/** Takes the order; false when there is none. The result reaches the handler afterwards. */
	public boolean pay(String orderInfo, Handler handler, int what, Activity activity) {
		if (orderInfo == null || orderInfo.length() == 0)
			return false;
		String result;
		if (sPaid)
			result = "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		else
			result = "resultStatus={6001};memo={payment left by the user};result={}";
		handler.sendMessage(handler.obtainMessage(what, result));
		return true;
	}
}
