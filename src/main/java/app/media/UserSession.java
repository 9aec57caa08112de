/*
 * Keeps process-wide app state in public static fields that any code can read and write, and holds
 * the signed-in user's profile both in memory and in preferences. loadCachedUser restores
 * currentUser from the JSON stored through PreferenceUtil. replaceUser swaps the whole user and
 * rewrites that JSON, or clears it on null. updateUser copies a fixed set of profile fields into
 * the existing object before saving it. Each of these may refresh AppConfig.userAvatar and report
 * the user id to AnalyticsFacade. All three catch every exception, so a failure ends the method
 * silently after whatever steps had already run.
 */
package app.media;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.util.PreferenceUtil;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.avg.a13.Application;
import com.netease.avg.a13.bean.AppNaviIconBean;
import com.netease.avg.a13.bean.CommentEditBean;
import com.netease.avg.a13.bean.ConfigAppBean;
import com.netease.avg.a13.bean.GameCollectGroupBean;
import com.netease.avg.a13.bean.StarSandConfigBean;
import com.netease.avg.a13.bean.UserCenterInfoBean;
import com.netease.avg.a13.bean.UserInfoBean;
import com.netease.eventstatis.UserType;

import app.analytics.AnalyticsFacade;
import app.config.AppConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserSession {
    public static Application application;
    /**
     * Copied from the user's isSuperManager value on load and on replace, and reset to 0 when the
     * user is cleared. updateUser leaves it as it is.
     */
    public static volatile int superManagerLevel = 0;
    public static boolean mobileDataVideoAllowed = false;
    public static volatile int networkState = 0;
    public static volatile int connectionState = 0;
    public static int exposureCount = 0, imageCacheSize = 0, bannerIndex = 0, listOffset = 0;
    public static int loadRetryLimit = 1;
    public static String adServerUrl = "http://ads.example", deviceToken;
    public static PageParamBean currentPageParam;
    public static float boldStrokeWidth = 1.2f;
    public static boolean showSplash = true, isOfflineMode = false;
    public static boolean configAppLoaded;
    public static int messageBadge, tabIndex, retryTimes;
    public static AppNaviIconBean naviIcon;
    public static int rankingPosition;
    public static boolean isSplashDismissed, isPrivacyAccepted;
    public static StarSandConfigBean.DataBean starSandConfig;
    public static int splashDuration, grayMode = 0;
    public static boolean isUpgradeRequired = false;
    public static boolean isWebViewReady = false, checkInDialogShowing = false;
    public static List<String> cachedTags;
    public static boolean statisDebug = true, isAutoPlay;
    public static String schemeSeparator = "://";
    public static boolean forbidInfoOpened, isSharingEnabled;
    public static int video_count = 0;
    public static int share_count = 0;
    public static int comment_count = 0;
    public static String facebookShare = "?sharingChannel=Facebook";
    public static String twitterShare = "?sharingChannel=Twitter";
    public static String lineShare = "?sharingChannel=Line";
    public static int click_count = 0;
    public static int launchCount = 0;
    public static int errorCode = 0;
    public static boolean isLoadingMore = false;
    public static boolean isCommentLoading = false;
    public static boolean isInForeground = false;
    public static volatile int sessionCounter = 0;
    public static volatile int tagColorCounter = 0;
    public static boolean hasNotifiedUser = false;
    public static long lastSyncTime = 0;
    public static boolean isNotificationOn = true;
    public static boolean isUploading = false;
    public static boolean cardBoxDetailResumed = false;
    public static List<String> searchHistory = new ArrayList<>();
    public static int currentPage = 1;
    public static int pageSize = 10;
    public static int bannerPositionType1 = 0;
    public static int bannerPositionType2 = 0;
    public static int bannerPositionType3 = 0;
    public static int bannerPositionType4 = 0;
    public static boolean isSoundEnabled = true;
    public static int followerCount = 0;
    public static int videoCount = 0;
    public static int replyCount = 0;
    public static int personInfoPageCount = 0;
    public static int gameDetailPageCount = 0;
    public static int topicDetailPageCount = 0;
    public static int dynamicDetailPageCount = 0;
    public static volatile boolean isGuest = false;
    public static String pendantPreviewAvatarUrl = "https://files.example/file/6203641b9e15b76f8a251bb1ZU1TSbhB02";
    public static List<String> outWhiteUrls;
    public static volatile Map<String, CommentEditBean> commentDrafts = new HashMap<>();
    public static volatile boolean isRefreshing = false;
    public static boolean isAutoPlayPlaceholder = true;
    /**
     * Wrapped with synchronizedList, so single calls such as add or get lock the list, but
     * iterating still needs a synchronized block on the list itself.
     */
    public static List<String> teenUnopenedTips = Collections.synchronizedList(new ArrayList<>());
    public static List<String> teenOpenedTips = Collections.synchronizedList(new ArrayList<>());
    public static List<GameCollectGroupBean.DataBean.ListBean> collectGroups = Collections.synchronizedList(new ArrayList<>());
    public static boolean isCollectLoaded = false;
    public static volatile int teenMode = 0;
    public static int fansCount, searchCount;
    public static HashMap<String, String> extraParams;
    public static volatile boolean isSyncing = false;
    public static int sortMode = 0;
    public static long lastRequestTime = 0;
    /**
     * In-memory copy of the profile whose JSON is kept through PreferenceUtil; null means no user
     * is loaded.
     */
    public static UserCenterInfoBean.DataBean.UserInfoBean currentUser;
    public static ConfigAppBean.DataBean.EventAdvLocationsBean eventAdvLocation;
    public static ConfigAppBean.DataBean.DelAccountConfig deleteAccountConfig;
    public static int loginRetryCount = 0;
    public static int tagCount, keyboardHeight, privacyDialogShown, collection, rechargeFlag;
    public static boolean firstOpenGuideShown, rechargeDisabled;
    public static List<String> innerWhiteUrls;

    public static void init() {

    }

    /**
     * Returns at once when a user is already in memory, so repeated calls never overwrite
     * in-memory changes with the stored copy.
     */
    public static void loadCachedUser() {
        try {
            Log.e("WWWWW","1"+System.currentTimeMillis());
            if (currentUser != null) return;
            // When no login is reported, the stored JSON is emptied first, so the check below
            // fails and currentUser ends up null.
            if (!TextInfoUtil.hasLogin()) PreferenceUtil.setUserInfoBean("");
            if (!TextUtils.isEmpty(PreferenceUtil.getUserInfoBean())) {
                // The stored string is read a second time here. Malformed JSON makes Gson throw,
                // and the catch then leaves currentUser null.
                currentUser = new Gson().fromJson(PreferenceUtil.getUserInfoBean(), UserCenterInfoBean.DataBean.UserInfoBean.class);
                // The null checks cover stored text "null", for which Gson returns null rather
                // than an object.
                if (currentUser != null) UserSession.superManagerLevel = currentUser.getIsSuperManager();
                if (currentUser != null) AppConfig.userAvatar = currentUser.getAvatar();

                if (UserSession.currentUser != null)
                    AnalyticsFacade.setUserType("" + UserSession.currentUser.getId(), UserType.MOBLIEPHONE);

            } else currentUser = null;
        } catch (Exception ignored) {
        }
    }

    /**
     * 原地合并更新核心用户字段，避免覆盖内存缓存
     */
    public static void updateUser(UserCenterInfoBean.DataBean.UserInfoBean newUser) {
        try {
            // Reported whenever newUser is non-null, before and independently of the merge below.
            if (newUser != null)
                AnalyticsFacade.setUserType("" + newUser.getId(), UserType.MOBLIEPHONE);


            // Copies only these nine fields; everything else on currentUser, such as its
            // super-manager flag, keeps its in-memory value. The merged object, not newUser, is
            // then written back to preferences.
            if (UserSession.currentUser != null && newUser != null) {

                UserSession.currentUser.setUserName(newUser.getUserName());
                UserSession.currentUser.setId(newUser.getId());
                UserSession.currentUser.setStarSand(newUser.getStarSand());
                UserSession.currentUser.setGender(newUser.getGender());
                UserSession.currentUser.setCoin(newUser.getCoin());
                UserSession.currentUser.setBirthdayStr(newUser.getBirthdayStr());
                UserSession.currentUser.setCreditTotal(newUser.getCreditTotal());
                UserSession.currentUser.setAvatar(newUser.getAvatar());
                UserSession.currentUser.setCreditLastMonth(newUser.getCreditLastMonth());
                PreferenceUtil.setUserInfoBean(new Gson().toJson(UserSession.currentUser));

            } else if (UserSession.currentUser == null && newUser != null) {
                // 如果内存里为空，直接执行完整赋值
                UserSession.currentUser = newUser;
                // Here newUser itself becomes currentUser, so the caller's object and this field
                // are the same instance afterwards; superManagerLevel is not set on this path.
                PreferenceUtil.setUserInfoBean(new Gson().toJson(UserSession.currentUser));
            }
            // Runs after either branch, and also when newUser is null but a user is cached,
            // refreshing the avatar mirror from currentUser.
            if (UserSession.currentUser != null) AppConfig.userAvatar = UserSession.currentUser.getAvatar();

        } catch (Exception ignored) {
        }
    }

    /**
     * 执行完整的对象替换与持久化写入
     */
    public static void replaceUser(UserCenterInfoBean.DataBean.UserInfoBean user) {
        try {
            // Assigned before any other step, so the in-memory user is already replaced even if a
            // later step throws.
            UserSession.currentUser = user;
            AppConfig.userAvatar = user == null ? null : user.getAvatar();
            // An empty stored string is what loadCachedUser treats as no user, so clearing here
            // keeps the next load consistent.
            if (user == null) {
                PreferenceUtil.setUserInfoBean("");
                UserSession.superManagerLevel = 0;
            } else {
                UserSession.superManagerLevel = user.getIsSuperManager();
                // Serializes currentUser, which at this point is the same object as user.
                PreferenceUtil.setUserInfoBean(new Gson().toJson(currentUser));
            }

            // A non-null user is reported by id, while clearing the user calls
            // AnalyticsFacade.flush instead.
            if (UserSession.currentUser != null)
                AnalyticsFacade.setUserType("" + UserSession.currentUser.getId(), UserType.MOBLIEPHONE);
            else
                AnalyticsFacade.flush();
        } catch (Exception ignored) {
        }
    }
}
