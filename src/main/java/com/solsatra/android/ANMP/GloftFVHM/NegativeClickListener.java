/*
 * A dialog button listener that dismisses its dialog, whatever button index it is given.
 */
package com.solsatra.android.ANMP.GloftFVHM;

import android.content.DialogInterface;

/** SimpleAlert's negative button: closes the alert. */
final class NegativeClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
