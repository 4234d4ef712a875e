/*
 * Retrieves pending reward items for this device from a rewards web service and reports the
 * outcome through a RewardsCallback. The request carries the game code, game version, language
 * code and device id, and the JSON reply is parsed on the calling thread. Each item goes to
 * onItemReceived, followed by one onMessageReceived when any items came, and onRetrieveItemFailed
 * otherwise.
 */
package com.solsatra.android.ANMP.GloftFVHM;

import com.solsatra.android.ANMP.GloftFVHM.GLUtils.Device;

import org.json.JSONArray;
import org.json.JSONObject;

final class FetchRewardsRunnable
        implements Runnable
{
  final String gameCode;
  final int langIndex;
  final RewardsCallback listener;

  FetchRewardsRunnable(String gameCode, int langIndex, RewardsCallback listener)
  {
    this.gameCode = gameCode;
    this.langIndex = langIndex;
    this.listener = listener;
  }

  @Override
  public final void run()
  {
    try
    {
      // langIndex must be a valid index into languageCodes. An out-of-range value throws and is
      // reported with status -1 by the catch.
      String response = IGPFreemiumActivity.getHttpResponse("http://ingameads.example/redir/rewards.php?action=retrieveitems&game_code=" + this.gameCode + "&game_ver=" + "1.3.8" + "&lang=" + IGPFreemiumActivity.languageCodes[this.langIndex] + "&user=" + Device.getDeviceId());
      if (response != null)
      {
        JSONObject json = new JSONObject(response);
        int status = json.getInt("status");
        // Status 0 means success. Any other status is passed on with the reply's message string as
        // the error text.
        if (status == 0)
        {
          JSONArray items = json.getJSONArray("items");
          for (int j = 0; j < items.length(); j++)
          {
            JSONObject item = items.getJSONObject(j);
            int id = item.getInt("id");
            String type = item.getString("type");
            int amount = item.getInt("amount");
            int isInstall = item.getInt("isInstall");
            String destGameCode = item.getString("destGameCode");
            String creation = item.getString("creation");
            this.listener.onItemReceived(id, type, amount, isInstall, destGameCode, creation);
          }
          // The message object is read only when at least one item came. An empty items array is
          // reported as a failure that carries status 0.
          if (items.length() != 0)
          {
            JSONObject message = json.getJSONObject("message");
            String title = message.getString("title");
            String content = message.getString("content");
            this.listener.onMessageReceived(title, content);
          }
          else
          {
            this.listener.onRetrieveItemFailed(status, "No items retrieved.");
          }
        }
        else
        {
          String errorMessage = json.getString("message");
          this.listener.onRetrieveItemFailed(status, errorMessage);
        }
      }
      else
      {
        this.listener.onRetrieveItemFailed(-1, "Response is null. Check your network connection.");
      }
    }
    catch (Exception e)
    {
      // A JSON error or missing key ends in one failure callback with status -1, even if some
      // items were already reported.
      this.listener.onRetrieveItemFailed(-1, "Exception occured: " + e.getMessage());
    }
    System.gc();
  }
}
