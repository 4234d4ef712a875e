/*
 * Runnable that holds a recipients string and a message and, when run, passes both unchanged to
 * FacebookAndroidGLSocialLib.InviteFriends on whatever thread executes it.
 */
package com.solsatra.android.ANMP.GloftFVHM.glsociallib.facebook;

final class InviteFriendsTask implements Runnable {
	final String recipients;
	final String message;

	InviteFriendsTask(final String recipients, final String message) {
		this.recipients = recipients;
		this.message = message;
	}

	public final void run() {
		FacebookAndroidGLSocialLib.InviteFriends(recipients, message);
	}
}
