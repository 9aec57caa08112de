/*
 * Builds the popup that offers the ways to start a new post: video, pictures, long picture-text,
 * voice and an AI image entry. The constructor inflates the layout, staggers the entry animations
 * on a Handler and starts a status query for the AI entry. That query re-polls itself every 15
 * seconds while the task reports status 0 or 2. The four media buttons get listener objects that
 * hold a reference back to this view, and after their work they close the popup by clicking
 * mCancel, whose listener comes from setBackListener. onDetachedFromWindow clears the Handler, so
 * pending polls and animations stop with the view.
 */
package com.netease.avg.a13.fragment.dynamic.add;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.manager.ClientInfoManager;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.AiImageInfoBean;
import com.netease.avg.a13.bean.ConfigAppBean;
import com.netease.avg.a13.bean.SearchTopicThemeBean;
import com.netease.avg.a13.db.KeyValueDaoUtils;
import com.netease.avg.a13.fragment.game.AiDrawResultFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;

import app.media.UserSession;
import app.media.GlideFacade;

import com.netease.a13.base.net.ResultCallback;

import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;

import java.util.List;

public class AddDynamicPopupView extends LinearLayout {

    /**
     * Page parameters passed on by the AI entry and the media runnables. Only setPageParamBean
     * assigns them, so they are null until it is called, including for the whole constructor.
     */
    PageParamBean pageParamBean;

    /**
     * Static flag that each media runnable resets to false when it acts; nothing in this class
     * sets it to true.
     */
    public static boolean dynamicPopupOpen;
    Activity activity;

    public static String popupSource;

    /**
     * Bound to the looper of the thread that runs the constructor; it runs the delayed animations,
     * the UI updates built from status responses and the 15-second re-poll.
     */
    private Handler mHandler;
    /**
     * The polling step: it re-runs loadAiImageStatus(0) and is posted only after a response
     * reports a busy task.
     */
    private Runnable mHideRunnable;
    /**
     * Latest UI update built from a status response; each response replaces it.
     */
    private Runnable mUpdateRunnable;
    private KeyValueDaoUtils mKeyValueDao;
    /**
     * Read once in the constructor; the value "1" hides mNumTip.
     */
    private String mFirstFlag;
    private View mAddVideo;
    private View mAddPic;
    private View mAddLongPic;
    View mCancel;
    private View mAddVoice;
    private View mNumTip;
    private LinearLayout mActContent;
    private View mShareLayout;
    private View mAddAiImage;
    private CommonTextView mAiImgTestText;
    private ImageView mAiImgView;

    /**
     * Queries the AI image task and reacts according to type. Type 1 is a click on the AI entry
     * and opens the screen matching the task. Any other value (0 here) refreshes the entry's icon
     * and badge text. A response without data produces a toast only for type 1. A network failure
     * toasts the error for either type.
     */
    private void loadAiImageStatus(final int type) {
        Log.e("wwwwwwww",
                "check" + ":" + System.currentTimeMillis());
        OkHttpManager.getInstance()
                .getAsyn("http://api.example/avg-portal-api/ai/image/task", null,
                        new ResultCallback<AiImageInfoBean>() {
                            @Override
                            public void onResponse(final AiImageInfoBean bean) {
                                if (bean != null && bean.getData() != null) {
                                    if (type == 1) {
                                        // The screen is opened from the handler, not directly in
                                        // the callback, and any exception it throws is caught and
                                        // dropped.
                                        mUpdateRunnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    openAiImageFragment(bean);
                                                } catch (Exception e) {

                                                }
                                            }
                                        };
                                        if (mHandler != null) {
                                            mHandler.post(mUpdateRunnable);
                                        }
                                    } else {
                                        final String status = bean.getData().getBadge();
                                        int busy = 0;
                                        // Example: status 0 or 2 sets busy to 1, which gives the
                                        // animated icon and a re-poll. Status 1, or any other
                                        // value, leaves busy at 0 and shows the static icon.
                                        if (bean.getData().getStatus() == 0
                                                || bean.getData().getStatus() == 2) {
                                            busy = 1;
                                        }
                                        final int busyState = busy;
                                        mUpdateRunnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    if (mAiImgTestText != null && mAiImgView != null
                                                            && activity != null) {
                                                        if (busyState == 1) {
                                                            // Localized animation, English is the fallback
                                                            int gifID = R.drawable
                                                                    .dynamic_ai_gif_en;
                                                            // Each listed sLanguageType selects its own animated
                                                            // drawable; any other value keeps the default set
                                                            // above.
                                                            switch (ClientInfoManager.sLanguageType) {
                                                                case 3:
                                                                    gifID = R.drawable.dynamic_ai_gif_tw;
                                                                    break;
                                                                case 4:
                                                                    gifID = R.drawable.dynamic_ai_gif_jp;
                                                                    break;
                                                                case 5:
                                                                    gifID = R.drawable.dynamic_ai_gif_kr;
                                                                    break;
                                                                case 7:
                                                                    gifID = R.drawable.dynamic_ai_gif_th;
                                                                    break;
                                                            }
                                                            // CenterCrop is wrapped for WebpDrawable and applied
                                                            // through optionalTransform, so animated WebP frames
                                                            // are cropped as well.
                                                            CenterCrop gifDecoder = new CenterCrop();
                                                            WebpDrawableTransformation transformation =
                                                                    new WebpDrawableTransformation(
                                                                            gifDecoder);
                                                            GlideFacade.withActivity(activity)
                                                                    .load(gifID)
                                                                    .optionalTransform(
                                                                            WebpDrawable.class,
                                                                            transformation).into(mAiImgView);
                                                        } else {
                                                            mAiImgView.setImageResource(R
                                                                    .drawable
                                                                    .dynamic_ai);
                                                        }
                                                        // TextUtils.isEmpty covers both null and "", and
                                                        // either one hides the label rather than showing it
                                                        // empty.
                                                        if (TextUtils.isEmpty(status)) {
                                                            mAiImgTestText.setVisibility(View.GONE);
                                                        } else {
                                                            mAiImgTestText.setText(status);
                                                            mAiImgTestText.setVisibility(View.VISIBLE);
                                                        }
                                                    }
                                                } catch (Exception e) {

                                                }
                                            }
                                        };
                                        if (mHandler != null) {
                                            mHandler.postDelayed(mUpdateRunnable, 300);
                                        }
                                        // Poll again while the task is still in progress
                                        if (busy == 1 && mHandler != null &&
                                                mHideRunnable != null) {
                                            // Each busy response schedules exactly one further
                                            // query, so polling repeats every 15 s until a
                                            // response is no longer busy or the view detaches. No
                                            // re-poll is scheduled if mHideRunnable is still
                                            // unassigned when the response is handled.
                                            mHandler.postDelayed(mHideRunnable, 15000);
                                        }
                                    }
                                } else {
                                    // Missing data: only a click (type 1) reports the server's
                                    // state message; background refreshes stay silent.
                                    if (bean != null && bean.getState() != null
                                            && type == 1) {
                                        ToastUtil.getInstance().toast(bean.getState().getMessage());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String error) {
                                ToastUtil.getInstance().toast(error);
                            }
                        });

    }

    /**
     * Does nothing unless the views, the activity and the bean's data all exist. A non-empty
     * useUpTip is shown as a toast instead of opening any screen.
     */
    private void openAiImageFragment(AiImageInfoBean bean) {
        if (mAiImgTestText != null && mAiImgView != null
                && activity != null) {
            if (bean != null && bean.getData() != null) {
                if (!TextUtils.isEmpty(bean.getData().getUseUpTip())) {
                    ToastUtil.getInstance().toast(bean.getData().getUseUpTip());
                } else {
                    int status = bean.getData().getStatus();
                    BaseFragment fragment;
                    // 0 and 2 are the same values loadAiImageStatus treats as busy, so a running
                    // task opens the drawing screen. Status 1 gets the result screen, and any
                    // other value gets AddAiImageFragment.
                    if (status == -2 || status == -1 || status == 0 || status == 2) {
                        fragment = new AiDrawingFragment(bean.getData());
                        fragment.setFromPage(pageParamBean);
                        A13FragmentManager.getInstance().startShareActivity((Activity) getContext(), fragment);
                    } else if (status == 1) {
                        fragment = new AiDrawResultFragment(bean.getData(), false);
                        fragment.setFromPage(pageParamBean);
                        A13FragmentManager.getInstance().startShareActivity(getContext(), fragment);
                    } else {
                        fragment = new AddAiImageFragment(bean.getData(), false);
                        fragment.setFromPage(pageParamBean);
                        A13FragmentManager.getInstance().startActivity((Activity) getContext(), fragment);
                    }
                }
                // Also runs in the toast case, so the popup closes whenever the bean had data.
                if (mCancel != null) {
                    mCancel.callOnClick();
                }
            }
        }
    }

    /**
     * context must be an Activity because it is cast directly. gameId and themes go to each media
     * listener, and their runnables later copy them into AddThemeFragment's static fields.
     */
    public AddDynamicPopupView(final Context context, final int gameId, final List<SearchTopicThemeBean.DataBean
            .ListBean> themes) {
        super(context);
        activity = (Activity) context;
        LayoutInflater.from(context).inflate(R.layout.add_dynamic_layout, this);
        mKeyValueDao = new KeyValueDaoUtils(getContext());
        mFirstFlag = mKeyValueDao.queryString("first_open_dynamic_popup");
        mAddVideo = findViewById(R.id.video);
        mAddPic = findViewById(R.id.pics);
        mAddLongPic = findViewById(R.id.long_pics);
        mCancel = findViewById(R.id.cancel);
        mAddVoice = findViewById(R.id.voice);
        mNumTip = findViewById(R.id.num_tip);
        mActContent = findViewById(R.id.act_content);
        mShareLayout = findViewById(R.id.share_layout);
        mAddAiImage = findViewById(R.id.ai);
        mAiImgTestText = findViewById(R.id.ai_image_test);
        mAiImgView = findViewById(R.id.ai_img);
        CommonUtil.setTopGradientBackground(mShareLayout, activity, 18, "#FFFFFF");

        mHandler = new Handler();
        // This first query is sent before mHideRunnable is assigned, so its response re-polls only
        // if the runnable exists by the time it is handled.
        loadAiImageStatus(0);
        mHideRunnable = new Runnable() {
            @Override
            public void run() {
                loadAiImageStatus(0);
            }
        };
        // After 400 ms the count tip is hidden if the stored flag is "1"; any other value, null
        // included, leaves it visible.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mNumTip != null) {
                    if ("1".equals(mFirstFlag)) {
                        mNumTip.setVisibility(GONE);
                    }
                }
            }
        }, 400);

        // The AI entry skips the isGrantExternalRW and canAddDynamic checks that the media buttons
        // use and goes straight to a type-1 status query.
        mAddAiImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAiImageStatus(1);
            }
        });
        mAddVideo.setOnClickListener(new VideoClickListener(this, gameId, themes, context));

        mAddPic.setOnClickListener(new PicsClickListener(this, gameId, themes));

        mAddLongPic.setOnClickListener(new LongPicsClickListener(this, gameId, themes, context));

        mAddVoice.setOnClickListener(new VoiceClickListener(this, gameId, themes, context));

        // Staggered entry: the AI entry animates at once, video and long picture at 160 ms,
        // pictures and voice at 260 ms.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim
                .add_dynamic_in);
        mAddAiImage.setAnimation(animation);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mAddLongPic != null && mAddVideo != null) {
                    Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim
                            .add_dynamic_in);
                    mAddVideo.setAnimation(animation);
                    Animation animation2 = AnimationUtils.loadAnimation(getContext(), R.anim
                            .add_dynamic_in);
                    mAddLongPic.startAnimation(animation2);
                }
            }
        }, 160);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mAddPic != null && mAddVoice != null) {
                    Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim
                            .add_dynamic_in);
                    mAddPic.setAnimation(animation);
                    Animation animation2 = AnimationUtils.loadAnimation(getContext(), R.anim
                            .add_dynamic_in);
                    mAddVoice.startAnimation(animation2);
                }
            }
        }, 260);

        // pageParamBean is still null here. If there is no event advertising config, the activity
        // area is hidden.
        ConfigAppBean.DataBean.EventAdvLocationsBean adv = UserSession.eventAdvLocation;
        if (adv != null) {
            CommonUtil.buildActivityView(mActContent, adv.getPublishBtnAdvConfig(), pageParamBean, activity);
        } else {
            mActContent.setVisibility(GONE);
        }
    }

    /**
     * Removes the polling runnable and every pending callback and message on the handler, so no
     * queued re-poll, UI update or delayed animation runs after the view leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mHandler != null) {
            if (mHideRunnable != null) {
                mHandler.removeCallbacks(mHideRunnable);
            }
            mHandler.removeCallbacks(null);
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The runnables and openAiImageFragment close the popup through mCancel.callOnClick(), which
     * has no effect until a listener is set here. A null listener is ignored and leaves any
     * earlier one in place.
     */
    public void setBackListener(final OnClickListener listener) {
        if (mCancel != null && listener != null) {
            mCancel.setOnClickListener(listener);
        }
    }

    /**
     * Also stores a copy for A13LogManager. The runnables read pageParamBean when they run, so it
     * should be set before any button is used.
     */
    public void setPageParamBean(PageParamBean pageParamBean) {
        this.pageParamBean = pageParamBean;
        A13LogManager.sTopicEditFromPageParamBean = CommonUtil.copyPageParamBean(pageParamBean);
    }
}
