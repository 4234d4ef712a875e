package com.solsatra.android.ANMP.GloftFVHM.billing.common;

// SKELETON: compiles only; to be written for real.
public class ShopProfile {
    public String getProductId() {
        return "";
    }

    public String getUrlUnlock_JSMCC() {
        return "";
    }

    public String getUrlUnlock_UNICOM() {
        return "";
    }

    public String getUrlUnlock_TELECOM() {
        return "";
    }

    public String getUrlUnlock_ALIPAY() {
        return "";
    }
}
