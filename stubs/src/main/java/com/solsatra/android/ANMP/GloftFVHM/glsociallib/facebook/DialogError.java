package com.solsatra.android.ANMP.GloftFVHM.glsociallib.facebook;

// SKELETON: compiles only; to be written for real.
public class DialogError extends Throwable {
    public DialogError(String message) {
        super(message);
    }
}
