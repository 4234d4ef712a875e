/*
 * Drives the rewards web page in the activity's shared web view. It shows a spinner while a page
 * loads and passes the page's reward and installed-game data to the JS bridge once the page has
 * loaded. Link clicks are routed to installed apps, the store, video or browser intents, or back
 * into the view. An install link is kept in a static field so that a failed app launch can fall
 * back to it.
 */
package com.solsatra.android.ANMP.GloftFVHM;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class RewardsWebViewClient
        extends WebViewClient
{
  final IGPFreemiumActivity activity;
  /**
   * Non-null only while a page is loading. It is created in onPageStarted and dismissed and
   * cleared in onPageFinished.
   */
  ProgressDialog progressDialog = null;

  RewardsWebViewClient(IGPFreemiumActivity activity)
  {
    this.activity = activity;
  }

  private void openExternalUrl(String url)
  {
    // Null or empty URLs are ignored. After the intent starts, the web view is reloaded, and a
    // failure to start it is swallowed.
    if ((url != null) && (url.length() > 0))
    {
      try
      {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        this.activity.startActivity(intent);
        IGPFreemiumActivity.webView.reload();
      }
      catch (Exception e) {}
    }
  }

  @Override
  public final void onPageFinished(WebView view, String url)
  {
    if (this.progressDialog != null)
    {
      try
      {
        this.progressDialog.dismiss();
      }
      catch (Exception e) {}
      this.progressDialog = null;
    }
    // These scripts run after every page load and pass the page's REWARDS_* values to the
    // JSInterface bridge.
    IGPFreemiumActivity.webView.loadUrl("javascript:window.JSInterface.getRewardsAvailable(REWARDS_AVAILABLE)");
    IGPFreemiumActivity.webView.loadUrl("javascript:window.JSInterface.getRewardsUser(REWARDS_USER)");
    IGPFreemiumActivity.webView.loadUrl("javascript:window.JSInterface.getInstalledGames(REWARDS_GAMES_INSTALLED)");
  }

  @Override
  public final void onPageStarted(WebView view, String url, Bitmap favicon)
  {
    // Game info pages enable back navigation, and other ads-host pages outside baseUrl disable it.
    // Any other URL leaves canGoBack unchanged.
    if (url.startsWith(IGPFreemiumActivity.gameInfoUrl)) {
      IGPFreemiumActivity.canGoBack = true;
    } else if ((!url.startsWith(IGPFreemiumActivity.baseUrl)) && (url.indexOf("ingameads.example") != -1)) {
      IGPFreemiumActivity.canGoBack = false;
    }
    // Only one spinner exists at a time, so several page starts in a row do not stack dialogs.
    if (this.progressDialog == null)
    {
      try
      {
        this.progressDialog = new ProgressDialog(this.activity);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.setMessage(this.activity.getString(IGPFreemiumActivity.loadingTextIds[IGPFreemiumActivity.language], this));
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.show();
      }
      catch (Exception e) {}
    }
  }

  @Override
  public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
  {
    // Any TLS certificate error cancels the load.
    handler.cancel();
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    // A play:<package>?query URL launches that installed package, and the query is dropped. If the
    // package is not installed, the null launch intent throws, and the saved defaultUrl is opened
    // once and then cleared.
    if (url.startsWith("play:"))
    {
      try
      {
        String packageName = url.replace("play:", "").split("[?]")[0];
        Intent intent = this.activity.getPackageManager().getLaunchIntentForPackage(packageName);
        intent.addCategory("android.intent.category.LAUNCHER");
        this.activity.startActivity(intent);
      }
      catch (Exception e)
      {
        // The game is not installed: fall back to its install page
        if (IGPFreemiumActivity.defaultUrl != null)
        {
          openExternalUrl(IGPFreemiumActivity.defaultUrl);
          IGPFreemiumActivity.defaultUrl = null;
        }
      }
    }
    else if (url.startsWith("market://"))
    {
      this.activity.openMarketLink(url);
    }
    else if ((!url.startsWith("http://ingameads.example/redir/?from")) && (!url.startsWith("http://ingameads.example/redir/index.php?from")) || (url.indexOf("ctg=PLAY") != -1))
    {
      if ((!url.startsWith("http://ingameads.example/redir/?from")) && (!url.startsWith("http://ingameads.example/redir/index.php?from")) || (url.indexOf("ctg=PLAY") == -1))
      {
        // For non-redirect links, the back-signal URL closes the activity, YouTube and Amazon
        // schemes go to other apps, and everything else loads in this view.
        if (url.startsWith(IGPFreemiumActivity.signalBackUrl)) {
          this.activity.finishSafely();
        } else if (url.startsWith("vnd.youtube:")) {
          this.activity.openYoutubeLink(url);
        } else if (url.startsWith("amzn://")) {
          openExternalUrl(url);
        } else {
          view.loadUrl(url);
        }
      }
      else
      {
        // A redirect link with ctg=PLAY loads in place and saves its install variant: for example,
        // "&t=bundle&ctg=PLAY" becomes "&t=game&ctg=FRINSTALL&old_ctg=PLAY".
        IGPFreemiumActivity.defaultUrl = url.replace("t=bundle", "t=game").replace("ctg=PLAY", "ctg=FRINSTALL&old_ctg=PLAY");
        view.loadUrl(url);
      }
    }
    else
    {
      // Redirect links without ctg=PLAY are opened outside the app.
      openExternalUrl(url);
    }
    // Every URL is reported as handled, so the WebView never loads a link on its own.
    return true;
  }
}
