package com.solsatra.android.ANMP.GloftFVHM;

import android.util.Log;

final class RewardCallback
        implements RewardsCallback
{
  @Override
  public final void onRetrieveItemFailed(int paramInt, String paramString)
  {
    Log.e("FT_IGP", "IGPFreemiumActivity onRetrieveItemFailed =" + paramInt + "error_message = " + paramString);
  }

  @Override
  public final void onItemReceived(int paramInt1, String paramString1, int paramInt2, int paramInt3, String paramString2, String paramString3)
  {
    Log.e("FT_IGP", "IGPFreemiumActivity onItemReceived type id =" + paramInt1 + "; type = " + paramString1 + "; creation_date =" + paramString3 + "; amount =" + paramInt2 + "; isInstall = " + paramInt3 + "; destGameCode = " + paramString2);
    if (paramString1.indexOf("rub") != -1)
    {
      Game.SetRubiesRewards(paramInt2);
      Log.e("FT_IGP", "type = " + paramString1 + "add rub");
      return;
    }
    Game.SetCoinsRewards(paramInt2);
    Log.e("FT_IGP", "type = " + paramString1 + "add coins");
  }

  @Override
  public final void onMessageReceived(String paramString1, String paramString2)
  {
    Game.SetMessage(paramString2, paramString1);
    Log.e("FT_IGP", "IGPFreemiumActivity onMessageReceived title =" + paramString1 + "message =" + paramString2);
  }
}
