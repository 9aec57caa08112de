/*
 * Shows a list of card images full screen in a swipeable pager and lets the user save the current
 * card to the photo album. One page view is inflated per card in onCreate, and a page is bound,
 * which means its image is loaded, only when it is the first page or when it is selected. Binding
 * first loads the image as a bitmap to measure it. An image that is taller than the screen once
 * scaled to the screen width goes to a tiled large-image view, and any other image goes to a plain
 * ImageView sized to the screen width. A spinner runnable is posted 500 ms after a bind starts and
 * is cancelled when the load finishes or fails, so quick loads never show the spinner. Saving
 * copies the cached file for GIF cards and writes a PNG for the others.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.a13.base.util.SDCardUtil;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.BigCardBean;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;
import com.shizhefei.view.largeimage.LargeImageView;

import app.media.GlideFacade;
import com.shizhefei.view.largeimage.factory.FileBitmapDecoderFactory;
import com.netease.avg.a13.util.ScreenUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class BigCardDialog2 extends Dialog {

    private Activity activity;
    private List<BigCardBean> cards;

    private ViewPager viewPager;
    /**
     * One view per card, at the same index as cards, all inflated up front in onCreate. The
     * adapter serves these views rather than creating them.
     */
    private List<View> pageViews = new ArrayList<>();
    private CardPagerAdapter adapter;
    /**
     * Starts at the index passed to the constructor, and onPageSelected keeps it updated; the
     * position label and the save button read it.
     */
    private int currentPosition;
    private ImageView saveButton;
    private CommonTextView positionText;
    private ImageView backButton;

    /**
     * Stays null until onCreate creates it, which is why every use checks it first.
     */
    private Handler handler;
    /**
     * Holds the spinner runnable of the page bound most recently, since each bindPage replaces it.
     * restartHideTimer posts it and dismiss cancels it.
     */
    private Runnable showProgressRunnable;

    public BigCardDialog2(Activity activity, List<BigCardBean> cards, int position) {
        super(activity);
        this.currentPosition = position;
        this.cards = cards;
        this.activity = activity;

        if (cards == null && cards.size() == 0 && cards.size() <= position) {
            dismiss();
        }
    }

    /**
     * Set in onCreate and used there to inflate one page per card.
     */
    protected LayoutInflater inflater;

    /**
     * The blocking Glide download, which asks for the original size, runs on a new thread because
     * get() waits for the file. The decoded file then goes to the tiled view, which loads regions
     * of the image on demand.
     */
    private void loadLargeImage(LargeImageView largeImageView, String cardUrl, ProgressBar progressBar) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File imageFile = Glide.with(activity)
                            .download(cardUrl)
                            .submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();

                    // Views may only be touched on the UI thread, so setting the image and hiding
                    // the spinner are posted back to it.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            largeImageView.setImage(new FileBitmapDecoderFactory(imageFile));
                            // 大图加载完成，取消或是执行转圈超时逻辑
                            hideProgress(progressBar);
                        }
                    });
                } catch (Exception ignored) {
                }
            }
        }).start();
    }

    private void loadNormalImage(final ImageView imageView, int width, int height, String cardUrl, ProgressBar progressBar) {
        if (imageView != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            if (layoutParams != null) {
                Display display = activity.getWindowManager().getDefaultDisplay();
                this.getWindow().getAttributes();
                layoutParams.width = display.getWidth();
                // Keeps the image's aspect ratio at full screen width. For example, with a 1080 px
                // wide display and an 800x600 image, the height is 1080 * 600 / 800 = 810.
                layoutParams.height = (int) (layoutParams.width * (float) height / (float) width);
                imageView.setLayoutParams(layoutParams);
            }
        }

        // The thumbnail request loads a copy at a tenth of the size first, so something shows
        // while the full image arrives.
        GlideFacade.withActivity(activity).load(cardUrl)
                .thumbnail(0.1f)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // 大图加载完成，取消或是执行转圈超时逻辑
                        if (handler != null && progressBar != null && progressBar.getTag() instanceof Runnable) {
                            handler.removeCallbacks((Runnable) progressBar.getTag());
                        }
                        try {
                            if (progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                            }
                        } catch (Exception ignored) {
                        }
                        // Returning false lets Glide go on and put the drawable into the ImageView
                        // itself.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false keeps Glide's normal failure handling; the spinner is
                        // cancelled and hidden.
                        hideProgress(progressBar);
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * Each page keeps its own spinner runnable in its progress bar's tag, so a page's load cancels
     * only its own spinner. Selecting a page binds it again and reloads its image.
     */
    private void bindPage(View view, final int position) {
        if (view != null) {
            if (cards != null && cards.size() > position) {
                final ImageView imageView = view.findViewById(com.GoRefresh.R.id.image);
                final LargeImageView largeImageView = view.findViewById(R.id.image_big);
                // Both views are made visible again because an earlier bind of this page may have
                // hidden one of them.
                imageView.setVisibility(View.VISIBLE);
                largeImageView.setVisibility(View.VISIBLE);
                SimpleDraweeView gifImageView = view.findViewById(R.id.a13_shan_image_2);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                final ProgressBar progressBar = view.findViewById(R.id.progressBar1);
                // Cancels the spinner that a previous bind of this page may still have pending,
                // before a new runnable replaces it in the tag.
                if (handler != null && progressBar.getTag() instanceof Runnable) {
                    handler.removeCallbacks((Runnable) progressBar.getTag());
                }
                showProgressRunnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            progressBar.setVisibility(View.VISIBLE);
                        } catch (Exception ignored) {
                        }
                    }
                };
                // The tag lets the load callbacks and hideProgress cancel this page's own spinner
                // later.
                progressBar.setTag(showProgressRunnable);
                final BigCardBean card = cards.get(position);
                if (card == null)
                    return;
                // The flash overlay is shown only when the card's property is 1 and its file type
                // is "gif", ignoring case.
                if (card.getProperty() == 1 && !TextUtils.isEmpty(card.getFileType()) && card.getFileType().toLowerCase().equals("gif")) {
                    gifImageView.setVisibility(View.VISIBLE);
                    ImageLoadManager.getInstance().loadLocalWebP(activity, R.drawable.flash_layer, gifImageView);
                } else {
                    gifImageView.setVisibility(View.GONE);
                }
                // Posts the new spinner runnable 500 ms from now, so the spinner appears only if
                // the load takes longer than that.
                restartHideTimer();
                // This bitmap load is only used to measure the image; the chosen path below then
                // loads the same URL again for display.
                GlideFacade.withActivity(activity).asBitmap().load(card.getCardUrl()).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        try {
                            boolean isBigImage = false;
                            if (bitmap != null && bitmap.getWidth() != 0) {
                                Display display = activity.getWindowManager().getDefaultDisplay();
                                // For example, on a 1080x1920 display a 1000x3000 image scales to
                                // 1080 * 3000 / 1000 = 3240 px, which is more than 1920, so it
                                // takes the large path. A 1000x1500 image scales to 1620 and takes
                                // the normal path.
                                int height = (int) ((float) display.getWidth() * bitmap.getHeight() / bitmap.getWidth());
                                if (height > display.getHeight()) {
                                    isBigImage = true;
                                }
                            }
                            if (isBigImage) {
                                loadLargeImage(largeImageView, card.getCardUrl(), progressBar);
                                imageView.setVisibility(View.GONE);
                            } else {
                                largeImageView.setVisibility(View.GONE);
                                loadNormalImage(imageView, bitmap.getWidth(), bitmap.getHeight(), card.getCardUrl(), progressBar);
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // A failed measuring load means neither display path runs, so the spinner
                        // is cancelled and hidden here.
                        super.onLoadFailed(errorDrawable);
                        hideProgress(progressBar);
                    }
                });

            }
        }
    }

    /**
     * Also cancels the pending spinner of the page bound last, so it cannot run after the dialog
     * has closed.
     */
    public void dismiss() {
        super.dismiss();
        // 取消尚未执行的转圈显示
        if (handler != null && showProgressRunnable != null) {
            handler.removeCallbacks(showProgressRunnable);
        }
    }

    /**
     * Serves the pre-inflated page views. Each view is itself the key object, so isViewFromObject
     * is a plain identity check.
     */
    class CardPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pageViews.get(position));

            return pageViews.get(position);
        }

        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pageViews.get(position));
        }

        public int getCount() {
            return pageViews.size();
        }

        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    /**
     * Blocks until Glide has the original file in its cache, so it must be called off the main
     * thread. On an interrupt or a download error it shows the saving-failed toast and returns
     * null.
     */
    private static String fetchFilePath(String url, Context context) {
        Future<File> future = Glide.with(context)
                .download(url)
                .submit(Integer.MIN_VALUE, Integer.MIN_VALUE);
        String path = null;
        try {
            File cacheFile = future.get();
            path = cacheFile.getAbsolutePath();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();

            ToastUtil.getInstance().toast(ScreenUtil.getAppContext().getString(me.iwf.photopicker.R.string.saving_failed));
        }
        return path;
    }

    /**
     * Removing the runnable before posting it again means repeated binds leave at most one pending
     * copy of it, due 500 ms after the latest call.
     */
    private void restartHideTimer() {
        if (handler != null && showProgressRunnable != null) {
            handler.removeCallbacks(showProgressRunnable);
            handler.postDelayed(showProgressRunnable, 500);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.big_card_dialog_layout);
        WindowManager manager = activity.getWindowManager();
        Display display = manager.getDefaultDisplay();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = display.getWidth();
        // The window fills the display width and the display height less the status bar, with full
        // dim behind a transparent background.
        lp.height = display.getHeight() - CommonUtil.getStatusBarHeight(activity);
        this.getWindow().setAttributes(lp);
        this.getWindow().setDimAmount(1f);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        viewPager = findViewById(me.iwf.photopicker.R.id.viewPager);
        saveButton = findViewById(R.id.load_pic);
        saveButton.setVisibility(View.GONE);
        positionText = findViewById(R.id.position);
        backButton = findViewById(com.GoRefresh.R.id.ic_back);


        handler = new Handler();
        inflater = LayoutInflater.from(activity);
        for (BigCardBean bean : cards) {
            View view = inflater.inflate(R.layout.big_image_item_2, null, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            pageViews.add(view);
            // Only the first page is bound here, and the handler already exists at this point.
            // Other pages are bound when the pager selects them.
            if (pageViews.size() == 1)
                bindPage(view, 0);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                currentPosition = i;
                // The addition happens before the string concatenation, so at index 2 of 10 pages
                // the label reads "3/10".
                positionText.setText(currentPosition + 1 + "/" + pageViews.size());
                bindPage(pageViews.get(i), i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        adapter = new CardPagerAdapter();
        viewPager.setAdapter(adapter);
        // Keeps up to five pages on each side of the current one attached instead of destroying
        // them.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setCurrentItem(currentPosition);
        positionText.setText(currentPosition + 1 + "/" + pageViews.size());

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cards == null && cards.size() <= currentPosition)
                    return;

                // GIF cards are saved by copying the cached file, so the animation is kept.
                // Decoding to a bitmap would keep only a single frame.
                if (!TextUtils.isEmpty(cards.get(currentPosition).getFileType()) && cards.get(currentPosition).getFileType().toLowerCase().equals("gif")) {
                    try {
                        File appDir = new File(SDCardUtil.getPictureDir());
                        if (!appDir.exists()) {
                            appDir.mkdir();
                        }
                        // The timestamp gives each saved file its own name, for example
                        // pic1700000000000.gif.
                        String fileName = "pic" + System.currentTimeMillis() + ".gif";
                        File file = new File(appDir, fileName);
                        downloadGif(cards.get(currentPosition).getCardUrl(), activity, file.getPath());
                    } catch (Exception e) {
                    }
                    return;
                }

                // Non-GIF cards are loaded again as a bitmap and written out as PNG once they are
                // ready.
                GlideFacade.withActivity(activity).asBitmap().load(cards.get(currentPosition).getCardUrl())
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                ToastUtil.getInstance().toast(getContext().getString(me.iwf.photopicker.R.string.saving_failed));
                            }

                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                saveBitmap(resource);
                            }
                        });
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Writes the bitmap as a PNG into the picture directory, hands the file to
     * SDCardUtil.saveToAlbum, and then deletes that temporary copy. Any exception on the way shows
     * the saving-failed toast.
     */
    public void saveBitmap(Bitmap bitmap) {
        try {
            File appDir = new File(SDCardUtil.getPictureDir());
            if (!appDir.exists()) {
                appDir.mkdir();
            }
            String fileName = "pic" + System.currentTimeMillis() + ".png";
            File file = new File(appDir, fileName);
            FileOutputStream fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

            fos.flush();
            fos.close();

            SDCardUtil.saveToAlbum(activity, file);
            file.delete();
            broadcastPicture(file);
        } catch (Exception e) {
            ToastUtil.getInstance().toast(getContext().getString(me.iwf.photopicker.R.string.saving_failed));
        }
    }

    /**
     * Runs on a new thread because fetchFilePath blocks until the download completes.
     */
    public void downloadGif(final String url, final Context context, final String newPath) {


        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String path = fetchFilePath(url, context);
                    copyToAlbum(path, newPath);

                } catch (Exception e) {
                    ToastUtil.getInstance().toast(getContext().getString(me.iwf.photopicker.R.string.saving_failed));
                }
            }
        }).start();
    }


    /**
     * Copies the file at act_path to the path dcim_name, passes that copy to the album, and
     * deletes it. If the source file does not exist, nothing happens.
     */
    public void copyToAlbum(String act_path, String dcim_name) {

        try {
            File file = new File(act_path);

            if (file.exists()) {

                InputStream myInput = new FileInputStream(act_path);
                FileOutputStream myOutput = new FileOutputStream(dcim_name);
                byte[] buffer = new byte[1444];
                int length;
                int ss = 0;
                while ((length = myInput.read(buffer)) != -1) {
                    ss = ss + length;
                    // Prints the running total of bytes copied after each chunk.
                    System.out.println(ss);
                    myOutput.write(buffer, 0, length);
                }
                myInput.close();
                myOutput.close();

                final File file2 = new File(dcim_name);
                SDCardUtil.saveToAlbum(activity, file2);
                file2.delete();
                broadcastPicture(file2);
            }

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.getInstance().toast(getContext().getString(me.iwf.photopicker.R.string.saving_failed));
        }
    }

    /**
     * Posts the broadcast to the UI thread because copyToAlbum runs on the worker thread that
     * downloadGif starts.
     */
    private void broadcastPicture(final File saveFile) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonUtil.savePicBroadcast(activity, saveFile);
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Cancels the page's pending spinner, kept in its progress bar's tag, and hides the bar.
     */
    private void hideProgress(ProgressBar progressBar) {
        if (progressBar == null) {
            return;
        }
        // The tag holds the runnable the page got when it was last bound, so only that page's
        // pending spinner is cancelled.
        if (handler != null && progressBar.getTag() instanceof Runnable) {
            handler.removeCallbacks((Runnable) progressBar.getTag());
        }
        progressBar.setVisibility(View.GONE);
    }
}
