package com.solsatra.android.ANMP.GloftFVHM;

import android.view.View;
import android.view.ViewGroup;

final class AdViewRemover
implements Runnable {
    final ViewGroup container;
    final AdServer adServer;

    AdViewRemover(AdServer adServer, ViewGroup viewGroup) {
        this.adServer = adServer;
        this.container = viewGroup;
    }

    @Override
    public final void run() {
        this.adServer.bannerLayout.setVisibility(View.GONE);
        try {
            if (this.adServer.bannerState.equals("BURSTLY")) {
                this.container.removeView(this.adServer.burstlyBanner);
            }
        }
        catch (Exception ignored) {}
        if (this.adServer.houseAdBanner != null) {
            try {
                this.container.removeView(this.adServer.houseAdBanner);
            }
            catch (Exception ignored) {}
            this.adServer.houseAdBanner = null;
        }
    }
}
