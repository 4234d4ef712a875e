package com.solsatra.android.ANMP.GloftFVHM.iab;

import android.app.Activity;

import com.solsatra.android.ANMP.GloftFVHM.billing.common.AServerInfo;

// SKELETON: compiles only; to be written for real.
public class InAppBilling {
    public static AServerInfo mServerInfo;
    public static String mItemID;

    public static void init(Activity activity) {
        mServerInfo = new AServerInfo();
    }

    public static boolean IsInternetAvaliable() {
        return false;
    }
}
