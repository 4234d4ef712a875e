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
      String str1 = Game.buildURL(Game.HD_LOADING_URL) + "&IGPcode=FVHM";
      String str2 = str1 + "&check=2";
      System.out.println("serverURL:::" + str2);
      HttpURLConnection localHttpURLConnection = (HttpURLConnection)new URL(str2).openConnection();
      localHttpURLConnection.setConnectTimeout(1500);
      localHttpURLConnection.setRequestMethod("GET");
      localHttpURLConnection.setRequestProperty("Connection", "close");
      localHttpURLConnection.getResponseCode();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
