/*
 * Builds the interstitial ad request URL from the server's template and device details, fetches it
 * on the calling thread, and hands control to the UI thread when the reply names the BURSTLY
 * network. The server's loading flag is cleared at the end on every path.
 */
package com.solsatra.android.ANMP.GloftFVHM;

import android.os.Build;

import com.solsatra.android.ANMP.GloftFVHM.GLUtils.Device;

final class AdFetchRunnable
        implements Runnable
{
  final AdServer server;

  AdFetchRunnable(AdServer server)
  {
    this.server = server;
  }

  private boolean dispatchBurstly(String network)
  {
    if (network.equals("BURSTLY"))
    {
      this.server.activity.runOnUiThread(new BurstlyRedirectRunnable(this));
      return true;
    }
    return false;
  }

  @Override
  public final void run()
  {
    String deviceId = Device.getDeviceId();
    String deviceName = Build.MANUFACTURER + "_" + Build.MODEL;
    String firmware = Build.VERSION.RELEASE;
    // Placeholders are substituted one after another into server.adUrl, which keeps the finished
    // URL. Spaces are stripped afterwards, so a device name like "Acme_Tab 7" becomes "Acme_Tab7".
    this.server.adUrl = this.server.adUrlTemplate.replace("LANGUAGE", this.server.languages[this.server.languageIndex]);
    this.server.adUrl = this.server.adUrl.replace("GAME_CODE", this.server.gameCode);
    this.server.adUrl = this.server.adUrl.replace("UDID", deviceId);
    this.server.adUrl = this.server.adUrl.replace("DEVICE_NAME", deviceName);
    this.server.adUrl = this.server.adUrl.replace("FIRMWARE", firmware);
    this.server.adUrl = this.server.adUrl.replace("GAMEVERSION", this.server.version);
    this.server.adUrl = this.server.adUrl.replaceAll(" ", "");
    this.server.adUrl = (this.server.adUrl + "&interstitials=1");
    String reply = AdServer.getHttpResponse(this.server.adUrl);
    // A null reply or the literal "0" means no interstitial. For "INTERSTITIALS:X|BURSTLY" the
    // loop checks X, then BURSTLY, which is dispatched and ends the loop.
    if ((reply != null) && (!reply.equals("0"))) {
      for (int i = 0; i < reply.replace("INTERSTITIALS:", "").split("\\|").length; i++)
      {
        boolean handled = dispatchBurstly(reply.replace("INTERSTITIALS:", "").split("\\|")[i]);
        if (handled) {
          break;
        }
      }
    }
    // Cleared even when the reply was null, "0" or named no matching network.
    this.server.interstitialLoading = false;
  }
}
