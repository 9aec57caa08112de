/*
 * Adds cookie, client-info, Accept-Language and Referer headers to every request by rebuilding it,
 * then passes it down the chain. OkHttpManager installs it only when reInit rebuilds the client.
 */
package com.netease.a13.base.net;

import com.netease.a13.base.UserInfo;
import com.netease.a13.base.constant.Config;
import com.netease.a13.base.manager.ClientInfoManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {

    private String mCookie = "";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();

        // On either branch of the doAddToken test, the cookie header carries a token read from
        // UserInfo. A null token becomes an empty string so that addHeader never receives null.
        mCookie = UserInfo.getToken();
        if (null == mCookie) {
            mCookie = "";
        }
        String cookieTemp = UserInfo.doAddToken >= 0 ? UserInfo.getToken() : mCookie;
        if (null == cookieTemp) {
            cookieTemp = "";
        }

        Request request = originalRequest
                .newBuilder()
                .addHeader("cookie", cookieTemp)
                .addHeader("client-info", ClientInfoManager.getInstance().getClientInfo())
                .addHeader("Accept-Language", ClientInfoManager.sLanguageTypeString)
                .addHeader("Referer", Config.getReferer())
                .build();
        return chain.proceed(request);
    }
}
