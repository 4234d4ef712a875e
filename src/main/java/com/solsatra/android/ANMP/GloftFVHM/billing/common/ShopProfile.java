/*
 * Wraps a map of billing settings and reads fixed keys from it: the product id and one unlock URL
 * template per payment channel. Each getter returns null when its key is absent.
 */
package com.solsatra.android.ANMP.GloftFVHM.billing.common;

import java.util.Map;

/** The full-game profile of the billing settings: its product id and unlock URL templates per channel. */
public class ShopProfile {

	private final Map<String, String> mValues;

	ShopProfile(Map<String, String> values) {
		mValues = values;
	}

	public String getProductId() {
		return mValues.get("product");
	}

	public String getUrlUnlock_JSMCC() {
		return mValues.get("jsmcc");
	}

	public String getUrlUnlock_UNICOM() {
		return mValues.get("unicom");
	}

	public String getUrlUnlock_TELECOM() {
		return mValues.get("telecom");
	}

	public String getUrlUnlock_ALIPAY() {
		return mValues.get("alipay");
	}
}
