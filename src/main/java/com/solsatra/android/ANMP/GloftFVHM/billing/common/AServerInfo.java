/*
 * The constructor walks the whole XML once. A method tag fills mMethods under its type; a check
 * tag fills mChecks under the id of the last item tag seen plus its own type; fullgame builds the
 * ShopProfile. The getters then read the selected method's map, or look a check up by the same
 * key. All values are kept as the strings the XML gives.
 */
package com.solsatra.android.ANMP.GloftFVHM.billing.common;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The billing settings shipped with the app (res/xml/iab_settings.xml): the URL templates of each
 * billing type, the full-game profile, and per item and billing type the shop check's price and
 * valid-check URL template. One billing type is selected at a time (the first one listed until
 * setBillingMethod picks another).
 */
public class AServerInfo {

	/**
	 * A LinkedHashMap keeps document order, so the default selection is the first method tag.
	 */
	private final Map<String, Map<String, String>> mMethods = new LinkedHashMap<String, Map<String, String>>();
	/**
	 * Keys are itemId/type: item 5 checked by type sms is stored as 5/sms.
	 */
	private final Map<String, Map<String, String>> mChecks = new HashMap<String, Map<String, String>>();
	/**
	 * Null when the XML has no fullgame tag.
	 */
	private ShopProfile mShopProfile;
	/**
	 * Null only when no method tag was listed; the three URL getters then return null.
	 */
	private Map<String, String> mSelected;

	public AServerInfo(XmlPullParser parser) throws XmlPullParserException, IOException {
		String itemId = null;
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event != XmlPullParser.START_TAG)
				continue;
			String tag = parser.getName();
			if (tag.equals("method")) {
				// A repeated type replaces the earlier attributes but keeps the earlier position
				// in the order.
				mMethods.put(parser.getAttributeValue(null, "type"), attributes(parser));
			} else if (tag.equals("fullgame")) {
				mShopProfile = new ShopProfile(attributes(parser));
			} else if (tag.equals("item")) {
				itemId = parser.getAttributeValue(null, "id");
			} else if (tag.equals("check")) {
				// A check that comes before any item tag is stored under null/type, such as
				// null/sms.
				mChecks.put(itemId + "/" + parser.getAttributeValue(null, "type"), attributes(parser));
			}
		}
		if (!mMethods.isEmpty())
			mSelected = mMethods.values().iterator().next();
	}

	private static Map<String, String> attributes(XmlPullParser parser) {
		Map<String, String> values = new HashMap<String, String>();
		for (int i = 0; i < parser.getAttributeCount(); i++)
			values.put(parser.getAttributeName(i), parser.getAttributeValue(i));
		return values;
	}

	/** Selects the billing type when the settings have it. */
	public boolean setBillingMethod(String type) {
		Map<String, String> method = mMethods.get(type);
		// An unknown type leaves the current selection as it was.
		if (method == null)
			return false;
		mSelected = method;
		return true;
	}

	public ShopProfile getShopProfile() {
		return mShopProfile;
	}

	/** Order URL template of the selected billing type. */
	public String getUrlOrder() {
		return mSelected == null ? null : mSelected.get("order");
	}

	/** Billing URL template of the selected billing type. */
	public String getUrlBilling() {
		return mSelected == null ? null : mSelected.get("billing");
	}

	/** Check URL template (purchase_id=%s) of the selected billing type. */
	public String geturlvalid() {
		return mSelected == null ? null : mSelected.get("check");
	}

	/** Price the shop check of the item bought through that billing type sends, null when not sold so. */
	public String getShopCheckPrice(String itemId, String billingType) {
		// Uses the same key format as the constructor, so itemId and type must match the XML text
		// exactly.
		Map<String, String> check = mChecks.get(itemId + "/" + billingType);
		return check == null ? null : check.get("price");
	}

	/** Valid-check URL template of the item bought through that billing type, null when not sold so. */
	public String getUrlValid(String itemId, String billingType) {
		Map<String, String> check = mChecks.get(itemId + "/" + billingType);
		return check == null ? null : check.get("url");
	}
}
