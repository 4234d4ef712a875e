package com.weiyouxi.android.sdk;

import android.content.Context;
import android.os.Handler;

import com.weiyouxi.android.sdk.util.b;

// SKELETON: compiles only; to be written for real.
public class Wyx {
    public static Wyx getInstance() {
        return new Wyx();
    }

    public void a(Context context, String appKey, String appSecret, String extra) {
    }

    public void a(Handler handler) {
    }

    public String c() {
        return null;
    }

    public void d() {
    }

    public String e() {
        return null;
    }

    public void a(String userId, b callback) {
    }

    public void a(int start, int end, b callback) {
    }

    public void a(b callback) {
    }

    public void a(String status, byte[] image, int type, b callback) {
    }
}
