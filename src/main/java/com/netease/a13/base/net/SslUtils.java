package com.netease.a13.base.net;

import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Fallback for devices whose certificate store cannot verify the servers. It is only used when
 * sNeedCloseSsl is switched on; once an error text containing sTAG is seen, sCloseSsl is set and
 * HttpsURLConnection stops checking certificates.
 */
public class SslUtils {

    public static final String sTAG = "SSLHandshakeException";

    public static volatile boolean sNeedCloseSsl = false;

    public static volatile boolean sCloseSsl = false;

    public static volatile boolean sHadClosedSsl = false;

    public static void closeSsl() {
        sCloseSsl = true;
        ignoreSsl();
    }

    public static void ignoreSsl() {
        try {
            TrustManager[] trustAll = new TrustManager[]{new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            }};
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, trustAll, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return true;
                }
            });
        } catch (Exception e) {
        }
    }
}
