/*
 * Lets the user pick a video cover frame by dragging a ChoiceCoverView across a strip of
 * thumbnails. onViewCreated reads the duration and starts a FrameExtractor, whose handler turns
 * each extracted thumbnail into a PathEvent, and the PathEvent subscriber adds it to the strip on
 * the main thread. Each slider move maps the frame's x to a time and calls updateCover, whose
 * worker decodes that frame with extractFrame and posts a BitmapEvent that updates both the slider
 * and the large preview. Publish saves the last chosen frame as a JPEG on a background thread,
 * reports the choice to the listener and pops the fragment. onDestroyView stops extraction and
 * releases the retrievers under the same lock extractFrame holds.
 */
package com.netease.avg.a13.fragment.dynamic.add;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.netease.a13.base.util.SDCardUtil;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.video.model.VideoEditInfo;

import app.media.UserSession;

import com.netease.avg.a13.event.BitmapEvent;
import com.netease.avg.a13.event.PathEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.netease.avg.a13.util.StatusBarUtil;

import com.netease.avg.a13.util.BitmapSaver;
import com.netease.avg.a13.video.util.DurationReader;
import com.netease.avg.a13.video.util.FrameExtractor;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.ThreadMode;

import wseemann.media.FFmpegMediaMetadataRetriever;

import com.gyf.immersionbar.ImmersionBar;

@SuppressLint("ValidFragment")
public class ChoiceCoverFragment extends BaseFragment
{

    /**
     * Receives the choice when publish is tapped: the value updateCover computed as pos / 1000,
     * and the last decoded bitmap.
     */
    public interface OnCoverSelectedListener
    {
        void onCoverChanged(long time, Bitmap bitmap);
    }

    ;
    /**
     * Read once in initFrameExtractor; it is passed to FrameExtractor and scales slider positions
     * into frame times in the scroll listener.
     */
    long mDuration;
    private DurationReader mDurationReader;
    private FrameExtractor mFrameExtractor;
    private String mVideoPath;

    private Bitmap mCurrentBitmap;
    /**
     * Cleared when updateCover starts a decode and set again when its worker finishes; while false
     * the scroll listener drops positions, so a drag does not start a thread for every move.
     * Volatile because workers write it and the main thread reads it.
     */
    private volatile boolean mReady = true;
    private long mCurrentSeconds = 0;

    @BindView(R.id.publish)
    CommonTextView mPublish;
    @BindView(R.id.status_bar_fix)
    View                                             status_bar_fix;
    @BindView(R.id.choose_img)
    ImageView                                        mChooseView;
    @BindView(R.id.img_list)
    LinearLayout mImageList;
    /**
     * Read from the video in onViewCreated; any nonzero value makes the FFmpeg branch of
     * extractFrame turn each frame by 90 degrees.
     */
    private int mRotation = 0;

    /**
     * Set once, from the first thumbnail delivered as a PathEvent, and decoded by extractFrame
     * when no frame can be read.
     */
    private String imagePath;
    @BindView(R.id.slide_view)
    ChoiceCoverView mSlideView;
    private final ActivityHandler mHandler = new ActivityHandler(getActivity());
    private OnCoverSelectedListener mListener;
    private MediaMetadataRetriever    mMetadataRetriever;
    private FFmpegMediaMetadataRetriever  mFFmpegRetriever;
    /**
     * Written under the fragment's lock in onDestroyView and read inside synchronized
     * extractFrame, so a decode that outlives the view releases the retrievers it reopened.
     */
    private boolean mViewDestroyed;

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // ImmersionBar teardown errors are swallowed so they cannot interrupt onDestroy.
        try
        {
            ImmersionBar.destroy(this);
        }
        catch (Exception e)
        {

        }
    }

    /**
     * pos goes straight to getFrameAtTime, which takes microseconds. Each retriever is created
     * once on first use and reused until onDestroyView releases it; after that, one created by a
     * late call is released before returning. OPTION_CLOSEST_SYNC snaps to the nearest sync
     * frame, so nearby positions can return the same image.
     */
    private synchronized Bitmap extractFrame(long pos)
    {
        Bitmap bitmap = null;
        // A videoCount of exactly 1 selects the FFmpeg retriever; any other value uses the
        // platform MediaMetadataRetriever, which gets no rotation step.
        if (UserSession.videoCount == 1)
        {
            if (mFFmpegRetriever == null)
            {
                mFFmpegRetriever = new FFmpegMediaMetadataRetriever();
                mFFmpegRetriever.setDataSource(mVideoPath);
            }

            bitmap = mFFmpegRetriever.getFrameAtTime(pos,
                    MediaMetadataRetriever.OPTION_CLOSEST_SYNC);

            if (mRotation != 0)
            {
                try
                {
                    bitmap = CommonUtil.adjustPhotoRotation(bitmap, 90);
                }
                catch (Exception e)
                {

                }
            }
        }
        else
        {
            if (mMetadataRetriever == null)
            {
                mMetadataRetriever = new MediaMetadataRetriever();
                mMetadataRetriever.setDataSource(mVideoPath);
            }

            bitmap = mMetadataRetriever.getFrameAtTime(pos,
                    MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        }
        // no frame could be read: fall back to the first extracted thumbnail
        if(bitmap == null){
            BitmapFactory.Options opts = new BitmapFactory.Options();
            bitmap = BitmapFactory.decodeFile(imagePath, opts);
        }
        if (mViewDestroyed)
        {
            releaseRetrievers();
        }
        return bitmap;
    }

    /**
     * Nulls each field after release so the next extractFrame call creates a fresh retriever; both
     * callers hold the fragment's lock, and release errors are swallowed.
     */
    private void releaseRetrievers()
    {
        try
        {
            if (mMetadataRetriever != null)
            {
                mMetadataRetriever.release();
                mMetadataRetriever = null;
            }
            if (mFFmpegRetriever != null)
            {
                mFFmpegRetriever.release();
                mFFmpegRetriever = null;
            }
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Static, so it keeps no reference to the fragment; FrameExtractor is handed this handler, and
     * it forwards paths through EventBus to the fragment's main-thread subscriber.
     */
    private static class ActivityHandler extends
            Handler
    {

        private final WeakReference<Activity> activityRef;

        ActivityHandler(Activity activity)
        {
            activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // A what of 0 carrying a VideoEditInfo becomes a PathEvent; a null payload or any
                // other code is ignored.
                case 0:
                    if (msg.obj != null)
                    {
                        VideoEditInfo videoEditInfo = (VideoEditInfo) msg.obj;
                        EventBus.getDefault().post(new PathEvent(videoEditInfo.path));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @OnClick({
            R.id.ic_back,R.id.publish
    })
    public void click(View v)
    {

        switch (v.getId())
        {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            // Reports and closes at once while the save continues on its own thread.
            case R.id.publish:
                // The decode and JPEG write run off the main thread; the file name is made unique
                // with the current time in milliseconds, and on any exception videoCoverPath keeps
                // its previous value.
                new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            // Uses mCurrentTimeMs so the saved file comes from the same position
                            // as the last finished preview; the fragment may already be popped
                            // when this runs, in which case extractFrame releases the retrievers
                            // it reopens.
                            AddThemeFragment.videoCoverPath = BitmapSaver.saveBitmap(extractFrame(mCurrentTimeMs),
                                    SDCardUtil.getVideoPicDir(),
                                    "cover_"
                                            + System.currentTimeMillis() + ".jpeg");
                        }
                        catch (Exception e)
                        {

                        }
                    }
                }).start();
                // The listener gets the preview values immediately, so videoCoverPath may still be
                // unset when this callback runs.
                if (mListener != null)
                {
                    mListener.onCoverChanged(mCurrentSeconds, mCurrentBitmap);
                }
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
        }

    }

    /**
     * Arguments are held in fields rather than a Bundle; this empty form leaves the video path and
     * listener null.
     */
    public ChoiceCoverFragment()
    {
    }

    public ChoiceCoverFragment(String videoPath, OnCoverSelectedListener listener)
    {
        this.mVideoPath = videoPath;
        this.mListener = listener;
    }
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Pairs with register in onViewCreated, so events posted later by workers or the extractor
        // are not delivered to a destroyed view.
        EventBus.getDefault().unregister(this);
        if (mDurationReader != null) {
            try {
                mDurationReader.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mFrameExtractor != null)
        {
            // Stops thumbnail extraction before the retrievers are released.
            mFrameExtractor.stop();
        }
        // Taking the lock waits for any running extractFrame to finish before the retrievers are
        // released.
        synchronized (this)
        {
            mViewDestroyed = true;
            releaseRetrievers();
        }
        if(mImageList != null){
            // Clearing and nulling the strip makes later PathEvents return early at the null check
            // below.
            mImageList.removeAllViews();
            mImageList = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final PathEvent eventBus)
    {
        if (getActivity() == null || eventBus == null ||
            TextUtils.isEmpty(eventBus.path))
        {
            return;
        }
        if (mImageList == null || layoutInflater == null)
            return;
        ImageView imageView = (ImageView) layoutInflater.inflate(R.layout.edit_video_item,
                        mImageList, false);
        Glide.with(getActivity()).load(eventBus.path)
                .into(imageView);
        // The first thumbnail also becomes the fallback image and triggers a preview at position
        // 0, since the earlier updateCover(0) from onViewCreated may have run before any thumbnail
        // existed.
        if (TextUtils.isEmpty(imagePath)){
            imagePath = eventBus.path;
            updateCover(0);
        }
        mImageList.addView(imageView);
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        status_bar_fix.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtil.getStatusBarHeight(getActivity())));
        try
        {
            ImmersionBar.with(this).statusBarDarkFont(false, 0.9f).init();
        }
        catch (Exception e)
        {

        }
        status_bar_fix.setAlpha(0);
        mViewDestroyed = false;
        EventBus.getDefault().register(this);
        // Must be read before the first updateCover, because extractFrame consults it.
        mRotation = CommonUtil.getBitmapOriention(mVideoPath);
        initFrameExtractor();
        // Delayed so the slide view has been laid out: its slide width is computed in its first
        // onLayout and is zero before that. The strip is then sized to that width and placed at
        // the top of the cover image.
        mSlideView.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    RelativeLayout.LayoutParams layoutParams =
                            (RelativeLayout.LayoutParams) mImageList.getLayoutParams();
                    if (layoutParams != null)
                    {
                        layoutParams.width = mSlideView.getSlideViewWidth();
                        layoutParams.topMargin = mSlideView.getPicTop();
                        mImageList.setLayoutParams(layoutParams);
                    }
                }
                catch (Exception e)
                {

                }
            }
        }, 100);

        mSlideView.setOnScrollBorderListener(new ChoiceCoverView.ScrollBorderListener()
        {
            @Override
            public void onScrollPositionChanged(float selectLeft, float timeLine)
            {
                // position of the frame relative to the start of the slide area
                selectLeft = selectLeft - CommonUtil.sp2px(getActivity(), 48);
                if (!mReady)
                {
                    return;
                }
                // Scales the frame offset by the slide travel length: with mDuration 20000,
                // selectLeft 300 px and a length of 600 px, pos = 20000 * 1000 * 300 / 600 =
                // 10,000,000. The product is computed in float, then truncated to long.
                long pos = (long) (mDuration * 1000 * selectLeft / mSlideView.getSlideViewLength());
                Log.e("qqqqqq:",":" + selectLeft + " s"+ mSlideView.getSlideViewLength() + " time" + mDuration + " time" + pos);
                updateCover(pos);
            }

            @Override
            public void onScrollEnd()
            {

            }
        });

        // Shows a first preview at the start of the video as soon as the view exists.
        updateCover(0);
    }
    /**
     * Position passed to the last updateCover whose worker finished; publish reuses it to decode
     * the same frame again.
     */
    private long mCurrentTimeMs;
    /**
     * Not synchronized, so the main thread never waits for a decode that holds extractFrame's
     * lock. Each call runs its own worker, so overlapping calls can finish in any order, and the
     * last to finish sets the fields.
     */
    public void updateCover(final long pos)

    {
        mReady = false;
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    mCurrentSeconds = pos / 1000;
                    mCurrentBitmap = extractFrame(pos);
                    mCurrentTimeMs = pos;
                    // The BitmapEvent hands the frame to the main thread, where the subscriber
                    // updates the slider and preview; mReady is set only after posting.
                    EventBus.getDefault().post(new BitmapEvent(mCurrentBitmap));
                    mReady = true;
                }
                catch (Exception e)
                {

                }
            }
        }).start();

    }

    private void initFrameExtractor()
    {
        // initFrameExtractor runs from onViewCreated, so mDuration is set before the scroll
        // listener can map any position.
        mDurationReader = new DurationReader(mVideoPath);
        mDuration = Long.valueOf(mDurationReader.getDuration());

        // Thumbnails are 27 sp square, the same 27 sp the slide view uses for mCoverSize.
        int w = CommonUtil.sp2px(getActivity(), 27);
        int h = CommonUtil.sp2px(getActivity(), 27);
        // Results come back through mHandler, which turns them into PathEvents.
        mFrameExtractor = new FrameExtractor(w, h, mHandler, mVideoPath, SDCardUtil.getVideoPicDir(), 0, mDuration, 10);
        mFrameExtractor.start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BitmapEvent event)
    {
        // mChooseView is null after the bindings are cleared, so events arriving after teardown
        // are dropped.
        if (getActivity() == null || event == null || mChooseView == null) return;

        // A null bitmap changes neither the slider nor the preview.
        if (event.bitmap != null)
        {
            mSlideView.setBitmap(event.bitmap);
            mChooseView.setImageBitmap(event.bitmap);
        }
    }

    @Nullable
    @Override
    public View onCreateView
            (@NonNull
                     LayoutInflater inflater, @Nullable
            ViewGroup container, @Nullable
                     Bundle
                             savedInstanceState)
    {
        // Inflated without attaching; the container adds the view itself.
        return inflater.inflate(R.layout.choice_video_cover_layout, container, false);
    }
}
