/*
 * A WebView whose one-argument constructor sets up zoom, wide viewport, JavaScript, DOM storage
 * and a cache mode. It then installs a chrome client and a view client. The chrome client serves
 * window requests with the same view; the view client reloads a link in place when it equals the
 * URL given to setUrl. The two AttributeSet constructors skip all of this setup. The URL sits in a
 * static field, so every instance shares it.
 */
package com.netease.avg.a13.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.media.UserSession;

public class Html5WebView extends WebView {

    private Context context;
    private static String url;

    public Html5WebView(Context context) {
        super(context);
        this.context = context;
        initSettings();
    }

    private void initSettings() {

        WebSettings webSetting = getSettings();
        webSetting.setSupportZoom(true);
        webSetting.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webSetting.setUseWideViewPort(true);// 设置此属性，可任意比例缩放
        webSetting.setDefaultTextEncodingName("utf-8");
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setJavaScriptEnabled(true);
        // configureWindows runs later and sets this back to false, so false is the final value.
        webSetting.setSupportMultipleWindows(true);
        configureStorageAndCache(webSetting);
        configureWindows(webSetting);
        setWebChromeClient(new Html5WebChromeClient());
        setWebViewClient(new Html5WebViewClient());
    }

    private void configureWindows(WebSettings webSetting) {
        webSetting.setSupportMultipleWindows(false);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    private void configureStorageAndCache(WebSettings webSetting) {
        // HTML5 API flags
        webSetting.setDomStorageEnabled(true);
        webSetting.setDatabaseEnabled(false); // Deprecated

        // With a launch count of zero or more, normal caching is used; only a negative count
        // bypasses the cache.
        if (UserSession.launchCount >= 0) {
            webSetting.setCacheMode(WebSettings.LOAD_DEFAULT); // load online by default
        } else {
            webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE); // bypass cache
        }

    }


    public Html5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Html5WebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Stored statically, so a call on any instance changes the matching for all of them.
     */
    public void setUrl(String url) {

        Html5WebView.url = url;

    }

    public static class Html5WebChromeClient extends WebChromeClient {

        /**
         * Hands back the same view as the new window, so a window request loads into the current
         * view. Returning true tells WebView that the window was supplied through the sent
         * message.
         */
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(view);
            resultMsg.sendToTarget();
            return true;
        }
        @Override
        public void onGeolocationPermissionsHidePrompt() {

            super.onGeolocationPermissionsHidePrompt();

        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       GeolocationPermissions.Callback callback) {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }

    }

    static class Html5WebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // A link equal to the stored URL is loaded explicitly and reported as handled; any
            // other link gets the default handling.
            if (Html5WebView.url != null
                    && Html5WebView.url.equals(url)) {

                view.loadUrl(url);

                return true;
            } else {

                return super.shouldOverrideUrlLoading(view, url);
            }

        }
    }

}
