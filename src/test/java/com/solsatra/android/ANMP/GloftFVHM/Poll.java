package com.solsatra.android.ANMP.GloftFVHM;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.TelephonyManager;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** For the web-screen and ad tests: waiting on background work, started activities, sent queries. */
final class Poll {
    /** The phone's id, as a device has one (Device.getDeviceId: the servers' "udid"). */
    static void phoneId() {
        TelephonyManager phone = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        shadowOf(phone).setDeviceId("356938035643809");
    }

    /** Runs the game (GameSession.run) until condition holds or millis pass; whether it holds. */
    static boolean until(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end)
            GameSession.run(20);
        return condition.getAsBoolean();
    }

    /** The latest activity intent started since the previous call (null when none); forgets the others. */
    static Intent lastStarted() {
        Intent last = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return last;
    }

    /** The decoded "data" parameter (Encrypter.crypt) of a URL or query. */
    static String data(String url) {
        String data = url.replaceFirst(".*data=", "").replaceFirst("&.*", "");
        return new String(Base64.getUrlDecoder().decode(data), StandardCharsets.UTF_8);
    }
}
