/*
 * Shows a promotional web page in a framed window over the game, and offers static helpers that
 * fetch and read rewards data. onCreate reads the language, orientation and game code from the
 * launching intent. It then creates the views into static fields, sets up the WebView and calls
 * buildLayout. buildLayout builds and encrypts the request URL, sizes every view against an
 * 800x480 reference (480x800 in portrait) and loads the page. Back walks WebView history while
 * canGoBack is set and otherwise closes the activity. The static getters read cached strings from
 * the IGP_Prefs shared preferences.
 */
package com.solsatra.android.ANMP.GloftFVHM;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solsatra.android.ANMP.GloftFVHM.Flurry.GLFlurry;
import com.solsatra.android.ANMP.GloftFVHM.GLUtils.Device;
import com.solsatra.android.ANMP.GloftFVHM.GLUtils.Encrypter;
import com.solsatra.android.ANMP.GloftFVHM.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftFVHM.utils.GoogleAnalyticsTracker;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class IGPFreemiumActivity extends Activity
{
  /**
   * The views are static and are replaced on every onCreate, so other code that reads them sees
   * the views of the latest instance.
   */
  public static RelativeLayout rootLayout;
  public static WebView webView;
  public static RelativeLayout webContainer;
  public static ImageButton closeButton;
  public static ImageButton infoButton;
  /**
   * Index into the per-language arrays below, from 0 to 9. It is kept between launches, and
   * onCreate reuses it when the intent carries no extras.
   */
  public static int language = 0;
  public static boolean canGoBack = false;
  public static boolean windowFocused = false;
  /**
   * These hold placeholder defaults that onCreate overwrites with the display size before
   * buildLayout reads them.
   */
  static int screenWidth = 800;
  static int screenHeight = 480;
  static float scaleX;
  static float scaleY;
  /**
   * The upper-case tokens are placeholders that buildLayout substitutes with String.replace.
   * VERSION occurs twice and both occurrences get the same value.
   */
  public static String urlTemplate = "http://ads-portal.example/redir/freemium/hdfreemium.php?from=GAME_CODE&country=COUNTRY_DETECTED&lg=LANG&udid=UDIDPHONE&ver=VERSION&d=DEVICE&f=FIRMWARE&game_ver=VERSION";
  public static String currentUrl = "";
  public static String signalBackUrl = "http://signal-back.com";
  public static String gameInfoUrl = "http://ads-portal.example/redir/android/index.php?page=gameinformation";
  public static String baseUrl = "http://ads-portal.example/redir/?from=";
  public static String defaultUrl = null;
  /**
   * These three arrays are indexed in the same order as languageCodes, so each must keep ten
   * entries in step with it.
   */
  public static int[] loadingTextIds = new int[] { R.string.IGP_LOADING_EN, R.string.IGP_LOADING_FR, R.string.IGP_LOADING_DE, R.string.IGP_LOADING_IT, R.string.IGP_LOADING_SP, R.string.IGP_LOADING_JP, R.string.IGP_LOADING_KR, R.string.IGP_LOADING_CN, R.string.IGP_LOADING_BR, R.string.IGP_LOADING_RU };
  public static int[] windowImageIds = new int[] { R.drawable.window_en, R.drawable.window_fr, R.drawable.window_de, R.drawable.window_it, R.drawable.window_sp, R.drawable.window_jp, R.drawable.window_kr, R.drawable.window_cn, R.drawable.window_br, R.drawable.window_ru };
  public static int[] portraitWindowImageIds = new int[] { R.drawable.window_portrait_en, R.drawable.window_portrait_fr, R.drawable.window_portrait_de, R.drawable.window_portrait_it, R.drawable.window_portrait_sp, R.drawable.window_portrait_jp, R.drawable.window_portrait_kr, R.drawable.window_portrait_cn, R.drawable.window_portrait_br, R.drawable.window_portrait_ru };
  public static String[] languageCodes = new String[] { "EN", "FR", "DE", "IT", "SP", "JP", "KR", "CN", "BR", "RU" };
  public static boolean isInitialized = false;
  boolean isPortrait = false;
  private Display display;

  /**
   * Registers this activity with SUtils at construction time, before onCreate runs. The static
   * preference getters later take their context from SUtils.
   */
  public IGPFreemiumActivity()
  {
    SUtils.setContext(this);
  }

  /**
   * The caller must already have created the static views and set screenWidth, screenHeight and
   * isPortrait, because every size here is derived from them.
   */
  private void buildLayout(int language, String gamecode)
  {
    windowFocused = true;

    IGPFreemiumActivity.language = language;

    getSystemService(Context.TELEPHONY_SERVICE);
    String IGPUID = Device.getDeviceId();

    Locale locale = Locale.getDefault();
    String sysLocCTY = locale.getCountry();

    String versionCode = "1.3.8";

    String deviceName = Build.MANUFACTURER + "_" + Build.MODEL;
    String firmwareVersion = Build.VERSION.RELEASE;
    String base_url = urlTemplate;
    base_url = base_url.replace("LANG", languageCodes[language]);
    base_url = base_url.replace("GAME_CODE", gamecode);
    base_url = base_url.replace("COUNTRY_DETECTED", sysLocCTY);
    base_url = base_url.replace("UDIDPHONE", IGPUID);
    base_url = base_url.replace("DEVICE", deviceName);
    base_url = base_url.replace("FIRMWARE", firmwareVersion);
    base_url = base_url.replace("VERSION", versionCode);
    // Removes spaces from the whole URL, device name included. For example, "samsung" and "GT
    // I9000" become "samsung_GTI9000".
    base_url = base_url.replaceAll(" ", "");

    // These are appended after substitution, so the placeholder replacements never touch them.
    base_url = base_url + "&type=GOOGLEMP";
    base_url = base_url + "&rewards=1";
    // currentUrl keeps the readable, unencrypted form. Only the URL that is actually loaded
    // carries the encrypted query.
    currentUrl = base_url;

    // The pattern "[?]" matches a literal question mark. parts[1] is the query string, which is
    // encrypted whole and sent as the data parameter.
    String[] parts = base_url.split("[?]");
    base_url = parts[0] + "?data=" + Encrypter.crypt(parts[1]) + "&enc=1&type=android";

    // Both adjustments shrink the usable height before the scale is computed, so they also lower
    // scaleY and every vertical size.
    if ((Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB) || (Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB_MR1))
      screenHeight -= 48;
    else if (deviceName.toLowerCase().contains("kindle"))
    {
      screenHeight -= 20;
    }

    // The scales map reference pixels to the screen. For example, a 1280x720 landscape display
    // gives scaleX 1.6 and scaleY 1.5.
    scaleX = (float) screenWidth / (this.isPortrait ? 480 : 800);
    scaleY = (float) screenHeight / (this.isPortrait ? 800 : 480);
    if (this.isPortrait)
    {
      webContainer.setBackgroundResource(portraitWindowImageIds[language]);
    }
    else
    {
      webContainer.setBackgroundResource(windowImageIds[language]);
    }

    // Insets the framed window by 40 reference pixels in each axis and centres it, which leaves 20
    // on each side. At 1280x720 the window is 1216x660.
    RelativeLayout.LayoutParams containerLayout = new RelativeLayout.LayoutParams(screenWidth - (int)(40.0F * scaleX), screenHeight - (int)(40.0F * scaleY));
    containerLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
    rootLayout.addView(webContainer, containerLayout);

    RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
    // The same values serve as margins and padding. In landscape they are 48 left, 90 top, 28
    // right and 35 bottom reference pixels. Portrait adds 10 to the top and 3 to the bottom.
    layout.setMargins((int)(48.0F * scaleX), (int)(scaleY * (90 + (this.isPortrait ? 10 : 0))), (int)(28.0F * scaleX), (int)(scaleY * (35 + (this.isPortrait ? 3 : 0))));

    webView.setPadding((int)(48.0F * scaleX), (int)(scaleY * (90 + (this.isPortrait ? 10 : 0))), (int)(28.0F * scaleX), (int)(scaleY * (35 + (this.isPortrait ? 3 : 0))));

    layout.addRule(RelativeLayout.CENTER_HORIZONTAL);

    rootLayout.addView(webView, layout);

    closeButton.setBackgroundColor(Color.TRANSPARENT);
    closeButton.setImageResource(R.drawable.close_but);
    closeButton.setScaleType(ImageView.ScaleType.FIT_XY);
    closeButton.setPadding(0, 0, 0, 0);
    // The fixed id lets the info button be placed LEFT_OF the close button further down.
    closeButton.setId(9876);
    closeButton.setOnTouchListener(new CloseButtonTouchListener(this));

    // In landscape the button is 65x58 reference pixels, which is 104x87 at 1280x720. In portrait
    // it is 52x50.
    RelativeLayout.LayoutParams cParams = new RelativeLayout.LayoutParams((int)(scaleX * (52 + 13 * (this.isPortrait ? 0 : 1))), (int)(scaleY * (50 + 8 * (this.isPortrait ? 0 : 1))));

    cParams.setMargins((int)(0.0F * scaleX), (int)(scaleY * (25 + 8 * (this.isPortrait ? 1 : 0))), (int)(scaleX * (27 + 3 * (this.isPortrait ? 0 : 1))), (int)(0.0F * scaleY));
    cParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

    cParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

    rootLayout.addView(closeButton, cParams);

    infoButton.setBackgroundColor(Color.TRANSPARENT);
    infoButton.setImageResource(R.drawable.info_but);
    infoButton.setScaleType(ImageView.ScaleType.FIT_XY);
    infoButton.setPadding(0, 0, 0, 0);
    infoButton.setOnTouchListener(new RewardsInfoTouchListener(this));

    RelativeLayout.LayoutParams iParams = new RelativeLayout.LayoutParams((int)(scaleX * (52 + 13 * (this.isPortrait ? 0 : 1))), (int)(scaleY * (50 + 8 * (this.isPortrait ? 0 : 1))));

    iParams.setMargins((int)(0.0F * scaleX), (int)(scaleY * (25 + 8 * (this.isPortrait ? 1 : 0))), (int)(scaleX * (3.0F + 0.0F)), (int)(0.0F * scaleY));
    iParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

    iParams.addRule(RelativeLayout.LEFT_OF, closeButton.getId());
    rootLayout.addView(infoButton, iParams);

    // The page loads only after all views have been added, using the encrypted URL and not
    // currentUrl.
    webView.loadUrl(base_url);
  }

  /**
   * When no activity answers the vnd.youtube link, the id is moved onto a web URL instead. For
   * example, "vnd.youtube:abc" becomes the watch page with v=abc.
   */
  void openYoutubeLink(String vndLink)
  {
    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(vndLink));

    PackageManager packageManager = getPackageManager();
    List activities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
    boolean isIntentSafe = activities.size() != 0;

    if (!isIntentSafe)
    {
      intent = new Intent("android.intent.action.VIEW", Uri.parse("http://www.youtube.com/watch?v=" + vndLink.replace("vnd.youtube:", "")));
    }

    startActivity(intent);
  }

  void openMarketLink(String vndLink)
  {
    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(vndLink));

    PackageManager packageManager = getPackageManager();
    List activities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
    boolean isIntentSafe = activities.size() != 0;

    if (!isIntentSafe)
    {
      intent = new Intent("android.intent.action.VIEW", Uri.parse("http://market.android.com/" + vndLink.replace("market://", "")));
    }

    startActivity(intent);
  }

  public static native void nativeInit();

  /**
   * Any exception thrown by finish is swallowed, so callers never see a failure from closing.
   */
  public final void finishSafely()
  {
    try
    {
      finish();
    }
    catch (Exception e)
    {
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // Without a running game activity the screen closes right away, and no views are built.
    if (Game.activity == null)
    {
      finishSafely();
    }
    else
    {
      this.display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
      Intent intent = getIntent();
      int lang = 0;
      boolean portrait = false;
      // The game code is "TEST" when the intent has no extras at all, and "FVHM" when extras exist
      // but lack a gamecode.
      String gamecode = "TEST";
      if (intent.getExtras() != null)
      {
        lang = intent.getExtras().getInt("language");
        // Out-of-range values fall back to 0, which keeps the index inside the ten-entry language
        // arrays.
        if ((lang < 0) || (lang > 9)) {
          lang = 0;
        }
        portrait = intent.getExtras().getBoolean("isPortrait");
        gamecode = intent.getExtras().getString("gamecode");
        if (gamecode == null) {
          gamecode = "FVHM";
        }
        this.isPortrait = portrait;
        if (this.isPortrait)
        {
          setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
          screenHeight = this.display.getHeight();
          screenWidth = this.display.getWidth();
        }
        else
        {
          setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
          screenHeight = this.display.getHeight();
          screenWidth = this.display.getWidth();
        }
      }
      else
      {
        lang = language;
        this.isPortrait = false;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        screenHeight = this.display.getHeight();
        screenWidth = this.display.getWidth();
      }
      language = lang;

      rootLayout = new RelativeLayout(this);
      webView = new WebView(this);
      webContainer = new RelativeLayout(this);
      closeButton = new ImageButton(this);
      infoButton = new ImageButton(this);

      WebSettings webSettings = webView.getSettings();
      // JavaScript is enabled so the page can call the IGPInterface object exposed under the name
      // JSInterface.
      webSettings.setJavaScriptEnabled(true);
      webSettings.setAppCacheEnabled(false);
      webSettings.setSupportZoom(false);
      webSettings.setDefaultTextEncodingName("utf-8");
      webSettings.setLightTouchEnabled(true);
      webSettings.setLoadsImagesAutomatically(true);

      webView.addJavascriptInterface(new IGPInterface(), "JSInterface");
      webView.setWebViewClient(new RewardsWebViewClient(this));
      webView.setWebChromeClient(new ConsoleSilencingChromeClient(this));
      webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
      webView.setHorizontalScrollBarEnabled(false);
      webView.setBackgroundColor(Color.TRANSPARENT);

      setContentView(rootLayout);

      if ((lang < 0) || (lang > languageCodes.length)) {
        lang = 0;
      }
      buildLayout(lang, gamecode);
      // isInitialized becomes true only once the layout is built and the page load has been
      // started.
      isInitialized = true;
    }
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // Tells the game that this screen has gone, whatever way it closed.
    Game.splashScreenFunc("IGP_Activity_destroyed");
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Tracking the Menu press is what lets the system later deliver a long press for it to
    // onKeyLongPress.
    if (keyCode == KeyEvent.KEYCODE_MENU)
    {
      event.startTracking();
      return true;
    }
    return false;
  }

  @Override
  public boolean onKeyLongPress(int keyCode, KeyEvent event)
  {
    // Long presses are consumed for every key except Camera, Focus and Menu, which are passed on.
    return (keyCode != KeyEvent.KEYCODE_CAMERA) && (keyCode != KeyEvent.KEYCODE_FOCUS) && (keyCode != KeyEvent.KEYCODE_MENU);
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event)
  {
    boolean ret = false;
    switch (keyCode)
    {
    // Back returns false after acting. It walks WebView history while canGoBack is set and
    // otherwise closes the activity.
    case KeyEvent.KEYCODE_BACK:
      if (canGoBack)
        webView.goBack();
      else
        finishSafely();
      break;
    // Volume, camera and focus keys return false so the system still handles them. Every other key
    // is consumed.
    case KeyEvent.KEYCODE_VOLUME_UP:
    case KeyEvent.KEYCODE_VOLUME_DOWN:
    case KeyEvent.KEYCODE_CAMERA:
    case KeyEvent.KEYCODE_FOCUS:
      break;
    default:
      ret = true;
    }

    return ret;
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus)
  {
    windowFocused = hasFocus;
  }

  @Override
  protected void onStart()
  {
    super.onStart();
    GoogleAnalyticsTracker.activityStart(this);
    GLFlurry.onStartSession(this);
  }

  @Override
  protected void onStop()
  {
    super.onStop();
    GoogleAnalyticsTracker.activityStop(this);
    GLFlurry.onEndSession(this);
  }

  @Override
  protected void onPause()
  {
    super.onPause();
  }

  @Override
  protected void onResume()
  {
    Log.e("FT_IGP", "onResume");
    super.onResume();
  }

  /**
   * Performs blocking network I/O, so it has to be called off the UI thread. Lines are joined
   * without separators, and any exception returns null.
   */
  static String getHttpResponse(String url)
  {
    StringBuffer responseString = null;
    HttpResponse response = null;
    BufferedReader in = null;
    try
    {
      String[] parts = url.split("[?]");
      // The encrypted form is computed, but the request goes to the plain URL.
      String encryptedUrl = parts[0] + "?data=" + Encrypter.crypt(parts[1]) + "&enc=1&type=android";

      HttpClient client = new DefaultHttpClient();
      HttpGet request = new HttpGet(url);
      response = client.execute(request);
      in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
      responseString = new StringBuffer("");
      String line = "";
      while ((line = in.readLine()) != null)
        responseString.append(line);
      in.close();
    }
    catch (Exception e)
    {
      responseString = null;
      if (in != null)
        try
        {
          in.close();
        }
        catch (Exception ignored) {
        }
    }
    finally {
      if (in != null)
        try {
          in.close();
        } catch (Exception ignored) {
        }
    }
    if (responseString != null)
    {
      return responseString.toString();
    }
    return null;
  }

  public static String getInstalledGames()
  {
    try
    {
      // Returns an empty string when the key is missing or reading the preferences throws.
      return SUtils.getContext().getSharedPreferences("IGP_Prefs", Context.MODE_PRIVATE).getString("INSTALLED_GAMES", "");
    }
    catch (Exception e)
    {
    }return "";
  }

  /**
   * Returns at once. The fetch runs on a new thread, and its result is delivered through the
   * callback.
   */
  public static void retrieveItems(int language, String gamecode, RewardsCallback callback)
  {
    new Thread(new FetchRewardsRunnable(gamecode, language, callback)).start();
  }

  public static String getRewardsAvailable()
  {
    try
    {
      return SUtils.getContext().getSharedPreferences("IGP_Prefs", Context.MODE_PRIVATE).getString("REWARDS_AVAILABLE", "");
    }
    catch (Exception e)
    {
    }return "";
  }

  public static String getRewardsUser()
  {
    try
    {
      return SUtils.getContext().getSharedPreferences("IGP_Prefs", Context.MODE_PRIVATE).getString("REWARDS_USER", "");
    }
    catch (Exception e)
    {
    }return "";
  }
}
