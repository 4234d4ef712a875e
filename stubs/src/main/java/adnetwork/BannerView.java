/*
 * Stand-in for the ad network that the game's ad server names "BURSTLY" (an outside ad service
 * built into the app): its banner view, showing a placeholder ad. No network, no real ads.
 */
package adnetwork;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class BannerView extends TextView {

    public BannerView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.DKGRAY);
    }

    /** The placeholder never refreshes, so there is nothing to stop while the screen is away. */
    public void pause() {
    }

    public void resume() {
    }

    /** Releases the ad: the view shows nothing more. */
    public void destroy() {
        setText("");
        setBackgroundColor(Color.TRANSPARENT);
    }
}
