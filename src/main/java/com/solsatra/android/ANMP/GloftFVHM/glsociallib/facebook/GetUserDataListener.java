/*
 * Parses the user data response as a JSON object. When neither error_code nor error is present,
 * the text is handed unchanged to nativeOnFBDataLoad. Otherwise, and on JSON or transport errors,
 * nativeOnFBFailWithError is called and no data is delivered.
 */
package com.solsatra.android.ANMP.GloftFVHM.glsociallib.facebook;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

final class GetUserDataListener implements RequestListener {

	public final void onComplete(String response, final Object state) {
		Log.e("DBG_DEV_FACEBOOK", "Received Response in GetUserData = "
				+ response);
		try {
			// Text that is not valid JSON throws JSONException here and is reported by the catch
			// block below.
			JSONObject json = (JSONObject) new JSONTokener(response)
					.nextValue();
			if (json.has("error_code") || json.has("error")) {
				Log.e("DBG_DEV_FACEBOOK",
						"onComplete of GetUserData FacebookAndroidGLSocialLib & co chua error_code va error & call nativeOnFBFailWithError()");
				// If error is absent but error_code is set, getString throws, and the catch path
				// reports the failure instead.
				Log.e("DBG_DEV_FACEBOOK", "Error in GetUserData Request: "
						+ json.getString("error"));
				FacebookAndroidGLSocialLib.nativeOnFBFailWithError();
			} else {
				Log.e("DBG_DEV_FACEBOOK",
						"onComplete of GetUserData FacebookAndroidGLSocialLib & deo chua error_code va error & call nativeOnFBDataLoad(resp)");
				// Each response either forwards data or reports failure, never both.
				FacebookAndroidGLSocialLib.nativeOnFBDataLoad(response);
			}
		} catch (JSONException e) {
			Log.e("DBG_DEV_FACEBOOK",
					"Error when tokenizing json response: " + e.toString());
			FacebookAndroidGLSocialLib.nativeOnFBFailWithError();
		}
	}

	public final void onFileNotFoundException(final Object state) {
		Log.e("DBG_DEV_FACEBOOK", "FileNotFoundException in GetUserData");
		FacebookAndroidGLSocialLib.nativeOnFBFailWithError();
	}

	public final void onMalformedURLException(final Object state) {
		Log.e("DBG_DEV_FACEBOOK", "MalformedURLException in GetUserData");
		FacebookAndroidGLSocialLib.nativeOnFBFailWithError();
	}

	public final void onFacebookError(final FacebookError e, final Object state) {
		Log.e("DBG_DEV_FACEBOOK", "FacebookError in GetUserData:" + e.toString());
		FacebookAndroidGLSocialLib.nativeOnFBFailWithError();
	}

	public final void onIOException(final Object state) {
		Log.e("DBG_DEV_FACEBOOK", "IOException in GetUserData");
		FacebookAndroidGLSocialLib.nativeOnFBFailWithError();
	}
}
