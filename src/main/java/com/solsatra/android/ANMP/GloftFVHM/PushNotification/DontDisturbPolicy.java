package com.solsatra.android.ANMP.GloftFVHM.PushNotification;

import android.content.Context;

// SKELETON: compiles only; to be written for real.
class DontDisturbPolicy {
    static boolean isDontDisturbEnable(Context context) {
        return false;
    }

    static boolean isDontDisturbeTime(Context context) {
        return false;
    }

    static void setDontDisturbEnable(Context context, boolean enable) {
    }

    static void setDontDisturbTime(Context context, int from, int to) {
    }
}
