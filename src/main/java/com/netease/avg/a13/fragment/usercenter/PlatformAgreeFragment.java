/*
 * Shows one of several agreement or policy web pages in a WebView, chosen by the pageType number
 * given to the constructor. onViewCreated leaves at once when H5PageFragment.canUse is false.
 * Otherwise it finds the views, sets the WebView up with JavaScript, zoom and a JsBridge exposed
 * to the page, and loads the address for the page type. The title starts as a fixed string and is
 * replaced by the page's own title when loading ends or the page calls avgSetPageInfo.
 * onDestroyView detaches and destroys the WebView.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.H5PageInfoBean;
import com.netease.avg.a13.fragment.H5PageFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import com.netease.avg.a13.event.LanguageChangedEvent;

/**
 * Plain Fragment; views are found by id in onViewCreated rather than bound by ButterKnife.
 */
public class PlatformAgreeFragment extends Fragment {
    WebView webView;
    CommonTextView titleView;
    View backButton;
    View statusBarFix;

    /**
     * Name under which the JsBridge object is visible to the page's JavaScript.
     */
    private final String bridgeName = "AVG_BRIDGE";
    /**
     * Selects title and address in onViewCreated; 0 from the no-argument constructor matches no
     * branch, so nothing loads.
     */
    private int pageType;

    @SuppressLint("ValidFragment")
    public PlatformAgreeFragment() {
    }

    @SuppressLint("ValidFragment")
    public PlatformAgreeFragment(int pageType) {
        this.pageType = pageType;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.platform_agree_fragment_layout, container, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The WebView leaves its parent before destroy, and the field is cleared so later calls
        // skip it; any exception is swallowed so teardown goes on.
        try {
            if (webView != null) {
                ViewParent parent = this.webView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(webView);
                }

                webView.removeAllViews();
                webView.destroy();
                this.webView = null;
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When the web feature is unavailable, a toast shows and the page pops itself before any
        // view is found, so webView stays null and onDestroyView skips it.
        if (!H5PageFragment.canUse) {
            ToastUtil.getInstance().toast(getString(R.string.util_cant_use));
            A13FragmentManager.getInstance().popTopFragment(getActivity());
            return;
        }

        titleView = view.findViewById(R.id.title_text);
        webView = view.findViewById(R.id.web_view);
        backButton = view.findViewById(R.id.ic_back);
        statusBarFix = view.findViewById(R.id.status_bar_fix);

        CommonUtil.boldText(titleView);
        statusBarFix.setVisibility(View.GONE);

        // Wide viewport with overview mode fits the page width to the screen; pinch zoom is
        // allowed with the on-screen buttons hidden, and the initial scale is 25 percent.
        WebSettings s = webView.getSettings();
        s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        s.setJavaScriptEnabled(true);
        s.setLoadWithOverviewMode(true);
        s.setUseWideViewPort(true);

        s.setSupportZoom(true);
        s.setBuiltInZoomControls(true);
        s.setDisplayZoomControls(false);
        webView.setInitialScale(25);

        webView.addJavascriptInterface(new JsBridge(), bridgeName);

        // Returning false keeps every link inside this WebView instead of handing it to another
        // app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The page's title replaces the fixed one only when it is not empty.
                if (titleView != null && view != null && !TextUtils.isEmpty(view.getTitle())) {
                    titleView.setText(view.getTitle());
                }
            }
        });

        // Default address used by types 1, 4, 5 and 6; types 2 and 3 swap in their own, and each
        // address passes through checkUrl before loading.
        String url = "http://app.example/appHelp/agreement.html";
        url = CommonUtil.checkUrl(url);
        // Posted on every view creation, before any page starts loading.
        EventBus.getDefault().post(new LanguageChangedEvent(1));

        // Values outside 1 to 6 keep the layout's title and load nothing.
        if (pageType == 1) {
            titleView.setText(getString(R.string.user_agreement_and_privac_1));
            webView.loadUrl(url);
        } else if (pageType == 2) {
            titleView.setText(getString(R.string.jp_coin_calculate));
            url = "http://app.example/appHelp/payAgreement.html";
            url = CommonUtil.checkUrl(url);
            webView.loadUrl(url);
        } else if (pageType == 3) {
            titleView.setText(getString(R.string.jp_coin_calculate_1));
            url = "http://app.example/appHelp/transactionsAgreement.html";
            url = CommonUtil.checkUrl(url);
            webView.loadUrl(url);
        } else if (pageType == 4) {
            titleView.setText(getString(R.string.list_of_shared_thirdparty_1));
            webView.loadUrl(url);
        } else if (pageType == 5) {
            titleView.setText(getString(R.string.privacy_policy_1));
            webView.loadUrl(url);
        } else if (pageType == 6) {
            titleView.setText(getString(R.string.user_agreement));
            webView.loadUrl(url);
        }

        // Logs the last address chosen, even when no branch loaded it.
        Log.e("uni_h5", url);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                A13FragmentManager.getInstance().popTopFragment(getActivity());
            }
        });
    }

    // Called from the page's JavaScript to set the title shown above it
    public final class JsBridge {
        public JsBridge() {
        }

        /**
         * Runs on a WebView background thread, so the title is set through runOnUiThread. Empty or
         * malformed JSON, or a fragment with no activity, leaves the title unchanged, since every
         * exception is caught.
         */
        @JavascriptInterface
        public void avgSetPageInfo(String json) {
            try {
                Gson gson = new Gson();
                if (!TextUtils.isEmpty(json)) {
                    final H5PageInfoBean pageInfo = gson.fromJson(json, H5PageInfoBean.class);
                    final Activity activity = PlatformAgreeFragment.this.getActivity();
                    if (pageInfo != null && activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                try {
                                    // titleView may be null when the view was never set up; the
                                    // catch keeps that from crashing the UI thread.
                                    titleView.setText(pageInfo.getTitle());
                                } catch (Exception e) {
                                }

                            }
                        });
                    }
                }
            } catch (Exception e) {
            }

        }
    }
}
