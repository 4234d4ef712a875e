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
      String str = Game.buildRateURL(Game.INGAME_ADS_URL);
      Log.e("HDV11111111111111", "onLaunchGame() serverURL: " + str);
      HttpURLConnection localHttpURLConnection = (HttpURLConnection)new URL(str).openConnection();
      localHttpURLConnection.setConnectTimeout(1500);
      localHttpURLConnection.setRequestMethod("GET");
      localHttpURLConnection.setRequestProperty("Connection", "close");
      localHttpURLConnection.getResponseCode();
      localHttpURLConnection.disconnect();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
