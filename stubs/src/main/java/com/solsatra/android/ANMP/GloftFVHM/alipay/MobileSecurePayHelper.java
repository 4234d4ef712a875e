package com.solsatra.android.ANMP.GloftFVHM.alipay;

import android.content.Context;

/**
 * Billing stand-in: the check for the payment app, an outside service that is not on this device.
 * The stand-in payment app (MobileSecurePayer) is taken as installed.
 */
public class MobileSecurePayHelper {
	public MobileSecurePayHelper(Context context) {
	}

	/** True: the stand-in payment app is present. */
	public boolean detectMobile_sp() {
		return true;
	}
}
