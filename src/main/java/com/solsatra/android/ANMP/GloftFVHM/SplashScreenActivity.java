package com.solsatra.android.ANMP.GloftFVHM;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.solsatra.android.ANMP.GloftFVHM.GLUtils.Device;
import com.solsatra.android.ANMP.GloftFVHM.GLUtils.Encrypter;
import com.solsatra.android.ANMP.GloftFVHM.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftFVHM.utils.GoogleAnalyticsTracker;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class SplashScreenActivity
extends Activity {
    public static WebView webView;
    public static int language;
    public static boolean started;
    static int contentWidth;
    static int contentHeight;
    static int screenLong;
    static int screenShort;
    public static RelativeLayout container;
    public static String adUrl;
    public static String[] LANGUAGES;
    private Display display;
    public String splashUrl = "http://ads.example/redir/ads/splashscreen_view.php?from=FROM&country=COUNTRY&lg=LANG&udid=UDIDPHONE&d=DEVICE&f=FIRMWARE&game_ver=VERSION&igp_rev=1002&os=android";
    public String finalUrl = "";

    static {
        SplashScreenActivity.language = 0;
        SplashScreenActivity.started = false;
        SplashScreenActivity.screenLong = 800;
        SplashScreenActivity.screenShort = 480;
        SplashScreenActivity.adUrl = "http://ads.example/redir/ads/hocscreen.php?from=FROM&country=COUNTRY&lg=LANG&udid=UDIDPHONE&d=DEVICE&f=FIRMWARE&game_ver=VERSION&igp_rev=1002&os=android";
        SplashScreenActivity.LANGUAGES = new String[]{"EN", "FR", "DE", "IT", "SP", "JP", "KR", "CN", "BR", "RU"};
    }

    public SplashScreenActivity() {
        SUtils.setContext(this);
    }

    private String getAndroidId() {
        String androidId = Settings.Secure.getString(this.getApplicationContext().getContentResolver(), "android_id");
        if (androidId.length() > 0) {
            return androidId;
        }
        return null;
    }

    private String getDeviceId2() {
        try {
            String deviceId = ((TelephonyManager)this.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            if (deviceId.length() > 0) {
                return deviceId;
            }
        }
        catch (Exception ignored) {}
        return null;
    }

    private String getMacAddress2() {
        try {
            String macAddress = ((WifiManager)this.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
            if (macAddress != null && macAddress.length() > 0) {
                return macAddress.replaceAll(":", "");
            }
        }
        catch (Exception ignored) {}
        return null;
    }

    void openMarket(String url) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        if (this.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() == 0) {
            intent = new Intent("android.intent.action.VIEW", Uri.parse("http://market.android.com/" + url.replace("market://", "")));
        }
        this.startActivity(intent);
    }

    void openYoutube(String url) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        if (this.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() == 0) {
            intent = new Intent("android.intent.action.VIEW", Uri.parse("http://www.youtube.com/watch?v=" + url.replace("vnd.youtube:", "")));
        }
        this.startActivity(intent);
    }

    private static String getSerial() {
        String serial = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            serial = Build.SERIAL;
        }
        if ("unknown".equals(serial)) {
            return null;
        }
        return serial;
    }

    private static String getSerialNo() {
        try {
            Class systemProperties = Class.forName("android.os.SystemProperties");
            String serialNo = (String)systemProperties.getMethod("get", String.class).invoke(systemProperties, "ro.serialno");
            if (serialNo.length() > 0 && !"unknown".equals(serialNo)) {
                return serialNo;
            }
        }
        catch (Exception ignored) {}
        return null;
    }

    public static String getHttpResponse(String url) {
        String result = null;
        BufferedReader reader = null;
        try {
            // The query string is sent encrypted in the "data" parameter.
            String[] parts = url.split("[?]");
            String requestUrl = parts[0] + "?data=" + Encrypter.crypt(parts[1]) + "&enc=1";
            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse response = httpClient.execute(new HttpGet(requestUrl));
            reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            StringBuffer buffer = new StringBuffer("");
            String line;
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
            reader.close();
            result = buffer.toString();
        }
        catch (Exception ignored) {}
        finally {
            if (reader != null) {
                try {
                    reader.close();
                }
                catch (Exception ignored) {}
            }
        }
        return result;
    }

    final void closeSplash() {
        try {
            SplashScreenActivity.started = false;
            this.finish();
            return;
        }
        catch (Exception ignored) {
            return;
        }
    }

    final void loadAd(int languageIndex, String from) {
        SplashScreenActivity.language = languageIndex;
        String deviceId = Device.getDeviceId();
        if (deviceId == null) {
            deviceId = "GLOFT_EMU_001";
        }
        String country = Locale.getDefault().getCountry();
        String device = Build.MANUFACTURER + "_" + Build.MODEL;
        String firmware = Build.VERSION.RELEASE;
        this.finalUrl = this.splashUrl;
        this.finalUrl = this.finalUrl.replace("VERSION", "1.3.8");
        this.finalUrl = this.finalUrl.replace("LANG", LANGUAGES[SplashScreenActivity.language]);
        this.finalUrl = this.finalUrl.replace("COUNTRY", country);
        this.finalUrl = this.finalUrl.replace("FROM", from);
        this.finalUrl = this.finalUrl.replace("DEVICE", device);
        this.finalUrl = this.finalUrl.replace("FIRMWARE", firmware);
        this.finalUrl = this.finalUrl.replace("UDIDPHONE", deviceId);
        this.finalUrl = this.finalUrl + "&width=" + contentWidth;
        this.finalUrl = this.finalUrl + "&height=" + contentHeight;
        this.finalUrl = this.finalUrl.replaceAll(" ", "");
        String[] parts = this.finalUrl.split("[?]");
        String requestUrl = parts[0] + "?data=" + Encrypter.crypt(parts[1]) + "&enc=1";
        SplashScreenActivity.webView.loadUrl(requestUrl);
    }

    public final void launchPackage(String packageName) {
        try {
            new Intent("android.intent.action.MAIN");
            Intent launchIntent = this.getPackageManager().getLaunchIntentForPackage(packageName);
            launchIntent.addCategory("android.intent.category.LAUNCHER");
            this.startActivity(launchIntent);
            return;
        }
        catch (Exception ignored) {
            return;
        }
    }

    @Override
    public void onBackPressed() {
        Game.splashScreenFunc("dismiss");
        this.closeSplash();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (Game.activity == null) {
            this.closeSplash();
            return;
        }
        Intent intent = this.getIntent();
        int languageIndex = intent.getExtras() != null ? intent.getExtras().getInt("language") : SplashScreenActivity.language;
        languageIndex = languageIndex >= 0 && languageIndex < LANGUAGES.length ? languageIndex : 0;
        this.display = ((WindowManager)this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        SplashScreenActivity.screenShort = this.display.getHeight();
        SplashScreenActivity.screenLong = this.display.getWidth();
        if (SplashScreenActivity.screenShort > SplashScreenActivity.screenLong) {
            int previousLong = SplashScreenActivity.screenLong;
            SplashScreenActivity.screenLong = SplashScreenActivity.screenShort;
            SplashScreenActivity.screenShort = previousLong;
        }
        SplashScreenActivity.container = new RelativeLayout(this);
        SplashScreenActivity.webView = new WebView(this);
        SplashScreenActivity.webView.setHorizontalScrollBarEnabled(false);
        SplashScreenActivity.webView.setVerticalScrollBarEnabled(false);
        SplashScreenActivity.webView.setBackgroundColor(Color.TRANSPARENT);
        SplashScreenActivity.webView.setInitialScale(100);
        SplashScreenActivity.webView.getSettings().setJavaScriptEnabled(true);
        SplashScreenActivity.webView.getSettings().setAppCacheEnabled(false);
        SplashScreenActivity.webView.getSettings().setSupportZoom(false);
        SplashScreenActivity.webView.getSettings().setBuiltInZoomControls(false);
        SplashScreenActivity.webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        SplashScreenActivity.webView.setWebViewClient(new SplashWebViewClient(this));
        SplashScreenActivity.webView.setWebChromeClient(new SplashChromeClient(this));
        SplashScreenActivity.contentWidth = (int)((double)SplashScreenActivity.screenLong * 0.8);
        SplashScreenActivity.contentHeight = (int)((double)SplashScreenActivity.screenShort * 0.835);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(SplashScreenActivity.contentWidth, SplashScreenActivity.contentHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        SplashScreenActivity.container.addView(SplashScreenActivity.webView, params);
        this.setContentView(SplashScreenActivity.container);
        new Thread(new SplashLoader(this, languageIndex)).start();
        SplashScreenActivity.started = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalyticsTracker.activityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalyticsTracker.activityStop(this);
    }

}
