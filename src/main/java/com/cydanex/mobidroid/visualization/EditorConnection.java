/*
 * Opens a WebSocket to an editor as soon as it is constructed and turns the socket's events into
 * EditorCallback calls. Text frames are parsed as JSON and dispatched by their "type". CLOSE or
 * TOKEN_EXIST asks the callback to disconnect, version and version_change pass the "payload"
 * object on, and any other type is ignored. The token and timestamp the socket needs are fetched
 * from the same callback through a TokenProvider each time the socket asks. close and sendMessage
 * log failures instead of throwing.
 */
package com.cydanex.mobidroid.visualization;

import android.annotation.SuppressLint;
import android.os.Handler;

import java.io.IOException;
import java.net.URI;

import com.cydanex.mobidroid.visualization.ByteArrays;
import app.ui.Logger;

import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class EditorConnection {

    private final com.cydanex.mobidroid.android_websockets.WebSocketConnection webSocket;
    private final EditorCallback editorCallback;

    /**
     * This field is initialized before the constructor body runs, so it reads editorCallback only
     * when an event arrives, after that field has been set.
     */
    com.cydanex.mobidroid.android_websockets.WebSocketConnection.Listener socketListener = new com.cydanex.mobidroid.android_websockets.WebSocketConnection.Listener() {
        @Override
        public void onConnect() {
            Logger.debug("DA.EditorConnection", "Connected!");
            editorCallback.onConnected();
        }

        @Override
        public void onMessage(String s) {
            Logger.verbose("DA.EditorConnection", "Received message from editor:\n" + s);

            try {
                JSONObject data = new JSONObject(s);
                // getString throws if "type" is missing, and getJSONObject throws if "payload" is
                // missing. The catch logs such frames and drops them.
                String type = data.getString("type");
                String message = data.optString("message");

                Logger.info("abc", "message: " + s);
                Logger.info("abc", "type: " + type);
                Logger.info("abc", "msg: " + message);

                // 收到关闭指令时断开连接
                if (type.equalsIgnoreCase("CLOSE") || type.equalsIgnoreCase("TOKEN_EXIST")) {
                    editorCallback.disconnect();
                } else if ("version".equalsIgnoreCase(type)) {
                    // 获取版本信息
                    JSONObject payload = data.getJSONObject("payload");
                    editorCallback.onVersion(payload);
                } else if ("version_change".equalsIgnoreCase(type)) {
                    // 版本更新
                    JSONObject payload = data.getJSONObject("payload");
                    editorCallback.onVersionChange(payload);
                }

            } catch (Exception e) {
                Logger.info("DA.EditorConnection", "Exception message:" + e);
            }

        }

        @Override
        public void onBinaryMessage(byte[] b) {
            Logger.debug("DA.EditorConnection", String.format("Got binary message! %s", ByteArrays.toText(b)));
        }

        @Override
        public void onDisconnect(int code, String reason) {
            Logger.debug("DA.EditorConnection", String.format("Disconnected! Code: %d Reason: %s", code, reason));
            // onClosed always runs before onDisconnected, which receives the close code.
            editorCallback.onClosed();
            editorCallback.onDisconnected(code);
        }

        @Override
        public void onError(Exception e) {
            // Guards against a null exception or one without a message.
            if (null != e && null != e.getMessage()) {
                Logger.info("DA.EditorConnection", "Websocket Error: " + e.getMessage());
            } else {
                Logger.info("DA.EditorConnection", "Unknown websocket error occurred");
            }
        }
    };

    public EditorConnection(URI editorUrl, EditorCallback editorCallback, final Handler messageHandler) throws EditorConnectionException {
        this.editorCallback = editorCallback;

        // The provider reads from editorCallback on every call, so a token refreshed in the
        // callback is seen by later requests.
        socketDataProvider = new com.cydanex.mobidroid.android_websockets.WebSocketConnection.TokenProvider() {
            @Override
            public String getToken() {
                return EditorConnection.this.editorCallback.getToken();
            }

            @Override
            public long getTimestamp() {
                return EditorConnection.this.editorCallback.getTimestamp();
            }
        };

        // The third argument is null, and messageHandler is handed to the socket unchanged.
        webSocket = new com.cydanex.mobidroid.android_websockets.WebSocketConnection(editorUrl, socketListener, null, socketDataProvider, messageHandler);
        webSocket.connect();
    }

    com.cydanex.mobidroid.android_websockets.WebSocketConnection.TokenProvider socketDataProvider;

    public void close() {
        if (null == webSocket) {
            return;
        }

        try {
            webSocket.close();
        } catch (Exception e) {
            // A failing close is logged and not rethrown.
            Logger.error("DA.EditorConnection", "close;error", e);
        }
    }

    public void sendMessage(String message) {
        try {
            // If sending throws, the message is lost and the error is only logged.
            webSocket.send(message);
        } catch (Exception e) {
            Logger.error("DA.EditorConnection", "sendMessage;error", e);
        }
    }

    public boolean isConnected() {
        return webSocket.isConnected();
    }

    public class EditorConnectionException extends IOException {
        private static final long serialVersionUID = -1884953175346045636L;

        public EditorConnectionException(Throwable cause) {
            // Only the cause's message is kept; the cause object itself is not attached.
            super(cause.getMessage());
        }
    }

    /**
     * Implemented by the caller. Besides receiving events, it supplies the token and timestamp the
     * socket uses.
     */
    public interface EditorCallback {
        void onClosed();

        void onDisconnected(int code);

        void onConnected();

        void onVersion(JSONObject versionInfo);

        long getTimestamp();

        String getToken();

        void onVersionChange(JSONObject versionChange);

        void disconnect();
    }
}
