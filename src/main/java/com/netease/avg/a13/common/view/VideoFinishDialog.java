/*
 * Shows the result of watching a video, choosing a success or failure layout from the flag given
 * at construction. Both layouts show how many times are left today and have two buttons that only
 * dismiss. On success it also shows the ticket count with colored text and spins a light image.
 * The dialog cannot be closed with the back key or by touching outside, so the buttons are the
 * only way out, and dismiss cancels any rotation.
 */
package com.netease.avg.a13.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.util.CommonUtil;

public class VideoFinishDialog extends Dialog {
    private Activity activity;
    private CommonTextView infoText, leftPrimary, leftSecondary, rightPrimary, rightSecondary;
    private ImageView lightImage;
    private View leftButton, rightButton;
    private RotateAnimation rotateAnimation;
    /**
     * Picks the layout and the branch in onCreate, so it must be set at construction and cannot
     * change afterward.
     */
    private boolean success;
    /**
     * Stored by the constructor but not read by any code here.
     */
    private int storedCount;
    private int timesLeft;
    private int ticketCount;

    public VideoFinishDialog(Activity activity, boolean success, int ticketCount, int timesLeft, int storedCount) {
        super(activity);
        this.activity = activity;
        this.timesLeft = timesLeft;
        this.ticketCount = ticketCount;
        this.success = success;
        this.storedCount = storedCount;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The animation exists only on the success path when the layout has a light image;
        // otherwise the field stays null and nothing is cancelled.
        if(rotateAnimation != null) {
            rotateAnimation.cancel();
            rotateAnimation = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The two layouts are expected to share the view ids below; findViewById returns null for
        // any id a layout lacks.
        if (success) {
            setContentView(R.layout.video_play_finish_dialog_layout_success);
        } else {
            setContentView(R.layout.video_play_finish_dialog_layout_fail);
        }

        if(getWindow() != null) {
            getWindow().setDimAmount(0.6f);
            getWindow().setWindowAnimations(R.style.dialogAni);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Blocking both back-key cancel and outside touch means only the two buttons can close the
        // dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        infoText = findViewById(R.id.info);
        leftPrimary = findViewById(R.id.left_1);
        leftSecondary = findViewById(R.id.left_2);
        rightPrimary = findViewById(R.id.right_1);
        rightSecondary = findViewById(R.id.right_2);

        leftButton = findViewById(R.id.left);
        rightButton = findViewById(R.id.right);
        lightImage = findViewById(R.id.image);

        CommonUtil.boldText(leftPrimary);
        CommonUtil.boldText(rightPrimary);

        if (success) {
            CommonUtil.boldText(infoText);
            // Builds the receive string, then the ticket count, then the tickets_2 string; the
            // length is taken before the span so the color reaches the last character.
            StringBuilder builder = new StringBuilder(getContext().getString(R.string.receive));
            builder.append(ticketCount);
            builder.append(getContext().getString(R.string.tickets_2));
            int length = builder.length();

            SpannableString info = new SpannableString(builder);
            // Colors from index 2 to the end of the text, so the first two characters keep the
            // default color; for example, a 9-character message colors characters 2 through 8.
            info.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.main_theme_color_1)), 2, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            infoText.setText(info);

            // Formats the times left into the string, so 3 fills the slot with "3"; both branches
            // set this same text.
            builder = new StringBuilder(getContext().getString(R.string.x_times_left_for_today_2, String.valueOf(timesLeft)));
            rightSecondary.setText(builder.toString());

            CommonUtil.setGradientBackground(leftButton, activity, 4, "#FFF1F8");
            CommonUtil.setGradientBackground(rightButton, activity, 4, "#FF4958");

            // Skips the rotation when the layout has no image with this id; otherwise it turns the
            // image once every 10 seconds, linearly and without end, until dismiss.
            if (lightImage != null) {
                rotateAnimation = new RotateAnimation(0, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setFillAfter(true);
                rotateAnimation.setDuration(10000);

                LinearInterpolator lir = new LinearInterpolator();
                rotateAnimation.setInterpolator(lir);
                rotateAnimation.setRepeatCount(Animation.INFINITE);
                lightImage.setAnimation(rotateAnimation);
            }

            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        } else {
            // The failure path gives the same remaining-times text, button colors and dismiss-only
            // buttons as success, but has no ticket message or rotation.
            StringBuilder builder = new StringBuilder(getContext().getString(R.string.x_times_left_for_today_2, String.valueOf(timesLeft)));
            rightSecondary.setText(builder.toString());

            CommonUtil.setGradientBackground(leftButton, activity, 4, "#FFF1F8");
            CommonUtil.setGradientBackground(rightButton, activity, 4, "#FF4958");

            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }
    }

    @Override
    public void show() {
        super.show();
    }
}
