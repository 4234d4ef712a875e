package com.solsatra.android.ANMP.GloftFVHM;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

final class ConsoleSilencingChromeClient
        extends WebChromeClient
{
  final IGPFreemiumActivity activity;

  ConsoleSilencingChromeClient(IGPFreemiumActivity paramIGPFreemiumActivity)
  {
    this.activity = paramIGPFreemiumActivity;
  }

  @Override
  public final boolean onConsoleMessage(ConsoleMessage paramConsoleMessage)
  {
    return true;
  }
}
