/*
 * Base OkHttp Callback that captures its subclass's type argument T and uses it to turn successful
 * response bodies into T. In between it runs side checks: a response-IP check, saving the sign-in
 * cookie, and posting forbid or token-expired events. It then hands the object to onResponse(T).
 * During game play, game-config URLs skip parsing and receive the raw body through the
 * four-argument onResponse instead. Transport errors, non-2xx statuses and any exception while
 * parsing or delivering all end in onFailure(String) and onFailureEngine(code, message), which
 * subclasses override.
 */
package com.netease.a13.base.net;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;
import com.netease.a13.base.GlobalStatus;
import com.netease.a13.base.UserInfo;
import com.netease.a13.base.bean.BaseBean;
import com.netease.a13.base.bean.FlutterResponseBean;
import com.netease.a13.base.bean.HttpResponseBean;
import com.netease.a13.base.event.ForbidDialogEvent;
import com.netease.a13.base.event.TokenExpiredEvent;
import com.netease.a13.base.manager.BaseLogManager;
import com.netease.a13.base.util.CommonUtil;
import com.netease.a13.base.util.IpCheckUtil;
import com.netease.a13.base.util.LogUtil;
import com.netease.a13.base.util.TextInfoUtil;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Response;

public abstract class ResultCallback<T> implements Callback {
    //占位符处理
    private final String PIC_TAG = "\ufffc";
    /**
     * One Gson per callback, reused for this callback's single response.
     */
    private Gson mGson = new Gson();
    private Type mType;

    /**
     * Must be created through a subclass with a concrete type argument, such as new
     * ResultCallback<Foo>(){}. Otherwise getSuperclassTypeParameter throws.
     */
    public ResultCallback() {
        Class<?> clazz = getClass();
        mType = getSuperclassTypeParameter(clazz);
    }

    static Type getSuperclassTypeParameter(Class<?> subclass) {
        // Reads only the direct superclass. A subclass of a raw or intermediate non-generic class
        // therefore hits the "Missing type parameter" exception.
        Type superclass = subclass.getGenericSuperclass();
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }


    @Override
    public void onFailure(Call call, IOException e) {
        // checkSsl runs here and again inside onFailure(String). onFailureEngine always gets -1
        // for transport errors.
        if (e != null) {
            checkSsl(e.toString());
            onFailure(e.toString());
            onFailureEngine(-1,e.toString());
        } else {
            onFailure("unknown1" + 2);
            onFailureEngine(-1,"unknown1");
        }
    }

    /**
     * Closes SSL only when the message contains SslUtils.sTAG and sNeedCloseSsl is set.
     */
    private void checkSsl(String errorMessage) {
        if (!TextUtils.isEmpty(errorMessage) && errorMessage.contains(SslUtils.sTAG) && SslUtils.sNeedCloseSsl) {
            SslUtils.closeSsl();
        }
    }

    /**
     * Default handler. Overrides that skip super also skip the SSL check and logging.
     */
    public void onFailure(String message) {
        checkSsl(message);
        LogUtil.log(message);
    }

    /**
     * No-op by default. code is -1 for transport failures and the HTTP status otherwise.
     */
    public void onFailureEngine(int code, String message) {
    }

    public abstract void onResponse(T t);

    /**
     * Hook that receives the unparsed body for game-config URLs during play. It is a no-op by
     * default.
     */
    public void onResponse(String originalData,String url,int code,String message) {
    }

    @Override
    public void onResponse(Call call, final Response response) throws IOException {
        // isSuccessful covers statuses 200–299. Everything else goes to fail.
        if (response != null && response.isSuccessful()) {
            String requestUrl = response.request().url().toString();
            String url = requestUrl;
            try {
                // Prefers the URL the call was made with, because response.request() reflects the
                // final request after redirects.
                String okHttpRequestUrl = call.request().url().toString();
                if (!TextUtils.isEmpty(okHttpRequestUrl) && !okHttpRequestUrl.equals(url)) {
                    url = okHttpRequestUrl;
                }
                Headers headers = response.headers();
                if (headers != null) {
                    IpCheckUtil.avgCheckIp(GlobalStatus.sCurrentActivity,headers.get("req-ip"));
                }
                // Saves the Set-Cookie value from the sign-in response as the token. Any exception
                // in this block is ignored so that parsing still proceeds.
                if (url.contains("avg-portal-api/session/signin") && headers != null && !TextUtils.isEmpty(headers.get("Set-Cookie"))) {
                    TextInfoUtil.setToken(headers.get("Set-Cookie"));

                }
            } catch (Exception e) {
            }

            try {
                // string() reads the whole body once and closes it. The body cannot be read again
                // later.
                String originalData = response.body().string();

                // Only short bodies are scanned during play, and the log is sent only while logged
                // in.
                if (GlobalStatus.sIsGamePlaying && !TextUtils.isEmpty(originalData) && originalData.length() < 1000 && originalData.contains("502001")) {
                    if (UserInfo.isIsLogin()) {
                        BaseLogManager.getInstance().openLog(-1, 512306, "_" + url);
                    }
                }

                // These responses never reach onResponse(T).
                if (GlobalStatus.sIsGamePlaying && (CommonUtil.isGameConfig(url) || CommonUtil.isGameConfigScene(url))) {
                    onResponse(originalData, url, response.code(), response.message());
                    return;
                }

                Object resultObject = null;

                // Strips PIC_TAG before parsing. An empty body parses to null and is delivered to
                // onResponse as null.
                if (originalData.contains(PIC_TAG)) {
                    resultObject = mGson.fromJson(originalData.replaceAll(PIC_TAG, ""), mType);
                } else {
                    resultObject = mGson.fromJson(originalData, mType);
                }

                // A BaseBean without a state skips both event checks.
                if (resultObject instanceof BaseBean && ((BaseBean) resultObject).getState() != null) {
                    int code = ((BaseBean) resultObject).getState().getCode();
                    String msg = ((BaseBean) resultObject).getState().getMessage();
                    if (code == 511014 || code == 511015 || code == 570001) {
                        //判断禁言返回，负责弹框
                        EventBus.getDefault().post(new ForbidDialogEvent(1, code, msg));
                    }
                    //如果是游戏中，则不做处理，在游戏外，如果token失效，则发送token失效事件
                    if (!GlobalStatus.sIsGamePlaying && !url.contains("/avg-portal-api/session/signin") && (code == 502001 || code == 502106)) {
                        Log.e("login_2:","5" + new Gson().toJson(resultObject));
                        EventBus.getDefault().post(new TokenExpiredEvent());
                    }
                }

                // Copies the raw body, HTTP status, message and chosen URL onto the bean for
                // subclasses.
                if (resultObject instanceof HttpResponseBean) {
                    ((HttpResponseBean) resultObject).setOriginalData(originalData);
                    ((HttpResponseBean) resultObject).setCode(response.code());
                    ((HttpResponseBean) resultObject).setMessage(response.message());
                    ((HttpResponseBean) resultObject).setUrl(url);
                }

                if (resultObject instanceof FlutterResponseBean) {
                    ((FlutterResponseBean) resultObject).setOriginalData(originalData);
                }
                // mType is T's type, so the unchecked cast matches what Gson built. An exception
                // thrown by the subclass's handler is also caught below and reported through fail.
                onResponse((T) resultObject);
            } catch (Exception e) {
                fail(response);
            }
        } else {
            fail(response);
        }
    }

    /**
     * A null response reports -1. For 502, 503, 504 and 400 on any URL except server-pause, it
     * reports only the status message and triggers a service-availability check. Other cases
     * report the code and message. For example, a 200 whose body failed to parse gives "request
     * fail on code = 200:OK".
     */
    private void fail(Response response) {
        if (response == null) {
            onFailure("request fail\uff0c response is null");
            onFailureEngine(-1,"unknown");
        } else {
            boolean avaliable = response.request() != null && response.request().url() != null && !TextUtils.isEmpty(response.request().url().toString()) &&
                    !response.request().url().toString().contains("avg-node-api/config/server-pause");
            if (avaliable && (response.code() == 503 || response.code() == 502 || response.code() == 504 || response.code() == 400)) {
                onFailureEngine(response.code(), response.message());
                onFailure(response.message());
                IpCheckUtil.checkServiceAvailable();

            } else {
                onFailureEngine(response.code(), response.message());
                onFailure("request fail on code = " + response.code() + ":" + response.message());
            }
        }
    }
}
