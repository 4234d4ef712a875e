/*
 * Runnable that first clears the saved authorization and then logs out of the shared facebook
 * helper, using the helper's context.
 */
package com.solsatra.android.ANMP.GloftFVHM.glsociallib.facebook;

import android.util.Log;

import java.io.IOException;
import java.net.MalformedURLException;

final class LogoutTask implements Runnable {

	public final void run() {
		Log.d("DBG_DEV_FACEBOOK", "Logout()");
		FacebookAndroidGLSocialLib.ClearAuth();
		try {
			// Exceptions from logout are only logged, so the final message below is printed in
			// every case.
			FacebookAndroidGLSocialLib.helper.facebook.logout(FacebookAndroidGLSocialLib.helper.context);
		} catch (final MalformedURLException e) {
			Log.e("Error", "onCancel-MURLE");
		} catch (final IOException e) {
			Log.e("Error", "onCancel-IOE");
		}

		Log.d("DBG_DEV_FACEBOOK", "Logged out successfully");
	}
}
