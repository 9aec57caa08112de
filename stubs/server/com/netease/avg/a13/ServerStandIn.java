package com.netease.avg.a13;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

/**
 * Stand-in for the app's server, which the start (StartApp) runs; the app's own server can't be
 * had here. Two MockWebServers on 127.0.0.1, one for http and one for https, to which the JVM's
 * proxy settings send every host the code names; https arrives as a CONNECT tunnel and turns to
 * TLS with the key store that build/keystore.sh makes for those hosts and surefire names as the
 * trust store. A request is answered by its path, query left off, from the file
 * {@code <data>/<path>.json} (lines at its top starting with // say what it is and are not sent),
 * where {@code <data>} is the folder the system property a13.server.data names, else
 * stubs/server/data. A file holds one page: a later page (query offset above 0) gets the success
 * envelope without data, which ends the list. A write (POST, PUT, DELETE) without a file gets the
 * success envelope, any other path 404. Each request is printed: method, path, status.
 */
final class ServerStandIn {

    private static final String DATA = "a13.server.data";
    private static final String OK = "{\"state\":{\"code\":200000,\"message\":\"ok\"},\"data\":null}";
    private static final String[] PROXY = {"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"};

    private final MockWebServer http = new MockWebServer();
    private final MockWebServer https = new MockWebServer();
    private final File data = new File(System.getProperty(DATA, "stubs/server/data"));
    private final Map<String, String> previous = new HashMap<>();
    /** Requests answered so far. */
    final AtomicInteger answered = new AtomicInteger();

    /** Starts both servers and sends the JVM's http and https traffic to them. */
    void start() throws Exception {
        http.setDispatcher(new Answers(false));
        https.setDispatcher(new Answers(true));
        https.useHttps(tls(), true);
        InetAddress local = InetAddress.getByName("127.0.0.1");
        http.start(local, 0);
        https.start(local, 0);
        String[] values = {"127.0.0.1", "" + http.getPort(), "127.0.0.1", "" + https.getPort()};
        for (int i = 0; i < PROXY.length; i++) {
            previous.put(PROXY[i], System.getProperty(PROXY[i]));
            System.setProperty(PROXY[i], values[i]);
        }
    }

    /** Gives the proxy settings back and stops both servers. */
    void stop() throws IOException {
        for (String key : PROXY) {
            if (previous.get(key) == null) {
                System.clearProperty(key);
            } else {
                System.setProperty(key, previous.get(key));
            }
        }
        http.shutdown();
        https.shutdown();
    }

    private MockResponse answer(String method, String path, String offset) throws IOException {
        if (offset != null && !offset.equals("0")) {
            return json(OK);
        }
        File file = new File(data, path + ".json");
        if (file.isFile()) {
            StringBuilder body = new StringBuilder();
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                if (body.length() > 0 || !line.trim().startsWith("//")) {
                    body.append(line).append('\n');
                }
            }
            return json(body.toString());
        }
        if ("POST".equals(method) || "PUT".equals(method) || "DELETE".equals(method)) {
            return json(OK);
        }
        return new MockResponse().setResponseCode(404);
    }

    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(body);
    }

    /** The key store that surefire names as the trust store holds the stand-in's key. */
    private static SSLSocketFactory tls() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore store = KeyStore.getInstance(System.getProperty("javax.net.ssl.trustStoreType"));
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context.getSocketFactory();
    }

    private final class Answers extends Dispatcher {
        private final boolean tunnel;

        Answers(boolean tunnel) {
            this.tunnel = tunnel;
        }

        @Override
        public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
            if ("CONNECT".equals(request.getMethod())) {
                return new MockResponse();
            }
            // A proxied http request names the whole URL, a tunnelled one only the path.
            String target = request.getRequestLine().split(" ")[1];
            HttpUrl url = HttpUrl.get(target.startsWith("/") ? "http://localhost" + target : target);
            String path = url.encodedPath();
            MockResponse response;
            try {
                response = answer(request.getMethod(), path, url.queryParameter("offset"));
            } catch (IOException e) {
                response = new MockResponse().setResponseCode(500);
            }
            System.out.println("server: " + request.getMethod() + " " + path + " " + response.getStatus().split(" ")[1]);
            answered.incrementAndGet();
            return response;
        }

        /** The https server opens each connection as a CONNECT tunnel that turns to TLS. */
        @Override
        public MockResponse peek() {
            return tunnel ? new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END) : super.peek();
        }
    }
}
