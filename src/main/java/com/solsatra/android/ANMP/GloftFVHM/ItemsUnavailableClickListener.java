/*
 * OK handler for the items-unavailable dialog. It sets the GL view back to render mode 1, undoing
 * the mode 0 that was set when the dialog opened.
 */
package com.solsatra.android.ANMP.GloftFVHM;

import android.content.DialogInterface;

final class ItemsUnavailableClickListener
        implements DialogInterface.OnClickListener
{
  final ShowNoItemDialogTask parent;

  ItemsUnavailableClickListener(ShowNoItemDialogTask parent)
  {
    this.parent = parent;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    Game.glView.setRenderMode(1);
  }
}
