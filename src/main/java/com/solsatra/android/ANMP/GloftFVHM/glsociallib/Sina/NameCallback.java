/*
 * Used by GetName: from a response that CheckResultRequest accepts, only the "name" field goes to
 * native code; a rejected, unparsable or nameless response raises nativeOnSinaResponseError
 * instead.
 */
package com.solsatra.android.ANMP.GloftFVHM.glsociallib.Sina;

import static com.solsatra.android.ANMP.GloftFVHM.glsociallib.Sina.SinaAndroidGLSocialLib.*;

import org.json.JSONObject;
import org.json.JSONTokener;

final class NameCallback implements com.weiyouxi.android.sdk.util.b
{
    @Override
    public final void a(String result)
    {
        if (CheckResultRequest(result))
        {
            try
            {
                JSONObject jsonObj = (JSONObject)new JSONTokener(result).nextValue();
                nativeOnSinaDataLoad(jsonObj.getString("name"));
                // Returning here keeps the error call below for failed cases only.
                return;
            }
            catch (Exception e)
            {
                // a response without a readable name is reported as an error below
            }
        }
        nativeOnSinaResponseError();
    }
}
