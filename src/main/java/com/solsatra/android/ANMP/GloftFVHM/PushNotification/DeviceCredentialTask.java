/*
 * Chains three calls in a fixed order: a random credential, a token requested with that credential
 * as both name and password on the Android platform, then the stored pair. No step is checked
 * before the next one, so whatever GetJanusToken returns is stored. Only
 * SetOfflineUserCredential's code is reported and returned.
 */
package com.solsatra.android.ANMP.GloftFVHM.PushNotification;

import android.os.Bundle;

/**
 * Gives this device its own push account: a token for a random credential from the auth server,
 * then stored as SetOfflineUserCredential does (RandomUserID/RandomUserToken); the result
 * (retried by alarm on failure) goes through handleRequestResult.
 */
final class DeviceCredentialTask extends AsyncTask {
    private final C2DMAndroidUtils utils;

    DeviceCredentialTask(C2DMAndroidUtils utils) {
        this.utils = utils;
    }

    @Override
    protected Integer doInBackground(Bundle bundle) {
        final String credential = C2DMAndroidUtils.getRandomCredential();
        final String token = C2DMAndroidUtils.GetJanusToken(credential, credential,
                C2DMAndroidUtils.PLATFORM_ANDROID);
        final int result = C2DMAndroidUtils.SetOfflineUserCredential(credential, token);

        utils.handleRequestResult(C2DMAndroidUtils.REQUEST_TYPE_DEVICE, result, bundle);
        return result;
    }
}
