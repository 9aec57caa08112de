/*
 * Covers an activity's content area with a full-screen image that counts down and then removes
 * itself. show() requires existing content, builds the view and sets the window fullscreen. It
 * also hides the action bar, remembers whether the bar was showing and adds the view on top.
 * Construction starts a one-second countdown on a Handler, and reaching zero calls
 * releaseAndDismiss. Both dismiss paths cancel the countdown, then remove the view after a short
 * delay and restore the action bar.
 */
package com.netease.avg.a13.common.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class SplashView extends FrameLayout {

    /**
     * Background
     */
    private GradientDrawable background = new GradientDrawable();

    /**
     * The splash image
     */
    ImageView imageView;

    /**
     * The time to hold the splash
     */
    private Integer duration = 1; // second

    private String imgUrl = null;

    /**
     * Passed to the click listener when the image is tapped; the field is read at tap time.
     */
    private String actUrl = null;

    /**
     * Whether the action bar was visible before the splash was shown
     */
    private boolean actionBarVisible = true;

    private Activity activity = null;

    private OnSplashImageClickListener clickListener = null;

    /**
     * Created when the view is constructed, so it posts to that thread's looper; every countdown
     * and dismissal runnable runs through it.
     */
    private Handler handler = new Handler();

    /**
     * Each tick either dismisses at zero or decrements and re-posts itself one second later. With
     * the default duration of 1, the first tick at 1s sets it to 0 and the second at 2s calls
     * releaseAndDismiss, which removes the view about 100ms later. A duration N set before the
     * first tick therefore ends after roughly N+1 seconds.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (duration==0) {
                releaseAndDismiss();
            } else {
                setDuration(--duration);
                handler.postDelayed(countdownRunnable, 1000);
            }
        }
    };

    /**
     * Callback for views in SplashView
     */
    public interface OnSplashImageClickListener {

        void onSplashImageClick(String actUrl);
    }


    public SplashView(Activity activity) {
        super(activity);
        this.activity = activity;
        initViews();
    }

    /**
     * Static, so each show() call overwrites it for every instance.
     */
    private static String imagePath;
    /**
     * Show the splash view
     *
     * @param activity Activity, should not be NULL
     * @return SplashView
     */
    @SuppressLint("RestrictedApi")
    public static SplashView show(@NonNull Activity activity, @Nullable Integer duration,
                                  @Nullable Integer imgId, @Nullable
                                          OnSplashImageClickListener listener) {

        ViewGroup parent = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // The splash must go on top of existing content, so an empty content view is rejected with
        // an exception.
        if (parent == null || parent.getChildCount() == 0) {
            throw new IllegalStateException("You should call showSplashView() after " +
                    "setContentView() in Activity instance");
        }

        imagePath = activity.getFilesDir().getAbsolutePath().toString() + "/splash_img.jpg";

        SplashView splash = new SplashView(activity);
        ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .MATCH_PARENT);
        splash.setOnSplashImageClickListener(listener);
        if (duration != null)
            splash.setDuration(duration);

        if (imgId != null)
            splash.setImage(imgId);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams
                .FLAG_FULLSCREEN);
        // Uses the support action bar for AppCompat activities and the platform one otherwise.
        // Animation is turned off so the bar disappears at once, and its prior visibility is saved
        // for restoreActionBar.
        if (activity instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setShowHideAnimationEnabled(false);
                splash.actionBarVisible = actionBar.isShowing();
                actionBar.hide();
            }
        } else {
            android.app.ActionBar actionBar = activity.getActionBar();
            if (actionBar != null) {
                splash.actionBarVisible = actionBar.isShowing();
                actionBar.hide();
            }
        }
        // Added last, so it draws above every existing child of the content view.
        parent.addView(splash, params);

        return splash;
    }

    /**
     * Leaves fullscreen and shows the action bar again if it was visible
     * before calling show()
     */
    private void restoreActionBar() {
        // Clears fullscreen even if the window was fullscreen before show(); the action bar comes
        // back only if it was showing then.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (activity instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (actionBar != null && actionBarVisible)
                actionBar.show();
        } else if (activity instanceof Activity) {
            android.app.ActionBar actionBar = activity.getActionBar();
            if (actionBar != null && actionBarVisible)
                actionBar.show();
        }
    }

    private void setImage(@NonNull Bitmap image) {

        imageView.setImageBitmap(image);
    }


    private void setImage(int id) {
        imageView.setImageResource(id);
    }

    private void setActUrl(String actUrl) {
        this.actUrl = actUrl;
    }

    private void setDuration(Integer duration) {
        this.duration = duration;
    }


    private void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * A null listener leaves the image without a click handler.
     */
    private void setOnSplashImageClickListener(@Nullable final OnSplashImageClickListener listener) {

        if (listener == null) {
            return;
        }

        clickListener = listener;

        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSplashImageClick(actUrl);
            }
        });
    }

    /**
     * Cancels the countdown first so it cannot fire releaseAndDismiss as well. Removal happens
     * 250ms later, and the parent check means a repeat call removes nothing and restores nothing
     * twice. The image is kept.
     */
    public void dismiss() {
        handler.removeCallbacks(countdownRunnable);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    ViewGroup parent = (ViewGroup) getParent();
                    if (parent != null) {
                        parent.removeView(SplashView.this);
                        restoreActionBar();
                    }
                } catch (Exception e) {
                }
            }
        }, 250);
    }

    /**
     * Dismiss the splash view and release the image
     */
    public void releaseAndDismiss() {
        // Works like dismiss but waits 100ms and also clears the image and nulls imageView. Any
        // exception here is swallowed, including one from a second call after imageView is already
        // null.
        handler.removeCallbacks(countdownRunnable);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    ViewGroup parent = (ViewGroup) getParent();
                    if (parent != null) {
                        parent.removeView(SplashView.this);
                        restoreActionBar();
                    }
                    imageView.setImageDrawable(null);
                    imageView = null;
                } catch (Exception e) {
                }
            }
        }, 100);
    }

    /**
     * Initialize views
     */
    void initViews() {
        background.setShape(GradientDrawable.OVAL);
        background.setColor(Color.parseColor("#66333333"));
        imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setBackgroundColor(activity.getResources().getColor(android.R.color
                .white));
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(imageView, params);
        imageView.setClickable(true);
        // The first countdown tick runs one second after construction, so show() can still change
        // duration before it runs.
        handler.postDelayed(countdownRunnable, 1000);
        // Clears fullscreen 2 seconds after construction whether or not the splash is still
        // showing. Errors, such as a context that is not an Activity, are ignored.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    ((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams
                            .FLAG_FULLSCREEN);
                } catch (Exception e) {
                }
            }
        }, 2000);
    }
}
