/*
 * A full-screen dialog that pages through a list of card images and lets the user save the current
 * one to the picture directory. onCreate inflates one page view per card, binds only the first,
 * and binds each page again whenever it is selected. Binding first loads the card as a bitmap to
 * learn its size; loadImage then sizes the image view to the screen width and loads the image into
 * it. A shared Handler delays each page's spinner by 500 ms, and the pending runnable is kept in
 * the progress bar's tag so that load success or failure cancels it. Saving takes one of two
 * routes: GIF cards are downloaded through Glide's cache on a worker thread and copied, and other
 * cards are decoded and written as PNG; both end in a broadcast posted to the UI thread.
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
import com.bumptech.glide.request.FutureTarget;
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

import app.media.GlideFacade;
import com.netease.avg.a13.util.ScreenUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class BigCardDialog extends Dialog {

    protected LayoutInflater inflater;
    private ViewPager viewPager;
    private ImagePagerAdapter pagerAdapter;
    private ImageView loadPicView;
    private ImageView backButton;
    private CommonTextView positionText;
    /**
     * Cards by page index, stored as passed in; pageViews holds the matching view at the same
     * index.
     */
    private List<BigCardBean> cardList;
    /**
     * Filled once in onCreate with one view per card; the adapter serves these same views rather
     * than creating new ones.
     */
    private List<View> pageViews = new ArrayList<>();
    /**
     * Index of the page on screen; used by the save button and the "n/total" label.
     */
    private int currentPosition;
    /**
     * Holds only the runnable from the latest bindPage call, so restartProgressTimer and dismiss
     * reach just that one; other pages' runnables are reached through their progress bar tags.
     */
    private Runnable showProgressRunnable;
    /**
     * Created in onCreate; until then it is null, and every cancel or post on it is skipped.
     */
    private Handler handler;
    private Activity activity;


    public BigCardDialog(Activity activity, List<BigCardBean> cardList, int position) {
        super(activity);
        currentPosition = position;
        this.cardList = cardList;
        this.activity = activity;
        // Null, empty, or a start index past the end all dismiss at once; for example, 3 cards
        // with position 3.
        if (cardList == null || cardList.size() == 0 || cardList.size() <= position) {
            dismiss();
        }
    }

    /**
     * @Description 加载图片
     */
    private void loadImage(ImageView targetImage, int imageWidth, int imageHeight, String url, ProgressBar pb) {
        //通过设置ImageView的高宽来达到先显示图片原始比例的目的
        if (targetImage != null) {
            // The cast assumes the image sits in a RelativeLayout; with no layout params the view
            // keeps its size.
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) targetImage.getLayoutParams();
            if (linearParams != null) {
                Display display = activity.getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams attributes = getWindow().getAttributes();

                // Fills the screen width and keeps the bitmap's aspect ratio: on a 1080-wide
                // display a 600x900 bitmap gives a height of 1080*900/600 = 1620.
                linearParams.width = display.getWidth();
                linearParams.height = (int) ((float) linearParams.width * imageHeight / imageWidth);
                targetImage.setLayoutParams(linearParams);
            }
        }

        // The 0.1 thumbnail shows a tenth-size version first; both listener methods return false,
        // so Glide still sets the result or error on the target itself.
        GlideFacade.withActivity(activity).load(url).thumbnail(0.1f).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                hideProgress(pb);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Cancels only this page's delayed spinner, read from its own progress bar's tag.
                if (handler != null && pb != null && pb.getTag() instanceof Runnable) {
                    handler.removeCallbacks((Runnable) pb.getTag());
                }
                try {
                    if (pb != null) {
                        pb.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                }
                return false;
            }
        }).into(targetImage);
    }

    /**
     * future.get() blocks until the download ends, so this must run off the main thread, as
     * downloadGif does; on interruption or load failure it shows a toast and returns null.
     */
    private static String downloadFile(String url, Context context) {
        String path = null;
        FutureTarget<File> future = Glide.with(context)
                .load(url)
                .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        try {
            File cacheFile = future.get();
            path = cacheFile.getAbsolutePath();
        } catch (InterruptedException e) {
            e.printStackTrace();
            ToastUtil.getInstance().toast(ScreenUtil.getContext().getString(me.iwf.photopicker.R.string.saving_failed));
        } catch (ExecutionException e) {
            e.printStackTrace();
            ToastUtil.getInstance().toast(ScreenUtil.getContext().getString(me.iwf.photopicker.R.string.saving_failed));
        }

        return path;
    }

    /**
     * Removing before posting keeps a single pending copy, so the spinner appears only if the load
     * is still running 500 ms after the latest bind.
     */
    private void restartProgressTimer() {
        if (handler != null) {
            if (showProgressRunnable != null) {
                handler.removeCallbacks(showProgressRunnable);
                handler.postDelayed(showProgressRunnable, 500);
            }
        }
    }

    /**
     * Each page keeps its own progress runnable in its progress bar's tag, so a page's load
     * cancels only its own pending progress show.
     */
    private void bindPage(View view, int position) {
        if (view == null) {
            return;
        }
        if (cardList == null || cardList.size() <= position) {
            return;
        }
        final ImageView imageView = (ImageView) view.findViewById(com.GoRefresh.R.id.image);
        final SimpleDraweeView imageView2 = (SimpleDraweeView) view.findViewById(R.id.a13_shan_image_2);
        // An empty listener makes the image clickable, so taps on the image are consumed there and
        // do not reach the page's dismiss listener.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        // A page bound again first drops the runnable left from its earlier bind before replacing
        // it.
        if (handler != null && progressBar.getTag() instanceof Runnable) {
            handler.removeCallbacks((Runnable) progressBar.getTag());
        }
        showProgressRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    progressBar.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }
            }
        };
        // Tagging the bar lets this page's load callbacks and hideProgress cancel exactly this
        // runnable.
        progressBar.setTag(showProgressRunnable);

        final BigCardBean card = cardList.get(position);
        // By this point the runnable is created and tagged but not yet posted, so a null card
        // shows no spinner.
        if (card == null) {
            return;
        }
        // The flash overlay appears only for property 1 with a file type of "gif" in any case,
        // such as "GIF"; every other card hides it.
        if (card.getProperty() == 1) {
            //原卡加载动态层
            if (!TextUtils.isEmpty(card.getFileType()) && card.getFileType().toLowerCase().equals("gif")) {
                imageView2.setVisibility(View.VISIBLE);
                ImageLoadManager.getInstance().loadLocalWebP(activity, R.drawable.flash_layer, imageView2);
            } else {
                imageView2.setVisibility(View.GONE);
            }
        } else {
            imageView2.setVisibility(View.GONE);
        }
        // Posted before the load starts, so a fast load removes it before the spinner shows.
        restartProgressTimer();
        // This bitmap load only gives the dimensions; loadImage then loads the same URL again for
        // display, and any exception it throws is dropped.
        GlideFacade.withActivity(activity).asBitmap().load(card.getCardUrl()).into(new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                try {
                    loadImage(imageView, bitmap.getWidth(), bitmap.getHeight(), card.getCardUrl(), progressBar);
                } catch (Exception e) {
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                hideProgress(progressBar);
            }
        });
    }

    /**
     * Only the latest page's pending runnable is removed here; other pages' runnables are removed
     * when their own loads finish.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (handler != null && showProgressRunnable != null) {
            handler.removeCallbacks(showProgressRunnable);
        }
    }

    /**
     * Copies in fixed-size chunks, printing the running byte total, then announces the new file. A
     * null oldPath makes new File throw, which the catch turns into a toast; a missing source file
     * does nothing and shows no toast.
     */
    public void copyFile(String oldPath, String newPath) {
        try {
            File oldFile = new File(oldPath);
            if (oldFile.exists()) { //文件存在时
                InputStream inStream = new FileInputStream(oldPath); //读入原文件
                FileOutputStream fs = new FileOutputStream(newPath);
                byte[] buffer = new byte[1444];
                int length;
                int byteSum = 0;
                while ((length = inStream.read(buffer)) != -1) {
                    byteSum += length;
                    //字节数 文件大小
                    System.out.println(byteSum);
                    fs.write(buffer, 0, length);
                }
                inStream.close();
                fs.close();

                broadcastPicture(new File(newPath));

            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.getInstance().toast(getContext().getString(me.iwf.photopicker.R.string.saving_failed));
        }

    }

    /**
     * Writes a PNG named with the current time in milliseconds; the 100 quality value has no
     * effect, since PNG is lossless. Any failure ends in a toast.
     */
    public void saveBitmap(Bitmap bitmap) {
        try {
            File appDir = new File(SDCardUtil.getPictureDir());
            if (!appDir.exists()) {
                // mkdir creates only the last folder, so the parent of the picture directory must
                // already exist.
                appDir.mkdir();
            }
            String fileName = "pic" + System.currentTimeMillis() + ".png";
            File file = new File(appDir, fileName);
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            broadcastPicture(file);
        } catch (Exception e) {
            ToastUtil.getInstance().toast(getContext().getString(me.iwf.photopicker.R.string.saving_failed));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView; Android rejects it once
        // content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.big_card_dialog_layout);

        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();

        // The window takes the full display width and the display height less the status bar.
        attributes.width = display.getWidth();
        attributes.height = display.getHeight() - CommonUtil.getStatusBarHeight(activity);

        getWindow().setAttributes(attributes);
        // Full dim with a transparent window background hides what is behind apart from the
        // dialog's own layout.
        getWindow().setDimAmount(1);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        viewPager = findViewById(me.iwf.photopicker.R.id.viewPager);
        loadPicView = findViewById(R.id.load_pic);
        positionText = findViewById(R.id.position);
        backButton = findViewById(com.GoRefresh.R.id.ic_back);

        handler = new Handler();
        inflater = LayoutInflater.from(activity);
        // Tapping a page's background closes the dialog; only index 0 is bound here, and other
        // pages load when selected.
        for (BigCardBean card : cardList) {
            View view = inflater.inflate(R.layout.big_card_img_item, null, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            pageViews.add(view);
            // A list size of 1 means the first iteration, so this binds page 0 once.
            if (pageViews.size() == 1) {
                bindPage(view, 0);
            }
        }

        // Selecting a page updates the label and binds that page again, which restarts its spinner
        // timer and reloads its image.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                currentPosition = i;
                positionText.setText((currentPosition + 1) + "/" + pageViews.size());
                View view = pageViews.get(i);
                bindPage(view, i);

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        pagerAdapter = new ImagePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to 5 pages on each side attached; views come from pageViews and are never
        // inflated again.
        viewPager.setOffscreenPageLimit(5);
        // The change listener is added first, so moving to a nonzero start index runs
        // onPageSelected and binds that page.
        viewPager.setCurrentItem(currentPosition);

        // The label is 1-based: start index 2 of 5 pages shows "3/5".
        positionText.setText((currentPosition + 1) + "/" + pageViews.size());

        loadPicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save button does nothing if the index is out of range or the activity is
                // gone.
                if (cardList == null || cardList.size() <= currentPosition) {
                    return;
                }
                if (!CommonUtil.isActivityLived(activity)) {
                    return;
                }

                // GIF cards are saved as the downloaded file so they stay animated; other cards
                // are decoded and saved as PNG.
                if (!TextUtils.isEmpty(cardList.get(currentPosition).getFileType()) && cardList.get(currentPosition)
                        .getFileType().toLowerCase()
                        .equals("gif")) {
                    try {
                        File appDir = new File(SDCardUtil.getPictureDir());
                        if (!appDir.exists()) {
                            appDir.mkdir();
                        }
                        String fileName = "pic" + System.currentTimeMillis() + ".gif";
                        File file = new File(appDir, fileName);
                        // Returns at once; the download and copy run on a new thread.
                        downloadGif(cardList.get(currentPosition).getCardUrl(), activity, file.getPath());
                    } catch (Exception e) {
                    }
                } else {
                    // Failure to decode shows the same save-failed toast as the other routes.
                    GlideFacade.withActivity((Activity) activity).asBitmap().load(cardList.get(currentPosition)
                            .getCardUrl()).into(
                            new SimpleTarget<Bitmap>() {
                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                    ToastUtil.getInstance().toast(getContext().getString(me.iwf.photopicker.R.string.saving_failed));
                                }

                                @Override
                                public void onResourceReady(@NonNull Bitmap bitmap,
                                                            @Nullable Transition<? super Bitmap> transition) {
                                    saveBitmap(bitmap);
                                }
                            });
                }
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
     * A plain thread runs the blocking download and then the copy; copyFile catches its own
     * errors, so this catch sees only what escapes before it.
     */
    public void downloadGif(final String url, final Context context, final String file) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String path = downloadFile(url, context);
                    copyFile(path, file);
                } catch (Exception e) {
                    ToastUtil.getInstance().toast(getContext().getString(me.iwf.photopicker.R.string.saving_failed));
                }
            }
        }).start();
    }

    /**
     * Each page's key object is its view itself, so isViewFromObject compares by identity.
     */
    class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * The view at the position is added to the pager and returned as its key.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pageViews.get(position));
            return pageViews.get(position);
        }

        /**
         * The view is removed from the pager but kept in pageViews, so it can be added again
         * later.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pageViews.get(position));
        }
    }

    /**
     * Posted to the UI thread because copyFile may call this from the download thread.
     */
    private void broadcastPicture(final File file) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonUtil.savePicBroadcast(activity, file);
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
        // A null bar does nothing; otherwise the pending show is cancelled before hiding, so it
        // cannot make the bar visible again later.
        if (progressBar == null) {
            return;
        }
        if (handler != null && progressBar.getTag() instanceof Runnable) {
            handler.removeCallbacks((Runnable) progressBar.getTag());
        }
        progressBar.setVisibility(View.GONE);
    }
}
