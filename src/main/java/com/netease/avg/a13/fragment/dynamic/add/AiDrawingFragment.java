/*
 * Shows the progress of one AI image-drawing task and keeps it current until the task finishes,
 * fails or is interrupted. imageTask holds the latest task snapshot, and updateViews renders it by
 * status. While the task is queued or drawing, updateViews schedules requestTaskStatus every 15 s
 * and restarts a 1 s countdownRunnable that lowers the wait time locally between polls. Each
 * successful poll replaces imageTask, keeps the locally counted wait time, and posts updateViews
 * again through the handler, which closes the loop. A successful task hands off to the result
 * screen, statuses -1 and -2 show a retry layout and send a one-time confirm on pause, and a
 * queued task can be interrupted after a confirmation dialog.
 */
package com.netease.avg.a13.fragment.dynamic.add;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.a13.base.net.ResultCallback;

import com.google.gson.Gson;
import com.netease.a13.base.manager.ClientInfoManager;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.CommonTextView;
import com.netease.a13.base.view.GameDisReserveDialog;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.AiImageInfoBean;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.HomeNavigationBean;
import com.netease.avg.a13.common.flutter.AiHistoryFlutterFagment;
import com.netease.avg.a13.fragment.game.AiDrawResultFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;

import com.netease.avg.a13.event.ContentChangedEvent;
import com.netease.avg.a13.event.CloseActivityEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import com.gyf.immersionbar.ImmersionBar;

public class AiDrawingFragment extends BaseFragment {

    @BindView(R.id.ic_back)
    View mIcBack;
    @BindView(R.id.ai_des_icon)
    View mDesIcon;
    @BindView(R.id.description)
    CommonTextView mDescription;
    @BindView(R.id.drawing_img)
    ImageView mStatusImg;
    @BindView(R.id.time)
    CommonTextView mLastTime;
    @BindView(R.id.tips)
    CommonTextView mTips;
    @BindView(R.id.empty_layout)
    View mEmptyView;
    @BindView(R.id.empty_layout_1)
    View mEmptyView1;
    @BindView(R.id.empty_title)
    CommonTextView mEmptyTitle;
    @BindView(R.id.empty_title_1)
    CommonTextView mEmptyTitle1;
    @BindView(R.id.draw_again)
    CommonTextView mDrawAgain;
    @BindView(R.id.ai_list)
    View mAiLastView;
    @BindView(R.id.go_community)
    CommonTextView mGoCommunity;
    @BindView(R.id.content_layout)
    View mContentLayout;
    @BindView(R.id.interrupt)
    CommonTextView mInterrupt;

    /**
     * Current task snapshot, replaced wholesale by each successful poll. It stays null with the
     * no-arg constructor, and then updateViews renders nothing except the history click handler.
     */
    private AiImageInfoBean.DataBean imageTask;

    /**
     * Created lazily in updateViews the first time polling is needed, then reused. Because it is
     * one instance, removeCallbacks can cancel a pending poll before a new one is posted, so at
     * most one poll waits in the handler.
     */
    private Runnable pollTaskStatusRunnable;
    /**
     * Lazily created wrapper that reruns updateViews through the handler after a poll response;
     * reusing one instance lets onDestroyView remove a pending update.
     */
    private Runnable updateViewRunnable;
    /**
     * Non-null only while the queued-state animation runs; updateViews uses it to start the
     * animation once and to stop it when drawing begins.
     */
    private Animation queueAnimation;
    /**
     * Built in onViewCreated before the first updateViews; once started it re-posts itself every
     * second.
     */
    private Runnable countdownRunnable;
    /**
     * True while the interrupt confirmation dialog is open. While set, a success status keeps
     * polling instead of leaving the screen, so the result screen does not open under the dialog.
     */
    private boolean dialogShowing;
    /**
     * Makes the confirm request go out at most once, although onPause can run many times.
     */
    private boolean confirmSent;
    /**
     * Only ever set to true, so the immediate refresh in formatWaitTime fires at most once per
     * fragment instance.
     */
    private boolean timeUpTriggered;

    @SuppressLint("ValidFragment")
    public AiDrawingFragment() {
    }

    @SuppressLint("ValidFragment")
    public AiDrawingFragment(AiImageInfoBean.DataBean imageTask) {
        this.imageTask = imageTask;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ai_drawing_layout,
                container, false);
        return view;
    }

    /**
     * Renders imageTask by status and decides whether polling goes on; it runs from onViewCreated
     * and again after every successful poll response.
     */
    private void updateViews() {
        if (imageTask != null && mDescription != null && isAdded()) {
            if (!(TextUtils.isEmpty(imageTask.getDescription()))) {
                mDescription.setVisibility(View.VISIBLE);
                mDesIcon.setVisibility(View.VISIBLE);
                mDescription.setText(imageTask.getDescription());
            } else {
                mDescription.setVisibility(View.GONE);
                mDesIcon.setVisibility(View.GONE);
            }
            // Status codes follow the inline notes: 0 queued, 2 drawing, 1 success, -2 failed; -1
            // gets the plain empty layout.
            switch (imageTask.getStatus()) {
                case 2: // 绘制中
                    mInterrupt.setVisibility(View.GONE);
                    String time = formatWaitTime(imageTask.getWaitTimeSec());
                    String drawTime = getString(R.string.drawing_in_progress_expec_1, time);
                    SpannableString spannableString = new SpannableString(drawTime);
                    // The red span covers the first occurrence of the formatted time inside the
                    // localized sentence, since indexOf returns the first match.
                    int start = drawTime.indexOf(time);
                    int end1 = start + time.length();
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4958")), start, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mLastTime.setText(spannableString);
                    ImageLoadManager.getInstance().loadLocalWebP(this, R.drawable.ai_drawing, mStatusImg);
                    // Drawing replaces the queue animation, so it is stopped and dropped; if the
                    // task returned to the queued status a fresh animation would be created.
                    if (queueAnimation != null) {
                        mStatusImg.clearAnimation();
                        queueAnimation.cancel();
                        queueAnimation = null;
                    }
                    break;
                case 0: // 排队中
                    ImageLoadManager.getInstance().loadResId(this, R.drawable.ai_before_drawing, mStatusImg);
                    // The animation only starts when none is running, so repeated polls in the
                    // queued state do not restart it.
                    if (queueAnimation == null) {
                        queueAnimation = AnimationUtils.loadAnimation
                                (getActivity(), R.anim.ani_ai_before_drawing);
                        LinearInterpolator linearInterpolator = new LinearInterpolator();
                        queueAnimation.setInterpolator(linearInterpolator);
                        mStatusImg.startAnimation(queueAnimation);
                    }
                    mInterrupt.setVisibility(View.VISIBLE);
                    String waitTime = formatWaitTime(imageTask.getWaitTimeSec());
                    String userCount = String.valueOf(imageTask.getWaitUserCnt());
                    String queueTime = getString(R.string.in_queue_x_people_ahead_o, userCount, waitTime);
                    SpannableString spannableString2 = new SpannableString(queueTime);

                    // The people count and the wait time are each highlighted at their first
                    // occurrence in the sentence, located independently with indexOf.
                    int start2 = queueTime.indexOf(userCount);
                    int end2 = start2 + userCount.length();
                    int start3 = queueTime.indexOf(waitTime);
                    int end3 = start3 + waitTime.length();
                    spannableString2.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4958")), start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString2.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4958")), start3, end3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mLastTime.setText(spannableString2);
                    break;
                case 1: // 成功
                    //直接打开查看图片
                    if (!dialogShowing) {
                        BaseFragment aiFragment = new AiDrawResultFragment(imageTask, false);
                        aiFragment.setFromPage(pageParam);
                        A13FragmentManager.getInstance().startShareActivity(getContext(), aiFragment);
                        A13FragmentManager.getInstance().popTopFragment(getActivity());
                    }
                    mInterrupt.setVisibility(View.GONE);
                    break;
                case -1:
                    // Swaps the content for the empty layout with the retry button and hides
                    // description, content, community link, history entry and interrupt button; no
                    // poll is scheduled for this status.
                    mEmptyView.setVisibility(View.VISIBLE);
                    mDrawAgain.setVisibility(View.VISIBLE);
                    mDescription.setVisibility(View.GONE);
                    mDesIcon.setVisibility(View.GONE);
                    mContentLayout.setVisibility(View.GONE);
                    mGoCommunity.setVisibility(View.GONE);
                    mAiLastView.setVisibility(View.GONE);
                    mInterrupt.setVisibility(View.GONE);
                    break;
                case -2: // 执行失败
                    // Sizes the failure box to the full screen width. Taller-than-wide tasks get a
                    // 3:4 box using integer math, e.g. sWidth 1080 gives height 1080 * 4 / 3 =
                    // 1440 with the portrait background; all others get a square box.
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mEmptyView1.getLayoutParams();
                    View failView = mEmptyView1.findViewById(R.id.empty_layout_2);
                    if (imageTask.getHeight() > imageTask.getWidth()) {
                        lp.width = ClientInfoManager.sWidth;
                        lp.height = lp.width * 4 / 3;
                        failView.setBackgroundResource(R.drawable.ai_fail_1);
                    } else {
                        lp.width = ClientInfoManager.sWidth;
                        lp.height = ClientInfoManager.sWidth;
                        failView.setBackgroundResource(R.drawable.ai_fail_2);
                    }
                    mEmptyView1.setLayoutParams(lp);

                    mEmptyView1.setVisibility(View.VISIBLE);
                    mDrawAgain.setVisibility(View.VISIBLE);
                    mDescription.setVisibility(View.GONE);
                    mDesIcon.setVisibility(View.GONE);
                    mContentLayout.setVisibility(View.GONE);
                    mGoCommunity.setVisibility(View.GONE);
                    mAiLastView.setVisibility(View.GONE);
                    mInterrupt.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            // Polling continues for queued and drawing tasks, and for a finished task only while
            // the dialog holds it back. Any other status lets the chain end, because nothing
            // re-posts the poll.
            if (imageTask.getStatus() == 0 || imageTask.getStatus() == 2 ||
                    (imageTask.getStatus() == 1 && dialogShowing)) {
                if (pollTaskStatusRunnable == null) {
                    pollTaskStatusRunnable = new Runnable() {
                        @Override
                        public void run() {
                            requestTaskStatus();
                        }
                    };
                }
                // Removing before posting keeps a single pending poll even when updateViews runs
                // several times within 15 s, e.g. after a response and after the immediate refresh
                // from formatWaitTime.
                if (handler != null) {
                    handler.removeCallbacks(pollTaskStatusRunnable);
                }
                if (handler != null) {
                    handler.postDelayed(pollTaskStatusRunnable, 15000);
                }
                // 启动倒计时刷新
                if (handler != null && countdownRunnable != null) {
                    handler.removeCallbacks(countdownRunnable);
                }
                if (handler != null && countdownRunnable != null) {
                    handler.postDelayed(countdownRunnable, 1000);
                }
            }
        }
        // Set outside the null check so the history entry works even without a task; the listener
        // is replaced on each call.
        mAiLastView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseFragment aiFragment = new AiHistoryFlutterFagment();
                aiFragment.setFromPage(pageParam);
                A13FragmentManager.getInstance().startActivity(getContext(), aiFragment);
            }
        });
    }

    /**
     * Polls the current task; the request carries no task id. A failed request posts the next
     * poll after the usual 15 s interval; otherwise the next poll is posted from updateViews.
     */
    private void requestTaskStatus() {
        Log.e("wwwwwwww", "check:" + System.currentTimeMillis());
        OkHttpManager.getInstance().getAsyn("http://portal.example/avg-portal-api/ai/image/task",
                null,
                new ResultCallback<AiImageInfoBean>() {
                    @Override
                    public void onResponse(AiImageInfoBean aiImageInfoBean) {
                        // oldTime stays -1 when no earlier task exists, so the server's wait time
                        // is used as sent. Otherwise the locally counted value overwrites the new
                        // one, e.g. a local 120 s is kept even if the response says 135 s.
                        long oldTime = -1;
                        if (aiImageInfoBean != null && aiImageInfoBean.getData() != null) {
                            if (imageTask != null) {
                                oldTime = imageTask.getWaitTimeSec();
                            }
                            imageTask = aiImageInfoBean.getData();
                            if (imageTask != null && oldTime != -1) {
                                imageTask.setWaitTimeSec(oldTime);
                            }
                            if (updateViewRunnable == null) {
                                updateViewRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        updateViews();
                                    }
                                };
                            }
                            if (handler != null) {
                                handler.post(updateViewRunnable);
                            }
                        } else if (aiImageInfoBean != null &&
                                aiImageInfoBean.getState() != null) {
                            ToastUtil.getInstance().toast(aiImageInfoBean.getState().getMessage());
                        }
                    }

                    @Override
                    public void onFailure(String e) {
                        // The isAdded check stops rescheduling once the fragment is no longer
                        // attached.
                        if (handler != null && pollTaskStatusRunnable != null && isAdded()) {
                            handler.removeCallbacks(pollTaskStatusRunnable);
                            handler.postDelayed(pollTaskStatusRunnable, 15000);
                        }
                    }
                });
    }

    /**
     * Formats seconds as zero-padded hh:mm:ss, e.g. 3725 gives hours 1, minutes 125 / 60 = 2 and
     * seconds 5, so "01:02:05". Hours above 99 take more digits, e.g. 360000 gives "100:00:00".
     * Values of 1 or less, including negatives from the countdown running past zero, show as
     * "00:00:01".
     */
    private String formatWaitTime(long waitTimeSec) {
        if (waitTimeSec <= 1) {
            // 已到0，立即触发接口刷新
            if (!timeUpTriggered) {
                timeUpTriggered = true;
                if (handler != null) {
                    handler.removeCallbacks(pollTaskStatusRunnable);
                }
                if (handler != null) {
                    handler.post(pollTaskStatusRunnable);
                }
            }
            return "00:00:01";
        }
        long hours = waitTimeSec / 3600;
        long minutes = (waitTimeSec % 3600) / 60;
        long seconds = waitTimeSec % 60;
        String timeStr = "";
        if (hours < 10) {
            timeStr += "0" + hours;
        } else {
            timeStr += hours;
        }
        timeStr += ":";
        if (minutes < 10) {
            timeStr += "0" + minutes;
        } else {
            timeStr += minutes;
        }
        timeStr += ":";
        if (seconds < 10) {
            timeStr += "0" + seconds;
        } else {
            timeStr += seconds;
        }
        return timeStr;
    }

    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        pageParam.setPageName("AI绘图状态页");
        pageParam.setPageUrl("/ai/image/status");
        pageParam.setPageDetailType("ai_image_status");
        pageParam.setPageType("WEBSITE");
    }

    @OnClick({R.id.ic_back, R.id.draw_again, R.id.go_community, R.id.interrupt})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.ic_back: {
                closeFragment();
            }
            break;
            case R.id.draw_again: {
                // Opens the add-image screen with the current task and true, then pops this screen
                // so only the new one remains.
                BaseFragment addAiImageFragment = new AddAiImageFragment(imageTask, true);
                addAiImageFragment.setFromPage(pageParam);
                A13FragmentManager.getInstance().startActivity((Activity) getContext(), addAiImageFragment);
                A13FragmentManager.getInstance().popTopFragment(getActivity());
            }
            break;
            case R.id.go_community: {
                // Routes the task's link: topic-home, rank and home links post a
                // CloseActivityEvent with codes 0, 2 and 1, and any other link opens as a URL.
                if (CommonUtil.isTopicHome(imageTask.getLink())) {
                    EventBus.getDefault().post(new CloseActivityEvent(imageTask.getLink(), 0));
                } else if (CommonUtil.isRank(imageTask.getLink())) {
                    // Looks for a navigation entry with type 2 and urlType 3. Finding one posts
                    // the close event with code 2; otherwise the link opens as a URL. If the
                    // fetched data is null, the tap does nothing.
                    HomeNavigationBean homeNavigationBean = CommonUtil.getNetUrlData
                            (HomeNavigationBean.class, CommonUtil.checkUrl("http://portal.example/avg-portal-api/index/recommend"),
                                    getActivity(), false);
                    int index = -1;
                    if (homeNavigationBean != null && homeNavigationBean.getData() != null) {
                        for (int i = 0; i < homeNavigationBean.getData().size(); i++) {
                            HomeNavigationBean.DataBean d = homeNavigationBean.getData().get(i);
                            if (d != null) {
                                if (d.getType() == 2
                                        && d.getUrlType() == 3) {
                                    index = 0;
                                    break;
                                }
                            }
                        }
                        if (index >= 0) {
                            EventBus.getDefault().post(new CloseActivityEvent(imageTask.getLink(), 2));
                        } else {
                            CommonUtil.openUrl(getActivity(), imageTask.getLink(), 0, pageParam);
                        }
                    }
                } else if (CommonUtil.isHome(imageTask.getLink())) {
                    EventBus.getDefault().post(new CloseActivityEvent(imageTask.getLink(), 1));
                } else {
                    CommonUtil.openUrl(getActivity(), imageTask.getLink(), 0, pageParam);
                }
            }
            break;
            case R.id.interrupt: {
                // The dialog's cancel callback is the one that interrupts the task, and only when
                // a task exists; ok leaves the task running.
                GameDisReserveDialog gameUnReserveDialog = new GameDisReserveDialog(getActivity(), new GameDisReserveDialog.ClickListener() {
                    @Override
                    public void cancel() {
                        if (imageTask != null) {
                            interruptTask(imageTask.getId());
                        }
                    }

                    @Override
                    public void ok() {

                    }
                }, getString(R.string.are_you_sure_you_want_to__12), 105);
                // dialogShowing is set before show and cleared on any dismissal, so the success
                // handling in updateViews waits for exactly the dialog's lifetime.
                gameUnReserveDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dialogShowing = false;
                    }
                });
                dialogShowing = true;
                gameUnReserveDialog.show();
            }
            break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ContentChangedEvent event) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (handler != null && pollTaskStatusRunnable != null) {
            handler.removeCallbacks(pollTaskStatusRunnable);
        }
        if (handler != null && countdownRunnable != null) {
            handler.removeCallbacks(countdownRunnable);
        }
        if (handler != null && updateViewRunnable != null) {
            handler.removeCallbacks(updateViewRunnable);
        }
        if (queueAnimation != null) {
            queueAnimation.cancel();
            queueAnimation = null;
        }
        try {
            ImmersionBar.destroy(this);
        } catch (Exception e) {

        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Statuses -1 and -2 send the confirm request on the first pause after the task reaches
        // them, whether the user leaves or backgrounds the app.
        if (imageTask != null && (imageTask.getStatus() == -1 || imageTask.getStatus() == -2) && !confirmSent) {
            confirmTask(imageTask.getId());
            confirmSent = true;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            ImmersionBar.with(this).statusBarDarkFont(true, 0.9f).init();
        } catch (Exception e) {

        }
        CommonUtil.boldText(mEmptyTitle);
        CommonUtil.boldText(mEmptyTitle1);
        EventBus.getDefault().register(this);

        // Lowers the wait time by one second on every tick and redraws only the queued and drawing
        // texts, reusing the same highlight rules as updateViews.
        countdownRunnable = new Runnable() {
            @Override
            public void run() {
                if (imageTask != null) {
                    // The decrement happens for any status and can go below zero; formatWaitTime
                    // keeps the display at one second and fires the one-time refresh.
                    imageTask.setWaitTimeSec(imageTask.getWaitTimeSec() - 1);
                    if (imageTask.getStatus() == 0) {
                        String time = formatWaitTime(imageTask.getWaitTimeSec());
                        String userCount = String.valueOf(imageTask.getWaitUserCnt());
                        String queueTime = getString(R.string.in_queue_x_people_ahead_o, userCount, time);
                        SpannableString spannableString = new SpannableString(queueTime);
                        int start2 = queueTime.indexOf(userCount);
                        int end2 = start2 + userCount.length();
                        int start3 = queueTime.indexOf(time);
                        int end3 = start3 + time.length();
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4958")), start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4958")), start3, end3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mLastTime.setText(spannableString);
                    } else if (imageTask.getStatus() == 2) {
                        String time = formatWaitTime(imageTask.getWaitTimeSec());
                        String stateTime = getString(R.string.drawing_in_progress_expec_1, time);
                        SpannableString spannableString = new SpannableString(stateTime);
                        int start = stateTime.indexOf(time);
                        int end = start + time.length();
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4958")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mLastTime.setText(spannableString);
                    }
                }
                // Re-posting itself keeps the countdown ticking once per second until
                // onDestroyView removes it; updateViews removes and re-posts it, so only one chain
                // runs.
                if (handler != null && countdownRunnable != null) {
                    handler.postDelayed(countdownRunnable, 1000);
                }
            }
        };

        // Runs after countdownRunnable is built, because updateViews only schedules the countdown
        // when it is non-null.
        updateViews();
    }

    /**
     * Sends a PUT with an empty body for the given task id. A code other than 200000 shows the
     * server message, and network failures are ignored.
     */
    private void confirmTask(int taskId) {
        OkHttpManager.getInstance().putAsyn("http://portal.example/avg-portal-api/ai/image/task/" + taskId + "/confirm",
                "",
                new ResultCallback<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean baseBean) {
                        if (baseBean != null && baseBean.getState() != null) {
                            if (baseBean.getState().getCode() != 200000) {
                                ToastUtil.getInstance().toast(baseBean.getState().getMessage());
                            }
                            Log.e("WWwwwww", new Gson().toJson(baseBean));
                        }
                    }

                    @Override
                    public void onFailure(String e) {

                    }
                });
    }

    /**
     * Sends a PUT with an empty body. Code 200000 closes this screen, and other codes show the
     * server message. Network failures are ignored, so the screen keeps polling.
     */
    private void interruptTask(int taskId) {
        OkHttpManager.getInstance().putAsyn("http://portal.example/avg-portal-api/ai/image/task/" + taskId + "/interrupt",
                "",
                new ResultCallback<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean baseBean) {
                        if (baseBean != null && baseBean.getState() != null) {
                            if (baseBean.getState().getCode() == 200000) {
                                A13FragmentManager.getInstance().popTopFragment(getActivity());
                            } else if (baseBean.getState().getCode() == 541015) {
                                //已绘画完成，重新获取任务状态
                                if (isAdded() && !isDetached()) {
                                    ToastUtil.getInstance().toast(getString(R.string.has_been_drawn));
                                }
                                // The fresh status comes back through the normal poll path, so a
                                // finished task then opens the result screen from updateViews.
                                requestTaskStatus();
                            } else {
                                ToastUtil.getInstance().toast(baseBean.getState().getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String e) {

                    }
                });
    }

    /**
     * Pops the top fragment and always reports the event as handled by returning true.
     */
    public boolean closeFragment() {
        A13FragmentManager.getInstance().popTopFragment(getActivity());
        return true;
    }
}
