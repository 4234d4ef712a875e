/*
 * An Activity base that adds one static helper. md5 wraps the checked exceptions of
 * BaseHelper.getMD5 in an IllegalStateException, so callers need no try block.
 */
package com.solsatra.android.ANMP.GloftFVHM.billing.common;

import android.app.Activity;

import com.solsatra.android.ANMP.GloftFVHM.alipay.BaseHelper;

/** Base of the billing screens; the screens use its md5 for the sign= values of the billing servers. */
public class AModelActivity extends Activity {

	/** Lower-case hex MD5 of the text's UTF-8 bytes. */
	public static String md5(String text) {
		try {
			return BaseHelper.getMD5(text.getBytes("UTF-8"));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
