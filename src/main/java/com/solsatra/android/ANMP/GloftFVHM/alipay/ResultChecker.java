package com.solsatra.android.ANMP.GloftFVHM.alipay;

// SKELETON: compiles only; to be written for real.
public class ResultChecker {
    public ResultChecker(String result) {
    }

    public int checkSign() {
        return 1;
    }

    public boolean isPayOk() {
        return false;
    }
}
