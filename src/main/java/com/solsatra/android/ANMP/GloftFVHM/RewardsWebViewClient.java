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
  ProgressDialog progressDialog = null;

  private RewardsWebViewClient(IGPFreemiumActivity paramIGPFreemiumActivity)
  {
    this.activity = paramIGPFreemiumActivity;
  }

  RewardsWebViewClient(IGPFreemiumActivity paramIGPFreemiumActivity, byte paramByte)
  {
    this(paramIGPFreemiumActivity);
  }

  private void openExternalUrl(String paramString)
  {
    if ((paramString != null) && (paramString.length() > 0))
    {
      try
      {
        Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse(paramString));
        this.activity.startActivity(localIntent);
        IGPFreemiumActivity.webView.reload();
      }
      catch (Exception localException) {}
    }
  }

  @Override
  public final void onPageFinished(WebView paramWebView, String paramString)
  {
    if (this.progressDialog != null)
    {
      try
      {
        this.progressDialog.dismiss();
      }
      catch (Exception localException) {}
      this.progressDialog = null;
    }
    IGPFreemiumActivity.webView.loadUrl("javascript:window.JSInterface.getRewardsAvailable(REWARDS_AVAILABLE)");
    IGPFreemiumActivity.webView.loadUrl("javascript:window.JSInterface.getRewardsUser(REWARDS_USER)");
    IGPFreemiumActivity.webView.loadUrl("javascript:window.JSInterface.getInstalledGames(REWARDS_GAMES_INSTALLED)");
  }

  @Override
  public final void onPageStarted(WebView paramWebView, String paramString, Bitmap paramBitmap)
  {
    if (paramString.startsWith(IGPFreemiumActivity.gameInfoUrl)) {
      IGPFreemiumActivity.canGoBack = true;
    } else if ((!paramString.startsWith(IGPFreemiumActivity.baseUrl)) && (paramString.indexOf("ingameads.example") != -1)) {
      IGPFreemiumActivity.canGoBack = false;
    }
    if (this.progressDialog == null)
    {
      try
      {
        this.progressDialog = new ProgressDialog(this.activity);
        this.progressDialog.setProgressStyle(0);
        ProgressDialog localProgressDialog = this.progressDialog;
        IGPFreemiumActivity localIGPFreemiumActivity = this.activity;
        int[] arrayOfInt = IGPFreemiumActivity.loadingTextIds;
        int i = IGPFreemiumActivity.language;
        localProgressDialog.setMessage(localIGPFreemiumActivity.getString(arrayOfInt[i], this));
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.show();
      }
      catch (Exception localException) {}
    }
  }

  @Override
  public final void onReceivedSslError(WebView paramWebView, SslErrorHandler paramSslErrorHandler, SslError paramSslError)
  {
    paramSslErrorHandler.cancel();
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString)
  {
    if (paramString.startsWith("play:"))
    {
      try
      {
        String str = paramString.replace("play:", "").split("[?]")[0];
        Intent localIntent1 = this.activity.getPackageManager().getLaunchIntentForPackage(str);
        localIntent1.addCategory("android.intent.category.LAUNCHER");
        this.activity.startActivity(localIntent1);
      }
      catch (Exception localException2)
      {
        // The game is not installed: fall back to its install page
        if (IGPFreemiumActivity.defaultUrl != null)
        {
          openExternalUrl(IGPFreemiumActivity.defaultUrl);
          IGPFreemiumActivity.defaultUrl = null;
        }
      }
    }
    else if (paramString.startsWith("market://"))
    {
      this.activity.openMarketLink(paramString);
    }
    else if ((!paramString.startsWith("http://ingameads.example/redir/?from")) && (!paramString.startsWith("http://ingameads.example/redir/index.php?from")) || (paramString.indexOf("ctg=PLAY") != -1))
    {
      if ((!paramString.startsWith("http://ingameads.example/redir/?from")) && (!paramString.startsWith("http://ingameads.example/redir/index.php?from")) || (paramString.indexOf("ctg=PLAY") == -1))
      {
        if (paramString.startsWith(IGPFreemiumActivity.signalBackUrl)) {
          this.activity.finishSafely();
        } else if (paramString.startsWith("vnd.youtube:")) {
          this.activity.openYoutubeLink(paramString);
        } else if (paramString.startsWith("amzn://")) {
          openExternalUrl(paramString);
        } else {
          paramWebView.loadUrl(paramString);
        }
      }
      else
      {
        IGPFreemiumActivity.defaultUrl = paramString.replace("t=bundle", "t=game").replace("ctg=PLAY", "ctg=FRINSTALL&old_ctg=PLAY");
        paramWebView.loadUrl(paramString);
      }
    }
    else
    {
      openExternalUrl(paramString);
    }
    return true;
  }
}
