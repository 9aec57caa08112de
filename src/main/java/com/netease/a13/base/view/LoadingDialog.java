/*
 * Shows a title-less, non-focusable dialog with a spinning loading image. onCreate inflates the
 * layout and loads the rotation animation. show restarts the animation on the image each time,
 * reloading it if a previous dismiss cleared it, and dismiss cancels and drops the animation. The
 * back key can close the dialog but a touch outside cannot.
 */
package com.netease.a13.base.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.netease.a13.base.R;

public class LoadingDialog extends Dialog {
    private ImageView mLoading;
    RotateAnimation gearAnim;

    public LoadingDialog(Context context) {
        super(context);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (gearAnim != null) {
            gearAnim.cancel();
            gearAnim = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sdk_commom_loading_dialog_layout);
        gearAnim = (RotateAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.__picker_loading_bg);
        mLoading = findViewById(R.id.loading_image);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        // FLAG_NOT_FOCUSABLE keeps input focus with the window underneath. show sets the same flag
        // again after super.show().
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

    }

    @Override
    public void show() {
        super.show();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        // Needed after a dismiss, which nulls the animation. On the first show, super.show() has
        // already run onCreate, so both the animation and mLoading exist here.
        if (gearAnim == null) {
            gearAnim = (RotateAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.__picker_loading_bg);
        }
        mLoading.startAnimation(gearAnim);
    }


}
