/*
 * Collects page clicks, shares, heartbeats, game and topic exposures, banner views and module
 * views, and posts each one as JSON to the logging API. Static state is stamped into each payload:
 * screen size and app version from init, the community session id, the NOW_LOCATION code and the
 * sStopLog switch. init should therefore run before the first report. Most reporters check their
 * input, fill a param bean, null the fields the event does not use so Gson leaves them out,
 * serialize the bean, write it to LogUtil and post it asynchronously through OkHttpManager; a
 * failed post is not retried. getPageName turns app URLs into display labels by testing prefixes
 * in a fixed order.
 */
package com.netease.avg.a13.manager;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;

import com.google.gson.Gson;
import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.manager.ClientInfoManager;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.LogUtil;
import com.netease.avg.a13.bean.AdsShowParam;
import com.netease.avg.a13.bean.BannerBean;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.DynamicPageClickParam;
import com.netease.avg.a13.bean.HeartHeatBean;
import com.netease.avg.a13.bean.PageShowGameId;
import com.netease.avg.a13.bean.PageShowParam;
import com.netease.avg.a13.bean.PageShowTopicCollection;
import com.netease.avg.a13.bean.PageShowTopicId;
import com.netease.avg.a13.bean.ShareLogParam;
import com.netease.avg.a13.bean.TopicShowParam;
import com.netease.avg.a13.fragment.home.HomeItem;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.DeviceUtils;
import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.base.UniSdkUtils;

import java.util.ArrayList;
import java.util.List;

import com.netease.a13.base.net.ResultCallback;

import org.json.JSONObject;

public class A13LogManager {
    public static long mLogTime;
    /**
     * Page detail type values. topicShow and topicShowNew compare HOME, TOPIC_HOME and
     * TOPIC_HOME_FOUCS against a bean's detail type to choose the source location.
     */
    public static final String HOME = "home";
    public static final String MY_BOARD = "my_board";
    public static final String GAME_DETAIL = "game_detail";
    public static final String RECHARGE = "recharge";
    public static final String HOME_MORE = "page_more";
    public static final String MY_DOWNLOAD = "my_download";
    public static final String CHARACTER_DETAIL = "character_detail";
    public static final String COMMENT_REPLY = "community_reply";
    public static final String TOPIC_DETAIL_NEW = "topic_detail";
    public static final String APP_HELP = "app_help";
    public static final String APP_FEEDBACK = "app_feedback";
    public static final String TOPIC_THEME_DETAIL = "topic_theme_detail";
    public static final String TOPIC_COLLECTION = "topic_collection";
    public static final String TOPIC_COLLECTION_ADD = "topic_collection_add";
    public static final String TOPIC_COLLECTION_REMOVE = "topic_collection_remove";
    public static final String USER_COLLECT = "user_collect";
    public static final String USER_FOLLOW = "user_follow";
    public static final String TOPIC_CREATE_COLLECTION = "topic_create_collection";
    public static final String MY_AIDOU = "myidol";
    public static final String ME = "me";
    public static final String APP_SET = "app_set";
    public static final String APP_H5 = "in_app_webview";
    public static final String APP_ABOUT = "app_about";
    public static final String ME_ACTIVITY = "m_activity";
    public static final String ME_FOLLOW_RECOM = "me_follow_recommend";
    public static final String ME_TOPIC_COLLECT = "me_topic_collect";
    public static final String ME_FOLLOW = "me_follow";
    public static final String ME_FOLLOWER = "me_follower";
    public static final String ME_TOPIC = "me_topic";
    public static final String ME_THEME_COLLECT = "me_theme_collect";
    public static final String USER_FOLLOW_RECOM = "user_follow_recommend";
    public static final String USER_TOPIC = "user_topic";
    public static final String USER_DETAIL = "user_detail";
    public static final String TOPIC_SEARCH = "topic_search";
    public static final String TOPIC_SEARCH_THEME = "topic_search_theme";
    public static final String TOPIC_HOME = "topic_home";
    public static final String TOPIC_HOME_FOUCS = "topic_home_focus";
    public static final String TOPIC_HOME_CAGTEGORY = "topic_home_cagtegory";
    public static final String TOPIC_SEARCH_RESULT = "topic_search_result";
    public static final String ME_MESSAGE = "me_message";
    public static final String TOPIC_ADD_ARTICLE_EDIT = "topic_add_article_edit";
    public static final String TOPIC_ADD_IMAGE_EDIT = "topic_add_image_edit";
    public static final String TOPIC_ADD_IMAGE_PICK = "topic_add_image_pick";
    public static final String TOPIC_ADD_THEME = "topic_add_theme";
    public static final String TOPIC_ADD_TYPE = "topic_add_type";
    public static final String TOPIC_ADD_VIDEO_EDIT = "topic_add_video_edit";
    public static final String TOPIC_ADD_VIDEO_PICK = "topic_add_video_pick";
    public static final String TOPIC_ADD_VOICE_EDIT = "topic_add_voice_edit";
    public static final String TOPIC_ADD_VOICE_RECORD = "topic_add_voice_record";
    /**
     * Values written as fromPageLocation. They are picked from NOW_LOCATION 0, 1 or 2, or set to
     * recommend directly when the page is the home detail type.
     */
    public static final String LOCA_RECOMMEND = "recommend";
    public static final String LOCA_NAVIGATION_BAR = "navigation_bar";
    public static final String LOCA_HOME_ICON = "home_icon";

    public static String sPageUrl = "";
    public static String sFromPageUrl = "";

    public static String sPageDetailType = "";
    public static String sFromPageDetailType = "";

    public static String sPageType = "";
    public static String sFromPageType = "";

    /**
     * Filled by init from the default display and package info and copied into each payload's
     * client info; until init runs they stay 0, 0 and empty.
     */
    public static int mWidth;
    public static int mHeight;
    public static String mVersionCode = "";

    public static PageParamBean sTopicEditFromPageParamBean;

    /**
     * Source location code read at send time: 0 is the navigation bar, 1 the home icon and 2
     * recommend. The default -1, or any other value, leaves the location out of the payload.
     */
    public static int NOW_LOCATION = -1;
    /**
     * Community session id attached by logPageClick, topicShare and the topic exposure reporters;
     * a non-empty value also turns logShare's page type into COMMUNITY. It is volatile so that a
     * write on one thread is seen by a reporter running on another.
     */
    public static volatile String TOPIC_SESSION_ID = "";
    /**
     * Becomes true at the first page click that passes the early checks in logPageClick; after
     * that, home-to-home clicks are dropped.
     */
    public static boolean mHadHome;

    /**
     * URL prefixes that getPageName tests. Elsewhere, a relative page URL is brought into this
     * form by prepending the host before it is checked.
     */
    public static final String URL_ADD_DYNAMIC_CHOICE_VIDEO = "http://app.example/topic/add/video/pick";

    public static final String URL_APP_ABOUT = "http://app.example/app_about";

    /**
     * Page type values. logShare picks WEBSITE or COMMUNITY, and heartHeat sends WEBSITE and HOME
     * pages as a page list and every other type as a community list.
     */
    public static final String WEBSITE = "WEBSITE";
    public static final String HOME_TYPE = "HOME";
    /**
     * The last ad URL reported and its send time; doAdsShowReport uses them to drop a repeat of
     * the same URL within 100 ms.
     */
    private static String mLastAdsShowUrl;
    private static long mLastAdsShowTime;
    /**
     * Set only after the device-info post in logUniSdk gets a response, so a failed post lets the
     * next call try again.
     */
    public static boolean sHadUniSdkLog;

    public static final String URL_MY_AIDOU = "http://app.example/myidol";
    public static final String URL_APP_FEEDBACK = "http://app.example/app_feedback";
    public static final String URL_APP_HELP = "http://app.example/app_help";

    public static final String URL_APP_SET = "http://app.example/app_set";
    public static final String URL_CLASSFI = "http://app.example/gameCagtegoryList";

    public static final String URL_ME_FOLLOW_RECOM = "http://app.example/me/follow/recommend";
    public static final String URL_ME_FOLLOW = "http://app.example/me_follow";
    public static final String URL_ME_TOPIC = "http://app.example/me/topic";
    public static final String URL_ME_FOLLOWER = "http://app.example/me/follower";
    public static final String URL_ME_ACTIVITY = "http://app.example/m/activity";
    public static final String URL_ME_THEME_COLLECT = "http://app.example/me/theme/collect";
    public static final String URL_ME_LEVEL = "http://app.example/me/level";
    public static final String URL_ME = "http://app.example/me";

    public static final String URL_PAGE_HOME = "http://app.example/home";
    public static final String URL_PAGE_SEARCH = "http://app.example/home/search";
    public static final String URL_PAGE_RANK = "http://app.example/rankList";
    public static final String URL_PAGE_GAME_COLLECT = "http://app.example/me/collection";
    public static final String URL_PAGE_HISTORY = "http://app.example/me/history";

    public static final String URL_PAGE_USER_INFO = "http://app.example/me/edit";
    public static final String URL_PAGE_WALLET = "http://app.example/me/wallet";
    public static final String URL_PAGE_MESSAGE = "http://app.example/me/message";
    /**
     * Not an absolute URL: the string-based logPageClick accepts it as a source even though it
     * lacks http, and getPageName gives it its own label.
     */
    public static final String URL_PAGE_PLAYING = "page_playing";
    public static final String URL_PAGE_GAME_DETAIL = "http://app.example/game/detail/";
    public static final String URL_PAGE_ROLE_DETAIL = "http://app.example/character/";
    public static final String URL_PAGE_PERSON_DETAIL = "http://app.example/user/";

    public static final String URL_TOPIC_HOME_FOUCS = "http://app.example/topic/home#follow";
    public static final String URL_TOPIC_HOME_CAGTEGORY = "http://app.example/topic_home_cagtegory";
    public static final String URL_TOPIC_COLLECTION = "http://app.example/topic/collection/";
    public static final String URL_TOPIC_COLLECTION_ADD = "http://app.example/topic_collection_add";
    public static final String URL_TOPIC_COLLECTION_REMOVE = "http://app.example/topic_collection_remove";
    public static final String URL_USER_COLLECT = "http://app.example/user/";
    public static final String URL_USER_FOLLOW = "http://app.example/user/follow";
    public static final String URL_TOPIC_CREATE_COLLECTION = "http://app.example/topic_create_collection";
    public static final String URL_WEBVIEW = "http://app.example/#webView";

    public static final String URL_TOPIC_HOME = "http://app.example/topic/home";
    public static final String URL_PAGE_GAME_DETAIL_COMMENT = "http://app.example/game/detail/comment";
    public static final String URL_ME_MASK = "http://app.example/me/task";
    public static final String URL_COMMENT_REPLY = "http://app.example/community/reply";
    public static final String URL_PAGE_TOPIC_COLLECT = "http://app.example/me/collection#topic";
    public static final String URL_TOPIC_SEARCH_RESULT = "http://app.example/topic/search/result";
    public static final String URL_TOPIC_SEARCH_THEME = "http://app.example/topic/search/theme/";
    public static final String URL_TOPIC_SEARCH = "http://app.example/topic/search";
    public static final String URL_TOPIC_THEME_DETAIL = "http://app.example/topic/theme/";

    public static final String URL_FOCUS_TOPIC = "http://app.example/focus_topic";
    public static final String URL_RECHAGE = "http://app.example/recharge";
    public static final String URL_APP_HOME_MORE = "http://app.example/page_more";
    public static final String URL_DYNAMIC_DETAIL = "http://app.example/topic/detail/";
    public static final String URL_ADD_DYNAMIC = "http://app.example/topic/add";
    public static final String URL_ADD_DYNAMIC_PIC = "http://app.example/topic/add/image/edit";
    public static final String URL_ADD_DYNAMIC_ARTICLE = "http://app.example/topic/article/create";
    public static final String URL_ADD_DYNAMIC_VIDEO = "http://app.example/topic/add/video/edit";
    public static final String URL_ADD_DYNAMIC_THEME = "http://app.example/topic/add/theme";
    public static final String URL_MY_BOARD = "http://app.example/my_board";
    public static final String URL_ADD_DYNAMIC_CHOICE_PIC = "http://app.example/topic/add/image/pick";
    public static final String URL_ADD_DYNAMIC_VOICE_RECORD = "http://app.example/topic/add/voice/record";
    public static final String URL_ADD_DYNAMIC_VOICE_EDIT = "http://app.example/topic/add/voice/edit";
    public static final String URL_MY_DOWNLOAD = "http://app.example/my_download";
    public static final String URL_USER_TOPIC = "http://app.example/user/";
    public static final String URL_USER_FOLLOW_RECOM = "http://app.example/user/follow/recommend";

    public static final String COMMUNITY = "COMMUNITY";

    public static volatile String OUTSIDE = "OUTSIDE";

    /**
     * Global switch. When it is true, the page click, share, heartbeat, exposure, banner and
     * module reporters return without sending; activeAction, doAdsShowReport and logUniSdk do not
     * read it.
     */
    public static boolean sStopLog = false;

    /**
     * Maps a page URL to a display label by testing patterns in order and returning the first hit;
     * an empty input, or one matching nothing, is handed to CommonUtil.checkUrl instead. Order
     * matters wherever one URL is a prefix of another: the narrower pattern must be tested before
     * the wider one it starts with, or it is never reached.
     */
    public static String getPageName(String url) {
        if (TextUtils.isEmpty(url)) {
            return CommonUtil.checkUrl(url);
        }
        // The search page URL begins with the home URL, so it is excluded here and gets its own
        // label further down.
        if (url.startsWith(URL_PAGE_HOME) && !url.startsWith(URL_PAGE_SEARCH)) {
            return "首页";
        }
        if (url.startsWith(URL_APP_HELP)) {
            return "帮助与反馈";
        }
        if (url.startsWith(URL_APP_FEEDBACK)) {
            return "编辑反馈";
        }
        if (url.startsWith(URL_PAGE_ROLE_DETAIL)) {
            return "角色详情";
        }
        if (url.startsWith(URL_TOPIC_HOME_CAGTEGORY)) {
            return "社区分类";
        }
        // This prefix also covers the game comment page, whose URL extends it, so that page gets
        // the game detail label.
        if (url.startsWith(URL_PAGE_GAME_DETAIL)) {
            return "游戏详情";
        }
        // Every URL under the user path is resolved here, including the user follow,
        // follow-recommend, topic and collect pages. collect is tested before follow, so a URL
        // containing both words gets the collect label.
        if (url.startsWith(URL_PAGE_PERSON_DETAIL)) {
            if (url.contains("collect")) {
                return "个人主页收藏";
            }
            if (url.contains("follow")) {
                return "个人主页关注";
            }
            return "个人主页";
        }
        if (url.startsWith(URL_PAGE_RANK)) {
            return "排行榜";
        }
        // Must come before the topic home test, because the follow tab URL is the topic home URL
        // plus a fragment.
        if (url.startsWith(URL_TOPIC_HOME_FOUCS)) {
            return "社区主页关注";
        }
        if (url.startsWith(URL_ME_FOLLOW)) {
            return "我的关注";
        }
        if (url.startsWith(URL_USER_FOLLOW)) {
            return "个人主页关注";
        }
        if (url.startsWith(URL_ME_FOLLOW_RECOM)) {
            return "我的关注推荐";
        }
        if (url.startsWith(URL_USER_FOLLOW_RECOM)) {
            return "个人关注推荐";
        }
        if (url.startsWith(URL_ME_FOLLOWER)) {
            return "我的粉丝";
        }
        if (url.startsWith(URL_PAGE_SEARCH)) {
            return "首页搜索";
        }
        if (url.startsWith(URL_PAGE_USER_INFO)) {
            return "个人信息页";
        }
        if (url.startsWith(URL_PAGE_HISTORY)) {
            return "浏览历史";
        }
        // The topic collection page shares this prefix and differs only by the #topic fragment,
        // which selects the second label.
        if (url.startsWith(URL_PAGE_GAME_COLLECT)) {
            if (!url.contains("#topic")) {
                return "游戏收藏";
            } else {
                return "动态收藏";
            }
        }
        if (url.startsWith(URL_PAGE_WALLET)) {
            return "我的钱包";
        }
        if (url.startsWith(URL_RECHAGE)) {
            return "充值页面";
        }
        if (url.startsWith(URL_PAGE_MESSAGE)) {
            return "消息页";
        }
        if (url.startsWith(URL_APP_SET)) {
            return "设置";
        }
        if (url.startsWith(URL_PAGE_PLAYING)) {
            return "游戏播放";
        }
        if (url.startsWith(URL_APP_HOME_MORE)) {
            return "首页更多页";
        }
        if (url.startsWith(URL_MY_BOARD)) {
            return "我的展柜";
        }
        if (url.startsWith(URL_CLASSFI)) {
            return "分类";
        }
        if (url.startsWith(URL_TOPIC_HOME)) {
            return "社区首页";
        }
        // The result and theme search URLs extend the plain topic search URL, so both are tested
        // before it.
        if (url.startsWith(URL_TOPIC_SEARCH_RESULT)) {
            return "社区搜索结果";
        }
        if (url.startsWith(URL_TOPIC_SEARCH_THEME)) {
            return "社区搜索主题";
        }
        if (url.startsWith(URL_TOPIC_SEARCH)) {
            return "社区搜索";
        }
        if (url.startsWith(URL_TOPIC_THEME_DETAIL)) {
            return "社区话题主页";
        }
        if (url.startsWith(URL_DYNAMIC_DETAIL)) {
            return "动态详情页";
        }
        // The voice pages sit under the add-topic path, so they are matched before the generic add
        // branch below.
        if (url.startsWith(URL_ADD_DYNAMIC_VOICE_EDIT)) {
            return "动态语音编辑";
        }
        if (url.startsWith(URL_ADD_DYNAMIC_VOICE_RECORD)) {
            return "动态语音录制";
        }
        // The remaining add-topic pages are told apart by path fragment. For example, a URL
        // containing /image/pick returns the image-pick label, and the bare add URL returns the
        // publish label.
        if (url.startsWith(URL_ADD_DYNAMIC)) {
            if (url.contains("/video/edit")) {
                return "动态视频编辑";
            }
            if (url.contains("/image/edit")) {
                return "动态图文编辑";
            }
            if (url.contains("/theme")) {
                return "动态添加话题";
            }
            if (url.contains("/image/pick")) {
                return "动态选择图片";
            }
            if (url.contains("/video/pick")) {
                return "动态选择视频";
            }
            return "发布动态";
        }
        // The article editor path is not under the add-topic path, so the branch above does not
        // catch it.
        if (url.startsWith(URL_ADD_DYNAMIC_ARTICLE)) {
            return "动态长图文编辑";
        }
        if (url.startsWith(URL_ME_TOPIC)) {
            return "发布的动态";
        }
        if (url.startsWith(URL_ME_THEME_COLLECT)) {
            return "关注的话题";
        }
        if (url.startsWith(URL_PAGE_MESSAGE)) {
            return "消息";
        }
        if (url.startsWith(URL_FOCUS_TOPIC)) {
            return "个人中心关注的话题";
        }
        // Exact match only, because the task URL shares its start with other personal-center URLs.
        if (url.equals(URL_ME_MASK)) {
            return "今日福利";
        }
        if (url.startsWith(URL_RECHAGE)) {
            return "我的展柜";
        }
        if (url.startsWith(URL_MY_BOARD)) {
            return "关注的话题";
        }
        if (url.startsWith(URL_MY_DOWNLOAD)) {
            return "下载列表";
        }
        if (url.startsWith(URL_FOCUS_TOPIC)) {
            return "关注的话题";
        }
        if (url.startsWith(URL_MY_AIDOU)) {
            return "我的爱豆";
        }
        if (url.startsWith(URL_APP_ABOUT)) {
            return "关于";
        }
        if (url.startsWith(URL_APP_SET)) {
            return "设置";
        }
        if (url.startsWith(URL_WEBVIEW)) {
            return "H5页面";
        }
        // Compared exactly, because nearly every personal-center URL begins with this one.
        if (url.equals(URL_ME)) {
            return "个人中心";
        }
        if (url.equals(URL_TOPIC_CREATE_COLLECTION)) {
            return "创建合集页";
        }
        // A contains test, so any collection id after the prefix still matches.
        if (url.contains(URL_TOPIC_COLLECTION)) {
            return "合集详情页";
        }
        if (url.equals(URL_TOPIC_COLLECTION_ADD)) {
            return "合集添加动态页";
        }
        if (url.equals(URL_TOPIC_COLLECTION_REMOVE)) {
            return "合集移除动态页";
        }
        if (url.equals(URL_ME_ACTIVITY)) {
            return "活动列表";
        }
        if (url.equals(URL_COMMENT_REPLY)) {
            return "动态发布评论";
        }

        return CommonUtil.checkUrl(url);
    }

    private A13LogManager() {
    }

    /**
     * The holder class is loaded on the first getInstance call, so the single instance is created
     * lazily, and the JVM's class-initialization rules make that creation thread-safe.
     */
    public static A13LogManager getInstance() {
        return SingletonHolder.sInstance;
    }

    private static class SingletonHolder {
        private static A13LogManager sInstance = new A13LogManager();
    }

    /**
     * Caches the screen size and the app version name for client info, and needs a live activity.
     * If the package lookup throws, the version keeps its previous value, which starts as empty.
     */
    public static void init(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        mWidth = display.getWidth();
        mHeight = display.getHeight();
        PackageManager packageManager = activity.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
            mVersionCode = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {

        }
    }

    /**
     * Reports a navigation from pageParamBeanFrom to pageParamBean. Both beans need a non-empty
     * page URL and logging must be on; otherwise nothing is sent.
     */
    public void logPageClick(PageParamBean pageParamBean, PageParamBean pageParamBeanFrom) {
        if (pageParamBean == null || TextUtils.isEmpty(pageParamBean.getPageUrl()) || pageParamBeanFrom == null
                || TextUtils.isEmpty(pageParamBeanFrom.getPageUrl()) || sStopLog) {
            return;
        }
        // For example, the first /home to /home click passes because mHadHome is still false, and
        // it sets the flag; every later /home to /home click stops here.
        if (mHadHome && "/home".equals(pageParamBean.getPageUrl())
                && "/home".equals(pageParamBeanFrom.getPageUrl())) {
            return;
        }
        // Moving within the game-collection detail type is never reported.
        if ("me_collection_game".equals(pageParamBean.getPageDetailType())
                && "me_collection_game".equals(pageParamBeanFrom.getPageDetailType())) {
            return;
        }
        // Set before the null-label check further down, so a click dropped there still counts as
        // the first one.
        mHadHome = true;
        DynamicPageClickParam pageClickParam = null;
        // The first positive id decides the payload subtype, in the order game, topic, theme,
        // collection. For example, a bean with gameId 7 and topicId 9 yields a PageShowGameId
        // whose page param is "7".
        if (pageParamBean.getGameId() > 0) {
            pageClickParam = new PageShowGameId();
            ((PageShowGameId) pageClickParam).setGameId(pageParamBean.getGameId());
            pageClickParam.setPageParam(String.valueOf(pageParamBean.getGameId()));
        } else if (pageParamBean.getTopicId() > 0) {
            pageClickParam = new PageShowTopicId();
            ((PageShowTopicId) pageClickParam).setTopicId(pageParamBean.getTopicId());
            pageClickParam.setPageParam(String.valueOf(pageParamBean.getTopicId()));
        } else if (pageParamBean.getTopicThemeId() > 0) {
            pageClickParam = new DynamicPageClickParam();
            ((DynamicPageClickParam) pageClickParam).setTopicThemeIds(String.valueOf(pageParamBean.getTopicThemeId()));
            pageClickParam.setPageParam(String.valueOf(pageParamBean.getTopicThemeId()));
        } else if (pageParamBean.getmTopicCollectionId() > 0) {
            pageClickParam = new PageShowTopicCollection();
            ((PageShowTopicCollection) pageClickParam).setTopicCollectionId(pageParamBean.getmTopicCollectionId());
        } else {
            pageClickParam = new DynamicPageClickParam();
            pageClickParam.setPageParam(null);
        }
        pageClickParam.setFromPageName(pageParamBeanFrom.getPageName());
        // A relative source URL gets the host prepended before CommonUtil.checkUrl; for example,
        // /home becomes the full home URL.
        if (pageParamBeanFrom.getPageUrl().startsWith("http")) {
            pageClickParam.setFromPageUrl(CommonUtil.checkUrl(pageParamBeanFrom.getPageUrl()));
        } else {
            pageClickParam.setFromPageUrl(CommonUtil.checkUrl("http://app.example" + pageParamBeanFrom.getPageUrl()));
        }
        pageClickParam.setFromPageType(pageParamBeanFrom.getPageType());
        pageClickParam.setFromPageDetailType(pageParamBeanFrom.getPageDetailType());
        if (!TextUtils.isEmpty(pageParamBeanFrom.getPageDetailLocationName())) {
            pageClickParam.setFromPageDetailLocationName(pageParamBeanFrom.getPageDetailLocationName());
        }
        // 1: page opened from an ad, 2: page opened from an activity
        if (pageParamBeanFrom.getIsAdPage() == 1) {
            // An ad source without an ad name, or an activity source without an activity name,
            // loses its location name in the payload.
            if (TextUtils.isEmpty(pageParamBeanFrom.getFromAdName())) {
                pageClickParam.setFromPageDetailLocationName(null);
            }
        } else if (pageParamBeanFrom.getIsAdPage() == 2) {
            if (TextUtils.isEmpty(pageParamBeanFrom.getFromActivityName())) {
                pageClickParam.setFromPageDetailLocationName(null);
            }
        }
        pageClickParam.setFromActivityName(pageParamBeanFrom.getFromActivityName());
        pageClickParam.setFromAdName(pageParamBeanFrom.getFromAdName());
        // This tests the source bean, not the payload, so a location name containing null aborts
        // the report even if it was cleared just above. For example, a source labelled null_banner
        // is dropped without any post.
        if (!TextUtils.isEmpty(pageParamBeanFrom.getPageDetailLocationName()) && (pageParamBeanFrom.getPageDetailLocationName().startsWith("null_") || pageParamBeanFrom.getPageDetailLocationName().contains("null"))) {
            return;
        }
        pageClickParam.setPageName(pageParamBean.getPageName());
        // The target URL gets the same host prefixing as the source URL.
        if (pageParamBean.getPageUrl().startsWith("http")) {
            pageClickParam.setPageUrl(CommonUtil.checkUrl(pageParamBean.getPageUrl()));
        } else {
            pageClickParam.setPageUrl(CommonUtil.checkUrl("http://app.example" + pageParamBean.getPageUrl()));
        }
        pageClickParam.setPageDetailType(pageParamBean.getPageDetailType());
        pageClickParam.setPageType(pageParamBean.getPageType());
        // Only codes 0, 1 and 2 set a location; the default -1 leaves it out.
        if (NOW_LOCATION == 0) {
            pageClickParam.setFromPageLocation(LOCA_NAVIGATION_BAR);
        } else if (NOW_LOCATION == 1) {
            pageClickParam.setFromPageLocation(LOCA_HOME_ICON);
        } else if (NOW_LOCATION == 2) {
            pageClickParam.setFromPageLocation(LOCA_RECOMMEND);
        }
        pageClickParam.setSessionId(TOPIC_SESSION_ID);
        // Fields that a click event does not use are nulled; Gson leaves out null fields by
        // default, so they never reach the JSON.
        pageClickParam.setGameList(null);
        pageClickParam.setProcedureId(null);
        pageClickParam.setProcedureName(null);
        pageClickParam.setModuleList(null);
        pageClickParam.setDuration(0);
        pageClickParam.setPageList(null);

        Gson gson = new Gson();
        // Every Gson-based reporter builds this same device block: channel, device id, screen size
        // and app version from init, OS name and OS version.
        PageShowParam.ClientInfoBean clientInfoBean = new PageShowParam.ClientInfoBean();
        clientInfoBean.setAppChannel(ClientInfoManager.sAppChannel);
        clientInfoBean.setDeviceId(DeviceUtils.getDeId());
        clientInfoBean.setDeviceHeight(mHeight);
        clientInfoBean.setDeviceWidth(mWidth);
        clientInfoBean.setOsName("android");
        clientInfoBean.setOsVersion(Build.VERSION.RELEASE);
        clientInfoBean.setAppVersion(mVersionCode);
        pageClickParam.setClientInfo(clientInfoBean);
        String content = gson.toJson(pageClickParam);
        LogUtil.log("log_page_click", content);
        // Posted asynchronously, so the caller never learns the outcome; when a response carries a
        // state, only the server message is written to LogUtil.
        OkHttpManager.getInstance().postAsyn("http://app.example/avg-log-api/page/click", content, new ResultCallback<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                if (response != null && response.getState() != null) {
                    LogUtil.log("log_page_click", response.getState().getMessage());
                }
            }

            @Override
            public void onFailure(String err) {

            }
        });
    }

    /**
     * Posts an empty body to the activation endpoint regardless of sStopLog and discards both the
     * response and any failure.
     */
    public void activeAction() {
        OkHttpManager.getInstance().postAsyn("http://app.example/avg-log-api/activation", "", new ResultCallback<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {

            }

            @Override
            public void onFailure(String err) {

            }
        });
    }

    /**
     * Records a share of one topic. For example, topicId 42 gives the detail type topic_detail42
     * (run through CommonUtil.checkUrl), and the event goes to the topic share path built from 42.
     * Both page types are COMMUNITY.
     */
    public void topicShare(int topicId) {
        if (sStopLog) {
            return;
        }
        ShareLogParam shareLogParam = new ShareLogParam();
        shareLogParam.setFromPageDetailType(CommonUtil.checkUrl("topic_detail" + topicId));
        shareLogParam.setFromPageType(COMMUNITY);
        shareLogParam.setPageType(COMMUNITY);
        shareLogParam.setSessionId(TOPIC_SESSION_ID);
        shareLogParam.setFromPageDetailType(CommonUtil.checkUrl("topic_detail" + topicId));

        Gson gson = new Gson();
        ShareLogParam.ClientInfoBean clientInfoBean = new ShareLogParam.ClientInfoBean();
        clientInfoBean.setAppChannel(ClientInfoManager.sAppChannel);
        clientInfoBean.setDeviceId(DeviceUtils.getDeId());
        clientInfoBean.setDeviceHeight(mHeight);
        clientInfoBean.setDeviceWidth(mWidth);
        clientInfoBean.setOsName("android");
        clientInfoBean.setOsVersion(Build.VERSION.RELEASE);
        clientInfoBean.setAppVersion(mVersionCode);
        shareLogParam.setClientInfo(clientInfoBean);
        String content = gson.toJson(shareLogParam);
        LogUtil.log("log_topic_share", content);
        OkHttpManager.getInstance().postAsyn("http://app.example/avg-log-api/topic/" + topicId + "/share", content, new ResultCallback<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                if (response != null && response.getState() != null) {
                    LogUtil.log("log_topic_share", response.getState().getMessage());
                }
            }

            @Override
            public void onFailure(String err) {

            }
        });
    }

    /**
     * Builds a click event from raw strings instead of beans. Source and target names come from
     * getPageName, and id fills the game, topic or theme field that type selects.
     */
    public void logPageClick(int type, String fromPageUrl, String pageUrl, String fromDetailType,
                             String pageDetailType, String fromPageType, String pageType, String fromPageLocation, String sessionId, int id) {
        // A non-empty source URL must contain http or equal the playing marker. For example, /home
        // is rejected, while page_playing and an empty string pass.
        if (!TextUtils.isEmpty(fromPageUrl) && !fromPageUrl.equals(URL_PAGE_PLAYING) && !fromPageUrl.contains("http")) {
            return;
        }
        if (sStopLog) {
            return;
        }
        DynamicPageClickParam pageClickParam = null;
        // Only types 0 to 3 build a payload. For any other value pageClickParam stays null, and
        // the setters below throw NullPointerException.
        switch (type) {
            case 0:
                pageClickParam = new DynamicPageClickParam();
                pageClickParam.setPageParam(null);
                pageClickParam.setPageUrl(CommonUtil.checkUrl(pageUrl));
                break;
            case 1:
                pageClickParam = new PageShowGameId();
                ((PageShowGameId) pageClickParam).setGameId(id);
                pageClickParam.setPageParam(String.valueOf(id));
                // Appends the id when the URL text does not already contain it. For example, the
                // game detail prefix with id 123 gets 123 appended, while a URL already containing
                // 123 is kept as is.
                if (!TextUtils.isEmpty(pageUrl) && !pageUrl.contains(String.valueOf(id)) && id > 0) {
                    pageClickParam.setPageUrl(CommonUtil.checkUrl(pageUrl + id));
                } else {
                    pageClickParam.setPageUrl(CommonUtil.checkUrl(pageUrl));
                }
                break;
            case 2:
                pageClickParam = new PageShowTopicId();
                ((PageShowTopicId) pageClickParam).setTopicId(id);
                pageClickParam.setPageParam(String.valueOf(id));
                if (!TextUtils.isEmpty(pageUrl) && !pageUrl.contains(String.valueOf(id)) && id > 0) {
                    pageClickParam.setPageUrl(CommonUtil.checkUrl(pageUrl + id));
                } else {
                    pageClickParam.setPageUrl(CommonUtil.checkUrl(pageUrl));
                }
                break;
            case 3:
                pageClickParam = new DynamicPageClickParam();
                // A non-positive theme id sends no theme ids.
                if (id > 0) {
                    pageClickParam.setTopicThemeIds(String.valueOf(id));
                    pageClickParam.setPageParam(String.valueOf(id));
                } else {
                    pageClickParam.setTopicThemeIds(null);
                }
                if (!TextUtils.isEmpty(pageUrl) && !pageUrl.contains(String.valueOf(id)) && id > 0) {
                    pageClickParam.setPageUrl(CommonUtil.checkUrl(pageUrl + id));
                } else {
                    pageClickParam.setPageUrl(CommonUtil.checkUrl(pageUrl));
                }
                break;
        }
        pageClickParam.setFromPageName(getPageName(fromPageUrl));
        pageClickParam.setFromPageUrl(CommonUtil.checkUrl(fromPageUrl));
        pageClickParam.setFromPageType(fromPageType);
        pageClickParam.setPageName(getPageName(pageUrl));
        pageClickParam.setSessionId(sessionId);
        pageClickParam.setFromPageLocation(fromPageLocation);
        pageClickParam.setPageDetailType(pageDetailType);
        pageClickParam.setFromPageDetailType(fromDetailType);
        // A non-empty session id forces the page type to COMMUNITY, overriding the pageType
        // argument.
        if (!TextUtils.isEmpty(sessionId)) {
            pageClickParam.setPageType(COMMUNITY);
        } else {
            pageClickParam.setPageType(pageType);
        }
        pageClickParam.setGameList(null);
        // Overwrites the page param for every type, so type 0, and type 3 with a non-positive id,
        // still send the id as text.
        pageClickParam.setPageParam(String.valueOf(id));
        pageClickParam.setProcedureId(null);
        pageClickParam.setProcedureName(null);
        pageClickParam.setModuleList(null);
        pageClickParam.setDuration(0);
        pageClickParam.setPageList(null);

        Gson gson = new Gson();
        PageShowParam.ClientInfoBean clientInfoBean = new PageShowParam.ClientInfoBean();
        clientInfoBean.setAppChannel(ClientInfoManager.sAppChannel);
        clientInfoBean.setDeviceId(DeviceUtils.getDeId());
        clientInfoBean.setDeviceHeight(mHeight);
        clientInfoBean.setDeviceWidth(mWidth);
        clientInfoBean.setOsName("android");
        clientInfoBean.setOsVersion(Build.VERSION.RELEASE);
        clientInfoBean.setAppVersion(mVersionCode);
        pageClickParam.setClientInfo(clientInfoBean);
        String content = gson.toJson(pageClickParam);
        LogUtil.log("log_page_click", content);
        OkHttpManager.getInstance().postAsyn("http://app.example/avg-log-api/page/click", content, new ResultCallback<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                if (response != null && response.getState() != null) {
                    LogUtil.log("log_page_click", response.getState().getMessage());
                }
            }

            @Override
            public void onFailure(String err) {

            }
        });
    }

    /**
     * Records a share of a game (type 0), a topic (type 1) or, for any other type, a game comment,
     * through a numbered channel; channel -1 sends nothing. topicIdRd, topicId and topicSession go
     * unchanged into share, shareLogin and shareSession.
     */
    public void logShare(int type, int id, int channel, int topicIdRd, int topicId, String topicSession) {
        // Writes the raw arguments to the Android error log before any check, so this line runs
        // even when logging is stopped.
        Log.e("a13_logPageShow: ", "ty" + type + ":" + id + ":" + channel + ":" + topicIdRd + ":" + topicId + ":" + topicSession);
        if (sStopLog) {
            return;
        }
        if (channel == -1) {
            return;
        }
        ShareLogParam shareLogParam = new ShareLogParam();
        if (type == 0) {
            shareLogParam.setGameId(String.valueOf(id));
            shareLogParam.setTopicId(null);
            shareLogParam.setGameCommentId(null);
            shareLogParam.setPageUrl(CommonUtil.checkUrl("http://app.example/game/detail/" + id));
            shareLogParam.setPageName(CommonUtil.checkUrl("http://app.example/game/detail/" + id));
        } else if (type == 1) {
            shareLogParam.setGameCommentId(null);
            shareLogParam.setTopicId(String.valueOf(id));
            shareLogParam.setGameId(null);
            shareLogParam.setPageUrl(CommonUtil.checkUrl("http://app.example/topic/detail/" + id));
            shareLogParam.setPageName(CommonUtil.checkUrl("http://app.example/topic/detail/" + id));
        } else {
            shareLogParam.setGameId(null);
            shareLogParam.setTopicId(null);
            shareLogParam.setGameCommentId(id);
            // The comment path has no separator before the id; for example, id 5 gives a path
            // ending in comment5.
            shareLogParam.setPageUrl(CommonUtil.checkUrl("http://app.example/game/detail/comment" + id));
            shareLogParam.setPageName(CommonUtil.checkUrl("http://app.example/game/detail/comment" + id));
        }
        // Channel 5, and any value outside 0 to 8 other than -1, leaves the sharing channel unset,
        // but the event is still sent.
        switch (channel) {
            case 0:
                shareLogParam.setSharingChannel("WechatFriends");
                break;
            case 1:
                shareLogParam.setSharingChannel("WechatMoments");
                break;
            case 2:
                shareLogParam.setSharingChannel("QQfriends");
                break;
            case 3:
                shareLogParam.setSharingChannel("QQspace");
                break;
            case 4:
                shareLogParam.setSharingChannel("Weibo");
                break;
            case 6:
                shareLogParam.setSharingChannel("Facebook");
                break;
            case 7:
                shareLogParam.setSharingChannel("Twitter");
                break;
            case 8:
                shareLogParam.setSharingChannel("Line");
                break;
        }
        shareLogParam.setShare(topicIdRd);
        shareLogParam.setShareLogin(topicId);
        shareLogParam.setShareSession(topicSession);
        shareLogParam.setPageParam(String.valueOf(id));
        // The page type follows the global session id, not the topicSession argument: an empty id
        // gives WEBSITE, anything else gives COMMUNITY.
        shareLogParam.setPageType(WEBSITE);
        if (TextUtils.isEmpty(TOPIC_SESSION_ID)) {
            shareLogParam.setPageType(WEBSITE);
        } else {
            shareLogParam.setPageType(COMMUNITY);
        }

        Gson gson = new Gson();
        ShareLogParam.ClientInfoBean clientInfoBean = new ShareLogParam.ClientInfoBean();
        clientInfoBean.setAppChannel(ClientInfoManager.sAppChannel);
        clientInfoBean.setDeviceId(DeviceUtils.getDeId());
        clientInfoBean.setDeviceHeight(mHeight);
        clientInfoBean.setDeviceWidth(mWidth);
        clientInfoBean.setOsName("android");
        clientInfoBean.setOsVersion(Build.VERSION.RELEASE);
        clientInfoBean.setAppVersion(mVersionCode);
        shareLogParam.setClientInfo(clientInfoBean);
        String content = gson.toJson(shareLogParam);
        LogUtil.log("log_share", content);
        OkHttpManager.getInstance().postAsyn("http://app.example/avg-log-api/share/log", content, new ResultCallback<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                if (response != null && response.getState() != null) {
                    LogUtil.log("log_share", response.getState().getMessage());
                }
            }

            @Override
            public void onFailure(String err) {

            }
        });
    }

    /**
     * Reports time spent on a page. It needs a bean with a URL and a detail type and a time of at
     * least 10, otherwise nothing is sent. The long time is narrowed to int as the duration.
     */
    public void heartHeat(long time, PageParamBean pageParamBean) {
        if (sStopLog) {
            return;
        }
        if (pageParamBean != null && !TextUtils.isEmpty(pageParamBean.getPageUrl())
                && !TextUtils.isEmpty(pageParamBean.getPageDetailType()) && time >= 10) {
            PageShowParam pageShowParam = new PageShowParam();
            pageShowParam.setFromPageName(null);
            pageShowParam.setFromPageUrl(null);
            pageShowParam.setFromPageType(null);
            pageShowParam.setPageName(null);
            pageShowParam.setPageUrl(null);
            pageShowParam.setPageType(null);
            pageShowParam.setDuration((int) time);
            pageShowParam.setGameList(new ArrayList<>());
            // WEBSITE and HOME pages go into pageList under their own name. Every other type goes
            // into communityList, with the topic id and the theme id added only when they are
            // positive.
            if (WEBSITE.equals(pageParamBean.getPageType()) || HOME_TYPE.equals(pageParamBean.getPageType())) {
                List<PageShowParam.PageBean> pageBeans = new ArrayList<>();
                PageShowParam.PageBean pageBean = new PageShowParam.PageBean();
                pageBean.setName(pageParamBean.getPageName());
                if (pageParamBean.getPageUrl().startsWith("http")) {
                    pageBean.setUrl(CommonUtil.checkUrl(pageParamBean.getPageUrl()));
                } else {
                    pageBean.setUrl(CommonUtil.checkUrl("http://app.example" + pageParamBean.getPageUrl()));
                }
                pageBean.setDetailType(pageParamBean.getPageDetailType());
                pageBean.setType(pageParamBean.getPageType());
                pageBeans.add(pageBean);
                pageShowParam.setPageList(pageBeans);
            } else {
                List<PageShowParam.CommunityListBean> beans = new ArrayList<>();
                PageShowParam.CommunityListBean communityListBean = new PageShowParam.CommunityListBean();
                // The page name, not the URL, is passed through getPageName, so it gets a label
                // only if it begins with one of the known URL prefixes; otherwise it goes to
                // CommonUtil.checkUrl.
                communityListBean.setName(getPageName(pageParamBean.getPageName()));
                if (pageParamBean.getTopicId() > 0) {
                    communityListBean.setTopicId(pageParamBean.getTopicId());
                }
                if (pageParamBean.getTopicThemeId() > 0) {
                    communityListBean.setTopicThemeIds(String.valueOf(pageParamBean.getTopicThemeId()));
                }

                communityListBean.setDetailType(pageParamBean.getPageDetailType());
                communityListBean.setType(pageParamBean.getPageType());
                if (pageParamBean.getPageUrl().startsWith("http")) {
                    communityListBean.setUrl(CommonUtil.checkUrl(pageParamBean.getPageUrl()));
                } else {
                    communityListBean.setUrl(CommonUtil.checkUrl("http://app.example" + pageParamBean.getPageUrl()));
                }
                beans.add(communityListBean);
                pageShowParam.setCommunityList(beans);
            }


            // The module list holds one empty ModuleBean.
            PageShowParam.ModuleBean moduleBean = new PageShowParam.ModuleBean();
            List<PageShowParam.ModuleBean> moduleBeans = new ArrayList<>();
            moduleBeans.add(moduleBean);
            pageShowParam.setModuleList(moduleBeans);
            pageShowParam.setProcedureId(null);
            pageShowParam.setProcedureName(null);
            Gson gson = new Gson();
            PageShowParam.ClientInfoBean clientInfoBean = new PageShowParam.ClientInfoBean();
            clientInfoBean.setAppChannel(ClientInfoManager.sAppChannel);
            clientInfoBean.setDeviceId(DeviceUtils.getDeId());
            clientInfoBean.setDeviceHeight(mHeight);
            clientInfoBean.setDeviceWidth(mWidth);
            clientInfoBean.setOsName("android");
            clientInfoBean.setOsVersion(Build.VERSION.RELEASE);
            clientInfoBean.setAppVersion(mVersionCode);
            pageShowParam.setClientInfo(clientInfoBean);
            String content = gson.toJson(pageShowParam);
            LogUtil.log("log_hart_heat", content);
            OkHttpManager.getInstance().postAsyn("http://app.example/avg-log-api/heartbeat", content, new ResultCallback<HeartHeatBean>() {
                @Override
                public void onResponse(HeartHeatBean response) {
                    if (response != null && response.getState() != null) {
                        // The heartbeat response carries the blockR18 value, which is handed to
                        // CommonUtil.updateR18Block with false on each response that has a state.
                        CommonUtil.updateR18Block(response.getData().getBlockR18(), false);
                        LogUtil.log("log_hart_heat", response.getState().getMessage());
                    }
                }

                @Override
                public void onFailure(String err) {

                }
            });
        }
    }


    public void recommendUserShow(PageParamBean pageParamBean, List<Integer> userIds) {
    }

    public void doCollectionShow(PageParamBean pageParamBean, List<HomeItem.ShowEntry> itemList) {
    }

    public void doActivityShow(PageParamBean pageParamBean, List<HomeItem.ShowEntry> itemList) {
    }

    /**
     * Fires a GET through getGadAsyn on the given ad URL, skipping an empty URL and ignoring
     * sStopLog; the response is not used further.
     */
    public static void doAdsShowReport(String url) {
        if (!TextUtils.isEmpty(url)) {
            // skip the same url reported again within 100 ms
            if (Math.abs(System.currentTimeMillis() - mLastAdsShowTime) < 100) {
                // Math.abs also treats a clock moved back by less than 100 ms as recent. For
                // example, a URL sent at t=1000 is dropped if it comes again at 1050 and sent at
                // 1150; a different URL at 1050 is sent and becomes the new last URL.
                if (url.equals(mLastAdsShowUrl)) {
                    return;
                }
            }
            // The state is updated before the request, so the 100 ms window runs from send time,
            // not from the response.
            mLastAdsShowUrl = url;
            mLastAdsShowTime = System.currentTimeMillis();
            OkHttpManager.getInstance().getGadAsyn(url, new ResultCallback<BaseBean>() {
                @Override
                public void onResponse(BaseBean response) {
                    if (response != null) {
                        TextUtils.isEmpty(response.toString());
                    }
                }

                @Override
                public void onFailure(String err) {

                }
            });
        }
    }

    /**
     * Reports which banners a page showed. Banners lacking a board name or a photo name are
     * skipped, and if none remain nothing is sent.
     */
    public void doAdsShowNew(PageParamBean pageParamBean, List<BannerBean.DataBean> banners) {
        if (pageParamBean == null || TextUtils.isEmpty(pageParamBean.getPageUrl()) || banners == null || banners.size() <= 0) {
            return;
        }
        if (sStopLog) {
            return;
        }
        AdsShowParam adsShowParam = new AdsShowParam();
        List<AdsShowParam.AdsBean> adsBeanList = new ArrayList<>();
        for (BannerBean.DataBean banner : banners) {
            if (banner != null && !TextUtils.isEmpty(banner.getBoardName())
                    && !TextUtils.isEmpty(banner.getPhotoName())) {
                AdsShowParam.AdsBean adsBean = new AdsShowParam.AdsBean();
                adsBean.setPhotoName(banner.getPhotoName());
                adsBean.setBoardName(banner.getBoardName());
                adsBeanList.add(adsBean);
            }
        }
        // If every banner was filtered out, there is nothing to report.
        if (adsBeanList.size() == 0) {
            return;
        }
        adsShowParam.setAds(adsBeanList);
        adsShowParam.setPageName(pageParamBean.getPageName());
        adsShowParam.setPageDetailType(pageParamBean.getPageDetailType());
        // A relative page URL is prefixed with the host, as in logPageClick.
        if (pageParamBean.getPageUrl().startsWith("http")) {
            adsShowParam.setPageUrl(CommonUtil.checkUrl(pageParamBean.getPageUrl()));
        } else {
            adsShowParam.setPageUrl(CommonUtil.checkUrl("http://app.example" + pageParamBean.getPageUrl()));
        }
        adsShowParam.setPageType(pageParamBean.getPageType());
        Gson gson = new Gson();
        AdsShowParam.ClientInfoBean clientInfoBean = new AdsShowParam.ClientInfoBean();
        clientInfoBean.setAppChannel(ClientInfoManager.sAppChannel);
        clientInfoBean.setDeviceId(DeviceUtils.getDeId());
        clientInfoBean.setDeviceHeight(mHeight);
        clientInfoBean.setDeviceWidth(mWidth);
        clientInfoBean.setOsName("android");
        clientInfoBean.setOsVersion(Build.VERSION.RELEASE);
        clientInfoBean.setAppVersion(mVersionCode);
        adsShowParam.setClientInfo(clientInfoBean);
        String content = gson.toJson(adsShowParam);
        LogUtil.log("log_ads_show", content);
        OkHttpManager.getInstance().postAsyn("http://app.example/avg-log-api/slideshow/view", content, new ResultCallback<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {

                if (response != null && response.getState() != null) {
                    LogUtil.log("log_ads_show", response.getState().getMessage());
                }
            }

            @Override
            public void onFailure(String err) {
            }
        });
    }

    /**
     * Reports game exposures, carrying each entry's label as its location name. Null entries are
     * skipped.
     */
    public void gameShowNew(PageParamBean pageParamBean, List<HomeItem.ShowEntry> ids) {
        if (pageParamBean == null || TextUtils.isEmpty(pageParamBean.getPageUrl()) || ids == null || ids.size() <= 0) {
            return;
        }
        if (sStopLog) {
            return;
        }
        PageShowParam pageShowParam = new PageShowParam();
        List<PageShowParam.IdBean> idBeanList = new ArrayList<>();
        for (HomeItem.ShowEntry showEntry : ids) {
            if (showEntry == null) {
                continue;
            }
            PageShowParam.IdBean idBean = new PageShowParam.IdBean();
            idBean.setId(showEntry.getId());
            idBean.setPageDetailLocationName(showEntry.getLabel());
            // The first entry whose label contains null ends the loop, so it and every later entry
            // are dropped. For example, labels a, null_b, c send only a, and a null-labelled first
            // entry means nothing is sent.
            if (!TextUtils.isEmpty(showEntry.getLabel()) && (showEntry.getLabel().startsWith("null_") || showEntry.getLabel().contains("null"))) {
                break;
            }
            idBeanList.add(idBean);
        }
        // No surviving entry means no report.
        if (idBeanList.size() <= 0) {
            return;
        }
        pageShowParam.setGameList(idBeanList);
        pageShowParam.setFromPageName(null);
        pageShowParam.setFromPageUrl(null);
        pageShowParam.setFromPageType(null);
        pageShowParam.setProcedureId(null);
        pageShowParam.setProcedureName(null);
        pageShowParam.setModuleList(null);
        pageShowParam.setPageList(null);
        pageShowParam.setPageParam(null);
        pageShowParam.setPageName(pageParamBean.getPageName());
        // The session id comes from the bean here, while the topic exposure reporters use
        // TOPIC_SESSION_ID.
        pageShowParam.setSessionId(pageParamBean.getSessionId());
        pageShowParam.setPageDetailType(pageParamBean.getPageDetailType());
        if (pageParamBean.getPageUrl().startsWith("http")) {
            pageShowParam.setPageUrl(CommonUtil.checkUrl(pageParamBean.getPageUrl()));
        } else {
            pageShowParam.setPageUrl(CommonUtil.checkUrl("http://app.example" + pageParamBean.getPageUrl()));
        }
        pageShowParam.setPageType(pageParamBean.getPageType());
        Gson gson = new Gson();
        PageShowParam.ClientInfoBean clientInfoBean = new PageShowParam.ClientInfoBean();
        clientInfoBean.setAppChannel(ClientInfoManager.sAppChannel);
        clientInfoBean.setDeviceId(DeviceUtils.getDeId());
        clientInfoBean.setDeviceHeight(mHeight);
        clientInfoBean.setDeviceWidth(mWidth);
        clientInfoBean.setOsName("android");
        clientInfoBean.setOsVersion(Build.VERSION.RELEASE);
        clientInfoBean.setAppVersion(mVersionCode);
        pageShowParam.setClientInfo(clientInfoBean);
        String content = gson.toJson(pageShowParam);
        LogUtil.log("log_game_show", content);
        OkHttpManager.getInstance().postAsyn("http://app.example/avg-log-api/game/view", content, new ResultCallback<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {

                if (response != null && response.getState() != null) {
                    LogUtil.log("log_game_show", response.getState().getMessage());
                }
            }

            @Override
            public void onFailure(String err) {
            }
        });
    }

    /**
     * Exposure report that takes bare ids: each id becomes an IdBean without a location name, with
     * no label filtering, and it posts to the same game view endpoint as gameShowNew.
     */
    public void gameShow(PageParamBean pageParamBean, List<Integer> ids) {
        if (pageParamBean == null || TextUtils.isEmpty(pageParamBean.getPageUrl()) || ids == null || ids.size() <= 0) {
            return;
        }
        if (sStopLog) {
            return;
        }
        PageShowParam pageShowParam = new PageShowParam();
        List<PageShowParam.IdBean> idBeanList = new ArrayList<>();
        for (Integer id : ids) {
            PageShowParam.IdBean idBean = new PageShowParam.IdBean();
            idBean.setId(id);
            idBeanList.add(idBean);
        }
        pageShowParam.setGameList(idBeanList);
        pageShowParam.setFromPageName(null);
        pageShowParam.setFromPageUrl(null);
        pageShowParam.setFromPageType(null);
        pageShowParam.setProcedureId(null);
        pageShowParam.setProcedureName(null);
        pageShowParam.setModuleList(null);
        pageShowParam.setPageList(null);
        pageShowParam.setPageParam(null);
        pageShowParam.setPageName(pageParamBean.getPageName());
        pageShowParam.setSessionId(pageParamBean.getSessionId());
        pageShowParam.setPageDetailType(pageParamBean.getPageDetailType());
        if (pageParamBean.getPageUrl().startsWith("http")) {
            pageShowParam.setPageUrl(CommonUtil.checkUrl(pageParamBean.getPageUrl()));
        } else {
            pageShowParam.setPageUrl(CommonUtil.checkUrl("http://app.example" + pageParamBean.getPageUrl()));
        }
        pageShowParam.setPageType(pageParamBean.getPageType());
        Gson gson = new Gson();
        PageShowParam.ClientInfoBean clientInfoBean = new PageShowParam.ClientInfoBean();
        clientInfoBean.setAppChannel(ClientInfoManager.sAppChannel);
        clientInfoBean.setDeviceId(DeviceUtils.getDeId());
        clientInfoBean.setDeviceHeight(mHeight);
        clientInfoBean.setDeviceWidth(mWidth);
        clientInfoBean.setOsName("android");
        clientInfoBean.setOsVersion(Build.VERSION.RELEASE);
        clientInfoBean.setAppVersion(mVersionCode);
        pageShowParam.setClientInfo(clientInfoBean);
        String content = gson.toJson(pageShowParam);
        LogUtil.log("log_game_show", content);
        OkHttpManager.getInstance().postAsyn("http://app.example/avg-log-api/game/view", content, new ResultCallback<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {

                if (response != null && response.getState() != null) {
                    LogUtil.log("log_game_show", response.getState().getMessage());
                }
            }

            @Override
            public void onFailure(String err) {
            }
        });
    }

    /**
     * Reports topic exposures to the topic view endpoint, using the global session id rather than
     * the bean's.
     */
    public void topicShow(PageParamBean pageParamBean, List<Integer> ids) {
        if (pageParamBean == null || TextUtils.isEmpty(pageParamBean.getPageUrl()) || ids == null || ids.size() <= 0) {
            return;
        }
        if (sStopLog) {
            return;
        }
        TopicShowParam topicShowParam = new TopicShowParam();
        List<TopicShowParam.IdBean> idBeanList = new ArrayList<>();
        for (Integer id : ids) {
            TopicShowParam.IdBean idBean = new TopicShowParam.IdBean();
            idBean.setId(id);
            idBeanList.add(idBean);
        }
        topicShowParam.setTopics(idBeanList);
        topicShowParam.setPageName(pageParamBean.getPageName());
        topicShowParam.setSessionId(TOPIC_SESSION_ID);
        topicShowParam.setPageDetailType(pageParamBean.getPageDetailType());
        // The source location depends on the page: the home detail type always reports recommend,
        // the three topic-home detail types map NOW_LOCATION 0 to 2, and any other page sends
        // none.
        if (HOME.equals(pageParamBean.getPageDetailType())) {
            topicShowParam.setFromPageLocation(LOCA_RECOMMEND);
        } else if (TOPIC_HOME.equals(pageParamBean.getPageDetailType())
                || TOPIC_HOME_FOUCS.equals(pageParamBean.getPageDetailType())
                || "topic_home_category".equals(pageParamBean.getPageDetailType())) {
            if (NOW_LOCATION == 0) {
                topicShowParam.setFromPageLocation(LOCA_NAVIGATION_BAR);
            } else if (NOW_LOCATION == 1) {
                topicShowParam.setFromPageLocation(LOCA_HOME_ICON);
            } else if (NOW_LOCATION == 2) {
                topicShowParam.setFromPageLocation(LOCA_RECOMMEND);
            }
        }
        if (pageParamBean.getPageUrl().startsWith("http")) {
            topicShowParam.setPageUrl(CommonUtil.checkUrl(pageParamBean.getPageUrl()));
        } else {
            topicShowParam.setPageUrl(CommonUtil.checkUrl("http://app.example" + pageParamBean.getPageUrl()));
        }
        topicShowParam.setPageType(pageParamBean.getPageType());
        topicShowParam.setGameList(null);
        topicShowParam.setProcedureId(null);
        topicShowParam.setProcedureName(null);
        topicShowParam.setModuleList(null);
        topicShowParam.setDuration(0);
        topicShowParam.setPageList(null);
        Gson gson = new Gson();
        TopicShowParam.ClientInfoBean clientInfoBean = new TopicShowParam.ClientInfoBean();
        clientInfoBean.setAppChannel(ClientInfoManager.sAppChannel);
        clientInfoBean.setDeviceId(DeviceUtils.getDeId());
        clientInfoBean.setDeviceHeight(mHeight);
        clientInfoBean.setDeviceWidth(mWidth);
        clientInfoBean.setOsName("android");
        clientInfoBean.setOsVersion(Build.VERSION.RELEASE);
        clientInfoBean.setAppVersion(mVersionCode);
        topicShowParam.setClientInfo(clientInfoBean);
        String content = gson.toJson(topicShowParam);
        LogUtil.log("log_topic_show", content);
        OkHttpManager.getInstance().postAsyn("http://app.example/avg-log-api/topic/view", content, new ResultCallback<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {

                if (response != null && response.getState() != null) {
                    LogUtil.log("log_topic_show", response.getState().getMessage());
                }
            }

            @Override
            public void onFailure(String err) {
            }
        });
    }

    /**
     * Works like topicShow, but entries carry labels and are cut off at the first label containing
     * null, as in gameShowNew.
     */
    public void topicShowNew(PageParamBean pageParamBean, List<HomeItem.ShowEntry> ids) {
        if (pageParamBean == null || TextUtils.isEmpty(pageParamBean.getPageUrl()) || ids == null || ids.size() <= 0) {
            return;
        }
        if (sStopLog) {
            return;
        }
        TopicShowParam topicShowParam = new TopicShowParam();
        List<TopicShowParam.IdBean> idBeanList = new ArrayList<>();
        for (HomeItem.ShowEntry showEntry : ids) {
            if (showEntry == null) {
                continue;
            }
            TopicShowParam.IdBean idBean = new TopicShowParam.IdBean();
            idBean.setId(showEntry.getId());
            idBean.setPageDetailLocationName(showEntry.getLabel());
            // As in gameShowNew, a label containing null stops the loop and drops that entry and
            // all later ones.
            if (!TextUtils.isEmpty(showEntry.getLabel()) && (showEntry.getLabel().startsWith("null_") || showEntry.getLabel().contains("null"))) {
                break;
            }
            idBeanList.add(idBean);
        }
        if (idBeanList.size() <= 0) {
            return;
        }
        topicShowParam.setTopics(idBeanList);
        topicShowParam.setPageName(pageParamBean.getPageName());
        topicShowParam.setSessionId(TOPIC_SESSION_ID);
        topicShowParam.setPageDetailType(pageParamBean.getPageDetailType());
        if (HOME.equals(pageParamBean.getPageDetailType())) {
            topicShowParam.setFromPageLocation(LOCA_RECOMMEND);
        } else if (TOPIC_HOME.equals(pageParamBean.getPageDetailType())
                || TOPIC_HOME_FOUCS.equals(pageParamBean.getPageDetailType())
                || "topic_home_category".equals(pageParamBean.getPageDetailType())) {
            if (NOW_LOCATION == 0) {
                topicShowParam.setFromPageLocation(LOCA_NAVIGATION_BAR);
            } else if (NOW_LOCATION == 1) {
                topicShowParam.setFromPageLocation(LOCA_HOME_ICON);
            } else if (NOW_LOCATION == 2) {
                topicShowParam.setFromPageLocation(LOCA_RECOMMEND);
            }
        }
        if (pageParamBean.getPageUrl().startsWith("http")) {
            topicShowParam.setPageUrl(CommonUtil.checkUrl(pageParamBean.getPageUrl()));
        } else {
            topicShowParam.setPageUrl(CommonUtil.checkUrl("http://app.example" + pageParamBean.getPageUrl()));
        }
        topicShowParam.setPageType(pageParamBean.getPageType());
        topicShowParam.setGameList(null);
        topicShowParam.setProcedureId(null);
        topicShowParam.setProcedureName(null);
        topicShowParam.setModuleList(null);
        topicShowParam.setDuration(0);
        topicShowParam.setPageList(null);
        Gson gson = new Gson();
        TopicShowParam.ClientInfoBean clientInfoBean = new TopicShowParam.ClientInfoBean();
        clientInfoBean.setAppChannel(ClientInfoManager.sAppChannel);
        clientInfoBean.setDeviceId(DeviceUtils.getDeId());
        clientInfoBean.setDeviceHeight(mHeight);
        clientInfoBean.setDeviceWidth(mWidth);
        clientInfoBean.setOsName("android");
        clientInfoBean.setOsVersion(Build.VERSION.RELEASE);
        clientInfoBean.setAppVersion(mVersionCode);
        topicShowParam.setClientInfo(clientInfoBean);
        String content = gson.toJson(topicShowParam);
        LogUtil.log("log_topic_show", content);
        OkHttpManager.getInstance().postAsyn("http://app.example/avg-log-api/topic/view", content, new ResultCallback<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {

                if (response != null && response.getState() != null) {
                    LogUtil.log("log_topic_show", response.getState().getMessage());
                }
            }

            @Override
            public void onFailure(String err) {
            }
        });
    }


    /**
     * Reports that one module of a game was shown. Only the module id and name and the client info
     * are filled, and the game id goes into the request path; for example, gameId 12 posts to the
     * game/12/module/view path.
     */
    public void gameModuleShow(int gameId, String moduleId, String moduleName) {
        if (sStopLog) {
            return;
        }
        PageShowParam pageShowParam = new PageShowParam();
        pageShowParam.setFromPageName(null);
        pageShowParam.setFromPageUrl(null);
        pageShowParam.setFromPageType(null);
        pageShowParam.setPageName(null);
        pageShowParam.setPageUrl(null);
        pageShowParam.setPageType(null);
        pageShowParam.setPageParam(null);
        pageShowParam.setGameList(null);
        pageShowParam.setPageList(null);
        PageShowParam.ModuleBean moduleBean = new PageShowParam.ModuleBean();
        moduleBean.setId(moduleId);
        moduleBean.setName(moduleName);
        List<PageShowParam.ModuleBean> beans = new ArrayList<>();
        beans.add(moduleBean);
        pageShowParam.setModuleList(beans);
        pageShowParam.setProcedureId(null);
        pageShowParam.setProcedureName(null);
        Gson gson = new Gson();
        PageShowParam.ClientInfoBean clientInfoBean = new PageShowParam.ClientInfoBean();
        clientInfoBean.setAppChannel(ClientInfoManager.sAppChannel);
        clientInfoBean.setDeviceId(DeviceUtils.getDeId());
        clientInfoBean.setDeviceHeight(mHeight);
        clientInfoBean.setDeviceWidth(mWidth);
        clientInfoBean.setOsName("android");
        clientInfoBean.setOsVersion(Build.VERSION.RELEASE);
        clientInfoBean.setAppVersion(mVersionCode);
        pageShowParam.setClientInfo(clientInfoBean);
        String content = gson.toJson(pageShowParam);
        LogUtil.log("log_game_module_show", content);
        OkHttpManager.getInstance().postAsyn("http://app.example/avg-log-api/game/" + gameId + "/module/view", content, new ResultCallback<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {

                if (response != null && response.getState() != null) {
                    LogUtil.log("log_game_module_show", response.getState().getMessage());
                }
            }

            @Override
            public void onFailure(String err) {
            }
        });
    }


    /**
     * Sends a device-info record to the SDK log service, at most once after a successful response;
     * a null activity sends nothing, and sStopLog is not checked.
     */
    public void logUniSdk(Activity activity) {
        if (activity == null || sHadUniSdkLog) {
            return;
        }
        JSONObject logMessage = new JSONObject();
        // An exception from any put ends this block without notice, and the object is still sent
        // with the keys added so far.
        try {
            logMessage.put("project", "unisdk");
            logMessage.put("source", "unisdk");
            logMessage.put("type", "device_info");
            logMessage.put("device_model", UniSdkUtils.getMobileModel());
            logMessage.put("udid", DeviceUtils.getDeId());
            logMessage.put("imei", DeviceUtils.getIMEI());
            logMessage.put("idfa", UniSdkUtils.getMobileIMSI(activity));
            logMessage.put("game_project", SdkMgr.getInst().getPropStr("JF_GAMEID"));
        } catch (Exception e) {
        }
        // The body is JSONObject text rather than Gson output, and it goes to a different host
        // from the other reporters.
        OkHttpManager.getInstance().postAsyn("https://sdk-log.example", logMessage.toString(), new ResultCallback<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {

                // The flag is set only when a response arrives, so calls made before then all
                // send, and a failure leaves the next call free to try again.
                sHadUniSdkLog = true;
            }

            @Override
            public void onFailure(String err) {
                Log.e("aaaaaa", "aaaaaa");
            }
        });
    }

}
