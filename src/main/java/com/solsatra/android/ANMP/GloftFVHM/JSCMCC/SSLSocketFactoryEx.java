package com.solsatra.android.ANMP.GloftFVHM.JSCMCC;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

// SKELETON: compiles only; to be written for real.
public class SSLSocketFactoryEx {
    public static HttpClient getNewHttpClient() {
        return new DefaultHttpClient();
    }
}
