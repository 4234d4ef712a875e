/*
 * One private preferences file, pn_prefs, holds all the push settings, and every accessor opens it
 * by name through get, so DontDisturbPolicy shares the same file. isEnabled defaults to true when
 * the key is missing, which matches the value init writes.
 */
package com.solsatra.android.ANMP.GloftFVHM.PushNotification;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The push settings: the user's on/off switch, the quiet hours, the push account (keys
 * "RandomUserID", "RandomUserToken", "UserID", "UserIDToken") and the rolling "notificationID".
 */
class Prefs {
    static final String PREFS_NAME = "pn_prefs";
    static final String KEY_ENABLED = "pn_enabled";

    static SharedPreferences get(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Writes the default switch (on) the first time the game runs. */
    static void init(Context context) {
        final SharedPreferences preferences = get(context);

        if (!preferences.contains(KEY_ENABLED)) {
            // commit writes synchronously, so the default is stored before init returns.
            preferences.edit().putBoolean(KEY_ENABLED, true).commit();
        }
    }

    /** Notifications are on until the user switches them off. */
    static boolean isEnabled(Context context) {
        return get(context).getBoolean(KEY_ENABLED, true);
    }

    static void setEnabled(Context context, boolean enabled) {
        get(context).edit().putBoolean(KEY_ENABLED, enabled).commit();
    }
}
