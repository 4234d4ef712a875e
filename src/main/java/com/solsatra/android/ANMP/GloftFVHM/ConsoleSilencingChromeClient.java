/*
 * Web chrome client that swallows every page console message by returning true, which marks each
 * message as handled by the client.
 */
package com.solsatra.android.ANMP.GloftFVHM;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

final class ConsoleSilencingChromeClient
        extends WebChromeClient
{
  final IGPFreemiumActivity activity;

  ConsoleSilencingChromeClient(IGPFreemiumActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onConsoleMessage(ConsoleMessage consoleMessage)
  {
    return true;
  }
}
