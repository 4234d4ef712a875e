package com.solsatra.android.ANMP.GloftFVHM.PushNotification;

import android.content.Context;

import com.solsatra.android.ANMP.GloftFVHM.R;

// SKELETON: compiles only; to be written for real.
class PushTheme {
    static void init(Context context) {
    }

    static int getIcon() {
        return R.drawable.icon;
    }

    static int getTextColor() {
        return 0xFF000000;
    }

    static float getTextSize() {
        return 14f;
    }
}
