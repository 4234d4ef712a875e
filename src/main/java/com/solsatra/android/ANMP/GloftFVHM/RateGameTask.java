/*
 * Sends a single GET to the rate URL built from the in-game ads URL, logging the URL first, with a
 * 1.5 second connect timeout.
 */
package com.solsatra.android.ANMP.GloftFVHM;

import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

final class RateGameTask
        implements Runnable
{
  @Override
  public final void run()
  {
    try
    {
      String url = Game.buildRateURL(Game.INGAME_ADS_URL);
      Log.e("HDV11111111111111", "onLaunchGame() serverURL: " + url);
      HttpURLConnection connection = (HttpURLConnection)new URL(url).openConnection();
      connection.setConnectTimeout(1500);
      connection.setRequestMethod("GET");
      connection.setRequestProperty("Connection", "close");
      // Reading the response code sends the request. The connection is then closed, the body is
      // ignored, and errors are only printed.
      connection.getResponseCode();
      connection.disconnect();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
