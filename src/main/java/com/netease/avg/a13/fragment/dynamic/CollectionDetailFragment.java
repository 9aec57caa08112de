/*
 * Shows one topic collection: a collapsing header with cover, title, description, theme tags,
 * counts and a favourite toggle, above a pager that holds a single dynamic list for that
 * collection. onViewCreated registers for events, builds the views and pager in initViews, shows a
 * skeleton and calls requestDetail, whose callback passes the response to renderDetail through the
 * inherited handler. collectionData is filled only by a successful response and is shared by the
 * more menu, the share listener and the owner check, so those act on real data only after the
 * detail has loaded. Refreshes come from pull-down, the retry button and four event types; each
 * one re-requests the detail and refreshes the list fragment.
 */
package com.netease.avg.a13.fragment.dynamic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.MainActivity;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.CollectionDetailBean;
import com.netease.avg.a13.common.view.CollectionOperatePopView;
import com.netease.avg.a13.common.view.SharePopView;
import com.netease.avg.a13.fragment.ReportFragment;
import com.netease.avg.a13.fragment.dynamic.add.CreateCollectionFragment;
import com.netease.avg.a13.fragment.dynamic.detail.MainDynamicDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.DeviceUtils;
import com.netease.avg.a13.util.ToastUtil;
import com.netease.ntunisdk.base.ShareInfo;

import app.dialog.MakeSureDialog2;
import app.media.UserSession;
import com.netease.avg.a13.manager.UniSdkManager;

import com.netease.avg.a13.event.CollectionChangedEvent;
import com.netease.avg.a13.event.CollectionRefreshEvent;
import com.netease.avg.a13.event.CollectionUpdateEvent;
import com.netease.avg.a13.event.LoginStateEvent2;
import com.netease.avg.a13.event.PageStateEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.netease.avg.a13.util.StatusBarUtil;

import com.netease.a13.base.net.ResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import com.gyf.immersionbar.ImmersionBar;

/**
 * Fragment that takes its collection id and flag through a constructor rather than arguments,
 * which is why the lint check is suppressed; the no-argument constructor leaves collectionId at 0.
 */
@SuppressLint("ValidFragment")
public class CollectionDetailFragment extends BaseFragment {

    public CollectionDetailFragment() {
    }

    /**
     * collectionId feeds every request URL, share link, analytics parameter and the child list
     * built in initViews.
     */
    public CollectionDetailFragment(int collectionId, boolean autoLoad2) {
        super();
        this.collectionId = collectionId;
        this.autoLoad2 = autoLoad2;
    }

    /**
     * Holds the placeholder currently attached to mSkeletonLayout, so showSkeleton can remove it
     * before adding a new one or when hiding.
     */
    View skeletonView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.skeleton_img_layout)
    ViewGroup mSkeletonLayout;

    @BindView(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.header_layout)
    View mHeaderViewLayout;
    @BindView(R.id.cover)
    ImageView mCover;
    @BindView(R.id.title)
    CommonTextView mTitle;
    @BindView(R.id.description)
    CommonTextView mDescription;
    @BindView(R.id.title_text)
    CommonTextView mTitleText;
    @BindView(R.id.header_bg)
    ImageView mHeaderBg;

    @BindView(R.id.pagerHeader)
    View mPagerHeader;

    @BindView(R.id.info_layout)
    LinearLayout mInfoLayout;
    @BindView(R.id.info)
    CommonTextView mNumInfo;
    @BindView(R.id.like_status)
    ImageView mLikeStatus;
    @BindView(R.id.no_themes_tag)
    ImageView mNoThemsTag;
    @BindView(R.id.topic_scroll_view)
    View mTopicTagScroll;
    @BindView(R.id.tag_view)
    LinearLayout mTopicTagView;

    @BindView(R.id.header_layout_bg)
    View mHeaderView;
    @BindView(R.id.ic_back)
    ImageView mIcBack;
    @BindView(R.id.ic_share)
    ImageView mIcShare;
    @BindView(R.id.ic_share_layout)
    View mIcShareView;
    @BindView(R.id.ic_more)
    ImageView mIcMore;
    @BindView(R.id.status_bar_fix)
    View status_bar_fix;

    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.sort_type)
    ImageView mSortType;

    /**
     * Rebuilt in initViews each time the view is created, on top of the same fragments list.
     */
    protected CollectionPagerAdapter pagerAdapter;

    /**
     * Pager pages. initViews adds one list fragment only when the list is empty, and the sort
     * button and onRefresh cast the first entry to CommonDynamicListFragment.
     */
    private List<BaseFragment> fragments = new ArrayList<>();

    private int collectionId;
    private boolean autoLoad2 = false;
    /**
     * Set to 6, 7 or 8 by the share channel picked in shareListener and kept on the fragment.
     */
    private int shareType;

    /**
     * Handles the four toolbar buttons bound by ButterKnife. Both popups share the same
     * shareListener, and their result is stored in popupWindow so the listener can dismiss it
     * later.
     */
    @OnClick({R.id.ic_back, R.id.ic_more, R.id.ic_share, R.id.sort_type})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case R.id.ic_more:
                // The viewer counts as owner (1) only when the detail has loaded and its user id
                // equals the current user id. Before the first response the menu is always built
                // with 0.
                int isOwner = 0;
                if (collectionData == null || collectionData.getUserId() != CommonUtil.getUserId()) {
                    isOwner = 0;
                } else {
                    isOwner = 1;
                }
                CollectionOperatePopView collectionOperatePopView = new CollectionOperatePopView(getContext(), shareListener, isOwner);
                popupWindow = CommonUtil.getSharePopupView(getActivity(), collectionOperatePopView);
                if (popupWindow != null) {
                    // Dims the activity to 30% alpha behind the popup. getSharePopupView may
                    // return null, in which case nothing is shown and the background is not
                    // dimmed.
                    CommonUtil.setBackgroundAlpha(getActivity(), 0.3f);
                    popupWindow.showAtLocation(getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
            case R.id.ic_share:
                SharePopView sharePopView = new SharePopView(getContext(), shareListener);
                popupWindow = CommonUtil.getSharePopupView(getActivity(), sharePopView);
                if (popupWindow != null) {
                    CommonUtil.setBackgroundAlpha(getActivity(), 0.3f);
                    popupWindow.showAtLocation(getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
            case R.id.sort_type:
                // sortOrder alternates between 0 and 1. The new value goes to the list fragment
                // first, and then the icon is redrawn to match.
                if (sortOrder == 0){
                    sortOrder = 1;
                }else {
                    sortOrder = 0;
                }
                ((CommonDynamicListFragment)fragments.get(0)).setSortType(sortOrder);
                updateSortIcon();
                break;
        }
    }

    /**
     * Null until requestDetail gets a response with data. While it is null, shareListener returns
     * at once, and the more menu treats the viewer as a non-owner.
     */
    private CollectionDetailBean.DataBean collectionData;
    /**
     * The most recent popup shown from the toolbar. shareListener dismisses it after any handled
     * choice.
     */
    private PopupWindow popupWindow;
    private View.OnClickListener shareListener;

    private void initViews() {
        // The indicator stops at 300 px, and a 300 px pull triggers a sync. The fragment is its
        // own refresh listener, so a pull calls onRefresh.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setProgressViewEndTarget(false, 300);
            mSwipeRefreshLayout.setProgressViewOffset(false, 0, 300);
            mSwipeRefreshLayout.setDistanceToTriggerSync(300);
            mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.refresh_color));
            mSwipeRefreshLayout.setOnRefreshListener(this);
            setRefreshLayout(null);
        }
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Pull-to-refresh is enabled only at offset 0 or above, when the app bar is fully
                // expanded. Any collapse produces a negative offset and disables it.
                if (mSwipeRefreshLayout != null) {
                    if (verticalOffset >= 0) {
                        mSwipeRefreshLayout.setEnabled(true);
                    } else {
                        mSwipeRefreshLayout.setEnabled(false);
                    }
                }
                if (mPagerHeader != null && mHeaderView != null && status_bar_fix != null && mTitleText != null) {
                    // Switch to the opaque toolbar once the header has scrolled up under the status bar
                    if (verticalOffset <= -(mPagerHeader.getHeight() - CommonUtil.getStatusBarHeight(getActivity()) - CommonUtil.sp2px(getActivity(), 42))) {
                        // titleHidden makes each branch run only on the crossing, not on every
                        // offset callback, so icons and the status-bar font change once per
                        // transition.
                        if (titleHidden) {
                            titleHidden = false;
                            mHeaderView.setAlpha(1.0f);
                            status_bar_fix.setAlpha(1.0f);
                            mTitleText.setAlpha(1.0f);
                            mIcBack.setImageResource(R.drawable.ic_nav_back1_black);
                            mIcShare.setImageResource(R.drawable.ic_share2);
                            mIcMore.setImageResource(R.drawable.ic_more2);
                            updateSortIcon();
                            // Any exception from ImmersionBar is swallowed, so the toolbar alpha
                            // and icons stay switched even if the status-bar font update fails.
                            try {
                                ImmersionBar.with(CollectionDetailFragment.this).statusBarDarkFont(true, 0.2f).init();
                            } catch (Exception e) {
                            }
                        }
                    } else {
                        // Below the threshold the toolbar background, status-bar strip and title
                        // are fully transparent, and the white icons sit over the header image.
                        if (!titleHidden) {
                            titleHidden = true;
                            mHeaderView.setAlpha(0.0f);
                            status_bar_fix.setAlpha(0.0f);
                            mTitleText.setAlpha(0.0f);
                            mIcBack.setImageResource(R.drawable.ic_nav_back_normal_white);
                            mIcShare.setImageResource(R.drawable.ic_share4);
                            mIcMore.setImageResource(R.drawable.ic_more4);
                            updateSortIcon();
                            try {
                                ImmersionBar.with(CollectionDetailFragment.this).statusBarDarkFont(false, 1.0f).init();
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
        });
        // The strip behind the status bar is sized to the status bar height (full width, -1). It
        // starts transparent, matching titleHidden = true.
        status_bar_fix.setLayoutParams(new RelativeLayout.LayoutParams(-1, StatusBarUtil.getStatusBarHeight(getActivity())));
        status_bar_fix.setAlpha(0.0f);
        mHeaderView.setAlpha(0.0f);
        // Pushes the toolbar row down by the status bar height so it sits below the status bar in
        // the immersive layout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mHeaderViewLayout.getLayoutParams();
        if (params != null) {
            params.topMargin = StatusBarUtil.getStatusBarHeight(getActivity());
            mHeaderViewLayout.setLayoutParams(params);
        }

        // On a view re-created after onDestroyView, the existing list fragment and its sort order
        // are reused instead of a second page being added.
        if (fragments.isEmpty()) {
            CommonDynamicListFragment hotFragment = new CommonDynamicListFragment(collectionId, sortOrder, 7);
            // The list shares this page's pageParam as its secondary page parameters.
            hotFragment.setSecondaryPageParam(pageParam);
            fragments.add(hotFragment);
        }

        // Uses the child fragment manager so the list fragment belongs to this fragment's
        // lifecycle.
        pagerAdapter = new CollectionPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // The initial title alpha and white back icon match the expanded-header state that
        // titleHidden = true assumes.
        mTitleText.setAlpha(0.0f);
        mIcBack.setImageResource(R.drawable.ic_nav_back_normal_white);
    }

    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        pageParam.setPageName("合集详情页");
        pageParam.setPageUrl("/topic/collection/" + collectionId);
        pageParam.setPageDetailType("topic_collection_detail");
        pageParam.setPageType("COMMUNITY");
        pageParam.setmTopicCollectionId(collectionId);
        CommonUtil.createSession();
    }

    private void requestDetail() {
        // Captures the id when the request starts; the URL is built from this copy.
        int tempCollectionId = collectionId;
        HashMap<String, String> params = new HashMap<>();
        OkHttpManager.getInstance().getAsyn("http://api.example/avg-portal-api/topic/collection/" + tempCollectionId, params, new ResultCallback<CollectionDetailBean>() {
            @Override
            public void onResponse(final CollectionDetailBean detailBean) {
                // The skeleton is hidden in every response branch, before the branch-specific UI
                // is shown.
                showSkeleton(false);
                if (detailBean != null && detailBean.getData() != null) {
                    // Stored off the UI thread. shareListener and the more menu read it later on
                    // the main thread.
                    collectionData = detailBean.getData();
                    // Kept in refreshTask so onDestroyView can remove a render that is still
                    // pending. Each new response replaces it.
                    refreshTask = new Runnable() {
                        @Override
                        public void run() {
                            renderDetail(detailBean);
                        }
                    };
                    // When the inherited handler is null, collectionData is still set but nothing
                    // is rendered.
                    if (handler != null) {
                        handler.post(refreshTask);
                    }
                } else if (detailBean != null && detailBean.getState() != null && detailBean.getState().getCode() == 522033) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The response can arrive after the fragment has left its
                                    // activity, so attachment is checked again on the UI thread.
                                    // Any exception inside the runnable is swallowed.
                                    if (isAdded() && getActivity() != null) {
                                        setEmptyText(getString(R.string.collection_has_been_delet));
                                        setEmptyImage(R.drawable.empty_3);
                                        showStateView(true, 0);
                                        mIcBack.setImageResource(R.drawable.ic_nav_back1_black);
                                        mIcShareView.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });
                    }
                } else{
                    // Any other non-200000 code shows the server's message. A null bean, a null
                    // state, or code 200000 with null data shows no state view; only the skeleton
                    // goes away.
                    if (detailBean != null && detailBean.getState() != null && detailBean.getState().getCode() != 200000) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (isAdded() && getActivity() != null) {
                                            setEmptyText(detailBean.getState().getMessage());
                                            setEmptyImage(R.drawable.empty_3);
                                            showStateView(true, 0);
                                            mIcBack.setImageResource(R.drawable.ic_nav_back1_black);
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                // On network failure the inherited network state is shown, the skeleton is
                // removed, and the back icon turns black so it stays visible on the plain
                // background.
                showNetworkState();
                showSkeleton(false);
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isAdded() && !CollectionDetailFragment.this.isDetached()) {
                                if (mIcBack != null) {
                                    mIcBack.setImageResource(R.drawable.ic_nav_back1_black);
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Either 0 or 1. The sort button toggles it, and it goes to the list fragment and to
     * updateSortIcon.
     */
    private int sortOrder;
    /**
     * Set on each render by comparing the collection's user id with the current user id.
     */
    private boolean isOwner;

    private void renderDetail(CollectionDetailBean detailBean) {
        // Bails out if the fragment is gone or the views are not bound. This matters because the
        // posted render can run after the view is torn down.
        if (getActivity() == null || !isAdded() || detailBean == null || detailBean.getData() == null || mTitle == null || mPagerHeader == null || (CollectionDetailFragment.this.isDetached())){
            return;
        }
        hideLoadingNow();
        // Returns the back icon to white, replacing the black one an earlier error or failure may
        // have set.
        mIcBack.setImageResource(R.drawable.ic_nav_back_normal_white);
        if (mSwipeRefreshLayout != null) {
            // Stops a pull-to-refresh spinner and shows the content again. The retry listener may
            // have hidden it.
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        }
        mPagerHeader.setVisibility(View.VISIBLE);

        mIcShareView.setVisibility(View.VISIBLE);
        mSortType.setVisibility(View.VISIBLE);
        if (detailBean.getData().getUserId() == CommonUtil.getUserId()) {
            isOwner = true;
        } else {
            isOwner = false;
        }
        String cover = detailBean.getData().getCover();
        // The header background loads the cover URL with a fop query string appended, while the
        // card image loads the plain cover URL.
        ImageLoadManager.getInstance().loadOriBigImg(getActivity(), cover + "?fop=imageView/2/w/500/g/50/f/png", mHeaderBg);
        ImageLoadManager.getInstance().loadCardImage(getActivity(), cover, mCover);
        mTitle.setText(detailBean.getData().getName());
        CommonUtil.boldText(mTitle);
        CommonUtil.boldText(mTitleText);
        mTitleText.setText(detailBean.getData().getName());
        mDescription.setText(detailBean.getData().getDescription());
        // TextUtils.isEmpty treats null and "" alike, so a missing description collapses the view.
        if (TextUtils.isEmpty(detailBean.getData().getDescription())){
            mDescription.setVisibility(View.GONE);
        }else {
            mDescription.setVisibility(View.VISIBLE);
        }
        // With at least one theme, the tag row is rebuilt; otherwise a placeholder image is shown.
        if (detailBean.getData().getThemes() != null && detailBean.getData().getThemes().size() > 0) {
            mTopicTagScroll.setVisibility(View.VISIBLE);
            mNoThemsTag.setVisibility(View.GONE);
            mNoThemsTag.setImageDrawable(null);
            // Clears tags from a previous render so repeated refreshes do not stack duplicates.
            mTopicTagView.removeAllViews();
            for (int j = 0; j < detailBean.getData().getThemes().size(); j++) {
                // The inflater is passed the tag container as parent, but the view is not
                // attached, so addView below controls insertion. Null theme entries are skipped.
                View itemView = layoutInflater.inflate(R.layout.topic_detail_theme_tag_new, mTopicTagView, false);
                CommonTextView title = (CommonTextView) itemView.findViewById(R.id.title);
                ImageView img = (ImageView) itemView.findViewById(R.id.image);
                CollectionDetailBean.DataBean.ThemesBean themesBean = detailBean.getData().getThemes().get(j);
                if (themesBean != null) {
                    // Writes "" back into the bean for a null or empty name, so the text and later
                    // reads see an empty string instead of null.
                    if (TextUtils.isEmpty(themesBean.getName())) {
                        themesBean.setName("");
                    }
                    title.setText(themesBean.getName());
                    title.setTextColor(Color.parseColor("#518CFF"));
                    // A game id of 0 or less gets the topic-tag icon; a positive id gets the
                    // game-tag icon.
                    if (themesBean.getGameId() <= 0) {
                        img.setImageResource(R.drawable.blue_topic_tag);
                    }else {
                        img.setImageResource(R.drawable.blue_game_tag);
                    }
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Clicking a tag opens the theme's TopicDetailFragment, with this page
                            // recorded as its source.
                            BaseFragment topicDetailFragment = new TopicDetailFragment(themesBean.getId(), false);
                            topicDetailFragment.setFromPage(pageParam);
                            A13FragmentManager.getInstance().startShareActivity(getActivity(), topicDetailFragment);
                        }
                    });
                    mTopicTagView.addView(itemView);
                }
            }
        } else {
            // Without themes, the scroll row is hidden and the collection_sort_tag image takes its
            // place.
            mTopicTagScroll.setVisibility(View.GONE);
            mNoThemsTag.setVisibility(View.VISIBLE);
            mNoThemsTag.setImageResource(R.drawable.collection_sort_tag);
        }
        // Worked example: with 3 topics and 12 favourites the text is x_status formatted with "3",
        // then " · ", then buildNum(12) and favorite_1. With 0 topics the separator is left out,
        // and with both counts at 0 the text is empty.
        StringBuilder sb = new StringBuilder();
        if (detailBean.getData().getTopicCount() > 0) {
            sb.append(
                    getContext().getString(
                            R.string.x_status,
                            "" + detailBean.getData().getTopicCount()
                    )
            );
        }

        if (detailBean.getData().getFavoriteCount() > 0) {
            if (detailBean.getData().getTopicCount() > 0){
                sb.append(" · ");
                sb.append(CommonUtil.buildNum(detailBean.getData().getFavoriteCount()));
                sb.append(getString(R.string.favorite_1));
            }else {
                sb.append(CommonUtil.buildNum(detailBean.getData().getFavoriteCount()));
                sb.append(getString(R.string.favorite_1));
            }
        }
        mNumInfo.setText(sb);

        // Only the value 1 shows the favourited icon; any other value shows the plain one.
        if (detailBean.getData().getIsFavorite() == 1) {
            mLikeStatus.setImageResource(R.drawable.collection_set_1);
        } else {
            mLikeStatus.setImageResource(R.drawable.collection_set_0);
        }
        // Each render installs a new listener bound to this response's bean, so toggles read and
        // flip the latest isFavorite.
        mLikeStatus.setOnClickListener(new LikeClickListener(detailBean));
    }

    /**
     * The icon reflects sortOrder only. It is called after toggling and on each toolbar
     * transition.
     */
    private void updateSortIcon() {
        if (this.sortOrder == 0) {
            mSortType.setImageResource(R.drawable.collection_sort_0_new);
        } else {
            mSortType.setImageResource(R.drawable.collection_sort_1_new);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pageParam != null && pageParam.getFromPage() != null && "/me/history#collection".equals(pageParam.getFromPage().getPageUrl())){
            EventBus.getDefault().post(new PageStateEvent(1));
        }else{
            EventBus.getDefault().post(new PageStateEvent());
        }
        try {
            ImmersionBar.destroy(CollectionDetailFragment.this);
        } catch (Exception e) {
        }
    }

    /**
     * Pager adapter backed directly by the fragments list. Its count and items follow that list.
     */
    class CollectionPagerAdapter extends FragmentPagerAdapter {

        public CollectionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 is titled with the trending string; any later position uses latest_1.
            if (position == 0) {
                return getActivity().getString(R.string.trending);
            } else {
                return getString(R.string.latest_1);
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    private boolean titleHidden = true;

    /**
     * All view work is posted to the inherited handler and skipped if the fragment is no longer
     * attached. If the handler is null, the call does nothing.
     */
    private void showSkeleton(final boolean show) {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (isAdded() && !CollectionDetailFragment.this.isDetached()) {
                        if (mSkeletonLayout != null) {
                            if (show) {
                                // The previous placeholder is removed first, so showing twice
                                // leaves only one skeleton in the layout.
                                if (skeletonView != null) {
                                    mSkeletonLayout.removeView(skeletonView);
                                }
                                // The swipe layout is the parent for the layout params only; the
                                // view is attached to mSkeletonLayout.
                                skeletonView = layoutInflater.inflate(R.layout.skeleton_topic_theme_header_layout, mSwipeRefreshLayout, false);
                                mSkeletonLayout.addView(skeletonView);
                                mSkeletonLayout.setVisibility(View.VISIBLE);
                            } else {
                                if (skeletonView != null) {
                                    mSkeletonLayout.removeView(skeletonView);
                                }
                                mSkeletonLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Sends a DELETE for the current collectionId with an empty body. Only code 200000 counts as
     * success.
     */
    private void deleteCollection() {
        OkHttpManager.getInstance().deleteAsyn("http://api.example/avg-portal-api/topic/collection/" + collectionId, "", new ResultCallback<BaseBean>() {
            @Override
            public void onResponse(BaseBean baseBean) {
                if (baseBean != null && baseBean.getState() != null && baseBean.getState().getCode() == 200000) {
                    if (isAdded() && !CollectionDetailFragment.this.isDetached()) {
                        // The toast needs getString, so it is shown only while attached. The event
                        // and the pop happen either way.
                        ToastUtil.getInstance().toast(getString(R.string.deleted_successfully));
                    }
                    // This fragment also subscribes to CollectionRefreshEvent, so while it is
                    // still registered the post also triggers its own onRefresh.
                    EventBus.getDefault().post(new CollectionRefreshEvent());
                    A13FragmentManager.getInstance().popTopFragment(getActivity());
                }else if (baseBean != null && baseBean.getState() != null) {
                    // Non-success states show the server message. A null bean or null state shows
                    // nothing.
                    ToastUtil.getInstance().toast(baseBean.getState().getMessage());
                }
            }

            @Override
            public void onFailure(String error) {
                ToastUtil.getInstance().toast(error);
            }
        });
    }

    /**
     * Builds the single listener shared by both popups. Menu actions return early, while the three
     * share channels break out to the common share call at the end.
     */
    private void initShareListener() {
        shareListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareInfo shareInfo = new ShareInfo();
                shareInfo.setType("TYPE_LINK");
                // Does nothing until the detail has loaded and a popup exists. shareInfo is
                // created before this check and is simply dropped.
                if (popupWindow == null || collectionData == null){
                    return;
                }
                String shareUrl = "";
                switch (v.getId()) {
                    // Opens the fragment that adds items to this collection and closes the popup.
                    case R.id.menu_add:
                        BaseFragment collectionAddFragment = new CollectionAddFragment(collectionId);
                        collectionAddFragment.setFromPage(pageParam);
                        A13FragmentManager.getInstance().startActivity(getContext(), collectionAddFragment);
                        popupWindow.dismiss();
                        return;
                    case R.id.menu_move:
                        // The remove screen receives the collection name from the loaded data.
                        BaseFragment collectionRemoveFragment = new CollectionRemoveFragment(collectionId, collectionData.getName());
                        collectionRemoveFragment.setFromPage(pageParam);
                        A13FragmentManager.getInstance().startActivity(getContext(), collectionRemoveFragment);
                        popupWindow.dismiss();
                        return;
                    case R.id.report:
                        // ReportFragment is opened with type 9, this collection's id and its name.
                        BaseFragment reportFragment = new ReportFragment(9, collectionId, collectionData.getName());
                        reportFragment.setFromPage(pageParam);
                        A13FragmentManager.getInstance().startActivity(getContext(), reportFragment);
                        popupWindow.dismiss();
                        return;
                    case R.id.copy_link:
                        // Copies the collection's web link, passed through checkUrl, to the
                        // clipboard.
                        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setText(CommonUtil.checkUrl("http://api.example/m/topic/collection/" + collectionId));
                        ToastUtil.getInstance().toast(getString(R.string.copied_successfully_1));
                        popupWindow.dismiss();
                        return;
                    case R.id.edit:
                        // The edit screen receives the loaded DataBean itself.
                        CreateCollectionFragment createCollectionFragment = new CreateCollectionFragment(collectionData);
                        createCollectionFragment.setFromPage(pageParam);
                        A13FragmentManager.getInstance().startActivity(getContext(), createCollectionFragment);
                        popupWindow.dismiss();
                        return;
                    case R.id.delete:
                        // Deletion runs only from the dialog's ok callback. The popup is dismissed
                        // right after the dialog is shown, whichever button is later pressed.
                        new MakeSureDialog2(getActivity(), getString(R.string.collection_cannot_be_rest), new MakeSureDialog2.ConfirmListener() {
                            @Override
                            public void ok() {
                                deleteCollection();
                            }

                            @Override
                            public void cancel() {
                            }
                        }).show();
                        popupWindow.dismiss();
                        return;
                    case R.id.facebook:
                        // Each share channel sets its own shareType, channel number and link
                        // suffix from UserSession, then falls through to the shared call below
                        // with shareUrl naming the channel.
                        shareType = 6;
                        shareInfo.setShareChannel(108);
                        shareInfo.setLink(CommonUtil.checkUrl("http://api.example/m/topic/collection/" + collectionData.getId() + UserSession.facebookShare));
                        popupWindow.dismiss();
                        shareUrl = "facebook";
                        break;
                    case R.id.twitter:
                        shareType = 7;
                        shareInfo.setShareChannel(111);
                        shareInfo.setLink(CommonUtil.checkUrl("http://api.example/m/topic/collection/" + collectionData.getId() + UserSession.twitterShare));
                        popupWindow.dismiss();
                        shareUrl = "twitter";
                        break;
                    case R.id.line:
                        shareType = 8;
                        shareInfo.setShareChannel(114);
                        shareInfo.setLink(CommonUtil.checkUrl("http://api.example/m/topic/collection/" + collectionData.getId() + UserSession.lineShare));
                        // Only the line channel clears the share thumbnail.
                        shareInfo.setShareThumb(null);
                        popupWindow.dismiss();
                        shareUrl = "line";
                        break;
                    case R.id.cancel:
                    // Both cancel ids just close the popup without sharing.
                    case R.id.cancel_share:
                        popupWindow.dismiss();
                        return;
                }
                // A UniSdkManager is constructed first only when the host activity is not
                // MainActivity.
                if (getActivity() != null && !(getActivity() instanceof MainActivity)) {
                    new UniSdkManager(getActivity(), MainActivity.mNetType);
                }
                // Any id not matched above also reaches here, with shareUrl still "". The share
                // session is read from DeviceUtils right after the share call.
                UniSdkManager.shareContent(getActivity(), shareUrl, shareInfo);
                shareSession = DeviceUtils.getShareSession();
            }
        };
    }

    /**
     * Last accepted favourite click, stored as currentTimeMillis cast to int. It is shared by
     * every LikeClickListener instance.
     */
    int lastClickTime = 0;

    /**
     * Login changes and the three collection events all trigger a full onRefresh on the main
     * thread. Registration lasts from onViewCreated to onDestroyView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateEvent2 event) {
        if (event != null) {
            onRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CollectionRefreshEvent event) {
        if (event != null) {
            onRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CollectionChangedEvent event) {
        if (event != null) {
            onRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CollectionUpdateEvent event) {
        if (event != null) {
            onRefresh();
        }
    }

    /**
     * Favourite button handler. It debounces clicks, checks the network, and then toggles directly
     * or after login.
     */
    class LikeClickListener implements View.OnClickListener {

        CollectionDetailBean bean;

        public LikeClickListener(CollectionDetailBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            // Worked example: a click accepted at time t blocks a click at t+400, but one at
            // t+1200 passes. abs also lets clicks through if the clock moves backwards by more
            // than a second.
            int now = (int) System.currentTimeMillis();
            if (Math.abs(now - lastClickTime) < 1000) {
                return;
            }
            lastClickTime = now;
            if (com.netease.avg.a13.util.NetWorkUtils.getNetWorkType(getContext()) == com.netease.avg.a13.util.NetWorkUtils.NetWorkType.NONE) {
                ToastUtil.getInstance().toast(getString(R.string.no_network_connection_ple_1));
                return;
            }
            // When logged out, the toggle is handed to the login flow as LoginCallbackRunnable
            // instead of running now.
            if (!TextInfoUtil.hasLogin()) {
                LoginManager.getInstance().loginIn(getActivity(), new LoginCallbackRunnable());
            } else {
                toggleFavorite(bean);
            }
        }

        class LoginCallbackRunnable implements Runnable {
            @Override
            public void run() {
                toggleFavorite(bean);
            }
        }
    }

    /**
     * Filled with the DeviceUtils share session after each share call.
     */
    private String shareSession = "";

    private Bitmap cachedBitmap = null;

    /**
     * Requests the opposite of the current state: isFavorite 1 gives 0 and 0 gives 1. The bean
     * itself is not changed here; LikeStatusRunnable flips it after the server succeeds.
     */
    private void toggleFavorite(CollectionDetailBean bean) {
        if (bean == null || bean.getData() == null) {
            return;
        }
        int favorite = (bean.getData().getIsFavorite() + 1) % 2;
        // getContext() is cast to Activity, so this relies on the fragment being attached to an
        // activity.
        UserLikeManager.getInstance().userCollections((Activity) getContext(), favorite, bean.getData().getId(), "topic_theme_detail", A13LogManager.TOPIC_SESSION_ID, new LikeRequestListener(bean));
    }

    /**
     * Applies a successful toggle on the UI thread; a failure only shows the message.
     */
    class LikeRequestListener implements UserLikeManager.UserLikeManagerListener {

        CollectionDetailBean bean;

        public LikeRequestListener(CollectionDetailBean bean) {
            this.bean = bean;
        }

        @Override
        public void success(String msg) {
            if (isAdded() && getActivity() != null) {
                getActivity().runOnUiThread(new LikeStatusRunnable());
            }
        }

        class LikeStatusRunnable implements Runnable {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }
                if (mLikeStatus != null) {
                    // The local state flips only after success, so a failed request leaves the
                    // icon and the bean unchanged. The new value picks the icon and the toast.
                    bean.getData().setIsFavorite((bean.getData().getIsFavorite() + 1) % 2);
                    if (bean.getData().getIsFavorite() == 1) {
                        mLikeStatus.setImageResource(R.drawable.collection_set_1);
                        ToastUtil.getInstance().toast(getString(R.string.favorited_2));
                    } else {
                        mLikeStatus.setImageResource(R.drawable.collection_set_0);
                        ToastUtil.getInstance().toast(getString(R.string.favorite_cancelled));
                    }
                }
            }
        }

        @Override
        public void fail(String msg) {
            ToastUtil.getInstance().toast(msg);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Only inflates the layout. Binding, events and loading all start in onViewCreated.
        View fragmentView = inflater.inflate(R.layout.fragment_collection_detail_layout, container, false);
        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the page resumes, collectionId is written into the static
        // MainDynamicDetailFragment.userId.
        MainDynamicDetailFragment.userId = collectionId;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (handler != null && refreshTask != null) {
            handler.removeCallbacks(refreshTask);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        try {
            ImmersionBar.with(CollectionDetailFragment.this).statusBarDarkFont(false, 1.0f).init();
        } catch (Exception e) {
        }
        // Retry hides the content and the empty view, shows the inherited loading view and runs a
        // full refresh. renderDetail later restores the content.
        setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSwipeRefreshLayout == null) {
                    return;
                }
                mSwipeRefreshLayout.setVisibility(View.GONE);
                showEmptyView(false);
                showLoadingNow();
                onRefresh();
            }
        });
        initViews();
        showSkeleton(true);
        requestDetail();
        initShareListener();
    }

    @Override
    public void onRefresh() {
        requestDetail();
        if (!isAdded() || fragments == null || fragments.size() != 1){
            return;
        }
        ((CommonDynamicListFragment)fragments.get(0)).onRefresh();
    }

    /**
     * The render runnable from the latest successful response, which onDestroyView removes from
     * the handler.
     */
    private Runnable refreshTask;
}
