/*
 * Refreshes the remaining times of queued notifications when the system date or time changes.
 */
package com.solsatra.android.ANMP.GloftFVHM;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class TimeChangedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("Fantasy Town","DATE AND TIME HAS CHANGED!!!!");
		// Skips the update until onCreate has run, since only onCreate creates the vector that
		// Update reads.
		if (NotificationService.instance != null)
			NotificationService.Update();
	}

}
