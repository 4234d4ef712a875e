/*
 * Prepares the China billing at start-up. init keeps the application context, hands the activity
 * to SUtils and parses the bundled settings into the shared AServerInfo. mItemID holds the item
 * the billing screens act on. IsInternetAvaliable reads the stored context, so init must run
 * first.
 */
package com.solsatra.android.ANMP.GloftFVHM.iab;

import android.app.Activity;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.solsatra.android.ANMP.GloftFVHM.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftFVHM.R;
import com.solsatra.android.ANMP.GloftFVHM.billing.common.AServerInfo;

/** Entry of the China billing: the billing settings, the item being bought, the network check. */
public class InAppBilling {
	public static AServerInfo mServerInfo;
	public static String mItemID;

	private static Context mContext;

	/** Reads the billing settings shipped with the app (res/xml/iab_settings.xml). */
	public static void init(Activity activity) {
		// The application context is kept rather than the activity, so the later network check
		// does not hold on to the activity.
		mContext = activity.getApplicationContext();
		// the billing screens keep their records through SUtils' context
		SUtils.setContext(activity);
		XmlResourceParser settings = activity.getResources().getXml(R.xml.iab_settings);
		// Any parse failure stops start-up with an unchecked exception; the parser is closed on
		// both paths.
		try {
			mServerInfo = new AServerInfo(settings);
		} catch (Exception e) {
			throw new IllegalStateException("billing settings unreadable", e);
		} finally {
			settings.close();
		}
	}

	/** True when the device has a connected network. */
	public static boolean IsInternetAvaliable() {
		ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
