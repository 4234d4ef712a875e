/*
 * Clears Game.alertDialog only while it still points at this dialog, so a newer alert shown in the
 * meantime stays tracked.
 */
package com.solsatra.android.ANMP.GloftFVHM;

import android.content.DialogInterface;

/** A dismissed SimpleAlert is no longer Game's current alert. */
final class DismissListener implements DialogInterface.OnDismissListener {
    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (Game.alertDialog == dialog)
            Game.alertDialog = null;
    }
}
