/*
 * Handles the friends-list response, whose body must parse to a JSON object. If it has neither
 * error_code nor error, the raw string goes to nativeOnFBDataLoad. Otherwise, and on any parse or
 * transport error callback, nativeOnFBFailWithError is called once.
 */
package com.solsatra.android.ANMP.GloftFVHM.glsociallib.facebook;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

final class GetFriendsListener implements RequestListener {

	public final void onComplete(final String response, final Object state) {
		Log.e("DBG_DEV_FACEBOOK", "Received Response in GetFriends = "
				+ response);
		try {
			// Precondition: the body must start with a JSON object for this cast, and text that is
			// not valid JSON throws JSONException.
			JSONObject json = (JSONObject) new JSONTokener(response)
					.nextValue();
			if (json.has("error_code") || json.has("error")) {
				Log.e("DBG_DEV_FACEBOOK",
						"onComplete of GetFriends FacebookAndroidGLSocialLib & co chua error_code va error & call nativeOnFBFailWithError()");
				// getString throws JSONException when only error_code is set, so that case reaches
				// the catch block and still fails exactly once.
				Log.e("DBG_DEV_FACEBOOK", "Error in GetFriends Request: "
						+ json.getString("error"));
				FacebookAndroidGLSocialLib.nativeOnFBFailWithError();
			} else {
				Log.e("DBG_DEV_FACEBOOK",
						"onComplete of GetFriends FacebookAndroidGLSocialLib & deo chua error_code va error & call nativeOnFBDataLoad(resp)");
				// The original string is forwarded, and the parsed object is used only for the
				// error check.
				FacebookAndroidGLSocialLib.nativeOnFBDataLoad(response);
			}
		} catch (JSONException e) {
			Log.e("DBG_DEV_FACEBOOK",
					"Error when tokenizing json response: " + e.toString());
			FacebookAndroidGLSocialLib.nativeOnFBFailWithError();
		}
	}

	public final void onFileNotFoundException(final Object state) {
		Log.e("DBG_DEV_FACEBOOK", "FileNotFoundException in GetFriends");
		FacebookAndroidGLSocialLib.nativeOnFBFailWithError();
	}

	public final void onMalformedURLException(final Object state) {
		Log.e("DBG_DEV_FACEBOOK", "MalformedURLException in GetFriends");
		FacebookAndroidGLSocialLib.nativeOnFBFailWithError();
	}

	public final void onFacebookError(final FacebookError e, final Object state) {
		Log.e("DBG_DEV_FACEBOOK", "FacebookError in GetFriends:" + e.toString());
		FacebookAndroidGLSocialLib.nativeOnFBFailWithError();
	}

	public final void onIOException(final Object state) {
		Log.e("DBG_DEV_FACEBOOK", "IOException in getMyInfo");
		FacebookAndroidGLSocialLib.nativeOnFBFailWithError();
	}
}
