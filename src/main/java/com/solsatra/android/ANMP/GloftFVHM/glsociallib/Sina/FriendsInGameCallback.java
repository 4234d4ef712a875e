/*
 * Used by GetFriendsInGame; passes every result to nativeOnSinaDataLoad without
 * CheckResultRequest, error responses included.
 */
package com.solsatra.android.ANMP.GloftFVHM.glsociallib.Sina;

import static com.solsatra.android.ANMP.GloftFVHM.glsociallib.Sina.SinaAndroidGLSocialLib.*;

final class FriendsInGameCallback implements com.weiyouxi.android.sdk.util.b {
    @Override
    public final void a(String result) {
        nativeOnSinaDataLoad(result);
    }
}
