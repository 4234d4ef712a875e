package com.solsatra.android.ANMP.GloftFVHM.glsociallib.Sina;

import static com.solsatra.android.ANMP.GloftFVHM.glsociallib.Sina.SinaAndroidGLSocialLib.PostToWall_synchronize;

/**
 * Holds the arguments so the post can run later on its own thread with the same values.
 */
final class PostToWallRunnable implements Runnable {
    private final String msg;
    private final String link;
    private final String title;
    private final String pictureUrl;
    private final String description;

    PostToWallRunnable( String msg, String link, String title, String pictureUrl, String description) {
        this.msg = msg;
        this.link = link;
        this.title = title;
        this.pictureUrl = pictureUrl;
        this.description = description;
    }

    @Override
    public final void run() {
        PostToWall_synchronize(this.msg, this.link, this.title, this.pictureUrl, this.description);
    }
}
