/*
 * Renders the lower half of a game detail page as one vertical RecyclerView. Its rows are a header
 * (tags, summary, creators, price, preview video or cover pager, card boxes, main characters), a
 * comment row, a topic row, and rows holding two recommended games each. updateGameDetail starts
 * the section loaders; each fills a shared list or field and sets its own loaded flag, and
 * checkAllLoaded posts a single adapter refresh to the main thread once every flag is set.
 * MainAdapter works out the row count and row types from which shared lists are non-empty, and the
 * nested view holders read those same lists while binding. Scroll callbacks log topic and
 * recommendation exposure and stop the inline video once it scrolls away, while EventBus events
 * and lifecycle calls refresh rows or reset video state.
 */
package com.netease.avg.a13.fragment.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.netease.a13.base.bean.FromPageInfo;
import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.constant.Config;
import com.netease.a13.base.manager.ClientInfoManager;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.SDCardUtil;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BaseRecyclerViewAdapter;
import com.netease.avg.a13.base.BaseRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.BadgeItemBean;
import com.netease.avg.a13.bean.BannerBean;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.ConfigAppBean;
import com.netease.avg.a13.bean.GameBoxBean;
import com.netease.avg.a13.bean.GameCommentBean;
import com.netease.avg.a13.bean.GameDetailBean;
import com.netease.avg.a13.bean.GameMainPersonBean;
import com.netease.avg.a13.bean.GameRecommendGameBean;
import com.netease.avg.a13.bean.TopicListBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.A13RichView;
import com.netease.avg.a13.common.view.A13VideoPlayViewSmall;
import com.netease.avg.a13.common.view.ExpandTextView;
import com.netease.avg.a13.common.view.ExpandTextViewNew;
import com.netease.avg.a13.common.view.FixBugViewpager;
import com.netease.avg.a13.common.view.MyVRecyclerView;
import com.netease.avg.a13.common.view.PageCardView;
import com.netease.avg.a13.common.view.RoleCardView;
import com.netease.avg.a13.common.view.UserIconView;
import com.netease.avg.a13.fragment.ClassifyFragment;
import com.netease.avg.a13.fragment.H5PageFragment;
import com.netease.avg.a13.fragment.card.CardBoxDetailFragment;
import com.netease.avg.a13.fragment.dynamic.DynamicItemView;
import com.netease.avg.a13.fragment.home.HorizontalRecyclerView;
import com.netease.avg.a13.fragment.person.AuthorInfoFragment;
import com.netease.avg.a13.fragment.person.PersonInfoFragment;
import com.netease.avg.a13.fragment.role.MainRoleCardFragment;
import com.netease.avg.a13.fragment.usercenter.ThemeGameListFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ScreenUtils;
import com.netease.avg.a13.util.ToastUtil;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;

import com.netease.avg.a13.event.AdapterRefreshEvent;
import com.netease.avg.a13.event.CardBoxChangedEvent;
import com.netease.avg.a13.event.EssentialChangedEvent;
import com.netease.avg.a13.event.GameStateEvent;
import com.netease.avg.a13.event.TopicRemovedEvent;

import app.dialog.BadgeDetailDialog;
import app.dialog.H5RuleDialog;
import app.dialog.TipsDialog2;

import app.media.GlideFacade;
import app.media.UserSession;

import com.netease.avg.a13.common.view.PointImageSpan;

import com.netease.a13.base.net.ResultCallback;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The generic parameter comes from the base list fragment, but the rows come from MainAdapter.
 * MainAdapter is typed on BaseBean and reads this fragment's fields directly instead of holding
 * adapter data of its own.
 */
public class GameDetailBottomFragment extends BaseRecyclerViewFragment<GameDetailBean.DataBean> {

    /**
     * Created in onViewCreated. Its messages with what 0 or 5 clear the character voice playback
     * state: playingIndex, the play button icons and musicAnimation.
     */
    WeakHandler weakHandler;

    /**
     * No-op. Content reaches this fragment only through updateGameDetail and the loaders it
     * starts.
     */
    public void loadMoreData() {

    }

    /**
     * No-op, like loadMoreData. A reload is requested from outside by calling updateGameDetail
     * again.
     */
    public void refreshData() {

    }

    /**
     * Detail bean from the last accepted updateGameDetail call. getItemCount returns 0 while it is
     * null, so the list stays empty until the first update arrives.
     */
    private GameDetailBean.DataBean gameDetail;
    /**
     * Sort code that produced the current topics: 4, 1 or 2, following the fallback order in
     * loadTopics. bindTopics chooses the row title and the tab that show-more opens from this
     * value.
     */
    private int topicSort;
    /**
     * Card boxes of the current game, or null when the game reports none. refreshBoxes hides the
     * box area while this is null or holds no boxes.
     */
    private GameBoxBean.DataBean gameBox;
    /**
     * Main character data. bindMainPersons hides the character section when this is null or its
     * list is empty.
     */
    private GameMainPersonBean.DataBean mainPersons;

    /**
     * No shown code changes this value, so every comment and topic request starts from the first
     * item.
     */
    private int offset = 0;
    /**
     * Page size for the excellent and latest comment requests. The bulletin request asks for 1
     * item and the topic request for 6.
     */
    private int pageLimit = 5;
    /**
     * Shared section lists, filled in load callbacks and worker threads and read by the adapter
     * while binding, which is why each is wrapped as a synchronized list. A load clears and
     * refills its list rather than appending to it.
     */
    private List<GameCommentBean.DataBean> latestComments = Collections.synchronizedList(new ArrayList<GameCommentBean.DataBean>());
    private List<GameCommentBean.DataBean> bulletinComments = Collections.synchronizedList(new ArrayList<GameCommentBean.DataBean>());
    private List<GameCommentBean.DataBean> excellentComments = Collections.synchronizedList(new ArrayList<GameCommentBean.DataBean>());
    private List<TopicListBean.DataBean.ListBean> topics = Collections.synchronizedList(new ArrayList<TopicListBean.DataBean.ListBean>());
    private List<GameRecommendGameBean.DataBean.ListBean> recommendGames = Collections.synchronizedList(new ArrayList<GameRecommendGameBean.DataBean.ListBean>());

    /**
     * One flag per section: comments, recommendations, bulletin, topics, boxes and characters.
     * updateGameDetail with type 0 clears all six before starting the loaders. Each failure
     * callback sets its flag too, so one failed section does not hold back the page refresh.
     */
    private boolean commentsLoaded = false;
    private boolean recommendLoaded = false;
    private boolean bulletinLoaded = false;
    private boolean topicsLoaded = false;
    private boolean boxLoaded = false;
    private boolean personLoaded = false;

    /**
     * Stays -1 until the first updateGameDetail. It is used to build request URLs, to filter
     * EssentialChangedEvent, and as the game id in module-show logs.
     */
    private int gameId = -1;

    /**
     * Set in initAdapter from the activity. It inflates cover pages, creator entries and character
     * cards in the header.
     */
    private LayoutInflater inflater;
    /**
     * These three flags make each module-show log (characters, comments, topics) fire at most once
     * for this fragment instance. No shown code sets them back to false, so a later game shown in
     * the same instance is not logged again.
     */
    private boolean mainCharacterShown = false;
    private boolean commentModuleShown = false;
    private boolean topicModuleShown = false;

    /**
     * Created in initAdapter on the main thread. checkAllLoaded, the delayed comment item binding
     * and the delayed visibility checks all post through it, which moves their work onto the UI
     * thread.
     */
    Handler mainHandler;
    /**
     * The single refresh task that checkAllLoaded posts. Because it is one shared instance,
     * removeCallbacks can drop a pending copy before the task is posted again.
     */
    private Runnable refreshListRunnable;

    @BindView(R.id.main)
    View mMainView;

    @BindView(R.id.base_recycler_view)
    MyVRecyclerView mRecyclerView;

    /**
     * Player for the classic video layout, used when getCoverPrior() is not 0. With coverPrior 0
     * the player lives in coverVideo.helper instead. handleBackPressed and restoreVideoCover
     * choose between the two players by the same test.
     */
    private GSYVideoHelper videoHelper;
    /**
     * Last preview video URL whose cover was loaded. It is reused to draw the cover image over the
     * full-screen container when full-screen playback is reset.
     */
    private String currentVideoUrl;
    /**
     * Overlay pair added to GameDetailFragment.sFullScreenContainer when a full-screen video is
     * reset. removeFullScreenOverlays or a tap on the cover removes them and sets both fields back
     * to null.
     */
    private ImageView fullPlayButton;
    private ImageView fullCoverImage;
    /**
     * Classic video container of the bound header. The scroll listener measures it against the
     * list to stop playback once the video has moved out of view.
     */
    private View videoParentView;
    /**
     * Set to true by a tap on a video cover and back to false when a reset releases playback. The
     * scroll listener only measures the video while this is true.
     */
    private boolean videoStarted;
    /**
     * Source information for pages opened from the recommendation rows and for their exposure log.
     * It is rebuilt in checkAllLoaded every time all sections finish loading.
     */
    private PageParamBean recommendPageParam;
    /**
     * Makes the recommendation exposure log fire once. onResume and scrollToTopAndRefresh clear it
     * so the exposure can be logged again.
     */
    private boolean adShown;
    private MainAdapter mainAdapter;
    /**
     * Set by the two-argument constructor. Show-more taps pass tab indexes to it and do nothing
     * while it is null.
     */
    private TabSelectListener tabListener;
    /**
     * Fragment-level rather than per holder, so it applies to whichever HeaderViewHolder is bound
     * at the moment. Both a new holder's constructor and refreshListRunnable clear it.
     */
    boolean headerBound;

    /**
     * Leaves tabListener and anchorView null. The refresh task, the topic exposure check and the
     * recommendation check all return early without an anchor, so an instance built this way never
     * receives the post-load refresh.
     */
    @SuppressLint("ValidFragment")
    public GameDetailBottomFragment() {
    }

    @Override
    public View getContentView() {
        return mRecyclerView;
    }

    /**
     * Voice-playing animation loaded in onViewCreated. WeakHandler stops it when it clears the
     * playback state.
     */
    AnimationDrawable musicAnimation;

    /**
     * Registers with EventBus here and unregisters in onDestroyView. The subscriber methods below
     * therefore run only while the view exists.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        musicAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.play_music);
        weakHandler = new WeakHandler(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game_detail_bottom_layout, container, false);
        return view;

    }

    /**
     * anchorView is a view outside this list. Its window position is the reference line for the
     * topic and recommendation scroll checks, and the refresh task shows or hides it according to
     * GameDetailFragment.displayMode.
     */
    @SuppressLint("ValidFragment")
    public GameDetailBottomFragment(TabSelectListener listener, View anchor) {
        this.tabListener = listener;
        this.anchorView = anchor;
    }

    private View anchorView;

    /**
     * Wires up the adapter, layout manager and mainHandler, then schedules one topic and
     * recommendation visibility check after 2000 ms for content that appears without any
     * scrolling. Any exception thrown by that delayed check is swallowed. Finally it builds
     * refreshListRunnable and installs the scroll listener that drives the video and exposure
     * checks.
     */
    @Override
    protected void initAdapter() {
        mainAdapter = new MainAdapter(getActivity());

        // The base class's layoutManager field is assigned here as well. checkAdShow later tests
        // it for null before logging.
        mRecyclerView.setLayoutManager(layoutManager = new WrapContentLinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mainAdapter);
        mainHandler = new Handler();
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    refreshTopicsVisibility();
                } catch (Exception e) {
                }
            }
        }, 2000);

        inflater = LayoutInflater.from(getActivity());
        refreshListRunnable = new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }
                // Checks the box, comment and topic flags again at run time. A refresh that was
                // posted before a later type 0 update cleared those flags is therefore skipped
                // instead of showing half-loaded data.
                if (!boxLoaded || !commentsLoaded || !topicsLoaded || mainAdapter == null || anchorView == null) {
                    return;
                }
                // displayMode 0 shows anchorView once loading finishes; any other mode hides it.
                if (GameDetailFragment.displayMode == 0) {
                    anchorView.setVisibility(View.VISIBLE);
                } else {
                    anchorView.setVisibility(View.GONE);
                }
                // Clearing headerBound lets bindHeader run again on the coming bind. The header
                // then picks up the card boxes and characters that have just loaded.
                headerBound = false;
                mainAdapter.notifyDataSetChanged();
            }
        };

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Stops the inline video once the list's top edge sits at least 187sp below the
                // video container's top, meaning the video has scrolled that far up. Example with
                // 187sp = 561px: list top y=300 and container top y=-300 gives 300 >= 261, so
                // restoreVideoCover runs.
                if (videoParentView != null && mRecyclerView != null && videoStarted) {
                    int[] scrollView = new int[2];
                    mRecyclerView.getLocationInWindow(scrollView);
                    int[] textView = new int[2];
                    videoParentView.getLocationInWindow(textView);
                    if (scrollView[1] >= (textView[1] + CommonUtil.sp2px(getActivity(), 187))) {
                        restoreVideoCover();
                    }
                }
                // Acts only when the last attached child is the topic row. Before any topic has
                // been logged (topicReadPosition 0) it tries to log exposure. Afterwards it
                // re-renders the inner topic list while anchorView's top is less than 30sp below
                // the row's top.
                if (mRecyclerView != null && topics != null && topics.size() > 0) {
                    View view = mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1);
                    if (view != null && mRecyclerView.getChildViewHolder(view) != null && mRecyclerView.getChildViewHolder(view) instanceof TopicViewHolder) {
                        if (topicReadPosition == 0) {
                            ((TopicViewHolder) mRecyclerView.getChildViewHolder(view)).reportTopicShow();
                        } else {
                            int[] scrollView = new int[2];
                            int[] textView = new int[2];
                            view.getLocationInWindow(scrollView);
                            anchorView.getLocationInWindow(textView);
                            if (textView[1] < (scrollView[1] + CommonUtil.sp2px(getActivity(), 30))) {
                                ((TopicViewHolder) mRecyclerView.getChildViewHolder(view)).refreshTopics();
                            }
                        }
                    }
                }
                // Runs on every scroll event. checkRecommendVisible returns at once after the
                // exposure has been logged, because adShown is then true.
                checkRecommendVisible();
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    @Override
    protected void loadData() {

    }

    /**
     * Returns true after leaving full screen when the active player is full screen, so the caller
     * can treat the back press as handled. coverPrior 0 selects the cover pager's current player;
     * any other value selects the classic player. Returns false in every other case.
     */
    public boolean handleBackPressed() {
        if (gameDetail != null && gameDetail.getCoverPrior() == 0) {
            if (coverVideo != null && coverVideo.helper != null && coverVideo.helper.isFull()) {
                coverVideo.helper.doFullBtnLogic();
                return true;
            }
        } else {
            if (videoHelper != null && videoHelper.isFull()) {
                videoHelper.doFullBtnLogic();
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the same topic and recommendation checks as the scroll listener, without any scroll
     * taking place. initAdapter calls it 2 s after setup. Every step returns quietly when the
     * fragment is not attached or the list is missing.
     */
    public void refreshTopicsVisibility() {
        if (isAdded() && !isDetached() && mRecyclerView != null) {
            if (topics != null && topics.size() > 0 && mainAdapter != null) {
                View view = mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1);
                if (view != null && mRecyclerView.getChildViewHolder(view) != null && mRecyclerView.getChildViewHolder(view) instanceof TopicViewHolder) {
                    if (topicReadPosition == 0) {
                        ((TopicViewHolder) mRecyclerView.getChildViewHolder(view)).reportTopicShow();
                    } else {
                        int[] scrollView = new int[2];
                        int[] textView = new int[2];
                        view.getLocationInWindow(scrollView);
                        anchorView.getLocationInWindow(textView);
                        if (textView[1] < (scrollView[1] + CommonUtil.sp2px(getActivity(), 30))) {
                            ((TopicViewHolder) mRecyclerView.getChildViewHolder(view)).refreshTopics();
                        }
                    }
                }
            }
        }
        checkRecommendVisible();
    }

    /**
     * Clears the Fresco pipeline caches and Glide's memory cache. A failure in either is
     * swallowed, so the video cover is still restored afterwards.
     */
    public void clearImageCaches() {
        try {
            Fresco.getImagePipeline().clearCaches();
            if (getActivity() != null) {
                GlideFacade.withApplicationContext(getActivity()).clearMemory();
            }
        } catch (Exception e) {
        }
        restoreVideoCover();
    }

    /**
     * type selects what is reloaded: 0 reloads every section for a new game, 1 only the bulletin
     * and comment row, 2 only the topics. A null bean or any other type does nothing. Types 1 and
     * 2 keep the other loaded flags set, so each completion passes checkAllLoaded straight away.
     */
    public void updateGameDetail(GameDetailBean.DataBean gameDetailBean, int type) {
        if (gameDetailBean != null && type == 0) {
            this.gameDetail = gameDetailBean;
            gameId = gameDetail.getId();
            // Refreshes at once so the rows bound to the new detail appear before the sections
            // finish. headerBound is not cleared here, so the header keeps its previous binding
            // until refreshListRunnable runs.
            if (mainAdapter != null) {
                mainAdapter.notifyDataSetChanged();
            }
            personLoaded = false;
            boxLoaded = false;
            topicsLoaded = false;
            bulletinLoaded = false;
            commentsLoaded = false;
            recommendLoaded = false;
            // Topic exposure tracking restarts for the new game. Topics load with the featured
            // sort (4) first and fall back from there.
            topicReadPosition = 0;
            loadTopics(4);
            // A game with no excellent comments shows its latest comments instead. bindComments
            // prefers excellentComments whenever it is non-empty, so both lists are emptied
            // here first.
            if (gameDetail.getExcellentCommentCount() <= 0) {
                excellentComments.clear();
                latestComments.clear();
                loadAllComments();
            } else {
                loadExcellentComments();
            }
            // With no bulletin comments the request is skipped; the section is marked done with an
            // empty list, and checkAllLoaded gets its chance right away.
            if (gameDetail.getBulletinCommentCount() <= 0) {
                bulletinComments.clear();
                bulletinLoaded = true;
                checkAllLoaded();
            } else {
                loadBulletinComments();
            }
            // These three loaders run alongside the comment and topic requests. Their completion
            // order does not matter, because checkAllLoaded waits until every flag is set.
            loadCardBoxes();
            loadMainPersons();
            loadRecommendGames();
            return;
        }

        // Comment-only reload: the bulletin and the excellent-or-latest list are fetched again,
        // with the same count-based choices as type 0.
        if (gameDetailBean != null && type == 1) {
            this.gameDetail = gameDetailBean;
            gameId = gameDetail.getId();
            if (this.gameDetail.getBulletinCommentCount() <= 0) {
                bulletinComments.clear();
                bulletinLoaded = true;
                checkAllLoaded();
            } else {
                loadBulletinComments();
            }
            if (gameDetail.getExcellentCommentCount() <= 0) {
                latestComments.clear();
                loadAllComments();
            } else {
                loadExcellentComments();
            }
            return;
        }

        // Topic-only reload, restarting from the featured sort.
        if (gameDetailBean != null && type == 2) {
            this.gameDetail = gameDetailBean;
            gameId = gameDetail.getId();
            loadTopics(4);
        }
    }

    private HeaderViewHolder.VideoItem coverVideo;

    /**
     * 还原封面
     */
    public void restoreVideoCover() {
        // Stops or resets whichever player is in use. With coverPrior 0 that is the current pager
        // item; otherwise it is the header's classic player, looked up as the first attached
        // child. When the header is not the first attached child, nothing is reset on that path.
        if (gameDetail != null && gameDetail.getCoverPrior() == 0) {
            if (coverVideo != null) {
                coverVideo.reset();
            }
        } else {
            if (mRecyclerView != null && mRecyclerView.getChildCount() >= 0 && mRecyclerView.getChildAt(0) != null) {
                View view = mRecyclerView.getChildAt(0);
                RecyclerView.ViewHolder viewHolder = mRecyclerView.getChildViewHolder(view);
                if (viewHolder != null && viewHolder instanceof HeaderViewHolder) {
                    ((HeaderViewHolder) viewHolder).resetVideo();
                }
            }
        }
    }

    /**
     * Scrolls the list back to the top. Clearing topicReadPosition and adShown below lets both
     * exposure logs fire again.
     */
    public void scrollToTopAndRefresh() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }

        topicReadPosition = 0;
        adShown = false;
        if (mainHandler != null) {
            // The recommendation check waits 150 ms because scrollToPosition only takes effect on
            // the next layout pass. The check runs only in displayMode 0.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (GameDetailFragment.displayMode == 0) {
                            checkRecommendVisible();
                        }
                    } catch (Exception e) {

                    }
                }
            }, 150);
        }
    }

    /**
     * Unregisters from EventBus to pair with the registration in onViewCreated.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Drops a pending refresh so it does not notify an adapter whose view has been destroyed.
        if (mainHandler != null && refreshListRunnable != null) {
            mainHandler.removeCallbacks(refreshListRunnable);
        }
    }

    /**
     * Any non-null event rebinds every row. headerBound stays set, so the header keeps its current
     * binding. A failure, such as a null adapter before initAdapter has run, is swallowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdapterRefreshEvent event) {
        if (event != null) {
            try {
                mainAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GameStateEvent event) {

    }

    /**
     * Removes the first topic whose id matches a positive topicId, then rebinds. If that empties
     * the list, getItemCount drops the topic row, because the row count depends on topics.size().
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TopicRemovedEvent picEvent) {
        if (picEvent != null && picEvent.topicId > 0) {
            try {
                TopicListBean.DataBean.ListBean remove = null;
                for (TopicListBean.DataBean.ListBean listBean : topics) {
                    if (listBean != null && listBean.getId() == picEvent.topicId) {
                        remove = listBean;
                        break;
                    }
                }
                topics.remove(remove);
                mainAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Ignored unless the event concerns this page's game. It flips isGameEssential on the matching
     * topic and rebinds, so the topic card's FromPageInfo picks up the new value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EssentialChangedEvent event) {
        if (event != null && event.gameId == gameId) {
            try {
                for (TopicListBean.DataBean.ListBean listBean : topics) {
                    if (listBean != null && listBean.getId() == event.topicId) {
                        listBean.setIsGameEssential(event.isEssential);
                        break;
                    }
                }
                mainAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Leaving the page stops inline playback, or covers the player while it is full screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        restoreVideoCover();
    }

    /**
     * Playback is reset again on return. adShown is cleared so the recommendation exposure can be
     * logged once more for this visit.
     */
    @Override
    public void onResume() {
        super.onResume();
        restoreVideoCover();
        adShown = false;
        checkRecommendVisible();
    }

    /**
     * Row order: position 0 is the header, then a comment row if any excellent, bulletin or latest
     * comments exist, then a topic row if topics exist, then recommendation rows of two games
     * each. getItemCount, getItemViewType and the row offset in onBindViewHolder all derive this
     * layout from the same list sizes, so they must change together.
     */
    class MainAdapter extends BaseRecyclerViewAdapter<BaseBean> {

        /**
         * View type ids. onCreateViewHolder builds holders for the header, comment, topic and
         * recommend types only; any other id falls back to a header holder.
         */
        public final int typeHeader = -1;
        public final int typeIntro = 0;
        public final int typeVideo = 1;
        public final int typeBox = 2;
        public final int typePerson = 3;
        public final int typeBulletin = 4;
        public final int typeComment = 5;
        public final int typeTopic = 6;
        public final int typeRecommend = 7;

        public MainAdapter(Context context) {
            super(context);
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, final int position) {
            // Header binding errors are swallowed so a bad field does not break the rest of the
            // list.
            if (holder instanceof HeaderViewHolder) {
                try {
                    ((HeaderViewHolder) holder).bindHeader(gameDetail);
                } catch (Exception e) {
                }
            } else if (holder instanceof CommentViewHolder) {
                // Logs the comment module once per fragment, the first time a comment row is
                // bound.
                if (!commentModuleShown) {
                    commentModuleShown = true;
                    A13LogManager.getInstance().gameModuleShow(gameId, "2", getString(R.string.game_comments));
                }
                try {
                    ((CommentViewHolder) holder).bindComments();
                } catch (Exception e) {
                    Log.e("wwwwwww", e.toString());
                }

            } else if (holder instanceof TopicViewHolder) {
                if (!topicModuleShown) {
                    topicModuleShown = true;
                    A13LogManager.getInstance().gameModuleShow(gameId, "3", getString(R.string.game_topic));
                }
                try {
                    ((TopicViewHolder) holder).bindTopics();
                } catch (Exception e) {
                }
            } else if (holder instanceof RecommendViewHolder) {
                try {
                    // Turns the adapter position into a recommendation row index by subtracting
                    // the rows above it. Example: with comments and topics both present, position
                    // 3 gives topCount 3 and row 0, which shows games 0 and 1.
                    int realPosition = position;
                    int topCount = 1;
                    if ((excellentComments.size() + bulletinComments.size() + latestComments.size()) > 0) {
                        topCount++;
                    }
                    if ((topics.size() > 0)) {
                        topCount++;
                    }
                    realPosition = realPosition - topCount;
                    ((RecommendViewHolder) holder).bindGames(realPosition);
                } catch (Exception e) {
                }
            }
        }

        @Override
        public void onViewRecycled(@NonNull BaseRecyclerViewHolder holder) {
            super.onViewRecycled(holder);
            optimizeRecyclerViewWithPool(mRecyclerView, holder.getItemViewType());
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each section type inflates its own item layout. The trailing fallback inflates the
            // header layout, matching typeHeader and any unknown id.
            if (viewType == typeHeader) {
                View recyclerView = layoutInflater.inflate(R.layout.fragment_game_bottom_header_layout, parent, false);
                return new HeaderViewHolder(recyclerView);
            }
            if (viewType == typeComment) {
                View recyclerView = layoutInflater.inflate(R.layout.fragment_game_detail_bottom_comment_item, parent, false);
                return new CommentViewHolder(recyclerView);
            }
            if (viewType == typeTopic) {
                View recyclerView = layoutInflater.inflate(R.layout.fragment_game_detail_bottom_topic_item, parent, false);
                return new TopicViewHolder(recyclerView);
            }
            if (viewType == typeRecommend) {
                View recyclerView = layoutInflater.inflate(R.layout.fragment_game_detail_bottom_game_item, parent, false);
                return new RecommendViewHolder(recyclerView);
            }
            View recyclerView = layoutInflater.inflate(R.layout.fragment_game_bottom_header_layout, parent, false);
            return new HeaderViewHolder(recyclerView);
        }

        @Override
        public int getItemCount() {
            // One header row, plus one row each for comments and topics when present, plus
            // ceil(n/2) recommendation rows. Example: comments present, no topics, 5 recommended
            // games gives 2 + (5 + 1) / 2 = 5 rows.
            if (gameDetail == null) {
                return 0;
            } else if ((excellentComments.size() + bulletinComments.size() + latestComments.size()) > 0) {
                if (topics.size() > 0) {
                    return 3 + (recommendGames.size() + 1) / 2;
                } else {
                    return 2 + (recommendGames.size() + 1) / 2;
                }
            } else {
                if (topics.size() > 0) {
                    return 2 + (recommendGames.size() + 1) / 2;
                } else {
                    return 1 + (recommendGames.size() + 1) / 2;
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Position 1 is the first section present among comments, topics and recommendations.
            // Position 2 is the topic row only when both comments and topics exist; every later
            // position is a recommendation row. Example: no comments with topics present gives 1 →
            // topic and 2 → recommend.
            int realPosition = position;
            if (realPosition == 0) {
                return typeHeader;
            } else if (realPosition == 1) {
                if ((excellentComments.size() + bulletinComments.size() + latestComments.size()) > 0) {
                    return typeComment;
                } else {
                    if (topics.size() > 0) {
                        return typeTopic;
                    } else {
                        return typeRecommend;
                    }
                }
            } else if (realPosition == 2) {
                if (topics.size() > 0) {
                    if ((excellentComments.size() + bulletinComments.size() + latestComments.size()) > 0) {
                        return typeTopic;
                    } else {
                        return typeRecommend;
                    }
                } else {
                    return typeRecommend;
                }
            } else {
                return typeRecommend;
            }
        }
    }

    /**
     * In teen mode the section is marked done without any request, and mainPersons keeps whatever
     * it already held.
     */
    private void loadMainPersons() {
        // The request URL is the role path under this game's id.
        if (UserSession.teenMode > 0) {
            personLoaded = true;
            checkAllLoaded();
            return;
        }
        final StringBuilder url = new StringBuilder("http://portal.example/avg-portal-api/game")
                .append("/").append(gameId).append("/role");
        // Runs on a worker thread because the cached response is read synchronously first. A
        // cached copy is published at once and marks the section loaded; the network result then
        // replaces it and is written back to the cache under the same URL key.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The cache lookup is keyed by the checked URL, the same key used by
                // saveNetUrlData below.
                final GameMainPersonBean cacheBean = CommonUtil.getNetUrlData(GameMainPersonBean.class, CommonUtil.checkUrl(url.toString()), getActivity(), true);
                if (cacheBean != null && cacheBean.getData() != null) {
                    mainPersons = cacheBean.getData();
                    personLoaded = true;
                    checkAllLoaded();
                }
                Map<String, String> params = new HashMap<>();
                OkHttpManager.getInstance().getAsyn(url.toString(), params, new ResultCallback<GameMainPersonBean>() {
                    @Override
                    public void onResponse(GameMainPersonBean response) {
                        if (response != null && response.getData() != null && response.getData().getList() != null) {
                            mainPersons = response.getData();
                            CommonUtil.saveNetUrlData(response, CommonUtil.checkUrl(url.toString()));
                            personLoaded = true;
                            Gson gson = new Gson();
                            // checkAllLoaded runs here when there was no cached bean, or when the
                            // JSON forms of the cached and fresh beans' hashCode values differ.
                            // When they match, the refresh already triggered by the cache is left
                            // to stand.
                            if (cacheBean == null || !gson.toJson(cacheBean.hashCode()).equals(gson.toJson(response.hashCode()))) {
                                checkAllLoaded();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        personLoaded = true;
                        checkAllLoaded();
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * Teen mode shows no recommendations: the list is emptied and the section marked done.
     */
    private void loadRecommendGames() {
        if (UserSession.teenMode > 0 && recommendGames != null) {
            recommendLoaded = true;
            recommendGames.clear();
            checkAllLoaded();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("gameId", String.valueOf(gameId));
        OkHttpManager.getInstance().getAsyn("http://portal.example/avg-portal-api/game/recommend/guess", params, new ResultCallback<GameRecommendGameBean>() {
            @Override
            public void onResponse(GameRecommendGameBean response) {
                // A response replaces the previous list. A response without a list leaves it empty
                // but still counts as loaded.
                recommendLoaded = true;
                recommendGames.clear();
                if (response != null && response.getData() != null && response.getData().getList() != null) {
                    recommendGames.addAll(response.getData().getList());
                }
                checkAllLoaded();
            }

            @Override
            public void onFailure(String errorMessage) {
                // On failure the previous recommendations stay in place and the section still
                // counts as loaded.
                recommendLoaded = true;
                checkAllLoaded();
            }
        });
    }

    /**
     * Logs one synthetic banner entry for the recommendation block with the names set on
     * recommendPageParam, then sets adShown so later scrolls do not log it again.
     */
    private void reportAdShow() {
        List<BannerBean.DataBean> recommendBanner = new ArrayList<>();
        BannerBean.DataBean dataBean = new BannerBean.DataBean();
        dataBean.setBoardName(getString(R.string.similar_games));
        dataBean.setPhotoName(getString(R.string.game_cover));
        recommendBanner.add(dataBean);
        A13LogManager.getInstance().doAdsShowNew(recommendPageParam, recommendBanner);
        adShown = true;
    }

    /**
     * Detaches both overlay views from the shared full-screen container and forgets them, so a
     * second reset never stacks a second pair on top of the first.
     */
    private void removeFullScreenOverlays() {
        if (fullPlayButton != null) {
            GameDetailFragment.sFullScreenContainer.removeView(fullPlayButton);
            fullPlayButton = null;
        }
        if (fullCoverImage != null) {
            GameDetailFragment.sFullScreenContainer.removeView(fullCoverImage);
            fullCoverImage = null;
        }
    }

    /**
     * Puts every character voice button back to the idle icon. bindMainPersons refills playButtons
     * whenever it builds cards, so this reaches the cards that currently exist.
     */
    final void resetPlayButtons() {
        if (playButtons != null) {
            for (ImageView imageView : playButtons) {
                if (imageView != null) {
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.play_normai_bg));
                }
            }
        }
    }

    /**
     * Returns at once once the exposure has been logged, or when the fragment is not attached.
     */
    private void checkRecommendVisible() {
        if (!isAdded() || isDetached() || mRecyclerView == null || adShown) {
            return;
        }
        if (recommendGames != null && recommendGames.size() > 0 && mainAdapter != null) {
            // Looks only at the last attached child, so exposure can be logged only when a
            // recommendation row is the bottom-most visible row.
            View view = mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1);
            if (view != null && mRecyclerView.getChildViewHolder(view) != null && mRecyclerView.getChildViewHolder(view) instanceof RecommendViewHolder) {
                ((RecommendViewHolder) mRecyclerView.getChildViewHolder(view)).checkAdShow();
            }
        }
    }

    /**
     * Called from network callbacks and from the worker threads started in loadMainPersons and
     * loadCardBoxes, hence synchronized. The page refreshes only once all six sections have
     * reported. mainHandler was created on the main thread in initAdapter, so posting
     * refreshListRunnable moves the adapter refresh onto the UI thread. Removing any pending copy
     * first collapses several completions that arrive close together into a single refresh.
     */
    private synchronized void checkAllLoaded() {
        if (boxLoaded && topicsLoaded && bulletinLoaded && commentsLoaded && mainHandler != null && refreshListRunnable != null && personLoaded && recommendLoaded && getActivity() != null && isAdded() && !isDetached()) {
            // recommendPageParam is a copy of secondaryPageParam tagged for the recommendation block. It
            // goes to the detail pages opened from recommended games and to the ad exposure log,
            // so the settings here never change the shared secondaryPageParam.
            recommendPageParam = CommonUtil.copyPageParamBean(secondaryPageParam);
            recommendPageParam.setPageDetailLocationName(getActivity().getString(R.string.similar_games));
            recommendPageParam.setFromAdName(getActivity().getString(R.string.game_cover));
            recommendPageParam.setPhotoName(getActivity().getString(R.string.game_cover));
            recommendPageParam.setIsAdPage(1);
            mainHandler.removeCallbacks(refreshListRunnable);
            mainHandler.post(refreshListRunnable);
        }
    }

    /**
     * Teen mode skips the request and leaves the bulletin empty.
     */
    private void loadBulletinComments() {
        if (UserSession.teenMode > 0 && bulletinComments != null) {
            bulletinComments.clear();
            bulletinLoaded = true;
            checkAllLoaded();
            return;
        }
        // The id is captured now, so the request URL uses the game id at call time even if gameId
        // changes before the request runs.
        final int id = gameId;
        Map<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        // Only one bulletin comment is requested, since bindComments shows just the first.
        params.put("limit", String.valueOf(1));
        params.put("replyLimit", String.valueOf(0));

        OkHttpManager.getInstance().getAsyn("http://portal.example/avg-portal-api/game/" + id + "/comment/bulletin-board/v2", params, new ResultCallback<GameCommentBean>() {
            @Override
            public void onResponse(GameCommentBean response) {
                // A malformed response keeps the previous bulletin list but still marks the
                // section done.
                if (response == null || response.getData() == null || response.getData().getList() == null) {
                    bulletinLoaded = true;
                    checkAllLoaded();
                    return;
                }
                bulletinComments.clear();
                bulletinComments.addAll(response.getData().getList());
                bulletinLoaded = true;
                checkAllLoaded();
            }

            @Override
            public void onFailure(String errorMessage) {
                bulletinLoaded = true;
                checkAllLoaded();
            }
        });
    }

    /**
     * Excellent comments are tried first. An empty response or a failure falls through to
     * loadAllComments, which then sets commentsLoaded, so exactly one of the two requests sets
     * that flag.
     */
    private void loadExcellentComments() {
        if (UserSession.teenMode > 0 && excellentComments != null) {
            excellentComments.clear();
            commentsLoaded = true;
            checkAllLoaded();
            return;
        }
        final int id = gameId;
        Map<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(pageLimit));
        params.put("replyLimit", String.valueOf(0));

        OkHttpManager.getInstance().getAsyn("http://portal.example/avg-portal-api/game/" + id + "/comment/excellent/v2", params, new ResultCallback<GameCommentBean>() {
            @Override
            public void onResponse(GameCommentBean response) {
                // An empty excellent list clears excellentComments before falling back, so
                // bindComments turns to latestComments.
                if (response == null || response.getData() == null || response.getData().getList() == null || response.getData().getList().size() <= 0) {
                    excellentComments.clear();
                    loadAllComments();
                    return;
                }
                if (response.getData().getList().size() > 0) {
                    excellentComments.clear();
                    excellentComments.addAll(response.getData().getList());
                    commentsLoaded = true;
                    checkAllLoaded();
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                // A failed request also falls back to the latest comments rather than ending the
                // comment section.
                loadAllComments();
            }
        });
    }

    /**
     * When the detail reports zero card boxes the request is skipped. gameBox is cleared and a
     * CardBoxChangedEvent carrying null is posted, so subscribers also receive the empty state. A
     * null gameDetail does not skip the request.
     */
    private void loadCardBoxes() {
        if (gameDetail != null && gameDetail.getCardBoxCount() == 0) {
            gameBox = null;
            EventBus.getDefault().post(new CardBoxChangedEvent(gameId, 1, gameBox));
            boxLoaded = true;
            checkAllLoaded();
            return;
        }
        final StringBuilder url = new StringBuilder("http://portal.example/avg-portal-api/game")
                .append("/").append(gameId).append("/card-box");
        // Same cache-then-network pattern as loadMainPersons, on a worker thread. Each time
        // gameBox changes, from the cache or from the network, a CardBoxChangedEvent carrying the
        // new value is posted.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final GameBoxBean cacheBean = CommonUtil.getNetUrlData(GameBoxBean.class, CommonUtil.checkUrl(url.toString()), getActivity(), true);
                if (cacheBean != null && cacheBean.getData() != null) {
                    gameBox = cacheBean.getData();
                    EventBus.getDefault().post(new CardBoxChangedEvent(gameId, 1, gameBox));
                    boxLoaded = true;
                    checkAllLoaded();
                }
                Map<String, String> params = new HashMap<>();
                OkHttpManager.getInstance().getAsyn(url.toString(), params, new ResultCallback<GameBoxBean>() {
                    @Override
                    public void onResponse(GameBoxBean response) {
                        if (response != null && response.getData() != null && response.getData().getBoxes() != null) {
                            gameBox = response.getData();
                            EventBus.getDefault().post(new CardBoxChangedEvent(gameId, 1, gameBox));
                            CommonUtil.saveNetUrlData(response, CommonUtil.checkUrl(url.toString()));
                            boxLoaded = true;
                            Gson gson = new Gson();
                            // Same hashCode comparison as in loadMainPersons decides whether the
                            // network result triggers checkAllLoaded again.
                            if (cacheBean == null || !gson.toJson(cacheBean.hashCode()).equals(gson.toJson(response.hashCode()))) {
                                checkAllLoaded();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        boxLoaded = true;
                        checkAllLoaded();
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * Teen mode clears the latest comments and marks the comment section done.
     */
    private void loadAllComments() {
        if (UserSession.teenMode > 0 && latestComments != null) {
            latestComments.clear();
            commentsLoaded = true;
            checkAllLoaded();
            return;
        }
        final int id = gameId;
        Map<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(pageLimit));
        params.put("replyLimit", String.valueOf(0));

        OkHttpManager.getInstance().getAsyn("http://portal.example/avg-portal-api/game/" + id + "/comment/all/new/v2", params, new ResultCallback<GameCommentBean>() {
            @Override
            public void onResponse(GameCommentBean response) {
                // A malformed response keeps the previous latest comments. A valid one replaces
                // them, and an empty list simply hides the comment list in bindComments.
                if (response == null || response.getData() == null || response.getData().getList() == null) {
                    commentsLoaded = true;
                    checkAllLoaded();
                    return;
                }
                latestComments.clear();
                latestComments.addAll(response.getData().getList());
                commentsLoaded = true;
                checkAllLoaded();
            }

            @Override
            public void onFailure(String errorMessage) {
                commentsLoaded = true;
                checkAllLoaded();
            }
        });
    }

    private void loadTopics(final int sort) {
        // While UserSession.teenMode is positive the loaders skip the network, empty their
        // lists and mark themselves loaded, so the page still reaches checkAllLoaded. The same
        // check guards every loader and the tag and author click handlers.
        if (UserSession.teenMode > 0 && topics != null) {
            topics.clear();
            topicsLoaded = true;
            topicSort = sort;
            checkAllLoaded();
            return;
        }
        // Up to 6 topics are requested. An empty or malformed response steps down from sort 4 to 1
        // to 2, and only sort 2 gives up with an empty list. topicsLoaded is set only when this
        // chain ends, so the page refresh waits for every fallback step.
        final int id = gameId;
        Map<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(6));
        params.put("sort", String.valueOf(sort));
        params.put("childrenLimit", String.valueOf(0));

        OkHttpManager.getInstance().getAsyn("http://portal.example/avg-portal-api/topic/game/" + id + "/topics", params, new ResultCallback<TopicListBean>() {
            @Override
            public void onFailure(String errorMessage) {
                topicsLoaded = true;
                checkAllLoaded();
            }

            @Override
            public void onResponse(TopicListBean response) {
                if (response != null && response.getData() != null && response.getData().getList() != null) {
                    if (response.getData().getList().size() > 0) {
                        topics.clear();
                        topics.addAll(response.getData().getList());
                        topicsLoaded = true;
                        topicSort = sort;
                        checkAllLoaded();
                    } else {
                        // Example: no featured topics but three trending ones ends with topicSort
                        // 1, so the row is titled trending and show-more opens tab 3.
                        if (sort == 4) {
                            loadTopics(1);
                        } else if (sort == 1) {
                            loadTopics(2);
                        } else {
                            topics.clear();
                            topicsLoaded = true;
                            topicSort = sort;
                            checkAllLoaded();
                        }
                    }
                } else {
                    if (sort == 4) {
                        loadTopics(1);
                    } else if (sort == 1) {
                        loadTopics(2);
                    } else {
                        topics.clear();
                        topicsLoaded = true;
                        topicSort = sort;
                        checkAllLoaded();
                    }
                }
            }
        });
    }

    /**
     * Row with a title, a show-more link and a horizontal list of topic cards. It shares
     * topicReadPosition with the fragment, which counts how many leading cards have already been
     * logged as shown.
     */
    class TopicViewHolder extends BaseRecyclerViewHolder {
        CommonTextView topicTitle;
        View showMore;
        HorizontalRecyclerView topicList;
        View rootView;
        LinearLayoutManager layoutManager;
        TopicAdapter topicAdapter;

        public TopicViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            topicTitle = itemView.findViewById(R.id.topic_title);
            showMore = itemView.findViewById(R.id.show_more_topic);
            topicList = itemView.findViewById(R.id.topic_recyclerview);
            // The inner horizontal list and its adapter are built once per holder and reused for
            // every bind.
            layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            topicList.setLayoutManager(layoutManager);
            topicAdapter = new TopicAdapter(getActivity());
            topicList.setAdapter(topicAdapter);
            topicList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // When the inner list stops scrolling, logs the ids from topicReadPosition up
                    // to the last visible card and moves topicReadPosition past them, so each card
                    // is logged once. Example: read position 0 with cards 0 to 2 visible logs
                    // three ids and sets the position to 3; a later stop showing up to card 4 logs
                    // cards 3 and 4.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                        if (topicReadPosition <= lastItemPosition) {
                            List<Integer> list = new ArrayList<>();
                            for (int i = topicReadPosition; i <= lastItemPosition; i++) {
                                if (topicAdapter.getDataSize() > i) {
                                    list.add(topicAdapter.getData().get(i).getId());
                                }
                            }
                            A13LogManager.getInstance().topicShow(secondaryPageParam, list);
                            if (lastItemPosition >= 0) {
                                topicReadPosition = lastItemPosition + 1;
                            }
                        }
                    }
                }
            });
        }

        /**
         * Rebuilds the inner list from the shared topics on every bind, so removals and
         * essential-flag changes show up after a rebind.
         */
        public void bindTopics() {
            if (!isAdded() || getActivity() == null || topicTitle == null || topicAdapter == null) {
                return;
            }
            CommonUtil.boldText(topicTitle);

            // Mapping used here and in show-more: featured (4) opens tab 2, trending (1) opens tab
            // 3, and anything else is latest and opens tab 4.
            if (topicSort == 4) {
                topicTitle.setText(getString(R.string.featured_status));
            } else if (topicSort == 1) {
                topicTitle.setText(getString(R.string.trending_status));
            } else {
                topicTitle.setText(getString(R.string.latest_status));
            }
            topicAdapter.clearData();
            topicAdapter.addData(topics);
            // The show-more listener reads topicSort when tapped, not when bound, so it follows
            // any later fallback result.
            showMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tabListener != null) {
                        if (topicSort == 4) {
                            tabListener.selectTab(2);
                        } else if (topicSort == 1) {
                            tabListener.selectTab(3);
                        } else {
                            tabListener.selectTab(4);
                        }
                    }
                }
            });
        }

        /**
         * Logs first exposure of the visible topic cards, driven by scrolling of the main list. It
         * proceeds only when the topic row is the last attached child and anchorView's top is at
         * least 30sp below the row's top.
         */
        public void reportTopicShow() {
            if (!isAdded() || isDetached()) {
                return;
            }
            if (topics == null || topics.size() <= 0) {
                return;
            }

            if (layoutManager == null) {
                return;
            }
            if (mainAdapter == null || anchorView == null) {
                return;
            }
            View view = mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1);
            if (view == null || mRecyclerView.getChildViewHolder(view) == null || !(mRecyclerView.getChildViewHolder(view) instanceof TopicViewHolder)) {
                return;
            }
            int[] scrollView = new int[2];
            int[] textView = new int[2];
            view.getLocationInWindow(scrollView);
            anchorView.getLocationInWindow(textView);
            if (textView[1] < (scrollView[1] + CommonUtil.sp2px(getActivity(), 30))) {
                return;
            }
            // Logs the same range as the idle handler and advances topicReadPosition the same way,
            // skipping null entries.
            int lastItemPosition = layoutManager.findLastVisibleItemPosition();
            List<TopicListBean.DataBean.ListBean> data = topicAdapter.getData();
            if (topicReadPosition <= lastItemPosition && data != null) {
                List<Integer> list = new ArrayList<>();
                for (int i = topicReadPosition; i <= lastItemPosition; i++) {
                    if (data.size() > i && data.get(i) != null) {
                        list.add(data.get(i).getId());
                    }
                }
                A13LogManager.getInstance().topicShow(secondaryPageParam, list);
                if (lastItemPosition >= 0) {
                    topicReadPosition = lastItemPosition + 1;
                }
            }
        }

        /**
         * Re-renders the inner cards without changing their data or the read position.
         */
        public void refreshTopics() {
            if (topicAdapter != null) {
                topicAdapter.notifyDataSetChanged();
            }
        }

        /**
         * Adapter for the inner topic cards. Each card is a DynamicItemView built in code and told
         * the id of the game it is shown under.
         */
        class TopicAdapter extends BasePageRecyclerViewAdapter<TopicListBean.DataBean.ListBean> {

            public TopicAdapter(Context context) {
                super(context);
            }

            @Override
            public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // The holder wraps the card view directly, so bindTopic reaches it through
                // contentView.
                DynamicItemView dynamicItemView = new DynamicItemView(GameDetailBottomFragment.this.getContext(), 30);
                dynamicItemView.setFromGameId(gameId);
                return new TopicListItemViewHolder(dynamicItemView);
            }

            @Override
            public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
                if (!isAdded() || isDetached() || getActivity() == null) {
                    return;
                }
                // data is this adapter's own list; a position past its end binds nothing.
                if (data == null || data.size() <= position) {
                    return;
                }

                TopicListBean.DataBean.ListBean bean = data.get(position);
                ((TopicListItemViewHolder) holder).bindTopic(bean, position);
            }

            @Override
            public boolean hasMore() {
                return false;
            }

            @Override
            public boolean hasHeader() {
                return false;
            }

            @Override
            public boolean hasFooter() {
                return false;
            }

            class TopicListItemViewHolder extends BaseRecyclerViewHolder {
                public TopicListItemViewHolder(View itemView) {
                    super(itemView);
                }

                /**
                 * Binds one topic card with the viewer's permissions and the page source, then
                 * sets its margins from its position in the row.
                 */
                public void bindTopic(TopicListBean.DataBean.ListBean topicBean, int position) {
                    if (topicBean == null || contentView == null || !isAdded()) {
                        return;
                    }
                    if (gameDetail != null) {
                        // canTop starts from whether the viewer authors this game's theme. It
                        // becomes 1 when the viewer's id is among the topic's game assistants or
                        // the viewer is a level-1 super manager. It goes into FromPageInfo
                        // together with the topic's essential and top flags and the theme id used
                        // for removal.
                        int canTop = gameDetail.getIsThemeGameAuthor();
                        if (canTop == 0 && topicBean.getGameAssistants() != null && UserSession.currentUser != null && topicBean.getGameAssistants().contains(UserSession.currentUser.getId())) {
                            canTop = 1;
                        }
                        if (canTop == 0 && UserSession.superManagerLevel == 1) {
                            canTop = 1;
                        }
                        FromPageInfo fromPageInfo = new FromPageInfo(canTop, gameId);
                        fromPageInfo.setRemoveFromId(gameDetail.getTopicThemeId());
                        fromPageInfo.setIsEssential(topicBean.getIsGameEssential());
                        fromPageInfo.setIsTop(topicBean.getIsTop());
                        fromPageInfo.setCanTop(canTop);
                        ((DynamicItemView) contentView).setFromPageInfo(fromPageInfo);
                    }
                    ((DynamicItemView) contentView).bindFragment(GameDetailBottomFragment.this, topicBean, position, mainAdapter.getItemCount());
                    ((DynamicItemView) contentView).setFromPageParamInfo(secondaryPageParam);
                    // Cards keep their own RelativeLayout params when they have them; otherwise
                    // they get 163 × 233 sp. The first card has a 14sp left margin, later ones
                    // 6sp, and the last also a 14sp right margin. A single card takes the
                    // first-card branch, so it has no right margin.
                    RelativeLayout.LayoutParams params = null;
                    if (contentView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                        params = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
                    }
                    if (params == null) {
                        params = new RelativeLayout.LayoutParams(CommonUtil.sp2px(getActivity(), 163), CommonUtil.sp2px(getActivity(), 233));
                    }
                    if (position == 0) {
                        params.leftMargin = CommonUtil.sp2px(getActivity(), 14);
                        params.rightMargin = 0;
                    } else if (position == topicAdapter.getItemCount() - 1) {
                        params.leftMargin = CommonUtil.sp2px(getActivity(), 6);
                        params.rightMargin = CommonUtil.sp2px(getActivity(), 14);
                    } else {
                        params.leftMargin = CommonUtil.sp2px(getActivity(), 6);
                        params.rightMargin = 0;
                    }
                    contentView.setLayoutParams(params);
                }
            }
        }
    }

    /**
     * One recommendation row: a bold title that shows only on the first row, and two game slots,
     * item_1 and item_2.
     */
    class RecommendViewHolder extends BaseRecyclerViewHolder {
        CommonTextView title;
        View item1;
        View item2;

        public RecommendViewHolder(View itemView) {
            super(itemView);
            contentView = itemView;
            title = itemView.findViewById(R.id.title);
            item1 = itemView.findViewById(R.id.item_1);
            item2 = itemView.findViewById(R.id.item_2);
            CommonUtil.boldText(title);
        }

        /**
         * Fills one game's tag line. Does nothing when the text view or the game is missing.
         */
        private void bindGameTags(CommonTextView tagText, GameRecommendGameBean.DataBean.ListBean game) {
            if (tagText == null || game == null) {
                return;
            }
            // A recommendation text from the server takes the place of the tag list.
            if (!TextUtils.isEmpty(game.getRecommendation())) {
                tagText.setText(game.getRecommendation());
                return;
            }
            // Otherwise up to the first three tags are joined with a middle dot and the trailing
            // dot is cut. Example: tags a,bb,c,d give a·bb·c. The loop below places a
            // PointImageSpan over each dot: start moves past each tag's length, so the first span
            // covers index 1 and the second index 4. Exceptions are swallowed and the text built
            // so far is still set.
            StringBuilder builder = new StringBuilder("");
            SpannableString string = new SpannableString("");
            try {
                if (!TextUtils.isEmpty(game.getTags())) {
                    String[] tags = game.getTags().split(",");
                    int tagCount = 0;
                    for (int i = 0; i < tags.length && i < 3; i++) {
                        builder.append(tags[i]);
                        builder.append("\u00b7");
                        tagCount = i + 1;
                    }
                    if (builder.length() > 0) {
                        string = new SpannableString(builder.toString().substring(0, builder.length() - 1));
                        // replace each separator dot with a point image
                        int end = 0;
                        for (int i = 0; i < tagCount; i++) {
                            PointImageSpan span = new PointImageSpan(getContext(), R.drawable.point_112);
                            int start = end + tags[i].length();
                            end = start + 1;
                            string.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            } catch (Exception e) {
            }
            tagText.setText(string);
        }

        /**
         * Binds one row of two recommended games; row is the index counted from the first
         * recommendation row.
         */
        public void bindGames(int row) {
            if (!isAdded() || getActivity() == null || recommendGames == null) {
                return;
            }
            if (row == 0) {
                title.setVisibility(View.VISIBLE);
            } else {
                title.setVisibility(View.GONE);
            }
            item1.setVisibility(View.INVISIBLE);
            item2.setVisibility(View.INVISIBLE);
            // start is the row's first game index; end drops to start when the row has only one
            // game. Example: 3 games on row 1 gives start 2 and end 3, and since size 3 <= 3, end
            // becomes 2, so only item_1 shows game 2 while item_2 stays invisible.
            int start = row * 2;
            int size = recommendGames.size();
            int end = start + 1;
            if (size <= end) {
                end = start;
            }
            for (int i = 0; i <= end - start; i++) {
                try {
                    int index = i + 1;
                    // View ids are looked up by name through reflection on R.id, so slot n uses
                    // ids such as game_image_n. The fields are static, so the argument passed to
                    // getInt is ignored. A missing id throws, and the catch returns, leaving the
                    // remaining slots hidden.
                    ImageView gameImage = itemView.findViewById(R.id.class.getDeclaredField("game_image_" + index).getInt(R.drawable.class));
                    TextView gameName = (CommonTextView) itemView.findViewById(R.id.class.getDeclaredField("game_name_" + index).getInt(R.drawable.class));
                    CommonTextView gameTag = itemView.findViewById(R.id.class.getDeclaredField("game_tag_" + index).getInt(R.drawable.class));
                    TextView recommendText = (CommonTextView) itemView.findViewById(R.id.class.getDeclaredField("recommend_text_" + index).getInt(R.drawable.class));
                    TextView timeText = (CommonTextView) itemView.findViewById(R.id.class.getDeclaredField("time_" + index).getInt(R.drawable.class));
                    // The label is hidden and its background cleared first, because the holder is
                    // reused across rows and may still carry a discount badge.
                    timeText.setVisibility(View.GONE);
                    timeText.setBackground(null);
                    View item = itemView.findViewById(R.id.class.getDeclaredField("item_" + index).getInt(R.drawable.class));
                    item.setVisibility(View.VISIBLE);
                    // The old click listener is cleared before rebinding, so a slot whose game is
                    // null shows no content and opens nothing.
                    item.setOnClickListener(null);
                    final GameRecommendGameBean.DataBean.ListBean game = recommendGames.get(i + start);
                    if (game != null) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) timeText.getLayoutParams();
                        // The time label doubles as a discount badge when the game has a discount
                        // name; otherwise it stays hidden.
                        if (!TextUtils.isEmpty(game.getDiscountName())) {
                            layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                            layoutParams.height = CommonUtil.sp2px(getActivity(), 17.3F);
                            timeText.setPadding(CommonUtil.sp2px(getActivity(), 3.7F), 0, CommonUtil.sp2px(getActivity(), 3.7F), 0);
                            timeText.setVisibility(View.VISIBLE);
                            timeText.setBackgroundResource(R.drawable.discount_tag_bg);
                            timeText.setText(game.getDiscountName());
                        }
                        // Status label: the server's status name comes first, then the complete
                        // label when isFinish is 1, otherwise the label is hidden with its text
                        // and background cleared.
                        if (!TextUtils.isEmpty(game.getCurrentStatusName())) {
                            recommendText.setText(game.getCurrentStatusName());
                            recommendText.setVisibility(View.VISIBLE);
                            recommendText.setBackgroundResource(R.drawable.bg_common_label1);
                        } else if (game.getIsFinish() == 1) {
                            recommendText.setText(getString(R.string.complete));
                            recommendText.setVisibility(View.VISIBLE);
                            recommendText.setBackgroundResource(R.drawable.bg_common_label1);
                        } else {
                            recommendText.setText("");
                            recommendText.setVisibility(View.GONE);
                            recommendText.setBackground(null);
                        }
                        gameName.setText(game.getGameName());
                        bindGameTags(gameTag, game);
                        String cover = game.getCover();
                        // An animated cover takes the place of the static one when present.
                        if (!TextUtils.isEmpty(game.getCoverGif())) {
                            cover = game.getCoverGif();
                        }
                        ImageLoadManager.getInstance().loadGameCoverSmall(GameDetailBottomFragment.this, cover, gameImage);
                        item.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the detail page pre-filled with a bean converted from the
                                // list item through Gson, with the id set explicitly. If the
                                // conversion gives null, the page is opened by id and name only.
                                // Both routes pass recommendPageParam as the source page.
                                GameDetailBean.DataBean detailBean = CommonUtil.getJsonObject(GameDetailBean.DataBean.class, new Gson().toJson(game));
                                if (detailBean != null) {
                                    detailBean.setId(game.getId());
                                    A13FragmentManager.getInstance().startShareActivity(getContext(), new GameDetailFragment(detailBean).setFromPage(recommendPageParam));
                                } else {
                                    A13FragmentManager.getInstance().startShareActivity(getContext(), new GameDetailFragment(game.getId(), game.getGameName()).setFromPage(recommendPageParam));
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    return;
                }
            }
        }

        /**
         * Logs the recommendation exposure when the last attached child is a recommendation row,
         * the lists are non-empty, and an anchor and layout manager exist.
         */
        public void checkAdShow() {
            if (!isAdded() || isDetached() || recommendGames == null || recommendGames.size() <= 0) {
                return;
            }
            if (layoutManager == null || mainAdapter == null || anchorView == null) {
                return;
            }
            View view = mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1);
            if (view != null && mRecyclerView.getChildViewHolder(view) != null && mRecyclerView.getChildViewHolder(view) instanceof RecommendViewHolder) {
                int[] itemLocation = new int[2];
                int[] anchorLocation = new int[2];
                view.getLocationInWindow(itemLocation);
                anchorView.getLocationInWindow(anchorLocation);
                // Fires once the row's top has reached anchorView's top or moved above it, i.e.
                // anchor y >= row y.
                if (anchorLocation[1] >= itemLocation[1]) {
                    reportAdShow();
                }
            }
        }
    }

    /**
     * Holds the fragment through a WeakReference, so a queued message does not keep a finished
     * fragment alive.
     */
    static class WeakHandler extends Handler {

        WeakReference<GameDetailBottomFragment> fragmentRef;

        WeakHandler(GameDetailBottomFragment fragment) {
            this.fragmentRef = new WeakReference<GameDetailBottomFragment>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }

            // Messages with what 0 or 5 clear the voice playback state. When the reference has
            // been cleared, get() returns null and the resulting exception is swallowed.
            if (msg.what == 0 || msg.what == 5) {
                try {
                    fragmentRef.get().playingIndex = -1;
                    fragmentRef.get().resetPlayButtons();
                    fragmentRef.get().musicAnimation.stop();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * -1 means no character voice is marked as playing; WeakHandler sets it back to -1.
     */
    int playingIndex = -1;
    /**
     * One play button per character card, in card order. bindMainPersons clears and refills it.
     */
    private List<ImageView> playButtons = new ArrayList<>();

    /**
     * Cover-pager video items keyed by their index in coverViews. The page listener resets the
     * selected item and the one before it, and makes the selected item coverVideo.
     */
    private Map<Integer, HeaderViewHolder.VideoItem> videoHolders = new HashMap<>();
    /**
     * Index of the first topic card not yet logged as shown; 0 means nothing has been logged since
     * the last reset.
     */
    private int topicReadPosition = 0;

    /**
     * The comment row: a bulletin block fed by the first bulletin comment, above a horizontally
     * paged list of excellent or latest comments.
     */
    class CommentViewHolder extends BaseRecyclerViewHolder {
        final GameDetailBottomFragment fragment = GameDetailBottomFragment.this;
        LinearLayoutManager mLayoutManager;
        View authorTable;
        ImageView authorLv;
        LinearLayout bulletinLayout;
        LinearLayout commentLayout;
        CommonTextView bulletinTitle;
        View showMoreBulletin;
        CommonTextView allCommentTitle;
        CommonTextView allCommentSubtitle;
        View showMoreComment;
        HorizontalRecyclerView commentList;
        View rootView;
        UserIconView authorImage;
        CommonTextView authorName;
        A13RichView bulletinInfo;
        View divider;
        PageCardView pageCard1;
        PageCardView pageCard2;
        PageCardView pageCard3;
        CommonTextView likeStatus;
        CommentAdapter adapter;

        public CommentViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            authorTable = itemView.findViewById(R.id.author_table);
            authorLv = itemView.findViewById(R.id.author_lv);
            bulletinLayout = itemView.findViewById(R.id.bulletin_layout);
            commentLayout = itemView.findViewById(R.id.comment_layout);
            bulletinTitle = itemView.findViewById(R.id.bulletin_title);
            showMoreBulletin = itemView.findViewById(R.id.show_more_bulletin);
            allCommentTitle = itemView.findViewById(R.id.all_comment_title);
            allCommentSubtitle = itemView.findViewById(R.id.all_comment_title_1);
            showMoreComment = itemView.findViewById(R.id.show_more_comment);
            commentList = itemView.findViewById(R.id.comment_recyclerview);
            authorImage = itemView.findViewById(R.id.author_image);
            authorName = itemView.findViewById(R.id.author_name);
            bulletinInfo = itemView.findViewById(R.id.bulletin_info);
            divider = itemView.findViewById(R.id.page_card_layout);
            pageCard1 = itemView.findViewById(R.id.page_card_1);
            pageCard2 = itemView.findViewById(R.id.page_card_2);
            pageCard3 = itemView.findViewById(R.id.page_card_3);
            likeStatus = itemView.findViewById(R.id.like_status);
            // The comment list scrolls horizontally and snaps one card per fling.
            mLayoutManager = new LinearLayoutManager(getActivity());
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            commentList.setLayoutManager(mLayoutManager);
            adapter = new CommentAdapter(getActivity());
            commentList.setAdapter(adapter);
            // The fling listener is removed first because PagerSnapHelper.attachToRecyclerView
            // throws when the RecyclerView already has an OnFlingListener.
            commentList.setOnFlingListener(null);
            SnapHelper snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(commentList);
        }

        class CommentAdapter extends BasePageRecyclerViewAdapter<GameCommentBean.DataBean> {
            public CommentAdapter(Context context) {
                super(context);
            }

            @Override
            public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = layoutInflater.inflate(R.layout.fragment_game_detail_bottom_comment_simple_item, parent, false);
                return new CommentItemViewHolder(view);
            }

            /**
             * Binding waits 80ms on mainHandler. The position is captured now, so the runnable checks
             * fragment state and list size again before binding, since the data may have changed
             * in between. Nothing binds when mainHandler is null.
             */
            @Override
            public void onBindViewHolder(final BaseRecyclerViewHolder holder, final int position) {
                // Other holder types are left unbound here.
                if (holder instanceof CommentItemViewHolder) {
                    if (mainHandler != null) {
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isAdded() || isDetached() || getActivity() == null) {
                                    return;
                                }
                                if (data == null || data.size() <= position) {
                                    return;
                                }
                                GameCommentBean.DataBean bean = data.get(position);
                                ((CommentItemViewHolder) holder).bindComment(bean, position);
                            }
                        }, 80);
                    }
                }
            }

            @Override
            public boolean hasMore() {
                return false;
            }

            @Override
            public boolean hasHeader() {
                return false;
            }

            @Override
            public boolean hasFooter() {
                return false;
            }

            class CommentItemViewHolder extends BaseRecyclerViewHolder {

                ExpandTextView contentText;
                ExpandTextView contentText2;
                View rootView;
                View authorTable;
                ImageView authorLv;
                CommonTextView authorName;
                UserIconView authorImage;
                PageCardView card1;
                PageCardView card2;
                PageCardView card3;
                ImageView authorTag;
                CommonTextView authorNameTag;
                View pageCardLayout;
                PageCardView pageCard1;
                PageCardView pageCard2;
                PageCardView pageCard3;
                CommonTextView jobText;
                LinearLayout jobLayout;
                View divider;

                public CommentItemViewHolder(View itemView) {
                    super(itemView);
                    this.rootView = itemView;
                    authorTable = itemView.findViewById(R.id.author_table);
                    authorLv = itemView.findViewById(R.id.author_lv);
                    authorTag = itemView.findViewById(R.id.author_tag);
                    authorImage = itemView.findViewById(R.id.author_image);
                    authorName = itemView.findViewById(R.id.author_name);
                    authorNameTag = itemView.findViewById(R.id.author_name_tag);
                    contentText = itemView.findViewById(R.id.content);
                    contentText2 = itemView.findViewById(R.id.content1);
                    jobLayout = itemView.findViewById(R.id.job_layout);
                    jobText = itemView.findViewById(R.id.job_1);
                    card1 = itemView.findViewById(R.id.card_1);
                    card2 = itemView.findViewById(R.id.card_2);
                    card3 = itemView.findViewById(R.id.card_3);
                    pageCardLayout = itemView.findViewById(R.id.page_card_layout);
                    pageCard1 = itemView.findViewById(R.id.page_card_1);
                    pageCard2 = itemView.findViewById(R.id.page_card_2);
                    pageCard3 = itemView.findViewById(R.id.page_card_3);
                    divider = itemView.findViewById(R.id.view);
                }

                public void bindComment(final GameCommentBean.DataBean bean, final int position) {
                    // Returns early without the adapter, the bean, an attached fragment or the
                    // card view.
                    if (adapter == null || bean == null || !isAdded() || divider == null) {
                        return;
                    }
                    // The card view (id view) is sized from A13LogManager.mWidth. A single comment
                    // spans the width minus 28sp with 14sp on both sides. With several comments
                    // each card is the width minus 60sp so the next one peeks in, with 14sp on the
                    // outer edges and 7sp between. Example: mWidth 1080 and 1sp = 3px give 996px
                    // or 900px.
                    RecyclerView.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) divider.getLayoutParams();
                    if (layoutParams != null) {
                        if (adapter.getItemCount() <= 1) {
                            layoutParams.leftMargin = CommonUtil.sp2px(getActivity(), 14);
                            layoutParams.rightMargin = CommonUtil.sp2px(getActivity(), 14);
                            if (A13LogManager.mWidth > 0) {
                                layoutParams.width = A13LogManager.mWidth - CommonUtil.sp2px(getActivity(), 28);
                            }
                        } else {
                            if (A13LogManager.mWidth > 0) {
                                layoutParams.width = A13LogManager.mWidth - CommonUtil.sp2px(getActivity(), 60);
                            }
                            if (position == 0) {
                                layoutParams.leftMargin = CommonUtil.sp2px(getActivity(), 14);
                                layoutParams.rightMargin = CommonUtil.sp2px(getActivity(), 7);
                            } else if (position == adapter.getItemCount() - 1) {
                                layoutParams.leftMargin = CommonUtil.sp2px(getActivity(), 0);
                                layoutParams.rightMargin = CommonUtil.sp2px(getActivity(), 14);
                            } else {
                                layoutParams.leftMargin = CommonUtil.sp2px(getActivity(), 0);
                                layoutParams.rightMargin = CommonUtil.sp2px(getActivity(), 7);
                            }
                        }
                        divider.setLayoutParams(layoutParams);
                    }

                    // The vip level feeds the avatar pendant; it is 0 when the comment has no
                    // author object.
                    int vip = 0;
                    if (bean.getAuthor() != null) {
                        vip = bean.getAuthor().getVip();
                    }
                    authorImage.setAvatarAndPendant(GameDetailBottomFragment.this, bean.getAuthorAvatar(), bean.getAuthorAvatarAttachmentUrl(), vip);

                    // A null author name is replaced by an empty string on the bean itself, so
                    // later binds of the same bean see the empty string too.
                    if (bean.getAuthorName() == null) {
                        bean.setAuthorName("");
                    }
                    CommonUtil.boldText(authorNameTag);
                    CommonUtil.boldText(authorName);
                    authorNameTag.setVisibility(View.GONE);
                    authorName.setText(bean.getAuthorName());
                    authorLv.setVisibility(View.GONE);
                    authorTag.setVisibility(View.GONE);
                    // Only one badge is shown, by priority: the game author tag, then the
                    // assistant tag when the author's id is in the comment's assistant list,
                    // otherwise the author's level icon.
                    if (bean.getIsGameAuthor() == 1) {
                        authorTag.setVisibility(View.VISIBLE);
                        authorTag.setImageResource(R.drawable.game_author_tag);
                    } else if (bean.getGameAssistants() != null && bean.getGameAssistants().contains(bean.getAuthorId())) {
                        authorTag.setVisibility(View.VISIBLE);
                        authorTag.setImageResource(R.drawable.game_assistant_tag);
                    } else if (bean.getAuthor() != null) {
                        authorLv.setVisibility(View.VISIBLE);
                        CommonUtil.bindAuthorLv(authorLv, bean.getAuthor().getLv());
                    }

                    // Text width matches the card width: screen width minus 84sp while cards
                    // scroll, minus 56sp for a single full-width card.
                    if (adapter.getItemCount() > 1) {
                        contentText2.setLayoutWidth(ScreenUtils.getScreenWidth(getContext()) - CommonUtil.sp2px(getContext(), 84));
                        contentText.setLayoutWidth(ScreenUtils.getScreenWidth(getContext()) - CommonUtil.sp2px(getContext(), 84));
                    } else {
                        contentText2.setLayoutWidth(ScreenUtils.getScreenWidth(getContext()) - CommonUtil.sp2px(getContext(), 56));
                        contentText.setLayoutWidth(ScreenUtils.getScreenWidth(getContext()) - CommonUtil.sp2px(getContext(), 56));
                    }
                    // Content is collapsed to 5 lines, with an empty expand label.
                    contentText2.setMaxLines(5);
                    contentText.setMaxLines(5);
                    contentText.setTextExpand("");
                    // Extra line spacing of 7 is applied only on screens with display density
                    // below 3.
                    if (getResources().getDisplayMetrics().density < 3) {
                        contentText2.setLineSpacing(7.0F, 1.0F);
                        contentText.setLineSpacing(7.0F, 1.0F);
                    }
                    String test = "<p>\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97[\u5f00\u6000\u7b11]\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253</p>";
                    contentText2.setTextWithMore(A13RichView.parseHtmlToText(test), false);
                    contentText.setTextWithMore(CommonUtil.changePicString(A13RichView.parseHtmlToText(bean.getContent())), false);
                    contentText.setVisibility(View.VISIBLE);
                    // A comment whose text is empty once HTML is stripped shows its first three
                    // attached cards instead, at size 90, and its text view is hidden. Any other
                    // comment hides the card strip.
                    if (TextUtils.isEmpty(CommonUtil.fromHtml(bean.getContent()))) {
                        pageCardLayout.setVisibility(View.VISIBLE);

                        contentText.setVisibility(View.GONE);
                        if (TextUtils.isEmpty(CommonUtil.fromHtml(bean.getContent()))) {
                            pageCardLayout.setVisibility(View.VISIBLE);
                            pageCard1.setVisibility(View.GONE);
                            pageCard2.setVisibility(View.GONE);
                            pageCard3.setVisibility(View.GONE);
                            // Each attached card's id, cover, file type and property are copied
                            // into a box-card bean, the type that PageCardView.bindCard accepts.
                            if (bean.getCards() != null &&
                                    bean.getCards().size() >= 1
                                    && bean.getCards().get(0) != null) {
                                pageCard1.setVisibility(View.VISIBLE);
                                GameBoxBean.DataBean.BoxesBean.CardsBean cardsBean =
                                        new GameBoxBean.DataBean.BoxesBean.CardsBean();
                                cardsBean.setId(bean.getCards().get(0).getId());
                                cardsBean.setCover(bean.getCards().get(0).getCover());
                                cardsBean.setFileType(bean.getCards().get(0).getFileType());
                                cardsBean.setProperty(bean.getCards().get(0).getProperty());
                                pageCard1.bindCard(cardsBean, 90);
                            }
                            if (bean.getCards() != null &&
                                    bean.getCards().size() >= 2
                                    && bean.getCards().get(1) != null) {
                                pageCard2.setVisibility(View.VISIBLE);
                                GameBoxBean.DataBean.BoxesBean.CardsBean cardsBean =
                                        new GameBoxBean.DataBean.BoxesBean.CardsBean();
                                cardsBean.setId(bean.getCards().get(1).getId());
                                cardsBean.setCover(bean.getCards().get(1).getCover());
                                cardsBean.setFileType(bean.getCards().get(1).getFileType());
                                cardsBean.setProperty(bean.getCards().get(1).getProperty());
                                pageCard2.bindCard(cardsBean, 90);
                            }
                            if (bean.getCards() != null &&
                                    bean.getCards().size() >= 3
                                    && bean.getCards().get(2) != null) {
                                pageCard3.setVisibility(View.VISIBLE);
                                GameBoxBean.DataBean.BoxesBean.CardsBean cardsBean =
                                        new GameBoxBean.DataBean.BoxesBean.CardsBean();
                                cardsBean.setId(bean.getCards().get(2).getId());
                                cardsBean.setCover(bean.getCards().get(2).getCover());
                                cardsBean.setFileType(bean.getCards().get(2).getFileType());
                                cardsBean.setProperty(bean.getCards().get(2).getProperty());
                                pageCard3.bindCard(cardsBean, 90);
                            }
                        }
                    } else {
                        pageCardLayout.setVisibility(View.GONE);
                    }
                    bindBadges(bean);
                    bindJobTitle(bean);
                    // Tapping the card opens the comment's detail page. Tapping the name, the
                    // author area or the avatar opens the author's profile.
                    rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (gameDetail == null) {
                                return;
                            }
                            BaseFragment fragment = new GameCommentDetailFragment(bean, gameDetail.getGameName(), gameDetail.getDescription());
                            fragment.setFromPage(secondaryPageParam);
                            A13FragmentManager.getInstance().startActivity(getContext(), fragment);
                        }
                    });
                    authorNameTag.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonUtil.openPersonInfo(getContext(), bean.getAuthorId(), secondaryPageParam);
                        }
                    });
                    authorTable.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonUtil.openPersonInfo(getContext(), bean.getAuthorId(), secondaryPageParam);
                        }
                    });
                    authorImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonUtil.openPersonInfo(getContext(), bean.getAuthorId(), secondaryPageParam);
                        }
                    });
                }

                /**
                 * Shows up to three equipped badges at size 25. Each one opens BadgeDetailDialog
                 * on the full badge list at its own index. All three slots are hidden first, so a
                 * comment with fewer badges does not keep badges from an earlier bind.
                 */
                private void bindBadges(final GameCommentBean.DataBean bean) {
                    if (bean == null || card1 == null || getActivity() == null) {
                        return;
                    }
                    card1.setVisibility(View.GONE);
                    card2.setVisibility(View.GONE);
                    card3.setVisibility(View.GONE);
                    List<GameBoxBean.DataBean.BoxesBean.CardsBean> list = new ArrayList<>();
                    if (bean.getBadgeEquipments() != null) {
                        for (BadgeItemBean badgeItem : bean.getBadgeEquipments()) {
                            if (badgeItem != null) {
                                GameBoxBean.DataBean.BoxesBean.CardsBean cardIt = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                                cardIt.setId(badgeItem.getId());
                                cardIt.setCover(badgeItem.getIconUrl());
                                cardIt.setName(badgeItem.getName());
                                cardIt.setGameCardBoxId(badgeItem.getGameCardBoxId());
                                cardIt.setGameId(badgeItem.getGameId());
                                list.add(cardIt);
                            }
                        }
                    }
                    // A comment without badges leaves all three slots hidden.
                    if (bean.getBadgeEquipments() == null || bean.getBadgeEquipments().size() <= 0) {
                        return;
                    }

                    if (bean.getBadgeEquipments().size() >= 1 && bean.getBadgeEquipments().get(0) != null) {
                        card1.setVisibility(View.VISIBLE);
                        GameBoxBean.DataBean.BoxesBean.CardsBean cardIt = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                        cardIt.setId(bean.getBadgeEquipments().get(0).getId());
                        cardIt.setCover(bean.getBadgeEquipments().get(0).getIconUrl());
                        card1.bindCard(cardIt, 25);
                        card1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new BadgeDetailDialog(getActivity(), bean.getBadgeEquipments(), 0, secondaryPageParam).show();
                            }
                        });
                    }
                    if (bean.getBadgeEquipments().size() >= 2 && bean.getBadgeEquipments().get(1) != null) {
                        card2.setVisibility(View.VISIBLE);
                        GameBoxBean.DataBean.BoxesBean.CardsBean cardIt = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                        cardIt.setId(bean.getBadgeEquipments().get(1).getId());
                        cardIt.setCover(bean.getBadgeEquipments().get(1).getIconUrl());
                        card2.bindCard(cardIt, 25);
                        card2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new BadgeDetailDialog(getActivity(), bean.getBadgeEquipments(), 1, secondaryPageParam).show();
                            }
                        });
                    }
                    if (bean.getBadgeEquipments().size() >= 3 && bean.getBadgeEquipments().get(2) != null) {
                        card3.setVisibility(View.VISIBLE);
                        GameBoxBean.DataBean.BoxesBean.CardsBean cardIt = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                        cardIt.setId(bean.getBadgeEquipments().get(2).getId());
                        cardIt.setCover(bean.getBadgeEquipments().get(2).getIconUrl());
                        card3.bindCard(cardIt, 25);
                        card3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new BadgeDetailDialog(getActivity(), bean.getBadgeEquipments(), 2, secondaryPageParam).show();
                            }
                        });
                    }
                }

                /**
                 * Shows the author's user title when the comment has an author and the title is
                 * non-empty; otherwise hides the job line.
                 */
                private void bindJobTitle(final GameCommentBean.DataBean bean) {
                    if (jobLayout == null || bean == null || jobText == null) {
                        return;
                    }
                    if (bean.getAuthor() == null || TextUtils.isEmpty(bean.getAuthor().getUserTitle())) {
                        jobLayout.setVisibility(View.GONE);
                    } else {
                        jobLayout.setVisibility(View.VISIBLE);
                        jobText.setText(bean.getAuthor().getUserTitle());
                    }
                }
            }
        }

        /**
         * Shows the studio follow state for the bulletin: isStudioFocus 1 gives the grey following
         * style, any other value the red follow style. The tap action is attached separately in
         * bindComments.
         */
        final void bindFollowButton(final GameCommentBean.DataBean bean, CommonTextView followText) {
            if (bean == null || followText == null || getActivity() == null) {
                return;
            }
            if (!isAdded()) {
                return;
            }
            followText.setVisibility(View.VISIBLE);
            if (bean.getIsStudioFocus() == 1) {
                followText.setBackgroundResource(R.drawable.bg_cc_50);
                followText.setTextColor(Color.parseColor("#CCCCCC"));
                followText.setText(getString(R.string.following));
            } else {
                followText.setBackgroundResource(R.drawable.bt_bg_theme_radius_50_1);
                followText.setTextColor(Color.parseColor("#FF4958"));
                followText.setText(getActivity().getString(R.string.follow));
            }
        }

        /**
         * Binds the bulletin block from the first bulletin comment, then the comment list,
         * preferring excellentComments over latestComments.
         */
        public void bindComments() {
            if (!isAdded() || getActivity() == null || bulletinTitle == null || bulletinComments == null) {
                return;
            }
            CommonUtil.boldText(bulletinTitle);
            CommonUtil.boldText(allCommentTitle);
            // Bulletin text is shown by default; the empty-text branch below hides it again.
            bulletinInfo.setVisibility(View.VISIBLE);
            // Without a usable first bulletin comment, the whole bulletin block is hidden.
            if (bulletinComments.size() > 0 && bulletinComments.get(0) != null) {
                final GameCommentBean.DataBean bean = bulletinComments.get(0);
                bulletinLayout.setVisibility(View.VISIBLE);

                if (bean != null && bean.getAuthor() != null) {
                    CommonUtil.bindAuthorLv(authorLv, 0);
                }

                authorLv.setVisibility(View.GONE);
                bindFollowButton(bean, likeStatus);
                // A bulletin whose text is empty once HTML is stripped shows its first three cards
                // at size 110 in place of the text.
                if (TextUtils.isEmpty(CommonUtil.fromHtml(bean.getContent()))) {
                    bulletinInfo.setVisibility(View.GONE);
                    divider.setVisibility(View.VISIBLE);
                    pageCard1.setVisibility(View.GONE);
                    pageCard2.setVisibility(View.GONE);
                    pageCard3.setVisibility(View.GONE);
                    if (bean.getCards() != null &&
                            bean.getCards().size() >= 1
                            && bean.getCards().get(0) != null) {
                        pageCard1.setVisibility(View.VISIBLE);
                        GameBoxBean.DataBean.BoxesBean.CardsBean cardsBean =
                                new GameBoxBean.DataBean.BoxesBean.CardsBean();
                        cardsBean.setId(bean.getCards().get(0).getId());
                        cardsBean.setCover(bean.getCards().get(0).getCover());
                        cardsBean.setFileType(bean.getCards().get(0).getFileType());
                        cardsBean.setProperty(bean.getCards().get(0).getProperty());
                        pageCard1.bindCard(cardsBean, 110);
                    }
                    if (bean.getCards() != null &&
                            bean.getCards().size() >= 2
                            && bean.getCards().get(1) != null) {
                        pageCard2.setVisibility(View.VISIBLE);
                        GameBoxBean.DataBean.BoxesBean.CardsBean cardsBean =
                                new GameBoxBean.DataBean.BoxesBean.CardsBean();
                        cardsBean.setId(bean.getCards().get(1).getId());
                        cardsBean.setCover(bean.getCards().get(1).getCover());
                        cardsBean.setFileType(bean.getCards().get(1).getFileType());
                        cardsBean.setProperty(bean.getCards().get(1).getProperty());
                        pageCard2.bindCard(cardsBean, 110);
                    }
                    if (bean.getCards() != null &&
                            bean.getCards().size() >= 3
                            && bean.getCards().get(2) != null) {
                        pageCard3.setVisibility(View.VISIBLE);
                        GameBoxBean.DataBean.BoxesBean.CardsBean cardsBean =
                                new GameBoxBean.DataBean.BoxesBean.CardsBean();
                        cardsBean.setId(bean.getCards().get(2).getId());
                        cardsBean.setCover(bean.getCards().get(2).getCover());
                        cardsBean.setFileType(bean.getCards().get(2).getFileType());
                        cardsBean.setProperty(bean.getCards().get(2).getProperty());
                        pageCard3.bindCard(cardsBean, 110);
                    }
                } else {
                    // A bulletin with text hides the card strip and shows the rendered HTML
                    // instead.
                    divider.setVisibility(View.GONE);
                    bulletinInfo.setVisibility(View.VISIBLE);
                }
                // Tapping the bulletin opens its detail page, but only once a game detail is
                // available.
                bulletinLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (gameDetail != null) {
                            BaseFragment fragment = new GameCommentDetailFragment(bean, gameDetail.getGameName(), gameDetail.getDescription());
                            fragment.setFromPage(secondaryPageParam);
                            A13FragmentManager.getInstance().startActivity(getContext(), fragment);
                        }
                    }
                });
                // A studio bulletin shows the studio avatar with its level image. The avatar's tip
                // area opens the studio help page, while the avatar and the author area open the
                // studio's author page by gameDetail's studio id.
                if (bean.getIsStudioComment() == 1) {
                    authorImage.setAvatarAndPendant(GameDetailBottomFragment.this, bean.getStudioAvatar(), bean.getStudioLvImg(), 0);
                    authorImage.setBottomTipsClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (CommonUtil.isClickQuickly()) {
                                return;
                            }
                            BaseFragment fragment = new H5PageFragment(CommonUtil.checkUrl("http://portal.example/appHelp/studioIntroduce.html"), true);
                            fragment.setFromPage(pageParam);
                            A13FragmentManager.getInstance().startActivity(getActivity(), fragment);
                        }
                    });
                    authorImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BaseFragment fragment = new AuthorInfoFragment(gameDetail.getStudioId());
                            fragment.setFromPage(secondaryPageParam);
                            A13FragmentManager.getInstance().startShareActivity(getActivity(), fragment);
                        }
                    });
                    authorTable.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BaseFragment fragment = new AuthorInfoFragment(gameDetail.getStudioId());
                            fragment.setFromPage(secondaryPageParam);
                            A13FragmentManager.getInstance().startShareActivity(getActivity(), fragment);

                        }
                    });
                    authorName.setText(bean.getStudioName());
                } else {
                    // A non-studio bulletin shows its author and links to the author's profile,
                    // but only when an author object is present.
                    if (bean.getAuthor() != null) {
                        authorImage.setAvatarAndPendant(bean.getAuthorAvatar(), bean.getAuthorAvatarAttachmentUrl(), bean.getAuthor().getVip());
                        authorImage.setBottomTipsClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                        authorImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BaseFragment fragment = new PersonInfoFragment(bean.getAuthorId());
                                fragment.setFromPage(secondaryPageParam);
                                A13FragmentManager.getInstance().startShareActivity(getActivity(), fragment);
                            }
                        });
                        authorTable.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BaseFragment fragment = new PersonInfoFragment(bean.getAuthorId());
                                fragment.setFromPage(secondaryPageParam);
                                A13FragmentManager.getInstance().startShareActivity(getActivity(), fragment);

                            }
                        });
                        authorName.setText(bean.getAuthorName());
                    }
                }
                CommonUtil.boldText(authorName);
                bulletinInfo.setBulletinHtmlString(bean.getContent(), secondaryPageParam);
                // Show-more on the bulletin asks the host for tab -1.
                showMoreBulletin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (gameDetail != null && tabListener != null) {
                            tabListener.selectTab(-1);
                        }
                    }
                });
                // The follow button's tap handling is delegated to StudioFocusClickListener with
                // this holder and the bulletin bean.
                likeStatus.setOnClickListener(new StudioFocusClickListener(this, bean));
            } else {
                bulletinLayout.setVisibility(View.GONE);
            }
            commentLayout.setVisibility(View.VISIBLE);
            List<GameCommentBean.DataBean> commentList = new ArrayList<>();
            // Excellent comments win whenever any exist. The titles and the show-more tab (1 for
            // excellent, 0 for latest) follow the same choice.
            if (excellentComments.size() > 0) {
                allCommentTitle.setText(getString(R.string.highlighted_2));
                allCommentSubtitle.setText(getString(R.string.highlighted_1));
                commentList.addAll(excellentComments);
            } else if (latestComments.size() > 0) {
                allCommentTitle.setText(getString(R.string.latest_2));
                allCommentSubtitle.setText(getString(R.string.all_comments_1));
                commentList.addAll(latestComments);
            }

            // The list is rebuilt from a copy of the chosen source. With neither source available
            // the comment list is hidden.
            if (commentList.size() > 0) {
                showMoreComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tabListener != null) {
                            if (excellentComments.size() > 0) {
                                tabListener.selectTab(1);
                            } else {
                                tabListener.selectTab(0);
                            }
                        }
                    }
                });
                commentLayout.setVisibility(View.VISIBLE);
                adapter.clearData();
                adapter.addData(commentList);
            } else {
                commentLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Indexes passed in this file: -1 from the bulletin show-more, 0 and 1 from the comment
     * show-more, and 2 to 4 from the topic show-more.
     */
    public interface TabSelectListener {
        void selectTab(int index);
    }


    /**
     * Holds every header block. Its constructor clears headerBound, so a freshly created header
     * always binds once.
     */
    class HeaderViewHolder extends BaseRecyclerViewHolder {
        final GameDetailBottomFragment fragment = GameDetailBottomFragment.this;
        CommonTextView summaryTitle;
        ExpandTextViewNew summaryText;
        View rootView;
        LinearLayout tagLayout;
        HorizontalScrollView tagScrollView;
        View tagScrollLayout;
        View tagMask;

        View authorScrollLayout;
        HorizontalScrollView authorScrollView;
        View authorMask;
        LinearLayout authorLayout;
        CommonTextView priceUnit;
        CommonTextView priceLabel;
        CommonTextView price;
        CommonTextView discountPrice;
        View gameVideoLayout;
        ImageView videoImage;
        ImageView videoTag;
        FrameLayout videoParent;
        CommonTextView videoName;
        LinearLayout activityLayout;
        RelativeLayout coverLayout;
        FixBugViewpager coverPager;
        CommonTextView coverPosition;
        private VideoItemPagerAdapter coverAdapter;

        CommonTextView gameBoxName;
        HorizontalRecyclerView gameBoxList;
        LinearLayoutManager boxLayoutManager;
        BoxAdapter boxAdapter;
        CommonTextView mainPersonText;
        LinearLayout mainPersonContainer;
        View mainPersonLayout;
        CommonTextView profitTip;
        View profitTipLayout;
        CommonTextView publishTime;
        View cardTips;
        FrameLayout classicVideoLayout;
        View playerForum;
        CommonTextView playerForumTitle;
        ImageView discordIcon;
        ImageView instagramIcon;
        ImageView facebookIcon;
        View gameBoxLayout;
        View gameBoxTips;
        ImageView videoMask;

        /**
         * URL for each cover pager view, by index; it may hold duplicates, as explained in
         * loadPreviewItems.
         */
        private List<String> coverUrls = new ArrayList<>();
        /**
         * Page views for the cover pager, parallel to coverUrls.
         */
        private List<View> coverViews = new ArrayList<>();
        /**
         * Number of distinct preview entries. The position label uses it, so duplicated views
         * still read 1/2 and 2/2.
         */
        private int coverCount = 1;
        private boolean coverSetup;

        /**
         * One video page in the cover pager: its cover, mask, name, tag and container views, plus
         * the player created on the first tap.
         */
        class VideoItem {
            public ImageView coverImage;
            public ImageView maskImage;
            public CommonTextView nameText;
            public ImageView tagImage;
            public FrameLayout parentLayout;
            /**
             * Null until the cover is tapped. handleBackPressed and reset check isFull() through
             * it.
             */
            public GSYVideoHelper helper;

            /**
             * Shows the inline cover and tag again, then releases playback, or covers the player
             * if it is in full screen. Exceptions are swallowed.
             */
            public void reset() {
                try {
                    if (tagImage != null && coverImage != null) {
                        tagImage.setVisibility(View.VISIBLE);
                        coverImage.setVisibility(View.VISIBLE);
                    }
                    // In full screen playback is kept. A cover image with a centred 52sp play
                    // button is laid over the full-screen container, and tapping the cover
                    // restarts playback and removes both overlays.
                    if (helper != null && helper.isFull()) {
                        removeFullScreenOverlays();
                        fullPlayButton = new ImageView(getActivity());
                        fullPlayButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        fullPlayButton.setImageResource(R.drawable.btn_video_play_normal);

                        fullCoverImage = new ImageView(getActivity());
                        fullCoverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        ImageLoadManager.getInstance().loadVideoUrlImage(GameDetailBottomFragment.this, currentVideoUrl, fullCoverImage);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(CommonUtil.sp2px(getActivity(), 52), CommonUtil.sp2px(getActivity(), 52));
                        params.gravity = Gravity.CENTER;
                        GameDetailFragment.sFullScreenContainer.addView(fullCoverImage);
                        GameDetailFragment.sFullScreenContainer.addView(fullPlayButton, params);
                        fullCoverImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 开始播放
                                if (helper.getGsyVideoPlayer() != null) {
                                    helper.getGsyVideoPlayer().startPlayLogic();
                                }
                                if (fullPlayButton != null) {
                                    fullPlayButton.setVisibility(View.GONE);
                                    GameDetailFragment.sFullScreenContainer.removeView(fullPlayButton);
                                    fullCoverImage.setVisibility(View.GONE);
                                    GameDetailFragment.sFullScreenContainer.removeView(fullCoverImage);
                                    fullCoverImage = null;
                                    fullPlayButton = null;
                                }
                            }
                        });
                    } else {
                        // Outside full screen every GSY player is released, not only this item's,
                        // and videoStarted is cleared.
                        GSYVideoManager.releaseAllVideos();
                        videoStarted = false;
                    }
                } catch (Exception e) {
                }
            }

        }

        /**
         * Looks up every header view once, styles the section titles, and prepares the box list
         * and cover layout.
         */
        public HeaderViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            summaryTitle = itemView.findViewById(R.id.summary_title);
            tagScrollLayout = itemView.findViewById(R.id.tag_scroll_view_layout);
            tagScrollView = itemView.findViewById(R.id.tag_scroll_view);
            tagLayout = itemView.findViewById(R.id.tag_layout);
            summaryText = itemView.findViewById(R.id.summary_text);
            tagMask = itemView.findViewById(R.id.tag_mask);
            CommonUtil.setTextViewBlod(summaryTitle);

            authorScrollLayout = itemView.findViewById(R.id.author_scroll_view_layout);
            authorScrollView = itemView.findViewById(R.id.author_scroll_view);
            authorMask = itemView.findViewById(R.id.tag_mask_1);
            authorLayout = itemView.findViewById(R.id.author_layout);
            publishTime = itemView.findViewById(R.id.game_publish_time);
            price = itemView.findViewById(R.id.game_price);
            priceLabel = itemView.findViewById(R.id.game_price_text);
            discountPrice = itemView.findViewById(R.id.game_price_discount);
            priceUnit = itemView.findViewById(R.id.game_price_unit);
            profitTipLayout = itemView.findViewById(R.id.profit_tip_layout);
            profitTip = itemView.findViewById(R.id.profit_tip);

            playerForum = itemView.findViewById(R.id.game_player_forum);
            playerForumTitle = itemView.findViewById(R.id.game_player_forum_title);
            discordIcon = itemView.findViewById(R.id.game_player_forum_discord);
            instagramIcon = itemView.findViewById(R.id.game_player_forum_instagram);
            facebookIcon = itemView.findViewById(R.id.game_player_forum_facebook);
            CommonUtil.setTextViewBlod(playerForumTitle);

            gameVideoLayout = itemView.findViewById(R.id.game_video);
            videoImage = itemView.findViewById(R.id.video_img);
            videoMask = itemView.findViewById(R.id.video_img_mask);
            videoName = itemView.findViewById(R.id.game_video_name);
            videoParent = itemView.findViewById(R.id.video_parent);
            videoTag = itemView.findViewById(R.id.video_tag);
            classicVideoLayout = itemView.findViewById(R.id.classic_video_layout);
            CommonUtil.setTextViewBlod(videoName);

            gameBoxLayout = itemView.findViewById(R.id.game_box);
            gameBoxName = itemView.findViewById(R.id.game_box_name);
            gameBoxTips = itemView.findViewById(R.id.game_box_tips);
            gameBoxList = itemView.findViewById(R.id.game_box_view);
            CommonUtil.setTextViewBlod(gameBoxName);
            // The card-box list scrolls horizontally and snaps one box per fling.
            boxLayoutManager = new LinearLayoutManager(getActivity());
            boxLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            gameBoxList.setLayoutManager(boxLayoutManager);
            boxAdapter = new BoxAdapter(getActivity());
            gameBoxList.setAdapter(boxAdapter);

            // The fling listener is cleared first for the same reason as in the comment list:
            // attachToRecyclerView throws when one is already set.
            gameBoxList.setOnFlingListener(null);
            SnapHelper snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(gameBoxList);

            mainPersonText = itemView.findViewById(R.id.main_person_text);
            cardTips = itemView.findViewById(R.id.card_tips);
            mainPersonContainer = itemView.findViewById(R.id.linear_main_person_layout);
            mainPersonLayout = itemView.findViewById(R.id.main_person_layout);
            activityLayout = itemView.findViewById(R.id.activity_layout);
            CommonUtil.setTextViewBlod(mainPersonText);
            // A new header holder always starts unbound.
            headerBound = false;

            coverPager = itemView.findViewById(R.id.game_cover_view_pager);
            coverPosition = itemView.findViewById(R.id.game_cover_position);

            coverLayout = itemView.findViewById(R.id.game_image_layout);
            // The cover pager stays hidden until bindCovers decides there is something to show.
            coverLayout.setVisibility(View.GONE);
        }

        /**
         * Shows the boxes from gameBox, or hides the whole box area when there are none.
         */
        private void refreshBoxes() {
            if (gameBox == null || gameBox.getBoxes() == null || gameBox.getBoxes().size() == 0) {
                gameBoxLayout.setVisibility(View.GONE);
            } else {
                gameBoxLayout.setVisibility(View.VISIBLE);
                boxAdapter.clearData();
                boxAdapter.addData(gameBox.getBoxes());
            }
        }

        /**
         * Builds the cover pager used when coverPrior is 0. The classic inline video is hidden,
         * pages are built by loadPreviewItems, and the area is hidden again when there is nothing
         * to show.
         */
        private void bindCovers() {
            gameVideoLayout.setVisibility(View.VISIBLE);
            classicVideoLayout.setVisibility(View.GONE);
            coverLayout.setVisibility(View.VISIBLE);
            coverAdapter = new VideoItemPagerAdapter(getFragmentManager());
            coverSetup = true;
            loadPreviewItems();
            if (coverUrls.size() < 1) {
                gameVideoLayout.setVisibility(View.GONE);
                coverLayout.setVisibility(View.GONE);
            } else {
                coverPager.setAdapter(coverAdapter);
                coverAdapter.notifyDataSetChanged();
                // Keeps one page on each side attached.
                coverPager.setOffscreenPageLimit(1);
                // With more than one view the adapter reports Integer.MAX_VALUE pages. Starting at
                // 500 times the view count puts the pager far from both ends, on a page that maps
                // to view 0. Example: 4 views start on page 2000, and 2000 % 4 = 0.
                int defaultItem = 0;
                if (coverViews.size() > 1) {
                    defaultItem = 500 * coverViews.size();
                }
                coverPager.setCurrentItem(defaultItem);
                // The label starts at 1 out of the distinct entry count.
                coverPosition.setText("1/" + coverCount);
                // Each view loads the image URL at its own index in coverUrls.
                for (int i = 0; i < coverViews.size(); i++) {
                    loadCoverImage(coverViews.get(i), i);
                }
                if (coverViews.size() > 1) {
                    coverPosition.setVisibility(View.VISIBLE);
                } else {
                    coverPosition.setVisibility(View.GONE);
                }
                coverPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Maps the page to a view index, then to an entry number for the label.
                        // Example: two entries doubled into 4 views, page 2003: 2003 % 4 = 3, then
                        // 3 % 2 = 1, so the label reads 2/2.
                        int selectPos = position % coverViews.size();
                        if (selectPos < coverViews.size()) {
                            int selectPage = selectPos;
                            if (coverCount > 0) {
                                selectPage = selectPage % coverCount;
                            }
                            coverPosition.setText((selectPage + 1) + "/" + coverCount);

                            // The selected video page is reset and becomes coverVideo, and the
                            // page before it is reset too.
                            if (videoHolders.get(selectPos) != null) {
                                videoHolders.get(selectPos).reset();
                                coverVideo = videoHolders.get(selectPos);
                            }
                            if ((selectPos - 1) >= 0 && videoHolders.get((selectPos - 1)) != null) {
                                videoHolders.get((selectPos - 1)).reset();
                            }
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {
                        SwipeRefreshLayout layout = swipeRefreshLayout;
                    }
                });
                CommonUtil.setGradientBackground(coverPosition, getActivity(), 10, "#80000000");
            }
        }

        /**
         * Serves the prebuilt coverViews instead of fragments. Page p uses view p % size, so the
         * same few views are reused across the whole page range.
         */
        class VideoItemPagerAdapter extends CoverFragmentAdapter {

            public VideoItemPagerAdapter(FragmentManager fm) {
                super(fm);
            }

            @Override
            public int getCount() {
                // A single view gets exactly one page; more views get the effectively endless
                // count.
                if (coverViews.size() <= 1) {
                    return coverViews.size();
                } else {
                    return Integer.MAX_VALUE;
                }
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                try {
                    if (coverViews.size() > 0) {
                        View view = coverViews.get(position % coverViews.size());
                        // A view already attached for an earlier page is detached first, since a
                        // view can have only one parent.
                        if (container.equals(view.getParent())) {
                            container.removeView(view);
                        }
                        container.addView(view);
                        return view;
                    }
                } catch (Exception e) {
                }
                return null;
            }

            /**
             * destroyItem leaves the view attached; instantiateItem moves it when it is needed
             * again.
             */
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
            }
        }

        /**
         * Collects at most the first preview video URL, then every non-empty preview picture URL,
         * and builds one page view per entry in coverUrls.
         */
        private void loadPreviewItems() {
            coverViews.clear();
            List<String> images = new ArrayList<>();
            coverUrls.clear();
            // The video list's loop breaks after its first element, so only one video can become a
            // page.
            if (!TextUtils.isEmpty(gameDetail.getPreviewVideos())) {
                String[] cover = gameDetail.getPreviewVideos().split(",");
                for (int i = 0; i < cover.length; i++) {
                    if (i >= 1) {
                        break;
                    }
                    String coverUrl = cover[i];
                    if (TextUtils.isEmpty(coverUrl)) {
                        continue;
                    }
                    images.add(coverUrl);
                }
            }
            // Empty picture entries, for example from consecutive commas, are skipped.
            if (gameDetail != null && !TextUtils.isEmpty(gameDetail.getPreviewPictures())) {
                String[] cover = gameDetail.getPreviewPictures().split(",");
                if (cover.length > 0) {
                    for (int i = 0; i < cover.length; i++) {
                        String coverUrl = cover[i];
                        if (TextUtils.isEmpty(coverUrl)) {
                            continue;
                        }
                        images.add(coverUrl);
                    }
                }
            }
            // coverCount records the entry count before any duplication.
            coverCount = images.size();
            // Two entries are doubled to a,b,a,b. Since page p reuses view p % size, two views
            // would force the pages on either side of the current one to need the same view. Four
            // views keep the current page and both neighbours distinct. A single entry needs no
            // doubling, because getCount returns 1.
            if (images.size() < 2) {
                coverUrls.addAll(images);
            } else {
                if (images.size() < 3) {
                    coverUrls.add(images.get(0));
                    coverUrls.add(images.get(1));
                    coverUrls.add(images.get(0));
                    coverUrls.add(images.get(1));
                } else {
                    coverUrls.addAll(images);
                }
            }

            // When a video exists and there are two entries in all, the first entry sits at
            // indexes 0 and 2 after doubling, so both copies become video pages. Otherwise only
            // index 0 is a video page, and only when a video exists.
            boolean hasVideoAndImg = false;
            if (images.size() == 2 && !TextUtils.isEmpty(gameDetail.getPreviewVideos())) {
                hasVideoAndImg = true;
            }
            for (int i = 0; i < coverUrls.size(); i++) {
                if ((hasVideoAndImg && (i == 0 || i == 2)) || (i == 0 &&
                        !TextUtils.isEmpty(gameDetail.getPreviewVideos()))) {
                    // Video pages use their own layout, and each gets its own VideoItem.
                    View recyclerView = inflater.inflate(R.layout.game_detail_video_1, null, false);
                    ImageView imageView = recyclerView.findViewById(R.id.video_img);
                    ImageView maskView = recyclerView.findViewById(R.id.video_img_mask);
                    CommonTextView videoText = recyclerView.findViewById(R.id.game_video_name);
                    ImageView videoTag = recyclerView.findViewById(R.id.video_tag);
                    FrameLayout videoParent = recyclerView.findViewById(R.id.video_parent);
                    VideoItem videoItem = new VideoItem();
                    videoItem.coverImage = imageView;
                    videoItem.maskImage = maskView;
                    videoItem.nameText = videoText;
                    videoItem.tagImage = videoTag;
                    videoItem.parentLayout = videoParent;
                    // The first video item becomes coverVideo, so back handling and resets reach
                    // it before any page change.
                    if (i == 0) {
                        coverVideo = videoItem;
                    }

                    // Loads the video's cover image, records the URL as currentVideoUrl, and
                    // registers this item under its view index.
                    if (!TextUtils.isEmpty(gameDetail.getPreviewVideos())) {
                        String[] cover = gameDetail.getPreviewVideos().split(",");
                        for (int index = 0; index < cover.length; index++) {
                            if (index >= 1) {
                                break;
                            }
                            String coverUrl = cover[index];
                            currentVideoUrl = coverUrl;
                            ImageLoadManager.getInstance().loadVideoUrlImage(GameDetailBottomFragment.this, coverUrl, imageView);
                            videoTag.setVisibility(View.VISIBLE);
                            imageView.setVisibility(View.VISIBLE);
                            videoHolders.put(i, videoItem);
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A tap clears the container and adds a fresh full-size player
                                    // view, so only one player lives in it at a time.
                                    if (videoParent != null) {
                                        videoParent.removeAllViews();
                                    }
                                    videoStarted = true;
                                    A13VideoPlayViewSmall videoView = new A13VideoPlayViewSmall(getActivity());
                                    videoView.setEnlargeImageRes(R.drawable.full_screen);
                                    videoView.setShrinkImageRes(R.drawable.un_full_screen);
                                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                                    videoParent.addView(videoView, params);
                                    // The helper is stored on the item, where handleBackPressed
                                    // and reset find it. Completion of playback resets this item.
                                    videoItem.helper = new GSYVideoHelper(getContext(), videoView);
                                    //增加title
                                    GSYVideoHelper.GSYVideoHelperBuilder gsyVideoOption = new GSYVideoHelper.GSYVideoHelperBuilder();
                                    gsyVideoOption.setHideStatusBar(true)
                                            .setNeedLockFull(true)
                                            .setCacheWithPlay(true)
                                            .setCachePath(new File(SDCardUtil.getVideoCacheDir()))
                                            .setShowFullAnimation(false)
                                            .setRotateViewAuto(false)
                                            .setLockLand(true)
                                            .setVideoAllCallBack(new GSYSampleCallBack() {
                                                @Override
                                                public void onAutoComplete(String url, Object... objects) {
                                                    super.onAutoComplete(url, objects);
                                                    videoItem.reset();
                                                }

                                                @Override
                                                public void onPrepared(String url, Object... objects) {
                                                    super.onPrepared(url, objects);
                                                }
                                            });

                                    videoItem.helper.setGsyVideoOptionBuilder(gsyVideoOption);
                                    videoItem.helper.setFullViewContainer(GameDetailFragment.sFullScreenContainer);
                                    // The request carries a Referer header from Config, and the
                                    // video is cached to the app's video cache directory while it
                                    // plays.
                                    Map<String, String> header = new HashMap<>();
                                    header.put("Referer", Config.getReferer());
                                    gsyVideoOption.setMapHeadData(header);
                                    gsyVideoOption
                                            .setVideoTitle("title ")
                                            .setUrl(coverUrl);
                                    videoItem.helper.startPlay();
                                    videoTag.setVisibility(View.GONE);
                                    imageView.setVisibility(View.GONE);
                                }
                            });
                        }
                    }
                    coverViews.add(recyclerView);
                } else {
                    View view = inflater.inflate(R.layout.game_detail_cover_1, null, false);
                    coverViews.add(view);
                }
            }
        }

        /**
         * Loads the cover image for one page, skipping views whose index has no URL.
         */
        private void loadCoverImage(View view, int position) {
            if (view != null && coverUrls.size() > position) {
                ImageView imageView = view.findViewById(R.id.image);
                ImageLoadManager.getInstance().loadHomeBanner(getActivity(), coverUrls.get(position), imageView);
            }
        }

        /**
         * Binds the header once. headerBound stops every notifyDataSetChanged from rebuilding
         * tags, authors, covers and players. refreshListRunnable clears it when fresh section data
         * arrives, and a new HeaderViewHolder starts with it cleared.
         */
        public void bindHeader(final GameDetailBean.DataBean detailBean) {
            if (detailBean == null || !isAdded() || getContext() == null || headerBound) {
                return;
            }
            // videoParentView points at this holder's classic video container so the scroll
            // listener can measure it.
            videoParentView = videoParent;
            headerBound = true;

            bindTags(detailBean);
            // The summary is laid out 28sp narrower than the screen and collapses to 6 lines.
            int summTxWidth = ScreenUtils.getScreenWidth(getContext()) - CommonUtil.sp2px(getContext(), 28);
            summaryText.setLayoutWidth(summTxWidth);
            summaryText.setMaxLines(6);
            summaryText.setCloseText(detailBean.getDescription());

            bindAuthors(detailBean);
            // A game in reserve state shows its expected online date; any other game shows its
            // online date followed by the online label.
            if (gameDetail != null && gameDetail.getReserve() == 1) {
                publishTime.setText(new StringBuilder(getContext().getString(R.string.expected_online_time_x_1, CommonUtil.longTimeToYearMonthDay(detailBean.getEstimatedOnlineTime()))));
            } else {
                publishTime.setText(new StringBuilder(CommonUtil.longTimeToYearMonthDay(detailBean.getOnlineTime())).append(" ").append(getString(R.string.online)));
            }
            // All price views start hidden and are shown again by the branches below.
            price.setVisibility(View.GONE);
            discountPrice.setVisibility(View.GONE);
            priceUnit.setVisibility(View.GONE);
            // The social link row appears only when ClientInfoManager.sAppChannel equals one fixed
            // channel value. Two of the icons open the matching app's link when that app is
            // installed and the web page otherwise.
            if ("a13naxx2hmt@google_play".equals(ClientInfoManager.sAppChannel)) {
                playerForum.setVisibility(View.VISIBLE);
                discordIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonUtil.openUrl(getActivity(), "https://discord.com/invite/DISCORD_INVITE_CODE", 2, secondaryPageParam);
                    }
                });

                instagramIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommonUtil.isInstagramInstall(getContext())) {
                            CommonUtil.openUrl(getActivity(), "http://instagram.com/_u/example_studio", 2, secondaryPageParam);
                        } else {
                            CommonUtil.openUrl(getActivity(), "https://www.instagram.com/example_studio/", 2, secondaryPageParam);
                        }
                    }
                });

                facebookIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommonUtil.isFBInstall(getContext())) {
                            CommonUtil.openUrl(getActivity(), "fb://page/FACEBOOK_PAGE_ID", 2, secondaryPageParam);
                        } else {
                            CommonUtil.openUrl(getActivity(), "https://m.facebook.com/example_studio", 2, secondaryPageParam);
                        }
                    }
                });
            } else {
                playerForum.setVisibility(View.GONE);
            }

            // The profit tip is shown when its text exists. Tapping it opens a dialog only when
            // detail text also exists.
            if (!TextUtils.isEmpty(detailBean.getProfitTip())) {
                profitTipLayout.setVisibility(View.VISIBLE);
                profitTip.setText(detailBean.getProfitTip());
                profitTipLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(detailBean.getProfitDetail())) {
                            new TipsDialog2(getActivity(), detailBean.getProfitDetail()).show();
                        }
                    }
                });
            } else {
                profitTipLayout.setVisibility(View.GONE);
            }
            // A positive estimated price is shown as the price. With a discount name, the original
            // price is struck through beside the discounted price in red. Without a positive
            // price, the pay-mode name is shown instead.
            if (detailBean.getEstimatedPrice() > 0) {
                priceUnit.setVisibility(View.VISIBLE);
                price.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(detailBean.getDiscountName())) {
                    discountPrice.setVisibility(View.VISIBLE);
                    discountPrice.setText(String.valueOf(detailBean.getEstimatedPrice()));
                    discountPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    price.setText(String.valueOf(detailBean.getDiscountEstimatedPrice()));
                    price.setTextColor(Color.parseColor("#FF4958"));
                } else {
                    price.setText(String.valueOf(detailBean.getEstimatedPrice()));
                    price.setTextColor(Color.parseColor("#333333"));
                }
            } else {
                priceLabel.setVisibility(View.VISIBLE);
                priceLabel.setText(detailBean.getPayModeName());
            }

            // The classic video is used when coverPrior is 1. The area stays hidden unless a
            // preview video exists, and only the first video is used because the loop breaks after
            // one.
            if (gameDetail.getCoverPrior() == 1) {
                gameVideoLayout.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(detailBean.getPreviewVideos())) {
                    String[] cover = detailBean.getPreviewVideos().split(",");
                    for (int i = 0; i < cover.length; i++) {
                        if (i >= 1) {
                            break;
                        }
                        gameVideoLayout.setVisibility(View.VISIBLE);
                        classicVideoLayout.setVisibility(View.VISIBLE);
                        coverLayout.setVisibility(View.GONE);
                        String coverUrl = cover[i];
                        currentVideoUrl = coverUrl;
                        ImageLoadManager.getInstance().loadVideoUrlImage(GameDetailBottomFragment.this, coverUrl, videoImage);
                        videoTag.setVisibility(View.VISIBLE);
                        videoImage.setVisibility(View.VISIBLE);
                        // A tap builds a new small player in videoParent and plays the video
                        // through videoHelper with the same options as pager videos. Completion
                        // calls resetVideo.
                        View.OnClickListener videoClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (videoParent != null) {
                                    videoParent.removeAllViews();
                                }
                                videoStarted = true;
                                A13VideoPlayViewSmall videoView = new A13VideoPlayViewSmall(getActivity());
                                videoView.setEnlargeImageRes(R.drawable.full_screen);
                                videoView.setShrinkImageRes(R.drawable.un_full_screen);
                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                                videoParent.addView(videoView, params);
                                videoHelper = new GSYVideoHelper(getActivity(), videoView);
                                //增加title
                                GSYVideoHelper.GSYVideoHelperBuilder gsyVideoOption = new GSYVideoHelper.GSYVideoHelperBuilder();
                                gsyVideoOption.setHideStatusBar(true)
                                        .setNeedLockFull(true)
                                        .setCacheWithPlay(true)
                                        .setCachePath(new File(SDCardUtil.getVideoCacheDir()))
                                        .setShowFullAnimation(false)
                                        .setRotateViewAuto(false)
                                        .setLockLand(true)
                                        .setVideoAllCallBack(new GSYSampleCallBack() {
                                            @Override
                                            public void onAutoComplete(String url, Object... objects) {
                                                super.onAutoComplete(url, objects);
                                                resetVideo();
                                            }

                                            @Override
                                            public void onPrepared(String url, Object... objects) {
                                                super.onPrepared(url, objects);
                                            }
                                        });

                                videoHelper.setGsyVideoOptionBuilder(gsyVideoOption);
                                videoHelper.setFullViewContainer(GameDetailFragment.sFullScreenContainer);
                                Map<String, String> header = new HashMap<>();
                                header.put("Referer", Config.getReferer());
                                gsyVideoOption.setMapHeadData(header);
                                gsyVideoOption
                                        .setVideoTitle("title ")
                                        .setUrl(coverUrl);
                                videoHelper.startPlay();
                                videoTag.setVisibility(View.GONE);
                                videoImage.setVisibility(View.GONE);
                            }
                        };
                        videoImage.setOnClickListener(videoClickListener);
                    }
                }
            }
            // The box tips link opens the box help page with secondaryPageParam as the source.
            gameBoxTips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseFragment fragment = new H5PageFragment(CommonUtil.checkUrl("http://portal.example/appHelp/luckyBagIntroduce.html"), true);
                    fragment.setFromPage(secondaryPageParam);
                    A13FragmentManager.getInstance().startActivity(getActivity(), fragment);
                }
            });
            // Box data may arrive after the first bind; the refresh from refreshListRunnable
            // clears headerBound and runs this again.
            refreshBoxes();
            // The activity entry is built only when the greet config exists and its isShow value
            // is 1; otherwise the layout is hidden.
            ConfigAppBean.DataBean.EventAdvLocationsBean eventAdvLocation = UserSession.eventAdvLocation;
            if (eventAdvLocation != null && eventAdvLocation.getGreetConfig() != null && UserSession.eventAdvLocation.getGreetConfig().getIsShow() == 1) {
                CommonUtil.buildActivityView(activityLayout, UserSession.eventAdvLocation.getGreetConfig().getTitle(),
                        UserSession.eventAdvLocation.getGreetConfig().getHelpUrl(), getActivity(), UserSession.eventAdvLocation.getGreetConfig().getUrl(),
                        UserSession.eventAdvLocation.getGreetConfig().getNeedLogin(), UserSession.eventAdvLocation.getGreetConfig().getBgImg(),
                        secondaryPageParam
                );
            } else {
                activityLayout.setVisibility(View.GONE);
            }
            // Characters bind from whatever mainPersons holds right now. The later refresh binds
            // them again with the loaded data.
            bindMainPersons(mainPersons);
            // Covers are built last, and only for coverPrior 0.
            if (gameDetail.getCoverPrior() == 0) {
                bindCovers();
            }
        }

        /**
         * Mirrors VideoItem.reset for the classic player held in videoHelper.
         */
        public void resetVideo() {
            try {
                if (videoTag != null && videoImage != null) {
                    videoTag.setVisibility(View.VISIBLE);
                    videoImage.setVisibility(View.VISIBLE);
                }

                // While full screen, the overlays are rebuilt over the shared container instead of
                // releasing the player.
                if (videoHelper != null && videoHelper.isFull()) {
                    removeFullScreenOverlays();
                    fullPlayButton = new ImageView(getActivity());
                    fullPlayButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    fullPlayButton.setImageResource(R.drawable.btn_video_play_normal);

                    fullCoverImage = new ImageView(getActivity());
                    fullCoverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ImageLoadManager.getInstance().loadVideoUrlImage(GameDetailBottomFragment.this, currentVideoUrl, fullCoverImage);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(CommonUtil.sp2px(getActivity(), 52), CommonUtil.sp2px(getActivity(), 52));
                    params.gravity = Gravity.CENTER;
                    GameDetailFragment.sFullScreenContainer.addView(fullCoverImage);
                    GameDetailFragment.sFullScreenContainer.addView(fullPlayButton, params);
                    fullCoverImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 开始播放
                            if (videoHelper.getGsyVideoPlayer() != null) {
                                videoHelper.getGsyVideoPlayer().startPlayLogic();
                            }
                            if (fullPlayButton != null) {
                                fullPlayButton.setVisibility(View.GONE);
                                GameDetailFragment.sFullScreenContainer.removeView(fullPlayButton);
                                fullCoverImage.setVisibility(View.GONE);
                                GameDetailFragment.sFullScreenContainer.removeView(fullCoverImage);
                                fullCoverImage = null;
                                fullPlayButton = null;
                            }
                        }
                    });
                } else {
                    GSYVideoManager.releaseAllVideos();
                    videoStarted = false;
                }
            } catch (Exception e) {

            }
        }

        /**
         * Rebuilds the creator strip from the certification authors, and hides the strip when
         * there are none. Each entry opens the creator's profile unless teen mode is on.
         */
        private void bindAuthors(GameDetailBean.DataBean detailBean) {
            authorScrollLayout.setVisibility(View.GONE);
            authorLayout.removeAllViews();
            List<GameDetailBean.DataBean.CertificationAuthor> certificationAuthors = new ArrayList<>();
            if (detailBean.getCertificationAuthors() != null) {
                certificationAuthors.addAll(detailBean.getCertificationAuthors());
            }
            if (certificationAuthors.size() > 0) {
                authorScrollLayout.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < certificationAuthors.size(); i++) {
                GameDetailBean.DataBean.CertificationAuthor item = certificationAuthors.get(i);
                if (item != null) {
                    View childView = inflater.inflate(R.layout.game_main_creator_layout, authorLayout, false);
                    UserIconView userPic = childView.findViewById(R.id.creator_image);
                    CommonTextView plateName = childView.findViewById(R.id.type_name);
                    CommonTextView userName = childView.findViewById(R.id.creator_name);
                    childView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (UserSession.teenMode > 0) {
                                ToastUtil.getInstance().toastCenter(getString(R.string.not_supported_in_the_unde));
                                return;
                            }
                            BaseFragment fragment = new PersonInfoFragment(item.getUserId());
                            fragment.setFromPage(secondaryPageParam);
                            A13FragmentManager.getInstance().startPersonActivity(getActivity(), fragment);
                        }
                    });
                    CommonUtil.boldText(userName);
                    userName.setText(item.getUserName());
                    // Label text: with no action, the position; with an empty action, the work
                    // detail; otherwise the action, a space and the work detail when present.
                    // Example: action Writer with detail Ch.1 gives Writer Ch.1.
                    if (item.getAction() == null) {
                        if (!TextUtils.isEmpty(item.getPosition())) {
                            plateName.setText(item.getPosition());
                        } else {
                            plateName.setText("");
                        }
                    } else {
                        if (TextUtils.isEmpty(item.getAction())) {
                            if (!TextUtils.isEmpty(item.getWorkDetail())) {
                                plateName.setText(item.getWorkDetail());
                            } else {
                                plateName.setText("");
                            }
                        } else {
                            if (!TextUtils.isEmpty(item.getWorkDetail())) {
                                plateName.setText(new StringBuilder(item.getAction()).append(" ").
                                        append(item.getWorkDetail()));
                            } else {
                                plateName.setText(new StringBuilder(item.getAction()).append(" "));
                            }
                        }
                    }
                    userPic.setAvatarAndPendant(GameDetailBottomFragment.this, item.getUserAvatar(), item.getUserAvatarAttachmentUrl(), item.getUserVip());
                    authorLayout.addView(childView);
                }
            }
            authorMask.setVisibility(View.VISIBLE);
            authorScrollView.scrollBy(1, 0);
            // The edge mask starts visible. On API 23 and later it hides once the strip cannot
            // scroll further right; View.setOnScrollChangeListener requires API 23, so older
            // versions keep the mask visible.
            if (Build.VERSION.SDK_INT >= 23) {
                authorScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        if (authorScrollView.canScrollHorizontally(1)) {
                            authorMask.setVisibility(View.VISIBLE);
                        } else {
                            authorMask.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }

        /**
         * Builds one card per non-null character, and hides the section when there is no data.
         */
        private void bindMainPersons(final GameMainPersonBean.DataBean detailBean) {
            mainPersonLayout.setVisibility(View.GONE);
            if (detailBean == null) {
                return;
            }
            // Old cards are removed before rebuilding, so a repeated bind does not duplicate them.
            mainPersonContainer.removeAllViews();
            cardTips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new H5RuleDialog(getActivity(), CommonUtil.checkUrl("http://portal.example/campaign/20190829/mobile/rule/characterUpgradeSort.html")).show();
                }
            });
            final List<GameMainPersonBean.DataBean.ListBean> persons = detailBean.getList();
            if (persons == null || persons.size() <= 0) {
                return;
            }
            // The characters module is logged once per fragment, on the first bind that has
            // characters.
            if (!mainCharacterShown) {
                mainCharacterShown = true;
                A13LogManager.getInstance().gameModuleShow(gameId, "1", getString(R.string.main_characters));
            }
            mainPersonLayout.setVisibility(View.VISIBLE);
            // playButtons is rebuilt alongside the cards, so WeakHandler resets only the buttons
            // that exist now.
            playButtons.clear();
            for (int i = 0; i < persons.size(); i++) {
                if (persons.get(i) == null) {
                    continue;
                }
                View childView = inflater.inflate(R.layout.game_main_person_card_layout, mainPersonContainer, false);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) childView.getLayoutParams();
                // 9sp before the first card and after the last. A single card takes the first-card
                // branch only, so it has no trailing margin.
                if (i == 0) {
                    params.leftMargin = CommonUtil.sp2px(getActivity(), 9);
                    params.rightMargin = CommonUtil.sp2px(getActivity(), 0);
                } else if (i == persons.size() - 1) {
                    params.leftMargin = CommonUtil.sp2px(getActivity(), 0);
                    params.rightMargin = CommonUtil.sp2px(getActivity(), 9);
                } else {
                    params.leftMargin = CommonUtil.sp2px(getActivity(), 0);
                    params.rightMargin = CommonUtil.sp2px(getActivity(), 0);
                }
                childView.setLayoutParams(params);
                GameMainPersonBean.DataBean.ListBean personItem = persons.get(i);
                RoleCardView personImage = childView.findViewById(R.id.person_image);
                personImage.bindCard(personItem.getPainting(), personItem.getDecoration(), personItem.getDecorationMoving(), personItem.getIsPopular());
                final ImageView audioButton = childView.findViewById(R.id.role_voice);
                final FrameLayout playLayout = childView.findViewById(R.id.role_voice_layout);
                CommonTextView name = childView.findViewById(R.id.person_name);
                CommonTextView likedCount = childView.findViewById(R.id.person_like_num);
                CommonTextView likeStatus = childView.findViewById(R.id.person_like);
                ImageView topTag = childView.findViewById(R.id.role_top_tag);
                // The like button is hidden for games in reserve state.
                if (gameDetail != null && gameDetail.getReserve() == 1) {
                    likeStatus.setVisibility(View.GONE);
                } else {
                    likeStatus.setVisibility(View.VISIBLE);
                }

                CommonUtil.setClickRippleFg(getActivity(), likeStatus, 20);
                // Top-ranking badges exist for roleActTopType 5, 10 and 20; any other value hides
                // the badge and clears its image.
                if (personItem.getRoleActTopType() == 5) {
                    topTag.setVisibility(View.VISIBLE);
                    topTag.setImageResource(R.drawable.role_top_5);
                } else if (personItem.getRoleActTopType() == 10) {
                    topTag.setVisibility(View.VISIBLE);
                    topTag.setImageResource(R.drawable.role_top_10);
                } else if (personItem.getRoleActTopType() == 20) {
                    topTag.setVisibility(View.VISIBLE);
                    topTag.setImageResource(R.drawable.role_top_20);
                } else {
                    topTag.setVisibility(View.GONE);
                    topTag.setImageDrawable(null);
                }

                // Popular or top-ranked characters get the gold like style; others get the red
                // outline style.
                if (personItem.getIsPopular() == 1 || personItem.getRoleActTopType() == 5 || personItem.getRoleActTopType() == 10 || personItem.getRoleActTopType() == 20) {
                    likeStatus.setTextColor(Color.parseColor("#61380D"));
                    likeStatus.setBackgroundResource(R.drawable.game_detail_main_person_liked_bg_2);
                } else {
                    likeStatus.setTextColor(Color.parseColor("#FF4958"));
                    likeStatus.setBackgroundResource(R.drawable.xml_stroke_50_main);
                }

                likedCount.setText(String.valueOf(personItem.getSugar()));
                if (TextUtils.isEmpty(persons.get(i).getAudio())) {
                    audioButton.setVisibility(View.GONE);
                } else {
                    audioButton.setVisibility(View.VISIBLE);
                }
                // When both the voice button and a top badge take space, names longer than 4
                // characters are cut to 3 plus a suffix string. This writes into the bean, and
                // repeating it keeps the same text because the first three characters do not
                // change.
                if (audioButton.getVisibility() == View.VISIBLE && topTag.getVisibility() == View.VISIBLE) {
                    if (!TextUtils.isEmpty(personItem.getRoleName()) && personItem.getRoleName().length() > 4) {
                        personItem.setRoleName(personItem.getRoleName().substring(0, 3) + getString(R.string.___));
                    }
                }

                playButtons.add(audioButton);
                audioButton.setImageDrawable(getResources().getDrawable(R.drawable.play_normai_bg));
                // Voice playback for this card is handled by AudioPlayClickListener, given this
                // holder, the card index, its button and the full list.
                playLayout.setOnClickListener(new AudioPlayClickListener(this, i, audioButton, persons));
                name.setText(persons.get(i).getRoleName());
                final int pos = i;
                childView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaseFragment fragment = new MainRoleCardFragment(persons.get(pos).getId());
                        fragment.setFromPage(secondaryPageParam);
                        A13FragmentManager.getInstance().startShareActivity(getContext(), fragment);
                    }
                });
                mainPersonContainer.addView(childView);
            }
        }

        /**
         * Tag order: lucky bag when the game has card boxes, creative type, categories, match
         * name, then the comma-separated tags, skipping empty ones. Every tap opens the matching
         * list unless UserSession.teenMode is positive.
         */
        private void bindTags(final GameDetailBean.DataBean gameDetail) {
            // The strip is hidden and emptied first; each added tag shows it again.
            tagScrollLayout.setVisibility(View.GONE);
            tagLayout.removeAllViews();
            if (gameDetail.getCardBoxCount() > 0) {
                tagScrollLayout.setVisibility(View.VISIBLE);
                View tag = inflater.inflate(R.layout.game_detail_tag_layout, tagLayout, false);
                CommonTextView tagName = tag.findViewById(R.id.tag);
                tagName.setText(getString(R.string.lucky_bag));
                tag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (UserSession.teenMode > 0) {
                            ToastUtil.getInstance().toastCenter(getString(R.string.not_supported_in_the_unde));
                            return;
                        }
                        // Filter beans for ClassifyFragment use name for the filter kind, id for
                        // the shown label and key for the value: here hasCard, the lucky bag label
                        // and 1.
                        GameDetailBean.DataBean.CategoriesBean parent = new GameDetailBean.DataBean.CategoriesBean();
                        parent.setName("hasCard");
                        parent.setId(getString(R.string.lucky_bag));
                        parent.setKey("1");
                        List<GameDetailBean.DataBean.CategoriesBean> categoriesBeans = new ArrayList<>();
                        categoriesBeans.add(parent);
                        BaseFragment fragment = new ClassifyFragment(categoriesBeans, 0);
                        fragment.setFromPage(secondaryPageParam);
                        A13FragmentManager.getInstance().startActivity(getContext(), fragment);
                    }
                });
                tagLayout.addView(tag);
            }
            // The creative-type tag appears only for a positive type that has a name. Its filter
            // carries the type name as label and the type number as value.
            if (gameDetail.getCreativeType() > 0 && !TextUtils.isEmpty(gameDetail.getCreativeTypeName())) {
                tagScrollLayout.setVisibility(View.VISIBLE);
                View tag = inflater.inflate(R.layout.game_detail_tag_layout, tagLayout, false);
                CommonTextView tagName = tag.findViewById(R.id.tag);
                tagName.setText(gameDetail.getCreativeTypeName());
                tag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (UserSession.teenMode > 0) {
                            ToastUtil.getInstance().toastCenter(getString(R.string.not_supported_in_the_unde));
                            return;
                        }
                        GameDetailBean.DataBean.CategoriesBean parent = new GameDetailBean.DataBean.CategoriesBean();
                        parent.setName("creativeType");
                        parent.setId(gameDetail.getCreativeTypeName());
                        parent.setKey(String.valueOf(gameDetail.getCreativeType()));
                        List<GameDetailBean.DataBean.CategoriesBean> categoriesBeans = new ArrayList<>();
                        categoriesBeans.add(parent);
                        BaseFragment fragment = new ClassifyFragment(categoriesBeans, 0);
                        fragment.setFromPage(secondaryPageParam);
                        A13FragmentManager.getInstance().startActivity(getContext(), fragment);
                    }
                });
                tagLayout.addView(tag);
            }

            // One tag per non-null category, added through addCategoryTag.
            if (gameDetail.getCategories() != null && gameDetail.getCategories().size() > 0) {
                for (GameDetailBean.DataBean.CategoriesBean categoriesBean : gameDetail.getCategories()) {
                    if (categoriesBean != null) {
                        addCategoryTag(categoriesBean);
                    }
                }
            }

            // bindTags passes type 3 for the match name and type 2 for each plain tag.
            if (!TextUtils.isEmpty(gameDetail.getMatchName())) {
                addTag(gameDetail.getMatchName(), 3);
            }
            if (!TextUtils.isEmpty(gameDetail.getTags())) {
                String[] tags = gameDetail.getTags().split(",");
                for (int i = 0; i < tags.length; i++) {
                    if (!TextUtils.isEmpty(tags[i])) {
                        addTag(tags[i], 2);
                    }
                }
            }

            tagMask.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= 23) {
                tagScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        if (tagScrollView.canScrollHorizontally(1)) {
                            tagMask.setVisibility(View.VISIBLE);
                        } else {
                            tagMask.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }

        /**
         * Adds one category tag whose tap opens the classify page filtered by that category.
         */
        private void addCategoryTag(final GameDetailBean.DataBean.CategoriesBean categoriesBean) {
            tagScrollLayout.setVisibility(View.VISIBLE);
            View tag = LayoutInflater.from(getContext()).inflate(R.layout.game_detail_tag_layout, null);
            CommonTextView tagName = tag.findViewById(R.id.tag);
            tagName.setText(categoriesBean.getName());
            // The category id goes into key and its name into id, following the same name/id/key
            // convention as the other tags.
            final GameDetailBean.DataBean.CategoriesBean item = new GameDetailBean.DataBean.CategoriesBean();
            item.setKey(categoriesBean.getId());
            item.setId(categoriesBean.getName());
            item.setName("categories");
            tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserSession.teenMode > 0) {
                        ToastUtil.getInstance().toastCenter(getString(R.string.not_supported_in_the_unde));
                        return;
                    }
                    List<GameDetailBean.DataBean.CategoriesBean> categoriesBeans = new ArrayList<>();
                    categoriesBeans.add(item);
                    BaseFragment fragment = new ClassifyFragment(categoriesBeans, 0);
                    fragment.setFromPage(secondaryPageParam);
                    A13FragmentManager.getInstance().startActivity(getContext(), fragment);
                }
            });
            tagLayout.addView(tag);
        }

        /**
         * Adds one tag view to the strip and attaches a click target chosen by type.
         */
        private void addTag(final String tagName, final int type) {
            tagScrollLayout.setVisibility(View.VISIBLE);
            View tag = LayoutInflater.from(getContext()).inflate(R.layout.game_detail_tag_layout, null);
            CommonTextView tagNameTextView = tag.findViewById(R.id.tag);
            tagNameTextView.setText(tagName);
            // type picks the destination: 2 a tag filter, 3 the match filter, 1 the game's theme
            // list, 4 a theme list named by the tag. Any other type adds a tag with no click
            // action.
            switch (type) {
                case 4:
                    tag.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (UserSession.teenMode > 0) {
                                ToastUtil.getInstance().toastCenter(getString(R.string.not_supported_in_the_unde));
                                return;
                            }
                            BaseFragment fragment = new ThemeGameListFragment(0, tagName, tagName);
                            fragment.setFromPage(secondaryPageParam);
                            A13FragmentManager.getInstance().startActivity(getContext(), fragment);
                        }
                    });
                    break;
                case 3:
                    tag.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (UserSession.teenMode > 0) {
                                ToastUtil.getInstance().toastCenter(getString(R.string.not_supported_in_the_unde));
                                return;
                            }
                            GameDetailBean.DataBean.CategoriesBean item = new GameDetailBean.DataBean.CategoriesBean();
                            List<GameDetailBean.DataBean.CategoriesBean> categoriesBeans = new ArrayList<>();
                            item.setName("matchId");
                            item.setId(gameDetail.getMatchName());
                            item.setKey(gameDetail.getMatchId());

                            categoriesBeans.add(item);
                            BaseFragment fragment = new ClassifyFragment(categoriesBeans, 0);
                            fragment.setFromPage(secondaryPageParam);
                            A13FragmentManager.getInstance().startActivity(getContext(), fragment);
                        }
                    });
                    break;
                case 2:
                    tag.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (UserSession.teenMode > 0) {
                                ToastUtil.getInstance().toastCenter(getString(R.string.not_supported_in_the_unde));
                                return;
                            }
                            GameDetailBean.DataBean.CategoriesBean item = new GameDetailBean.DataBean.CategoriesBean();
                            List<GameDetailBean.DataBean.CategoriesBean> categoriesBeans = new ArrayList<>();
                            item.setName("tags");
                            item.setId(tagName);
                            item.setKey(tagName);

                            categoriesBeans.add(item);
                            BaseFragment fragment = new ClassifyFragment(categoriesBeans, 0);
                            fragment.setFromPage(secondaryPageParam);
                            A13FragmentManager.getInstance().startActivity(getContext(), fragment);
                        }
                    });
                    break;
                case 1:
                    tag.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (UserSession.teenMode > 0) {
                                ToastUtil.getInstance().toastCenter(getString(R.string.not_supported_in_the_unde));
                                return;
                            }
                            BaseFragment fragment = new ThemeGameListFragment(gameDetail.getThemeId(), gameDetail.getThemeName(), "");
                            fragment.setFromPage(secondaryPageParam);
                            A13FragmentManager.getInstance().startActivity(getContext(), fragment);
                        }
                    });
                    break;
            }
            tagLayout.addView(tag);
        }

        /**
         * Pager base whose subclass serves plain views from instantiateItem.
         */
        abstract class CoverFragmentAdapter extends FragmentPagerAdapter {
            public CoverFragmentAdapter(@NonNull FragmentManager fm) {
                super(fm);
            }

            /**
             * Required by FragmentPagerAdapter. The base class calls getItem only from its own
             * instantiateItem, which the subclass overrides.
             */
            @Override
            public Fragment getItem(int i) {
                return GameDetailBottomFragment.this;
            }

            /**
             * Only Fragment objects are forwarded, since the base implementation casts the page
             * object to Fragment and these pages are Views.
             */
            @Override
            public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                if (object instanceof Fragment) {
                    super.setPrimaryItem(container, position, object);
                }
            }
        }

        /**
         * One card-box page: name, info line, box image, background cover, and up to four card
         * slots found by id name.
         */
        class BoxViewHolder extends BaseRecyclerViewHolder {
            public BoxViewHolder(View itemView) {
                super(itemView);
                this.rootView = itemView;
                cardImage = itemView.findViewById(R.id.box_img);
                cardBack = itemView.findViewById(R.id.back_img);
                boxName = itemView.findViewById(R.id.box_name);
                boxInfo = itemView.findViewById(R.id.box_info);
                CommonUtil.boldText(boxName);
            }

            View rootView;
            ImageView cardImage;
            ImageView cardBack;
            CommonTextView boxName;
            CommonTextView boxInfo;

            /**
             * Binds card slot index, or leaves it invisible when item is null.
             */
            private void bindCardSlot(int index, GameBoxBean.DataBean.BoxesBean.CardsBean item) {
                try {
                    // Slot n uses the ids page_item_n, user_avatar_n, card_image_n and
                    // card_name_n, looked up by reflection on R.id. A missing id throws, and the
                    // catch ends this slot's binding.
                    Field cardImageField = R.id.class.getDeclaredField("page_item_" + index);
                    int resourceId = cardImageField.getInt(R.drawable.class);
                    View cardView = this.rootView.findViewById(resourceId);
                    cardView.setVisibility(View.INVISIBLE);
                    // The slot starts INVISIBLE rather than GONE, so an empty slot keeps its space
                    // in the layout.
                    if (item != null) {
                        cardView.setVisibility(View.VISIBLE);
                        // An avatar item shows the avatar view, using
                        // UserSession.pendantPreviewAvatarUrl as the avatar and the item's image
                        // as the pendant, and hides the card image.
                        if (item.getIsAvatar() == 1) {
                            cardImageField = R.id.class.getDeclaredField("user_avatar_" + index);
                            resourceId = cardImageField.getInt(R.drawable.class);
                            UserIconView imageView = this.rootView.findViewById(resourceId);
                            if (imageView != null) {
                                imageView.setVisibility(View.VISIBLE);
                                imageView.setAvatarAndPendant(GameDetailBottomFragment.this,
                                        UserSession.pendantPreviewAvatarUrl, item.getAvatar(), 0);
                            }
                            cardImageField = R.id.class.getDeclaredField("card_image_" + index);
                            resourceId = cardImageField.getInt(R.drawable.class);
                            PageCardView cardImage = this.rootView.findViewById(resourceId);
                            cardImage.setVisibility(View.GONE);
                        } else {
                            cardImageField = R.id.class.getDeclaredField("card_image_" + index);
                            resourceId = cardImageField.getInt(R.drawable.class);
                            PageCardView cardImage = this.rootView.findViewById(resourceId);
                            cardImage.setVisibility(View.VISIBLE);
                            // A regular card uses size 71 when the game has exactly one box, and
                            // 68 otherwise.
                            if (gameBox.getBoxes().size() == 1) {
                                cardImage.bindCard(item, 71);
                            } else {
                                cardImage.bindCard(item, 68);
                            }
                            cardImageField = R.id.class.getDeclaredField("user_avatar_" + index);
                            resourceId = cardImageField.getInt(R.drawable.class);
                            RelativeLayout imageView = (UserIconView) this.rootView.findViewById(resourceId);
                            if (imageView != null) {
                                imageView.setVisibility(View.GONE);
                            }
                        }
                        cardImageField = R.id.class.getDeclaredField("card_name_" + index);
                        resourceId = cardImageField.getInt(R.drawable.class);
                        CommonTextView cardInfo = this.rootView.findViewById(resourceId);
                        cardInfo.setText(item.getName());
                    }
                } catch (Exception e) {

                }
            }

            /**
             * Binds one box page: margins, the click into box details, the name and info text, the
             * images and the card slots.
             */
            public void bindBox(final GameBoxBean.DataBean.BoxesBean boxesBean, int position) {
                if (!isAdded()) {
                    return;
                }
                if (this.rootView == null || boxesBean == null) {
                    return;
                }
                // A single box spans mWidth minus 24sp with 12sp margins. Several boxes are mWidth
                // minus 37sp wide so the next one peeks in, with 12sp on the outer edges and 5sp
                // between. Example: mWidth 1080 and 1sp = 3px give 1008px or 969px.
                RecyclerView.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) this.rootView.getLayoutParams();
                if (layoutParams != null) {
                    if (boxAdapter.getItemCount() <= 1) {
                        layoutParams.leftMargin = CommonUtil.sp2px(getActivity(), 12);
                        layoutParams.rightMargin = CommonUtil.sp2px(getActivity(), 12);
                        if (A13LogManager.mWidth > 0) {
                            layoutParams.width = A13LogManager.mWidth - CommonUtil.sp2px(getActivity(), 24);
                        }
                    } else {
                        if (A13LogManager.mWidth > 0) {
                            layoutParams.width = A13LogManager.mWidth - CommonUtil.sp2px(getActivity(), 37);
                        }
                        if (position == 0) {
                            layoutParams.leftMargin = CommonUtil.sp2px(getActivity(), 12);
                            layoutParams.rightMargin = CommonUtil.sp2px(getActivity(), 5);
                        } else if (position == boxAdapter.getItemCount() - 1) {
                            layoutParams.leftMargin = CommonUtil.sp2px(getActivity(), 0);
                            layoutParams.rightMargin = CommonUtil.sp2px(getActivity(), 12);
                        } else {
                            layoutParams.leftMargin = CommonUtil.sp2px(getActivity(), 0);
                            layoutParams.rightMargin = CommonUtil.sp2px(getActivity(), 5);
                        }
                    }
                    this.rootView.setLayoutParams(layoutParams);
                }
                // Tapping the page opens the box detail page by box id.
                this.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaseFragment fragment = new CardBoxDetailFragment(boxesBean.getId());
                        fragment.setFromPage(secondaryPageParam);
                        A13FragmentManager.getInstance().startShareActivity(getContext(), fragment);
                    }
                });
                StringBuilder cover = new StringBuilder();
                // A box with a badge shows the badge name, a complete-set line and the badge icon.
                // Any other box shows its name and card count. The background uses the badge icon
                // or the box cover, falling back to the game cover, with the same image query
                // appended.
                if (boxesBean.getBadge() != null) {
                    boxName.setText(boxesBean.getBadge().getName());
                    boxInfo.setText(getString(R.string.collect_a_complete_set_of));
                    ImageLoadManager.getInstance().loadPageCardSmall(GameDetailBottomFragment.this, boxesBean.getBadge().getIconUrl(), cardImage);
                    if (!TextUtils.isEmpty(boxesBean.getBadge().getIconUrl())) {
                        cover.append(boxesBean.getBadge().getIconUrl());
                        cover.append("?fop=imageView/2/w/500/g/50/f/png");
                    } else {
                        cover.append(gameDetail.getCover());
                        cover.append("?fop=imageView/2/w/500/g/50/f/png");
                    }
                } else {
                    boxName.setText(boxesBean.getName());
                    boxInfo.setText(new StringBuilder(new StringBuilder(getString(R.string.stickers_x, String.valueOf(boxesBean.getCardCount())))));
                    ImageLoadManager.getInstance().loadGameBoxImg(GameDetailBottomFragment.this, boxesBean.getId(), gameId, cardImage, boxesBean.getCover());
                    if (!TextUtils.isEmpty(boxesBean.getCover())) {
                        cover.append(boxesBean.getCover());
                        cover.append("?fop=imageView/2/w/500/g/50/f/png");
                    } else {
                        cover.append(gameDetail.getCover());
                        cover.append("?fop=imageView/2/w/500/g/50/f/png");
                    }
                }

                ImageLoadManager.getInstance().loadOriBigImg(GameDetailBottomFragment.this, cover.toString(), cardBack);

                // A badge box with an avatar attachment puts the avatar in slot 0 and the first
                // three cards in slots 1 to 3. Otherwise slots 0 to 3 take the first four cards,
                // and unused slots are left invisible.
                boolean hasBadge = false;
                if (boxesBean.getBadge() != null && boxesBean.getAvatarAttachment() != null) {
                    hasBadge = true;
                }

                // A box without a card list stops here, before any slot is bound.
                if (boxesBean.getCards() == null) {
                    return;
                }
                if (hasBadge) {
                    GameBoxBean.DataBean.BoxesBean.CardsBean item = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                    item.setIsAvatar(1);
                    item.setAvatar(boxesBean.getAvatarAttachment().getUrl());
                    item.setName(boxesBean.getAvatarAttachment().getName());
                    bindCardSlot(0, item);
                    for (int i = 0; i < 3; i++) {
                        GameBoxBean.DataBean.BoxesBean.CardsBean subItem = null;
                        if (boxesBean.getCards().size() > i) {
                            subItem = boxesBean.getCards().get(i);
                        }
                        bindCardSlot(i + 1, subItem);
                    }
                } else {
                    for (int i = 0; i < 4; i++) {
                        GameBoxBean.DataBean.BoxesBean.CardsBean subItem = null;
                        if (boxesBean.getCards().size() > i) {
                            subItem = boxesBean.getCards().get(i);
                        }
                        bindCardSlot(i, subItem);
                    }
                }

            }
        }

        /**
         * Adapter for the horizontal box list. Its layout choice depends on gameBox, which must be
         * set before views are created.
         */
        class BoxAdapter extends BasePageRecyclerViewAdapter<GameBoxBean.DataBean.BoxesBean> {

            public BoxAdapter(Context context) {
                super(context);
            }

            @Override
            public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // View type 1 inflates the large layout when the game has exactly one box and the
                // small layout otherwise. Any other view type gets the large layout.
                if (viewType == 1) {
                    View recyclerView = null;

                    if (gameBox != null &&
                            gameBox.getBoxes() != null &&
                            gameBox.getBoxes().size() == 1) {
                        recyclerView = layoutInflater.inflate(R.layout.game_detail_box_item_layout, parent, false);
                    } else {
                        recyclerView = layoutInflater.inflate(R.layout.game_detail_box_item_small_layout, parent, false);
                    }
                    return new BoxViewHolder(recyclerView);

                } else {
                    View recyclerView = layoutInflater.inflate(R.layout.game_detail_box_item_layout, parent, false);
                    return new BoxViewHolder(recyclerView);
                }
            }

            @Override
            public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
                // Binds the box at the same position in this adapter's data.
                if (holder instanceof BoxViewHolder) {
                    GameBoxBean.DataBean.BoxesBean boxesBean = data.get(position);
                    ((BoxViewHolder) holder).bindBox(boxesBean, position);
                }
            }

            @Override
            public boolean hasMore() {
                return false;
            }

            @Override
            public boolean hasHeader() {
                return false;
            }

            @Override
            public boolean hasFooter() {
                return false;
            }
        }
    }

}
