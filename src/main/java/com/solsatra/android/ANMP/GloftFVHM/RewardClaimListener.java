/*
 * OK handler for the award dialog. It credits the pending rubies and coins through native code,
 * clears the message, sets both reward amounts to -1 and restores render mode 1.
 */
package com.solsatra.android.ANMP.GloftFVHM;

import android.content.DialogInterface;

final class RewardClaimListener
        implements DialogInterface.OnClickListener
{
  final ShowAwardDialogTask parent;

  RewardClaimListener(ShowAwardDialogTask parent)
  {
    this.parent = parent;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    Game.nativeAddRubies(Game.rubiesRewards);
    Game.nativeAddCoins(Game.coinsRewards);
    Game.SetMessage("", "");
    Game.SetRubiesRewards(-1);
    Game.SetCoinsRewards(-1);
    Game.glView.setRenderMode(1);
  }
}
