package com.solsatra.android.ANMP.GloftFVHM.PushNotification;

import android.os.Bundle;

// SKELETON: compiles only; to be written for real.
final class UserCredentialTask extends AsyncTask {
    UserCredentialTask(C2DMAndroidUtils utils) {
    }

    @Override
    protected Integer doInBackground(Bundle bundle) {
        return 0;
    }
}
