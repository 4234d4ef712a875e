package com.solsatra.android.ANMP.GloftFVHM.alipay;

import android.app.Activity;
import android.os.Handler;

// SKELETON: compiles only; to be written for real.
public class MobileSecurePayer {
    public boolean pay(String orderInfo, Handler handler, int what, Activity activity) {
        return false;
    }
}
