/*
 * Publishes or edits a topic from the composer. publish uploads media by type (1 editor text with
 * inline images, 2 image list, 3 video with cover and GIF preview, 4 audio), and upload listeners
 * turn the returned URLs into media JSON for postNewTopic, or for updateTopic when topicId is
 * positive. PublishCallback and UpdateCallback answer those requests and reach back into
 * package-private fields here. Repeat sends are blocked by submitReady, published and a static
 * ten-second lastSubmitTime window, and resetSubmit re-arms them. Dialog steps are Runnables
 * posted to a Handler bound to the constructing thread. The same state can instead be saved as a
 * local draft.
 */
package com.netease.avg.a13.fragment.dynamic.add;

import me.iwf.photopicker.PhotoPicker;

import org.greenrobot.eventbus.EventBus;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.manager.BaseLogManager;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.SDCardUtil;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.AddTopicParam;
import com.netease.avg.a13.bean.AudioInfoBean;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.ImageInfoBean;
import com.netease.avg.a13.bean.MyCollectionListBean;
import com.netease.avg.a13.bean.SearchTopicThemeBean;
import com.netease.avg.a13.bean.ThemeTopicBean;
import com.netease.avg.a13.bean.TopicDetailBean;
import com.netease.avg.a13.bean.VideoInfoBean;
import com.netease.avg.a13.common.xrichtext.RichTextEditor;
import com.netease.avg.a13.db.TopicDraftDaoUtils;
import com.netease.avg.a13.db.entity.TopicDraftDataBean;
import com.netease.avg.a13.manager.A13CaptchaManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ImageUtils;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;
import com.netease.avg.a13.video.activity.VideoPreviewActivity;
import com.shuyu.gsyvideoplayer.listener.GSYVideoGifSaveListener;
import com.shuyu.gsyvideoplayer.utils.AnimatedGifEncoder;

import com.netease.avg.a13.event.FinishPageEvent;

import app.media.UserSession;

import app.ui.MakeSureDialog2;

import app.dialog.LoadingDialog2;

import dialogs.ProgressDialog2;

import digest.Md5Util;

import me.iwf.photopicker.PhotoPickerActivity;

import com.netease.a13.base.net.ResultCallback;

import com.netease.avg.a13.util.ScreenUtil;
import com.netease.avg.a13.util.BitmapSaver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements GSYVideoGifSaveListener so that encodeGif reports back to result(), which either
 * uploads the finished GIF or encodes it again smaller.
 */
public class TopicPublisher implements GSYVideoGifSaveListener {

    /**
     * UpdateCallback reads this value and deletes replaced video files only when it is 3.
     */
    int type;
    private String title;
    private String videoPath;
    private String audioPath;
    private int audioDuration;
    /**
     * Local or remote image paths for type 2. They are copied from the constructor argument and
     * uploaded in this order.
     */
    private List<String> imagePaths = new ArrayList<>();
    private String content;
    private String contentAbstract;
    private String subtitle;
    /**
     * Usernames sent as at-users. buildUploadedHtml replaces them with the editor's names whenever
     * the editor reports any.
     */
    private List<String> atUsers = new ArrayList<>();//@的用户
    /**
     * An already uploaded video. On an edit, publish reuses it and skips every upload.
     */
    VideoInfoBean videoInfo;
    VideoInfoBean editVideoInfo;
    /**
     * A positive value puts the class into edit mode (isEdit) and is appended to the update
     * request path.
     */
    int topicId;
    TopicDraftDaoUtils draftDao;
    /**
     * Holds the single VideoInfoBean for type 3. publish builds it, and onFilesUploaded completes
     * it before it is serialised.
     */
    private List<VideoInfoBean> videoInfos = new ArrayList<>();
    /**
     * Orientation read from the video file. Any non-zero value makes encodeGif rotate each frame
     * by 90 degrees.
     */
    private int imageOrientation;
    Activity activity;
    /**
     * new Handler() in the constructor binds to that thread's Looper, so the dialog Runnables and
     * retry tasks run there.
     */
    Handler handler;
    private Runnable enableCancelTask;
    private Runnable dismissDialogTask;
    private Runnable showDialogTask;
    /**
     * Captcha retry Runnable posted by the callbacks, kept so release() can remove it.
     */
    Runnable doAgainTask;
    private BaseFragment fragment;
    String draftId;
    /**
     * When true, a save is allowed even though 20 drafts are already stored.
     */
    private boolean fromDraft;
    private MyCollectionListBean.DataBean.ListBean topicCollection;//专题合集
    TopicDetailBean.DataBean topicDetail;
    private boolean isEdit;
    protected PageParamBean pageParam = new PageParamBean();
    /**
     * Replaced in init by the editor's own count when an editor is supplied. It is sent only when
     * positive.
     */
    private int wordCount;

    /**
     * Cleared at the start of publish and set back by resetSubmit and dismissUploadDialog. publish
     * returns early while it is false.
     */
    private volatile boolean submitReady;//防重提发布，true=可以提交，允许失败后再次点击
    /**
     * Time of the last accepted PictureUploadListener success. A second success within 10 s is
     * ignored, and resetSubmit sets this back to 0.
     */
    private volatile long lastUploadCallbackTime;
    private volatile long lastClickTime;
    /**
     * Static, so the ten-second block applies across every TopicPublisher in the process.
     * resetSubmit sets it to 0 so a retry is not blocked.
     */
    public static volatile long lastSubmitTime;//10秒内不允许再次提交
    /**
     * Set by PublishCallback or UpdateCallback on code 200000. It is volatile so any thread that
     * next checks it sees the update.
     */
    volatile boolean published;
    private RichTextEditor editor;
    private String aiDescription;//AI描述内容
    /**
     * aiDescription is sent only when this is 1 and the text is non-empty.
     */
    private int aiDescriptionOpen;//是否开启AI描述

    /**
     * The activity is taken from the fragment, and init uses it to build the dialogs, the draft
     * DAO and the captcha manager. oriVideoPath is only written into drafts.
     */
    public TopicPublisher(BaseFragment fragment, int type, String title, String content, String contentAbstract,
                          String videoPath, String subtitle, List<String> atUsers,
                          VideoInfoBean videoInfo, int topicId, List<ThemeTopicBean.DataBean> selectedThemes,
                          VideoInfoBean editVideoInfo,
                          String draftId, boolean fromDraft, MyCollectionListBean.DataBean.ListBean topicCollection,
                          int wordCount, List<String> imagePaths,
                          TopicDetailBean.DataBean topicDetail, RichTextEditor editor, String audioPath, int audioDuration,
                          String oriVideoPath, PageParamBean pageParam) {
        if (fragment != null) {
            activity = fragment.getActivity();
        }
        this.originalVideoPath = oriVideoPath;
        this.fragment = fragment;
        this.handler = new Handler();
        this.pageParam = pageParam;
        init(type, title, content, contentAbstract, subtitle, videoPath, atUsers, videoInfo, topicId,
                selectedThemes, editVideoInfo, draftId, fromDraft, topicCollection, wordCount, imagePaths,
                topicDetail, editor, audioPath, audioDuration);
    }

    /**
     * Starts a submission: checks the guards, records the time, shows a dialog and starts the
     * type-specific upload. The upload listeners then call postNewTopic or updateTopic.
     */
    private void publish() {
        // Blocks a second tap within 10 s of the last accepted one; for example, a tap 4 s later
        // returns here. After a failure, resetSubmit puts lastSubmitTime back to 0, so the retry
        // passes this check.
        if (Math.abs(lastSubmitTime - System.currentTimeMillis()) < 10000) {//10秒内重复不提交
            return;
        }
        if (!submitReady || published) {
            return;
        }
        // The guards are closed before the network check so a quick second tap cannot slip through
        // while this call continues.
        lastSubmitTime = System.currentTimeMillis();
        lastClickTime = System.currentTimeMillis();
        submitReady = false;
        // Without a network the guards are re-opened at once, since nothing has been sent.
        if (NetWorkUtils.getNetWorkType(activity) == NetWorkUtils.NetWorkType.NONE) {
            ToastUtil.getInstance().toast(activity.getString(R.string.no_network_connection_ple_1));
            resetSubmit();
            return;
        }
        // Only type 3 creates uploadDialog, whose percentage is updated by CoverUploadListener.
        // The other types show the indeterminate publishDialog through the handler.
        if (this.type == 3) {
            uploadDialog = new ProgressDialog2(activity);
            uploadDialog.setCancelable(false);
            uploadDialog.setCanceledOnTouchOutside(false);
            uploadDialog.show();
            uploadDialog.setTitle(activity.getString(R.string.publishing));
            // After 30 s either dialog becomes cancellable, unless resetSubmit or
            // dismissUploadDialog removed the task first.
            scheduleEnableCancel();
        } else {
            showProgressDialog();
            scheduleEnableCancel();
        }
        if (this.type == 1) {
            final List<String> paths = getImagePaths();
            if (paths.size() > 0) {
                // Compression and the upload start run on a new thread so decoding large images
                // stays off the calling thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        List<String> newPaths = new ArrayList<String>();
                        for (String path : paths) {
                            // Remote images are kept as they are; large local ones are downscaled
                            // and written to the SD card, and small ones are sent unchanged. The
                            // order of paths is kept so results can be matched by index.
                            if (CommonUtil.isNetworkFile(path)) {
                                newPaths.add(path);
                            } else if (!CommonUtil.isSmallPic(path)) {
                                Bitmap bitmap = ImageUtils.getSmallBitmap(path);
                                newPaths.add(SDCardUtil.saveToSdCard(bitmap));
                                bitmap.recycle();
                            } else {
                                newPaths.add(path);
                            }
                        }
                        // The listener gets the original editor paths rather than newPaths. This
                        // lets it compare remote entries with the stored image data and read sizes
                        // from the original local files.
                        ImageLoadManager.getInstance().upLoadImage(newPaths, new PictureUploadListener(TopicPublisher.this, paths));
                    }
                }).start();
            } else {
                // With no images, the HTML is built with null paths, which keeps the text
                // paragraphs and drops every image item.
                if (isEdit) {
                    updateTopic(title, buildUploadedHtml(null, null), buildPlainText(), "", "", "");
                } else {
                    postNewTopic(title, buildUploadedHtml(null, null), buildPlainText(), "", "", "");
                }
            }
        } else if (this.type == 2) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<String> newPaths = new ArrayList<String>();
                    for (String path : imagePaths) {
                        // Type 2 treats any path starting with "http" as remote. Its listener
                        // receives newPaths, so image sizes come from the compressed files.
                        if (path.startsWith("http")) {//网络路径
                            newPaths.add(path);
                        } else if (!CommonUtil.isSmallPic(path)) {
                            Bitmap bitmap = ImageUtils.getSmallBitmap(path);
                            newPaths.add(SDCardUtil.saveToSdCard(bitmap));
                            bitmap.recycle();
                        } else {
                            newPaths.add(path);
                        }
                    }
                    ImageLoadManager.getInstance().upLoadImage(newPaths, new ImageUploadListener(TopicPublisher.this, newPaths));
                }
            }).start();
        } else if (this.type == 3) {
            // Both flags start false. onFilesUploaded sends the topic only after the
            // video-and-cover upload and the GIF upload have each set theirs.
            videoUploaded = false;
            coverUploaded = false;
            videoInfos.clear();
            // Editing with an existing video skips extraction and uploads, and sends the current
            // content with that video.
            if (videoInfo != null && isEdit) {//编辑时直接使用已有的视频
                videoInfos.add(videoInfo);
                updateTopic(this.title, this.content, this.contentAbstract, "", new Gson().toJson(videoInfos), "");
            } else {
                try {
                    // Reads width, height and duration from the first track whose MIME type starts
                    // with "video/". A rotation of 90 swaps the sides, so 1920x1080 becomes
                    // 1080x1920. Any exception is swallowed, leaving whatever was read so far.
                    MediaExtractor extractor = new MediaExtractor();//可以将文件的码流分离出来
                    extractor.setDataSource(videoPath);//设置文件源
                    for (int i = 0; i < extractor.getTrackCount(); i++) {
                        MediaFormat mediaFormat = extractor.getTrackFormat(i);//得到对应索引的MediaFormat 对象
                        String minfo = mediaFormat.getString(MediaFormat.KEY_MIME);//取出类型名字
                        if (minfo.startsWith("video/")) {//判断是视频还是音频
                            videoWidth = mediaFormat.getInteger(MediaFormat.KEY_WIDTH);
                            videoHeight = mediaFormat.getInteger(MediaFormat.KEY_HEIGHT);
                            videoDurationUs = mediaFormat.getLong(MediaFormat.KEY_DURATION);
                            if (mediaFormat.getInteger(MediaFormat.KEY_ROTATION) == 90) {
                                int temp = videoWidth;
                                videoWidth = videoHeight;
                                videoHeight = temp;
                            }
                            break;
                        }
                    }
                } catch (Exception e) {
                }
                // If no height could be read, a 540x960 portrait size is used so the request still
                // carries a usable size.
                if (videoHeight <= 0) {
                    videoHeight = 960;
                    videoWidth = 540;
                }
                VideoInfoBean videoInfoBean = new VideoInfoBean();
                // Converts the duration from microseconds to milliseconds, e.g. 15,000,000 becomes
                // 15000.
                videoInfoBean.setDuration(videoDurationUs / 1000);
                videoInfoBean.setW(videoWidth);
                videoInfoBean.setH(videoHeight);
                videoInfos.add(videoInfoBean);
                imageOrientation = CommonUtil.getBitmapOriention(videoPath);
                // Starts two independent branches. CoverUploadTask uploads the video file and
                // cover, while GifEncodeTask builds the preview GIF, whose upload starts from
                // result().
                new CoverUploadTask().execute();
                // The default divisor for GIF frame size is 2.3. When oldGif is 0 and the longer
                // side is at least 1656 (720 × 2.3), it becomes side / 720; for example, 1920
                // gives about 2.667, so frames come out near 720 px on the long side.
                gifScale = 2.3;
                if (VideoPreviewActivity.oldGif == 0) {
                    int resolution = videoHeight > videoWidth ? videoHeight : videoWidth;
                    if (resolution >= 720 * 2.3) {
                        gifScale = resolution / 720.0F;
                    }
                }
                new GifEncodeTask().execute();
            }
        } else if (this.type == 4) {
            List<String> audioPaths = new ArrayList<>();
            // The list holds one entry even when audioPath is empty. The MD5 cache is refreshed
            // only for a non-empty path.
            audioPaths.add(audioPath);
            if (!TextUtils.isEmpty(audioPath)) {
                PhotoPickerActivity.mCurrentMd5Cache.clear();
                PhotoPickerActivity.mCurrentMd5Cache.put(0, Md5Util.md5Utf8(audioPath));
            }
            List<AudioInfoBean> audioInfos = new ArrayList<>();
            // The results reach AudioUploadListener, which builds the audio JSON and sends the
            // topic.
            ImageLoadManager.getInstance().upLoadFileToFp(2, audioPaths, new AudioUploadListener(this, audioPaths, audioInfos));
        }
    }

    /**
     * Holds the publisher weakly, so a pending upload does not keep it alive. success and fail do
     * nothing once the publisher has been collected.
     */
    public static class AudioUploadListener implements ImageLoadManager.UploadImageListener {
        WeakReference<TopicPublisher> publisherWeakReference;
        List<String> uploadPaths = new ArrayList<>();
        List<AudioInfoBean> audioInfos = new ArrayList<>();

        public AudioUploadListener(TopicPublisher publisher, List<String> paths, List<AudioInfoBean> audioInfos) {
            publisherWeakReference = new WeakReference<TopicPublisher>(publisher);
            // The listener keeps its own copies of the caller's lists.
            this.audioInfos.clear();
            this.uploadPaths.clear();
            if (paths != null) {
                uploadPaths.addAll(paths);
            }
            if (audioInfos != null) {
                this.audioInfos.addAll(audioInfos);
            }
        }

        @Override
        public void progress(int progress) {
            try {
                // Keeps the bar below full until the topic request answers: 100 shows as 0.99 and
                // 99 as 0.98.
                if (progress >= 99) {
                    progress -= 1;
                }
                // Any exception here, such as an absent dialog or a collected publisher, is
                // swallowed so a progress update cannot interrupt the upload.
                publisherWeakReference.get().uploadDialog.updateProgress((float) progress / 100);
            } catch (Exception e) {

            }
        }

        @Override
        public void success(List<String> paths) {
            if (publisherWeakReference != null && publisherWeakReference.get() != null) {
                // A result count different from the count that was sent is treated as a failed
                // upload.
                if (paths != null && paths.size() == uploadPaths.size()) {
                    AudioInfoBean audioInfoBean = new AudioInfoBean();
                    // The first returned URL becomes the audio resource, paired with the duration
                    // given to the constructor.
                    audioInfoBean.setRes(paths.get(0));
                    audioInfoBean.setDuration(publisherWeakReference.get().audioDuration);
                    audioInfos.add(audioInfoBean);
                    String audioInfo = new Gson().toJson(audioInfos);
                    // The text is rebuilt from the editor with no image paths, so only paragraphs
                    // go into the content.
                    if (publisherWeakReference.get().isEdit) {
                        publisherWeakReference.get().updateTopic(publisherWeakReference.get().title,
                                publisherWeakReference.get().buildUploadedHtml(null, null),
                                publisherWeakReference.get().buildPlainText(), "", "", audioInfo);
                    } else {
                        publisherWeakReference.get().postNewTopic(publisherWeakReference.get().title,
                                publisherWeakReference.get().buildUploadedHtml(null, null),
                                publisherWeakReference.get().buildPlainText(), "", "", audioInfo);
                    }
                } else {
                    publisherWeakReference.get().dismissUploadDialog();
                    publisherWeakReference.get().resetSubmit();
                    ToastUtil.getInstance().toast(publisherWeakReference.get().activity.getString(R.string.upload_failed));
                }
            }
        }

        @Override
        public void fail(String errMsg) {
            if (publisherWeakReference != null && publisherWeakReference.get() != null) {
                publisherWeakReference.get().dismissUploadDialog();
                publisherWeakReference.get().resetSubmit();
                ToastUtil.getInstance().
                        toast(publisherWeakReference.get().activity.getString(R.string.upload_failed));
            }
        }
    }

    /**
     * Asks the server to delete one remote file from the given pack. Local paths, empty values and
     * an empty pack id are ignored, and the reply is not checked.
     */
    final void deleteRemoteFile(String packId, String res) {
        if (!TextUtils.isEmpty(packId) && !TextUtils.isEmpty(res) && CommonUtil.isNetworkFile(res)) {
            List<String> revs = new ArrayList<>();
            revs.add(res);
            // The request body is a JSON array holding the single file URL.
            OkHttpManager.getInstance().deleteAsyn("http://api.example/portal/filepicker/file/" + packId, new Gson().toJson(revs), new ResultCallback<BaseBean>() {
                @Override
                public void onResponse(BaseBean response) {

                }

                @Override
                public void onFailure(String message) {
                }
            });
        }
    }

    /**
     * Re-arms submission after any outcome by clearing every time guard. It also removes a pending
     * show task, so a dialog queued but not yet shown cannot appear after the dismiss posted at
     * the end. uploadDialog is left to dismissUploadDialog.
     */
    final void resetSubmit() {
        if (handler != null && enableCancelTask != null) {
            handler.removeCallbacks(enableCancelTask);
        }
        submitReady = true;
        lastSubmitTime = 0;
        lastClickTime = 0;
        lastUploadCallbackTime = 0;
        if (handler != null && showDialogTask != null) {
            handler.removeCallbacks(showDialogTask);
        }
        if (handler != null && dismissDialogTask != null) {
            handler.post(dismissDialogTask);
        }
    }

    /**
     * Closes the video progress dialog on the UI thread and re-opens submitReady, leaving the time
     * guards unchanged.
     */
    final void dismissUploadDialog() {
        if (handler != null && enableCancelTask != null) {
            handler.removeCallbacks(enableCancelTask);
        }
        submitReady = true;
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Only a type 3 publish creates uploadDialog; the catch covers the other
                        // types, where it is null.
                        uploadDialog.dismiss();
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * Joins the decoded text of every editor item with no separator, returning "" without an
     * editor. The result is used as the plain-text field and as the draft abstract.
     */
    private String buildPlainText() {
        List<RichTextEditor.RichItem> richItems;
        StringBuffer sb = new StringBuffer();
        if (editor != null) {
            richItems = editor.getItems();
        } else {
            return sb.toString();
        }
        for (RichTextEditor.RichItem item : richItems) {
            if (item.text != null) {
                sb.append(CommonUtil.fromUrlEncodedHtml(item.text));//只取纯文本
            }
        }
        return sb.toString();
    }

    /**
     * Returns image paths in editor order. buildUploadedHtml consumes upload results in the same
     * order, so both must read the same item list.
     */
    private List<String> getImagePaths() {
        List<String> imgPaths = new ArrayList<>();
        List<RichTextEditor.RichItem> items = editor != null ? editor.getItems() : null;
        if (items != null) {
            for (RichTextEditor.RichItem item : items) {
                if (item.imagePath != null) {
                    imgPaths.add(item.imagePath);//所有的图片放到一起上传
                }
            }
        }
        return imgPaths;
    }

    /**
     * Builds image size data for a draft from the editor's images.
     */
    private List<ImageInfoBean> buildImageInfos() {
        List<ImageInfoBean> imgs = new ArrayList<>();
        if (editor == null) {
            return imgs;
        }
        List<ImageInfoBean> historyImgs = new ArrayList<>();
        if (topicDetail != null && !TextUtils.isEmpty(topicDetail.getImageInfo())) {
            Gson gson = new Gson();
            try {
                // Sizes of images already on the server come from the edited topic's stored image
                // JSON. A parse failure leaves that list empty.
                JsonArray jsonArray = new JsonParser().parse(topicDetail.getImageInfo()).getAsJsonArray();
                for (JsonElement jsonElement : jsonArray) {
                    ImageInfoBean img = gson.fromJson(jsonElement, ImageInfoBean.class);
                    if (img != null && !TextUtils.isEmpty(img.getRes())) {
                        historyImgs.add(img);
                    }
                }
            } catch (Exception e) {
            }
        }
        List<String> imgPaths = getImagePaths();
        for (int i = 0; i < imgPaths.size(); i++) {
            String path = imgPaths.get(i);
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            // Remote images are matched after removing ImageLoadManager.COMPRESSION2 from the URL.
            // A remote image with no match is left out.
            if (CommonUtil.isNetworkFile(path)) {//已上传成功的，直接添加
                for (ImageInfoBean img : historyImgs) {
                    if (img.getRes().equals(path.replaceAll(ImageLoadManager.COMPRESSION2, ""))) {//根据上传成功的图片链接确定使用的宽高
                        imgs.add(img);
                        break;
                    }
                }
            } else {//本地图片，读取图片尺寸
                BitmapFactory.Options op = new BitmapFactory.Options();
                // Bounds-only decoding reads the size without loading any pixels. Files that yield
                // no positive size are skipped.
                op.inJustDecodeBounds = true;
                Bitmap bm = BitmapFactory.decodeFile(path, op);
                int h = op.outHeight;
                int w = op.outWidth;
                if (h > 0 && w > 0) {
                    ImageInfoBean img = new ImageInfoBean();
                    img.setRes(path);
                    img.setH(h);
                    img.setW(w);
                    imgs.add(img);
                }
                if (bm != null) {
                    bm.recycle();
                }
            }
        }
        return imgs;
    }

    /**
     * Completes a type 2 upload. It pairs each sent path with its result by index, builds the
     * image JSON and sends the stored content and abstract.
     */
    public static class ImageUploadListener implements ImageLoadManager.UploadImageListener {
        WeakReference<TopicPublisher> publisherWeakReference;
        List<String> uploadPaths = new ArrayList<>();

        public ImageUploadListener(TopicPublisher publisher, List<String> paths) {
            publisherWeakReference = new WeakReference<TopicPublisher>(publisher);
            uploadPaths.clear();
            if (paths != null) {
                uploadPaths.addAll(paths);
            }
        }

        @Override
        public void progress(int progress) {

        }

        @Override
        public void success(List<String> paths) {
            if (publisherWeakReference != null && publisherWeakReference.get() != null) {
                if (paths != null && paths.size() == uploadPaths.size()) {
                    List<ImageInfoBean> imgs = new ArrayList<>();
                    List<ImageInfoBean> historyImgs = new ArrayList<>();
                    if (publisherWeakReference.get().topicDetail != null
                            && !TextUtils.isEmpty(publisherWeakReference.get().topicDetail.getImageInfo())) {
                        Gson gson = new Gson();
                        try {
                            JsonArray jsonArray = new JsonParser().parse(publisherWeakReference.get().topicDetail.getImageInfo()).getAsJsonArray();
                            for (JsonElement jsonElement : jsonArray) {
                                ImageInfoBean img = gson.fromJson(jsonElement, ImageInfoBean.class);
                                if (img != null && !TextUtils.isEmpty(img.getRes())) {
                                    historyImgs.add(img);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                    // Pairs sent paths and results by index. For example, sent [remote A, local B]
                    // with results [A', B'] keeps A's stored size and adds B' with B's decoded
                    // size. A pair with either side empty is dropped.
                    for (int i = 0; i < uploadPaths.size(); i++) {
                        String local = uploadPaths.get(i);
                        String uploaded = paths.get(i);
                        if (TextUtils.isEmpty(local) || TextUtils.isEmpty(uploaded)) {
                            continue;
                        }
                        if (CommonUtil.isNetworkFile(local)) {//已上传成功的，直接添加
                            for (ImageInfoBean img : historyImgs) {
                                if (img.getRes().equals(local.replaceAll(ImageLoadManager.COMPRESSION2, ""))) {
                                    imgs.add(img);
                                    break;
                                }
                            }
                        } else {//添加上传成功后的返回的文件流链路，获取图片尺寸
                            BitmapFactory.Options op = new BitmapFactory.Options();
                            op.inJustDecodeBounds = true;
                            Bitmap bm = BitmapFactory.decodeFile(local, op);
                            int h = op.outHeight;
                            int w = op.outWidth;
                            if (h > 0 && w > 0) {
                                ImageInfoBean img = new ImageInfoBean();
                                // The JSON records the uploaded URL, while the size comes from the
                                // local file that was sent.
                                img.setRes(paths.get(i));
                                img.setH(h);
                                img.setW(w);
                                imgs.add(img);
                            }
                            if (bm != null) {
                                bm.recycle();
                            }
                        }
                    }
                    if (publisherWeakReference.get().isEdit) {
                        publisherWeakReference.get().updateTopic(publisherWeakReference.get().title,
                                publisherWeakReference.get().content,
                                publisherWeakReference.get().contentAbstract, new Gson().toJson(imgs), "", "");
                    } else {
                        publisherWeakReference.get().postNewTopic(publisherWeakReference.get().title,
                                publisherWeakReference.get().content,
                                publisherWeakReference.get().contentAbstract, new Gson().toJson(imgs), "", "");
                    }
                } else {
                    // A count mismatch re-arms submit and shows the failure. The log call runs
                    // only when UserSession.tagCount is 1.
                    publisherWeakReference.get().resetSubmit();
                    ToastUtil.getInstance().toast(ScreenUtil.getContext().getString(R.string.failed_to_upload_the_imag));
                    if (UserSession.tagCount == 1) {
                        BaseLogManager.getInstance().openLog(0, 500111, ":043:");
                    }
                }
            }
        }

        @Override
        public void fail(String errMsg) {
            if (publisherWeakReference != null && publisherWeakReference.get() != null) {
                publisherWeakReference.get().resetSubmit();
                ToastUtil.getInstance().toast(publisherWeakReference.get().activity.getString(R.string.failed_to_upload_the_imag));
                if (UserSession.tagCount == 1) {
                    if (TextUtils.isEmpty(errMsg)) {
                        errMsg = "";
                    }
                    BaseLogManager.getInstance().openLog(0, 500111, ":044:" + errMsg);
                }
            }
        }
    }

    /**
     * Builds the content HTML from the editor for sending. Text items go through
     * CommonUtil.buildA13Html, and the k-th image item takes the k-th entry of paths. An empty
     * text item right after an image is skipped, and an image with no usable entry is omitted. For
     * example, items [text "a", image X, text "", image Y] with paths [u1, ""] give "a" starting a
     * line, then an img tag for u1, and nothing for the empty text or for Y.
     */
    private String buildUploadedHtml(List<String> paths, List<ImageInfoBean> imgs) {
        if (editor == null) {
            return "";
        }
        // Side effect: atUsers is replaced by the editor's names whenever the editor reports any.
        if (editor.getAtNames() != null && editor.getAtNames().size() > 0) {
            atUsers.clear();
            atUsers.addAll(editor.getAtNames());
        }
        List<RichTextEditor.RichItem> richItems = editor.getItems();
        StringBuffer sb = new StringBuffer();
        int i = 0;
        boolean newLine = true;//是否换行
        int index = 0;//上传成功的图片返回的地址顺序
        for (RichTextEditor.RichItem item : richItems) {
            boolean useLine = true;
            if (i > 0) {
                RichTextEditor.RichItem preItem = richItems.get(i - 1);
                if (preItem.imagePath != null) {//上一个是图片
                    if (TextUtils.isEmpty(item.text)) {//当前段落文字为空，不需要换行
                        useLine = false;
                    }
                }
            }
            if (item.text != null && useLine) {
                // newLine is true for the first text and for the first text after an image, and
                // false otherwise.
                sb.append(CommonUtil.buildA13Html(item.text, newLine));
                newLine = false;
            } else if (item.imagePath != null) {
                if (paths != null && paths.size() > index && !TextUtils.isEmpty(paths.get(index))) {//上传成功的图片返回的地址
                    // For images already on the server, the width and height are copied from imgs
                    // into the editor item, matching on the URL without
                    // ImageLoadManager.COMPRESSION2. Local images keep the item's own size.
                    if (CommonUtil.isNetworkFile(item.imagePath) && imgs != null) {//已上传的图片，使用已有的尺寸
                        for (ImageInfoBean img : imgs) {
                            if (img.getRes().equals(item.imagePath.replaceAll(ImageLoadManager.COMPRESSION2, ""))) {
                                item.width = img.getW();
                                item.height = img.getH();
                                break;
                            }
                        }
                    }
                    // Without a positive size, the tag carries only src. Otherwise the size goes
                    // into both the attributes and an inline style, e.g. width="640" height="480"
                    // style="width:640px;height:480px".
                    if (item.width <= 0 || item.height <= 0) {//图片没有正确的尺寸
                        sb.append("<img src=\"");
                        sb.append(paths.get(index));
                        sb.append("\"/>");
                    } else {
                        sb.append("<img src=\"").append(paths.get(index)).append("\" width=\"").append(item.width).append("\" height=\"")
                                .append(item.height).append("\" style=\"");
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("width:")
                                .append(item.width)
                                .append("px")
                                .append(";")
                                .append("height:")
                                .append(item.height)
                                .append("px");
                        sb.append(stringBuilder);
                        sb.append("\"/>");
                    }
                    newLine = true;//图片后默认换行
                }
                // The index advances for every image item, so a skipped image still uses up its
                // slot in paths.
                index++;
            }
            i++;
        }
        return CommonUtil.changeHtml(sb.toString());
    }

    /**
     * Draft version of buildUploadedHtml: the same paragraph rules, but each image is written with
     * its local path and no size.
     */
    private String buildHtml() {
        if (editor == null) {
            return "";
        }
        List<RichTextEditor.RichItem> richItems = editor.getItems();
        StringBuffer sb = new StringBuffer();
        int i = 0;
        boolean newLine = true;
        for (RichTextEditor.RichItem item : richItems) {
            boolean useLine = true;
            if (i > 0) {
                RichTextEditor.RichItem preItem = richItems.get(i - 1);
                if (preItem.imagePath != null) {
                    if (TextUtils.isEmpty(item.text)) {
                        useLine = false;
                    }
                }
            }
            if (item.text != null && useLine) {
                sb.append(CommonUtil.buildA13Html(item.text, newLine));
                newLine = false;
            } else if (item.imagePath != null) {
                sb.append("<img src=\"");
                sb.append(item.imagePath);
                sb.append("\"/>");
                newLine = true;
            }
            i++;
        }
        return CommonUtil.changeHtml(sb.toString());
    }

    /**
     * 语音内容只获取段落html
     */
    private String buildTextHtml() {
        if (editor == null) {
            return "";
        }
        List<RichTextEditor.RichItem> richItems = editor.getItems();
        StringBuilder sb = new StringBuilder();
        RichTextEditor.RichItem preItem = null;
        for (RichTextEditor.RichItem item : richItems) {
            if (item.text != null) {
                // newLine is true only for the first editor item. If that item is not text, no
                // paragraph is flagged as starting a line; image items are left out entirely.
                sb.append(CommonUtil.buildA13Html(item.text, preItem == null));
            }
            preItem = item;
        }
        return CommonUtil.changeHtml(sb.toString());
    }

    /**
     * Copies the constructor state and builds the captcha manager, the draft DAO, the publishing
     * dialog and the three dialog Runnables. submitReady starts out true.
     */
    private void init(int type, String title, String content, String contentAbstract,
                      String subtitle, String videoPath, List<String> atUsers,
                      VideoInfoBean videoInfo, int topicId,
                      List<ThemeTopicBean.DataBean> selectedThemes, VideoInfoBean editVideoInfo,
                      String draftId, boolean fromDraft, MyCollectionListBean.DataBean.ListBean topicCollection,
                      int wordCount, List<String> imagePaths,
                      TopicDetailBean.DataBean topicDetail, RichTextEditor editor, String audioPath, int audioDuration) {
        submitReady = true;
        initCaptcha();
        draftDao = new TopicDraftDaoUtils(activity);
        this.editor = editor;
        this.audioPath = audioPath;
        this.audioDuration = audioDuration;
        if (imagePaths != null) {
            this.imagePaths.addAll(imagePaths);
        }
        this.topicDetail = topicDetail;
        this.type = type;
        this.title = title;
        this.content = content;
        this.contentAbstract = contentAbstract;
        this.topicCollection = topicCollection;
        this.fromDraft = fromDraft;
        this.subtitle = subtitle;
        this.videoPath = videoPath;
        this.atUsers.clear();
        this.wordCount = wordCount;
        if (editor != null) {
            // Whenever an editor is given, its count replaces the wordCount that was passed in.
            this.wordCount = editor.getEditStringNum();
        }
        if (atUsers != null) {
            this.atUsers.addAll(atUsers);
        }
        this.draftId = draftId;
        this.videoInfo = videoInfo;
        // The old video info is kept only when no current one is given, i.e. the video was
        // replaced. After a successful edit, UpdateCallback deletes that old video's remote files.
        if (this.videoInfo == null) {
            this.editVideoInfo = editVideoInfo;
        }
        this.topicId = topicId;
        if (topicDetail != null) {
            // The id of the edited topic overrides the passed topicId, and any positive id puts
            // the class into edit mode below.
            this.topicId = topicDetail.getId();
            topicDetail.getThemes();
        }
        if (this.topicId > 0) {
            isEdit = true;
        }
        if (topicCollection != null && topicCollection.getThemes() != null) {
            CommonUtil.buildAddedList(null, topicCollection.getThemes());
        }
        publishDialog = new LoadingDialog2(activity);
        publishDialog.setMessage(activity.getString(R.string.publishing));
        if (publishDialog.getWindow() != null) {
            // A dim amount of 0 leaves the screen behind the loading dialog undimmed.
            publishDialog.getWindow().setDimAmount(0);
        }
        publishDialog.setCancelable(false);
        publishDialog.setCanceledOnTouchOutside(false);
        // Lets the user back out of either dialog once scheduleEnableCancel's 30 s delay runs out.
        enableCancelTask = new Runnable() {
            @Override
            public void run() {
                try {
                    if (publishDialog != null) {
                        publishDialog.setCancelable(true);
                    }
                    if (uploadDialog != null) {
                        uploadDialog.setCancelable(true);
                    }
                } catch (Exception e) {
                }
            }
        };
        dismissDialogTask = new Runnable() {
            @Override
            public void run() {
                try {
                    if (publishDialog != null && publishDialog.isShowing()) {
                        publishDialog.dismiss();
                    }
                } catch (Exception e) {
                }
            }
        };
        // Shows the loading dialog only if it is not already visible, re-applying the
        // non-cancellable settings and the message each time.
        showDialogTask = new Runnable() {
            @Override
            public void run() {
                try {
                    if (publishDialog != null && !publishDialog.isShowing()) {
                        publishDialog.show();
                        publishDialog.setCancelable(false);
                        publishDialog.setCanceledOnTouchOutside(false);
                        publishDialog.setMessage(activity.getString(R.string.publishing));
                    }
                } catch (Exception e) {
                }
            }
        };
    }

    /**
     * Sends a new topic. PublishCallback also stores the arguments, so a captcha retry resends the
     * same payload.
     */
    final void postNewTopic(String title, String content, String contentAbstract,
                            String imageInfo, String videoInfo, String audioInfo) {
        // When CommonUtil.isSendQuickly(1) reports true, the send is dropped and submit is
        // re-armed.
        if (CommonUtil.isSendQuickly(1)) {
            dismissUploadDialog();
            resetSubmit();
            return;
        }
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        AddTopicParam addTopicParam = new AddTopicParam();
        addTopicParam.setTitle(title);
        if (topicCollection != null) {
            addTopicParam.setTopicCollectionId(topicCollection.getId());
        }
        addTopicParam.setType(type);
        if (pageParam != null) {
            addTopicParam.setPageType(pageParam.getPageType());
            addTopicParam.setPageDetailType(pageParam.getPageDetailType());
            if (pageParam.getFromPage() != null) {
                addTopicParam.setFromPageType(pageParam.getFromPage().getPageType());
                addTopicParam.setFromPageDetailType(pageParam.getFromPage().getPageDetailType());
            }
        }
        addTopicParam.setSessionId(A13LogManager.TOPIC_SESSION_ID);
        if (!TextUtils.isEmpty(content)) {
            // Removes newline characters from the content. Null or empty content leaves the field
            // unset.
            addTopicParam.setContent(content.replaceAll("\\n", "").replaceAll("\n", ""));
        }
        // The abstract is always sent as null; the contentAbstract argument only travels on to the
        // callback. With default settings, Gson leaves null fields out of the JSON.
        addTopicParam.setContentAbstract(null);
        addTopicParam.setImageInfo(imageInfo);
        addTopicParam.setVideoInfo(videoInfo);
        addTopicParam.setAudioInfo(audioInfo);
        if (wordCount > 0) {
            addTopicParam.setWordCount(wordCount);
        }
        if (atUsers != null && atUsers.size() > 0) {
            List<AddTopicParam.AtUserBean> atBeans = new ArrayList<>();
            for (String user : atUsers) {
                if (!TextUtils.isEmpty(user)) {
                    AddTopicParam.AtUserBean atBean = new AddTopicParam.AtUserBean();
                    atBean.setUserName(user);
                    atBeans.add(atBean);
                }
            }
            addTopicParam.setAtUsers(atBeans);
        }
        // The static game id chosen in AddThemeFragment fills both game fields.
        if (AddThemeFragment.gameId > 0) {
            addTopicParam.setGameId(AddThemeFragment.gameId);
            addTopicParam.setFromGameId(AddThemeFragment.gameId);
        }
        if (AddThemeFragment.selectedThemes.size() > 0) {
            List<AddTopicParam.ThemeBean> themeBeans = new ArrayList<>();
            for (SearchTopicThemeBean.DataBean.ListBean theme : AddThemeFragment.selectedThemes) {
                AddTopicParam.ThemeBean themeBean = new AddTopicParam.ThemeBean();
                themeBean.setId(theme.getId());
                themeBeans.add(themeBean);
            }
            addTopicParam.setThemes(themeBeans);//话题
        }
        // The AI text is included only when aiDescriptionOpen is 1 and the text is non-empty.
        // Otherwise it is null, so the field is omitted.
        if (aiDescriptionOpen == 1 && !TextUtils.isEmpty(aiDescription)) {
            addTopicParam.setAiDesc(aiDescription);
        } else {
            addTopicParam.setAiDesc(null);
        }
        String dunToken = "";
        addTopicParam.setDunToken(dunToken);
        // After a captcha retry, this carries the new validate value from the captcha manager.
        if (captchaManager != null) {
            addTopicParam.setValidate(captchaManager.getmValidate());
        }
        String toPostString = gson.toJson(addTopicParam);
        // Checked after building the request, so a success reply that arrived in the meantime
        // stops a duplicate send.
        if (published) {//已经成功，不再提交
            return;
        }
        Log.e("WWWWW", toPostString);
        OkHttpManager.getInstance().postAsyn("http://api.example/portal/topic",
                toPostString,
                new PublishCallback(this, title, content, contentAbstract, imageInfo, videoInfo, audioInfo));

    }

    // 视频与封面、GIF都上传完成后再提交
    private synchronized void onFilesUploaded(List<String> paths) {
        // Both CoverUploadListener and VideoUploadListener call this, hence synchronized. A
        // two-item result is [video URL, cover URL] from CoverUploadTask's list, and a one-item
        // result is the GIF URL, stored as the thumbnail.
        if (paths != null && videoInfos != null && videoInfos.size() > 0 && videoInfos.get(0) != null) {
            if (paths.size() > 1) {
                videoInfos.get(0).setCover(paths.get(1));
                videoInfos.get(0).setRes(paths.get(0));
            } else if (paths.size() == 1) {
                videoInfos.get(0).setThumbnail(paths.get(0));
            }
        }
        // Whichever upload finishes second sends the topic; the first only records its URLs.
        if (coverUploaded && videoUploaded) {
            if (videoInfos.size() > 0) {
                if (isEdit) {
                    updateTopic(title, content, contentAbstract, "", new Gson().toJson(videoInfos), "");
                } else {
                    postNewTopic(title, content, contentAbstract, "", new Gson().toJson(videoInfos), "");
                }
            }
        }
    }

    /**
     * Set by CoverUploadListener once the video file and cover have uploaded.
     */
    private boolean coverUploaded;
    /**
     * Set by VideoUploadListener once the GIF has uploaded.
     */
    private boolean videoUploaded;
    private int videoWidth;
    private int videoHeight;
    /**
     * Video duration in microseconds from MediaExtractor, converted to milliseconds for the
     * request.
     */
    private long videoDurationUs;
    /**
     * Path of the video before editing, written only into drafts.
     */
    private String originalVideoPath;

    /**
     * Sends an edit of topic topicId as a PUT. Unlike postNewTopic, it keeps newlines in the
     * content, sends AddThemeFragment.secondaryId as the source game, and sends an empty AI text
     * instead of omitting it.
     */
    final void updateTopic(String title, String content, String contentAbstract,
                           String imageInfo, String videoInfo, String audioInfo) {
        if (CommonUtil.isSendQuickly(1)) {
            dismissUploadDialog();
            resetSubmit();
            return;
        }
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        AddTopicParam addTopicParam = new AddTopicParam();
        addTopicParam.setTitle(title);
        addTopicParam.setType(type);
        if (pageParam != null) {
            addTopicParam.setPageType(pageParam.getPageType());
            addTopicParam.setPageDetailType(pageParam.getPageDetailType());
            if (pageParam.getFromPage() != null) {
                addTopicParam.setFromPageType(pageParam.getFromPage().getPageType());
                addTopicParam.setFromPageDetailType(pageParam.getFromPage().getPageDetailType());
            }
        }
        addTopicParam.setSessionId(A13LogManager.TOPIC_SESSION_ID);
        addTopicParam.setContent(content);
        addTopicParam.setContentAbstract(null);
        addTopicParam.setImageInfo(imageInfo);
        addTopicParam.setVideoInfo(videoInfo);
        addTopicParam.setAudioInfo(audioInfo);
        if (wordCount > 0) {
            addTopicParam.setWordCount(wordCount);
        }
        // Only secondaryId is used here; AddThemeFragment.gameId is not sent on edits.
        if (AddThemeFragment.secondaryId > 0) {
            addTopicParam.setFromGameId(AddThemeFragment.secondaryId);
        }
        if (topicCollection != null) {
            addTopicParam.setTopicCollectionId(topicCollection.getId());
        }
        if (atUsers != null && atUsers.size() > 0) {
            List<AddTopicParam.AtUserBean> atBeans = new ArrayList<>();
            for (String user : atUsers) {
                if (!TextUtils.isEmpty(user)) {
                    AddTopicParam.AtUserBean atBean = new AddTopicParam.AtUserBean();
                    atBean.setUserName(user);
                    atBeans.add(atBean);
                }
            }
            addTopicParam.setAtUsers(atBeans);
        }
        if (AddThemeFragment.selectedThemes.size() > 0) {//新增话题
            List<AddTopicParam.ThemeBean> themeBeans = new ArrayList<>();
            for (SearchTopicThemeBean.DataBean.ListBean theme : AddThemeFragment.selectedThemes) {
                AddTopicParam.ThemeBean themeBean = new AddTopicParam.ThemeBean();
                themeBean.setId(theme.getId());
                themeBeans.add(themeBean);
            }
            addTopicParam.setThemes(themeBeans);//话题
        }
        String dunToken = "";
        addTopicParam.setDunToken(dunToken);
        if (captchaManager != null) {
            addTopicParam.setValidate(captchaManager.getmValidate());
        }
        if (aiDescriptionOpen == 1 && !TextUtils.isEmpty(aiDescription)) {
            addTopicParam.setAiDesc(aiDescription);
        } else {
            // An empty string is serialised here, unlike the null used for new topics, so the
            // field is present in the request.
            addTopicParam.setAiDesc("");
        }
        String toPostString = gson.toJson(addTopicParam);
        StringBuilder sb = new StringBuilder();
        sb.append("http://api.example/portal/topic")
                .append("/")
                .append(topicId);
        // The same late check as in postNewTopic.
        if (published) {
            return;
        }
        OkHttpManager.getInstance().putAsyn(sb.toString(),
                toPostString,
                new UpdateCallback(this, title, content, contentAbstract, imageInfo, videoInfo, audioInfo));

    }

    /**
     * Saves the composer as a local draft and runs on a background thread started by
     * showSaveDraftDialog. It is synchronized so two saves cannot interleave. Any exception is
     * swallowed, and the save then ends without a message.
     */
    private synchronized void saveDraft() {
        try {
            int userId = CommonUtil.getUserId();
            long freeSize = 0;
            try {
                freeSize = SDCardUtil.getHaveSize();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 20971520 bytes is 20 × 1024 × 1024, i.e. 20 MB. If the size query throws, freeSize
            // stays 0 and the save is refused.
            if (freeSize < 20971520L) {//剩余空间不足20MB
                ToastUtil.getInstance().toast(activity.getString(R.string.not_enough_storage_saving));
                return;
            }
            List<TopicDraftDataBean> drafts = draftDao.queryAll(userId);
            // Allows at most 20 drafts per user, but a draft being re-saved (fromDraft) is let
            // through.
            if (drafts != null && drafts.size() >= 20 && !fromDraft) {
                ToastUtil.getInstance().toast(activity.getString(R.string.draft_box_is_full));
                return;
            }
            TopicDetailBean.DataBean draft = new TopicDetailBean.DataBean();
            draft.setType(type);
            if (topicDetail != null) {
                draft.setId(topicDetail.getId());
            }
            draft.setTitle(title);
            draft.setGameId(AddThemeFragment.gameId);
            // The plain text is the default abstract; types 2 and 3 overwrite it with the stored
            // abstract.
            draft.setContentAbstract(buildPlainText());
            draft.setVideoCoverStartDuration(coverStartSeconds);
            draft.setOriginalVideoPath(originalVideoPath);
            draft.setAiDesc(aiDescription);
            draft.setAiDesOpen(aiDescriptionOpen);
            if (topicCollection != null) {
                draft.setTopicCollectionId(topicCollection.getId());
            }
            Gson gson = new Gson();
            if (type == 1) {
                // Type 1 stores the HTML with local image paths, plus the image sizes from
                // buildImageInfos.
                draft.setContent(buildHtml());
                if (buildImageInfos() != null && buildImageInfos().size() > 0) {
                    draft.setImageInfo(gson.toJson(buildImageInfos()));
                }
            } else if (type == 2) {
                draft.setContent(content);
                draft.setContentAbstract(contentAbstract);
                if (imagePaths.size() > 0) {
                    List<ImageInfoBean> imgs = new ArrayList<>();
                    List<ImageInfoBean> historyImgs = new ArrayList<>();
                    if (topicDetail != null && !TextUtils.isEmpty(topicDetail.getImageInfo())) {
                        // This parse has no try block of its own. A malformed stored image JSON
                        // jumps to the outer catch, and the draft is not saved.
                        for (JsonElement jsonElement : new JsonParser().parse(topicDetail.getImageInfo()).getAsJsonArray()) {
                            ImageInfoBean img = gson.fromJson(jsonElement, ImageInfoBean.class);
                            if (img != null && !TextUtils.isEmpty(img.getRes())) {
                                historyImgs.add(img);
                            }
                        }
                    }
                    for (String path : imagePaths) {
                        // Empty paths and the literal "pic_dynamic_add" entry are skipped. Remote
                        // images keep their stored size, and local ones get bounds-decoded sizes
                        // as in buildImageInfos.
                        if (TextUtils.isEmpty(path) || "pic_dynamic_add".equals(path)) {
                            continue;
                        }
                        if (CommonUtil.isNetworkFile(path)) {//已上传成功的，使用原有尺寸
                            for (ImageInfoBean img : historyImgs) {
                                if (img.getRes().equals(path.replaceAll(ImageLoadManager.COMPRESSION2, ""))) {
                                    imgs.add(img);
                                    break;
                                }
                            }
                            continue;
                        }
                        BitmapFactory.Options op = new BitmapFactory.Options();
                        op.inJustDecodeBounds = true;
                        Bitmap bm = BitmapFactory.decodeFile(path, op);
                        int h = op.outHeight;
                        int w = op.outWidth;
                        if (h > 0 && w > 0) {
                            ImageInfoBean img = new ImageInfoBean();
                            img.setRes(path);
                            img.setH(h);
                            img.setW(w);
                            imgs.add(img);
                        }
                        if (bm != null) {
                            bm.recycle();
                        }
                    }
                    draft.setImageInfo(gson.toJson(imgs));
                }
            } else if (type == 3) {
                draft.setContentAbstract(contentAbstract);
                draft.setContent(content);
                List<VideoInfoBean> videos = new ArrayList<>();
                // An already uploaded video is stored as is. Otherwise the local video is copied
                // into the draft folder as draftId + ".mp4", so the draft refers to its own copy.
                if (videoInfo != null) {
                    videos.add(videoInfo);
                } else if (!TextUtils.isEmpty(videoPath)) {
                    //视频和封面复制到草稿目录
                    String draftVideoPath = SDCardUtil.getVideoDraftDir() + draftId + ".mp4";
                    CommonUtil.copyFile(videoPath, draftVideoPath);
                    VideoInfoBean video = new VideoInfoBean();
                    video.setRes(draftVideoPath);
                    if (!TextUtils.isEmpty(AddThemeFragment.videoCoverPath)
                            && !CommonUtil.isNetworkFile(AddThemeFragment.videoCoverPath)) {
                        // The timestamp in the cover name keeps repeated saves of one draft from
                        // overwriting each other's cover file.
                        String coverPath = SDCardUtil.getVideoDraftDir() + draftId + System.currentTimeMillis() + ".jpg";
                        CommonUtil.copyFile(AddThemeFragment.videoCoverPath, coverPath);
                        draft.setVideoCover(coverPath);
                        video.setCover(coverPath);
                    }
                    videos.add(video);
                }
                draft.setVideoInfo(new Gson().toJson(videos));
            } else if (type == 4) {
                // Audio drafts keep only paragraph HTML, plus the local audio path with its
                // duration.
                draft.setContent(buildTextHtml());
                List<AudioInfoBean> audios = new ArrayList<>();
                AudioInfoBean audio = new AudioInfoBean();
                audio.setDuration(audioDuration);
                audio.setRes(audioPath);
                audios.add(audio);
                draft.setAudioInfo(gson.toJson(audios));
            }
            // Themes are stored with their names, game and role data, not only the ids sent in
            // requests.
            if (AddThemeFragment.selectedThemes.size() > 0) {
                List<ThemeTopicBean.DataBean> themes = new ArrayList<>();
                for (SearchTopicThemeBean.DataBean.ListBean selected : AddThemeFragment.selectedThemes) {
                    ThemeTopicBean.DataBean theme = new ThemeTopicBean.DataBean();
                    theme.setId(selected.getId());
                    theme.setName(selected.getName());
                    theme.setGameId(selected.getGameId());
                    theme.setGameName(selected.getGameName());
                    theme.setRoleId(selected.getRoleId());
                    themes.add(theme);
                }
                draft.setThemes(themes);
            }
            draft.setCopyFileDir(PhotoPicker.copyFileDir);
            // On success, a FinishPageEvent without game ids is posted and the keyboard is hidden.
            if (draftDao.insertData(userId, draftId, draft)) {
                ToastUtil.getInstance().toast(activity.getString(R.string.saved_to_my__status__draf));
                EventBus.getDefault().post(new FinishPageEvent());
                if (activity != null && editor != null) {
                    CommonUtil.hideSoftInput(editor.currentEditText, activity);
                }
            } else {
                ToastUtil.getInstance().toast(activity.getString(R.string.saving_failed));
            }
        } catch (Exception e) {
        }
    }

    // 30秒后允许取消发布弹窗
    private void scheduleEnableCancel() {
        // Removing before posting keeps at most one pending enable task, which fires after 30 s.
        if (handler != null && enableCancelTask != null) {
            handler.removeCallbacks(enableCancelTask);
            handler.postDelayed(enableCancelTask, 30000L);
        }
    }

    private void showProgressDialog() {
        // Posted rather than called, so the dialog is shown on the handler's thread.
        if (handler != null && showDialogTask != null) {
            handler.post(showDialogTask);
        }
    }

    /**
     * Encodes the frame files into an animated GIF in memory, writes it to result, then reports
     * through listener.result. Each frame is divided by the value passed as maxDuration (gifScale
     * from GifEncodeTask) and capped at 720 px on the long side when oldGif is 0, or 1080 px
     * otherwise.
     */
    public void encodeGif(File result, List<String> insertedBitmaps, final int inSampleSize, final double maxDuration, final GSYVideoGifSaveListener listener) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        AnimatedGifEncoder gifEncoder = new AnimatedGifEncoder();
        gifEncoder.start(bos);
        // Repeat 0 makes the GIF loop endlessly. The 100 ms delay matches GifEncodeTask's 100 ms
        // sampling interval, so playback runs at real speed.
        gifEncoder.setRepeat(0);
        gifEncoder.setDelay(100);

        for (int i = 0; i < insertedBitmaps.size(); i++) {
            BitmapFactory.Options op = new BitmapFactory.Options();
            op.inSampleSize = inSampleSize;
            op.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(insertedBitmaps.get(i), op);
            // Example: a 1920x1080 frame with divisor 2.667 gives 720x405, within the 720 cap.
            // With divisor 1, the same frame is cut back to 720x405 by the cap (1920 × 720 / 1920
            // and 1080 × 720 / 1920).
            double w = op.outWidth / maxDuration;
            double h = op.outHeight / maxDuration;
            double max = h > w ? h : w;
            int maxLimit = 1080;
            if (VideoPreviewActivity.oldGif == 0) {
                maxLimit = 720;
            }
            if (max > maxLimit) {
                w = w * maxLimit / max;
                h = h * maxLimit / max;
            }
            op.inJustDecodeBounds = false;
            Bitmap bm = BitmapFactory.decodeFile(insertedBitmaps.get(i), op);
            // For a rotated video, the bitmap is turned 90 degrees and the target sides are
            // swapped to match. If the rotation fails, the unrotated bitmap and the original sides
            // are kept.
            if (imageOrientation != 0) {
                try {
                    bm = CommonUtil.adjustPhotoRotation(bm, 90);
                    double temp = w;
                    w = h;
                    h = temp;
                } catch (Exception e) {
                }
            }
            // extractThumbnail crops to the target aspect and scales. The int casts truncate
            // fractional sizes.
            Bitmap thumb = ThumbnailUtils.extractThumbnail(bm, (int) w, (int) h);
            gifEncoder.addFrame(thumb);
            bm.recycle();
            thumb.recycle();
            listener.process(i + 1, insertedBitmaps.size());
        }
        gifEncoder.finish();

        try {
            // An I/O error reports false to the listener. result() here ignores that flag and
            // checks the file itself.
            FileOutputStream fos = new FileOutputStream(result.getPath());
            bos.writeTo(fos);
            bos.flush();
            fos.flush();
            bos.close();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            listener.result(false, result);
            return;
        }
        listener.result(true, result);
    }

    /**
     * Returns false when no fragment was supplied, which also stops the captcha retry runnables.
     */
    public boolean isFragmentAdded() {
        if (fragment != null) {
            return fragment.isAdded();
        }
        return false;
    }

    /**
     * Cancels every pending handler task and destroys the captcha manager. Call it when the
     * composer goes away so queued dialog or retry tasks do not run on a closed page.
     */
    public void release() {
        if (handler != null && enableCancelTask != null) {
            handler.removeCallbacks(enableCancelTask);
        }
        if (handler != null && showDialogTask != null) {
            handler.removeCallbacks(showDialogTask);
        }
        if (handler != null && dismissDialogTask != null) {
            handler.removeCallbacks(dismissDialogTask);
        }
        if (handler != null && doAgainTask != null) {
            handler.removeCallbacks(doAgainTask);
        }
        if (handler != null) {
            handler.removeCallbacks(null);
        }
        if (captchaManager != null) {
            captchaManager.destroy();
        }
    }

    /**
     * Start second of the GIF preview. GifEncodeTask begins sampling here and saveDraft stores the
     * value. It is static, so all instances share it.
     */
    public static long coverStartSeconds;

    private MakeSureDialog2 saveDraftDialog;
    private AlertDialog networkDialog;
    private ProgressDialog2 uploadDialog;
    private LoadingDialog2 publishDialog;
    A13CaptchaManager captchaManager;


    /**
     * Asks for confirmation, then runs saveDraft on a new thread so file copying and database work
     * stay off the UI thread.
     */
    public void showSaveDraftDialog() {
        saveDraftDialog = new MakeSureDialog2(activity, activity.getString(R.string.save_your_notes_to_the_dr), new MakeSureDialog2.ConfirmListener() {
            @Override
            public void ok() {
                saveDraftDialog.dismiss();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        saveDraft();
                    }
                }).start();
            }

            @Override
            public void cancel() {
                saveDraftDialog.dismiss();
            }
        },
                activity.getString(R.string.confirm_1), "#FF4958");
        saveDraftDialog.setCanceledOnTouchOutside(false);
        saveDraftDialog.show();
    }

    public void checkNetworkAndPublish() {
        // Only a video on mobile data asks first. Confirming sets the static mobileDataVideoAllowed to true,
        // so later video publishes in this process skip the prompt.
        if (UserSession.mobileDataVideoAllowed
                || activity == null
                || type != 3
                || NetWorkUtils.getNetWorkType(activity) != NetWorkUtils.NetWorkType.MOBILE) {
            publish();
        } else {
            networkDialog = new AlertDialog.Builder(activity)
                    .setTitle(activity.getString(R.string.network_prompt))
                    .setMessage(activity.getString(R.string.you_are_not_using_wifi_no_1))
                    .setPositiveButton(activity.getString(R.string.continuess), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            UserSession.mobileDataVideoAllowed = true;
                            publish();
                        }
                    })
                    .setNegativeButton(activity.getString(R.string.cancel_3), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();
            networkDialog.show();
            // The dialog's buttons exist only after show(), so they are recoloured afterwards. If
            // the lookup fails, the default colours are kept.
            try {
                Button btnPositive = networkDialog.findViewById(android.R.id.button1);
                Button btnNegative = networkDialog.findViewById(android.R.id.button2);
                btnPositive.setTextColor(Color.parseColor("#FF4958"));
                btnNegative.setTextColor(Color.parseColor("#999999"));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Completes a type 1 upload. It builds the image JSON and the content HTML from the same
     * upload results, then posts or updates.
     */
    public static class PictureUploadListener implements ImageLoadManager.UploadImageListener {
        List<String> uploadPaths = new ArrayList<>();
        WeakReference<TopicPublisher> publisherWeakReference;

        public PictureUploadListener(TopicPublisher publisher, List<String> paths) {
            publisherWeakReference = new WeakReference<TopicPublisher>(publisher);
            uploadPaths.clear();
            if (paths != null) {
                uploadPaths.addAll(paths);
            }
        }

        @Override
        public void progress(int progress) {

        }

        @Override
        public void success(List<String> paths) {
            if (publisherWeakReference != null && publisherWeakReference.get() != null) {
                // A result count that differs from the sent count is a failure; for example, 3
                // images sent and 2 URLs back.
                if (paths == null || paths.size() != uploadPaths.size()) {
                    publisherWeakReference.get().resetSubmit();
                    ToastUtil.getInstance().toast(ScreenUtil.getContext().getString(R.string.failed_to_upload_the_imag));
                    return;
                }
                // A repeated success within 10 s is ignored. resetSubmit sets
                // lastUploadCallbackTime to 0, so a later retry is accepted.
                if (Math.abs(publisherWeakReference.get().lastUploadCallbackTime - System.currentTimeMillis()) < 10000) {//10秒内重复不提交
                    Log.e("SSS", "too quick");
                    return;
                }
                publisherWeakReference.get().lastUploadCallbackTime = System.currentTimeMillis();
                List<ImageInfoBean> imgs = new ArrayList<>();
                List<ImageInfoBean> historyImgs = new ArrayList<>();
                if (publisherWeakReference.get().topicDetail != null
                        && !TextUtils.isEmpty(publisherWeakReference.get().topicDetail.getImageInfo())) {
                    Gson gson = new Gson();
                    try {
                        JsonArray jsonArray = new JsonParser().parse(publisherWeakReference.get().topicDetail.getImageInfo()).getAsJsonArray();
                        for (JsonElement jsonElement : jsonArray) {
                            ImageInfoBean img = gson.fromJson(jsonElement, ImageInfoBean.class);
                            if (img != null && !TextUtils.isEmpty(img.getRes())) {
                                historyImgs.add(img);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                // Sizes are read from the original local files, because this listener was given
                // the editor paths and not the compressed copies.
                for (int i = 0; i < uploadPaths.size(); i++) {
                    String local = uploadPaths.get(i);
                    String uploaded = paths.get(i);
                    if (TextUtils.isEmpty(local) || TextUtils.isEmpty(uploaded)) {
                        continue;
                    }
                    if (CommonUtil.isNetworkFile(local)) {//已上传成功的，直接添加
                        for (ImageInfoBean img : historyImgs) {
                            if (img.getRes().equals(local.replaceAll(ImageLoadManager.COMPRESSION2, ""))) {
                                imgs.add(img);
                                break;
                            }
                        }
                    } else {//添加上传成功后的返回的文件流链路，获取图片尺寸
                        BitmapFactory.Options op = new BitmapFactory.Options();
                        op.inJustDecodeBounds = true;
                        Bitmap bm = BitmapFactory.decodeFile(local, op);
                        int h = op.outHeight;
                        int w = op.outWidth;
                        if (h > 0 && w > 0) {
                            ImageInfoBean img = new ImageInfoBean();
                            img.setRes(paths.get(i));
                            img.setH(h);
                            img.setW(w);
                            imgs.add(img);
                        }
                        if (bm != null) {
                            bm.recycle();
                        }
                    }
                }
                String imageJson = new Gson().toJson(imgs);
                // Passing imgs lets buildUploadedHtml put stored sizes on images that were already
                // on the server.
                String html = publisherWeakReference.get().buildUploadedHtml(paths, imgs);
                // When no image made it into the HTML, the image JSON is blanked. An empty list's
                // "[]" is therefore sent as "".
                if (!html.contains("<img src=") && !TextUtils.isEmpty(imageJson)) {
                    imageJson = "";
                }
                if (publisherWeakReference.get().isEdit) {
                    publisherWeakReference.get().updateTopic(publisherWeakReference.get().title,
                            html,
                            publisherWeakReference.get().buildPlainText(), imageJson, "", "");
                } else {
                    publisherWeakReference.get().postNewTopic(publisherWeakReference.get().title,
                            html,
                            publisherWeakReference.get().buildPlainText(), imageJson, "", "");
                }
            }
        }

        @Override
        public void fail(String errMsg) {
            if (publisherWeakReference != null && publisherWeakReference.get() != null) {
                publisherWeakReference.get().resetSubmit();
                ToastUtil.getInstance().toast(ScreenUtil.getContext().getString(R.string.failed_to_upload_the_imag));
                if (UserSession.tagCount == 1) {
                    if (TextUtils.isEmpty(errMsg)) {
                        errMsg = "";
                    }
                    BaseLogManager.getInstance().openLog(0, 500111, ":04:" + errMsg);
                }
            }
        }
    }

    /**
     * Handles the GIF upload started by result(). On success it sets videoUploaded and passes the
     * single GIF URL to onFilesUploaded.
     */
    public static class VideoUploadListener implements ImageLoadManager.UploadImageListener {
        WeakReference<TopicPublisher> publisherWeakReference;
        List<String> uploadPaths = new ArrayList<>();

        public VideoUploadListener(TopicPublisher publisher, List<String> paths) {
            publisherWeakReference = new WeakReference<TopicPublisher>(publisher);
            uploadPaths.clear();
            if (paths != null) {
                uploadPaths.addAll(paths);
            }
        }

        @Override
        public void progress(int progress) {

        }

        @Override
        public void success(List<String> paths) {
            if (publisherWeakReference != null && publisherWeakReference.get() != null) {
                if (paths != null && paths.size() == uploadPaths.size()) {
                    publisherWeakReference.get().videoUploaded = true;
                    publisherWeakReference.get().onFilesUploaded(paths);
                } else {
                    // dismissUploadDialog re-opens submitReady but leaves lastSubmitTime, so a new
                    // tap within 10 s of the first is still ignored.
                    publisherWeakReference.get().dismissUploadDialog();
                    if (publisherWeakReference.get().activity != null) {
                        ToastUtil.getInstance().
                                toast(publisherWeakReference.get().activity.getString(R.string.failed_to_upload_the_vide_1));
                    }
                }
            }
        }

        @Override
        public void fail(String errMsg) {
            if (publisherWeakReference != null && publisherWeakReference.get() != null) {
                publisherWeakReference.get().dismissUploadDialog();
                ToastUtil.getInstance().
                        toast(publisherWeakReference.get().activity.getString(R.string.failed_to_upload_the_vide_1));
            }
        }
    }

    /**
     * Handles the upload of the video file and its cover. Its progress drives the video dialog,
     * and a successful result sets coverUploaded.
     */
    public static class CoverUploadListener implements ImageLoadManager.UploadImageListener {
        List<String> uploadPaths = new ArrayList<>();
        WeakReference<TopicPublisher> publisherWeakReference;

        public CoverUploadListener(TopicPublisher publisher, List<String> paths) {
            publisherWeakReference = new WeakReference<TopicPublisher>(publisher);
            uploadPaths.clear();
            if (paths != null) {
                uploadPaths.addAll(paths);
            }
        }

        @Override
        public void progress(int progress) {
            try {
                // Same cap as for audio: 100 shows as 0.99, so the bar stays below full until the
                // topic request answers.
                if (progress >= 99) {
                    progress -= 1;
                }
                publisherWeakReference.get().uploadDialog.updateProgress((float) progress / 100);
            } catch (Exception e) {

            }
        }

        @Override
        public void success(List<String> paths) {
            if (publisherWeakReference != null && publisherWeakReference.get() != null) {
                if (paths != null && paths.size() == uploadPaths.size()) {
                    publisherWeakReference.get().coverUploaded = true;
                    publisherWeakReference.get().onFilesUploaded(paths);
                } else {
                    publisherWeakReference.get().dismissUploadDialog();
                    ToastUtil.getInstance().
                            toast(publisherWeakReference.get().activity.getString(R.string.failed_to_upload_the_vide));
                }
            }
        }

        @Override
        public void fail(String errMsg) {
            if (publisherWeakReference != null && publisherWeakReference.get() != null) {
                publisherWeakReference.get().dismissUploadDialog();
                ToastUtil.getInstance().toast(publisherWeakReference.get().activity.getString(R.string.failed_to_upload_the_vide));
            }
        }
    }

    /**
     * The background step does nothing. onPostExecute builds [video, cover] on the main thread and
     * hands the list to ImageLoadManager.
     */
    private class CoverUploadTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            List<String> pics = new ArrayList<>();
            if (!TextUtils.isEmpty(videoPath)) {
                pics.add(videoPath);
                // A large cover is downscaled and saved as a timestamped JPEG in the video picture
                // folder, and a small one is sent as is. With no video path, the list stays empty.
                if (!CommonUtil.isSmallPic(AddThemeFragment.videoCoverPath)) {
                    Bitmap normal = ImageUtils.getSmallBitmap(AddThemeFragment.videoCoverPath);
                    String normalPath = BitmapSaver.saveBitmap(normal, SDCardUtil.getVideoPicDir(), "cover_" + System.currentTimeMillis() + ".jpeg");
                    pics.add(normalPath);
                } else {
                    pics.add(AddThemeFragment.videoCoverPath);
                }
            }
            // List order matters: onFilesUploaded reads index 0 as the video URL and index 1 as
            // the cover URL.
            ImageLoadManager.getInstance().upLoadFileToFp(1, pics, new CoverUploadListener(TopicPublisher.this, pics));
        }
    }

    /**
     * Path of the GIF being built. Each GifEncodeTask run sets a new timestamped name.
     */
    private String gifPath;
    /**
     * Divisor for GIF frame size. publish sets its starting value, and result() raises it whenever
     * the file is too large.
     */
    private double gifScale;

    /**
     * Samples frames from the video and encodes them. encodeGif reports to result(), which either
     * uploads the GIF or runs this task again.
     */
    private class GifEncodeTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            gifPath = SDCardUtil.getVideoPicDir() + System.currentTimeMillis() + ".gif";
            VideoFrameSampler frameSampler = new VideoFrameSampler();
            // Sampling starts at coverStartSeconds converted to milliseconds and takes one frame
            // every 100 ms.
            frameSampler.setStartTimeMs(coverStartSeconds * 1000);
            frameSampler.setFrameIntervalUs(100 * 1000);//每隔100ms截取一帧
            frameSampler.setFrameListener(new VideoFrameSampler.FrameListener() {
                @Override
                public void onProgress(int currentFrame) {
                }

                @Override
                public void onFramesReady(List<String> bitmaps) {
                    encodeGif(new File(gifPath), bitmaps, 1, gifScale, TopicPublisher.this);
                }
            });
            try {
                // Any extraction problem, Errors included, is printed and swallowed.
                frameSampler.extractFrames(videoPath);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return gifPath;
        }

        @Override
        protected void onPostExecute(String s) {
        }
    }

    /**
     * GIF callback: a file under 3,000,000 bytes is uploaded; otherwise the divisor grows and the
     * GIF is encoded again. The success flag is not used.
     */
    @Override
    public void result(boolean success, File file) {
        if (TextUtils.isEmpty(gifPath)) {
            return;
        }
        File gifFile = new File(gifPath);
        if (gifFile.exists() && gifFile.length() < 3000000) {
            List<String> gifs = new ArrayList<>();
            gifs.add(gifPath);
            ImageLoadManager.getInstance().upLoadFileToFp(0, gifs, new VideoUploadListener(TopicPublisher.this, gifs));
        } else {
            //GIF过大，加大缩放比例后重新生成
            double newScale = gifScale * ((double) gifFile.length() / 3000000);
            // The new divisor scales with the overshoot, but rises by at least 1 when oldGif is 0,
            // or 0.2 otherwise. For example, divisor 2.3 and a 3,300,000-byte file give 2.53; that
            // rise of 0.23 is below 1, so with oldGif 0 the divisor becomes 3.3, and otherwise it
            // stays 2.53. A file that does not exist has length 0 and gets the minimum step.
            float step = VideoPreviewActivity.oldGif == 0 ? 1 : 0.2f;
            if (newScale - gifScale < step) {
                gifScale = gifScale + step;
            } else {
                gifScale = newScale;
            }
            new GifEncodeTask().execute();
        }
    }

    @Override
    public void process(int curPosition, int total) {
    }

    public void initCaptcha() {
        // The manager is bound to the activity. postNewTopic and updateTopic read its validate
        // value, and the retry runnables start it.
        captchaManager = new A13CaptchaManager(activity, new A13CaptchaManager.InitListener() {
            @Override
            public void captchaFinish() {

            }
        });
    }

    /**
     * 设置AI描述
     */
    public void setAiDescription(String aiDescription, int aiDescriptionOpen) {
        // Both values are read at send time and when saving a draft. The text is sent only when
        // the flag is 1.
        this.aiDescription = aiDescription;
        this.aiDescriptionOpen = aiDescriptionOpen;
    }
}
