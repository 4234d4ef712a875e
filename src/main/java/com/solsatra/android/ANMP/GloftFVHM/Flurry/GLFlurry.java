/*
 * Logs the start and end of an analytics session under the GLFlurry tag, naming the context's
 * class. Nothing is sent anywhere, and a null context throws.
 */
package com.solsatra.android.ANMP.GloftFVHM.Flurry;

import android.content.Context;
import android.util.Log;

/** Analytics session wrapper; the analytics service is absent, so the session is only logged. */
public class GLFlurry {
    public static void onStartSession(Context context) {
        Log.i("GLFlurry", "session start: " + context.getClass().getSimpleName());
    }

    public static void onEndSession(Context context) {
        Log.i("GLFlurry", "session end: " + context.getClass().getSimpleName());
    }
}
