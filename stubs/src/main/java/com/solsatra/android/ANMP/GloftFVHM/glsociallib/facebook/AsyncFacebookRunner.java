package com.solsatra.android.ANMP.GloftFVHM.glsociallib.facebook;

import android.os.Bundle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

// SKELETON: compiles only; to be written for real.
public class AsyncFacebookRunner {
    public interface RequestListener {
        void onComplete(String response, Object state);
        void onIOException(IOException e, Object state);
        void onFileNotFoundException(FileNotFoundException e, Object state);
        void onMalformedURLException(MalformedURLException e, Object state);
        void onFacebookError(FacebookError e, Object state);
    }

    public AsyncFacebookRunner(Facebook facebook) {
    }

    public void request(Bundle parameters, RequestListener listener, Object state) {
    }

    public void request(String graphPath, Bundle parameters, RequestListener listener, Object state) {
    }

    public void request(String graphPath, Bundle parameters, String httpMethod, RequestListener listener, Object state) {
    }
}
