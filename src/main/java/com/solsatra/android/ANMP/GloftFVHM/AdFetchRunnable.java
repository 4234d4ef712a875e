package com.solsatra.android.ANMP.GloftFVHM;

import android.os.Build;

import com.solsatra.android.ANMP.GloftFVHM.GLUtils.Device;

final class AdFetchRunnable
        implements Runnable
{
  final AdServer server;

  AdFetchRunnable(AdServer paramAdServer)
  {
    this.server = paramAdServer;
  }

  private boolean dispatchBurstly(String paramString)
  {
    if (paramString.equals("BURSTLY"))
    {
      this.server.activity.runOnUiThread(new BurstlyRedirectRunnable(this));
      return true;
    }
    return false;
  }

  @Override
  public final void run()
  {
    String str1 = Device.getDeviceId();
    String str2 = Build.MANUFACTURER + "_" + Build.MODEL;
    String str3 = Build.VERSION.RELEASE;
    this.server.adUrl = this.server.adUrlTemplate.replace("LANGUAGE", this.server.languages[this.server.languageIndex]);
    this.server.adUrl = this.server.adUrl.replace("GAME_CODE", this.server.gameCode);
    this.server.adUrl = this.server.adUrl.replace("UDID", str1);
    this.server.adUrl = this.server.adUrl.replace("DEVICE_NAME", str2);
    this.server.adUrl = this.server.adUrl.replace("FIRMWARE", str3);
    this.server.adUrl = this.server.adUrl.replace("GAMEVERSION", this.server.version);
    this.server.adUrl = this.server.adUrl.replaceAll(" ", "");
    AdServer localAdServer1 = this.server;
    localAdServer1.adUrl = (this.server.adUrl + "&interstitials=1");
    String str4 = AdServer.getHttpResponse(this.server.adUrl);
    if ((str4 != null) && (!str4.equals("0"))) {
      for (int i = 0; i < str4.replace("INTERSTITIALS:", "").split("\\|").length; i++)
      {
        boolean j = dispatchBurstly(str4.replace("INTERSTITIALS:", "").split("\\|")[i]);
        if (j) {
          break;
        }
      }
    }
    this.server.interstitialLoading = false;
  }
}
