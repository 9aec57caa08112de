/*
 * Shows the signed-in user's level page: a header with avatar, experience bar, level labels and an
 * optional banner ad, followed by one row per level mission. loadData starts two requests in
 * parallel; the level result fills levelData and the mission list, and the banner result fills
 * adBean; either one ends by redrawing through the adapter. The header progress bar animates once,
 * and only after a network result arrives. Pull-to-refresh is debounced through the shared handler
 * into reloadData. Scrolling switches the title bar between a transparent style and an opaque
 * white style, and logs one ad impression once the ad image is far enough down the window.
 */
package com.netease.avg.a13.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.BannerBean;
import com.netease.avg.a13.bean.MyLevelDataBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.SwipeItemLayout;
import com.netease.avg.a13.common.view.UserIconView;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;

import app.dialog.LevelUpDialog;

import org.greenrobot.eventbus.EventBus;

import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.netease.a13.base.net.ResultCallback;

@SuppressLint("ValidFragment")
public class MyLevelFragment extends
        BasePageRecyclerViewFragment<MyLevelDataBean.DataBean.MissionBean> {
    /**
     * Bound by ButterKnife after the view is created; the scroll listener swaps this icon between
     * white and black variants.
     */
    @BindView(R.id.ic_back)
    ImageView mIcBack;
    @BindView(R.id.title_text)
    CommonTextView mTitle;
    @BindView(R.id.title_text_1)
    CommonTextView mTitle1;
    @BindView(R.id.status_bar_fix)
    View        mStaBars;
    @BindView(R.id.header_layout)
    View        mHeaderLayout;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Set in initAdapter; createEmptyView and onCreateViewHolder both use it, so they must not run
     * before initAdapter.
     */
    private LayoutInflater inflater;
    /**
     * First banner from the last successful banner response, or null if that response was empty; a
     * failed banner request leaves it unchanged.
     */
    private BannerBean.DataBean adBean;
    /**
     * Points at the ad image of the most recently bound header, so checkAdVisibility can measure
     * where it sits on screen.
     */
    ImageView adImageView;
    /**
     * True once an impression has been logged for the current adBean; passing reset=true clears it
     * so the next visible check logs again.
     */
    private boolean adShown;

    private boolean progressStarted  = false;  // 只允许播放一次
    private float   animatedExp      = 0f;     // 渐进展示的经验值（会从 0 → exp）
    private boolean levelLoaded      = false;  // 数据是否成功获取
    /**
     * True while the header's progress runnable is still stepping the bar, so a rebind during the
     * animation does not jump the bar to its final value.
     */
    private boolean progressAnimating;
    /**
     * Re-posts itself every 7 ms until the animation finishes; it is kept in a field so each step
     * can schedule the next one.
     */
    private Runnable progressRunnable;
private LevelUpDialog levelUpDialog;
/**
 * Built in initAdapter and wraps reloadData; until then scheduleRefresh does nothing.
 */
private Runnable scrollCheckRunnable;

    /**
     * Debounces refreshes: each call cancels any pending reload and schedules a new one 1000 ms
     * out, so several pulls within a second cause only one reloadData.
     */
    private void scheduleRefresh() {
        if (handler != null && scrollCheckRunnable != null) {
            handler.removeCallbacks(scrollCheckRunnable);
            handler.postDelayed(scrollCheckRunnable, 1000);
        }
    }
    /**
     * Fetches the banner for this page's slot and keeps only its first entry. The redraw is posted
     * to the handler and checked again inside the runnable, because the fragment can be detached
     * between the response and the post running.
     */
    private void loadBanner() {
        HashMap<String, String> params = new HashMap<>();
        OkHttpManager.getInstance()
                .getAsyn("http://api.example/avg-portal-api/slideshow/location/17", params,
                        new ResultCallback<BannerBean>() {
                            @Override
                            public void onResponse(final BannerBean bean) {
                                if (bean != null && bean.getData() != null && bean
                                        .getData().size() > 0) {
                                    adBean = bean.getData().get(0);
                                } else {
                                    adBean = null;
                                }
                                if (handler != null && isAdded() && !isDetached()) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (isAdded() && !isDetached() && adapter != null) {
                                                adapter.notifyDataSetChanged();
                                                // reset=true allows the new (or removed) banner to
                                                // be counted again once it becomes visible.
                                                checkAdVisibility(true);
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
    /**
     * Running sum of every vertical scroll delta since the listener was added; the title-bar style
     * is chosen from it.
     */
    private int listScrollOffset=0;
    /**
     * Loads level data in two ways at once. A background thread reads a result stored under the
     * same checked URL that the network callback passes to saveNetUrlData, so earlier data can
     * fill the list before the request returns. The network request then replaces it. Only the
     * network path sets levelLoaded, triggers the level-up dialog or toast, and saves the result.
     */
    private void loadLevelData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                MyLevelDataBean bean = CommonUtil.getNetUrlData(
                        MyLevelDataBean.class,
                        CommonUtil.checkUrl("http://api.example/avg-portal-api/user/level/my"),
                        getActivity(),
                        true);
                // levelLoaded is left false on this path, so the header shows no progress
                // animation from stored data alone.
                if (bean != null && bean.getData() != null) {
                    clearOnLoad = true;
                    levelData = bean.getData();
                    showLoadMoreData(levelData.getMission());
                }
            }
        }).start();
        HashMap<String, String> params = new HashMap<>();
        OkHttpManager.getInstance()
                .getAsyn("http://api.example/avg-portal-api/user/level/my", params,
                        new ResultCallback<MyLevelDataBean>() {
                            @Override
                            public void onResponse(final MyLevelDataBean bean) {
                                if (bean != null && bean.getData() != null) {
                                    clearOnLoad = true;
                                    // Lets the next header bind start the one-time progress
                                    // animation.
                                    levelLoaded = true;
                                    levelData = bean.getData();
                                    showLoadMoreData(levelData.getMission());

                            // A level-up is announced with a dialog; otherwise an unread gain is
                            // announced with a toast, never both.
                            if (levelData.getLevelUp() == 1) {
                                if (handler != null) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Any exception while creating or showing the dialog
                                            // is swallowed, so the list still displays.
                                            try{

                                                levelUpDialog = new LevelUpDialog(getActivity(), levelData.getLv(), levelData.getPercentageRank());
                                                levelUpDialog.show();
                                            }catch (Exception e){
                                            }
                                        }
                                    });

                                }

                            }else {
                                // Toast text is the gain since the previous value, for example exp
                                // 1250 and prevExp 1200 give "+50" followed by the exp string.
                                if(levelData.getIsRead()==0 && isAdded()){
                                    ToastUtil.getInstance().toast("+" + (levelData.getExp() - levelData.getPrevExp()) + getString(R.string.exp));
                                }
                            }


                                    // Written only for a non-null response with data, so an empty
                                    // response never replaces the stored copy.
                                    CommonUtil.saveNetUrlData(bean,
                                            CommonUtil.checkUrl(
                                                    "http://api.example/avg-portal-api/user/level/my"));
                                } else {
                                    // An empty response still completes the load with an empty
                                    // list.
                                    showLoadMoreData(new ArrayList<MyLevelDataBean.DataBean.MissionBean>());
                                }
                            }

                            @Override
                            public void onFailure(String e) {
                                // On failure levelData keeps whatever the stored copy put there,
                                // if anything.
                                showNetworkState();
                            }
                        });
    }

    @Override
    protected RelativeLayout createEmptyView() {
        RelativeLayout emptyView = (RelativeLayout) inflater.inflate(
                R.layout.empty_view_with_back_layout, loadingContainer, false);
        emptyView.findViewById(R.id.ic_back_empty)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        A13FragmentManager.getInstance()
                                .popTopFragment(getActivity());
                    }
                });
        return emptyView;
    }

    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        pageParam.setPageName(getString(R.string.my_level));
        pageParam.setPageUrl("/me/level");
        pageParam.setPageDetailType("me_level");
        pageParam.setPageType("WEBSITE");
    }

    @OnClick({R.id.ic_back})
    public void click(View v) {
        int id = v.getId();
        if (id == R.id.ic_back) {
            A13FragmentManager.getInstance().popTopFragment(getActivity());
        }
    }

    /**
     * Logs a single ad impression once the ad image's bottom edge, in window coordinates, reaches
     * sp2px of 66. For example, where one sp is 3 px the threshold is 198 px: an image whose top
     * is at y=120 and whose height is 90 has its bottom at 210, so it is logged and adShown blocks
     * repeats. With reset=false, as from scrolling, nothing is logged again until a reset.
     */
    public void checkAdVisibility(boolean reset) {
        if (reset) {
            adShown = false;
        }
        if (adImageView != null && !adShown && adBean != null) {
            // Reads the current on-screen position, so the result changes as the list scrolls.
            int[] location = new int[2];
            adImageView.getLocationInWindow(location);
            int height = location[1] + adImageView.getHeight();
            if (height >= CommonUtil.sp2px(getActivity(), 110f - 44f)) {
                adShown = true;
                if (adBean != null) {
                    PageParamBean pageParamBean = CommonUtil.copyPageParamBean(
                            pageParam);
                    pageParamBean.setPageDetailLocationName(adBean.getBoardName());
                    pageParamBean.setFromAdName(adBean.getPhotoName());
                    pageParamBean.setPhotoName(adBean.getPhotoName());
                    pageParamBean.setIsAdPage(1);
                    List<BannerBean.DataBean> showList = new ArrayList<>();
                    showList.add(adBean);
                    A13LogManager.getInstance().doAdsShowNew(pageParamBean, showList);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            ImmersionBar.destroy(this);
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault()
                .unregister(this);
        if (handler != null && scrollCheckRunnable != null) {
            handler.removeCallbacks(scrollCheckRunnable);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        checkAdVisibility(true);
    }


    /**
     * One mission row: icon, name, description, a progress or "completed" badge and an optional
     * boost image.
     */
    class TaskViewHolder extends BaseRecyclerViewHolder {
        ImageView        taskIcon;
        CommonTextView   taskName;
        CommonTextView   taskNum;

        CommonTextView   getKeyText;
        View             line;
        CommonTextView   listBottom;
        ImageView boostImg;

        public TaskViewHolder(View itemView) {
            super(itemView);
            taskIcon = (ImageView) itemView.findViewById(R.id.task_icon);
            taskName = (CommonTextView) itemView.findViewById(R.id.task_name);
            taskNum = (CommonTextView) itemView.findViewById(R.id.task_num);
            getKeyText = (CommonTextView) itemView.findViewById(R.id.get_key);
            line = itemView.findViewById(R.id.line);
            listBottom = (CommonTextView) itemView
                    .findViewById(R.id.list_bottom);
            boostImg = (ImageView) itemView.findViewById(R.id.boost_img);
        }

        /**
         * Binding returns early until levelData exists, because the last row reads its FAQ text
         * from it. Every branch sets each view explicitly, because holders are reused for
         * different missions.
         */
        public void bind(final MyLevelDataBean.DataBean.MissionBean s, int position) {
            if (s == null || taskIcon == null || !isAdded()
                    || adapter == null || levelData == null) {
                return;
            }
            // Any task row binding means data has arrived, so the refresh spinner is stopped here.
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            }
            if (s.getNeedSlipLine()==1){
                line.setVisibility(View.VISIBLE);
            }else {
                line.setVisibility(View.GONE);
            }
            // Boost values other than 2 or 3 clear the image, so a reused holder does not keep an
            // old badge.
            if (s.getBoost()==3) {
                boostImg.setImageResource(   R.drawable.boost_3);
            }else  if (s.getBoost()==2) {
                boostImg.setImageResource(   R.drawable.boost_2);
            }else {
                boostImg.setImageDrawable(null);
            }
            // The last adapter position is the last mission; it shows the FAQ footer and forces
            // the divider on, overriding needSlipLine.
            if (position == adapter.getItemCount() - 1) {
                listBottom.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                listBottom.setText(levelData.getFaq());
            } else {
                listBottom.setVisibility(View.GONE);
            }
            taskName.setText(s.getName());
            taskNum.setText(s.getDescription());

            // Exp at or above maxExp counts as completed; otherwise the badge reads "exp/max", for
            // example 3/5, in the accent colour.
            if (s.getExp() >= s.getMaxExp()) {
                getKeyText.setText(getString(R.string.completed));
                getKeyText.setTextColor(Color.parseColor("#CCCCCC"));
                getKeyText.setBackgroundResource(
                        R.drawable.today_ac_status_bg_1);
                CommonUtil.setStrokeBackground(getKeyText, getActivity(), 14,
                        "#CCCCCC");
            } else {
                getKeyText.setText(
                        CommonUtil.buildNum(s.getExp()) + "/" + CommonUtil.buildNum(s.getMaxExp()));
                getKeyText.setTextColor(Color.parseColor("#FF4958"));
                getKeyText.setBackgroundResource(
                        R.drawable.play_online_color_bg);
                CommonUtil.setStrokeBackground(getKeyText, getActivity(), 14,
                        "#FF4958");
            }
            // Icon is chosen by mission id; ids that share an icon are grouped, and any id not
            // listed falls to the default icon.
            switch (s.getId()) {
                case 1:
                    taskIcon.setImageResource(R.drawable.ic_task_5min);
                    break;
                case 3:
                    taskIcon.setImageResource(R.drawable.ic_task_share1);
                    break;
                case 4:
                    taskIcon.setImageResource(R.drawable.ic_task_like);
                    break;
                case 5:
                    taskIcon.setImageResource(R.drawable.ic_task_like_person);
                    break;
                case 6:
                case 10:
                    taskIcon.setImageResource(R.drawable.ic_task_publish);
                    break;

                case 7:
                case 8:
                    taskIcon.setImageResource(R.drawable.ic_task_reply);
                    break;
                case 9:
                    taskIcon.setImageResource(R.drawable.ic_task_add_bulletin);
                    break;
                case 11:
                case 12:
                    taskIcon.setImageResource(R.drawable.ic_task_discuss);
                    break;

                case 13:
                    taskIcon.setImageResource(R.drawable.ic_task_get_icon);
                    break;
                case 14:
                case 16:
                case 17:
                case 15:
                    taskIcon.setImageResource(R.drawable.ic_task_get_card);
                    break;
                case 18:
                    taskIcon.setImageResource(R.drawable.ic_task_get_badge);
                    break;
                case 19:
                    taskIcon.setImageResource(R.drawable.ic_task_consumption);
                    break;
                case 20:
                    taskIcon.setImageResource(R.drawable.ic_task_consumption_ticket);
                    break;
                default:
                    taskIcon.setImageResource(R.drawable.ic_task_login);
                    break;
            }
        }
    }

    /**
     * Header row: the user's identity, experience bar, level labels, the extra-rewards entry and
     * the optional banner ad.
     */
    class HeaderViewHolder extends BaseRecyclerViewHolder {
        UserIconView     userIcon;
        CommonTextView userName;
        CommonTextView   userExperience;
        ProgressBar      progress;
        CommonTextView progressInfo;
        CommonTextView currentLv;
        CommonTextView nextLv;
        View             listTitleLayout;
        CommonTextView listTitle;
        View             giftMore;
        CommonTextView giftMoreText;
        ImageView activityAd;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            userIcon = (UserIconView) itemView.findViewById(R.id.user_icon);
            userName = (CommonTextView) itemView.findViewById(R.id.user_name);
            userExperience = (CommonTextView) itemView.findViewById(R.id.user_experience);
            progress = (ProgressBar) itemView.findViewById(R.id.progress);

            progressInfo = (CommonTextView) itemView
                    .findViewById(R.id.progress_info);
            currentLv = (CommonTextView) itemView.findViewById(R.id.current_lv);
            nextLv = (CommonTextView) itemView.findViewById(R.id.next_lv);
            listTitleLayout = itemView.findViewById(R.id.list_title_layout);
            listTitle = (CommonTextView) itemView.findViewById(R.id.list_title);
            giftMore =itemView.findViewById(R.id.gift_more);
            giftMoreText =itemView.findViewById(R.id.gift_more_text);
            activityAd=itemView.findViewById(R.id.activity_ad);
        }

        /**
         * Fills the header from levelData and the user fields passed to the constructor. The
         * progress bar is set only after a network result: the first such bind animates it, and
         * later binds set it directly unless the animation is still running.
         */
        public void bind(final MyLevelDataBean.DataBean bean) {
            if (bean == null || getActivity() == null || !isAdded()) {
                return;
            }
            CommonUtil.boldText(listTitle);
            CommonUtil.boldText(userName);
            userName.setText(MyLevelFragment.this.userName);
            // When the response has no next-level threshold (0), the current exp and level are
            // copied into the next-level fields. The bar then reads full, the required amount
            // reads 0, and the percentage never divides by zero unless exp is also 0.
            if (bean.getNextLvExp() == 0) {
                bean.setNextLvExp(bean.getExp());
                bean.setNextLv(bean.getLv());
            }
            if(TextUtils.isEmpty(bean.getActivityTips())) {
                giftMoreText.setText(getString(R.string.extra_rewards_available));
            }else {
                giftMoreText.setText(bean.getActivityTips());
            }
            userIcon.setAvatarAndPendant(userAvatarUrl, userAvatarBadge, avatarSize);
            if (!progressStarted && levelLoaded) {
                progressAnimating=true;
                // 数据加载成功后才执行一次进度动画
                progressRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // 再做一次可见性保护
                        if (!isAdded() || isDetached()) return;
                        if (HeaderViewHolder.this.progress== null) return;

                        // animatedExp is a fragment field and is never reset, which is why the
                        // animation is guarded by progressStarted and runs only once per fragment.
                        if (bean.getExp() > 0 && getOuterFragment().animatedExp <= bean.getExp() - (bean.getExp() / 60f)) {
                            getOuterFragment().animatedExp += ((float) bean.getExp() / 60f);  // 平滑增长
                            if (progressRunnable != null && handler != null) {
                                handler.postDelayed(progressRunnable, 7);
                            }
                            HeaderViewHolder.this.progress.setProgress((int) (getOuterFragment().animatedExp / (float)bean.getNextLvExp() * 100f));
                        } else {
                            progressAnimating=false;
                            HeaderViewHolder.this.progress.setProgress((int) ((float)bean.getExp()/(float)bean.getNextLvExp() * 100f));
                        }
                    }
                };
                handler.post(progressRunnable);
                progressStarted = true;
            } else if (levelLoaded) {
                // 刷新过程中 / 之后，不再重头播放动画，只需直接给“实际经验值”
                if(!progressAnimating) {
                    progress.setProgress((int) ((float) bean.getExp() / (float) bean.getNextLvExp() * 100f));
                }
            }
            // Required experience is nextLvExp minus exp; it is also copied into the secondary
            // title, which is shown once the user scrolls past the header.
            userExperience.setText(new StringBuilder(getString(R.string.my_xp,String.valueOf(bean.getExp()))).append(getString(R.string.upgrade_required,String.valueOf(bean.getNextLvExp() - bean.getExp()))));
            mTitle1.setText(getString(R.string.upgrade_required,String.valueOf(bean.getNextLvExp() - bean.getExp())));
            progressInfo.setText(new StringBuilder().append(bean.getExp()).append("/").append(bean.getNextLvExp()));
            currentLv.setText(new StringBuilder("Lv").append(bean.getLv()));
            nextLv.setText(new StringBuilder("Lv").append(bean.getNextLv()));
            CommonUtil.setTopGradientBackground(listTitleLayout,
                    getActivity(), 12,
                    "#FFFFFF");
            // Records this header's ad view for checkAdVisibility before the ad's visibility is
            // decided.
            adImageView = activityAd;
            // The ad is shown only when a banner exists and has a photo; otherwise it is hidden,
            // so no stale image stays on a reused header.
            if (adBean != null && !TextUtils
                    .isEmpty(adBean.getPhoto())) {
                activityAd.setVisibility(View.VISIBLE);
                ImageLoadManager.getInstance()
                        .loadOriBigImg(getActivity(), adBean.getPhoto(),
                                activityAd);
                activityAd.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The click uses a copy of the page params marked as an ad page
                                // before opening the banner's URL with its URL type.
                                PageParamBean pageParamBean = CommonUtil
                                        .copyPageParamBean(
                                                pageParam);
                                pageParamBean.setPageDetailLocationName(
                                        adBean.getBoardName());
                                pageParamBean.setFromAdName(
                                        adBean.getPhotoName());
                                pageParamBean.setIsAdPage(1);
                                CommonUtil.openUrl(getActivity(),
                                        adBean.getUrl(),
                                        adBean.getUrlType(),
                                        pageParamBean);
                            }
                        });
            } else {
                activityAd.setVisibility(View.GONE);
            }
            giftMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The rewards page is opened at once when logged in; otherwise the same action
                    // is passed to the login flow.
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            BaseFragment fragment = new TodayActFragment();
                            fragment.setFromPage(pageParam);
                            A13FragmentManager.getInstance()
                                    .startShareActivity(getActivity(), fragment);
                        }
                    };
                    if (TextInfoUtil.hasLogin()) {
                        runnable.run();
                    } else {
                        LoginManager.getInstance().loginIn(getActivity(),
                                runnable);
                    }
                }
            });
        }

        /**
         * Lets the progress runnable reach the fragment's animatedExp field from inside the
         * holder.
         */
        final MyLevelFragment getOuterFragment() {
            return MyLevelFragment.this;
        }
    }

    /**
     * Adapter with one header row at position 0 (present once levelData is set) followed by the
     * missions. Paging is turned off: hasMore and hasFooter return false and loadMore does
     * nothing.
     */
    class MissionAdapter extends
            BasePageRecyclerViewAdapter<MyLevelDataBean.DataBean.MissionBean> {
        public MissionAdapter(Context context) {
            super(context);
        }

        @Override
        public boolean hasHeader() {
            return levelData != null;
        }

        @Override
        public void deleteOneItem(int position) {
            super.deleteOneItem(position);
        }

        @Override
        public boolean hasMore() {
            return false;
        }

        @Override
        public boolean hasFooter() {
            return false;
        }

        public void loadMore() {
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent,
                                                         int viewType) {
            // View type 0 builds the header, 2 the loading footer, and any other value a task row.
            switch (viewType) {
                case 0:
                    View headerView = inflater.inflate(R.layout.user_level_header_layout,
                            parent, false);
                    HeaderViewHolder viewHolder = new HeaderViewHolder(
                            headerView);
                    return viewHolder;
                case 2:
                    View footerView = inflater.inflate(R.layout.bottom_loading_more_layout,
                            parent, false);
                    LoadMoreViewHolder footerViewHolder = new LoadMoreViewHolder(
                            footerView);
                    return footerViewHolder;
                default:
                    View hotView = inflater.inflate(R.layout.user_level_task_item,
                            parent, false);
                    TaskViewHolder hotViewHolder = new TaskViewHolder(hotView);
                    return hotViewHolder;
            }
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder,
                                     int position) {
            if (holder instanceof TaskViewHolder) {
                // Position 0 is the header, so mission n sits at position n+1 and is read from
                // data at position minus one.
                MyLevelDataBean.DataBean.MissionBean info = data.get(
                        position - 1);
                TaskViewHolder hotViewHolder = (TaskViewHolder) holder;
                hotViewHolder.bind(info, position);
            } else if (holder instanceof HeaderViewHolder) {
                HeaderViewHolder userInfoViewHolder = (HeaderViewHolder) holder;
                userInfoViewHolder.bind(levelData);
            } else if (holder instanceof LoadMoreViewHolder) {
                loadMore();
            }
        }
    }

    /**
     * No-argument form leaves the user name, avatar and size unset, so the header shows them
     * empty.
     */
    public MyLevelFragment() {
    }
    private String userName;
    private String userAvatarUrl;
    private String userAvatarBadge;
    private int avatarSize;
    /**
     * Keeps the user's display name and avatar details for the header; they are not fetched by
     * this page.
     */
    public MyLevelFragment(String ucName, String avatarUrl, String avatarBadge, int size) {
        userName=ucName;
        userAvatarUrl=avatarUrl;
        userAvatarBadge=avatarBadge;
        avatarSize = size;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_level_layout, container, false);
    }

    @Override
    public void onRefresh() {
        scheduleRefresh();
    }
    /**
     * Latest level payload from stored data or the network; a null value hides the header and
     * stops task rows from binding.
     */
    private MyLevelDataBean.DataBean levelData;

    @Override
    protected void initView() {

    }

    @Override
    protected void initAdapter() {
        pageSize = 15;
        EventBus.getDefault().register(this);
        inflater = LayoutInflater.from(getActivity());
        try {
            ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        } catch (Exception e) {
        }
        adapter = new MissionAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager
                (getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnItemTouchListener(
                new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
        mRecyclerView.setAdapter(adapter);
        // The spacer is sized to the status bar height so the custom header sits below it.
        ViewGroup.LayoutParams params = mStaBars.getLayoutParams();
        params.height = CommonUtil.getStatusBarHeight(getActivity());
        mStaBars.setLayoutParams(params);
        setTitle(getString(R.string.my_level), true);
        setEmptyText(getString(R.string.no_content));
        setEmptyImage(R.drawable.empty_3);
        if (mSwipeRefreshLayout != null) {
            // The refresh spinner's end target, offset and pull distance all use 300 px.
            mSwipeRefreshLayout.setProgressViewEndTarget(false, 300);
            mSwipeRefreshLayout.setProgressViewOffset(false, 0, 300);
            mSwipeRefreshLayout.setDistanceToTriggerSync(300);

            mSwipeRefreshLayout.setColorSchemeColors(Color.parseColor("#FF4958"));
            mSwipeRefreshLayout.setOnRefreshListener(this);
            setRefreshLayout(null);

        }
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(getContext()==null){
                    return;
                }
                // The style threshold is sp2px of 164 (50*3 + 14). Where one sp is 3 px, the bar
                // turns opaque once the summed scroll reaches 492 px and turns transparent again
                // below that.
                listScrollOffset += dy;
                if (listScrollOffset >= CommonUtil.sp2px(getContext(), 50f*3 + 14f)) {
                    mIcBack.setImageResource(R.drawable.ic_nav_back1_black);
                    mTitle.setTextColor(Color.parseColor("#333333"));
                    mStaBars.setAlpha(1.0f);
                    mHeaderLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    mTitle1.setVisibility(View.VISIBLE);
                } else {

                    mIcBack.setImageResource(R.drawable.ic_nav_back_normal_white);
                    mTitle.setTextColor(Color.parseColor("#FFFFFF"));
                    mStaBars.setAlpha(0.0f);
                    mHeaderLayout.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                    mTitle1.setVisibility(View.INVISIBLE);
                }
                // reset=false, so scrolling logs an impression only when none has been logged
                // since the last reset.
                checkAdVisibility(false);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // Exceptions from reloadData are swallowed, so a failed debounced refresh does not crash
        // the handler.
        scrollCheckRunnable = new Runnable() {
            @Override
            public void run() {
                try{
                    reloadData();
                }catch (Exception e){
                }

            }
        };
    }

    @Override
    protected void loadData() {
        loadLevelData();
        loadBanner();
    }
}
