/*
 * init overwrites the defaults with the platform's status-bar text style. Until init runs, or for
 * an attribute the style lacks, the getters return black, 14 sp and the game icon.
 */
package com.solsatra.android.ANMP.GloftFVHM.PushNotification;

import android.content.Context;
import android.content.res.TypedArray;

import com.solsatra.android.ANMP.GloftFVHM.R;

/**
 * The look of custom_notification_layout: the game's icon, and the text colour and size (in sp)
 * of the platform's own notification text, so the custom layout matches the status bar's theme.
 */
class PushTheme {
    private static int icon = R.drawable.icon;
    private static int textColor = 0xFF000000;
    private static float textSize = 14f;

    static void init(Context context) {
        final TypedArray style = context.obtainStyledAttributes(
                android.R.style.TextAppearance_StatusBar_EventContent,
                new int[] { android.R.attr.textColor, android.R.attr.textSize });

        try {
            // Index 0 is textColor in the attribute array, and the current colour is the fallback.
            textColor = style.getColor(0, textColor);
            final float size = style.getDimension(1, 0f);
            // A size of 0 means the style has none, so 14 sp stays. getDimension gives pixels, and
            // dividing by scaledDensity turns them into sp: 28 px at 2.0 is 14 sp.
            if (size > 0f) {
                textSize = size / context.getResources().getDisplayMetrics().scaledDensity;
            }
        } finally {
            // The finally block releases the TypedArray even if reading it throws.
            style.recycle();
        }
    }

    static int getIcon() {
        return icon;
    }

    static int getTextColor() {
        return textColor;
    }

    static float getTextSize() {
        return textSize;
    }
}
