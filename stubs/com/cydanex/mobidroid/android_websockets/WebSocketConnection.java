// Stand-in for the missing parts of the DATracker analytics SDK (com.cydanex.mobidroid), which no
// registry serves; the tree holds the rest of it. A WebSocket client (over OkHttp) for the visual editor. The token and timestamp of the
// TokenProvider go with the opening request as headers; events reach the Listener on the given
// Handler, or on OkHttp's thread when there is none.
package com.cydanex.mobidroid.android_websockets;

import android.os.Handler;

import org.apache.http.message.BasicNameValuePair;

import java.net.URI;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

public class WebSocketConnection {

    public interface Listener {
        void onConnect();

        void onMessage(String message);

        void onBinaryMessage(byte[] data);

        void onDisconnect(int code, String reason);

        void onError(Exception error);
    }

    public interface TokenProvider {
        String getToken();

        long getTimestamp();
    }

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final URI uri;
    private final Listener listener;
    private final List<BasicNameValuePair> extraHeaders;
    private final TokenProvider tokenProvider;
    private final Handler handler;
    private volatile WebSocket webSocket;
    private volatile boolean connected;

    public WebSocketConnection(URI uri, Listener listener, List<BasicNameValuePair> extraHeaders,
                               TokenProvider tokenProvider, Handler handler) {
        this.uri = uri;
        this.listener = listener;
        this.extraHeaders = extraHeaders;
        this.tokenProvider = tokenProvider;
        this.handler = handler;
    }

    public void connect() {
        Request.Builder request = new Request.Builder().url(uri.toString());
        if (extraHeaders != null) {
            for (BasicNameValuePair header : extraHeaders) {
                request.addHeader(header.getName(), header.getValue());
            }
        }
        if (tokenProvider != null) {
            String token = tokenProvider.getToken();
            if (token != null) {
                request.addHeader("token", token);
            }
            request.addHeader("timestamp", String.valueOf(tokenProvider.getTimestamp()));
        }
        webSocket = CLIENT.newWebSocket(request.build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                connected = true;
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        listener.onConnect();
                    }
                });
            }

            @Override
            public void onMessage(WebSocket socket, final String text) {
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        listener.onMessage(text);
                    }
                });
            }

            @Override
            public void onMessage(WebSocket socket, final ByteString bytes) {
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        listener.onBinaryMessage(bytes.toByteArray());
                    }
                });
            }

            @Override
            public void onClosed(WebSocket socket, final int code, final String reason) {
                connected = false;
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDisconnect(code, reason);
                    }
                });
            }

            @Override
            public void onFailure(WebSocket socket, final Throwable t, Response response) {
                connected = false;
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(t instanceof Exception ? (Exception) t : new Exception(t));
                    }
                });
            }
        });
    }

    private void deliver(Runnable event) {
        if (handler != null) {
            handler.post(event);
        } else {
            event.run();
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public void send(String message) {
        WebSocket socket = webSocket;
        if (socket != null) {
            socket.send(message);
        }
    }

    public void close() {
        WebSocket socket = webSocket;
        if (socket != null) {
            socket.close(1000, "close");
        }
    }
}
