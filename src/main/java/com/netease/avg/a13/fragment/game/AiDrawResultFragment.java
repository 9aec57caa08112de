/*
 * Shows one or more AI-generated images in a pager and prepares them for saving, posting and
 * sharing. Once the view exists, a posted task loads the data bean. It picks a wide or tall pager
 * layout from the aspect ratio and loads each URL as a bitmap. When the image is free, text labels
 * and a watermark are drawn onto it; each result is shown in its page and written to a PNG on a
 * worker thread. A shared counter, locked on the path list, marks each image as settled so that a
 * waiting progress dialog can close and a deferred save or post click can run again. Sharing first
 * captures the share layout as a bitmap in an AsyncTask, then replays the share click.
 */
package com.netease.avg.a13.fragment.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.netease.a13.base.UserInfo;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.SDCardUtil;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.avg.a13.MainActivity;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.AiImageInfoBean;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.ThemeTopicBean;
import com.netease.avg.a13.common.view.FixBugViewpager;
import com.netease.avg.a13.fragment.dynamic.add.AddAiImageFragment;
import com.netease.avg.a13.fragment.dynamic.add.AddPicsFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.DeviceUtils;
import com.netease.avg.a13.util.ToastUtil;
import com.netease.ntunisdk.base.ShareInfo;

import com.netease.avg.a13.event.ClosePageEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import com.netease.a13.base.net.ResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.netease.avg.a13.util.ScreenUtil;

import com.bumptech.glide.request.target.SimpleTarget;

import com.gyf.immersionbar.ImmersionBar;

import com.bumptech.glide.request.transition.Transition;

import app.media.GlideFacade;

import com.netease.avg.a13.manager.UniSdkManager;

public class AiDrawResultFragment extends BaseFragment {
    @BindView(R.id.ai_image_hor_view_pager)
    FixBugViewpager mHorViewPager;
    @BindView(R.id.ai_image_ver_view_pager)
    FixBugViewpager mVerViewPager;
    @BindView(R.id.ai_image_ver_middle_view_pager)
    FixBugViewpager mVerMiddleViewPager;
    @BindView(R.id.ai_image_ver_long_view_pager)
    FixBugViewpager mVerLongViewPager;
    @BindView(R.id.ai_result_description)
    TextView mDescription;
    @BindView(R.id.ai_draw_result_share_image)
    ImageView mAiDrawResultShare;
    @BindView(R.id.ai_image_hor_position)
    TextView mHorPosition;
    @BindView(R.id.ai_image_ver_position)
    TextView mVerPosition;
    @BindView(R.id.ai_image_ver_middle_position)
    TextView mVerMiddlePosition;
    @BindView(R.id.ai_image_ver_long_position)
    TextView mVerLongPosition;
    @BindView(R.id.ai_image_ver_long_layout)
    LinearLayout mLongVerAiDrawLayout; //长图布局
    @BindView(R.id.qr_code)
    ImageView mIvQrCode;
    @BindView(R.id.share_layout)
    ScrollView mPicLayout;
    @BindView(R.id.ll_ai_share_panel)
    View mAiShare;
    /**
     * Source of description, size, URLs, price, id and theme; it stays null with the no-argument
     * constructor, and most entry points then return early.
     */
    private AiImageInfoBean.DataBean dataBean;
    /**
     * Set to the current millisecond time in onViewCreated; both the share capture and the share
     * file path are named from it.
     */
    private String shareFileStamp = "";
    private ImagePagerAdapter pagerAdapter;
    /**
     * Created in loadAiImage but never shown there; progressRunnable toggles it, and
     * onImageSettled closes it.
     */
    private ProgressDialog progressDialog;
    private Handler uiHandler;
    private Runnable progressRunnable;
    /**
     * Result of the share capture; shareImage waits for it to be non-null before it sends
     * anything.
     */
    Bitmap shareBitmap;
    /**
     * A save or post click deferred until every image has settled; onImageSettled replays it and
     * then clears it.
     */
    private View pendingClickView;
    /**
     * A share click deferred until the capture finishes; progressRunnable replays it when it
     * closes the dialog.
     */
    private View pendingShareView;
    private Runnable loadDataRunnable;
    /**
     * Set by shareImage and sent with both share log calls; it stays -1 until a channel is chosen.
     */
    private int shareChannelType = -1;//6 facebook；7 twitter；8 line
    private boolean needReportShare = false;
    private String shareSession = "";
    /**
     * Time of the last stat report, used to drop repeats within 500 ms.
     */
    private long lastShareTime;
    private String currentImagePath = "";
    /**
     * Also used as the lock for savedImageIndexes and savedImageCount. Entries stay in ascending
     * page order, so an entry's position can differ from its page index if an earlier image
     * failed.
     */
    private List<String> savedImagePaths = new ArrayList<>();
    /**
     * Counts images that have settled, whether written or failed. Save and post are allowed only
     * when it equals imageUrls.size().
     */
    private int savedImageCount = 0;
    /**
     * Page indexes that match savedImagePaths entry by entry; the pair is kept sorted by index.
     */
    private List<Integer> savedImageIndexes = new ArrayList<>();
    private List<View> pageViews = new ArrayList<>();
    /**
     * Only the non-empty URLs from the bean, in bean order; rebuilt on each setupViewPager call.
     */
    private List<String> imageUrls = new ArrayList<>();
    private int imageCount = 1;
    private TextView positionText = mHorPosition;
    private boolean fromHistory = false;
    /**
     * Page shown in the pager, reduced modulo imageCount; it selects the entry in savedImagePaths.
     */
    private int currentIndex = 0;
    private Runnable layoutRunnable;
    private Runnable checkLoginRunnable;

    private int imageWidth;
    private int imageHeight;


    /**
     * Picks between the wide pager and the long-vertical pager and sizes it from imageWidth and
     * imageHeight. Both must be set beforehand, and imageWidth must be non-zero, because of the
     * integer division.
     */
    private void updateLayout() {
        if (getActivity() == null) {
            return;
        }
        int statusBarHight = ScreenUtil.dp2px(25);//状态栏
        int navigationBarHight = ScreenUtil.dp2px(210);//底部导航高度
        DisplayMetrics portraitMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(portraitMetrics);
        int screenHeight = portraitMetrics.heightPixels;
        int screenWidth = portraitMetrics.widthPixels;
        // The pager height keeps the image ratio at full screen width; for example, a 1024x1024
        // image on a 1080 px wide screen gives 1080.
        int verHeight = screenWidth * imageHeight / imageWidth;
        RelativeLayout.LayoutParams verOrLongParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, verHeight);
        //看屏幕可现实的最大高宽是否满足图片的高宽比，如果满足，则充满屏幕最大高宽比，否则充满屏幕最大宽高比
        int maxHeight = screenHeight - statusBarHight - navigationBarHight;
        // The ratios are compared by cross-multiplying, which avoids division. For example, with
        // maxHeight 1635 and width 1080: 1024x1024 gives 1674240 >= 1105920, so the wide layout is
        // used; 768x1536 gives 1255680 < 1658880, so the long layout is used.
        if (imageWidth * maxHeight >= screenWidth * imageHeight) {
            //图片宽高比不小于可显示区域时按横图处理
            mLongVerAiDrawLayout.setVisibility(View.GONE);
            verOrLongParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mHorViewPager.setLayoutParams(verOrLongParams);
            mHorViewPager.setVisibility(View.VISIBLE);
            mHorPosition.setVisibility(View.VISIBLE);

            mVerViewPager.setVisibility(View.GONE);
            mVerPosition.setVisibility(View.GONE);
            mVerMiddleViewPager.setVisibility(View.GONE);
            mVerMiddlePosition.setVisibility(View.GONE);
            mVerLongViewPager.setVisibility(View.GONE);
            mVerLongPosition.setVisibility(View.GONE);
            // Rebuilds the pages before reading the current path, so the share preview uses the
            // freshly reset list.
            setupViewPager(1);
            refreshCurrentImagePath();
            // On the first call from loadAiImage nothing has been written yet, so the path may
            // still be empty and the preview is skipped.
            if (!TextUtils.isEmpty(currentImagePath)) {
                Glide.with(getContext())
                        .load(currentImagePath)
                        .into(mAiDrawResultShare);
            }
        } else {
            //竖版可以看做图片高宽比大
            int longWidth = imageWidth * maxHeight / imageHeight;
            // Fills the available height and scales the width to match; for 768x1536 with
            // maxHeight 1635 this gives 768*1635/1536 = 817 px wide (truncated).
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(longWidth, maxHeight);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mLongVerAiDrawLayout.setVisibility(View.VISIBLE);
            mHorViewPager.setVisibility(View.GONE);
            mHorPosition.setVisibility(View.GONE);
            mVerViewPager.setVisibility(View.GONE);
            mVerPosition.setVisibility(View.GONE);
            mVerMiddleViewPager.setVisibility(View.GONE);
            mVerMiddlePosition.setVisibility(View.GONE);
            mVerLongViewPager.setVisibility(View.VISIBLE);
            mVerLongViewPager.setLayoutParams(layoutParams);
            mVerLongPosition.setVisibility(View.VISIBLE);
            setupViewPager(4);
            refreshCurrentImagePath();
            Glide.with(getContext())
                    .load(currentImagePath)
                    .into(mAiDrawResultShare);
        }
    }


    @SuppressLint("ValidFragment")
    public AiDrawResultFragment() {
    }

    @SuppressLint("ValidFragment")
    public AiDrawResultFragment(AiImageInfoBean.DataBean dataBean, boolean fromHistory) {
        this.dataBean = dataBean;
        this.fromHistory = fromHistory;
    }

    /**
     * Runs from loadDataRunnable once the view exists. It fills the description, lays out the
     * pager and starts one bitmap load per non-empty URL, passing each URL's position in the bean
     * list as its index.
     */
    private void loadAiImage() {
        if (dataBean == null) {
            return;
        }
        if (!isAdded() || getActivity() == null) {
            return;
        }
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.generating_image));
        progressDialog.setCanceledOnTouchOutside(false);
        mDescription.setText(dataBean.getDescription());
        // Returning false leaves the long press unconsumed after the description text is copied.
        mDescription.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                CommonUtil.copyString(getActivity(), dataBean.getDescription());
                return false;
            }
        });
        // These are the sizes the bean reports; loadWatermarkedImage later overwrites them with
        // the decoded bitmap's real size.
        imageWidth = dataBean.getWidth();
        imageHeight = dataBean.getHeight();
        updateLayout();
        List<String> imgList = dataBean.getUrls();
        if (imgList != null) {
            for (int i = 0; i < imgList.size(); i++) {
                String url = imgList.get(i);
                if (!TextUtils.isEmpty(url)) {
                    loadWatermarkedImage(url, i);
                }
            }
        }
        // Builds the QR request by appending the download page address to the generator address,
        // then loads the resulting image into mIvQrCode.
        String qrUrl = CommonUtil.checkUrl(CommonUtil.checkUrl("http://app.example/avg-node-api/genQRCode?code="));
        qrUrl += CommonUtil.checkUrl("http://app.example/download/mobile/Findex.html");
        ImageLoadManager.getInstance().loadOriImg(getActivity(), qrUrl, mIvQrCode);
    }

    /**
     * Sends a PUT with an empty body to confirm the task. Network failure is ignored, and any
     * state code other than 200000 shows the server's message as a toast.
     */
    private void confirmImageTask(int imageId) {
        String url = "http://app.example/avg-portal-api/ai/image/task/" + imageId + "/confirm";
        OkHttpManager.getInstance().putAsyn(url, "", new ResultCallback<BaseBean>() {
            @Override
            public void onFailure(String requestUrl) {
            }

            @Override
            public void onResponse(BaseBean responseData) {
                if (responseData == null || responseData.getState() == null
                        || responseData.getState().getCode() != 200000) {
                    if (responseData != null && responseData.getState() != null) {
                        ToastUtil.getInstance().toast(responseData.getState().getMessage());
                    }
                }
            }
        });
    }

    /**
     * Parameters are positional. The caller passes the nickname label as ivhead, the user-id label
     * as ivAccountId and the base-32 id label as avgcodeImage. Returns null only for a null base
     * image.
     */
    private Bitmap composeShareImage(Bitmap baseImage, Bitmap a13Image, Bitmap tvWarter, Bitmap ivhead,
                                     Bitmap ivAccountId, Bitmap avgcodeImage, String fileStamp, int index, float scale) {
        if (baseImage == null) {//原图为空时不合成
            return null;
        }
        int baseImageWidth = baseImage.getWidth();
        int baseImageHeight = baseImage.getHeight();
        int a13ImageWidth = a13Image.getWidth();
        int a13ImageHeght = a13Image.getHeight();

        int watermarkImageWidth = tvWarter.getWidth();
        int watermarkImageHeght = tvWarter.getHeight();

        int accountImgWidth = ivAccountId.getWidth();
        int accountImgHeight = ivAccountId.getHeight();
        int gidImgWidth = avgcodeImage.getWidth();
        int gidImgHeight = avgcodeImage.getHeight();
        int headImgWidth = ivhead.getWidth();
        int headImgHeight = ivhead.getHeight();
        int top11 = ScreenUtil.dp2px(10);
        int left11 = ScreenUtil.dp2px(10);
        // Margins grow with the image's scale factor; the top-left label alone uses the unscaled
        // 10 dp margins.
        int left = (int) (ScreenUtil.dp2px(10) * scale);
        int top = (int) (ScreenUtil.dp2px(9) * scale);

        // The id label sits in the top-right corner, and its top offset reuses the horizontal
        // margin.
        int gidImgLeft = baseImageWidth - gidImgWidth - left;
        int gidImgTop = left;

        int watermarkImageLeft = left;
        // Leaves twice the margin below the watermark, above the nickname row.
        int watermarkImageTop = baseImageHeight - watermarkImageHeght - left * 2;

        int a13ImageLeft = baseImageWidth - a13ImageWidth - left;
        // For example, with a 1024x1024 base, margin 32 and a 120x40 label, the label goes at
        // (872, 952).
        int a13ImageTop = baseImageHeight - a13ImageHeght - left;

        // Centres the user-id label, so its offsets come from that label's own size.
        int avgcodeImageLeftLeft = (baseImageWidth - accountImgWidth) / 2;
        int avgcodeImageLeftTop = (baseImageHeight - accountImgHeight) / 2;

        int headImgLeft = left;
        int headImgTop = baseImageHeight - headImgHeight - top;
        // create a bitmap object
        Bitmap newBitmap = Bitmap.createBitmap(baseImageWidth, baseImageHeight, Bitmap.Config.ARGB_8888);
        // create a canvas object
        Canvas canvas = new Canvas(newBitmap);
        // 将配图放入画布
        canvas.drawBitmap(baseImage, 0, 0, null);
        // Overlays are drawn only when the price is 0; otherwise the result is a plain copy of the
        // image.
        if (dataBean != null && dataBean.getPrice() == 0) {
            // 左上角uid
            canvas.drawBitmap(ivAccountId, left11, top11, null);
            // 右上角id
            canvas.drawBitmap(avgcodeImage, gidImgLeft, gidImgTop, null);
            // 图片中心的uid
            canvas.drawBitmap(ivAccountId, avgcodeImageLeftLeft, avgcodeImageLeftTop, null);
            // 画水印
            canvas.drawBitmap(tvWarter, watermarkImageLeft, watermarkImageTop, null);
            // 左下角昵称
            canvas.drawBitmap(ivhead, headImgLeft, headImgTop, null);
            // 右下角文字
            canvas.drawBitmap(a13Image, a13ImageLeft, a13ImageTop, null);
        }
        // store all canvas stuff
        canvas.save();
        // restore all canvas stuff
        canvas.restore();

        // The page shows the composed bitmap straight away, before the file write finishes.
        showBitmapInPage(newBitmap, index);

        Bitmap finalNewBitmap = newBitmap;
        // The PNG is written off the main thread. Each file name carries the page index and time,
        // so several images don't overwrite each other.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File dir = new File(SDCardUtil.getSharePictureDir());
                    File file = new File(dir, "A13_" + fileStamp + ".PNG");
                    FileOutputStream out = new FileOutputStream(file);
                    finalNewBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                    out.close();
                    // Paths are kept in page order, whatever order the writes finish in.
                    synchronized (savedImagePaths) {
                        int pos = 0;
                        // Finds the first stored index greater than this one; for example, with
                        // [0, 2] already stored, index 1 is inserted at position 1, giving [0, 1,
                        // 2].
                        while (pos < savedImageIndexes.size() && savedImageIndexes.get(pos) < index) {
                            pos++;
                        }
                        savedImageIndexes.add(pos, index);
                        savedImagePaths.add(pos, file.getAbsolutePath());
                    }
                } catch (Exception e) {
                    Log.e("WWWWWWW", e.toString());
                }

                // Counted even when the write failed, so the wait below still ends. The dialog
                // closes once the count equals the number of non-empty URLs.
                onImageSettled();
            }
        }).start();
        return newBitmap;
    }

    /**
     * Called once per image, by the writer thread or by a failed load. It runs the dialog close
     * and the deferred click on the main thread only after the last image settles and only if
     * onViewCreated has set up the handler.
     */
    private void onImageSettled() {
        boolean allSettled;
        synchronized (savedImagePaths) {
            savedImageCount++;
            allSettled = savedImageCount == imageUrls.size();
        }
        if (uiHandler != null && allSettled && progressRunnable != null) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (pendingClickView != null) {
                            pendingClickView.callOnClick();
                            pendingClickView = null;
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * Parses a base-10 string into a BigInteger, so ids of any length work; for example, "12345"
     * becomes "c1p". Non-digit input throws NumberFormatException.
     */
    public static String toBase32(String number) {
        return new BigInteger(number, 10).toString(32);
    }

    /**
     * Type 1 inflates wide pages; types 2, 3 and 4 inflate the vertical, medium and long layouts.
     * Every branch adds one page per non-empty URL and picks which pager and position label to
     * use.
     */
    private void setupViewPager(int type) {
        pageViews.clear();
        ViewPager viewPager;
        List<String> imageList = new ArrayList<>();
        imageUrls.clear();
        for (String url : dataBean.getUrls()) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            imageList.add(url);
        }
        imageCount = imageList.size();
        imageUrls.addAll(imageList);


        viewPager = mHorViewPager;
        for (int i = 0; i < imageUrls.size(); i++) {
            if (type == 1) {
                View threadImage = layoutInflater
                        .inflate(R.layout.ai_result_hor_layout, null, false);
                pageViews.add(threadImage);
                viewPager = mHorViewPager;
                positionText = mHorPosition;
            } else if (type == 2) {
                View threadImage = layoutInflater
                        .inflate(R.layout.ai_result_ver_layout, null, false);
                pageViews.add(threadImage);
                viewPager = mVerViewPager;
                positionText = mVerPosition;
            } else if (type == 3) {
                View threadImage = layoutInflater
                        .inflate(R.layout.ai_result_ver_mid_layout, null, false);
                pageViews.add(threadImage);
                viewPager = mVerMiddleViewPager;
                positionText = mVerMiddlePosition;
            } else {
                View threadImage = layoutInflater
                        .inflate(R.layout.ai_result_ver_long_layout, null, false);
                pageViews.add(threadImage);
                viewPager = mVerLongViewPager;
                positionText = mVerLongPosition;
            }
        }
        // With no URLs, no adapter is set, and positionText stays as it was before the call.
        if (imageUrls.size() < 1) {
            return;
        }
        pagerAdapter = new ImagePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(0);
        positionText.setText("1/" + imageCount);
        // This shows already written files only where savedImagePaths has an entry at that index;
        // other pages wait for showBitmapInPage.
        for (int i = 0; i < pageViews.size(); i++) {
            loadPageImage(pageViews.get(i), i);
        }
        if (pageViews.size() > 1) {
            positionText.setVisibility(View.VISIBLE);
        } else {
            positionText.setVisibility(View.GONE);
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (swipeRefreshLayout == null) {
                    return;
                }
                // The swipe refresh layout is turned off only while a finger drags.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {//拖动时禁用
                    swipeRefreshLayout.setEnabled(false);
                } else if (state == ViewPager.SCROLL_STATE_SETTLING) {//松手后恢复
                    swipeRefreshLayout.setEnabled(true);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Reduces the position twice to wrap looping positions; for example, position 5
                // with 3 pages shows "3/3".
                int index = position % pageViews.size();
                if (index < pageViews.size()) {
                    if (imageCount > 0) {//循环滚动的index
                        index = index % imageCount;
                    }
                    positionText.setText((index + 1) + "/" + imageCount);
                    currentIndex = index;
                }
            }
        });
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Renders each text label by measuring and laying out an unattached TextView, then copying its
     * drawing cache into a bitmap. It then passes them to composeShareImage with this page's
     * index.
     */
    private void loadWatermarkedImage(String imgUrl, final int index) {
        GlideFacade.withContext(getContext())
                .asBitmap()
                .load(imgUrl)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                        int bitmapWidth = resource.getWidth();
                        int bitmapHeight = resource.getHeight();
                        imageWidth = bitmapWidth;
                        imageHeight = bitmapHeight;
                        // Labels scale from a 960 px short edge; for example, a 1024x768 image
                        // gives scale 0.8, so 8 sp text becomes 6.4 sp.
                        int shortEdge = imageWidth >= imageHeight ? imageHeight : imageWidth;
                        float scale = shortEdge / 960F;
                        TextView tv = new TextView(getContext());
                        String textValue;
                        textValue = "" + UserInfo.getUId();
                        tv.setText(textValue);
                        tv.setTextColor(Color.parseColor("#1AFFFFFF"));
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8 * scale);
                        tv.setDrawingCacheEnabled(true);
                        tv.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        tv.layout(0, 0, tv.getMeasuredWidth(), tv.getMeasuredHeight());
                        Bitmap ivhead = Bitmap.createBitmap(tv.getDrawingCache());
                        tv.setDrawingCacheEnabled(false);


                        //第二个水印
                        TextView tvid = new TextView(getContext());
                        String textValue1;
                        // The bean id is written in base 32 and lower case for the top-right and
                        // centre label.
                        textValue1 = toBase32(dataBean.getId() + "");
                        tvid.setText(textValue1.toLowerCase());
                        tvid.setTextColor(Color.parseColor("#1AFFFFFF"));
                        tvid.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8 * scale);
                        tvid.setDrawingCacheEnabled(true);
                        tvid.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        // This label is laid out with the measured size of the user-id TextView
                        // rather than its own.
                        tvid.layout(0, 0, tv.getMeasuredWidth(), tv.getMeasuredHeight());
                        Bitmap ivAccountId = Bitmap.createBitmap(tvid.getDrawingCache());
                        tvid.setDrawingCacheEnabled(false);

                        TextView nickTv = new TextView(getContext());
                        nickTv.setText("@" + TextInfoUtil.getAppUserName());
                        nickTv.setTextColor(Color.parseColor("#FFFFFF"));
                        nickTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 7 * scale);
                        nickTv.setDrawingCacheEnabled(true);
                        nickTv.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        nickTv.layout(0, 0, nickTv.getMeasuredWidth(), nickTv.getMeasuredHeight());
                        Bitmap ivNickId = Bitmap.createBitmap(nickTv.getDrawingCache());
                        nickTv.setDrawingCacheEnabled(false);

                        TextView tvAi = new TextView(getContext());
                        String textAi;
                        // A fixed label text, drawn in the lower-right corner.
                        textAi = "Dokific";
                        tvAi.setText(textAi);
                        tvAi.setTextColor(Color.parseColor("#1AFFFFFF"));
                        tvAi.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8 * scale);
                        tvAi.setDrawingCacheEnabled(true);
                        tvAi.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        tvAi.layout(0, 0, tvAi.getMeasuredWidth(), tvAi.getMeasuredHeight());
                        Bitmap a13Img = Bitmap.createBitmap(tvAi.getDrawingCache());
                        tvAi.setDrawingCacheEnabled(false);

                        // The watermark drawable is scaled by the same factor as the text labels.
                        Bitmap watermarkBitMap = loadScaledBitmap(scale, R.drawable.ai_draw_watermask_1);

                        composeShareImage(resource, a13Img, watermarkBitMap, ivNickId, ivhead, ivAccountId, "ai_draw_result" + index + System.currentTimeMillis(), index, scale);

                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // A failed load still counts as settled, so the wait for all images can
                        // end.
                        onImageSettled();
                    }
                });
    }

    @OnClick({R.id.ai_push_topic, R.id.ai_share_line, R.id.ai_share_twitter, R.id.ai_share_facebook, R.id.ai_share_redraw,
            R.id.ai_share_save, R.id.ic_back})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.ic_back:

                closeFragment();
                break;
            case R.id.ai_share_line:
            case R.id.ai_share_twitter:
            case R.id.ai_share_facebook:
                shareImage(v);
                break;
            case R.id.ai_share_save:
                if (dataBean != null && dataBean.getUrls() != null && savedImagePaths != null
                        && savedImageCount != imageUrls.size()) {
                    if (uiHandler != null && progressRunnable != null) {
                        pendingClickView = v;
                        uiHandler.post(progressRunnable);
                    }
                    return;
                }
                // Saves only the page being shown, using its written file path.
                refreshCurrentImagePath();
                if (!TextUtils.isEmpty(currentImagePath)) {
                    CommonUtil.saveToAlbum(getActivity(), currentImagePath);
                }
                break;
            case R.id.ai_share_redraw:
                // Opens the drawing page with the same bean, then removes this page from the
                // stack.
                BaseFragment aiDrawFragment = new AddAiImageFragment(dataBean, true);
                aiDrawFragment.setFromPage(this.pageParam);
                A13FragmentManager.getInstance().startActivity((Activity) getContext(), aiDrawFragment);
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case com.netease.avg.a13.R.id.ai_push_topic:
                if (dataBean != null && dataBean.getUrls() != null && savedImagePaths != null
                        && savedImageCount != imageUrls.size()) {
                    if (uiHandler != null && progressRunnable != null) {
                        pendingClickView = v;
                        uiHandler.post(progressRunnable);
                    }
                    return;
                }
                // Posts every written image together with the description, but only when the bean
                // has a theme.
                if (dataBean != null && dataBean.getTheme() != null) {
                    List<ThemeTopicBean.DataBean> s = new ArrayList<>();
                    s.add(dataBean.getTheme());
                    AddPicsFragment.startWithPics(getActivity(), savedImagePaths, dataBean.getDescription(), s, pageParam);
                }
                break;
        }
    }

    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        pageParam.setPageName("AI绘图结果页");
        pageParam.setPageUrl("/ai/image/result");
        pageParam.setPageDetailType("ai_image_result");
        pageParam.setPageType("WEBSITE");
    }

    /**
     * Scales a drawable resource by the factor about the origin into a new ARGB bitmap; for
     * example, 200x80 at scale 1.0667 becomes 213x85 after truncation.
     */
    public Bitmap loadScaledBitmap(float scale, int resId) {
        // 加载位图
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
        // 计算新的宽度和高度
        int newWidth = (int) (bitmap.getWidth() * scale);
        int newHeight = (int) (bitmap.getHeight() * scale);

        // 创建Matrix对象，并设置缩放比例
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale, 0, 0);

        // 创建目标Bitmap
        Bitmap resultBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);

        // 创建画布，将原始Bitmap绘制到目标Bitmap上
        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawBitmap(bitmap, matrix, new Paint());
        return resultBitmap;
    }

    /**
     * Captures the share layout in the background. Both the pre and post steps post
     * progressRunnable, so the dialog opens before the capture and closes afterwards, replaying
     * the pending share click.
     */
    private class ShareImageTask extends AsyncTask<String, Object, Bitmap> {
        public ShareImageTask() {
        }

        @Override
        protected void onPostExecute(Bitmap results) {
            shareBitmap = results;
            if (uiHandler != null && progressRunnable != null) {
                uiHandler.post(progressRunnable);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (uiHandler != null && progressRunnable != null) {
                uiHandler.post(progressRunnable);
            }
        }

        @Override
        protected void onCancelled() {

        }

        @Override
        protected Bitmap doInBackground(String... arg0) {
            // Captures mPicLayout under the shareFileStamp name, the same stamp shareImage uses to
            // build its file path.
            return CommonUtil.viewSaveToImage(mPicLayout, shareFileStamp, false);
        }
    }

    /**
     * If there is no captured bitmap yet, it stores the clicked channel and starts the capture,
     * returning early. The replayed click then finds shareBitmap set and continues.
     */
    private void shareImage(View shareChannel) {
        pendingShareView = null;
        if (dataBean == null) {
            return;
        }
        String imgPath = SDCardUtil.getSharePictureDir() + "A13_" + shareFileStamp
                + ".PNG";
        if (shareBitmap == null) {
            pendingShareView = shareChannel;
            new ShareImageTask().execute();
            return;
        }
        ShareInfo info = new ShareInfo();
        info.setType("TYPE_IMAGE");
        String channelName = "";
        switch (shareChannel.getId()) {
            case R.id.ai_share_line:
                shareChannelType = 8;
                channelName = "line";
                info.setShareChannel(114);
                info.setImage(imgPath);
                break;
            case R.id.ai_share_twitter:
                shareChannelType = 7;
                channelName = "twitter";
                info.setShareChannel(111);
                info.setImage(imgPath);
                break;
            case R.id.ai_share_facebook:
                shareChannelType = 6;
                channelName = "facebook";
                info.setShareChannel(108);
                info.setImage(imgPath);
                break;
        }

        // When hosted outside the main activity, a manager is created for this activity before the
        // static share call.
        if (getActivity() != null && !(getActivity() instanceof MainActivity)) {
            new UniSdkManager(getActivity(), MainActivity.mNetType);
        }
        UniSdkManager.share(getActivity(), channelName, info);

        // The fourth log argument is 0 here and 1 in reportShareStat; the fifth is 1 only for a
        // logged-in user.
        shareSession = DeviceUtils.getShareSession();
        if (TextInfoUtil.hasLogin()) {
            A13LogManager.getInstance().logShare(2, dataBean.getId(), shareChannelType, 0, 1, shareSession);
        } else {
            A13LogManager.getInstance().logShare(2, dataBean.getId(), shareChannelType, 0, 0, shareSession);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made in onViewCreated, so events can't reach a view that has
        // been torn down.
        EventBus.getDefault().unregister(this);
        if (uiHandler != null && progressRunnable != null) {
            uiHandler.removeCallbacks(progressRunnable);
        }
        if (uiHandler != null && loadDataRunnable != null) {
            uiHandler.removeCallbacks(loadDataRunnable);
        }
        if (uiHandler != null && checkLoginRunnable != null) {
            uiHandler.removeCallbacks(checkLoginRunnable);
        }
        // Deletes the share capture file; per-image files written by composeShareImage are not
        // removed here.
        String imgPath = SDCardUtil.getSharePictureDir() + "A13_" + shareFileStamp
                + ".PNG";
        File deleteFile = new File(imgPath);
        if (deleteFile.exists()) {
            deleteFile.delete();
        }
    }

    public boolean closeFragment() {
        // Finishes the whole host activity, not just this fragment.
        getActivity().finish();
        return true;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ai_draw_result_layout, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The confirm request is sent on the first pause only, and only for a result that didn't
        // come from history; setting the flag stops any repeat.
        if (dataBean != null && !fromHistory) {
            confirmImageTask(dataBean.getId());
            fromHistory = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needReportShare) {
            reportShareStat();
            needReportShare = false;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        EventBus.getDefault().register(this);
        showLoadingNow();
        if (statusBarFix != null) {
            ViewGroup.LayoutParams layoutParams4 = statusBarFix.getLayoutParams();
            layoutParams4.height = CommonUtil.getStatusBarHeight(getActivity());
            statusBarFix.setLayoutParams(layoutParams4);
        }
        try {
            ImmersionBar.with(this)
                    .statusBarDarkFont(true, 0.9f)
                    .init();
        } catch (Exception e) {
        }
        uiHandler = new Handler();
        // A new stamp per view creation gives each share capture its own file name.
        shareFileStamp = String.valueOf(System.currentTimeMillis());
        // Toggles the dialog: it shows it if hidden, otherwise closes it and replays any pending
        // share click.
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                } else if (progressDialog != null) {
                    progressDialog.dismiss();
                    if (pendingShareView != null) {
                        pendingShareView.callOnClick();
                    }
                }
            }
        };
        loadDataRunnable = new Runnable() {
            @Override
            public void run() {
                loadAiImage();
            }
        };
        if (uiHandler != null) {
            uiHandler.post(loadDataRunnable);
        }
        layoutRunnable = new Runnable() {
            @Override
            public void run() {
                updateLayout();
            }
        };
        checkLoginRunnable = new Runnable() {
            @Override
            public void run() {
                hideLoadingNow();
            }
        };
        if (uiHandler != null) {
            // Hides the loading view one second after creation, whatever state the image loads are
            // in.
            uiHandler.postDelayed(checkLoginRunnable, 1000);
        }
    }

    /**
     * Skips indexes that have no page, for example when pages were rebuilt with fewer URLs.
     */
    private void showBitmapInPage(Bitmap bitmap, int index) {
        if (bitmap == null) {
            return;
        }
        if (pageViews.size() <= index) {
            return;
        }
        ImageView imageView = (pageViews.get(index)).findViewById(R.id.image);
        Glide.with(getContext())
                .load(bitmap)
                .into(imageView);
    }

    /**
     * Loads from the written file path, but only once enough paths exist.
     */
    private void loadPageImage(View pageView, int index) {
        if (pageView == null) {
            return;
        }
        if (savedImagePaths.size() <= index) {
            return;
        }
        ImageView imageView = pageView.findViewById(R.id.image);
        Glide.with(getContext())
                .load(savedImagePaths.get(index % imageCount))
                .into(imageView);
    }

    private void refreshCurrentImagePath() {
        // Keeps the previous path when the current page's file hasn't been written yet.
        if (savedImagePaths.size() > currentIndex) {
            currentImagePath = savedImagePaths.get(currentIndex);
        }
    }

    /**
     * Pages live in pageViews and are never destroyed, so the same views are reattached as pages
     * scroll.
     */
    class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            try {
                if (pageViews.size() > 0) {
                    View v = pageViews.get(position % pageViews.size());
                    // A page already in this container is removed before being added again. If it
                    // has another parent, addView throws, the exception is swallowed and null is
                    // returned.
                    if (view.equals(v.getParent())) {
                        view.removeView(v);
                    }
                    view.addView(v);
                    return v;
                }
            } catch (Exception e) {

            }
            return null;
        }
    }

    public void reportShareStat() {
        // Drops calls within 500 ms of the last report; abs also covers a clock that moved
        // backwards.
        if (Math.abs(System.currentTimeMillis() - lastShareTime) < 500) {
            return;
        }
        if (dataBean == null) {
            return;
        }
        // The time is recorded before the activity check, so a call with no activity still starts
        // the 500 ms window.
        lastShareTime = System.currentTimeMillis();

        if (getActivity() == null) {
            return;
        }

        if (!TextInfoUtil.hasLogin()) {
            A13LogManager.getInstance().logShare(2, dataBean.getId(), shareChannelType, 1, 0, shareSession);
        } else {
            A13LogManager.getInstance().logShare(2, dataBean.getId(), shareChannelType, 1, 1, shareSession);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClosePageEvent event) {
        if (event == null) {
            return;
        }
        A13FragmentManager.getInstance().popTopFragment(getActivity());
    }

}
