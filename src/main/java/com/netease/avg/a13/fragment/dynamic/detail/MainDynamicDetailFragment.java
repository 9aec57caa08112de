/*
 * Hosts a vertical pager of topic-detail child fragments, one page per entry in dataList, creating
 * a video child for type-3 topics and a picture-text child otherwise. A page opened with a bean
 * shows it at once and refreshes it with loadTopicDetail(2). A page opened with only an id shows a
 * skeleton and calls loadTopicDetail(0), whose callback appends the fetched topic.
 * TopicDetailCallback and its UI runnables write results back into the shared fields topicDetail,
 * dataList, isDeleted and pagerAdapter. For type-3 topics, loadTopicList pages in more videos from
 * an endpoint picked by fromType, and preloadVideo caches upcoming clips on disk in a background
 * thread. EventBus events registered in onViewCreated and unregistered in onDestroyView trigger
 * reloads, lock or unlock gestures, or close the page.
 */
package com.netease.avg.a13.fragment.dynamic.detail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.a13.base.net.ResultCallback;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.netease.a13.base.bean.FromPageInfo;
import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.constant.Config;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.SDCardUtil;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.TopicDetailBean;
import com.netease.avg.a13.bean.TopicListBean;
import com.netease.avg.a13.bean.TopicListBeanPerson;
import com.netease.avg.a13.bean.VideoInfoBean;
import com.netease.avg.a13.bean.VideoListBean;
import com.netease.avg.a13.common.view.A13VerticalViewPager;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;
import com.netease.avg.sdk.AvgSdkCore;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import com.netease.avg.a13.event.FinishPageEvent;
import com.netease.avg.a13.event.FinishTopicEvent;
import com.netease.avg.a13.event.LoginStateEvent2;
import com.netease.avg.a13.event.PageStateEvent;
import com.netease.avg.a13.event.PopupStateEvent;
import com.netease.avg.a13.event.RefreshTopicEvent;
import com.netease.avg.a13.event.TopicChangeEvent;
import com.netease.avg.a13.event.TopicRefreshEvent;
import com.netease.avg.a13.event.VideoResolveEvent;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.netease.avg.a13.event.ShareActionEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.gyf.immersionbar.ImmersionBar;

public class MainDynamicDetailFragment extends BaseFragment {
    /**
     * Id the page was opened for; fetchTopicDetail can replace it. Close events are matched
     * against it, and loadTopicList drops it from appended results so the opened topic is not
     * repeated.
     */
    private int topicId;
    /**
     * Most recently loaded topic. Its type decides the flow: type 3 enables list paging,
     * preloading and swipe-based loading, and keeps touch interception on.
     */
    TopicDetailBean.DataBean topicDetail;
    /**
     * Only used to build the collection URL for fromType 16 and 20.
     */
    private int collectionId;
    @BindView(R.id.view_pager)
    A13VerticalViewPager mViewPager;
    VerticalViewPagerAdapter pagerAdapter;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.header_layout)
    View mHeader;
    @BindView(R.id.skeleton_img_layout)
    ViewGroup mSkeletonLayout;
    /**
     * Backing list of the pager; getCount returns its size. populateInitialItems clears it, while
     * loadTopicList and UpdateListRunnable only append to it.
     */
    List<TopicDetailBean.DataBean> dataList = new ArrayList<>();
    private int fromType;
    /**
     * Id of the page currently selected; loadTopicDetail always fetches this id rather than
     * topicId.
     */
    private int currentTopicId;
    /**
     * Set by ShowErrorRunnable when the server reports the deleted state; from then on
     * instantiateItem builds only picture-text children, even for type-3 topics.
     */
    boolean isDeleted = false;
    /**
     * Offset of the next list request; it is advanced by pageLimit before each further page, e.g.
     * 0, then 20, then 40 with the default limit.
     */
    private long pageOffset = 0;
    private long pageLimit = 20;
    /**
     * Passed unchanged to every child fragment and FromPageInfo.
     */
    private int canRemoveFrom;
    private int removeFromId;
    /**
     * Sent as the "order" parameter only for the collection endpoint (fromType 16 and 20).
     */
    private int sortType;
    private boolean isEmbedded = false;
    /**
     * Becomes true once the adapter has run instantiateItem. TopicDetailCallback posts
     * TopicDetailEvent at once when it is set, or after 400 ms when it is not.
     */
    boolean fragmentsInstantiated;
    /**
     * Counts consecutive onPageScrolled callbacks that report no movement; more than 3 in a row is
     * treated as a drag past the edge.
     */
    private int scrollCount;
    /**
     * Time of the last edge-triggered load; further edge loads are throttled to one per 3000 ms.
     */
    private long lastPageLoadTime;
    /**
     * The child whose topic id equals this value receives the page's own fromPageInfo; every other
     * child gets a freshly built one.
     */
    private int initialTopicId;
    /**
     * Downloads are written here first and renamed into downloadDir only when complete. A file in
     * downloadDir longer than 10 bytes counts as already cached.
     */
    private String tempDownloadDir = SDCardUtil.getVideoPre() + "filetemp";
    private String downloadDir = SDCardUtil.getVideoPre() + "filedone";
    /**
     * The single pending preload task; scheduling a new one cancels this one.
     */
    private Runnable preloadRunnable;
    /**
     * Copied from the blocked field of list responses. An edge drag loads another page only when
     * it is 1; otherwise it shows the no-more-content toast. The fromType 4 branch never updates
     * it.
     */
    private int blockedState = 0;
    /**
     * Static, so it is shared by every instance; loadTopicList uses it as the path id for the
     * user, game and theme endpoints.
     */
    public static int userId;
    /**
     * List handed in through setVideoList; populateInitialItems uses it to seed the pager around
     * the opened topic.
     */
    private VideoListBean videoList;
    /**
     * Starts at -1. Only the child at position 0 receives it, through setOperateIndex or
     * setMenuSource. Instantiating any other position, or a type-1 fetchTopicDetail, resets it to
     * 0.
     */
    private int pendingPlayState = -1;
    /**
     * Static flag: reset to false in onViewCreated and set to true when a login event arrives.
     */
    public static boolean forceRefresh;
    View skeletonView;

    /**
     * No-argument constructor for fragment re-creation; every field keeps its default, so topicId
     * is 0.
     */
    @SuppressLint("ValidFragment")
    public MainDynamicDetailFragment() {

    }

    /**
     * Id-only constructor; the detail is fetched later through populateInitialItems.
     */
    @SuppressLint("ValidFragment")
    public MainDynamicDetailFragment(int topicId, int fromType, boolean isEmbedded, int canRemoveFrom,
                                     int removeFromId) {
        this.topicId = topicId;
        this.fromType = fromType;
        this.isEmbedded = isEmbedded;
        this.canRemoveFrom = canRemoveFrom;
        this.removeFromId = removeFromId;
    }

    @SuppressLint("ValidFragment")
    public MainDynamicDetailFragment(int topicId, int fromType, boolean isEmbedded) {
        this.topicId = topicId;
        this.fromType = fromType;
        this.isEmbedded = isEmbedded;
    }

    /**
     * With a null bean, topicId stays 0 and populateInitialItems takes the fetch path with id 0.
     */
    @SuppressLint("ValidFragment")
    public MainDynamicDetailFragment(TopicDetailBean.DataBean topicDetail, int fromType,
                                     boolean isEmbedded, int canRemoveFrom,
                                     int removeFromId) {
        if (topicDetail != null) {
            this.topicId = topicDetail.getId();
            this.topicDetail = topicDetail;
        }
        this.fromType = fromType;
        this.isEmbedded = isEmbedded;
        this.canRemoveFrom = canRemoveFrom;
        this.removeFromId = removeFromId;
    }

    /**
     * Copies sort order, collection id, offset and limit, so list paging continues from where the
     * source list stopped. It affects the initial pages only if called before onViewCreated,
     * because populateInitialItems reads videoList there.
     */
    public void setVideoList(VideoListBean videoList) {
        this.videoList = videoList;
        if (this.videoList != null) {
            sortType = this.videoList.getmSortType();
            collectionId = this.videoList.getmId();
            pageOffset = this.videoList.getOffset();
            pageLimit = this.videoList.getLimit();
        }
    }

    /**
     * Rebuilds the tracking parameters from the current topicId. fetchTopicDetail calls it again
     * after switching ids so the URL and topic id match the new topic.
     */
    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        pageParam.setPageName("\u52a8\u6001\u8be6\u60c5\u9875");
        pageParam.setPageUrl("/topic/detail/" + topicId);
        pageParam.setPageDetailType("topic_detail");
        pageParam.setTopicId(topicId);
        pageParam.setPageType("COMMUNITY");
        CommonUtil.createSession();
    }

    /**
     * The back icon pops the topmost fragment through the app's fragment manager.
     */
    @OnClick({R.id.ic_back})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
        }
    }

    /**
     * Results are forwarded only to the child currently shown, which is tracked by the adapter's
     * setPrimaryItem; children off screen never receive them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = null;
        if (pagerAdapter != null) {
            fragment = pagerAdapter.currentFragment;
        }

        if (fragment instanceof VideoDynamicDetailFragment) {
            ((VideoDynamicDetailFragment) fragment).onActivityResult(requestCode, resultCode, data);
        }
        if (fragment instanceof PicTextDynamicDetailFragment) {
            ((PicTextDynamicDetailFragment) fragment).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps dataList, the paging state and the constructor arguments
        // across configuration changes.
        setRetainInstance(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Players are released only when the loaded topic is type 3; any exception from the
        // release is ignored.
        if (topicDetail != null && topicDetail.getType() == 3) {
            try {
                GSYVideoManager.releaseAllVideos();
            } catch (Exception exception) {

            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Coming from the history topic list sends PageStateEvent(1), and every other origin sends
        // the default event. Unregistering here matches the registration in onViewCreated.
        if (pageParam != null && pageParam.getFromPage() != null && "/me/history#topic".equals(
                pageParam.getFromPage().getPageUrl())) {
            EventBus.getDefault().post(new PageStateEvent(1));
        } else {
            EventBus.getDefault().post(new PageStateEvent());
        }
        EventBus.getDefault().unregister(this);
        try {
            ImmersionBar.destroy(this);
        } catch (Exception e) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ShareActionEvent shareActionEvent) {
        if (shareActionEvent != null) {
            // Share actions 3 and 4 on this topic reload it as request type 3, which
            // TopicDetailCallback rebroadcasts as TopicChangeEvent(3).
            if (shareActionEvent.action == 3 || shareActionEvent.action == 4) {
                if (shareActionEvent.id == topicId) {
                    loadTopicDetail(3);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        A13LogManager.sPageDetailType = "topic_detail";
        A13LogManager.sPageType = "COMMUNITY";
        // Maps fromType to the static "from page" log fields; a fromType with no branch, such as
        // 16 or 20, leaves the previous values in place.
        if (fromType == 0) {
            A13LogManager.sFromPageDetailType = "home";
            A13LogManager.sFromPageType = "WEBSITE";
        } else if (fromType == 11) {
            A13LogManager.sFromPageDetailType = "topic_home_focus";
            A13LogManager.sFromPageType = "COMMUNITY";
        } else if (fromType == 13) {
            A13LogManager.sFromPageDetailType = "topic_home_cagtegory";
            A13LogManager.sFromPageType = "COMMUNITY";
        } else if (fromType == 1) {
            A13LogManager.sFromPageDetailType = "topic_home";
            A13LogManager.sFromPageType = "COMMUNITY";
        } else if (fromType == 2) {
            A13LogManager.sFromPageDetailType = "topic_search_result";
            A13LogManager.sFromPageType = "COMMUNITY";
        } else if (fromType == 3) {
            A13LogManager.sFromPageDetailType = "game_detail";
            A13LogManager.sFromPageType = "WEBSITE";
        } else if (fromType == 4) {
            A13LogManager.sFromPageDetailType = "me_topic";
            A13LogManager.sFromPageType = "WEBSITE";
        } else if (fromType == 5) {
            A13LogManager.sFromPageDetailType = "me_topic_collect";
            A13LogManager.sFromPageType = "WEBSITE";
        } else if (fromType == 6) {
            A13LogManager.sFromPageDetailType = "user_topic";
            A13LogManager.sFromPageType = "WEBSITE";
        } else if (fromType == 7) {
            A13LogManager.sFromPageDetailType = "user_collect";
            A13LogManager.sFromPageType = "COMMUNITY";
        } else if (fromType == 8) {
            A13LogManager.sFromPageDetailType = "topic_theme_detail";
            A13LogManager.sFromPageType = "COMMUNITY";
        } else if (fromType == 9) {
            A13LogManager.sFromPageDetailType = "topic_add_theme";
            A13LogManager.sFromPageType = "COMMUNITY";
        } else if (fromType == 10) {
            A13LogManager.sFromPageDetailType = "me_message";
            A13LogManager.sFromPageType = "WEBSITE";
        } else if (fromType == 15) {
            A13LogManager.sFromPageDetailType = "me_topic";
            A13LogManager.sFromPageType = "WEBSITE";
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The static flag is cleared for each new view; only a later login event sets it again.
        forceRefresh = false;
        EventBus.getDefault().register(this);
        // Both ids start equal. currentTopicId then follows page selection, while initialTopicId
        // marks which child gets the original fromPageInfo.
        initialTopicId = topicId;
        currentTopicId = topicId;
        try {
            ImmersionBar.with(this).statusBarDarkFont(true, 0.2F).init();
        } catch (Exception e) {
        }
        // Gives the status bar spacer the real status bar height so content sits below it.
        if (statusBarFix != null) {
            ViewGroup.LayoutParams layoutParams = statusBarFix.getLayoutParams();
            layoutParams.height = CommonUtil.getStatusBarHeight(getActivity());
            statusBarFix.setLayoutParams(layoutParams);
        }
        // Retry re-runs the same initial load as the first display.
        setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                populateInitialItems();
            }
        });
        pagerAdapter = new VerticalViewPagerAdapter(getFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // Keeps two pages alive on each side of the current one, so the neighbouring videos stay
        // instantiated.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Edge detection applies only to type-3 topics, or while no detail is loaded yet.
                if (topicDetail != null && topicDetail.getType() != 3) {
                    return;
                }
                scrollCount++;
                // A zero offset means the pager did not move although the user is dragging. For
                // example, the fourth such callback in a row, more than 3000 ms after the last
                // load, fetches the next page when blockedState is 1.
                if (positionOffset + positionOffsetPixels <= 0) {
                    if (scrollCount > 3) {
                        if (Math.abs(System.currentTimeMillis() - lastPageLoadTime) > 3000) {
                            if (blockedState == 1) {
                                pageOffset = pageOffset + pageLimit;
                                loadTopicList();
                            } else {
                                ToastUtil.getInstance().toast(getString(R.string.no_more_content_3));
                            }
                            lastPageLoadTime = System.currentTimeMillis();
                        }
                        scrollCount = 0;
                    }
                } else {
                    // Any real movement breaks the run of zero-offset callbacks.
                    scrollCount = 0;
                }
            }

            @Override
            public void onPageSelected(int i) {
                // For video lists: record the selected topic, preload the next two videos, and
                // request another page when the last item is selected. With 5 items, selecting
                // index 4 gives 5 < 6 and loads more; index 3 gives 5 < 5 and does not.
                if (topicDetail != null && topicDetail.getType() == 3) {
                    if (i < dataList.size()) {
                        currentTopicId = dataList.get(i).getId();
                    }
                    if (i < dataList.size() - 1) {
                        preloadVideo(dataList.get(i + 1), false);
                    }
                    if (i < dataList.size() - 2) {
                        preloadVideo(dataList.get(i + 2), false);
                    }
                    if (dataList.size() < i + 2) {
                        pageOffset = pageOffset + pageLimit;
                        loadTopicList();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        populateInitialItems();
        // Touch interception starts on. enableTouchEvents turns it off only for non-video topics,
        // after their detail has loaded.
        mViewPager.setInterceptTouchEvent(true);
        if (mSwipeRefreshLayout != null) {
            // Pull-to-refresh starts disabled and is enabled by enableTouchEvents for non-video
            // topics.
            mSwipeRefreshLayout.setEnabled(false);
            mSwipeRefreshLayout.setProgressViewEndTarget(false, 300);
            mSwipeRefreshLayout.setProgressViewOffset(false, 0, 300);
            mSwipeRefreshLayout.setDistanceToTriggerSync(300);
            mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.refresh_color));
            mSwipeRefreshLayout.setOnRefreshListener(this);
        }
        // Records removal info and the topic id on the inherited origin info, so instantiateItem
        // can hand it to the initial child.
        if (fromPageInfo != null) {
            fromPageInfo.setCanRemoveFrom(canRemoveFrom);
            fromPageInfo.setRemoveFromId(removeFromId);
            fromPageInfo.setTopicId(topicId);
        }
    }

    /**
     * With a bean: refresh it in the background as type 2, which does not append, and rebuild
     * dataList from videoList for type 3 or from the bean alone. Without a bean: show the skeleton
     * and fetch as type 0, whose callback appends the topic.
     */
    private void populateInitialItems() {
        if (topicDetail != null) {
            loadTopicDetail(2);
            dataList.clear();
            // Notifying right after the clear makes the pager drop the old children before the
            // list is refilled.
            pagerAdapter.notifyDataSetChanged();
            int index = 0;
            if (topicDetail.getType() == 3 && videoList != null && videoList.getList() != null &&
                    videoList.getList().size() > 0) {
                dataList.addAll(videoList.getList());
                pagerAdapter.notifyDataSetChanged();
                // Finds the opened topic's position in the supplied list; it falls back to 0 when
                // the id is absent.
                for (int i = 0; i < videoList.getList().size(); i++) {
                    if (videoList.getList().get(i).getId() == topicDetail.getId()) {
                        index = i;
                        break;
                    }
                }
                mViewPager.setCurrentItem(index);
            } else {
                dataList.add(topicDetail);
                pagerAdapter.notifyDataSetChanged();
            }

        } else {
            setSkeletonVisible(true);
            loadTopicDetail(0);
        }
    }

    /**
     * Asks the visible child to handle a back press and returns its answer. It returns false when
     * no child is shown or the child is of another class.
     */
    public boolean isChildPlaying() {
        Fragment fragment = null;
        if (pagerAdapter != null) {
            fragment = pagerAdapter.currentFragment;
        }
        boolean handled = false;
        if (fragment instanceof VideoDynamicDetailFragment) {
            handled = ((VideoDynamicDetailFragment) fragment).handleBackPress();
        }
        if (fragment instanceof PicTextDynamicDetailFragment) {
            handled = ((PicTextDynamicDetailFragment) fragment).handleBackPressed();
        }
        return handled;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TopicRefreshEvent topicRefreshEvent) {
        if (topicRefreshEvent != null) {
            // Only a refresh for the selected page's topic reloads it, as type 1.
            if (topicRefreshEvent.topicId == currentTopicId) {
                loadTopicDetail(1);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PopupStateEvent popupStateEvent) {
        if (popupStateEvent != null) {
            // Target 0 locks pull-to-refresh while a popup is shown; any other target locks the
            // pager's touch handling instead. Both are released when the popup hides.
            if (popupStateEvent.target == 0) {
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setEnabled(!popupStateEvent.show);
                }

            } else {
                if (mViewPager != null) {
                    mViewPager.setInterceptTouchEvent(!popupStateEvent.show);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshTopicEvent refreshTopicEvent) {
        if (refreshTopicEvent != null) {
            // Reloads as type 3 for any topic id, unlike the id-checked events.
            loadTopicDetail(3);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateEvent2 loginStateEvent2) {
        if (loginStateEvent2 != null) {
            if (loginStateEvent2.loggedIn) {
                // After login, the current topic is refetched as type 1, so children receive a
                // TopicChangeEvent with the new data.
                forceRefresh = true;
                loadTopicDetail(1);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VideoResolveEvent videoResolveEvent) {
        // The event's type is passed through, but fetchTopicDetail acts only on type 1; ids of 0
        // or less are ignored.
        if (videoResolveEvent != null && videoResolveEvent.topicId > 0) {
            fetchTopicDetail(videoResolveEvent.type, videoResolveEvent.topicId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishPageEvent finishPageEvent) {
        if (finishPageEvent != null) {
            // Compares with topicId, which a type-1 fetchTopicDetail may already have replaced.
            if (finishPageEvent.topicId == topicId) {
                A13FragmentManager.getInstance().popTopFragment(getActivity());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishTopicEvent finishTopicEvent) {
        if (finishTopicEvent != null) {
            if (finishTopicEvent.topicId == topicId) {
                A13FragmentManager.getInstance().popTopFragment(getActivity());
            }
        }
    }

    /**
     * On a type-1 success, this logs the switch, moves topicId, currentTopicId and initialTopicId
     * to the fetched topic, rebuilds the page parameters and broadcasts TopicChangeEvent(5).
     * Failures and other types change nothing.
     */
    private void fetchTopicDetail(final int isNew, int topicId) {
        String url = "http://portal.example/api/topic" + "/" + topicId;
        // fromType 4 uses the my-topic path for the same id.
        if (fromType == 4) {
            url = "http://portal.example/api/topic" + "/my-topic/" + topicId;
        }
        OkHttpManager.getInstance().getAsyn(url, null, new ResultCallback<TopicDetailBean>() {

            @Override
            public void onResponse(TopicDetailBean topicDetailBean) {
                if (topicDetailBean != null && topicDetailBean.getData() != null && isNew == 1) {
                    sendHeartbeat();
                    final PageParamBean pageParamBean = new PageParamBean();
                    pageParamBean.setPageName("\u52a8\u6001\u8be6\u60c5\u9875");
                    // The page URL is built before topicId is reassigned, so it still holds the
                    // previous id, while setTopicId uses the fetched id.
                    pageParamBean.setPageUrl("/topic/detail/" + MainDynamicDetailFragment.this.topicId);
                    pageParamBean.setPageDetailType("topic_detail");
                    pageParamBean.setTopicId(topicDetailBean.getData().getId());
                    pageParamBean.setPageType("COMMUNITY");
                    A13LogManager.getInstance().logPageClick(pageParam, pageParamBean);
                    MainDynamicDetailFragment.this.initialTopicId = MainDynamicDetailFragment.this.topicId;
                    topicDetail = topicDetailBean.getData();
                    MainDynamicDetailFragment.this.topicId = topicDetail.getId();
                    MainDynamicDetailFragment.this.currentTopicId = MainDynamicDetailFragment.this.topicId;
                    pendingPlayState = 0;
                    MainDynamicDetailFragment.this.initialTopicId = MainDynamicDetailFragment.this.topicId;
                    ensurePageParams();
                    EventBus.getDefault().post(new TopicChangeEvent(5, topicDetail));
                }

            }

            @Override
            public void onFailure(String result) {

            }
        });
    }

    /**
     * Request types handled by TopicDetailCallback: 0 is the first fetch and appends the result; 1
     * and 3 are refreshes broadcast as TopicChangeEvent; 2 refreshes a bean already shown. Types 0
     * and 2 also load the video list for type-3 topics.
     */
    private void loadTopicDetail(final int type) {
        // Clears any earlier empty or error view before the new request.
        showEmptyView(false);
        String url = "http://portal.example/api/topic" + "/" + currentTopicId;
        if (fromType == 4) {
            url = "http://portal.example/api/topic" + "/my-topic/" + currentTopicId;
        }
        OkHttpManager.getInstance().getAsyn(url,
                null,
                new TopicDetailCallback(this, type));
    }

    /**
     * Callbacks may arrive off the UI thread, so the spinner is stopped through runOnUiThread.
     * Attachment is checked again inside because the fragment may be removed before the task runs.
     */
    final void stopRefreshingOnUiThread() {
        if (this.isAdded() && !this.isDetached() && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (MainDynamicDetailFragment.this.isAdded() && !MainDynamicDetailFragment.this.isDetached()) {
                        if (MainDynamicDetailFragment.this.mSwipeRefreshLayout != null) {
                            MainDynamicDetailFragment.this.mSwipeRefreshLayout.setRefreshing(false);
                        }

                    }
                }
            });
        }
    }

    /**
     * Posted through the handler and applied only for non-video topics: the pager stops
     * intercepting touches and pull-to-refresh is enabled. Type-3 topics keep interception on.
     */
    final void enableTouchEvents() {
        if (handler != null) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    if (!MainDynamicDetailFragment.this.isDetached() && MainDynamicDetailFragment.this.isAdded() && MainDynamicDetailFragment.this.mViewPager != null && MainDynamicDetailFragment.this.topicDetail != null && MainDynamicDetailFragment.this.topicDetail.getType() != 3) {
                        MainDynamicDetailFragment.this.mViewPager.setInterceptTouchEvent(false);
                        MainDynamicDetailFragment.this.mSwipeRefreshLayout.setEnabled(true);
                    }
                }

            });
        }

    }

    /**
     * Posted through the handler so it can be called from network callbacks. Each show removes the
     * previous skeleton before inflating a new one, so at most one is attached. The refresh layout
     * is passed only to supply layout params, since attachToRoot is false.
     */
    final void setSkeletonVisible(final boolean visible) {
        if (handler != null) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    if (MainDynamicDetailFragment.this.isAdded() && !MainDynamicDetailFragment.this.isDetached() && (mSkeletonLayout != null)) {
                        if (visible) {
                            if (skeletonView != null) {
                                mSkeletonLayout.removeView(skeletonView);
                            }
                            skeletonView = layoutInflater.inflate(R.layout.skeleton_topic_detail_layout, mSwipeRefreshLayout, false);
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
            });
        }

    }

    /**
     * Requests the next page at pageOffset and appends its topics to dataList on the UI thread.
     * fromType 4 reads the user's own releases; fromType 5, 6, 7, 3, 8, 16 and 20 read user, game,
     * theme or collection lists; every other fromType reads the video feed for topicId.
     */
    final void loadTopicList() {
        if (fromType == 4) {
            HashMap<String, String> params = new HashMap<>();
            params.put("offset", String.valueOf(pageOffset));
            params.put("limit", String.valueOf(pageLimit));
            params.put("userId", String.valueOf(userId));
            String url;
            if (fromType == 4) {
                url = "http://portal.example/api/topic/release";
            } else {
                url = "http://portal.example/api/topic/favorite/user/" + userId;
            }
            OkHttpManager.getInstance().getAsyn(url, params, new ResultCallback<TopicListBeanPerson>() {
                @Override
                public void onResponse(final TopicListBeanPerson response) {
                    if (response != null) {
                        if (response.getData() != null && response.getData().size() > 0) {
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (isAdded()) {
                                                hideLoadingDelayed(500);
                                                boolean needRefresh = false;
                                                int videoIndex = 0;
                                                // List items are converted by a Gson round trip:
                                                // each item is serialized and parsed back as a
                                                // detail bean, so fields with matching JSON names
                                                // carry over.
                                                Gson gson = new Gson();
                                                for (TopicListBeanPerson.DataBean dataBean : response.getData()) {
                                                    if (dataBean != null) {
                                                        String tempJson = gson.toJson(dataBean);
                                                        TopicDetailBean.DataBean videoBean = gson.fromJson(tempJson, TopicDetailBean.DataBean.class);
                                                        // Keeps only type-3 topics other than the opened
                                                        // one. On the first page only, the first kept item
                                                        // is preloaded with the longer 10 s delay.
                                                        if (videoBean.getType() == 3 && videoBean.getId() != topicId) {
                                                            if (videoIndex == 0 && pageOffset == 0
                                                                    ) {
                                                                preloadVideo(videoBean, true);
                                                            }
                                                            dataList.add(videoBean);
                                                            needRefresh = true;
                                                            videoIndex++;

                                                        }
                                                    }
                                                }
                                                // When a page adds nothing, the next page is
                                                // requested at once. For example, a page at offset 0
                                                // containing only picture topics leads straight to a
                                                // request at offset 20. This stops when a response
                                                // has no items.
                                                if (!needRefresh) {
                                                    pageOffset = pageOffset + pageLimit;
                                                    loadTopicList();
                                                }
                                                pagerAdapter.notifyDataSetChanged();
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
                public void onFailure(String result) {
                    // Both success paths do their UI work on the UI thread and check isAdded
                    // first, because the fragment may have been removed during the request.
                    showNetworkState();
                }
            });
        } else if (fromType == 5 ||
                fromType == 6 ||
                fromType == 7 ||
                fromType == 3 ||
                fromType == 8 ||
                fromType == 16 ||
                fromType == 20) {
            HashMap<String, String> params = new HashMap<>();
            params.put("offset", String.valueOf(pageOffset));
            params.put("limit", String.valueOf(pageLimit));
            String url;
            if (this.fromType == 5) {
                url = "http://portal.example/api/topic/favorite/user/" + userId;
            } else if (this.fromType == 3) {
                url = "http://portal.example/api/topic/game/" + userId + "/topics";
            } else if (this.fromType == 7) {
                url = "http://portal.example/api/topic/favorite/user/" + userId;
            } else if (this.fromType == 8) {
                url = "http://portal.example/api/topic/theme/" + userId + "/topics";
            } else if (this.fromType != 16 && this.fromType != 20) {
                url = "http://portal.example/api/space/" + userId + "/topics/v2";
            } else {
                params.put("order", String.valueOf(sortType));
                url = "http://portal.example/api/topic/collection/" + collectionId + "/topics";
            }
            OkHttpManager.getInstance().getAsyn(url, params, new ResultCallback<TopicListBean>() {
                @Override
                public void onResponse(final TopicListBean response) {
                    // blockedState is reset before the response is checked, so a missing payload
                    // leaves it at 0 and edge drags show the no-more toast.
                    blockedState = 0;
                    if (response != null && response.getData() != null) {
                        blockedState = response.getData().getBlocked();
                    }
                    if (response != null) {
                        if (response.getData() != null && response.getData().getList() != null && response.getData().getList().size() > 0) {
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (isAdded()) {
                                                hideLoadingNow();
                                                boolean needRefresh = false;
                                                int videoIndex = 0;
                                                Gson gson = new Gson();
                                                for (TopicListBean.DataBean.ListBean dataBean : response.getData().getList()) {
                                                    if (dataBean != null) {
                                                        String tempJson = gson.toJson(dataBean);
                                                        TopicDetailBean.DataBean videoBean = gson.fromJson(tempJson, TopicDetailBean.DataBean.class);
                                                        if (videoBean.getType() == 3 && videoBean.getId() != topicId) {
                                                            if (videoIndex == 0 && pageOffset == 0
                                                                    ) {
                                                                preloadVideo(videoBean, true);
                                                            }
                                                            dataList.add(videoBean);
                                                            needRefresh = true;
                                                            videoIndex++;
                                                        }
                                                    }
                                                }
                                                if (!needRefresh) {
                                                    pageOffset = pageOffset + pageLimit;
                                                    loadTopicList();
                                                }
                                                pagerAdapter.notifyDataSetChanged();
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
                public void onFailure(String result) {
                    showNetworkState();
                }
            });
        } else {
            // The video feed branch keeps every item without type filtering and appends even an
            // empty page. The edge-drag logic then decides whether to continue based on
            // blockedState.
            HashMap<String, String> params = new HashMap<>();
            params.put("topicId", String.valueOf(topicId));
            params.put("limit", String.valueOf(pageLimit));
            params.put("offset", String.valueOf(pageOffset));
            String url = "http://portal.example/api/topic" + "/" + "video";
            OkHttpManager.getInstance().getAsyn(url, params, new ResultCallback<TopicListBean>() {
                @Override
                public void onResponse(final TopicListBean response) {
                    blockedState = 0;
                    if (response != null && response.getData() != null && response.getData().getList() != null) {
                        blockedState = response.getData().getBlocked();
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (isAdded()) {
                                            hideLoadingNow();
                                            Gson gson = new Gson();
                                            int videoIndex = 0;
                                            for (TopicListBean.DataBean.ListBean dataBean : response.getData().getList()) {
                                                if (dataBean != null) {
                                                    String tempJson = gson.toJson(dataBean);
                                                    TopicDetailBean.DataBean videoBean = gson.fromJson(tempJson, TopicDetailBean.DataBean.class);
                                                    // videoIndex also counts null entries, so the
                                                    // first-page preload happens only if the very first
                                                    // entry is non-null.
                                                    if (videoIndex == 0 && pageOffset == 0) {
                                                        preloadVideo(videoBean, true);
                                                    }
                                                    dataList.add(videoBean);
                                                }
                                                videoIndex++;
                                            }
                                            pagerAdapter.notifyDataSetChanged();
                                        }
                                    } catch (Exception e) {
                                    }

                                }
                            });
                        }
                    }
                }

                @Override
                public void onFailure(String result) {
                    showNetworkState();
                }
            });
        }
    }

    /**
     * Returns true when the temp directory already exists or was just created, and false if
     * creation fails or throws.
     */
    private boolean ensureTempDirExists() {
        boolean success = false;
        try {
            File file = new File(tempDownloadDir);
            if (!file.exists()) {
                if (file.mkdirs()) {
                    success = true;
                } else {
                    success = false;
                }
            } else {
                success = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }


    /**
     * Deletes any earlier finished copy, creates the done directory if needed, and returns the
     * rename result. A false result makes the download attempt count as failed.
     */
    private boolean moveTempToDone(String tempFileName, String finishFileName) {
        File finishFile = new File(downloadDir + File.separator + finishFileName);

        if (finishFile.exists()) {
            finishFile.delete();
        }
        File tempFile = new File(tempDownloadDir + File.separator + tempFileName);

        File doneDir = new File(downloadDir);
        if (!doneDir.exists()) {
            doneDir.mkdirs();
        }
        return tempFile.renameTo(finishFile);
    }

    /**
     * Picks the first entry with a non-empty res from the JSON array in videoInfo; an unparsable
     * array or no such entry means no preload. The download starts after 2000 ms, or 10000 ms when
     * forceSet, and only the most recently scheduled request still runs.
     */
    private void preloadVideo(TopicDetailBean.DataBean dataBean, boolean forceSet) {
        if (handler != null) {
            String videoUrl = "";
            if (dataBean != null && !TextUtils.isEmpty(dataBean.getVideoInfo())) {
                Gson gson = new Gson();
                try {
                    JsonArray jsonArray = new JsonParser().parse(dataBean.getVideoInfo()).getAsJsonArray();
                    for (JsonElement obj : jsonArray) {//遍历jsonArray
                        VideoInfoBean videoInfoBean = gson.fromJson(obj, VideoInfoBean.class);
                        if (videoInfoBean != null && !TextUtils.isEmpty(videoInfoBean.getRes())) {
                            videoUrl = videoInfoBean.getRes();
                            break;
                        }
                    }
                } catch (Exception error) {

                }
            }
            if (TextUtils.isEmpty(videoUrl)) {
                return;
            }
            int delay = 2000;
            if (forceSet) {
                delay = 10000;
            }
            // Cancels a preload that has not started yet; a download thread that is already
            // running is not stopped.
            if (preloadRunnable != null) {
                handler.removeCallbacks(preloadRunnable);
            }
            final String downloadUrl = videoUrl;
            preloadRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The cache file name is the last path segment of the URL, e.g. a
                                // URL ending in /clip.mp4 gives clip.mp4. The same name is used
                                // for the temp file.
                                String finishName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
                                File file = new File(downloadDir + File.separator + finishName);
                                long doneLength = file.length();
                                if (doneLength > 10) {
                                    return;
                                }
                                // Up to three attempts. Each restarts from byte 0 with a new file
                                // handle and byte count, and the loop ends early after the first
                                // successful move.
                                for (int i = 0; i < 3; i++) {
                                    long downloadLength = 0;
                                    RandomAccessFile randomAccessFile = null;
                                    try {
                                        URL url = new URL(downloadUrl);
                                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                                        conn.setConnectTimeout(50 * 10000);
                                        conn.setReadTimeout(100 * 10000);
                                        conn.setRequestProperty("Accept-Encoding", AvgSdkCore.acceptEncoding);
                                        conn.setRequestProperty("Referer", Config.getReferer());
                                        long contentLength = conn.getContentLength();
                                        ensureTempDirExists();
                                        String tempFileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
                                        File fileTemp = new File(tempDownloadDir + File.separator + tempFileName);
                                        randomAccessFile = new RandomAccessFile(fileTemp, "rwd");
                                        // The temp file is sized to the reported length in
                                        // advance. If the server reports no length (-1), the byte
                                        // count can never match, so that attempt never moves a
                                        // file.
                                        randomAccessFile.setLength(contentLength);
                                        InputStream in = conn.getInputStream();
                                        byte[] buffer = new byte[1024 * 4];
                                        int len = 0;
                                        while ((len = in.read(buffer)) != -1) {
                                            randomAccessFile.write(buffer, 0, len);
                                            downloadLength += len;
                                        }
                                        boolean success = false;
                                        // Only a download whose byte total equals Content-Length
                                        // is moved into the done directory; partial files stay in
                                        // the temp directory.
                                        if (downloadLength == contentLength) {
                                            success = moveTempToDone(tempFileName, finishName);
                                        }
                                        if (success) {
                                            break;
                                        }
                                    } catch (Exception error) {

                                    } finally {
                                        if (randomAccessFile != null) {
                                            try {
                                                randomAccessFile.close();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                }
                            }
                        }).start();
                    } catch (Exception e) {

                    }
                }
            };
            handler.postDelayed(preloadRunnable, delay);
        }
    }

    /**
     * Hand-written fragment pager adapter. instantiateItem and destroyItem add and remove children
     * in one shared transaction, which finishUpdate commits once per pager update.
     */
    public class VerticalViewPagerAdapter extends PagerAdapter {
        private FragmentTransaction transaction;
        public Fragment currentFragment = null;
        private FragmentManager fragmentManager;

        public VerticalViewPagerAdapter(FragmentManager fm) {
            this.fragmentManager = fm;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            try {
                if (this.transaction == null) {
                    this.transaction = fragmentManager.beginTransaction();
                }
                // The child is detached and removed in the pending transaction; exceptions are
                // ignored so a failed removal does not break the pager update.
                transaction.detach((Fragment) object);
                transaction.remove((Fragment) object);
            } catch (Exception e) {

            }

        }

        @Override
        public void finishUpdate(ViewGroup container) {
            try {
                if (transaction != null) {
                    // Committing synchronously, even after state is saved, lets the pager find the
                    // children's views immediately; clearing the field starts a new batch next
                    // time.
                    transaction.commitNowAllowingStateLoss();
                    transaction = null;
                }
            } catch (Exception e) {
            }
        }

        /**
         * Returns null for positions outside dataList or for null beans. Otherwise it adds a video
         * or picture-text child to the pending transaction, tagged by container id and position.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (this.transaction == null) {
                this.transaction = fragmentManager.beginTransaction();
            }
            Fragment fragment = null;
            int topicId = 0;
            try {
                if (position < dataList.size()) {
                    TopicDetailBean.DataBean dataBean = dataList.get(position);
                    if (dataBean != null) {
                        // Only position 0 receives pendingPlayState. Building any other position
                        // resets it to 0, so a later rebuild of position 0 receives 0.
                        if (position == 0) {
                            boolean isVideo = dataBean.getType() == 3;
                            if (!isDeleted && isVideo) {
                                // The second argument tells the child whether it is the selected
                                // page at creation time.
                                fragment = new VideoDynamicDetailFragment(dataBean, mViewPager.getCurrentItem() == position, canRemoveFrom, removeFromId);
                                ((VideoDynamicDetailFragment) fragment).setOperateIndex(pendingPlayState);
                            } else {
                                fragment = new PicTextDynamicDetailFragment(isDeleted, dataBean, canRemoveFrom, removeFromId);
                                ((PicTextDynamicDetailFragment) fragment).setMenuSource(pendingPlayState);
                            }
                        } else {
                            boolean isVideo = dataBean.getType() == 3;
                            pendingPlayState = 0;
                            if (!isDeleted && isVideo) {
                                fragment = new VideoDynamicDetailFragment(dataBean, mViewPager.getCurrentItem() == position, canRemoveFrom, removeFromId);
                            } else {
                                fragment = new PicTextDynamicDetailFragment(isDeleted, dataBean, canRemoveFrom, removeFromId);
                            }
                        }
                        topicId = dataBean.getId();
                    }
                }
                if (fragment != null) {
                    ((BaseFragment) fragment).setSecondaryPageParam(pageParam);
                    // The initially opened topic shares the page's fromPageInfo; every other child
                    // gets its own with its topic id.
                    if (topicId == initialTopicId) {
                        ((BaseFragment) fragment).setFromPageInfo(fromPageInfo);
                    } else {
                        FromPageInfo fromPageInfo2 = new FromPageInfo();
                        fromPageInfo2.setCanRemoveFrom(canRemoveFrom);
                        fromPageInfo2.setRemoveFromId(removeFromId);
                        fromPageInfo2.setTopicId(topicId);
                        ((BaseFragment) fragment).setFromPageInfo(fromPageInfo2);
                    }
                    this.transaction.add(container.getId(), fragment, this.makeFragmentTag(container.getId(), position));
                    // Children start hidden; setPrimaryItem makes only the selected one visible.
                    fragment.setUserVisibleHint(false);
                }
                // Set even when no child was created; TopicDetailCallback reads this flag to
                // decide how to post TopicDetailEvent.
                fragmentsInstantiated = true;
            } catch (Exception e) {
            }
            return fragment;
        }

        /**
         * When the selection changes, the previous child loses its menu and visible hint and the
         * new child gains them. currentFragment is what onActivityResult and isChildPlaying talk
         * to.
         */
        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            try {
                Fragment fragment = (Fragment) object;
                if (fragment != currentFragment) {
                    if (currentFragment != null) {
                        currentFragment.setMenuVisibility(false);
                        currentFragment.setUserVisibleHint(false);
                    }
                    if (fragment != null) {
                        fragment.setMenuVisibility(true);
                        fragment.setUserVisibleHint(true);
                    }
                    currentFragment = fragment;
                }
            } catch (Exception e) {

            }
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return ((Fragment) object).getView() == view;
        }

        private String makeFragmentTag(int viewId, int index) {
            // Id and position are joined with no separator, e.g. view id 123 and position 4 give
            // "android:switcher:1234".
            return "android:switcher:" + viewId + index;
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_dynamic_detail_layout, container, false);
    }

    /**
     * Reloads the selected topic as type 1 after a 1 s delay. The callback's
     * stopRefreshingOnUiThread then hides the spinner.
     */
    @Override
    public void onRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadTopicDetail(1);
            }
        }, 1000);
    }

    /**
     * Reaches a child only if set before position 0 is instantiated; instantiating any other
     * position resets it to 0.
     */
    public void setPendingPlayState(int state) {
        pendingPlayState = state;
    }
}
