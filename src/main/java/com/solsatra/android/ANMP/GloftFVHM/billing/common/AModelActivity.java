package com.solsatra.android.ANMP.GloftFVHM.billing.common;

import android.app.Activity;

// SKELETON: compiles only; to be written for real.
public class AModelActivity extends Activity {
    public static String md5(String text) {
        return "";
    }
}
