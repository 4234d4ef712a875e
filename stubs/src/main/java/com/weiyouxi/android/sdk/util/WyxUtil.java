package com.weiyouxi.android.sdk.util;

// SKELETON: compiles only; to be written for real.
public class WyxUtil {
    public static byte[] readFileImage(String path) {
        return null;
    }
}
