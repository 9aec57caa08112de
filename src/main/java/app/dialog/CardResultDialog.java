/*
 * Shows a full-screen card result: a gift special effect, a card upgrade reveal, or the gift
 * effect followed by the reveal, chosen by mode. onCreate picks a frame animation and its play
 * time from effectType, or a remote animated image from the gift bean. It then drives each stage
 * through a Handler created there, which every delayed step shares. The remote path goes through
 * loadWebp, whose CardImageListener and ImageSetTask read this dialog's package-visible fields to
 * finish the sequence, and dismiss clears every pending Handler post.
 */
package app.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.netease.avg.a13.util.AnimationHelper;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.a13.base.manager.ClientInfoManager;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.OneCardBean;
import com.netease.avg.a13.bean.RoleDetailBean;
import com.netease.avg.a13.common.view.RoleCardView;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;
import app.media.UserSession;

public class CardResultDialog extends Dialog {
    ImageView cardTexture;
    private RoleCardView cardBg;
    private ImageView headerImage;
    private ImageView bottomImage;
    private ImageView sendGiftImage;
    /**
     * Package-visible so ImageSetTask can hide it and release its image once the remote animation
     * has played.
     */
    SimpleDraweeView sendGiftWebp;
    /**
     * Container of the upgrade stage; hidden at first in modes 1 and 3 and shown once the upgrade
     * reveal starts.
     */
    View upgradeView;
    private Activity activity;
    private ObjectAnimator alphaAnimator;
    /**
     * 1 = gift effect then close, 2 = upgrade reveal only, 3 = gift effect then upgrade reveal;
     * any other value starts no animation in onCreate.
     */
    private int mode = 1;
    /**
     * Selects the built-in frame animation and its length in onCreate; values outside 1 to 9 leave
     * no built-in effect, which is the only case where the remote animation can be used.
     */
    private int effectType = 1;
    private String toastMessage;
    private OneCardBean.DataBean cardData;
    private RoleDetailBean.DataBean.RoleGiftListBean giftBean;
    private String aniUrl;
    /**
     * Created in onCreate; every delayed stage and both loading-dialog tasks are posted on it, and
     * dismiss clears it.
     */
    Handler handler;
    private LoadingDialog2 loadingDialog;
    /**
     * How long, in milliseconds, the current gift animation plays before the next stage; set from
     * effectType or from the gift's ad animation duration.
     */
    int delayMillis = 0;

    /**
     * Both are set only by loadWebp and stay null on the built-in animation path, so the null
     * checks that guard them skip that path.
     */
    Runnable showLoadingTask;
    Runnable dismissLoadingTask;

    /**
     * Used for the upgrade reveal alone: mode 2, default effectType, no toast message and no gift.
     */
    public CardResultDialog(@NonNull Context context, OneCardBean.DataBean cardData) {
        super(context);
        this.activity = (Activity) context;
        this.cardData = cardData;
        this.mode = 2;
    }

    public CardResultDialog(@NonNull Context context, OneCardBean.DataBean cardData, int mode, int effect, String toastMessage, RoleDetailBean.DataBean.RoleGiftListBean giftBean) {
        super(context);
        this.activity = (Activity) context;
        this.cardData = cardData;
        this.mode = mode;
        this.effectType = effect;
        this.toastMessage = toastMessage;
        this.giftBean = giftBean;
    }

    /**
     * Shows the remote animated image and a loading dialog that appears only if loading takes
     * longer than a second. When the final image arrives, the listener cancels the pending show,
     * posts the dismissal, then schedules ImageSetTask with useType after delayMillis. Exceptions
     * while building any of this are swallowed.
     */
    private void loadWebp(SimpleDraweeView img, String url, int useType) {
        try {
            loadingDialog = new LoadingDialog2(activity);
            loadingDialog.setMessage(getContext().getString(R.string.loading));
            loadingDialog.setCanceledOnTouchOutside(true);
            showLoadingTask = new Runnable() {
                @Override
                public void run() {
                    try {
                        loadingDialog.show();
                        loadingDialog.setMessage(getContext().getString(R.string.loading));
                    } catch (Exception e) {

                    }
                }
            };
            dismissLoadingTask = new Runnable() {
                @Override
                public void run() {
                    try {
                        loadingDialog.dismiss();
                    } catch (Exception e) {

                    }
                }
            };
            // Removing first keeps at most one pending show if this runs again; the 1000 ms delay
            // means a quick load never shows the loading dialog.
            if (handler != null  && showLoadingTask != null) {
                handler.removeCallbacks(showLoadingTask);
                handler.postDelayed(showLoadingTask, 1000);
            }
            DraweeController mDraweeController;
            // Passing the old controller lets Fresco reuse the view's existing controller when it
            // can; auto-play starts the animated image as soon as it is decoded.
            mDraweeController = Fresco.newDraweeControllerBuilder()
                    .setUri(url)
                    .setAutoPlayAnimations(true)
                    .setControllerListener(new CardImageListener(this, useType))
                    .setOldController(img.getController())
                    .build();
            img.setController(mDraweeController);
        } catch (Exception e) {

        }
    }

    /**
     * Cancels everything still posted on the handler, such as the auto-close timer, the delayed
     * upgrade stage and the delayed fade, and stops the shared frame animation.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (handler != null) {
            handler.removeCallbacks(null);
            handler.removeCallbacksAndMessages(null);
        }
        AnimationHelper.stopAnimation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.upgrade_card_texiao_layout);
        // Sizes the window to the whole display so the effects cover the screen.
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params =
                getWindow().getAttributes();
        params.width = display.getWidth();
        params.height = display.getHeight();
        getWindow().setAttributes(params);
        // Must exist before the mode switch below, which posts on it directly without a null
        // check.
        handler = new Handler();
        cardBg = (RoleCardView) findViewById(R.id.card_bg);
        cardTexture = (ImageView) findViewById(R.id.card_tx);
        headerImage = (ImageView) findViewById(R.id.header_img);
        bottomImage = (ImageView) findViewById(R.id.bottom_img);
        sendGiftImage = (ImageView) findViewById(R.id.send_git);
        sendGiftWebp = (SimpleDraweeView) findViewById(R.id.send_git_webp);
        upgradeView = findViewById(R.id.up_grade);
        cardTexture.setClickable(true);
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        // Shows toastMessage on each dismissal and cancels the loading-dialog tasks when loadWebp
        // has set them.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ToastUtil.getInstance().toast(toastMessage);
                if (handler != null && showLoadingTask != null && dismissLoadingTask != null) {
                    handler.removeCallbacks(showLoadingTask);
                    handler.removeCallbacks(dismissLoadingTask);
                }
            }
        });
        if (cardData != null) {
            cardBg.bindCard(cardData.getPainting(), cardData.getDecoration(), cardData.getDecorationMoving(), cardData.getIsPopular());
        }
        // The texture view is made clickable above so a tap on it closes the dialog early.
        cardTexture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Card reveal chain: the background fades in over 950 ms, then the texture appears and the
        // card scales, and when the scale ends the header and bottom images fade in with one
        // shared animation.
        alphaAnimator = ObjectAnimator.ofFloat(cardBg, "alpha", 0f, 1.0f);
        alphaAnimator.setDuration(950);
        alphaAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cardTexture != null) {
                    cardTexture.setVisibility(View.VISIBLE);
                }
                if (activity != null && cardBg != null) {
                    Animation a = AnimationUtils.loadAnimation(activity, R.anim.card_scale_ani);
                    a.setFillAfter(true);
                    a.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if (activity != null && headerImage != null && bottomImage != null) {
                                Animation animation1 = AnimationUtils.loadAnimation(activity, R.anim.card_text_alph_ani);
                                animation1.setFillAfter(true);
                                headerImage.setVisibility(View.VISIBLE);
                                bottomImage.setVisibility(View.VISIBLE);
                                headerImage.startAnimation(animation1);
                                bottomImage.startAnimation(animation1);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    cardBg.startAnimation(a);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // -1 marks that no built-in effect was chosen; it stays so for effectType outside 1 to 9
        // and gates the remote animation below. For example effectType 4 plays
        // special_effects_bg_4 and waits 1640 ms.
        int texResId = -1;
        switch (effectType) {
            case 1:
                delayMillis = 1400;
                texResId = R.drawable.special_effects_bg_1;
                break;
            case 2:
                delayMillis = 2000;
                texResId = R.drawable.special_effects_bg_2;
                break;
            case 3:
                delayMillis = 2000;
                texResId = R.drawable.special_effects_bg_3;
                break;
            case 4:
                delayMillis = 1640;
                texResId = R.drawable.special_effects_bg_4;
                break;
            case 5:
                delayMillis = 4000;
                texResId = R.drawable.special_effects_bg_5;
                break;
            case 6:
                delayMillis = 2400;
                texResId = R.drawable.special_effects_bg_7;
                break;
            case 7:
                delayMillis = 2400;
                texResId = R.drawable.special_effects_bg_6;
                break;
            case 8:
                delayMillis = 3000;
                texResId = R.drawable.special_effects_bg_8;
                break;
            case 9:
                delayMillis = 3000;
                texResId = R.drawable.special_effects_bg_9;
                break;
            default:
                break;
        }
        try {
            // Sets a 16:9 portrait height from the screen width, e.g. sWidth 1080 gives (int)(1080
            // * 1.77777f) = 1919. Widths of 200 or less are skipped, and any layout-params failure
            // is ignored.
            if (effectType == 9 && ClientInfoManager.sWidth > 200) {
                // 直接设置sendGiftImage的高度
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sendGiftImage.getLayoutParams();
                if (layoutParams != null) {
                    int height = (int) (ClientInfoManager.sWidth * 1.77777f);
                    layoutParams.height = height;
                    sendGiftImage.setLayoutParams(layoutParams);
                }
            }
        } catch (Exception e) {

        }
        // The remote animation is used only when no built-in effect was chosen,
        // UserSession.errorCode is at least 1 and the gift carries a non-empty ad animation URL;
        // its duration then replaces delayMillis, which would otherwise still be 0 here.
        if (texResId == -1 && UserSession.errorCode >= 1 && giftBean != null && giftBean.getAdAni() != null && !TextUtils.isEmpty(giftBean.getAdAni().getUrl())) {
            Log.e("kkk", "use_webp_ani");
            aniUrl = giftBean.getAdAni().getUrl();
            delayMillis= giftBean.getAdAni().getDuration();
        }
        // The built-in path plays the frame animation and schedules its own next stage after
        // delayMillis; the remote path leaves that to CardImageListener and ImageSetTask.
        switch (mode) {
            case 1:
                if (TextUtils.isEmpty(aniUrl)) {
                    sendGiftImage.setVisibility(View.VISIBLE);
                    sendGiftWebp.setVisibility(View.GONE);
                    playSpecialEffect(sendGiftImage, texResId);
                    // Closes the dialog once the gift effect has had delayMillis to play.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                dismiss();
                            } catch (Exception e) {

                            }
                        }
                    }, delayMillis);
                } else {
                    sendGiftImage.setVisibility(View.GONE);
                    sendGiftWebp.setVisibility(View.VISIBLE);
                    loadWebp(sendGiftWebp, aniUrl, mode);
                }
                upgradeView.setVisibility(View.GONE);
                break;
            case 2:
                sendGiftImage.setVisibility(View.GONE);
                upgradeView.setVisibility(View.VISIBLE);
                // Upgrade reveal: the upgrade frame animation on the texture, then the card fade
                // that startAlphaAnimation delays by a second.
                playSpecialEffect(cardTexture, R.drawable.upgrade_card_special_ani);
                startAlphaAnimation();
                break;
            case 3:
                if (TextUtils.isEmpty(aniUrl)) {
                    sendGiftImage.setVisibility(View.VISIBLE);
                    sendGiftWebp.setVisibility(View.GONE);
                    playSpecialEffect(sendGiftImage, texResId);
                    // After the gift effect, swaps to the upgrade stage, as ImageSetTask does for
                    // the remote path.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (upgradeView != null) {
                                    upgradeView.setVisibility(View.VISIBLE);
                                    playSpecialEffect(cardTexture, R.drawable.upgrade_card_special_ani);
                                    startAlphaAnimation();
                                    sendGiftWebp.setVisibility(View.GONE);
                                    sendGiftImage.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {

                            }
                        }
                    }, delayMillis);
                } else {
                    sendGiftImage.setVisibility(View.GONE);
                    sendGiftWebp.setVisibility(View.VISIBLE);
                    loadWebp(sendGiftWebp, aniUrl, mode);
                }
                // Hidden now in both branches; the delayed task or ImageSetTask makes it visible
                // when the upgrade stage begins.
                upgradeView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Package-visible for ImageSetTask. Plays the frame animation on the view through
     * AnimationHelper, passing a no-op first callback and a second callback that releases the
     * view's image resources.
     */
    final void playSpecialEffect(ImageView imageView, int aniResId) {
        AnimationHelper.playFrameAnimation(aniResId, imageView, new Runnable() {
            @Override
            public void run() {
            }
        }, new Runnable() {
            @Override
            public void run() {
                CommonUtil.releaseImageViewResouce(imageView);
            }
        });
    }

    /**
     * Starts the card fade one second after the call; with the 950 ms duration the background is
     * fully shown about 1950 ms after the call, and only then do the texture and scale step begin.
     */
    final void startAlphaAnimation() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (alphaAnimator != null) {
                        alphaAnimator.start();
                    }
                } catch (Exception e) {

                }
            }
        }, 1000);
    }
}
