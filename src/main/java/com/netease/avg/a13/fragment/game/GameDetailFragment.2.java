package com.netease.avg.a13.fragment.game;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.GameDetailBean;
import com.netease.avg.a13.bean.GameTotalConfigBean;
import com.netease.avg.a13.common.view.DownloadProgressButton;
import com.netease.avg.a13.common.view.FansUserIconView;
import com.netease.avg.a13.common.view.FixBugViewpager;
import com.netease.avg.a13.db.entity.GameConfigBean;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ImageCatchUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * des: 游戏详情页
 */
public class GameDetailFragment extends BaseFragment implements
        GameDetailBottomFragment.TabSelectListener {

    @BindView(R.id.game_cover_view_pager)
    FixBugViewpager mGameCoverViewPager;
    @BindView(R.id.game_cover_position)
    CommonTextView mGameCoverPosition;
    @BindView(R.id.recommend_comment_view)
    View mRecommendCommentView;
    @BindView(R.id.recommend_comment_list)
    LinearLayout mRecommendCommentList;
    @BindView(R.id.discount_time)
    CommonTextView mDiscountTime;

    @BindView(R.id.fans_rank_item_layout)
    LinearLayout mFansRankItemLayout;
    @BindView(R.id.fans_rank_layout)
    View mFansRankView;

    @BindView(R.id.play_play)
    CommonTextView mPlayPlay;
    @BindView(R.id.play_online)
    CommonTextView mPlayOnline;

    @BindView(R.id.download_game)
    DownloadProgressButton mDownLoadButton;

    @BindView(R.id.pay_card)
    CommonTextView mPayCard;
    @BindView(R.id.swipe_refresh_layout)
    FrameLayout mSwipeRefreshLayout;
    @BindView(R.id.game_comment)
    View mGameComment;
    private List<View> coverViews = new ArrayList<>();
    private List<String> bannerUrls = new ArrayList<>();
    /**
     * Total for the "n/total" counter, used as a modulo when positive.
     */
    private int coverCount = 1;
    private GameTotalConfigBean mTotalConfig;
    private List<BaseFragment> mPageFragments = new ArrayList<>();
    private LayoutInflater mInflater;
    private List<String> loadedComments;
    /**
     * Latest game version, compared with the local download's version; -1 until set.
     */
    private int gameVersion = -1;
    private GameDetailBean.DataBean gameDetail;
    private CoverPagerAdapter mCoverAdapter;
    private Timer discountTimer;
    private boolean isVerticalMode = false;
    private int displayMode2;
    Handler handler6;
    private boolean layoutDirty = false;
    private int currentTab = 0;
    private boolean coverReady;
    /**
     * Time of the last accepted tag tap, in milliseconds.
     */
    long lastClickTime = 0;

    /**
     * The two layouts fill the same width: one play button, or online and download plus a 10
     * margin. Horizontal 262 = 126 + 10 + 126; vertical 288 = 139 + 10 + 139 when layoutDirty,
     * else 332 = 161 + 10 + 161. Keep these sums equal when changing any width.
     */
    private void updatePlayButtons(int i) {
        currentTab = i;
        // View changes need an attached fragment for getActivity and getString; currentTab is
        // recorded either way.
        if (isAdded() && !isDetached()) {
            if (mPlayPlay != null) {
                if (i > 0) {
                    mPlayPlay.setVisibility(View.VISIBLE);
                    mPayCard.setVisibility(View.GONE);
                    LinearLayout.LayoutParams paramsP =
                            (LinearLayout.LayoutParams) mPlayPlay.getLayoutParams();

                    if (paramsP != null) {
                        if (!isVerticalMode) {
                            paramsP.width = CommonUtil.sp2px(getActivity(), 262.0f);
                        } else {
                            if (layoutDirty) {
                                paramsP.width = CommonUtil.sp2px(getActivity(), 288.0f);
                            } else {
                                paramsP.width =
                                        CommonUtil.sp2px(getActivity(), 332.0f);
                            }
                        }
                        paramsP.rightMargin = 0;
                        paramsP.leftMargin = 0;
                        mPlayPlay.setLayoutParams(paramsP);
                    }

                    mPlayOnline.setVisibility(View.GONE);
                    mDownLoadButton.setVisibility(View.GONE);
                } else {
                    mPlayPlay.setVisibility(View.GONE);
                    mPayCard.setVisibility(View.GONE);
                    LinearLayout.LayoutParams paramsP =
                            (LinearLayout.LayoutParams) mPlayOnline.getLayoutParams();
                    if (paramsP != null) {
                        if (!isVerticalMode) {
                            paramsP.width = CommonUtil.sp2px(getActivity(), 126.0f);
                        } else {
                            if (layoutDirty) {
                                paramsP.width =
                                        CommonUtil.sp2px(getActivity(), 139.0f);
                            } else {
                                paramsP.width =
                                        CommonUtil.sp2px(getActivity(), 161.0f);
                            }
                        }
                        paramsP.rightMargin = CommonUtil.sp2px(getActivity(), 10.0f);
                        paramsP.leftMargin = 0;
                        mPlayOnline.setLayoutParams(paramsP);
                    }

                    LinearLayout.LayoutParams paramsD =
                            (LinearLayout.LayoutParams) mDownLoadButton.getLayoutParams();
                    if (paramsD != null) {
                        if (!isVerticalMode) {
                            paramsD.width = CommonUtil.sp2px(getActivity(), 126.0f);
                        } else {
                            if (layoutDirty) {
                                paramsD.width =
                                        CommonUtil.sp2px(getActivity(), 139.0f);
                            } else {
                                paramsD.width = CommonUtil.sp2px(getActivity(), 161.0f);
                            }
                        }
                        paramsD.rightMargin = 0;
                        paramsD.leftMargin = 0;
                        mDownLoadButton.setLayoutParams(paramsD);
                    }
                    mPlayOnline.setVisibility(View.VISIBLE);
                    mDownLoadButton.setVisibility(View.VISIBLE);

                }

                // displayMode2 == 1 overrides the choice above and always shows the single wide
                // button, worded as a preregister button.
                if (displayMode2 == 1) {
                    mPayCard.setVisibility(View.GONE);
                    mPlayOnline.setVisibility(View.GONE);
                    mDownLoadButton.setVisibility(View.GONE);
                    mPlayPlay.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams paramsP =
                            (LinearLayout.LayoutParams) mPlayPlay.getLayoutParams();

                    if (paramsP != null) {
                        if (!isVerticalMode) {
                            paramsP.width = CommonUtil.sp2px(getActivity(), 262.0f);
                        } else {
                            if (layoutDirty) {
                                paramsP.width = CommonUtil.sp2px(getActivity(), 288.0f);
                            } else {
                                paramsP.width =
                                        CommonUtil.sp2px(getActivity(), 332.0f);
                            }
                        }
                        paramsP.rightMargin = 0;
                        paramsP.leftMargin = 0;
                        mPlayPlay.setLayoutParams(paramsP);
                    }

                    if (gameDetail != null) {
                        updatePreregisterButton(gameDetail.getIsReserved());
                    }
                } else {
                    // Any other mode resets the text and colour a preregister state may have left
                    // on the button.
                    mPlayPlay.setText(getString(R.string.start_to_view));
                    mPlayPlay.setTextColor(Color.parseColor
                            ("#FFFFFF"));
                    mPlayPlay.setBackgroundResource(R.drawable.pay_bg_new);
                }

                mPayCard.setVisibility(View.GONE);
            }
        }

        CommonUtil.setGradientBackground(mPayCard,
                getActivity(), 20.0f, "#FF4958", 0);
        CommonUtil.setGradientBackground(mPlayOnline,
                getActivity(), 20.0f, "#FF4958", 0);
        CommonUtil.setClickRippleFg(getActivity(), mDownLoadButton, 20.0f);
        // The play button background follows the reservation: grey when reserved (1), red
        // otherwise.
        if (gameDetail != null && gameDetail.getIsReserved() == 1) {
            CommonUtil.setGradientBackground(mPlayPlay,
                    getActivity(), 20.0f, "#F5F5F5", 0);
        } else {
            CommonUtil.setGradientBackground(mPlayPlay,
                    getActivity(), 20.0f, "#FF4958", 0);
        }
    }

    class CoverPagerAdapter extends FragmentPageAdapter {

        public CoverPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        // Endless looping when there is more than one cover
        @Override
        public int getCount() {
            // Zero or one cover returns the real count, so a single cover cannot be swiped.
            if (coverViews.size() <= 1) {
                return coverViews.size();
            }
            // With two or more covers the pager reports Integer.MAX_VALUE pages, and
            // instantiateItem maps each page back onto a real cover.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself, so identity is the match.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int pos) {
            try {
                if (coverViews.size() > 0) {
                    // Any page position folds onto a real cover. With 3 covers, page 1502 shows
                    // cover 2.
                    View view = coverViews.get(pos % coverViews.size());
                    ViewParent vp = view.getParent();
                    // A view can have only one parent, and destroyItem never detaches pages. When
                    // the same cover is requested again while still attached, it must be removed
                    // first or addView throws IllegalStateException.
                    if (container.equals(vp)) {
                        container.removeView(view);
                    }
                    container.addView(view);
                    return view;
                }
            } catch (Exception e) {
            }
            // Returns null when there are no covers or adding the view failed.
            return null;
        }

        /**
         * Left empty on purpose: cover views stay in the container and instantiateItem moves them
         * when they come back.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

    /**
     * False while a config load is in flight.
     */
    boolean loadDone = true;

    private void loadGameConfig() {
        // While loadDone is false, further calls do nothing, so only one ConfigLoadTask is started
        // until the flag is set back.
        if (!loadDone) {
            return;
        }
        new ConfigLoadTask(this).execute(new String[0]);
        loadDone = false;
    }

    private void updateDownloadState(GameConfigBean config) {
        if (isAdded()) {
            if (mDownLoadButton != null) {
                mDownLoadButton.setVisibility(View.VISIBLE);
                mDownLoadButton.setState(0);
                mDownLoadButton.setCurrentText(getString(R.string.download));
            }
        }

        // Everything below uses the button even when the fragment is not added, so only a null
        // button stops it.
        if (null == mDownLoadButton) {
            return;
        }

        // The play layout is the default here; status 2 switches to the single play button below.
        updatePlayButtons(-1);

        // No local config, or feature version 0, counts as not downloaded. The label gets the
        // package size from mTotalConfig when that size formats to a non-empty text.
        if (null == config || config.getFeatureVersion() == 0) {
            if (null == mTotalConfig) {
                return;
            }
            mDownLoadButton.setState(0);
            if (TextUtils.isEmpty(ImageCatchUtil.getFormatSize1(
                    mTotalConfig.getResource()
                            .getSize()))) {
                mDownLoadButton.setCurrentText(getString(R.string.download));
            } else {
                mDownLoadButton.setCurrentText(getString(R.string.download_) +
                        ImageCatchUtil.getFormatSize1(mTotalConfig.getResource()
                                .getSize()) + ")");
            }
        } else {

            // A finished download whose local version is below gameVersion shows "update" instead
            // of play. gameVersion starts at -1 until it is set.
            if (config.status == 2 && config.getGameVersion() < gameVersion) {
                mDownLoadButton.setCurrentText(getString(R.string.update));
            } else {
                // Statuses 1, 5 and 6 show downloading progress (state 1); 7 and 4 show waiting or
                // paused (state 2). Status 0 and any unlisted status keep the plain download label
                // set above.
                switch (config.getStatus()) {

                    case 0:
                        break;
                    case 1:
                    case 5:
                    case 6:
                        mDownLoadButton.setState(1);
                        mDownLoadButton.setProgressText(getString(R.string
                                .downloading), config.getBaiFen());
                        break;
                    case 2:
                        mPlayPlay.setVisibility(View.VISIBLE);
                        updatePlayButtons(1);
                        break;
                    case 7:
                        mDownLoadButton.setState(2);
                        mDownLoadButton.setProgressText(getString(R.string
                                .waiting), config.getBaiFen());
                        break;
                    case 4:
                        mDownLoadButton.setState(2);
                        mDownLoadButton.setProgressText(getString(R.string
                                .paused), config.getBaiFen());
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * View work goes through handler6; without a handler nothing is shown.
     */
    private void addRecommendTags() {
        if (handler6 == null) {
            return;
        }
        handler6.post(new Runnable() {
            @Override
            public void run() {
                // These checks run again inside the post, because the fragment may have detached
                // before the handler runs it.
                if (!isAdded() || isDetached() || loadedComments == null || mRecommendCommentView == null) {
                    return;
                }

                if (loadedComments.size() > 0) {
                    mRecommendCommentView.setVisibility(View.VISIBLE);
                    // Tags are appended; existing children of mRecommendCommentList are not
                    // removed here.
                    for (int i = 0; i < loadedComments.size(); i++) {
                        View hint = mInflater.inflate(R.layout.game_comment_hint_tag,
                                mRecommendCommentList, false);
                        TextView tag = hint.findViewById(R.id.tag);
                        tag.setText(loadedComments.get(i));
                        CommonUtil.setStrokeGradientBackground(tag,
                                (Activity) getContext(), 15.0f, "#00D4D4D4", 2, "#D4D4D4");
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tag.getLayoutParams();

                        // There are 12 at both outer ends and 6 between tags. A single tag takes
                        // only the first branch, so it gets the left 12 alone.
                        if (i == 0) {
                            params.leftMargin = CommonUtil.sp2px(getActivity(), 12.0f);
                        } else if (i == loadedComments.size() - 1) {
                            params.leftMargin = CommonUtil.sp2px(getActivity(), 6.0f);
                            params.rightMargin = CommonUtil.sp2px(getActivity(), 12.0f);
                        } else {
                            params.leftMargin = CommonUtil.sp2px(getActivity(), 6.0f);
                            params.rightMargin = CommonUtil.sp2px(getActivity(), 0.0f);
                        }
                        tag.setLayoutParams(params);
                        // The index is copied into a final local so the click listener can read
                        // it.
                        final int index = i;
                        tag.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Taps within 2 seconds of the last one on any tag are ignored.
                                // lastClickTime is shared by all tags.
                                if (Math.abs(System.currentTimeMillis() - lastClickTime) < 2000) {
                                    return;
                                }

                                lastClickTime = System.currentTimeMillis();

                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        // The list is read at click time, not when the tag was
                                        // built.
                                        postComment(loadedComments.get(index), new ArrayList<Integer>());
                                    }
                                };
                                // Only logged-in users reach canSpeech, which is handed the post
                                // action; others are sent to login instead.
                                if (TextInfoUtil.hasLogin()) {
                                    CommonUtil.canSpeech(getActivity(), runnable);
                                } else {
                                    LoginManager.getInstance().loginIn(getActivity(), null);
                                }
                            }
                        });
                        mRecommendCommentList.addView(hint);
                    }
                } else {
                    mRecommendCommentView.setVisibility(View.GONE);
                }

                // Posted to the view queue so it runs after the new tags are laid out. Page 2's
                // list is then padded by the height of mGameComment. If there are fewer than three
                // pages, or the content view is not a RecyclerView, the exception is ignored.
                mRecommendCommentView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            RecyclerView recyclerView = (RecyclerView) mPageFragments.get(2).getContentView();
                            recyclerView.setPadding(0, 0, 0, mGameComment.getHeight());
                        } catch (Exception e) {

                        }
                    }
                });
            }
        });
    }

    private void startCountdown(final long endTime) {
        // Any earlier countdown is cancelled so only one timer updates mDiscountTime.
        if (discountTimer != null) {
            discountTimer.cancel();
            discountTimer = null;
        }
        // Whole seconds left. An end time less than a second ahead gives 0, so no timer starts.
        long times = (endTime - System.currentTimeMillis()) / 1000;
        if (times <= 0) {
            return;
        }

        discountTimer = new Timer();
        // Runs on the Timer thread every 1000 ms, starting at once. The text is built there and
        // only posted to handler6 for the view update.
        discountTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                long times = (endTime - System.currentTimeMillis()) / 1000;
                // Java division truncates toward zero, so times turns negative only a full second
                // after endTime. For example, -999 ms still gives 0 and shows a zero countdown for
                // one more tick.
                if (times < 0) {
                    loadGameDetail();
                    if (discountTimer != null) {
                        discountTimer.cancel();
                    }
                } else {
                    // Splits seconds into days and a clock. For example, 90061 s becomes 1 day,
                    // 01:01:01.
                    long second = times % 60;
                    long minute = (times / 60) % 60;
                    long hour = (times / (60 * 60)) % 24;
                    long days = (times / (60 * 60 * 24));
                    final StringBuilder builder = new StringBuilder(getString(R.string.ends_in_x, String.valueOf(days)));
                    builder.append(getString(R.string.days));
                    // Each clock field is padded to two digits.
                    if (hour < 10) {
                        builder.append("0");
                        builder.append(hour);
                        builder.append(":");
                    } else {
                        builder.append(hour);
                        builder.append(":");
                    }
                    if (minute < 10) {
                        builder.append("0");
                        builder.append(minute);
                        builder.append(":");
                    } else {
                        builder.append(minute);
                        builder.append(":");
                    }
                    if (second < 10) {
                        builder.append("0");
                        builder.append(second);
                    } else {
                        builder.append(second);
                    }
                    if (handler6 != null) {
                        handler6.post(new Runnable() {
                            @Override
                            public void run() {
                                // The fragment may have left its activity between the tick and
                                // this post running.
                                if (!isAdded() || isDetached()) {
                                    return;
                                }
                                if (mDiscountTime != null) {
                                    mDiscountTime.setText(builder);
                                }
                            }
                        });
                    }
                }

            }
        }, 0, 1000);
    }

    private void bindFansRank() {
        if (gameDetail == null || mFansRankView == null) {
            return;
        }
        mFansRankItemLayout.removeAllViews();
        if ((gameDetail.getFansRank() != null && gameDetail
                .getFansRank().size() > 0) || (gameDetail.getWeekFansRank() != null
                && gameDetail.getWeekFansRank().size() > 0)) {
            mFansRankView.setVisibility(View.VISIBLE);
            if (gameDetail.getFansRank() != null && gameDetail
                    .getFansRank().size() > 0) {
                // At most three icons per list. A null entry is skipped, but the rank number still
                // comes from its position, so that rank is left out.
                for (int i = 0; i < gameDetail.getFansRank().size() && i < 3; i++) {
                    GameDetailBean.DataBean.FansRankBean fansRankBean = gameDetail
                            .getFansRank().get(i);
                    if (fansRankBean != null) {
                        FansUserIconView fansUserIconView = new FansUserIconView(getActivity());
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CommonUtil
                                .sp2px(getActivity(), 27.0f), CommonUtil.sp2px
                                (getActivity(), 27.0f));
                        layoutParams.rightMargin = CommonUtil.sp2px(getActivity(),
                                3.0f);
                        fansUserIconView.setLayoutParams(layoutParams);
                        fansUserIconView.setUserAndRank(fansRankBean.getAvatar(),
                                i + 1);
                        mFansRankItemLayout.addView(fansUserIconView);
                    }
                }
            }
            // The thin divider is added only when both the total and the weekly rank have entries.
            if (gameDetail.getFansRank() != null && gameDetail
                    .getFansRank().size() > 0 &&
                    gameDetail.getWeekFansRank() != null && gameDetail
                    .getWeekFansRank().size() > 0) {
                View view = new View(getActivity());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CommonUtil
                        .sp2px(getActivity(), 0.7f), CommonUtil.sp2px
                        (getActivity(), 9.0f));
                layoutParams.rightMargin = CommonUtil.sp2px(getActivity(), 4.0f);
                layoutParams.leftMargin = CommonUtil.sp2px(getActivity(),
                        2.0f);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                view.setBackgroundColor(Color.parseColor("#DFDFDF"));
                view.setLayoutParams(layoutParams);
                mFansRankItemLayout.addView(view);
            }

            if (gameDetail.getWeekFansRank() != null && gameDetail
                    .getWeekFansRank().size() > 0) {
                for (int i = 0; i < gameDetail.getWeekFansRank().size() && i < 3; i
                        ++) {
                    GameDetailBean.DataBean.FansRankBean fansRankBean = gameDetail
                            .getWeekFansRank().get(i);
                    if (fansRankBean != null) {
                        FansUserIconView fansUserIconView = new FansUserIconView(getActivity());
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CommonUtil
                                .sp2px(getActivity(), 27.0f), CommonUtil.sp2px
                                (getActivity(), 27.0f));
                        layoutParams.rightMargin = CommonUtil.sp2px(getActivity(),
                                3.0f);
                        fansUserIconView.setLayoutParams(layoutParams);
                        fansUserIconView.setUserAndRank(fansRankBean.getAvatar(),
                                i + 1);
                        mFansRankItemLayout.addView(fansUserIconView);
                    }
                }
            }
        } else {
            mFansRankView.setVisibility(View.GONE);
        }
        mFansRankView.setVisibility(View.GONE);
    }

    private void initCoverPager() {
        // Set before the empty check, so it is true even when there are no banner URLs.
        coverReady = true;
        buildCoverViews();
        // With no banner URLs no adapter is set and the counter is left unchanged.
        if (bannerUrls.size() < 1) {
            return;
        }

        mCoverAdapter = new CoverPagerAdapter(getFragmentManager());
        mGameCoverViewPager.setAdapter(mCoverAdapter);
        mGameCoverViewPager.setOffscreenPageLimit(1);

        // Start in the middle so the looping pager can be swiped both ways
        int startPos = 0;
        if (coverViews.size() > 1) {
            // The start page is a multiple of the cover count, so it maps to cover 0 and leaves
            // room to swipe left. With 3 covers it is 1500, and 1500 % 3 = 0.
            startPos = 500 * coverViews.size();
        }
        mGameCoverViewPager.setCurrentItem(startPos);
        // Matches startPos, which always maps to the first cover.
        mGameCoverPosition.setText("1/" + coverCount);
        for (int i = 0; i < coverViews.size(); i++) {
            loadBannerImage(coverViews.get(i), i);
        }

        if (coverViews.size() > 1) {
            mGameCoverPosition.setVisibility(View.VISIBLE);
        } else {
            mGameCoverPosition.setVisibility(View.GONE);
        }

        mGameCoverViewPager.addOnPageChangeListener(new ViewPager
                .OnPageChangeListener() {
            public void onPageScrollStateChanged(int arg0) {
            }

            public void onPageScrolled(int i, float v, int i1) {
            }

            public void onPageSelected(int position) {
                // The label follows the same modulo as instantiateItem, then is kept within
                // coverCount. With 3 covers and coverCount 3, page 1504 shows "2/3".
                int index = position % coverViews.size();
                if (index < coverViews.size()) {
                    if (coverCount > 0) {
                        index %= coverCount;
                    }
                    mGameCoverPosition.setText((index + 1) +
                            "/" + coverCount);
                }
            }
        });
        CommonUtil.setGradientBackground(mGameCoverPosition, getActivity(), 10.0f,
                "#80000000");
    }

    private void updatePreregisterButton(int isReserved) {
        // Only 1 counts as reserved: grey text and background. Any other value shows the
        // preregister call to action.
        if (isReserved == 1) {
            CommonUtil.setGradientBackground(mPlayPlay,
                    getActivity(), 20.0f,
                    "#F5F5F5");
            mPlayPlay.setText(getString(R.string.preregistered_1));
            mPlayPlay.setTextColor(Color.parseColor
                    ("#CCCCCC"));
        } else {
            CommonUtil.setGradientBackground(mPlayPlay,
                    getActivity(), 20.0f,
                    "#FF4958");
            mPlayPlay.setText(getString(R.string.preregister_now));
            mPlayPlay.setTextColor(Color.parseColor
                    ("#FFFFFF"));
        }
    }

}
