/*
 * Hosts one Flutter screen inside a native fragment and bridges it to the app. onCreate builds a
 * Flutter engine. onViewCreated attaches a FlutterView to that engine, picks a root route from
 * pageType and opens the "avg.csformat" method channel. Over that channel Dart asks for network
 * requests, toasts, environment data, links and the AI draw result page. The fragment's lifecycle
 * callbacks are relayed to the engine's lifecycle channel and activity control surface, and
 * onDestroy tears the engine down. Subclasses set pageType in their constructor and may add a
 * first-frame listener and a title after calling the base onViewCreated.
 */
package com.netease.avg.a13.common.flutter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.netease.a13.base.bean.BaseBean;
import com.netease.a13.base.bean.FlutterResponseBean;
import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.constant.Config;
import com.netease.a13.base.manager.ClientInfoManager;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.AiImageInfoBean;
import com.netease.avg.a13.bean.FlutterPageUrl;
import com.netease.avg.a13.bean.FlutterSysEnv;
import com.netease.avg.a13.common.flutter.flutterbean.FlutterCallbackBean;
import com.netease.avg.a13.common.flutter.flutterbean.FlutterGameBean;
import com.netease.avg.a13.common.flutter.flutterbean.FlutterNetBean;
import com.netease.avg.a13.common.flutter.flutterbean.FlutterOpenAiResultBean;
import com.netease.avg.a13.common.flutter.flutterbean.FlutterOpenWebBean;
import com.netease.avg.a13.common.flutter.flutterbean.FlutterToastBean;
import com.netease.avg.a13.fragment.game.AiDrawResultFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;

import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.renderer.FlutterUiDisplayListener;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import com.netease.a13.base.net.ResultCallback;
import com.netease.avg.a13.manager.AvgConfig;

public class AvgFlutterFragment extends BaseFragment {
    /**
     * Holds the FlutterView that onViewCreated adds. It is filled by the generated view binding.
     */
    @BindView(R.id.container)
    FrameLayout mContainer;
    /**
     * Left untouched here; subclasses set its text after the base onViewCreated has run.
     */
    @BindView(R.id.title_text)
    TextView mTitle;
    /**
     * Created in onCreate and set to null in onDestroy. The null checks in the forwarding
     * callbacks therefore skip work once the engine is gone.
     */
    protected FlutterEngine flutterEngine;
    protected FlutterView flutterView;
    /**
     * Null unless a subclass assigns it. onPause and onResume remove and re-add whatever is stored
     * here.
     */
    protected FlutterUiDisplayListener firstFrameListener;
    /**
     * Chooses the root route in onViewCreated. Subclasses set it in their constructor, which runs
     * before any lifecycle callback reads it.
     */
    protected int pageType = 1;

    /**
     * Serialized into the root-page request. Nothing in this class adds entries, so it goes out
     * empty unless a subclass fills it.
     */
    protected Map pageParams = new HashMap();

    @SuppressLint("ValidFragment")
    public AvgFlutterFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_avg_flutter, container, false);
        return view;
    }

    /**
     * Every call on this channel carries its arguments as a JSON string, which each branch parses
     * with Gson into a bean of the expected shape. Replies are JSON strings built from
     * FlutterCallbackBean or FlutterSysEnv with state code 200000. pageParamBean is captured so
     * that links and the result page opened from Dart receive this screen's page parameters.
     */
    private MethodChannel createMethodChannel(FlutterEngine flutterEngine, PageParamBean pageParamBean) {
        MethodChannel channel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "avg.csformat");
        channel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(MethodCall methodCall, final MethodChannel.Result result) {
                Log.e("WWWWWWWWW", methodCall.method + System.currentTimeMillis() + methodCall.arguments());
                // Network bridge: Dart names the HTTP verb and a path relative to the API host,
                // and gets the raw response wrapped in a success envelope.
                if (methodCall.method.equals("avg.sys.net")) {
                    String bean = (String) methodCall.arguments();

                    FlutterNetBean flutterNetBean = new Gson().fromJson(bean, FlutterNetBean.class);

                    // The verb is lower-cased before comparing, so "GET" and "get" both take this
                    // branch. The path from the bean is appended to the host string.
                    if (flutterNetBean.getMethod().toLowerCase().equals("get")) {
                        OkHttpManager.getInstance().getAsyn("http://app.example/" + flutterNetBean.getUrl(), null, new ResultCallback<FlutterResponseBean>() {
                            @Override
                            public void onResponse(FlutterResponseBean response) {
                                // The response's original data goes under the single key "raw" of
                                // the data map, next to state code 200000 and message "Ok". The
                                // whole envelope reaches Dart as one JSON string.
                                FlutterCallbackBean callbackBean = new FlutterCallbackBean();
                                FlutterCallbackBean.StateBean stateBean = new FlutterCallbackBean.StateBean();
                                stateBean.setCode(200000);
                                stateBean.setMessage("Ok");
                                callbackBean.setState(stateBean);
                                Map map = new HashMap();
                                map.put("raw", response.getOriginalData());
                                callbackBean.setData(map);
                                result.success(new Gson().toJson(callbackBean));
                                Log.e("WWWWWWWWW", new Gson().toJson(callbackBean));
                            }

                            @Override
                            public void onFailure(String err) {
                                // On a failed request Dart receives a not-implemented result
                                // rather than an error carrying the message; the message is only
                                // logged.
                                result.notImplemented();
                                Log.e("WWWWWWWWW", err);
                            }
                        });
                    } else if (flutterNetBean.getMethod().toLowerCase().equals("put")) {
                        // PUT, POST and DELETE send the bean's body_str as the request body and
                        // answer with the same envelope as GET.
                        OkHttpManager.getInstance().putAsyn("http://app.example//" + flutterNetBean.getUrl(), flutterNetBean.getBody_str(), new ResultCallback<FlutterResponseBean>() {
                            @Override
                            public void onResponse(FlutterResponseBean response) {
                                FlutterCallbackBean callbackBean = new FlutterCallbackBean();
                                FlutterCallbackBean.StateBean stateBean = new FlutterCallbackBean.StateBean();
                                stateBean.setCode(200000);
                                stateBean.setMessage("Ok");
                                callbackBean.setState(stateBean);
                                Map map = new HashMap();
                                map.put("raw", response.getOriginalData());
                                callbackBean.setData(map);
                                result.success(new Gson().toJson(callbackBean));
                                Log.e("WWWWWWWWW", new Gson().toJson(callbackBean));
                            }

                            @Override
                            public void onFailure(String err) {
                                result.notImplemented();
                                Log.e("WWWWWWWWW", err);
                            }
                        });
                    } else if (flutterNetBean.getMethod().toLowerCase().equals("post")) {
                        OkHttpManager.getInstance().postAsyn("http://app.example//" + flutterNetBean.getUrl(), flutterNetBean.getBody_str(), new ResultCallback<FlutterResponseBean>() {
                            @Override
                            public void onResponse(FlutterResponseBean response) {
                                FlutterCallbackBean callbackBean = new FlutterCallbackBean();
                                FlutterCallbackBean.StateBean stateBean = new FlutterCallbackBean.StateBean();
                                stateBean.setCode(200000);
                                stateBean.setMessage("Ok");
                                callbackBean.setState(stateBean);
                                Map map = new HashMap();
                                map.put("raw", response.getOriginalData());
                                callbackBean.setData(map);
                                result.success(new Gson().toJson(callbackBean));
                                Log.e("WWWWWWWWW", new Gson().toJson(callbackBean));
                            }

                            @Override
                            public void onFailure(String err) {
                                result.notImplemented();
                                Log.e("WWWWWWWWW", err);
                            }
                        });
                    } else if (flutterNetBean.getMethod().toLowerCase().equals("delete")) {
                        OkHttpManager.getInstance().deleteAsyn("http://app.example//" + flutterNetBean.getUrl(), flutterNetBean.getBody_str(), new ResultCallback<FlutterResponseBean>() {
                            @Override
                            public void onResponse(FlutterResponseBean response) {
                                FlutterCallbackBean callbackBean = new FlutterCallbackBean();
                                FlutterCallbackBean.StateBean stateBean = new FlutterCallbackBean.StateBean();
                                stateBean.setCode(200000);
                                stateBean.setMessage("Ok");
                                callbackBean.setState(stateBean);
                                Map map = new HashMap();
                                map.put("raw", response.getOriginalData());
                                callbackBean.setData(map);
                                result.success(new Gson().toJson(callbackBean));
                                Log.e("WWWWWWWWW", new Gson().toJson(callbackBean));
                            }

                            @Override
                            public void onFailure(String err) {
                                result.notImplemented();
                                Log.e("WWWWWWWWW", err);
                            }
                        });
                    }
                } else if (methodCall.method.equals("openGame")) {
                    String bean = (String) methodCall.arguments();
                    FlutterGameBean gameBean = new Gson().fromJson(bean, FlutterGameBean.class);
                } else if (methodCall.method.equals("avg.sys.tool.toast")) {
                    String bean = (String) methodCall.arguments();
                    FlutterToastBean flutterToastBean = new Gson().fromJson(bean, FlutterToastBean.class);
                    ToastUtil.getInstance().toast(flutterToastBean.getMessage());
                    FlutterCallbackBean callbackBean = new FlutterCallbackBean();
                    FlutterCallbackBean.StateBean stateBean = new FlutterCallbackBean.StateBean();
                    stateBean.setCode(200000);
                    stateBean.setMessage("Ok");
                    callbackBean.setState(stateBean);
                    result.success(new Gson().toJson(callbackBean));
                } else if (methodCall.method.equals("avg.sys.env")) {
                    // Replies with the app's area code, version name and HTTP referer inside a
                    // FlutterSysEnv envelope.
                    FlutterSysEnv data = new FlutterSysEnv();
                    BaseBean.StateBean stateBean = new BaseBean.StateBean();
                    stateBean.setCode(200000);
                    stateBean.setMessage("ok");
                    FlutterSysEnv.DataBean dataBean = new FlutterSysEnv.DataBean();
                    // The area comes from the distribution channel. Each of the five listed
                    // channel strings maps to one language code, and any other channel leaves the
                    // area unset.
                    if ("a13naxx2hmt@google_play".equals(ClientInfoManager.sAppChannel)) {
                        dataBean.setArea("zh");
                    } else if ("a13naxx2gb@google_play".equals(ClientInfoManager.sAppChannel)) {
                        dataBean.setArea("en");
                    } else if ("a13naxx2th@google_play".equals(ClientInfoManager.sAppChannel)) {
                        dataBean.setArea("th");
                    } else if ("a13naxx2kr@google_play".equals(ClientInfoManager.sAppChannel)) {
                        dataBean.setArea("ko");
                    } else if ("a13naxx2jp@google_play".equals(ClientInfoManager.sAppChannel)) {
                        dataBean.setArea("ja");
                    }
                    // Needs getActivity() to be non-null, that is, the call must arrive while the
                    // fragment is attached.
                    PackageManager manager = getActivity().getPackageManager();
                    try {
                        // The version gets a "v" prefix, for example versionName 1.4.0 becomes
                        // "v1.4.0". If the lookup throws, the version stays unset and the reply is
                        // still sent.
                        String app_ver = manager.getPackageInfo(getActivity().getPackageName(), 0).versionName;
                        dataBean.setAppVer("v" + app_ver);
                    } catch (Exception e) {
                    }
                    dataBean.setHttpReferer(Config.getReferer());
                    data.setState(stateBean);
                    data.setData(dataBean);
                    result.success(new Gson().toJson(data));
                } else if (methodCall.method.equals("avg.sys.pageInit")) {
                    Objects.toString(methodCall.arguments);
                } else if (methodCall.method.equals("avg.sys.catchError")) {
                    Objects.toString(methodCall.arguments);
                } else if (methodCall.method.equals("avg.sys.tool.openWebsite")) {
                    String bean = (String) methodCall.arguments();
                    FlutterOpenWebBean webBean = new Gson().fromJson(bean, FlutterOpenWebBean.class);
                    // An argument that parses to null ends the call here without any reply to
                    // Dart.
                    if (webBean == null) {
                        return;
                    }
                    // A browser value of "embedded" keeps style 0. Any other value selects style 2
                    // for CommonUtil.openUrl, which also receives the captured page parameters.
                    int style = 0;
                    if (!webBean.getBrowser().equals("embedded")) {
                        style = 2;
                    }
                    CommonUtil.openUrl(getActivity(), webBean.getUrl(), style, pageParamBean);

                    FlutterCallbackBean callbackBean = new FlutterCallbackBean();
                    FlutterCallbackBean.StateBean stateBean = new FlutterCallbackBean.StateBean();
                    stateBean.setCode(200000);
                    stateBean.setMessage("Ok");
                    callbackBean.setState(stateBean);
                    result.success(new Gson().toJson(callbackBean));
                } else if (methodCall.method.equals("openDrawResultPage")) {
                    String bean = (String) methodCall.arguments();
                    FlutterOpenAiResultBean resultBean = new Gson().fromJson(bean, FlutterOpenAiResultBean.class);
                    // Fetches the draw task's history using the id sent from Dart, then opens the
                    // result screen with the returned data. The reply to Dart is sent only after
                    // that screen has been started. A failed fetch is answered as not implemented.
                    OkHttpManager.getInstance().getAsyn("http://app.example/avg-portal-api/ai/image/task/" + resultBean.getId() + "/history", null, new ResultCallback<AiImageInfoBean>() {
                        @Override
                        public void onResponse(AiImageInfoBean response) {
                            // The result fragment gets this screen's page parameters as its
                            // from-page before the fragment manager starts it.
                            BaseFragment fragment = new AiDrawResultFragment(response.getData(), true);
                            fragment.setFromPage(pageParamBean);
                            A13FragmentManager.getInstance().startShareActivity(getActivity(), fragment);
                            FlutterCallbackBean callbackBean = new FlutterCallbackBean();
                            FlutterCallbackBean.StateBean stateBean = new FlutterCallbackBean.StateBean();
                            stateBean.setCode(200000);
                            stateBean.setMessage("Ok");
                            callbackBean.setState(stateBean);
                            result.success(new Gson().toJson(callbackBean));
                        }

                        @Override
                        public void onFailure(String err) {
                            result.notImplemented();
                            Log.e("WWWWWWWWW", err);
                        }
                    });
                } else {
                    // Method names not listed above are reported back to Dart as not implemented.
                    result.notImplemented();
                }
            }
        });
        return channel;
    }

    @OnClick({R.id.ic_back})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back: {
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (flutterEngine != null) {
            flutterEngine.getActivityControlSurface().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The engine must exist before onViewCreated, which attaches the new FlutterView to it.
        flutterEngine = AvgConfig.createEngine(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown runs only if a view was created. The view is detached first, the lifecycle
        // channel is told the app is detached and the control surface is released. Then the engine
        // is destroyed and cleared, so later callbacks see null.
        if (flutterEngine != null && flutterView != null) {
            flutterView.detachFromFlutterEngine();
            flutterEngine.getLifecycleChannel().appIsDetached();
            flutterEngine.getActivityControlSurface().detachFromActivity();
            flutterEngine.destroy();
            flutterEngine = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause removes the first-frame listener and reports the app inactive. onResume reverses
        // both, and onStop reports paused, so Dart sees resumed, inactive, paused and finally
        // detached.
        if (flutterEngine != null && flutterView != null) {
            flutterView.removeOnFirstFrameRenderedListener(firstFrameListener);
            flutterEngine.getLifecycleChannel().appIsInactive();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (flutterEngine != null) {
            // Same forwarding as onActivityResult, so plugins that asked for permissions get the
            // grant results.
            flutterEngine.getActivityControlSurface().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (flutterEngine != null && flutterView != null) {
            flutterView.addOnFirstFrameRenderedListener(firstFrameListener);
            flutterEngine.getLifecycleChannel().appIsResumed();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unlike pause and resume, this step needs only the engine, not the view.
        if (flutterEngine != null) {
            flutterEngine.getLifecycleChannel().appIsPaused();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Order matters here. The FlutterView is attached to the engine from onCreate and added to
        // the container before the root page is requested. Subclasses use flutterView only after
        // calling this method.
        super.onViewCreated(view, savedInstanceState);
        flutterView = new FlutterView(getActivity());
        flutterView.attachToFlutterEngine(flutterEngine);
        mContainer.addView(flutterView);
        String urlStr = "";
        // Maps the page type to a route, for example pageType 4 sends "/aiDraw/history". A value
        // outside 1 to 4 leaves the route empty.
        switch (pageType) {
            case 1:
                urlStr = "/app/about";
                break;
            case 2:
                urlStr = "/character/ranking";
                break;
            case 3:
                urlStr = "/game/home/create";
                break;
            case 4:
                urlStr = "/aiDraw/history";
                break;
        }
        // The root-page request carries the route, the fixed string "1" and pageParams, serialized
        // together as JSON.
        FlutterPageUrl pageUrl = new FlutterPageUrl(urlStr, "1", pageParams);
        // The channel created here also installs the handler that serves all later calls from
        // Dart.
        createMethodChannel(flutterEngine, pageParam).invokeMethod("avg.sys.setRootPage", new Gson().toJson(pageUrl));
    }
}
