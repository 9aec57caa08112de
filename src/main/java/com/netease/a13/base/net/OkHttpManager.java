/*
 * Wraps one shared OkHttpClient with 30-second connect, read and write timeouts and sends DELETE,
 * POST, PUT and GET requests asynchronously through it, reporting each result to a ResultCallback.
 * Every request method first passes the URL through CommonUtil.checkUrl and then the local
 * checkUrl, builds a JSON body or a query string, and enqueues the call on sInstance's client.
 * getInstance must therefore have created sInstance before any request method runs. reInit swaps
 * in a client that also carries HeaderInterceptor.
 */
package com.netease.a13.base.net;

import android.util.Base64;

import com.netease.a13.base.util.CommonUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class OkHttpManager {

    /**
     * Created lazily by getInstance. The request methods always enqueue on this instance's client,
     * whichever instance they are called on.
     */
    private static OkHttpManager sInstance;
    /**
     * Replaced as a whole by init. Calls that are already enqueued keep running on the client that
     * created them.
     */
    private OkHttpClient mOkHttpClient;
    private static volatile long mLastLoginTime = 0L;

    /**
     * Flag 0 builds the client without HeaderInterceptor, so requests carry only the headers each
     * method adds until reInit runs.
     */
    public OkHttpManager() {
        init(0);
    }

    /**
     * Appends URL-encoded values, with keys left as they are. For example, "a/b?x=1" with {k: "v
     * w"} gives "a/b?x=1&k=v+w". A non-null empty map still appends the separator, giving "a/b?".
     */
    private static String buildGetUrl(String url, Map<String, String> params) {
        if (params != null) {
            StringBuilder builder = new StringBuilder();
            int index = 0;
            for (String key : params.keySet()) {
                // Puts "&" only between pairs. index still advances when an encoding error drops a
                // pair, so later pairs keep their separator.
                if (index > 0) {
                    builder.append("&");
                }
                try {
                    builder.append(String.format("%s=%s", key, URLEncoder.encode(params.get(key), "utf-8")));// 对请求参数的值进行 URL 编码
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                index++;
            }
            // Uses "&" when the URL already has a query, so existing parameters are kept.
            url = url.contains("?") ? String.format("%s&%s", url, builder.toString()) : String.format("%s?%s", url, builder.toString());
        }
        return url;
    }

    /**
     * Copies the map into OkHttp Headers. A null map yields an empty set, so callers may pass
     * null.
     */
    private Headers getHeaders(Map<String, String> map) {
        Headers.Builder builder = new Headers.Builder();
        if (map != null) {
            for (Object o : map.keySet()) {
                String key = o.toString();
                String value = map.get(key);
                builder.add(key, value);
            }
        }
        return builder.build();
    }

    /**
     * Double-checked creation under the class lock, so concurrent first callers share one
     * instance.
     */
    public static OkHttpManager getInstance() {
        if (sInstance == null) {
            synchronized (OkHttpManager.class) {
                if (sInstance == null) {
                    sInstance = new OkHttpManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Only flag 1 adds HeaderInterceptor. mOkHttpClient is assigned only after build succeeds, so
     * a failing build leaves the previous client in place.
     */
    private void init(int flag) {

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30000, TimeUnit.MILLISECONDS)
                .readTimeout(30000, TimeUnit.MILLISECONDS)
                .writeTimeout(30000, TimeUnit.MILLISECONDS);
        if (flag == 1) {
            builder.addInterceptor(new HeaderInterceptor());
        }

        mOkHttpClient = builder.build();
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    /**
     * delete异步请求
     *
     * @param url
     * @param paramsJson
     * @param callback
     */
    public void deleteAsyn(String url, String paramsJson, ResultCallback callback) {
        // The URL is first normalised by CommonUtil. The local checkUrl then returns it unchanged.
        url = CommonUtil.checkUrl(url);
        MediaType type = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(type, paramsJson);
        url = checkUrl(url);
        Request request = new Request.Builder().url(url).addHeader("content-type", "application/json;charset:utf-8")
                .delete(body)
                .build();

        // enqueue returns at once. OkHttp runs the call on its dispatcher threads and invokes the
        // callback on a background thread.
        sInstance.mOkHttpClient.newCall(request).enqueue(callback);

    }

    /**
     * delete异步请求
     *
     * @param url
     * @param paramsJson
     * @param callback
     */
    public void deleteAsynEngine(String url, String paramsJson, HashMap<String, String> headers, ResultCallback callback) {
        url = CommonUtil.checkUrl(url);
        MediaType type = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(type, paramsJson);
        url = checkUrl(url);
        Request request = null;

        if (headers == null) {
            headers = new HashMap<>();
        }

        // Writes into the caller's map, so a reused map keeps this content-type entry afterwards.
        headers.put("content-type", "application/json;charset:utf-8");
        // headers() replaces every header on the builder, so the map is the complete header set
        // for the request.
        request = new Request.Builder().url(url).headers(getHeaders(headers))
                .delete(body)
                .build();

        sInstance.mOkHttpClient.newCall(request).enqueue(callback);

    }


    /**
     * post异步请求
     *
     * @param url
     * @param paramsJson
     * @param callback
     */
    public void postAsyn(String url, String paramsJson, ResultCallback callback) {
        url = CommonUtil.checkUrl(url);
        url = checkUrl(url);
        MediaType type = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(type, paramsJson);
        Request request = new Request.Builder().url(url).addHeader("content-type", "application/json;charset:utf-8").post(body).build();
        sInstance.mOkHttpClient.newCall(request).enqueue(callback);
    }

    /**
     * post异步请求
     *
     * @param url
     * @param paramsJson
     * @param callback
     */
    public void postAsynEngine(String url, String paramsJson, HashMap<String, String> headers, ResultCallback callback) {
        // The header handling matches deleteAsynEngine. content-type is added to the caller's map,
        // which then becomes the full header set.
        url = CommonUtil.checkUrl(url);
        url = checkUrl(url);
        MediaType type = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(type, paramsJson);
        Request request = null;
        if (headers == null) {
            headers = new HashMap<>();
        }
        headers.put("content-type", "application/json;charset:utf-8");
        request = new Request.Builder().url(url).headers(getHeaders(headers)).post(body).build();
        sInstance.mOkHttpClient.newCall(request).enqueue(callback);
    }

    /**
     * post 请求文件到Fp
     *
     * @param url
     * @param contentType
     * @param headers
     * @param resultCallback
     */
    public void postFileToFp(String url, int contentType, HashMap<String, String> headers, String file, ResultCallback resultCallback) {
        // When contentType is 1, file is treated as Base64 text and sent decoded as image/png
        // bytes. Any other value sends the string itself with no media type. A malformed Base64
        // string makes Base64.decode throw before anything is enqueued.
        url = CommonUtil.checkUrl(url);
        // Default body, replaced below only for contentType 1.
        RequestBody body = RequestBody.create(null, file);
        if (contentType == 1) {
            byte[] data = Base64.decode(file, Base64.DEFAULT);
            body = RequestBody.create(MediaType.parse("image/png"), data);
        }
        // Only CommonUtil.checkUrl is applied here. A null header map yields an empty header set.
        Request request = new Request.Builder().url(url).headers(getHeaders(headers)).post(body).build();
        sInstance.mOkHttpClient.newCall(request).enqueue(resultCallback);
    }

    /**
     * put异步请求
     *
     * @param url
     * @param paramsJson
     * @param callback
     */
    public void putAsyn(String url, String paramsJson, ResultCallback callback) {
        url = CommonUtil.checkUrl(url);
        MediaType type = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(type, paramsJson);
        url = checkUrl(url);
        Request request = new Request.Builder().url(url).addHeader("content-type", "application/json;charset:utf-8")
                .put(body)
                .build();

        sInstance.mOkHttpClient.newCall(request).enqueue(callback);

    }

    /**
     * put异步请求
     *
     * @param url
     * @param paramsJson
     * @param callback
     */
    public void putAsynEngine(String url, String paramsJson, HashMap<String, String> headers, ResultCallback callback) {
        // The header handling matches deleteAsynEngine and mutates the caller's map in the same
        // way.
        url = CommonUtil.checkUrl(url);
        MediaType type = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(type, paramsJson);
        url = checkUrl(url);
        Request request = null;

        if (headers == null) {
            headers = new HashMap<>();
        }

        headers.put("content-type", "application/json;charset:utf-8");
        request = new Request.Builder().url(url).headers(getHeaders(headers))
                .put(body)
                .build();

        sInstance.mOkHttpClient.newCall(request).enqueue(callback);

    }

    /**
     * get异步请求
     *
     * @param url
     * @param params
     * @param callback
     */
    public void getAsyn(String url, Map<String, String> params, ResultCallback callback) {
        url = CommonUtil.checkUrl(url);

        // A null map becomes an empty one, so buildGetUrl always appends a separator, giving
        // "url?" when there are no parameters.
        params = params == null ? new HashMap<>() : params;

        String getUrl = buildGetUrl(checkUrl(url), params);

        Request request = new Request.Builder().url(getUrl).get().build();
        sInstance.mOkHttpClient.newCall(request).enqueue(callback);
    }

    /**
     * gad
     */
    public void getGadAsyn(String url, ResultCallback callback) {


        // The URL is sent exactly as given, with no normalisation, no parameters and no extra
        // headers.
        Request request = new Request.Builder().url(url).get().build();
        sInstance.mOkHttpClient.newCall(request).enqueue(callback);
    }


    /**
     * get异步请求
     *
     * @param url
     * @param params
     * @param callback
     */
    public void getAsynEngine(String url, HashMap<String, String> params, HashMap<String, String> headers, ResultCallback callback) {
        // Unlike the other Engine methods, no content-type is added. headers may be null, which
        // yields an empty set.
        url = CommonUtil.checkUrl(url);
        params = params == null ? new HashMap<>() : params;
        String getUrl = buildGetUrl(checkUrl(url), params);
        Request request = null;
        request = new Request.Builder().url(getUrl).headers(getHeaders(headers)).get().build();
        sInstance.mOkHttpClient.newCall(request).enqueue(callback);
    }

    private String checkUrl(String url) {

        return url;
    }


    /**
     * 重新初始化，并添加请求头拦截器
     */
    public void reInit() {
        // Rebuilds the client with HeaderInterceptor. Any exception is swallowed, and the old
        // client then stays in use.
        try {
            init(1);
        } catch (Exception e) {

        }
    }
}
