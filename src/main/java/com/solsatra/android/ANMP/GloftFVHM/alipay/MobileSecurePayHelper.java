package com.solsatra.android.ANMP.GloftFVHM.alipay;

import android.content.Context;

// SKELETON: compiles only; to be written for real.
public class MobileSecurePayHelper {
    public MobileSecurePayHelper(Context context) {
    }

    public boolean detectMobile_sp() {
        return false;
    }
}
