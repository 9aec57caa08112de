/*
 * Plays a timed full-screen celebration for a newly earned badge, optionally followed by a new
 * avatar pendant. The constructor only stores the texts and URLs. onCreate binds the views, builds
 * one Runnable per animation stage and posts each stage to a single Handler at a fixed delay
 * measured from onCreate, so the delays alone decide the stage order. The dialog cannot be closed
 * until enableCloseRunnable runs. dismiss removes every pending stage and stops the shared frame
 * animation, so nothing fires on a closed window.
 */
package app.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.common.view.UserIconView;
import com.netease.avg.a13.fragment.person.PersonAvatarPendantFragment;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;
import com.netease.avg.a13.util.AnimationHelper;

public class BadgeSuccessDialog extends Dialog {
    private String url; //徽章图片url
    private Activity activity;
    private ImageView badgeImg; //徽章
    private ImageView specialAni1; //获得徽章特效
    private ImageView specialAni2; //获得徽章特效-2
    private View avatarLayout; //获得头像徽章布局
    private ImageView badgeImg1; //徽章-1
    private CommonTextView badgeName1; // 徽章名称-1
    private UserIconView avatarImg; //头像
    private CommonTextView avatarName; //头像名称
    private ImageView giveWorkImg; // 赠送
    private String badgeText;
    private String avatarText;
    private String avatarUrl; // 头像url
    private boolean hasAvatar; // 是否获得新的头像
    private CommonTextView badgeNameText; // 徽章名称
    private ImageView badgeIcon; // 获得
    private Handler handler;
    private ObjectAnimator nameFadeAnimator;
    private ObjectAnimator badgeScaleAlpha;
    private ObjectAnimator badgeScaleX;
    private ObjectAnimator badgeScaleY;
    private ObjectAnimator badgeFadeAnimator;
    private View clickOverlay;
    private Runnable startAnimRunnable;
    private Runnable nameFadeRunnable;
    private Runnable badgeFadeRunnable;
    private Runnable showBadgeRunnable;
    private Runnable hideAniRunnable;
    private Runnable enableCloseRunnable;
    private Runnable finishAnimation;
    private int votes; //投票

    /**
     * hasAvatar depends only on a non-empty avatarName. avatarUrl may still be empty, and in that
     * case onCreate leaves the avatar view unset.
     */
    public BadgeSuccessDialog(@NonNull Activity context, String url, int votes, String badgeName, String avatarUrl, String avatarName) {
        super(context);
        this.url = url;
        this.activity = context;
        this.votes = votes;
        this.badgeText = badgeName;
        this.avatarText = avatarName;
        this.avatarUrl = avatarUrl;
        if (!TextUtils.isEmpty(avatarName)) {
            hasAvatar = true;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        CommonUtil.releaseImageViewResouce(specialAni2);
        // handler and the stage fields are assigned only in onCreate, hence the null checks for a
        // dismiss that comes before the dialog was ever created.
        if (handler != null && startAnimRunnable != null) {
            handler.removeCallbacks(startAnimRunnable);
        }
        if (handler != null && badgeFadeRunnable != null) {
            handler.removeCallbacks(badgeFadeRunnable);
        }
        if (handler != null && nameFadeRunnable != null) {
            handler.removeCallbacks(nameFadeRunnable);
        }
        if (handler != null && showBadgeRunnable != null) {
            handler.removeCallbacks(showBadgeRunnable);
        }
        if (handler != null && hideAniRunnable != null) {
            handler.removeCallbacks(hideAniRunnable);
        }
        if (handler != null && enableCloseRunnable != null) {
            handler.removeCallbacks(enableCloseRunnable);
        }
        if (handler != null && finishAnimation != null) {
            handler.removeCallbacks(finishAnimation);
        }
        if (handler != null) {
            handler.removeCallbacks(null);
            // Clears everything still queued on this handler, including the re-posts made by the
            // looping showBadgeRunnable.
            handler.removeCallbacksAndMessages(null);
        }
        AnimationHelper.stopAnimation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView adds content.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.composite_badge_success_layout);
        // The area behind the dialog is dimmed at 0.76. The window itself is made transparent and
        // stretched to the full display below, so the layout covers the whole screen.
        this.getWindow().setDimAmount(0.76f);
        badgeImg = findViewById(R.id.badge_img);
        badgeImg1 = findViewById(R.id.badge_img_1);
        giveWorkImg = findViewById(R.id.give_work);
        badgeName1 = findViewById(R.id.badge_name_1);
        avatarImg = findViewById(R.id.avatar_img_1);
        avatarName = findViewById(R.id.avatar_name_1);
        badgeIcon = findViewById(R.id.get_badge);
        specialAni1 = findViewById(R.id.special_ani_1);
        specialAni2 = findViewById(R.id.special_ani_2);
        clickOverlay = findViewById(R.id.special_ani_2);
        avatarLayout = findViewById(R.id.avatar_layout);
        badgeNameText = findViewById(R.id.badge_name);
        badgeNameText.setText(badgeText);
        CommonUtil.boldText(badgeNameText);
        handler = new Handler();

        this.getWindow()
                .setBackgroundDrawableResource(android.R.color.transparent);
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = display.getWidth();
        p.height = display.getHeight();
        getWindow().setAttributes(p);

        // Loads asynchronously, so the image may arrive while the first animation stages are
        // already running.
        Glide.with(activity).load(url).into(badgeImg);

        // Neither back nor outside touches close the dialog until enableCloseRunnable turns both
        // flags on.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        if (hasAvatar && !TextUtils.isEmpty(avatarUrl)) {
            // Shows the default avatar with avatarUrl layered on it as the pendant.
            avatarImg.setAvatarAndPendant(PersonAvatarPendantFragment.DEFAULT_AVATAR_URL, avatarUrl, 0);
        }

        if (hasAvatar) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) badgeImg.getLayoutParams();
            // When the avatar section is shown, the badge is lifted by 27sp, converted to pixels,
            // to make room below it.
            lp.topMargin = -CommonUtil.sp2px(activity, 27);
            badgeImg.setLayoutParams(lp);
        }

        avatarName.setText(avatarText);

        badgeName1.setText(badgeText);

        // First effect: a one-shot frame animation on specialAni1. Its end callback passes that
        // view to CommonUtil.releaseImageViewResouce, and hideAniRunnable hides the view at 5335
        // ms.
        AnimationHelper.playFrameAnimation(R.drawable.composite_badge_ani, specialAni1,
                new Runnable() {
                    @Override
                    public void run() {

                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        CommonUtil.releaseImageViewResouce(specialAni1);
                    }
                });

        specialAni1.setClickable(false);
        // Stage at 1560 ms: the badge scales from 0 to full size over 520 ms, ending at 2080 ms.
        // Its alpha runs from 0.2 to 1 after a 960 ms delay, from 2520 ms to 4040 ms. This stage
        // also builds the two fade animators that badgeFadeRunnable and nameFadeRunnable start
        // later.
        startAnimRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    badgeScaleAlpha = ObjectAnimator.ofFloat(badgeImg, "alpha", 0.2f, 1f);
                    badgeScaleAlpha.setDuration(1520);
                    badgeScaleAlpha.setStartDelay(960);

                    badgeFadeAnimator = ObjectAnimator.ofFloat(badgeIcon, "alpha", 0f, 1f);
                    badgeFadeAnimator.setDuration(360);

                    nameFadeAnimator = ObjectAnimator.ofFloat(badgeNameText, "alpha", 0f, 1f);
                    nameFadeAnimator.setDuration(360);

                    badgeScaleX = ObjectAnimator.ofFloat(badgeImg, "scaleX", 0.0f, 1f);
                    badgeScaleX.setDuration(520);
                    badgeScaleY = ObjectAnimator.ofFloat(badgeImg, "scaleY", 0.0f, 1f);
                    badgeScaleY.setDuration(520);
                    AnimatorSet scaleFadeSet = new AnimatorSet();
                    scaleFadeSet.play(badgeScaleAlpha).with(badgeScaleX).with(badgeScaleY);
                    scaleFadeSet.start();
                } catch (Exception e) {

                }
            }
        };

        badgeFadeRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // badgeFadeAnimator exists only after startAnimRunnable has run. That stage's
                    // 1560 ms delay comes before this stage's 3200 ms, which keeps the order.
                    badgeFadeAnimator.start();
                } catch (Exception e) {

                }
            }
        };

        nameFadeRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    nameFadeAnimator.start();
                } catch (Exception e) {

                }
            }
        };

        // Stage at 3200 ms: plays the second frame animation. Each time it completes, the end
        // callback posts this Runnable again, so it loops until dismiss clears the handler.
        showBadgeRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    AnimationHelper.playFrameAnimation(R.drawable.show_badge_ani, specialAni2,
                            new Runnable() {
                                @Override
                                public void run() {

                                }
                            }, new Runnable() {
                                @Override
                                public void run() {
                                    // 播放结束后重新播放
                                    if (handler != null && showBadgeRunnable != null) {
                                        handler.post(showBadgeRunnable);
                                    }
                                }
                            });

                    // clickOverlay is looked up by the same id as specialAni2, so this is the view
                    // that enableCloseRunnable later gives its close listener.
                    specialAni2.setClickable(true);
                } catch (Exception e) {

                }
            }
        };

        hideAniRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    specialAni1.setVisibility(View.GONE);
                } catch (Exception e) {

                }
            }
        };

        // Final stage: wires the close click and enables back and outside-touch cancelling. It
        // shows a hint toast and, when votes is positive, a top toast with the vote count. It runs
        // at 3200 ms without an avatar, and at 4320 ms with one, which is 520 ms after
        // finishAnimation starts.
        enableCloseRunnable = new Runnable() {
            @Override
            public void run() {
                // 点击关闭
                clickOverlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                // 是否可以取消
                setCancelable(true);
                // 触摸点以外的区域是否关闭
                setCanceledOnTouchOutside(true);

                ToastUtil.getInstance().toast(getContext().getString(R.string.please_check_it_via_my__s));
                if (votes > 0) {
                    ToastUtil.getInstance().toastTop(getContext().getString(R.string.gained_x_votes_lets_vote__1, String.valueOf(votes)));
                }
            }
        };

        // Avatar-only stage at 3800 ms: the badge shrinks to 0.68 over 120 ms, then slides
        // horizontally over 320 ms to line up with badgeImg1. From 440 ms on, the small badge
        // name, the avatar section and the gift icon fade in over 680 ms, ending at 4920 ms.
        finishAnimation = new Runnable() {
            @Override
            public void run() {
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(badgeImg, "scaleX", 1.0f, 0.68f);
                scaleX.setDuration(120);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(badgeImg, "scaleY", 1.0f, 0.68f);
                scaleY.setDuration(120);
                AnimatorSet scaleFadeSet = new AnimatorSet();
                scaleFadeSet.play(scaleX).with(scaleY);
                scaleFadeSet.start();

                // The same array serves both lookups, so x must be computed before the second call
                // overwrites it.
                int[] location = new int[2];
                badgeImg1.getLocationOnScreen(location);
                int x = location[0] - CommonUtil.sp2px(activity, 27);
                badgeImg.getLocationOnScreen(location);
                int xx = location[0] - CommonUtil.sp2px(activity, 27);
                // Both endpoints subtract the same 27sp offset, so the distance moved equals the
                // screen-x gap between the two views. For example, with badgeImg at 400 px,
                // badgeImg1 at 100 px and a 60 px offset, X animates from 340 to 40.
                ObjectAnimator moveX = ObjectAnimator.ofFloat(badgeImg, "X", xx, x);
                moveX.setDuration(320);
                moveX.setStartDelay(120);
                moveX.start();

                ObjectAnimator badgeName = ObjectAnimator.ofFloat(badgeName1, "alpha", 0f, 1f);
                badgeName.setDuration(680);
                ObjectAnimator avatarLayout = ObjectAnimator.ofFloat(BadgeSuccessDialog.this.avatarLayout, "alpha", 0f, 1f);
                avatarLayout.setDuration(680);
                ObjectAnimator giveWorkImg = ObjectAnimator.ofFloat(BadgeSuccessDialog.this.giveWorkImg, "alpha", 0f, 1f);
                giveWorkImg.setDuration(680);
                AnimatorSet alphaSet = new AnimatorSet();
                alphaSet.play(badgeName).with(avatarLayout).with(giveWorkImg);
                alphaSet.setStartDelay(440);
                alphaSet.start();
            }
        };

        // All delays count from this point in onCreate. badgeFade and nameFade use 752 + 1560 +
        // 520 + 368 = 3200 ms, the same moment showBadgeRunnable starts.
        handler.postDelayed(startAnimRunnable, 1560);
        handler.postDelayed(badgeFadeRunnable, 752 + 1560 + 520 + 368);
        handler.postDelayed(showBadgeRunnable, 3200);
        handler.postDelayed(hideAniRunnable, 5335);
        // Without an avatar, the badge name fades in and closing unlocks at 3200 ms. With one,
        // finishAnimation runs instead and closing waits until it is under way.
        if (!hasAvatar) {
            handler.postDelayed(nameFadeRunnable, 752 + 1560 + 520 + 368);
            handler.postDelayed(enableCloseRunnable, 3200);
        } else {
            handler.postDelayed(enableCloseRunnable, 4320);
            handler.postDelayed(finishAnimation, 3800);
        }
    }
}
