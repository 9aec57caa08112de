package com.netease.avg.a13.fragment.game;
import org.greenrobot.eventbus.EventBus;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import androidx.appcompat.app.AlertDialog;

import app.dialog.LoadingDialog2;

import butterknife.BindView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.MainActivity;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.AddTopicCommentBean;
import com.netease.avg.a13.bean.BannerBean;
import com.netease.a13.base.bean.BriefBean;
import com.netease.avg.a13.bean.GameDetailBean;
import com.netease.avg.a13.bean.StarSandConfigBean;
import com.netease.avg.a13.common.view.NoScrollViewPager;
import com.netease.avg.a13.db.KeyValueDaoUtils;
import com.netease.avg.a13.manager.A13CaptchaManager;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.DeviceUtils;
import com.netease.avg.a13.util.PreloadUtils;
import com.netease.avg.a13.util.ToastUtil;
import com.netease.ntunisdk.base.ShareInfo;
import app.media.UserSession;
import com.netease.avg.a13.manager.UniSdkManager;
import com.netease.avg.a13.event.AdapterRefreshEvent;
import com.netease.a13.base.net.ResultCallback;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import dialog.SubscribeHelper;

/**
 * Game detail page with up to tabCount pages in a view pager: 0 detail, 1 update log, 2 comments,
 * 3 topics. It also holds the share popup, the banner ad and comment posting. Pages are cast to
 * concrete types by index, so mPageFragments must keep this order.
 */
public class GameDetailFragment extends BaseFragment implements GameDetailBottomFragment.TabSelectListener {
    private boolean isFromShare;
    private int gameId;
    private String cacheKey;
    /**
     * The load state is -1 before the first detail response and becomes 0 after it. States 1 and 2
     * reload the detail and push it only to the comments or topics page respectively.
     */
    private int mLoadState = -1;
    private List<String> bannerUrls = new ArrayList<>();
    private BannerBean banner;
    private GameDetailBean.DataBean gameDetail;
    private List<BaseFragment> mPageFragments = new ArrayList<BaseFragment>();
    private CoverPagerAdapter mCoverAdapter;
    private int tabCount = 4;
    public static int displayMode;
    private int gameVersion = -1;
    private long fileSize = 0;
    private View.OnClickListener shareClickListener;
    private View.OnClickListener mShareClickListener;
    private PopupWindow mPopupWindow;
    A13CaptchaManager captchaManager;
    private boolean isTwitterShare = false;
    private int mPendingIndex = -1;
    private String mPendingTitle = "";

    private List<String> popupGameIds = new ArrayList<>();
    private int initialCoverPrior = -2;
    private int animState = -1;
    private List<String> loadedComments;
    private Runnable mAutoScrollTask;
    Handler handler6;
    GameDetailBean detailBean;
    private boolean mPendingFlag = false;

    @BindView(R.id.update_line)
    View mTabUpdateLine;
    @BindView(R.id.update)
    CommonTextView mTabUpdate;
    @BindView(R.id.tab_topic_line)
    View mTabTopicLine;
    @BindView(R.id.tab_topic)
    CommonTextView mTabTopic;
    @BindView(R.id.tab_comment_line)
    View mTabCommentLine;
    @BindView(R.id.tab_comment)
    CommonTextView mTabComment;
    @BindView(R.id.tab_detail_line)
    View mTabDetailLine;
    @BindView(R.id.tab_detail)
    CommonTextView mTabDetail;
    @BindView(R.id.viewPager)
    NoScrollViewPager mViewPager;
    @BindView(R.id.bottom_bg)
    View mBottomLayout;
    private GameDetailBottomFragment bottomFragment;

    @BindView(R.id.swipe_refresh_layout)
    FrameLayout mSwipeRefreshLayout;
    private int mSelectedIndex = -1;

    @BindView(R.id.game_ad_10)
    ImageView mGameAd10;
    private SubscribeHelper loginTipHelper;
    private AlertDialog alertDialog;
    private SubscribeHelper cancelClickListener;

    @BindView(R.id.write_comment)
    ImageView mWriteComment;

    @BindView(R.id.game_comment)
    View mGameComment;

    @BindView(R.id.edit_comment)
    CommonTextView mEditComment;

    private LoadingDialog2 loadingDialog;

    private Runnable fadeOutRunnable;
    private Runnable cancelableRunnable;
    private boolean cancelLoadingAllowed = false;

    /**
     * Both listeners dismiss mPopupWindow, so they belong only on views inside that popup once it
     * exists.
     */
    private void initShareListeners() {
        shareClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a loaded detail there is no id to share, so every button, cancel
                // included, does nothing until the detail arrives.
                if (gameDetail == null) {
                    return;
                }

                ShareInfo shareInfoType = new ShareInfo();
                String TYPE = "TYPE_LINK";
                shareInfoType.setType(TYPE);
                String platform = "";
                shareInfoType.setTitle("1");
                shareInfoType.setText(getString(R.string.i_found_a_cool_game_calle));
                shareInfoType.setDesc("2");
                // Each share channel sets mPendingIndex, which is logged below as the share
                // source. Cancel and copy-link return early, so they are neither shared nor
                // logged.
                switch (v.getId()) {
                    case R.id.twitter:
                        mPendingIndex = 7;
                        platform = "twitter";
                        shareInfoType.setShareChannel(111);
                        shareInfoType.setLink(CommonUtil.checkUrl("http://avg.example/game/detail/" + gameDetail.getId() + UserSession.twitter_share));
                        mPopupWindow.dismiss();
                        isTwitterShare = true;
                        break;
                    case R.id.facebook:
                        mPendingIndex = 6;
                        platform = "facebook";
                        shareInfoType.setShareChannel(108);
                        shareInfoType.setLink(CommonUtil.checkUrl("http://avg.example/game/detail/" + gameDetail.getId() + UserSession.facebook_share));

                        mPopupWindow.dismiss();
                        break;
                    case R.id.line:
                        mPendingIndex = 8;
                        platform = "line";
                        shareInfoType.setShareChannel(114);
                        shareInfoType.setLink(CommonUtil.checkUrl("http://avg.example/game/detail/" + gameDetail.getId() + UserSession.line_share));

                        mPopupWindow.dismiss();
                        break;
                    case R.id.cancel_share:
                    case R.id.cancel:
                        mPopupWindow.dismiss();
                        return;
                    case R.id.copy_link:
                        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        // The copied link carries no per-platform suffix and is built from gameId,
                        // not from the loaded detail's id.
                        clipboard.setText(CommonUtil.checkUrl("http://avg.example/game/detail/" + gameId));
                        ToastUtil.getInstance().toast(getString(R.string.copied_successfully_1));
                        mPopupWindow.dismiss();
                        return;
                }

                //获取平台，统计分享来源平台
                mPendingTitle = DeviceUtils.getShareSession();
                // Outside MainActivity a UniSdkManager is constructed before sharing. Under
                // MainActivity none is created here.
                if (getActivity() != null) {
                    if (!(getActivity() instanceof MainActivity)) {
                        new UniSdkManager(getActivity(), MainActivity.mNetType);
                    }
                }
                UniSdkManager.shareContent(getActivity(), platform, shareInfoType);
                // The fifth logShare argument records login state: 1 logged in, 0 not.
                if (TextInfoUtil.hasLogin()) {
                    A13LogManager.getInstance().logShare(0, gameId, mPendingIndex, 0, 1, mPendingTitle);
                } else {
                    A13LogManager.getInstance().logShare(0, gameId, mPendingIndex, 0, 0, mPendingTitle);
                }
            }
        };
        mShareClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.report:
                        CommonUtil.openUrl(getActivity(), "http://avg.example/cp/reportCenter?gameId=" + gameId, 0, pageParam);
                        mPopupWindow.dismiss();
                        break;
                    case R.id.cancel:
                        mPopupWindow.dismiss();
                        break;
                }
            }
        };
    }

    /**
     * The list is created lazily so addRecommendTags always sees a non-null list.
     */
    private void prepareTags() {
        if (null == loadedComments) {
            loadedComments = new ArrayList<>();
        }
        addRecommendTags();
    }

    /**
     * Every state fetches the detail. Only states other than 1 and 2 also fetch the banner, brief
     * and star-sand config.
     */
    private void loadTabContent() {
        if (mLoadState == 1) {
            loadGameDetail();
        } else if (mLoadState == 2) {
            loadGameDetail();
        } else {
            loadGameDetail();
            loadBanner();
            loadBrief();
            loadStarSandConfig();
        }
    }

    private void loadGameDetail() {
        // A fragment opened from a share with gameId 0 is popped off the stack.
        if (isFromShare && gameId == 0) {
            A13FragmentManager.getInstance().popTopFragment(getActivity());
        }

        // For gameId 42 the key is "game_comment_42" and the URL ends in /game/42/detail.
        cacheKey = "game_comment_" + gameId;
        final StringBuilder url = new StringBuilder();
        url.append("http://avg.example/avg-portal-api/game");
        url.append("/");
        url.append(gameId);
        url.append("/detail");

        // Show the cached detail first while the network request is running
        new Thread(new Runnable() {
            @Override
            public void run() {
                GameDetailBean tempData = CommonUtil.getNetUrlData(GameDetailBean.class, CommonUtil.checkUrl(url.toString()), getActivity(), true);
                if (tempData != null) {
                    detailBean = CommonUtil.getJsonObject(GameDetailBean.class, new Gson().toJson(tempData));
                    if (gameDetail == null) {
                        if (tempData.getData() != null) {
                            initialCoverPrior = tempData.getData().getCoverPrior();
                            animState = tempData.getData().getCoverPrior();
                        }
                        handleDetailResponse(tempData);
                    }
                    showSkeleton(false);
                    // Storing the played time negated marks mSelectedIndex as coming from the
                    // cache; onResponse replaces any negative value with the fresh played time.
                    // For example, a cached 30 becomes -30, then a network value of 45 sets it to
                    // 45. A played time of 0 leaves the index untouched.
                    if (detailBean != null && detailBean.getData() != null && detailBean.getData().getPlayedTime() > 0) {
                        mSelectedIndex = -detailBean.getData().getPlayedTime();
                    }
                }
            }
        }).start();

        HashMap<String, String> params = new HashMap<>();
        params.put("showStaff", String.valueOf(1));
        // isTeenMode=1 is sent only while UserSession.unsyncedChanges is positive.
        if (UserSession.unsyncedChanges > 0) {
            params.put("isTeenMode", "1");
        }
        OkHttpManager.getInstance().getAsyn(url.toString(), params, new ResultCallback<GameDetailBean>() {
            @Override
            public void onResponse(GameDetailBean response) {
                Gson gson = new Gson();
                if (response != null && response.getData() != null) {
                    if (mSelectedIndex < 0) {
                        mSelectedIndex = response.getData().getPlayedTime();
                    }
                    animState = response.getData().getCoverPrior();

                    // The server's remaining discount time is turned into an absolute end time on
                    // the device clock. With the clock at 1,000,000 and 60,000 left, the end is
                    // 1,060,000.
                    response.getData().setDiscountEndTime1(System.currentTimeMillis() + response.getData().getDiscountLeftTime());
                }

                if (mLoadState == -1) {
                    mLoadState = 0;
                }

                // The page is re-rendered only when there was no cached copy, the response is
                // null, or its JSON differs from the cached copy. Identical data skips the
                // rebuild.
                if (null == detailBean || response == null || !gson.toJson(detailBean).equals(gson.toJson(response))) {
                    handleDetailResponse(response);
                }

                // Stored under the same URL key that getNetUrlData reads above, so the next open
                // shows this response first.
                CommonUtil.saveNetUrlData(response, CommonUtil.checkUrl(url.toString()));

                // Child pages are updated only once all tabCount pages exist. The casts depend on
                // this fixed order: 1 update log, 2 comments, 3 topics.
                if (mPageFragments != null && mPageFragments.size() == tabCount) {
                    if (response != null && response.getData() != null) {
                        if (mLoadState == 1) {
                            if (tabCount > 2) {
                                ((GameCommentsFragment) (mPageFragments.get(2))).refreshWithDetail(response.getData());
                            }
                        } else if (mLoadState == 2) {
                            if (tabCount > 3) {
                                ((GameTopicsFragmentNew) (mPageFragments.get(3))).setGameDetail(response.getData());
                            }
                        } else {
                            ((GameUpdateLogFragment) (mPageFragments.get(1))).onRefresh();
                            if (tabCount > 2) {
                                ((GameCommentsFragment) (mPageFragments.get(2))).refreshWithDetail(response.getData());
                            }
                            if (tabCount > 3) {
                                ((GameTopicsFragmentNew) (mPageFragments.get(3))).setGameDetail(response.getData());
                            }
                        }
                    }
                }

                showSkeleton(false);
                if (handler6 != null) {
                    handler6.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isAdded() && !isDetached()) {
                                FrameLayout swipeRefreshLayout = mSwipeRefreshLayout;
                            }
                        }
                    }, 500L);
                }

                // The ids of games that have already popped up are read from the key-value store
                // only while the list is empty and the fragment is attached. The failure path
                // below does the same.
                if (null != popupGameIds && popupGameIds.size() == 0 && isAdded() && !isDetached() && getActivity() != null) {
                    KeyValueDaoUtils keyValueDaoUtils = new KeyValueDaoUtils(getActivity());
                    String json = keyValueDaoUtils.queryString("had_popup_game_ids");
                    if (!TextUtils.isEmpty(json)) {
                        Type listType = new TypeToken<List<String>>() {
                        }.getType();
                        popupGameIds = new Gson().fromJson(json, listType);
                    }
                }
            }

            @Override
            public void onFailure(String e) {
                showNetworkState();
                showSkeleton(false);

                if (null != popupGameIds && popupGameIds.size() == 0 && isAdded() && !isDetached() && getActivity() != null) {
                    KeyValueDaoUtils keyValueDaoUtils = new KeyValueDaoUtils(getActivity());
                    String json = keyValueDaoUtils.queryString("had_popup_game_ids");
                    if (!TextUtils.isEmpty(json)) {
                        Type listType = new TypeToken<List<String>>() {
                        }.getType();
                        popupGameIds = new Gson().fromJson(json, listType);
                    }
                }
            }
        });

    }

    private void loadBanner() {
        // The banner is skipped under the same condition that adds isTeenMode to the detail
        // request.
        if (UserSession.unsyncedChanges > 0) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        OkHttpManager.getInstance().getAsyn("http://avg.example/avg-portal-api/slideshow/location/10", params, new ResultCallback<BannerBean>() {
            @Override
            public void onResponse(BannerBean sGameDeatilBannerBean) {
                banner = sGameDeatilBannerBean;
                // Also published to PreloadUtils for reuse outside this fragment.
                PreloadUtils.sGameDeatilBannerBean = sGameDeatilBannerBean;
                if (handler6 != null) {
                    // The view is touched only through handler6, and only while the fragment is
                    // attached and the ad view is bound.
                    handler6.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isAdded() && !isDetached() && mGameAd10 != null && getActivity() != null) {
                                showAdBanner(banner, 1);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(String e) {

            }
        });
    }

    private void loadBrief() {
        HashMap<String, String> params = new HashMap<>();
        params.put("gameId", String.valueOf(gameId));
        OkHttpManager.getInstance().getAsyn("http://avg.example/avg-portal-api/game/brief", params, new ResultCallback<BriefBean>() {
            @Override
            public void onResponse(BriefBean response) {
                // Only the first brief entry is used. An empty list leaves gameVersion at -1 and
                // fileSize at 0.
                if (response != null && response.getData() != null && response.getData().size() > 0) {
                    BriefBean.DataBean data = response.getData().get(0);
                    if (data != null) {
                        gameVersion = data.getLatestVersionId();
                        fileSize = data.getSize();
                        // loadGameConfig runs 100 ms later through handler6. Without handler6 it
                        // never runs.
                        mAutoScrollTask = new Runnable() {
                            @Override
                            public void run() {
                                loadGameConfig();
                            }
                        };
                        if (handler6 != null) {
                            handler6.postDelayed(mAutoScrollTask, 100L);
                        }
                    }
                }
            }

            @Override
            public void onFailure(String e) {
                stopRefreshing();
            }
        });
    }

    private void loadStarSandConfig() {
        // The star-sand config is fetched once and kept in UserSession. A failure leaves it null,
        // so the next full load tries again.
        if (UserSession.starSandConfig != null) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        OkHttpManager.getInstance().getAsyn("http://avg.example/avg-portal-api/card-box/card/star-sand/config", params, new ResultCallback<StarSandConfigBean>() {
            @Override
            public void onResponse(StarSandConfigBean response) {
                if (response != null && response.getData() != null) {
                    UserSession.starSandConfig = response.getData();
                }
            }

            @Override
            public void onFailure(String e) {

            }
        });
    }

    final void postComment(final String content, final List<Integer> cardIds) {
        // isSendQuickly(0) drops rapid repeated posts before any request is built.
        if (CommonUtil.isSendQuickly(0)) {
            return;
        }

        final String url = "http://avg.example/avg-portal-api/game/" + gameId + "/comment";
        AddTopicCommentBean addTopicCommentBean = new AddTopicCommentBean();
        addTopicCommentBean.setContent(content);
        addTopicCommentBean.setCardIds(cardIds);
        addTopicCommentBean.setIsBulletin(0);
        addTopicCommentBean.setDunToken("");
        if (captchaManager != null) {
            // The captcha validate value is attached only when a captcha manager exists.
            addTopicCommentBean.setValidate(captchaManager.getmValidate());
        }
        GsonBuilder builder = new GsonBuilder();
        String json = builder.disableHtmlEscaping().create().toJson(addTopicCommentBean);
        OkHttpManager.getInstance().postAsyn(url, json, new AddCommentCallback(this, content, cardIds));

    }

    private void reserveGame(GameDetailBean.DataBean detail) {
        if (detail != null && getActivity() != null) {
            // Toggle the reservation state
            int reserveStatus = (detail.getIsReserved() + 1) % 2;
            UserLikeManager.getInstance().userGameReserve(getActivity(), reserveStatus, detail.getId(), new UserLikeManager.UserLikeManagerListener() {
                @Override
                public void fail(String message) {
                    ToastUtil.getInstance().toast(message);
                }

                @Override
                public void success(String message) {

                }
            });
        }
    }

    private void selectTab2(int num) {
        // The call is ignored entirely, displayMode included, unless the fragment is attached,
        // views are bound and all pages exist.
        if (isAdded() && !isDetached() && mTabDetail != null && mPageFragments.size() == tabCount) {
            // displayMode is static, so it is shared by every instance of this fragment.
            displayMode = num;
            // The bottom bar shows only on tab 0, the write button only on tab 3, and the comment
            // input only on tab 2.
            if (num == 0) {
                mBottomLayout.setVisibility(View.VISIBLE);
            } else {
                mBottomLayout.setVisibility(View.GONE);
            }
            if (num == 3) {
                mWriteComment.setVisibility(View.VISIBLE);
            } else {
                mWriteComment.setVisibility(View.GONE);
            }
            if (num == 2) {
                mGameComment.setVisibility(View.VISIBLE);
                CommonUtil.setGradientBackground(mEditComment, getActivity(), 15.0F, "#F6F7F9");
            } else {
                mGameComment.setVisibility(View.GONE);
            }
            if (bottomFragment != null) {
                bottomFragment.clearCaches2();
            }
            // All four tabs are reset to grey with hidden underlines before the chosen one is
            // highlighted.
            mTabDetail.setTextColor(Color.parseColor("#999999"));
            mTabUpdate.setTextColor(Color.parseColor("#999999"));
            mTabComment.setTextColor(Color.parseColor("#999999"));
            mTabTopic.setTextColor(Color.parseColor("#999999"));
            mTabDetailLine.setVisibility(View.INVISIBLE);
            mTabUpdateLine.setVisibility(View.INVISIBLE);
            mTabCommentLine.setVisibility(View.INVISIBLE);
            mTabTopicLine.setVisibility(View.INVISIBLE);
            switch (num) {
                case 0:
                    mTabDetail.setTextColor(Color.parseColor("#333333"));
                    mTabDetailLine.setVisibility(View.VISIBLE);
                    ((GameDetailBottomFragment) mPageFragments.get(0)).scrollToTopAndRefresh();
                    break;
                case 1:
                    mTabUpdate.setTextColor(Color.parseColor("#333333"));
                    mTabUpdateLine.setVisibility(View.VISIBLE);
                    ((GameUpdateLogFragment) mPageFragments.get(1)).scrollToTop();
                    break;
                case 2:
                    mTabComment.setTextColor(Color.parseColor("#333333"));
                    mTabCommentLine.setVisibility(View.VISIBLE);
                    if (tabCount > 2) {
                        ((GameCommentsFragment) mPageFragments.get(2)).onPageReset();
                    }
                    break;
                case 3:
                    mWriteComment.setImageResource(R.drawable.ic_community_publish_normal);
                    mTabTopic.setTextColor(Color.parseColor("#333333"));
                    mTabTopicLine.setVisibility(View.VISIBLE);
                    if (tabCount > 3) {
                        ((GameTopicsFragmentNew) mPageFragments.get(3)).scrollToTopAndLog();
                    }
                    break;
            }
            mViewPager.setCurrentItem(displayMode);

            if (displayMode != num) {
                EventBus.getDefault().post(new AdapterRefreshEvent());
            }
        }
    }

    /**
     * Allows cancelling, posts the fade-out at once, and after 15000 ms (15 s) makes the loading
     * dialog cancelable. Exceptions from setCancelable are ignored.
     */
    private void armLoadingDismiss() {
        cancelLoadingAllowed = true;
        if (handler6 != null && fadeOutRunnable != null) {
            handler6.post(fadeOutRunnable);
        }
        Runnable cancelable = cancelableRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (loadingDialog != null) {
                        loadingDialog.setCancelable(true);
                    }
                } catch (Exception e) {
                }
            }
        };
        if (handler6 != null) {
            handler6.postDelayed(cancelable, 15000L);
        }
    }

    private void bindBannerImage(View view, int position) {
        // A position beyond the loaded URLs is ignored.
        if (view != null && bannerUrls.size() > position) {
            ImageView imageView = (ImageView) view.findViewById(R.id.image);
            ImageLoadManager.getInstance().loadHomeBanner(this, bannerUrls.get(position), imageView);
        }
    }

    private void showNetworkDialog() {
        loginTipHelper = SubscribeHelper.wrap(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // This action opens the main system Settings screen.
                Intent intent = new Intent("android.settings.SETTINGS");
                startActivity(intent);

            }
        });

        cancelClickListener = SubscribeHelper.wrap(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }

        });

        alertDialog = new AlertDialog.Builder(getContext())
                .setTitle(getContext().getString(R.string.network_prompt))
                .setMessage(getContext().getString(R.string.no_network_connection_2))
                .setPositiveButton(getContext().getString(R.string.set_now_1), loginTipHelper)
                .setNegativeButton(getContext().getString(R.string.close_2), cancelClickListener).create();
        loginTipHelper.attach(alertDialog);
        cancelClickListener.attach(alertDialog);
        alertDialog.show();
        // Button colours are set after show(), when button1 and button2 exist. If the lookup
        // fails, the default colours remain.
        try {
            Button positiveButton = alertDialog.findViewById(android.R.id.button1);
            positiveButton.setTextColor(Color.parseColor("#FF4958"));
            Button negativeButton = alertDialog.findViewById(android.R.id.button2);
            negativeButton.setTextColor(Color.parseColor("#999999"));
        } catch (Exception e) {
        }

    }

}
