/*
 * A LinearLayout that inflates an image layout into itself and starts loading the given URL with
 * Glide as soon as it is constructed. A task that shows the progress bar is posted to a Handler
 * with a 500 ms delay. Both Glide callbacks, success and failure, remove that pending task and
 * hide the bar, so a fast load never shows it. An empty URL skips both the progress task and the
 * load.
 */
package com.netease.avg.a13.fragment.card;

import com.bumptech.glide.Glide;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.avg.a13.R;
import com.netease.avg.a13.util.CommonUtil;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

public class ImageFragment extends LinearLayout {
    private ImageView imageView;
    private String imageUrl;
    private Activity activity;
    private ProgressBar progressBar;
    /**
     * Created in the constructor on the constructing thread's Looper, and it runs the delayed
     * progress-bar task.
     */
    private Handler handler;
    /**
     * Stored so that the Glide callbacks can cancel the same delayed task that loadImage posted.
     */
    private Runnable showProgressRunnable;

    @SuppressLint("ValidFragment")
    public ImageFragment(Activity activity, String imageUrl) {
        super(activity);
        this.activity = activity;
        this.imageUrl = imageUrl;
        this.handler = new Handler();
        // Inflates straight into this view, so the findViewById calls below search the inflated
        // children.
        LayoutInflater.from(activity).inflate(R.layout.fragment_image_layout, this);

        imageView = (ImageView) findViewById(R.id.img);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        loadImage();
    }

    private void loadImage() {
        if (!TextUtils.isEmpty(imageUrl)) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        progressBar.setVisibility(View.VISIBLE);//显示进度条
                    } catch (Exception e) {
                    }
                }
            };
            showProgressRunnable = runnable;

            if (handler != null) {
                handler.removeCallbacks(runnable);
                // The bar only appears if the image is still loading 500 ms from now.
                handler.postDelayed(runnable, 500);
            }

            // Glide is not started for an activity that is no longer alive.
            if (!CommonUtil.isActivityLived(activity)){
                return;
            }
            // Loads as a Bitmap into an anonymous target. This lets the result be set with
            // setImageBitmap and lets the progress bar be handled by hand in both outcomes.
            Glide.with(this)
                    .asBitmap()
                    .load(imageUrl)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap result, @Nullable Transition<? super Bitmap> transition) {
                            // Cancels the delayed show first so the bar cannot reappear after it
                            // is hidden below.
                            if (handler != null && showProgressRunnable != null) {
                                handler.removeCallbacks(showProgressRunnable);
                            }
                            try {
                                imageView.setImageBitmap(result);
                                if (progressBar != null) {
                                    progressBar.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            // Same cleanup as on success, so a failed load leaves neither a
                            // pending task nor a visible bar.
                            if (handler != null && showProgressRunnable != null) {
                                handler.removeCallbacks(showProgressRunnable);
                            }
                            if (progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                            }
                        }
                    });


        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
