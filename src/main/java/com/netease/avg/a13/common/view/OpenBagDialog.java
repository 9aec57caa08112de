/*
 * Shows a popup telling the user how many items they have obtained, with a star image that blinks,
 * a light image that spins, a count badge and a loaded box picture. The constructor builds
 * frameTask, which swaps the star image every 400 ms. onCreate sizes the window, binds the views,
 * starts frameTask and the rotation, and wires the two buttons. dismiss stops the repeating task
 * and the animation and clears their fields so the task cannot post itself again.
 */
package com.netease.avg.a13.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.OpenBoxUtil;

public class OpenBagDialog extends Dialog {
    private CommonTextView infoText, okButton, laterButton, cardNumText;
    private View cardNumLayout;
    private ImageView lightImage;
    private ImageView startImage;
    private ImageView bagImage;
    private RotateAnimation rotateAnimation;
    private Handler handler;
    /**
     * Posts itself again after every run, so after the first post in onCreate it keeps running
     * until dismiss removes it and clears this field.
     */
    private Runnable frameTask;
    /**
     * Counts star frames; only its parity matters, because even values show start_1 and odd values
     * show start_2.
     */
    private int frameIndex = 0;
    private Activity activity;
    private int obtainedCount;
    private int luckyCount;
    private int boxId;
    private int gameId;

    public OpenBagDialog(Activity activity, int obtainedCount, int luckCount, int boxId, int gameId) {
        super(activity);
        this.activity = activity;
        this.obtainedCount = obtainedCount;
        this.luckyCount = luckCount;
        handler = new Handler();
        this.boxId = boxId;
        this.gameId = gameId;

        // startImage is null until onCreate binds it, and isShowing() is false after dismiss, so
        // the image only changes while the dialog is on screen.
        frameTask = new Runnable() {
            @Override
            public void run() {
                if (startImage != null && isShowing()) {
                    if (frameIndex % 2 == 0) {
                        startImage.setImageResource(R.drawable.start_1);
                    } else {
                        startImage.setImageResource(R.drawable.start_2);
                    }
                    frameIndex++;
                    // Resets the counter to 0 once it passes 1000000, so it cannot reach int
                    // overflow during a long display; the blink pattern continues from there.
                    if (frameIndex > 1000000) {
                        frameIndex = 0;
                    }
                }
                // Posting again only while both fields are set is what ends the loop, because
                // dismiss sets them to null.
                if (handler != null && frameTask != null) {
                    handler.postDelayed(frameTask, 400);
                }
            }
        };
    }

    /**
     * Sizes the badge by the digit count of obtainedCount. Above 999 the text becomes "999+" on a
     * 32sp-wide number_tag background; 100 to 999 keep the digits on a 25sp number_tag; anything
     * lower gets a 16sp tags_more background. For example, 150 shows "150" at 25sp width. Only the
     * first case changes the text; the others keep whatever onCreate set before this call.
     */
    private void styleCountTag(View view, CommonTextView countTextView) {
        if (view != null && countTextView != null) {
            // The cast requires the badge to sit inside a RelativeLayout; if it has no layout
            // params, only the text size and text change.
            RelativeLayout.LayoutParams numParams =
                (RelativeLayout.LayoutParams) view.getLayoutParams();
            countTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtil.sp2pxWZ(activity,
                11f));
            if (obtainedCount > 999) {
                countTextView.setText("999+");
                if (numParams != null) {
                    numParams.width = CommonUtil.sp2px(activity, 32f);
                    view.setLayoutParams(numParams);
                    view.setBackgroundResource(R.drawable.number_tag);
                }

            } else if (obtainedCount > 99) {
                if (numParams != null) {
                    numParams.width = CommonUtil.sp2px(activity, 25f);
                    view.setLayoutParams(numParams);
                    view.setBackgroundResource(R.drawable.number_tag);
                }

            } else {
                if (numParams != null) {
                    numParams.width = CommonUtil.sp2px(activity, 16f);
                    view.setLayoutParams(numParams);
                    view.setBackgroundResource(R.drawable.tags_more);
                }
            }
        }
    }

    @Override
    public void dismiss() {
        // Removing the pending callback stops the blink loop at once; clearing handler and
        // frameTask also makes any run already in progress skip its next post.
        super.dismiss();
        if (handler != null && frameTask != null) {
            handler.removeCallbacks(frameTask);
        }
        handler = null;
        frameTask = null;
        // rotateAnimation is assigned only in onCreate, so it may be null here.
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
        }
        rotateAnimation = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.open_bag_dialog);
        // The window width is 74.6% of the screen width in integer math; on a 1080 px wide screen,
        // 1080 * 746 / 1000 = 805 px.
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = defaultDisplay.getWidth() * 746 / 1000;
        getWindow().setAttributes(layoutParams);
        getWindow().setDimAmount(0.6f);
        getWindow().setWindowAnimations(R.style.dialogAni);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        infoText = findViewById(R.id.info);
        okButton = findViewById(R.id.ok);
        laterButton = findViewById(R.id.later);
        lightImage = findViewById(R.id.light);
        startImage = findViewById(R.id.start);
        cardNumText = findViewById(R.id.card_num_1);
        bagImage = findViewById(R.id.bag_ig);
        cardNumLayout = findViewById(R.id.card_num_layout_1);

        // Fills the message from two format arguments, the obtained count first and then the lucky
        // count.
        infoText.setText(getContext().getString(R.string.you_have_obtained_x_lucky, String.valueOf(obtainedCount), String.valueOf(luckyCount)));

        if (handler != null && frameTask != null) {
            handler.post(frameTask);
        }

        // Sets the plain count first so that styleCountTag can replace it with "999+" when the
        // count is larger than 999.
        cardNumText.setText(String.valueOf(obtainedCount));
        styleCountTag(cardNumLayout, cardNumText);


        // Turns the light image a full 360 degrees around its own center every 10 seconds at a
        // steady speed and repeats without end until dismiss cancels it.
        rotateAnimation = new RotateAnimation(0, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(10000);

        LinearInterpolator lir = new LinearInterpolator();
        rotateAnimation.setInterpolator(lir);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        lightImage.setAnimation(rotateAnimation);

        ImageLoadManager.getInstance().loadGameBoxImg(activity, boxId, gameId, bagImage);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes this dialog and its own Handler to OpenBoxUtil; dismiss later sets that
                // Handler field to null.
                OpenBoxUtil openBoxUtil = new OpenBoxUtil(activity, handler);
                openBoxUtil.openGitBox(OpenBagDialog.this, boxId, gameId);
            }
        });

        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the overridden dismiss so that the blink loop and the rotation stop as
                // well.
                OpenBagDialog.this.dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }
}
