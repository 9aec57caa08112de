/*
 * Serves canned HTTP answers to the app under test from a local MockWebServer and records the last
 * request for each answer key. The constructor starts the server, replaces the JVM-wide default
 * ProxySelector and rewrites the GlobalStatus and Config statics through pointAppAt. Their earlier
 * values are captured in field initializers, so shutdown must be called to put them back. Tests
 * register answers with answer or the answers map, drive the app, poll with await, and then read
 * seen.
 */
package com.netease.avg.a13;

import com.netease.a13.base.GlobalStatus;
import com.netease.a13.base.constant.Config;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The app's server for tests: a MockWebServer on 127.0.0.1 that answers by request path (without
 * the query, or with one of its parameters where an answer is given so; other paths get 404) and
 * keeps the last request to each of those. The app reaches it
 * through its own settings: debug server (type 1) whose header is this server. Any request to
 * another host goes to a closed local port, so nothing leaves this machine.
 */
class LocalServer {

    final MockWebServer server = new MockWebServer();
    /**
     * Keys are a bare path or a path plus one "?name=value". Both maps are concurrent because the
     * dispatcher runs on MockWebServer's threads while the test thread writes answers and reads
     * seen.
     */
    final Map<String, MockResponse> answers = new ConcurrentHashMap<>();
    /**
     * Stored under the key that matched. A request for "/a?offset=15", answered under
     * "/a?offset=15", therefore leaves the earlier "/a" entry alone. Only the latest request per
     * key is kept.
     */
    final Map<String, RecordedRequest> seen = new ConcurrentHashMap<>();
    final String host;
    /**
     * Field initializers run before the constructor body, so these hold the values from before
     * this server changed them.
     */
    private final ProxySelector previousSelector = ProxySelector.getDefault();
    private final int previousServerType = GlobalStatus.sServerType;
    private final String previousBaseHeader = Config.BASE_URL_HEADER;
    private final String previousDebugHeader = Config.DEBUG_URL_HEADER;

    LocalServer() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                int q = path.indexOf('?');
                if (q >= 0) {
                    path = path.substring(0, q);
                }
                // An answer given for the path and one query parameter ("path?offset=10") wins.
                HttpUrl url = request.getRequestUrl();
                // The first parameter, in OkHttp's order, whose path?name=value key has an answer
                // wins. If no such key has an answer, the bare path is used. A null URL yields no
                // parameters, so the bare path is used then too.
                for (String name : url != null ? url.queryParameterNames() : Collections.<String>emptySet()) {
                    if (answers.containsKey(path + "?" + name + "=" + url.queryParameter(name))) {
                        path = path + "?" + name + "=" + url.queryParameter(name);
                        break;
                    }
                }
                seen.put(path, request);
                MockResponse answer = answers.get(path);
                // Requests with no answer are still recorded in seen before getting the 404.
                return answer != null ? answer : new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        host = "http://127.0.0.1:" + server.getPort();
        int closedPort;
        // Port 0 lets the system pick a free port, which is closed again when the try block ends.
        // The proxy below therefore points at a port with no listener.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        final List<Proxy> nowhere = Collections.singletonList(
                new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", closedPort)));
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                String name = uri.getHost();
                // Only these two literal host names connect directly, so answers that carry links
                // must use host, which is 127.0.0.1.
                if ("127.0.0.1".equals(name) || "localhost".equals(name)) {
                    return Collections.singletonList(Proxy.NO_PROXY);
                }
                return nowhere;
            }

            // Left empty, so a failed proxy connection is not reported back to the selector.
            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        // Tests call pointAppAt again when a request is written against another header.
        pointAppAt("http://api.example");
    }

    /** Requests written against urlHeader go to this server. */
    void pointAppAt(String urlHeader) {
        // The values stay in place until the next pointAppAt or shutdown.
        GlobalStatus.sServerType = 1;
        Config.BASE_URL_HEADER = urlHeader;
        Config.DEBUG_URL_HEADER = host;
    }

    void answer(String path, String json) {
        // The same MockResponse is returned for every matching request, and a later call for the
        // same key replaces it.
        answers.put(path, new MockResponse().setBody(json));
    }

    void shutdown() throws IOException {
        // Restores the JVM proxy and app statics before stopping the server, so later tests see
        // the values from before construction.
        ProxySelector.setDefault(previousSelector);
        GlobalStatus.sServerType = previousServerType;
        Config.BASE_URL_HEADER = previousBaseHeader;
        Config.DEBUG_URL_HEADER = previousDebugHeader;
        server.shutdown();
    }

    /**
     * Runs the main looper, its clock going on, until done is true (requests answer on OkHttp's
     * threads).
     */
    static void await(Callable<Boolean> done) throws Exception {
        // Ten seconds of wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Advances the main looper's clock by 50 ms and runs what is due. This includes
            // callbacks that OkHttp threads post to the main thread.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (done.call()) {
                return;
            }
            // Gives the OkHttp and server threads time to work between polls.
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
