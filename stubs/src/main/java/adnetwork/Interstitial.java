/*
 * Stand-in for the ad network that the game's ad server names "BURSTLY" (an outside ad service
 * built into the app): its full-screen interstitial. show() puts a placeholder ad over the given
 * activity until it is touched or BACK is pressed; no network, no real ads.
 */
package adnetwork;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class Interstitial {
    private final Activity activity;
    private Dialog dialog;

    public Interstitial(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        TextView ad = new TextView(activity);
        ad.setText("Ad");
        ad.setGravity(Gravity.CENTER);
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(Color.DKGRAY);
        dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        dialog.setContentView(ad);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
