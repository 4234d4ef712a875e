package cn.game189.sms;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Billing stand-in for the China Telecom SMS billing SDK (an outside service): checkFee takes the fee
 * (true) and answers the listener later on the main thread. It answers smsFail (unpaid) unless a test's
 * own call to setPaid(true) made it answer smsOK.
 */
public class SMS {
	/** Error code of the stand-in's unpaid answer. */
	public static final int ERROR_NOT_PAID = 1;

	private static boolean sPaid = false;

	/** For tests only: whether the next fees are answered paid. */
	public static void setPaid(boolean paid) {
		sPaid = paid;
	}

	public static boolean checkFee(final String feeName, Activity activity, final SMSListener listener, String feeCode,
			String title, String resultText, boolean repeatable) {
		final boolean paid = sPaid;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (paid)
					listener.smsOK(feeName);
				else
					listener.smsFail(feeName, ERROR_NOT_PAID);
			}
		});
		return true;
	}
}
