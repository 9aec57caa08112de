/*
 * A lazily created single instance that runs a request through NetCenter on the calling thread and
 * hands the result, possibly null, to the request's own onResponse.
 */
package app.net;

import app.ui.Logger;

public class NetProxy {
    private static NetProxy instance = null;
    private NetProxy(){

    }

    public static NetProxy getInstance() {
        if (instance == null) {
            instance = new NetProxy();
        }
        return instance;
    }

    public void sendRequest(NetRequest request) {
        Logger.info("trace", "NetProxy [sendRequest]");
        NetResponse response = NetCenter.excute(request);
        request.onResponse(response);
    }
}
