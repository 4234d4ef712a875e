/*
 * Builds device identity strings for server requests: an id with fallbacks, a user agent, and
 * URL-encoded text.
 */
package com.solsatra.android.ANMP.GloftFVHM.GLUtils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.URLEncoder;

/** Device identity for the servers' URLs. */
public class Device {

    /** The phone's id; without one the serial number, then ANDROID_ID; null without a context. */
    public static String getDeviceId() {
        Context context = SUtils.getContext();
        if (context == null)
            return null;
        String id = null;
        try {
            id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
        }
        // Each step falls back whenever the previous source gave null, an empty string or
        // "unknown". An exception from the telephony call is swallowed and also falls back.
        if (id == null || id.length() == 0 || "unknown".equals(id))
            id = Build.SERIAL;
        if (id == null || id.length() == 0 || "unknown".equals(id))
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id;
    }

    public String getIMEI() {
        return getDeviceId();
    }

    public static String getUserAgent() {
        String agent = System.getProperty("http.agent");
        // The user agent is built from Build fields when the http.agent property is empty.
        if (agent == null || agent.length() == 0)
            agent = "Dalvik/1.6.0 (Linux; U; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + " Build/" + Build.ID + ")";
        return agent;
    }

    /**
     * Form-encodes text as UTF-8, so "a b&c" becomes "a+b%26c". On failure the text comes back
     * unchanged.
     */
    public static String ValidateStringforURL(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }
}
