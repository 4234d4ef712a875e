/*
 * Handles the reply to a post on a friend's wall. A JSON object reply without error_code or error
 * is passed as the raw string to nativeOnFBDataLoad. An error field, bad JSON or any of the four
 * transport error callbacks leads to nativeOnFBFailWithError.
 */
package com.solsatra.android.ANMP.GloftFVHM.glsociallib.facebook;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

final class PostToFriendsListener implements RequestListener {

	public final void onComplete(String response, final Object state) {

		Log.e("DBG_DEV_FACEBOOK", "Received Response in PostToFriendsWall = "
				+ response);
		try {
			// The reply must be a JSON object, and invalid JSON throws JSONException, which is
			// caught below.
			JSONObject json = (JSONObject) new JSONTokener(response)
					.nextValue();
			if (json.has("error_code") || json.has("error")) {
				Log.e("DBG_DEV_FACEBOOK",
						"onComplete of PostToFriendsWall FacebookAndroidGLSocialLib & co chua error_code va error & call nativeOnFBFailWithError()");
				// With error_code but no error key, getString throws, so the catch block reports
				// the failure.
				Log.e("DBG_DEV_FACEBOOK", "Error in PostToFriendsWall Request: "
						+ json.getString("error"));
				FacebookAndroidGLSocialLib.nativeOnFBFailWithError();
			} else {
				Log.e("DBG_DEV_FACEBOOK",
						"onComplete of PostToFriendsWall FacebookAndroidGLSocialLib & deo chua error_code va error & call nativeOnFBDataLoad(resp)");
				// The forwarded string is the untouched reply, not a re-serialized object.
				FacebookAndroidGLSocialLib.nativeOnFBDataLoad(response);
			}

		} catch (JSONException e) {
			Log.e("DBG_DEV_FACEBOOK",
					"Error when tokenizing json response: " + e.toString());
			FacebookAndroidGLSocialLib.nativeOnFBFailWithError();
		}
	}

	public final void onFileNotFoundException(final Object state) {
		Log.e("DBG_DEV_FACEBOOK", "FileNotFoundException in PostToFriendsWall");
		FacebookAndroidGLSocialLib.nativeOnFBFailWithError();
	}

	public final void onMalformedURLException(final Object state) {
		Log.e("DBG_DEV_FACEBOOK",
				"MalformedURLException in PostToFriendsWall");
		FacebookAndroidGLSocialLib.nativeOnFBFailWithError();
	}

	public final void onFacebookError(final FacebookError e, final Object state) {
		Log.e("DBG_DEV_FACEBOOK",
				"FacebookError in getMyInfo:" + e.toString());
		FacebookAndroidGLSocialLib.nativeOnFBFailWithError();
	}

	public final void onIOException(final Object state) {
		Log.e("DBG_DEV_FACEBOOK", "IOException in PostToFriendsWall");
		FacebookAndroidGLSocialLib.nativeOnFBFailWithError();
	}
}
