/*
 * Fills a local cache with community and topic data. It sends asynchronous GET requests through
 * OkHttpManager and passes each usable response to CommonUtil.saveNetUrlData, keyed by its request
 * URL. Static state is shared across calls: sHadLoadDataList records marker codes for data that
 * arrived, two flags limit the community preload and its second tab batch to once per process, and
 * sHandler, created by init, schedules the delayed tab fetch. preloadCommunity starts the banner,
 * topic index and navigation requests, and a usable navigation response then drives the per-tab
 * topic requests. Failures are ignored, except where a completion Runnable must still run.
 */
package com.netease.avg.a13.util;

import android.os.Handler;
import android.text.TextUtils;

import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.avg.a13.bean.BannerBean;
import com.netease.avg.a13.bean.CollectTopicThemeBean;
import com.netease.avg.a13.bean.CommunityNavigationBean;
import com.netease.avg.a13.bean.FoucsUserListBean;
import com.netease.avg.a13.bean.MustUserBean;
import com.netease.avg.a13.bean.MyCollectionListBean;
import com.netease.avg.a13.bean.TopicFocusInfo;
import com.netease.avg.a13.bean.TopicListBean;
import com.netease.avg.a13.bean.TopicUnReadBean;

import com.netease.avg.a13.event.LoginEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.netease.a13.base.net.ResultCallback;

import org.greenrobot.eventbus.EventBus;

import app.media.UserSession;

public class PreloadUtils {
    /**
     * Holds the last navigation response with non-null data, set by loadCommunityNavigationData.
     */
    public static CommunityNavigationBean sCommunityNavigationBean;
    /**
     * Created by init on the calling thread's looper. While it is null, the delayed tab preload
     * after a navigation response is skipped.
     */
    private static Handler sHandler;
    public static FoucsUserListBean sFoucsUserListBean;
    public static BannerBean sGameDeatilBannerBean;
    private static boolean sHadPreloadCommunity;
    /**
     * Set on the first page-1 call of loadAllCommunityTopicList, so the second half of the tabs is
     * fetched at most once.
     */
    private static boolean sHadPreloadCommunityDetail;

    public static void init() {
        sHandler = new Handler();
    }

    /**
     * Marker codes for data already fetched: "-2" for the banner, "0" for the topic index, and
     * each navigation tab id as text. Callers query it through hadLoadData.
     */
    private static List<String> sHadLoadDataList = new ArrayList<>();

    /**
     * Adds a code only if it is non-empty and not already present. The network callbacks below
     * call add on the list directly, without these checks.
     */
    public static void addLoadData(String code) {
        try {
            if (sHadLoadDataList != null && !TextUtils.isEmpty(code) && !sHadLoadDataList.contains(code)) {
                sHadLoadDataList.add(code);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Returns false for a null or empty code, and returns false instead of throwing if the lookup
     * fails.
     */
    public static boolean hadLoadData(String code) {
        try {
            if (sHadLoadDataList != null && !TextUtils.isEmpty(code)) {
                return sHadLoadDataList.contains(code);
            }
        } catch (Exception e) {

        }
        return false;
    }

    public static void preloadCommunity() {
        // Connection state 0 is the only state that starts the preload. The flag is set as soon as
        // the three requests are sent, whatever their results, so this method never retries a
        // failed preload.
        if (!sHadPreloadCommunity && UserSession.connectionState == 0) {
            loadCommunityBanner();
            loadCommunityTopicList();
            loadCommunityNavigationData();
            sHadPreloadCommunity = true;
        }
    }

    private static void loadCommunityBanner() {
        final StringBuilder builder = new StringBuilder();
        builder.append("http://portal.example/avg-portal-api/slideshow/location/").append(6);
        HashMap<String, String> params = new HashMap<>();
        OkHttpManager.getInstance().getAsyn(builder.toString(), params, new ResultCallback<BannerBean>() {
            @Override
            public void onResponse(BannerBean response) {
                if (response != null && response.getData() != null) {
                    // Recorded only when the data is non-null, so hadLoadData("-2") stays false
                    // after a failed or empty response.
                    sHadLoadDataList.add("-2");
                    CommonUtil.saveNetUrlData(response, CommonUtil.checkUrl(builder.toString()));
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    private static void loadCommunityTopicList() {
        final StringBuilder builder = new StringBuilder();
        builder.append("http://portal.example/avg-portal-api/topic/index");
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(0));
        params.put("limit", String.valueOf(10));
        OkHttpManager.getInstance().getAsyn(builder.toString(), params, new ResultCallback<TopicListBean>() {
            @Override
            public void onResponse(TopicListBean response) {
                // A response counts as loaded only when both its data and its list are non-null.
                // Only then is marker "0" recorded and the response cached.
                if (response != null && response.getData() != null && response.getData().getList() != null) {
                    sHadLoadDataList.add("0");
                    CommonUtil.saveNetUrlData(response, CommonUtil.checkUrl(builder.toString()));
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    public static void loadCommunityNavigationData() {
        final StringBuilder builder = new StringBuilder();
        builder.append("http://portal.example/avg-portal-api/topic/navigation");
        HashMap<String, String> params = new HashMap<>();
        OkHttpManager.getInstance().getAsyn(builder.toString(), params, new ResultCallback<CommunityNavigationBean>() {
            @Override
            public void onResponse(final CommunityNavigationBean response) {
                if (response != null && response.getData() != null) {
                    sCommunityNavigationBean = response;
                    CommonUtil.saveNetUrlData(response, CommonUtil.checkUrl(builder.toString()));
                    if (sHandler != null) {
                        // Half a second after a usable navigation response, the first half of the
                        // tabs is fetched as page 0. Nothing is scheduled if init was never
                        // called.
                        sHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadAllCommunityTopicList(response, 0);
                            }
                        }, 500);
                    }
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    // page 1 loads the second half of the tabs (once), any other page the first half
    public static void loadAllCommunityTopicList(CommunityNavigationBean communityNavigationBean, int page) {
        // The tabs are split by integer division. With 5 tabs, start is 2 and end is 5, so page 1
        // fetches indices 2 to 4 and page 0 fetches 0 and 1. With a single tab, page 0 fetches
        // nothing and page 1 fetches index 0.
        if (communityNavigationBean != null && communityNavigationBean.getData() != null) {
            int start = communityNavigationBean.getData().size() / 2;
            int end = communityNavigationBean.getData().size();
            if (page == 1) {
                // The flag is set before any request is sent, so a page-1 call whose requests all
                // fail still blocks later page-1 calls.
                if (sHadPreloadCommunityDetail) {
                    return;
                }
                sHadPreloadCommunityDetail = true;
            } else {
                end = start;
                start = 0;
            }

            for (int i = start; i < end && i < communityNavigationBean.getData().size(); i++) {
                final CommunityNavigationBean.DataBean dataBean = communityNavigationBean.getData().get(i);
                if (dataBean != null) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("offset", String.valueOf(0));
                    params.put("limit", String.valueOf(10));
                    final StringBuilder builder = new StringBuilder();
                    // Each tab's first 10 topics come from the navigation endpoint with the tab id
                    // appended, and the response is cached under that same URL.
                    builder.append("http://portal.example/avg-portal-api/topic/navigation/").append(dataBean.getId());
                    OkHttpManager.getInstance().getAsyn(builder.toString(), params, new ResultCallback<TopicListBean>() {
                        @Override
                        public void onResponse(TopicListBean response) {
                            if (response != null && response.getData() != null && response.getData().getList() != null) {
                                sHadLoadDataList.add(String.valueOf(dataBean.getId()));
                                CommonUtil.saveNetUrlData(response, CommonUtil.checkUrl(builder.toString()));
                            }
                        }

                        @Override
                        public void onFailure(String error) {

                        }
                    });

                }
            }
        }
    }

    public static void loadUserList(final int status) {
        // Status 1 skips the request entirely. Any other value, including the 0 passed for
        // logged-out users, fetches three highly recommended users.
        if (status == 1) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(0));
        params.put("limit", String.valueOf(3));
        OkHttpManager.getInstance().getAsyn("http://portal.example/avg-portal-api/user/focus/recommend/highly",
                params, new ResultCallback<MustUserBean>() {
                    @Override
                    public void onResponse(MustUserBean response) {
                        if (response != null && response.getData() != null && response.getData().getList() != null) {
                            // Cached under the bare endpoint URL, with no user id in the key.
                            CommonUtil.saveNetUrlData(response, CommonUtil.checkUrl("http://portal.example/avg-portal-api/user/focus/recommend/highly"));

                        }
                    }

                    @Override
                    public void onFailure(String error) {

                    }
                });
    }

    public static void loadTopicCollectionList(int count) {
        final StringBuilder builder = new StringBuilder();
        builder.append("http://portal.example/avg-portal-api/topic/collection/favorite");
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(0));
        params.put("limit", String.valueOf(10));
        // A count of 0 swaps the favourites endpoint for the recommendation endpoint and lowers
        // the limit from 10 to 3. The builder is cleared and refilled so the callback sees the
        // swapped URL.
        if (count == 0) {
            builder.delete(0, builder.length());
            builder.append("http://portal.example/avg-portal-api/topic/collection/recommend");
            params.put("limit", String.valueOf(3));
        }
        OkHttpManager.getInstance().getAsyn(builder.toString(), params, new ResultCallback<MyCollectionListBean>() {
            @Override
            public void onResponse(MyCollectionListBean response) {
                if (response != null && response.getData() != null && response.getData().getList() != null) {
                    // The cache key is the requested URL plus a slash and the user id. These are
                    // appended after the request string was already taken, so the request itself
                    // carries no user id.
                    builder.append("/").append(CommonUtil.getUserId());
                    CommonUtil.saveNetUrlData(response, CommonUtil.checkUrl(builder.toString()));
                }

            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    public static void loadTopicThemeList(final int status, final Runnable runnable) {
        final StringBuilder builder = new StringBuilder();
        // By default the request lists the themes the current user follows, with the user id in
        // the path and a limit of 15.
        builder.append("http://portal.example/avg-portal-api/topic/theme/focus/user").append("/").append(CommonUtil.getUserId());
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(0));
        params.put("limit", String.valueOf(15));
        // Status 0 switches to hot themes, with a limit of 500.
        if (status == 0) {
            builder.delete(0, builder.length());
            builder.append("http://portal.example/avg-portal-api/topic/theme/hot");
            params.put("limit", String.valueOf(500));
        }
        OkHttpManager.getInstance().getAsyn(builder.toString(), params, new ResultCallback<CollectTopicThemeBean>() {
            @Override
            public void onResponse(CollectTopicThemeBean response) {
                if (response != null && response.getData() != null && response.getData().getList() != null) {
                    CommonUtil.saveNetUrlData(response, CommonUtil.checkUrl(builder.toString()));
                }
                // The runnable runs after any response, whether or not it was saved, and also on
                // failure. A caller waiting on it is released in every outcome that reaches a
                // callback.
                if (runnable != null) {
                    runnable.run();
                }

            }

            @Override
            public void onFailure(String error) {
                if (runnable != null) {
                    runnable.run();
                }
            }
        });
    }

    public static void loadTopicFoucsInfo(final Runnable runnable) {
        // Logged-out users get the zero-argument variants (recommended collections, hot themes and
        // recommended users) and no focus-info request.
        if (!TextInfoUtil.hasLogin()) {
            loadTopicCollectionList(0);
            loadTopicThemeList(0, runnable);
            loadUserList(0);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        OkHttpManager.getInstance().getAsyn("http://portal.example/avg-portal-api/topic/focus/info", params, new ResultCallback<TopicFocusInfo>() {
            @Override
            public void onResponse(TopicFocusInfo response) {
                if (response != null && response.getData() != null) {
                    // Only the data part is cached, under the info URL with the user id appended
                    // directly, without a slash.
                    CommonUtil.saveNetUrlData(response.getData(), CommonUtil.checkUrl("http://portal.example/avg-portal-api/topic/focus/info" + CommonUtil.getUserId()));
                    // Each counter in the response picks a variant. For example, a
                    // topicCollectionFavorite of 0 requests recommendations, a topicThemeFocus of
                    // 0 requests hot themes, and a userFocus of 1 skips the user list.
                    loadTopicCollectionList(response.getData().getTopicCollectionFavorite());
                    // Only the theme request gets the runnable, so completion is signalled when
                    // the theme list finishes, not the other two.
                    loadTopicThemeList(response.getData().getTopicThemeFocus(), runnable);
                    loadUserList(response.getData().getUserFocus());

                } else {
                    // Without usable data, no follow-up requests are made, but the runnable still
                    // runs.
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                if (runnable != null) {
                    runnable.run();
                }
            }
        });
    }

    public static void loadTopicUnRead() {
        // Logged-out users get no unread request and no event.
        if (!TextInfoUtil.hasLogin()) {
            return;
        }
        final StringBuilder builder = new StringBuilder();
        builder.append("http://portal.example/avg-portal-api/topic/focus/unread");
        HashMap<String, String> params = new HashMap<>();
        OkHttpManager.getInstance().getAsyn(builder.toString(), params, new ResultCallback<TopicUnReadBean>() {
            @Override
            public void onResponse(TopicUnReadBean response) {
                if (response != null && response.getData() != null) {
                    // The unread count travels in a LoginEvent with type 1, posted to EventBus.
                    LoginEvent loginEvent = new LoginEvent(1, response.getData().getUnreadCount());
                    EventBus.getDefault().post(loginEvent);
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }
}
