/*
 * Handles the picture request's response. A parsed JSON object with neither error_code nor error
 * sends the raw body to nativeOnFBDataLoad. Error fields, text that cannot be parsed and every
 * transport failure callback call nativeOnFBFailWithError.
 */
package com.solsatra.android.ANMP.GloftFVHM.glsociallib.facebook;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

final class GetPictureListener implements RequestListener {

	public final void onComplete(String response, final Object state) {
		Log.e("DBG_DEV_FACEBOOK",
				"Received Response in GetPicture = " + response);
		try {
			// For example, a body of {"error":"x"} takes the failure branch, while {"id":"1"} is
			// forwarded unchanged.
			JSONObject json = (JSONObject) new JSONTokener(response)
					.nextValue();
			if (json.has("error_code") || json.has("error")) {
				Log.e("DBG_DEV_FACEBOOK",
						"onComplete of GetPicture FacebookAndroidGLSocialLib & co chua error_code va error & call nativeOnFBFailWithError()");
				// A body that holds error_code but no error makes getString throw, so the failure
				// is reported from the catch block.
				Log.e("DBG_DEV_FACEBOOK", "Error in GetPicture Request: "
						+ json.getString("error"));
				FacebookAndroidGLSocialLib.nativeOnFBFailWithError();
			} else {
				Log.e("DBG_DEV_FACEBOOK",
						"onComplete of GetPicture FacebookAndroidGLSocialLib & deo chua error_code va error & call nativeOnFBDataLoad(resp)");
				FacebookAndroidGLSocialLib.nativeOnFBDataLoad(response);
			}
		} catch (JSONException e) {
			Log.e("DBG_DEV_FACEBOOK",
					"Error when tokenizing json response in onComplete of GetPicture FacebookAndroidGLSocialLib: "
							+ e.toString());
			// Each failure path, whether it starts from an error field or from bad JSON, ends in
			// exactly one nativeOnFBFailWithError call.
			FacebookAndroidGLSocialLib.nativeOnFBFailWithError();
		}
	}

	public final void onFileNotFoundException(final Object state) {
		Log.e("DBG_DEV_FACEBOOK", "FileNotFoundException in GetPicture");
		FacebookAndroidGLSocialLib.nativeOnFBFailWithError();
	}

	public final void onMalformedURLException(final Object state) {
		Log.e("DBG_DEV_FACEBOOK", "MalformedURLException in GetPicture");
		FacebookAndroidGLSocialLib.nativeOnFBFailWithError();
	}

	public final void onFacebookError(final FacebookError e, final Object state) {
		Log.e("DBG_DEV_FACEBOOK", "FacebookError in GetPicture:" + e.toString());
		FacebookAndroidGLSocialLib.nativeOnFBFailWithError();
	}

	public final void onIOException(final Object state) {
		Log.e("DBG_DEV_FACEBOOK", "IOException in GetPicture");
		FacebookAndroidGLSocialLib.nativeOnFBFailWithError();
	}
}
