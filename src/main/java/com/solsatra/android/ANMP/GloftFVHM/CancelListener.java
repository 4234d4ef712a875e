/*
 * Turns a cancel, such as a press of the back key, into a dismiss of the same dialog.
 */
package com.solsatra.android.ANMP.GloftFVHM;

import android.content.DialogInterface;

/** Cancelling SimpleAlert closes it. */
final class CancelListener implements DialogInterface.OnCancelListener {
    @Override
    public final void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}
