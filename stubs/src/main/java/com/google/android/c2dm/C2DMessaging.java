package com.google.android.c2dm;

import android.content.Context;

// SKELETON: compiles only; to be written for real.
public class C2DMessaging {
    public static String getRegistrationId(Context context) {
        return "";
    }

    public static void register(Context context, String senderId) {
    }
}
