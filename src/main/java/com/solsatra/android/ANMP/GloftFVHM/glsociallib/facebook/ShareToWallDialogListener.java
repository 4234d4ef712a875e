/*
 * Handles the share dialog's result the same way as the wall post listener. On completion it
 * clears the shared dialog state, logs the returned values, and reports completion only if the
 * bundle has entries. Error and cancel paths report non-completion.
 */
package com.solsatra.android.ANMP.GloftFVHM.glsociallib.facebook;

import android.os.Bundle;
import android.util.Log;

final class ShareToWallDialogListener implements DialogListener {

	public final void onComplete(final Bundle values) {
		// Reset the shared dialog state now that the dialog has finished
		FacebookAndroidGLSocialLib.helper.facebook.state = null;

        Log.i("FacebookAndroidGLSocialLib", "Post to wall successful." + values.toString());
        for(String key : values.keySet()){
	        Log.e("FX", "key: " + key + "  Value: " + values.get(key));
		}

        // Size 0 reports non-completion, and any entry, whatever its value, counts as completion.
        if((values.size() > 0)) {
        	FacebookAndroidGLSocialLib.nativeOnFBDialogDidComplete();
        } else {
        	FacebookAndroidGLSocialLib.nativeOnFBDialogDidNotComplete();
        }
	}

	public final void onError(final DialogError e) {
		Log.e("DBG_DEV_FACEBOOK", "DialogError while PostToWall:"+e.toString());
		FacebookAndroidGLSocialLib.nativeOnFBDialogDidNotComplete();
	}

	public final void onFacebookError(final FacebookError e) {
		Log.e("DBG_DEV_FACEBOOK", "FacebookError while PostToWall:"+e.toString());
		FacebookAndroidGLSocialLib.nativeOnFBDialogDidNotComplete();
	}

	public final void onCancel() {
		Log.i("DBG_DEV_FACEBOOK", "User Canceled PostToWall");
		FacebookAndroidGLSocialLib.nativeOnFBDialogDidNotComplete();
	}
}
