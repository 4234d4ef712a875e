/*
 * Robolectric tests of the social bridge as the engine drives it. Each start plays a fresh process
 * start: Game creates the bridge, the engine gives the app id and calls Init, and then the engine
 * log is skipped. Facebook.signIn sets the account that signs in, followed by its friends as id
 * and name pairs. Results reach the engine as native callback lines, which the tests await or
 * count. The tests cover saved login across restarts, cancelled login, the dialogs, graph replies
 * and error replies.
 */
package com.solsatra.android.ANMP.GloftFVHM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.solsatra.android.ANMP.GloftFVHM.glsociallib.facebook.Facebook;
import com.solsatra.android.ANMP.GloftFVHM.glsociallib.facebook.FacebookAndroidGLSocialLib;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The engine's calls on FacebookAndroidGLSocialLib and Game's dialog calls, as Game sets them up. */
@RunWith(AppTestRunner.class)
public class FacebookBridgeTest {
    private GameSession session;

    /** A fresh process start: Game creates the bridge, the engine gives the app id and calls Init. */
    private void start() throws InterruptedException {
        session = GameSession.start();
        FacebookAndroidGLSocialLib.SetAppId("4711");
        FacebookAndroidGLSocialLib.Init();
        session.skipEngineLog();
    }

    /**
     * Counts exact matches in the engine log, for checks that a callback happened once or never.
     */
    private static int count(String line) {
        return Collections.frequency(GameSession.engineLog(), line);
    }

    /**
     * Login_facade returns before the login finishes. Waiting for the complete callback keeps
     * later steps from racing it.
     */
    private void login() throws InterruptedException {
        FacebookAndroidGLSocialLib.Login_facade();
        session.awaitEngine("nativeOnFBDialogDidComplete()");
    }

    @After
    public void stop() {
        session.stop();
    }

    @Test
    public void loginIsSavedForTheNextStartAndLogoutEndsTheSession() throws Exception {
        Facebook.signIn("100", "Ann", "200", "Bob");
        start();
        assertFalse(FacebookAndroidGLSocialLib.IsLoggedIn());
        login();
        assertTrue(FacebookAndroidGLSocialLib.IsLoggedIn());

        session.stop();
        start();
        assertTrue(FacebookAndroidGLSocialLib.IsLoggedIn());
        FacebookAndroidGLSocialLib.GetMyInfo();
        assertEquals("nativeOnFBDataLoad({\"id\":\"100\",\"name\":\"Ann\"})", session.awaitEngine("nativeOnFBDataLoad("));

        FacebookAndroidGLSocialLib.Logout();
        GameSession.run(0);
        assertFalse(FacebookAndroidGLSocialLib.IsLoggedIn());
        FacebookAndroidGLSocialLib.GetMyInfo();
        session.awaitEngine("nativeOnFBFailWithError()");
        session.stop();
        start();
        assertFalse(FacebookAndroidGLSocialLib.IsLoggedIn());
    }

    @Test
    public void loginWithoutAUserOrWithTheSignInCancelledDoesNotComplete() throws Exception {
        // With no account to sign in, login ends with the not-complete callback.
        Facebook.signIn(null, null);
        start();
        FacebookAndroidGLSocialLib.Login_facade();
        session.awaitEngine("nativeOnFBDialogDidNotComplete()");

        Facebook.signIn("100", "Ann");
        FacebookAndroidGLSocialLib.Login(); // as Login_facade runs it on the main thread
        // A cancelled authorize result must give the not-complete callback. Even after more
        // running, no complete callback may follow and the user stays logged out.
        session.game.onActivityResult(Facebook.AUTHORIZE_ACTIVITY_CODE, Activity.RESULT_CANCELED, null);
        session.awaitEngine("nativeOnFBDialogDidNotComplete()");
        GameSession.run(50);
        assertEquals(0, count("nativeOnFBDialogDidComplete()"));
        assertFalse(FacebookAndroidGLSocialLib.IsLoggedIn());
    }

    @Test
    public void postToWallInviteAndPostToFriendsWallComplete() throws Exception {
        Facebook.signIn("100", "Ann", "200", "Bob");
        start();
        login();
        Facebook fb = Game.facebookSocialLib.m_facebook;

        // Posting first shows a loading dialog and prepares the wall dialog without showing it.
        // Hiding the shown dialog does not finish the post, so the single complete callback
        // counted is still the login's. Showing it again completes the post.
        FacebookAndroidGLSocialLib.PostToWall_facade("Hi", "http://l.example", "T", "http://p.example/p.png", "D");
        GameSession.run(0);
        assertTrue(fb.loadingDialog.isShowing());
        assertTrue(fb.dialogReady);
        Dialog dialog = fb.s_fbDialog;
        assertFalse(dialog.isShowing());
        Game.DismissLoading();
        assertFalse(fb.loadingDialog.isShowing());
        Game.ShowFacebookDialog();
        assertTrue(dialog.isShowing());
        Game.HideFacebookDialog();
        GameSession.run(0);
        assertEquals(1, count("nativeOnFBDialogDidComplete()"));
        Game.ShowFacebookDialog();
        session.awaitEngine("nativeOnFBDialogDidComplete()");
        assertFalse(dialog.isShowing());
        assertEquals("Hi", last().getString("message"));

        // An invite completes through the same dialog, and its post goes to the friend's id.
        FacebookAndroidGLSocialLib.InviteFriends_facade("200", "Join me", "http://l.example");
        GameSession.run(0);
        Game.ShowFacebookDialog();
        session.awaitEngine("nativeOnFBDialogDidComplete()");
        assertEquals("200", last().getString("to"));

        // A post to a friend's wall needs no dialog. Its data-load callback carries a post id that
        // begins with the friend's id.
        FacebookAndroidGLSocialLib.PostToFriendsWall_facade("200", "Yo", "http://l.example", "T", "http://p.example/p.png", "D");
        session.awaitEngine("nativeOnFBDataLoad({\"id\":\"200_");
        assertEquals("Yo", last().getString("message"));

        // the object URL reaches the graph whole, its own query included
        int before = Facebook.posts().size();
        FacebookAndroidGLSocialLib.PublishActionToOpenGraph("harvest", "level", "a b&c", "", "POST");
        GameSession.await(() -> Facebook.posts().size() == before + 1);
        assertEquals("http://game-portal.example/android/1242/public/level_obj.php?extra_content=a+b%26c", last().getString("level"));
        // No failure or not-complete callback may occur anywhere in the test.
        assertEquals(0, count("nativeOnFBDialogDidNotComplete()") + count("nativeOnFBFailWithError()"));
    }

    /**
     * Returns the newest recorded post; with no posts, get(-1) throws.
     */
    private static android.os.Bundle last() {
        List<android.os.Bundle> posts = Facebook.posts();
        return posts.get(posts.size() - 1);
    }

    @Test
    public void graphRequestsHandTheirJsonToTheEngine() throws Exception {
        Facebook.signIn("300", "Cy"); // Cy plays the game, Bob does not
        start();
        login();
        // Cy logs in first, so the graph knows that Cy plays. Ann then logs in with Bob and Cy as
        // friends: the friends list holds both, and friends in game holds only Cy.
        FacebookAndroidGLSocialLib.Logout();
        GameSession.run(0);
        Facebook.signIn("100", "Ann", "200", "Bob", "300", "Cy");
        login();
        FacebookAndroidGLSocialLib.GetFriends();
        assertEquals("nativeOnFBDataLoad({\"data\":[{\"id\":\"200\",\"name\":\"Bob\"},{\"id\":\"300\",\"name\":\"Cy\"}]})",
                session.awaitEngine("nativeOnFBDataLoad("));
        FacebookAndroidGLSocialLib.GetFriendsInGame();
        assertEquals("nativeOnFBDataLoad([{\"uid\":\"300\"}])", session.awaitEngine("nativeOnFBDataLoad("));
        FacebookAndroidGLSocialLib.GetPicture();
        // The picture URLs reach the engine with escaped slashes, because they travel inside JSON
        // text.
        assertEquals("nativeOnFBDataLoad({\"id\":\"100\",\"picture\":\"http:\\/\\/graph.facebook.com\\/100\\/picture\"})",
                session.awaitEngine("nativeOnFBDataLoad("));
        FacebookAndroidGLSocialLib.GetUserData("300");
        assertEquals("nativeOnFBDataLoad({\"300\":{\"id\":\"300\",\"name\":\"Cy\",\"picture\":\"http:\\/\\/graph.facebook.com\\/300\\/picture\"}})",
                session.awaitEngine("nativeOnFBDataLoad("));
    }

    @Test
    public void errorRepliesAreFailuresAndNoFriendsInGameIsAnEmptyList() throws Exception {
        Facebook.signIn("100", "Ann");
        start();
        login();
        FacebookAndroidGLSocialLib.GetFriendsInGame();
        assertEquals("nativeOnFBDataLoad([])", session.awaitEngine("nativeOnFBDataLoad("));
        FacebookAndroidGLSocialLib.GetUserData("999");
        session.awaitEngine("nativeOnFBFailWithError()");
        Facebook.signIn("100", "Ann"); // the session's token is no longer good
        FacebookAndroidGLSocialLib.GetFriendsInGame();
        session.awaitEngine("nativeOnFBFailWithError()");
        assertEquals(1, GameSession.engineLog().stream().filter(l -> l.startsWith("nativeOnFBDataLoad")).count());
    }
}
