/*
 * Lets a user compose a video post (title, rich-text body, cover frame and video file), either
 * from a freshly picked local video or from an existing topic or saved draft. For a new video,
 * onViewCreated schedules compressVideo on a worker thread, which picks or produces the file to
 * publish and then calls onVideoReady. That posts a UI refresh through refreshViewState, which
 * derives canPublish from the video source and the videoReady flag. The publish and draft buttons
 * snapshot the editor into a TopicPublisher via buildPublishTask, and draft saving can instead
 * fall back to a local database write on a worker thread. State is shared with other screens
 * through static fields on AddThemeFragment, VideoPreviewActivity, TopicPublisher and UserSession,
 * and through EventBus subscriptions that last from onViewCreated to onDestroyView.
 */
package com.netease.avg.a13.fragment.dynamic.add;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.hw.videoprocessor.VideoProcessor;
import com.hw.videoprocessor.util.VideoProgressListener;
import com.netease.a13.base.util.SDCardUtil;
import com.netease.a13.base.view.CommonEditText;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.SearchTopicThemeBean;
import com.netease.avg.a13.bean.ThemeTopicBean;
import com.netease.avg.a13.bean.TopicDetailBean;
import com.netease.avg.a13.bean.VideoInfoBean;
import com.netease.avg.a13.common.view.A13CircularProgressView;
import com.netease.avg.a13.common.view.A13EmojiInputView;
import com.netease.avg.a13.common.view.CollectionEntryView;
import com.netease.avg.a13.common.view.SaveDraftBottomPopView;
import com.netease.avg.a13.common.xrichtext.AtDeletableEditText;
import com.netease.avg.a13.common.xrichtext.RichTextEditor;
import com.netease.avg.a13.db.TopicDraftDaoUtils;
import com.netease.avg.a13.db.entity.TopicDraftDataBean;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.DeviceUtils;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;
import com.netease.avg.a13.video.activity.VideoPreviewActivity;

import app.media.UserSession;
import app.ui.MakeSureDialog2;

import com.netease.avg.a13.event.CollectionRefreshEvent;
import com.netease.avg.a13.event.DraftDiscardEvent;
import com.netease.avg.a13.event.FinishPageEvent;
import com.netease.avg.a13.event.FinishTopicEvent;
import com.netease.avg.a13.event.OpenUrlEvent;
import com.netease.avg.a13.event.VideoPathEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.netease.avg.a13.util.BitmapSaver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

import org.greenrobot.eventbus.ThreadMode;

import wseemann.media.FFmpegMediaMetadataRetriever;

public class AddVideoFragment extends BaseFragment {

    @BindView(R.id.content_view1)
    ScrollView mScrollView;
    @BindView(R.id.ic_back)
    View mIcBack;
    @BindView(R.id.title_text)
    CommonTextView mTitle;
    @BindView(R.id.title_edit)
    CommonEditText mTitleEdit;
    @BindView(R.id.publish)
    CommonTextView mPublish;
    @BindView(R.id.bottom_publish_layout)
    View mBottomPublishLayout;
    @BindView(R.id.save_draft)
    ImageView mSaveDraft;
    @BindView(R.id.info_edit)
    RichTextEditor mInfoEdit;
    @BindView(R.id.text_num1)
    CommonTextView mTextNum1;
    @BindView(R.id.bottom_layout)
    View mBottomView;
    @BindView(R.id.face)
    ImageView mFace;
    @BindView(R.id.add_at)
    ImageView mAddAt;
    @BindView(R.id.add_url)
    ImageView mAddUrl;
    @BindView(R.id.save_edit)
    CommonTextView mSaveEdit;
    @BindView(R.id.pre_view)
    ImageView mVideoView;
    @BindView(R.id.image_view_layout)
    View mImageViewLayout;
    @BindView(R.id.progress)
    A13CircularProgressView mProgress;
    @BindView(R.id.progress_layout)
    View mProgressLayout;
    @BindView(R.id.progress_number)
    CommonTextView mProgressNum;
    @BindView(R.id.edit_mask)
    View mEditMask;
    @BindView(R.id.a13_emoji)
    A13EmojiInputView mA13EmojiView;
    @BindView(R.id.collect_entry_view)
    CollectionEntryView mCollectionEntryView;

    /**
     * True while the title or body editor has focus. refreshViewState uses it to switch between
     * the full-height editing layout and the cover-preview layout.
     */
    private boolean isEditing;
    /**
     * Recomputed from scratch on every refreshViewState call and forced back to false while the
     * video is not ready. It gates the publish and save-draft clicks and the back-press shortcut.
     */
    private boolean canPublish = false;
    /**
     * Only ever set to true, and only in onVideoReady, so once the video is ready it stays ready
     * for the life of this fragment.
     */
    private boolean videoReady;

    /**
     * First frame of the compressed file, captured only in a single-video session. loadVideoCover
     * shows it directly instead of decoding a frame from disk again.
     */
    private Bitmap videoFrame;
    /**
     * The file that is published or copied into a draft. It can be the untouched source, the
     * compressed output, a local res path restored from a draft, or the path delivered through
     * VideoPathEvent.
     */
    private String videoPath;
    /**
     * Cover chosen in loadDraftData for an existing topic or draft. It may be a network URL or a
     * local path, and the loader is picked accordingly.
     */
    private String coverUrl;
    /**
     * Source path of the video. popAndClean(0) deletes this file, a single-video session repoints
     * it at the compressed output, and for drafts it is restored from the draft record.
     */
    private String originalVideoPath;
    /**
     * Key of the draft record, also used to name the video and cover copies written into the draft
     * directory.
     */
    private String draftId;
    /**
     * Non-null only when a topic or draft points at a network video. In that case the draft stores
     * this bean as-is instead of copying a local file.
     */
    private VideoInfoBean videoInfo;
    /**
     * Rebuilt on every publish or save so that it carries the editor state of that moment.
     * onResume and onDestroyView reuse the last instance.
     */
    private TopicPublisher publishTask;
    private TopicDraftDaoUtils draftDao;
    /**
     * Themes of an existing topic, passed to the publisher and to the theme chooser.
     */
    private List<ThemeTopicBean.DataBean> themeTopics = new ArrayList<>();
    /**
     * Zero for a new post and the topic id when an existing topic is edited. The preview click and
     * the publisher both read it.
     */
    private int topicId = 0;
    /**
     * Holds the cover, thumbnail and res copied from the restored video info, and is handed to the
     * publisher alongside videoInfo.
     */
    private VideoInfoBean tempVideoInfo = new VideoInfoBean();
    /**
     * Default body and title limits. onViewCreated raises them to 1000 and 40 when
     * CommonUtil.areaChange() is true, before the editors are configured.
     */
    private int maxContentLength = 500;
    private int maxTitleLength = 30;
    /**
     * Set when an existing topic or draft is opened. When it is non-null, compression is skipped
     * and the video counts as ready at once.
     */
    private TopicDetailBean.DataBean topicData;
    /**
     * True when topicData came from the local draft box. It changes the page parameters, the
     * draft-box limit check and where draftId comes from.
     */
    private boolean isDraft;
    /**
     * Content of the add-link popup, inflated once in onViewCreated. The popup window itself is
     * created lazily on the first add_url click.
     */
    private View urlPopupView;
    private View addNormalUrlView;
    private View addProductUrlView;
    private PopupWindow urlPopupWindow;
    /**
     * Created once and reused so that removeCallbacks can cancel a pending emoji-panel show, both
     * on a later toggle and in onDestroyView.
     */
    private Runnable showEmojiRunnable;
    /**
     * Back-press popup offering cancel, save or discard. Its click handler dismisses it.
     */
    private PopupWindow sharePopupWindow;
    /**
     * Fallback confirmation dialog shown by saveDraft when the TopicPublisher route is not taken.
     */
    private MakeSureDialog2 saveDraftDialog;
    private AlertDialog dialog;
    private Runnable pendingRunnable;

    @SuppressLint("ValidFragment")
    public AddVideoFragment() {
    }

    /**
     * Starts a new post from a local video file. Both paths start equal, and compression may later
     * point videoPath, and in a single-video session originalVideoPath too, at the compressed
     * copy.
     */
    @SuppressLint("ValidFragment")
    public AddVideoFragment(String videoPath) {
        this.videoPath = videoPath;
        this.originalVideoPath = videoPath;
    }

    /**
     * Opens an existing topic for editing. isDraft stays false, so the page parameters carry the
     * topic id.
     */
    @SuppressLint("ValidFragment")
    public AddVideoFragment(TopicDetailBean.DataBean topicData) {
        this.topicData = topicData;
    }

    /**
     * Opens a topic that may come from the local draft box, according to isDraft.
     */
    @SuppressLint("ValidFragment")
    public AddVideoFragment(TopicDetailBean.DataBean topicData, boolean isDraft) {
        this.topicData = topicData;
        this.isDraft = isDraft;
    }

    /**
     * Chooses which cover to show. A cover path already chosen elsewhere wins, then a frame of the
     * original video (captured or decoded), then a frame of videoPath. For a new post
     * onViewCreated clears that shared path first, so the frame branches are taken until a cover
     * is picked.
     */
    private void loadVideoCover() {
        if (!TextUtils.isEmpty(AddThemeFragment.videoCoverPath)) {
            Glide.with(getActivity()).load(AddThemeFragment.videoCoverPath).into(mVideoView);
        } else if (!TextUtils.isEmpty(originalVideoPath)) {
            if (videoFrame != null) {
                mVideoView.setImageBitmap(videoFrame);
            } else {
                ImageLoadManager.getInstance().loadLocalVideoCover(getActivity(), originalVideoPath, mVideoView);
            }
        } else {
            ImageLoadManager.getInstance().loadLocalVideoCover(getActivity(), videoPath, mVideoView);
        }
    }

    /**
     * Decides whether the source video needs re-encoding and, if so, re-encodes it with
     * VideoProcessor, all on a new worker thread. Every route that completes without an exception
     * ends in onVideoReady, which releases the UI.
     */
    private void compressVideo(String originalPath) {
        String mVideoCompressDir = SDCardUtil.getVideoEditDir();
        // The timestamp makes each run write a new file in the edit directory, so an earlier
        // output is never overwritten.
        File compressFile = new File(mVideoCompressDir, "compress" + System.currentTimeMillis() + ".mp4");
        final String compressFilePath = compressFile.getAbsolutePath();
        // This runs on the calling thread, so an unreadable or null source throws here, before any
        // thread starts, and is caught by the caller in onViewCreated.
        final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        final String sourcePath = originalPath;
        retriever.setDataSource(sourcePath);

        // Metadata reads and encoding stay off the UI thread. View updates from here go through
        // runOnUiThread or onVideoReady's handler post.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(sourcePath);
                    // Integer.parseInt and Long.parseLong throw when a metadata key is missing.
                    // The outer catch then only logs, onVideoReady is not reached, and the video
                    // stays not ready.
                    int width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    int height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                    long vdTime = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    int rotation = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                    // Default target of 1,500,000 bit/s. Each of width, height and bit rate is
                    // replaced by the VideoPreviewActivity static only when that static is
                    // non-zero.
                    int bitRate = 1500 * 1000;
                    if (VideoPreviewActivity.width != 0) {
                        width = (int) (VideoPreviewActivity.width);
                    }
                    if (VideoPreviewActivity.height != 0) {
                        height = (int) (VideoPreviewActivity.height);
                    }
                    if (VideoPreviewActivity.bitRate != 0) {
                        bitRate = (int) (VideoPreviewActivity.bitRate);
                    }
                    // 根据文件大小、时长、旋转角度和编码判断是否需要压缩
                    boolean needCompress;
                    // First size rule: a file of at most 20 MiB (20,971,520 bytes) is left as it
                    // is. A larger file, or a path that does not exist, starts as needing
                    // compression.
                    File videoFile = new File(sourcePath);
                    if (videoFile.exists() && videoFile.length() <= 20 * 1024 * 1024) {
                        needCompress = false;
                    } else {
                        needCompress = true;
                    }
                    // Second size rule: up to 15 MiB per whole minute is accepted. vdTime/1000/60
                    // is long division, so 150,000 ms gives 2 minutes and a 30 MiB limit, while
                    // clips under one minute give a limit of 0 and are decided by the first rule
                    // alone.
                    if (videoFile.exists() && videoFile.length() <= vdTime / 1000 / 60 * 15.0 * 1024 * 1024) {
                        needCompress = false;
                    }
                    MediaExtractor mediaExtractor = null;
                    String mime = "";
                    // A non-zero rotation forces re-encoding, overriding both size rules.
                    if (rotation != 0) {
                        needCompress = true;
                    }
                    // Only when oldCompress is 0 is the codec inspected: a small file whose video
                    // track is not H.264 (video/avc) is still re-encoded.
                    if (VideoPreviewActivity.oldCompress == 0) {
                        mediaExtractor = new MediaExtractor();
                        mediaExtractor.setDataSource(sourcePath);

                        // Stops at the first track whose MIME type starts with "video". With no
                        // such track, mime keeps the last track's type.
                        for (int i = 0; i < mediaExtractor.getTrackCount(); i++) {
                            final MediaFormat mediaFormat = mediaExtractor.getTrackFormat(i);
                            mime = mediaFormat.getString(MediaFormat.KEY_MIME);
                            if (mime.startsWith("video")) {
                                mediaExtractor.selectTrack(i);
                                break;
                            }
                        }
                        if (!needCompress && !TextUtils.isEmpty(mime) && !mime.toLowerCase().equals("video/avc")) {
                            needCompress = true;
                        }
                    }


                    // No re-encoding is needed, so the source itself becomes the file to publish.
                    if (!needCompress) {
                        videoPath = sourcePath;
                        onVideoReady();
                    } else {
                        try {
                            // Re-encodes the whole clip, from 0 to the full duration, at 24 fps
                            // with the chosen size and bit rate. The code after process() treats
                            // the output file as finished.
                            VideoProcessor.processor(getActivity().getApplicationContext())
                                    .input(sourcePath)
                                    .output(compressFilePath)
                                    .outWidth(width)
                                    .outHeight(height)
                                    .startTimeMs(0)
                                    .endTimeMs((int) vdTime)
                                    .bitrate(bitRate)
                                    .frameRate(24)
                                    .progressListener(new VideoProgressListener() {
                                        @Override
                                        public void onProgress(final float progress) {
                                            // Progress arrives on the processing side, so the view
                                            // update is posted to the UI thread. Any exception
                                            // there, for example from views that are already torn
                                            // down, is swallowed.
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        mProgress.setProgress(progress);
                                                        // Progress runs from 0 to 1 and is shown as a
                                                        // truncated percentage: 0.456 displays as "45%".
                                                        mProgressNum.setText(("" + (int) (progress * 100)) + "%");
                                                    } catch (Exception e) {
                                                    }
                                                }
                                            });
                                        }
                                    })
                                    .process();
                            // If the user left during encoding, the method stops before touching
                            // views or the activity.
                            if (!isAdded() || isDetached()) {
                                return;
                            }
                            // An output under 5 KiB counts as a failed compression. The edit
                            // directory is handed to the media scanner, a toast is shown, and the
                            // editor closes.
                            if (new File(compressFilePath).length() < 5 * 1024) {
                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                String compressDir = SDCardUtil.getVideoEditDir();
                                intent.setData(Uri.fromFile(new File(compressDir)));
                                getActivity().sendBroadcast(intent);
                                ToastUtil.getInstance().toast(getString(R.string.video_compression_failed_));
                                closeEditor();
                            } else {
                                videoPath = compressFilePath;
                                // In a single-video session the compressed file replaces the
                                // original path, so popAndClean(0) later deletes the compressed
                                // copy rather than the user's source.
                                if (UserSession.videoCount == 1) {
                                    originalVideoPath = videoPath;
                                    MediaMetadataRetriever frameRetriever = new MediaMetadataRetriever();
                                    frameRetriever.setDataSource(videoPath);
                                    // Grabs the sync frame nearest time 0, which loadVideoCover
                                    // then shows directly.
                                    videoFrame = frameRetriever.getFrameAtTime(0,
                                            MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                                }
                                onVideoReady();
                            }
                        } catch (Exception exception) {
                            // If encoding throws, the untouched source is published instead. The
                            // onVideoReady after this block still runs.
                            videoPath = sourcePath;
                            Log.e("WWWWWWWWW", "SD12" + exception.toString());
                        }
                    }
                    // Reached after every branch that does not return early, so a branch that
                    // already called onVideoReady gets a second, identical refresh posted.
                    onVideoReady();
                } catch (Exception e) {
                    Log.e("WWWWWWWWW", "SD1" + e.toString());
                }
            }
        }).start();
    }

    /**
     * Leaves the editor after a failed compression. The guard keeps it from using getActivity()
     * once the fragment is gone.
     */
    private void closeEditor() {
        if (!isAdded() || isDetached()) {
            return;
        }
        // Marks the video ready first so that the posted refresh has consistent state if the view
        // is still around when it runs.
        onVideoReady();
        EventBus.getDefault().post(new DraftDiscardEvent());
        CommonUtil.hideSoftInput(mTitleEdit, getActivity());
        CommonUtil.hideSoftInput(mInfoEdit.currentEditText, getActivity());
        // Type 0 also deletes the file at originalVideoPath.
        popAndClean(0);
    }

    /**
     * Sets the flag right away on the calling thread, which may be the compression worker, and
     * moves all view changes onto the handler. Without a handler only the flag changes.
     */
    private void onVideoReady() {
        videoReady = true;
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The posted block can run after the fragment is removed, so it touches views
                    // only while the fragment is still attached.
                    if (isAdded() && !isDetached()) {
                        mEditMask.setVisibility(View.VISIBLE);
                        refreshViewState();
                        mProgressLayout.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Pops the top fragment through A13FragmentManager. Only type 0 also deletes the original
     * video. FinishPageEvent passes its resultCode here, so a non-zero code keeps the file.
     */
    private void popAndClean(int type) {
        A13FragmentManager.getInstance().popTopFragment(getActivity());
        if (type == 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The path is read when the thread runs, not when it is started. length()
                        // is 0 for a missing file, so nothing is deleted then, and any exception
                        // is ignored.
                        if (!TextUtils.isEmpty(originalVideoPath)) {
                            File file = new File(originalVideoPath);
                            if (file.length() > 0) {
                                file.delete();
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }).start();
        }
    }

    /**
     * Decodes each text item with CommonUtil.fromUrlEncodedHtml and joins the results with no
     * separator. Items with null text are skipped, and a missing editor gives an empty string.
     */
    private String getPlainContent() {
        StringBuffer content = new StringBuffer();
        if (mInfoEdit != null) {
            List<RichTextEditor.RichItem> richItems = mInfoEdit.getItems();
            for (RichTextEditor.RichItem richItem : richItems) {
                if (richItem.text != null) {
                    content.append(CommonUtil.fromUrlEncodedHtml(richItem.text));
                }
            }
        }

        return content.toString();
    }

    /**
     * Wraps each non-null text item with CommonUtil.buildA13Html, then passes the whole string
     * through CommonUtil.changeHtml.
     */
    private String getHtmlContent() {
        if (mInfoEdit == null) {
            return "";
        }
        List<RichTextEditor.RichItem> items = mInfoEdit.getItems();
        StringBuffer content = new StringBuffer();
        // Only the first item with text is built with first set to true. Items whose text is null
        // do not use up that flag.
        boolean first = true;
        for (RichTextEditor.RichItem richItem : items) {
            if (richItem.text != null) {
                content.append(CommonUtil.buildA13Html(richItem.text, first));
                first = false;
            }
        }
        return CommonUtil.changeHtml(content.toString());
    }

    /**
     * Snapshots the title, both content forms, the video paths, mentions, themes, collection and
     * draft id into a new TopicPublisher. It must be called again after any edit, because values
     * are captured here. Type 3 matches the type used for drafts and for the theme chooser.
     */
    private void buildPublishTask() {
        publishTask = new TopicPublisher(this,
                3,
                mTitleEdit.getText().toString(),
                getHtmlContent(),
                getPlainContent(),
                videoPath,
                videoPath,
                mInfoEdit.getAtNames(),
                videoInfo, topicId,
                themeTopics,
                tempVideoInfo,
                draftId,
                isDraft,
                mCollectionEntryView.getSelectCollectionBean(),
                mInfoEdit.getEditStringNum(),
                null,
                topicData,
                null,
                null,
                0,
                originalVideoPath,
                pageParam);
    }

    /**
     * Restores an existing topic or draft into the editor: cover, video source, title and body.
     * Without topicData it only shows the cover of the local video.
     */
    private void loadDraftData() {
        if (topicData == null) {
            loadVideoCover();
        } else {
            if (!TextUtils.isEmpty(topicData.getVideoCover())) {
                AddThemeFragment.videoCoverPath = topicData.getVideoCover();
            }
            // Video info is stored as a JSON array, and only the first element with a non-empty
            // res is used.
            if (!TextUtils.isEmpty(topicData.getVideoInfo())) {
                final Gson gson = new Gson();
                try {
                    JsonParser parser = new JsonParser();
                    // Malformed JSON or a non-array value is swallowed here, and no cover is
                    // loaded. The title and body below are still restored.
                    final JsonArray videos = parser.parse(topicData.getVideoInfo()).getAsJsonArray();
                    for (final JsonElement jsonElement : videos) {
                        VideoInfoBean videoInfoBean = gson.fromJson(jsonElement, VideoInfoBean.class);
                        // The topic's own cover is preferred, then the element's cover. That
                        // choice is written to the shared AddThemeFragment.videoCoverPath.
                        if (videoInfoBean != null && !TextUtils.isEmpty(videoInfoBean.getRes())) {
                            videoInfo = videoInfoBean;
                            if (!TextUtils.isEmpty(topicData.getVideoCover())) {
                                AddThemeFragment.videoCoverPath = topicData.getVideoCover();
                            } else if (!TextUtils.isEmpty(videoInfoBean.getCover())) {
                                AddThemeFragment.videoCoverPath = videoInfoBean.getCover();
                            }
                            tempVideoInfo.setCover(videoInfoBean.getCover());
                            tempVideoInfo.setThumbnail(videoInfoBean.getThumbnail());
                            tempVideoInfo.setRes(videoInfoBean.getRes());
                            String cover = videoInfoBean.getCover();
                            // coverUrl uses the element cover, or its thumbnail when the cover is
                            // empty, unless a shared cover path is set. For example, an empty
                            // topic cover and element cover with a thumbnail "t" leave the shared
                            // path as onViewCreated cleared it, so coverUrl becomes "t".
                            coverUrl = TextUtils.isEmpty(cover) ? videoInfoBean.getThumbnail() : cover;
                            if (!TextUtils.isEmpty(AddThemeFragment.videoCoverPath)) {
                                coverUrl = AddThemeFragment.videoCoverPath;
                            }
                            // A local res means the draft was saved from a local file. videoInfo
                            // is dropped, so that path becomes videoPath and is treated like a
                            // freshly picked video.
                            if (!CommonUtil.isNetworkFile(videoInfoBean.getRes())) {
                                videoInfo = null;
                                videoPath = videoInfoBean.getRes();
                            }
                            if (CommonUtil.isNetworkFile(coverUrl)) {
                                ImageLoadManager.getInstance().loadDynamicCover(getActivity(), coverUrl, mVideoView);
                            } else {
                                ImageLoadManager.getInstance().loadLocalVideoCover(getActivity(), coverUrl, mVideoView);
                            }
                            // Only the first usable element is taken.
                            break;
                        }
                    }
                } catch (Exception e) {
                }
            }
            // The cursor is placed after the restored title.
            if (topicData.getTitle() != null) {
                mTitleEdit.setText(topicData.getTitle());
                mTitleEdit.setSelection(topicData.getTitle().length());
            }
            // The original content is preferred over content. The container is emptied first so
            // that the restored items replace the editor's existing ones rather than adding to
            // them.
            if (!TextUtils.isEmpty(topicData.getContentOrigin())) {
                mInfoEdit.container.removeAllViews();
                setRichContent(topicData.getContentOrigin());
            } else if (!TextUtils.isEmpty(topicData.getContent())) {
                mInfoEdit.container.removeAllViews();
                setRichContent(topicData.getContent());
            }
        }
    }

    /**
     * Loads HTML into the rich editor and then updates the counter and toolbar just as typing
     * would.
     */
    private void setRichContent(String content) {
        mInfoEdit.setRichView(content);
        // Inserts an empty string at the editor's last index after loading.
        mInfoEdit.insertText(mInfoEdit.getLastIndex(), "");
        if (mInfoEdit != null && mTextNum1 != null) {
            mTextNum1.setText(mInfoEdit.getEditStringNum() + "/" + maxContentLength);
            // Counter highlighting starts above limit minus 10: with a limit of 500, 491
            // characters shows highlighted.
            if (mInfoEdit.getEditStringNum() > (maxContentLength - 10)) {
                mTextNum1.setTextColor(getResources().getColor(R.color.main_theme_color));
            } else {
                mTextNum1.setTextColor(getResources().getColor(R.color.text_color_99));
            }
            // Adding a link is offered only below the limit. Adding a mention is offered only
            // below limit minus 1, so at 499 of 500 the link button shows but the mention button
            // is hidden.
            if (mInfoEdit.getEditStringNum() >= maxContentLength) {
                mAddUrl.setVisibility(View.GONE);
            } else {
                mAddUrl.setVisibility(View.VISIBLE);
            }

            if (mInfoEdit.getEditStringNum() >= (maxContentLength - 1)) {
                mAddAt.setVisibility(View.GONE);
            } else {
                mAddAt.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Treats the keyboard as open when the visible frame ends above two thirds of the decor
     * height. With a decor 2400 px high, a visible bottom of 1400 gives 1600 > 1400, which counts
     * as open, and a bottom of 2400 counts as closed.
     */
    private boolean isKeyboardVisible() {
        int rootViewHeight = getActivity().getWindow().getDecorView().getHeight();
        Rect r = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int visibleHeight = r.bottom;
        return rootViewHeight * 2 / 3 > visibleHeight;
    }

    /**
     * Prefers the TopicPublisher draft dialog. If building the publisher or that call throws, it
     * falls through to a local confirmation dialog that saves straight to the database.
     */
    private synchronized void saveDraft() {
        try {
            // Builds a fresh publisher so that the dialog sees the current editor contents.
            buildPublishTask();
            if (publishTask != null) {
                publishTask.showSaveDraftDialog();
                return;
            }
        } catch (Exception e) {
        }
        saveDraftDialog = new MakeSureDialog2(getContext(), getString(R.string.save_your_notes_to_the_dr), new MakeSureDialog2.ConfirmListener() {
            @Override
            public void ok() {
                saveDraftDialog.dismiss();
                // The database write and file copies run on a worker thread, started only after
                // the user confirms.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        saveDraftToDb();
                    }
                }).start();
            }

            @Override
            public void cancel() {
                saveDraftDialog.dismiss();
            }
        }, getString(R.string.confirm_1), "#FF4958");
        saveDraftDialog.setCanceledOnTouchOutside(false);
        saveDraftDialog.show();
    }

    /**
     * Writes the draft to the local database after the storage and draft-count checks, copying a
     * local video and cover into the draft directory under draftId. Every exception is swallowed,
     * and the user then gets no toast.
     */
    private synchronized void saveDraftToDb() {
        try {
            int userId = CommonUtil.getUserId();
            long haveSize = 0;
            // If the free-space query throws, haveSize stays 0 and the check below refuses the
            // save with the storage toast.
            try {
                haveSize = SDCardUtil.getHaveSize();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Requires at least 20 MiB free before copying any video.
            if (haveSize < 20 * 1024 * 1024) {
                ToastUtil.getInstance().toast(getString(R.string.not_enough_storage_saving));
                return;
            }
            // At most 20 drafts per user for new entries. Re-saving an opened draft (isDraft) is
            // still allowed at the limit: with 20 drafts a new post is refused, but an edited
            // draft saves.
            List<TopicDraftDataBean> drafts = draftDao.queryAll(userId);
            if (drafts != null && drafts.size() >= 20) {
                if (!isDraft) {
                    ToastUtil.getInstance().toast(getString(R.string.draft_box_is_full));
                    return;
                }
            }
            TopicDetailBean.DataBean dataBean = new TopicDetailBean.DataBean();
            dataBean.setType(3);
            // Reusing the topic id keeps the draft tied to the topic it came from.
            if (topicData != null) {
                dataBean.setId(topicData.getId());
            }
            // A collection is stored only when one is selected and its id is positive.
            if (mCollectionEntryView != null
                    && mCollectionEntryView.getSelectCollectionBean() != null
                    && mCollectionEntryView.getSelectCollectionBean().getId() > 0) {
                dataBean.setTopicCollectionId(mCollectionEntryView.getSelectCollectionBean().getId());
            }
            dataBean.setTitle(mTitleEdit.getText().toString());
            dataBean.setContent(getHtmlContent());
            dataBean.setContentAbstract(getPlainContent());
            dataBean.setGameId(AddThemeFragment.gameId);
            dataBean.setVideoCoverStartDuration(TopicPublisher.coverStartSeconds);
            // The stored video info is a JSON list holding at most one bean: the network video
            // as-is, or a new bean pointing at the local copy.
            List<VideoInfoBean> videoInfoBeans = new ArrayList<>();
            if (videoInfo != null) {
                videoInfoBeans.add(videoInfo);
            } else if (!TextUtils.isEmpty(videoPath)) {
                // The local video is copied to <draft dir><draftId>.mp4, and the draft refers to
                // that copy, not to videoPath.
                String md5 = SDCardUtil.getVideoDraftDir() + draftId + ".mp4";
                CommonUtil.copyFile(videoPath, md5);
                VideoInfoBean videoInfo = new VideoInfoBean();
                videoInfo.setRes(md5);
                // Only a local cover is copied, to <draft dir><draftId>.jpg. A network cover is
                // not stored on this path.
                if (!TextUtils.isEmpty(AddThemeFragment.videoCoverPath) && !CommonUtil.isNetworkFile
                        (AddThemeFragment.videoCoverPath)) {
                    String coverPath = SDCardUtil.getVideoDraftDir() + draftId + ".jpg";
                    CommonUtil.copyFile(AddThemeFragment.videoCoverPath, coverPath);
                    dataBean.setVideoCover(coverPath);
                }
                videoInfoBeans.add(videoInfo);
            }
            // Always written, so a draft without any video stores an empty JSON list.
            dataBean.setVideoInfo(new Gson().toJson(videoInfoBeans));

            // Selected themes are converted field by field from the search result beans into theme
            // beans.
            if (AddThemeFragment.selectedThemes.size() > 0) {
                List<ThemeTopicBean.DataBean> thems = new ArrayList<>();
                for (SearchTopicThemeBean.DataBean.ListBean bean : AddThemeFragment.selectedThemes) {
                    ThemeTopicBean.DataBean themeTopic = new ThemeTopicBean.DataBean();
                    themeTopic.setId(bean.getId());
                    themeTopic.setName(bean.getName());
                    themeTopic.setGameId(bean.getGameId());
                    themeTopic.setGameName(bean.getGameName());
                    themeTopic.setRoleId(bean.getRoleId());
                    thems.add(themeTopic);
                }
                dataBean.setThemes(thems);
            }
            // FinishPageEvent is posted before the insert. This fragment's own subscriber reacts
            // by popping itself through popAndClean with the event's resultCode.
            CommonUtil.deleteVideoFile();
            EventBus.getDefault().post(new FinishPageEvent());
            // On success the keyboard is hidden and the hosting activity finishes. On failure only
            // a toast is shown.
            if (draftDao.insertData(userId, draftId, dataBean)) {
                ToastUtil.getInstance().toast(getString(R.string.saved_to_user_center__dra));
                if (getActivity() != null) {
                    CommonUtil.hideSoftInput(mTitleEdit, getActivity());
                    CommonUtil.hideSoftInput(mInfoEdit.currentEditText, getActivity());
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            } else {
                ToastUtil.getInstance().toast(getString(R.string.saving_failed));
            }
        } catch (Exception e) {
        }
    }

    /**
     * The first flag shows the emoji panel, hiding the keyboard and showing the panel 200 ms
     * later. Otherwise the panel closes, and the second flag decides whether the keyboard opens
     * for the current body item.
     */
    private void toggleEmojiPanel(boolean showEmojiImmediately, boolean showDelay) {
        if (mInfoEdit == null || mA13EmojiView == null) {
            return;
        }
        // Rebinds the panel to whichever text item is currentEditText right now.
        mA13EmojiView.setEditText(mInfoEdit.currentEditText);
        mA13EmojiView.setRichTextEditor(null, maxContentLength);

        // The pending show is removed before being posted again, so quick repeated taps leave only
        // one scheduled.
        if (showEmojiImmediately) {
            CommonUtil.hideSoftInput(mInfoEdit, getActivity());
            if (showEmojiRunnable == null) {
                showEmojiRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (mA13EmojiView != null && mFace != null) {
                            mA13EmojiView.setVisibility(View.VISIBLE);
                            mFace.setImageResource(R.drawable.edit_keyboard_new);
                        }
                    }
                };
            }
            if (handler != null && showEmojiRunnable != null) {
                handler.removeCallbacks(showEmojiRunnable);
                handler.postDelayed(showEmojiRunnable, 200);
            }
        } else {
            // Cancels a show that has not run yet, so a panel requested just before does not pop
            // up after closing.
            if (handler != null && showEmojiRunnable != null) {
                handler.removeCallbacks(showEmojiRunnable);
            }
            if (showDelay) {
                CommonUtil.showSoftInput(mInfoEdit.currentEditText, getActivity());
            }
            mA13EmojiView.setVisibility(View.GONE);
            mFace.setImageResource(R.drawable.edit_emoji_new);
        }
    }

    /**
     * Recomputes canPublish and the layout from the current fields. It is called after every focus
     * change, after readiness changes and when the video path changes.
     */
    private void refreshViewState() {
        // Any video path makes the post publishable, and so does an existing topic without a local
        // path. Either way it is downgraded below until the video is ready.
        canPublish = false;
        if (!TextUtils.isEmpty(videoPath)) {
            canPublish = true;
            loadVideoCover();
            // A restored coverUrl overrides the frame loaded just before.
            if (!TextUtils.isEmpty(coverUrl)) {
                Glide.with(getActivity()).load(coverUrl).into(mVideoView);
            }
        } else if (topicData != null) {
            canPublish = true;
            if (CommonUtil.isNetworkFile(coverUrl)) {
                ImageLoadManager.getInstance().loadDynamicCover(getActivity(), coverUrl, mVideoView);
            } else {
                ImageLoadManager.getInstance().loadLocalVideoCover(getActivity(), coverUrl, mVideoView);
            }
            mEditMask.setVisibility(View.GONE);
        } else {
            mEditMask.setVisibility(View.GONE);
        }

        // While compressing, a new post has a videoPath but videoReady is false, so canPublish
        // drops to false and both buttons show their unavailable state.
        if (canPublish && videoReady) {
            mSaveDraft.setImageResource(R.drawable.save_draft_available);
            mPublish.setBackgroundResource(R.drawable.theme_325_50);
        } else {
            canPublish = false;
            mSaveDraft.setImageResource(R.drawable.save_draft_unavailable);
            mPublish.setBackgroundResource(R.drawable.bt_bg_no_radius_50);
        }
        // Editing mode hides the cover area, collection entry and publish bar, shows the text
        // toolbar and lets the scroll view fill the screen.
        if (isEditing) {
            mImageViewLayout.setVisibility(View.GONE);
            mTitle.setVisibility(View.VISIBLE);
            mCollectionEntryView.setVisibility(View.GONE);
            mBottomPublishLayout.setVisibility(View.GONE);
            mSaveEdit.setVisibility(View.VISIBLE);
            mBottomView.setVisibility(View.VISIBLE);
            mIcBack.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mScrollView.getLayoutParams();
            layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            mScrollView.setLayoutParams(layoutParams);
        } else {
            mImageViewLayout.setVisibility(View.VISIBLE);
            mTitle.setVisibility(View.INVISIBLE);
            // The collection entry is shown 100 ms later, and only if the fragment is still
            // attached when that runs.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded() && !isDetached()) {
                        mCollectionEntryView.setVisibility(View.VISIBLE);
                    }
                }
            }, 100);
            mBottomView.setVisibility(View.GONE);
            mBottomPublishLayout.setVisibility(View.VISIBLE);
            mSaveEdit.setVisibility(View.GONE);
            mIcBack.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mScrollView.getLayoutParams();
            // In preview mode the scroll area is limited to 284 sp converted to pixels.
            layoutParams.height = CommonUtil.sp2px(getActivity(), 284);
            mScrollView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Back first leaves editing mode. Otherwise it either leaves at once or asks whether to save,
     * discard or cancel.
     */
    public void handleBackPress() {
        if (isEditing) {
            mTitleEdit.clearFocus();
            mInfoEdit.currentEditText.clearFocus();
            isEditing = false;
            refreshViewState();
        } else {
            // A ready video with nothing publishable (no videoPath and no topicData) is discarded
            // without asking, and the original file is deleted.
            if (!canPublish && videoReady) {
                popAndClean(0);
                return;
            }

            if (getActivity() == null) {
                return;
            }
            // Readiness is captured when the popup is built: mode 1 is used while the video is not
            // ready, and Save is then ignored.
            final boolean notLoaded = !videoReady;

            SaveDraftBottomPopView saveDraftBottomPopView = new SaveDraftBottomPopView(getActivity(),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.cancel:
                                    sharePopupWindow.dismiss();
                                    break;
                                // Save goes through saveDraft, which may still show a confirmation
                                // of its own.
                                case R.id.save:
                                    if (!notLoaded) {
                                        saveDraft();
                                    }
                                    sharePopupWindow.dismiss();
                                    break;
                                // Discard posts DraftDiscardEvent, hides the keyboard and leaves,
                                // deleting the original video.
                                case R.id.no_save:
                                    sharePopupWindow.dismiss();
                                    EventBus.getDefault().post(new DraftDiscardEvent());
                                    CommonUtil.hideSoftInput(mTitleEdit, getActivity());
                                    CommonUtil.hideSoftInput(mInfoEdit.currentEditText, getActivity());
                                    popAndClean(0);
                                    break;
                            }
                        }
                    }, notLoaded ? 1 : 0);
            sharePopupWindow = CommonUtil.getSharePopupView(getActivity(), saveDraftBottomPopView);
            if (sharePopupWindow != null) {
                CommonUtil.hideSoftInput(mTitleEdit, getActivity());
                CommonUtil.hideSoftInput(mInfoEdit.currentEditText, getActivity());
                CommonUtil.setBackgroundAlphaAnimation(getActivity(), true);
                sharePopupWindow.showAtLocation(mIcBack, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }
    }

    /**
     * Sets analytics page parameters after the base defaults.
     */
    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        // Editing a published topic puts its id in the page URL. New posts and drafts share the
        // generic URL.
        if (topicData != null && !isDraft) {
            pageParam.setPageName(getString(R.string.edit_video));
            pageParam.setPageUrl("/topic/video/edit/" + topicData.getId());
            pageParam.setPageDetailType("topic_add_video_edit");
            pageParam.setPageType("COMMUNITY");
        } else {
            pageParam.setPageName("动态视频编辑");
            pageParam.setPageUrl("/topic/video/edit");
            pageParam.setPageDetailType("topic_add_video_edit");
            pageParam.setPageType("COMMUNITY");
            // The source page is recorded only for a new post, not for a reopened draft.
            if (!isDraft) {
                pageParam.setFromPage(A13LogManager.sTopicEditFromPageParamBean);
            }
        }
    }

    @OnClick({R.id.ic_back, R.id.add_pic, R.id.add_url,
            R.id.face, R.id.pre_view,
            R.id.add_at, R.id.publish, R.id.save_draft,
            R.id.save_edit, R.id.info_edit_layout,
            R.id.edit_mask})
    public void click(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.ic_back:
                handleBackPress();
                break;
            // Tapping the body area focuses the current text item. If the keyboard is not up, the
            // emoji panel closes and the keyboard opens.
            case R.id.info_edit_layout:
                mInfoEdit.currentEditText.setFocusable(true);
                mInfoEdit.currentEditText.setFocusableInTouchMode(true);
                mInfoEdit.currentEditText.requestFocus();
                if (!isKeyboardVisible()) {
                    toggleEmojiPanel(false, true);
                }
                break;
            case R.id.add_pic:
                CommonUtil.callGallery(this);
                break;
            // The popup is created once, focusable, with a transparent background so that outside
            // touches dismiss it. Each click toggles it.
            case R.id.add_url:
                if (urlPopupWindow == null) {
                    urlPopupWindow = new PopupWindow(urlPopupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    urlPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
                }
                if (urlPopupWindow.isShowing()) {
                    urlPopupWindow.dismiss();
                } else {
                    // Offsets of -101 sp and -106 sp, converted to pixels, place the popup up and
                    // to the left of the link button.
                    urlPopupWindow.showAsDropDown(mAddUrl, -CommonUtil.sp2px(getActivity(),
                            101f), -CommonUtil.sp2px(getActivity(), 106f));
                }
                break;
            case R.id.face:
                if (mA13EmojiView.getVisibility() == View.GONE) {
                    toggleEmojiPanel(true, false);
                } else {
                    toggleEmojiPanel(false, true);
                }
                break;
            case R.id.add_at:
                // The button passes -1 where typing '@' passes the position of the typed
                // character.
                A13FragmentManager.getInstance().startActivity(getActivity(), new AtUserFragment(-1,
                        mInfoEdit.currentEditText));
                break;
            // Publishing is refused while not publishable, with no network, or over the body
            // limit. Then a cover file is ensured before the publisher is built.
            case R.id.publish:
                if (!canPublish) {
                    return;
                }
                if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                    ToastUtil.getInstance().toast(getString(R.string.no_network_connection_ple_1));
                    return;
                }
                // Publishing checks getEditStringNum against the limit, and the toast text comes
                // from a fixed resource.
                if (mInfoEdit.getEditStringNum() > maxContentLength) {
                    ToastUtil.getInstance().toast(getString(R.string.content_cannot_exceed_500));
                    return;
                }
                try{
                   // When no cover has been chosen, a frame is taken from videoPath, saved as a
                   // timestamped JPEG in the picture directory, and its path stored in
                   // AddThemeFragment.videoCoverPath.
                   if (UserSession.videoCount == 1) {
                        if (TextUtils.isEmpty(AddThemeFragment.videoCoverPath)) {
                            Bitmap coverBitmap = null;
                            // With oldCompress at 0, the frame at time 0 comes from
                            // FFmpegMediaMetadataRetriever.
                            if (VideoPreviewActivity.oldCompress == 0) {
                                FFmpegMediaMetadataRetriever mmr = new FFmpegMediaMetadataRetriever();
                                mmr.setDataSource(videoPath);
                                coverBitmap = mmr.getFrameAtTime(0);
                            } else {
                                // Otherwise the platform retriever is used, and if it returns
                                // nothing at time 0 it falls back to getFrameAtTime() with no time
                                // argument.
                                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                                mmr.setDataSource(videoPath);
                                coverBitmap = mmr.getFrameAtTime(0);
                                if (coverBitmap == null) {
                                    Log.e("SDDSDDS", "e.toString(");
                                    coverBitmap = mmr.getFrameAtTime();
                                }
                                if (coverBitmap == null) {
                                    Log.e("SDDSDDS", "e.toString(");
                                }

                            }
                            AddThemeFragment.videoCoverPath = BitmapSaver.saveBitmap(coverBitmap,
                                    SDCardUtil.getVideoPicDir(), "cover_" + System.currentTimeMillis() + "" +
                                            ".jpeg");
                        }
                    } else {
                        // In a multi-video session the frame is taken at the chosen cover start,
                        // with FFmpegMediaMetadataRetriever as a fallback when the platform
                        // retriever returns null.
                        if (TextUtils.isEmpty(AddThemeFragment.videoCoverPath)) {
                            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                            mmr.setDataSource(videoPath);
                            Bitmap coverBitmap = mmr.getFrameAtTime(TopicPublisher.coverStartSeconds * 1000,
                                    MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                            if (coverBitmap == null) {
                                FFmpegMediaMetadataRetriever mmr2 = new FFmpegMediaMetadataRetriever();
                                mmr2.setDataSource(videoPath);
                                coverBitmap = mmr2.getFrameAtTime(TopicPublisher.coverStartSeconds * 1000);
                            }
                            AddThemeFragment.videoCoverPath = BitmapSaver.saveBitmap(coverBitmap,
                                    SDCardUtil.getVideoPicDir(), "cover_" + System.currentTimeMillis() + "" +
                                            ".jpeg");
                        }
                    }
                    // The publisher is rebuilt here so that it carries the cover just saved and
                    // the current text.
                    buildPublishTask();
                    publishTask.checkNetworkAndPublish();
                }catch (Exception e){}
                break;
            case R.id.save_draft:
                if (!canPublish) {
                    return;
                }
                saveDraft();
                break;
            case R.id.save_edit:
                CommonUtil.hideSoftInput(mTitleEdit, getActivity());
                mTitleEdit.clearFocus();
                mInfoEdit.currentEditText.clearFocus();
                isEditing = false;
                refreshViewState();
                break;
            // Preview is only possible once the video is ready. An existing topic with a network
            // video previews the remote res, and any other case previews the local videoPath.
            case R.id.pre_view:
                if (!videoReady) {
                    return;
                }
                if (isKeyboardVisible()) {
                    CommonUtil.hideSoftInput(mInfoEdit, getActivity());
                }
                // FinishTopicEvent carrying topicId is posted before the preview activity starts.
                EventBus.getDefault().post(new FinishTopicEvent(topicId));
                if (topicId > 0 && videoInfo != null) {
                    VideoPreviewActivity.startActivity(getContext(), videoInfo.getRes());
                } else {
                    VideoPreviewActivity.startActivity(getContext(), videoPath);
                }
                break;
            // Opens the cover chooser on the original video when that file exists and has content,
            // and otherwise on videoPath.
            case R.id.edit_mask:
                if (isKeyboardVisible()) {
                    CommonUtil.hideSoftInput(mInfoEdit, getActivity());
                }
                // new File("") has length 0, so a missing original path falls through to
                // videoPath.
                File file = new File(originalVideoPath != null ? originalVideoPath : "");
                String videoUrl = originalVideoPath;
                if (TextUtils.isEmpty(originalVideoPath) || file.length() <= 0) {
                    videoUrl = videoPath;
                }
                if (TextUtils.isEmpty(videoUrl)) {
                    return;
                }
                A13FragmentManager.getInstance().startShareActivity(getActivity(), new ChoiceCoverFragment
                        (videoUrl,
                                new ChoiceCoverFragment.OnCoverSelectedListener() {
                                    @Override
                                    public void onCoverChanged(long seconds, Bitmap coverBitmap) {
                                        // The chosen start is stored in the static
                                        // TopicPublisher.coverStartSeconds, which the publish
                                        // click and saveDraftToDb read later. The preview shows
                                        // the returned frame when there is one.
                                        TopicPublisher.coverStartSeconds = seconds;
                                        if (coverBitmap != null) {
                                            if (mVideoView != null) {
                                                mVideoView.setImageBitmap(coverBitmap);
                                            }
                                        }
                                    }
                                }));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results that carry data are looked at.
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            switch (requestCode) {
                case 233:
                    data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                    break;
            }
        }
    }

    /**
     * attachToRoot is false because the fragment framework attaches the returned view itself.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.add_video_dynamic_layout, container, false);
    }


    /**
     * Undoes onViewCreated's setup: the publisher is released, EventBus unregistered and pending
     * runnables removed, so nothing runs against a dead view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (publishTask != null) {
            publishTask.release();
        }
        // Must pair with the register call in onViewCreated, or events would keep reaching this
        // fragment.
        EventBus.getDefault().unregister(this);
        if (handler != null) {
            if (showEmojiRunnable != null) {
                handler.removeCallbacks(showEmojiRunnable);
            }
            if (pendingRunnable != null) {
                handler.removeCallbacks(pendingRunnable);
            }
        }
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
        }
        // Runs on every view teardown, including after a successful publish or draft save.
        CommonUtil.deleteVideoFile();
    }

    /**
     * Handles FinishPageEvent, which saveDraftToDb also posts. The event's resultCode becomes the
     * popAndClean type, so 0 also deletes the original video.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishPageEvent event) {
        if (event == null) {
            return;
        }
        popAndClean(event.resultCode);
    }

    /**
     * Reinitialises the captcha of an already built publisher and resets the collection entry's
     * selected topic according to pageVisible and the shared theme selection.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (publishTask != null) {
            publishTask.initCaptcha();
        }
        // When pageVisible is set, the selected topic is cleared only if AddThemeFragment holds
        // selected themes. When it is not set, it is always cleared.
        if (pageVisible) {
            if (AddThemeFragment.selectedThemes != null && AddThemeFragment.selectedThemes.size() > 0) {
                mCollectionEntryView.setSelectTopicBean(null);
            }
        } else {
            mCollectionEntryView.setSelectTopicBean(null);
        }
        // Reset on each resume, so the check above reads only a value set since the last resume.
        pageVisible = false;
    }

    /**
     * Setup order matters. The limits must be set before the editors are configured, the shared
     * cover path must be cleared before loadDraftData may set it, and refreshViewState must run
     * after the draft is loaded.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Resets the publisher's static submit time for each new editor.
        TopicPublisher.lastSubmitTime = 0;

        // The larger limits must be in place before setMaxNum and the title filter read them.
        if (CommonUtil.areaChange()) {
            maxContentLength = 1000;
            maxTitleLength = 40;
        }
        mInfoEdit.setMaxNum(maxContentLength);
        mTitleEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxTitleLength) {
        }});
        // The counter starts as 0 over the title limit.
        mTextNum1.setText(0 + "/" + maxTitleLength);
        EventBus.getDefault().register(this);
        // An existing topic needs no compression, so it is ready at once, and its themes are
        // copied into this editor's list.
        if (topicData != null) {
            onVideoReady();
            topicId = topicData.getId();
            if (topicData.getThemes() != null) {
                themeTopics.addAll(topicData.getThemes());
                CommonUtil.buildAddedList(themeTopics, null);
                mCollectionEntryView.setSelectTopicBean(null);
            }
        } else {
            // A new video is compressed 500 ms later. If compressVideo throws synchronously, for a
            // null or unreadable path, the error is swallowed and the video stays not ready, so
            // publishing stays disabled.
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            compressVideo(originalVideoPath);
                        } catch (Exception e) {
                        }
                    }
                }, 500);
            }
        }
        // A reopened draft keeps its id, cover start and original path. Every other case gets a
        // fresh id from DeviceUtils.getShareSession().
        if (isDraft && topicData != null) {
            draftId = topicData.getDraftId();
            TopicPublisher.coverStartSeconds = topicData.getVideoCoverStartDuration();
            originalVideoPath = topicData.getOriginalVideoPath();
        } else {
            draftId = DeviceUtils.getShareSession();
        }

        draftDao = new TopicDraftDaoUtils(getActivity());
        mA13EmojiView.setEditText(mInfoEdit.currentEditText);
        // Clears any cover path left by an earlier editor, because that static field is shared
        // across screens.
        AddThemeFragment.videoCoverPath = "";
        mTitle.setText(getString(R.string.add_text));
        mProgress.setBgColor(Color.parseColor("#00000000"));
        mProgress.setRingWidth(CommonUtil.sp2px(getActivity(), 4));
        CommonUtil.boldText(mTitle);
        CommonUtil.boldText(mPublish);
        CommonUtil.boldEditText(mTitleEdit);
        mInfoEdit.setHintString(getString(R.string.be_sure_to_edit_the_cover));

        // Starts with the emoji panel closed and without opening the keyboard.
        toggleEmojiPanel(false, false);
        loadDraftData();
        refreshViewState();

        // Preselects the existing topic's collection. 0 is passed for a new post.
        int topicCollectionId = 0;
        if (topicData != null) {
            topicCollectionId = topicData.getTopicCollectionId();
        }
        mCollectionEntryView.loadCollections(false, topicCollectionId);
        mCollectionEntryView.setPageParamBean(pageParam);
        // The theme chooser needs a network connection and receives a snapshot of the current
        // editor state, the same values buildPublishTask uses.
        mCollectionEntryView.setTopicOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                    ToastUtil.getInstance().toast(getString(R.string.no_network_connection_ple_1));
                    return;
                }
                A13FragmentManager.getInstance().startActivity(getActivity(), new
                        AddThemeFragment(3,
                        mTitleEdit.getText().toString(),
                        getHtmlContent(),
                        getPlainContent(),
                        videoPath,
                        videoPath,
                        mInfoEdit.getAtNames(),
                        videoInfo, topicId,
                        themeTopics,
                        tempVideoInfo,
                        draftId,
                        isDraft,
                        mCollectionEntryView.getSelectCollectionBean(),
                        mInfoEdit.getEditStringNum()
                        ).setFromPage(pageParam));
            }
        });

        // Inflated without a parent because it becomes a PopupWindow's content. Each option opens
        // its own fragment and closes the popup, and a chosen link comes back as OpenUrlEvent.
        urlPopupView = LayoutInflater.from(getContext()).inflate(R.layout.topic_add_url_pop_layout, null);
        addNormalUrlView = urlPopupView.findViewById(R.id.add_normal_url);
        addProductUrlView = urlPopupView.findViewById(R.id.add_product_url);
        addNormalUrlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                A13FragmentManager.getInstance().startActivity(getActivity(), new AddNormalUrlFragment());
                if (urlPopupWindow != null && urlPopupWindow.isShowing()) {
                    urlPopupWindow.dismiss();
                }
            }
        });
        addProductUrlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                A13FragmentManager.getInstance().startActivity(getActivity(), new AddProductUrlFragment());
                if (urlPopupWindow != null && urlPopupWindow.isShowing()) {
                    urlPopupWindow.dismiss();
                }
            }
        });
        // isEditing follows body focus, and the counter switches to the body limit.
        mInfoEdit.setFocusChangeListener(new RichTextEditor.EditorFocusListener() {
            @Override
            public void onFocusChanged(boolean isFocus) {
                isEditing = isFocus;
                refreshViewState();
                mFace.setVisibility(View.VISIBLE);
                mAddAt.setVisibility(View.VISIBLE);
                mAddUrl.setVisibility(View.VISIBLE);

                //编辑区域字数
                mTextNum1.setText(mInfoEdit.getEditString().length() + "/" + maxContentLength);
                if (mInfoEdit.getEditString().length() >= (maxContentLength - 10)) {
                    mTextNum1.setTextColor(getResources().getColor(R.color.main_theme_color));
                } else {
                    mTextNum1.setTextColor(getResources().getColor(R.color.text_color_99));
                }

                // The link button hides at the body limit or at 150 mentions.
                if (mInfoEdit.getEditStringNum() >= maxContentLength || mInfoEdit.getAtNum() >= 150) {
                    mAddUrl.setVisibility(View.GONE);
                } else {
                    mAddUrl.setVisibility(View.VISIBLE);
                }

                // The mention button hides at limit minus 1 or at 50 mentions: with a limit of
                // 500, 10 characters and 50 mentions hides it.
                if (mInfoEdit.getEditStringNum() >= (maxContentLength - 1) || mInfoEdit.getAtNum() >= 50) {
                    mAddAt.setVisibility(View.GONE);
                } else {
                    mAddAt.setVisibility(View.VISIBLE);
                }
            }
        });
        // Focusing the title closes the emoji panel, hides the body-only tools and switches the
        // counter to the title. Losing focus restores the body counter and tool rules.
        mTitleEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (isDetached() || !isAdded() || mFace == null) {
                    return;
                }
                // Any title focus change closes the emoji panel without opening the keyboard.
                toggleEmojiPanel(false, false);
                if (hasFocus) {
                    isEditing = true;
                    refreshViewState();
                    mFace.setVisibility(View.GONE);
                    mAddAt.setVisibility(View.GONE);
                    mAddUrl.setVisibility(View.GONE);
                    // The length filter stops input at the title limit, so highlighting shows only
                    // at the limit itself, for example 30 of 30.
                    mTextNum1.setText(mTitleEdit.getText().length() + "/" + maxTitleLength);
                    if (mTitleEdit.getText().length() >= maxTitleLength) {
                        mTextNum1.setTextColor(getResources().getColor(R.color.main_theme_color));
                    } else {
                        mTextNum1.setTextColor(getResources().getColor(R.color.text_color_99));
                    }
                } else {
                    mFace.setVisibility(View.VISIBLE);
                    mAddAt.setVisibility(View.VISIBLE);
                    mAddUrl.setVisibility(View.VISIBLE);

                    mTextNum1.setText(mInfoEdit.getEditString().length() + "/" + maxContentLength);
                    if (mInfoEdit.getEditString().length() >= (maxContentLength - 10)) {
                        mTextNum1.setTextColor(getResources().getColor(R.color.main_theme_color));
                    } else {
                        mTextNum1.setTextColor(getResources().getColor(R.color.text_color_99));
                    }
                    if (mInfoEdit.getEditStringNum() >= maxContentLength || mInfoEdit.getAtNum() >= 150) {
                        mAddUrl.setVisibility(View.GONE);
                    } else {
                        mAddUrl.setVisibility(View.VISIBLE);
                    }

                    if (mInfoEdit.getEditStringNum() >= (maxContentLength - 1) || mInfoEdit.getAtNum() >= 50) {
                        mAddAt.setVisibility(View.GONE);
                    } else {
                        mAddAt.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Keeps the counter in step with the title while it is edited.
        mTitleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mTextNum1 == null || s == null) {
                    return;
                }
                mTextNum1.setText(s.length() + "/" + maxTitleLength);
                if (s.length() >= maxTitleLength) {
                    mTextNum1.setTextColor(getResources().getColor(R.color.main_theme_color));
                } else {
                    mTextNum1.setTextColor(getResources().getColor(R.color.text_color_99));
                }
            }
        });
        // A tap on the rich editor closes the emoji panel without forcing the keyboard open.
        mInfoEdit.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleEmojiPanel(false, false);
            }
        });
        // Watches the current body item: opens the mention picker for a typed '@', refreshes the
        // counter and tools, and trims inserted text that pushes the body over the limit.
        mInfoEdit.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires only when a single character was inserted and it is '@', with room left
                // (below limit minus 1) and fewer than 50 mentions.
                if (s != null && s.length() > start && count == 1 && '@' == s.charAt(start) && mInfoEdit
                        .getEditStringNum() < (maxContentLength - 1) && mInfoEdit.getAtNum() < 50) {
                    A13FragmentManager.getInstance().startActivity(getActivity(), new AtUserFragment(start,
                            mInfoEdit.currentEditText));
                }

                // The counter and tool visibility use the same thresholds as setRichContent, so
                // loading and typing show the same state.
                if (mTextNum1 != null) {
                    mTextNum1.setText(mInfoEdit.getEditStringNum() + "/" + maxContentLength);
                    if (mInfoEdit.getEditStringNum() > (maxContentLength - 10)) {
                        mTextNum1.setTextColor(getResources().getColor(R.color.main_theme_color));
                    } else {
                        mTextNum1.setTextColor(getResources().getColor(R.color.text_color_99));
                    }

                    if (mInfoEdit.getEditStringNum() >= maxContentLength) {
                        mAddUrl.setVisibility(View.GONE);
                    } else {
                        mAddUrl.setVisibility(View.VISIBLE);
                    }

                    if (mInfoEdit.getEditStringNum() >= (maxContentLength - 1) || mInfoEdit.getAtNum() >= 50) {
                        mAddAt.setVisibility(View.GONE);
                    } else {
                        mAddAt.setVisibility(View.VISIBLE);
                    }
                }
                // 忽略被标记的本次变化
                if (AtDeletableEditText.ignoreChange) {
                    // The flag is consumed once: cleared here so that only the single flagged
                    // change skips the trimming below. The counter above is still updated.
                    AtDeletableEditText.ignoreChange = false;
                    return;
                }
                AtDeletableEditText.ignoreChange = false;
                // 字数限制
                if (mInfoEdit.getEditStringNum() > maxContentLength) {
                    try {
                        if (count > 0) {
                            Editable editable = mInfoEdit.currentEditText.getText();
                            int end = start + count;
                            // Removes the overflow from the end of the inserted range. With a
                            // limit of 500, a 10-character paste at position 100 making 505
                            // deletes positions 105 to 110, keeping the first 5 pasted characters.
                            int beDeleteStart = end - (mInfoEdit.getEditStringNum() - maxContentLength);
                            int beDeleteEnd = end;
                            editable.delete(beDeleteStart, beDeleteEnd);
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // After 300 ms, if setup left an editor focused, the focus is dropped so that the page
        // opens in preview mode.
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isEditing && isAdded() && !isDetached() && mTitleEdit != null) {
                        CommonUtil.hideSoftInput(mTitleEdit, getActivity());
                        mTitleEdit.clearFocus();
                        mInfoEdit.currentEditText.clearFocus();
                        isEditing = false;
                        refreshViewState();
                    }
                }
            }, 300);
        }
    }

    /**
     * 刷新合集列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CollectionRefreshEvent refreshEvent) {
        // Reloads the collections with arguments true and 0, unlike the initial load.
        if (refreshEvent != null && mCollectionEntryView != null) {
            mCollectionEntryView.loadCollections(true, 0);
        }
    }

    /**
     * 插入链接
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OpenUrlEvent event) {
        if (event == null) {
            return;
        }
        // The link goes into whichever text item is current.
        if (mInfoEdit != null && mInfoEdit.currentEditText != null) {
            mInfoEdit.currentEditText.insertLink(event.title, event.url);
        }
    }

    /**
     * 更新视频路径
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VideoPathEvent event) {
        if (event == null) {
            return;
        }
        // The new path is read from the static AddDynamicPopupView.popupSource, not from the
        // event. refreshViewState then reloads the cover and recomputes canPublish.
        videoPath = AddDynamicPopupView.popupSource;
        refreshViewState();
    }

}
