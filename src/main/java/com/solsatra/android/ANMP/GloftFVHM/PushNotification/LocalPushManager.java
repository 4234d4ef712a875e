package com.solsatra.android.ANMP.GloftFVHM.PushNotification;

import android.content.Context;
import android.os.Bundle;

// SKELETON: compiles only; to be written for real.
public class LocalPushManager {
    public static void Init() {
    }

    public static void Init(Context context) {
    }

    public static String SetAlarm(Bundle data, int delaySeconds) {
        return "";
    }

    public static void CancelAlarm(String id) {
    }

    public static void CancelAll() {
    }

    public static void LoadAlarmInfo() {
    }
}
