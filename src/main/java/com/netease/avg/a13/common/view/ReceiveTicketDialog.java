/*
 * Shows how many tickets the user received, with a blinking star image and a spinning light image,
 * and closes on either button. The constructor builds frameTask, which swaps the star image every
 * 400 ms. onCreate sizes the window, writes the message, starts frameTask and the rotation.
 * dismiss removes the task, cancels the animation and clears those fields so the loop cannot
 * restart itself.
 */
package com.netease.avg.a13.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;

public class ReceiveTicketDialog extends Dialog {
    private CommonTextView infoText, okButton, laterButton;
    private ImageView lightImage;
    private ImageView startImage;
    private Handler handler;
    private Runnable frameTask;
    private int frameIndex = 0;
    /**
     * Must be an Activity, because onCreate casts it to read the display size.
     */
    private Context context;
    private RotateAnimation rotateAnimation;
    private int ticketCount;

    public ReceiveTicketDialog(Context context, int count) {
        super(context);
        this.context = context;
        this.ticketCount = count;
        handler = new Handler();

        // Changes the star only while the dialog is showing and startImage is bound, but keeps
        // posting itself every 400 ms until dismiss clears handler and frameTask.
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
                    // Keeps the frame counter bounded so that it never reaches int overflow; only
                    // its parity picks the image.
                    if(frameIndex > 1000000) {
                        frameIndex = 0;
                    }
                }
                if(handler != null && frameTask != null) {
                    handler.postDelayed(frameTask, 400);
                }
            }
        };
    }



    @Override
    public void dismiss() {
        super.dismiss();
        // Removes the pending run and nulls the fields, so a run already in progress sees null and
        // does not post again.
        if(handler != null && frameTask != null) {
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
        setContentView(R.layout.open_bag_dialog_1);
        // Uses 74.6% of the screen width; a 720 px wide screen gives 720 * 746 / 1000 = 537 px.
        Display defaultDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();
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

        // Builds the message as the receive string, then the count, then the tickets_2 string; a
        // count of 5 puts "5" between the two strings.
        StringBuilder builder = new StringBuilder(getContext().getString(R.string.receive));
        builder.append(String.valueOf(ticketCount));
        builder.append(getContext().getString(R.string.tickets_2));
        infoText.setText(builder);

        if(handler != null && frameTask != null) {
            handler.post(frameTask);
        }

        // Turns the light image a full turn around its center every 10 seconds, linearly and
        // without end, until dismiss cancels it.
        rotateAnimation = new RotateAnimation(0, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(10000);

        LinearInterpolator lir = new LinearInterpolator();
        rotateAnimation.setInterpolator(lir);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        lightImage.setAnimation(rotateAnimation);

        // Both buttons only close the dialog; the overridden dismiss also stops both animations.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }


    @Override
    public void show(){
        super.show();
    }

}
