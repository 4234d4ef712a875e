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

  FetchRewardsRunnable(String paramString, int paramInt, RewardsCallback paramRewardsCallback)
  {
    this.gameCode = paramString;
    this.langIndex = paramInt;
    this.listener = paramRewardsCallback;
  }

  @Override
  public final void run()
  {
    try
    {
      String str1 = IGPFreemiumActivity.getHttpResponse("http://ingameads.example/redir/rewards.php?action=retrieveitems&game_code=" + this.gameCode + "&game_ver=" + "1.3.8" + "&lang=" + IGPFreemiumActivity.languageCodes[this.langIndex] + "&user=" + Device.getDeviceId());
      if (str1 != null)
      {
        JSONObject localJSONObject1 = new JSONObject(str1);
        int i = localJSONObject1.getInt("status");
        if (i == 0)
        {
          JSONArray localJSONArray = localJSONObject1.getJSONArray("items");
          for (int j = 0; j < localJSONArray.length(); j++)
          {
            JSONObject localJSONObject2 = localJSONArray.getJSONObject(j);
            int n = localJSONObject2.getInt("id");
            String str2 = localJSONObject2.getString("type");
            int i1 = localJSONObject2.getInt("amount");
            int i2 = localJSONObject2.getInt("isInstall");
            String str3 = localJSONObject2.getString("destGameCode");
            String str4 = localJSONObject2.getString("creation");
            this.listener.onItemReceived(n, str2, i1, i2, str3, str4);
          }
          if (localJSONArray.length() != 0)
          {
            JSONObject localJSONObject3 = localJSONObject1.getJSONObject("message");
            String str6 = localJSONObject3.getString("title");
            String str7 = localJSONObject3.getString("content");
            this.listener.onMessageReceived(str6, str7);
          }
          else
          {
            this.listener.onRetrieveItemFailed(i, "No items retrieved.");
          }
        }
        else
        {
          String str5 = localJSONObject1.getString("message");
          this.listener.onRetrieveItemFailed(i, str5);
        }
      }
      else
      {
        this.listener.onRetrieveItemFailed(-1, "Response is null. Check your network connection.");
      }
    }
    catch (Exception localException)
    {
      this.listener.onRetrieveItemFailed(-1, "Exception occured: " + localException.getMessage());
    }
    System.gc();
  }
}
