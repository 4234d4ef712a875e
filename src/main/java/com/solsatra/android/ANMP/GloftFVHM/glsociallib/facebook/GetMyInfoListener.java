/*
 * Handles the response to the user's own info request. A JSON object without error_code or error
 * is forwarded as the raw string to nativeOnFBDataLoad. An error field, a parse failure or any of
 * the four transport error callbacks leads to nativeOnFBFailWithError.
 */
package com.solsatra.android.ANMP.GloftFVHM.glsociallib.facebook;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

final class GetMyInfoListener implements RequestListener {

	public final void onComplete(String response, final Object state) {
		Log.e("DBG_DEV_FACEBOOK", "Received Response in GetMyInfo = "
				+ response);
		try {
			// The body must begin with a JSON object, and malformed text throws JSONException,
			// which the catch block handles.
			JSONObject json = (JSONObject) new JSONTokener(response)
					.nextValue();
			if (json.has("error_code") || json.has("error")) {
				Log.e("DBG_DEV_FACEBOOK",
						"onComplete of GetMyInfo FacebookAndroidGLSocialLib & co chua error_code va error & call nativeOnFBFailWithError()");
				// When only error_code is present, getString throws, and the catch block then
				// reports the failure instead.
				Log.e("DBG_DEV_FACEBOOK", "Error in GetMyInfo Request: "
						+ json.getString("error"));
				FacebookAndroidGLSocialLib.nativeOnFBFailWithError();
			} else {
				Log.e("DBG_DEV_FACEBOOK",
						"onComplete of GetMyInfo FacebookAndroidGLSocialLib & deo chua error_code va error & call nativeOnFBDataLoad(resp)");
				// Only the check uses the parsed object, and nativeOnFBDataLoad receives the
				// unmodified response text.
				FacebookAndroidGLSocialLib.nativeOnFBDataLoad(response);
			}
		} catch (JSONException e) {
			Log.e("DBG_DEV_FACEBOOK",
					"Error when tokenizing json response in onComplete of GetMyInfo FacebookAndroidGLSocialLib: "
							+ e.toString());
			FacebookAndroidGLSocialLib.nativeOnFBFailWithError();
		}
	}

	public final void onFileNotFoundException(final Object state) {
		Log.e("DBG_DEV_FACEBOOK", "FileNotFoundException in getMyInfo");
		FacebookAndroidGLSocialLib.nativeOnFBFailWithError();
	}

	public final void onMalformedURLException(final Object state) {
		Log.e("DBG_DEV_FACEBOOK", "MalformedURLException in getMyInfo");
		FacebookAndroidGLSocialLib.nativeOnFBFailWithError();
	}

	public final void onFacebookError(final FacebookError e, final Object state) {
		Log.e("DBG_DEV_FACEBOOK", "FacebookError in getMyInfo:" + e.toString());
		FacebookAndroidGLSocialLib.nativeOnFBFailWithError();
	}

	public final void onIOException(final Object state) {
		Log.e("DBG_DEV_FACEBOOK", "IOException in getMyInfo");
		FacebookAndroidGLSocialLib.nativeOnFBFailWithError();
	}
}
