/*
 * Installs process-wide defaults for HttpsURLConnection: a TLS socket factory whose trust manager
 * forwards every check to the platform's default X509 trust manager, and a host name verifier that
 * forwards to the default in place beforehand. closeSsl sets sCloseSsl before installing them; the
 * other flags are only declared here. The new defaults apply to HttpsURLConnection instances
 * created after the call.
 */
package com.netease.a13.base.net;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Used only when sNeedCloseSsl is switched on; once an error text containing sTAG is seen,
 * sCloseSsl is set and HttpsURLConnection's default socket factory and host name verifier are
 * replaced by ones that still check certificates and host names against the system defaults.
 */
public class SslUtils {

    /**
     * Holds the simple class name of javax.net.ssl.SSLHandshakeException as text to search for in
     * error messages.
     */
    public static final String sTAG = "SSLHandshakeException";

    /**
     * The flags are volatile so a change made on one thread is seen by request threads without
     * locking.
     */
    public static volatile boolean sNeedCloseSsl = false;

    public static volatile boolean sCloseSsl = false;

    public static volatile boolean sHadClosedSsl = false;

    public static void closeSsl() {
        sCloseSsl = true;
        ignoreSsl();
    }

    public static void ignoreSsl() {
        try {
            // Both defaults are captured before anything is replaced, so the verifier installed
            // below wraps the earlier one instead of calling itself.
            final X509TrustManager system = defaultTrustManager();
            final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
            TrustManager[] systemTrust = new TrustManager[]{new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    system.checkClientTrusted(chain, authType);
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    system.checkServerTrusted(chain, authType);
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return system.getAcceptedIssuers();
                }
            }};
            // Null key managers mean no client certificate is offered. If getInstance, init or the
            // trust-manager lookup throws, the empty catch returns quietly and both earlier
            // defaults stay installed.
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, systemTrust, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return defaultVerifier.verify(hostname, session);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Initializing with a null KeyStore loads the platform's default trusted certificates. The
     * first X509 manager found is returned; if there is none, IllegalStateException is thrown, and
     * ignoreSsl swallows it.
     */
    private static X509TrustManager defaultTrustManager() throws Exception {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init((KeyStore) null);
        for (TrustManager tm : tmf.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }
        throw new IllegalStateException("No X509TrustManager");
    }
}
