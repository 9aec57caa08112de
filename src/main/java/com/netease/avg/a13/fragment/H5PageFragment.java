/*
 * Hosts a web page inside the app in a WebView and gives that page a JavaScript object named
 * AVG_BRIDGE, and it reports results back by running AVGJSBridge callback functions in the page.
 * onViewCreated builds the header, WebView, clients and cookies, then hands off to loadPage, which
 * either loads the URL at once or waits for a matching H5PageSelectEvent. shouldOverrideUrlLoading
 * sends app and payment schemes out as intents and, for pages the WebView keeps, decides again
 * whether the bridge is exposed. Share metadata is read out of the page by injected scripts that
 * call the JsBridge setters, and the share listener reads those fields back. Share, recharge,
 * login, ad video and game results reach the page either from callbacks or from onResume.
 */
package com.netease.avg.a13.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.netease.a13.base.UserInfo;
import com.netease.a13.base.constant.Config;
import com.netease.a13.base.event.PlayVideoFinishEvent;
import com.netease.a13.base.manager.ClientInfoManager;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.SDCardUtil;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.MainActivity;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.AvgRechargeBean;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.H5GameInfoBean;
import com.netease.avg.a13.bean.H5PageInfoBean;
import com.netease.avg.a13.bean.H5SaveFileBean;
import com.netease.avg.a13.bean.H5ShareImageInfo;
import com.netease.avg.a13.bean.VersionBean;
import com.netease.avg.a13.common.view.BottomPopView;
import com.netease.avg.a13.common.view.H5OperatePopView;
import com.netease.avg.a13.common.view.Html5WebView;
import com.netease.avg.a13.common.view.SharePopView;
import com.netease.avg.a13.fragment.home.MainHomePageFragment;
import com.netease.avg.a13.fragment.usercenter.FeedbackFragment;
import com.netease.avg.a13.fragment.usercenter.RechargeFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.manager.RechargeManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.DeviceUtils;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;
import com.netease.avg.sdk.AvgSdkCore;
import com.netease.avg.sdk.AvgSdkUtils;
import com.netease.ntunisdk.base.ShareInfo;

import com.netease.avg.a13.event.H5PageSelectEvent;
import com.netease.avg.a13.event.LoginStateEvent2;
import com.netease.avg.a13.event.MainThreadEvent;

import app.media.UserSession;
import com.netease.avg.a13.manager.UniSdkManager;

import com.netease.a13.base.net.ResultCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class H5PageFragment extends BaseFragment {
    /**
     * Global switch read in onViewCreated: when false, the fragment clears url, shows a toast and
     * pops itself before registering for events or creating a WebView.
     */
    public static boolean canUse = true;
    /**
     * Set when the view is built; onProgressChanged keeps the progress bar hidden for the first
     * 800 ms so fast loads never flash it.
     */
    private long startTime;
    private FrameLayout webLayout;
    private ProgressBar progressBar;
    Html5WebView webView;
    protected CommonTextView titleText5;
    protected View backIcon;
    protected View moreIcon;
    protected View shareIcon;
    private PopupWindow sharePopup;
    private PopupWindow imagePopup;
    /**
     * The URL the fragment was opened with. It is the first page loaded, the origin that
     * setBridgeForPage compares against, the last fallback for share and copy links, and the
     * reference for the back-button checks.
     */
    private String url;
    /**
     * Last non-empty URL reported by onProgressChanged, so it follows in-page navigation. Used as
     * the default share link and by the back checks.
     */
    private String currentUrl;
    private String appVersion;
    /**
     * Built by createShareClickListener from loadPage and handed to both the more popup and the
     * share popup.
     */
    private View.OnClickListener shareClickListener;
    /**
     * Filled by the shareTitle setter from a page element, and also set to the document title in
     * onPageFinished.
     */
    private String shareTitle = "";
    private String shareDescription = "";
    /**
     * Holds the src of the page's share_image element, set only through the JsBridge setter.
     */
    private String shareImage;
    /**
     * Holds the innerText of the page's share_url element; when non-empty it takes priority over
     * currentUrl and url as the shared link.
     */
    private String shareUrl;
    /**
     * Name under which JsBridge is added to or removed from the WebView; the injected scripts
     * reach it as window.AVG_BRIDGE.
     */
    private final String bridgeName = "AVG_BRIDGE";
    /**
     * When true, onResume reports a successful share to the page; notifyShareResult clears it
     * after reporting.
     */
    private boolean shareResultPending = false;
    /**
     * Callback for the single-Uri file chooser overloads (request code 1); kept until
     * onActivityResult answers it and clears it.
     */
    private ValueCallback<Uri> filePathCallback;
    /**
     * Callback for onShowFileChooser (request code 2); kept until onActivityResult answers it and
     * clears it. A second chooser first answers the pending one with null.
     */
    private ValueCallback<Uri[]> filePathsCallback;
    /**
     * Paths of share images written by saveShareImage. onDestroy deletes them on a background
     * thread; contains() keeps a path from being listed twice.
     */
    private List<String> tempFiles = new ArrayList<>();
    /**
     * Created near the end of onViewCreated. Until then it is null, and postShareInfoScripts and
     * onPageFinished skip their script injection.
     */
    private Handler mainHandler;
    /**
     * Set by the page through avgCanGoBack. The value "0" makes both back methods leave the page
     * instead of walking WebView history.
     */
    private String canGoBackFlag = "1";
    /**
     * True when the fragment is its own screen. False when it is embedded as a home tab: the
     * status bar spacer and header are hidden, loading waits until pageSelectCount reaches 2, and
     * avgPageFinish does nothing.
     */
    private boolean standalone = true;
    /**
     * When true, onViewCreated hides the more, share and close icons.
     */
    private boolean hideToolbar;
    /**
     * Set on the UI thread by avgPlayGame; the next onResume tells the page avgGamePlayExit and
     * then resets it.
     */
    private boolean playingGame;
    private Gson gson;
    /**
     * Value 1 hides the more and share icons and the progress bar; value 0 makes onDestroy run
     * checkLogin when the user is logged in.
     */
    private int pageType;
    private String shareText;
    private String shareLink;
    /**
     * Set by avgShowLogin. On the next onResume, if no SDK session id exists, the page is told
     * login failed; the flag is then cleared. onDestroyView also clears it.
     */
    private boolean waitingLogin;
    /**
     * Page id that an embedded tab compares with H5PageSelectEvent.pageId before doing a deferred
     * load; -1 unless the four-argument constructor set it.
     */
    private int targetId = -1;
    /**
     * Whether url has already been loaded into webView. Set false when an embedded tab defers its
     * load, and set true by the first load so later select events don't reload.
     */
    private boolean urlLoaded;
    /**
     * Image address chosen by the long-press popup, read by the background thread that runs
     * saveImageFromUrl.
     */
    private String saveImageUrl = "";

    /**
     * No-arg form: url stays null, standalone stays true and pageType stays 0.
     */
    @SuppressLint("ValidFragment")
    public H5PageFragment() {
    }

    /**
     * Embedded-tab form: targetId lets H5PageSelectEvent trigger a deferred load for this exact
     * page.
     */
    @SuppressLint("ValidFragment")
    public H5PageFragment(String url, int pageType, boolean standalone, int targetId) {
        this.url = url;
        this.pageType = pageType;
        this.standalone = standalone;
        this.targetId = targetId;
    }

    /**
     * Same as the four-argument form but leaves targetId at -1, so no H5PageSelectEvent matches a
     * non-negative page id.
     */
    @SuppressLint("ValidFragment")
    public H5PageFragment(String url, int pageType, boolean standalone) {
        this.url = url;
        this.pageType = pageType;
        this.standalone = standalone;
    }

    /**
     * Used for standalone pages that want the toolbar icons hidden; pageType stays 0.
     */
    @SuppressLint("ValidFragment")
    public H5PageFragment(String url, boolean hideToolbar) {
        this.url = url;
        this.hideToolbar = hideToolbar;
    }

    /**
     * Pops this fragment only when a link is intercepted within 500 ms of WebView creation. For
     * example, a page that forwards at once to an in-app route leaves no blank web screen behind,
     * while a user tap several seconds later keeps the page on the stack.
     */
    private void popFragmentIfQuick() {
        if (Math.abs(System.currentTimeMillis() - createTime) < 500) {
            A13FragmentManager.getInstance().popTopFragment(getActivity());
        }
    }

    /**
     * Asks the page again for share metadata before showing the popup, so the listener reads
     * values for the page now shown. Dims the activity background to 0.3 while the bottom popup is
     * open.
     */
    private void showMorePopup() {
        postShareInfoScripts(webView);
        H5OperatePopView popCustomView = new H5OperatePopView(getActivity(), shareClickListener);
        sharePopup = CommonUtil.getSharePopupView(getActivity(), popCustomView);
        CommonUtil.setBackgroundAlpha(getActivity(), 0.3f);
        sharePopup.showAtLocation(webView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Same flow as showMorePopup but with the share-only view.
     */
    private void showSharePopup() {
        postShareInfoScripts(webView);
        SharePopView popCustomView = new SharePopView(getActivity(), shareClickListener);
        sharePopup = CommonUtil.getSharePopupView(getActivity(), popCustomView);
        CommonUtil.setBackgroundAlpha(getActivity(), 0.3f);
        sharePopup.showAtLocation(webView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Posts four scripts at 0, 20, 40 and 60 ms. Each reads one element (share_title,
     * share_description and share_url by innerText, share_image by src) and passes the value to
     * the matching AVG_BRIDGE setter. If an element is missing, the script throws inside the page,
     * the setter is never called, and the previous field value stays. Does nothing before
     * mainHandler exists.
     */
    private void postShareInfoScripts(final WebView webView) {
        if (webView != null && mainHandler != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        webView.loadUrl("javascript:window.AVG_BRIDGE.shareTitle" +
                                "(document.getElementById('share_title').innerText);");
                    } catch (Exception e) {
                    }
                }
            });
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        webView.loadUrl("javascript:window.AVG_BRIDGE.shareDescription" +
                                "(document.getElementById('share_description').innerText);");
                    } catch (Exception e) {
                    }
                }
            }, 20);

            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        webView.loadUrl("javascript:window.AVG_BRIDGE.shareImage" +
                                "(document.getElementById('share_image').src);");
                    } catch (Exception e) {
                    }
                }
            }, 40);

            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        webView.loadUrl("javascript:window.AVG_BRIDGE.shareUrl" +
                                "(document.getElementById('share_url').innerText);");
                    } catch (Exception e) {
                    }
                }
            }, 60);

        }
    }

    /**
     * Time the WebView was created; popFragmentIfQuick measures its 500 ms window from here.
     */
    private long createTime;

    /**
     * Standalone pages always load. An embedded tab waits until
     * MainHomePageFragment.pageSelectCount is at least 2. If rankingPosition is 1, it also marks
     * urlLoaded false and waits for the H5PageSelectEvent with its targetId. In all those cases
     * the share listener and image long-press handler are still installed. Any exception is
     * swallowed, so a failed load leaves the WebView empty.
     */
    private void loadPage() {
        try {
            if (standalone || MainHomePageFragment.pageSelectCount >= 2) {
                if (!standalone && UserSession.rankingPosition == 1) {
                    urlLoaded = false;
                } else {
                    webView.loadUrl(url);
                    urlLoaded = true;
                }

                createShareClickListener();
                Log.e("uni_h5", url);
                webView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // The hit test describes what was under the finger at the long press; a
                        // null result still consumes the event.
                        final WebView.HitTestResult hitResult = webView.getHitTestResult();
                        if (hitResult == null) {
                            return true;
                        }
                        // Image hits are consumed (true), which suppresses the WebView's own
                        // long-press menu. All other hits return false, so text selection and
                        // links keep their default behavior.
                        if (hitResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                                hitResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                            // Only http(s) addresses and data:image URLs can be saved, since
                            // saveImageFromUrl downloads the first and base64-decodes the second.
                            if (!TextUtils.isEmpty(
                                    hitResult.getExtra()) && (hitResult.getExtra().startsWith("http") || hitResult.getExtra().startsWith("data:image"))) {
                                // The popup and its click listener are built once per fragment and
                                // reused on later long presses.
                                if (imagePopup == null) {
                                    BottomPopView popCustomView = new BottomPopView(getActivity(), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            switch (view.getId()) {
                                                case R.id.cancel:
                                                    imagePopup.dismiss();
                                                    break;
                                                case R.id.save_pic:
                                                    saveImageUrl = hitResult.getExtra();
                                                    // The download runs on a new thread because
                                                    // saveImageFromUrl does blocking network I/O.
                                                    Runnable runnable = new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            new Thread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    saveImageFromUrl(saveImageUrl);
                                                                }
                                                            }).start();
                                                        }
                                                    };
                                                    // When permission is already granted the runnable
                                                    // starts here; otherwise it is passed to
                                                    // isGrantExternalRW along with the permission
                                                    // request.
                                                    boolean isGrant = CommonUtil.isGrantExternalRW(getActivity(), true, runnable);
                                                    if (isGrant) {
                                                        runnable.run();
                                                    }
                                                    imagePopup.dismiss();
                                                    break;
                                            }
                                        }
                                    });

                                    imagePopup = CommonUtil.getSharePopupView(getActivity(), popCustomView);
                                }
                                if (imagePopup != null) {
                                    CommonUtil.setBackgroundAlpha(getActivity(), 0.3f);
                                    imagePopup.showAtLocation(webView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                                }
                            }
                            return true;
                        }
                        return false;
                    }
                });

            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Asks the portal login endpoint whether the session is valid. A null bean, a missing state or
     * any code other than 200000 starts a fresh login. Network failure is ignored.
     */
    private void checkLogin() {
        HashMap<String, String> map = new HashMap<>();
        OkHttpManager.getInstance().getAsyn("http://games.example/avg-portal-api/user/login", map,
                new ResultCallback<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean bean) {
                        if (bean == null || bean.getState() == null || bean.getState().getCode() != 200000) {
                            LoginManager.getInstance().login(getActivity(), null, 0);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        waitingLogin = false;
        // Registration happens in onViewCreated after the canUse check, so events stop once the
        // view is gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Lets an embedded tab that was skipped earlier load once the home page has counted two page
     * selections. Standalone pages already loaded in onViewCreated and ignore this event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MainThreadEvent event) {
        if (event != null && !standalone) {
            if (MainHomePageFragment.pageSelectCount >= 2) {
                loadPage();
            }
        }
    }

    /**
     * Deferred load for an embedded tab when rankingPosition is 1. It loads only when the selected
     * page id equals targetId and nothing has been loaded yet; urlLoaded blocks repeat loads on
     * later selections.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(H5PageSelectEvent event) {
        if (event != null && !standalone && UserSession.rankingPosition == 1) {
            if (targetId == event.pageId && !urlLoaded) {
                if (webView != null) {
                    webView.loadUrl(url);
                    urlLoaded = true;
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getPageStyle() {
        return 1;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_web, container, false);
    }

    /**
     * Builds the screen in a fixed order. The bridge and both clients are attached before any
     * load, cookies are synced before loadPage, and mainHandler is created before loadPage, so the
     * scripts posted from onPageFinished and the popups have a handler.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            appVersion = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (Exception e) {

        }
        if (scrollOffset == 1) {
            CommonUtil.viewGray(view, 0);
        }
        // Clearing the recharge marker here keeps onResume from reporting a result that belongs to
        // an earlier page.
        UserSession.click_count = 0;
        if (TextUtils.isEmpty(appVersion)) {
            appVersion = "";
        }
        if (!canUse) {
            url = "";
            ToastUtil.getInstance().toast(getString(R.string.util_cant_use));
            A13FragmentManager.getInstance().popTopFragment(getActivity());
            return;
        }

        EventBus.getDefault().register(this);

        // Starting point for the 800 ms delay before the progress bar may show.
        startTime = System.currentTimeMillis();

        webLayout = (FrameLayout) view.findViewById(R.id.web_layout);
        progressBar = (ProgressBar) view.findViewById(R.id.web_sbr);
        titleText5 = (CommonTextView) view.findViewById(R.id.title_text);
        moreIcon = view.findViewById(R.id.ic_more);
        shareIcon = view.findViewById(R.id.ic_share);
        View close = view.findViewById(R.id.ic_close);
        // The close icon always pops the fragment; the back icon first tries history through
        // goBackOrPop.
        close.setVisibility(View.VISIBLE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                A13FragmentManager.getInstance().popTopFragment(getActivity());

            }
        });
        CommonUtil.boldText(titleText5);
        backIcon = view.findViewById(R.id.ic_back);
        View headerView = view.findViewById(R.id.header_layout);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBackOrPop();
            }
        });
        gson = new Gson();
        // pageType 1 shows no more or share icons and no progress bar.
        if (moreIcon != null && pageType == 1) {
            moreIcon.setVisibility(View.GONE);
            shareIcon.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
        // A URL that carries the query flag a13htb=1 removes the whole header and the progress
        // bar.
        if (headerView != null && !TextUtils.isEmpty(url) && url.contains("a13htb=1")) {
            headerView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
        // Embedded tabs hide the status bar spacer and header, then push both the web layout and
        // the progress bar down by the home page top margin so they sit under the home page's own
        // header.
        if (!standalone && statusBarFix != null) {
            statusBarFix.setVisibility(View.GONE);
            headerLayout.setVisibility(View.GONE);
            int normalPageTopMargin = CommonUtil.getDimens(getActivity(), R.dimen.home_normal_page_top_margin);
            RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) webLayout.getLayoutParams();
            if (lp2 != null) {
                lp2.topMargin = normalPageTopMargin;
                webLayout.setLayoutParams(lp2);
            }
            RelativeLayout.LayoutParams lp22 = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
            if (lp22 != null) {
                lp22.topMargin = normalPageTopMargin;
                progressBar.setLayoutParams(lp22);
            }
        }
        moreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMorePopup();
            }
        });

        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSharePopup();
            }
        });
        if (hideToolbar) {
            moreIcon.setVisibility(View.GONE);
            shareIcon.setVisibility(View.GONE);
            close.setVisibility(View.GONE);
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        webView = new Html5WebView(getActivity());
        // Remote debugging of page contents is turned on only when CommonUtil reports a debug
        // build.
        WebView.setWebContentsDebuggingEnabled(CommonUtil.isDebug(getActivity()));
        webView.getSettings().setJavaScriptEnabled(true);
        String settingExtra = webView.getSettings().getUserAgentString();
        // Appends ";AvgAndroid" to the default user agent so the page can tell it runs inside the
        // app.
        webView.getSettings().setUserAgentString(settingExtra + ";AvgAndroid");
        if (UserSession.launchCount >= 0) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // The first page gets the bridge here; from then on setBridgeForPage adds or removes it on
        // each navigation.
        webView.addJavascriptInterface(new JsBridge(), bridgeName);
        webView.setLayoutParams(layoutParams);
        webLayout.addView(webView);
        webView.setWebChromeClient(new FileChooserClient());
        createTime = System.currentTimeMillis();
        // onPageFinished shows the document title and stores it as the default share title. Then,
        // at 1000, 1100, 1200 and 1750 ms, it asks the page for the share title, description,
        // image and url. The delays leave time for scripts that fill those elements after load.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(final WebView view, String url) {
                super.onPageFinished(view, url);
                if (titleText5 != null && view != null) {
                    titleText5.setText(view.getTitle());
                    shareTitle = view.getTitle();
                }
                if (view != null && mainHandler != null) {
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                view.loadUrl("javascript:window.AVG_BRIDGE.shareTitle" +
                                        "(document.getElementById('share_title').innerText);");
                            } catch (Exception e) {
                            }
                        }
                    }, 1000);
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                view.loadUrl("javascript:window.AVG_BRIDGE.shareUrl" +
                                        "(document.getElementById('share_url').innerText);");
                            } catch (Exception e) {
                            }
                        }
                    }, 1750);
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                view.loadUrl("javascript:window.AVG_BRIDGE.shareDescription" +
                                        "(document.getElementById('share_description').innerText);");
                            } catch (Exception e) {
                            }
                        }

                    }, 1100);
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                view.loadUrl("javascript:window.AVG_BRIDGE.shareImage" +
                                        "(document.getElementById('share_image').src);");
                            } catch (Exception e) {
                            }
                        }
                    }, 1200);
                }
            }

            // Checks run in order, and the first match returns true so the WebView never loads
            // that URL itself. The order is payment and social app schemes, then the two app
            // schemes sent to MainActivity, then in-app routes through CommonUtil.gotoUrl, then
            // any other non-web scheme. Only URLs that pass all checks stay in the WebView, with
            // the bridge decided again by setBridgeForPage.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (TextUtils.isEmpty(url)) {
                    return false;
                }
                if (url.startsWith("weixin://wap/pay?") || url.startsWith("weixin") || url.startsWith("wechat")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        ToastUtil.getInstance().toast(getString(R.string.wechat_app_not_installed_));
                    }
                    return true;
                }
                // Same handling for the alipays: and alipay prefixes, with its own "not installed"
                // toast.
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        ToastUtil.getInstance().toast(getString(R.string.alipay_app_not_installed_));
                    }
                    return true;
                }
                // Same handling for the mqqopensdkapi prefix.
                if (url.startsWith("mqqopensdkapi")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        ToastUtil.getInstance().toast(getString(R.string.qq_app_not_installed_on_y));
                    }
                    return true;
                }
                // URLs containing avgwapscheme go to MainActivity explicitly, with the URL as
                // intent data, so the app's own routing handles them and no other app is asked.
                if (url.contains("avgwapscheme")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setClass(getActivity(), MainActivity.class);
                    startActivity(intent);
                    return true;
                }

                // Same for avgeventscheme.
                if (url.contains("avgeventscheme")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setClass(getActivity(), MainActivity.class);
                    startActivity(intent);
                    return true;
                }

                // A true result means the app opened its own screen for the URL. The web page is
                // dropped only when that happens within the first 500 ms.
                if (CommonUtil.gotoUrl(getActivity(), url, 1, pageParam)) {
                    popFragmentIfQuick();
                    return true;
                }
                // Any other URL that contains UserSession.schemeSeparator and is not http, https
                // or ftp is offered to the system. An activity that cannot be found is ignored,
                // and the link is still consumed.
                if (url.contains(UserSession.schemeSeparator) && !url.startsWith("http:") && !url.startsWith("https:") && !url.startsWith("ftp")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception w) {

                    }
                    return true;
                }
                // For pages that stay in the WebView, the bridge is set up for the new page before
                // it loads.
                setBridgeForPage(view, url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        syncCookies();
        // The handler is bound to the thread running onViewCreated, so the scripts it posts run on
        // the main thread as WebView requires.
        mainHandler = new Handler();
        webView.setUrl(url);
        loadPage();
    }

    /**
     * The JS bridge goes to the page the app opened, pages of the same scheme and host, and pages
     * on the link white list; any other page loads without it. The WebView applies the change at
     * the page it loads next.
     */
    private void setBridgeForPage(WebView view, String pageUrl) {
        // Worked case: with url opened over https, a link to the same host in different letter
        // case keeps the bridge, because the host is compared ignoring case. The same host reached
        // over http loses it, because the schemes differ. A URL with no host, such as about:blank,
        // loses it unless CommonUtil.isSelfInnerUrl accepts it. When url is empty the opened host
        // is null, so only isSelfInnerUrl can grant the bridge.
        Uri page = Uri.parse(pageUrl);
        Uri opened = Uri.parse(TextUtils.isEmpty(url) ? "" : url);
        if (CommonUtil.isSelfInnerUrl(pageUrl) || (page.getHost() != null && page.getHost().equalsIgnoreCase(opened.getHost())
                && TextUtils.equals(page.getScheme(), opened.getScheme()))) {
            view.addJavascriptInterface(new JsBridge(), bridgeName);
        } else {
            view.removeJavascriptInterface(bridgeName);
        }
    }

    /**
     * Clears every cookie in the WebView store, then sets the two user tokens as cookies for the
     * portal domain. Each token keeps only its part before the first ";". For example, "sid=abc;
     * Path=/" becomes "sid=abc". An empty token sends an empty cookie string. flush writes the
     * store to disk before the page asks for it.
     */
    private void syncCookies() {
        CookieSyncManager.createInstance(getActivity());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeAllCookie();

        String a13Token = "";
        if (!TextUtils.isEmpty(UserInfo.getA13Token())) {
            a13Token = UserInfo.getA13Token().split(";")[0];
        }
        String token = "";
        if (!TextUtils.isEmpty(UserInfo.getToken())) {
            token = UserInfo.getToken().split(";")[0];
        }

        String domain = "http://games.example";
        domain = CommonUtil.checkUrl(domain);
        cookieManager.setCookie(domain, a13Token);
        cookieManager.setCookie(domain, token);
        cookieManager.flush();
    }

    /**
     * Chrome client that tracks the current URL and progress and starts file pickers for upload
     * inputs in the page.
     */
    class FileChooserClient extends Html5WebView.Html5WebChromeClient {
        /**
         * Worked example: 40% at 300 ms after startTime keeps the bar hidden, 40% at 900 ms shows
         * it, and 100% hides it at any time. currentUrl is updated here on every progress step.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (view != null && !TextUtils.isEmpty(view.getUrl())) {
                currentUrl = view.getUrl();
            }
            if (progressBar != null) {
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else if (Math.abs(System.currentTimeMillis() - startTime) > 800) {
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Only one chooser can be pending. An older callback is answered with null first, so the
         * page's earlier input does not wait forever. If no activity can handle the intent, the
         * callback is dropped and true is returned, and the page gets no answer for that request.
         */
        @TargetApi(21)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            if (filePathsCallback != null) {
                filePathsCallback.onReceiveValue(null);
                filePathsCallback = null;
            }
            filePathsCallback = filePathCallback;
            Intent intent = fileChooserParams.createIntent();
            try {
                // Passes every accepted MIME type from the page, not just the first one the intent
                // was built from.
                intent.putExtra(Intent.EXTRA_MIME_TYPES, fileChooserParams.getAcceptTypes());
                startActivityForResult(intent, 2);
            } catch (ActivityNotFoundException e) {
                filePathsCallback = null;
                return true;
            }
            return true;
        }

        /**
         * Older single-Uri form that offers images only; the pick returns through request code 1.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            filePathCallback = uploadMsg;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            getActivity().startActivityForResult(Intent.createChooser(intent, "File Chooser"), 1);
        }

        /**
         * Variant with an accept type that ignores the type and offers every file.
         */
        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            filePathCallback = uploadMsg;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            getActivity().startActivityForResult(Intent.createChooser(intent, "File Browser"), 1);
        }

        /**
         * Three-argument variant; it ignores acceptType and capture and offers images only.
         */
        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            filePathCallback = uploadMsg;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            getActivity().startActivityForResult(Intent.createChooser(intent, "File Chooser"), 1);
        }
    }


    /**
     * Runs the page's avgShareResult with true or false, then clears shareResultPending whether or
     * not the script ran. Log lines only mark which branch was taken.
     */
    public void notifyShareResult(boolean success) {
        try {
            if (webView != null) {
                if (success) {
                    webView.loadUrl("javascript:AVGJSBridge.avgShareResult(true)");
                    Log.e("ssss", "sss2");
                } else {
                    webView.loadUrl("javascript:AVGJSBridge.avgShareResult(false)");
                    Log.e("ssss", "sss3");
                }
            }
        } catch (Exception e) {

        }
        shareResultPending = false;
    }

    /**
     * Runs on a worker thread. An http(s) address is fetched with GET, the app's Accept-Encoding
     * and Referer headers, and a 20 s connect timeout. The whole body is read into memory in 8 KB
     * chunks and decoded. A non-200 response leaves bitmap null, so nothing is saved and no toast
     * is shown. Any other address goes through decodeBase64Bitmap. A thrown exception shows the
     * saving-failed toast.
     */
    public void saveImageFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Bitmap bitmap = null;
        try {
            if (url.startsWith("http")) {
                URL imageUrl = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
                conn.setRequestProperty("Accept-Encoding", AvgSdkCore.acceptEncoding);
                conn.setRequestProperty("Referer", Config.getReferer());
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(20000);
                conn.connect();
                int responseCode = conn.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = conn.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int amountRead = -1;
                    while ((amountRead = inputStream.read(buffer)) != -1) {
                        out.write(buffer, 0, amountRead);
                    }
                    byte[] imageByte = out.toByteArray();
                    bitmap = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length);
                }
            } else {
                bitmap = decodeBase64Bitmap(url);
            }
            if (bitmap != null) {
                saveBitmapToAlbum(bitmap);
            }
        } catch (Exception e) {
            ToastUtil.getInstance().toast(getString(R.string.saving_failed));
        }
    }

    /**
     * Broadcasts the saved picture on the UI thread, because saveBitmapToAlbum runs on the
     * download thread.
     */
    private void broadcastSavedPic(final File targetFile) {
        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CommonUtil.savePicBroadcast(activity, targetFile);
                }
            });
        }
    }

    public final class JsBridge {
        @JavascriptInterface
        public String avgGetAppInfo() {
            VersionBean versionBean = new VersionBean();
            versionBean.setAppVersion(appVersion);
            versionBean.setDeviceId(DeviceUtils.getDeId());
            versionBean.setAppChannel(ClientInfoManager.sAppChannel);
            versionBean.setClientInfo(ClientInfoManager.getInstance().getClientInfo());
            if (!ClientInfoManager.isBadDeviceId(ClientInfoManager.sFixDeviceId)) {
                versionBean.setFixedDeviceId(ClientInfoManager.sFixDeviceId);
            }
            return new Gson().toJson(versionBean);
        }


        /**
         * Decodes a data-URL image and writes it as a quality-100 JPEG named "pic" plus the
         * current millis into the H5 share directory. The path is recorded for deletion in
         * onDestroy, then the file is shared as TYPE_IMAGE. Destinations "facebook", "twitter" and
         * "line" map to channels 108, 111 and 114; any other destination leaves the channel unset.
         * Empty or undecodable input returns before any file is made.
         */
        private void saveShareImage(String destination, String base64String, String shareContent) {
            if (TextUtils.isEmpty(base64String)) {
                return;
            }
            Bitmap bitmap = decodeBase64Bitmap(base64String);
            if (bitmap == null) {
                return;
            }

            File shareDir = new File(SDCardUtil.getH5ShareDir());
            String picFileName = "pic" + System.currentTimeMillis() + ".jpg";
            File picFile = new File(shareDir, picFileName);
            String targetPath = picFile.getPath();
            if (!tempFiles.contains(targetPath)) {
                tempFiles.add(targetPath);
            }
            try {
                FileOutputStream outStream = new FileOutputStream(picFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                outStream.flush();
                outStream.close();
            } catch (Exception ignore) {
            }

            ShareInfo info = new ShareInfo();
            info.setType("TYPE_IMAGE");
            info.setImage(targetPath);
            info.setTitle("1");
            info.setText("3");
            info.setDesc("2");
            info.setLink("");

            switch (destination) {
                case "facebook":
                    info.setShareChannel(108);
                    break;
                case "twitter":
                    info.setShareChannel(111);
                    break;
                case "line":
                    info.setShareChannel(114);
                    break;
                default:
                    break;
            }
            // A UniSdkManager is built first when the hosting activity is not MainActivity; the
            // share then goes through the static shareContent call in both cases.
            if (getActivity() != null && !(getActivity() instanceof MainActivity)) {
                new UniSdkManager(getActivity(), MainActivity.mNetType);
            }
            UniSdkManager.shareContent(getActivity(), destination, info);
        }

        /**
         * Two-string form called from the page; it has the same effect as the JSON overload
         * without a description.
         */
        @JavascriptInterface
        public void avgShowShareImagePanel(String destination, String shareImage) {
            saveShareImage(destination, shareImage, "");
        }

        /**
         * Shares a link with the page's text, or the default "come check it out" string when text
         * is empty. It uses the same destination-to-channel mapping as the image share.
         */
        @JavascriptInterface
        public void avgShowSharePanel(String destination, String title, String text, String link, String image) {
            ShareInfo info = new ShareInfo();
            info.setType("TYPE_LINK");
            info.setTitle("1");
            if (TextUtils.isEmpty(text)) {
                text = getString(R.string.come_check_it_out_i_found);
            }
            info.setText(text);
            info.setDesc("2");
            info.setLink(link);
            switch (destination) {
                case "facebook":
                    info.setShareChannel(108);
                    break;
                case "twitter":
                    info.setShareChannel(111);
                    break;
                case "line":
                    info.setShareChannel(114);
                    break;
                default:
                    break;
            }
            if (getActivity() != null && !(getActivity() instanceof MainActivity)) {
                new UniSdkManager(getActivity(), MainActivity.mNetType);
            }
            UniSdkManager.shareContent(getActivity(), destination, info);
        }

        /**
         * Lets the page press the native header buttons. "topBack", "topShare" and "topMore" run
         * the same code as the icons, on the UI thread; unknown names are ignored.
         */
        @JavascriptInterface
        public void avgClickNativeIcon(String iconType) {
            switch (iconType) {
                case "topBack":
                    final Activity activity0 = getActivity();
                    if (activity0 != null) {
                        activity0.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                goBackOrPop();
                            }
                        });
                    }
                    break;
                case "topShare":
                    final Activity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showSharePopup();
                            }
                        });
                    }
                    break;
                case "topMore":
                    final Activity activity2 = getActivity();
                    if (activity2 != null) {
                        activity2.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showMorePopup();
                            }
                        });
                    }
                    break;
                default:

                    break;
            }
        }

        /**
         * Starts a rewarded ad with type -102. The PlayVideoFinishEvent handler reports results
         * only for that type.
         */
        @JavascriptInterface
        public void avgPlayAdVideo() {
            AvgSdkUtils.showRewardVideoAdResult(getActivity(), "", 0, -102);
        }

        /**
         * Starts login and marks it pending. A LoginStateEvent2 reports success or failure, and
         * onResume reports failure if the user came back without a session.
         */
        @JavascriptInterface
        public void avgShowLogin() {
            waitingLogin = true;
            LoginManager.getInstance().loginIn(getActivity(), null);
        }

        /**
         * Embedded tabs ignore this call, since popping would remove the fragment above them.
         */
        @JavascriptInterface
        public void avgPageFinish() {
            if (standalone) {
                A13FragmentManager.getInstance().popTopFragment(getActivity());
            }
        }

        /**
         * Opens the feedback screen, passing this page's params as its source.
         */
        @JavascriptInterface
        public void avgShowFeedbackView() {
            BaseFragment fragment = new FeedbackFragment(0);
            fragment.setFromPage(pageParam);
            A13FragmentManager.getInstance().startActivity(getActivity(), fragment);
        }

        /**
         * JSON form of the image share. Parse errors are swallowed, and the description is passed
         * to saveShareImage.
         */
        @JavascriptInterface
        public void avgShowShareImagePanel(final String infoJson) {
            try {
                H5ShareImageInfo info = gson.fromJson(infoJson, H5ShareImageInfo.class);
                if (info != null) {
                    saveShareImage(info.getDestination(), info.getImage(), info.getDescription());
                }
            } catch (Exception e) {

            }
        }

        @JavascriptInterface
        public void avgShowSendGiftView(String giftInfo) {

        }

        /**
         * Stores the page's raw value; only the exact string "0" changes back behavior.
         */
        @JavascriptInterface
        public void avgCanGoBack(String canGoBack) {
            canGoBackFlag = canGoBack;
        }

        /**
         * Parses an H5PageInfoBean and shows its title in the header on the UI thread. Empty JSON,
         * parse failures and a detached fragment are ignored.
         */
        @JavascriptInterface
        public void avgSetPageInfo(final String pageJson) {
            try {
                if (TextUtils.isEmpty(pageJson) || gson == null) {
                    return;
                }
                final H5PageInfoBean pageInfoBean = gson.fromJson(pageJson, H5PageInfoBean.class);
                final Activity activity = getActivity();
                if (pageInfoBean == null || activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            titleText5.setText(pageInfoBean.getTitle());
                        } catch (Exception e) {

                        }
                    }
                });


            } catch (Exception exception) {

            }
        }

        /**
         * Parses the game id and starts the game on the UI thread. playingGame is set first so
         * that returning to this fragment calls avgGamePlayExit.
         */
        @JavascriptInterface
        public void avgPlayGame(String gameInfoJson) {
            try {
                if (TextUtils.isEmpty(gameInfoJson) || gson == null) {
                    return;
                }
                final H5GameInfoBean gameInfoBean = gson.fromJson(gameInfoJson, H5GameInfoBean.class);
                final Activity activity = getActivity();
                if (gameInfoBean == null || activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            playingGame = true;
                            A13FragmentManager.getInstance().playGame(getActivity(), gameInfoBean.getGameId(), getString(R.string.amnesiac), pageParam);
                        } catch (Exception e) {

                        }
                    }
                });

            } catch (Exception exception) {

            }
        }

        @JavascriptInterface
        public void getTitle(String title) {
            if (TextUtils.isEmpty(title)) {

            }
        }

        /**
         * Empty values are ignored, so a missing or blank element keeps the previous share title,
         * usually the document title from onPageFinished.
         */
        @JavascriptInterface
        public void shareTitle(String title) {
            if (!TextUtils.isEmpty(title)) {
                shareTitle = title;
            }
        }

        /**
         * Same rule: an empty value keeps the older share URL.
         */
        @JavascriptInterface
        public void shareUrl(String url) {
            if (!TextUtils.isEmpty(url)) {
                shareUrl = url;
            }
        }

        /**
         * Assigns through the outer instance because the parameter has the same name as the field.
         */
        @JavascriptInterface
        public void shareDescription(String shareDescription) {
            if (!TextUtils.isEmpty(shareDescription)) {
                H5PageFragment.this.shareDescription = shareDescription;
            }
        }

        @JavascriptInterface
        public void shareImage(String shareImage) {
            if (!TextUtils.isEmpty(shareImage)) {
                H5PageFragment.this.shareImage = shareImage;
            }
        }

        /**
         * Parses the goods to buy, then runs the purchase right away if logged in; otherwise the
         * purchase runnable is handed to loginIn. On the UI thread, the two listed channel
         * prefixes open RechargeFragment with the user's coin balance. Other channels check the
         * network first, then call RechargeManager, whose listener reports the result through
         * notifyRechargeResult.
         */
        @JavascriptInterface
        public void avgRecharge(String rechargeJson) {
            try {
                if (TextUtils.isEmpty(rechargeJson) || gson == null) {
                    return;
                }
                final AvgRechargeBean rechargeBean = gson.fromJson(rechargeJson, AvgRechargeBean.class);
                final FragmentActivity activity = getActivity();
                if (rechargeBean == null || activity == null) {
                    return;
                }
                Runnable rechargeFun = new Runnable() {
                    @Override
                    public void run() {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    int coin = 0;
                                    if (UserSession.currentUser != null) {
                                        coin = UserSession.currentUser.getCoin();
                                    }
                                    if (ClientInfoManager.sAppChannel.startsWith("a13_sdk") ||
                                            ClientInfoManager.sAppChannel.startsWith("netease.edt_cpm_dev")) {
                                        BaseFragment fragment = new RechargeFragment(coin, rechargeBean.getGoodsId());
                                        fragment.setFromPage(pageParam);
                                        A13FragmentManager.getInstance().startRechargeActivity(getActivity(), fragment);
                                    } else {
                                        // With no network the page hears avgRechargeResult(false)
                                        // at once, and RechargeManager is never called.
                                        if (NetWorkUtils.getNetWorkType(getContext()).equals(NetWorkUtils.NetWorkType.NONE)) {
                                            ToastUtil.getInstance().toast(getContext().getString(R.string.no_network_connection_2));
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        webView.loadUrl("javascript:AVGJSBridge.avgRechargeResult(false)");
                                                        Log.e("ssss1", "sss3");
                                                    } catch (Exception e1) {

                                                    }
                                                }
                                            });
                                            return;
                                        }

                                        RechargeManager.getInstance().doRechargeEnter(activity, 2,
                                                1, rechargeBean.getGoodsId(),
                                                1, -101.0,
                                                new RechargeManager.RechargeListener() {
                                                    @Override
                                                    public void success(int addnum) {
                                                        notifyRechargeResult(activity, true);
                                                    }

                                                    @Override
                                                    public void fail() {
                                                        notifyRechargeResult(activity, false);
                                                    }
                                                });
                                    }
                                } catch (Exception exception) {

                                }
                            }
                        });
                    }
                };

                if (TextInfoUtil.hasLogin()) {
                    rechargeFun.run();
                } else {
                    LoginManager.getInstance().loginIn(getActivity(), rechargeFun);
                }
            } catch (Exception exception) {

            }
        }

        /**
         * The result is reported in finally, so every early exit reports false. For example, a
         * mimeType of "application/pdf", an empty JSON string or a detached fragment all end in
         * avgSaveFileResult(false). Only a successful saveBase64File reports true.
         */
        @JavascriptInterface
        public void avgSaveFile(final String fileJson) {
            Runnable saveFun = new Runnable() {
                @Override
                public void run() {
                    boolean result = false;
                    try {
                        if (TextUtils.isEmpty(fileJson) || gson == null) {
                            return;
                        }
                        H5SaveFileBean saveFileBean = gson.fromJson(fileJson, H5SaveFileBean.class);
                        final FragmentActivity activity = getActivity();
                        if (saveFileBean == null || activity == null ||
                                TextUtils.isEmpty(saveFileBean.getMimeType()) ||
                                !saveFileBean.getMimeType().contains("image")) {
                            return;
                        }
                        result = saveBase64File(saveFileBean.getData(), saveFileBean.getFileName());
                    } catch (Exception e) {

                    } finally {
                        try {
                            if (webView != null) {
                                if (result) {
                                    webView.loadUrl("javascript:AVGJSBridge.avgSaveFileResult(true)");
                                    Log.e("ssss", "sss21");
                                } else {
                                    webView.loadUrl("javascript:AVGJSBridge.avgSaveFileResult(false)");
                                    Log.e("ssss", "sss31");
                                }
                            }
                        } catch (Exception exception) {

                        }
                    }
                }
            };
            // With permission already granted the save runs on the UI thread; otherwise saveFun
            // goes to the permission request.
            boolean isGrant = CommonUtil.isGrantExternalRW(getActivity(), true, saveFun);
            if (isGrant) {
                final Activity saveActivity = getActivity();
                if (saveActivity != null) {
                    saveActivity.runOnUiThread(saveFun);
                }
            }
        }

    }

    /**
     * Skipped when the activity is null or finishing. Otherwise it runs avgRechargeResult(true or
     * false) on the UI thread.
     */
    final void notifyRechargeResult(final Activity activity, final boolean result) {

        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (result) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        webView.loadUrl("javascript:AVGJSBridge.avgRechargeResult(true)");
                        Log.e("ssss1", "sss2");
                    } catch (Exception e) {

                    }
                }
            });
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        webView.loadUrl("javascript:AVGJSBridge.avgRechargeResult(false)");
                        Log.e("ssss1", "sss3");

                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    /**
     * Expects a data URL such as "data:image/png;base64,<payload>" and decodes only the part after
     * the first comma. A string with no comma, a null string or bytes BitmapFactory cannot read
     * all give null, because every exception is caught.
     */
    public static Bitmap decodeBase64Bitmap(String base64Data) {
        Bitmap bitmap = null;
        try {
            byte[] imageBytes = Base64.decode(base64Data.split(",")[1], Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        } catch (Exception e) {

        }
        return bitmap;
    }

    /**
     * Returns false for empty data or name, a name that is not a bare file name, or any I/O or
     * decode error. For example, "a/b.png" has the name "b.png", which differs from the input, so
     * it is rejected, and "." and ".." are rejected directly. Otherwise the bytes are written into
     * the picture directory, copied into the album, and the working file is deleted.
     */
    private boolean saveBase64File(String base64Data, String fileName) {
        if (TextUtils.isEmpty(base64Data) || TextUtils.isEmpty(fileName)) {
            return false;
        }
        boolean result = true;
        OutputStream out = null;
        try {
            byte[] imageBytes = Base64.decode(base64Data.split(",")[1], Base64.DEFAULT);
            for (int i = 0; i < imageBytes.length; i++) {
                if (imageBytes[i] < 0) {
                    imageBytes[i] += 256;
                }
            }
            String picDir = SDCardUtil.getPictureDir();
            if (!fileName.equals(new File(fileName).getName()) || ".".equals(fileName) || "..".equals(fileName)) {
                return false;
            }
            File file = new File(picDir, fileName);
            out = new FileOutputStream(file);
            out.write(imageBytes);
            out.flush();
            out.close();
            SDCardUtil.saveToAlbum(getContext(), file);
            file.delete();
        } catch (Exception e) {
            result = false;
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e2) {
                    result = false;
                }
            }
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e2) {
                }
            }
        }
        return result;
    }

    /**
     * Writes the bitmap as a quality-100 JPEG named "pic" plus millis into the picture directory,
     * copies it into the album, deletes the working file and broadcasts the path. Any failure
     * shows the saving-failed toast.
     */
    private void saveBitmapToAlbum(Bitmap bitmap) {
        String path = SDCardUtil.getPictureDir();
        String filename = "pic" + System.currentTimeMillis() + ".jpg";
        File file = new File(path, filename);
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            SDCardUtil.saveToAlbum(getContext(), file);
            file.delete();
            broadcastSavedPic(file);
        } catch (Exception e) {
            ToastUtil.getInstance().toast(getString(R.string.saving_failed));
        }
    }

    /**
     * Request code 2 returns Uri[] through FileChooserParams.parseResult. Request code 1 returns
     * the picked Uri, or null when the pick is cancelled or has no data. Each callback is cleared
     * after it is used, so a later chooser starts with none pending.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            if (filePathsCallback == null) {
                return;
            }
            filePathsCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            filePathsCallback = null;
        } else if (requestCode == 1) {
            if (filePathCallback == null) {
                return;
            }
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
            filePathCallback.onReceiveValue(result);
            filePathCallback = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * On return to the page, reports pending results in turn: share result, recharge result, game
     * exit and login failure.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (shareResultPending) {
            notifyShareResult(true);
        }
        // UserSession.click_count carries a recharge result across screens: 1 means success and -1
        // means failure. It is reset to 0 so each result is reported once.
        if (UserSession.click_count == 1) {
            notifyRechargeResult(getActivity(), true);
        } else if (UserSession.click_count == -1) {
            notifyRechargeResult(getActivity(), false);
        }
        UserSession.click_count = 0;
        if (playingGame) {
            try {
                if (webView != null) {
                    webView.loadUrl("javascript:AVGJSBridge.avgGamePlayExit()");
                    Log.e("ssss", "sss5");
                }
            } catch (Exception e) {

            }
            playingGame = false;
        }
        if (waitingLogin) {
            // An empty SDK session id means the login screen was left without logging in. A
            // successful login is reported by LoginStateEvent2 instead.
            if (TextUtils.isEmpty(TextInfoUtil.getSdkSessionId())) {
                notifyLoginStatus(false);
            }
            waitingLogin = false;
        }
    }

    /**
     * On login the cookies are synced again before the page is told, so its next requests carry
     * the new tokens.
     */
    private void notifyLoginStatus(boolean isLogin) {
        try {
            if (webView != null) {
                Log.e("ssss", "sss1");
                if (isLogin) {
                    syncCookies();
                    webView.loadUrl("javascript:AVGJSBridge.avgLoginStatusChange(true)");
                } else {
                    webView.loadUrl("javascript:AVGJSBridge.avgLoginStatusChange(false)");

                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * Deletes share images on a background thread and checks login for pageType 0 pages. Then it
     * tears the WebView down in this order: history, loading, bridge, child views, clients,
     * destroy, and finally removal from its parent. super.onDestroy runs in finally, so it still
     * runs if teardown throws. All fields are nulled afterwards.
     */
    @Override
    public void onDestroy() {
        try {
            if (tempFiles.size() > 0) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (tempFiles != null) {
                                for (String filePath : tempFiles) {
                                    File file = new File(filePath);
                                    file.delete();
                                }
                            }
                        } catch (Exception ignore) {
                        }
                    }
                }).start();
            }
            if (pageType == 0 && TextInfoUtil.hasLogin()) {
                checkLogin();
            }
        } catch (Exception e) {
        }
        try {
            if (webView != null) {
                webView.clearHistory();
                webView.stopLoading();
                webView.removeJavascriptInterface(bridgeName);
                webView.removeAllViewsInLayout();
                webView.removeAllViews();
                webView.setWebViewClient(null);
                webView.setWebChromeClient(null);
                CookieSyncManager.getInstance().stopSync();
                webView.destroy();
                final ViewParent parent = webView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(webView);
                }
                webView = null;

            }
        } catch (Exception e) {
        } finally {
            super.onDestroy();
        }
        url = null;
        webLayout = null;
        progressBar = null;
        webView = null;
        titleText5 = null;
        backIcon = null;
        moreIcon = null;
        shareIcon = null;
        sharePopup = null;
        imagePopup = null;
        currentUrl = null;
        shareClickListener = null;
        shareTitle = null;
        shareDescription = null;
        shareImage = null;
        shareUrl = null;
        appVersion = null;
        filePathCallback = null;
        filePathsCallback = null;
        tempFiles = null;
        mainHandler = null;
        canGoBackFlag = null;
        gson = null;
        shareText = null;
        shareLink = null;
        saveImageUrl = null;
    }

    /**
     * Pops the fragment when the page set canGoBack to "0". It also pops when the current page
     * equals url after "mobile/" is removed from both; for example, ".../mobile/home" and
     * ".../home" count as equal. Otherwise it walks back one history entry, first setting up the
     * bridge for that earlier page, or pops if there is no history.
     */
    public void goBackOrPop() {
        if (!TextUtils.isEmpty(canGoBackFlag) && canGoBackFlag.equals("0")) {
            A13FragmentManager.getInstance().popTopFragment(getActivity());
            return;
        }
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(currentUrl) &&
                currentUrl.replace("mobile/",
                        "").equals(url.replace("mobile/", ""))) {
            A13FragmentManager.getInstance().popTopFragment(getActivity());
            return;
        }
        if (webView != null && webView.canGoBack()) {
            WebBackForwardList history = webView.copyBackForwardList();
            setBridgeForPage(webView, history.getItemAtIndex(history.getCurrentIndex() - 1).getUrl());
            webView.goBack();
        } else {
            A13FragmentManager.getInstance().popTopFragment(getActivity());
        }
    }

    /**
     * Same decisions as goBackOrPop, but it never pops. It returns true only when it went back in
     * WebView history, so the caller handles false itself.
     */
    public boolean tryGoBack() {
        if (!TextUtils.isEmpty(canGoBackFlag) && canGoBackFlag.equals("0")) {
            return false;
        }
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(currentUrl) &&
                currentUrl.replace("mobile/",
                        "").equals(url.replace("mobile/", ""))) {
            return false;
        }
        if (webView != null && webView.canGoBack()) {
            WebBackForwardList history = webView.copyBackForwardList();
            setBridgeForPage(webView, history.getItemAtIndex(history.getCurrentIndex() - 1).getUrl());
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Only ads started by avgPlayAdVideo (type -102) are reported to the page, as
     * avgAdVideoPlayResult.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlayVideoFinishEvent event) {
        if (event != null) {
            if (event.mAdType == -102) {
                try {
                    if (webView != null) {
                        if (event.mPlaySuccess) {
                            webView.loadUrl("javascript:AVGJSBridge.avgAdVideoPlayResult(true)");
                            Log.e("ssss1", "sss2");
                        } else {
                            webView.loadUrl("javascript:AVGJSBridge.avgAdVideoPlayResult(false)");
                            Log.e("ssss1", "sss3");
                        }
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Passes the global login state to the page; a successful login also syncs the cookies again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateEvent2 event) {
        if (event != null) {
            notifyLoginStatus(event.loggedIn);
        }
    }

    /**
     * Marks this screen as an embedded website page in the page params, with url as its address.
     */
    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        pageParam.setPageName("App内嵌webview");
        pageParam.setPageUrl(url);
        pageParam.setPageDetailType("inline_webview");
        pageParam.setPageType("WEBSITE");
    }

    private void createShareClickListener() {
        shareClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String platform = "";
                ShareInfo info = new ShareInfo();
                info.setType("TYPE_LINK");
                shareText = shareDescription;
                shareLink = currentUrl;
                if (!TextUtils.isEmpty(shareUrl)) {
                    shareLink = shareUrl;
                }
                info.setTitle("1");
                if (TextUtils.isEmpty(shareText)) {
                    shareText = getString(R.string.come_check_it_out_i_found);
                }
                info.setText(shareText);
                info.setDesc("2");
                info.setLink(url);
                if (!TextUtils.isEmpty(shareLink)) {
                    info.setLink(shareLink);
                }
                switch (view.getId()) {
                    case R.id.cancel:
                    case R.id.cancel_share:
                        sharePopup.dismiss();
                        return;
                    case R.id.open_other: {
                        // Opens the chosen link in an outside app; if no app can handle it, the
                        // exception is swallowed and the popup stays open.
                        Uri uri = Uri.parse(url);
                        if (!TextUtils.isEmpty(shareLink)) {
                            uri = Uri.parse(shareLink);
                        }
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                            sharePopup.dismiss();
                        } catch (Exception e) {
                        }
                        return;
                    }
                    case R.id.refresh: {
                        if (webView != null) {
                            // Reloads whatever page the WebView shows now, not the original url.
                            webView.loadUrl(webView.getUrl());
                        }
                        sharePopup.dismiss();
                    }
                    return;
                    case R.id.copy_link: {
                        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
                        // Copies url first, then overwrites it with shareLink when there is one,
                        // so the clipboard holds the same link a share would send.
                        cm.setText(url);
                        if (!TextUtils.isEmpty(shareLink)) {
                            cm.setText(shareLink);
                        }
                        ToastUtil.getInstance().toast(getString(R.string.copied_to_clipboard));
                        sharePopup.dismiss();
                        return;
                    }
                    case R.id.line:
                        platform = "line";
                        info.setShareChannel(114);
                        sharePopup.dismiss();
                        break;
                    case R.id.facebook:
                        platform = "facebook";
                        info.setShareChannel(108);
                        sharePopup.dismiss();
                        break;
                    case R.id.twitter:
                        platform = "twitter";
                        info.setShareChannel(111);
                        sharePopup.dismiss();
                        break;
                }
                if (getActivity() != null && !(getActivity() instanceof MainActivity)) {
                    new UniSdkManager(getActivity(), MainActivity.mNetType);
                }
                UniSdkManager.shareContent(getActivity(), platform, info);
            }
        };
    }
}
