/*
 * Parses the status and the result once, in the constructor, and both checks then work on those
 * two strings.
 */
package com.solsatra.android.ANMP.GloftFVHM.alipay;

/**
 * Reads the payment app's result: resultStatus={code};memo={text};result={order info&success="true"
 * &sign_type="RSA"&sign="signature"}. Status PAID means paid. A result that claims payment carries the
 * payment service's signature, which only the service's public key verifies; this app holds no such
 * key, so the signature of a result claiming payment is never taken as verified.
 */
public class ResultChecker {
	public static final int RESULT_NOTHING_SIGNED = 0;
	public static final int RESULT_CHECK_SIGN_FAILED = 1;
	static final String PAID = "9000";

	private final String mStatus;
	private final String mResult;

	public ResultChecker(String result) {
		mStatus = value(result, "resultStatus");
		mResult = value(result, "result");
	}

	private static String value(String text, String key) {
		// Example: in resultStatus={9000};memo={} the value starts after "{" and ends at the first
		// "};", giving 9000. A value with no "};" after it ends at the last "}", and a missing key
		// gives an empty string.
		int start = text.indexOf(key + "={");
		if (start < 0)
			return "";
		start += key.length() + 2;
		int end = text.indexOf("};", start);
		if (end < 0)
			end = text.lastIndexOf('}');
		// end < start covers a last "}" that comes before the value, as when key={ ends the text.
		return end < start ? "" : text.substring(start, end);
	}

	/** RESULT_CHECK_SIGN_FAILED when the result claims payment (its signature cannot be verified here). */
	public int checkSign() {
		// Either the paid status or success="true" in the result counts as a claim of payment.
		if (isPayOk() || mResult.contains("success=\"true\""))
			return RESULT_CHECK_SIGN_FAILED;
		return RESULT_NOTHING_SIGNED;
	}

	/** True only for the paid status. */
	public boolean isPayOk() {
		return PAID.equals(mStatus);
	}
}
