/*
 * Hands both chain checks to the first X509TrustManager of the default TrustManagerFactory. The
 * factory is built again on every call, so each check reads the platform store as it is at that
 * moment, at the cost of setting up a new factory each time.
 */
package com.solsatra.android.ANMP.GloftFVHM.PushNotification;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

// Checks certificate chains against the platform's default trust store.
final class PlatformTrustManager implements X509TrustManager {

    /**
     * A null KeyStore makes the factory load the platform's default trust store. Throws
     * CertificateException if none of the returned managers is an X509TrustManager.
     */
    private static X509TrustManager systemTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            // Factory failures surface as CertificateException, so callers see them as a rejected
            // chain.
            throw new CertificateException(e);
        }
        // Reached when the factory set up without error but offered no X509 manager; throwing here
        // rejects the chain.
        throw new CertificateException("No default X509TrustManager available");
    }

    @Override
	public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException { systemTrustManager().checkClientTrusted(chain, authType); }
    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException { systemTrustManager().checkServerTrusted(chain, authType); }
    /**
     * Returns an empty array rather than the platform manager's issuers; neither check method
     * above reads it.
     */
    @Override
    public final X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
      
}
