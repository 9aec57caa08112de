/*
 * Sends a NetRequest synchronously on the calling thread with HttpURLConnection and wraps the
 * status code and body stream in a NetResponse. excute chooses the HTTPS or HTTP path from the URL
 * prefix; each path joins the params into one URL-encoded string, puts it in the query for GET or
 * writes it as the body for POST, copies the header map onto the connection, connects and reads
 * the result. Exceptions inside the connection step are logged and leave the result null, so every
 * caller has to expect a null NetResponse.
 */
package app.net;

import android.text.TextUtils;

import app.config.AppConfig;

import app.ui.Logger;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class NetCenter {

    public static NetResponse excute(NetRequest request) {
        Logger.info("trace", "NetCenter [excute]");
        if (request == null) {
            Logger.info("trace", "NetCenter [excute] request error");
            return null;
        }
        String oriUrl = request.getUrl();//服务器地址
        Logger.info("trace", "NetCenter [excute] oriUrl=" + oriUrl);
        if (TextUtils.isEmpty(oriUrl)) {
            Logger.info("trace", "NetCenter [excute] oriUrl error");
            return null;
        }
        NetResponse response = null;
        if (oriUrl.startsWith("https")) {
            Logger.info("trace", "NetCenter [excute] excuteHttps");
            response = executeHttps(request);
        } else if (oriUrl.startsWith("http")) {
            Logger.info("trace", "NetCenter [excute] excuteHttp");
            response = executeHttp(request);
        }
        return response;
    }


    /**
     * Runs one plain-HTTP exchange and returns its NetResponse, or null when the request is null
     * or the connection step throws. An empty URL or method is only logged here and processing
     * continues.
     */
    public static NetResponse executeHttp(NetRequest request) {//发送类型，post,get
        Logger.info("trace", "NetCenter [excuteHttp]");
        if (request == null) {
            Logger.info("trace", "NetCenter [excuteHttp] request error");
            return null;
        }

        String mMethod = request.getMethod();
        int connectTimeOut = request.getConnectTimeout();
        int readTimeOut = request.getReadTimeout();
        String oriUrl = request.getUrl();//服务器地址
        Map<String, Object> mParams = request.getParams();
        Logger.info("trace", "NetCenter [excuteHttp] oriUrl=" + oriUrl + ", method=" + mMethod + ", connectTimeOut=" + connectTimeOut
                + ", readTimeOut=" + readTimeOut);
        if (TextUtils.isEmpty(oriUrl)) {
            Logger.info("trace", "NetCenter [excuteHttp] oriUrl error");
        }
        if (TextUtils.isEmpty(mMethod)) {
            Logger.info("trace", "NetCenter [excuteHttp] method error");
        }

        // Joins params as key=value pairs separated by '&', with values taken from toString and
        // URL-encoded as UTF-8. For example, {a=1, b=x} gives "a=1&b=x", in the map's iteration order.
        StringBuilder paramBuilder = new StringBuilder();
        if (mParams != null && mParams.size() > 0) { //拼接参数
            Logger.info("trace", "NetCenter [excuteHttp] mParam=" + mParams.toString());
            for (Map.Entry<String, Object> entry : mParams.entrySet()) {
                if (paramBuilder.length() > 0) {
                    paramBuilder.append("&");
                }

                paramBuilder.append(entry.getKey()).append("=").append(encodeValue(entry.getValue()));
            }

            if ("GET".equalsIgnoreCase(mMethod)) {
                if (paramBuilder.length() > 0) {
                    if (oriUrl.endsWith("?")) {
                        oriUrl += paramBuilder.toString();
                    } else {
                        if (oriUrl.contains("?")) {
                            oriUrl += '&' + paramBuilder.toString();
                        } else {
                            oriUrl += '?' + paramBuilder.toString();
                        }
                    }
                }

            }
        }

        NetResponse response = null;
        //接口信息同步返回
        try {
            // An unknown scheme or bad syntax throws MalformedURLException here, caught below with
            // a null result.
            URL url = new URL(oriUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

            int connectTimeout = connectTimeOut;//连接超时
            int readTimeout = readTimeOut;//读取超时
            urlConnection.setConnectTimeout(connectTimeout);
            urlConnection.setReadTimeout(readTimeout);
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput("POST".equalsIgnoreCase(mMethod));//如果要上传数据给服务器,setDoOutput 需要为true
            // Turning caches off makes each call go to the server rather than a stored HTTP
            // response.
            urlConnection.setUseCaches(false);
            // An unsupported method name makes setRequestMethod throw ProtocolException, an
            // IOException, which also ends in a null result.
            urlConnection.setRequestMethod(mMethod);
            urlConnection.setRequestProperty("Connection", "keep-alive");
            // The body is the key=value pairs joined above, so it is declared as a form.
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            // Request headers must be set before connecting
            HashMap<String, Object> headerMap = request.getHeaderMap();
            // Every header value is cast to String, so a non-String value throws
            // ClassCastException, caught by the last catch, and no request is sent.
            if (headerMap != null && headerMap.size() > 0) {
                Iterator<Map.Entry<String, Object>> iter = headerMap.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, Object> entry = iter.next();
                    Logger.info("trace", "NetCenter [excuteHttp] entry.getKey()=" + entry.getKey() + ", entry.getValue()=" + (String) entry.getValue());
                    urlConnection.setRequestProperty(entry.getKey(), (String) entry.getValue());
                }

            }
            Logger.info("trace", "NetCenter [excuteHttp] oriUrl error11");
            // After connect no request property may change; the output stream for POST is still
            // available because doOutput was set before it.
            urlConnection.connect();
            Logger.info("trace", "NetCenter [excuteHttp] oriUrl error22");
            Logger.info("trace", "NetCenter [excuteHttp] method=" + mMethod);
            // For POST the joined params go through a UTF-8 writer, and onParam gets the same raw
            // output stream with an empty name; the writer and stream are then flushed and closed.
            if ("POST".equalsIgnoreCase(mMethod)) {
                Logger.info("trace", "NetCenter [excuteHttp] post");
                OutputStream out = urlConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter
                        (out, "UTF-8"));
                writer.write(paramBuilder.toString());
                request.onParam("", out);
                writer.flush();
                writer.close();
                out.close();
            } else {
                urlConnection.setRequestMethod("GET");
            }
            // getInputStream throws IOException for a status of 400 or more, so an error reply
            // returns null here instead of a NetResponse carrying that code.
            if ("POST".equalsIgnoreCase(mMethod)) {
                response = new NetResponse(urlConnection.getResponseCode(), request, urlConnection.getInputStream());
                urlConnection.getResponseMessage();
            } else {
                response = new NetResponse(urlConnection.getResponseCode(), request, urlConnection.getInputStream());
            }
        } catch (MalformedURLException e) {
            Logger.info("trace", "NetCenter [excuteHttp] MalformedURLException=" + e);
            e.printStackTrace();
        } catch (IOException e) {
            Logger.info("trace", "NetCenter [excuteHttp] IOException=" + e);
            e.printStackTrace();
        }catch(Exception e){
            Logger.info("trace", "NetCenter [excuteHttp] Exception=" + e);
            e.printStackTrace();
        }
        return response;
    }


    /**
     * Same parameter handling as executeHttp, leaving the Content-Type to the connection's form
     * default. It adds a host rewrite and treats non-200 POST responses differently.
     */
    public static NetResponse executeHttps(NetRequest request) {//发送类型，post,get
        Logger.info("trace", "NetCenter [excuteHttps]");
        if (request == null) {
            Logger.info("trace", "NetCenter [excuteHttps] request error");
            return null;
        }
        String mMethod = request.getMethod();
        int connectTimeOut = request.getConnectTimeout();
        int readTimeOut = request.getReadTimeout();
        String oriUrl = request.getUrl();//服务器地址
        Map<String, Object> mParams = request.getParams();
        Logger.info("trace", "NetCenter [excuteHttps] oriUrl=" + oriUrl + ", method=" + mMethod + ", connectTimeOut=" + connectTimeOut
                + ", readTimeOut=" + readTimeOut);
        if (TextUtils.isEmpty(oriUrl)) {
            Logger.info("trace", "NetCenter [excuteHttps] oriUrl error");
        }
        if (TextUtils.isEmpty(mMethod)) {
            Logger.info("trace", "NetCenter [excuteHttps] method error");
        }

        StringBuilder paramBuilder = new StringBuilder();
        if (mParams != null && mParams.size() > 0) { //拼接参数
            Logger.info("trace", "NetCenter [excuteHttps] mParam=" + mParams.toString());
            for (Map.Entry<String, Object> entry : mParams.entrySet()) {
                if (paramBuilder.length() > 0) {
                    paramBuilder.append("&");
                }
                paramBuilder.append(entry.getKey()).append("=").append(encodeValue(entry.getValue()));
            }
            if ("GET".equalsIgnoreCase(mMethod)) {
                if (paramBuilder.length() > 0) {
                    if (oriUrl.endsWith("?")) {
                        oriUrl += paramBuilder.toString();
                    } else {
                        if (oriUrl.contains("?")) {
                            oriUrl += '&' + paramBuilder.toString();
                        } else {
                            oriUrl += '?' + paramBuilder.toString();
                        }
                    }
                }
            }
        }

        if (!AppConfig.getInstance().isEbDisabled() && "1".equals(AppConfig.getInstance().getEbFlag())) {
            Logger.info("trace", "NetCenter [excuteHttps] eb=1");
            oriUrl = oriUrl.replaceAll("\\.primary\\.", ".mirror.");
        }
        Logger.info("trace", "NetCenter [excuteHttps] oriUrl=" + oriUrl);

        NetResponse response = null;
        //接口信息同步返回
        try {
            URL url = new URL(oriUrl);
            // The cast relies on an https URL, which excute ensures; an http URL here would throw
            // ClassCastException into the last catch.
            HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();

            int connectTimeout = connectTimeOut;//连接超时
            int readTimeout = readTimeOut;//读取超时
            urlConnection.setConnectTimeout(connectTimeout);
            urlConnection.setReadTimeout(readTimeout);
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput("POST".equalsIgnoreCase(mMethod));//如果要上传数据给服务器,setDoOutput 需要为true
            urlConnection.setUseCaches(false);
            urlConnection.setRequestMethod(mMethod);
            urlConnection.setRequestProperty("Connection", "keep-alive");

            HashMap<String, Object> headerMap = request.getHeaderMap();
            // Headers follow the same String-only rule as in executeHttp and must be set before
            // the connect below.
            if (headerMap != null && headerMap.size() > 0) {
                Iterator<Map.Entry<String, Object>> iter = headerMap.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, Object> entry = iter.next();
                    Logger.info("trace", "NetCenter [excuteHttps] entry.getKey()=" + entry.getKey() + ", entry.getValue()=" + (String) entry.getValue());
                    urlConnection.setRequestProperty(entry.getKey(), (String) entry.getValue());
                }

            }

            urlConnection.connect();

            // The HTTPS POST body is logged in full before it is written, then sent the same way
            // as in executeHttp.
            if ("POST".equalsIgnoreCase(mMethod)) {
                Logger.info("trace", "NetCenter [excuteHttps] post");
                OutputStream out = urlConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter
                        (out, "UTF-8"));
                Logger.info("trace", "NetCenter [excuteHttps] post paramBuilder=" + paramBuilder.toString());
                writer.write(paramBuilder.toString());
                request.onParam("", out);

                writer.flush();
                writer.close();
                out.close();
            } else {
                urlConnection.setRequestMethod("GET");
            }
            Logger.info("trace", "NetCenter [excuteHttps] connect");
            // For POST only status 200 reads the body; any other code, such as 201 or 500, gives a
            // NetResponse with that code and a null stream instead of throwing.
            if ("POST".equalsIgnoreCase(mMethod)) {
                if (HttpsURLConnection.HTTP_OK == urlConnection.getResponseCode()) {
                    response = new NetResponse(urlConnection.getResponseCode(), request, urlConnection.getInputStream());
                } else {
                    response = new NetResponse(urlConnection.getResponseCode(), request);
                }
            } else {
                // Other methods read the body directly, so here too a status of 400 or more throws
                // and returns null.
                response = new NetResponse(urlConnection.getResponseCode(), request, urlConnection.getInputStream());
            }
        } catch (MalformedURLException e) {
            Logger.info("trace", "NetCenter [excuteHttps] MalformedURLException=" + e);
            e.printStackTrace();
        } catch (IOException e) {
            Logger.info("trace", "NetCenter [excuteHttps] IOException=" + e);
            e.printStackTrace();
        }catch(Exception e){
            Logger.info("trace", "NetCenter [excuteHttps] Exception=" + e);
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Encodes String.valueOf(value) as a form value in UTF-8, so a space becomes "+" and "&"
     * becomes "%26", and a null value becomes the text "null". The catch falls back to the
     * unencoded text, though Java always supports UTF-8.
     */
    private static String encodeValue(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }
}
