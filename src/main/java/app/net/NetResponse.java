/*
 * Holds a status code, the request it answers and an optional body stream. The two-argument
 * constructor leaves the stream null, as NetCenter does for an HTTPS POST whose status is not 200.
 */
package app.net;

import java.io.InputStream;

public class NetResponse {
    private NetRequest request;
    private int statusCode;
    private InputStream stream;

    public NetResponse(int statusCode, NetRequest netRequest, InputStream inputStream) {
        this.statusCode = statusCode;
        this.request = netRequest;
        this.stream = inputStream;
    }

    public NetResponse(int statusCode, NetRequest netRequest) {
        this.statusCode = statusCode;
        this.request = netRequest;
    }

    public InputStream getStream() {
        return stream;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
