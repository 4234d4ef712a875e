/*
 * Exercises the push side of the game: C2DMReceiver handling RECEIVE and REGISTRATION intents, the
 * quiet-hours rule for notification defaults, the launch intent a push carries back into Game, the
 * registration request made at start, and C2DMAndroidUtils' calls to the answered service-locator,
 * auth and message servers. Intents reach the service through deliver(). The tests then wait with
 * GameSession.await for the asynchronous effect: a posted notification, a flag, a request or an
 * alarm. Static state in C2DMAndroidUtils (registered, credentialsSet) is set by hand wherever a
 * test needs a known start.
 */
package com.solsatra.android.ANMP.GloftFVHM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.solsatra.android.ANMP.GloftFVHM.PushNotification.C2DMAndroidUtils;
import com.solsatra.android.ANMP.GloftFVHM.PushNotification.C2DMReceiver;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import webservices.WebServices;

/** Push messages, registration, launch from a push, the push account and server calls. */
@RunWith(AppTestRunner.class)
public class RemotePushTest {
    private static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    private static final String MESSAGES = "push-message.example";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new test object per test, so each test gets one service instance that receives
     * every delivered command.
     */
    private final ServiceController<C2DMReceiver> push = Robolectric.buildService(C2DMReceiver.class).create();
    /**
     * Start ids grow by one per delivery, so no two commands share an id.
     */
    private int startId;

    /** The push service hands the app an intent with these extras. */
    private void deliver(String action, String... extras) {
        Intent intent = new Intent(action);
        // extras must come in key, value pairs.
        for (int i = 0; i < extras.length; i += 2)
            intent.putExtra(extras[i], extras[i + 1]);
        push.withIntent(intent).startCommand(0, ++startId);
    }

    @Test
    public void messagesPostNotificationsAndOneLaunchesTheGameWithItsData() throws Exception {
        GameSession session = GameSession.start();
        // The quiet window is set around the current hour: for hour 22 it runs from 22 to 0, which
        // contains now, so the first notification gets no defaults.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        C2DMAndroidUtils.SetDontDisturbEnable(true);
        C2DMAndroidUtils.SetDontDisturbTime(hour, (hour + 2) % 24); // an hour to spare
        deliver(RECEIVE, "id", "m1", "title", "News", "body", "first", "type", "info");
        GameSession.await(() -> GameSession.posted().size() == 1);
        assertEquals("News", GameSession.posted().get(0).tickerText);
        assertEquals(0, GameSession.posted().get(0).defaults); // quiet hour: no sound, vibration or light

        C2DMAndroidUtils.SetDontDisturbEnable(false); // the player turns quiet hours off
        deliver(RECEIVE, "id", "m2", "body", "second", "type", "info");
        GameSession.await(() -> GameSession.posted().size() == 2);
        // ~0 sets every bit, so with quiet hours off all default flags are on.
        assertEquals(~0, GameSession.posted().get(1).defaults);
        assertFalse(C2DMAndroidUtils.IsDontDisturbEnable());

        C2DMAndroidUtils.SetDontDisturbEnable(true);
        // Reversed window: for hour 22 it runs from 0 round to 22, and the current hour is
        // expected to fall outside it, so the defaults are ~0 again.
        C2DMAndroidUtils.SetDontDisturbTime((hour + 2) % 24, hour);
        // m1 was already shown, so this repeat adds no notification; the count reaches 3 through
        // m3 alone, which has no title and so uses the app name as its ticker.
        deliver(RECEIVE, "id", "m1", "title", "News", "body", "again", "type", "info");
        deliver(RECEIVE, "id", "m3", "body", "third", "type", "info");
        GameSession.await(() -> GameSession.posted().size() == 3);
        assertEquals(app.getString(R.string.app_name), GameSession.posted().get(2).tickerText);
        assertEquals(~0, GameSession.posted().get(2).defaults);

        deliver(RECEIVE, "id", "m4", "subject", "Come back", "body", "play", "type", "launch");
        GameSession.await(() -> GameSession.posted().size() == 4);
        // The notification's contentIntent holds the intent that brings Game back; the status is
        // reset first so that HasPushNotification returning 1 comes from this intent alone.
        Intent launch = shadowOf(GameSession.posted().get(3).contentIntent).getSavedIntent();
        C2DMAndroidUtils.ResetNotificationStatus();
        session.controller.newIntent(launch);
        assertEquals(1, C2DMAndroidUtils.HasPushNotification());
        assertEquals("play", C2DMAndroidUtils.GetBundleData().getString("body"));
        session.stop();
    }

    @Test
    public void theInstallerAsksThePushServiceForARegistrationWhenNoneIsStored() throws Exception {
        // registered is cleared so that start() behaves as if no registration existed.
        C2DMAndroidUtils.registered = false;
        GameSession.start().stop();
        Intent request = shadowOf(app).getNextStartedService();
        assertEquals("com.google.android.c2dm.intent.REGISTER", request.getAction());
        assertEquals("push.sender@mail.example", request.getStringExtra("sender"));
        // Only one REGISTER request is made per start.
        assertNull(shadowOf(app).getNextStartedService());
        // Bit 1 of the status is expected to be set while no registration is stored.
        assertEquals(1, C2DMAndroidUtils.GetStatus(false) & 1);

        // A registration saved under dm_registration is enough to skip the request and clear that
        // bit.
        app.getSharedPreferences("com.google.android.c2dm", 0).edit().putString("dm_registration", "reg-1").commit();
        GameSession.start().stop();
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(0, C2DMAndroidUtils.GetStatus(false) & 1);
    }

    @Test
    public void registrationAccountsSendAndDeleteGoThroughThePushServers() throws Exception {
        WebServices web = WebServices.get();
        web.reset();
        // The service locator tells the client which host and port serve auth and messages, so
        // both are answered before any call.
        web.answer("service-locator.example", "/locate?service=auth", "push-auth.example:8443");
        web.answer("service-locator.example", "/locate?service=message", MESSAGES + ":8443");
        web.answer("push-auth.example", "/authorize", "token-1");
        web.answer(MESSAGES, "/transports/c2dm/endpoints/reg-1", "");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        GameSession session = GameSession.start();
        // Clearing these statics after start() gives GetStatus(true) a known starting value of 7.
        C2DMAndroidUtils.registered = false;
        C2DMAndroidUtils.credentialsSet[0] = C2DMAndroidUtils.credentialsSet[1] = false;
        assertEquals(7, C2DMAndroidUtils.GetStatus(true));

        // A REGISTRATION intent stores the id, and the token the utils report prefixes it with
        // "android:".
        deliver("com.google.android.c2dm.intent.REGISTRATION", "registration_id", "reg-1");
        GameSession.await(() -> C2DMAndroidUtils.registered);
        assertEquals("android:reg-1", C2DMAndroidUtils.GetTokenID());
        C2DMAndroidUtils.SetOfflineDeviceCredential();
        GameSession.await(() -> C2DMAndroidUtils.credentialsSet[0]);
        assertEquals(4, C2DMAndroidUtils.GetStatus(true));

        // the user's account: the message server fails once, the retry by alarm succeeds
        web.answer(MESSAGES, "/transports/c2dm/endpoints/reg-1", 503, new byte[0]);
        // The 503 answer means the client must schedule a PN_RETRY_REGITER_ACTION alarm and leave
        // the status at 4; the & in the password must reach the auth server as %26, or it would
        // split the query.
        C2DMAndroidUtils.SetUserCredential("bob", "s&cret");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) session.game.getSystemService(Context.ALARM_SERVICE));
        GameSession.await(() -> alarms.peekNextScheduledAlarm() != null);
        Intent retry = shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent();
        assertEquals("com.solsatra.android.ANMP.GloftFVHM.PN_RETRY_REGITER_ACTION", retry.getAction());
        assertEquals(4, C2DMAndroidUtils.GetStatus(true));
        web.answer(MESSAGES, "/transports/c2dm/endpoints/reg-1", "");
        // Firing the alarm by hand runs the retry now; with the server answering OK, the user
        // credential is set and the status drops to 0.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        GameSession.await(() -> C2DMAndroidUtils.credentialsSet[1]);
        assertEquals(0, C2DMAndroidUtils.GetStatus(true));
        assertTrue(web.requests("push-auth.example", "/authorize").stream().anyMatch(r -> r.query.contains("&username=bob&password=s%26cret&")));
        assertTrue(GameSession.engineLog().toString(), GameSession.engineLog().stream().anyMatch(l -> l.startsWith("nativeCallBack(1, 0")));

        web.answer(MESSAGES, "/messages/c2dm/friend", "{\"id\": \"push-42\"}");
        Bundle message = new Bundle();
        message.putString("username", "friend");
        message.putString("body", "hello");
        // An unqueued send returns the id from the server's JSON reply and posts a form body
        // carrying the token that authorize returned.
        assertEquals("push-42", C2DMAndroidUtils.SendPush(message, "0", "", false));
        assertEquals("body=hello&delay=0&access_token=token-1", web.requests(MESSAGES, "/messages/c2dm/friend").get(0).body);

        // a queued delete goes to the server once
        web.answer(MESSAGES, "/messages/c2dm/me/push-42", "");
        C2DMAndroidUtils.DeletePush("push-42", true);
        GameSession.await(() -> !web.requests(MESSAGES, "/messages/c2dm/me/push-42").isEmpty());
        // run(200) leaves time for a duplicate delete to show up before the count of one is
        // checked.
        GameSession.run(200);
        assertEquals(1, web.requests(MESSAGES, "/messages/c2dm/me/push-42").size());

        // a queued send that keeps failing is tried three times, then dropped
        web.answer(MESSAGES, "/messages/c2dm/friend", 503, new byte[0]);
        // A queued send returns "p" at once. Its attempts bring the request count to 2, 3 and 4
        // (the first request was the unqueued send above): the first attempt goes out right away,
        // and each of the two alarms fired in the loop triggers the next.
        assertEquals("p", C2DMAndroidUtils.SendPush(message, "0", "", true));
        for (int sent = 2; sent <= 3; sent++) {
            final int expected = sent;
            GameSession.await(() -> web.requests(MESSAGES, "/messages/c2dm/friend").size() == expected
                    && alarms.peekNextScheduledAlarm() != null);
            alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        }
        GameSession.await(() -> web.requests(MESSAGES, "/messages/c2dm/friend").size() == 1 + 3);
        // After the third failure no further alarm is scheduled and no fourth attempt is made.
        GameSession.run(300);
        assertNull(alarms.peekNextScheduledAlarm());
        assertEquals(1 + 3, web.requests(MESSAGES, "/messages/c2dm/friend").size());

        // A delayed push to this device is held as one alarm on the application's AlarmManager;
        // DeletePush with false returns 1 and cancels that alarm.
        String local = C2DMAndroidUtils.SendPushToMyself(message, "3600", "", false);
        ShadowAlarmManager appAlarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, appAlarms.getScheduledAlarms().size());
        assertEquals(1, C2DMAndroidUtils.DeletePush(local, false));
        assertEquals(0, appAlarms.getScheduledAlarms().size());
        session.stop();
    }
}
