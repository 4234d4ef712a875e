/*
 * Logs the outcome of an Open Graph action publish request. It only writes to the log and reports
 * nothing to FacebookAndroidGLSocialLib.
 */
package com.solsatra.android.ANMP.GloftFVHM.glsociallib.facebook;

import android.util.Log;

final class OpenGraphPublishListener implements RequestListener {

	@Override
	public final void onComplete(String response, Object state) {
		// Every callback labels its log line with state.toString(), so state must be non-null.
		Log.i("FB_OPEN_GRAPH", "Action: "+state.toString() + " request completed, response string received");
		Log.i("FB_OPEN_GRAPH", "Response Message: "+response);
	}

	@Override
	public final void onFacebookError(FacebookError e, Object state) {
		Log.e("FB_OPEN_GRAPH", "Failed to publish action: "+state.toString() + "- server side facebook method fails");
	}

	@Override
	public final void onIOException(Object state) {
		Log.e("FB_OPEN_GRAPH", "Failed to publish action: "+state.toString() + " - network or request error");
	}

	@Override
	public final void onFileNotFoundException(Object state) {
		Log.e("FB_OPEN_GRAPH", "Failed to publish action: "+state.toString() + " - the request source is invalid or does not exist");
	}

	@Override
	public final void onMalformedURLException(Object state) {
		Log.e("FB_OPEN_GRAPH", "Failed to publish action: "+state.toString() + "- invalid graph path");
	}
}
