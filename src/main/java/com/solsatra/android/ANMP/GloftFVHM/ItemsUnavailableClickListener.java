package com.solsatra.android.ANMP.GloftFVHM;

import android.content.DialogInterface;

final class ItemsUnavailableClickListener
        implements DialogInterface.OnClickListener
{
  final ShowNoItemDialogTask parent;

  ItemsUnavailableClickListener(ShowNoItemDialogTask paramShowNoItemDialogTask)
  {
    this.parent = paramShowNoItemDialogTask;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    Game.glView.a(1);
  }
}
