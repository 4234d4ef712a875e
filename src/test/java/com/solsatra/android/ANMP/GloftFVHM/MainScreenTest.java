/*
 * Drives Game's static entry points the way the native engine would, inside a Robolectric session
 * that @Before starts fresh for each test and @After stops, and checks what reaches the screen,
 * the system and the engine. Most steps call a Game method and then GameSession.run(0), because
 * the view assertions that follow expect the work queued on the main thread to be done. Calls
 * bound for the engine are checked through GameSession.engineLog(), which holds lines such as
 * "nativeOnKeyDown(4)". Steps share state through static fields (Game.inputEditText,
 * Game.alertDialog, Game.activity, GLSurfaceView.inputHidden), so a test that changes one puts it
 * back before teardown.
 */
package com.solsatra.android.ANMP.GloftFVHM;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import webservices.WebServices;

@RunWith(AppTestRunner.class)
public class MainScreenTest {
    /**
     * Every device id the game reports, and the udid in its links and pings, is compared against
     * this value.
     */
    static final String DEVICE_ID = GameSession.PHONE_ID;
    GameSession session;

    @Before
    public void startGame() throws Exception {
        // Must come before start(): the device-query, link and ping tests below expect the game's
        // ids to equal DEVICE_ID.
        GameSession.phoneId();
        session = GameSession.start();
    }

    @After
    public void stopGame() {
        session.stop();
    }

    @Test
    public void textInputKeepsToItsRulesAndEndsInTheEngineOnBackOrImeAction() throws Exception {
        // With these arguments the field gets input type 129 and refuses both text containing '#'
        // and six-character text, so both setText calls below leave it empty.
        Game.OpenInput(5, 1);
        GameSession.run(0);
        EditTextField field = Game.inputEditText;
        assertEquals(View.VISIBLE, field.getVisibility());
        assertEquals(129, field.getInputType());
        assertFalse(GLSurfaceView.inputHidden);
        field.setText("ab#c");
        assertEquals("", field.getText().toString());
        field.setText("abcdef");
        assertEquals("", field.getText().toString());
        // SetInputText goes through the same filters; three plain letters pass, and run(0) lets
        // the text reach the field.
        Game.SetInputText("abc");
        GameSession.run(0);
        assertEquals("abc", field.getText().toString());

        // Back is caught in onKeyPreIme, before the keyboard would consume it; it hides the field,
        // sets inputHidden and hands the final text to the engine.
        field.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        GameSession.run(0);
        assertEquals(View.GONE, field.getVisibility());
        assertTrue(GLSurfaceView.inputHidden);
        assertTrue(GameSession.engineLog().contains("nativeOnEditorEnd(abc)"));

        // Reopening with (8, 0) reuses the same EditTextField object, so field still refers to it;
        // this time the input type is 1 and a space is accepted.
        Game.OpenInput(8, 0);
        Game.SetInputText("hi 2");
        GameSession.run(0);
        assertEquals(1, field.getInputType());
        // An IME action ends input the same way Back does: the field is gone and the text is
        // passed to nativeOnEditorEnd.
        field.onEditorAction(EditorInfo.IME_ACTION_GO);
        GameSession.run(0);
        assertEquals(View.GONE, field.getVisibility());
        assertTrue(GameSession.engineLog().contains("nativeOnEditorEnd(hi 2)"));
    }

    @Test
    public void pauseHidesTheInputResumeTellsTheEngineHowItCameBackAndExitSetsTheReminders() throws Exception {
        // The pause path needs a drawing surface, and the test waits up to 8000 ms for the
        // renderer to report it is initialized.
        session.withSurface(800, 480);
        assertTrue(GameSession.until(() -> GameRenderer.initialized, 8000));
        Game.OpenInput(8, 0);
        Game.SetInputText("town");
        GameSession.run(0);
        // Pausing while text input is open closes it and sends its text to the engine, as Back
        // would, and the banner flag ends up off.
        session.controller.pause();
        GameSession.run(0);
        assertEquals(View.GONE, Game.inputEditText.getVisibility());
        assertTrue(GameSession.engineLog().contains("nativeOnEditorEnd(town)"));
        assertFalse(AdServer.bannerEnabled);

        // Resuming after a plain pause, not after a push, reports false for both push flags and
        // tracking type 0.
        session.controller.resume();
        assertTrue(GameSession.engineLog().containsAll(List.of("nativeIsLaunchFromPush(false)",
                "nativeIsResumeFromPush(false)", "nativeSetTrackingPNType(0)")));

        // Exit sends the user home, leaves three alarms scheduled on the activity's AlarmManager
        // and clears Game.activity.
        Game.Exit();
        assertTrue(shadowOf(session.game).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        AlarmManager alarms = (AlarmManager) session.game.getSystemService(Context.ALARM_SERVICE);
        assertEquals(3, shadowOf(alarms).getScheduledAlarms().size());
        assertNull(Game.activity);
        Game.activity = session.game; // on a device the process ends here, before any pause
    }

    @Test
    public void alertsShowTheirButtonsAndCloseOnAClick() throws Exception {
        // A null negative label gives a one-button alert: the negative button exists but is GONE.
        Game.triggerAlert("Saved", "Your town was saved.", "OK", null);
        GameSession.run(0);
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("Your town was saved.", shadowOf(alert).getMessage().toString());
        assertEquals("OK", alert.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(View.GONE, alert.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        // Clicking either button both dismisses the dialog and clears Game.alertDialog, so the
        // next triggerAlert starts from null.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        GameSession.run(0);
        assertFalse(alert.isShowing());
        assertNull(Game.alertDialog);

        Game.triggerAlert("Quit", "Leave the game?", "Yes", "No");
        GameSession.run(0);
        alert = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Yes", alert.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("No", alert.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        GameSession.run(0);
        assertFalse(alert.isShowing());
        assertNull(Game.alertDialog);
    }

    @Test
    public void keysGoToTheEngineExceptBackDuringTheLogoAndTheSystemKeys() {
        Game game = session.game;
        // A fresh session starts with pendingLaunchValue 1; while it holds, Back leaves for the
        // home screen and returns true without reaching the engine.
        assertEquals(1, Game.pendingLaunchValue);
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(shadowOf(game).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertFalse(GameSession.engineLog().contains("nativeOnKeyDown(4)"));

        // With the value cleared, keys reach the engine as their KeyEvent codes: KEYCODE_BACK is 4
        // and KEYCODE_DPAD_UP is 19.
        Game.pendingLaunchValue = 0;
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.onKeyUp(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP));
        assertTrue(GameSession.engineLog().contains("nativeOnKeyDown(4)"));
        assertTrue(GameSession.engineLog().contains("nativeOnKeyUp(19)"));

        // Volume and camera keys return false so the system still handles them; dispatchKeyEvent
        // records the volume press in volumeKeyPressed, and code 25, KEYCODE_VOLUME_DOWN, is not
        // sent to the engine.
        KeyEvent volume = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertFalse(game.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, volume));
        assertFalse(game.onKeyDown(KeyEvent.KEYCODE_CAMERA, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CAMERA)));
        assertFalse(game.dispatchKeyEvent(volume));
        assertTrue(Game.volumeKeyPressed);
        assertFalse(GameSession.engineLog().contains("nativeOnKeyDown(25)"));
    }

    @Test
    public void toastSpeaksTheChosenLanguage() throws Exception {
        // Language index 4 is expected to select "de", and the toast then uses the matching
        // TOAST_MESSAGE_DE string.
        Game.SetCurIAPLanguage(4);
        assertEquals("de", Game.languageCode);
        Game.ShowToastMessage();
        GameSession.run(0);
        assertEquals(session.game.getString(R.string.TOAST_MESSAGE_DE), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deviceQueriesAnswerFromTheDevice() throws Exception {
        // The default locale is process-wide, so the finally block restores it whatever the
        // assertions do; each locale set here is expected to map to the index shown.
        Locale locale = Locale.getDefault();
        try {
            Locale.setDefault(Locale.FRANCE);
            assertEquals(1, Game.GetPhoneLanguage());
            Locale.setDefault(new Locale("pt", "BR"));
            assertEquals(5, Game.GetPhoneLanguage());
            Locale.setDefault(new Locale("zh", "TW"));
            assertEquals(0, Game.GetPhoneLanguage());
        } finally {
            Locale.setDefault(locale);
        }
        // getUniqueId, natived1 and getIMEI are all expected to return the phone's id.
        assertEquals(DEVICE_ID, Game.getUniqueId());
        assertEquals(DEVICE_ID, Game.natived1());
        assertEquals(DEVICE_ID, Game.getIMEI());
        assertEquals(1, Game.isNetworkAvailable());
        assertTrue(Game.getSDFolder().endsWith("/solsatra/games/GloftFVHM"));

        // A patch file and a main file with the same number both exist, and index 0 must still
        // pick the main one, returned as a full path under external storage's Android/obb folder.
        File obbFolder = new File(Game.getOBBFolder());
        obbFolder.mkdirs();
        new File(obbFolder, "patch.13811.com.solsatra.android.ANMP.GloftFVHM.obb").createNewFile();
        new File(obbFolder, "main.13811.com.solsatra.android.ANMP.GloftFVHM.obb").createNewFile();
        assertEquals(new File(Environment.getExternalStorageDirectory(),
                "Android/obb/com.solsatra.android.ANMP.GloftFVHM/main.13811.com.solsatra.android.ANMP.GloftFVHM.obb").getPath(),
                Game.getObbFileName(0));
    }

    @Test
    public void webLinksOpenInTheBrowser() {
        Game.openWebBrowser("http://ads.example/news");
        Intent intent = shadowOf(session.game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://ads.example/news", intent.getDataString());

        // The customer-care link ends in the device id encoded as Base64 with NO_WRAP, so the URL
        // carries no line breaks.
        Game.openCustomerCare();
        String care = shadowOf(session.game).getNextStartedActivity().getDataString();
        assertTrue(care, care.startsWith("http://ads.publisher.example/redir/?from=FVHM&op=ANMP&ctg=SUPPORT&opref="));
        assertTrue(care.endsWith(android.util.Base64.encodeToString(DEVICE_ID.getBytes(), android.util.Base64.NO_WRAP)));

        // The review link carries its category, the version and the raw device id as udid.
        Game.SendReviewHit();
        String review = shadowOf(session.game).getNextStartedActivity().getDataString();
        assertTrue(review, review.contains("ctg=GAME_REVIEW&ver=1.3.8") && review.contains("udid=" + DEVICE_ID));
    }

    @Test
    public void downloadsAnswerTheServersBytesAndAvatarsComeSquare() throws Exception {
        // The server is process-wide; reset() comes first so answers and recorded requests from
        // other tests cannot affect this one.
        WebServices server = WebServices.get();
        server.reset();
        server.answer("ads.example", "/data/level.bin", 200, new byte[] { 1, 2, 3 });
        assertArrayEquals(new byte[] { 1, 2, 3 }, Game.GetDataFromURL("http://ads.example/data/level.bin"));
        // A path the server has no answer for comes back as null, not as an empty array.
        assertNull(Game.GetDataFromURL("http://ads.example/data/missing.bin"));

        // 120x80: a red stripe each side of an 80x80 green middle
        Bitmap picture = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        new Canvas(picture).clipRect(20, 0, 100, 80);
        Bitmap middle = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
        middle.eraseColor(Color.GREEN);
        new Canvas(picture).drawBitmap(middle, 20, 0, null);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        server.answer("graph.facebook.com", "/4/picture", 200, png.toByteArray());

        // The result is a 64x64 square with green corners, which holds for the centered 80x80 crop
        // (x 20 to 100) scaled down to 64; a square starting at x 0 would put red at (0, 0).
        byte[] avatar = Game.GetAvatarFromUID("4");
        Bitmap square = BitmapFactory.decodeByteArray(avatar, 0, avatar.length);
        assertEquals(64, square.getWidth());
        assertEquals(64, square.getHeight());
        assertEquals(Color.GREEN, square.getPixel(0, 0));
        assertEquals(Color.GREEN, square.getPixel(63, 63));
        // The picture is requested with type=normal as its query.
        assertEquals("type=normal", server.requests("graph.facebook.com", "/4/picture").get(0).query);
    }

    @Test
    public void launchAndRatePingsReachTheTrackingServer() throws Exception {
        WebServices server = WebServices.get();
        server.reset();
        Game.onLaunchGame();
        Game.onRateGame();
        // The pings are sent asynchronously, so the test waits up to 8000 ms for both paths to
        // show a request.
        assertTrue(GameSession.until(() -> !server.requests("ads.publisher.example", "/redir/hdloading.php").isEmpty()
                && !server.requests("ads.publisher.example", "/redir/").isEmpty(), 8000));
        List<WebServices.Request> launch = server.requests("ads.publisher.example", "/redir/hdloading.php");
        List<WebServices.Request> rate = server.requests("ads.publisher.example", "/redir/");
        assertTrue(launch.get(0).query, launch.get(0).query.startsWith("game=FVHM&") && launch.get(0).query.endsWith("&IGPcode=FVHM&check=2"));
        assertTrue(launch.get(0).query.contains("udid=" + DEVICE_ID));
        assertTrue(rate.get(0).query, rate.get(0).query.contains("t=facebook&game=FVHM&ver=1.3.8") && rate.get(0).query.contains("udid=" + DEVICE_ID));

        // a tablet without a phone: the pings carry the game's own device id
        // (asked for once first: two pings that both find none saved would each make their own)
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setDeviceId(null);
        String gameDeviceId = Game.getIMEI();
        server.reset();
        Game.onLaunchGame();
        Game.onRateGame();
        // Exactly two requests after reset, one per ping, and both must carry the id getIMEI just
        // returned.
        assertTrue(GameSession.until(() -> server.requests().size() == 2, 8000));
        for (WebServices.Request ping : server.requests())
            assertTrue(ping.query, ping.query.contains("udid=" + gameDeviceId + "&"));
    }
}
