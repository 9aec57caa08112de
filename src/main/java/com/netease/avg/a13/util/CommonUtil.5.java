package com.netease.avg.a13.util;
import android.app.Activity;
import android.text.TextUtils;

import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.manager.ClientInfoManager;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.AnnouncementDetailBean;
import com.netease.avg.a13.bean.GameCommentOne;
import com.netease.avg.a13.bean.NewHomeDataBean.DataBean.GroupBean;
import com.netease.avg.a13.fragment.MyLevelFragment;
import com.netease.avg.a13.fragment.TodayActFragment;
import com.netease.avg.a13.fragment.dynamic.CollectionDetailFragment;
import com.netease.avg.a13.fragment.dynamic.TopicDetailFragment;
import com.netease.avg.a13.fragment.dynamic.detail.MainDynamicDetailFragment;
import com.netease.avg.a13.fragment.game.GameCommentDetailFragment;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.fragment.home.MoreInfoFragment;
import com.netease.avg.a13.fragment.message.MatchMessageFragment;
import com.netease.avg.a13.fragment.person.CommonBadgeListFragment;
import com.netease.avg.a13.fragment.person.PersonInfoFragment;
import com.netease.avg.a13.fragment.rank.CollectionRankFragment;
import com.netease.avg.a13.fragment.rank.MainRankFragment;
import com.netease.avg.a13.fragment.rank.RoleRankFragment;
import com.netease.avg.a13.fragment.role.MainRoleCardFragment;
import com.netease.avg.a13.fragment.topic.AnnouncementDetailFragment;
import com.netease.avg.a13.fragment.usercenter.AppUpgradeFragment;
import com.netease.avg.a13.fragment.usercenter.CustomerServiceFragment;
import com.netease.avg.a13.fragment.usercenter.MyCardFragment;
import com.netease.avg.a13.fragment.usercenter.MyCoinFragment;
import com.netease.avg.a13.fragment.usercenter.MyStarFragment;
import com.netease.avg.a13.fragment.usercenter.RechargeFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.ntunisdk.base.SdkMgr;
import com.netease.avg.a13.event.AdDismissEvent2;
import app.media.UserSession;
import com.netease.a13.base.net.ResultCallback;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.netease.avg.a13.util.ScreenUtil;

public class CommonUtil {
    /**
     * This is the highest app_feature_version whose avg_real_url this build opens directly. See
     * the compatible-link branch in gotoUrl.
     */
    public static int APP_FEATURE_VERSION = 2;

    /**
     * Opens the in-app screen for a portal link and returns true when a known link was dispatched,
     * including ones deferred behind login or a request. Returns false for unrecognised links or
     * when parsing throws. Only from == 0 lets unrecognised links open as an H5 page.
     */
    public static boolean gotoUrl(Activity topActivity, String url, int from, PageParamBean pageBean) {
        if (!TextUtils.isEmpty(url)) {
            // Relative links get the portal host first, so every matcher below sees an absolute
            // URL. An empty or null url is left as it is.
            if (!url.startsWith("http")) {
                url = checkUrl("http://portal.example" + url);
            }
        }
        // Stays false on any exception and for links that fall through to the H5 page.
        boolean handled = false;
        try {
            if (isCompatibleUrl(url)) {
                int index = url.indexOf("?");
                String leftUrl = url.substring(0, index);
                // The version is everything after "app_feature_version=" (20 chars), so it must be
                // the last parameter. Any trailing text makes parseInt throw and the method return
                // false.
                String appFeatureVersion = url.substring(url.indexOf("app_feature_version=") + 20);
                String rightUrl = url.substring(url.indexOf("?"));
                // The real target runs from after "avg_real_url=" (13 chars) up to the separator
                // before "app_feature_version=", so avg_real_url must come first. Example:
                // "?avg_real_url=/g/7&app_feature_version=3" gives "/g/7" and version 3.
                String finalUrl = rightUrl.substring(rightUrl.indexOf("avg_real_url=") + 13, rightUrl.indexOf("app_feature_version=") - 1);
                int feature = Integer.parseInt(appFeatureVersion);
                // Links at or below APP_FEATURE_VERSION open their real target, and higher ones
                // open the part before "?". With the version 3 example and the value 2, the part
                // before "?" opens. The nested call's result is not returned, and this branch
                // counts as handled either way.
                if (feature <= APP_FEATURE_VERSION) {
                    //需要打开真实地址
                    gotoUrl(topActivity, finalUrl, from, pageBean);
                } else {
                    //打开合并地址
                    gotoUrl(topActivity, leftUrl, from, pageBean);
                }
            } else if (isPhoneBindInfo(url)) {
                //手机绑定
                if (TextInfoUtil.hasLogin()) {
                    // In these four channels nothing opens, yet the link still counts as handled.
                    if (!"igamecool".equals(ClientInfoManager.sAppChannel)
                            && !"nearme_vivo".equals(ClientInfoManager.sAppChannel)
                            && !"baidu".equals(ClientInfoManager.sAppChannel)
                            && !"360_assistant".equals(ClientInfoManager.sAppChannel)) {
                        SdkMgr.getInst().ntOpenManager();
                    }
                } else {
                    //先登录
                    loginOut();
                    // Some branches call loginOut() before loginIn and others (star sand, wallet,
                    // VIP level, recharge) do not. Keep each branch's pairing when moving code.
                    LoginManager.getInstance().loginIn(topActivity, new Runnable() {
                        @Override
                        public void run() {
                            if (!"igamecool".equals(ClientInfoManager.sAppChannel)
                                    && !"nearme_vivo".equals(ClientInfoManager.sAppChannel)
                                    && !"baidu".equals(ClientInfoManager.sAppChannel)
                                    && !"360_assistant".equals(ClientInfoManager.sAppChannel)) {
                                SdkMgr.getInst().ntOpenManager();
                            }
                        }
                    });
                }
            } else if (isMeTask(url)) {
                //任务中心
                if (TextInfoUtil.hasLogin()) {
                    A13FragmentManager.getInstance().startShareActivity(topActivity, new TodayActFragment().setFromPage2(pageBean));
                } else {
                    //先登录
                    loginOut();
                    LoginManager.getInstance().loginIn(topActivity, new Runnable() {
                        @Override
                        public void run() {
                            A13FragmentManager.getInstance().startShareActivity(topActivity, new TodayActFragment().setFromPage2(pageBean));
                        }
                    });
                }
            } else if (isDailyCheckIn(url)) {
                //每日签到
                final HashMap<String, String> params = getUrlParams(url);
                PageParamBean pageParamBean = new PageParamBean();
                pageParamBean.setPageName(ScreenUtil.getContext().getString(R.string.checkin_popup));
                pageParamBean.setPageUrl(url);
                pageParamBean.setPageDetailType("app_daily_check_in");
                pageParamBean.setPageType("WEBSITE");
                if (TextInfoUtil.hasLogin()) {
                    // Set to 0 when already logged in and 1 when login is needed. This matches the
                    // last argument passed to getOneCheckIdDialog in each path.
                    UserSession.tabIndex = 0;
                    A13LogManager.getInstance().logPageClick(pageParamBean, pageBean);
                    //签到confirm
                    if (!TextUtils.isEmpty(params.get("activityId"))) {
                        getOneCheckIdDialog(topActivity, params.get("activityId"), 0);
                    }
                } else {
                    UserSession.tabIndex = 1;
                    A13LogManager.getInstance().logPageClick(pageParamBean, pageBean);
                    Runnable loginSuccess = new Runnable() {
                        @Override
                        public void run() {
                            //签到confirm
                            if (!TextUtils.isEmpty(params.get("activityId"))) {
                                getOneCheckIdDialog(topActivity, params.get("activityId"), 1);
                            }
                        }
                    };
                    //先登录
                    loginOut();
                    LoginManager.getInstance().loginIn(topActivity, loginSuccess);
                }
            } else if (isMeAvatar(url)) {
                //修改头像
                Runnable loginSuccess = new Runnable() {
                    @Override
                    public void run() {
                        openPersonAvatarFragment(topActivity, 0, pageBean);
                    }
                };
                if (TextInfoUtil.hasLogin()) {
                    loginSuccess.run();
                } else {
                    //先登录
                    loginOut();
                    LoginManager.getInstance().loginIn(topActivity, loginSuccess);
                }
            } else if (isMeCard(url)) {
                //我的名片
                if (TextInfoUtil.hasLogin() && UserSession.currentUser != null) {
                    A13FragmentManager.getInstance().startActivity(topActivity, new MyCardFragment(UserSession.currentUser.getId()).setFromPage2(pageBean));
                } else {
                    //先登录
                    loginOut();
                    LoginManager.getInstance().loginIn(topActivity, new Runnable() {
                        @Override
                        public void run() {
                            A13FragmentManager.getInstance().startActivity(topActivity, new MyCardFragment(UserSession.currentUser.getId()).setFromPage2(pageBean));
                        }
                    });
                }
            } else if (isHotActivity(url)) {
                //热门活动
                if (TextInfoUtil.hasLogin() && UserSession.currentUser != null) {
                    A13FragmentManager.getInstance().startShareActivity(topActivity, new MatchMessageFragment().setFromPage2(pageBean));
                } else {
                    //先登录
                    loginOut();
                    LoginManager.getInstance().loginIn(topActivity, new Runnable() {
                        @Override
                        public void run() {
                            A13FragmentManager.getInstance().startShareActivity(topActivity, new MatchMessageFragment().setFromPage2(pageBean));
                        }
                    });
                }
            } else if (isAppUpGrade(url)) {
                //app升级
                A13FragmentManager.getInstance().startActivity(topActivity, new AppUpgradeFragment().setFromPage2(pageBean));
            } else if (isMyStarSand(url)) {
                //我的星砂
                Runnable loginSuccess = new Runnable() {
                    @Override
                    public void run() {
                        int starSand = 0;
                        // Falls back to 0 when no user object is loaded.
                        if (UserSession.currentUser != null) {
                            starSand = UserSession.currentUser.getStarSand();
                        }
                        BaseFragment fragment = new MyStarFragment(starSand);
                        fragment.setFromPage2(pageBean);
                        A13FragmentManager.getInstance().startShareActivity(topActivity, fragment);
                    }
                };
                if (TextInfoUtil.hasLogin()) {
                    loginSuccess.run();
                } else {
                    //先登录
                    LoginManager.getInstance().loginIn(topActivity, loginSuccess);
                }
            } else if (isWalletCharge(url) || isWalletPay(url)) {
                //我的钱包
                final String finalUrl = url;
                Runnable loginSuccess = new Runnable() {
                    @Override
                    public void run() {
                        int coin = 0;
                        if (UserSession.currentUser != null) {
                            coin = UserSession.currentUser.getCoin();
                        }
                        boolean initFlag = false;
                        // This is a substring test on the whole link. "type=2" selects the second
                        // page (index 1), and anything else selects the first.
                        if (finalUrl.contains("type=2")) {
                            initFlag = true;
                        }
                        MyCoinFragment fragment = new MyCoinFragment(coin);
                        fragment.setInitialPage(initFlag ? 1 : 0);
                        fragment.setFromPage2(pageBean);
                        A13FragmentManager.getInstance().startShareActivity(topActivity, fragment);
                    }
                };
                if (TextInfoUtil.hasLogin()) {
                    loginSuccess.run();
                } else {
                    //先登录
                    LoginManager.getInstance().loginIn(topActivity, loginSuccess);
                }
            } else if (isBugReport(url)) {
                //反馈
                A13FragmentManager.getInstance().startActivity(topActivity, new CustomerServiceFragment().setFromPage2(pageBean));
            } else if (isMeLevel(url)) {
                //VIP等级
                if (TextInfoUtil.hasLogin() && UserSession.currentUser != null) {
                    A13FragmentManager.getInstance().startShareActivity(topActivity, new
                            MyLevelFragment(UserSession.currentUser.getUserName(), UserSession.currentUser.getAvatar(),
                            UserSession.currentUser.getAvatarAttachmentUrl(), UserSession.currentUser.getVip()).setFromPage2(pageBean));
                } else {
                    //先登录
                    LoginManager.getInstance().loginIn(topActivity, new Runnable() {
                        @Override
                        public void run() {
                            if (UserSession.currentUser != null) {
                                A13FragmentManager.getInstance().startShareActivity(topActivity, new
                                        MyLevelFragment(UserSession.currentUser.getUserName(), UserSession.currentUser.getAvatar(),
                                        UserSession.currentUser.getAvatarAttachmentUrl(), UserSession.currentUser.getVip()).setFromPage2(pageBean));
                            }
                        }
                    });
                }
            } else if (isTopicHome(url)) {
                //动态首页
                showDynamicDialog(topActivity);
            } else if (isMyBadge(url)) {
                //成就
                if (TextInfoUtil.hasLogin()) {
                    A13FragmentManager.getInstance().startActivity(topActivity, new CommonBadgeListFragment(21).setFromPage2(pageBean));
                } else {
                    //先登录
                    loginOut();
                    LoginManager.getInstance().loginIn(topActivity, new Runnable() {
                        @Override
                        public void run() {
                            A13FragmentManager.getInstance().startActivity(topActivity, new CommonBadgeListFragment(21).setFromPage2(pageBean));
                        }
                    });
                }
            } else if (isGameCagtegoryList(url)) {
                //游戏分类列表
                openClassifFragment(url, topActivity, pageBean);
            } else if (isGameList(url)) {
                //二级列表页
                try {
                    // Decoded before the pageType check so encoded query text can be matched. If
                    // decoding fails, the raw url is used.
                    url = URLDecoder.decode(url);
                } catch (Exception e) {
                }
                // This is a plain substring test, so "pageType=10" also matches.
                if (url.contains("pageType=1")) {
                    openClassifFragment(url, topActivity, pageBean);
                } else {
                    GroupBean groupBean = new GroupBean();
                    HashMap<String, String> params = getUrlParams(url);
                    groupBean.setTitle(params.get("title"));
                    int status = 2;
                    // A missing pageType makes this switch throw on null, so the link returns
                    // false. An unknown value opens the list with only the title set.
                    switch (params.get("pageType")) {
                        case "2":
                            groupBean.setCategory(3);
                            break;
                        case "3":
                            groupBean.setCategory(4);
                            break;
                        case "4":
                            groupBean.setCategory(20);
                            break;
                        case "5":
                            // Both boardId and recommendId are required. A missing one throws in
                            // parseInt and the link returns false.
                            groupBean.setId(Integer.parseInt(params.get("boardId")));
                            groupBean.setGroupRecommendId(Integer.parseInt(params.get("recommendId")));
                            break;
                        case "6":
                            groupBean.setCategory(7);
                            //标签筛选
                            String tags6Str = params.get("tags");
                            List<GroupBean.TagBean> tags6 = new ArrayList<>();
                            if (!TextUtils.isEmpty(tags6Str)) {
                                String[] tags6Arr = tags6Str.split(",");
                                if (tags6Arr != null) {
                                    for (int j = 0; j < tags6Arr.length; j++) {
                                        GroupBean.TagBean tagBean = new GroupBean.TagBean();
                                        // Empty entries are skipped, so "a,,b" yields two tags.
                                        if (!TextUtils.isEmpty(tags6Arr[j])) {
                                            tagBean.setTag(tags6Arr[j]);
                                            tags6.add(tagBean);
                                        }
                                    }
                                }
                            }
                            groupBean.setTags(tags6);
                            if (!TextUtils.isEmpty(params.get("order"))) {
                                // order is 1-based in the link and stored 0-based, so order=2
                                // becomes 1.
                                groupBean.setOrderType1(Integer.parseInt(params.get("order")) - 1);
                            }
                            if (!TextUtils.isEmpty(params.get("status"))) {
                                status = Integer.parseInt(params.get("status"));
                            }
                            break;
                    }
                    MoreInfoFragment fragment = new MoreInfoFragment(groupBean);
                    fragment.setFromPage2(pageBean);
                    // status defaults to 2, and only the value 6 is passed on as a filter. Any
                    // other value is ignored.
                    if (status == 6) {
                        fragment.setStatusFilter(6);
                    }
                    A13FragmentManager.getInstance().startShareActivity(topActivity, fragment);
                }
            } else if (isRank(url)) {
                //排行榜
                int index = 0;
                // "character" is tested first, so a link containing it and a collection keyword
                // opens the role rank. "#1" is a substring test and also matches "#10". Index 0
                // hands the whole url to MainRankFragment.
                if (url.contains("character")) {
                    if (url.contains("#1")) {
                        index = 6;
                    } else {
                        index = 5;
                    }
                } else if (url.contains("collection-hot")) {
                    index = 32;
                } else if (url.contains("collection-like")) {
                    index = 31;
                }
                if (index == 5 || index == 6) {
                    A13FragmentManager.getInstance().startActivity(topActivity, new RoleRankFragment(index).setFromPage2(pageBean));
                } else if (index == 31 || index == 32) {
                    A13FragmentManager.getInstance().startActivity(topActivity, new CollectionRankFragment(index).setFromPage2(pageBean));
                } else {
                    A13FragmentManager.getInstance().startActivity(topActivity, new MainRankFragment(true, url).setFromPage2(pageBean));
                }
            } else if (isGameCommentDetail(url)) {
                //游戏评论详情
                if (url.contains("?")) {
                    int index = url.indexOf("?");
                    url = url.substring(0, index);
                }
                // "/comment/detail/" is 16 chars, so ".../comment/detail/88?x=1" gives "88". The
                // id goes into the request path without being parsed.
                String id = url.substring(url.indexOf("/comment/detail/") + 16);
                // The request is asynchronous, so this method returns true before the comment
                // loads. A missing comment or a failure only shows a toast.
                OkHttpManager.getInstance().getAsyn("http://portal.example/portal-api/game/comment/" + id, null, new ResultCallback<GameCommentOne>() {
                    @Override
                    public void onResponse(GameCommentOne gameCommentOne) {
                        if (gameCommentOne == null || gameCommentOne.getData() == null) {
                            ToastUtil.getInstance().toastNoVersion(ScreenUtil.getContext().getString(R.string.content_has_been_deleted_1));
                            return;
                        }
                        A13FragmentManager.getInstance().startActivity(topActivity, new
                                GameCommentDetailFragment(gameCommentOne.getData(), "",
                                "", 0, "").setFromPage2(pageBean));
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        ToastUtil.getInstance().toast(ScreenUtil.getContext().getString(R.string.opening_failed_please_che));
                    }
                });
            } else if (isCharacter(url)) {
                //角色
                if (url.contains("?")) {
                    int index = url.indexOf("?");
                    url = url.substring(0, index);
                }
                // "#character#" is 11 chars. The query is cut at the first '?', so the id must
                // come after any '?'. Otherwise it is cut away, parsing throws and the link
                // returns false.
                String id = url.substring(url.indexOf("#character#") + 11);
                A13FragmentManager.getInstance().startShareActivity(topActivity, new MainRoleCardFragment(Integer.parseInt(id)).setFromPage2(pageBean));
            } else if (isHomeRedPacket(url)) {
                o8.EventBus.getDefault().post(new AdDismissEvent2(true));
            } else if (isCharacterRank(url)) {
                if (url.contains("?")) {
                    int index = url.indexOf("?");
                    url = url.substring(0, index);
                }
                // "#character_rank#" is 16 chars. The same rule on '?' applies as in the character
                // branch.
                String id = url.substring(url.indexOf("#character_rank#") + 16);
                A13FragmentManager.getInstance().startShareActivity(topActivity, new MainRoleCardFragment(Integer.parseInt(id), 0).setFromPage2(pageBean));
            } else if (isRecharge(url)) {
                //充值
                if (TextInfoUtil.hasLogin()) {
                    if (UserSession.currentUser != null) {
                        A13FragmentManager.getInstance().startRechargeActivity(topActivity, new RechargeFragment(UserSession.currentUser.getCoin()).setFromPage2(pageBean));
                    } else {
                        A13FragmentManager.getInstance().startRechargeActivity(topActivity, new RechargeFragment(0).setFromPage2(pageBean));
                    }
                } else if (NetWorkUtils.getNetWorkType(topActivity) == NetWorkUtils.NetWorkType.NONE) {
                    ToastUtil.getInstance().toast(ScreenUtil.getContext().getString(R.string.network_not_connected_ple));
                } else {
                    //先登录
                    LoginManager.getInstance().loginIn(topActivity, new Runnable() {
                        @Override
                        public void run() {
                            if (UserSession.currentUser != null) {
                                A13FragmentManager.getInstance().startRechargeActivity(topActivity, new RechargeFragment(UserSession.currentUser.getCoin()).setFromPage2(pageBean));
                            } else {
                                A13FragmentManager.getInstance().startRechargeActivity(topActivity, new RechargeFragment(0).setFromPage2(pageBean));
                            }
                        }
                    });
                }
            } else if (isPersonDetail(url)) {
                //个人详情
                url = URLDecoder.decode(url);
                if (url.contains("?")) {
                    int index = url.indexOf("?");
                    url = url.substring(0, index);
                }
                // The id is the last path segment once the query is cut: ".../42?from=a" gives
                // "42". It is passed on as text, unparsed.
                int index = url.lastIndexOf("/");
                String userId = url.substring(index + 1);
                openPersonDetailPage(topActivity, userId, pageBean);
            } else if (isPersonInfo(url)) {
                //个人信息
                if (url.contains("?")) {
                    int index = url.indexOf("?");
                    url = url.substring(0, index);
                }
                // The same last-segment rule applies here. A trailing slash or a non-numeric id
                // throws in parseInt and the link returns false.
                int index = url.lastIndexOf("/");
                String userId = url.substring(index + 1);
                A13FragmentManager.getInstance().startPersonActivity(topActivity, new PersonInfoFragment(Integer.parseInt(userId)).setFromPage2(pageBean));
            } else if (isAnnounceDetail(url)) {
                //公告详情
                if (url.contains("?")) {
                    int index = url.indexOf("?");
                    url = url.substring(0, index);
                }
                int index = url.lastIndexOf("/");
                String id = url.substring(index + 1);
                AnnouncementDetailBean.DataBean announceBean = new AnnouncementDetailBean.DataBean();
                announceBean.setId(Integer.parseInt(id));
                BaseFragment fragment = new AnnouncementDetailFragment(announceBean);
                A13FragmentManager.getInstance().startActivity(topActivity, fragment.setFromPage2(pageBean));
            } else if (isTopicDetail(url)) {
                //话题详情
                if (url.contains("?")) {
                    int index = url.indexOf("?");
                    url = url.substring(0, index);
                }
                int index = url.lastIndexOf("/");
                String topicId = url.substring(index + 1);
                // True when no topic session id is set.
                boolean diffGameTopic = TextUtils.isEmpty(A13LogManager.TOPIC_SESSION_ID);
                A13FragmentManager.getInstance().startShareActivity(topActivity, new MainDynamicDetailFragment(Integer.parseInt(topicId), 1, diffGameTopic).setFromPage2(pageBean));
            } else if (isGameDetail(url)) {
                //游戏详情
                if (url.contains("?")) {
                    int index = url.indexOf("?");
                    url = url.substring(0, index);
                }
                int index = url.lastIndexOf("/");
                String gameId = url.substring(index + 1);
                A13FragmentManager.getInstance().startShareActivity(topActivity, new GameDetailFragment(Integer.parseInt(gameId), "").setFromPage2(pageBean));
            } else if (isTopicThemeDetail(url)) {
                //话题专题详情
                if (url.contains("?")) {
                    int index = url.indexOf("?");
                    url = url.substring(0, index);
                }
                int index = url.lastIndexOf("/");
                String topicId = url.substring(index + 1);
                boolean diffGameTopic = TextUtils.isEmpty(A13LogManager.TOPIC_SESSION_ID);
                A13FragmentManager.getInstance().startShareActivity(topActivity, new TopicDetailFragment(Integer.parseInt(topicId), diffGameTopic).setFromPage2(pageBean));
            } else if (isCollectionDetail(url)) {
                //合集详情
                if (url.contains("?")) {
                    int index = url.indexOf("?");
                    url = url.substring(0, index);
                }
                int index = url.lastIndexOf("/");
                String collectionId = url.substring(index + 1);
                boolean diffGameTopic = TextUtils.isEmpty(A13LogManager.TOPIC_SESSION_ID);
                A13FragmentManager.getInstance().startShareActivity(topActivity, new CollectionDetailFragment(Integer.parseInt(collectionId), diffGameTopic).setFromPage2(pageBean));
            } else {
                if (from == 0) {
                    // Only an empty url can still lack the prefix here. A null url throws here and
                    // the method returns false.
                    if (!url.startsWith("http")) {
                        url = "http://portal.example" + url;
                    }
                    openH5Page(topActivity, checkUrl(url), 0, pageBean);
                }
                // Unrecognised links return false even when the H5 page was opened. With a nonzero
                // from, nothing opens at all.
                return handled;
            }
            // Reached only if the branch finished without throwing. Branches that wait for login
            // or a network response count as handled before that work runs.
            handled = true;
        } catch (Exception e) {
            //解析失败视为未处理
        }
        return handled;
    }
}
