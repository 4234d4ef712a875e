/*
 * A dialog button listener that dismisses its dialog, whatever button index it is given.
 */
package com.solsatra.android.ANMP.GloftFVHM;

import android.content.DialogInterface;

/** SimpleAlert's positive button: closes the alert. */
final class PositiveClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
