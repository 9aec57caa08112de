/*
 * Receives the finished NetResponse, which NetProxy passes on even when null.
 */
package app.net;

public interface ResponseListener {
    void onResponse(NetResponse response);
}
