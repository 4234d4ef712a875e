/*
 * Sends a single GET to the HD loading URL, tagged with the game code and check=2, with a 1.5
 * second connect timeout. The response body is ignored.
 */
package com.solsatra.android.ANMP.GloftFVHM;

import java.net.HttpURLConnection;
import java.net.URL;

final class LaunchGameTask
        implements Runnable
{
  @Override
  public final void run()
  {
    try
    {
      String url = Game.buildURL(Game.HD_LOADING_URL) + "&IGPcode=FVHM&check=2";
      System.out.println("serverURL:::" + url);
      HttpURLConnection connection = (HttpURLConnection)new URL(url).openConnection();
      connection.setConnectTimeout(1500);
      connection.setRequestMethod("GET");
      connection.setRequestProperty("Connection", "close");
      // Reading the response code is what sends the request. Any failure is only printed.
      connection.getResponseCode();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
