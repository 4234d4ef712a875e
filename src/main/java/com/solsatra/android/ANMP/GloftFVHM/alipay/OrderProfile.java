package com.solsatra.android.ANMP.GloftFVHM.alipay;

// SKELETON: compiles only; to be written for real.
public class OrderProfile {
    public void setIs_successValue(String value) {
    }

    public void setContentValue(String value) {
    }

    public void setSignValue(String value) {
    }

    public String getContentValue() {
        return "";
    }

    public String getSignValue() {
        return "";
    }
}
