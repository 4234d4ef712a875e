package com.solsatra.android.ANMP.GloftFVHM.PushNotification;

import android.content.Context;
import android.content.SharedPreferences;

// SKELETON: compiles only; to be written for real.
class Prefs {
    static SharedPreferences get(Context context) {
        return context.getSharedPreferences("push", 0);
    }

    static void init(Context context) {
    }

    static boolean isEnabled(Context context) {
        return true;
    }

    static void setEnabled(Context context, boolean enabled) {
    }
}
