package com.solsatra.android.ANMP.GloftFVHM.glsociallib.facebook;

/**
 * Holds the invite arguments so the call can be run later as a Runnable.
 */
final class InviteFriendsTask implements Runnable {
	final String recipients;
	final String message;

	InviteFriendsTask(final String _r, final String _m) {
		recipients = _r;
		message = _m;
	}

	public final void run() {
		FacebookAndroidGLSocialLib.InviteFriends(recipients, message);
	}
}
