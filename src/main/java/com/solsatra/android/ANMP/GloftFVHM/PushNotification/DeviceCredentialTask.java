package com.solsatra.android.ANMP.GloftFVHM.PushNotification;

import android.os.Bundle;

// SKELETON: compiles only; to be written for real.
final class DeviceCredentialTask extends AsyncTask {
    DeviceCredentialTask(C2DMAndroidUtils utils) {
    }

    @Override
    protected Integer doInBackground(Bundle bundle) {
        return 0;
    }
}
