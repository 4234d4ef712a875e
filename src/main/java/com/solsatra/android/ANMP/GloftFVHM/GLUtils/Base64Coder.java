/*
 * Encodes text as UTF-8 Base64 on a single line, with padding. Null text or an encoding failure
 * returns null.
 */
package com.solsatra.android.ANMP.GloftFVHM.GLUtils;

import android.util.Base64;

public class Base64Coder {
    public static String encodeString(String text) {
        try {
            return Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}
