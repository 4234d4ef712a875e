/*
 * Stand-in for the Facebook SDK's dialog error: what a dialog of the sign-in service stand-in
 * (Facebook.dialog) reports to its listener's onError when it cannot be answered.
 */
package com.solsatra.android.ANMP.GloftFVHM.glsociallib.facebook;

public class DialogError extends Throwable {
    /**
     * Only a message here; the SDK's DialogError also takes an error code and a failing URL.
     */
    public DialogError(String message) {
        super(message);
    }
}
