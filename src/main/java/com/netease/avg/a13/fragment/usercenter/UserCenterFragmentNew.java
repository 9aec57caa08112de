/*
 * Drives the personal center page, which shows the user's profile, counters and coupons, a grid of
 * recharge goods, a message preview, a grid of feature boxes and two kinds of ads, all from one
 * config bean. The bean comes either from the single row cached in the local user info table or
 * from a network request whose response replaces that row, and each path posts bindUserCenter to
 * mainHandler. onViewCreated must create userInfoDao and mainHandler before any load runs.
 * EventBus events mostly set needRefresh, which refreshIfNeeded later turns into a full or a
 * lightweight request, while scrolling drives ad exposure logging through checkAdExposure.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.netease.a13.base.UserInfo;
import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.event.PlayVideoFinishEvent;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.BannerBean;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.SubscribeBean;
import com.netease.avg.a13.bean.UserCenterInfoBean;
import com.netease.avg.a13.bean.UserInfoBean;
import com.netease.avg.a13.common.scan.CaptureActivity;
import com.netease.avg.a13.common.view.A13RichView;
import com.netease.avg.a13.common.view.BannerLayout;
import com.netease.avg.a13.common.view.MyGridView;
import com.netease.avg.a13.common.view.MyScrollView;
import com.netease.avg.a13.common.view.UserIconView;
import com.netease.avg.a13.common.view.VideoFinishDialog;
import com.netease.avg.a13.db.NewUserInfoDaoUtils;
import com.netease.avg.a13.db.entity.UserInfoBeanNew;
import com.netease.avg.a13.fragment.CouponUseFragment;
import com.netease.avg.a13.fragment.H5PageFragment;
import com.netease.avg.a13.fragment.MainFragment;
import com.netease.avg.a13.fragment.MyLevelFragment;
import com.netease.avg.a13.fragment.dynamic.DynamicSearchFragment;
import com.netease.avg.a13.fragment.dynamic.FanListFragment;
import com.netease.avg.a13.fragment.message.HeadlineFragment;
import com.netease.avg.a13.fragment.message.MainMessageFragment;
import com.netease.avg.a13.fragment.message.NewsMessageFragment;
import com.netease.avg.a13.fragment.person.PersonFocusFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.manager.RechargeManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;
import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.base.SkuDetailsInfo;

import com.netease.avg.a13.event.RefreshEvent2;
import com.netease.avg.a13.event.LoginStateEvent2;
import com.netease.avg.a13.event.LoginEvent;
import com.netease.avg.a13.event.SkuDetailsLoadedEvent;
import com.netease.avg.a13.event.LoginFailedEvent;
import com.netease.avg.a13.event.DismantleSuccessEvent;
import com.netease.avg.a13.event.UserInfoChangedEvent;
import com.netease.avg.a13.event.DelayedRefreshEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.media.UserSession;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.netease.avg.a13.event.UserChangedEvent;
import com.netease.a13.base.net.ResultCallback;
import com.netease.avg.a13.event.PageClickEvent;

import org.greenrobot.eventbus.ThreadMode;

public class UserCenterFragmentNew extends BaseFragment {

    /**
     * Teen mode value and login state recorded by the last full request. When both still match the
     * current values, requestUserCenter applies its 150 throttle; when either has changed, the
     * request goes out at once.
     */
    private int lastTeenMode;
    boolean loggedInState;
    @BindView(R.id.user_header)
    View mUserCenter;

    @BindView(R.id.coupon_num)
    CommonTextView mCouponNum;

    @BindView(R.id.user_coupon_expiretime)
    TextView mUserCouponExpireTime;

    @BindView(R.id.hot_search)
    CommonTextView mHotSearch;

    @BindView(R.id.user_name)
    CommonTextView mUserName;

    @BindView(R.id.user_id)
    CommonTextView mUserId;

    @BindView(R.id.user_icon)
    UserIconView mUserIcon;

    @BindView(R.id.follow_num)
    CommonTextView mFollowNum;

    @BindView(R.id.fan_num)
    CommonTextView mFunNum;

    @BindView(R.id.praised_num)
    CommonTextView mPraisedNum;

    @BindView(R.id.coin_layout)
    View mCoinLayout;

    @BindView(R.id.credit_layout)
    View mCreditLayout;

    @BindView(R.id.sand_star_layout)
    View mSandStarLayout;

    @BindView(R.id.coin_num)
    CommonTextView mCoinNum;

    @BindView(R.id.credit_num)
    CommonTextView mCreditNum;

    @BindView(R.id.sand_star_num)
    CommonTextView mSandStarNum;

    @BindView(R.id.recharge_header)
    CommonTextView mRechargeHeader;

    @BindView(R.id.message_header)
    CommonTextView mMessageHeader;

    @BindView(R.id.recharge_grid_view)
    MyGridView mRechargeGridView;

    @BindView(R.id.user_center_ad)
    BannerLayout mUserCenterAd;

    @BindView(R.id.message_author_name)
    CommonTextView mMessageAuthorName;

    @BindView(R.id.message_title)
    CommonTextView mMessageTitle;

    @BindView(R.id.message_time)
    CommonTextView mMessageTime;

    @BindView(R.id.message_point)
    View mMessagePoint;

    @BindView(R.id.message_info)
    A13RichView mMessageInfo;

    @BindView(R.id.message_layout)
    View mMessageLayout;

    @BindView(R.id.message_header_layout)
    View mMessageHeaderLayout;

    @BindView(R.id.message_num_top_layout)
    LinearLayout mMessageTopNumLayout;

    @BindView(R.id.fan_num_layout)
    View mFunNumLayout;

    @BindView(R.id.follow_num_layout)
    View mFollowNumLayout;

    @BindView(R.id.message_icon)
    View mMessageTopIcon;

    @BindView(R.id.message_author_icon)
    ImageView mMessageAuthorIcon;

    @BindView(R.id.user_title)
    CommonTextView mUserTitle;

    @BindView(R.id.author_lv)
    ImageView mAuthorLv;

    @BindView(R.id.money_1)
    View mMoney1;

    @BindView(R.id.money_2)
    View mMoney2;

    @BindView(R.id.box_grid_view)
    MyGridView mBoxGridView;

    @BindView(R.id.box_header)
    CommonTextView mBoxHeader;

    @BindView(R.id.search_layout)
    View mSearchLayout;

    @BindView(R.id.setting)
    View mSetting;

    @BindView(R.id.scroll_view)
    MyScrollView mScrollView;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.scan)
    View mScan;

    @BindView(R.id.recharge_ad)
    ImageView mRechargeAd;

    @BindView(R.id.login_out_text)
    CommonTextView mLoginOutText;

    /**
     * Created in onViewCreated on the main thread. Every network callback posts its bind through
     * it, so view updates run in the order they were posted. It is null before onViewCreated,
     * which several event handlers check.
     */
    private Handler mainHandler;

    /**
     * Holds only the most recently posted bind, so onDestroyView has something to remove; each
     * load overwrites it.
     */
    private Runnable bindRunnable;
    /**
     * The bean last bound, already stripped for teen mode. fetchUserInfo merges fresh balances
     * into it and the SkuDetailsLoadedEvent handler binds it again.
     */
    private UserCenterInfoBean.DataBean userCenterData;
    private NewUserInfoDaoUtils userInfoDao;

    /**
     * Compared with each box's page type: a box whose getPageType() exceeds this value opens
     * AppUpgradeFragment instead of its url. Example: page type 2 is above 1, so the upgrade page
     * opens.
     */
    private int userLevel = 1;

    /**
     * False until refreshIfNeeded has made its first full request; after that, refreshes without
     * needRefresh use the lighter fetchUserInfo when logged in.
     */
    private boolean chargeLoaded;
    /**
     * Set by the login, user info, refresh, dismantle, delayed refresh and resume paths, and
     * consumed by refreshIfNeeded, which clears it after starting a full request.
     */
    public boolean needRefresh;

    /**
     * Pending reward dialog built from a PlayVideoFinishEvent. It is posted when the event arrives
     * while resumed, or later by onResume, and it sets itself back to null after showing.
     */
    private Runnable eventRunnable;

    private VideoFinishDialog rewardDialog;

    /**
     * Charge ad from the last bind, read at click time and by checkAdExposure. adReported blocks a
     * second exposure report until a checkAdExposure(true) call resets it.
     */
    private BannerBean.DataBean chargeAd;
    private boolean adReported = false;

    /**
     * Backing lists for the two grid adapters and the banner click handler. bindUserCenter
     * replaces their contents in place, so adapters and listeners read the newest data; the
     * synchronized wrappers lock each single call.
     */
    private List<UserCenterInfoBean.DataBean.ChargeConfigBean> chargeConfigs = Collections.synchronizedList(new ArrayList<UserCenterInfoBean.DataBean.ChargeConfigBean>());
    private List<UserCenterInfoBean.DataBean.BoxBean> boxes = Collections.synchronizedList(new ArrayList<UserCenterInfoBean.DataBean.BoxBean>());
    private List<BannerBean.DataBean> promotionAds = Collections.synchronizedList(new ArrayList<BannerBean.DataBean>());


    @SuppressLint("ValidFragment")
    public UserCenterFragmentNew() {

    }

    /**
     * Only inflates the layout; all styling, listeners and loading are done in onViewCreated.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_center_new_layout, container, false);
        return view;
    }

    /**
     * Both overrides have empty bodies, so no page tracking or heartbeat runs for this page
     * through these hooks.
     */
    @Override
    public void startPageTracking() {
    }

    @Override
    public void sendHeartbeat() {
    }

    /**
     * Sets the page identity that every log call in this fragment passes along; the ad click and
     * exposure paths start from a CommonUtil.copyPageParamBean of it.
     */
    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        pageParam.setPageName(getString(R.string.user_center));
        pageParam.setPageUrl("/me");
        pageParam.setPageDetailType("me");
        pageParam.setPageType("WEBSITE");
    }

    /**
     * Renders one config bean into all sections in a fixed order: teen-mode stripping, login
     * views, coupons, hot search, user info, charge grid, message preview, boxes, promotion
     * banner, charge ad, then the optional scroll reset. Each section hides its views when its
     * data is null or empty. It runs on the main thread, from posted runnables and from the
     * SkuDetailsLoadedEvent handler.
     */
    private void bindUserCenter(final UserCenterInfoBean.DataBean dataBean) {
        // Returns when the fragment is not added or is detached, when mUserName is null, or when
        // there is no data; binds posted earlier that outlive the view stop here.
        if (!isAdded() || isDetached() || mUserName == null || dataBean == null) {
            return;
        }
        // While UserSession.teenMode is positive, charge goods, promotion ads, the charge
        // ad and the message center are removed from the passed bean itself, not from a copy. The
        // money, message and search entries are hidden, and a zero message count is broadcast.
        if (UserSession.teenMode > 0) {
            if (dataBean.getChargeConfig() != null) {
                dataBean.getChargeConfig().clear();
            }
            if (dataBean.getPromotionAd() != null) {
                dataBean.getPromotionAd().clear();
            }
            dataBean.setChargeAd(null);
            dataBean.setMessageCenter(null);
            mMessageTopNumLayout.setVisibility(View.GONE);
            mMessageTopIcon.setVisibility(View.GONE);
            mMoney1.setVisibility(View.GONE);
            mMoney2.setVisibility(View.GONE);
            mSearchLayout.setVisibility(View.GONE);
            // Subscribers receive a LoginEvent carrying a message count of zero, matching the
            // hidden message entries.
            EventBus.getDefault().post(new LoginEvent(2, 0));
        } else {
            mMessageTopNumLayout.setVisibility(View.VISIBLE);
            mMessageTopIcon.setVisibility(View.VISIBLE);
            mMoney1.setVisibility(View.VISIBLE);
            mMoney2.setVisibility(View.VISIBLE);
            mSearchLayout.setVisibility(View.VISIBLE);
        }
        // Stored after the teen-mode stripping, so later rebinds from fetchUserInfo or the
        // SkuDetailsLoadedEvent handler reuse the stripped bean.
        userCenterData = dataBean;
        mScrollView.setVisibility(View.VISIBLE);
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // Sets the login-dependent views first; the sections below may then override them, such as
        // the title hidden when empty or the coupon expiry shown only for a non-zero time.
        updateLoginViews();

        // 优惠券
        if (userCenterData != null && userCenterData.getUserInfo() != null) {
            // The later expireTime check decides the final visibility of the expiry line. Example:
            // expireTime 0 hides it whatever the count; a non-zero expireTime shows
            // CommonUtil.longFutureTime's text. The count itself is shown in bold.
            if (userCenterData.getUserInfo().getCouponCount() == 0) {
                mUserCouponExpireTime.setVisibility(View.GONE);
            }
            long expireTime = userCenterData.getUserInfo().getCouponExpireTime();
            if (expireTime == 0) {
                mUserCouponExpireTime.setVisibility(View.GONE);
            } else {
                mUserCouponExpireTime.setVisibility(View.VISIBLE);
                mUserCouponExpireTime.setText(CommonUtil.longFutureTime(expireTime));
            }
            mCouponNum.setText("" + userCenterData.getUserInfo().getCouponCount());
            CommonUtil.boldText(mCouponNum);
        }
        // 热搜
        List<UserCenterInfoBean.DataBean.HotGameBean> hotGameBeanList = dataBean.getHotSearchGames();
        // Only the first hot game's name is shown; a null or empty list leaves whatever text the
        // view already had.
        if (hotGameBeanList != null && hotGameBeanList.size() > 0) {
            UserCenterInfoBean.DataBean.HotGameBean hotGameBean = hotGameBeanList.get(0);
            if (hotGameBean != null) {
                mHotSearch.setText(hotGameBean.getGameName());
            }
        }

        // 用户信息
        final UserCenterInfoBean.DataBean.UserInfoBean userInfoBean = dataBean.getUserInfo();
        if (userInfoBean != null) {
            mUserName.setText(userInfoBean.getUserName());
            // The id is prefixed with UID and a full-width colon; tapping it in click copies the
            // bare numeric id instead.
            mUserId.setText("UID：" + userInfoBean.getId());
            if (TextUtils.isEmpty(userInfoBean.getUserTitle())) {
                mUserTitle.setVisibility(View.GONE);
            } else {
                mUserTitle.setVisibility(View.VISIBLE);
                mUserTitle.setText(userInfoBean.getUserTitle());
            }
            CommonUtil.bindAuthorLvUserCenter(mAuthorLv, userInfoBean.getLv());
            mPraisedNum.setText(CommonUtil.buildNum(userInfoBean.getLikeCount()));
            // The follow counter adds followed users and followed topic themes before formatting
            // with CommonUtil.buildNum. Example: 12 users plus 3 themes are passed as 15. Balances
            // below use toWestNumFormat instead.
            mFollowNum.setText(CommonUtil.buildNum(userInfoBean.getFollowingCount() + userInfoBean.getFocusTopicThemeCount()));
            mFunNum.setText(CommonUtil.buildNum(userInfoBean.getFollowerCount()));
            mCoinNum.setText(CommonUtil.toWestNumFormat(userInfoBean.getCoin()));
            mCreditNum.setText(CommonUtil.toWestNumFormat(userInfoBean.getCreditTotal()));
            mSandStarNum.setText(CommonUtil.toWestNumFormat(userInfoBean.getStarSand()));
            mUserIcon.setAvatarAndPendant(UserCenterFragmentNew.this, userInfoBean.getAvatar(), userInfoBean.getAvatarAttachmentUrl(), userInfoBean.getVip());
        }

        // 充值
        List<UserCenterInfoBean.DataBean.ChargeConfigBean> chargeConfigs = dataBean.getChargeConfig();
        // The local list shadows the field. Its contents are copied into this.chargeConfigs and a
        // fresh ChargeGoodsAdapter is set on each bind, so every bind re-checks prices against
        // RechargeFragment.skuDetailsList.
        if (chargeConfigs != null && chargeConfigs.size() > 0) {
            this.chargeConfigs.clear();
            this.chargeConfigs.addAll(chargeConfigs);
            mRechargeGridView.setVisibility(View.VISIBLE);
            ChargeGoodsAdapter chargeGoodsAdapter = new ChargeGoodsAdapter();
            mRechargeGridView.setAdapter(chargeGoodsAdapter);
        } else {
            mRechargeGridView.setVisibility(View.GONE);
        }
        // 消息
        final UserCenterInfoBean.DataBean.MessageCenterBean messageCenterBean = dataBean.getMessageCenter();
        // The preview appears only when UserSession.imageCacheSize is 0, a message center exists
        // and it has a source name. In teen mode the message center was nulled above, which leads
        // to the else branch.
        if (UserSession.imageCacheSize == 0 && messageCenterBean != null && !TextUtils.isEmpty(messageCenterBean.getSourceName())) {
            mMessageHeaderLayout.setVisibility(View.VISIBLE);
            mMessageLayout.setVisibility(View.VISIBLE);
            ImageLoadManager.getInstance().loadCircleImage(UserCenterFragmentNew.this, messageCenterBean.getSourceAvatar(), mMessageAuthorIcon);

            mMessageAuthorName.setText(messageCenterBean.getSourceName());
            if (TextUtils.isEmpty(messageCenterBean.getLatestTitle())) {
                mMessageTitle.setVisibility(View.GONE);
            } else {
                mMessageTitle.setText(messageCenterBean.getLatestTitle());
                mMessageTitle.setVisibility(View.VISIBLE);
            }
            mMessageTime.setText(CommonUtil.longTimeToDateMessage(messageCenterBean.getLatestPublishTime()));
            if (messageCenterBean.getCount() > 0) {
                mMessagePoint.setVisibility(View.VISIBLE);
            } else {
                mMessagePoint.setVisibility(View.GONE);
            }
            // Draws the count badge in the top layout and posts the same count to EventBus
            // subscribers in a LoginEvent.
            CommonUtil.buildMessageNum(12, getActivity(), mMessageTopNumLayout, messageCenterBean.getCount());
            EventBus.getDefault().post(new LoginEvent(2, messageCenterBean.getCount()));

            // Old content is cleared first. When a link url exists, two spaces and an HTML anchor
            // are appended, with getLatestUrl() as its target and getLatestUrlName() as its text.
            // An empty link name is replaced by the view_details string, and that default is
            // written back into the bean itself.
            mMessageInfo.clearContent();
            String content = messageCenterBean.getLatestContent();
            if (!TextUtils.isEmpty(messageCenterBean.getLatestUrl())) {
                if (TextUtils.isEmpty(messageCenterBean.getLatestUrlName())) {
                    messageCenterBean.setLatestUrlName(getString(R.string.view_details));
                }
                StringBuilder sb = new StringBuilder(content);
                sb.append("  <a href=\"");
                sb.append(messageCenterBean.getLatestUrl());
                sb.append("\">");
                sb.append(messageCenterBean.getLatestUrlName());
                sb.append("</a>");
                content = sb.toString();
            }
            mMessageInfo.parseAndRenderHtml(content, 33, pageParam);
            // clickUrl is read from the rich view after rendering and captured by the listener. A
            // non-empty one opens the url. Otherwise source type 1 opens HeadlineFragment and any
            // other type NewsMessageFragment, both given the source id, avatar, name and count.
            // The inner Runnable runs at once inside onClick.
            final String clickUrl = mMessageInfo.getClickUrl();
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(clickUrl)) {
                                CommonUtil.openUrl((Activity) UserCenterFragmentNew.this.getContext(), clickUrl, pageParam);
                            } else {
                                if (messageCenterBean.getSourceMessageType() == 1) {
                                    BaseFragment mFragment = new HeadlineFragment(messageCenterBean.getSourceId(), messageCenterBean.getSourceAvatar(), messageCenterBean.getSourceName(), messageCenterBean.getCount());
                                    mFragment.setFromPage(pageParam);
                                    A13FragmentManager.getInstance().startActivity(getContext(), mFragment);
                                } else {
                                    BaseFragment mFragment = new NewsMessageFragment(messageCenterBean.getSourceMessageType(), messageCenterBean.getSourceId(), messageCenterBean.getSourceAvatar(), messageCenterBean.getSourceName(), messageCenterBean.getCount());
                                    mFragment.setFromPage(pageParam);
                                    A13FragmentManager.getInstance().startActivity(getContext(), mFragment);
                                }
                            }
                        }
                    }.run();
                }
            };
            mMessageLayout.setOnClickListener(onClickListener);
            // Puts the same listener on the rendered content's first child, so taps on the text
            // navigate like taps on the row. If the container has no child, the resulting
            // exception is caught and only the row listener stays.
            try {
                mMessageInfo.container.getChildAt(0).setOnClickListener(onClickListener);
            } catch (Exception e) {

            }
        } else {
            // Without a preview the top badge is reset to zero, but no LoginEvent is posted on
            // this path.
            mMessageHeaderLayout.setVisibility(View.GONE);
            mMessageLayout.setVisibility(View.GONE);
            CommonUtil.buildMessageNum(12, getActivity(), mMessageTopNumLayout, 0);
        }

        //盒子
        List<UserCenterInfoBean.DataBean.BoxBean> box = dataBean.getBox();
        // Same pattern as the charge grid: contents are copied into this.boxes and a new
        // BoxAdapter is set. The header hides together with the grid when there are no boxes.
        if (box != null && box.size() > 0) {
            this.boxes.clear();
            this.boxes.addAll(box);
            mBoxGridView.setVisibility(View.VISIBLE);
            mBoxHeader.setVisibility(View.VISIBLE);
            BoxAdapter boxAdapter = new BoxAdapter();
            mBoxGridView.setAdapter(boxAdapter);
        } else {
            mBoxHeader.setVisibility(View.GONE);
            mBoxGridView.setVisibility(View.GONE);
        }

        //广告位
        promotionAds.clear();
        // The field list was cleared just before, so a null or empty promotion list hides the
        // banner. The click listener reads promotionAds at click time and checks the network, the
        // position against the current size, a null item and an empty url before opening anything.
        if (dataBean.getPromotionAd() != null) {
            promotionAds.addAll(dataBean.getPromotionAd());
        }
        if (this.promotionAds != null && this.promotionAds.size() > 0) {
            mUserCenterAd.setVisibility(View.VISIBLE);
            mUserCenterAd.setPageParamBean(pageParam);
            mUserCenterAd.setRound();
            mUserCenterAd.setViewUrls(UserCenterFragmentNew.this, this.promotionAds, 3, null);
            mUserCenterAd.setOnBannerItemClickListener(new BannerLayout.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                        ToastUtil.getInstance().toast(getContext().getString(R.string.no_network_connection_2));
                        return;
                    }
                    if (promotionAds != null && promotionAds.size() > position) {
                        if (promotionAds.get(position) == null) {
                            return;
                        }
                        String url = promotionAds.get(position).getUrl();
                        // Each banner click logs with the bean returned by
                        // CommonUtil.copyPageParamBean, carrying the board name, the photo name
                        // and isAdPage 1.
                        PageParamBean pageParamBean = CommonUtil.copyPageParamBean(pageParam);
                        pageParamBean.setPageDetailLocationName(promotionAds.get(position).getBoardName());
                        pageParamBean.setFromAdName(promotionAds.get(position).getPhotoName());
                        pageParamBean.setPhotoName(promotionAds.get(position).getPhotoName());
                        pageParamBean.setIsAdPage(1);
                        if (!TextUtils.isEmpty(url)) {
                            CommonUtil.openUrl(getActivity(), url, promotionAds.get(position).getUrlType(), pageParamBean);
                        }
                    }
                }
            });
        } else {
            mUserCenterAd.setVisibility(View.GONE);
        }


        // The charge ad shows only when it has a photo. Its click listener reads the chargeAd
        // field when tapped, so a later bind changes where the tap goes.
        chargeAd = dataBean.getChargeAd();
        if (chargeAd != null && !TextUtils.isEmpty(chargeAd.getPhoto())) {
            mRechargeAd.setVisibility(View.VISIBLE);
            ImageLoadManager.getInstance().loadOriBigImg(UserCenterFragmentNew.this, chargeAd.getPhoto(), mRechargeAd);
            mRechargeAd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PageParamBean pageParamBean = CommonUtil.copyPageParamBean(pageParam);
                    pageParamBean.setPageDetailLocationName(chargeAd.getBoardName());
                    pageParamBean.setFromAdName(chargeAd.getPhotoName());
                    pageParamBean.setIsAdPage(1);
                    CommonUtil.openUrl(getActivity(), chargeAd.getUrl(), chargeAd.getUrlType(), pageParamBean);
                }
            });
        } else {
            mRechargeAd.setVisibility(View.GONE);
        }

        // When the base class's autoLoad flag is set, the scroll view returns to the top one
        // second later (1 * 1000 ms), if the fragment is still added. The flag is then cleared, so
        // binds that follow do not scroll.
        if (autoLoad) {
            if (mainHandler != null) {
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!(mScrollView == null || isDetached() || !isAdded())) {
                            mScrollView.scrollTo(0, 0);
                        }
                    }
                }, 1 * 1000);
            }
        }
        this.autoLoad = false;
    }

    /**
     * Switches the header by TextInfoUtil.hasLogin(). Logged out, it resets the badge and every
     * counter to 0, shows the placeholder name, the logged-out icon and mLoginOutText. Logged in,
     * it only restores visibility and leaves texts to bindUserCenter. The LoginStateEvent2 handler
     * also calls it directly, without any data.
     */
    private void updateLoginViews() {
        if (!(!isAdded() || isDetached() || mUserIcon == null)) {
            if (TextInfoUtil.hasLogin()) {
                mAuthorLv.setVisibility(View.VISIBLE);
                mUserId.setVisibility(View.VISIBLE);
                mUserTitle.setVisibility(View.VISIBLE);
                mLoginOutText.setVisibility(View.GONE);
                mUserCouponExpireTime.setVisibility(View.VISIBLE);
            } else {
                CommonUtil.buildMessageNum(12, getActivity(), mMessageTopNumLayout, 0);
                mAuthorLv.setVisibility(View.GONE);
                mUserId.setVisibility(View.GONE);
                mUserTitle.setVisibility(View.GONE);
                mLoginOutText.setVisibility(View.VISIBLE);
                mUserName.setText(getString(R.string.hi_ive_found_you_at_last_1));
                mUserIcon.setImageDrawable(getResources().getDrawable(R.drawable.login_out_ic));
                mFollowNum.setText(String.valueOf(0));
                mFunNum.setText(String.valueOf(0));
                mPraisedNum.setText(String.valueOf(0));
                mCoinNum.setText(String.valueOf(0));
                mCreditNum.setText(String.valueOf(0));
                mSandStarNum.setText(String.valueOf(0));
                mUserCouponExpireTime.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Registers the push id with the server as a JSON body whose regid is that id; an empty id
     * skips the call. The response is only logged and a failure is ignored, so nothing retries. It
     * is called on a logged-in LoginStateEvent2.
     */
    private void subscribePush() {
        String pushId = TextInfoUtil.getPushId();
        if (TextUtils.isEmpty(pushId)) {
            return;
        }
        Log.e("avg_id34: ", pushId);
        SubscribeBean subscribeBean = new SubscribeBean();
        subscribeBean.setRegid(pushId);
        String json = new Gson().toJson(subscribeBean);
        OkHttpManager.getInstance().postAsyn("https://api.example/avg-portal-api/ngpush/subscribe", json, new ResultCallback<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                if (response == null || response.getState() == null) {
                } else {
                    Log.e("111", "111");
                }
            }

            @Override
            public void onFailure(String errorMessage) {

            }
        });
    }

    /**
     * Binds the cached config, or shows the network state when no row exists. It must run only
     * after userInfoDao and mainHandler are created, because mainHandler is not null-checked here.
     */
    private synchronized void loadCachedUserCenter() {
        if (this.userInfoDao == null) {
            return;
        }
        UserInfoBeanNew userInfoBeanNew = null;
        // Only the first row is used. requestUserCenter deletes all rows before inserting, so the
        // table normally holds one.
        List<UserInfoBeanNew> userInfoBeanNews = this.userInfoDao.queryAll();
        if (userInfoBeanNews != null && userInfoBeanNews.size() > 0) {
            userInfoBeanNew = userInfoBeanNews.get(0);
        }
        if (userInfoBeanNew != null) {
            final UserCenterInfoBean userCenterInfoBean = userInfoBeanNew.getData();
            if (userCenterInfoBean != null && userCenterInfoBean.getData() != null) {
                bindRunnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Cached data is bound with logging turned off on pageParam; a
                            // successful network response in requestUserCenter turns it back on.
                            pageParam.setNotLog(true);
                            bindUserCenter(userCenterInfoBean.getData());
                        } catch (Exception e) {

                        }
                    }
                };
                mainHandler.post(bindRunnable);
            }
        } else {
            // With no cached row at all, showNetworkState is called instead of binding.
            showNetworkState();
        }
    }


    /**
     * Lightweight refresh. It returns without requesting when CommonUtil.isUrlOpenQuickly(200) is
     * true, sends only chargeVersion=1, and merges the response's coin, credit, star sand and
     * message center into userCenterData before binding it again. The rest of the bound bean stays
     * as it was. An empty response or a failure falls back to the cache.
     */
    private void fetchUserInfo() {
        if (CommonUtil.isUrlOpenQuickly(200)) {
            return;
        }
        Log.e("login_1", "login5");
        HashMap<String, String> map = new HashMap<>();
        map.put("chargeVersion", "1");
        OkHttpManager.getInstance().getAsyn("https://api.example/avg-portal-api/personal/center/config/key", map, new ResultCallback<UserCenterInfoBean>() {
            @Override
            public void onResponse(UserCenterInfoBean response) {
                try {
                    if (response != null && response.getData() != null) {
                        // Merging needs a previously bound userCenterData with user info; if it is
                        // missing, the exception is caught and no cache fallback happens.
                        userCenterData.getUserInfo().setCoin(response.getData().getUserInfo().getCoin());
                        userCenterData.getUserInfo().setCreditTotal(response.getData().getUserInfo().getCreditTotal());
                        userCenterData.getUserInfo().setStarSand(response.getData().getUserInfo().getStarSand());
                        userCenterData.setMessageCenter(response.getData().getMessageCenter());
                        bindRunnable = new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    bindUserCenter(userCenterData);
                                } catch (Exception e) {
                                }
                            }
                        };
                        Gson gson = new Gson();
                        mainHandler.post(bindRunnable);
                        Log.e("update_login", "login");
                        // Converts between the two user bean classes by serializing with Gson and
                        // parsing back, so fields are matched by JSON name. This path calls
                        // UserSession.updateUser, while requestUserCenter calls replaceUser. The
                        // id is also written to TextInfoUtil and UserInfo.
                        UserInfoBean.DataBean replaceUserInfo = gson.fromJson(gson.toJson(response.getData().getUserInfo()), UserInfoBean.DataBean.class);
                        UserSession.updateUser(replaceUserInfo);
                        TextInfoUtil.setAppUserId1(replaceUserInfo.getId());
                        UserInfo.setUId(replaceUserInfo.getId());
                        Log.e("idid1111", "::" + replaceUserInfo.getId());
                        return;
                    }
                    loadCachedUserCenter();
                } catch (Exception e) {


                }
            }

            @Override
            public void onFailure(String errorMessage) {
                loadCachedUserCenter();
            }
        });
    }

    /**
     * Full load of the page config. On success it strips teen-mode content, caches the whole
     * response as the single table row, posts the bind, replaces the session user and posts an
     * exposure check. On failure or an empty body it binds the cache. It then queries SKU details
     * for the charge goods' channel ids.
     */
    private void requestUserCenter() {
        if (lastTeenMode == UserSession.teenMode && loggedInState == TextInfoUtil.hasLogin()) {
            // Example: teen mode was 0 at the last request and is now 1, so this check is skipped
            // and the request is sent even when isRequestTooFrequent(150) would return true.
            if (isRequestTooFrequent(150)) {
                return;
            }
        }
        Log.e("login_1", "login4");
        Log.e("WWWWWK", "2222");
        // Both remembered values are updated before the response arrives, so a second call right
        // after this one sees matching state and goes through the throttle.
        loggedInState = TextInfoUtil.hasLogin();
        HashMap<String, String> map = new HashMap<>();
        map.put("chargeVersion", "1");
        // isTeenMode=1 is sent while teenMode is positive, and area is sent only when one
        // is set.
        if (UserSession.teenMode > 0) {
            // Only these two optional parameters vary; chargeVersion=1 is always sent, as in
            // fetchUserInfo.
            map.put("isTeenMode", "1");
        }
        if (!TextUtils.isEmpty(CommonUtil.getArea())) {
            map.put("area", CommonUtil.getArea());
        }
        lastTeenMode = UserSession.teenMode;
        OkHttpManager.getInstance().getAsyn("https://api.example/avg-portal-api/personal/center/config", map, new ResultCallback<UserCenterInfoBean>() {
            @Override
            public void onResponse(final UserCenterInfoBean response) {
                try {
                    if (response != null && response.getData() != null) {
                        // Stripping here, before caching, keeps teen-mode content out of the
                        // stored row, so a later cached bind has none either.
                        if (UserSession.teenMode > 0) {
                            if (response.getData().getChargeConfig() != null) {
                                response.getData().getChargeConfig().clear();
                            }
                            if (response.getData().getPromotionAd() != null) {
                                response.getData().getPromotionAd().clear();
                            }
                            response.getData().setChargeAd(null);
                            response.getData().setMessageCenter(null);
                        }
                        // Setting isLoading true here is what lets checkAdExposure run; cached
                        // binds never set it.
                        isLoading = true;
                        pageParam.setNotLog(false);
                        Gson gson = new Gson();
                        UserInfoBeanNew userInfoBeanNew = new UserInfoBeanNew(gson.toJson(response));
                        // deleteAll followed by insertData keeps the table at one row, the row
                        // loadCachedUserCenter reads.
                        userInfoDao.deleteAll();
                        userInfoDao.insertData(userInfoBeanNew);
                        bindRunnable = new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    bindUserCenter(response.getData());
                                } catch (Exception e) {
                                }
                            }
                        };
                        mainHandler.post(bindRunnable);
                        UserInfoBean.DataBean replaceUserInfo = gson.fromJson(gson.toJson(response.getData().getUserInfo()), UserInfoBean.DataBean.class);
                        UserSession.replaceUser(replaceUserInfo);
                        if (replaceUserInfo != null) {
                            replaceUserInfo.getId();
                            TextInfoUtil.setAppUserName(replaceUserInfo.getUserName());
                            TextInfoUtil.setAppUserId1(replaceUserInfo.getId());

                            Log.e("idid111122", "::" + replaceUserInfo.getId());
                            UserInfo.setUId(replaceUserInfo.getId());
                            EventBus.getDefault().post(new UserChangedEvent());
                        }
                        // Posted after the bind on the same handler, so it runs once the new ad
                        // views are bound, with request=true to restart exposure logging.
                        if (mainHandler != null) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        checkAdExposure(true);
                                    } catch (Exception e) {

                                    }
                                }
                            });
                        }

                    } else {
                        loadCachedUserCenter();
                    }
                    // Collects each charge item's non-empty getGoogle_play() id and asks SdkMgr
                    // for in-app SKU details, only while the fragment is resumed.
                    // ChargeGoodsAdapter shows prices from RechargeFragment.skuDetailsList for
                    // matching ids.
                    List<String> skuDetailsInfoList = new ArrayList<>();
                    for (UserCenterInfoBean.DataBean.ChargeConfigBean chargeConfigBean : response.getData().getChargeConfig()) {
                        if (chargeConfigBean != null && chargeConfigBean.getChannelGoodsIds() != null && !TextUtils.isEmpty(chargeConfigBean.getChannelGoodsIds().getGoogle_play())) {
                            skuDetailsInfoList.add(chargeConfigBean.getChannelGoodsIds().getGoogle_play());
                        }
                    }
                    Log.e("WWWWWWWW", new Gson().toJson(skuDetailsInfoList));
                    if (isResumed()) {
                        SdkMgr.getInst().ntQuerySkuDetails("inapp", skuDetailsInfoList);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(String errorMessage) {
                loadCachedUserCenter();
            }
        });
    }


    /**
     * Reports ad exposure. It runs only after a successful network load (isLoading) and only while
     * MainFragment.currentPageIndex is 3. Passing request=true starts a new exposure round: the charge
     * ad may be reported again and the banner's logged pages are cleared.
     */
    public void checkAdExposure(boolean request) {
        if (!isLoading) {
            return;
        }
        if (MainFragment.currentPageIndex != 3) {
            return;
        }
        if (request) {
            adReported = false;
        }
        // firstScroll forces one scroll to the top, on the first call that gets past the two
        // guards above.
        if (firstScroll) {
            mScrollView.scrollTo(0, 0);
        }
        firstScroll = false;
        int[] location = new int[2];
        // The charge ad counts as seen when its bottom edge is at or below the window top.
        // Example: top at -300 with height 200 gives -100 and no report; top at -100 gives 100 and
        // one report, after which adReported blocks repeats.
        mRechargeAd.getLocationInWindow(location);
        if (location[1] + mRechargeAd.getHeight() >= 0 && !adReported) {
            adReported = true;
            // The exposure goes to two loggers: doAdsShowReport with the view code when one
            // exists, and doAdsShowNew with a one-item list and a page param marked as an ad page.
            if (chargeAd != null) {
                if (!TextUtils.isEmpty(chargeAd.getViewCode())) {
                    A13LogManager.doAdsShowReport(chargeAd.getViewCode());
                }
                PageParamBean pageParamBean = CommonUtil.copyPageParamBean(pageParam);
                pageParamBean.setPageDetailLocationName(chargeAd.getBoardName());
                pageParamBean.setFromAdName(chargeAd.getPhotoName());
                pageParamBean.setPhotoName(chargeAd.getPhotoName());
                pageParamBean.setIsAdPage(1);
                List<BannerBean.DataBean> banners = new ArrayList<>();
                banners.add(chargeAd);
                A13LogManager.getInstance().doAdsShowNew(pageParamBean, banners);
            }
        }

        // The banner plays only while its top edge is above the scroll view's bottom edge.
        // Example: scroll view at y 100 with height 1500 gives 1600, so a banner top at 1700 stops
        // auto play. request=true uses setCurrentPage after clearing logged banners; scroll calls
        // keep already logged pages.
        mUserCenterAd.getLocationInWindow(location);
        int[] scrollLocation = new int[2];
        mScrollView.getLocationInWindow(scrollLocation);
        mUserCenterAd.getLocationInWindow(location);
        if (request) {
            mUserCenterAd.clearLoggedBanners();
        }
        if (location[1] < scrollLocation[1] + mScrollView.getHeight()) {
            if (request) {
                mUserCenterAd.setCurrentPage(true);
            } else {
                mUserCenterAd.setCurrentPageKeepingLogged(true);
            }
            mUserCenterAd.logCurrentPage();
            mUserCenterAd.startAutoPlay();
        } else {
            mUserCenterAd.setCurrentPageKeepingLogged(false);
            mUserCenterAd.stopAutoPlay();
        }
    }


    /**
     * Starts true and is cleared by the first checkAdExposure call that passes its guards.
     */
    boolean firstScroll = true;

    /**
     * Most entries share one pattern: build a Runnable, run it at once when logged in, otherwise
     * hand it to LoginManager.loginIn. The header and coupon entries pass null instead, so no
     * action is handed over. Search, setting and scan need no login.
     */
    @OnClick({R.id.search_layout, R.id.customer_service, R.id.setting, R.id.user_header, R.id.user_id, R.id.author_lv, R.id.follow_num_layout, R.id.fan_num_layout,
            R.id.coin_layout, R.id.credit_layout, R.id.sand_star_layout, R.id.user_coupon_layout, R.id.message_layout, R.id.message_more_layout, R.id.message_icon, R.id.scan})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.message_more_layout:
            case R.id.message_icon:
                Runnable runnable1 = new Runnable() {
                    @Override
                    public void run() {
                        BaseFragment mFragment = new MainMessageFragment(1);
                        mFragment.setFromPage(pageParam);
                        A13FragmentManager.getInstance().startActivity(getContext(), mFragment);
                    }
                };
                if (TextInfoUtil.hasLogin()) {
                    runnable1.run();
                } else {
                    LoginManager.getInstance().loginIn(getActivity(), runnable1);
                }
                break;
            case R.id.user_header:
                // While teenMode is positive, the header, level, fan and follow entries
                // only show a toast.
                if (UserSession.teenMode > 0) {
                    ToastUtil.getInstance().toastCenter(getString(R.string.not_supported_in_the_unde));
                    return;
                }
                Runnable runnable2 = new Runnable() {
                    @Override
                    public void run() {
                        if (UserSession.currentUser != null) {
                            CommonUtil.openPersonInfo(getContext(), UserSession.currentUser.getId(), pageParam);
                        }
                    }
                };
                if (TextInfoUtil.hasLogin()) {
                    runnable2.run();
                    break;
                } else {
                    LoginManager.getInstance().loginIn(getActivity(), null);
                    break;
                }
            case R.id.coin_layout:
                Runnable coinRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Balances come from UserSession.currentUser at tap time, defaulting to 0
                        // with no user, not from the bound bean.
                        int coin = 0;
                        if (UserSession.currentUser != null) {
                            coin = UserSession.currentUser.getCoin();
                        }
                        BaseFragment mFragment = new MyCoinFragment(coin);
                        mFragment.setFromPage(pageParam);
                        A13FragmentManager.getInstance().startShareActivity(getContext(), mFragment);
                    }
                };
                if (TextInfoUtil.hasLogin()) {
                    coinRunnable.run();
                    break;
                } else {
                    LoginManager.getInstance().loginIn(getActivity(), coinRunnable);
                    break;
                }
            case R.id.credit_layout:
                Runnable creditRunnable = new Runnable() {
                    @Override
                    public void run() {
                        int credit = 0;
                        if (UserSession.currentUser != null) {
                            credit = UserSession.currentUser.getCreditTotal();
                        }
                        BaseFragment mFragment = new MyCreditFragment(credit);
                        mFragment.setFromPage(pageParam);
                        A13FragmentManager.getInstance().startShareActivity(getContext(), mFragment);
                    }
                };
                if (TextInfoUtil.hasLogin()) {
                    creditRunnable.run();
                    break;
                } else {
                    LoginManager.getInstance().loginIn(getActivity(), creditRunnable);
                    break;
                }
            case R.id.sand_star_layout:
                Runnable sandStarRunnable = new Runnable() {
                    @Override
                    public void run() {
                        int sandStar = 0;
                        if (UserSession.currentUser != null) {
                            sandStar = UserSession.currentUser.getStarSand();
                        }
                        BaseFragment mFragment = new MyStarFragment(sandStar);
                        mFragment.setFromPage(pageParam);
                        A13FragmentManager.getInstance().startShareActivity(getContext(), mFragment);
                    }
                };
                if (TextInfoUtil.hasLogin()) {
                    sandStarRunnable.run();
                    break;
                } else {
                    LoginManager.getInstance().loginIn(getActivity(), sandStarRunnable);
                    break;
                }
            case R.id.user_coupon_layout:
                Runnable couponRunnable = new Runnable() {
                    @Override
                    public void run() {
                        A13FragmentManager.getInstance().startActivity(getActivity(), new CouponUseFragment());
                    }
                };
                if (TextInfoUtil.hasLogin()) {
                    couponRunnable.run();
                    break;
                } else {
                    LoginManager.getInstance().loginIn(getActivity(), null);
                    break;
                }
            // Copies the plain numeric id to the clipboard. With no activity or no current user it
            // returns without a toast.
            case R.id.user_id:
                if (!(getActivity() == null || UserSession.currentUser == null)) {
                    ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    if (cm != null) {
                        cm.setText(String.valueOf(UserSession.currentUser.getId()));
                    }
                    ToastUtil.getInstance().toast(getString(R.string.copied_successfully_1));
                    break;
                }
                return;
            case R.id.author_lv:
                if (UserSession.teenMode > 0) {
                    ToastUtil.getInstance().toastCenter(getString(R.string.not_supported_in_the_unde));
                    return;
                }
                Runnable levelRunnnable = new Runnable() {
                    @Override
                    public void run() {
                        if (TextInfoUtil.hasLogin() && UserSession.currentUser != null) {
                            BaseFragment mFragment = new MyLevelFragment(UserSession.currentUser.getUserName(),
                                    UserSession.currentUser.getAvatar(), UserSession.currentUser.getAvatarAttachmentUrl(), UserSession.currentUser.getVip());
                            mFragment.setFromPage(pageParam);
                            A13FragmentManager.getInstance().startShareActivity(getContext(), mFragment);
                        }
                    }
                };
                if (TextInfoUtil.hasLogin()) {
                    levelRunnnable.run();
                    break;
                } else {
                    LoginManager.getInstance().loginIn(getActivity(), levelRunnnable);
                    break;
                }
            case R.id.fan_num_layout:
                if (UserSession.teenMode > 0) {
                    ToastUtil.getInstance().toastCenter(getString(R.string.not_supported_in_the_unde));
                    return;
                }
                Runnable fanRunnnable = new Runnable() {
                    @Override
                    public void run() {
                        if (UserSession.currentUser != null) {
                            BaseFragment mFragment = new FanListFragment(0, UserSession.currentUser.getId());
                            mFragment.setFromPage(pageParam);
                            A13FragmentManager.getInstance().startActivity(getContext(), mFragment);
                        }
                    }
                };
                // Fan and follow lists need both login and a current user. Logged in with no user
                // yet, the Runnable still goes to loginIn.
                if (TextInfoUtil.hasLogin() && UserSession.currentUser != null) {
                    fanRunnnable.run();
                    break;
                } else {
                    LoginManager.getInstance().loginIn(getActivity(), fanRunnnable);
                    break;
                }
            case R.id.follow_num_layout:
                if (UserSession.teenMode > 0) {
                    ToastUtil.getInstance().toastCenter(getString(R.string.not_supported_in_the_unde));
                    return;
                }
                Runnable followRunnnable = new Runnable() {
                    @Override
                    public void run() {
                        if (UserSession.currentUser != null) {
                            BaseFragment mFragment = new PersonFocusFragment(0, UserSession.currentUser.getId());
                            mFragment.setFromPage(pageParam);
                            A13FragmentManager.getInstance().startActivity(getContext(), mFragment);
                        }
                    }
                };
                if (TextInfoUtil.hasLogin() && UserSession.currentUser != null) {
                    followRunnnable.run();
                    break;
                } else {
                    LoginManager.getInstance().loginIn(getActivity(), followRunnnable);
                    break;
                }
            case R.id.search_layout:
                A13FragmentManager.getInstance().startActivity(getContext(), new DynamicSearchFragment(1).setFromPage(pageParam));
                break;
            case R.id.setting:
                A13FragmentManager.getInstance().startActivity(getContext(), new SettingFragment().setFromPage(pageParam));
                break;
            // The scanner opens only when CommonUtil.isGrantCamera(getActivity(), null, 3) returns
            // true; the scan box in BoxAdapter uses the same check.
            case R.id.scan:
                if (CommonUtil.isGrantCamera(getActivity(), null, 3)) {
                    Intent openCameraIntent = new Intent(getActivity(), CaptureActivity.class);
                    startActivity(openCameraIntent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Uses MainFragment.selectedTabIndex, while checkAdExposure uses
     * MainFragment.currentPageIndex; both compare with 3.
     */
    private boolean isMainTabSelected() {
        return MainFragment.selectedTabIndex == 3;
    }

    /**
     * Picks the request in priority order. Example: a first call with needRefresh false sends a
     * full request and sets chargeLoaded; the next call, logged in, uses fetchUserInfo; after an
     * event sets needRefresh, a full request runs again and the flag is cleared. Logged out with
     * nothing pending, it does nothing.
     */
    public void refreshIfNeeded() {
        if (needRefresh) {
            requestUserCenter();
            needRefresh = false;
        } else if (!chargeLoaded) {
            requestUserCenter();
            chargeLoaded = true;
        } else if (TextInfoUtil.hasLogin()) {
            fetchUserInfo();
        }
    }

    /**
     * Pull-to-refresh goes straight to requestUserCenter, so it is still throttled when teen mode
     * and login state are unchanged.
     */
    @Override
    public void onRefresh() {
        requestUserCenter();
    }


    /**
     * Makes the same two banner calls that checkAdExposure makes when the banner is below the
     * visible area.
     */
    public void resetAdBanner() {
        mUserCenterAd.setCurrentPageKeepingLogged(false);
        mUserCenterAd.stopAutoPlay();
    }

    /**
     * Only the most recently stored bindRunnable and eventRunnable are removed. Earlier
     * posted binds can still run, and bindUserCenter's own checks make them return. The unregister
     * pairs with the register in onViewCreated.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (!(mainHandler == null || bindRunnable == null)) {
            mainHandler.removeCallbacks(bindRunnable);
        }
        if (!(mainHandler == null || eventRunnable == null)) {
            mainHandler.removeCallbacks(eventRunnable);
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginFailedEvent loginFailedEvent) {
        // code == -2 logs out and opens login 200 ms later. Both steps happen only once mainHandler
        // exists, that is after onViewCreated.
        if (loginFailedEvent != null && loginFailedEvent.code == -2) {
            /*清除登录信息*/
            if (mainHandler != null) {
                CommonUtil.loginOut();
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LoginManager.getInstance().loginIn(getActivity(), null);
                    }
                }, 200);
            }
        }
    }

    /**
     * Updates the header at once, registers the push id on login and marks a refresh. With the
     * user center tab selected it refreshes now; otherwise, if logged in, it fetches or requests
     * exactly as onViewCreated does. A logout on another tab leaves needRefresh for a later
     * refreshIfNeeded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateEvent2 loginEvent) {
        Log.e("login", "login");
        updateLoginViews();
        if (loginEvent.loggedIn) {
            subscribePush();
        }
        needRefresh = true;
        if (isMainTabSelected()) {
            refreshIfNeeded();
        } else {
            if (TextInfoUtil.hasLogin()) {
                Log.e("login_1", "login");
                if (UserSession.loginRetryCount == 0) {
                    fetchUserInfo();
                } else {
                    if (UserSession.currentUser == null) {
                        requestUserCenter();
                    }
                }
            }
        }
    }

    /**
     * When pageVisible from the base class is false, a refresh is marked and runs if this tab is
     * selected; the flag is then set false on every resume. A reward dialog Runnable still pending
     * from a PlayVideoFinishEvent is posted here.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!pageVisible) {
            needRefresh = true;
            if (isMainTabSelected()) {
                refreshIfNeeded();
            }
        }
        pageVisible = false;
        if (!(mainHandler == null || eventRunnable == null)) {
            mainHandler.post(eventRunnable);
        }
    }

    /**
     * Styles views, then registers EventBus, creates userInfoDao and mainHandler, and only then
     * calls loadCachedUserCenter, which posts through mainHandler without a null check. The scroll
     * listener rechecks ad exposure with request=false on every scroll. grayMode 4 greys the whole
     * view.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (statusBarFix != null) {
            ViewGroup.LayoutParams p = statusBarFix.getLayoutParams();
            p.height = CommonUtil.getStatusBarHeight(getActivity());
            statusBarFix.setLayoutParams(p);
        }
        if (UserSession.grayMode == 4) {
            CommonUtil.viewGray(view, 0);
        }
        CommonUtil.boldText(mUserName);
        CommonUtil.boldText(mCoinNum);
        CommonUtil.boldText(mCreditNum);
        CommonUtil.boldText(mSandStarNum);
        CommonUtil.boldText(mRechargeHeader);
        CommonUtil.boldText(mMessageHeader);
        CommonUtil.boldText(mMessageTitle);
        CommonUtil.boldText(mBoxHeader);
        CommonUtil.setGradientBackground(mSearchLayout, getActivity(), 20, "#10000000", 0);
        CommonUtil.setClickRippleBg(getActivity(), mMessageTopIcon, 6);
        CommonUtil.setClickRippleBg(getActivity(), mScan, 6);
        CommonUtil.setClickRippleBg(getActivity(), mSetting, 6);
        CommonUtil.setClickRippleBg(getActivity(), mUserCenter, 6);
        CommonUtil.setClickRippleBg(getActivity(), mFollowNumLayout, 6);
        CommonUtil.setClickRippleBg(getActivity(), mFunNumLayout, 6);
        CommonUtil.setClickRippleBg(getActivity(), mCreditLayout, 6);
        CommonUtil.setClickRippleBg(getActivity(), mSandStarLayout, 6);
        CommonUtil.setClickRippleBg(getActivity(), mCoinLayout, 6);
        EventBus.getDefault().register(this);
        userInfoDao = new NewUserInfoDaoUtils(getContext());
        mainHandler = new Handler();
        mScrollView.setScrollViewListener(new MyScrollView.ScrollListener() {
            @Override
            public void onScrolled(int scrollY) {
                checkAdExposure(false);
            }
        });
        loadCachedUserCenter();

        Log.e("WWWWW", "2" + System.currentTimeMillis());
        // Progress offset, end target and trigger distance all use 300, and this fragment is set
        // as the refresh listener.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setProgressViewEndTarget(false, 300);
            mSwipeRefreshLayout.setProgressViewOffset(false, 0, 300);
            mSwipeRefreshLayout.setDistanceToTriggerSync(300);
            mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.refresh_color));
            mSwipeRefreshLayout.setOnRefreshListener(this);
            setRefreshLayout(null);
        }
        // A second, fixed scroll to the top three seconds after creation, guarded like the one in
        // bindUserCenter.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!(mScrollView == null || isDetached() || !isAdded())) {
                    mScrollView.scrollTo(0, 0);
                }
            }
        }, 3 * 1000);
        // Logged in at creation: with loginRetryCount 0 the light fetch runs and merges into the
        // userCenterData the cached bind provides; otherwise a full request runs only when no
        // session user exists.
        if (TextInfoUtil.hasLogin()) {
            Log.e("login_1", "login");
            if (UserSession.loginRetryCount == 0) {
                fetchUserInfo();
            } else {
                if (UserSession.currentUser == null) {
                    requestUserCenter();
                }
            }
        }

    }

    /**
     * page == 1 selects the avatar chooser page and page == 2 the topic image picker; any other
     * page logs with an empty page param. type == 1 logs a click from the current page; any other
     * type sends a heartbeat with pageClickEvent.time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PageClickEvent pageClickEvent) {
        if (pageClickEvent != null) {
            PageParamBean pageParamBean = new PageParamBean();
            if (pageClickEvent.page == 1) {
                pageParamBean.setPageName(getString(R.string.select_image__change_avat));
                pageParamBean.setPageUrl("/choose_user_icon");
                pageParamBean.setPageDetailType("choose_user_icon");
                pageParamBean.setPageType("WEBSITE");
            } else if (pageClickEvent.page == 2) {
                pageParamBean.setPageName(getString(R.string.status_image_choice));
                pageParamBean.setPageUrl("/topic/add/image/pick");
                pageParamBean.setPageDetailType("topic_add_image_pick");
                pageParamBean.setPageType("COMMUNITY");
            }
            if (pageClickEvent.type == 1) {
                A13LogManager.getInstance().logPageClick(UserSession.currentPageParam, pageParamBean);
            } else {
                A13LogManager.getInstance().heartHeat(pageClickEvent.time, pageParamBean);
            }
        }
    }

    /**
     * Grid adapter over boxes. getItem and getItemId both return the position, so item data is
     * always looked up in boxes by index.
     */
    class BoxAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            if (boxes != null) {
                return boxes.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final BoxHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.user_center_box_item_layout, null);
                holder = new BoxHolder();
                holder.image = convertView.findViewById(R.id.img);
                holder.name = convertView.findViewById(R.id.name);
                holder.tipLayout = convertView.findViewById(R.id.tip_layout);
                holder.point = convertView.findViewById(R.id.point);
                holder.tip = convertView.findViewById(R.id.tip);
                CommonUtil.setGradientBackground(holder.tip, getActivity(), 10, "#FF6060");
                convertView.setTag(holder);
            } else {
                holder = (BoxHolder) convertView.getTag();
            }
            // Applied on every getView call, for new and recycled cells alike.
            CommonUtil.setClickRippleFg(getActivity(), convertView, 6);
            if (boxes != null && boxes.size() > position) {
                final UserCenterInfoBean.DataBean.BoxBean box = boxes.get(position);
                if (box != null) {
                    if (holder != null && holder.tipLayout != null) {
                        // INVISIBLE keeps the space of the badge and the dot, so the name and
                        // image stay in place when either is absent.
                        if (TextUtils.isEmpty(box.getBadge())) {
                            holder.tipLayout.setVisibility(View.INVISIBLE);
                        } else {
                            holder.tipLayout.setVisibility(View.VISIBLE);
                            holder.tip.setText(box.getBadge());
                        }
                        if (box.getShowDot() == 1) {
                            holder.point.setVisibility(View.VISIBLE);
                        } else {
                            holder.point.setVisibility(View.INVISIBLE);
                        }
                        holder.name.setText(box.getName());
                        ImageLoadManager.getInstance().loadOriBigImg(UserCenterFragmentNew.this, box.getIcon(), holder.image);
                        convertView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Runnable boxRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        // Checks run in order and the first match wins: page type
                                        // above userLevel, then an ad-play url (toast only), then
                                        // a scan url (camera), then the third url pattern
                                        // (H5PageFragment with CommonUtil.checkUrl), else
                                        // CommonUtil.openUrl. Example: page type 2 with a scan url
                                        // still opens the upgrade page.
                                        if (box.getPageType() > userLevel) {
                                            A13FragmentManager.getInstance().startActivity(getContext(), new AppUpgradeFragment().setFromPage(pageParam));
                                        } else if (!TextUtils.isEmpty(box.getUrl()) && box.getUrl().contains("/app/adPlay")) {
                                            ToastUtil.getInstance().toast(getString(R.string.advertising_is_disabled));
                                        } else if (!TextUtils.isEmpty(box.getUrl()) && box.getUrl().contains("/app/scan")) {
                                            if (CommonUtil.isGrantCamera(getActivity(), null, 3)) {
                                                Intent openCameraIntent = new Intent(getActivity(), CaptureActivity.class);
                                                startActivity(openCameraIntent);
                                            }
                                        } else if (!TextUtils.isEmpty(box.getUrl()) && box.getUrl().contains("support.example/service.php")) {
                                            BaseFragment mFragment = new H5PageFragment(CommonUtil.checkUrl(box.getUrl()), true);
                                            A13FragmentManager.getInstance().startActivity(getActivity(), mFragment);
                                        } else {
                                            CommonUtil.openUrl(getActivity(), box.getUrl(), box.getUrlType(), pageParam);
                                        }
                                    }
                                };
                                // Runs directly when logged in or when the box does not need login
                                // (getNeedLogin() == 0); otherwise login is requested with the
                                // same Runnable.
                                if (TextInfoUtil.hasLogin()) {
                                    boxRunnable.run();
                                } else if (box.getNeedLogin() == 0) {
                                    boxRunnable.run();
                                } else {
                                    LoginManager.getInstance().loginIn(getActivity(), boxRunnable);
                                }
                            }
                        });
                    }
                    return convertView;
                }
            }
            return convertView;
        }

        /**
         * View references kept in the cell's tag, so recycled cells reuse them instead of looking
         * the views up again.
         */
        class BoxHolder {
            public View tipLayout;
            public ImageView image;
            public CommonTextView name;
            public CommonTextView tip;
            public ImageView point;
        }
    }

    /**
     * Grid adapter over chargeConfigs; like BoxAdapter, getItem and getItemId return the position
     * and getView reads the list by index.
     */
    class ChargeGoodsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            if (chargeConfigs != null) {
                return chargeConfigs.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ChargeGoodsHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.user_center_charge_goods_item, null);
                holder = new ChargeGoodsHolder();
                holder.image = convertView.findViewById(R.id.img);
                holder.goodsName = convertView.findViewById(R.id.goods_name);
                holder.info = convertView.findViewById(R.id.info);
                holder.freeCoinIcon = convertView.findViewById(R.id.free_coin_iv);
                holder.price = convertView.findViewById(R.id.price);
                holder.tips = convertView.findViewById(R.id.tips);
                holder.moreGoods = convertView.findViewById(R.id.more_goods);
                holder.moreTitle = convertView.findViewById(R.id.more_title);
                holder.goodsUnit = convertView.findViewById(R.id.goods_unit);
                CommonUtil.boldText(holder.goodsName);
                CommonUtil.boldText(holder.price);
                CommonUtil.boldText(holder.moreTitle);
                CommonUtil.setGradientBackground(holder.price, getActivity(), 10, "#FF4958");
                convertView.setTag(holder);
            } else {
                holder = (ChargeGoodsHolder) convertView.getTag();
            }
            CommonUtil.setClickRippleFg(getActivity(), convertView, 6);
            if (chargeConfigs != null && chargeConfigs.size() > position) {
                final UserCenterInfoBean.DataBean.ChargeConfigBean chargeConfig = chargeConfigs.get(position);
                if (chargeConfig != null && holder.moreGoods != null) {
                    // getTypMore() == -1 marks the more cell: only moreGoods shows, and the image
                    // stays INVISIBLE so the cell keeps its size.
                    if (chargeConfig.getTypMore() == -1) {
                        holder.moreGoods.setVisibility(View.VISIBLE);
                        holder.image.setVisibility(View.INVISIBLE);
                        holder.goodsName.setVisibility(View.GONE);
                        holder.info.setVisibility(View.GONE);
                        holder.freeCoinIcon.setVisibility(View.GONE);
                        holder.price.setVisibility(View.GONE);
                        holder.tips.setVisibility(View.GONE);
                        holder.goodsUnit.setVisibility(View.GONE);
                    } else {
                        holder.moreGoods.setVisibility(View.GONE);
                        holder.goodsUnit.setVisibility(View.VISIBLE);
                        holder.image.setVisibility(View.VISIBLE);
                        holder.goodsName.setVisibility(View.VISIBLE);
                        holder.info.setVisibility(View.VISIBLE);
                        holder.freeCoinIcon.setVisibility(View.VISIBLE);
                        holder.price.setVisibility(View.VISIBLE);
                        holder.tips.setVisibility(View.VISIBLE);
                        ImageLoadManager.getInstance().loadOriBigImg(UserCenterFragmentNew.this, chargeConfig.getIcon(), holder.image);
                        if (TextUtils.isEmpty(chargeConfig.getGivingFreeCoinTip())) {
                            holder.info.setVisibility(View.GONE);
                        } else {
                            holder.info.setVisibility(View.VISIBLE);
                            holder.info.setText(chargeConfig.getGivingFreeCoinTip());
                        }
                        if (TextUtils.isEmpty(chargeConfig.getFreeCoinIcon())) {
                            holder.freeCoinIcon.setVisibility(View.GONE);
                        } else {
                            holder.freeCoinIcon.setVisibility(View.VISIBLE);
                            ImageLoadManager.getInstance().loadOriImg(getActivity(), chargeConfig.getFreeCoinIcon(), holder.freeCoinIcon);
                        }
                        if (TextUtils.isEmpty(chargeConfig.getBadge())) {
                            holder.tips.setVisibility(View.GONE);
                        } else {
                            holder.tips.setVisibility(View.VISIBLE);
                            holder.tips.setText(chargeConfig.getBadge());
                        }
                        // The price text is settled in three steps, and the last one that applies
                        // wins: formatted getPrice, then getChannelPrice, then a matching SKU
                        // price. Example: a price of 6.0 gives the text ￥6.0, which becomes ￥6;
                        // 6.5 stays ￥6.5.
                        holder.goodsName.setText(String.valueOf(chargeConfig.getPayCoin()));
                        String p = "￥" + chargeConfig.getPrice();
                        if (p.endsWith(".0")) {
                            p = p.replace(".0", "");
                        } else if (p.endsWith(".00")) {
                            p = p.replace(".00", "");
                        }
                        holder.price.setText(p);
                        if (!TextUtils.isEmpty(chargeConfig.getChannelPrice())) {
                            holder.price.setText(chargeConfig.getChannelPrice());
                        }
                        // A SKU matches when it has a price and its product id equals the item's
                        // getGoogle_play() id. That price is written back into the bean's channel
                        // price, so later binds show it through the getChannelPrice step.
                        if (RechargeFragment.skuDetailsList != null) {
                            for (SkuDetailsInfo skuDetailsInfo : RechargeFragment.skuDetailsList) {
                                if (skuDetailsInfo != null && !TextUtils.isEmpty(skuDetailsInfo.getPrice()) && skuDetailsInfo.getProductId() != null && chargeConfig.getChannelGoodsIds() != null && skuDetailsInfo.getProductId().equals(chargeConfig.getChannelGoodsIds().getGoogle_play())) {
                                    holder.price.setText(skuDetailsInfo.getPrice());
                                    chargeConfig.setChannelPrice(skuDetailsInfo.getPrice());
                                }
                            }
                        }
                    }
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    // Checks the network at tap time and, if connected, starts
                                    // recharge with the goods id and getJpyPrice(). Logged-out
                                    // users go through login with the same Runnable.
                                    if (NetWorkUtils.getNetWorkType(getContext()).equals(NetWorkUtils.NetWorkType.NONE)) {
                                        ToastUtil.getInstance().toast(getContext().getString(R.string.no_network_connection_2));
                                        return;
                                    }
                                    RechargeManager.getInstance().doRechargeEnter(getActivity(), 1, 1, chargeConfig.getGoodsId(), 1, chargeConfig.getJpyPrice(), null);
                                }
                            };
                            if (TextInfoUtil.hasLogin()) {
                                runnable.run();
                            } else {
                                LoginManager.getInstance().loginIn(getActivity(), runnable);
                            }
                        }
                    });
                }
            }
            return convertView;
        }

        /**
         * View references for one charge cell, kept in its tag like BoxHolder.
         */
        class ChargeGoodsHolder {
            public ImageView image;
            public CommonTextView goodsName;
            public CommonTextView info;
            public ImageView freeCoinIcon;
            public CommonTextView price;
            public CommonTextView tips;
            public View moreGoods;
            public CommonTextView moreTitle;
            public View goodsUnit;
        }
    }

    /**
     * UserInfoChangedEvent, RefreshEvent2 and DismantleSuccessEvent only set needRefresh; the
     * request happens at the next refreshIfNeeded, such as from onResume or a login event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfoChangedEvent userInfoChangedEvent) {
        if (userInfoChangedEvent != null) {
            needRefresh = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshEvent2 refreshEvent) {
        if (refreshEvent != null) {
            needRefresh = true;
        }
    }


    /**
     * Handles only mAdType 0. A failed play is ignored while a dialog is already pending, so it
     * does not replace that one. When not resumed, the Runnable waits for onResume to post it;
     * when run, it dismisses any showing dialog first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final PlayVideoFinishEvent finishEvent) {
        if (finishEvent != null && finishEvent.mAdType == 0) {
            if (eventRunnable != null && !finishEvent.mPlaySuccess) {
                Log.e("kkkkk", "fail");
                return;
            }
            eventRunnable = new Runnable() {
                @Override
                public void run() {
                    if (rewardDialog != null && rewardDialog.isShowing()) {
                        rewardDialog.dismiss();
                    }
                    rewardDialog = new VideoFinishDialog(getActivity(), finishEvent.mPlaySuccess, finishEvent.mCredit, finishEvent.mChance, finishEvent.mAdType);
                    rewardDialog.show();
                    eventRunnable = null;
                }
            };
            if (isResumed && !(mainHandler == null || eventRunnable == null)) {
                mainHandler.post(eventRunnable);
            }
        }
    }

    /**
     * Waits two seconds, then forces needRefresh so refreshIfNeeded sends a full request, whatever
     * tab is selected. Nothing is scheduled before onViewCreated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DelayedRefreshEvent delayedRefreshEvent) {
        if (!(mainHandler == null)) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    needRefresh = true;
                    Log.e("login_1", "login411");
                    Log.e("WWWWWK", "11111");
                    refreshIfNeeded();
                }
            }, 2 * 1000);
        }

    }

    /**
     * Binds the stored bean again, so the charge grid gets a new adapter that can show the loaded
     * SKU prices. A null userCenterData makes bindUserCenter return.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SkuDetailsLoadedEvent skuDetailsLoadedEvent) {
        if (skuDetailsLoadedEvent != null) {
            bindUserCenter(userCenterData);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DismantleSuccessEvent dismantleEvent) {
        needRefresh = true;
    }

}
