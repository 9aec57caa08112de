/*
 * Base for a request sent through NetCenter: it carries the URL, method, header map, timeouts and
 * params that NetCenter reads, and it is told of the POST body stream through onParam and of the
 * result through onResponse. Subclasses supply those callbacks and Callable.call. Defaults are
 * POST, an empty URL and empty maps; getHeaderMap and getParams return the fields themselves, so
 * entries can be added in place.
 */
package app.net;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import app.ui.Logger;

public abstract class NetRequest implements ResponseListener, ParamListener, Callable<Integer> {
    protected String url = "";
    protected String method = "POST";//请求的方式
    protected HashMap<String, Object> headerMap = new HashMap<>();

    /**
     * Both timeouts are in milliseconds as passed to HttpURLConnection, so 5000 is five seconds.
     */
    protected int connectTimeOut = 5000;//连接超时
    protected int readTimeOut = 5000;//读取超时

    protected Map<String, Object> params = new HashMap<>();

    private NetCallback listener = null;

    public void setUrl(String url) {
        Logger.info("trace", "NetRequest [setmUrl] url = " + url);
        this.url = url;
    }
    @Override
    public String toString() {
        String description = "NetRequest mUrl=" + this.url + ", mMethod=" + this.method;
        if (headerMap != null){
                description = description + ", mHeaderMap=" + headerMap.toString();
        }
        if (params != null) {
            description = description + ", mParams=" + params.toString();
        }
        return description;
    }

    public int getConnectTimeout() {
        return this.connectTimeOut;
    }

    public HashMap<String, Object> getHeaderMap() {
        return headerMap;
    }

    public String getMethod() {
        return method;
    }

    public NetCallback getListener() {
        return listener;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public int getReadTimeout() {
        return this.readTimeOut;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Null is allowed: NetCenter and toString both skip a null header map.
     */
    public void setHeaderMap(HashMap<String, Object> headerMap) {
        this.headerMap = headerMap;
    }

    public void setListener(NetCallback listener){
        this.listener = listener;
    }
}
