/*
 * Parses the response as a JSON array and checks only its first element for error fields. If that
 * element has none, the raw response string goes to nativeOnFBDataLoad. An error field, a parse
 * failure and each of the four transport error callbacks all end in nativeOnFBFailWithError.
 */
package com.solsatra.android.ANMP.GloftFVHM.glsociallib.facebook;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class GetFriendsInGameListener implements RequestListener {

	public final void onComplete(String response, final Object state) {

		Log.e("DBG_DEV_FACEBOOK", "Received Response in GetFriendsInGame = "
				+ response);
		try {
			// The response is an array; errors are reported in its first element
			JSONArray json = new JSONArray(response);
			// An empty array is an empty friend list.
			JSONObject object = json.length() > 0 ? json.getJSONObject(0) : new JSONObject();
			
			Log.e("DBG_DEV_FACEBOOK", "onComplete of GetFriendsInGame array.toString() = " + json.toString());
			Log.e("DBG_DEV_FACEBOOK", "onComplete of GetFriendsInGame object.toString() = " + object.toString());
			if (!object.has("error_code") && !object.has("error")){
				Log.e("DBG_DEV_FACEBOOK",
						"onComplete of GetFriendsInGame FacebookAndroidGLSocialLib & ko co loi & call nativeOnFBDataLoad(resp)");
				// The unparsed response string is passed on, not the parsed array.
				FacebookAndroidGLSocialLib.nativeOnFBDataLoad(response);
			} else {
				// If only error_code is present, getString throws JSONException, and the catch
				// block below still turns it into a single nativeOnFBFailWithError call.
				String error = object.getString("error");
				Log.e("DBG_DEV_FACEBOOK",
						"onComplete of GetFriendsInGame FacebookAndroidGLSocialLib & co loi && call  native nativeOnFBFailWithError()");
				Log.e("DBG_DEV_FACEBOOK", "Error in GetFriendsInGame Request: "
						+ error);
				FacebookAndroidGLSocialLib.nativeOnFBFailWithError();
			}
				
		} catch (JSONException e) {
			Log.e("DBG_DEV_FACEBOOK",
					"Error when tokenizing json response: " + e.toString());
			FacebookAndroidGLSocialLib.nativeOnFBFailWithError();
		}
	}

	public final void onFileNotFoundException(final Object state) {
		Log.e("DBG_DEV_FACEBOOK", "FileNotFoundException in GetFriendsInGame");
		FacebookAndroidGLSocialLib.nativeOnFBFailWithError();
	}

	public final void onMalformedURLException(final Object state) {
		Log.e("DBG_DEV_FACEBOOK", "MalformedURLException in GetFriendsInGame");
		FacebookAndroidGLSocialLib.nativeOnFBFailWithError();
	}

	public final void onFacebookError(final FacebookError e, final Object state) {
		Log.e("DBG_DEV_FACEBOOK", "FacebookError in GetFriendsInGame:" + e.toString());
		FacebookAndroidGLSocialLib.nativeOnFBFailWithError();
	}

	public final void onIOException(final Object state) {
		Log.e("DBG_DEV_FACEBOOK", "IOException in getMyInfo");
		FacebookAndroidGLSocialLib.nativeOnFBFailWithError();
	}
}
