/*
 * Handles the result of the authorization dialog. When it completes, it asks
 * FacebookAndroidGLSocialLib to save the authorization, clears the shared dialog state, logs the
 * returned values, and reports completion or non-completion. Every error and cancel path reports
 * non-completion.
 */
package com.solsatra.android.ANMP.GloftFVHM.glsociallib.facebook;

import android.os.Bundle;
import android.util.Log;

final class AuthorizeDialogListener implements DialogListener {

	public final void onComplete(final Bundle values) {
		// The token is only checked to see whether it is present, and its value is never logged
		// here.
		final String token = values.getString("access_token");
		if (null != token) {
			Log.e("DBG_DEV_FACEBOOK", "============onComplete=================="
					+ "ACCESS_TOKEN received");
		}

		Log.i("DBG_DEV_FACEBOOK", "Authorization successful.");

		if (FacebookAndroidGLSocialLib.SaveAuth()) {
			Log.i("DBG_DEV_FACEBOOK", "Authorization saved.");
		} else {
			Log.e("DBG_DEV_FACEBOOK", "Could not save authorization.");
		}

		// Reset the shared dialog state now that the dialog has finished
		FacebookAndroidGLSocialLib.helper.facebook.state = null;

		Log.i("FacebookAndroidGLSocialLib", "Post to wall successful.");
		// For access_token only the key name is printed, so the token value stays out of the log.
		for (String key : values.keySet()) {
			if ("access_token".equals(key)) {
				Log.e("FX", "key: " + key);
				continue;
			}
			Log.e("FX", "key: " + key + "  Value: " + values.get(key));
		}

		// A bundle of size 0 reports non-completion. For example, a bundle that holds only
		// access_token has size 1 and reports completion.
		if ((values.size() > 0)) {
			FacebookAndroidGLSocialLib.nativeOnFBDialogDidComplete();
		} else {
			FacebookAndroidGLSocialLib.nativeOnFBDialogDidNotComplete();
		}

	}

	public final void onFacebookError(final FacebookError e) {
		Log.e("DBG_DEV_FACEBOOK", "FacebookError while authorizing:"
				+ e.toString());
		FacebookAndroidGLSocialLib.nativeOnFBDialogDidNotComplete();
	}

	public final void onError(final DialogError e) {
		Log.e("DBG_DEV_FACEBOOK", "DialogError while authorizing:"
				+ e.toString());
		FacebookAndroidGLSocialLib.nativeOnFBDialogDidNotComplete();
	}

	public final void onCancel() {
		FacebookAndroidGLSocialLib.nativeOnFBDialogDidNotComplete();
	}
}
