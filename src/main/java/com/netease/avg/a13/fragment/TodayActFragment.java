/*
 * Builds a daily-task page: a header with an activity progress bar, gift-box markers placed along
 * it and an optional banner, then one row per task with a synthetic share row in front. loadData
 * starts three independent requests for the ad chance, the task list and the banner. Each reply
 * writes shared fields (taskData, adBanner, adChance) that the adapter reads when it redraws.
 * Claiming a task, opening a box, a BoxChangedEvent and pull-to-refresh all go through
 * scheduleReload, which posts reloadRunnable on the shared handler one second later.
 * reloadRunnable is created in initAdapter, so reload requests made before that are ignored.
 */
package com.netease.avg.a13.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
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

import com.google.gson.Gson;
import com.netease.a13.base.bean.AdShowResponseBean;
import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.event.PlayVideoFinishEvent;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.BannerBean;
import com.netease.avg.a13.bean.GetTaskBean;
import com.netease.avg.a13.bean.OpenGiftBoxBean;
import com.netease.avg.a13.bean.OrderStatusBean;
import com.netease.avg.a13.bean.TodayAcBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.BagTipsDialog;
import com.netease.avg.a13.common.view.OpenBagDialog;
import com.netease.avg.a13.common.view.ReceiveTicketDialog;
import com.netease.avg.a13.common.view.RewardDialog;
import com.netease.avg.a13.common.view.RuleDialog;
import com.netease.avg.a13.common.view.SwipeItemLayout;
import com.netease.avg.a13.common.view.VideoFinishDialog;
import com.netease.avg.a13.fragment.mine.MyBagFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

import app.media.UserSession;
import com.netease.avg.a13.manager.UniSdkManager;

import com.netease.avg.a13.event.BoxChangedEvent;
import com.netease.avg.a13.event.CardChangedEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.netease.a13.base.net.ResultCallback;

import org.greenrobot.eventbus.ThreadMode;

import com.gyf.immersionbar.ImmersionBar;

public class TodayActFragment extends BasePageRecyclerViewFragment<TodayAcBean.DataBean.TaskListBean> {

    /**
     * Dialog shown after an ad video ends. It is kept so that a newer result first dismisses the
     * one still on screen and then shows its own.
     */
    private VideoFinishDialog adRewardDialog;

    @BindView(R.id.status_bar_fix)
    View mStaBars;
    @BindView(R.id.header_layout)
    View mHeaderLayout;
    @BindView(R.id.ic_back)
    ImageView mIcBack;
    @BindView(R.id.title_text)
    CommonTextView mTitle;
    @BindView(R.id.title_text_2)
    CommonTextView mTitle2;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Holds the video-result dialog task until the fragment is resumed. onResume posts it, and the
     * task sets this back to null once the dialog is shown, so a non-null value means a result is
     * still waiting. While it is set, a later event with mPlaySuccess false is ignored.
     */
    private Runnable pendingAdRunnable;

    /**
     * Running sum of the vertical dy values from onScrolled, treated as the distance from the top.
     * It decides when the header switches between transparent and white.
     */
    private int listScrollOffset = 0;
    /**
     * Time of the last accepted gift-box request. openGiftBox drops any call that comes within
     * 1000 ms of it.
     */
    private long lastGiftBoxClickTime;
    private BagTipsDialog ruleDialog;
    private RuleDialog activeTipDialog;
    /**
     * Animation of the most recent marker drawn in received state 0. Each bind overwrites it, and
     * onDestroyView stops whichever one is held.
     */
    private AnimationDrawable bagAnimation;
    private RewardDialog rewardDialog;
    /**
     * Set once the network task-list reply arrives, even if its body is empty. bindHeader shows
     * the empty view only after this is true, so an empty cached read does not show it.
     */
    private boolean dataLoaded;
    /**
     * Latest task response, from the saved copy or the network. The header binder reads it for
     * counts and gift boxes, and the share row reads it for its tips and URL.
     */
    private TodayAcBean taskData;
    /**
     * First slideshow entry of the banner reply, or null when the reply has no entries. It drives
     * the header ad image and exposure logging.
     */
    private BannerBean.DataBean adBanner;
    /**
     * The header's ad image, captured in bindHeader so reportAdExposure can measure where it sits
     * in the window.
     */
    ImageView adImageView;
    /**
     * Reset only by a forced reportAdExposure call, from onResume or after a new banner loads.
     */
    private boolean adExposed;// 标记广告是否已经曝光
    /**
     * Starts at 10. It is replaced by the server's value in loadAdChance or by the count carried
     * in a video-finish event, and each change is followed by notifyDataSetChanged.
     */
    private int adChance = 10;
    /**
     * Calls reloadData. It is built at the end of initAdapter and posted by scheduleReload, which
     * does nothing while this is still null.
     */
    private Runnable reloadRunnable;

    /**
     * Inflater from the host activity, set in initAdapter. createEmptyView and bindHeader both
     * inflate with it, so it has to be set before either one runs.
     */
    private LayoutInflater layoutInflater2;

    @SuppressLint("ValidFragment")
    public TodayActFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching; the fragment container adds the returned view itself.
        return inflater.inflate(R.layout.fragment_today_ac_layout, container, false);
    }

    /**
     * Asks the server to open the gift box with the given code. With no network it only shows a
     * toast. Calls that come within one second of the last accepted request are dropped. Any reply
     * schedules a reload so the header's box states and counts come back from the server; the
     * returned state code then picks a bag dialog, a ticket dialog, a limit dialog or a toast. On
     * failure it only closes the progress dialog.
     */
    private void openGiftBox(final int code) {
        if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
            ToastUtil.getInstance().toast(getString(R.string.no_network_connection_ple_1));
            return;
        }
        // Debounce example: with the last send at 5000 ms, a click at 5600 gives 600 and is
        // dropped, while one at 6200 gives 1200 and is sent. Math.abs also lets a click through
        // when the clock has moved back by more than a second.
        if (Math.abs(System.currentTimeMillis() - lastGiftBoxClickTime) > 1000L) {
            // The progress dialog stays up until one of the two callbacks dismisses it.
            updateProgressMessage(getString(R.string.opening_gift_box));
            // The time is recorded only when a request is actually sent, so dropped clicks do not
            // push the window forward.
            lastGiftBoxClickTime = System.currentTimeMillis();
            GetTaskBean getTaskBean = new GetTaskBean();
            getTaskBean.setCode(code);
            Gson gson = new Gson();
            String json = gson.toJson(getTaskBean);
            OkHttpManager.getInstance().postAsyn("http://api.example/avg-portal-api/activity-task/gift-box/reward", json, new ResultCallback<OpenGiftBoxBean>() {
                @Override
                public void onFailure(String errorMsg) {
                    dismissProgressDialog();
                }

                @Override
                public void onResponse(final OpenGiftBoxBean response) {
                    dismissProgressDialog();
                    // Scheduled before the state code is checked, so every reply, including an
                    // error code, refreshes the page one second later.
                    scheduleReload();
                    if (response != null && response.getState() != null && response.getState().getCode() == 200000) {
                        if (getActivity() != null) {
                            // Dialogs must be built on the UI thread. The activity is checked
                            // again inside the runnable because it may be gone by the time the
                            // runnable runs, and any exception while building the dialog is
                            // ignored.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (getActivity() != null) {
                                            if (response.getData() != null) {
                                                // A positive lucky-bag count shows the bag dialog
                                                // with the credit, card-box id and game id, and
                                                // posts CardChangedEvent to other subscribers. Zero
                                                // or fewer bags shows only the credit in a ticket
                                                // dialog.
                                                if (response.getData().getLuckyBagCount() > 0) {
                                                    OpenBagDialog openBagDialog = new OpenBagDialog(getActivity(), response.getData().getLuckyBagCount(), response.getData().getCredit(),
                                                            response.getData().getGameCardBoxId(), response.getData().getGameId());
                                                    openBagDialog.setCanceledOnTouchOutside(false);
                                                    openBagDialog.show();
                                                    EventBus.getDefault().post(new CardChangedEvent());
                                                } else {
                                                    ReceiveTicketDialog receiveTicketDialog = new ReceiveTicketDialog(getActivity(), response.getData().getCredit());
                                                    receiveTicketDialog.setCanceledOnTouchOutside(false);
                                                    receiveTicketDialog.show();
                                                }
                                            }
                                        }
                                    } catch (Exception e) {

                                    }
                                }
                            });
                        }
                    } else if (response != null && response.getState() != null && response.getState().getCode() == 548101) {
                        // State code 548101 shows a RewardDialog of type 2 with an activity count
                        // of 0, again on the UI thread.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        RewardDialog limitDialog = new RewardDialog(getContext(), 2, 0);
                                        limitDialog.setCanceledOnTouchOutside(false);
                                        limitDialog.show();
                                    } catch (Exception e) {

                                    }
                                }
                            });
                        }
                    } else if (response != null && response.getState() != null) {
                        // Any other code shows the server's message as a toast; a null response or
                        // null state shows nothing.
                        ToastUtil.getInstance().toast(response.getState().getMessage());
                    }
                }
            });
        }
    }

    /**
     * Schedules a reload, then builds a non-cancellable RewardDialog on the UI thread and keeps it
     * in rewardDialog. claimTaskReward passes type 0 or 1 together with the claimed task's
     * activity count. Exceptions while showing the dialog are caught and ignored.
     */
    private void showRewardDialog(final int type, final int activityCount) {
        scheduleReload();
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        rewardDialog = new RewardDialog(getContext(), type, activityCount);
                        rewardDialog.setCanceledOnTouchOutside(false);
                        rewardDialog.show();
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * Appends a synthetic share row to taskList. Both callers call this before adding the server's
     * tasks, so the row always ends up first. The row is added only while
     * UserSession.splashDuration is 0 and the response carries share-task info.
     * TaskViewHolder.bind recognises the row by code -2 and renders it differently.
     */
    private void addShareTask(List<TodayAcBean.DataBean.TaskListBean> taskList, TodayAcBean.DataBean todayAcBean) {
        // Also requires an attached fragment, because getString needs a context and this runs on a
        // worker thread as well as in network callbacks.
        if (taskList != null && todayAcBean != null && isAdded() && !isDetached()) {
            try {
                TodayAcBean.DataBean.TaskListBean taskListData = new TodayAcBean.DataBean.TaskListBean();
                taskListData.setDescription(getString(R.string.share_task));
                taskListData.setActivityCount(-1);
                taskListData.setReceived(-1);
                // Code -2 is the marker that bind uses to pick the share icon, the fixed texts and
                // the share-center button.
                taskListData.setCode(-2);
                if (UserSession.splashDuration == 0 && todayAcBean.getAppUserShareTaskInfo() != null) {
                    taskList.add(taskListData);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Debounces reloads. Removing the pending runnable before posting it again collapses several
     * triggers into one reloadData call, made one second after the last trigger. Example: triggers
     * at 0 ms and 600 ms produce a single reload at 1600 ms.
     */
    private void scheduleReload() {
        if (handler != null && reloadRunnable != null) {
            handler.removeCallbacks(reloadRunnable);
            handler.postDelayed(reloadRunnable, 1000);
        }
    }

    /**
     * Sends the task's code to the task-reward endpoint. On 200000 it reports a "checkin" event
     * when the reply marks the first claim, always reports "dailytask", and shows the type 0
     * reward dialog. On 548100 it shows the type 1 dialog, and any other code shows the server's
     * message as a toast. A failure does nothing, so neither a reload nor a dialog follows.
     */
    private void claimTaskReward(final TodayAcBean.DataBean.TaskListBean taskListBean) {
        if (taskListBean == null) {
            return;
        }
        Gson gson = new Gson();
        GetTaskBean getTaskBean = new GetTaskBean();
        getTaskBean.setCode(taskListBean.getCode());
        String json = gson.toJson(getTaskBean);
        OkHttpManager.getInstance().postAsyn("http://api.example/avg-portal-api/activity-task/reward", json, new ResultCallback<OrderStatusBean>() {
            @Override
            public void onFailure(String errorMsg) {
            }

            @Override
            public void onResponse(final OrderStatusBean response) {
                if (response != null && response.getState() != null && response.getState().getCode() == 200000) {
                    if (response.getData() != null) {
                        if (response.getData().getIsFirst() == 1) {
                            UniSdkManager.trackFirebaseAdEvent("checkin", null);
                        }
                    }
                    UniSdkManager.trackFirebaseAdEvent("dailytask", null);
                    // showRewardDialog also schedules the reload that refreshes this row's status.
                    showRewardDialog(0, taskListBean.getActivityCount());
                } else if (response != null && response.getState() != null && response.getState().getCode() == 548100) {
                    showRewardDialog(1, taskListBean.getActivityCount());
                } else if (response != null && response.getState() != null) {
                    ToastUtil.getInstance().toast(response.getState().getMessage());
                }
            }
        });
    }

    @Override
    protected void initView() {

    }

    /**
     * Sets up everything the list depends on. It registers with EventBus (undone in
     * onDestroyView), builds the adapter and layout manager, sizes the status-bar spacer,
     * configures the swipe layout and scroll listener, and finally creates reloadRunnable.
     */
    @Override
    protected void initAdapter() {
        pageSize = 15;
        EventBus.getDefault().register(this);
        layoutInflater2 = LayoutInflater.from(getActivity());
        try {
            // Dark status-bar icons for the light page; any failure here is ignored.
            ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        } catch (Exception e) {

        }
        adapter = new TaskAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
        mRecyclerView.setAdapter(adapter);

        // The spacer takes exactly the status-bar height, so the header below it starts under the
        // system bar.
        ViewGroup.LayoutParams layoutParams = mStaBars.getLayoutParams();
        layoutParams.height = CommonUtil.getStatusBarHeight(getActivity());
        mStaBars.setLayoutParams(layoutParams);

        setTitle(getString(R.string.todays_benefits), true);
        setEmptyText(getString(R.string.no_content));
        setEmptyImage(R.drawable.empty_3);

        if (mSwipeRefreshLayout != null) {
            // The spinner travels from 0 to 300 px, and a pull of 300 px fires onRefresh, which
            // only schedules a reload.
            mSwipeRefreshLayout.setProgressViewEndTarget(false, 300);
            mSwipeRefreshLayout.setProgressViewOffset(false, 0, 300);
            mSwipeRefreshLayout.setDistanceToTriggerSync(300);
            mSwipeRefreshLayout.setColorSchemeColors(Color.parseColor("#FF4958"));//设置圈圈的颜色
            mSwipeRefreshLayout.setOnRefreshListener(this);
            setRefreshLayout(null);
        }

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (getContext() == null) return;
                // Every scroll re-checks ad exposure without forcing, so the banner is logged at
                // most once until the next forced reset.
                reportAdExposure(false);

                // Example with the threshold at 200 px: scrolls of 120 and 90 give 210 and switch
                // to the white header with dark text and back icon and an opaque spacer. Scrolling
                // back by 20 gives 190 and returns the transparent header with white text.
                listScrollOffset = listScrollOffset + dy;
                if (listScrollOffset >= CommonUtil.getDimens(getContext(), R.dimen.dp_128)) {
                    mIcBack.setImageResource(R.drawable.ic_nav_back1_black);
                    mTitle.setTextColor(Color.parseColor("#333333"));
                    mStaBars.setAlpha(1);
                    mHeaderLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    mTitle2.setTextColor(Color.parseColor("#333333"));
                } else {
                    mIcBack.setImageResource(R.drawable.ic_nav_back_normal_white);
                    mTitle.setTextColor(Color.parseColor("#FFFFFF"));
                    mStaBars.setAlpha(0);
                    mHeaderLayout.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                    mTitle2.setTextColor(Color.parseColor("#FFFFFF"));
                }
            }
        });
        // Exceptions from reloadData are caught and ignored, because this runs later from the
        // handler.
        reloadRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    reloadData();
                } catch (Exception e) {

                }
            }
        };
    }

    /**
     * The three requests run in parallel with no order between them; each one updates its own
     * fields and triggers its own redraw.
     */
    @Override
    protected void loadData() {
        loadAdChance();
        loadTaskList();
        loadBanner();
    }

    /**
     * Loads the same list twice. A worker thread reads the copy stored by saveNetUrlData, while
     * getAsyn fetches it fresh. Both set clearOnLoad and taskData and pass a full list to
     * showLoadMoreData. Only the network path sets dataLoaded and stores the reply for the next
     * cached read.
     */
    private void loadTaskList() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                TodayAcBean out = CommonUtil.getNetUrlData(TodayAcBean.class, CommonUtil.checkUrl("http://api.example/avg-portal-api/activity-task"), getActivity(), true);
                if (out != null && out.getData() != null) {
                    List<TodayAcBean.DataBean.TaskListBean> taskList = new ArrayList<TodayAcBean.DataBean.TaskListBean>();
                    addShareTask(taskList, out.getData());
                    clearOnLoad = true;
                    // When the saved copy has no task list, the cached path changes nothing and
                    // leaves taskData as it was.
                    if (out.getData().getTaskList() != null) {
                        taskData = out;
                        taskList.addAll(out.getData().getTaskList());
                        showLoadMoreData(taskList);
                    }
                }
            }
        });
        thread.start();
        HashMap<String, String> params = new HashMap<String, String>();
        OkHttpManager.getInstance().getAsyn("http://api.example/avg-portal-api/activity-task", params, new ResultCallback<TodayAcBean>() {
            @Override
            public void onFailure(String errorMsg) {
                // A failure only reports the network state; whatever the cached read put into
                // taskData stays.
                showNetworkState();
            }

            @Override
            public void onResponse(TodayAcBean response) {
                List<TodayAcBean.DataBean.TaskListBean> taskList = new ArrayList<TodayAcBean.DataBean.TaskListBean>();
                clearOnLoad = true;
                // taskData is replaced even by a null body. Because dataLoaded is now true,
                // bindHeader will then show the empty view.
                taskData = response;
                dataLoaded = true;
                if (response != null && response.getData() != null && response.getData().getTaskList() != null) {
                    addShareTask(taskList, response.getData());
                    // Only a reply that has a task list is stored, so the cached read never
                    // receives an empty reply from here.
                    CommonUtil.saveNetUrlData(response, CommonUtil.checkUrl("http://api.example/avg-portal-api/activity-task"));
                    taskList.addAll(response.getData().getTaskList());
                    showLoadMoreData(taskList);
                } else {
                    // With no task list, an empty list is still passed on, without the share row.
                    showLoadMoreData(taskList);
                }
            }
        });
    }

    /**
     * Keeps only the first slideshow entry and clears adBanner when the reply has none; a failure
     * keeps the previous banner. The redraw and a forced exposure check are posted to the handler.
     * Attachment is checked both before posting and inside the runnable, because the fragment can
     * detach in between.
     */
    private void loadBanner() {
        HashMap<String, String> params = new HashMap<String, String>();
        OkHttpManager.getInstance().getAsyn("http://api.example/avg-portal-api/slideshow/location/18", params, new ResultCallback<BannerBean>() {
            @Override
            public void onFailure(String errorMsg) {

            }

            @Override
            public void onResponse(BannerBean response) {
                if (response != null && response.getData() != null && response.getData().size() > 0) {
                    adBanner = response.getData().get(0);
                } else {
                    adBanner = null;
                }
                if (handler != null && isAdded() && !isDetached()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isAdded() && !isDetached() && adapter != null) {
                                adapter.notifyDataSetChanged();
                                // Forced so that a newly loaded banner can be logged even if an
                                // earlier one already was.
                                reportAdExposure(true);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Replaces adChance with the server's value and redraws the list on the handler. A failure or
     * a null body keeps the current value, which is 10 at first.
     */
    private void loadAdChance() {
        HashMap<String, String> params = new HashMap<String, String>();
        OkHttpManager.getInstance().getAsyn("http://api.example/avg-portal-api/ad/sdk/credit/chance", params, new ResultCallback<AdShowResponseBean>() {
            @Override
            public void onFailure(String errorMsg) {

            }

            @Override
            public void onResponse(AdShowResponseBean response) {
                if (response != null && response.getData() != null) {
                    adChance = response.getData().getChance();
                    if (handler != null && isAdded() && !isDetached()) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (isAdded() && !isDetached() && adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Acts only on video-finish events whose mAdType is -101. If a result is already waiting and
     * this one reports a failed play, it is dropped so the waiting dialog is not replaced.
     * Otherwise it takes the event's chance count, redraws, and stores a runnable that swaps in a
     * new VideoFinishDialog. The runnable is posted now if the fragment is resumed; otherwise
     * onResume posts it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlayVideoFinishEvent videoFinishEvent) {
        if (videoFinishEvent != null && videoFinishEvent.mAdType == -101) {
            if (pendingAdRunnable != null && !videoFinishEvent.mPlaySuccess) return;// 取消了

            adChance = videoFinishEvent.mChance;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            pendingAdRunnable = new Runnable() {
                @Override
                public void run() {
                    if (adRewardDialog != null && adRewardDialog.isShowing()) {
                        adRewardDialog.dismiss();
                    }
                    adRewardDialog = new VideoFinishDialog(getActivity(), videoFinishEvent.mPlaySuccess, videoFinishEvent.mCredit, videoFinishEvent.mChance, videoFinishEvent.mAdType);
                    adRewardDialog.show();
                    pendingAdRunnable = null;
                }
            };
            // A paused fragment only keeps the runnable, so the dialog does not appear over
            // another screen.
            if (isResumed) {
                if (handler != null) {
                    handler.post(pendingAdRunnable);
                }
            }
        }
    }

    /**
     * Forces an exposure check each time the page returns, so the banner can be logged again on
     * every return. It also shows any video result that arrived while the page was paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        reportAdExposure(true);
        if (handler != null && pendingAdRunnable != null) {
            handler.post(pendingAdRunnable);
        }
    }

    /**
     * Inflates the empty layout against loadingContainer without attaching it, and wires its own
     * back icon to pop the top fragment.
     */
    @Override
    protected RelativeLayout createEmptyView() {
        RelativeLayout emptyPage = (RelativeLayout) layoutInflater2.inflate(R.layout.empty_view_with_back_layout, loadingContainer, false);
        View back = emptyPage.findViewById(R.id.ic_back_empty);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                A13FragmentManager.getInstance().popTopFragment(getActivity());
            }
        });
        return emptyPage;
    }

    /**
     * Fills in the page descriptor after the base defaults. The banner click, the exposure log and
     * the share-center opener all pass this descriptor on.
     */
    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        pageParam.setPageName(getString(R.string.activity_reward));
        pageParam.setPageUrl("/me/task");
        pageParam.setPageDetailType("me_task");
        pageParam.setPageType("WEBSITE");
    }

    /**
     * Adapter with a fixed header at position 0 and task rows after it. It has no footer and
     * reports no more pages. Row position p shows data index p - 1.
     */
    class TaskAdapter extends BasePageRecyclerViewAdapter<TodayAcBean.DataBean.TaskListBean> {
        public TaskAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View types 0, 1 and 2 are the header, a task row and the loading row; any other type
            // falls back to a task row.
            switch (viewType) {
                case 0:
                    View headerView = inflater.inflate(R.layout.today_act_header_layout, parent, false);
                    return new HeaderViewHolder(headerView);
                case 1:
                    View itemView = inflater.inflate(R.layout.today_ac_item, parent, false);
                    return new TaskViewHolder(itemView);
                case 2:
                    View loadingView = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    return new LoadMoreViewHolder(loadingView);
            }
            View itemView = inflater.inflate(R.layout.today_ac_item, parent, false);
            return new TaskViewHolder(itemView);
        }

        public void loadMore() {
        }

        @Override
        public boolean hasFooter() {
            return false;
        }

        @Override
        public boolean hasHeader() {
            return true;
        }

        @Override
        public boolean hasMore() {
            return false;
        }

        @Override
        public void deleteOneItem(final int index) {
            super.deleteOneItem(index);
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            if (holder instanceof TaskViewHolder) {
                // Offset by one for the header: position 1 shows data index 0.
                final TodayAcBean.DataBean.TaskListBean taskListBean = data.get(position - 1);
                TaskViewHolder taskViewHolder = (TaskViewHolder) holder;
                taskViewHolder.bind(taskListBean, position);
            } else if (holder instanceof HeaderViewHolder) {
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                // The header reads the fragment's taskData rather than the adapter data, so its
                // counts and boxes follow the last stored response.
                headerViewHolder.bindHeader(taskData);
            } else if (holder instanceof LoadMoreViewHolder) {
                loadMore();
            }
        }
    }

    /**
     * Holds the header views. bindHeader rebuilds the gift-box markers on every bind.
     */
    class HeaderViewHolder extends BaseRecyclerViewHolder {

        RelativeLayout bagsLayout;
        ProgressBar progressBar;
        View activeTip;
        CommonTextView openTitle;
        CommonTextView openBagNum;
        CommonTextView openBag;
        CommonTextView activeTitle;
        CommonTextView activeNum;
        ImageView activityAd;
        View emptyView;
        ImageView headerBg;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            bagsLayout = (RelativeLayout) itemView.findViewById(R.id.bags_layout);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
            activeTip = itemView.findViewById(R.id.active_tip);
            openTitle = (CommonTextView) itemView.findViewById(R.id.open_title);
            openBagNum = (CommonTextView) itemView.findViewById(R.id.open_bag_num);
            openBag = (CommonTextView) itemView.findViewById(R.id.open_bag);
            activeTitle = (CommonTextView) itemView.findViewById(R.id.active_title);
            activeNum = (CommonTextView) itemView.findViewById(R.id.active_num);
            activityAd = (ImageView) itemView.findViewById(R.id.activity_ad);
            emptyView = itemView.findViewById(R.id.empty_view);
            headerBg = (ImageView) itemView.findViewById(R.id.header_bg);
        }

        /**
         * First shows or hides the empty view. It then returns early when there is no data, no bag
         * row, a maximum activity count of zero or less, or a detached fragment. Otherwise it
         * fills in the counts and progress, rebuilds the gift-box markers, and wires the rules
         * tip, the open-bag button and the banner.
         */
        public void bindHeader(TodayAcBean todayAcBean) {
            TodayAcBean.DataBean tasks = null;
            if (todayAcBean != null) {
                tasks = todayAcBean.getData();
            }
            // With no tasks, the empty view appears only after the network reply; before that it
            // is left as it was.
            if ((todayAcBean == null || (tasks == null || tasks.getTaskList() == null || tasks.getTaskList().size() == 0))) {
                if (dataLoaded) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            } else {
                emptyView.setVisibility(View.GONE);
            }
            if (tasks == null) return;
            if (bagsLayout == null) return;
            // This check also guards the divisions by the maximum count in the progress and margin
            // math below.
            if (tasks.getMaxActivityCount() <= 0) return;
            if (getActivity() == null || !isAdded()) return;

            ImageLoadManager.getInstance().loadResId(TodayActFragment.this, R.drawable.bg_user_usercard, headerBg);

            final int userLuckyBagCount = tasks.getUserLuckyBagCount();
            CommonUtil.boldText(openTitle);
            CommonUtil.boldText(activeTitle);
            openBagNum.setText(String.valueOf(tasks.getUserLuckyBagCount()));
            StringBuilder num = new StringBuilder(String.valueOf(tasks.getUserActivityCount())).append("/").append(tasks.getMaxActivityCount());
            activeNum.setText(num);
            // Keeps only the first child and removes every marker added by earlier binds, so
            // rebinding does not stack duplicates.
            while (bagsLayout.getChildCount() > 1) {
                bagsLayout.removeViewAt(bagsLayout.getChildCount() - 1);
            }
            // Float division gives the share of the maximum reached; for example 30 of 120 gives
            // 0.25 and progress 25.
            float progress = tasks.getUserActivityCount() / (float) tasks.getMaxActivityCount();
            progressBar.setProgress((int) (progress * 100));
            for (int i = 0; tasks.getGiftBoxList() != null && i < tasks.getGiftBoxList().size(); i++) {
                final TodayAcBean.DataBean.GiftBoxListBean giftBox = tasks.getGiftBoxList().get(i);
                if (giftBox != null) {
                    // A box above the maximum would sit past the end of the bar, so it is skipped.
                    if (giftBox.getActivityCount() > tasks.getMaxActivityCount()) {
                        continue;
                    }
                    final View view = layoutInflater2.inflate(R.layout.today_bag_item, bagsLayout, false);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    int width = CommonUtil.sp2px(getContext(), 35);
                    int totalWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth() - CommonUtil.sp2px(getContext(), 49);
                    // The marker's left edge is the box's share of totalWidth (screen width minus
                    // 49 sp), moved left by 35 sp and right by 11 sp. Example with totalWidth 1000
                    // px, a box at 60 of 120 and 3 px per sp: 500 - 105 + 33 = 428.
                    params.leftMargin = (int) ((float) totalWidth * giftBox.getActivityCount() / tasks.getMaxActivityCount()) - CommonUtil.sp2px(getContext(), 35) + CommonUtil.sp2px(getContext(), 11);
                    // Right clamp for the 35 sp wide marker. A box at the maximum gives 1000 - 105
                    // + 33 = 928; since 928 + 105 reaches 1000, it is pinned at 1000 - 96 = 904.
                    if (params.leftMargin + width >= totalWidth) {
                        params.leftMargin = totalWidth - CommonUtil.sp2px(getContext(), 32);
                    }
                    // Left clamp: a box at 0 gives 0 - 105 + 33 = -72, which is reset to 0.
                    if (params.leftMargin <= 0) {
                        params.leftMargin = 0;
                    }
                    view.setLayoutParams(params);
                    final RelativeLayout bagBg = (RelativeLayout) view.findViewById(R.id.bag_bg);
                    ImageView bag = (ImageView) view.findViewById(R.id.bag);
                    CommonTextView bagAcNum = (CommonTextView) view.findViewById(R.id.bga_ac_num);
                    ImageView boostImg = (ImageView) view.findViewById(R.id.boost_img);
                    View boostBg = view.findViewById(R.id.boost_bg);
                    bagAcNum.setText(String.valueOf(giftBox.getActivityCount()));
                    // Received -1 shows a grey background with a closed bag, 0 a red background
                    // with a rotating bag, and 1 a red background with an open bag. Other values
                    // keep the inflated defaults.
                    switch (giftBox.getReceived()) {
                        case -1:
                            bagBg.setBackgroundResource(R.drawable.bag_bg_gree);
                            bag.setImageResource(R.drawable.white_bag);
                            break;
                        case 0:
                            bagBg.setBackgroundResource(R.drawable.bag_bg_red);
                            // Each state-0 box replaces bagAnimation, so only the last one started
                            // is kept for onDestroyView to stop.
                            bagAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.bag_rotate_ani);
                            bag.setImageDrawable(bagAnimation);
                            bagAnimation.start();
                            break;
                        case 1:
                            bagBg.setBackgroundResource(R.drawable.bag_bg_red);
                            bag.setImageResource(R.drawable.white_bag_open);
                            break;
                    }
                    // Boost 3 and boost 2 show their badge, tinted grey for received -1 and pink
                    // otherwise. Any other boost hides the badge but keeps its space (INVISIBLE).
                    if (giftBox.getBoost() == 3) {
                        boostImg.setImageResource(R.drawable.boost_3);
                        boostBg.setVisibility(View.VISIBLE);
                        if (giftBox.getReceived() == -1) {
                            CommonUtil.setGradientBackground(boostBg, getActivity(), 5, "#66DDDDDD");
                        } else {
                            CommonUtil.setGradientBackground(boostBg, getActivity(), 5, "#66FF7CC0");
                        }
                    } else if (giftBox.getBoost() == 2) {
                        boostImg.setImageResource(R.drawable.boost_2);
                        boostBg.setVisibility(View.VISIBLE);
                        if (giftBox.getReceived() == -1) {
                            CommonUtil.setGradientBackground(boostBg, getActivity(), 5, "#66DDDDDD");
                        } else {
                            CommonUtil.setGradientBackground(boostBg, getActivity(), 5, "#66FF7CC0");
                        }
                    } else {
                        boostImg.setImageDrawable(null);
                        boostBg.setVisibility(View.INVISIBLE);
                    }
                    // Every marker is clickable whatever its state; openGiftBox and the server's
                    // reply decide the outcome.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openGiftBox(giftBox.getCode());
                        }
                    });
                    bagsLayout.addView(view);
                }
            }
            activeTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The rules dialog is created once and reused on later taps.
                    if (activeTipDialog == null) {
                        activeTipDialog = new RuleDialog(getActivity());
                    }
                    activeTipDialog.setCanceledOnTouchOutside(false);
                    activeTipDialog.show();
                }
            });
            // The background shows whether unopened bags exist. The click below uses the count
            // captured at bind time, not a fresh value.
            if (userLuckyBagCount > 0) {
                openBag.setBackgroundResource(R.drawable.open_bag_bg);
            } else {
                openBag.setBackgroundResource(R.drawable.open_bag_bag_1);
            }
            adImageView = activityAd;
            if (adBanner != null && !TextUtils.isEmpty(adBanner.getPhoto())) {
                activityAd.setVisibility(View.VISIBLE);
                ImageLoadManager.getInstance().loadOriBigImg(getActivity(), adBanner.getPhoto(), activityAd);
                activityAd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tags the page parameters from copyPageParamBean with the board and photo
                        // names and the ad flag, then opens the banner's URL with its URL type.
                        PageParamBean copy = CommonUtil.copyPageParamBean(pageParam);
                        copy.setPageDetailLocationName(adBanner.getBoardName());
                        copy.setFromAdName(adBanner.getPhotoName());
                        copy.setIsAdPage(1);
                        CommonUtil.openUrl(getActivity(), adBanner.getUrl(), adBanner.getUrlType(), copy);
                    }
                });
            } else {
                activityAd.setVisibility(View.GONE);
            }
            openBag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userLuckyBagCount > 0) {
                        A13FragmentManager.getInstance().startShareActivity(getActivity(), new MyBagFragment(1));
                    } else {
                        ToastUtil.getInstance().toast(getString(R.string.no_unopened_lucky_bags));
                    }
                }
            });
        }
    }

    /**
     * Row holder for both normal tasks and the synthetic share row.
     */
    class TaskViewHolder extends BaseRecyclerViewHolder {

        View rootView;
        ImageView acIcon;
        CommonTextView acName;
        CommonTextView acNum;
        CommonTextView getKey;
        View itemView;
        View line;
        View listBottom;
        CommonTextView addTag;
        CommonTextView lastChance;
        View acLayout;

        public TaskViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            acIcon = (ImageView) itemView.findViewById(R.id.ac_icon);
            acName = (CommonTextView) itemView.findViewById(R.id.ac_name);
            acNum = (CommonTextView) itemView.findViewById(R.id.ac_num);
            getKey = (CommonTextView) itemView.findViewById(R.id.get_key);
            this.itemView = itemView.findViewById(R.id.item_view);
            line = itemView.findViewById(R.id.line);
            listBottom = itemView.findViewById(R.id.list_bottom);
            addTag = (CommonTextView) itemView.findViewById(R.id.add_tag);
            lastChance = (CommonTextView) itemView.findViewById(R.id.last_chance);
            acLayout = itemView.findViewById(R.id.ac_layout);
        }

        /**
         * Holders are recycled between share and normal rows, so it first resets every view it may
         * change: the activity layout, tag, last-chance text, divider, bottom link and top margin.
         * It then sets the status button from received and the icon from code. For code -2 it
         * overrides the count text, the button and its click handler.
         */
        public void bind(final TodayAcBean.DataBean.TaskListBean taskListBean, final int position) {
            if (taskListBean != null && acIcon != null && isAdded()) {
                if (acName == null) {
                    return;
                }
                // Binding any row stops the pull-to-refresh spinner; this is where a refresh
                // visibly ends.
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                }
                acName.setText(taskListBean.getDescription());
                CommonUtil.boldText(acName);
                acLayout.setVisibility(View.VISIBLE);
                addTag.setVisibility(View.VISIBLE);
                lastChance.setVisibility(View.GONE);
                final StringBuilder num = new StringBuilder(String.valueOf(taskListBean.getActivityCount())).append(getString(R.string.activity));
                acNum.setText(num);
                // Values other than -1, 0 and 1 leave the button as the previous row bound to this
                // holder left it.
                switch (taskListBean.getReceived()) {
                    case -1://未完成
                        getKey.setText(getString(R.string.incomplete_1));
                        getKey.setTextColor(Color.parseColor("#999999"));
                        getKey.setBackgroundResource(R.drawable.today_ac_status_bg_1);
                        break;
                    case 0://已完成，未领取
                        getKey.setText(getString(R.string.claim));
                        getKey.setTextColor(Color.parseColor("#FFFFFF"));
                        getKey.setBackgroundResource(R.drawable.play_online_color_bg);
                        CommonUtil.setGradientBackground(getKey, getActivity(), 50, "#FF4958");
                        break;
                    case 1://已领取
                        getKey.setText(getString(R.string.claimed_1));
                        getKey.setTextColor(Color.parseColor("#FF4958"));
                        getKey.setBackgroundResource(R.drawable.today_ac_status_bg);
                        break;
                }
                getKey.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only state 0 sends a claim, and it reads the bound bean when the click
                        // happens.
                        if (taskListBean.getReceived() == 0) {
                            claimTaskReward(taskListBean);
                        }
                    }
                });
                line.setVisibility(View.VISIBLE);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) rootView.getLayoutParams();
                // Negating 0 gives 0, so a recycled holder loses any earlier pull-up.
                params.topMargin = -CommonUtil.sp2px(getContext(), 0);
                // Row 1 is pulled up 16 sp. The bottom link is visible only when row 1 is also the
                // last row (position equals getDataSize()). Every other row hides the link, and a
                // last row after row 1 also hides its divider.
                if (position == 1) {
                    params.topMargin = -CommonUtil.sp2px(getContext(), 16);
                    listBottom.setVisibility(View.GONE);
                    if (position == adapter.getDataSize()) {
                        listBottom.setVisibility(View.VISIBLE);
                    }
                } else if (position == adapter.getDataSize()) {
                    listBottom.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                } else {
                    listBottom.setVisibility(View.GONE);
                }
                rootView.setLayoutParams(params);

                // Opens the level page with the current user's profile, signing in first if
                // needed. After sign-in the page opens only if a user is then set.
                listBottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextInfoUtil.hasLogin() && UserSession.currentUser != null) {
                            A13FragmentManager.getInstance().startShareActivity(getContext(), new MyLevelFragment(UserSession.currentUser.getUserName(),
                                    UserSession.currentUser.getAvatar(), UserSession.currentUser.getAvatarAttachmentUrl(), UserSession.currentUser.getVip()));
                        } else {
                            LoginManager.getInstance().loginIn(getActivity(), new Runnable() {
                                @Override
                                public void run() {
                                    if (UserSession.currentUser != null) {
                                        A13FragmentManager.getInstance().startShareActivity(getContext(), new MyLevelFragment(UserSession.currentUser.getUserName(),
                                                UserSession.currentUser.getAvatar(), UserSession.currentUser.getAvatarAttachmentUrl(), UserSession.currentUser.getVip()));
                                    }
                                }
                            });
                        }
                    }
                });
                // Icon by task code, defaulting to the login icon. Codes 5 and 6 keep the initial
                // share1 icon, 2 to 4 share one icon, and -2 is the synthetic share row.
                int id = R.drawable.ic_task_share1;
                switch (taskListBean.getCode()) {
                    case 1:
                        id = R.drawable.ic_task_login;
                        break;
                    case 2:
                        id = R.drawable.ic_task_5min;
                        break;
                    case 6:
                        break;
                    case 3:
                        id = R.drawable.ic_task_5min;
                        break;
                    case 4:
                        id = R.drawable.ic_task_5min;
                        break;
                    case 5:
                        break;
                    case 8:
                        id = R.drawable.ic_task_reply;
                        break;
                    case 9:
                        id = R.drawable.ic_task_discuss;
                        break;
                    case 10:
                        id = R.drawable.ic_task_collect;
                        break;
                    case 11:
                        id = R.drawable.ic_task_recharge;
                        break;
                    case 7:
                        id = R.drawable.ic_task_publish;
                        break;
                    case -1:
                        id = R.drawable.ic_task_consumption_ticket;
                        break;
                    case -2:
                        id = R.drawable.ic_task_share;
                        break;
                    default:
                        id = R.drawable.ic_task_login;
                        break;
                }
                acIcon.setImageResource(id);
                // The share row replaces the count with a fixed text, shows the server's tip or a
                // blank, and restyles the button orange.
                if (taskListBean.getCode() == -2) {
                    acLayout.setVisibility(View.VISIBLE);
                    addTag.setVisibility(View.GONE);
                    acNum.setText(getString(R.string.complete_sharing_tasks_to));
                    if (taskData != null && taskData.getData() != null && taskData.getData().getAppUserShareTaskInfo() != null
                            && !TextUtils.isEmpty(taskData.getData().getAppUserShareTaskInfo().getLatestShareTaskRewardTips())) {
                        lastChance.setText(taskData.getData().getAppUserShareTaskInfo().getLatestShareTaskRewardTips());
                    } else {
                        lastChance.setText("");
                    }
                    lastChance.setTextColor(Color.parseColor("#FFAA37"));
                    getKey.setText(getString(R.string.complete_now_1));
                    getKey.setTextColor(Color.parseColor("#FFFFFF"));
                    CommonUtil.setGradientBackground(getKey, getActivity(), 20, "#FFAA37");
                    // Reassigning the listener replaces the claim handler set earlier in this
                    // bind; it opens the share center only when a URL is present.
                    getKey.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (taskData != null && taskData.getData() != null && taskData.getData().getAppUserShareTaskInfo() != null
                                    && !TextUtils.isEmpty(taskData.getData().getAppUserShareTaskInfo().getShareTaskCenterUrl())) {
                                CommonUtil.openUrl(getActivity(), taskData.getData().getAppUserShareTaskInfo().getShareTaskCenterUrl(),
                                        0, pageParam);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Back pops the top fragment. The second title opens the bag tips dialog, which is created
     * once and then reused.
     */
    @OnClick({R.id.ic_back, R.id.title_text_2})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case R.id.title_text_2:
                if (ruleDialog == null) {
                    ruleDialog = new BagTipsDialog(getContext());
                    ruleDialog.setCanceledOnTouchOutside(false);
                }
                ruleDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Box changes made elsewhere schedule a debounced reload on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BoxChangedEvent boxChangedEvent) {
        if (boxChangedEvent != null) {
            scheduleReload();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Releases the status-bar setup from initAdapter; errors are ignored.
            ImmersionBar.destroy(this);
        } catch (Exception e) {

        }
    }

    /**
     * Undoes what initAdapter set up: it unregisters from EventBus, cancels a pending reload and
     * stops the last box animation.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (handler != null && reloadRunnable != null) {
            handler.removeCallbacks(reloadRunnable);
        }
        if (bagAnimation != null) {
            bagAnimation.stop();
            bagAnimation = null;
        }
    }

    /**
     * Logs one banner exposure once the bottom edge of the header ad is at least 66 sp below the
     * window top. adExposed blocks repeats until a forced call resets it. Example at 3 px per sp,
     * limit 198: an ad at y -150 with height 360 has its bottom at 210 and is logged; at y -200
     * its bottom is at 160 and it is not.
     */
    public void reportAdExposure(boolean forceChange) {
        if (forceChange) {
            adExposed = false;// 重置
        }
        if (adImageView == null || adExposed || adBanner == null) {
            return;
        }
        int[] location = new int[2];
        adImageView.getLocationInWindow(location);
        if ((location[1] + adImageView.getHeight()) >= CommonUtil.sp2px(getActivity(), 66)) {
            adExposed = true;
            if (adBanner != null) {
                PageParamBean copy = CommonUtil.copyPageParamBean(pageParam);
                copy.setPageDetailLocationName(adBanner.getBoardName());
                copy.setFromAdName(adBanner.getPhotoName());
                copy.setPhotoName(adBanner.getPhotoName());
                copy.setIsAdPage(1);
                // The log call takes a list, so the single banner is wrapped in a one-element
                // list.
                List<BannerBean.DataBean> temp = new ArrayList<>();
                temp.add(adBanner);
                A13LogManager.getInstance().doAdsShowNew(copy, temp);
            }
        }
    }

    /**
     * Pull-to-refresh only schedules a delayed reload; the spinner is stopped later when a task
     * row binds.
     */
    @Override
    public void onRefresh() {
        scheduleReload();
    }
}
