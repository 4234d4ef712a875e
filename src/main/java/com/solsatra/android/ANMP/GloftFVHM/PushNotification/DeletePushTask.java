/*
 * Turns the server's answer into a result code: only a return of 1 is RESULT_SUCCESS, and any
 * other value is RESULT_FAILURE. The unchanged bundle goes along with that code to
 * handleRequestResult, so its keys are there for whatever follows, and the same code is returned.
 */
package com.solsatra.android.ANMP.GloftFVHM.PushNotification;

import android.os.Bundle;

/**
 * Deletes one pending push message (j_push_id) on the message server and reports the outcome
 * through handleRequestResult.
 */
final class DeletePushTask extends AsyncTask {
    private final C2DMAndroidUtils utils;

    DeletePushTask(C2DMAndroidUtils utils) {
        this.utils = utils;
    }

    @Override
    protected Integer doInBackground(Bundle bundle) {
        final int deleted = C2DMAndroidUtils.deletePushFromServer(
                bundle.getString(C2DMAndroidUtils.BUNDLE_PUSH_ID));
        final int result = deleted == 1
                ? C2DMAndroidUtils.RESULT_SUCCESS : C2DMAndroidUtils.RESULT_FAILURE;

        utils.handleRequestResult(C2DMAndroidUtils.REQUEST_TYPE_DELETE, result, bundle);
        return result;
    }
}
