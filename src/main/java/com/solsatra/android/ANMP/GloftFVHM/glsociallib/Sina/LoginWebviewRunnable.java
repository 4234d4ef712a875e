/*
 * Queued on the UI thread by openLoginWebview; gives Wyx a new LoginResultHandler.
 */
package com.solsatra.android.ANMP.GloftFVHM.glsociallib.Sina;

import com.weiyouxi.android.sdk.Wyx;

final class LoginWebviewRunnable implements Runnable {
    @Override
    public final void run() {
        Wyx.getInstance().a(new LoginResultHandler(this));
    }
}
