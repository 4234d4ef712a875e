/*
 * Turns the message it receives into native calls and shared state in SinaAndroidGLSocialLib: a
 * what of 1 means success, and every other value means failure. Both paths reset
 * GameGLSurfaceView.isWebviewOpen, which openLoginWebview set, and record the outcome in
 * loginFailed.
 */
package com.solsatra.android.ANMP.GloftFVHM.glsociallib.Sina;

import static com.solsatra.android.ANMP.GloftFVHM.glsociallib.Sina.SinaAndroidGLSocialLib.*;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.solsatra.android.ANMP.GloftFVHM.GameGLSurfaceView;

final class LoginResultHandler extends Handler {
    final LoginWebviewRunnable loginRunnable;

    LoginResultHandler(LoginWebviewRunnable runnable) {
        super();
        loginRunnable = runnable;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            // On failure the token is cleared and native code is told.
            default:
                Log.i("FT_SINA", "openLoginWebview login failed status : " + message.what);
                nativeLoginFailed();
                accessToken = "";
                nativeOnSinaSetAccesstoken(accessToken);
                loginFailed=true;
                GameGLSurfaceView.isWebviewOpen = false;
                break;
            case 1:
                Log.i("FT_SINA", "openLoginWebview login succes");

                accessToken = GetAccssToken();
                // The token reaches native code before nativeLoginSuccess, so native code already
                // holds it when told of the success.
                nativeOnSinaSetAccesstoken(accessToken);
                nativeLoginSuccess();
                GameGLSurfaceView.isWebviewOpen = false;
                loginFailed=false;
                break;
        }
    }
}
