/*
 * Keeps the quiet-hours switch and window in Prefs' shared file and answers whether the current
 * hour falls inside the window. The two checks are separate, so a caller that needs both must test
 * isDontDisturbEnable and isDontDisturbeTime itself.
 */
package com.solsatra.android.ANMP.GloftFVHM.PushNotification;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

/**
 * Quiet hours: while they are enabled and the hour of day lies in [from, to) (across midnight when
 * from > to), notifications come without sound, vibration or light. Kept in the push preferences;
 * from == to means no quiet hour at all.
 */
class DontDisturbPolicy {
    static final String KEY_ENABLED = "dnd_enabled";
    static final String KEY_FROM = "dnd_from";
    static final String KEY_TO = "dnd_to";

    static boolean isDontDisturbEnable(Context context) {
        return Prefs.get(context).getBoolean(KEY_ENABLED, false);
    }

    static boolean isDontDisturbeTime(Context context) {
        final SharedPreferences preferences = Prefs.get(context);
        final int from = preferences.getInt(KEY_FROM, 0);
        final int to = preferences.getInt(KEY_TO, 0);
        // Hour in the default time zone, 0-23; minutes are ignored, so the window can only begin
        // and end on whole hours.
        final int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        // With from == to this is never true: hour >= 5 && hour < 5 fails for every hour.
        if (from <= to) {
            return hour >= from && hour < to;
        }
        // Window across midnight: from 22 to 6 makes hours 22-23 and 0-5 quiet, so 23 and 3 are
        // quiet and 6 is not.
        return hour >= from || hour < to;
    }

    static void setDontDisturbEnable(Context context, boolean enable) {
        Prefs.get(context).edit().putBoolean(KEY_ENABLED, enable).commit();
    }

    static void setDontDisturbTime(Context context, int from, int to) {
        Prefs.get(context).edit().putInt(KEY_FROM, from).putInt(KEY_TO, to).commit();
    }
}
