/*
 * Drives the game-data installer end to end through GameSession.launch. serveDataPackage splits a
 * small zip into two sections; the installer fetches, joins and unzips them into the data folder,
 * and Game starts on ACTIVITY_RESULT_OK. noDataYet clears the request recorder and the installer's
 * preferences, so every test begins with nothing installed. A broken section gives
 * ACTIVITY_RESULT_FAIL, Game finishing and no stored folder.
 */
package com.solsatra.android.ANMP.GloftFVHM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solsatra.android.ANMP.GloftFVHM.GLUtils.GLConstants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import webservices.WebServices;

@RunWith(AppTestRunner.class)
public class InstallerTest {
    static final String HOST = "gamedata.example";
    /**
     * The section index is appended, giving paths ending ".0" and ".1".
     */
    static final String PATH = "/android/GloftFVHM/section.";
    WebServices server;

    @Before
    public void noDataYet() throws Exception {
        server = WebServices.get();
        server.reset();
        GameSession.installerPrefs().edit().clear().commit();
    }

    /** A zip of the game data, served in two sections. */
    static void serveDataPackage(WebServices server) throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("data/level1.bin"));
            // 5000 zero bytes, the length checked after unzipping, plus a config.txt holding
            // "lang=en".
            out.write(new byte[5000]);
            out.putNextEntry(new ZipEntry("config.txt"));
            out.write("lang=en".getBytes());
        }
        byte[] bytes = zip.toByteArray();
        // Split at length/2; for an odd length the second half gets the extra byte, and joining
        // the halves in order gives the zip back.
        server.answer(HOST, PATH + 0, 200, Arrays.copyOfRange(bytes, 0, bytes.length / 2));
        server.answer(HOST, PATH + 1, 200, Arrays.copyOfRange(bytes, bytes.length / 2, bytes.length));
    }

    @Test
    public void downloadsJoinsAndUnzipsTheDataThenTheGameStarts() throws Exception {
        serveDataPackage(server);
        GameSession session = GameSession.launch();

        assertEquals(GLConstants.ACTIVITY_RESULT_OK, session.installerResult);
        assertFalse(session.game.isFinishing());
        File folder = new File(Game.getSDFolder());
        assertTrue(folder.getPath().endsWith("solsatra/games/GloftFVHM"));
        assertEquals("lang=en", new String(java.nio.file.Files.readAllBytes(new File(folder, "config.txt").toPath())));
        assertEquals(5000, new File(folder, "data/level1.bin").length());
        // The downloaded section files and the joined zip are gone once the data is unzipped.
        assertFalse(new File(folder, "section.0").exists());
        assertFalse(new File(folder, "joinedFile.zip").exists());
        // Exactly three requests are made for the install; the second launch below makes none.
        assertEquals(3, server.requests().size());

        // installed: the next start returns at once
        session.stop();
        server.reset();
        session = GameSession.launch();
        assertEquals(GLConstants.ACTIVITY_RESULT_OK, session.installerResult);
        assertTrue(server.requests().isEmpty());
        session.stop();
    }

    @Test
    public void aBrokenSectionFailsTheInstallAndGameFinishes() throws Exception {
        serveDataPackage(server);
        // Replaces section 1 with a 500 status and an empty body, leaving section 0 intact.
        server.answer(HOST, PATH + 1, 500, new byte[0]);
        GameSession session = GameSession.launch();

        assertEquals(GLConstants.ACTIVITY_RESULT_FAIL, session.installerResult);
        assertTrue(session.game.isFinishing());
        // On failure no folder is recorded in the installer's preferences.
        assertEquals("", GameSession.installerPrefs().getString("SDFolder", ""));
    }
}
