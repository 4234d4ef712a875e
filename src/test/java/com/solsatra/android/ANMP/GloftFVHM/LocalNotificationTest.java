/*
 * Covers notifications scheduled with AlarmManager and the older NotificationService. Alarms are
 * found by the Bundle stored under "<package>.alarm_content", matched on lID for an Integer key or
 * on body for a String. Firing an alarm runs its receiver on the main looper, and
 * GameSession.posted reads what was posted. The tests cover the repeating reminder set on pause
 * and cancelled on resume, the push switch, and saved alarms set again after a boot with their
 * remaining time. The last test has NotificationService post its saved entries after a clock
 * change.
 */
package com.solsatra.android.ANMP.GloftFVHM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solsatra.android.ANMP.GloftFVHM.PushNotification.C2DMAndroidUtils;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowSystemClock;

/** Local notifications by alarm, and the legacy notification service. */
@RunWith(AppTestRunner.class)
public class LocalNotificationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** The alarm whose data carries that lID (an Integer) or body. */
    private ScheduledAlarm alarm(Object key) {
        for (ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            Bundle data = shadowOf(alarm.operation).getSavedIntent().getBundleExtra(app.getPackageName() + ".alarm_content");
            if (key.equals(data.get(key instanceof Integer ? "lID" : "body")))
                return alarm;
        }
        return null;
    }

    private void fire(ScheduledAlarm alarm) {
        // fireAlarm sends the alarm's pending intent, and idling the looper runs the receiver it
        // reaches.
        alarms().fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reminderSetOnPauseFiresOnTheCustomLayoutRepeatsAndResumeCancelsIt() throws Exception {
        GameSession session = GameSession.start().withSurface(800, 480);
        Game.showSolsatraLogo = false; // the logo is gone: pausing now sets the reminders
        session.controller.pause();
        Game.showSolsatraLogo = true;
        ScheduledAlarm reminder = alarm(Game.REMINDER_ID);
        // 24 hours plus 10 seconds in milliseconds: 86,410,000.
        assertEquals((24 * 3600 + 10) * 1000L, reminder.interval);

        fire(reminder);
        assertEquals(1, GameSession.posted().size());
        Notification notification = GameSession.posted().get(0);
        assertEquals(R.layout.custom_notification_layout, notification.contentView.getLayoutId());
        TextView text = notification.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.text);
        List<String> bodies = Arrays.asList(app.getString(R.string.STR_NOTIF_COME_BACK), app.getString(R.string.STR_NOTIF_COMEBAC_2),
                app.getString(R.string.STR_NOTIF_COMEBAC_3), app.getString(R.string.STR_NOTIF_COMEBAC_4),
                app.getString(R.string.STR_NOTIF_COMEBAC_5), app.getString(R.string.STR_NOTIF_COMEBAC_6));
        assertTrue(text.getText().toString(), bodies.contains(text.getText().toString()));
        // Firing moves the reminder one interval past its previous trigger time.
        assertEquals(reminder.triggerAtTime + reminder.interval, alarm(Game.REMINDER_ID).triggerAtTime);

        session.controller.resume();
        // After resume no alarm at all is left scheduled.
        assertEquals(0, alarms().getScheduledAlarms().size());
        session.stop();
    }

    @Test
    public void switchedOffPushPostsNothing() throws Exception {
        GameSession session = GameSession.start();
        // With push off the reminder is still scheduled, since alarm() finds it, but firing it
        // posts nothing.
        C2DMAndroidUtils.SetEnable(false);
        Game.SetReminder();
        fire(alarm(Game.REMINDER_ID));
        assertEquals(0, GameSession.posted().size());
        session.stop();
    }

    @Test
    public void rebootSetsSavedAlarmsAgainWithTheTimeTheyHaveLeft() throws Exception {
        GameSession session = GameSession.start();
        Bundle hour = new Bundle();
        hour.putString("body", "in an hour");
        Bundle second = new Bundle();
        second.putString("body", "in a second");
        long now = System.currentTimeMillis();
        // The delay is given in seconds as a string, and the returned id begins "PN_LID_". Integer
        // division of the millisecond gap by 1000 gives 3600.
        assertTrue(C2DMAndroidUtils.SendPushToMyself(hour, "3600", "", true).startsWith("PN_LID_"));
        C2DMAndroidUtils.SendPushToMyself(second, "1", "", true);
        long due = alarm("in an hour").triggerAtTime;
        assertEquals(3600, (due - now) / 1000);

        ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancelAll();
        Thread.sleep(1100);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, alarms().getScheduledAlarms().size());
        assertEquals(due, alarm("in an hour").triggerAtTime);
        assertNull(alarm("in a second"));

        fire(alarm("in an hour")); // a body without a subject
        assertEquals(1, GameSession.posted().size());
        TextView text = GameSession.posted().get(0).contentView.apply(app, new FrameLayout(app)).findViewById(R.id.text);
        assertEquals("in an hour", text.getText().toString());
        session.stop();
    }

    @Test
    public void legacyServicePostsWhatBootUpReceiverSavedOnceTheClockChanges() throws Exception {
        Game.pendingResume = false;
        ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class).create();
        File saved = new File(app.getApplicationInfo().dataDir, "Notification.dat");
        saved.delete();
        // Writes Notification.dat in the app's data directory, which the receivers below read
        // back.
        NotificationService.UpdateNotification(2, 1);
        assertTrue(saved.exists());
        // The boot broadcast alone leaves the service's list empty.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).putExtra("GetEnergyRefill", 1L));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, NotificationService.notifications.size());

        // The time-changed broadcast loads two entries. Advancing the clock 2 s and waiting up to
        // about 3 s gives one "Energy Refill" notification, leaving one entry.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, NotificationService.notifications.size());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        for (int i = 0; i < 100 && GameSession.posted().isEmpty(); i++)
            Thread.sleep(30);
        assertEquals(1, GameSession.posted().size());
        assertEquals("Energy Refill", GameSession.posted().get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(1, NotificationService.notifications.size());
        service.destroy();
    }
}
