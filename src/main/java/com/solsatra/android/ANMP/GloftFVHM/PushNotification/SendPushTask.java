/*
 * Reads six strings from the bundle and passes them to sendPushToServer in a fixed order. A return
 * equal to RESULT_ERROR counts as failure, and any other string is taken as the new push id and
 * counts as success.
 */
package com.solsatra.android.ANMP.GloftFVHM.PushNotification;

import android.os.Bundle;

/**
 * Sends one push message (the bundle's j_* keys) through the message server; the push id the
 * server gives back is handed on under pn_push_id with the request's j_request. Failures are
 * retried by alarm through handleRequestResult.
 */
final class SendPushTask extends AsyncTask {
    private final C2DMAndroidUtils utils;

    SendPushTask(C2DMAndroidUtils utils) {
        this.utils = utils;
    }

    @Override
    protected Integer doInBackground(Bundle bundle) {
        final String pushId = C2DMAndroidUtils.sendPushToServer(
                bundle.getString(C2DMAndroidUtils.BUNDLE_USER_ID),
                bundle.getString(C2DMAndroidUtils.BUNDLE_LABEL),
                bundle.getString(C2DMAndroidUtils.BUNDLE_BODY),
                bundle.getString(C2DMAndroidUtils.BUNDLE_DELAY),
                bundle.getString(C2DMAndroidUtils.BUNDLE_TOKEN),
                bundle.getString(C2DMAndroidUtils.BUNDLE_EXTRA));
        final int result = C2DMAndroidUtils.RESULT_ERROR.equals(pushId)
                ? C2DMAndroidUtils.RESULT_FAILURE : C2DMAndroidUtils.RESULT_SUCCESS;

        // The answer is put in the bundle even on failure, when it is the RESULT_ERROR value, and
        // the changed bundle then goes to handleRequestResult.
        bundle.putString(C2DMAndroidUtils.EXTRA_PUSH_ID, pushId);
        utils.handleRequestResult(C2DMAndroidUtils.REQUEST_TYPE_SEND, result, bundle);
        return result;
    }
}
