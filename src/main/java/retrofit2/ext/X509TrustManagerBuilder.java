/*
 * Combines the platform's trust store and any other added X509 trust managers into one manager,
 * and can wrap a manager in a TLS socket factory. The builder collects managers into a list and
 * copies it at build time. Each check then tries them in order and stops at the first one that
 * accepts the chain. createSSLSocketFactory works on its own and takes any manager, such as the
 * one build returns.
 */
package retrofit2.ext;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Builds one X509TrustManager out of several sources; a server chain is trusted when any of them
 * trusts it.
 */
public final class X509TrustManagerBuilder {

    /**
     * Filled in call order, which is also the order in which checks try the managers.
     */
    private final List<X509TrustManager> trustManagers = new ArrayList<>();

    /**
     * Adds the platform's default trust manager, which trusts the system CA store.
     */
    public X509TrustManagerBuilder trustWhatSystemTrust() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trust material.
            factory.init((KeyStore) null);
            for (TrustManager trustManager : factory.getTrustManagers()) {
                // Only X509 managers are kept; any other kind the factory returns is skipped.
                if (trustManager instanceof X509TrustManager) {
                    trustManagers.add((X509TrustManager) trustManager);
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("No system trust manager", e);
        }
        return this;
    }

    public X509TrustManager build() {
        // Copied so that managers added to the builder after build do not change the returned
        // manager.
        final List<X509TrustManager> managers = new ArrayList<>(trustManagers);
        return new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                // This exception is thrown only when the list is empty; otherwise the last
                // manager's rejection replaces it and is rethrown.
                CertificateException last = new CertificateException("No trust manager");
                for (X509TrustManager manager : managers) {
                    try {
                        manager.checkClientTrusted(chain, authType);
                        return;
                    } catch (CertificateException e) {
                        last = e;
                    }
                }
                throw last;
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                // Same first-match rule as the client check. With managers A then B, a chain that
                // A rejects and B accepts passes. A chain both reject throws B's exception.
                CertificateException last = new CertificateException("No trust manager");
                for (X509TrustManager manager : managers) {
                    try {
                        manager.checkServerTrusted(chain, authType);
                        return;
                    } catch (CertificateException e) {
                        last = e;
                    }
                }
                throw last;
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                // The union of every manager's issuers in list order; an issuer trusted by two
                // managers appears twice.
                List<X509Certificate> issuers = new ArrayList<>();
                for (X509TrustManager manager : managers) {
                    for (X509Certificate issuer : manager.getAcceptedIssuers()) {
                        issuers.add(issuer);
                    }
                }
                return issuers.toArray(new X509Certificate[0]);
            }
        };
    }

    public static SSLSocketFactory createSSLSocketFactory(X509TrustManager trustManager) {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean the context presents no client certificate; a null
            // SecureRandom selects the default source.
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            return sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("No TLS", e);
        }
    }
}
