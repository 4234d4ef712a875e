/*
 * Used by GetFriends: a result that CheckResultRequest accepts goes to native code unchanged, and
 * any other result raises nativeOnSinaResponseError.
 */
package com.solsatra.android.ANMP.GloftFVHM.glsociallib.Sina;

import static com.solsatra.android.ANMP.GloftFVHM.glsociallib.Sina.SinaAndroidGLSocialLib.*;

final class FriendsCallback implements com.weiyouxi.android.sdk.util.b {
    @Override
    public final void a(String result) {
        if(CheckResultRequest(result)) {
            nativeOnSinaDataLoad(result);
        } else {
            nativeOnSinaResponseError();
        }
    }
}
