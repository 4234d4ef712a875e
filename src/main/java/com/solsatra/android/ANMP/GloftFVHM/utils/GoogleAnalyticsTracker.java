/*
 * Keeps the analytics tracker's static entry points for init and for activity start and stop. Each
 * call only writes one info log line, naming the package or the activity's simple class name.
 */
package com.solsatra.android.ANMP.GloftFVHM.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/** Analytics tracker wrapper; the analytics service is absent, so what it reports is only logged. */
public class GoogleAnalyticsTracker {
    public static void Init(Context context) {
        Log.i("GoogleAnalyticsTracker", "init: " + context.getPackageName());
    }

    public static void activityStart(Activity activity) {
        Log.i("GoogleAnalyticsTracker", "activity start: " + activity.getClass().getSimpleName());
    }

    public static void activityStop(Activity activity) {
        Log.i("GoogleAnalyticsTracker", "activity stop: " + activity.getClass().getSimpleName());
    }
}
