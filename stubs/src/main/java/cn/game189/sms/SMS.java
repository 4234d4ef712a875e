package cn.game189.sms;

import android.app.Activity;

// SKELETON: compiles only; to be written for real.
public class SMS {
    public static boolean checkFee(String feeName, Activity activity, SMSListener listener, String feeCode, String title, String result, boolean repeat) {
        return false;
    }
}
