package com.solsatra.android.ANMP.GloftFVHM;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Environment;
import android.os.Looper;

import com.solsatra.android.ANMP.GloftFVHM.installer.GameInstaller;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts Game as a device would and plays the host's part: the installer's result and the surface. */
final class GameSession {
    final ActivityController<Game> controller;
    final Game game;

    private GameSession(ActivityController<Game> controller) {
        this.controller = controller;
        this.game = controller.get();
    }

    /** Game from the launcher intent, the installer's result handed back, the game started. */
    static GameSession start() {
        Context context = RuntimeEnvironment.getApplication();
        Game.gameStarted = false; // a new process: Game's onStart sets up social, push and billing again
        File data = new File(Environment.getExternalStorageDirectory(), "solsatra/games/GloftFVHM");
        data.mkdirs();
        context.getSharedPreferences(GameInstaller.mPreferencesName, 0).edit()
                .putString("SDFolder", data.getAbsolutePath()).commit();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivityController<Game> controller = Robolectric.buildActivity(Game.class, launcher).setup();
        Game game = controller.get();
        controller.pause().stop();
        Activity install = Robolectric.buildActivity(GameInstaller.class, new Intent()).setup().get();
        shadowOf(game).receiveResult(new Intent(context, GameInstaller.class), shadowOf(install).getResultCode(), null);
        controller.restart().resume().visible();
        return new GameSession(controller);
    }

    /** The window's surface callbacks, as the device gives them. */
    GameSession withSurface(int width, int height) {
        Game.glView.surfaceCreated(Game.glView.getHolder());
        Game.glView.surfaceChanged(Game.glView.getHolder(), PixelFormat.RGB_565, width, height);
        return this;
    }

    /** Lets the game's threads run for millis, running the main thread's work meanwhile. */
    static void run(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The lines the engine stand-in logged. */
    static List<String> engineLog() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("engine")) {
            lines.add(item.msg);
        }
        return lines;
    }

    void stop() {
        controller.pause().stop().destroy();
    }
}
