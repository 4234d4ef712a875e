package cn.emagsoftware.gamebilling.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Billing stand-in for the China Mobile carrier billing SDK (an outside service): initializeApp, then
 * doBilling answers its callback later on the main thread, as the SDK does once the user is through
 * with its screens. It answers onBillingFail (unpaid) unless a test's own call to setPaid(true) made it
 * answer onBillingSuccess; without initializeApp it fails.
 */
public class GameInterface {
	public interface BillingCallback {
		void onBillingSuccess();
		void onBillingFail();
		void onUserOperCancel();
	}

	private static Activity sActivity;
	private static boolean sPaid = false;

	/** For tests only: whether the next billings are answered paid. */
	public static void setPaid(boolean paid) {
		sPaid = paid;
	}

	public static void initializeApp(Activity activity) {
		sActivity = activity;
	}

	/** Charges the billing index; the callback comes afterwards on the main thread. */
	public static void doBilling(boolean showUi, boolean repeatable, String index, final BillingCallback callback) {
		final boolean paid = sPaid && sActivity != null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (paid)
					callback.onBillingSuccess();
				else
					callback.onBillingFail();
			}
		});
	}
}
