/*
 * Runs a full launch for a person to watch rather than to check, asserting nothing. It serves the
 * two-section data package and clears the installer's stored folder so the download runs. It then
 * launches Game on an 800x480 landscape mdpi configuration and gives it a surface of that size.
 * Finally it prints the view tree, writes a PNG of the decor view, reports whether the logo still
 * shows, and prints the engine log.
 */
package com.solsatra.android.ANMP.GloftFVHM;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import webservices.WebServices;

/**
 * Starts the game for a human: mvn -q test -Dtest=GameStart (a plain mvn test skips it, its name
 * matching none of Surefire's patterns). Serves the game data package from the web-services
 * stand-in, launches Game from the manifest's launcher intent, plays the host's part, lets the game
 * run, prints the screen's view tree and the engine's log lines, writes target/game-start.png.
 */
@RunWith(AppTestRunner.class)
public class GameStart {

    @Test
    public void start() throws Exception {
        InstallerTest.serveDataPackage(WebServices.get());
        // Removing SDFolder makes the installer download the served package instead of finding
        // data already in place.
        GameSession.installerPrefs().edit().clear().commit();
        RuntimeEnvironment.setQualifiers("w800dp-h480dp-land-mdpi");
        System.out.println("== launching Game from the launcher intent");
        GameSession session = GameSession.launch();
        System.out.println("== installer result: " + session.installerResult);
        // At mdpi one dp is one pixel, so an 800x480 surface matches the w800dp-h480dp qualifiers.
        session.withSurface(800, 480);
        GameSession.run(1500);
        View root = session.game.getWindow().getDecorView();
        System.out.println("== view tree");
        dump(root, "  ");
        // The bitmap takes the decor view's laid-out size; Bitmap.createBitmap throws if either
        // side is 0.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File png = new File("target/game-start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen: " + png.getAbsolutePath());
        GameSession.run(2500);
        // Checked after a further 2.5 s, to show whether the splash image is still visible by
        // then.
        System.out.println("== logo " + (Game.splashImage.getVisibility() == View.VISIBLE ? "showing" : "hidden"));
        session.controller.pause().stop();
        System.out.println("== engine log");
        String last = null;
        for (String line : GameSession.engineLog()) {
            // A line equal to the one just before it is printed once, but a repeat after a
            // different line is printed again.
            if (!line.equals(last))
                System.out.println("  " + line);
            last = line;
        }
        session.controller.destroy();
        System.out.println("== paused and stopped");
    }

    /**
     * Recursive: two more spaces per level, TextView text in quotes, and views that are not
     * visible marked gone or invisible.
     */
    private static void dump(View view, String indent) {
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String shown = view.getVisibility() == View.VISIBLE ? "" : " (" + (view.getVisibility() == View.GONE ? "gone" : "invisible") + ")";
        System.out.println(indent + view.getClass().getSimpleName() + " " + view.getWidth() + "x" + view.getHeight() + shown + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                dump(group.getChildAt(i), indent + "  ");
        }
    }
}
