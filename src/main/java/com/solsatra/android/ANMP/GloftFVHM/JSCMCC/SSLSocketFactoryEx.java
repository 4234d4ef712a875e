/*
 * Builds a fresh HttpClient on each call, with connect and read timeouts of 6 seconds each. It
 * uses a thread-safe connection manager, so one client can be shared across threads.
 */
package com.solsatra.android.ANMP.GloftFVHM.JSCMCC;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/** HttpClient for the billing servers' checks: http, and https verified against the platform's trust. */
@SuppressWarnings("deprecation")
public class SSLSocketFactoryEx {

	public static HttpClient getNewHttpClient() {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, 6000);
		HttpConnectionParams.setSoTimeout(params, 6000);

		SchemeRegistry registry = new SchemeRegistry();
		// Only http on port 80 and https on port 443 are registered, so other schemes cannot be
		// used. The https factory checks certificates and host names against the default trust
		// store.
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

		ClientConnectionManager manager = new ThreadSafeClientConnManager(params, registry);
		return new DefaultHttpClient(manager, params);
	}
}
