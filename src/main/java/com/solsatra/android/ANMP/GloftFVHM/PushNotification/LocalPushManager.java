/*
 * Init must run first, because every method uses the static context it stores. SetAlarm writes a
 * JSON record per id to its own preferences file and then schedules a broadcast. CancelAlarm and
 * CancelAll undo both the record and the broadcast, and LoadAlarmInfo rebuilds broadcasts from the
 * saved records. The public methods are synchronized on the class, so saving, cancelling and
 * reloading never interleave.
 */
package com.solsatra.android.ANMP.GloftFVHM.PushNotification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.solsatra.android.ANMP.GloftFVHM.Game;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Local notifications: each one is an alarm that hands its data Bundle to LocalPushReceiver under
 * "<package>.alarm_content". Every alarm is also saved (when it fires, its repeat interval and its
 * data) so that LoadAlarmInfo can set it again after a reboot, which clears all alarms.
 */
public class LocalPushManager {
    static final String ID_PREFIX = "PN_LID_";
    static final String ALARMS_PREFS_NAME = "pn_local_alarms";
    static final String KEY_NEXT_ID = "pn_local_next_id";

    /**
     * Holds the application context rather than an Activity; it stays null until Init runs.
     */
    private static Context context;

    /** With the game's activity (keeps the context it has when there is none). */
    public static void Init() {
        if (Game.activity != null) {
            Init(Game.activity);
        }
    }

    public static void Init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /**
     * Sets an alarm delivering data in delaySeconds, every "repeating_time" ms after that when
     * "is_repeating" is "true". One alarm per "lID": a new one replaces the old one. Returns the
     * local push id ("PN_LID_...").
     */
    public static synchronized String SetAlarm(Bundle data, int delaySeconds) {
        final String id;

        if (data.containsKey(C2DMAndroidUtils.KEY_LOCAL_ID)) {
            // A caller id maps to a fixed name, so lID 7 gives PN_LID_7 every time. Setting it
            // again reuses the same PendingIntent and record, which replaces the earlier alarm.
            id = ID_PREFIX + data.getInt(C2DMAndroidUtils.KEY_LOCAL_ID);
        } else {
            final SharedPreferences preferences = Prefs.get(context);
            // Otherwise a persisted counter gives PN_LID_N0, PN_LID_N1 and so on, and the N keeps
            // these apart from caller ids. The counter is stored before it is used, so a later
            // call never gets the same number.
            final int next = preferences.getInt(KEY_NEXT_ID, 0);
            preferences.edit().putInt(KEY_NEXT_ID, next + 1).commit();
            id = ID_PREFIX + "N" + next;
        }

        // The 1000L makes the product a long: 3,000,000 s times 1000 would overflow an int.
        final long when = System.currentTimeMillis() + delaySeconds * 1000L;
        long interval = 0;

        // repeating_time is taken as milliseconds; a missing or unparsable value leaves interval
        // at 0, which makes a one-shot alarm.
        if ("true".equals(data.getString("is_repeating"))) {
            try {
                interval = Long.parseLong(data.getString("repeating_time"));
            } catch (Exception e) {
                interval = 0;
            }
        }

        try {
            final JSONObject content = new JSONObject();
            for (String key : data.keySet()) {
                // Each value goes in with the type the Bundle holds, but on reload only Integers
                // come back as ints and everything else comes back as a String.
                content.put(key, data.get(key));
            }
            final JSONObject alarm = new JSONObject();
            alarm.put("when", when);
            alarm.put("interval", interval);
            alarm.put("data", content);
            // If building or saving the record fails, the exception is swallowed; the alarm is
            // still set, but it has no record to restore after a reboot.
            alarms().edit().putString(id, alarm.toString()).commit();
        } catch (Exception e) {
        }

        schedule(id, data, when, interval);
        return id;
    }

    public static synchronized void CancelAlarm(String id) {
        // Only the pnlocal Uri has to match the scheduled PendingIntent; extras play no part in
        // that match, so null data is enough to cancel.
        final PendingIntent operation = PendingIntent.getBroadcast(context, 0,
                alarmIntent(id, null), 0);

        alarmManager().cancel(operation);
        // Also cancelling the PendingIntent keeps a later getBroadcast from handing back the old
        // one.
        operation.cancel();
        alarms().edit().remove(id).commit();
    }

    public static synchronized void CancelAll() {
        // Only ids with a saved record are cancelled; an alarm whose record failed to save stays
        // set.
        for (String id : alarms().getAll().keySet()) {
            CancelAlarm(id);
        }
    }

    /** Sets the saved alarms again (after a reboot), each for the time it has left. */
    public static synchronized void LoadAlarmInfo() {
        final long now = System.currentTimeMillis();

        for (java.util.Map.Entry<String, ?> saved : alarms().getAll().entrySet()) {
            final String id = saved.getKey();

            try {
                final JSONObject alarm = new JSONObject((String) saved.getValue());
                final JSONObject content = alarm.getJSONObject("data");
                long when = alarm.getLong("when");
                final long interval = alarm.getLong("interval");

                // Worked example for a repeating alarm: with when 1000, interval 300 and now 1700,
                // (700/300 + 1) * 300 = 900, so it fires at 1900, the first slot after now. The
                // stored record keeps the old when.
                if (when <= now) {
                    if (interval <= 0) {
                        // already due: dropped
                        alarms().edit().remove(id).commit();
                        continue;
                    }
                    // a repeating alarm goes on from its next time
                    when += ((now - when) / interval + 1) * interval;
                }

                final Bundle data = new Bundle();
                final Iterator<String> keys = content.keys();
                while (keys.hasNext()) {
                    final String key = keys.next();
                    final Object value = content.get(key);
                    // Numbers small enough to parse as Integer come back as ints, so getInt on lID
                    // still works; longs, booleans and strings all become Strings.
                    if (value instanceof Integer) {
                        data.putInt(key, (Integer) value);
                    } else {
                        data.putString(key, String.valueOf(value));
                    }
                }
                schedule(id, data, when, interval);
            } catch (Exception e) {
                // An unreadable record is deleted, so it isn't tried again on every load.
                alarms().edit().remove(id).commit();
            }
        }
    }

    private static void schedule(String id, Bundle data, long when, long interval) {
        // Every alarm uses request code 0, and the Uri alone keeps them apart; FLAG_UPDATE_CURRENT
        // replaces the extras of an existing alarm with the same id.
        final PendingIntent operation = PendingIntent.getBroadcast(context, 0,
                alarmIntent(id, data), PendingIntent.FLAG_UPDATE_CURRENT);

        // RTC_WAKEUP counts in wall-clock time and wakes the device when the alarm fires.
        if (interval > 0) {
            alarmManager().setRepeating(AlarmManager.RTC_WAKEUP, when, interval, operation);
        } else {
            alarmManager().set(AlarmManager.RTC_WAKEUP, when, operation);
        }
    }

    /** The alarm's broadcast; its data Uri makes one PendingIntent per id. */
    private static Intent alarmIntent(String id, Bundle data) {
        final Intent intent = new Intent(context, LocalPushReceiver.class);

        intent.setData(Uri.parse("pnlocal:" + id));
        if (data != null) {
            intent.putExtra(context.getPackageName() + ".alarm_content", data);
        }
        return intent;
    }

    private static SharedPreferences alarms() {
        return context.getSharedPreferences(ALARMS_PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static AlarmManager alarmManager() {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }
}
