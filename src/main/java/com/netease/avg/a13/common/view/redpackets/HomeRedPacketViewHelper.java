/*
 * Runs a full-screen red-packet rain over an activity and then lists the coupons the user
 * received. show inflates the overlay, has setupListeners add it to the window's decor view, and
 * starts a chain: countdownRunnable ticks a 3-2-1 countdown once a second, then starts a
 * six-second progress animator together with the RedPacketRenderer drawn on a TextureView. The
 * animator's end and the renderer's onFinished both switch to the result page. Past 0.9 on the
 * progress bar, requestReward sends a PUT and loads the filtered coupons into the inner Adapter,
 * whose rows check a coupon and start payment or open its rules. The callbacks share state, which
 * picks what the resume button restores, and active, which reset clears to stop pending work.
 */
package com.netease.avg.a13.common.view.redpackets;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.a13.base.net.OkHttpManager;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.HomeRedPacketDataBean;
import com.netease.avg.a13.bean.UserCheckCouponBean;
import com.netease.avg.a13.bean.UserCouponListBean;
import com.netease.avg.a13.fragment.CouponUseFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.RechargeManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.dialog.CouponRuleDialog;
import app.dialog.LoadingDialog2;

import com.netease.avg.a13.util.ScreenUtil;

import com.netease.a13.base.net.ResultCallback;

/**
 * Full-screen red-packet rain overlay placed on the activity's decor view. One run goes countdown,
 * then rain with a progress bar, then a result page listing the coupons received. show starts a
 * run and reset ends it.
 */
public class HomeRedPacketViewHelper {

    /**
     * Host whose decor view carries the overlay and whose main thread receives every view change
     * posted with runOnUiThread.
     */
    private Activity activity;

    /**
     * Inflated again by every show, attached to the decor view in setupListeners and made visible
     * when the renderer reports onStarted; reset removes it and sets it to null.
     */
    private View rootView;
    /**
     * The activity's decor view, kept so reset can remove rootView from the same parent it was
     * added to.
     */
    private ViewGroup decorContainer;
    private TextureView textureView;
    /**
     * Draws the falling packets and is also the TextureView's surface listener; it is null before
     * show and after reset, which is why the touch and stop paths check it.
     */
    private RedPacketRenderer rainAnimator;

    /**
     * Pages of the overlay; only their visibility is toggled, so the resume handler can switch
     * pages without rebuilding anything.
     */
    private RelativeLayout rainLayout, beforeLayout, interruptLayout, resultLayout;
    private TextView tiktokText, resumeText, interruptBackText, rewardText;
    private ImageView backButton, resultBottomImage;
    private RecyclerView resultList;
    private TextView sendTipText, titleTipText, tiktokTipText, resultTipText, beforeTipText;

    /**
     * Rebuilt by each show; requestReward replaces its rows with the received coupons.
     */
    private Adapter adapter;

    private LinearLayoutManager layoutManager;

    /**
     * Seconds left before the rain; show sets it to 3 and countdownRunnable lowers it once per
     * run, going below zero after the rain starts.
     */
    private int countdown = 3;
    private RedPacketCallback listener;
    private boolean tapped = false;

    /**
     * Items given to show; an empty list makes show return false, and only the list's size is
     * passed to the renderer.
     */
    private List<IceItem> rainList;

    // 1: 倒计时 2: 红包雨中 3: 结果页
    private int state = 0;
    /**
     * Set true by show and false by reset. The countdown runnable, the progress animator and
     * requestReward all check it, so pending work stops on its next run after reset.
     */
    public boolean active = false;

    private HomeRedPacketDataBean.Data data;
    private HomeRedPacketDataBean.PageConfig pageConfig;

    /**
     * received stops further reward requests once coupons are loaded; requesting blocks a second
     * request while one is in flight. show clears received and leaves requesting as it was.
     */
    private boolean received = false, requesting = false;

    /**
     * Only keeps the activity; nothing is inflated or attached until show.
     */
    public HomeRedPacketViewHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Tears the overlay down: hides and detaches rootView, unhooks the renderer from the texture
     * view and clears active. It calls no RedPacketCallback method, so closing from the back or
     * interrupt buttons is not reported as onFinish.
     */
    private void reset() {
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
        if (textureView != null) {
            // With the listener cleared, the renderer gets no further surface callbacks from this
            // texture view.
            textureView.setSurfaceTextureListener(null);
        }
        if (decorContainer != null) {
            decorContainer.removeView(rootView);
        }
        this.textureView = null;
        this.rainAnimator = null;
        this.rootView = null;
        active = false;
    }

    /**
     * Created when the countdown reaches zero; the resume handler calls resume on it in state 2,
     * and its update listener cancels it once active is false.
     */
    private ValueAnimator countdownAnimator;

    protected LoadingDialog2 statsHelper;

    /**
     * Runs on the decor view's message queue and reschedules itself every second. With show's
     * countdown of 3 it shows 3, 2 and 1 at about 0, 1 and 2 seconds; on the fourth run, about 3
     * seconds in, countdown is 0, so it starts the progress bar and the rain and sets state 2.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {

            if (countdown <= 0) {
                beforeLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
                // A non-empty variant basket URL shows the second basket image instead of the
                // first; show has already loaded both URLs into the two views.
                if(!TextUtils.isEmpty(pageConfig.getBasketUrlVariant())){
                    basketBoxImage.setVisibility(View.GONE);
                    basketBoxV2Image.setVisibility(View.VISIBLE);
                }else {
                    basketBoxImage.setVisibility(View.VISIBLE);
                    basketBoxV2Image.setVisibility(View.GONE);
                }
                // Starts at 0.07 rather than 0 so that the seconds label computed below begins at
                // 10.
                countdownAnimator = ValueAnimator.ofFloat(0.07f, 1).setDuration(6 * 1000);
                countdownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {

                        final float alpha = (Float) animation.getAnimatedValue();

                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) progressStep.getLayoutParams();

                        // Bar width follows the animated value: at 0.5 it is half of 234dp and at
                        // 1 the full 234dp, with a 5dp floor so the bar never collapses to
                        // nothing.
                        layoutParams.width = (int) (ScreenUtil.dpToPx(234) * alpha);

                        if (layoutParams.width < ScreenUtil.dpToPx(5)) {
                            layoutParams.width = ScreenUtil.dpToPx(5);
                        }

                        if (layoutParams.width > ScreenUtil.dpToPx(243)) {
                            layoutParams.width = ScreenUtil.dpToPx(243);
                        }

                        // Seconds shown count down from 10: at 0.07 it is 1 + (int)9.3 = 10, at
                        // 0.5 it is 1 + 5 = 6, and once the value passes 0.9 the truncated part is
                        // 0, so it reads 1. This local hides the field countdown, which the
                        // animator never changes.
                        int countdown = 1 + (int) (10f * (1 - alpha));

                        // Called on every update past 0.9; requestReward's own flags allow only
                        // one request at a time and none after coupons arrive, and it returns at
                        // once after reset.
                        if (countdown <= 1) {
                           requestReward();
                        }

                        if (countdown > 10) {
                            countdown = 10;
                        }

                        // After reset the animator cancels itself on its next frame and returns
                        // before touching any view.
                        if (!active) {
                            if (countdownAnimator != null) {
                                countdownAnimator.cancel();
                            }
                            return;
                        }

                        progressTiktokText.setText(countdown + "s");

                        // The label is made visible only once the number drops to 9 or less.
                        if (countdown <= 9) {
                            progressTiktokText.setVisibility(View.VISIBLE);
                        }

                        progressStep.setLayoutParams(layoutParams);

                        // Reaching the end value leads to the result page by the same steps as the
                        // renderer's onFinished callback, including listener.onFinish.
                        if (alpha >= 1) {

                            activity.runOnUiThread(() -> {
                                listener.onFinish();
                                state = 3;
                                showResult();
                            });

                        }

                    }
                });

                countdownAnimator.start();

                startRainAnimation(rainList);

                state = 2;
            } else {

                // A reset during the countdown stops the chain here, before countdown is lowered
                // or another run is posted.
                if (!active) {
                    return;
                }

                tiktokText.setText("" + countdown);
                // The next tick comes one second later; pending ticks are never removed, so only
                // the active check above ends the chain.
                activity.getWindow().getDecorView().postDelayed(countdownRunnable, 1000);
            }
            // Lowered after the text is shown, so the first run shows 3 and leaves 2.
            countdown--;
        }
    };

    /**
     * Sets state 1 before the first tick, so the resume handler restores the countdown page if it
     * is used during these three seconds.
     */
    private void startCountdown() {
        state = 1;
        activity.getWindow().getDecorView().post(countdownRunnable);
    }

    /**
     * Claims the coupons for this run with one PUT to the receive endpoint, sending an empty body.
     * The progress animator calls it on every frame near the end, so the three checks below turn
     * the extra calls into no-ops: after success, while a request is pending, and after reset.
     */
    private void requestReward() {

        if (received) {
            return;
        }

        if (requesting) {
            return;
        }

        if (!active) {
            return;
        }

        // Set before the call so the next animator frame, which may come before the reply, does
        // not start a second request.
        requesting = true;

        StringBuilder builder = new StringBuilder("https://portal.example/portal-api/");

        builder.append("coupon/activity/red-bag-rain/receive");

        OkHttpManager.getInstance().putAsyn(builder.toString(), "", new ResultCallback<UserCouponListBean>() {
            @Override
            public void onFailure(String msg) {
                // Clearing the flag on failure lets a later animator update past 0.9 try again, as
                // long as the animator is still running.
                requesting = false;
            }

            @Override
            public void onResponse(UserCouponListBean response) {
                // A reply without data leaves requesting set, so no further request is made in
                // this run.
                if (response != null && response.getData() != null) {
                    // The adapter is changed on the main thread, whatever thread this callback
                    // runs on.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // clearData before addData makes the list hold only this reply's
                            // coupons.
                            adapter.clearData();

                            List<UserCouponListBean.DataBean> temp = new ArrayList<UserCouponListBean.DataBean>();

                            for (int i = 0; i < response.getData().size(); i++) {
                                UserCouponListBean.DataBean dataBean = response.getData().get(i);

                                // Rows with zero amount, zero expiry time or an empty name are
                                // dropped; for example a reply of three coupons where one has
                                // giftAmount 0 shows two coupon rows plus the footer.
                                if (dataBean.getGiftAmount() != 0 && dataBean.getExpireTime() != 0 && !TextUtils.isEmpty(dataBean.getCouponName())) {
                                    temp.add(dataBean);
                                }
                            }

                            adapter.addData(temp);

                            // Set only after the rows are in, inside the main-thread runnable, so
                            // later calls return at the first check.
                            received = true;

                        }
                    });

                    requesting = false;
                }
            }
        });

    }

    /**
     * Shades the text top to bottom with a warm two-colour gradient whose end is the view's
     * current height, so it must run after layout; show therefore calls it from a delayed post.
     * CLAMP keeps the end colours beyond that span.
     */
    private void applyWarmGradient(TextView textView) {
        if (textView == null) {
            return;
        }
        LinearGradient linearGradient = new LinearGradient(0, 0, 0, textView.getHeight(),
                new int[]{Color.parseColor("#FBDFCF"), Color.parseColor("#DBAE93")}, null, Shader.TileMode.CLAMP);
        textView.getPaint().setShader(linearGradient);
        textView.invalidate();
    }

    /**
     * Same as applyWarmGradient, with a white-to-light-blue pair.
     */
    private void applyLightGradient(TextView textView) {

        if (textView == null) {
            return;
        }

        LinearGradient linearGradient = new LinearGradient(0, 0, 0, textView.getHeight(),
                new int[]{Color.parseColor("#FFFFFF"), Color.parseColor("#C3D4FF")}, null, Shader.TileMode.CLAMP);


        textView.getPaint().setShader(linearGradient);

        textView.invalidate();
    }

    /**
     * Attaches rootView to the decor view and builds the renderer and click handlers. show calls
     * it after every view field is found and before startCountdown, because the renderer needs
     * pageConfig, data and rainList and the handlers need the pages.
     */
    private void setupListeners() {

        textureView = (TextureView) rootView.findViewById(R.id.texture_view);

        textureView.setOnTouchListener((v, event) -> handleTouch(v, event));
        // Non-opaque so the rendered packets are composited over the views beneath the texture
        // view.
        textureView.setOpaque(false);

        decorContainer = (ViewGroup) activity.getWindow().getDecorView();
        decorContainer.addView(rootView);

        // A new renderer for each show; it receives the item count, not the items themselves.
        rainAnimator = new RedPacketRenderer(pageConfig, data, activity, activity.getResources(), rainList.size());
        rainAnimator.setListener(new RedPacketRenderer.RenderListener() {

            @Override
            public void onFinished() {
                // Both renderer callbacks post their view changes with runOnUiThread and do
                // nothing once the activity is finishing.
                if (activity != null && !activity.isFinishing()) {
                    activity.runOnUiThread(() -> {
                        listener.onFinish();

                        state = 3;

                        showResult();
                    });
                }

            }

            @Override
            public void onStarted() {
                // The overlay becomes visible and onShown is reported only when the renderer says
                // it has started, not when show returns.
                if (textureView != null && activity != null && !activity.isFinishing()) {
                    activity.runOnUiThread(() -> {

                        rootView.setVisibility(View.VISIBLE);
                        listener.onShown();

                    });
                }
            }

        });
        // The renderer gets this view's surface texture callbacks from here on; reset sets the
        // listener back to null.
        textureView.setSurfaceTextureListener(rainAnimator);

        // Back closes the overlay at once through reset, without showing the result page.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
            }
        });

        // Restores the page matching state: in state 1 the countdown page, with the countdown
        // chain posted again after 500ms; in state 2 the rain, with the renderer and the progress
        // animator resumed; in state 3 the result page. In state 0 it does nothing.
        resumeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == 1) {
                    rainLayout.setVisibility(View.VISIBLE);
                    beforeLayout.setVisibility(View.VISIBLE);
                    interruptLayout.setVisibility(View.INVISIBLE);
                    resultLayout.setVisibility(View.INVISIBLE);

                    activity.getWindow().getDecorView().postDelayed(countdownRunnable, 500);
                } else if (state == 2) {

                    rainAnimator.unpause();

                    rainLayout.setVisibility(View.VISIBLE);
                    beforeLayout.setVisibility(View.INVISIBLE);
                    interruptLayout.setVisibility(View.INVISIBLE);
                    resultLayout.setVisibility(View.INVISIBLE);

                    if (countdownAnimator != null) {
                        countdownAnimator.resume();
                    }

                } else if (state == 3) {
                    rainLayout.setVisibility(View.INVISIBLE);
                    beforeLayout.setVisibility(View.INVISIBLE);
                    interruptLayout.setVisibility(View.INVISIBLE);
                    resultLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        interruptBackText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
            }
        });

    }

    /**
     * Handles touches on the texture view. Only ACTION_DOWN is hit-tested, against screen
     * coordinates from getRawX and getRawY; every other action, and any event while no renderer
     * exists, is reported as consumed.
     */
    private boolean handleTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (rainAnimator != null) {
                final int x = (int) event.getRawX();
                final int y = (int) event.getRawY();
                final int index = rainAnimator.hitSprite(x, y);
                // A negative index means no packet is under the finger; a hit triggers that packet
                // and consumes the event.
                if (index >= 0) {
                    tapPacket(index);
                    return true;
                }
                // A miss returns false, so the texture view does not take the down event or the
                // rest of that gesture.
                return false;
            }
        }
        return true;
    }

    /**
     * Checked again because reset can null the renderer; tapped records that at least one packet
     * was hit in this run.
     */
    private void tapPacket(int index) {
        if (rainAnimator == null) return;
        rainAnimator.triggerSprite(index);
        tapped = true;
    }

    /**
     * Switches from the rain to the result page and wires the reward text and bottom image to open
     * the coupon page. It can run both from the progress animator's end and from the renderer's
     * onFinished.
     */
    private void showResult() {

        progressLayout.setVisibility(View.GONE);
        basketBoxImage.setVisibility(View.GONE);
        basketBoxV2Image.setVisibility(View.GONE);

        resultLayout.setVisibility(View.VISIBLE);
        rainLayout.setVisibility(View.INVISIBLE);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                A13FragmentManager.getInstance().startActivity(activity, new CouponUseFragment());

                // reset after starting the coupon page removes the overlay, so the activity shows
                // no overlay when the user comes back to it.
                reset();

            }
        };

        // Both branches set the same text and listeners, so tapped does not change what is shown.
        if (tapped) {
            rewardText.setText(activity.getString(R.string.go_to_the_coupon_pack_to_see_it));
            rewardText.setOnClickListener(listener);
            resultBottomImage.setOnClickListener(listener);
        } else {
            rewardText.setText(activity.getString(R.string.go_to_the_coupon_pack_to_see_it));
            rewardText.setOnClickListener(listener);
            resultBottomImage.setOnClickListener(listener);
        }
    }

    /**
     * Asks the current renderer to finish; before show or after reset it does nothing.
     */
    public void stopRain() {
        if (rainAnimator != null) {
            rainAnimator.finish();
        }
    }

    private RelativeLayout progressLayout;
    /**
     * Progress bar fill; its parent is a LinearLayout, and its width is set on every animator
     * frame.
     */
    private View progressStep;

    private ImageView basketBoxImage, basketBoxV2Image;

    /**
     * Shows the seconds left during the rain; show sets it to 10s through a post.
     */
    private StrokeTextView progressTiktokText;

    private ImageView previewImage, interruptImage;

    private LayoutInflater inflater;

    /**
     * Starts a run and returns true, or returns false without touching any field when bottomItems
     * is empty. Each call inflates a fresh overlay, resets the countdown to 3 and the received and
     * tapped flags, and reports onStart before its views are built; it then attaches the overlay
     * and begins the countdown.
     */
    public boolean show(HomeRedPacketDataBean.PageConfig pageConfig, HomeRedPacketDataBean.Data data, List<IceItem> bottomItems, RedPacketCallback listener) {

        if (bottomItems.isEmpty()) {
            return false;
        }

        this.pageConfig = pageConfig;
        active = true;
        this.rainList = bottomItems;
        this.listener = listener;
        this.countdown = 3;
        this.received = false;
        listener.onStart();
        this.tapped = false;
        this.data = data;
        inflater = LayoutInflater.from(activity);
        // Inflated with no parent so it can be added to the decor view later; the lookups below
        // fill every view field from this new tree.
        rootView = inflater.inflate(R.layout.home_redpacket_layout, null, false);
        rainLayout = (RelativeLayout) rootView.findViewById(R.id.rainning_layout);
        beforeLayout = (RelativeLayout) rootView.findViewById(R.id.raining_befrore_layout);

        interruptLayout = (RelativeLayout) rootView.findViewById(R.id.raining_interrupt_layout);

        resultLayout = (RelativeLayout) rootView.findViewById(R.id.raining_result_layout);

        tiktokText = (TextView) rootView.findViewById(R.id.tiktok);
        backButton = (ImageView) rootView.findViewById(R.id.ic_back);
        resumeText = (TextView) rootView.findViewById(R.id.interrupt_resume);
        interruptBackText = (TextView) rootView.findViewById(R.id.interrupt_back);
        rewardText = (TextView) rootView.findViewById(R.id.result_reward);
        resultBottomImage = (ImageView) rootView.findViewById(R.id.result_bottom);
        resultList = (RecyclerView) rootView.findViewById(R.id.result_list);

        sendTipText = (TextView) rootView.findViewById(R.id.send_tip);
        titleTipText = (TextView) rootView.findViewById(R.id.title_tip);

        // Server tips replace the layout's text only when present; a null data or an empty tip
        // keeps the layout text.
        if (data != null) {

            if (!TextUtils.isEmpty(data.getBottomTip())) {
                sendTipText.setText(data.getBottomTip());
            }

            if (!TextUtils.isEmpty(data.getTopTip())) {
                titleTipText.setText(data.getTopTip());
            }
        }

        tiktokTipText = (TextView) rootView.findViewById(R.id.tiktok_tip);

        resultTipText = (TextView) rootView.findViewById(R.id.result_tip);
        beforeTipText = (TextView) rootView.findViewById(R.id.before_tip);

        // The adapter's onCreateViewHolder uses the inflater set above, so it must be created
        // after it.
        adapter = new Adapter(activity);
        layoutManager = new LinearLayoutManager(activity);
        resultList.setLayoutManager(layoutManager);
        resultList.setAdapter(adapter);

        //倒计时进度条
        progressLayout = (RelativeLayout) rootView.findViewById(R.id.red_packet_progress_layout);
        progressStep = rootView.findViewById(R.id.red_packet_progress_step);

        basketBoxImage = (ImageView) rootView.findViewById(R.id.red_packet_bottom_box);
        basketBoxV2Image = (ImageView) rootView.findViewById(R.id.red_packet_bottom_box_v2);

        progressTiktokText = (StrokeTextView) rootView.findViewById(R.id.red_packet_tiktok_text);

        progressTiktokText.setOutLineColor("#FFFFFF");

        progressTiktokText.post(new Runnable() {
            @Override
            public void run() {
                progressTiktokText.setText("10s");
            }
        });

        previewImage = (ImageView) rootView.findViewById(R.id.img_preview);
        interruptImage = (ImageView) rootView.findViewById(R.id.img_interrupt);

        // The preview image fills both the countdown and the interrupt pages; both basket variants
        // are loaded so countdownRunnable can choose between them later.
        ImageLoadManager.getInstance().loadRealImg(activity, pageConfig.getPreviewUrl(), previewImage);
        ImageLoadManager.getInstance().loadRealImg(activity, pageConfig.getPreviewUrl(), interruptImage);

        ImageLoadManager.getInstance().loadRealImg(activity, pageConfig.getBasketUrl(), basketBoxImage);
        ImageLoadManager.getInstance().loadRealImg(activity, pageConfig.getBasketUrlVariant(), basketBoxV2Image);

        ImageLoadManager.getInstance().loadRealImg(activity, pageConfig.getGainCouponUrl(), resultBottomImage);

        // The font is loaded from assets on every show and applied to the six tip and countdown
        // texts.
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "pangdoor.TTF");

        titleTipText.setTypeface(typeface);
        tiktokText.setTypeface(typeface);
        tiktokTipText.setTypeface(typeface);
        sendTipText.setTypeface(typeface);
        resultTipText.setTypeface(typeface);
        beforeTipText.setTypeface(typeface);

        // Delayed 100ms because the gradients read each text's height, which is 0 until the view
        // has been laid out.
        beforeTipText.postDelayed(new Runnable() {
            @Override
            public void run() {
                applyWarmGradient(beforeTipText);
                applyWarmGradient(resultTipText);
                applyLightGradient(tiktokTipText);
                applyLightGradient(sendTipText);
                applyLightGradient(tiktokText);
            }
        }, 100);

        statsHelper = new LoadingDialog2(activity);
        setupListeners();

        // Comes last because the countdown chain reads the views and the renderer set up above.
        startCountdown();

        return true;
    }

    /**
     * Exceptions from the renderer's start are caught and ignored, so the caller still sets state
     * 2 and the progress bar runs even if no packets fall.
     */
    private void startRainAnimation(@NonNull List<IceItem> bottomList) {
        try {
            rainAnimator.start();
        } catch (Exception e) {

        }
    }

    /**
     * One coupon row; bind fills it according to condition and status and sets what the use button
     * does.
     */
    class CouponViewHolder extends BaseRecyclerViewHolder {

        private View baseView;
        private TextView expireText, amountText, thresholdText, nameText, ruleText;
        private TextView useButton;
        private RelativeLayout giftPanel;
        private ImageView iconImage;

        public CouponViewHolder(View itemView) {

            super(itemView);
            contentView = itemView;

            baseView = itemView.findViewById(R.id.base_view);

            giftPanel = (RelativeLayout) itemView.findViewById(R.id.rl_gift_package_panel);

            ScreenUtil.getScreenWidth();
            ScreenUtil.getScreenHeight();

            amountText = (TextView) itemView.findViewById(R.id.gift_amount);
            iconImage = (ImageView) itemView.findViewById(R.id.iv_coupon_icon);
            thresholdText = (TextView) itemView.findViewById(R.id.tv_threshold);
            nameText = (TextView) itemView.findViewById(R.id.tv_coupon_name);
            expireText = (TextView) itemView.findViewById(R.id.tv_expire_time);
            useButton = (TextView) itemView.findViewById(R.id.tv_coupon_use);
            ruleText = (TextView) itemView.findViewById(R.id.tv_rule);

        }

        /**
         * condition 1 with status 0, and any condition other than 1 or 2, get a use button that
         * checks the coupon and starts payment; condition 2 with status 0 gets a view button that
         * opens the rules.
         */
        public void bind(final UserCouponListBean.DataBean dataBean, int position) {

            if (dataBean == null)
                return;

            if (dataBean.getCondition() == 1) {
                if (dataBean.getStatus() == 0) {
                    useButton.setText(activity.getString(R.string.to_use));
                    useButton.setTextColor(Color.parseColor("#FFFFFF"));
                    useButton.setBackgroundResource(R.drawable.coupon_use_btn_bg_1);

                    amountText.setText("" + dataBean.getGiftAmount());
                    amountText.setTextColor(Color.parseColor("#FFFFFF"));
                    nameText.setText(dataBean.getCouponName());
                    nameText.setTextColor(Color.parseColor("#000000"));
                    expireText.setText(activity.getString(R.string.expiration_date) + CommonUtil.longTimeToRedPacketrFormat(dataBean.getExpireTime()));
                    expireText.setTextColor(Color.parseColor("#FC4554"));
                    thresholdText.setText(dataBean.getTip());
                    thresholdText.setTextColor(Color.parseColor("#FFFFFF"));
                    ruleText.setTextColor(Color.parseColor("#909090"));

                    ImageLoadManager.getInstance().loadBoxCover(2, activity, dataBean.getGiftImage(), iconImage);

                    useButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Checks the coupon with a GET to its check path, also sending its id
                            // as userCouponId. A valid value of 1 starts a recharge for the
                            // coupon's goods id with the coupon id, any other value shows the
                            // expired toast, and failures or empty replies do nothing.
                            StringBuilder builder = new StringBuilder("https://portal.example/portal-api/user/coupon/");
                            builder.append(dataBean.getId());
                            builder.append("/check");
                            HashMap<String, String> dataMap = new HashMap<>();
                            dataMap.put("userCouponId", String.valueOf(dataBean.getId()));
                            OkHttpManager.getInstance().getAsyn(builder.toString(), dataMap, new ResultCallback<UserCheckCouponBean>() {

                                @Override
                                public void onFailure(String msg) {

                                }

                                @Override
                                public void onResponse(UserCheckCouponBean response) {
                                    if (response != null && response.getData() != null) {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (response.getData().getValid() == 1) {
                                                    //可以使用
                                                    //拉起支付
                                                    RechargeManager.getInstance().doRechargeEnterUserCoupon(activity, 1, 1, dataBean.getGoodsId(), 1, 0, new RechargeManager.RechargeListener() {
                                                        @Override
                                                        public void success(int playTime) {
                                                            //充值成功
                                                        }

                                                        @Override
                                                        public void fail() {
                                                            //充值失败
                                                        }

                                                    }, dataBean.getId());

                                                } else {
                                                    //不能使用
                                                    ToastUtil.getInstance().toast(activity.getString(R.string.the_coupon_has_expired));
                                                }
                                            }
                                        });

                                    }
                                }
                            });
                        }
                    });
                }
            } else if (dataBean.getCondition() == 2) {
                if (dataBean.getStatus() == 0) {
                    useButton.setText(activity.getString(R.string.view_1));
                    useButton.setTextColor(Color.parseColor("#FC4554"));
                    useButton.setBackgroundResource(R.drawable.bg_fc4554_color_stroke_50);
                    amountText.setText("" + dataBean.getGiftAmount());
                    amountText.setTextColor(Color.parseColor("#FFFFFF"));
                    nameText.setText(dataBean.getCouponName());
                    nameText.setTextColor(Color.parseColor("#000000"));
                    expireText.setText(activity.getString(R.string.expiration_date) + CommonUtil.longTimeToRedPacketrFormat(dataBean.getExpireTime()));
                    expireText.setTextColor(Color.parseColor("#FC4554"));
                    thresholdText.setText(dataBean.getTip());
                    thresholdText.setTextColor(Color.parseColor("#FFFFFF"));
                    ruleText.setTextColor(Color.parseColor("#909090"));

                    ImageLoadManager.getInstance().loadBoxCover(2, activity, dataBean.getGiftImage(), iconImage);

                    // For this kind the button only opens the rule dialog, and only when rule text
                    // exists.
                    useButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(dataBean.getRule())) {
                                CouponRuleDialog couponRuleDialog = new CouponRuleDialog(activity, dataBean.getRule());
                                couponRuleDialog.show();
                            }

                        }
                    });

                }
            } else {
                // Same texts, colours and check-then-pay button as condition 1 with status 0,
                // applied whatever the status.
                useButton.setText(activity.getString(R.string.to_use));
                useButton.setTextColor(Color.parseColor("#FFFFFF"));
                useButton.setBackgroundResource(R.drawable.coupon_use_btn_bg_1);

                amountText.setText("" + dataBean.getGiftAmount());
                amountText.setTextColor(Color.parseColor("#FFFFFF"));
                nameText.setText(dataBean.getCouponName());
                nameText.setTextColor(Color.parseColor("#000000"));
                expireText.setText(activity.getString(R.string.expiration_date) + CommonUtil.longTimeToRedPacketrFormat(dataBean.getExpireTime()));
                expireText.setTextColor(Color.parseColor("#FC4554"));
                thresholdText.setText(dataBean.getTip());
                thresholdText.setTextColor(Color.parseColor("#FFFFFF"));
                ruleText.setTextColor(Color.parseColor("#909090"));

                ImageLoadManager.getInstance().loadBoxCover(2, activity, dataBean.getGiftImage(), iconImage);

                useButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        StringBuilder builder = new StringBuilder("https://portal.example/portal-api/user/coupon/");
                        builder.append(dataBean.getId());
                        builder.append("/check");
                        HashMap<String, String> dataMap = new HashMap<>();
                        dataMap.put("userCouponId", String.valueOf(dataBean.getId()));
                        OkHttpManager.getInstance().getAsyn(builder.toString(), dataMap, new ResultCallback<UserCheckCouponBean>() {

                            @Override
                            public void onFailure(String msg) {

                            }

                            @Override
                            public void onResponse(UserCheckCouponBean response) {
                                if (response != null && response.getData() != null) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (response.getData().getValid() == 1) {
                                                //可以使用
                                                //拉起支付
                                                RechargeManager.getInstance().doRechargeEnterUserCoupon(activity, 1, 1, dataBean.getGoodsId(), 1, 0, new RechargeManager.RechargeListener() {
                                                    @Override
                                                    public void success(int playTime) {
                                                        //充值成功
                                                    }

                                                    @Override
                                                    public void fail() {
                                                        //充值失败
                                                    }

                                                }, dataBean.getId());

                                            } else {
                                                //不能使用
                                                ToastUtil.getInstance().toast(activity.getString(R.string.the_coupon_has_expired));
                                            }
                                        }
                                    });

                                }
                            }
                        });
                    }
                });

            }

            // On every row the rule text opens the rule dialog when the coupon has rule text.
            ruleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(dataBean.getRule())) {
                        CouponRuleDialog couponRuleDialog = new CouponRuleDialog(activity, dataBean.getRule());
                        couponRuleDialog.show();
                    }

                }
            });

        }

    }

    /**
     * Lists the received coupons followed by one footer row; requestReward fills it through
     * clearData and addData.
     */
    class Adapter extends BasePageRecyclerViewAdapter<UserCouponListBean.DataBean> {

        public Adapter(Context context) {
            super(context);
        }

        /**
         * Type 1 is a coupon row and type 3 the footer. With two coupons the count is 3 and the
         * types are 1, 1, 3; with none the count is 1 and position 0 is the footer.
         */
        @Override
        public int getItemViewType(int position) {

            if (position == 0) {
                if (hasFooter() && data != null && getDataSize() == 0) {
                    return 3;
                }
                return 1;
            }
            if (position == getItemCount() - 1) {
                return 3;
            }
            return 1;
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder baseRecyclerViewHolder, int i) {
            // Exceptions during binding are swallowed, so a bad row does not crash the list.
            try {
                if (baseRecyclerViewHolder instanceof CouponViewHolder) {
                    // The position maps straight to the list index because hasHeader is false.
                    UserCouponListBean.DataBean dataBean = data.get(i);
                    ((CouponViewHolder) baseRecyclerViewHolder).bind(dataBean, i);
                } else if (baseRecyclerViewHolder instanceof FooterViewHolder) {
                    ((FooterViewHolder) baseRecyclerViewHolder).bindFooter(i);
                }

            } catch (Exception e) {

            }
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

            // Unknown types fall back to a coupon row; the outer inflater from show is used, so
            // the adapter only works after show.
            switch (viewType) {
                case 1:
                    View vView = inflater.inflate(R.layout.home_redpacket_coupon_use_item_layout, viewGroup, false);
                    return new CouponViewHolder(vView);
                case 3:
                    View vFooter = inflater.inflate(R.layout.bottom_home_redpacket_fooder_layout, viewGroup, false);
                    return new FooterViewHolder(vFooter);
                default:
                    View v = inflater.inflate(R.layout.home_redpacket_coupon_use_item_layout, viewGroup, false);
                    return new CouponViewHolder(v);
            }

        }

        @Override
        public boolean hasHeader() {
            return false;
        }

        @Override
        public boolean hasFooter() {
            return true;
        }

        @Override
        public boolean hasMore() {
            return false;
        }

        @Override
        public void onViewAttachedToWindow(@NonNull BaseRecyclerViewHolder holder) {
            super.onViewAttachedToWindow(holder);
        }

        @Override
        public void onViewRecycled(@NonNull BaseRecyclerViewHolder holder) {
            super.onViewRecycled(holder);
        }

        /**
         * One extra row for the footer that hasFooter reports; an empty list still shows it.
         */
        @Override
        public int getItemCount() {
            return data.size() + 1;
        }

        /**
         * The footer only shows its layout; bindFooter sets nothing.
         */
        protected class FooterViewHolder extends BaseRecyclerViewHolder {

            public FooterViewHolder(View itemView) {
                super(itemView);
            }

            public void bindFooter(int position) {

            }
        }
    }

    /**
     * Run events reported to the caller of show.
     */
    public interface RedPacketCallback {

        /**
         * Called when the rain ends, just before the result page; reset does not call it.
         */
        void onFinish();

        /**
         * Called at the start of a show that goes ahead, before the overlay is built.
         */
        void onStart();

        /**
         * Called when the renderer reports it has started, as the overlay becomes visible.
         */
        void onShown();
    }

}
