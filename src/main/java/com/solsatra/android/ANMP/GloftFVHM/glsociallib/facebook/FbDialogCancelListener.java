/*
 * When an FbDialog is cancelled, stops its web view from loading, tells the dialog's listener
 * about the cancel, and then dismisses the dialog.
 */
package com.solsatra.android.ANMP.GloftFVHM.glsociallib.facebook;

import android.content.DialogInterface;

final class FbDialogCancelListener implements DialogInterface.OnCancelListener {
	final FbDialog dialog;

	FbDialogCancelListener(final FbDialog _d) {
		dialog = _d;
	}

	public final void onCancel(final DialogInterface d) {
		dialog.webView.stopLoading();
		dialog.listener.onCancel();
		dialog.dismiss();
	}
}
