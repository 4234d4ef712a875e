package com.multimode_billing_sms.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Billing stand-in for the China Unicom SMS billing SDK (an outside service): sms shows its progress
 * dialog and answers SmsResult later on the main thread: 2 (failed, unpaid) unless a test's own call to
 * setPaid(true) made it answer 1 (paid); nothing is sent while sending is disabled (answer 2).
 */
public class MultiModePay {
	public interface SMSCallBack {
		void ButtonCLick(int button);
		void SmsResult(int result, String item);
	}

	public static final int RESULT_PAID = 1;
	public static final int RESULT_FAILED = 2;

	private static final MultiModePay sInstance = new MultiModePay();
	private static boolean sPaid = false;
	private boolean mEnableSend;
	private ProgressDialog mProgress;

	/** For tests only: whether the next SMS payments are answered paid. */
	public static void setPaid(boolean paid) {
		sPaid = paid;
	}

	public static MultiModePay getInstance() {
		return sInstance;
	}

	public void setEnableSend(boolean enable) {
		mEnableSend = enable;
	}

	public void sms(Context context, String company, String phone, String app, final String item, String price,
			String code, final SMSCallBack callBack) {
		final int result = sPaid && mEnableSend ? RESULT_PAID : RESULT_FAILED;
		mProgress = ProgressDialog.show(context, app, item + " " + price);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callBack.SmsResult(result, item);
			}
		});
	}

	public void DismissProgressDialog() {
		if (mProgress != null) {
			mProgress.dismiss();
			mProgress = null;
		}
	}
}
