package com.solsatra.android.ANMP.GloftFVHM;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

public class SimpleAlert {
    public static Dialog Create(Activity activity, Context context, String title, String message, String positiveText, String negativeText) {
        Log.d("GAME", "------- SimpleAlert::Create");
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        if (positiveText != null && positiveText.length() != 0) {
            DialogInterface.OnClickListener positiveListener = null;
            if (title != null) {
                positiveListener = null;
                if (title.length() != 0) {
                    positiveListener = new PositiveClickListener();
                }
            }
            builder.setPositiveButton(positiveText, positiveListener);
        }
        if (negativeText != null && negativeText.length() != 0) {
            builder.setNegativeButton(negativeText, new NegativeClickListener());
        }
        builder.setOnCancelListener(new CancelListener());
        Dialog dialog = builder.create();
        dialog.setOwnerActivity(activity);
        dialog.setOnDismissListener(new DismissListener());
        return dialog;
    }
}
