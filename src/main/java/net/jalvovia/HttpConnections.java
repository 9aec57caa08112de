/*
 * Opens HTTP or HTTPS connections for callers that send JSON: openHttpConnection builds the
 * connection, turns off caching and sets a JSON content type, and for https URLs installs a TLS
 * socket factory whose trust manager comes from createTrustManager. That helper returns the
 * platform default X509 trust manager or null, and both outcomes lead to the platform's default
 * certificate checks.
 */
package net.jalvovia;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpConnections {

	public static HttpURLConnection openHttpConnection(String url) throws IOException, NoSuchAlgorithmException, KeyManagementException {

		// Stays null when url is null, so callers get null back and must check it before use.
		HttpURLConnection urlConnection = null;

		if (url != null) {

			URL rUrl = new URL(url);

			urlConnection = (HttpURLConnection) rUrl.openConnection();

			urlConnection.setUseCaches(false);
			urlConnection.addRequestProperty("Content-type", "application/json;charset=utf-8");

			if (url.startsWith("https://")) {
				SSLContext sc = SSLContext.getInstance("TLS");
				X509TrustManager trustManager = createTrustManager();
				// a null array makes the context use the platform's default trust managers
				sc.init(null, trustManager != null ? new TrustManager[] { trustManager } : null, null);
				((HttpsURLConnection) urlConnection).setSSLSocketFactory(sc.getSocketFactory());
			}
		}

		return urlConnection;

	}

	private static X509TrustManager createTrustManager() {
		X509TrustManager trustManager = null;

		try {
			TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory load the platform's default trust store.
			trustManagerFactory.init((KeyStore) null);

			TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
			for (TrustManager tm : trustManagers) {
				if (tm instanceof X509TrustManager) {
					trustManager = (X509TrustManager) tm;
					break;
				}
			}
		} catch (Exception e) {
			// Any failure is printed and swallowed, which leaves trustManager null.
			e.printStackTrace();
		}

		return trustManager;
	}

}
