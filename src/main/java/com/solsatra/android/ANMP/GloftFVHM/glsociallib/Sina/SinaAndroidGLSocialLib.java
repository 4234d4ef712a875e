/*
 * Bridges native game code to the Wyx SDK through static methods; results go back through the
 * native* methods, such as nativeOnSinaDataLoad with a string. The constructor stores the context
 * and calls nativeInit, and SetAppKey and SetAppSecret must run before Init, which hands all three
 * to Wyx once. Request methods pass a callback object that filters the JSON reply with
 * CheckResultRequest. Login state lives in the static accessToken and loginFailed, written here
 * and by LoginResultHandler, and a wall post first downloads its picture to the SD folder on a
 * worker thread.
 */
package com.solsatra.android.ANMP.GloftFVHM.glsociallib.Sina;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.solsatra.android.ANMP.GloftFVHM.Game;
import com.solsatra.android.ANMP.GloftFVHM.GameGLSurfaceView;
import com.weiyouxi.android.sdk.Wyx;
import com.weiyouxi.android.sdk.util.WyxUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SinaAndroidGLSocialLib {

    // hold the single instance of the class
    public static SinaAndroidGLSocialLib instance;
    /**
     * Set only after the Wyx setup call in Init returns, so a throwing call leaves it false and
     * Init can be tried again.
     */
    public static boolean initialized = false;
    /**
     * Set true by a failed or cancelled login, and false by a successful one or by Logout.
     */
    static boolean loginFailed = false;
    /**
     * Cached copy of the token given to native code; IsLoggedIn compares against it so that
     * nativeOnSinaSetAccesstoken fires only when the value changes.
     */
    public static String accessToken = "";

    public static String appKey;
    public static String appSecret;

    private static Activity activity;
    private static Context context;

    /**
     * Stores the context that Init later gives to Wyx, so this must run before Init; nativeInit is
     * called last, after the statics are set.
     */
    public SinaAndroidGLSocialLib(Activity _activity, Context _context) {
        activity = _activity;
        context = _context;
        instance = this;

        nativeInit();
    }

    /**
     * Later calls only log, so changing the key or secret after the first call has no effect.
     */
    public static void Init() {
        if (!initialized) {
            Log.e("FT_SINA", "InitSinaEngine");
            Wyx.getInstance().a(context, appKey, appSecret, "");
            initialized = true;
            Log.e("FT_SINA", "InitSinaEngine done");
        } else {
            Log.e("FT_SINA", "InitSinaEngine already done");
        }
    }

    public static String GetAccssToken(){
        String r = "";
        try {

            r = Wyx.getInstance().c();
            // Null becomes the empty string, and an exception also leaves the empty string, so
            // callers never get null.
            if (r == null) r = "";
        }
        catch(Exception e)  {
        }
        return r;
    }

    /**
     * Compares the current value from Wyx with accessToken, pushes it to native code only on a
     * change, and reports true for a non-empty value. Example: the cache holds "" and Wyx reports
     * a token, so the cache updates, native code is told once and the result is true; a second
     * call with the same token pushes nothing. Any exception gives false.
     */
    public static boolean IsLoggedIn() {
        boolean r = false;
        try {

            String temp_accessToken = Wyx.getInstance().c();
            if (temp_accessToken == null) temp_accessToken = "";

            if( !accessToken.equals(temp_accessToken))
            {
                accessToken = temp_accessToken;
                Log.e("FT_SINA","IsLoggedIn nativeOnSinaSetAccesstoken");
                nativeOnSinaSetAccesstoken(accessToken);
            }

            if (!temp_accessToken.equals("")) r = true;
        }
        catch(Exception e)  {
        }

        return r;
    }

    public static void GetUserID() {
        String r = "";
        // When not logged in, native code still receives a result, the empty string.
        if (IsLoggedIn()) {
            r = Wyx.getInstance().e();
            Log.e("FT_SINA", "GetUserID reult : " + r);
        }
        nativeOnSinaDataLoad(r);
    }

    public static void GetName() {
        Log.e("FT_SINA", "GetName java" );
        Wyx.getInstance().a(Wyx.getInstance().e(), new NameCallback());
    }

    public static void GetUserName() {
        String r = "";
        if (IsLoggedIn()) {
            r = Wyx.getInstance().e();
            Log.e("FT_SINA", "GetUserID reult : " + r);
        }
        nativeOnSinaDataLoad(r);
    }
    /**
     * Returns at once. The download and post run on a thread of their own.
     */
    public static void PostToWall(String msg, String link, String title, String pictureUrl, String description) {
        // Each call starts a new thread, so posts are neither queued nor ordered against each
        // other.
        new Thread(new PostToWallRunnable(msg, link, title, pictureUrl, description)).start();
    }

    public static void Logout() {
        // accessToken is left as is; the next IsLoggedIn call compares it with what Wyx reports
        // and pushes any change to native code.
        Wyx.getInstance().d();
        loginFailed = false;
    }

    public static void GetFriends() {
        // The same fixed window of 1 to 50 is requested on every call.
        int startIndex = 1;
        int endIndex = 50;
        Wyx.getInstance().a(startIndex, endIndex, new FriendsCallback());
    }

    public static void GetFriendsInGame() {
        Log.e("FT_SINA","GetFriendsInGame " );
        Wyx.getInstance().a( new FriendsInGameCallback());
    }

    public static void GetUserData(String userId) {
        Log.e("FT_SINA","GetUserData = " + userId);
        Wyx.getInstance().a( userId , new UserDataCallback());
    }

    public static String GetImagePathFromLink(String pictureUrl)
    {
        String result;

        // Example: "img/pic.png" with SD folder "/sd" gives "/sd/pic.png", so two links that end
        // in the same file name map to the same path.
        result = Game.getSDFolder() + "/" + GetFileImageNameFromLink(pictureUrl);

        Log.e("FT_SINA","GetImageFromLink = " + result);

        return result;
    }

    public static String GetFileImageNameFromLink(String pictureUrl)
    {
        String result;
        // With no slash, lastIndexOf gives -1 and substring(0) returns the whole link; a link that
        // ends in a slash gives the empty name.
        int i = pictureUrl.lastIndexOf("/");
        result       = pictureUrl.substring(i + 1);
        Log.e("FT_SINA","GetFileImageNameFromLink = " + result);
        return result;
    }

    public static boolean DownloadContentFromWeb(String link , String filename)
    {
        //download the content
        boolean downloaded;

        // An existing file is reused without checking its contents, so a picture that has changed
        // at the link is not fetched again.
        if(FileIsExist(filename))
        {
            // file has already exist -> no need to re download
            Log.e("FT_SINA","DownloadContentFromWeb file exist don't need re download");
            downloaded = true;
        }
        else
        {
            try
            {
                URL url = new URL(link);
                File file = new File(filename);

                URLConnection ucon = url.openConnection();
                InputStream is = ucon.getInputStream();
                BufferedInputStream bis = new BufferedInputStream(is);
                ByteArrayBuffer baf = new ByteArrayBuffer(50);
                int current = 0;
                while ((current = bis.read()) != -1) {
                    baf.append((byte) current);
                }
                bis.close();

                // The file is opened only after the whole body has been read, so an IOException
                // while reading leaves no file to pass for a finished download.
                FileOutputStream fos = new FileOutputStream(file);
                try { fos.write(baf.toByteArray()); } finally { fos.close(); }

                downloaded = true;
            }
            catch (IOException e)
            {
                // MalformedURLException is an IOException, so a bad link also ends here and
                // returns false.
                downloaded = false;
            }
        }

        return downloaded;
    }

    public static boolean FileIsExist(String filename)
    {
        File fileToTest = new File(filename);

        return fileToTest.exists();
    }

    /**
     * Returns true only for a JSON object with neither "error_code" nor "error"; an object with
     * just "error_code" makes getString throw, and the catch turns that into the same false.
     */
    public static boolean CheckResultRequest(String result) {
        boolean r = false;
        try {
            JSONObject jsonObj = (JSONObject) new JSONTokener(result).nextValue();
            if (jsonObj.has("error_code") || jsonObj.has("error")) {
                Log.e("FT_SINA", "CheckResultRequest reponse failed");
                String strError = jsonObj.getString("error");
                Log.e("FT_SINA", "Error string: " + strError);
            } else {
                Log.e("FT_SINA", "CheckResultRequest reponse good");
                r = true;
            }
        } catch (JSONException e) {
            Log.e("FT_SINA", "CheckResultRequest Error when tokenizing json response: " + e.toString());
        }

        return r;
    }

    /**
     * Blocks while the picture downloads, so it runs on the thread that PostToWall starts. An
     * empty nativeOnSinaDataLoad marks a failed post; otherwise the reply goes through
     * PostResultCallback.
     */
    public static void PostToWall_synchronize(String msg, String link, String title, String pictureUrl, String description) {
        Log.e("FT_SINA","PostToWall_synchronize msg  : "+ msg);
        Log.e("FT_SINA","PostToWall_synchronize link  : "+ link);
        Log.e("FT_SINA","PostToWall_synchronize title  : "+ title);
        Log.e("FT_SINA","PostToWall_synchronize pictureUrl  : "+ pictureUrl);
        Log.e("FT_SINA","PostToWall_synchronize description  : "+ description);

        String imagePath =GetImagePathFromLink(pictureUrl);

        boolean hasImage = DownloadContentFromWeb(pictureUrl,imagePath);

        if( hasImage )
        {
            try {
                // Four lines in this order: message, title, description, link; a null part appears
                // as the text "null".
                String realMsg = msg + "\n" + title + "\n" + description + "\n" + link;

                Wyx.getInstance().a(realMsg, WyxUtil.readFileImage(imagePath) ,0 ,new PostResultCallback());
            } catch (Exception e) {
                Log.e("FT_SINA", "PostToWall exception when post");
                nativeOnSinaDataLoad("");
            }
        }
        else
        {
            //not have image to post , post result failed
            Log.e("FT_SINA", "PostToWall don't have image to post");
            nativeOnSinaDataLoad("");
        }
    }


    /**
     * The flag is set before the webview is queued. The login's result clears it again.
     */
    public static void openLoginWebview() {
        GameGLSurfaceView.isWebviewOpen = true;
        Game.activity.runOnUiThread(new LoginWebviewRunnable());
    }

    /**
     * Unlike the failure path in LoginResultHandler, this leaves accessToken and the native token
     * copy untouched.
     */
    public static void onLoginCancel() {
        Log.i("FT_SINA", "openLoginWebview login failed");
        nativeLoginFailed();
        loginFailed=true;
        GameGLSurfaceView.isWebviewOpen = false;
    }

    public static native void nativeInit();

    public static native void nativeOnSinaDataLoad(String result);

    public static native void nativeOnSinaResponseError();

    public static native void nativeLoginSuccess();

    public static native void nativeLoginFailed();

    public static native void nativeOnSinaSetAccesstoken(String accessToken);

    public static void SetAppKey(String incomingAppKey) {
        appKey = incomingAppKey;
    }

    public static void SetAppSecret(String incomingAppSecret) {
        appSecret = incomingAppSecret;
    }
}
