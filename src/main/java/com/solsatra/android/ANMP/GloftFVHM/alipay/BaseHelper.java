package com.solsatra.android.ANMP.GloftFVHM.alipay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

// SKELETON: compiles only; to be written for real.
public class BaseHelper {
    public static InputStream StringTOInputStream(String text) {
        return new ByteArrayInputStream(text.getBytes());
    }

    public static ProgressDialog showProgress(Context context, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable) {
        return null;
    }

    public static String convertStreamToString(InputStream in) {
        return "";
    }

    public static String getMD5(byte[] data) {
        return "";
    }

    public static void log(String tag, String message) {
    }

    public static void showDialog(Activity activity, String title, String message, int icon) {
    }
}
