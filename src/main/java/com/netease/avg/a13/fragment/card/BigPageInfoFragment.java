/*
 * Shows one card's cover image. After the view is created, it sets the background's height to the
 * display width and loads the cover as a bitmap only to learn its size. It then sizes the image
 * and overlay views from the card's property and file type, and loads the same cover again into
 * the image view. A runnable posted on the inherited handler shows the progress bar if loading
 * takes more than 500 ms, and the second load's success callback cancels it and hides the bar.
 * Taps on the background go to the listener given to the constructor.
 */
package com.netease.avg.a13.fragment.card;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.GameBoxBean.DataBean.BoxesBean.CardsBean;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;

import app.media.GlideFacade;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

public class BigPageInfoFragment extends BaseFragment {

    @BindView(R.id.main_bg)
    View mMainBg;
    @BindView(R.id.img_2)
    ImageView mImage2;
    @BindView(R.id.shan_image_2)
    SimpleDraweeView mShanImage2;
    @BindView(R.id.a13_shan_image_1)
    SimpleDraweeView mShanImage1;
    @BindView(R.id.progressBar1)
    ProgressBar mPogressBar;
    @BindView(R.id.layout_2)
    View mLayout2;

    /**
     * Stays null when the no-argument constructor is used, and then onViewCreated starts no load
     * at all.
     */
    private CardsBean card;
    private BackgroundClickListener clickListener;

    /**
     * Shared by loadCoverImage, which creates and posts it, and the success callback in loadImage,
     * which removes it; each call to loadCoverImage replaces it.
     */
    private Runnable delayedProgressRunnable;

    public interface BackgroundClickListener {
        void onBackgroundClick();
    }

    /**
     * Leaves card and clickListener null, so a fragment built this way loads nothing and ignores
     * taps on the background.
     */
    @SuppressLint("ValidFragment")
    public BigPageInfoFragment() {

    }

    /**
     * The card and listener are kept only in fields, not in an arguments bundle, so only this
     * instance sees them.
     */
    @SuppressLint("ValidFragment")
    public BigPageInfoFragment(CardsBean card, BackgroundClickListener clickListener) {
        this.card = card;
        this.clickListener = clickListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_big_page_info_layout, container, false);
    }

    /**
     * Loads imgURl into img, with a 10% size thumbnail shown first; both callbacks return false,
     * so Glide still applies its own handling to the target.
     */
    private void loadImage(final ImageView img, int width, int height, String imgURl) {
        GlideFacade.withFragmentActivity(getActivity())
                .load(imgURl)
                .thumbnail(0.1f)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Removing the pending runnable first stops it from showing the bar again
                        // after it is hidden here, when the image arrives within 500 ms.
                        if (handler != null && delayedProgressRunnable != null) {
                            handler.removeCallbacks(delayedProgressRunnable);
                        }
                        try {
                            // The binder's unbind sets this field to null, so the check covers a
                            // load that finishes after the view is gone.
                            if (mPogressBar != null)
                                mPogressBar.setVisibility(View.GONE);
                        } catch (Exception e) {

                        }
                        return false;
                    }
                })
                .into(img);
    }

    /**
     * Runs the cover pipeline in order: arm the delayed progress bar, decode the cover to lay out
     * the views, then start the displayed load through loadImage.
     */
    private void loadCoverImage() {
        if (card != null) {
            // show the progress bar only if loading takes longer than 500 ms
            delayedProgressRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        mPogressBar.setVisibility(View.VISIBLE);
                    } catch (Exception e) {

                    }

                }
            };
            if (handler != null) {
                handler.removeCallbacks(delayedProgressRunnable);
                handler.postDelayed(delayedProgressRunnable, 500);
            }

            // If CommonUtil reports the fragment is no longer alive, it returns before any Glide
            // request is made.
            if (!CommonUtil.isFragmentLived(this))
                return;
            // This bitmap goes to a SimpleTarget and is never shown; only its width and height are
            // used below.
            GlideFacade.withFragment(this)
                    .asBitmap()
                    .load(card.getCover())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // Any exception here, for example getActivity() returning null after
                            // detach, skips every remaining step, including the final loadImage
                            // call.
                            try {
                                Display display = getActivity().getWindowManager().getDefaultDisplay();
                                int width = display.getWidth();
                                int height = display.getHeight();
                                // The file-type test ignores case, so "GIF" and "gif" both take
                                // the animated branch.
                                if(card.getProperty()==1 && !TextUtils.isEmpty(card.getFileType()) && card.getFileType().toLowerCase().equals("gif")){
                                    mShanImage2.setVisibility(View.VISIBLE);
                                    ImageLoadManager.getInstance().loadLocalWebP(getActivity(),R.drawable.flash_layer,mShanImage2);
                                    RelativeLayout.LayoutParams paramsS2 = (RelativeLayout.LayoutParams) mShanImage2.getLayoutParams();
                                    if(paramsS2 != null) {
                                        paramsS2.width = CommonUtil.sp2px(getContext(),28f);
                                        paramsS2.height = CommonUtil.sp2px(getContext(),28f);
                                        paramsS2.rightMargin = CommonUtil.sp2px(getContext(),5.3f);
                                        int bottomMarginValue = CommonUtil.sp2px(getContext(),5.3f);
                                        // Scales the 28 sp size and 5.3 sp margins by 186/133; for
                                        // example, if sp2px returns 84, the width becomes
                                        // (int)(84*186/133) = 117.
                                        paramsS2.width = (int)(paramsS2.width*186f/133f);
                                        paramsS2.height = (int)(paramsS2.height*186f/133f);
                                        paramsS2.rightMargin = (int)(paramsS2.rightMargin*186f/133f);
                                        paramsS2.bottomMargin = (int)(bottomMarginValue*186f/133f);
                                        mShanImage2.setLayoutParams(paramsS2);
                                    }
                                }else{
                                    mShanImage2.setVisibility(View.GONE);
                                }
                                // For non-GIF covers, the width is set to the display width and
                                // the height keeps the bitmap's ratio; with a 1080 px display and
                                // an 800x1200 bitmap, the height is 1080*1200/800 = 1620.
                                if (TextUtils.isEmpty(card.getFileType()) || !card.getFileType().toLowerCase().equals("gif")) {
                                    // The zero checks keep the ratio from dividing by a zero
                                    // bitmap width.
                                    if(resource!=null && resource.getWidth()!=0 && resource.getHeight()!=0) {
                                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mImage2.getLayoutParams();
                                        if (params != null) {
                                            params.width = width;
                                            params.height = (int) ((float) params.width * resource.getHeight() / resource.getWidth());
                                            mImage2.setLayoutParams(params);
                                        }
                                    }
                                }else{
                                    if(resource!=null && resource.getWidth()!=0 && resource.getHeight()!=0) {
                                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mImage2.getLayoutParams();
                                        if (params != null) {
                                            params.width = resource.getWidth();
                                            params.height = resource.getHeight();
                                            // For GIFs, these lines overwrite the bitmap size set
                                            // just above, giving a fixed 186 sp square.
                                            params.width = CommonUtil.sp2px(getContext(),186f);
                                            params.height = CommonUtil.sp2px(getContext(),186f);
                                            mImage2.setLayoutParams(params);
                                        }
                                    }
                                }
                                // With property 1, exactly one overlay shows: mShanImage2 for GIFs
                                // and mShanImage1 otherwise; any other property hides both.
                                if(card.getProperty()==1){
                                    if(TextUtils.isEmpty(card.getFileType()) || !card.getFileType().toLowerCase().equals("gif")){
                                        mShanImage1.setVisibility(View.VISIBLE);
                                        ImageLoadManager.getInstance().loadLocalWebP(getActivity(),R.drawable.layer,mShanImage1);
                                    }else{
                                        mShanImage1.setVisibility(View.GONE);
                                    }
                                }else{
                                    mShanImage1.setVisibility(View.GONE);
                                }
                                // Runs only after the layout params are set, so the displayed
                                // image is drawn into the size chosen above.
                                loadImage(mImage2, resource.getWidth(), resource.getHeight(), card.getCover());
                            } catch (Exception e) {

                            }
                        }
                    });
        }
    }

    /**
     * Forwards only taps whose view id is main_bg; a null listener makes the tap do nothing.
     */
    @OnClick({R.id.main_bg})
    public void click(View view) {
        if (view.getId() == R.id.main_bg) {
            if (clickListener != null) {
                clickListener.onBackgroundClick();
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(getActivity() != null) {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            int width = display.getWidth();
            // The height is changed only when the display width is positive and the params are
            // FrameLayout params; otherwise the layout's own height stays.
            if (width > 0 && mMainBg.getLayoutParams() != null && mMainBg.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mMainBg.getLayoutParams();
                params.height = width;
                mMainBg.setLayoutParams(params);
            }
        }
        if (card != null) {
            loadCoverImage();
        }
    }
}
