/*
 * Rewards listener that logs every callback and feeds received items and the message into Game's
 * reward state.
 */
package com.solsatra.android.ANMP.GloftFVHM;

import android.util.Log;

final class RewardCallback
        implements RewardsCallback
{
  @Override
  public final void onRetrieveItemFailed(int status, String message)
  {
    Log.e("FT_IGP", "IGPFreemiumActivity onRetrieveItemFailed =" + status + "error_message = " + message);
  }

  @Override
  public final void onItemReceived(int id, String type, int amount, int isInstall, String destGameCode, String creation)
  {
    Log.e("FT_IGP", "IGPFreemiumActivity onItemReceived type id =" + id + "; type = " + type + "; creation_date =" + creation + "; amount =" + amount + "; isInstall = " + isInstall + "; destGameCode = " + destGameCode);
    // Any type containing "rub", such as "rubies", counts as rubies. Every other type, including
    // unknown ones, is counted as coins.
    if (type.indexOf("rub") != -1)
    {
      Game.SetRubiesRewards(amount);
      Log.e("FT_IGP", "type = " + type + "add rub");
      return;
    }
    Game.SetCoinsRewards(amount);
    Log.e("FT_IGP", "type = " + type + "add coins");
  }

  @Override
  public final void onMessageReceived(String title, String content)
  {
    // Content is passed as the first argument and title as the second.
    Game.SetMessage(content, title);
    Log.e("FT_IGP", "IGPFreemiumActivity onMessageReceived title =" + title + "message =" + content);
  }
}
