/*
 * Starts image loads into views through Glide or the GlideFacade wrapper, and uploads local files
 * to a file server. Most load methods come in Activity and Fragment pairs that follow the same
 * steps: return unless sLoadPic is set, the host is alive and the view is non-null; show a
 * fallback for an empty URL; append a "?fop=imageView" suffix when the URL has none; then start
 * the request with a tenth-size thumbnail. An upload first fetches a token per file over HTTP,
 * then runs on a three-thread pool, then posts the actual upload to sHandler. Results are gathered
 * in a map keyed by position until every position is filled. init must run before any upload or
 * tall-image crop, because both use sHandler.
 */
package com.netease.avg.a13.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.a13.base.manager.BaseLogManager;
import com.netease.a13.base.manager.ClientInfoManager;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.FilePickerBean;
import com.netease.avg.a13.bean.ThemeTopicDetailBean;
import com.netease.avg.a13.util.BlurBitmapUtil;
import com.netease.avg.a13.util.CommonUtil;

import com.netease.a13.base.net.ResultCallback;

import com.netease.avg.a13.util.ScreenUtil;

import app.media.GlideFacade;
import app.media.UserSession;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.iwf.photopicker.PhotoPickerActivity;

/**
 * Singleton with no instance fields; shared settings live in the static fields below, and per-call
 * data arrive as arguments.
 */
public class ImageLoadManager {
    /**
     * Suffixes for URLs that do not yet contain "?fop=imageView"; each starts with "?", so it
     * opens the query string of the URL it is appended to.
     */
    public static String BANNER_COMPRESSION = "?fop=imageView/2/w/720/q/80";
    public static String CARD_COMPRESSION = "?fop=imageView/2/w/300/q/100";
    /**
     * Used only as a regular expression in replaceAll, to strip this suffix from remote URLs
     * before they are returned as upload results, which is why the "?" is escaped; it is never
     * appended.
     */
    public static String COMPRESSION2 = "\\?fop=imageView/1/w/1080/q/50";
    public static String DYNAMIC_ITEM_COMPRESSION = "?fop=imageView/2/w/320/q/100";
    public static String HOME_COMPRESSION2 = "?fop=imageView/2/w/1080/q/100";
    public static String HOME_TOPIC_COMPRESSION = "?fop=imageView/2/l/498/s/279/q/70";
    public static String RANK_COMPRESSION = "?fop=imageView/2/w/500/q/100";
    public static String RANK_COMPRESSION1 = "?fop=imageView/2/w/680/q/50";
    public static String RANK_COMPRESSION_1 = "?fop=imageView/2/w/280/q/80";
    public static String SECOND_GAME_COMPRESSION = "?fop=imageView/2/w/400/q/80";
    public static String TOPIC_ITEM_COMPRESSION = "?fop=imageView/2/l/680/s/320/q/90";
    public static String USER_ICON_COMPRESSION = "?fop=imageView/2/w/300/q/90";
    public static String USER_ICON_COMPRESSION1 = "?fop=imageView/2/w/480/q/90";
    /**
     * Created by init and used from sHandler's thread to send each file along with its token.
     */
    static FileUploadClient client;
    /**
     * Set by init, with the looper of whichever thread calls init; upload starts and the delayed
     * tall-image crops run on that thread.
     */
    private static Handler sHandler;
    /**
     * Process-wide switch: when false, most load methods and setDefaultBg do nothing, while
     * loadLocalWebP(Activity, ...), loadLocalVideoCover and clear skip the check.
     */
    public static boolean sLoadPic = true;
    /**
     * A pool of three threads despite the name; each file's upImageToFilePicker runs here once its
     * token arrives, so several files can compete for the manager's monitor at once.
     */
    private static ExecutorService singleThreadExecutor = Executors.newFixedThreadPool(3);
    /**
     * Maps a file's md5, taken from PhotoPickerActivity.mCurrentMd5Cache, to the URL it was
     * uploaded to, so a later upload of the same file reuses that URL. It is concurrent because
     * upload callbacks write to it.
     */
    public static Map<String, String> sFilePickerCache = new ConcurrentHashMap<>();
    /**
     * Passed to format(...) on many requests; loadMaybeGifImg branches on whether it equals
     * PREFER_ARGB_8888.
     */
    public static DecodeFormat sDecodeFormat = DecodeFormat.PREFER_RGB_565;
    public static String BANNER_COVER = "?fop=imageView/2/w/720/q/100";
    public static String BANNER_COVER_JPEG = "?fop=imageView/2/w/720/f/jpeg/q/100";
    public static String BANNER_COVER_WEBP = "?fop=imageView/2/w/720/f/webp/q/100";
    public static String SMALL_GAME_COVER = "?fop=imageView/2/w/400/q/80";
    public static String SMALL_GAME_COVER_JPEG = "?fop=imageView/2/w/400/f/jpeg/q/80";
    public static String SMALL_GAME_COVER_WEBP = "?fop=imageView/2/w/400/f/webp/q/80";
    /**
     * Selects the banner and small cover suffix: 0 plain, 1 the _JPEG one, 2 the _WEBP one, and
     * any other value falls back to plain.
     */
    public static int sImgType = 0;

    /**
     * Types 0, 3 and 4 get the no-argument client and every other type gets
     * FileUploadClient(true). The no-argument Handler binds to the calling thread's looper, so the
     * caller's thread must have one.
     */
    public static void init(int type) {
        sHandler = new Handler();
        if (type != 0 && type != 3 && type != 4) {
            client = new FileUploadClient(true);
        } else {
            client = new FileUploadClient();
        }
    }

    /**
     * For one batch, fail can fire once for each failing file, progress fires only for the video
     * item, and success fires at most once, with URLs in the same order as the input paths.
     */
    public interface UploadImageListener {
        void fail(String message);

        void progress(int progress);

        void success(List<String> urls);
    }

    /**
     * The holder class is initialized on the first call, so the instance is created lazily and
     * only once.
     */
    public static ImageLoadManager getInstance() {
        return SingletonHolder.sInstance;
    }

    private static class SingletonHolder {
        private static ImageLoadManager sInstance = new ImageLoadManager();

        private SingletonHolder() {
        }
    }

    private ImageLoadManager() {
    }

    /**
     * Sends every path with type 0, so each is tagged TOPIC_IMAGE.
     */
    public void upLoadImage(List<String> images, UploadImageListener uploadImageListener) {
        upLoadFileToFp(0, images, uploadImageListener);
    }

    /**
     * For each path, requests a token with a type tag: type 0 tags all as images, type 1 tags
     * index 0 as video and the rest as images, 2 tags audio, 3 tags material images, and other
     * types send no tag. Token requests run asynchronously and can finish in any order, and each
     * file then goes on independently. A null or empty list does nothing and calls no listener
     * method.
     */
    public void upLoadFileToFp(final int type, final List<String> images, final UploadImageListener uploadImageListener) {
        if (images != null && images.size() > 0) {
            // Shared by every file in this batch. hashMap collects URLs by index as they finish,
            // and imageUrls is filled in index order only once all indexes are present.
            final List<String> imageUrls = new ArrayList<>();
            final HashMap<Integer, String> hashMap = new HashMap<>();
            for (int i = 0; i < images.size(); i++) {
                HashMap<String, String> params = new HashMap<>();
                // True only for index 0 when type is 1; it turns on progress reporting in the
                // upload callback.
                final boolean video;
                if (type == 0) {
                    params.put("type", "TOPIC_IMAGE");
                    video = false;
                } else if (type == 1) {
                    if (i == 0) {
                        params.put("type", "TOPIC_VIDEO");
                        video = true;
                    } else {
                        params.put("type", "TOPIC_IMAGE");
                        video = false;
                    }
                } else {
                    if (type == 2) {
                        params.put("type", "TOPIC_AUDIO");
                    } else if (type == 3) {
                        params.put("type", "MATERIAL_IMAGE");
                    }
                    video = false;
                }
                final int finalI = i;
                ResultCallback<FilePickerBean> callback = new ResultCallback<FilePickerBean>() {

                    @Override
                    public void onFailure(String msg) {
                        // A token failure reports fail but leaves the other files running, so the
                        // batch never reaches success.
                        uploadImageListener.fail(msg);
                        // Extra logging happens only while UserSession.tagCount is 1; the message
                        // is never null in the log.
                        if (UserSession.tagCount == 1) {
                            String logMsg = msg == null ? "" : msg;
                            BaseLogManager.getInstance().openLog(0, 500111, ":01:" + logMsg);
                        }
                    }

                    @Override
                    public void onResponse(FilePickerBean object) {
                        // A missing body or missing data counts as a failure. The server's state
                        // message is used when present and non-empty, and the bundled
                        // failed_to_upload_file string otherwise.
                        if (object == null || object.getData() == null) {
                            String message = ScreenUtil.getContext().getString(R.string.failed_to_upload_file);
                            if (!(object == null || object.getState() == null || TextUtils.isEmpty(object.getState().getMessage()))) {
                                message = object.getState().getMessage();
                            }
                            uploadImageListener.fail(message);
                            if (UserSession.tagCount == 1) {
                                BaseLogManager.getInstance().openLog(0, 500111, ":02:" + message);
                            }
                            return;
                        }
                        final String token = object.getData().getToken();
                        // Moves the file work off the HTTP callback thread onto the pool, where it
                        // waits for the manager's monitor.
                        ImageLoadManager.singleThreadExecutor.execute(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    ImageLoadManager.this.upImageToFilePicker(video, hashMap, finalI, images, imageUrls, token, uploadImageListener);
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                };
                OkHttpManager.getInstance().getAsyn("http://api.example/avg-portal-api/filepicker/token", params, callback);
            }
        }
    }

    /**
     * The whole body holds the manager's monitor, and the upload callback's onSuccess takes the
     * same monitor. So putting a URL for a position and checking whether the map is full never
     * interleave between files, and only the call that fills the last position sees size equal to
     * images.size().
     */
    private void upImageToFilePicker(final boolean video, final HashMap<Integer, String> hashMap, final int position, final List<String> images, final List<String> imageUrls, final String token, final UploadImageListener uploadImageListener) throws FileNotFoundException {
        synchronized (this) {
            String filePath = images.get(position);
            // Drops a query string from the local path only when "?" sits past index 2, e.g.
            // "/sd/a.jpg?x=1" becomes "/sd/a.jpg"; a "?" in the first three characters is kept.
            int indexOf = filePath.indexOf("?");
            if (indexOf > 2) {
                filePath = filePath.substring(0, indexOf);
            }
            final File file = new File(filePath);
            if (CommonUtil.isNetworkFile(images.get(position))) {
                // Re-entering the monitor this thread already holds adds nothing but makes the
                // completion check's locking explicit.
                synchronized (this) {
                    hashMap.put(Integer.valueOf(position), images.get(position).replaceAll(COMPRESSION2, ""));
                    // Whichever position completes the map builds the list in index order from 0,
                    // so the order of completion does not matter.
                    if (hashMap.size() == images.size()) {
                        for (int i = 0; i < images.size(); i++) {
                            imageUrls.add(hashMap.get(Integer.valueOf(i)));
                        }
                        uploadImageListener.success(imageUrls);
                    }
                }
                return;
            }
            String fileMd5 = "";
            // The md5 is looked up by position in the picker's cache; if that md5 already has an
            // uploaded URL, the file is not sent again.
            if (PhotoPickerActivity.mCurrentMd5Cache.containsKey(Integer.valueOf(position))) {
                fileMd5 = PhotoPickerActivity.mCurrentMd5Cache.get(Integer.valueOf(position));
                // Already uploaded file with the same md5: reuse its url
                if (sFilePickerCache.containsKey(fileMd5)) {
                    hashMap.put(Integer.valueOf(position), sFilePickerCache.get(fileMd5));
                    if (hashMap.size() == images.size()) {
                        for (int i = 0; i < images.size(); i++) {
                            imageUrls.add(hashMap.get(Integer.valueOf(i)));
                        }
                        uploadImageListener.success(imageUrls);
                        return;
                    }
                    // With the cached URL stored, this position is done whether or not the batch
                    // is complete yet.
                    return;
                }
            }
            // An empty md5 means the resulting URL is not added to sFilePickerCache.
            final String finalPathMd = fileMd5;
            // Posting returns at once, so the monitor is released before the upload starts; only
            // the callbacks lock again.
            sHandler.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        ImageLoadManager.client.upload(UserSession.application.getApplicationContext(), token, file, new UploadCallback() {

                            @Override
                            public void onSuccess(int code, String imageUrl) {
                                // Uses the same monitor as upImageToFilePicker, so this put and
                                // size check are serialized with the other positions' work.
                                synchronized (ImageLoadManager.this) {
                                    hashMap.put(Integer.valueOf(position), imageUrl);
                                    // Records the URL under the md5 so a later upload of the same
                                    // file can skip the network.
                                    if (!TextUtils.isEmpty(finalPathMd)) {
                                        ImageLoadManager.sFilePickerCache.put(finalPathMd, imageUrl);
                                    }
                                    if (hashMap.size() == images.size()) {
                                        for (int i = 0; i < images.size(); i++) {
                                            imageUrls.add(hashMap.get(Integer.valueOf(i)));
                                        }
                                        uploadImageListener.success(imageUrls);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(int code, String message) {
                                uploadImageListener.fail(message);
                                if (UserSession.tagCount == 1) {
                                    String logMsg = message == null ? "" : message;
                                    BaseLogManager.getInstance().openLog(0, 500111, ":03:" + logMsg + code);
                                }
                            }

                            @Override
                            public void onProgress(long bytesRead, long contentLength) {
                                // Progress is computed in float, e.g. 512 of 2048 bytes gives
                                // 512/2048*100 = 25.
                                if (video) {
                                    Log.e("DSDSDSD", "DS:" + bytesRead + ":::" + contentLength);
                                    uploadImageListener.progress((int) (((float) bytesRead) / contentLength * 100.0f));
                                }
                            }
                        });
                    } catch (Exception e) {
                        // Any exception while starting the upload reports fail with an empty
                        // message for this file.
                        uploadImageListener.fail("");
                        if (UserSession.tagCount == 1) {
                            BaseLogManager.getInstance().openLog(0, 500111, ":031:" + e.toString());
                        }
                    }
                }
            });
        }
    }

    public void loadBoxCover(int type, Activity activity, String url, ImageView imageView) {
        if (sLoadPic && imageView != null && CommonUtil.isActivityLived(activity)) {
            if (TextUtils.isEmpty(url)) {
                setDefaultBg(imageView);
                return;
            }
            StringBuilder builder = new StringBuilder(url);
            if (!url.contains("?fop=imageView")) {
                if (type == 0) {
                    builder.append("?fop=imageView/2/w/420/f/webp");
                } else if (type == 1) {
                    builder.append("?fop=imageView/2/w/300/f/webp");
                } else if (type == 2) {
                    builder.append("?fop=imageView/2/w/160/f/webp");
                }
            }
            GlideFacade.withActivity(activity).load(builder.toString()).thumbnail(0.1f).format(sDecodeFormat).into(imageView);
        }
    }

    /**
     * Same steps as the Activity overload, bound to the fragment's lifecycle through
     * GlideFacade.withFragment.
     */
    public void loadBoxCover(int type, Fragment fragment, String url, ImageView imageView) {
        if (sLoadPic && imageView != null && CommonUtil.isFragmentLived(fragment)) {
            if (TextUtils.isEmpty(url)) {
                setDefaultBg(imageView);
                return;
            }
            StringBuilder builder = new StringBuilder(url);
            if (!url.contains("?fop=imageView")) {
                if (type == 0) {
                    builder.append("?fop=imageView/2/w/420/f/webp");
                } else if (type == 1) {
                    builder.append("?fop=imageView/2/w/300/f/webp");
                } else if (type == 2) {
                    builder.append("?fop=imageView/2/w/160/f/webp");
                }
            }
            GlideFacade.withFragment(fragment).load(builder.toString()).thumbnail(0.1f).format(sDecodeFormat).into(imageView);
        }
    }

    /**
     * Same as loadBoxCover, plus resId shown while loading; an empty URL still gets setDefaultBg
     * rather than resId.
     */
    public void loadBoxCoverPreholder(int type, Activity activity, String url, ImageView imageView, int resId) {
        if (sLoadPic && imageView != null && CommonUtil.isActivityLived(activity)) {
            if (TextUtils.isEmpty(url)) {
                setDefaultBg(imageView);
                return;
            }
            StringBuilder builder = new StringBuilder(url);
            if (!url.contains("?fop=imageView")) {
                if (type == 0) {
                    builder.append("?fop=imageView/2/w/420/f/webp");
                } else if (type == 1) {
                    builder.append("?fop=imageView/2/w/300/f/webp");
                } else if (type == 2) {
                    builder.append("?fop=imageView/2/w/160/f/webp");
                }
            }
            GlideFacade.withActivity(activity).load(builder.toString()).placeholder(resId).thumbnail(0.1f).format(sDecodeFormat).into(imageView);
        }
    }

    /**
     * An empty background shows the bundled topic_detail_bg_normal drawable; otherwise it calls
     * Glide directly with no decode format, so Glide's default format applies.
     */
    public void loadHeaderImg(Activity activity, ThemeTopicDetailBean.DataBean dataBean, ImageView imageView) {
        if (sLoadPic && CommonUtil.isActivityLived(activity) && imageView != null && activity != null && dataBean != null) {
            if (TextUtils.isEmpty(dataBean.getBackground())) {
                imageView.setImageResource(R.drawable.topic_detail_bg_normal);
            } else {
                Glide.with(activity).load(dataBean.getBackground()).thumbnail(0.1f).into(imageView);
            }
        }
    }

    public void loadHeaderImg(Fragment fragment, ThemeTopicDetailBean.DataBean dataBean, ImageView imageView) {
        if (sLoadPic && CommonUtil.isFragmentLived(fragment) && imageView != null && fragment != null && dataBean != null) {
            if (TextUtils.isEmpty(dataBean.getBackground())) {
                imageView.setImageResource(R.drawable.topic_detail_bg_normal);
            } else {
                Glide.with(fragment).load(dataBean.getBackground()).thumbnail(0.1f).into(imageView);
            }
        }
    }

    /**
     * The cover URL is loaded as given, with no suffix and no decode format.
     */
    public void loadDynamicCover(Activity activity, String videoCover, ImageView imageView) {
        if (sLoadPic && CommonUtil.isActivityLived(activity) && imageView != null && activity != null) {
            if (TextUtils.isEmpty(videoCover)) {
                setDefaultBg(imageView);
            } else {
                GlideFacade.withActivity(activity).load(videoCover).thumbnail(0.1f).into(imageView);
            }
        }
    }

    public void loadDynamicCover(Fragment fragment, String videoCover, ImageView imageView) {
        if (sLoadPic && CommonUtil.isFragmentLived(fragment) && imageView != null && fragment != null) {
            if (TextUtils.isEmpty(videoCover)) {
                setDefaultBg(imageView);
            } else {
                GlideFacade.withFragment(fragment).load(videoCover).thumbnail(0.1f).into(imageView);
            }
        }
    }

    /**
     * The empty RequestOptions adds no settings, so this is a plain load with a thumbnail.
     */
    public void loadRealImg(Activity activity, String urls, ImageView imageView) {
        if (sLoadPic && CommonUtil.isActivityLived(activity) && imageView != null && activity != null) {
            if (TextUtils.isEmpty(urls)) {
                setDefaultBg(imageView);
            } else {
                GlideFacade.withActivity(activity).load(urls).thumbnail(0.1f).apply(new RequestOptions()).into(imageView);
            }
        }
    }

    /**
     * Appends CARD_COMPRESSION unless the URL already carries an imageView query.
     */
    public void loadCardImage(Activity activity, String urls, ImageView imageView) {
        if (sLoadPic && CommonUtil.isActivityLived(activity) && imageView != null && activity != null) {
            if (TextUtils.isEmpty(urls)) {
                setDefaultBg(imageView);
                return;
            }
            StringBuilder builder = new StringBuilder(urls);
            if (!urls.contains("?fop=imageView")) {
                builder.append(CARD_COMPRESSION);
            }
            GlideFacade.withActivity(activity).load(builder.toString()).thumbnail(0.1f).format(sDecodeFormat).into(imageView);
        }
    }

    /**
     * override(400, 400) makes Glide decode at 400 by 400 whatever the view's size.
     */
    public void loadOriImg(Activity activity, String urls, ImageView imageView) {
        if (sLoadPic && CommonUtil.isActivityLived(activity) && imageView != null && activity != null) {
            if (TextUtils.isEmpty(urls)) {
                setDefaultBg(imageView);
                return;
            }
            RequestOptions options = new RequestOptions().override(400, 400);
            GlideFacade.withActivity(activity).load(urls).thumbnail(0.1f).apply(options).into(imageView);
        }
    }

    public void loadOriBigImg(Activity activity, String urls, ImageView imageView) {
        if (sLoadPic && CommonUtil.isActivityLived(activity) && imageView != null && activity != null) {
            if (TextUtils.isEmpty(urls)) {
                setDefaultBg(imageView);
            } else {
                GlideFacade.withActivity(activity).load(urls).thumbnail(0.1f).format(sDecodeFormat).into(imageView);
            }
        }
    }

    /**
     * Unlike its siblings, this checks that the activity is alive only after building the URL. The
     * override uses the same 498 and 279 that appear in HOME_TOPIC_COMPRESSION.
     */
    public void loadHomeTopicImage(Activity activity, String urls, ImageView imageView) {
        if (sLoadPic && imageView != null && activity != null) {
            if (TextUtils.isEmpty(urls)) {
                setDefaultBg(imageView);
                return;
            }
            if (!urls.contains("?fop=imageView")) {
                urls = urls + HOME_TOPIC_COMPRESSION;
            }
            RequestOptions options = new RequestOptions().override(498, 279);
            if (CommonUtil.isActivityLived(activity)) {
                GlideFacade.withActivity(activity).load(urls).thumbnail(0.1f).apply(options).into(imageView);
            }
        }
    }

    /**
     * The override uses the same 680 and 320 that appear in TOPIC_ITEM_COMPRESSION.
     */
    public void loadTopicItemImage(Activity activity, String urls, ImageView imageView) {
        if (sLoadPic && CommonUtil.isActivityLived(activity) && imageView != null && activity != null) {
            if (TextUtils.isEmpty(urls)) {
                setDefaultBg(imageView);
                return;
            }
            if (!urls.contains("?fop=imageView")) {
                urls = urls + TOPIC_ITEM_COMPRESSION;
            }
            RequestOptions options = new RequestOptions().override(680, 320);
            Glide.with(activity).load(urls).thumbnail(0.1f).apply(options).into(imageView);
        }
    }

    /**
     * An empty URL leaves the view untouched, with no default background.
     */
    public void loadCircleImage(Fragment fragment, String urls, ImageView imageView) {
        if (sLoadPic && CommonUtil.isFragmentLived(fragment) && !TextUtils.isEmpty(urls) && imageView != null && fragment != null) {
            if (!urls.contains("?fop=imageView")) {
                urls = urls + USER_ICON_COMPRESSION;
            }
            Glide.with(fragment).load(urls).thumbnail(0.1f).into(imageView);
        }
    }

    /**
     * Appends RANK_COMPRESSION1 when the URL has no imageView query; an empty URL leaves the view
     * as it is.
     */
    public void loadUrlImage(Fragment fragment, String urls, ImageView imageView) {
        if (sLoadPic && CommonUtil.isFragmentLived(fragment) && !TextUtils.isEmpty(urls) && imageView != null && fragment != null) {
            if (!urls.contains("?fop=imageView")) {
                urls = urls + RANK_COMPRESSION1;
            }
            Glide.with(fragment).load(urls).thumbnail(0.1f).into(imageView);
        }
    }

    /**
     * type does not affect the request, and the URL is loaded without a suffix.
     */
    public void loadUrlImage(Fragment fragment, String urls, ImageView imageView, int type) {
        if (sLoadPic && CommonUtil.isFragmentLived(fragment) && !TextUtils.isEmpty(urls) && imageView != null && fragment != null) {
            Glide.with(fragment).load(urls).thumbnail(0.1f).into(imageView);
        }
    }

    /**
     * This Fragment overload applies sDecodeFormat, but the Activity overload below does not.
     */
    public void loadUrlImage3(Fragment fragment, String urls, ImageView imageView) {
        if (sLoadPic && CommonUtil.isFragmentLived(fragment) && !TextUtils.isEmpty(urls) && imageView != null && fragment != null) {
            Glide.with(fragment).load(urls).format(sDecodeFormat).thumbnail(0.1f).into(imageView);
        }
    }

    public void loadUrlImage3(Activity activity, String urls, ImageView imageView) {
        if (sLoadPic && CommonUtil.isActivityLived(activity) && !TextUtils.isEmpty(urls) && imageView != null && activity != null) {
            Glide.with(activity).load(urls).thumbnail(0.1f).into(imageView);
        }
    }

    /**
     * The blur suffix is appended even if the URL already has a query.
     */
    public void loadUrlImageBlurry(Fragment fragment, String urls, ImageView imageView) {
        if (sLoadPic && CommonUtil.isFragmentLived(fragment) && !TextUtils.isEmpty(urls) && imageView != null && fragment != null) {
            Glide.with(fragment).load(urls + "?fop=imageView/5/w/9999/g/20/f/png").into(imageView);
        }
    }

    public void loadUrlImageBlurry50(Fragment fragment, String urls, ImageView imageView) {
        if (sLoadPic && CommonUtil.isFragmentLived(fragment) && !TextUtils.isEmpty(urls) && imageView != null && fragment != null) {
            Glide.with(fragment).load(urls + "?fop=imageView/5/w/9999/g/50/f/png").into(imageView);
        }
    }

    /**
     * format(sDecodeFormat) sets Glide's decode-format option, and the later apply sets
     * Downsampler.DECODE_FORMAT to PREFER_ARGB_8888, so the bitmap decodes as ARGB_8888 whatever
     * sDecodeFormat holds. An empty URL shows page_default directly.
     */
    public void loadPageCard(Fragment fragment, String urls, ImageView imageView) {
        if (sLoadPic && CommonUtil.isFragmentLived(fragment) && imageView != null && fragment != null) {
            if (TextUtils.isEmpty(urls)) {
                imageView.setImageResource(R.drawable.page_default);
                return;
            }
            StringBuilder builder = new StringBuilder(urls);
            if (!urls.contains("?fop=imageView")) {
                builder.append(RANK_COMPRESSION);
            }
            GlideFacade.withFragment(fragment).load(builder.toString()).thumbnail(0.1f).format(sDecodeFormat).placeholder(R.drawable.page_default).apply(new RequestOptions().set(Downsampler.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888)).into(imageView);
        }
    }

    public void loadPageCard(Activity activity, String urls, ImageView imageView) {
        if (sLoadPic && CommonUtil.isActivityLived(activity) && imageView != null && activity != null) {
            if (TextUtils.isEmpty(urls)) {
                imageView.setImageResource(R.drawable.page_default);
                return;
            }
            StringBuilder builder = new StringBuilder(urls);
            if (!urls.contains("?fop=imageView")) {
                builder.append(RANK_COMPRESSION);
            }
            GlideFacade.withActivity(activity).load(builder.toString()).thumbnail(0.1f).format(sDecodeFormat).placeholder(R.drawable.page_default).apply(new RequestOptions().set(Downsampler.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888)).into(imageView);
        }
    }

    /**
     * The image is passed through GlideRoundTransform1 built with the fragment's context and 100.
     */
    public void loadUserUrlImage(Fragment fragment, String urls, ImageView imageView) {
        if (sLoadPic && CommonUtil.isFragmentLived(fragment) && !TextUtils.isEmpty(urls) && imageView != null && fragment != null) {
            Glide.with(fragment).load(urls).thumbnail(0.1f).apply(RequestOptions.bitmapTransform(new GlideRoundTransform1(fragment.getContext(), 100))).into(imageView);
        }
    }

    public void loadNaviIcon(Fragment fragment, String urls, ImageView imageView) {
        if (sLoadPic && CommonUtil.isFragmentLived(fragment) && imageView != null && fragment != null && !TextUtils.isEmpty(urls)) {
            GlideFacade.withFragment(fragment).load(urls).into(imageView);
        }
    }

    /**
     * Only the flash_layer resource is swapped for a remote image chosen by
     * ClientInfoManager.sLanguageType. A language type with no case loads an empty string, and
     * Glide treats that as a failed load. This method does not check sLoadPic, and it drops every
     * exception.
     */
    public void loadLocalWebP(Activity activity, int resId, SimpleDraweeView imageView) {
        String webpUrl;
        try {
            if (resId == R.drawable.flash_layer) {
                // Localized flash layer image per language
                switch (ClientInfoManager.sLanguageType) {
                    case 2:
                        webpUrl = "https://files.example/file/63478bac70d9a94fe2cb5cf1ac8muFBm03";
                        break;
                    case 3:
                        webpUrl = "https://files.example/file/63478c9d9781de7eee039738JvrifXzF03";
                        break;
                    case 4:
                        webpUrl = "https://files.example/file/63478c0ae0bff512b3d6d323vqmyfEGC03";
                        break;
                    case 5:
                        webpUrl = "https://files.example/file/63478c3be0bff512b3d6d6cb7BkAiubL03";
                        break;
                    case 7:
                        webpUrl = "https://files.example/file/63478c7770d9a94fe2cb6cc30gLBAvGk03";
                        break;
                    default:
                        webpUrl = "";
                        break;
                }
                GlideFacade.withActivity(activity).load(webpUrl).thumbnail(0.1f).into(imageView);
                return;
            }
            GlideFacade.withActivity(activity).load(resId).thumbnail(0.1f).into(imageView);
        } catch (Exception e) {
        }
    }

    /**
     * onResourceReady returns true, so Glide does not put the bitmap into the view itself; the
     * listener sets a copy blurred by BlurBitmapUtil with 25 instead. onLoadFailed returns false,
     * so Glide's own failure handling still runs.
     */
    public void loadImageGlideBlurry(Fragment fragment, String urls, ImageView imageView) {
        if (sLoadPic && CommonUtil.isFragmentLived(fragment) && !TextUtils.isEmpty(urls) && imageView != null && fragment != null) {
            StringBuilder builder = new StringBuilder(urls);
            if (!urls.contains("?fop=imageView")) {
                builder.append(DYNAMIC_ITEM_COMPRESSION);
            }
            Glide.with(fragment).asBitmap().load(builder.toString()).listener(new RequestListener<Bitmap>() {

                @Override
                public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    if (bitmap != null && fragment != null) {
                        imageView.setImageBitmap(BlurBitmapUtil.blurBitmap(fragment.getActivity(), bitmap, 25.0f));
                    }
                    return true;
                }

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    return false;
                }
            }).into(imageView);
        }
    }

    /**
     * Same blur flow as the Fragment overload, using the activity as the blur context.
     */
    public void loadImageGlideBlurry(Activity activity, String urls, ImageView imageView) {
        if (sLoadPic && CommonUtil.isActivityLived(activity) && !TextUtils.isEmpty(urls) && imageView != null && activity != null) {
            StringBuilder builder = new StringBuilder(urls);
            if (!urls.contains("?fop=imageView")) {
                builder.append(DYNAMIC_ITEM_COMPRESSION);
            }
            Glide.with(activity).asBitmap().load(builder.toString()).listener(new RequestListener<Bitmap>() {

                @Override
                public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    if (bitmap != null) {
                        imageView.setImageBitmap(BlurBitmapUtil.blurBitmap(activity, bitmap, 25.0f));
                    }
                    return true;
                }

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    return false;
                }
            }).into(imageView);
        }
    }

    /**
     * Makes the view visible before loading and again when the image arrives. The listener returns
     * false, so Glide still sets the image; an empty URL leaves the view visible with whatever it
     * held.
     */
    public void loadUserIconAvatar(Activity activity, String urls, ImageView imageView) {
        if (sLoadPic && CommonUtil.isActivityLived(activity) && imageView != null && activity != null) {
            imageView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(urls)) {
                StringBuilder builder = new StringBuilder(urls);
                if (!urls.contains("?fop=imageView")) {
                    builder.append(USER_ICON_COMPRESSION1);
                }
                GlideFacade.withActivity(activity).load(builder.toString()).listener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        try {
                            imageView.setVisibility(View.VISIBLE);
                            return false;
                        } catch (Exception e) {
                            return false;
                        }
                    }
                }).into(imageView);
            }
        }
    }

    /**
     * Decodes at a fixed 400 by 400, like the Activity overload of loadOriImg.
     */
    public void loadOriImg(Fragment fragment, String urls, ImageView imageView) {
        if (sLoadPic && CommonUtil.isFragmentLived(fragment) && imageView != null && fragment != null) {
            if (TextUtils.isEmpty(urls)) {
                setDefaultBg(imageView);
                return;
            }
            GlideFacade.withFragment(fragment).load(urls).thumbnail(0.1f).apply(new RequestOptions().override(400, 400)).into(imageView);
        }
    }

    public void loadOriBigImg(Fragment fragment, String urls, ImageView imageView) {
        if (sLoadPic && CommonUtil.isFragmentLived(fragment) && imageView != null && fragment != null) {
            if (TextUtils.isEmpty(urls)) {
                setDefaultBg(imageView);
            } else {
                GlideFacade.withFragment(fragment).load(urls).thumbnail(0.1f).format(sDecodeFormat).into(imageView);
            }
        }
    }

    /**
     * Same as the Activity loadCardImage, bound to the fragment.
     */
    public void loadCardImage(Fragment fragment, String urls, ImageView imageView) {
        if (sLoadPic && CommonUtil.isFragmentLived(fragment) && imageView != null && fragment != null) {
            if (TextUtils.isEmpty(urls)) {
                setDefaultBg(imageView);
                return;
            }
            StringBuilder builder = new StringBuilder(urls);
            if (!urls.contains("?fop=imageView")) {
                builder.append(CARD_COMPRESSION);
            }
            GlideFacade.withFragment(fragment).load(builder.toString()).thumbnail(0.1f).format(sDecodeFormat).into(imageView);
        }
    }

    /**
     * width and height describe the source image. If either is unknown (at most 0) or the height
     * is less than four times the width, the suffixed URL loads at once. Otherwise the crop waits
     * until sHandler runs, so the view can have a size. If the view still has no size then,
     * nothing is loaded and the default background stays.
     */
    public void loadDynamicThumbnail(Activity activity, final String urls, final ImageView imageView, final int width, final int height) {
        if (sLoadPic && imageView != null && activity != null) {
            setDefaultBg(imageView);
            if (TextUtils.isEmpty(urls)) {
                setDefaultBg(imageView);
                return;
            }
            StringBuilder builder = new StringBuilder(urls);
            if (!urls.contains("?fop=imageView")) {
                builder.append(DYNAMIC_ITEM_COMPRESSION);
            }
            if (width <= 0 || height <= 0 || height < width * 4) {
                loadMaybeGifImg(activity, imageView, builder.toString());
                return;
            }
            // Very tall image: crop the top part to the view's aspect ratio once it is laid out
            sHandler.post(new Runnable() {

                @Override
                public void run() {
                    if (width > 0 && height > 0 && height >= width * 4 && imageView.getHeight() > 0 && imageView.getWidth() > 0) {
                        // Crop height keeps the view's aspect ratio at the source width, e.g.
                        // width 300, height 1500 and a 600 by 400 view give 300*400/600 = 200, so
                        // the query ends "/w/300/h/200". The crop query is built on the raw URL,
                        // not on the suffixed one.
                        int sImgHeight = (int) (((float) width) * (((float) imageView.getHeight()) / ((float) imageView.getWidth())));
                        StringBuilder builder = new StringBuilder(urls);
                        builder.append("?fop=imageView/4/x/").append(0).append("/y/").append(0).append("/w/").append(width).append("/h/").append(sImgHeight);
                        ImageLoadManager.this.loadMaybeGifImg(activity, imageView, builder.toString());
                    }
                }
            });
        }
    }

    /**
     * With ARGB_8888 already the global format, no format is set. Otherwise format(sDecodeFormat)
     * is followed by a Downsampler option that asks for ARGB_8888, and the later option replaces
     * the earlier one for bitmap decoding.
     */
    private void loadMaybeGifImg(Activity activity, ImageView imageView, String str) {
        if (CommonUtil.isActivityLived(activity)) {
            if (sDecodeFormat == DecodeFormat.PREFER_ARGB_8888) {
                GlideFacade.withActivity(activity).load(str).placeholder(R.drawable.topic_item_default_bg).thumbnail(0.1f).into(imageView);
                return;
            }
            GlideFacade.withActivity(activity).load(str).placeholder(R.drawable.topic_item_default_bg).thumbnail(0.1f).format(sDecodeFormat).apply(new RequestOptions().set(Downsampler.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888)).into(imageView);
        }
    }

    /**
     * Same decision and crop math as the Activity overload, loading through the fragment.
     */
    public void loadDynamicThumbnail(Fragment mContext, final String urls, final ImageView imageView, final int width, final int height) {
        if (sLoadPic && imageView != null && mContext != null) {
            setDefaultBg(imageView);
            if (TextUtils.isEmpty(urls)) {
                setDefaultBg(imageView);
                return;
            }
            StringBuilder builder = new StringBuilder(urls);
            if (!urls.contains("?fop=imageView")) {
                builder.append(DYNAMIC_ITEM_COMPRESSION);
            }
            if (width <= 0 || height <= 0 || height < width * 4) {
                loadMaybeGifImg(mContext, imageView, builder.toString());
                return;
            }
            sHandler.post(new Runnable() {

                @Override
                public void run() {
                    if (width > 0 && height > 0 && height >= width * 4 && imageView.getHeight() > 0 && imageView.getWidth() > 0) {
                        int sImgHeight = (int) (((float) width) * (((float) imageView.getHeight()) / ((float) imageView.getWidth())));
                        StringBuilder builder = new StringBuilder(urls);
                        builder.append("?fop=imageView/4/x/").append(0).append("/y/").append(0).append("/w/").append(width).append("/h/").append(sImgHeight);
                        ImageLoadManager.this.loadMaybeGifImg(mContext, imageView, builder.toString());
                    }
                }
            });
        }
    }

    /**
     * Fragment twin of the Activity loadMaybeGifImg, with the same two format branches.
     */
    private void loadMaybeGifImg(Fragment fragment, ImageView imageView, String str) {
        if (!CommonUtil.isFragmentLived(fragment)) {
            return;
        }
        if (sDecodeFormat == DecodeFormat.PREFER_ARGB_8888) {
            GlideFacade.withFragment(fragment).load(str).placeholder(R.drawable.topic_item_default_bg).thumbnail(0.1f).into(imageView);
            return;
        }
        GlideFacade.withFragment(fragment).load(str).placeholder(R.drawable.topic_item_default_bg).thumbnail(0.1f).format(sDecodeFormat).apply(new RequestOptions().set(Downsampler.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888)).into(imageView);
    }

    /**
     * Both listener methods return false, so they do not change what Glide shows. The suffix
     * follows sImgType as described at its field.
     */
    public void loadHomeBanner(Activity activity, String urls, ImageView imageView) {
        if (sLoadPic && CommonUtil.isActivityLived(activity) && imageView != null && activity != null) {
            if (TextUtils.isEmpty(urls)) {
                setDefaultBg(imageView);
                return;
            }
            StringBuilder builder = new StringBuilder(urls);
            if (!urls.contains("?fop=imageView")) {
                if (sImgType == 0) {
                    builder.append(BANNER_COVER);
                } else if (sImgType == 1) {
                    builder.append(BANNER_COVER_JPEG);
                } else if (sImgType == 2) {
                    builder.append(BANNER_COVER_WEBP);
                } else {
                    builder.append(BANNER_COVER);
                }
            }
            GlideFacade.withActivity(activity).load(builder.toString()).placeholder(R.drawable.topic_item_default_bg).thumbnail(0.1f).format(sDecodeFormat).listener(new RequestListener<Drawable>() {

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            }).into(imageView);
        }
    }

    /**
     * All the work is posted to the view's queue, so it runs after pending layout and can read a
     * real size; liveness is checked again at that point. A laid-out view requests 70% of its
     * size, e.g. 1000 by 400 requests 700 by 280; an unmeasured view leaves both at 0.
     */
    public void loadHomeBanner(final Fragment fragment, final String urls, final ImageView imageView) {
        if (sLoadPic && CommonUtil.isFragmentLived(fragment) && imageView != null) {
            imageView.post(new Runnable() {

                @Override
                public void run() {
                    if (CommonUtil.isFragmentLived(fragment) && imageView != null) {
                        if (TextUtils.isEmpty(urls)) {
                            ImageLoadManager.this.setDefaultBg(imageView);
                            return;
                        }
                        StringBuilder builder = new StringBuilder(urls);
                        if (!urls.contains("?fop=imageView")) {
                            if (ImageLoadManager.sImgType == 0) {
                                builder.append(ImageLoadManager.BANNER_COVER);
                            } else if (ImageLoadManager.sImgType == 1) {
                                builder.append(ImageLoadManager.BANNER_COVER_JPEG);
                            } else if (ImageLoadManager.sImgType == 2) {
                                builder.append(ImageLoadManager.BANNER_COVER_WEBP);
                            } else {
                                builder.append(ImageLoadManager.BANNER_COVER);
                            }
                        }
                        int width = 0;
                        int height = 0;
                        if (imageView.getWidth() > 0 && imageView.getHeight() > 0) {
                            width = (int) (((double) imageView.getWidth()) * 0.7d);
                            height = (int) (((double) imageView.getHeight()) * 0.7d);
                        }
                        GlideFacade.withFragment(fragment).load(builder.toString()).placeholder(R.drawable.topic_item_default_bg).thumbnail(0.1f).format(ImageLoadManager.sDecodeFormat).override(width, height).into(imageView);
                    }
                }
            });
        }
    }

    /**
     * decoration does not change the request. An empty URL shows default_drawble_1, and otherwise
     * the CARD_COMPRESSION suffix is used with no decode format.
     */
    public void loadCardDecoration(Fragment fragment, String urls, String decoration, ImageView imageView) {
        if (sLoadPic && CommonUtil.isFragmentLived(fragment) && imageView != null && fragment != null) {
            if (TextUtils.isEmpty(urls)) {
                imageView.setImageResource(R.drawable.default_drawble_1);
                return;
            }
            StringBuilder builder = new StringBuilder(urls);
            if (!urls.contains("?fop=imageView")) {
                builder.append(CARD_COMPRESSION);
            }
            GlideFacade.withFragment(fragment).load(builder.toString()).thumbnail(0.1f).into(imageView);
        }
    }

    public void loadCardDecoration(Activity activity, String urls, String decoration, ImageView imageView) {
        if (sLoadPic && CommonUtil.isActivityLived(activity) && imageView != null && activity != null) {
            if (TextUtils.isEmpty(urls)) {
                imageView.setImageResource(R.drawable.default_drawble_1);
                return;
            }
            StringBuilder builder = new StringBuilder(urls);
            if (!urls.contains("?fop=imageView")) {
                builder.append(CARD_COMPRESSION);
            }
            GlideFacade.withActivity(activity).load(builder.toString()).thumbnail(0.1f).into(imageView);
        }
    }

    /**
     * An empty URL gets the flat default background, while a real URL shows default_d_radius_4
     * until the image arrives.
     */
    public void loadGameSecondImage(Fragment fragment, String urls, ImageView imageView) {
        if (sLoadPic && CommonUtil.isFragmentLived(fragment) && imageView != null && fragment != null) {
            if (TextUtils.isEmpty(urls)) {
                setDefaultBg(imageView);
                return;
            }
            StringBuilder builder = new StringBuilder(urls);
            if (!urls.contains("?fop=imageView")) {
                builder.append(SECOND_GAME_COMPRESSION);
            }
            GlideFacade.withFragment(fragment).load(builder.toString()).thumbnail(0.1f).format(sDecodeFormat).placeholder(R.drawable.default_d_radius_4).into(imageView);
        }
    }

    public void loadGameSecondImage(Activity activity, String urls, ImageView imageView) {
        if (sLoadPic && CommonUtil.isActivityLived(activity) && imageView != null && activity != null) {
            if (TextUtils.isEmpty(urls)) {
                setDefaultBg(imageView);
                return;
            }
            StringBuilder builder = new StringBuilder(urls);
            if (!urls.contains("?fop=imageView")) {
                builder.append(SECOND_GAME_COMPRESSION);
            }
            GlideFacade.withActivity(activity).load(builder.toString()).thumbnail(0.1f).format(sDecodeFormat).placeholder(R.drawable.default_d_radius_4).into(imageView);
        }
    }

    /**
     * The URL comes from CommonUtil.getFuDaiImg passed through CommonUtil.checkUrl. An empty
     * result gets the default background, and a failed load shows bag_bag.
     */
    public void loadGameBoxImg(Fragment fragment, int bagState, int gameId, ImageView imageView, String urlsCover) {
        if (sLoadPic && CommonUtil.isFragmentLived(fragment) && imageView != null && fragment != null) {
            String imgUrl = CommonUtil.checkUrl(CommonUtil.getFuDaiImg(bagState, gameId, urlsCover));
            if (TextUtils.isEmpty(imgUrl)) {
                setDefaultBg(imageView);
            } else {
                GlideFacade.withFragment(fragment).load(imgUrl).thumbnail(0.1f).error(R.drawable.bag_bag).into(imageView);
            }
        }
    }

    public void loadGameBoxImg(Activity activity, int bagState, int gameId, ImageView imageView, String urlsCover) {
        if (sLoadPic && CommonUtil.isActivityLived(activity) && imageView != null && activity != null) {
            String imgUrl = CommonUtil.checkUrl(CommonUtil.getFuDaiImg(bagState, gameId, urlsCover));
            if (TextUtils.isEmpty(imgUrl)) {
                setDefaultBg(imageView);
            } else {
                GlideFacade.withActivity(activity).load(imgUrl).thumbnail(0.1f).error(R.drawable.bag_bag).into(imageView);
            }
        }
    }

    /**
     * Same as the overload above, but getFuDaiImg gets no cover URL.
     */
    public void loadGameBoxImg(Activity activity, int bagState, int gameId, ImageView imageView) {
        if (sLoadPic && CommonUtil.isActivityLived(activity) && imageView != null && activity != null) {
            String imgUrl = CommonUtil.checkUrl(CommonUtil.getFuDaiImg(bagState, gameId));
            if (TextUtils.isEmpty(imgUrl)) {
                setDefaultBg(imageView);
            } else {
                GlideFacade.withActivity(activity).load(imgUrl).thumbnail(0.1f).error(R.drawable.bag_bag).into(imageView);
            }
        }
    }

    /**
     * Picks the small cover suffix by sImgType; the listener returns false in both methods, so
     * Glide's normal display and error handling apply.
     */
    public void loadGameCoverSmall(final Activity activity, String urls, ImageView imageView) {
        if (sLoadPic && CommonUtil.isActivityLived(activity) && imageView != null && activity != null) {
            if (TextUtils.isEmpty(urls)) {
                setDefaultBg(imageView);
                return;
            }
            StringBuilder builder = new StringBuilder(urls);
            if (!urls.contains("?fop=imageView")) {
                if (sImgType == 0) {
                    builder.append(SMALL_GAME_COVER);
                } else if (sImgType == 1) {
                    builder.append(SMALL_GAME_COVER_JPEG);
                } else if (sImgType == 2) {
                    builder.append(SMALL_GAME_COVER_WEBP);
                } else {
                    builder.append(SMALL_GAME_COVER);
                }
            }
            GlideFacade.withActivity(activity).load(builder.toString()).thumbnail(0.1f).format(sDecodeFormat).placeholder(R.drawable.default_d_radius_4).listener(new RequestListener<Drawable>() {

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            }).into(imageView);
        }
    }

    public void loadGameCoverSmall(final Fragment fragment, String urls, ImageView imageView) {
        if (sLoadPic && CommonUtil.isFragmentLived(fragment) && imageView != null) {
            if (TextUtils.isEmpty(urls)) {
                setDefaultBg(imageView);
                return;
            }
            StringBuilder builder = new StringBuilder(urls);
            if (!urls.contains("?fop=imageView")) {
                if (sImgType == 0) {
                    builder.append(SMALL_GAME_COVER);
                } else if (sImgType == 1) {
                    builder.append(SMALL_GAME_COVER_JPEG);
                } else if (sImgType == 2) {
                    builder.append(SMALL_GAME_COVER_WEBP);
                } else {
                    builder.append(SMALL_GAME_COVER);
                }
            }
            GlideFacade.withFragment(fragment).load(builder.toString()).thumbnail(0.1f).format(sDecodeFormat).placeholder(R.drawable.default_d_radius_4).listener(new RequestListener<Drawable>() {

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            }).into(imageView);
        }
    }

    /**
     * An empty URL or null activity returns without touching the view. Liveness is checked only in
     * loadImgClearingBackground. Tall images use the same crop math as loadDynamicThumbnail, e.g.
     * width 200, height 1000 and a 500 by 500 view crop to height 200.
     */
    public void loadImgPicsTopic(final Activity activity, final String urls, final ImageView imageView, final int width, final int height) {
        if (sLoadPic && imageView != null) {
            if (activity == null) {
                return;
            }
            if (TextUtils.isEmpty(urls)) {
                return;
            }
            StringBuilder builder = new StringBuilder(urls);
            if (!urls.contains("?fop=imageView")) {
                builder.append(HOME_COMPRESSION2);
            }
            if (width <= 0 || height <= 0 || height < width * 4) {
                loadImgClearingBackground(activity, imageView, builder.toString());
                return;
            }
            sHandler.post(new Runnable() {

                @Override
                public void run() {
                    if (width > 0 && height > 0 && height >= width * 4 && imageView.getHeight() > 0 && imageView.getWidth() > 0) {
                        int sImgHeight = (int) (((float) width) * (((float) imageView.getHeight()) / ((float) imageView.getWidth())));
                        StringBuilder builder = new StringBuilder(urls);
                        builder.append("?fop=imageView/4/x/").append(0).append("/y/").append(0).append("/w/").append(width).append("/h/").append(sImgHeight);
                        ImageLoadManager.this.loadImgClearingBackground(activity, imageView, builder.toString());
                    }
                }
            });
        }
    }

    /**
     * On success the view's background is cleared, so a background set earlier does not show
     * around the image. The listener returns false, so Glide still sets the drawable.
     */
    private void loadImgClearingBackground(Activity activity, ImageView img, String url) {
        if (CommonUtil.isActivityLived(activity)) {
            GlideFacade.withActivity(activity).load(url).thumbnail(0.1f).listener(new RequestListener<Drawable>() {

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    try {
                        if (img != null) {
                            img.setBackground(null);
                        }
                    } catch (Exception e) {
                    }
                    return false;
                }
            }).into(img);
        }
    }

    /**
     * The context must be an Activity, because it is cast before any other check runs.
     */
    public void loadLocalImage1(Context context, int resId, ImageView imageView) {
        if (sLoadPic && CommonUtil.isActivityLived((Activity) context) && imageView != null && context != null) {
            Glide.with(context).load(resId).into(imageView);
        }
    }

    /**
     * Loads the resource through GlideRoundTransform1 with 100; the context must be an Activity
     * because of the cast.
     */
    public void loadLocalImage(Context context, int resId, ImageView imageView) {
        if (sLoadPic && CommonUtil.isActivityLived((Activity) context) && imageView != null && context != null) {
            Glide.with(context).load(resId).apply(RequestOptions.bitmapTransform(new GlideRoundTransform1(context, 100))).into(imageView);
        }
    }

    /**
     * Appends the vframe query to the URL every time and shows the result as an image.
     */
    public void loadVideoUrlImage(Fragment fragment, String urls, ImageView imageView) {
        if (sLoadPic && CommonUtil.isFragmentLived(fragment) && !TextUtils.isEmpty(urls) && imageView != null && fragment != null) {
            Glide.with(fragment).load(urls + "?fop=vframe/offset/t3000/w/400").thumbnail(0.1f).into(imageView);
        }
    }

    /**
     * An empty URL returns at once, so the view keeps its previous image. The result is requested
     * as a Bitmap.
     */
    public void loadVideoCoverImg(Activity activity, String urls, ImageView imageView) {
        if (sLoadPic && CommonUtil.isActivityLived(activity) && imageView != null && activity != null) {
            if (TextUtils.isEmpty(urls)) {
                return;
            }
            StringBuilder builder = new StringBuilder(urls);
            if (!urls.contains("?fop=imageView")) {
                builder.append(BANNER_COMPRESSION);
            }
            if (TextUtils.isEmpty(urls)) {
                setDefaultBg(imageView);
            } else {
                GlideFacade.withActivity(activity).asBitmap().load(builder.toString()).thumbnail(0.1f).into(imageView);
            }
        }
    }

    public void loadVideoCoverImg(Fragment fragment, String urls, ImageView imageView) {
        if (sLoadPic && CommonUtil.isFragmentLived(fragment) && imageView != null && fragment != null) {
            if (TextUtils.isEmpty(urls)) {
                return;
            }
            StringBuilder builder = new StringBuilder(urls);
            if (!urls.contains("?fop=imageView")) {
                builder.append(BANNER_COMPRESSION);
            }
            if (TextUtils.isEmpty(urls)) {
                setDefaultBg(imageView);
            } else {
                GlideFacade.withFragment(fragment).asBitmap().load(builder.toString()).thumbnail(0.1f).into(imageView);
            }
        }
    }

    /**
     * Uses a custom target, so Glide never sets the view itself. The view must have
     * RelativeLayout.LayoutParams, or the cast throws and the catch drops the image. The view is
     * sized to the display width, with a height that keeps the bitmap's ratio.
     */
    public void loadVideoCoverImgFullWidth(final Activity activity, String urls, final ImageView imageView) {
        if (sLoadPic && CommonUtil.isActivityLived(activity) && imageView != null && activity != null) {
            if (TextUtils.isEmpty(urls)) {
                imageView.setImageResource(R.drawable.default_drawable);
                return;
            }
            StringBuilder builder = new StringBuilder(urls);
            if (!urls.contains("?fop=imageView")) {
                builder.append(BANNER_COMPRESSION);
            }
            GlideFacade.withActivity(activity).asBitmap().load(builder.toString()).into(new SimpleTarget<Bitmap>() {

                @Override
                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                    try {
                        if (bitmap != null && bitmap.getWidth() != 0 && bitmap.getHeight() != 0) {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                            if (layoutParams != null) {
                                // Full screen width, height keeps the bitmap's aspect ratio
                                layoutParams.width = activity.getWindowManager().getDefaultDisplay().getWidth();
                                // E.g. a 1080 wide display and a 720 by 405 bitmap give
                                // 1080*405/720 = 607.5, which becomes 607.
                                layoutParams.height = (int) ((float) layoutParams.width * bitmap.getHeight() / bitmap.getWidth());
                                imageView.setLayoutParams(layoutParams);
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * Appends BANNER_COMPRESSION when the URL has no imageView query, and applies sDecodeFormat.
     */
    public void loadBannerImage(Activity activity, String urls, ImageView imageView) {
        if (sLoadPic && CommonUtil.isActivityLived(activity) && imageView != null && activity != null) {
            if (TextUtils.isEmpty(urls)) {
                setDefaultBg(imageView);
                return;
            }
            StringBuilder builder = new StringBuilder(urls);
            if (!urls.contains("?fop=imageView")) {
                builder.append(BANNER_COMPRESSION);
            }
            GlideFacade.withActivity(activity).load(builder.toString()).thumbnail(0.1f).format(sDecodeFormat).into(imageView);
        }
    }

    public void loadBannerImage(Fragment fragment, String urls, ImageView imageView) {
        if (sLoadPic && CommonUtil.isFragmentLived(fragment) && imageView != null && fragment != null) {
            if (TextUtils.isEmpty(urls)) {
                setDefaultBg(imageView);
                return;
            }
            StringBuilder builder = new StringBuilder(urls);
            if (!urls.contains("?fop=imageView")) {
                builder.append(BANNER_COMPRESSION);
            }
            GlideFacade.withFragment(fragment).load(builder.toString()).thumbnail(0.1f).format(sDecodeFormat).listener(new RequestListener<Drawable>() {

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            }).into(imageView);
        }
    }

    public void loadLocalImage(Fragment fragment, int resId, ImageView imageView) {
        if (sLoadPic && CommonUtil.isFragmentLived(fragment) && imageView != null && fragment != null) {
            Glide.with(fragment).load(resId).apply(RequestOptions.bitmapTransform(new GlideRoundTransform1(fragment.getContext(), 100))).into(imageView);
        }
    }

    /**
     * CenterCrop is wrapped for WebpDrawable, so animated WebP frames are cropped too;
     * optionalTransform applies the wrapper only when the decoded resource is a WebpDrawable.
     */
    public void loadLocalWebP(Fragment fragment, int resId, ImageView imageView) {
        if (sLoadPic && CommonUtil.isFragmentLived(fragment) && imageView != null) {
            CenterCrop bitmapTransformation = new CenterCrop();
            WebpDrawableTransformation transformation = new WebpDrawableTransformation(bitmapTransformation);
            GlideFacade.withFragment(fragment).load(resId).optionalTransform(WebpDrawable.class, transformation).into(imageView);
        }
    }

    /**
     * IMMEDIATE priority puts this request ahead of normally prioritized ones in Glide's queue.
     */
    public void loadImgImmediate(Activity activity, String urls, ImageView imageView) {
        if (sLoadPic && CommonUtil.isActivityLived(activity) && !TextUtils.isEmpty(urls) && imageView != null && activity != null) {
            ((RequestBuilder) Glide.with(activity).load(urls).priority(Priority.IMMEDIATE)).thumbnail(0.1f).into(imageView);
        }
    }

    /**
     * A null context passes the first check only if isActivityLived accepts null, because the cast
     * succeeds on null. An empty URL shows default_user_icon; a non-empty one loads as a Bitmap
     * with USER_ICON_COMPRESSION added if needed.
     */
    public void loadUserCircleImage(Context context, String urls, ImageView imageView) {
        if (!sLoadPic || !CommonUtil.isActivityLived((Activity) context)) {
            return;
        }
        if (!TextUtils.isEmpty(urls) && imageView != null && context != null) {
            if (!urls.contains("?fop=imageView")) {
                urls = urls + USER_ICON_COMPRESSION;
            }
            ((RequestBuilder) Glide.with(context).asBitmap().load(urls).format(sDecodeFormat)).thumbnail(0.1f).into(imageView);
        }
        if (TextUtils.isEmpty(urls) && imageView != null && context != null) {
            imageView.setImageResource(R.drawable.default_user_icon);
        }
    }

    public void loadUserCircleImage(Fragment fragment, String urls, ImageView imageView) {
        if (!sLoadPic || !CommonUtil.isFragmentLived(fragment)) {
            return;
        }
        if (!TextUtils.isEmpty(urls) && imageView != null && fragment != null) {
            if (!urls.contains("?fop=imageView")) {
                urls = urls + USER_ICON_COMPRESSION;
            }
            ((RequestBuilder) Glide.with(fragment).asBitmap().load(urls).format(sDecodeFormat)).thumbnail(0.1f).into(imageView);
        }
        if (TextUtils.isEmpty(urls) && imageView != null && fragment != null) {
            imageView.setImageResource(R.drawable.default_user_icon);
        }
    }

    /**
     * An empty URL shows default_user_icon; otherwise the image goes through GlideRoundTransform1
     * with 100.
     */
    public void loadUserUrlImage(Context context, String urls, ImageView imageView) {
        if (sLoadPic && CommonUtil.isActivityLived((Activity) context) && context != null && imageView != null) {
            if (!TextUtils.isEmpty(urls)) {
                if (!urls.contains("?fop=imageView")) {
                    urls = urls + USER_ICON_COMPRESSION;
                }
                Glide.with(context).load(urls).thumbnail(0.1f).apply(RequestOptions.bitmapTransform(new GlideRoundTransform1(context, 100))).into(imageView);
                return;
            }
            imageView.setImageResource(R.drawable.default_user_icon);
        }
    }

    public void loadUrlImage(Context context, String urls, ImageView imageView) {
        if (sLoadPic && CommonUtil.isActivityLived((Activity) context) && !TextUtils.isEmpty(urls) && imageView != null && context != null) {
            if (!urls.contains("?fop=imageView")) {
                urls = urls + RANK_COMPRESSION1;
            }
            Glide.with(context).load(urls).thumbnail(0.1f).into(imageView);
        }
    }

    /**
     * When UserSession.replyCount is 1, both override sizes are Integer.MIN_VALUE, Glide's
     * Target.SIZE_ORIGINAL, so the image decodes at full size. The caller's listener is attached
     * in both branches, and reply is not read.
     */
    public void loadUrlImageWithListener(Context context, String urls, ImageView imageView, int reply, RequestListener<Drawable> listener) {
        if (sLoadPic && CommonUtil.isActivityLived((Activity) context) && !TextUtils.isEmpty(urls) && imageView != null && context != null) {
            if (UserSession.replyCount == 1) {
                ((RequestBuilder) Glide.with(context).load(urls).thumbnail(0.1f).override(Integer.MIN_VALUE, Integer.MIN_VALUE)).listener(listener).into(imageView);
            } else {
                Glide.with(context).load(urls).thumbnail(0.1f).listener(listener).into(imageView);
            }
        }
    }

    public void loadResId(Fragment fragment, int res, ImageView imageView) {
        if (sLoadPic && CommonUtil.isFragmentLived(fragment) && imageView != null) {
            imageView.setImageResource(res);
        }
    }

    /**
     * Does not check sLoadPic. frame(0) asks Glide's video decoder for the frame at time 0,
     * cropped to fill the view, with video_cover_default_new shown while loading.
     */
    public void loadLocalVideoCover(Activity activity, String path, ImageView imageView) {
        if (activity != null && imageView != null && !TextUtils.isEmpty(path)) {
            RequestOptions options = new RequestOptions();
            options.frame(0L).centerCrop();
            ((RequestBuilder) Glide.with(activity).load(path).apply(options).placeholder(R.drawable.video_cover_default_new)).into(imageView);
        }
    }

    /**
     * type 0 and 1 append different blur suffixes; any other type loads the URL unchanged.
     */
    public void loadBlur(int type, Fragment fragment, String url, ImageView imageView) {
        if (sLoadPic && imageView != null && CommonUtil.isFragmentLived(fragment)) {
            if (TextUtils.isEmpty(url)) {
                setDefaultBg(imageView);
                return;
            }
            StringBuilder builder = new StringBuilder(url);
            if (!url.contains("?fop=imageView")) {
                if (type == 0) {
                    builder.append("?fop=imageView/2/w/400/g/50/f/png");
                } else if (type == 1) {
                    builder.append("?fop=imageView/2/w/640/g/20/f/png");
                }
            }
            GlideFacade.withFragment(fragment).load(builder.toString()).thumbnail(0.1f).format(sDecodeFormat).into(imageView);
        }
    }

    /**
     * Same flow as loadDynamicThumbnail, except that images which are not tall get
     * BANNER_COMPRESSION.
     */
    public void loadGameDynamicThumbnail(Activity activity, final String urls, final ImageView imageView, final int width, final int height) {
        if (sLoadPic && imageView != null && activity != null) {
            setDefaultBg(imageView);
            if (TextUtils.isEmpty(urls)) {
                setDefaultBg(imageView);
                return;
            }
            StringBuilder builder = new StringBuilder(urls);
            if (!urls.contains("?fop=imageView")) {
                builder.append(BANNER_COMPRESSION);
            }
            if (width <= 0 || height <= 0 || height < width * 4) {
                loadMaybeGifImg(activity, imageView, builder.toString());
                return;
            }
            sHandler.post(new Runnable() {

                @Override
                public void run() {
                    if (width > 0 && height > 0 && height >= width * 4 && imageView.getHeight() > 0 && imageView.getWidth() > 0) {
                        int sImgHeight = (int) (((float) width) * (((float) imageView.getHeight()) / ((float) imageView.getWidth())));
                        StringBuilder builder = new StringBuilder(urls);
                        builder.append("?fop=imageView/4/x/").append(0).append("/y/").append(0).append("/w/").append(width).append("/h/").append(sImgHeight);
                        ImageLoadManager.this.loadMaybeGifImg(activity, imageView, builder.toString());
                    }
                }
            });
        }
    }

    public void loadGameDynamicThumbnail(Fragment fragment, final String urls, final ImageView imageView, final int width, final int height) {
        if (sLoadPic && imageView != null && fragment != null) {
            setDefaultBg(imageView);
            if (TextUtils.isEmpty(urls)) {
                setDefaultBg(imageView);
                return;
            }
            StringBuilder builder = new StringBuilder(urls);
            if (!urls.contains("?fop=imageView")) {
                builder.append(BANNER_COMPRESSION);
            }
            if (width <= 0 || height <= 0 || height < width * 4) {
                loadMaybeGifImg(fragment, imageView, builder.toString());
                return;
            }
            sHandler.post(new Runnable() {

                @Override
                public void run() {
                    if (width > 0 && height > 0 && height >= width * 4 && imageView.getHeight() > 0 && imageView.getWidth() > 0) {
                        int sImgHeight = (int) (((float) width) * (((float) imageView.getHeight()) / ((float) imageView.getWidth())));
                        StringBuilder builder = new StringBuilder(urls);
                        builder.append("?fop=imageView/4/x/").append(0).append("/y/").append(0).append("/w/").append(width).append("/h/").append(sImgHeight);
                        ImageLoadManager.this.loadMaybeGifImg(fragment, imageView, builder.toString());
                    }
                }
            });
        }
    }

    /**
     * Like loadPageCard but with the smaller RANK_COMPRESSION_1 suffix, and with the same
     * ARGB_8888 decode option.
     */
    public void loadPageCardSmall(Fragment fragment, String urls, ImageView imageView) {
        if (sLoadPic && CommonUtil.isFragmentLived(fragment) && imageView != null && fragment != null) {
            if (TextUtils.isEmpty(urls)) {
                imageView.setImageResource(R.drawable.page_default);
                return;
            }
            StringBuilder builder = new StringBuilder(urls);
            if (!urls.contains("?fop=imageView")) {
                builder.append(RANK_COMPRESSION_1);
            }
            GlideFacade.withFragment(fragment).load(builder.toString()).thumbnail(0.1f).format(sDecodeFormat).placeholder(R.drawable.page_default).apply(new RequestOptions().set(Downsampler.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888)).into(imageView);
        }
    }

    public void loadPageCardSmall(Activity activity, String urls, ImageView imageView) {
        if (sLoadPic && CommonUtil.isActivityLived(activity) && imageView != null && activity != null) {
            if (TextUtils.isEmpty(urls)) {
                imageView.setImageResource(R.drawable.page_default);
                return;
            }
            StringBuilder builder = new StringBuilder(urls);
            if (!urls.contains("?fop=imageView")) {
                builder.append(RANK_COMPRESSION_1);
            }
            GlideFacade.withActivity(activity).load(builder.toString()).thumbnail(0.1f).format(sDecodeFormat).placeholder(R.drawable.page_default).apply(new RequestOptions().set(Downsampler.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888)).into(imageView);
        }
    }

    /**
     * Draws the input onto a new ARGB_8888 bitmap of the same size through a color matrix with
     * saturation 0, leaving the input unchanged. A null input returns null.
     */
    public Bitmap convertGreyImg(Bitmap img) {
        if (img == null) {
            return img;
        }
        Paint paint = new Paint();
        Bitmap bitmap = Bitmap.createBitmap(img.getWidth(), img.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        ColorMatrix grayColorMatrix = new ColorMatrix();
        grayColorMatrix.setSaturation(0.0f);
        paint.setColorFilter(new ColorMatrixColorFilter(grayColorMatrix));
        canvas.drawBitmap(img, 0.0f, 0.0f, paint);
        return bitmap;
    }

    public void loadUserIconAvatar(Fragment fragment, String urls, ImageView imageView) {
        if (sLoadPic && CommonUtil.isFragmentLived(fragment) && imageView != null && fragment != null) {
            imageView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(urls)) {
                StringBuilder builder = new StringBuilder(urls);
                if (!urls.contains("?fop=imageView")) {
                    builder.append(USER_ICON_COMPRESSION1);
                }
                GlideFacade.withFragment(fragment).load(builder.toString()).listener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        try {
                            imageView.setVisibility(View.VISIBLE);
                            return false;
                        } catch (Exception e) {
                            return false;
                        }
                    }
                }).into(imageView);
            }
        }
    }

    /**
     * Cancels any Glide request on the view and frees its resources, if the fragment is still
     * alive.
     */
    public void clear(Fragment fragment, ImageView imageView) {
        if (CommonUtil.isFragmentLived(fragment) && imageView != null && fragment != null) {
            Glide.with(fragment).clear(imageView);
        }
    }

    /**
     * Fills the view with a flat ColorDrawable; it does nothing when sLoadPic is false.
     */
    public void setDefaultBg(ImageView imageView) {
        if (sLoadPic && imageView != null) {
            imageView.setImageDrawable(new ColorDrawable(-920842));
        }
    }
}
