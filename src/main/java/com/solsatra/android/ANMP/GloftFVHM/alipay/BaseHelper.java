/*
 * Static utilities with no shared state. Both stream helpers use UTF-8, so text turned into a
 * stream by StringTOInputStream and read back by convertStreamToString comes out unchanged.
 */
package com.solsatra.android.ANMP.GloftFVHM.alipay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Helpers of the payment screen: streams, MD5, log, progress and message dialogs. */
public class BaseHelper {

	public static InputStream StringTOInputStream(String text) throws UnsupportedEncodingException {
		return new ByteArrayInputStream(text.getBytes("UTF-8"));
	}

	/** The whole stream as UTF-8 text (closed afterwards); null when it cannot be read. */
	public static String convertStreamToString(InputStream in) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		try {
			// Reads 4 KB chunks until read returns -1, copying only the n bytes each read filled.
			for (int n; (n = in.read(buffer)) != -1;)
				out.write(buffer, 0, n);
			// Decodes once at the end, so a multi-byte character split across two chunks stays
			// whole.
			return out.toString("UTF-8");
		} catch (IOException e) {
			return null;
		} finally {
			try {
				// The stream is closed on success and on failure; an error while closing is
				// ignored and doesn't change the return.
				in.close();
			} catch (IOException e) {
			}
		}
	}

	/** Lower-case hex MD5 of the bytes. */
	public static String getMD5(byte[] data) throws NoSuchAlgorithmException {
		byte[] digest = MessageDigest.getInstance("MD5").digest(data);
		StringBuilder hex = new StringBuilder();
		for (byte b : digest)
			hex.append(String.format("%02x", b & 0xff));
		return hex.toString();
	}

	public static void log(String tag, String message) {
		// String.valueOf turns a null message into the text "null" instead of failing.
		Log.i(tag, String.valueOf(message));
	}

	public static ProgressDialog showProgress(Context context, CharSequence title, CharSequence message,
			boolean indeterminate, boolean cancelable) {
		return ProgressDialog.show(context, title, message, indeterminate, cancelable);
	}

	public static void showDialog(Activity activity, String title, String message, int icon) {
		// With a null listener, OK just closes the dialog.
		new AlertDialog.Builder(activity).setIcon(icon).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
