/*
 * Starts Game under Robolectric the way a device would and plays the host's part: it launches the
 * installer and delivers its result, gives surface callbacks, and keeps a clock that lets
 * background threads run while the main looper is drained. start records an existing data folder
 * in the installer's preferences before calling launch. launch resets Game's static flags, builds
 * Game from the launcher intent, runs the GameInstaller that Game asked for until it finishes, and
 * passes its result back. Tests then poll with run, until and await, and read engine lines through
 * engineLog. awaitEngine keeps a per-session index of the lines already consumed. stop tears the
 * activity down.
 */
package com.solsatra.android.ANMP.GloftFVHM;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.solsatra.android.ANMP.GloftFVHM.installer.GameInstaller;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts Game as a device would and plays the host's part: the installer's result and the surface. */
final class GameSession {
    /**
     * Kept so tests can pause, resume and stop Game themselves, as LocalNotificationTest does.
     */
    final ActivityController<Game> controller;
    final Game game;
    /**
     * The result code the installer finished with, the same one handed to Game.
     */
    final int installerResult;

    private GameSession(ActivityController<Game> controller, int installerResult) {
        this.controller = controller;
        this.game = controller.get();
        this.installerResult = installerResult;
    }

    /** The game data in place, then launch(). */
    static GameSession start() throws InterruptedException {
        // The folder ends in "solsatra/games/GloftFVHM", the ending InstallerTest expects of
        // Game.getSDFolder.
        File data = new File(Environment.getExternalStorageDirectory(), "solsatra/games/GloftFVHM");
        data.mkdirs();
        installerPrefs().edit().putString("SDFolder", data.getAbsolutePath()).commit();
        return launch();
    }

    static android.content.SharedPreferences installerPrefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(GameInstaller.mPreferencesName, 0);
    }

    /**
     * Game from the launcher intent; the installer it asks for runs until it finishes and its
     * result goes back to Game, which then starts (or finishes on a failure).
     */
    static GameSession launch() throws InterruptedException {
        // a new process: the state Game starts from
        GameInstaller.sbStarted = false;
        // These statics survive between tests in one JVM; without the reset, Game would start as
        // if already started and past its logo.
        Game.gameStarted = false;
        Game.showSolsatraLogo = true;
        GameRenderer.initialized = false;
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivityController<Game> controller = Robolectric.buildActivity(Game.class, launcher).setup();
        Game game = controller.get();
        // Game asks for the installer with startActivityForResult, and that same intent both
        // builds the installer and routes its result back.
        Intent installerIntent = shadowOf(game).getNextStartedActivityForResult().intent;
        // Game is paused and stopped while the installer is in front, as when another activity
        // covers it on a device.
        controller.pause().stop();
        Activity installer = Robolectric.buildActivity(GameInstaller.class, installerIntent).setup().get();
        // Waits up to 500 rounds of run(20), at least 10 s. If the installer never finishes, the
        // code read below is whatever the shadow holds then.
        for (int i = 0; i < 500 && !installer.isFinishing(); i++) {
            run(20);
        }
        int result = shadowOf(installer).getResultCode();
        // The result reaches Game's onActivityResult with the original intent and null data.
        shadowOf(game).receiveResult(installerIntent, result, null);
        // On a failure result Game finishes itself, so it is not brought back to the front.
        if (!game.isFinishing()) {
            controller.restart().resume().visible();
        }
        return new GameSession(controller, result);
    }

    /** The window's surface callbacks, as the device gives them. */
    GameSession withSurface(int width, int height) {
        // surfaceCreated comes before surfaceChanged, the order Android gives them, with an
        // RGB_565 format and the requested size.
        Game.glView.surfaceCreated(Game.glView.getHolder());
        Game.glView.surfaceChanged(Game.glView.getHolder(), PixelFormat.RGB_565, width, height);
        return this;
    }

    /** Lets the game's threads run for millis, running the main thread's work meanwhile. */
    static void run(long millis) throws InterruptedException {
        // Uses wall-clock time: it drains the main looper, then sleeps 10 ms so other threads get
        // time. The last idle runs work posted during the final sleep, so run(0) still drains the
        // looper once.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the game until condition holds or millis pass; whether it holds. */
    static boolean until(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // Checks the condition before each 20 ms round and evaluates it once more at the end, so a
        // condition that comes true at the deadline still counts.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end)
            run(20);
        return condition.getAsBoolean();
    }

    /** Runs the game until condition holds, failing after 8 s. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        assertTrue(until(condition, 8000));
    }

    /** The notifications posted so far. */
    static List<Notification> posted() {
        Context context = RuntimeEnvironment.getApplication();
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    static final String PHONE_ID = "358240051111110";

    /** The phone's id, as a device has one (Device.getDeviceId: the servers' "udid"). */
    static void phoneId() {
        TelephonyManager phone = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        shadowOf(phone).setDeviceId(PHONE_ID);
    }

    /** The latest activity intent started since the previous call (null when none); forgets the others. */
    static Intent lastStarted() {
        // Clearing the rest means the next call sees only intents started after this one.
        Intent last = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return last;
    }

    /** The decoded "data" parameter (Encrypter.crypt) of a URL or query. */
    static String data(String url) {
        // Cuts the value between "data=" and the next "&": "…?data=abc&enc=1" gives "abc", which
        // is then URL-safe Base64 decoded as UTF-8.
        String data = url.replaceFirst(".*data=", "").replaceFirst("&.*", "");
        return new String(Base64.getUrlDecoder().decode(data), StandardCharsets.UTF_8);
    }

    /** The lines the engine stand-in logged. */
    static List<String> engineLog() {
        List<String> lines = new ArrayList<>();
        // Every message logged under the "engine" tag, in order, with repeats kept.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("engine")) {
            lines.add(item.msg);
        }
        return lines;
    }

    /**
     * Index into engineLog of the first line awaitEngine has not yet consumed; it belongs to this
     * session object.
     */
    private int seenEngineLines;

    /** Takes the engine's lines so far as seen. */
    void skipEngineLog() {
        seenEngineLines = engineLog().size();
    }

    /** Waits for the next unseen engine line that starts with prefix, and returns it. */
    String awaitEngine(String prefix) throws InterruptedException {
        // Up to 200 scans with run(10) between them, at least 2 s. Each scan starts at
        // seenEngineLines, and a match moves the index past it, so a line is never returned twice
        // and the unmatched lines before it are skipped for good.
        for (int i = 0; i < 200; i++) {
            List<String> log = engineLog();
            for (int n = seenEngineLines; n < log.size(); n++) {
                if (log.get(n).startsWith(prefix)) {
                    seenEngineLines = n + 1;
                    return log.get(n);
                }
            }
            run(10);
        }
        // The failure message lists only the unseen lines.
        throw new AssertionError(prefix + " not in " + engineLog().subList(seenEngineLines, engineLog().size()));
    }

    void stop() {
        controller.pause().stop().destroy();
    }
}
