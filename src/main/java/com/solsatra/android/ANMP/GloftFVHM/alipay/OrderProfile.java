/*
 * A plain holder filled through its setters; the success flag can be set but has no getter, so
 * only content and sign can be read back.
 */
package com.solsatra.android.ANMP.GloftFVHM.alipay;

/** An order of the billing server as AlipayXMLParser reads it: is_success, content (the order info), sign. */
public class OrderProfile {
	private String mIsSuccess;
	private String mContent;
	private String mSign;

	public void setIs_successValue(String value) {
		mIsSuccess = value;
	}

	public void setContentValue(String value) {
		mContent = value;
	}

	public void setSignValue(String value) {
		mSign = value;
	}

	public String getContentValue() {
		return mContent;
	}

	public String getSignValue() {
		return mSign;
	}
}
