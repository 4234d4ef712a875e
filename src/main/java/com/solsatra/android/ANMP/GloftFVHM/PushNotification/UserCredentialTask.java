/*
 * Unlike DeviceCredentialTask, the token request uses the player's id and password with
 * LIVE_PREFIX instead of the platform name, and the token is stored against the user id. No step
 * is checked before the next, so the token goes to SetOnlineUserCredential as returned, and that
 * call's code is the result.
 */
package com.solsatra.android.ANMP.GloftFVHM.PushNotification;

import android.os.Bundle;

/**
 * Signs the player's online account in to the push service: a token for j_user_id/j_user_pass
 * from the auth server, then stored as SetOnlineUserCredential does; the result (retried by alarm
 * on failure) goes through handleRequestResult.
 */
final class UserCredentialTask extends AsyncTask {
    private final C2DMAndroidUtils utils;

    UserCredentialTask(C2DMAndroidUtils utils) {
        this.utils = utils;
    }

    @Override
    protected Integer doInBackground(Bundle bundle) {
        final String user = bundle.getString(C2DMAndroidUtils.BUNDLE_USER_ID);
        final String pass = bundle.getString(C2DMAndroidUtils.BUNDLE_USER_PASS);
        final String token = C2DMAndroidUtils.GetJanusToken(user, pass, C2DMAndroidUtils.LIVE_PREFIX);
        final int result = C2DMAndroidUtils.SetOnlineUserCredential(user, token);

        utils.handleRequestResult(C2DMAndroidUtils.REQUEST_TYPE_USER, result, bundle);
        return result;
    }
}
