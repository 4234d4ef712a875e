/*
 * Keeps the billing state shared by the purchase screens in statics. The constructor installs the
 * server info and the instance, the item id comes from InAppBilling.mItemID, and each
 * ProcessTransaction method starts one channel's screen. A helper must be constructed before
 * getServerInfo or ProcessTransactionALIPAY is used, and CustomizeDialog.ActivityContext must be
 * set before any screen opens. Results are written per item id, so a later result for the same
 * item replaces the earlier one.
 */
package com.solsatra.android.ANMP.GloftFVHM.iab;

import android.content.Context;
import android.content.Intent;

import com.solsatra.android.ANMP.GloftFVHM.GLUtils.Device;
import com.solsatra.android.ANMP.GloftFVHM.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftFVHM.JSCMCC.CmccActivity;
import com.solsatra.android.ANMP.GloftFVHM.JSCMCC.CmccShopBuy;
import com.solsatra.android.ANMP.GloftFVHM.alipay.AlipayBilling;
import com.solsatra.android.ANMP.GloftFVHM.billing.common.AServerInfo;

/**
 * Billing controller: the server info in use, the item being bought, the purchase screens of each
 * channel (opened from the purchase dialog's activity) and the outcome of the item's purchase, kept in
 * the preferences RESULT_PREFS under the item id (RESULT_SUCCESS, RESULT_FAIL or RESULT_CANCEL).
 */
public class GLOFTHelper {
	public static final String RESULT_PREFS = "IAB_result";
	public static final String RESULT_SUCCESS = "success";
	public static final String RESULT_FAIL = "fail";
	public static final String RESULT_CANCEL = "cancel";

	private static GLOFTHelper mInstance;
	private static AServerInfo mServerInfo;
	private static final Device mDevice = new Device();

	/**
	 * Each construction replaces both statics, so the last helper created is the one every static
	 * accessor sees.
	 */
	public GLOFTHelper(AServerInfo serverInfo) {
		mServerInfo = serverInfo;
		mInstance = this;
	}

	public static GLOFTHelper GetInstance() {
		return mInstance;
	}

	public static AServerInfo getServerInfo() {
		return mServerInfo;
	}

	public static Device GetDevice() {
		return mDevice;
	}

	public static String GetItemId() {
		return InAppBilling.mItemID;
	}

	public static void saveSuccess() {
		saveResult(RESULT_SUCCESS);
	}

	public static void saveFail() {
		saveResult(RESULT_FAIL);
	}

	public static void saveCancel() {
		saveResult(RESULT_CANCEL);
	}

	private static void saveResult(String result) {
		// Mode 0 is private mode. commit writes synchronously, so the result is stored before the
		// calling screen goes on. The key is read at save time, so it must still be the item that
		// was bought.
		SUtils.getContext().getSharedPreferences(RESULT_PREFS, 0).edit().putString(GetItemId(), result).commit();
	}

	/** Item purchase through the SIM's carrier. */
	public void ProcessTransactionCMCC() {
		open(CmccShopBuy.class);
	}

	/** Full-game unlock through the SIM's carrier. */
	public void ProcessTransactionCMCCFULL() {
		open(CmccActivity.class);
	}

	/** Purchase through the payment app: type is the billing type of the settings ("alipay"). */
	public void ProcessTransactionALIPAY(String type) {
		// The type is stored on the shared server info before the screen starts, so it is already
		// set when the new activity is created.
		mServerInfo.setBillingMethod(type);
		open(AlipayBilling.class);
	}

	private static void open(Class<?> screen) {
		// An activity context is used rather than an application context, so startActivity needs
		// no new-task flag.
		Context context = CustomizeDialog.ActivityContext;
		context.startActivity(new Intent(context, screen));
	}
}
