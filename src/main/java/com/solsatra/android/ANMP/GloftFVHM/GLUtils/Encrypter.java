/*
 * Turns a query string into URL-safe Base64 without padding or line breaks, so "ab" encodes to
 * "YWI". Null input or an encoding failure gives an empty string.
 */
package com.solsatra.android.ANMP.GloftFVHM.GLUtils;

import android.util.Base64;

/**
 * Encodes a URL query for "?data=...&enc=1". The ad servers' own cipher and key are not known
 * here, so this is the plainest reversible URL-safe encoding: URL-safe Base64 of the UTF-8 text.
 */
public class Encrypter {
    public static String crypt(String query) {
        try {
            return Base64.encodeToString(query.getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (Exception e) {
            return "";
        }
    }
}
