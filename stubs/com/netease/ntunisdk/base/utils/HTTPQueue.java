// Stand-in for the sign-in, share and billing SDK (com.netease.ntunisdk), which no registry serves.
// Named request queues: each queue sends its items one after another on its own thread (or on
// the caller's thread when bSync is true) and hands each response to the item's callback.
package com.netease.ntunisdk.base.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HTTPQueue {

    private static final Map<String, HTTPQueue> QUEUES = new HashMap<>();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static class QueueItem {
        public String method = "GET";
        public String url;
        public Boolean bSync = Boolean.FALSE;
        public String transParam;
        public HTTPCallback callback;
        private String body;
        private Map<String, String> headers = new HashMap<>();

        public void setBody(String body) {
            this.body = body;
        }

        public void setHeaders(Map<String, String> headers) {
            this.headers = headers;
        }

        public void setCallback(HTTPCallback callback) {
            this.callback = callback;
        }
    }

    private HTTPQueue() {
    }

    public static synchronized HTTPQueue getInstance(String name) {
        HTTPQueue queue = QUEUES.get(name);
        if (queue == null) {
            queue = new HTTPQueue();
            QUEUES.put(name, queue);
        }
        return queue;
    }

    public static QueueItem NewQueueItem() {
        return new QueueItem();
    }

    /** Items are sent as they are added, so nothing waits for a resend. */
    public void checkResend() {
    }

    public void addItem(final QueueItem item) {
        Runnable send = new Runnable() {
            @Override
            public void run() {
                String result = execute(item.method, item.url, item.body, item.headers);
                if (item.callback != null) {
                    item.callback.processResult(result, result == null ? "request failed" : "");
                }
            }
        };
        if (Boolean.TRUE.equals(item.bSync)) {
            send.run();
        } else {
            executor.execute(send);
        }
    }

    static String execute(String method, String url, String body, Map<String, String> headers) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toString("UTF-8");
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
