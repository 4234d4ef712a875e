/*
 * Hosts a native game inside one Android activity and offers many static methods that the native
 * library calls back into. The static initializer picks that library by CPU architecture. onCreate
 * builds the view tree: GL surface, hidden text field, ad container and an optional splash image.
 * onStart first launches the installer activity; once the installer has reported back, it sets up
 * the social, push and billing libraries. onResume and onPause pass push-launch state to native
 * code and cancel or schedule local notifications. Nearly all state is held in static fields, with
 * `activity` as the shared handle most helpers use. Those helpers therefore assume onCreate has
 * run, and they reach the UI thread through messageHandler messages or runOnUiThread tasks.
 */
package com.solsatra.android.ANMP.GloftFVHM;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.opengl.GLES10;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.solsatra.android.ANMP.GloftFVHM.Flurry.GLFlurry;
import com.solsatra.android.ANMP.GloftFVHM.JSCMCC.CmccActivity;
import com.solsatra.android.ANMP.GloftFVHM.GLUtils.Base64Coder;
import com.solsatra.android.ANMP.GloftFVHM.GLUtils.Device;
import com.solsatra.android.ANMP.GloftFVHM.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftFVHM.GLiveHTML.GLLiveActivity;
import com.solsatra.android.ANMP.GloftFVHM.PushNotification.C2DMAndroidUtils;
import com.solsatra.android.ANMP.GloftFVHM.PushNotification.LocalPushManager;
import com.solsatra.android.ANMP.GloftFVHM.glsociallib.Sina.SinaAndroidGLSocialLib;
import com.solsatra.android.ANMP.GloftFVHM.glsociallib.facebook.FacebookAndroidGLSocialLib;
import com.solsatra.android.ANMP.GloftFVHM.iab.InAppBilling;
import com.solsatra.android.ANMP.GloftFVHM.installer.GameInstaller;
import com.solsatra.android.ANMP.GloftFVHM.utils.GoogleAnalyticsTracker;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;

/**
 * Implements View.OnKeyListener, but onKey consumes every key without acting on it. Real key
 * handling goes through dispatchKeyEvent, onKeyDown, onKeyUp and onKeyLongPress.
 */
public class Game extends Activity implements View.OnKeyListener {
    
    /**
     * Created in onCreate as a GameHandler bound to this activity. triggerAlert, OpenInput and
     * HideInput post MSG_* codes to it, so they need onCreate to have run. onDestroy may quit its
     * looper and null it.
     */
    private static Handler messageHandler;
    
    static InputMethodManager inputMethodManager;
    
    /**
     * Assigned in onCreate before any helper that needs a Context. It is cleared in Exit and, for
     * the flagged devices, in onDestroy. Most static helpers dereference it, so they may only run
     * while an instance exists.
     */
    public static Game activity;
    
    static Dialog alertDialog;
    
    /**
     * Filled by triggerAlert just before it posts MSG_TRIGGER_ALERT, so the handler reads the
     * latest values when it builds the dialog. An alert triggered before the handler runs
     * overwrites the pending one's text.
     */
    static String alertTitle;
    static String alertMessage;
    static String alertPositiveLabel;
    static String alertNegativeLabel;
    
    /**
     * Ten prebuilt short toasts, one per language string resource, filled at the end of onCreate
     * and again by InitToast.
     */
    private static Toast[] toasts;
    private static String unusedMessage;
    
    static Toast toast;    
    
    /**
     * Full wake lock with ON_AFTER_RELEASE, created in onCreate. keepScreenOn acquires and
     * releases it, so keepScreenOn must not run before onCreate.
     */
    private static PowerManager.WakeLock fullWakeLock;
    
    /**
     * Fetched lazily by getMac and isWifiEnabled and refetched in onResume. onStop and CleanUp
     * null it, so enableWifi does nothing until one of those refetches it.
     */
    private static WifiManager wifiManager;
    
    private static final int UNUSED_FLAG = 0x80000400;
    private static SinaAndroidGLSocialLib sinaSocialLib;
    
    // Handler event
    private static final int MSG_HIDE_INPUT = 0;
    /**
     * Message codes posted to messageHandler: HideInput sends MSG_HIDE_INPUT, OpenInput sends
     * MSG_SHOW_INPUT and triggerAlert sends MSG_TRIGGER_ALERT.
     */
    private static final int MSG_SHOW_INPUT = 1;
    private static final int MSG_TRIGGER_ALERT = 3;
    
    static RelativeLayout rootLayout;
    
    public static int unusedCounterP;
    public static int unusedCounterQ;
    
    public static int screenRotationHint;
    public static int screenModeHint;
    
    /**
     * Read once in onCreate from the default display, in pixels, before the requested landscape
     * orientation is applied.
     */
    public static int screenWidth;
    public static int screenHeight;
    
    public static final int INT_MIN_FLAG = 0x80000000;
    
    public static FacebookAndroidGLSocialLib facebookSocialLib;
    
    private static boolean unusedFlag = false;
    public static EditTextField inputEditText;
    
    /**
     * Set to 1 in onCreate when the splash image is added. While it is 1, onKeyDown does not pass
     * keys to native code, and Back only sends the app to the home screen.
     */
    public static int     pendingLaunchValue = -1;
    public static RelativeLayout
                          adContainer = null;
    public static String messageTitle = "";
    public static String messageBody = "";
    
    /**
     * Running reward totals built by SetCoinsRewards and SetRubiesRewards. GetIGPRewardInfo shows
     * the award dialog when either is positive.
     */
    public static int coinsRewards = 0;
    public static int rubiesRewards = 0;
    
    /**
     * Created only when still null, so an existing instance survives a second onCreate in the same
     * process. It gets -2 on screens with a diagonal of 6 inches or more and -1 otherwise.
     */
    static AdServer adServer = null;
    
    /**
     * Set once by onStart after the installer has finished. onResume and onPause skip their main
     * work until it is true.
     */
    public static boolean gameStarted = false;
    public static GameGLSurfaceView glView = null;
    
    private static TelephonyManager telephonyManager = null;
    private static String manufacturerLower = "";

    public static String deviceModelLower = "";
    private static String productLower = "";
    
    public static String versionName = "";
    
    public static boolean androidVer3 = false;
    public static boolean androidVer4 = false;
    
    /**
     * Set by a volume key press in dispatchKeyEvent and by BeginWelcomeScreen; this class only
     * ever sets it to true.
     */
    public static boolean volumeKeyPressed = false;
    
    /**
     * Snapshot of the text field taken in onConfigurationChanged and written back to the field
     * after the change.
     */
    public static String inputText = "";
    
    public static int UNUSED_ONE = 1;
    
    /**
     * Set by OpenInput together with inputPasswordMode, just before MSG_SHOW_INPUT is posted, so
     * the handler sees both when it shows the field.
     */
    static int inputMaxLength = 0;
    
    static boolean inputPasswordMode = false;
    
    /**
     * Two-letter or regional code set by either SetCurIAPLanguage overload; languageSet records
     * that one of them has run.
     */
    public static String languageCode = "en";
    public static boolean languageSet = false; 
    
    public static  boolean multitouchSupported = false;
    static boolean unusedFlagC = false;
    public static int pushCounter = 0;
    
    // local push notification ids
    public static int REMINDER_ID = 13920;  
    /**
     * Each value goes under the lID key of a local notification bundle, so every kind of
     * notification carries its own id. The crop, daily-reward, energy, pet and reminder scheduling
     * methods each use one of them.
     */
    public static int CROP_ID = 13167;
    public static int DAILY_REWARD_ID = 0x3;
    public static int ENERGY_ID = 0x4;
    public static int PET_ID = 0xA300;
    public static int PUSH_TEXT_SLOTS = 0x6;
    
    /**
     * Recorded by SetCropChangeNotification: the start time on the elapsedRealtime clock, the
     * delay in seconds and the crop name put into the notification text. SetCropReadyNotification
     * and GetCropTime derive the remaining time from them.
     */
    public static long cropNotifyStartTime = 0;
    public static int cropNotifyDelay = 0;
    public static String cropNotifyName = ""; 
    
    public static String UID_my = "";
    
    public static boolean unusedFlagO = false;
    
    public static boolean unusedFlagQ = false;
    /**
     * Cleared in onCreate and at the end of a full onResume. It is set in onPause and Exit, so it
     * is true whenever the activity has paused since the last full resume.
     */
    public static boolean pendingResume = true;
    
    /**
     * Wall-clock milliseconds of the last full onResume.
     */
    public static long resumeTime = 0;
    
    public static AlarmManager alarmManager;
    
    /**
     * Set in onCreate by a manufacturer or model substring test. onDestroy then kills the process
     * instead of leaving it running.
     */
    public static boolean sharpOrCasinoDevice = false;
    
    /**
     * Upper bound on the number of 1 ms sleeps onPause takes while it waits for the renderer. The
     * wait therefore ends after at least 400 ms even if the renderer never becomes ready.
     */
    public static final int PAUSE_WAIT_LIMIT=400;
    
    /**
     * Its #...# placeholders are exactly the tokens buildRateURL replaces.
     */
    public static String INGAME_ADS_URL = "http://ads.publisher.example/redir/?from=#SOURCEGAMECODE#&op=#MARKET#&pp=1&t=facebook&game=#SOURCEGAMECODE#&ver=#GAMEVERSION#&lg=#LANGCODE#&country=#COUNTRYOFDEVICE#&d=#DEVICETYPE#&f=#FIRMWARE#&udid=#IMEICODE#&ctg=FBOOK";
    
    /**
     * True until hideSolsatraLogo runs. While it is true, onCreate adds the splash image and
     * onPause skips scheduling local notifications.
     */
    public static boolean showSolsatraLogo = true;    
    public static ImageView splashImage = null;
    
    public static int glLiveLanguage = 0;
    /**
     * Language index set by launchIGP and by SetCurIAPLanguage(int). It selects the toast text in
     * ShowToastMessage and the language of the reward lookup.
     */
    public static int igpLanguage = 0;
    public static boolean igpLaunched = false;
    /**
     * Stays 0 unless GetPhoneInfo finds a compressed-texture extension; 1 to 4 follow the order in
     * which the extensions are tested.
     */
    private static int textureFormat = 0;
    private static String phoneManufacturer = "";
    private static String phoneModel = "";
    private static String cpuName = "";
    private static float cpuBogoMips = 0;
    private static float cpuFrequency = 0;
    private static String gpuName = "";
    public static String firmwareVersion = "";
    /**
     * Its #...# placeholders are exactly the tokens buildURL replaces.
     */
    public static String HD_LOADING_URL = "http://ads.publisher.example/redir/hdloading.php?game=#GAME#&country=#COUNTRY#&lg=#LANG#&ver=#IGP_VERSION#&device=#DEVICE#&f=#FIRMWARE#&udid=#ID#&g_ver=#VERSION#&line_number=#LINE_NUMBER#";
    
    /**
     * launchedFromPush comes from the activity's intent in onResume, and resumedFromPush comes
     * from onNewIntent. onResume reports both to native code and then resets them, so each push is
     * counted once.
     */
    private boolean launchedFromPush = false;
    private boolean resumedFromPush = false;
    /**
     * lID taken from the push data bundle; it stays 0 when the bundle or key is missing.
     */
    private int pushTrackingType = 0;
    
    static final String PUSH_KEY_GOTO_MULTIPLAYER = "pn_goto_multiplayer";
    static final String PUSH_KEY_LAUNCH_GAME = "pn_launch_game";
    static final String PUSH_KEY_DATA_BUNDLE = "pn_data_bundle";
    static final String PUSH_KEY_LID = "lID";
    
    /**
     * Runs once, from onStart, on the first start after the installer has completed. A failure to
     * construct either social library is swallowed and leaves its static field null, which the
     * Facebook helpers check. The unlock flag is restored from the Active_info preferences and
     * defaults to 1 (unlock still needed) when it was never saved.
     */
    private void initSocialLibs() {
        overridePendingTransition(-1, -1);
        
        try {
            facebookSocialLib = new FacebookAndroidGLSocialLib(this, this);
        } catch (final Exception e) {
        }
        
        try {
            sinaSocialLib = new SinaAndroidGLSocialLib(this, this);
        } catch (final Exception e) {
        }
        
        Log.i("C2DMAndroidUtils", "Init C2DMAndroidUtils");
        // Start the C2DM service
        C2DMAndroidUtils.Init(this);
        InAppBilling.init(this);
        // Cached once here from Device.getDeviceId, the same source as getUniqueId and natived1.
        UID_my = getUniqueId();
        CmccActivity.need_unlock_again = getSharedPreferences("Active_info", 0).getInt("need_unlock_again", 1) == 1;
    }
    
    /**
     * Chooses the native library name from Build.CPU_ABI. An ABI containing "mips" gives the mips
     * build and "armeabi-v7a" gives arm7; anything else, including a null ABI, falls back to arm6.
     * Example: "armeabi-v7a" returns "fantasyarm7", while "x86" returns "fantasyarm6".
     */
    private static String getSoCpuInfo() {
        String Arch = "arm6";
        String CpuInfo = android.os.Build.CPU_ABI;
        if (CpuInfo != null) {
            Arch = CpuInfo;
        } else {
            Log.e("FT", "Can't get cpu arch set default arm6");
        }
        Log.e("FT", "Cpu Arch: " + Arch);
        Log.e("FT", "Cpu Arch: end");
        // Lower-cased so the substring tests match regardless of how the platform capitalises the
        // ABI.
        String lowerCaseArch = Arch.toLowerCase();
        if (lowerCaseArch.indexOf("mips") != -1) {
            Log.e("FT", "Cpu Arch: mips");
            return "fantasymips";
        }
        else if (lowerCaseArch.indexOf("armeabi-v7a") != -1) {
            Log.e("FT", "Cpu Arch: arm7");
            return "fantasyarm7";
        }
        Log.e("FT", "Cpu Arch: arm6");
        return "fantasyarm6";
    }
    
    static {
        // Runs when the class is first loaded, before any native method can be called. If no
        // library of the chosen name is packaged, class initialisation fails with
        // UnsatisfiedLinkError.
        System.loadLibrary(getSoCpuInfo());
    }
    
    /**
     * The native methods below are implemented in the library loaded above; the Java side only
     * passes arguments through and returns results.
     */
    private static native void nativeOnKeyUp(int i);
    
    public static native void nativeAddCoins(int i);    
    
    public static native void nativeAddRubies(int i);
    
    public static native void nativeOnEditorEnd(String s);
    
    public static native int nativeIsNeedPause();
    
    public static native void nativeInit();
    
    public static native void updateCashWithAmount(int i);
    
    private static native void nativeOrientation(float f, float f2, float f3);

    private static native void nativeIsLaunchFromPush(boolean bLaunchFromPush);

    private static native void nativeIsResumeFromPush(boolean bResumeFromPush);

    private static native void nativeSetTrackingPNType(int pn_type);

    private static native void nativeAccelerator(float f, float f2, float f3);
    
    private static native void nativeOnKeyDown(int i);
    
    public static native int nativeIsReminderEnable();    
    
    private static native long nativeGetTimeToNextDailyReward();
    
    public static native int nativeIsCropNotificationEnabled();
    
    private static native long nativeGetEnergyFillTime();
    
    public static native int nativeIsPetReminderEnabled();
    
    public static native void nativeSplashScreenFunc(String launchType);
    
    public static native void nativeContextDestroyed();
    
    public static native void nativeContextRecreated();
    
    private static native int nativeGetMyLevel();
    
    public static void PrintDebug(String str) {
        Log.i("GAME", str);
    }
    
    private static void CleanUp() {
        Log.i("GAME", "Cleanup");
        wifiManager = null;
    }
    
    /**
     * Sends the task to the home screen, then schedules the daily reward, reminder, crop and pet
     * notifications while native state can still be queried. It then clears the static handles and
     * kills the process. Nothing after killProcess runs, so the alarms have to be registered
     * first.
     */
    public static void Exit() {
        Log.d("Game", "Exit()");
        
        sendAppToBackground();
        
        SetTimeToNextDailyReward();
        
        SetReminder();
        
        SetCropReadyNotification();
        
        SetPetRemindNotification("pet", 1, 0);
        
        pendingResume = true;
        
        glView = null;
        
        telephonyManager = null;
        
        activity = null;
        
        android.os.Process.killProcess(android.os.Process.myPid());
    }
    
    public static void FullScreenToggleHideBar() {}
    
    public static void FullScreenToggleShowBar() {}
    
    /**
     * Shows the Facebook dialog only when the social library was constructed and its dialog
     * reports itself ready.
     */
    public static void ShowFacebookDialog() {
        if (facebookSocialLib != null) {
            if (facebookSocialLib.m_facebook.dialogReady) {
                facebookSocialLib.m_facebook.ShowDialog();
            }
        }
    }
    
    public static void HideFacebookDialog() {
        if (facebookSocialLib != null)
            facebookSocialLib.m_facebook.HideDialog();
    }
    
    /**
     * Needs loadingDialog to have been created by the Facebook library whenever the library itself
     * exists.
     */
    public static void DismissLoading() {
        if (facebookSocialLib != null) {
            facebookSocialLib.m_facebook.loadingDialog.dismiss();
        }
    }    
    
    /**
     * Returns true only when it changed the lock: it acquires when asked to keep and the lock is
     * not held, and releases when asked not to keep and it is held. Any other combination returns
     * false. fullWakeLock must exist, so onCreate has to have run.
     */
    public static boolean keepScreenOn(boolean keep) {
        Log.i("GAME", "------- keepScreenOn ------ keep=" + keep);
        
        if (keep && !fullWakeLock.isHeld()) {
            if (fullWakeLock != null) {
                Log.i("GAME", "fullWakeLock.acquire();");
                fullWakeLock.acquire();
                return true;
            }
        }
        else if (!keep && fullWakeLock.isHeld() && fullWakeLock != null) {
            Log.i("GAME", "fullWakeLock.release();");
            fullWakeLock.release();
            return true;
        }
        return false;
    }
    
    /**
     * Launches an ACTION_VIEW intent through the activity. Exceptions, such as no installed app
     * able to open the URL, are logged and swallowed.
     */
    public static void openWebBrowser(String url) {
        try {
            if (activity != null) {
                Log.e("FT", "openWebBrowser: " + url);
                final Intent intent = new Intent("android.intent.action.VIEW", Uri
                        .parse(url));
                activity.startActivity(intent);
            } else {
                Log.e("FT", "openWebBrowser null instance");
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void openWebBrowser() {
        openWebBrowser("https://play.google.com/store?hl=en&tab=w8");
    }
    
    /**
     * Like openWebBrowser, but it starts the intent through GameRenderer.context and returns at
     * once for a null or empty URL.
     */
    public static void openBrowser(String url) {
        if (url == null || url.length() <= 0)
            return;
        
        try {
            final Intent i = new Intent("android.intent.action.VIEW", Uri.parse(url));
            GameRenderer.context.startActivity(i);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Builds the support URL. The device id from getUniqueId is Base64-encoded, with a fixed id
     * used when it is null and a fixed placeholder kept when encoding throws. The market and game
     * codes are substituted, then the browser opens.
     */
    public static void openCustomerCare() {
        final String urlTemplate = "http://ads.publisher.example/redir/?from=#SOURCEGAMECODE#&op=#MARKET#&ctg=SUPPORT&opref=#ImeiBase64#";
        
        String beforeEncodeIMEI = getUniqueId();
        if (beforeEncodeIMEI == null)
            beforeEncodeIMEI = "12345678";
        Log.e("FT", "idImei = " + beforeEncodeIMEI);
        String afterEncodeIMEI = "FuckBase64";
        try {
            afterEncodeIMEI = Base64Coder.encodeString(beforeEncodeIMEI);
        } catch (final Exception e) {
        }
        Log.e("FT", "base64Imei = " + afterEncodeIMEI);
        
        final String newUrl = urlTemplate.replace("#ImeiBase64#", afterEncodeIMEI).replace(
                "#MARKET#", "ANMP").replace("#SOURCEGAMECODE#", "FVHM");
        Log.e("FT", "url customer care = " + newUrl);
        
        openBrowser(newUrl);
    }
    
    /**
     * Returns the whole body of an HTTP GET. It returns null for a non-HTTP URL, a response other
     * than 200 or any exception. With no Content-Length (-1) it reads 4 KB chunks into a growing
     * buffer; otherwise it allocates exactly that many bytes and fills them.
     */
    public static byte[] GetDataFromURL(String url) {
        byte[] data = null;
        
        try {
            Log.d("GAME", "Downloading data from url: " + url);
            
            InputStream is;
            int contentLength;
            final URLConnection c = new URL(url).openConnection();
            
            if (c instanceof HttpURLConnection) {
                try {
                    HttpURLConnection hc = (HttpURLConnection) c;
                    hc.setAllowUserInteraction(false);
                    
                    hc.setInstanceFollowRedirects(true);
                    hc.setRequestMethod("GET");
                    hc.connect();
                    
                    int response = hc.getResponseCode();
                    // Thrown only to reach the catch below, so every non-200 status returns null
                    // the same way as a connection failure.
                    if (response != HttpURLConnection.HTTP_OK) {
                        Log.d("GAME", "response code diff than ok: " + response);
                        throw new Exception();
                    }
                    
                    is = hc.getInputStream();
                    contentLength = hc.getContentLength();
                } catch (final Exception e) {
                    Log.e("GAME", "Unable to get input stream from URL");
                    return null;
                }
            } else {
                Log.e("GAME", "Unable to open connection");
                return null;
            }
            
            // getContentLength returns -1 when the header is missing, for example with chunked
            // transfer, so the size cannot be known in advance.
            if (contentLength < 0) {
                final byte[] buff = new byte[4096];
                int n = 0;
                final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                
                // Stops when read returns -1 at end of stream, and also when it returns 0.
                while ((n = is.read(buff)) > 0) {
                    baos.write(buff, 0, n);
                }
                is.close();
                
                return baos.toByteArray();
            } else {
                data = new byte[contentLength];
                int total = 0;
                int readLen = 0;
                
                // A single read may return fewer bytes than asked, so the loop continues until the
                // array is full. Example: Content-Length 10000 and reads of 4096, 4096 and 1808
                // bytes move total to 4096, 8192 and 10000, and the loop ends. If the stream ends
                // early, the array keeps its full length with zero bytes after the data.
                do {
                    readLen = is.read(data, total, data.length - total);
                    
                    if (readLen > 0) {
                        total += readLen;
                    } else {
                        break;
                    }
                } while (total < data.length);
                is.close();
                
                return data;
            }
        } catch (final Exception e) {
            return null;
        }
    }
    
    /**
     * Downloads the public Facebook profile picture for a UID and returns it as PNG bytes. When
     * the renderer is at least 960 pixels wide it fetches the large picture and scales it to
     * 128x128; otherwise it fetches the normal picture at 64x64. It returns null when decoding
     * fails or any exception occurs.
     */
    public static byte[] GetAvatarFromUID(String UID) {
        byte[] bdata = null;
        Bitmap avaimg = null;
        
        try {
            int img_size_w = 64;
            int img_size_h = 64;
            String url = null;
            
            if (GameRenderer.width >= 960) {
                img_size_w = 128;
                img_size_h = 128;
                url = "http://graph.facebook.com/" + UID + "/picture?type=large";
            } else {
                url = "http://graph.facebook.com/" + UID + "/picture?type=normal";
            }
            
            URL imageUrl = new URL(url);
            URLConnection conn = imageUrl.openConnection();
            
            InputStream in = conn.getInputStream();
            Bitmap picture = BitmapFactory.decodeStream(in);
            in.close();
            
            if (picture == null) {
                Log.e("GetAvatarFromUID", "Could not decode stream, check settings.");
            } else {
                // crop to a centered square, then scale
                int w = picture.getWidth(), h = picture.getHeight(), retX = w > h ? (w - h) / 2
                        : 0, cropW = w > h ? h : w, cropH = w > h ? h
                        : w;
                
                // Crops a square whose side is the shorter edge, centred horizontally for wide
                // pictures. Example: 200x150 gives retX 25 and a 150x150 square from (25,0). A
                // 100x150 picture starts at (0,0) and keeps the top 100x100.
                avaimg = Bitmap.createBitmap(picture, retX, 0, cropW, cropH);
                avaimg = Bitmap.createScaledBitmap(avaimg, img_size_w, img_size_h, true);
                
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument 0 does not lower the image quality.
                avaimg.compress(Bitmap.CompressFormat.PNG, 0, baos);
                bdata = baos.toByteArray();
            }
        } catch (final Exception e) {
            Log.e("GetAvatarFromUID", "Exception: " + e);
        }
        
        return bdata;
    }
    
    public static void SetMessage(String title, String message) {
        messageTitle = title;
        messageBody = message;
    }
    
    /**
     * Stores the four strings in the static alert fields and asks messageHandler to build and show
     * the dialog on its thread. It returns without doing anything when the activity or handler is
     * missing, and the caller gets no sign that nothing was shown.
     */
    public static void triggerAlert(final String title, final String message,
            final String posTitle, final String negTitle) {
        Log.d("GAME", "------- Game::triggerAlert() ------- ");
        
        if (activity == null || getActivityContext() == null || messageHandler == null) {
            Log.d("GAME", "------- Game::triggerAlert() ------- NO context or activity");
            return;
        }
        
        alertTitle = title;
        alertMessage = message;
        alertPositiveLabel = posTitle;
        alertNegativeLabel = negTitle;
        
        messageHandler.sendMessage(messageHandler.obtainMessage(MSG_TRIGGER_ALERT));
    }
    
    /**
     * Free space in the app's internal files directory: block size times available blocks, divided
     * by 1024. Example: 4096-byte blocks with 250,000 available gives 1,024,000,000 bytes, or
     * 1,000,000 KB. The int cast wraps once more than 2^31 KB is free.
     */
    public static int getFreeSpaceInKBytes() {
        // method for obtaining free disk space on the internal memory
        final StatFs internalStats = new StatFs(getUserFolder());
        final long internalFree = (long) internalStats.getBlockSize() * (long) internalStats
                .getAvailableBlocks();
        
        return (int) (internalFree / 1024l);
    }
    
    /**
     * Needs adServer, which onCreate creates. The language index is stored on it before loading so
     * the load uses that language.
     */
    public static void loadFreeCash(int langIdx) {
        adServer.languageIndex = langIdx;
        adServer.loadFreeCash();
    }    
    
    /**
     * A positive amount adds to the running total, and zero or a negative amount resets it.
     * Example: 50 then 20 gives 70, and a following 0 gives 0.
     */
    public static void SetCoinsRewards(int amount) {
        if (amount > 0) {
            coinsRewards += amount;
        } else {
            coinsRewards = 0;
        }
    }
    
    public static void SetRubiesRewards(int amount) {
        if (amount > 0) {
            rubiesRewards += amount;
        } else {
            rubiesRewards = 0;
        }
    }
    
    /**
     * Dialog work has to run on the UI thread, so the task is posted there; this can be called
     * from the native thread.
     */
    public static void ShowAwardDialog() {
        activity.runOnUiThread(new ShowAwardDialogTask());
    }
    
    public static void ShowNoItemDialog() {
        Log.e("Game", "ShowNoItemDialog iiiiiiiiiiiiii");
        activity.runOnUiThread(new ShowNoItemDialogTask());
    }
    
    /**
     * Returns the ad server's offerwall flag; showFreeCash does nothing while that flag is false.
     */
    public static boolean checkFreeCashReady() {
        return adServer.offerwallEnabled;
    }
    
    public static void showFreeCash() {
        if (adServer.offerwallEnabled) {
            adServer.showFreeCash();
        }
    }
    
    /**
     * Returns 1 when the mobile network is reported available, which does not mean connected. It
     * returns 0 otherwise, or when the lookup throws, for example when a device without mobile
     * data gets a null NetworkInfo.
     */
    public static int is3GEnabled() {
        try {
            final ConnectivityManager connManager = (ConnectivityManager) activity
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo mMobile = connManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            
            return mMobile.isAvailable() ? 1 : 0;
            
        } catch (final Exception e) {
            return 0;
        }
    }
    
    public static String getPhoneManufacture_ColorCorrection() {
        return android.os.Build.MANUFACTURER.toLowerCase();
    }
    
    public static String getPhoneModel_ColorCorrection() {
        return android.os.Build.MODEL.toLowerCase();
    }
    
    /**
     * Tests the lower-cased model and the firmware release string against a fixed table of
     * substring pairs and returns the number of the first matching row, 1 to 10, or 0. Firmware
     * tests are substring tests, so release "4.0.4" matches "4.0". Order matters: a model
     * containing the longer nexus substring on 4.1 returns 7 before the shorter nexus test could
     * give 8.
     */
    public static int EnableColorCorrection() {
        String m_sModel = getPhoneModel_ColorCorrection();
        String m_sFirmware = android.os.Build.VERSION.RELEASE;
        Log.i("DBG_COLOR_CORRECTION",
                "===============================getPhoneModel_ColorCorrection = "
                        + m_sModel);
        Log.i("DBG_COLOR_CORRECTION",
                "===============================getPhoneFirmware_ColorCorrection = "
                        + m_sFirmware);
        if ((m_sModel.indexOf("gt-i9000") != -1) && (m_sFirmware.indexOf("2.2") != -1)) {
            return 1;
        } else if ((m_sModel.indexOf("gt-i9100") != -1)
                && (m_sFirmware.indexOf("4.0") != -1)) {
            return 2;
        } else if ((m_sModel.indexOf("gt-i9300") != -1)
                && (m_sFirmware.indexOf("4.0") != -1)) {
            return 3;
        } else if ((m_sModel.indexOf("gt-n7000") != -1)
                && (m_sFirmware.indexOf("4.0") != -1)) {
            return 4;
        } else if ((m_sModel.indexOf("knidle") != -1)
                && (m_sFirmware.indexOf("2.3") != -1)) {
            return 5;
        } else if ((m_sModel.indexOf("tf201") != -1)
                && (m_sFirmware.indexOf("4.0") != -1)) {
            return 6;
        } else if ((m_sModel.indexOf("galaxy nexus") != -1)
                && (m_sFirmware.indexOf("4.1") != -1)) {
            return 7;
        } else if ((m_sModel.indexOf("nexus") != -1)
                && (m_sFirmware.indexOf("4.1") != -1)) {
            return 8;
        } else if ((m_sModel.indexOf("r800") != -1)
                && (m_sFirmware.indexOf("2.3") != -1)) {
            return 9;
        } else if ((m_sModel.indexOf("pc36100") != -1)
                && (m_sFirmware.indexOf("2.3") != -1)) {
            return 10;
        }
        return 0;
    }
    
    /**
     * Returns 1 when the lower-cased model recorded in onCreate contains any of four fixed
     * substrings, otherwise 0.
     */
    public static int DisablePlaylist() {
        String m_sModel = deviceModelLower;
        if ((m_sModel.indexOf("sgh-t959") != -1 || m_sModel.indexOf("gt-i9000") != -1
                || m_sModel.indexOf("sc-02b") != -1 || m_sModel.indexOf("shw-m110s") != -1)) {
            return 1;
        }
        return 0;
    }
    
    /**
     * Runs a blocking GET with the Apache HTTP client and joins the body lines with the line
     * breaks removed. It returns null when the request or the read fails.
     */
    public static String getHttpResponse(final String url) {
        BufferedReader in = null;
        String result = null;
        
        try {
            final HttpClient client = new DefaultHttpClient();
            final HttpGet request = new HttpGet(url);
            final HttpResponse response = client.execute(request);
            in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            final StringBuffer sb = new StringBuffer("");
            String line = "";
            while ((line = in.readLine()) != null) {
                sb.append(line);
            }
            in.close();
            
            result = sb.toString();
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (final Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        return result;
    }
    
    /**
     * Substitutes the game code, market, version, locale language and country, manufacturer_model,
     * firmware release and getIMEI() into the #...# placeholders. Spaces are then stripped, for
     * example those inside model names. When getIMEI returns null, String.replace throws
     * NullPointerException.
     */
    public static String buildRateURL(String server) {
        Log.e("BKL11111111111111", "public static String buildRateURL(String server) ");
        final String deviceId = getIMEI();
        final String country = Locale.getDefault().getCountry();
        final String language = Locale.getDefault().getLanguage();
        final String deviceType = Build.MANUFACTURER + "_" + Build.MODEL;
        final String firmware = Build.VERSION.RELEASE;
        return server.replace("#SOURCEGAMECODE#", "FVHM").replace("#MARKET#", "ANMP")
                .replace("#GAMEVERSION#", "1.3.8").replace("#LANGCODE#", language)
                .replace("#COUNTRYOFDEVICE#", country).replace("#DEVICETYPE#", deviceType)
                .replace("#FIRMWARE#", firmware).replace("#IMEICODE#", deviceId).replace(" ", "");
    }
    
    /**
     * Fills the HD-loading placeholders the same way, adding the Android id and the phone line
     * number. A missing line number becomes "00" and a missing Android id becomes the text "null".
     * It needs telephonyManager and activity, both set in onCreate.
     */
    public static String buildURL(String url) {
        final String deviceId = getIMEI();
        final String lineNumber = telephonyManager.getLine1Number();
        final String lineNumberValue = lineNumber == null ? "00" : lineNumber;
        final String country = Locale.getDefault().getCountry();
        final String language = Locale.getDefault().getLanguage();
        final String deviceType = Build.MANUFACTURER + "_" + Build.MODEL;
        final String firmware = Build.VERSION.RELEASE;
        final String androidId = Settings.Secure.getString(activity.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        final String androidIdValue = androidId == null ? "null" : androidId;
        return url.replace("#GAME#", "FVHM").replace("#COUNTRY#", country).replace("#LANG#", language)
                .replace("#VERSION#", "13811").replace("#DEVICE#", deviceType).replace("#FIRMWARE#", firmware)
                .replace("#ID#", deviceId).replace("#ANDROID_ID#", androidIdValue)
                .replace("#IGP_VERSION#", "2.1").replace("#LINE_NUMBER#", lineNumberValue).replace(" ", "");
    }
    
    /**
     * Clamps a negative language index to 0 and stores it. If either stored credential is empty,
     * it logs the live user out before starting GLLiveActivity with the language extra. When
     * getManufacture() is 5, the activity is kept out of the recent-tasks list.
     */
    public static void launchGLLive(int langIdx)    
    {
        if (langIdx < 0)
            langIdx = 0;
        glLiveLanguage = langIdx;
        
        try
        {
            // An exception here, such as a null credential, is swallowed and the activity is still
            // launched.
            if (GLLiveActivity.getUsername().equals("") || GLLiveActivity.getPassword().equals(""))
            {
                GLLiveActivity.setMPLogout();
            }
        }catch(Exception e)
        {
            
        }        
        
        final Intent intent = new Intent(GameRenderer.context, GLLiveActivity.class);
        if (getManufacture() == 5)
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        }
        intent.putExtra("language", langIdx);
        intent.putExtra("gginame", "YOUR_GGI_NAME");
        GameRenderer.context.startActivity(intent);
    }
    
    /**
     * Clamps and records the language, marks igpLaunched, and starts IGPFreemiumActivity through
     * the renderer's context. The same manufacturer-5 rule keeps it out of recents.
     */
    public static void launchIGP(int langIdx)
    {
        if (langIdx < 0)
            langIdx = 0;
        igpLanguage=langIdx;
        final Intent intent = new Intent(activity, IGPFreemiumActivity.class);
        if (getManufacture() == 5)
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        }
        intent.putExtra("language", langIdx);
        
        igpLaunched=true;
        Log.i("launchIGP ----------- ", "start intent ---------------------------- IGP");
        GameRenderer.context.startActivity(intent);
    }

    /**
     * Asks IGPFreemiumActivity for rewards in igpLanguage with a RewardCallback, then shows the
     * award dialog if either total is positive. The check runs as soon as retrieveItems returns,
     * so it sees only totals already set by that time.
     */
    public static void GetIGPRewardInfo()
    {
    	IGPFreemiumActivity.retrieveItems(igpLanguage, "FVHM", new RewardCallback());

        if (coinsRewards>0 || rubiesRewards >0)
        {
        	ShowAwardDialog();
        }
    }
    
    /**
     * Parses the available-rewards string; a null or non-numeric value makes parseInt throw, and
     * the method returns 0.
     */
    public static int GetIGPAvailableRewards() {
        Log.e("FT_IGP", "IGPFreemiumActivity.getRewardsAvailable = " + IGPFreemiumActivity.getRewardsAvailable());
        int rewards = 0;
        try {
            rewards = Integer.parseInt(IGPFreemiumActivity.getRewardsAvailable());
        } catch (Exception e) {
        }
        return rewards;
    }
    
    public static int GetIGPClaimedRewards() {
        Log.e("FT_IGP", "IGPFreemiumActivity.getRewardsUser = " + IGPFreemiumActivity.getRewardsUser());
        int rewards = 0;
        try {
            rewards = Integer.parseInt(IGPFreemiumActivity.getRewardsUser());
        } catch (Exception e) {
        }
        return rewards;
    }
    
    /**
     * Parses the installed-games JSON array and returns the entry at index. It returns an empty
     * string when the JSON is invalid or the index is out of range, because JSONArray.getString
     * throws in both cases.
     */
    public static String GetIGPInstalledGames(int index) {
        Log.e("FT_IGP", "IGPFreemiumActivity.getInstalledGames = " + IGPFreemiumActivity.getInstalledGames());
        String game;
        try {
            JSONArray installedGames = new JSONArray(IGPFreemiumActivity.getInstalledGames());
            Log.e("FT_IGP", "installedGames.toString = " + installedGames.getString(index));
            game = installedGames.getString(index);
        } catch (Exception e) {
            Log.e("FT_IGP", "Exception catched!!!");
            game = "";
        }
        return game;
    }
    
    /**
     * Number of entries in the same JSON array, or 0 when it cannot be parsed.
     */
    public static int GetNumberIGPInstalledGames() {
        Log.e("FT_IGP", "IGPFreemiumActivity.getInstalledGames = " + IGPFreemiumActivity.getInstalledGames());
        int count;
        try {
            count = new JSONArray(IGPFreemiumActivity.getInstalledGames()).length();
        } catch (Exception e) {
            Log.e("FT_IGP", "Exception catched!!!");
            count = 0;
        }
        return count;
    }
    
    public static Game getActivityContext() {
        return activity;
    }
    
    /**
     * Reads the SDFolder preference saved under GameInstaller's preference name, with a fixed
     * default path as the alternative.
     */
    public static String getSDFolder() {
        
        String sdPath = SUtils.getPreferenceString("SDFolder", GameInstaller.mPreferencesName);
        Log.i("Fantasy Village", "SDFolder ========== " + sdPath);
        if (sdPath == "") {
            sdPath = "/sdcard/solsatra/games/GloftFVHM";
        }
        
        return sdPath;
    }
    
    public static String getOBBFolder(){
        String obbPath = Environment.getExternalStorageDirectory() + "/Android/obb/com.solsatra.android.ANMP.GloftFVHM";
        obbPath = obbPath.trim();
        Log.e("FT","getOBBFolder java  = " + obbPath);
        return obbPath;
    }
    
    /**
     * obb 0 searches for a "main" expansion file and 1 for a "patch" file; any other value throws
     * ArrayIndexOutOfBoundsException. Among files whose names contain ".obb" and that word, the
     * last one listed wins. The folder and name are joined with "/", so when nothing matches the
     * result ends in a bare slash.
     */
    public static String getObbFileName(int obb) {
        String sdPath = Environment.getExternalStorageDirectory()
                + "/Android/obb/com.solsatra.android.ANMP.GloftFVHM";
        sdPath = sdPath.trim();
        Log.i("FT_OBB", "getObbFileName folder path == " + sdPath);
        File sdFolder = new File(sdPath);
        String obbFileName = "";
        String obbVersion[] = {"main", "patch"};
        
        if (sdFolder.isFile()) {
            
        } else {
            if (sdFolder.isDirectory()) {
                File[] files = sdFolder.listFiles();
                Log.i("FT_OBB", "getObbFileName 1");
                
                if (files.length > 0) {
                    Log.i("FT_OBB", "getObbFileName 1.1");
                    for (int i = 0; i < files.length; i++) {
                        if (files[i].getName().contains(".obb") && 
                            files[i].getName().contains(obbVersion[obb])) {
                            obbFileName = files[i].getName();
                        }
                    }
                } else {
                    Log.i("FT_OBB", "getObbFileName 1 don't have obb file");
                }
            } else {
                Log.i("FT_OBB", "getObbFileName 1.2 don't have file, path: " + sdPath);
            }
        }
        Log.i("FT_OBB", "getObbFileName 2");
        Log.i("FT_OBB", "getSDFolder() ==== " + getSDFolder());
        
        return sdPath + "/" + obbFileName;
    }
    
    /**
     * Internal storage directory of the app; it needs activity to be set.
     */
    public static String getUserFolder() {
        final File usr_folder = activity.getFilesDir();
        return usr_folder.getAbsolutePath();
    }
    
    public static String getUniqueId() {
        return Device.getDeviceId();
    }
    
    /**
     * Returns GLLiveActivity's stored password, or an empty string when anything in the block
     * throws.
     */
    private static String getPassword() {
        String _password;
        try {
            _password = GLLiveActivity.getPassword();
            if ((_password != null) || (_password.length() > 1)) {
                String _username = getUsername();
                if (_username == null)
                    _username.length();
            }
        } catch (final Exception e) {
            _password = "";
        }
        return _password;
    }
    
    /**
     * These getters return values captured by GetPhoneInfo; they stay empty or zero until it has
     * run.
     */
    public static String GetPhoneManufacturer()
    {
    	return phoneManufacturer;
    }
    
    public static String GetPhoneModel()
    {
    	return phoneModel;
    }
    
    public static float GetPhoneCPUFreq()
    {
    	return cpuFrequency;
    }
    public static String GetPhoneCPUName()
    {
    	return cpuName;
    }
    
    public static String GetPhoneGPUName()
    {
    	return gpuName;
    }
    
    /**
     * Picks a compressed texture format from the GL extension string and records firmware,
     * manufacturer, model and GL renderer. It reads the processor name and BogoMIPS from
     * /proc/cpuinfo, the maximum frequency from cpu0's cpufreq files, and logs /proc/meminfo. The
     * GL queries read the current GL context. Each file read has its own try block, so a missing
     * file skips only that value.
     */
    public static void GetPhoneInfo() {
        Log.i("GAME", "GetPhoneInfo");
        
        try {
            String extensions = GLES10.glGetString(GLES10.GL_EXTENSIONS);
            Log.i("GAME", extensions);
            
            // The first extension found in this fixed order wins. Example: a device listing both
            // PVRTC and ETC1 gets 1, not 4.
            if (extensions.indexOf("GL_IMG_texture_compression_pvrtc", 0) >= 0) {
                Log.i("GAME", "Using PVR compress");
                textureFormat = 1;
            } else if (extensions.indexOf("GL_AMD_compressed_ATC_texture", 0) >= 0) {
                Log.i("GAME", "Using ATC compress");
                textureFormat = 2;
            } else if (extensions.indexOf("GL_EXT_texture_compression_dxt1", 0) >= 0) {
                Log.i("GAME", "Using DXT compress");
                textureFormat = 3;
            } else if (extensions.indexOf("GL_OES_compressed_ETC1_RGB8_texture", 0) >= 0) {
                Log.i("GAME", "Using EXT compress");
                textureFormat = 4;
            } else {
                Log.i("GAME", "Using Unknown compress");
            }
        } catch (Exception exc) {
            Log.i("GAME", "GetPhoneTextureCompress Error " + exc.getMessage());
        }
        
        // Get firmware version
        firmwareVersion = android.os.Build.VERSION.RELEASE;
        Log.i("GAME", "Firmware: " + firmwareVersion);
        
        //Get phone information
        phoneManufacturer = android.os.Build.MANUFACTURER;
        Log.i("GAME", "Manufacturer: " + phoneManufacturer);
        phoneModel = android.os.Build.MODEL;
        Log.e("Game", "Model: " + phoneModel);
        Log.e("Game", "Device: " + android.os.Build.DEVICE);
        
        // Get GPU information
        gpuName = GLES10.glGetString(GLES10.GL_RENDERER);
        Log.i("GAME", "GL_RENDERER: " + gpuName);
        Log.i("GAME", "GL_VENDOR: " + GLES10.glGetString(GLES10.GL_VENDOR));
        Log.i("GAME", "GL_VERSION: " + GLES10.glGetString(GLES10.GL_VERSION));
        
        // Get CPU information
        try {
            String line;
            FileReader fstream = null;
            LineNumberReader lnr = null;
            
            fstream = new FileReader(new File("/proc/cpuinfo"));
            lnr = new LineNumberReader(fstream);
            
            while (true) {
                line = lnr.readLine();
                
                if (line == null)
                    break;
                
                // Only lines that begin with the key match. The value is the text after the first
                // colon, trimmed, so "BogoMIPS\t: 1592.52" gives 1592.52. A later matching line
                // overwrites an earlier one, so on per-core listings the last core's value is
                // kept.
                if (line.indexOf("Processor") == 0) {
                    cpuName = line.substring(line.indexOf(":") + 1).trim();
                    Log.i("GAME", "CPU: " + cpuName);
                } else if (line.indexOf("BogoMIPS") == 0) {
                	cpuBogoMips = Float.valueOf(line.substring(line.indexOf(":") + 1).trim()).floatValue();
                    Log.i("GAME", "BogoMIPS: " + cpuBogoMips);
                }
            }
            
            lnr.close();
            fstream.close();
        } catch (IOException ex) {
            Log.i("GAME", ex.getMessage());
        }
        
        try {
            FileReader fstream = null;
            LineNumberReader lnr = null;
            
            fstream = new FileReader(new File("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq"));
            lnr = new LineNumberReader(fstream);
            Log.i("GAME", "scaling_cur_freq: " + cpuFrequency);
            
            lnr.close();
            fstream.close();
        } catch (IOException ex) {
            Log.i("GAME", ex.getMessage());
        }
        
        try {
            String line = "";
            FileReader fstream = null;
            LineNumberReader lnr = null;
            
            fstream = new FileReader(new File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq"));
            lnr = new LineNumberReader(fstream);
            line = lnr.readLine();
            Log.i("GAME", "cpuinfo_min_freq: " + line);
            
            lnr.close();
            fstream.close();
        } catch (IOException ex) {
            Log.i("GAME", ex.getMessage());
        }
        
        try {
            String line = "";
            FileReader fstream = null;
            LineNumberReader lnr = null;
            
            // cpufreq files hold the frequency in kHz as decimal text, so "1512000" is stored as
            // 1512000.0. Only the first line is parsed.
            fstream = new FileReader(new File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
            lnr = new LineNumberReader(fstream);
            line = lnr.readLine().trim();
            cpuFrequency = Float.valueOf(line).floatValue();
            Log.i("GAME", "cpuinfo_max_freq: " + lnr.readLine());
            
            lnr.close();
            fstream.close();
        } catch (IOException ex) {
            Log.i("GAME", ex.getMessage());
        }
        
        // Get memory information
        try {
            // Meminfo lines are only logged; no value from them is kept.
            String line;
            FileReader fstream = null;
            LineNumberReader lnr = null;
            
            fstream = new FileReader(new File("/proc/meminfo"));
            lnr = new LineNumberReader(fstream);
            
            while (true) {
                line = lnr.readLine();
                
                if (line == null)
                    break;
                
                Log.i("GAME", line);
            }
            
            lnr.close();
            fstream.close();
        } catch (IOException ex) {
            Log.i("GAME", ex.getMessage());
        }
    }
    
    /**
     * androidVer3 covers API 11 to 13 only, and androidVer4 covers API 14 and up. On API 14 and
     * later only the second is true.
     */
    public static boolean IsAndroidVer3() {
        return androidVer3;
    }
    
    public static boolean IsAndroidVer4() {
        return androidVer4;
    }
    
    /**
     * Rebuilds the same ten toasts that the end of onCreate creates, one per language string
     * resource.
     */
    private static void InitToast() {
        toasts = new Toast[10];
        toasts[0] = Toast.makeText(activity, activity.getString(R.string.TOAST_MESSAGE_EN), Toast.LENGTH_SHORT);
        toasts[1] = Toast.makeText(activity, activity.getString(R.string.TOAST_MESSAGE_FR), Toast.LENGTH_SHORT);
        toasts[2] = Toast.makeText(activity, activity.getString(R.string.TOAST_MESSAGE_SP), Toast.LENGTH_SHORT);
        toasts[3] = Toast.makeText(activity, activity.getString(R.string.TOAST_MESSAGE_DE), Toast.LENGTH_SHORT);
        toasts[4] = Toast.makeText(activity, activity.getString(R.string.TOAST_MESSAGE_IT), Toast.LENGTH_SHORT);
        toasts[5] = Toast.makeText(activity, activity.getString(R.string.TOAST_MESSAGE_BR), Toast.LENGTH_SHORT);
        toasts[7] = Toast.makeText(activity, activity.getString(R.string.TOAST_MESSAGE_CN), Toast.LENGTH_SHORT);
        toasts[6] = Toast.makeText(activity, activity.getString(R.string.TOAST_MESSAGE_JP), Toast.LENGTH_SHORT);
        toasts[8] = Toast.makeText(activity, activity.getString(R.string.TOAST_MESSAGE_KR), Toast.LENGTH_SHORT);
        toasts[9] = Toast.makeText(activity, activity.getString(R.string.TOAST_MESSAGE_RU), Toast.LENGTH_SHORT);
    }
    
    /**
     * Builds a new toast from igpLanguage 0 to 9 and shows it on the UI thread through
     * ShowToastTask. For any other index no case matches, and the toast field keeps its previous
     * value.
     */
    public static void ShowToastMessage() {
        switch (igpLanguage) {
        
        case 0:
            
            toast = Toast.makeText(activity, activity.getString(R.string.TOAST_MESSAGE_EN),
                    Toast.LENGTH_SHORT);
            break;
        
        case 1:
            
            toast = Toast.makeText(activity, activity.getString(R.string.TOAST_MESSAGE_FR),
                    Toast.LENGTH_SHORT);
            break;
        
        case 2:
            
            toast = Toast.makeText(activity, activity.getString(R.string.TOAST_MESSAGE_SP),
                    Toast.LENGTH_SHORT);
            break;
        
        case 3:
            
            toast = Toast.makeText(activity, activity.getString(R.string.TOAST_MESSAGE_IT),
                    Toast.LENGTH_SHORT);
            break;
        
        case 4:
            
            toast = Toast.makeText(activity, activity.getString(R.string.TOAST_MESSAGE_DE),
                    Toast.LENGTH_SHORT);
            break;
        
        case 5:
            
            toast = Toast.makeText(activity, activity.getString(R.string.TOAST_MESSAGE_BR),
                    Toast.LENGTH_SHORT);
            break;
        
        case 6:
            
            toast = Toast.makeText(activity, activity.getString(R.string.TOAST_MESSAGE_JP),
                    Toast.LENGTH_SHORT);
            break;
        
        case 7:
            
            toast = Toast.makeText(activity, activity.getString(R.string.TOAST_MESSAGE_KR),
                    Toast.LENGTH_SHORT);
            break;
        
        case 8:
            
            toast = Toast.makeText(activity, activity.getString(R.string.TOAST_MESSAGE_CN),
                    Toast.LENGTH_SHORT);
            break;
        
        case 9:
            
            toast = Toast.makeText(activity, activity.getString(R.string.TOAST_MESSAGE_RU),
                    Toast.LENGTH_SHORT);
            break;
        
        }
        
        activity.runOnUiThread(new ShowToastTask());
    }
    
    /**
     * Valid only after GetPhoneInfo has run; before that it returns the initial 0.
     */
    public static int GetTextureFormat() {
        Log.i("GAME", "GetTextureCompress " + textureFormat);
        return textureFormat;
    }
    
    /**
     * Maps the game's language index 0 to 9 to languageCode and also copies the index into
     * igpLanguage. An out-of-range index leaves both unchanged but still sets languageSet.
     */
    public static void SetCurIAPLanguage(int langIndex) {
        Log.i("SetCurIAPLanguage   ============ ", "L ------- " + langIndex);
        languageSet=true;
        switch (langIndex) {
        
        case 0:
            languageCode = "en";
            igpLanguage = langIndex;
            break;
        
        case 1:
            languageCode = "fr";
            igpLanguage = langIndex;
            break;
        
        case 2:
            languageCode = "es";
            igpLanguage = langIndex;
            break;
        
        case 3:
            languageCode = "it";
            igpLanguage = langIndex;
            break;
        
        case 4:
            languageCode = "de";
            igpLanguage = langIndex;
            break;
        
        case 5:
            languageCode = "pt";
            igpLanguage = langIndex;
            break;
        
        case 6:
            languageCode = "jp";
            igpLanguage = langIndex;
            break;
        
        case 7:
            languageCode = "ko";
            igpLanguage = langIndex;
            break;
        
        case 8:
            languageCode = "zh-Hans";
            igpLanguage = langIndex;
            break;
        
        case 9:
            languageCode = "ru";
            igpLanguage = langIndex;
            break;
        }
    }
    
    /**
     * Stores the given code as it is, without validating it, and does not touch igpLanguage.
     */
    public static void SetCurIAPLanguage(String lang) {
        languageCode = lang;
        languageSet=true;
    }
    
    /**
     * Maps the default locale's three-letter ISO language to the game's index: eng 0, fra 1, spa
     * 2, ita 3, deu 4, jpn 6, kor 7, rus 9, and anything unrecognised 0. It also sets languageCode
     * from the two-letter language through SetCurIAPLanguage(String). Example: pt_BR yields "por"
     * with country BR and returns 5.
     */
    public static int GetPhoneLanguage() {
        Log.i("GAME", "------- GetPhoneLanguage");
        int nLanguage = 0;
        final Locale loc = Locale.getDefault();
        final String currentLang = loc.getISO3Language();
        SetCurIAPLanguage(Device.ValidateStringforURL(loc.getLanguage().toLowerCase()));
        Log
                .i("GAME", "------- GetPhoneLanguage currentLang="
                        + currentLang);
        
        if (currentLang.equals("eng")) {
            nLanguage = 0;
        } else if (currentLang.equals("fra")) {
            nLanguage = 1;
        } else if (currentLang.equals("deu")) {
            nLanguage = 4;
        } else if (currentLang.equals("ita")) {
            nLanguage = 3;
        } else if (currentLang.equals("spa")) {
            nLanguage = 2;
        } else if (currentLang.equals("kor")) {
            nLanguage = 7;
        } else if (currentLang.equals("jpn")) {
            nLanguage = 6;
        } else if (currentLang.equals("bra")) {
            nLanguage = 5;
        } else if (currentLang.equals("por")) {
            // Portuguese is 5 except for country PT, which falls back to 0.
            if (loc.getCountry().equals("PT")) {
                nLanguage = 0;
            } else {
                nLanguage = 5;
            }
        } else if (currentLang.equals("cmn")) {
            nLanguage = 8;
        } else if (currentLang.equals("zho")) {
            // Chinese is 8 except for country TW, which falls back to 0.
            if (loc.getCountry().equals("TW")) {
                nLanguage = 0;
            } else {
                nLanguage = 8;
            }
        } else if (currentLang.equals("rus")) {
            nLanguage = 9;
        } else {
            nLanguage = 0;
        }
        
        Log.i("GAME", "------- GetPhoneLanguage langIdx=" + nLanguage);
        
        return nLanguage;
    }
    
    public static int checkGameIsInstalled(String packagename) {
        return 0;
    }
    
    public static int checkMultitouchSupport() {
        return multitouchSupported ? 1 : 0;
    }
    
    /**
     * Tries a chain of identifiers: the telephony device id, then Build.SERIAL on API 9 and up
     * unless it is "unknown", then the ro.serialno system property via reflection, then the secure
     * ANDROID_ID. As a last resort it uses an id stored in a hidden file in the SD folder. It
     * returns null at once when SUtils has no context.
     */
    public static String getIMEI() {
        if (SUtils.getContext() == null)
            return null;
        final TelephonyManager sTelephonyManager = (TelephonyManager) SUtils.getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        String imei = sTelephonyManager.getDeviceId();
        
        if (imei == null) {
            // Reached only when the telephony id is null; each later source is used only when it
            // yields a real value.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                imei = android.os.Build.SERIAL;
                if (imei != null && !"unknown".equals(imei)) {
                    return imei;
                }
            }
            try {
                final Class c = Class.forName("android.os.SystemProperties");
                imei = (String) c.getMethod("get", String.class).invoke(c, "ro.serialno");
                if (imei != null && imei.length() > 0 && !"unknown".equals(imei)) {
                    return imei;
                }
            } catch (final Exception ignored) {
                
            }
            
            imei = android.provider.Settings.Secure.getString(SUtils.getContext()
                    .getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
            // The file fallback is used only when ANDROID_ID is null or empty.
            if (imei == null || imei.length() <= 0) {
                final String path = getSDFolder() + "/.nomedia";
                
                imei = SUtils.ReadFile(path);
                if (imei == null || imei.length() == 0) {
                    // A random UUID with its dashes removed gives 32 hex characters. It is written
                    // to the file and the file is made read-only, so later calls read back the
                    // same id.
                    imei = UUID.randomUUID().toString().replaceAll("-", "");
                    SUtils.WriteFile(path, imei);
                    
                    try {
                        final File f = new File(path);
                        if (f.exists()) {
                            f.setReadOnly();
                        }
                    } catch (final Exception e) {
                    }
                }
            }
            
        }
        return imei;
    }
    
    /**
     * Same "00" fallback as buildURL; it needs telephonyManager from onCreate.
     */
    public String getPhoneNumber() {
        final String lineNumber = telephonyManager.getLine1Number();
        return lineNumber == null ? "00" : lineNumber;
    }
    
    public static int getMyLevel() {
        return nativeGetMyLevel();
    }
    
    // full game bought: kept with the China billing flow's unlock state
    public static boolean isBuyFullPlay() {
        // Any stored value other than 1, including a value that was never saved, reads as not
        // bought.
        return activity.getSharedPreferences("Active_info", 0).getInt("active", 0) == 1;
    }
    
    public static void saveActiveData(int active) {
        // commit writes synchronously, so the value is stored by the time this returns.
        activity.getSharedPreferences("Active_info", 0).edit().putInt("active", active).commit();
    }
    
    // 1: the unlock still has to reach the server, 0: done
    public static void setAndSaveUnlock(int unlock) {
        // Keeps the in-memory flag that initSocialLibs restored in step with the stored value.
        CmccActivity.need_unlock_again = unlock == 1;
        activity.getSharedPreferences("Active_info", 0).edit().putInt("need_unlock_again", unlock).commit();
    }
    
    /**
     * Returns the Wi-Fi MAC text. When the manager or connection info gives null, or anything
     * throws, it falls back to an all-zero address string.
     */
    public static String getMac() {
        String mac = null;
        try {
            Log.i("Game", "mac ==================== 0");
            if (wifiManager == null) {
                wifiManager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
            }
            mac = wifiManager.getConnectionInfo().getMacAddress();
            Log.i("Game", "mac ==================== " + mac);
        } catch (Exception e) {
        }
        return mac == null ? "00:00:00:00:00:00" : mac;
    }
    
    /**
     * Returns the same value as getUniqueId.
     */
    public static String natived1() {
        return Device.getDeviceId();
    }
    
    public static void notifyTrophy(int trophyId) {}
    
    /**
     * Uses the live activity's username when it is non-empty. Otherwise it takes the first line of
     * the file chosen by getLoginInfoFile. A missing, empty or unreadable file gives an empty
     * string, because in.ready() is false for an empty file and the IOException path sets "". The
     * result is trimmed.
     */
    public static String getGLLiveUserName() {
        
        String username = getUsername();
        
        if (username == null || username.length() <= 0) {
            try {
                String _username = "";
                File f = getLoginInfoFile();
                if (f.exists()) {
                    BufferedReader in = new BufferedReader(new FileReader(f));
                    if (in.ready()) {
                        _username = in.readLine();
                        if (_username == null)
                            _username = "";
                    } else {
                        in.close();
                        throw new IOException("getGLLiveUserName: Unable to read user.dat");
                    }
                    in.close();
                }
                username = _username;
            } catch (IOException e) {
                username = "";
            }
        }
        return username.trim();
    }
    
    /**
     * Same rules as getGLLiveUserName, but it skips the first line of the file and returns the
     * second.
     */
    public static String getGLLivePassword() {
        
        String password = getPassword();
        
        if (password == null || password.length() <= 0) {
            try {
                File f = getLoginInfoFile();
                
                if (f.exists()) {
                    BufferedReader in = new BufferedReader(new FileReader(f));
                    if (in.ready()) {
                        in.readLine();
                        password = in.readLine();
                        if (password == null)
                            password = "";
                    } else {
                        in.close();
                        throw new IOException("getGLLiveUserName: Unable to read user.dat");
                    }
                    in.close();
                } else {
                    password = "";
                }
            } catch (IOException e) {
                password = "";
            }
        }
        return password.trim();
    }
    
    private static String getUsername() {
        String _username = "";
        try {
            _username = GLLiveActivity.getUsername();
        } catch (Exception e) {
            
        }
        return _username;
    }
    
    /**
     * Prefers user.dat in internal storage. It returns the SD-folder copy only when the internal
     * file is missing and the SD copy exists. Otherwise it returns the internal path even if that
     * file does not exist yet.
     */
    private static File getLoginInfoFile() {
        File f = new File(getUserFolder(), "user.dat");
        if (!f.exists()) {
            File legacy = new File(getSDFolder() + "/user.dat");
            if (legacy.exists()) {
                return legacy;
            }
        }
        return f;
    }
    
    /**
     * Overwrites internal user.dat with the username on the first line and the password on the
     * second, the layout the two getters read back. Write errors are only logged.
     */
    private static void writeLoginInfo(String _username, String _pass) {
        
        try {
            Log.e("FT", "********************************writeLoginInfo()*****************************************");
            String sPath = getUserFolder();
            
            BufferedWriter o = new BufferedWriter(new FileWriter(sPath + "/user.dat"));
            
            Log.e("FT", "_username: " + _username);
            o.write(_username);
            o.newLine();
            o.write(_pass);
            o.newLine();
            
            o.close();
        } catch (IOException e) {
            Log.e("FT", "WRITE ERROR........................." + e.getMessage());
        }
    }
    
    /**
     * Acts only when the activity exists, the renderer is initialized, the text input is hidden
     * and some network is connected. It records the language index, enables banners and shows them
     * on the UI thread.
     */
    public static void showAds(int adIdx) {
        
        if (activity != null && GameRenderer.initialized && GLSurfaceView.inputHidden) {
            if (isNetworkAvailable() == 1) {
                adServer.languageIndex = adIdx;
                AdServer.bannerEnabled = true;
                activity.runOnUiThread(new ShowAdsTask());
            }
        }
    }
    
    /**
     * Records a start time on elapsedRealtime, which keeps counting through deep sleep and ignores
     * wall-clock changes, so later remaining-time sums stay correct across them. time is in
     * seconds.
     */
    public static void SetCropChangeNotification(String cropName, int time) {
        cropNotifyStartTime = SystemClock.elapsedRealtime();
        cropNotifyName = cropName;
        cropNotifyDelay = time;
    }
    
    public static void SetCropReadyNotification() {
        // Remaining seconds are the delay in ms minus the elapsed ms, divided by 1000. Example: a
        // 600 s delay set 200,000 ms ago gives (600000 - 200000) / 1000 = 400. The product
        // cropNotifyDelay * 1000 is int arithmetic and overflows for delays above 2,147,483
        // seconds.
        final int delay = (int) (cropNotifyDelay * 1000 - (SystemClock.elapsedRealtime() - cropNotifyStartTime)) / 1000;
        Log.d("PushNotification", "Crop change time = " + delay);
        
        // Schedules only when the crop is still pending and native code reports crop notifications
        // enabled; otherwise nothing is scheduled.
        if ( (delay > 0) && IsCropNotificationEnabled() > 0) {
            String my_body = activity.getString(R.string.STR_NOTIF_READY_TO_COLLECT_DESC);
            
            // Only the first %s placeholder in the localized text is replaced with the crop name.
            if (my_body.indexOf("%s") != -1) {
                Log.i("Fantasy Town - replace %s", "Fantasy Town - replace %s === "
                        + cropNotifyName + "   ++++++++++++");
                my_body = my_body.replaceFirst("%s", cropNotifyName);
            } else
                Log.i("Fantasy Town - replace %s", "No Need Fantasy Town - replace %s");
            
            final Bundle data = new Bundle();
            data.putString("body", my_body);
            data.putString("subject", my_body);
            data.putString("type", "launch");
            data.putString("title", "Fantasy Town"); // Notification
                                                     // Banner's Title
            data.putInt("lID", CROP_ID); // Internal Notification ID
            
            LocalPushManager.Init();
            LocalPushManager.SetAlarm(data, delay);
        }
    }
    
    public static void SetPetRemindNotification(String petName, int isRandomTime,
            int notifyTime) {
        
        // Schedules nothing unless native code reports the pet reminder enabled. The string
        // resource's first %s gets the pet name.
        if (nativeIsPetReminderEnabled() > 0) {
            final Bundle data = new Bundle();
            
            String notifyString = activity.getString(R.string.STR_NOTIF_PET_REMINDER);
            if (notifyString.indexOf("%s") != -1)
                notifyString = notifyString.replaceFirst("%s", petName);
            
            data.putString("body", notifyString); // Notification
                                                  // Message's Body
            data.putString("subject", notifyString); // Notification
                                                     // Message's
                                                     // Title
            data.putString("title", "Fantasy Town"); // Notification
                                                     // Banner's Title
            data.putString("type", "launch"); // Launch
            data.putInt("lID", PET_ID); // Internal Notification ID
            
            // With isRandomTime non-zero, the caller's time is replaced by 10800, 18000 or 43200
            // seconds (3, 5 or 12 hours), each equally likely.
            if (isRandomTime != 0) {
                int[] possibleTimes = {10800, 18000, 43200};
                notifyTime = possibleTimes[new Random().nextInt(possibleTimes.length)];
            }
            
            LocalPushManager.Init();
            LocalPushManager.SetAlarm(data, notifyTime);
            
            Log.d("PetRemind", "SetPetRemindNotification" + " - pet name: " + petName
                    + " time to notify: " + notifyTime + " seconds");
        }
    }
    
    // seconds until the crop set by SetCropChangeNotification is ready
    public static long GetCropTime() {
        // Same arithmetic as SetCropReadyNotification but in long, so it does not overflow, and it
        // goes negative once the crop is ready. Example: a 60 s delay set 90,000 ms ago gives
        // (60000 - 90000) / 1000 = -30.
        return (cropNotifyDelay * 1000L - (SystemClock.elapsedRealtime() - cropNotifyStartTime)) / 1000;
    }
    
    public static long GetEnergyFillTime() {
        return nativeGetEnergyFillTime();
    }
    
    public static long GetTimeToNextDailyReward() {
        return nativeGetTimeToNextDailyReward();
    }
    
    public static int IsCropNotificationEnabled() {
        return nativeIsCropNotificationEnabled();
    }    
    
    /**
     * Casts the native long to int and schedules only when the result is positive.
     */
    public static void SetTimeToNextDailyReward() {
        final int delay = (int) nativeGetTimeToNextDailyReward();
        
        Log.i("FantasyTown - SetTimeToNextDailyReward", "time =========== " + delay);
        if (delay > 0) {
            final Bundle data = new Bundle();
            data.putString("body", activity.getString(R.string.STR_NOTIF_DAILY_REWARD_DESC));
            data.putString("subject", activity
                    .getString(R.string.STR_NOTIF_DAILY_REWARD_DESC));
            data.putString("type", "launch");
            data.putString("title", "Fantasy Town"); // Notification
                                                     // Banner's Title
            data.putInt("lID", DAILY_REWARD_ID); // Internal Notification ID
            
            LocalPushManager.Init();
            LocalPushManager.SetAlarm(data, delay);
        }
    }
    
    /**
     * The first alarm fires after the native energy-fill delay. It then repeats every (3*3600 +
     * 10) * 1000 = 10,810,000 ms. The three body and subject variants are all passed in the
     * bundle.
     */
    public static void SetEnergyFillTimeNotification() {
        final int delay = (int) nativeGetEnergyFillTime();
        
        if (delay > 0) {
            final Bundle data = new Bundle();
            data.putString("body", activity.getString(R.string.STR_NOTIF_ENERGY_1));
            data.putString("body1", activity.getString(R.string.STR_NOTIF_ENERGY_2));
            data.putString("body2", activity.getString(R.string.STR_NOTIF_ENERGY_3));
            data.putString("subject", activity.getString(R.string.STR_NOTIF_ENERGY_1));
            data.putString("subject1", activity.getString(R.string.STR_NOTIF_ENERGY_2));
            data.putString("subject2", activity.getString(R.string.STR_NOTIF_ENERGY_3));
            data.putString("title", "Fantasy Town"); // Notification
                                                     // Banner's Title
            data.putString("type", "launch");
            data.putInt("lID", ENERGY_ID); // Internal Notification ID
            data.putString("is_repeating", "true");
            
            data.putString("repeating_time", String.valueOf((3 * 60 * 60 + 10) * 1000));
            
            LocalPushManager.Init();
            LocalPushManager.SetAlarm(data, delay);
        }
    }
    
    public static void SetReminder() {
        // Schedules only when native code reports the reminder enabled.
        if (nativeIsReminderEnable() > 0) {
            final Bundle data = new Bundle();
            data.putString("body", activity.getString(R.string.STR_NOTIF_COME_BACK));
            data.putString("body1", activity.getString(R.string.STR_NOTIF_COMEBAC_2));
            data.putString("body2", activity.getString(R.string.STR_NOTIF_COMEBAC_3));
            data.putString("body3", activity.getString(R.string.STR_NOTIF_COMEBAC_4));
            data.putString("body4", activity.getString(R.string.STR_NOTIF_COMEBAC_5));
            data.putString("body5", activity.getString(R.string.STR_NOTIF_COMEBAC_6));
            data.putString("subject", activity.getString(R.string.STR_NOTIF_COME_BACK));
            data.putString("subject1", activity.getString(R.string.STR_NOTIF_COMEBAC_2));
            data.putString("subject2", activity.getString(R.string.STR_NOTIF_COMEBAC_3));
            data.putString("subject3", activity.getString(R.string.STR_NOTIF_COMEBAC_4));
            data.putString("subject4", activity.getString(R.string.STR_NOTIF_COMEBAC_5));
            data.putString("subject5", activity.getString(R.string.STR_NOTIF_COMEBAC_6));
            data.putString("title", "Fantasy Town");
            data.putString("type", "launch");
            data.putInt("lID", REMINDER_ID);
            data.putString("is_repeating", "true");
            // Repeats every (86400 + 10) * 1000 = 86,410,000 ms, one day plus ten seconds. The
            // first alarm below uses the same period in seconds, 86,410.
            data.putString("repeating_time", String.valueOf((24 * 60 * 60 + 10) * 1000));
            
            LocalPushManager.Init();
            LocalPushManager.SetAlarm(data, 24 * 60 * 60 + 10);
        }
    }
    
    /**
     * return Current Time in millisecond.
     */
    public static long GetCurrentTime() {
        return System.currentTimeMillis();
    }
    
    /**
     * Does nothing while wifiManager is null, for example after onStop until isWifiEnabled, getMac
     * or onResume fetches it again. Any exception is swallowed.
     */
    public static void enableWifi(int type) {
        try {
            if (wifiManager != null) {
                if (type != 0) {
                    wifiManager.setWifiEnabled(true);
                } else {
                    wifiManager.setWifiEnabled(false);
                }
            }
        } catch (Exception e) {
            
        }
    }
    
    /**
     * Fetches the manager on demand, so unlike enableWifi it works after onStop. Any failure gives
     * 0.
     */
    public static int isWifiEnabled() {
        try {
            if (wifiManager == null) {
                wifiManager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
            }
            
            if (wifiManager.isWifiEnabled()) {
                return 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return 0;
    }
    
    /**
     * Returns 1 as soon as any network reports CONNECTED, otherwise 0. Any exception also gives 0.
     */
    public static int isNetworkAvailable() {
        try {
            ConnectivityManager cm = (ConnectivityManager) activity
                    .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return 0;
            }
            NetworkInfo[] infs = cm.getAllNetworkInfo();
            if (infs != null) {
                for (int i = 0; i < infs.length; i++) {
                    if (infs[i].getState() == NetworkInfo.State.CONNECTED) {
                        return 1;
                    }
                }
            }
        } catch (Exception e) {
            return 0;
        }
        
        return 0;
    }
    
    /**
     * Returns 1 when the external storage state is neither MEDIA_MOUNTED nor
     * MEDIA_MOUNTED_READ_ONLY, otherwise 0.
     */
    private static int hasSDCard() {
        Environment.getExternalStorageDirectory();
        final String state = Environment.getExternalStorageState();
        return !Environment.MEDIA_MOUNTED.equals(state)
                && !Environment.MEDIA_MOUNTED_READ_ONLY.equals(state) ? 1 : 0;
    }
    
    /**
     * The template uses bare token words without # delimiters, and each is replaced everywhere it
     * occurs. A null getIMEI is replaced by "2". The finished URL opens in a browser through the
     * renderer's context, and exceptions are only printed.
     */
    public static void SendReviewHit() {
        Log.i("RateTheGame", "RateTheGame was shownnnnnnnnnnnnnn");
        try {
            String url = "http://ads.publisher.example/redir/?from=SOURCEGAMECODE&op=MARKET&t=review&game=SOURCEGAMECODE&ctg=GAME_REVIEW&ver=GAMEVERSION&lg=LANGCODE&country=COUNTRYOFDEVICE&d=DEVICETYPE&f=FIRMWARE&udid=IMEICODE&ctg=GAME_REVIEW";
            // Parameters
            String DEVICETYPE = Build.MANUFACTURER + "_" + Build.MODEL;
            String FIRMWARE = android.os.Build.VERSION.RELEASE;
            Log.i("GAME", "LANGCODE=" + Locale.getDefault().getLanguage());
            Log.i("GAME", "COUNTRYOFDEVICE=" + Locale.getDefault().getCountry());
            Log.i("GAME", "DEVICETYPE=" + DEVICETYPE);
            Log.i("GAME", "FIRMWARE=" + FIRMWARE);
            Log.i("GAME", "IMEICODE=" + getIMEI());
            // Replace parameters
            url = url.replace("SOURCEGAMECODE", "FVHM");
            url = url.replace("MARKET", "ANMP");
            url = url.replace("GAMEVERSION", "1.3.8");
            url = url.replace("LANGCODE", Locale.getDefault().getLanguage());
            url = url.replace("COUNTRYOFDEVICE", Locale.getDefault().getCountry());
            url = url.replace("DEVICETYPE", DEVICETYPE);
            url = url.replace("FIRMWARE", FIRMWARE);
            if (getIMEI() == null) {
                url = url.replace("IMEICODE", "2");
            } else {
                url = url.replace("IMEICODE", getIMEI());
            }
            // Start browser
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            
            GameRenderer.context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Both run their tasks on a new background thread, so the caller's thread is not blocked.
     */
    public static void onLaunchGame() {
        new Thread(new LaunchGameTask()).start();
    }
    
    public static void onRateGame() {
        new Thread(new RateGameTask()).start();
    }
    
    /**
     * Music stream volume as a fraction from 0 to 1; example: level 7 of a maximum 15 gives about
     * 0.467.
     */
    public static float getMediaVolume()
    {
        AudioManager mAudio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        return (float) mAudio.getStreamVolume(AudioManager.STREAM_MUSIC) / mAudio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }
    
    /**
     * Starting the HOME intent moves the game behind the launcher without finishing the activity.
     */
    public static void sendAppToBackground() {
        final Intent intent = new Intent("android.intent.action.MAIN").addCategory("android.intent.category.HOME");
        GameRenderer.context.startActivity(intent);        
    }
    
    /******
     * Local Notification's function######
     *******/
    public static void CancelNotification() {
        LocalPushManager.CancelAll();
        final NotificationManager mNotifyMgr = (NotificationManager) activity
                .getSystemService(Activity.NOTIFICATION_SERVICE);
        for (int i = 0; i < 32; i++) //32 : Cancel Maximum notification
            mNotifyMgr.cancel(i);
    }
    
    // splash screen function
    public static void splashScreenFunc(String launchType) {
        Log.e("DBG_WELCOME_SCREEN_JDOE",
                "in splashScreenFunc of Game.java and parameter = " + launchType
                        + " call nativeSplashScreenFunc");
        nativeSplashScreenFunc(launchType);
    }
    
     /**
      * Starts SplashScreenActivity with the given value as the language extra and sets
      * volumeKeyPressed first. The same manufacturer-5 recents rule applies.
      */
     public static void BeginWelcomeScreen(int launchType) {
         Log.e("DBG_WELCOME_SCREEN_JDOE", "BeginWelcomeScreen(), lang = " + launchType);
        final Intent intent = new Intent(activity, SplashScreenActivity.class);
        if (getManufacture() == 5) {
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        }
        intent.putExtra("language", launchType);
        volumeKeyPressed = true;
        GameRenderer.context.startActivity(intent);
    }
     
    public static void PresentWelcomeScreen() {
        Log.e("DBG_WELCOME_SCREEN_JDOE", "PresentWelcomeScreen of game.java");
    }    
    
    public static void HideWelcomeScreen() {}   
    
    /**
     * Needs adContainer from onCreate, since the welcome popup is placed in it.
     */
    public static void OpenWelcomeback() {
        Log.e("FT", "OpenWelcomeback ");
        GLLiveActivity.popupWelcomeUser(activity, adContainer);
    }   
    
    /**
     * Ignores a maxLength of 0 or less. mask 1 selects password mode. inputHidden is cleared at
     * once, before the handler shows the field, and that alone stops showAds from running.
     */
    public static void OpenInput(int maxLength, int mask) {
        if (maxLength > 0) {
            inputMaxLength = maxLength;
            inputPasswordMode = (mask == 1) ? true : false;
            messageHandler.sendMessage(messageHandler.obtainMessage(MSG_SHOW_INPUT));
            GLSurfaceView.inputHidden = false;
        }
    }
    
    /**
     * Sets inputHidden straight away; the field itself is hidden later, when the handler processes
     * the message.
     */
    public static void HideInput() {
        messageHandler.sendMessage(messageHandler.obtainMessage(MSG_HIDE_INPUT));
        GLSurfaceView.inputHidden = true;
    }
    
    /**
     * The text change is posted to the UI thread because view updates are only allowed there.
     */
    public static void SetInputText(String text) {
        activity.runOnUiThread(new ShowInputTextTask(text));
        
    }
    
    /**
     * Classifies the device by lower-cased manufacturer substring, refining two cases by model
     * (and product), and returns 0 to 6 or 8. Several launchers use code 5 to keep their activity
     * out of recents. It relies on the strings onCreate sets.
     */
    public static int getManufacture() {
        Log.i("GAME", "getManufacture() m_sModel " + deviceModelLower);
        if (manufacturerLower.indexOf("motorola") != -1) {
            if (deviceModelLower.indexOf("mb525") != -1)
            {
                return 8;
            }
            return 1;
        } if (manufacturerLower.indexOf("samsung") != -1) {
            return 2;
        } if (manufacturerLower.indexOf("htc") != -1) {
            if ((deviceModelLower.indexOf("t-mobile g2") != -1)
                    && (productLower.indexOf("htc_vision") != -1)) {
                return 6;
            }
            return 3;
        } if (manufacturerLower.indexOf("sony") != -1) {
            return 4;
        } if (manufacturerLower.indexOf("sharp") != -1) {
            return 5;
        }
        return 0;
    }
    
    /**
     * Launches the installer by class name with request code 100 unless GameInstaller.sbStarted is
     * already set. onActivityResult sets that flag when request 100 returns, so the next onStart
     * goes on to the game. A failed launch returns false, which lets onStart continue straight
     * away.
     */
    private boolean startInstaller() {
        if (!GameInstaller.sbStarted) {
            Log.i("GAME", "------- Game::onCreate(), start installer ------");
            try {
                Intent myIntent = new Intent();
                myIntent.setClassName(this.getPackageName(),
                        this.getPackageName() + ".installer.GameInstaller");
                startActivityForResult(myIntent, 100);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }    
    
    // true when the screen diagonal is at least 6 inches
    private boolean isLargeScreen() {
        boolean large = false;
        try {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // Physical size is pixels divided by dpi on each axis. Example: 1280x800 at 160 dpi is
            // 8 x 5 inches, with a diagonal of about 9.43, so the screen counts as large.
            float widthInches = dm.widthPixels / dm.xdpi;
            float heightInches = dm.heightPixels / dm.ydpi;
            if (Math.sqrt(Math.pow(widthInches, 2.0) + Math.pow(heightInches, 2.0)) >= 6.0) {
                large = true;
            }
        } catch (Throwable t) {
            Log.e("GAME", "Failed to compute screen size", t);
        }
        return large;
    }

    /**
     * activity is assigned before versionName, the ad server and the toasts, which all use it. The
     * window flag and requestWindowFeature come before setContentView, since a feature request
     * after it throws.
     */
    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        Log.i("GAME", "onCreate for the game");
        super.onCreate(savedInstanceState);
        
        isTaskRoot();
        
        // Starts unpaused; onPause sets the flag again.
        pendingResume = false;
        multitouchSupported = getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);
        
        Log.i("GAME", " ANDROID VERSION " + android.os.Build.VERSION.SDK_INT);
        
        // androidVer3 is limited to API 11 to 13.
        if ( (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                && (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2)) {
            Log.i("GAME", " ANDROID VERSION 3 OR HIGHER");
            androidVer3 = true;
        }
        
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Log.i("GAME", " ANDROID VERSION 3 OR HIGHER");
            androidVer4 = true;
        }
        
        // Lower-cased once here; getManufacture, DisablePlaylist and the device checks below only
        // do substring tests on them.
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        manufacturerLower = android.os.Build.MANUFACTURER.toLowerCase();
        deviceModelLower = android.os.Build.MODEL.toLowerCase();
        productLower = android.os.Build.PRODUCT.toLowerCase();
        
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        Game.activity = this;
        
        FullScreenToggleHideBar();
        
        versionName = getVersionName(Game.activity, getClass());
        Log.i("GAME", "version " + versionName);
        
        // Init Handler
        messageHandler = new GameHandler(this);
        
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        
        // The GL view is added first, so the text field and ad container added later draw above
        // it.
        Game.glView = new GameGLSurfaceView(this);
        
        rootLayout = new RelativeLayout(this);
        
        rootLayout.addView(Game.glView);
        
        // The landscape-with-sensor constant exists only from API 9, hence the version check.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        
        inputEditText = new EditTextField(this);
        
        inputEditText.setOnEditorActionListener(new EditorActionListener(this));
        
        inputEditText.setImeOptions(EditorInfo.IME_ACTION_GO);
        inputEditText.setTextSize(16);
        inputEditText.setTypeface(Typeface.create("Tahoma", Typeface.BOLD));
        inputEditText.setGravity(Gravity.CENTER);
        
        // Starts hidden; OpenInput shows it through the handler.
        inputEditText.setVisibility(View.GONE);
        
        rootLayout.addView(inputEditText);

        if (adServer == null) {
            if (isLargeScreen() && (!android.os.Build.MODEL.equals("Kindle Fire"))) {
                adServer = new AdServer(this, -2);
            } else {
                adServer = new AdServer(this, -1);
            }
        }
        
        // Fills the whole root layout so ad views placed in it can sit anywhere above the game. A
        // failure to add it is swallowed.
        adContainer = new RelativeLayout(activity);
        RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        relParams.addRule(RelativeLayout.ALIGN_TOP);
        relParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        
        try{
            rootLayout.addView(adContainer, relParams);    
        } catch (Exception e)
        {            
        }
        
        setContentView(rootLayout);
        
        // The splash is added through addContentView after setContentView, so it covers the root
        // layout. pendingLaunchValue 1 then keeps keys away from native code.
        if (showSolsatraLogo) {
            splashImage = new ImageView(this);
            splashImage.setBackgroundResource(R.drawable.data_downloader_spash_logo);            
            
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT);
            addContentView(splashImage, lp);
            pendingLaunchValue = 1;
        }
        
        //set root layout for adserver, use for facebook and sina login
        adServer.setRootLayout(rootLayout);
        
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        final String country = Locale.getDefault().getCountry();        
        final String deviceId = telephonyManager.getDeviceId();
        final String deviceType = Build.MANUFACTURER + "_" + Build.MODEL;
        final String firmware = android.os.Build.VERSION.RELEASE; 
        
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        final PowerManager pm = (PowerManager) Game.activity
                .getSystemService(Context.POWER_SERVICE);
        // ON_AFTER_RELEASE keeps the screen on briefly after release. The lock is created
        // released; keepScreenOn controls it.
        fullWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
                | PowerManager.ON_AFTER_RELEASE, "Game");
        
        Log.i("USE_LOCAL_PUSH_NOTIFICATION", "OnCreate() - INIT LOCAL PUSH NOTIFICATION");
        pushCounter = 0;
        
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        
        final AudioManager mAudio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        final boolean isMusicActive = mAudio.isMusicActive();
        
        // If another app is playing music, a pause command is broadcast to the music service.
        if (isMusicActive) {
            Intent pauseintent = new Intent("com.android.music.musicservicecommand");
            pauseintent.putExtra("command", "pause");
            sendBroadcast(pauseintent);
        }
        
        if ( (manufacturerLower.indexOf("sharp") != -1)
                || (deviceModelLower.indexOf("casino") != -1)) {
            sharpOrCasinoDevice = true;
        }
        
        // The same ten toasts InitToast builds, created here once the activity is set.
        toasts = new Toast[10];
        
        toasts[0] = Toast.makeText(Game.activity,
                Game.activity.getString(R.string.TOAST_MESSAGE_EN),
                Toast.LENGTH_SHORT);
        
        toasts[1] = Toast.makeText(Game.activity,
                Game.activity.getString(R.string.TOAST_MESSAGE_FR),
                Toast.LENGTH_SHORT);
        
        toasts[2] = Toast.makeText(Game.activity,
                Game.activity.getString(R.string.TOAST_MESSAGE_SP),
                Toast.LENGTH_SHORT);
        
        toasts[3] = Toast.makeText(Game.activity,
                Game.activity.getString(R.string.TOAST_MESSAGE_DE),
                Toast.LENGTH_SHORT);
        
        toasts[4] = Toast.makeText(Game.activity,
                Game.activity.getString(R.string.TOAST_MESSAGE_IT),
                Toast.LENGTH_SHORT);
        
        toasts[5] = Toast.makeText(Game.activity,
                Game.activity.getString(R.string.TOAST_MESSAGE_BR),
                Toast.LENGTH_SHORT);
        
        toasts[7] = Toast.makeText(Game.activity,
                Game.activity.getString(R.string.TOAST_MESSAGE_CN),
                Toast.LENGTH_SHORT);
        
        toasts[6] = Toast.makeText(Game.activity,
                Game.activity.getString(R.string.TOAST_MESSAGE_JP),
                Toast.LENGTH_SHORT);
        
        toasts[8] = Toast.makeText(Game.activity,
                Game.activity.getString(R.string.TOAST_MESSAGE_KR),
                Toast.LENGTH_SHORT);
        
        toasts[9] = Toast.makeText(Game.activity,
                Game.activity.getString(R.string.TOAST_MESSAGE_RU),
                Toast.LENGTH_SHORT);
    }

    /**
     * On the flagged devices, when the installer flag is set, it quits the looper the handler runs
     * on, clears the handler and activity, and kills the process. Elsewhere it only clears the
     * installer flag. Ad server cleanup failures are swallowed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("Game", "onDestroy of game.java");
        
        isTaskRoot();
        
        try {
            if (adServer != null)
                adServer.destroy();
        } catch (final Exception e) {
        }
        
        if (sharpOrCasinoDevice) {
            if (GameInstaller.sbStarted) {
                GameInstaller.sbStarted = false;
                if (messageHandler != null) {
                    try {
                        messageHandler.getLooper().quit();
                    } catch (final Exception e) {
                    }
                    messageHandler = null;
                }
                activity = null;                    
                android.os.Process.killProcess(android.os.Process.myPid());                    
            }
        } else {
            if (GameInstaller.sbStarted) {
                GameInstaller.sbStarted = false;
            }
        }
    }
    
    // get firm appVersion
    public static String getVersionName(Context context, Class cls) {
        try {
            ComponentName comp = new ComponentName(context, cls);
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(
                    comp.getPackageName(), 0);
            return pinfo.versionName;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return null;
        }
    }
    
    /**
     * Runs only once, because the flag flips before the hiding thread starts. Once it is false,
     * onPause begins scheduling local notifications.
     */
    public static void hideSolsatraLogo() {
        if (showSolsatraLogo) {
            showSolsatraLogo = false;
            new Thread(new SplashHideTask()).start();
        }
    }
    
    /**
     * Volume keys skip super, so onKeyDown and onKeyUp never receive them. A volume key down sets
     * volumeKeyPressed, and the method returns false for those keys. All other keys go through
     * super as usual.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = false;
        final int action = event.getAction();
        switch (event.getKeyCode()) {
        case KeyEvent.KEYCODE_VOLUME_UP:
            if (action == KeyEvent.ACTION_DOWN) {
                volumeKeyPressed = true;
            }
            break;
        case KeyEvent.KEYCODE_VOLUME_DOWN:
            if (action == KeyEvent.ACTION_DOWN) {
                volumeKeyPressed = true;
            }
            break;
        default:
            handled = super.dispatchKeyEvent(event);
            break;
        }
        return handled;
    }
    
    /**
     * Request 100 is the installer: the installer flag is set, and the activity finishes unless
     * resultCode is 1. Any other request goes to the Facebook authorize callback, through the
     * static library instance when this class's field is null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            GameInstaller.sbStarted = true;
            super.onActivityResult(requestCode, resultCode, data);
            System.out.println(" resultCode " + resultCode);
            if (resultCode != 1) {
                finish();
            }
        } else {
            if (resultCode != 0) {
                super.onActivityResult(requestCode, resultCode, data);
            }
            System.out.println("1");
            if (facebookSocialLib != null) {
                System.out.println("2");
                facebookSocialLib.m_facebook.authorizeCallback(requestCode, resultCode, data);
            } else {
                System.out.println("3");
                if (FacebookAndroidGLSocialLib.s_instance.m_facebook != null) {
                    FacebookAndroidGLSocialLib.s_instance.m_facebook.authorizeCallback(requestCode, resultCode, data);
                }
                System.out.println("facebook on die?????");
            }
        }
    }
    
    /**
     * Saves the text field's contents and writes them back. When navigation becomes visible, the
     * soft keyboard is also hidden. Exceptions, for example when onCreate has not built the field,
     * are swallowed.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            super.onConfigurationChanged(newConfig);
            inputText = inputEditText.getText().toString();
            Log.e("GAME", "-------m_InputText-------" + inputText);
            if (newConfig.navigationHidden == Configuration.NAVIGATIONHIDDEN_NO) {
                inputEditText.setText(inputText);
                inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
            } else if (newConfig.navigationHidden == Configuration.NAVIGATIONHIDDEN_YES) {
                inputEditText.setText(inputText);
            }
        } catch (Exception e) {
        }
    }
    
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Consumes every key given to this listener.
        return true;
    }
    
    /**
     * Volume, camera and focus keys return false so the system handles them. Menu and search start
     * tracking so a long press reaches onKeyLongPress. While the splash is up, keys are not
     * forwarded, and Back sends the app home instead of finishing it because true is returned.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN
                && keyCode != KeyEvent.KEYCODE_CAMERA && keyCode != KeyEvent.KEYCODE_FOCUS) {
            if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH) {
                event.startTracking();
            }
            if (pendingLaunchValue != 1) {
                nativeOnKeyDown(keyCode);
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                sendAppToBackground();
            }
        } else {
            Log.i("GAME", "On key camera ---------");
            handled = false;
        }
        return handled;
    }
    
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        boolean handled;
        // Claims every long press except camera and focus, so tracked menu and search presses
        // trigger no default long-press action.
        if (keyCode != KeyEvent.KEYCODE_CAMERA && keyCode != KeyEvent.KEYCODE_FOCUS) {
            handled = true;
        } else {
            Log.i("GAME", "just pressed camera ---  JDOE");
            handled = false;
        }
        return handled;
    }
    
    /**
     * Forwards every key except volume and camera to native code. This includes focus, which
     * onKeyDown does not forward.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled;
        if (keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN
                && keyCode != KeyEvent.KEYCODE_CAMERA) {
            nativeOnKeyUp(keyCode);
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }
    
    /**
     * Called when the running activity is reached again by a new intent, such as tapping a push.
     * It marks resumedFromPush and records the lID, which onResume reports and resets. getIntent()
     * still returns the old intent because setIntent is not called here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        Log.d("LAUNCH_FROM_PUSH", "start onNewIntent");
        super.onNewIntent(intent);
        C2DMAndroidUtils.onNewIntent(intent);
        
        if (intent != null && intent.getExtras() != null) {
            if (intent.getExtras().getBoolean(PUSH_KEY_GOTO_MULTIPLAYER, false) ||
                intent.getExtras().getBoolean(PUSH_KEY_LAUNCH_GAME, false)) {
                resumedFromPush = true;
            }
            
            if(intent.getExtras().getBundle(PUSH_KEY_DATA_BUNDLE) != null) {
                Log.i("Game", "We have some extra Bundle here");
                pushTrackingType = intent.getExtras().getBundle(PUSH_KEY_DATA_BUNDLE).getInt(PUSH_KEY_LID, 0);
            }
        }
    }
    
    /**
     * Unmutes the music stream, which onPause may have muted. Full work waits until the game has
     * started and the renderer is initialized; before that only the GL view is resumed.
     */
    @Override
    protected void onResume() {
        super.onResume();

        final AudioManager mAudio = (AudioManager) activity
                .getSystemService(Context.AUDIO_SERVICE);

        mAudio.setStreamMute(AudioManager.STREAM_MUSIC, false);

        if (gameStarted && GameRenderer.initialized) {
            Log.e("Game", "onResume of game.java");
            
            if (wifiManager == null) {
                wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            }
            
            adServer.resume();
            
            // Check to see if we were launched by a Local Push
            final Intent intentResume = getIntent();
            if (intentResume != null && intentResume.getExtras() != null) {
                if (intentResume.getExtras().getBoolean(PUSH_KEY_GOTO_MULTIPLAYER, false)
                                || intentResume.getExtras().getBoolean(PUSH_KEY_LAUNCH_GAME, false)) {
                    // A push already seen in onNewIntent counts only as a resume, not also as a
                    // launch.
                    if (!resumedFromPush) {
                        launchedFromPush = true;
                    }
                }
                
                if(intentResume.getExtras().getBundle(PUSH_KEY_DATA_BUNDLE) != null) {
                    
                    pushTrackingType = intentResume.getExtras().getBundle(PUSH_KEY_DATA_BUNDLE).getInt(Game.PUSH_KEY_LID, 0);
                }
            }
            
            Game.nativeIsLaunchFromPush(launchedFromPush);
            Log.d("LAUNCH_FROM_PUSH", "Java onresume - set isLaunchFromPush " + launchedFromPush);
            Game.nativeIsResumeFromPush(resumedFromPush);
            Log.d("LAUNCH_FROM_PUSH", "Java onresume - set isResumeFromPush " + resumedFromPush);
            Game.nativeSetTrackingPNType(pushTrackingType);
            Log.d("LAUNCH_FROM_PUSH", "Java onresume - set nTrackingPNType " + pushTrackingType);
            
            launchedFromPush = false;
            resumedFromPush = false;
            
            // getIntent() returns null afterwards, and the null check above covers that on the
            // next resume.
            setIntent(null);                        // Remove data from intent, it will not be processed again
            pendingResume = false;
            
            Log.e("Game", "onResume of game.java & call cancelNotification");
            // Removes the alarms and notifications onPause scheduled while the game was in the
            // background.
            CancelNotification();
            
            // hideAds in onPause clears bannerEnabled, so the banner does not come back here until
            // showAds runs again.
            if (adServer != null && AdServer.bannerEnabled) {
                if (isNetworkAvailable() == 1) {
                    adServer.showBanner(rootLayout);
                } else {
                    adServer.hideBanner(rootLayout);
                }
            }
            
            Log.e("Game", "onResume of game.java & call mGLView.onResume");
            if (Game.glView != null)
                Game.glView.resumeView();
            
            resumeTime = System.currentTimeMillis();
            
            return;
            
        } if (Game.glView != null) {
            Game.glView.resumeView();
        }
    }    
    
    @Override
    protected void onRestart() {
        Log.i("GAME", "onRestart");
        super.onRestart();
    }
    
    /**
     * Mutes the music stream if another player is active. Once the game has started, it waits for
     * the renderer before scheduling notifications, hiding input and ads, pausing the ad server
     * and pausing the GL view.
     */
    @Override
    protected void onPause()
    {
        Log.e("Game", "onPause()");
        
        final AudioManager mAudio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        final boolean isMusicActive = mAudio.isMusicActive();
        
        if (isMusicActive) {

            Log.e("ASMITH", " -  Pausing the sound. 111");
            Intent pauseintent = new Intent("com.android.music.musicservicecommand.togglepause");
            sendBroadcast(pauseintent);
            final AudioManager mAudio2 = (AudioManager) activity
                    .getSystemService(Context.AUDIO_SERVICE);
            mAudio2.setStreamMute(AudioManager.STREAM_MUSIC, true);
        }
        
        if (gameStarted) {
            int count = 0;
            // Waits until the renderer is initialized and rendering, sleeping about 1 ms per loop
            // and stopping after PAUSE_WAIT_LIMIT loops even if it never becomes ready.
            while (!GameRenderer.initialized || (!GameRenderer.rendering))
            {
                count++;
                try {
                    Thread.sleep(1);
                }catch(Exception e)
                {
                }
                
                if (count >= PAUSE_WAIT_LIMIT)
                {
                    Log.d("Game", "onPause() Timeout *** break loop ***waitTime="+count);
                    break;    
                }
            }
            
            pendingResume = true;
            
            // Notifications are scheduled only after the splash has been hidden.
            if (!showSolsatraLogo) {
                Log.e("Game", "onPause() SetTimeToNextDailyReward");
                SetTimeToNextDailyReward();
                SetReminder();
                SetCropReadyNotification();
                SetPetRemindNotification("pet", 1, 0);
            }
            
            // A visible text field is hidden through the handler, so it is not left on screen when
            // the game resumes.
            if ((inputEditText!=null) && (inputEditText.getVisibility() == View.VISIBLE))
            {
                Log.e("Game", "onPause() HideInput()");
                HideInput();
            }
            
            // Clears bannerEnabled at once; the banner views are removed later, on the UI thread.
            hideAds();
            
            if (AdServer.bannerEnabled) {
                adServer.hideBanner(rootLayout);
            }
            
            adServer.pause();
            
            if (Game.glView != null) {
                Log.e("Game", "onPause() mGLView.onPause()");
                Game.glView.pauseView();
            }
            
            Log.e("Game", "onPause() super.onPause()");
            super.onPause();
            
            return;
        }
        Log.e("Game", "onPause(), game not started");        
        super.onPause();
        
    }
    
    /**
     * Saves nothing. Because super is not called, the view hierarchy's state is not saved either.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {}
    
    @Override
    public boolean onSearchRequested() {
        // Returning false stops the search key from opening the system search UI.
        return false;
    }
    
    /**
     * The first onStart launches the installer and does nothing more. After the installer reports
     * back, the next onStart marks the game started and runs initSocialLibs once. From then on,
     * every start also begins the GLFlurry and GoogleAnalyticsTracker sessions.
     */
    @Override
    protected void onStart() {
        Log.e("Game", "onStart of game.java");
        super.onStart();
        if (!startInstaller()) {
            if (!gameStarted) {
                gameStarted = true;
                initSocialLibs();
            }
            GLFlurry.onStartSession(this);
            GoogleAnalyticsTracker.activityStart(this);
            GoogleAnalyticsTracker.Init(getApplicationContext());
        }
    }
    
    @Override
    protected void onStop() {
        Log.e("Game", "onStop of game.java");
        // Drops the cached manager; onResume or the on-demand getters fetch it again.
        wifiManager = null;
        GLFlurry.onEndSession(this);
        super.onStop();
        GoogleAnalyticsTracker.activityStop(this);
    }
    
    /**
     * Same as sendAppToBackground: the HOME intent moves the game behind the launcher.
     */
    public static void Pause()
    {

        final Intent intent = new Intent("android.intent.action.MAIN").addCategory("android.intent.category.HOME");
        GameRenderer.context.startActivity(intent);        
        
    }
    
    /**
     * Clears the banner flag at once, which stops onResume from showing banners. The views are
     * removed on the UI thread only while an activity exists.
     */
    public static void hideAds() {
        AdServer.bannerEnabled = false;
        if (activity != null)
            activity.runOnUiThread(new HideAdsTask());
    }
    
}
