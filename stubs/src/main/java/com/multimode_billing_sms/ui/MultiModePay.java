package com.multimode_billing_sms.ui;

import android.content.Context;

// SKELETON: compiles only; to be written for real.
public class MultiModePay {
    public interface SMSCallBack {
        void ButtonCLick(int button);
        void SmsResult(int result, String item);
    }

    public static MultiModePay getInstance() {
        return new MultiModePay();
    }

    public void setEnableSend(boolean enable) {
    }

    public void sms(Context context, String company, String phone, String app, String item, String price, String code, SMSCallBack callBack) {
    }

    public void DismissProgressDialog() {
    }
}
