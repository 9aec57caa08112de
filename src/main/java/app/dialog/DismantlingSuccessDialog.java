/*
 * Celebrates a successful card dismantle: it plays a sticker frame animation, then fades in the
 * star-sand icon and the text with the gained and new total star counts on a fixed timeline.
 * Creating the dialog already posts DismantleSuccessEvent, even if it is never shown. Three
 * Runnables are posted on a Handler created in onCreate, and dismiss removes them so no fade runs
 * on a closed dialog. Tapping the click area posts CardBoxEmptyEvent before closing.
 */
package app.dialog;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.netease.avg.a13.util.AnimationHelper;
import org.greenrobot.eventbus.EventBus;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.event.CardBoxEmptyEvent;
import com.netease.avg.a13.event.DismantleSuccessEvent;
import app.media.UserSession;

public class DismantlingSuccessDialog extends Dialog {

    /**
     * Stars earned by this dismantle, shown in the gain line.
     */
    private int gainedStars;
    /**
     * Balance after the dismantle: gainedStars plus the current user's star sand, e.g. 30 gained
     * with 120 held shows 150; with no logged-in user it equals gainedStars.
     */
    private int totalStars;
    private ObjectAnimator starSandAnimator;
    private ObjectAnimator textInfoAnimator;
    private ImageView starSandImage;
    private ImageView effectImage;
    private CommonTextView getStarNumText;
    private CommonTextView myStarNumText;
    private LinearLayout textInfoLayout;
    private Context context;
    private Handler handler;
    private View clickArea;
    private Runnable hideEffectTask;
    private Runnable starSandTask;
    private Runnable textInfoTask;

    public DismantlingSuccessDialog(@NonNull Context context, int stars) {
        super(context);
        this.context = context;
        this.gainedStars = stars;
        this.totalStars = stars;
        if (UserSession.currentUser != null) {
            this.totalStars += UserSession.currentUser.getStarSand();
        }
        EventBus.getDefault().post(new DismantleSuccessEvent());
    }

    /**
     * Removes the three named tasks, then everything else on the handler, and stops the shared
     * frame animation; handler is null if onCreate never ran, which the checks allow.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (handler != null && starSandTask != null) {
            handler.removeCallbacks(starSandTask);
        }
        if (handler != null && textInfoTask != null) {
            handler.removeCallbacks(textInfoTask);
        }
        if (handler != null && hideEffectTask != null) {
            handler.removeCallbacks(hideEffectTask);
        }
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
        setContentView(R.layout.dismantling_success_layout);
        // Dims the content behind the transparent window to 76 percent.
        getWindow().setDimAmount(0.76f);
        starSandImage = (ImageView) findViewById(R.id.star_sand);
        effectImage = (ImageView) findViewById(R.id.te_xiao);
        getStarNumText = (CommonTextView) findViewById(R.id.get_star_num);
        myStarNumText = (CommonTextView) findViewById(R.id.my_star_num);
        textInfoLayout = (LinearLayout)findViewById(R.id.text_info_layout);
        clickArea = findViewById(R.id.ccc);
        getStarNumText.setText(getContext().getString(R.string.gain_x_stars, String.valueOf(gainedStars)));
        // The total goes through CommonUtil.toWestNumFormat, unlike the gained count which is
        // plain String.valueOf.
        myStarNumText.setText(getContext().getString(R.string.my_stars) + CommonUtil.toWestNumFormat(totalStars));
        handler = new Handler();
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Casting the constructor's context requires it to be an Activity; the window is then
        // stretched to the full display.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params =
                getWindow().getAttributes();
        params.width = display.getWidth();
        params.height = display.getHeight();
        getWindow().setAttributes(params);
        // The second callback releases and hides the effect view; hideEffectTask also hides it at
        // 3320 ms whether or not this callback has run.
        AnimationHelper.playFrameAnimation(R.drawable.dismantling_sticker_ani, effectImage, new Runnable() {
            @Override
            public void run() {
            }
        }, new Runnable() {
            @Override
            public void run() {
                CommonUtil.releaseImageViewResouce(effectImage);
                if(effectImage != null) {
                    effectImage.setVisibility(View.GONE);
                }
            }
        });
        effectImage.setClickable(false);
        // Both fades take 480 ms from invisible to opaque.
        starSandAnimator = ObjectAnimator.ofFloat(starSandImage, "alpha", 0f, 1.0f);
        starSandAnimator.setDuration(480);
        textInfoAnimator = ObjectAnimator.ofFloat(textInfoLayout, "alpha", 0f, 1.0f);
        textInfoAnimator.setDuration(480);
        starSandTask = new Runnable() {
            @Override
            public void run() {
                try {
                    if (starSandAnimator != null) {
                        starSandAnimator.start();
                    }
                } catch (Exception e) {

                }
            }
        };
        textInfoTask = new Runnable() {
            @Override
            public void run() {
                try {
                    if (textInfoAnimator != null) {
                        textInfoAnimator.start();
                    }
                } catch (Exception e) {

                }
            }
        };
        hideEffectTask = new Runnable() {
            @Override
            public void run() {
                try {
                    effectImage.setVisibility(View.GONE);
                } catch (Exception e) {

                }
            }
        };

        // Timeline from onCreate: star sand starts fading in at 2320 ms and is opaque at 2800 ms,
        // exactly when the text starts; the text is done at 3280 ms and the effect is hidden at
        // 3320 ms.
        handler.postDelayed(starSandTask, 2320);
        handler.postDelayed(textInfoTask, 2800);
        handler.postDelayed(hideEffectTask, 3320);

        clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posted before dismiss, on every tap of the click area.
                EventBus.getDefault().post(new CardBoxEmptyEvent());
                dismiss();
            }
        });

    }
}
