package com.weiyouxi.android.sdk.util;

// SKELETON: compiles only; to be written for real.
public interface b {
    void a(String response);
}
