package com.solsatra.android.ANMP.GloftFVHM.billing.common;

// SKELETON: compiles only; to be written for real.
public class AServerInfo {
    public ShopProfile getShopProfile() {
        return new ShopProfile();
    }

    public String getShopCheckPrice(String itemId, String billingType) {
        return "";
    }

    public String getUrlBilling() {
        return "";
    }

    public String getUrlOrder() {
        return "";
    }

    public String getUrlValid(String itemId, String billingType) {
        return "";
    }

    public String geturlvalid() {
        return "";
    }

    public boolean setBillingMethod(String type) {
        return false;
    }
}
