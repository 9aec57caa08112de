/*
 * Fragment for choosing up to seven themes for a post or a collection and, in some modes, sending
 * the result to the server. During setup, initAdapter starts three requests (game, recent and hot
 * themes), and each callback sets its own loaded flag; tryShowRecommendTopics draws the three
 * sections only once all flags are set. Typing in the search box is debounced into searchTopics,
 * which fills the RecyclerView and adds a create row with id -1 when no result matches exactly.
 * Picks go into the static selectedThemes list, or into selectedGameThemes when topicType is 6, so
 * every instance shares them and they outlive this one. The publish button sends a theme-only
 * edit, runs publish for collections, or just closes the page; publish uploads media by topicType
 * through static listener classes that hold the fragment weakly and then call postTopic,
 * updateTopic or submitCollection, while a separate path writes a local draft through draftDao on
 * a background thread.
 */
package com.netease.avg.a13.fragment.dynamic.add;

import org.greenrobot.eventbus.EventBus;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.netease.a13.base.manager.BaseLogManager;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.SDCardUtil;
import com.netease.a13.base.view.CommonEditText;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.AddTopicParam;
import com.netease.avg.a13.bean.AudioInfoBean;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.CreateCollectionBean;
import com.netease.avg.a13.bean.CreateThemeResponBean;
import com.netease.avg.a13.bean.CreateThemeTopicBean;
import com.netease.avg.a13.bean.ImageInfoBean;
import com.netease.avg.a13.bean.MyCollectionListBean;
import com.netease.avg.a13.bean.PublishTopicBean;
import com.netease.avg.a13.bean.SearchTopicThemeBean;
import com.netease.avg.a13.bean.SupperEditTopicBean;
import com.netease.avg.a13.bean.ThemeTopicBean;
import com.netease.avg.a13.bean.TopicDetailBean;
import com.netease.avg.a13.bean.TopicHistoryBean;
import com.netease.avg.a13.bean.TopicHotBean;
import com.netease.avg.a13.bean.VideoInfoBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.FlowLayout;
import com.netease.avg.a13.common.xrichtext.RichTextEditor;
import com.netease.avg.a13.db.TopicDraftDaoUtils;
import com.netease.avg.a13.db.entity.TopicDraftDataBean;
import com.netease.avg.a13.manager.A13CaptchaManager;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ImageUtils;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;
import com.netease.avg.a13.video.activity.VideoPreviewActivity;
import com.shuyu.gsyvideoplayer.listener.GSYVideoGifSaveListener;
import com.shuyu.gsyvideoplayer.utils.AnimatedGifEncoder;

import com.netease.avg.a13.event.CollectionRefreshEvent;
import com.netease.avg.a13.event.FinishPageEvent;
import com.netease.avg.a13.event.TopicRefreshEvent;

import app.media.UserSession;

import app.ui.MakeSureDialog2;

import app.dialog.LoadingDialog2;

import com.netease.a13.base.net.ResultCallback;

import com.netease.avg.a13.util.BitmapSaver;

import dialogs.ProgressDialog2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Paged RecyclerView fragment over search result rows of type
 * SearchTopicThemeBean.DataBean.ListBean. It implements GSYVideoGifSaveListener so that encodeGif
 * can report back to the fragment itself through process and result while the video preview GIF is
 * built.
 */
public class AddThemeFragment extends BasePageRecyclerViewFragment<SearchTopicThemeBean.DataBean.ListBean> implements GSYVideoGifSaveListener {

    /**
     * Holds the three recommendation sections. afterTextChanged shows it while the search box is
     * empty and swaps it with mRecyclerView once text is typed.
     */
    @BindView(R.id.scroll_view)
    View mScrollView;

    @BindView(R.id.his_title)
    CommonTextView mHisTopicTitle;

    /**
     * Recent themes section; bindTopicSection compares against this view to decide that only these
     * chips get a delete icon.
     */
    @BindView(R.id.his_layout)
    FlowLayout mHisTopicLayout;

    @BindView(R.id.hot_topic)
    CommonTextView mHotTopicTitle;

    @BindView(R.id.hot_topic_layout)
    FlowLayout mHotTopicLayout;

    @BindView(R.id.game_topic)
    CommonTextView mGameTopicTitle;

    @BindView(R.id.game_topic_layout)
    FlowLayout mGameTopicLayout;

    /**
     * Draft button. initAdapter hides it for topicType 6, and updateButtonVisibility never shows
     * it again in that mode.
     */
    @BindView(R.id.save_draft)
    CommonTextView mSaveDraft;

    // 完成按钮
    @BindView(R.id.publish)
    CommonTextView mPublish;

    // 已添加的主题
    @BindView(R.id.added_topic_layout)
    FlowLayout mAddedFlowView;

    /**
     * Search input. The TextWatcher set up in initAdapter caps it at 25 characters and mirrors its
     * text into searchKeyword.
     */
    @BindView(R.id.search_text_edit)
    CommonEditText mEdit;

    @BindView(R.id.clear_edit_text)
    View mClear;

    @BindView(R.id.base_recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Current search text, kept in step with mEdit by afterTextChanged. When it is empty the
     * action buttons and recommendation sections show; when it is not, search results show. The
     * create row uses it to reject names that contain a space or '#'.
     */
    private String searchKeyword = "";

    /**
     * Server id of the topic or collection being edited. Every constructor that receives an id
     * switches to edit mode when the id is above zero, and updateTopic, submitThemeEdit and the
     * collection PUT append it to their request paths.
     */
    int topicId;

    /**
     * Chooses PUT via updateTopic over POST via postTopic, and PUT over POST for collections; it
     * also lets publish resend an existing videoInfo without uploading again.
     */
    private boolean isEdit;

    /**
     * Image list for topicType 2. Entries may be local paths or http URLs, which publish keeps as
     * they are; saveDraft skips the "pic_dynamic_add" entry and empty entries.
     */
    private List<String> imagePaths = new ArrayList<>();
    /**
     * User names sent as at-users. buildHtmlWithImages replaces this list with the editor's names
     * whenever the editor reports at least one.
     */
    private List<String> atNames = new ArrayList<>();
    private String videoPath;
    private String coverImagePath; // 专栏封面
    /**
     * Divisor applied to frame size in encodeGif. publish starts it at 2.3, and result raises it
     * each time the GIF comes out at 3,000,000 bytes or larger.
     */
    private double gifScale;
    private int videoWidth;
    private int videoHeight;
    /**
     * Set from CommonUtil.getBitmapOriention before the GIF is built; any nonzero value makes
     * encodeGif turn every frame by 90 degrees and swap the target width and height.
     */
    private int videoRotation;

    /**
     * Static, so it is shared by all instances. CoverUploadTask uploads a compressed copy of this
     * cover with the video, and saveDraft copies it into the draft folder when it is a local file.
     */
    public static String videoCoverPath;

    /**
     * Static list of chosen themes for every mode except 6. Click handlers and createTheme cap it
     * at 7 entries and use equals to reject duplicates. The theme-only constructor clears it
     * first, and a successful submitThemeEdit clears it again. Nothing else shown clears it, so
     * picks carry over to the next instance.
     */
    public static List<SearchTopicThemeBean.DataBean.ListBean> selectedThemes = new ArrayList<>();
    /**
     * Static counterpart of selectedThemes for topicType 6, with the same cap of 7.
     * submitCollection sends the ids from this list. The collection constructor appends to it
     * without clearing it.
     */
    public static List<SearchTopicThemeBean.DataBean.ListBean> selectedGameThemes = new ArrayList<>();
    /**
     * Static game id. postTopic sends it only when it is above zero, and saveDraft always stores
     * it.
     */
    public static int gameId = 0;
    public static int secondaryId = 0;

    /**
     * Backing lists for the three recommendation sections. The load callbacks clear and refill
     * them, then redraw through tryShowRecommendTopics.
     */
    private List<SearchTopicThemeBean.DataBean.ListBean> recentThemes = new ArrayList<>();
    private List<SearchTopicThemeBean.DataBean.ListBean> hotThemes = new ArrayList<>();
    private List<SearchTopicThemeBean.DataBean.ListBean> gameThemes = new ArrayList<>();

    // 仅编辑已有话题的主题
    private boolean isThemeOnly;

    /**
     * Each flag is set when its request finishes, whether it succeeds or fails, so one failed list
     * cannot keep the other two hidden. The flags are never cleared, so any later reload redraws
     * all sections at once.
     */
    private boolean recentLoaded;
    private boolean hotLoaded;
    private boolean gameLoaded;

    /**
     * Calls searchTopics. afterTextChanged cancels and reposts it 300 ms ahead on every edit, so
     * only a pause in typing starts a search.
     */
    private Runnable searchRunnable;

    /**
     * Publish gate. publish clears it before any upload, and resetPublishState or
     * dismissUploadProgress sets it again. It is volatile because upload callbacks and the
     * compression thread touch the same state as the UI thread.
     */
    private volatile boolean canPublish;

    /**
     * Time of the last request that passed isSubmitThrottled. That one-second window is shared by
     * post, update, collection submit and theme creation.
     */
    private volatile long lastSubmitTime;

    /**
     * TopicImageUploadListener ignores a second success that arrives within 10 s of this time.
     * resetPublishState sets it back to 0 so a retry is accepted at once.
     */
    private volatile long lastCreateTime;

    /**
     * publish ignores clicks within 20 s of this time. It goes back to 0 on a no-network exit and
     * in resetPublishState, but not in dismissUploadProgress.
     */
    private volatile long lastPublishTime;

    /**
     * Microseconds, as MediaFormat reports them; publish divides by 1000 before storing the value
     * in the VideoInfoBean.
     */
    private long videoDurationUs;

    /**
     * Join flags for the two parallel video uploads: VideoCoverUploadListener sets the first and
     * VideoUploadListener the second. applyUploadedMedia posts only once both are true, and
     * publish clears both at the start of each video attempt.
     */
    private boolean videoUploaded;
    private boolean imageUploaded;

    /**
     * Mode switch used throughout: 1 builds from the rich text editor's items, 2 from imagePaths,
     * 3 uploads a video with a GIF preview, 4 uploads audio, and 6 creates or edits a collection.
     */
    int topicType;
    private String title;
    private String content;
    private String contentAbstract;
    /**
     * Names the draft row in draftDao and the video and cover copies saveDraft writes as draftKey
     * plus ".mp4" or ".jpg".
     */
    String draftKey;
    private MyCollectionListBean.DataBean.ListBean collectionBean;
    /**
     * When true, saveDraft skips the 20-draft limit, because the row under draftKey is written
     * again rather than added.
     */
    private boolean isDraftEdit;


    /**
     * Rich text source for topicType 1 and 4. Only the editor constructor sets it; the content
     * builders return an empty string when it is null.
     */
    private RichTextEditor editor;
    /**
     * Sent to the server only when it is above zero; the editor constructor takes it from
     * getEditStringNum.
     */
    private int wordCount;
    TopicDetailBean.DataBean topicDetail;
    private String audioPath;
    /**
     * Set true only after a collection create or edit succeeds. From then on publish, postTopic,
     * updateTopic and submitCollection all return without sending anything.
     */
    volatile boolean submitted;
    private int audioDuration;

    //视频
    private List<VideoInfoBean> videoInfoList = new ArrayList<>();
    /**
     * Already uploaded video. When it is present in edit mode, publish sends it as the video info
     * and skips both uploads.
     */
    VideoInfoBean videoInfo;
    /**
     * Kept only when videoInfo is null; the video constructor drops it otherwise.
     */
    VideoInfoBean secondVideoInfo;


    /**
     * State for the 25-character search limit: the text and caret saved when the field is exactly
     * at the limit, and the last time the limit toast was shown.
     */
    private int lastSelection;
    private String lastValidText;
    private long lastLimitToastTime;

    @SuppressLint("ValidFragment")
    public AddThemeFragment() {
    }

    /**
     * Constructor for image and rich text posts without an editor. It copies the entries of
     * imagePaths and atNames into this instance's own lists, so later changes to the caller's
     * lists have no effect here, and it turns on edit mode when topicDetail has an id above zero.
     */
    @SuppressLint("ValidFragment")
    public AddThemeFragment(int topicType, String title, String content, String contentAbstract, List<String> imagePaths, List<String> atNames,
                            TopicDetailBean.DataBean topicDetail, String draftKey, boolean isDraftEdit, MyCollectionListBean.DataBean.ListBean collectionBean, int wordCount) {
        this.topicType = topicType;
        this.title = title;
        this.content = content;
        this.draftKey = draftKey;
        this.collectionBean = collectionBean;
        this.isDraftEdit = isDraftEdit;
        this.contentAbstract = contentAbstract;
        if (imagePaths != null) {
            this.imagePaths.addAll(imagePaths);
        }
        this.wordCount = wordCount;
        this.atNames.clear();
        if (atNames != null) {
            this.atNames.addAll(atNames);
        }
        this.topicDetail = topicDetail;
        if (this.topicDetail != null) {
            this.topicId = topicDetail.getId();
            if (this.topicId > 0) {
                isEdit = true;
            }
            if (topicDetail.getThemes() != null) {
                topicDetail.getThemes();
            }
        }
        if(this.collectionBean != null && this.collectionBean.getThemes() != null) {
            CommonUtil.buildAddedList(null, this.collectionBean.getThemes());
        }
    }

    /**
     * Editor constructor. richTextEditor must not be null, because wordCount is read from it at
     * once. buildHtmlWithImages, buildContentAbstract, getEditorImagePaths and the draft builders
     * read the editor's items later, not here.
     */
    @SuppressLint("ValidFragment")
    public AddThemeFragment(int topicType, String title, RichTextEditor richTextEditor, String audioPath, int audioDuration,
                            TopicDetailBean.DataBean topicDetail, String draftKey, boolean isDraftEdit, MyCollectionListBean.DataBean.ListBean collectionBean) {
        this.topicType = topicType;
        this.title = title;
        this.draftKey = draftKey;
        this.collectionBean = collectionBean;
        this.isDraftEdit = isDraftEdit;
        this.editor = richTextEditor;
        this.wordCount = richTextEditor.getEditStringNum();
        this.topicDetail = topicDetail;
        this.audioPath = audioPath;
        this.audioDuration = audioDuration;
        if (this.topicDetail != null) {
            this.topicId = topicDetail.getId();
            if (this.topicId > 0) {
                isEdit = true;
            }
            topicDetail.getThemes();
        }
        if(this.collectionBean != null && this.collectionBean.getThemes() != null) {
            CommonUtil.buildAddedList(null, this.collectionBean.getThemes());
        }
    }

    // 视频
    @SuppressLint("ValidFragment")
    public AddThemeFragment(int topicType, String title, String content, String contentAbstract, String videoPath, String coverImagePath, List<String> atNames,
                            VideoInfoBean videoInfo, int topicId, List<ThemeTopicBean.DataBean> themeTopics, VideoInfoBean secondVideoInfo,
                            String draftKey, boolean isDraftEdit, MyCollectionListBean.DataBean.ListBean collectionBean, int wordCount) {
        this.topicType = topicType;
        this.title = title;
        this.content = content;
        this.contentAbstract = contentAbstract;
        this.collectionBean = collectionBean;
        this.isDraftEdit = isDraftEdit;
        this.coverImagePath = coverImagePath;
        this.videoPath = videoPath;
        this.atNames.clear();
        this.wordCount = wordCount;
        if (atNames != null) {
            this.atNames.addAll(atNames);
        }
        this.draftKey = draftKey;
        this.videoInfo = videoInfo;
        // Only one of the two video descriptions is kept: secondVideoInfo is stored only when
        // videoInfo is null.
        if (this.videoInfo == null) {
            this.secondVideoInfo = secondVideoInfo;
        }
        // Unlike the other constructors, this one takes the id directly rather than from a
        // TopicDetailBean.
        this.topicId = topicId;
        if (this.topicId > 0) {
            isEdit = true;
        }
        if(this.collectionBean != null && this.collectionBean.getThemes() != null) {
            CommonUtil.buildAddedList(null, this.collectionBean.getThemes());
        }
    }

    /**
     * Theme-only constructor for changing the themes of an existing topic. isThemeOnly sends the
     * publish button to submitThemeEdit, which PUTs selectedThemes for topicId.
     */
    @SuppressLint("ValidFragment")
    public AddThemeFragment(int topicId, List<ThemeTopicBean.DataBean> themes) {
        // The shared static selection is emptied before the topic's current themes are added, so
        // picks from an earlier page do not leak in.
        selectedThemes.clear();
        if (themes != null) {
            CommonUtil.buildAddedList(themes, null);
        }
        this.topicId = topicId;
        isThemeOnly = true;
    }

    // 专栏
    @SuppressLint("ValidFragment")
    public AddThemeFragment(int topicId, String title, String content, String coverImagePath, boolean isEdit, List<SearchTopicThemeBean.DataBean.ListBean> themes) {
        // Collection constructor. It forces topicType to 6 and appends the given themes to the
        // static selectedGameThemes, skipping nulls and entries already present according to
        // equals. The list is not cleared first.
        this.topicId = topicId;
        this.topicType = 6;
        this.title = title;
        this.content = content;
        this.coverImagePath = coverImagePath;
        this.isEdit = isEdit;
        if (themes != null) {
            for (SearchTopicThemeBean.DataBean.ListBean themeTopic : themes) {
                if (themeTopic != null) {
                    if (!selectedGameThemes.contains(themeTopic)) {
                        selectedGameThemes.add(themeTopic);
                    }
                }
            }
        }
    }

    /**
     * Replaces pageParam with a copy of its own from-page and sets that copy's from-page to the
     * topic-edit bean in A13LogManager. postTopic, updateTopic and submitCollection read the page
     * type fields from the result.
     */
    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        pageParam = CommonUtil.copyPageParamBean(pageParam.getFromPage());
        pageParam.setFromPage(A13LogManager.sTopicEditFromPageParamBean);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_theme_topic_layout, container, false);
    }

    /**
     * Publish button routing: only theme-only edits and topicType 6 reach the network from here.
     */
    @OnClick({R.id.ic_back, R.id.clear_edit_text, R.id.save_draft, R.id.publish})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.clear_edit_text:
                mEdit.setText("");
                break;
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case R.id.save_draft:
                showSaveDraftDialog();
                break;
            case R.id.publish:
                if (isThemeOnly) {
                    submitThemeEdit();
                } else if (topicType == 6) {
                    publish();
                } else {
                    // Other modes just close the page. The chosen themes stay in the static lists
                    // after this fragment is gone.
                    A13FragmentManager.getInstance().popTopFragment(getActivity());
                }
                break;
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initView() {

    }

    public void bindTopicSection(CommonTextView textView, FlowLayout flowLayout, List<SearchTopicThemeBean.DataBean.ListBean> themes) {
        // Any null argument leaves the section untouched; an empty list hides both the title and
        // the chips.
        if (textView == null || flowLayout == null || themes == null) return;

        if (themes.size() > 0) {
            textView.setVisibility(View.VISIBLE);
            flowLayout.setVisibility(View.VISIBLE);
            CommonUtil.boldText(textView);
            // Old chips are removed first, so calling this again after a reload redraws the
            // section rather than adding duplicates.
            flowLayout.removeAllViews();
            for (int i = 0; i < themes.size(); i++) {
                View convertView = layoutInflater.inflate(R.layout.add_topic_theme_item_layout, flowLayout, false);
                CommonUtil.setGradientBackground(convertView, getActivity(), 17, "#F6F7F9");
                final CommonTextView titleView = convertView.findViewById(R.id.title);
                ImageView imageView = convertView.findViewById(R.id.image);
                final ImageView imageDel = convertView.findViewById(R.id.del);
                imageDel.setImageResource(R.drawable.del_added_topic_tag_1);
                // The delete icon is shown only on the recent section; its click calls
                // deleteRecentTheme.
                if (flowLayout == mHisTopicLayout) {
                    imageDel.setVisibility(View.VISIBLE);
                } else {
                    imageDel.setVisibility(View.GONE);
                }
                final SearchTopicThemeBean.DataBean.ListBean topic = themes.get(i);
                // A null entry is skipped after its view is inflated, so that view is never added
                // to the layout.
                if (topic == null) {
                    continue;
                }

                // Empty names become "" so the length check below never sees null.
                if (TextUtils.isEmpty(topic.getName())) {
                    topic.setName("");
                }
                titleView.setText(topic.getName());
                titleView.setTextColor(Color.parseColor("#333333"));
                // Names longer than 11 characters show their first 10 followed by the ellipsis
                // string. For example, a 12-character name shows 10 characters plus the suffix,
                // while an 11-character name shows in full.
                if (topic.getName() != null && topic.getName().length() > 11) {
                    String title = topic.getName().substring(0, 10);
                    titleView.setText(new StringBuilder(title).append(getString(R.string.___)));
                }


                // A game id of zero or below gets the plain topic icon; a positive one gets the
                // game icon.
                if (topic.getGameId() <= 0) {
                    imageView.setImageResource(R.drawable.black_topic_tag_1);
                } else {
                    imageView.setImageResource(R.drawable.black_game_tag_1);
                }

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Id -1 marks the create placeholder built by addNewTopicToList; tapping
                        // it does nothing.
                        if (topic.getId() == -1) return;
                        // Collections add to selectedGameThemes and other modes to selectedThemes.
                        // contains relies on ListBean.equals for duplicates, and the size >= 7
                        // check allows at most seven.
                        if (topicType == 6) {
                            if (!selectedGameThemes.contains(topic)) {
                                if (selectedGameThemes.size() >= 7) {
                                    ToastUtil.getInstance().toast(getString(R.string.you_may_add_up_to_7_topic));
                                    return;
                                }
                                selectedGameThemes.add(topic);
                                refreshAddedThemes();
                                // Clearing the search box goes through afterTextChanged, which
                                // hides the results and shows the recommendation sections again.
                                mEdit.setText("");
                            } else {
                                ToastUtil.getInstance().toast(getString(R.string.this_topic_has_been_added));
                            }
                        } else {
                            if (!selectedThemes.contains(topic)) {
                                if (selectedThemes.size() >= 7) {
                                    ToastUtil.getInstance().toast(getString(R.string.you_may_add_up_to_7_topic));
                                    return;
                                }
                                selectedThemes.add(topic);
                                refreshAddedThemes();
                                mEdit.setText("");
                            } else {
                                ToastUtil.getInstance().toast(getString(R.string.this_topic_has_been_added));
                            }
                        }
                    }
                });

                imageDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 删除
                        deleteRecentTheme(topic);
                    }
                });
                flowLayout.addView(convertView);
            }
        } else {
            textView.setVisibility(View.GONE);
            flowLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds an animated GIF from a list of frame image files, all in memory, writes it to
     * gifSaveFile, and reports through the listener, which here is always this fragment. Its
     * result method then checks the size and uploads or retries.
     */
    public void encodeGif(File gifSaveFile, List<String> files, int sampleSize, double scale, GSYVideoGifSaveListener gsyVideoProgressListener) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        AnimatedGifEncoder gifEncoder = new AnimatedGifEncoder();
        gifEncoder.start(byteArrayOutputStream);
        // With the encoder, repeat 0 loops forever and the delay is in milliseconds. 100 ms per
        // frame matches the 100,000 microsecond sampling interval set in GifCreateTask, so the GIF
        // plays at about real speed.
        gifEncoder.setRepeat(0);
        gifEncoder.setDelay(100);
        for (int count = 0; count < files.size(); count++) {
            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            bitmapOptions.inSampleSize = sampleSize;
            // The first decode reads only the bounds, to size the output without allocating
            // pixels; the full decode follows with fresh options.
            bitmapOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(files.get(count), bitmapOptions);
            // The size is divided by gifScale, then the larger side is capped at 1080 or 700,
            // depending on VideoPreviewActivity.oldQuality. Example: a 1920x1080 frame at scale
            // 2.3 gives 834.8x469.6; under the 1080 cap it is kept, and under the 700 cap it
            // becomes 700x393.8.
            double width = bitmapOptions.outWidth / scale;
            double height = bitmapOptions.outHeight / scale;
            double biggerSize = width > height ? width : height;
            int miniSize = VideoPreviewActivity.oldQuality == 0 ? 1080 : 700;
            if (biggerSize > miniSize) {
                width = miniSize * width / biggerSize;
                height = miniSize * height / biggerSize;
            }
            bitmapOptions = new BitmapFactory.Options();
            bitmapOptions.inSampleSize = sampleSize;
            bitmapOptions.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(files.get(count), bitmapOptions);
            // When the video is rotated, the frame is turned 90 degrees and the target sizes are
            // swapped to match. If the turn throws, the original bitmap and the unswapped sizes
            // are used.
            if (videoRotation != 0) {
                try {
                    bitmap = CommonUtil.adjustPhotoRotation(bitmap, 90);
                    double tmp = width;
                    width = height;
                    height = tmp;
                } catch (Exception ignored) {

                }
            }
            // The double sizes are cast down to int here, so 834.8 becomes 834. extractThumbnail
            // scales and crops the frame to exactly that size.
            Bitmap newBitmap = ThumbnailUtils.extractThumbnail(bitmap, (int) width, (int) height);
            gifEncoder.addFrame(newBitmap);
            // Both bitmaps are recycled once the encoder has the frame, so only one frame's pixels
            // are held at a time.
            bitmap.recycle();
            newBitmap.recycle();
            // Progress is reported as frames done out of the total, counting from 1.
            gsyVideoProgressListener.process(count + 1, files.size());
        }
        // finish must run before the buffer is copied, so the GIF trailer is in the bytes written
        // to disk.
        gifEncoder.finish();

        try {
            FileOutputStream fileOutputStream = new FileOutputStream(gifSaveFile.getPath());
            byteArrayOutputStream.writeTo(fileOutputStream);
            byteArrayOutputStream.flush();
            fileOutputStream.flush();
            byteArrayOutputStream.close();
            fileOutputStream.close();
        } catch (IOException e) {
            // A write failure reports false and returns, so result never sees a success for a
            // partial file.
            e.printStackTrace();
            gsyVideoProgressListener.result(false, gifSaveFile);
            return;
        }
        gsyVideoProgressListener.result(true, gifSaveFile);
    }


    /**
     * Progress from encodeGif is not shown.
     */
    @Override
    public void process(int curPosition, int total) {

    }

    /**
     * Builds the create request from the current fields and the given parts and POSTs it. It
     * returns at once when another submit passed isSubmitThrottled within the last second, or when
     * submitted is already true.
     */
    final void postTopic(String title, String content, String contentAbstract, String imageInfo, String videoInfo, String audioInfo) {
        if (isSubmitThrottled()) {
            return;
        }
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        AddTopicParam addTopicParam = new AddTopicParam();
        addTopicParam.setTitle(title);
        // Unlike updateTopic, create also sends gameId and removes newline characters from
        // content.
        if(collectionBean != null) {
            addTopicParam.setTopicCollectionId(collectionBean.getId());
        }
        addTopicParam.setType(topicType);
        if (pageParam != null) {
            addTopicParam.setPageType(pageParam.getPageType());
            addTopicParam.setPageDetailType(pageParam.getPageDetailType());
            if (pageParam.getFromPage() != null) {
                addTopicParam.setFromPageType(pageParam.getFromPage().getPageType());
                addTopicParam.setFromPageDetailType(pageParam.getFromPage().getPageDetailType());
            }
        }
        addTopicParam.setSessionId(A13LogManager.TOPIC_SESSION_ID);
        // Both patterns match a newline character, so every line break is dropped; null or empty
        // content is not sent at all.
        if (!TextUtils.isEmpty(content)) {
            addTopicParam.setContent(content.replaceAll("\\n", "").replaceAll("\n", ""));
        }
        addTopicParam.setContentAbstract(contentAbstract);
        addTopicParam.setImageInfo(imageInfo);
        addTopicParam.setVideoInfo(videoInfo);
        addTopicParam.setAudioInfo(audioInfo);
        if (wordCount > 0) {
            addTopicParam.setWordCount(wordCount);
        }
        // Empty names are skipped; an all-empty list still sends an empty at-user array.
        if (atNames != null && atNames.size() > 0) {
            List<AddTopicParam.AtUserBean> atUserBeans = new ArrayList<>();
            for (String atName : atNames) {
                if (!TextUtils.isEmpty(atName)) {
                    AddTopicParam.AtUserBean atUserBean = new AddTopicParam.AtUserBean();
                    atUserBean.setUserName(atName);
                    atUserBeans.add(atUserBean);
                }
            }
            addTopicParam.setAtUsers(atUserBeans);
        }
        if (gameId > 0) {
            addTopicParam.setGameId(gameId);
        }
        // Only theme ids are sent, in the order the user picked them.
        if (selectedThemes.size() > 0) {
            List<AddTopicParam.ThemeBean> themeBeans = new ArrayList<>();
            for (SearchTopicThemeBean.DataBean.ListBean themeTopic : selectedThemes) {
                AddTopicParam.ThemeBean themeBean = new AddTopicParam.ThemeBean();
                themeBean.setId(themeTopic.getId());
                themeBeans.add(themeBean);
            }
            addTopicParam.setThemes(themeBeans);
        }
        addTopicParam.setDunToken("");

        // captchaManager is created again in every onResume, so this is the validate value from
        // the latest manager.
        if (captchaManager != null) {
            addTopicParam.setValidate(captchaManager.getmValidate());
        }

        String jsonData = gson.toJson(addTopicParam);
        // Checked after the JSON is built: once a submit has succeeded, no request is sent.
        if (submitted) {
            return;
        }
        // PublishTopicCallback gets this fragment together with every part, so its handling can
        // work with the same title, content and media info.
        OkHttpManager.getInstance().postAsyn("https://avg.163.com/avg-portal-api/topic", jsonData, new PublishTopicCallback(this, title, content, contentAbstract, imageInfo, videoInfo, audioInfo));
    }

    /**
     * Edit counterpart of postTopic. It sends a PUT to the topic path with topicId appended, so
     * topicId 42 gives a path ending in "/42". Content is sent as given, and gameId is not sent.
     */
    final void updateTopic(String title, String content, String contentAbstract, String imageInfo, String videoInfo, String audioInfo) {
        if (isSubmitThrottled()) {
            return;
        }
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        AddTopicParam addTopicParam = new AddTopicParam();
        addTopicParam.setTitle(title);
        addTopicParam.setType(topicType);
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
        addTopicParam.setContentAbstract(contentAbstract);
        addTopicParam.setImageInfo(imageInfo);
        addTopicParam.setVideoInfo(videoInfo);
        addTopicParam.setAudioInfo(audioInfo);
        if (wordCount > 0) {
            addTopicParam.setWordCount(wordCount);
        }
        if(collectionBean != null) {
            addTopicParam.setTopicCollectionId(collectionBean.getId());
        }
        if (atNames != null && atNames.size() > 0) {
            List<AddTopicParam.AtUserBean> atUserBeans = new ArrayList<>();
            for (String atName : atNames) {
                if (!TextUtils.isEmpty(atName)) {
                    AddTopicParam.AtUserBean atUserBean = new AddTopicParam.AtUserBean();
                    atUserBean.setUserName(atName);
                    atUserBeans.add(atUserBean);
                }
            }
            addTopicParam.setAtUsers(atUserBeans);
        }
        if (selectedThemes.size() > 0) {
            List<AddTopicParam.ThemeBean> themeBeans = new ArrayList<>();
            for (SearchTopicThemeBean.DataBean.ListBean themeTopic : selectedThemes) {
                AddTopicParam.ThemeBean themeBean = new AddTopicParam.ThemeBean();
                themeBean.setId(themeTopic.getId());
                themeBeans.add(themeBean);
            }
            addTopicParam.setThemes(themeBeans);
        }
        addTopicParam.setDunToken("");

        if (captchaManager != null) {
            addTopicParam.setValidate(captchaManager.getmValidate());
        }

        String jsonData = gson.toJson(addTopicParam);
        // topicId should be above zero here; isEdit, which leads callers to this method, is only
        // set in that case, apart from the collection constructor.
        StringBuilder url = new StringBuilder("https://avg.163.com/avg-portal-api/topic")
                .append("/").append(topicId);

        if (submitted) {
            return;
        }
        OkHttpManager.getInstance().putAsyn(url.toString(), jsonData, new EditTopicCallback(this, title, content, contentAbstract, imageInfo, videoInfo, audioInfo));
    }

    /**
     * Asks the server to delete an uploaded file. It does so only when both the id and the
     * location are non-empty and the location is a network file. The body is a JSON array holding
     * that one location, and the outcome is ignored.
     */
    final void deleteUploadedFile(String fileId, String location) {
        if (!TextUtils.isEmpty(fileId) && !TextUtils.isEmpty(location) && CommonUtil.isNetworkFile(location)) {
            List<String> files = new ArrayList<>();
            files.add(location);
            OkHttpManager.getInstance().deleteAsyn("https://avg.163.com/avg-portal-api/filepicker/file/" + fileId, new Gson().toJson(files), new ResultCallback<BaseBean>() {
                @Override
                public void onFailure(String str) {

                }

                @Override
                public void onResponse(BaseBean baseBean) {

                }
            });
        }
    }

    /**
     * Returns the page to a state where publish may be tried again: the timeout is cancelled, the
     * gate is reopened, and the 20 s publish and 10 s create windows are set back to 0.
     */
    final void resetPublishState() {
        if (handler != null && progressTimeoutRunnable != null) {
            handler.removeCallbacks(progressTimeoutRunnable);
        }
        canPublish = true;
        lastPublishTime = 0;
        lastCreateTime = 0;
        // The pending show is removed before the dismiss is posted, so a queued show cannot bring
        // the loading dialog back after it has been dismissed.
        if (handler != null && showProgressRunnable != null) {
            handler.removeCallbacks(showProgressRunnable);
        }
        if (handler != null && dismissProgressRunnable != null) {
            handler.post(dismissProgressRunnable);
        }
    }

    /**
     * Used by the video, audio and failure paths. It reopens the gate but leaves lastPublishTime
     * as it is, so the 20 s click window still applies.
     */
    final void dismissUploadProgress() {
        if (handler != null && progressTimeoutRunnable != null) {
            handler.removeCallbacks(progressTimeoutRunnable);
        }
        canPublish = true;
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only the video path creates uploadProgressDialog; when it is null the
                    // exception is caught here and nothing happens.
                    try {
                        uploadProgressDialog.dismiss();
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    /**
     * Concatenates the decoded text of every editor item that has text, with no separator. It
     * returns an empty string when there is no editor.
     */
    private String buildContentAbstract() {
        StringBuffer buffer = new StringBuffer();
        if (editor != null) {
            for (RichTextEditor.RichItem item : editor.getItems()) {
                if (item.text != null) {
                    buffer.append(CommonUtil.fromUrlEncodedHtml(item.text));
                }
            }
        }
        return buffer.toString();
    }

    /**
     * Image paths in editor order. That order matters because TopicImageUploadListener and
     * buildHtmlWithImages match upload URLs to images by position.
     */
    private List<String> getEditorImagePaths() {
        List<String> paths = new ArrayList<>();
        if (editor != null) {
            List<RichTextEditor.RichItem> items = editor.getItems();
            if (items != null) {
                for (RichTextEditor.RichItem item : items) {
                    if (item.imagePath != null) {
                        paths.add(item.imagePath);
                    }
                }
            }
        }
        return paths;
    }

    /**
     * Image metadata for the draft. Network images reuse the entry saved with topicDetail and are
     * dropped when none matches; local images are measured from their file, and those whose size
     * cannot be read are skipped.
     */
    private List<ImageInfoBean> buildImageInfoList() {
        List<ImageInfoBean> imageInfoBeanList = new ArrayList<>();
        if (editor == null) {
            return imageInfoBeanList;
        }
        // A malformed stored imageInfo is ignored, leaving no old entries to match.
        List<ImageInfoBean> oldImageInfo = new ArrayList<>();
        if (topicDetail != null && !TextUtils.isEmpty(topicDetail.getImageInfo())) {
            Gson gson = new Gson();
            try {
                for (JsonElement e : new JsonParser().parse(topicDetail.getImageInfo()).getAsJsonArray()) {
                    ImageInfoBean imageInfoBean = gson.fromJson(e, ImageInfoBean.class);
                    if (imageInfoBean != null && !TextUtils.isEmpty(imageInfoBean.getRes())) {
                        oldImageInfo.add(imageInfoBean);
                    }
                }
            } catch (Exception e) {

            }
        }
        List<String> paths = getEditorImagePaths();
        for (int i = 0; i < paths.size(); i++) {
            String path = paths.get(i);
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            if (CommonUtil.isNetworkFile(path)) {  // 不用更新,使用原来的就行
                for (ImageInfoBean imageInfoBean : oldImageInfo) {
                    // The stored res is the address without the ImageLoadManager.COMPRESSION2
                    // part, so that part is stripped from the editor path before comparing.
                    if (imageInfoBean.getRes().equals(path.replaceAll(ImageLoadManager.COMPRESSION2, ""))) {
                        imageInfoBeanList.add(imageInfoBean);
                        break;
                    }
                }
            } else {
                // Bounds-only decode: decodeFile returns null and fills only outWidth and
                // outHeight, so the null check below normally skips the recycle.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                int height = options.outHeight;
                int width = options.outWidth;
                if (height > 0 && width > 0) {
                    ImageInfoBean imageInfoBean = new ImageInfoBean();
                    imageInfoBean.setRes(path);
                    imageInfoBean.setH(height);
                    imageInfoBean.setW(width);
                    imageInfoBeanList.add(imageInfoBean);
                }
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
        }
        return imageInfoBeanList;
    }

    // 用上传后的图片地址拼出正文html
    private String buildHtmlWithImages(List<String> urls, List<ImageInfoBean> imageInfos) {
        if (editor == null) {
            return "";
        }
        // The at-user list is taken from the editor only when the editor reports at least one
        // name; otherwise the constructor's list is kept.
        if (editor.getAtNames() != null && editor.getAtNames().size() > 0) {
            atNames.clear();
            atNames.addAll(editor.getAtNames());
        }
        List<RichTextEditor.RichItem> items = editor.getItems();
        StringBuffer buffer = new StringBuffer();
        int index = 0;
        boolean newParagraph = true;
        int imageIndex = 0;
        for (RichTextEditor.RichItem item : items) {
            // 紧跟图片的空文本不输出
            boolean showText = !(index > 0 && items.get(index - 1).imagePath != null && TextUtils.isEmpty(item.text));
            // Each item produces either text or an image. An empty text item right after an image
            // produces nothing: it is not shown, and having no imagePath it matches no branch
            // either.
            if (item.text != null && showText) {
                buffer.append(CommonUtil.buildA13Html(item.text, newParagraph));
                newParagraph = false;
            } else if (item.imagePath != null) {
                // Without a URL at this position the image is left out. imageIndex still moves on,
                // so the k-th image always pairs with urls.get(k); with urls null, as on the
                // no-image and audio paths, every image is dropped.
                if (urls != null && urls.size() > imageIndex && !TextUtils.isEmpty(urls.get(imageIndex))) {
                    // Images that are already online take their width and height from the matching
                    // stored entry. This writes into the editor's item objects.
                    if (CommonUtil.isNetworkFile(item.imagePath) && imageInfos != null) {
                        for (ImageInfoBean imageInfoBean : imageInfos) {
                            if (imageInfoBean.getRes().equals(item.imagePath.replaceAll(ImageLoadManager.COMPRESSION2, ""))) {
                                item.width = imageInfoBean.getW();
                                item.height = imageInfoBean.getH();
                                break;
                            }
                        }
                    }
                    // With a known size, the tag gets width and height attributes plus an inline
                    // style in px, for example width="640" height="480" and style
                    // width:640px;height:480px. Otherwise it is a bare img tag.
                    if (item.width > 0 && item.height > 0) {
                        StringBuilder style = new StringBuilder("width:").append(item.width).append("px").append(";")
                                .append("height:").append(item.height).append("px");
                        buffer.append("<img src=\"").append(urls.get(imageIndex)).append("\" width=\"").append(item.width)
                                .append("\" height=\"").append(item.height).append("\" style=\"");
                        buffer.append(style);
                        buffer.append("\"/>");
                    } else {
                        buffer.append("<img src=\"");
                        buffer.append(urls.get(imageIndex));
                        buffer.append("\"/>");
                    }
                    // Text after an image starts a new paragraph.
                    newParagraph = true;
                }
                imageIndex++;
            }
            index++;
        }
        return CommonUtil.changeHtml(buffer.toString());
    }

    /**
     * Same walk as buildHtmlWithImages, but images keep their local paths and no sizes are
     * written; the draft stores it for topicType 1.
     */
    private String buildHtmlContent() {
        if (editor == null) {
            return "";
        }
        List<RichTextEditor.RichItem> items = editor.getItems();
        StringBuffer buffer = new StringBuffer();
        int index = 0;
        boolean newParagraph = true;
        for (RichTextEditor.RichItem item : items) {
            boolean showText = !(index > 0 && items.get(index - 1).imagePath != null && TextUtils.isEmpty(item.text));
            if (item.text != null && showText) {
                buffer.append(CommonUtil.buildA13Html(item.text, newParagraph));
                newParagraph = false;
            } else if (item.imagePath != null) {
                buffer.append("<img src=\"");
                buffer.append(item.imagePath);
                buffer.append("\"/>");
                newParagraph = true;
            }
            index++;
        }
        return CommonUtil.changeHtml(buffer.toString());
    }

    /**
     * Audio body: only text items are written, and only the first item (previous still null) opens
     * a new paragraph. Image items are left out.
     */
    private String buildAudioHtmlContent() {
        if (editor == null) {
            return "";
        }
        List<RichTextEditor.RichItem> items = editor.getItems();
        StringBuilder builder = new StringBuilder();
        RichTextEditor.RichItem previous = null;
        for (RichTextEditor.RichItem item : items) {
            if (item.text != null) {
                builder.append(CommonUtil.buildA13Html(item.text, previous == null));
            }
            previous = item;
        }
        return CommonUtil.changeHtml(builder.toString());
    }

    /**
     * Runs on the thread started by showSaveDraftDialog; synchronized so two confirmations cannot
     * write at once. Every exception ends in the empty catch at the bottom, which drops the save
     * without a toast.
     */
    private synchronized void saveDraft() {
        try {
            final int userId = CommonUtil.getUserId();
            long freeSpaceSize = 0;
            try {
                freeSpaceSize = SDCardUtil.getHaveSize();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 20 * 1024 * 1024 is 20,971,520 bytes. If getHaveSize throws, the free size stays 0
            // and the not-enough-storage toast is shown.
            if (freeSpaceSize < 20 * 1024 * 1024) {
                ToastUtil.getInstance().toast(getString(R.string.not_enough_storage_saving));
                return;
            }
            // The box holds at most 20 drafts per user; editing an existing draft is exempt.
            List<TopicDraftDataBean> topicDraftDataBeanList = draftDao.queryAll(userId);
            if (topicDraftDataBeanList != null && topicDraftDataBeanList.size() >= 20 && !isDraftEdit) {
                ToastUtil.getInstance().toast(getString(R.string.draft_box_is_full));
                return;
            }
            TopicDetailBean.DataBean topicDetailBean = new TopicDetailBean.DataBean();
            topicDetailBean.setType(topicType);
            if(topicDetail != null) {
                topicDetailBean.setId(topicDetail.getId());
            }
            topicDetailBean.setTitle(title);
            topicDetailBean.setGameId(gameId);
            topicDetailBean.setContentAbstract(buildContentAbstract());
            // The cover start time is read from TopicPublisher.coverStartSeconds, the same value
            // GifCreateTask uses.
            topicDetailBean.setVideoCoverStartDuration(TopicPublisher.coverStartSeconds);
            // 字段补齐
            if(collectionBean != null) {
                topicDetailBean.setTopicCollectionId(collectionBean.getId());
            }
            // 图文
            Gson gson = new Gson();
            if (topicType == 1) {
                topicDetailBean.setContent(buildHtmlContent());
                // Image info is stored only when at least one image could be resolved.
                if (buildImageInfoList() != null && buildImageInfoList().size() > 0) {
                    topicDetailBean.setImageInfo(gson.toJson(buildImageInfoList()));
                }
            } else if (topicType == 2) {
                // topicType 2 stores content and abstract as passed in, and builds image info from
                // imagePaths in the same way as buildImageInfoList.
                topicDetailBean.setContent(content);
                topicDetailBean.setContentAbstract(contentAbstract);
                if (imagePaths.size() > 0) {
                    List<ImageInfoBean> imageInfoBeanList = new ArrayList<>();
                    List<ImageInfoBean> oldImageInfo = new ArrayList<>();
                    if (topicDetail != null
                            && !TextUtils.isEmpty(topicDetail.getImageInfo())) {
                        JsonParser parser = new JsonParser();
                        // Unlike buildImageInfoList, this parse is not wrapped in its own try, so
                        // malformed stored JSON ends in the outer catch and the draft is not
                        // saved.
                        for (JsonElement e : parser.parse(topicDetail.getImageInfo()).getAsJsonArray()) {
                            ImageInfoBean imageInfoBean = gson.fromJson(e, ImageInfoBean.class);
                            if (imageInfoBean != null && !TextUtils.isEmpty(imageInfoBean.getRes())) {
                                oldImageInfo.add(imageInfoBean);
                            }
                        }
                    }
                    for (String imgPath : imagePaths) {
                        // The "pic_dynamic_add" entry is not an image path and is skipped along
                        // with empty entries.
                        if(TextUtils.isEmpty(imgPath) || "pic_dynamic_add".equals(imgPath)) {
                            continue;
                        }
                        if (CommonUtil.isNetworkFile(imgPath)) {
                            for (ImageInfoBean imageInfoBean : oldImageInfo) {
                                if (imageInfoBean.getRes().equals(imgPath.replaceAll(ImageLoadManager.COMPRESSION2, ""))) {
                                    imageInfoBeanList.add(imageInfoBean);
                                    break;
                                }
                            }
                        } else {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;//这个isjustdecodebounds很重要
                            Bitmap bitmap = BitmapFactory.decodeFile(imgPath, options);
                            int height = options.outHeight;
                            int width = options.outWidth;
                            if (height > 0 && width > 0) {
                                ImageInfoBean imageInfoBean = new ImageInfoBean();
                                imageInfoBean.setRes(imgPath);
                                imageInfoBean.setH(height);
                                imageInfoBean.setW(width);
                                imageInfoBeanList.add(imageInfoBean);
                            }
                            if (bitmap != null) {
                                bitmap.recycle();
                            }
                        }
                    }
                    topicDetailBean.setImageInfo(gson.toJson(imageInfoBeanList));
                }
            } else if (topicType == 3) {
                // 视频
                topicDetailBean.setContentAbstract(contentAbstract);
                topicDetailBean.setContent(content);
                List<VideoInfoBean> videoInfoBeans = new ArrayList<>();
                // An already uploaded video is stored as it is. Otherwise the local video is
                // copied into the draft folder under draftKey, and the draft refers to the copy.
                if (videoInfo != null) {
                    videoInfoBeans.add(videoInfo);
                } else if (!TextUtils.isEmpty(videoPath)) {
                    String videoLocation = SDCardUtil.getVideoDraftDir() + draftKey + ".mp4";
                    CommonUtil.copyFile(videoPath, videoLocation); // 复制视频
                    VideoInfoBean videoInfoBeanNew = new VideoInfoBean();
                    videoInfoBeanNew.setRes(videoLocation);
                    // The cover is copied only when it is a local file; a network cover is not
                    // stored in the draft.
                    if (!TextUtils.isEmpty(videoCoverPath) && !CommonUtil.isNetworkFile(videoCoverPath)) {
                        String coverLocation = SDCardUtil.getVideoDraftDir() + draftKey + ".jpg";
                        CommonUtil.copyFile(videoCoverPath, coverLocation);
                        topicDetailBean.setVideoCover(coverLocation);
                    }
                    videoInfoBeans.add(videoInfoBeanNew);
                }
                topicDetailBean.setVideoInfo(new Gson().toJson(videoInfoBeans));
            } else if (topicType == 4) {
                // Audio drafts keep the editor text and a single AudioInfoBean with the local
                // audio path and its duration.
                topicDetailBean.setContent(buildAudioHtmlContent());
                List<AudioInfoBean> audioInfoBeanList = new ArrayList<>();
                AudioInfoBean audioInfoBean = new AudioInfoBean();
                audioInfoBean.setDuration(audioDuration);
                audioInfoBean.setRes(audioPath);
                audioInfoBeanList.add(audioInfoBean);
                topicDetailBean.setAudioInfo(gson.toJson(audioInfoBeanList));
            }

            // Selected themes are stored as ThemeTopicBean entries with their game and role
            // fields, not just their ids as in the server requests.
            if (selectedThemes.size() > 0) {
                List<ThemeTopicBean.DataBean> themeBeanList = new ArrayList<>();
                for (SearchTopicThemeBean.DataBean.ListBean themeTopic : selectedThemes) {
                    ThemeTopicBean.DataBean themeBean = new ThemeTopicBean.DataBean();
                    themeBean.setId(themeTopic.getId());
                    themeBean.setName(themeTopic.getName());
                    themeBean.setGameId(themeTopic.getGameId());
                    themeBean.setGameName(themeTopic.getGameName());
                    themeBean.setRoleId(themeTopic.getRoleId());
                    themeBeanList.add(themeBean);
                }
                topicDetailBean.setThemes(themeBeanList);
            }
            // Written under userId and draftKey. On success FinishPageEvent is posted and the host
            // activity finished; on failure only a toast is shown.
            boolean success = draftDao.insertData(userId, draftKey, topicDetailBean);
            if (success) {
                ToastUtil.getInstance().toast(getString(R.string.saved_to_user_center__dra));
                EventBus.getDefault().post(new FinishPageEvent());
                if (getActivity() != null) {
                    CommonUtil.hideSoftInput(mEdit, getActivity());
                    if (editor != null) {
                        CommonUtil.hideSoftInput(editor.currentEditText, getActivity());
                    }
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
     * After 30 s the dialogs become cancellable, so a stuck upload can be backed out of. Removing
     * the callback first keeps only one timeout pending.
     */
    private void scheduleProgressTimeout() {
        if (handler != null && progressTimeoutRunnable != null) {
            handler.removeCallbacks(progressTimeoutRunnable);
            handler.postDelayed(progressTimeoutRunnable, 30 * 1000);
        }
    }

    /**
     * Posts showProgressRunnable to the handler rather than calling it, so the dialog appears on
     * the handler's next pass.
     */
    private void showProgressDelayed() {
        if (handler != null && showProgressRunnable != null) {
            handler.post(showProgressRunnable);
        }
    }

    /**
     * On confirm, saveDraft runs on a new thread, since it reads image bounds, queries the
     * database and may copy a video file.
     */
    private synchronized void showSaveDraftDialog() {
        saveDraftDialog = new MakeSureDialog2(getContext(),
                getString(R.string.save_your_notes_to_the_dr),
                new MakeSureDialog2.ConfirmListener() {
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
                getString(R.string.confirm_1), "#FF4958");
        saveDraftDialog.setCanceledOnTouchOutside(false);
        saveDraftDialog.show();
    }

    private MakeSureDialog2 saveDraftDialog;
    /**
     * Loading dialog built in initAdapter. showProgressRunnable and dismissProgressRunnable show
     * and hide it, and the timeout makes it cancellable.
     */
    private LoadingDialog2 progressDialog;
    /**
     * Determinate upload dialog. Only the video branch of publish creates it; the upload listeners
     * feed it progress.
     */
    private ProgressDialog2 uploadProgressDialog;
    /**
     * Recreated in every onResume and destroyed in onDestroyView; its validate value is added to
     * topic requests.
     */
    A13CaptchaManager captchaManager;
    private Runnable dismissProgressRunnable;
    private Runnable showProgressRunnable;
    private Runnable progressTimeoutRunnable;

    /**
     * Created in initAdapter, so saveDraft must not run before the adapter is set up.
     */
    TopicDraftDaoUtils draftDao;

    /**
     * Both buttons are hidden while a search is in progress; the draft button is never shown for
     * collections.
     */
    private void updateButtonVisibility() {
        if (TextUtils.isEmpty(searchKeyword)) {
            mPublish.setVisibility(View.VISIBLE);
            // 专栏不显示
            if (topicType != 6) {
                mSaveDraft.setVisibility(View.VISIBLE);
            }
        } else {
            mPublish.setVisibility(View.GONE);
            mSaveDraft.setVisibility(View.GONE);
        }
    }

    /**
     * PUTs the whole selectedThemes list for topicId to the super-manager theme path. On state
     * code 200000 it clears the static selection, posts TopicRefreshEvent and closes the page;
     * either way the publish state is reset afterwards.
     */
    private void submitThemeEdit() {
        showProgressDelayed();
        String url = "https://avg.163.com/avg-portal-api/super-manager/topic/" + topicId + "/theme";
        SupperEditTopicBean topicEditBean = new SupperEditTopicBean();
        topicEditBean.setThemes(selectedThemes);
        String jsonString = new Gson().toJson(topicEditBean);
        OkHttpManager.getInstance().putAsyn(url, jsonString, new ResultCallback<PublishTopicBean>() {
            @Override
            public void onResponse(PublishTopicBean publishTopicBean) {
                if (publishTopicBean != null && publishTopicBean.getState() != null &&
                        publishTopicBean.getState().getCode() == 200000) {
                    selectedThemes.clear();
                    CommonUtil.hideSoftInput(mEdit, getActivity());
                    EventBus.getDefault().post(new TopicRefreshEvent(topicId));
                    A13FragmentManager.getInstance().popTopFragment(getActivity());
                } else if (publishTopicBean != null && publishTopicBean.getState() != null) {
                    ToastUtil.getInstance().toast(publishTopicBean.getState().getMessage());
                }
                // This runs after every response, success or not, so the loading dialog is always
                // dismissed.
                resetPublishState();
                dismissUploadProgress();
            }

            @Override
            public void onFailure(String str) {
                ToastUtil.getInstance().toast(str);
                resetPublishState();
                dismissUploadProgress();
            }
        });
    }


    /**
     * Puts a placeholder at the head of the results: id -1 marks it as the create row, and names
     * over 20 characters are cut to 20. A 25-character keyword, the most the field allows, becomes
     * its first 20 characters.
     */
    private void addNewTopicToList(List<SearchTopicThemeBean.DataBean.ListBean> listBeans, String name) {
        SearchTopicThemeBean.DataBean.ListBean bean = new SearchTopicThemeBean.DataBean.ListBean();
        bean.setName(name);
        if (name.length() > 20) {
            bean.setName(name.substring(0, 20));
        }
        bean.setId(-1);
        listBeans.add(0, bean);
        showLoadMoreData(listBeans);
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Starts publishing for the current topicType. Clicks are dropped within 20 s of the last
     * start, while the gate is closed, and after a successful submit. Math.abs also covers a clock
     * that moved backwards.
     */
    private void publish() {
        if (Math.abs(lastPublishTime - System.currentTimeMillis()) < 20000) {
            return;
        }
        if (!canPublish || submitted) {
            return;
        }
        lastPublishTime = System.currentTimeMillis();
        canPublish = false;
        // Without a network, both guards are undone so the next click is accepted at once.
        if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
            ToastUtil.getInstance().toast(getString(R.string.no_network_connection_ple_1));
            canPublish = true;
            lastPublishTime = 0;
            return;
        }
        // Video gets the determinate upload dialog and every other type gets the loading dialog;
        // both are made cancellable after 30 s.
        if (topicType == 3) {
            uploadProgressDialog = new ProgressDialog2(getActivity());
            uploadProgressDialog.setCancelable(false);
            uploadProgressDialog.setCanceledOnTouchOutside(false);
            uploadProgressDialog.show();
            uploadProgressDialog.setTitle(getString(R.string.publishing));
            scheduleProgressTimeout();
        } else {
            showProgressDelayed();
            scheduleProgressTimeout();
        }

        if (topicType == 1) {
            List<String> imagePaths = getEditorImagePaths();
            if (imagePaths.size() > 0) {
                // filePaths keeps the order and length of imagePaths: network images stay as they
                // are, and large local ones are replaced by compressed copies saved to the SD
                // card.
                List<String> filePaths = new ArrayList<>();
                for (String imagePath : imagePaths) {
                    if (CommonUtil.isNetworkFile(imagePath)) {
                        filePaths.add(imagePath);
                    } else {
                        if (!CommonUtil.isSmallPic(imagePath)) {
                            Bitmap bitmap = ImageUtils.getSmallBitmap(imagePath);
                            String imgPath = SDCardUtil.saveToSdCard(bitmap);
                            bitmap.recycle();
                            filePaths.add(imgPath);
                        } else {
                            filePaths.add(imagePath);
                        }
                    }
                }
                // The listener receives the original imagePaths, not filePaths, so image sizes are
                // read from the uncompressed files while the URLs match by position.
                ImageLoadManager.getInstance().upLoadImage(filePaths, new TopicImageUploadListener(this, imagePaths));
            } else {
                // Without images, the body is built with no URLs and sent with empty image, video
                // and audio info.
                if (isEdit) {
                    updateTopic(title, buildHtmlWithImages(null, null),
                            buildContentAbstract(), "", "", "");
                } else {
                    postTopic(title, buildHtmlWithImages(null, null),
                            buildContentAbstract(), "", "", "");
                }
            }
        } else if (topicType == 2) {
            // 压缩
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // This runs off the main thread because compression decodes full bitmaps.
                    // Paths starting with "http" are kept unchanged. The listener gets uploadPaths,
                    // so the sizes it reads come from the compressed copies.
                    List<String> uploadPaths = new ArrayList<>();
                    // imagePaths here is the field set by the constructor, since the local list of
                    // the same name exists only in the topicType 1 branch.
                    for (String path : imagePaths) {
                        if(path.startsWith("http")) {
                            uploadPaths.add(path);
                            continue;
                        }
                        if (!CommonUtil.isSmallPic(path)) {
                            Bitmap bitmap = ImageUtils.getSmallBitmap(path);
                            String imgPath = SDCardUtil.saveToSdCard(bitmap);
                            bitmap.recycle();
                            uploadPaths.add(imgPath);
                        } else {
                            uploadPaths.add(path);
                        }
                    }
                    ImageLoadManager.getInstance().upLoadImage(uploadPaths, new TopicEditImageUploadListener(AddThemeFragment.this, uploadPaths));
                }
            }).start();
        } else if (topicType == 3) {
            // 视频
            imageUploaded = false;
            // Both join flags are cleared and the list emptied, so applyUploadedMedia waits for
            // both uploads of this attempt and fills the single entry added below.
            videoUploaded = false;
            videoInfoList.clear();
            // In edit mode an existing video is resent without uploading anything.
            if (videoInfo != null && isEdit) {
                videoInfoList.add(videoInfo);
                updateTopic(title, content, contentAbstract, "", new Gson().toJson(videoInfoList), "");
                return;
            }
            // 读取视频尺寸与时长
            try {
                // Reads the first video track. A rotation of 90 swaps width and height, so
                // 1920x1080 recorded rotated becomes width 1080 and height 1920. Any exception
                // stops reading and keeps whatever had been set.
                MediaExtractor retriever = new MediaExtractor();
                retriever.setDataSource(videoPath);
                for (int i = 0; i < retriever.getTrackCount(); i++) {
                    MediaFormat format = retriever.getTrackFormat(i);
                    if (format.getString(MediaFormat.KEY_MIME).startsWith("video/")) {
                        videoWidth = format.getInteger(MediaFormat.KEY_WIDTH);
                        videoHeight = format.getInteger(MediaFormat.KEY_HEIGHT);
                        videoDurationUs = format.getLong(MediaFormat.KEY_DURATION);

                        if (format.getInteger(MediaFormat.KEY_ROTATION) == 90) {
                            int tempW = videoWidth;
                            videoWidth = videoHeight;
                            videoHeight = tempW;
                        }
                        break;
                    }
                }
            } catch (Exception ignore) {

            }

            // When no height was read, a 540x960 portrait size is used.
            if (videoHeight <= 0) {
                videoWidth = 540;
                videoHeight = 960;
            }
            VideoInfoBean videoInfoBean = new VideoInfoBean();
            videoInfoBean.setDuration(videoDurationUs / 1000);
            videoInfoBean.setW(videoWidth);
            videoInfoBean.setH(videoHeight);
            videoInfoList.add(videoInfoBean);
            videoRotation = CommonUtil.getBitmapOriention(videoPath);
            // The cover task and the GIF task run at the same time. Each upload listener sets its
            // own flag and calls applyUploadedMedia, and the one that finishes second sends the
            // post.
            new CoverUploadTask().execute();
            gifScale = 2.3; // 初始缩放倍率
            new GifCreateTask().execute();
        } else if (topicType == 4) {
            // 音频
            List<String> audioPaths = new ArrayList<>();
            // One audio file is uploaded. audioInfoBeans starts empty, and AudioUploadListener
            // adds the single entry with the returned URL.
            audioPaths.add(audioPath);
            ArrayList<AudioInfoBean> audioInfoBeans = new ArrayList<>();
            ImageLoadManager.getInstance().upLoadFileToFp(2, audioPaths, new AudioUploadListener(this, audioPaths, audioInfoBeans));
        } else if (topicType == 6) {
            // 创建收藏
            if (TextUtils.isEmpty(coverImagePath) || coverImagePath.startsWith("http")) {
                // 直接提交
                submitCollection(title, content, coverImagePath);
            } else {
                // A local cover is uploaded first; CollectionImageUploadListener then calls
                // submitCollection with the returned URL.
                List<String> filePaths = new ArrayList<>();
                filePaths.add(coverImagePath);
                CollectionImageUploadListener collectionImageUploadListener = new CollectionImageUploadListener(this, filePaths);
                ImageLoadManager.getInstance().upLoadImage(filePaths, collectionImageUploadListener);
            }
        }
    }

    /**
     * Rebuilds the selected-theme chips from the list for the current mode. Tapping a chip removes
     * that theme (by equals) and rebuilds the row; the row is hidden when the list is empty.
     */
    private void refreshAddedThemes() {
        if (topicType == 6) {
            mAddedFlowView.removeAllViews();
            if (selectedGameThemes.size() > 0) {
                mAddedFlowView.setVisibility(View.VISIBLE);
            } else {
                mAddedFlowView.setVisibility(View.GONE);
            }
            for (int i = 0; i < selectedGameThemes.size(); i++) {
                View convertView = layoutInflater.inflate(R.layout.add_topic_theme_item_layout, mAddedFlowView, false);
                CommonUtil.setGradientBackground(convertView, getActivity(), 17, "#E4EDFF");
                TextView titleView = convertView.findViewById(R.id.title);
                ImageView imageView = convertView.findViewById(R.id.image);
                ImageView imageDel = convertView.findViewById(R.id.del);
                imageDel.setImageResource(R.drawable.del_added_topic_tag);
                SearchTopicThemeBean.DataBean.ListBean topic = selectedGameThemes.get(i);
                if (topic == null) {
                    continue;
                }
                if (TextUtils.isEmpty(topic.getName())) {
                    topic.setName("");
                }
                titleView.setText(topic.getName());
                titleView.setTextColor(Color.parseColor("#518CFF"));
                // The same rule as bindTopicSection applies: more than 11 characters shows the
                // first 10 plus the ellipsis string.
                if (topic.getName() != null && topic.getName().length() > 11) {
                    titleView.setText(new StringBuilder(topic.getName().substring(0, 10)).append(getString(R.string.___)));
                }
                if (topic.getGameId() <= 0) {
                    imageView.setImageResource(R.drawable.blue_topic_tag);
                } else {
                    imageView.setImageResource(R.drawable.blue_game_tag);
                }
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedGameThemes.remove(topic);
                        refreshAddedThemes();
                    }
                });
                mAddedFlowView.addView(convertView);
            }
        } else {
            mAddedFlowView.removeAllViews();
            if (selectedThemes.size() > 0) {
                mAddedFlowView.setVisibility(View.VISIBLE);
            } else {
                mAddedFlowView.setVisibility(View.GONE);
            }
            for (int i = 0; i < selectedThemes.size(); i++) {
                View convertView = layoutInflater.inflate(R.layout.add_topic_theme_item_layout, mAddedFlowView, false);
                CommonUtil.setGradientBackground(convertView, getActivity(), 17, "#E4F1FF");
                TextView titleView = convertView.findViewById(R.id.title);
                ImageView imageView = convertView.findViewById(R.id.image);
                ImageView imageDel = convertView.findViewById(R.id.del);
                imageDel.setImageResource(R.drawable.del_added_topic_tag);
                SearchTopicThemeBean.DataBean.ListBean topic = selectedThemes.get(i);
                if (topic == null) {
                    continue;
                }
                if (TextUtils.isEmpty(topic.getName())) {
                    topic.setName("");
                }
                titleView.setText(topic.getName());
                titleView.setTextColor(Color.parseColor("#518CFF"));
                if (topic.getName() != null && topic.getName().length() > 11) {
                    titleView.setText(new StringBuilder(topic.getName().substring(0, 10)).append(getString(R.string.___)));
                }
                if (topic.getGameId() <= 0) {
                    imageView.setImageResource(R.drawable.blue_topic_tag);
                } else {
                    imageView.setImageResource(R.drawable.blue_game_tag);
                }
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedThemes.remove(topic);
                        refreshAddedThemes();
                    }
                });
                mAddedFlowView.addView(convertView);
            }
        }
    }

    /**
     * Draws all sections once the game, recent and hot requests have all finished. The drawing is
     * posted to the handler and skipped if the fragment has been detached or its views are gone by
     * then.
     */
    private void tryShowRecommendTopics() {
        if (handler == null || !recentLoaded || !hotLoaded || !gameLoaded) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Responses can arrive after onDestroyView, when the bound views are no longer
                // valid.
                if (!isAdded() || isDetached() || mHisTopicLayout == null || mHisTopicTitle == null) {
                    return;
                }
                refreshAddedThemes();
                bindTopicSection(mHisTopicTitle, mHisTopicLayout, recentThemes);
                bindTopicSection(mHotTopicTitle, mHotTopicLayout, hotThemes);
                bindTopicSection(mGameTopicTitle, mGameTopicLayout, gameThemes);
            }
        });
    }

    /**
     * Creates or edits a collection with the title as name, the optional description, the ids from
     * selectedGameThemes and the cover, which may be empty, null or a URL. It is subject to the
     * one-second throttle and to submitted.
     */
    private void submitCollection(String title, String content, String imagePath) {
        if (isSubmitThrottled()) {
            return;
        }
        Gson gson = new Gson();
        CreateCollectionBean createCollectionBean = new CreateCollectionBean();
        createCollectionBean.setName(title);
        if (!TextUtils.isEmpty(content)) {
            createCollectionBean.setDescription(content);
        }
        if (pageParam != null) {
            createCollectionBean.setPageType(pageParam.getPageType());
            createCollectionBean.setPageDetailType(pageParam.getPageDetailType());
            if (pageParam.getFromPage() != null) {
                createCollectionBean.setFromPageType(pageParam.getFromPage().getPageType());
                createCollectionBean.setFromPageDetailType(pageParam.getFromPage().getPageDetailType());
            }
        }
        createCollectionBean.setSessionId(A13LogManager.TOPIC_SESSION_ID);

        if (selectedGameThemes.size() > 0) {
            List<Integer> tmpList = new ArrayList<>();
            for (SearchTopicThemeBean.DataBean.ListBean bean : selectedGameThemes) {
                tmpList.add(bean.getId());
            }
            createCollectionBean.setThemeIds(tmpList);
        }
        createCollectionBean.setCover(imagePath);
        String jsonString = gson.toJson(createCollectionBean);
        if (submitted) {
            return;
        }
        // Edit sends a PUT with topicId appended; create sends a POST. Both accept only state code
        // 200000 as success and reset the publish state after every response.
        if (isEdit) {
            OkHttpManager.getInstance().putAsyn("https://avg.163.com/avg-portal-api/topic/collection/" + topicId, jsonString, new ResultCallback<BaseBean>() {
                @Override
                public void onFailure(String str) {
                    ToastUtil.getInstance().toast(str);
                    resetPublishState();
                    dismissUploadProgress();
                }

                @Override
                public void onResponse(BaseBean baseBean) {
                    if (baseBean != null && baseBean.getState() != null && baseBean.getState().getCode() == 200000) {
                        // After a successful edit, ImageLoadManager.sFilePickerCache is cleared
                        // before submitted is set; create does not clear it.
                        ImageLoadManager.sFilePickerCache.clear();
                        submitted = true;
                        ToastUtil.getInstance().toast(getString(R.string.successfully_modified));
                        EventBus.getDefault().post(new CollectionRefreshEvent());
                        A13FragmentManager.getInstance().popTopFragment(getActivity());
                    } else if (baseBean != null && baseBean.getState() != null) {
                        ToastUtil.getInstance().toast(baseBean.getState().getMessage());
                    }
                    resetPublishState();
                    dismissUploadProgress();
                }
            });
        } else {
            OkHttpManager.getInstance().postAsyn("https://avg.163.com/avg-portal-api/topic/collection", jsonString, new ResultCallback<BaseBean>() {
                @Override
                public void onFailure(String str) {
                    ToastUtil.getInstance().toast(str);
                    resetPublishState();
                    dismissUploadProgress();
                }

                @Override
                public void onResponse(BaseBean baseBean) {
                    if (baseBean != null && baseBean.getState() != null && baseBean.getState().getCode() == 200000) {
                        submitted = true;
                        ToastUtil.getInstance().toast(getString(R.string.created_successfully));
                        EventBus.getDefault().post(new CollectionRefreshEvent());
                        A13FragmentManager.getInstance().popTopFragment(getActivity());
                    } else if (baseBean != null && baseBean.getState() != null) {
                        ToastUtil.getInstance().toast(baseBean.getState().getMessage());
                    }
                    resetPublishState();
                    dismissUploadProgress();
                }
            });
        }
    }

    /**
     * Creates a new theme on the server from the create row and, on success, selects it. It is
     * subject to the same one-second throttle as publishing and needs a network. Failures are
     * ignored without a message.
     */
    private void createTheme(String name) {
        if (isSubmitThrottled()) {
            return;
        }
        if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
            ToastUtil.getInstance().toast(getString(R.string.no_network_connection_ple_1));
            return;
        }
        CreateThemeTopicBean bean = new CreateThemeTopicBean();
        bean.setName(name);
        String jsonString = new Gson().toJson(bean);
        OkHttpManager.getInstance().postAsyn("https://avg.163.com/avg-portal-api/topic/theme",
                jsonString, new ResultCallback<CreateThemeResponBean>() {
            @Override
            public void onResponse(final CreateThemeResponBean bean) {
                Activity activity = getActivity();
                // Nothing is selected unless the fragment is still added and the state code is
                // 200000; a non-success state shows its message only while still attached.
                if (!isAdded() || activity == null || bean == null || bean.getState() == null
                        || bean.getState().getCode() != 200000) {
                    if (isAdded() && getActivity() != null && bean != null && bean.getState() != null) {
                        ToastUtil.getInstance().toast(bean.getState().getMessage());
                    }
                    return;
                }
                ToastUtil.getInstance().toast(getString(R.string.created_successfully));
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mEdit.setText("");
                            SearchTopicThemeBean.DataBean.ListBean newTopic = new SearchTopicThemeBean.DataBean.ListBean();
                            // If getData() returns null, the exception is caught below and the new
                            // theme is not selected.
                            newTopic.setId(bean.getData().getId());
                            newTopic.setName(name);
                            // The theme is added only if it is not already there and fewer than 7
                            // are selected; if the list is full it is silently dropped, with no
                            // toast.
                            if (topicType == 6) {
                                if (!selectedGameThemes.contains(newTopic) &&
                                        selectedGameThemes.size() < 7) {
                                    selectedGameThemes.add(newTopic);
                                    refreshAddedThemes();
                                }
                            } else {
                                if (!selectedThemes.contains(newTopic) &&
                                        selectedThemes.size() < 7) {
                                    selectedThemes.add(newTopic);
                                    refreshAddedThemes();
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                });
            }

            @Override
            public void onFailure(String str) {

            }
        });
    }


    /**
     * Removes one entry from the server's recent list. On state code 200000 the recent list is
     * reloaded, and tryShowRecommendTopics then redraws all three sections.
     */
    private void deleteRecentTheme(final SearchTopicThemeBean.DataBean.ListBean topic) {
        if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
            ToastUtil.getInstance().toast(getContext().getString(R.string.no_network_connection_2));
            return;
        }
        int id = topic.getId();
        OkHttpManager.getInstance().deleteAsyn("https://avg.163.com/avg-portal-api/topic/theme/"
                + id + "/recently", "", new ResultCallback<BaseBean>() {
            @Override
            public void onFailure(String str) {

            }

            @Override
            public void onResponse(BaseBean baseBean) {
                if (baseBean != null && baseBean.getState() != null && baseBean.getState().getCode() == 200000) {
                    loadRecentTopics();
                }
            }
        });
    }

    /**
     * Returns false and records the time when more than 1000 ms have passed since the last pass,
     * otherwise true. A call at t=5000 passes, and one at t=5600 is blocked because 600 ms is
     * under the limit. The window is shared by post, update, collection submit and theme creation.
     */
    private boolean isSubmitThrottled() {
        if (Math.abs(System.currentTimeMillis() - lastSubmitTime) > 1000) {
            lastSubmitTime = System.currentTimeMillis();
            return false;
        }
        return true;
    }

    /**
     * Searches for themes matching searchKeyword, with at most 40 results. When no result has
     * exactly the typed name, the create placeholder is put at the top of the list.
     */
    private void searchTopics() {
        if (TextUtils.isEmpty(searchKeyword)) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("keyword", searchKeyword);
        map.put("limit", String.valueOf(40));
        OkHttpManager.getInstance().getAsyn("https://avg.163.com/avg-portal-api/topic/theme/search/in-topic",
                map, new ResultCallback<SearchTopicThemeBean>() {
                    @Override
                    public void onResponse(SearchTopicThemeBean searchTopicThemeBean) {
                        clearOnLoad = true;
                        List<SearchTopicThemeBean.DataBean.ListBean> topicThemes = new ArrayList<>();
                        boolean hasEqual = false;
                        if (searchTopicThemeBean != null && searchTopicThemeBean.getData() != null
                                && searchTopicThemeBean.getData().getList().size() > 0) {
                            for (SearchTopicThemeBean.DataBean.ListBean listBean : searchTopicThemeBean.getData().getList()) {
                                if (listBean != null && searchKeyword.equals(listBean.getName())) {
                                    hasEqual = true;
                                    break;
                                }
                            }
                            topicThemes.addAll(searchTopicThemeBean.getData().getList());
                        }
                        // An empty or failed result still produces a list holding just the create
                        // row.
                        if (!hasEqual) {
                            addNewTopicToList(topicThemes, searchKeyword);
                        } else {
                            showLoadMoreData(topicThemes);
                        }
                    }

                    @Override
                    public void onFailure(String str) {
                        showNetworkState();
                    }
                });
    }

    /**
     * Loads the game themes; success and failure both set gameLoaded before trying to draw.
     */
    private void loadGameTopics() {
        HashMap<String, String> hashMap = new HashMap<>();
        OkHttpManager.getInstance().getAsyn("https://avg.163.com/avg-portal-api/topic/theme/game/active", hashMap, new ResultCallback<TopicHistoryBean>() {
            @Override
            public void onResponse(TopicHistoryBean topicHistoryBean) {
                gameLoaded = true;
                if (topicHistoryBean != null && topicHistoryBean.getData() != null && topicHistoryBean.getData().getList() != null && gameThemes != null) {
                    gameThemes.clear();
                    gameThemes.addAll(topicHistoryBean.getData().getList());
                }
                tryShowRecommendTopics();
            }

            @Override
            public void onFailure(String str) {
                showNetworkState();
                gameLoaded = true;
                tryShowRecommendTopics();
            }
        });
    }

    /**
     * Loads the recent themes. deleteRecentTheme also calls this, and the redraw then covers every
     * section.
     */
    private void loadRecentTopics() {
        HashMap<String, String> hashMap = new HashMap<>();
        OkHttpManager.getInstance().getAsyn("https://avg.163.com/avg-portal-api/topic/theme/recently", hashMap, new ResultCallback<TopicHistoryBean>() {
            @Override
            public void onResponse(TopicHistoryBean topicHistoryBean) {
                recentLoaded = true;
                if (topicHistoryBean != null && topicHistoryBean.getData() != null && topicHistoryBean.getData().getList() != null && recentThemes != null) {
                    recentThemes.clear();
                    recentThemes.addAll(topicHistoryBean.getData().getList());
                }
                tryShowRecommendTopics();
            }

            @Override
            public void onFailure(String str) {
                showNetworkState();
                recentLoaded = true;
                tryShowRecommendTopics();
            }
        });
    }

    private void loadHotTopics() {
        HashMap<String, String> hashMap = new HashMap<>();
        // Hot themes are limited to 30.
        hashMap.put("limit", "30");
        OkHttpManager.getInstance().getAsyn("https://avg.163.com/avg-portal-api/topic/theme/hot/config", hashMap, new ResultCallback<TopicHotBean>() {
            @Override
            public void onResponse(TopicHotBean topicHotBean) {
                hotLoaded = true;
                if (topicHotBean != null && topicHotBean.getData() != null && topicHotBean.getData().getThemes() != null && hotThemes != null) {
                    hotThemes.clear();
                    hotThemes.addAll(topicHotBean.getData().getThemes());
                }
                tryShowRecommendTopics();
            }

            @Override
            public void onFailure(String str) {
                showNetworkState();
                hotLoaded = true;
                tryShowRecommendTopics();
            }
        });
    }

    /**
     * Cancels a pending search and the publish timeout so neither runs against a destroyed view.
     * The static selection lists are left untouched.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null && searchRunnable != null) {
            handler.removeCallbacks(searchRunnable);
        }
        if (handler != null && progressTimeoutRunnable != null) {
            handler.removeCallbacks(progressTimeoutRunnable);
        }
        if (captchaManager != null) {
            captchaManager.destroy();
        }
    }

    /**
     * A new captcha manager is created on every resume, and the one from the previous resume is
     * not destroyed here.
     */
    @Override
    public void onResume() {
        super.onResume();
        captchaManager = new A13CaptchaManager(getContext(), this);
    }

    /**
     * Main setup for the page, called in place of loadData and initView. It creates the DAO and
     * adapter, applies collection mode, starts the three recommendation loads and builds the
     * runnables and the search TextWatcher that the rest of the class relies on.
     */
    @Override
    protected void initAdapter() {
        canPublish = true;
        draftDao = new TopicDraftDaoUtils(getActivity());
        adapter = new ThemeTopicAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        setTitle(getString(R.string.add_topic), false);
        setEmptyText(getString(R.string.you_havent_posted_any_top));
        setEmptyImage(R.drawable.empty_1);
        // Collection mode hides the draft button, relabels the publish button and changes the
        // title.
        if (topicType == 6) {
            mSaveDraft.setVisibility(View.GONE);
            mPublish.setText(getString(R.string.create_1));
            setTitle(getString(R.string.add_collection_topic), false);
            mIcBack.setVisibility(View.VISIBLE);
        }

        loadGameTopics();
        loadRecentTopics();
        loadHotTopics();

        searchRunnable = new Runnable() {
            @Override
            public void run() {
                searchTopics();
            }
        };
        // Fired 30 s after a publish starts; it only makes the dialogs cancellable and does not
        // cancel any upload.
        progressTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null) {
                        progressDialog.setCancelable(true);
                    }
                    if (uploadProgressDialog != null) {
                        uploadProgressDialog.setCancelable(true);
                    }
                } catch (Exception ignore) {
                }
            }
        };
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s == null || mEdit == null) {
                    return;
                }
                // The text is saved only at exactly 25 characters, so afterTextChanged can restore
                // it when one more character is typed. Shorter text clears the saved copy.
                if (s.length() == 25) {
                    lastValidText = s.toString();
                    lastSelection = mEdit.getSelectionEnd();
                } else if (s.length() < 25) {
                    lastValidText = "";
                    lastSelection = 0;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null || mClear == null) {
                    return;
                }
                searchKeyword = s.toString();
                updateButtonVisibility();

                if (TextUtils.isEmpty(s)) {
                    mClear.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.GONE);
                    mScrollView.setVisibility(View.VISIBLE);
                    CommonUtil.unboldEditText(mEdit);
                    if (adapter != null) {
                        adapter.clearData();
                    }
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mClear.setVisibility(View.VISIBLE);
                    mScrollView.setVisibility(View.GONE);
                    CommonUtil.boldEditText(mEdit);
                }

                try {
                    // Over 25 characters with a saved copy: the saved text and caret are restored
                    // and a toast shows at most once every 2 s. setText runs the watcher again
                    // with 25 characters, and that inner call schedules the search before this one
                    // returns.
                    if (s.length() > 25) {
                        if (!TextUtils.isEmpty(lastValidText) && lastValidText.length() == 25) {
                            mEdit.setText(lastValidText);
                            mEdit.setSelection(lastSelection);
                            if (Math.abs(System.currentTimeMillis() - lastLimitToastTime) >= 2000) {
                                lastLimitToastTime = System.currentTimeMillis();
                                ToastUtil.getInstance().toastTop(getString(R.string.up_to_25_characters));
                            }
                            return;
                        }
                        // Without a saved copy, as when a paste takes the field from 10 to 40
                        // characters, only the first 25 are kept and the caret goes to the end.
                        mEdit.setText(s.toString().substring(0, 25));
                        mEdit.setSelection(25);
                    }
                } catch (Exception e) {

                }

                // Each edit moves the search 300 ms ahead, so typing "abc" quickly sends one
                // request, for "abc".
                if (handler != null && searchRunnable != null) {
                    handler.removeCallbacks(searchRunnable);
                    handler.postDelayed(searchRunnable, 300);
                }
            }
        });


        // The loading dialog has no dim and cannot be cancelled until progressTimeoutRunnable
        // runs.
        progressDialog = new LoadingDialog2(getActivity());
        progressDialog.setMessage(getString(R.string.inserting_image_1));
        progressDialog.getWindow().setDimAmount(0);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        dismissProgressRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {

                }
            }
        };

        // The message is changed to the publishing text each time, and showing is skipped if the
        // dialog is already visible.
        showProgressRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && !progressDialog.isShowing()) {
                        progressDialog.show();
                        progressDialog.setCancelable(false);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.setMessage(getString(R.string.publishing));
                    }
                } catch (Exception e) {
                }
            }
        };
    }


    /**
     * Called by both video upload listeners, which may run on different threads, hence
     * synchronized. Two URLs are the video and cover from CoverUploadTask and become res and
     * cover; one URL is the uploaded GIF and becomes the thumbnail.
     */
    private synchronized void applyUploadedMedia(List<String> videoList) {
        if (videoList != null && videoInfoList != null && videoInfoList.size() > 0
                && videoInfoList.get(0) != null) {
            if (videoList.size() > 1) {
                videoInfoList.get(0).setCover(videoList.get(1));
                videoInfoList.get(0).setRes(videoList.get(0));
            } else if (videoList.size() == 1) {
                videoInfoList.get(0).setThumbnail(videoList.get(0));
            }
        }
        // Whichever listener finishes second finds both flags set and sends the one video entry
        // through updateTopic or postTopic.
        if (videoUploaded && imageUploaded && videoInfoList.size() > 0) {
            if (isEdit) {
                updateTopic(title, content, contentAbstract, "", new Gson().toJson(videoInfoList), "");
            } else {
                postTopic(title, content, contentAbstract, "", new Gson().toJson(videoInfoList), "");
            }
        }
    }

    // 上传视频文件和封面
    private class CoverUploadTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {
            return "";
        }

        /**
         * doInBackground does nothing, so this runs on the UI thread. It builds a list of the
         * video and its cover, with a large cover replaced by a compressed JPEG named with the
         * current time. An empty videoPath gives an empty list.
         */
        @Override
        protected void onPostExecute(String s) {
            List<String> videoList = new ArrayList<>();
            if (!TextUtils.isEmpty(videoPath)) {
                videoList.add(videoPath);
                if (!CommonUtil.isSmallPic(videoCoverPath)) {
                    videoList.add(BitmapSaver.saveBitmap(ImageUtils.getSmallBitmap(videoCoverPath), SDCardUtil.getVideoPicDir(), "cover_" + System.currentTimeMillis() + ".jpeg"));
                } else {
                    videoList.add(videoCoverPath);
                }
            }
            ImageLoadManager.getInstance().upLoadFileToFp(1, videoList, new VideoCoverUploadListener(AddThemeFragment.this, videoList));
        }

    }

    /**
     * Written by GifCreateTask on its background thread and read by result to check the size and
     * upload.
     */
    private String gifPath;

    /**
     * GIF encoding result. A file under 3,000,000 bytes is uploaded; a larger one is regenerated
     * with a bigger gifScale, which repeats until the GIF fits.
     */
    @Override
    public void result(boolean success, File file) {
        // Nothing happens if gifPath was never set.
        if (TextUtils.isEmpty(gifPath)) {
            return;
        }
        // A failed write shows the video upload error and reopens the gate.
        if (!success) {
            dismissUploadProgress();
            ToastUtil.getInstance().toast(getString(R.string.failed_to_upload_the_vide_1));
            return;
        }
        File gifFile = new File(gifPath);
        // The limit is 3,000,000 bytes. Only the file at gifPath is checked; the file argument is
        // not used.
        if (gifFile.exists() && gifFile.length() < 3000000L) {
            List<String> filePaths = new ArrayList<>();
            filePaths.add(gifPath);
            ImageLoadManager.getInstance().upLoadFileToFp(0, filePaths, new VideoUploadListener(AddThemeFragment.this, filePaths));
        } else {
            // 按超出3MB的比例放大缩放倍率，至少增加0.2后重新生成
            double newScale = gifScale * (gifFile.length() / 3E06);
            // Example: at scale 2.3 a 4,500,000-byte file gives 2.3 x 1.5 = 3.45, which grows by
            // 1.15 and is used. A 3,100,000-byte file gives about 2.38, growing by only 0.08, so
            // the scale becomes 2.5.
            if (newScale - gifScale < 0.2) {
                gifScale += 0.2;
            } else {
                gifScale = newScale;
            }
            // Each retry builds a new file with a new time-based name; the oversized file is left
            // in place.
            new GifCreateTask().execute();
        }
    }

    private class GifCreateTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {
            // Every run names a new GIF after the current time; result reads this path.
            gifPath = SDCardUtil.getVideoPicDir() + System.currentTimeMillis() + ".gif";
            VideoFrameSampler videoFrameSampler = new VideoFrameSampler();
            // Frames start at the cover start second and are sampled every 100,000 microseconds,
            // that is 100 ms. When they are ready, encodeGif runs with sample size 1 and the
            // current gifScale.
            videoFrameSampler.setStartTimeMs(TopicPublisher.coverStartSeconds * 1000l);
            videoFrameSampler.setFrameIntervalUs(1000l * 100);
            videoFrameSampler.setFrameListener(new VideoFrameSampler.FrameListener() {
                @Override
                public void onProgress(int index) {

                }

                @Override
                public void onFramesReady(List<String> framePaths) {
                    File gifSaveFile = new File(gifPath);
                    encodeGif(gifSaveFile, framePaths, 1, gifScale, AddThemeFragment.this);
                }
            });
            // Exceptions from frame extraction are printed and swallowed, and the path is returned
            // either way.
            try {
                videoFrameSampler.extractFrames(videoPath);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            return gifPath;
        }

        @Override
        protected void onPostExecute(String s) {
        }
    }


    /**
     * Upload listener for topicType 1 images. It holds the fragment weakly so a pending upload
     * does not keep a closed page alive, and keeps its own copy of the original image paths to
     * pair with the returned URLs.
     */
    public static class TopicImageUploadListener implements ImageLoadManager.UploadImageListener {
        WeakReference<AddThemeFragment> fragmentRef;
        List<String> imagePaths = new ArrayList<>();

        public TopicImageUploadListener(AddThemeFragment fragment, List<String> paths) {
            fragmentRef = new WeakReference<>(fragment);
            imagePaths.clear();
            if (paths != null) {
                imagePaths.addAll(paths);
            }
        }


        @Override
        public void fail(String message) {
            if (fragmentRef != null && fragmentRef.get() != null) {
                fragmentRef.get().resetPublishState();
                ToastUtil.getInstance().toast(fragmentRef.get().getString(R.string.failed_to_upload_the_imag));
                // Failures are logged only when UserSession.tagCount is 1, with the message turned
                // into an empty string if null.
                if (UserSession.tagCount == 1) {
                    if (message == null) {
                        message = "";
                    }
                    BaseLogManager.getInstance().openLog(0, 500111, ":" + "04" + ":" + message);
                }
            }
        }

        @Override
        public void progress(int percent) {

        }

        @Override
        public void success(List<String> urls) {
            if (fragmentRef != null && fragmentRef.get() != null) {
                // A URL count that differs from the path count is treated as failure, because URLs
                // are matched to images by position.
                if (urls == null || urls.size() != imagePaths.size()) {
                    fragmentRef.get().resetPublishState();
                    ToastUtil.getInstance().toast(fragmentRef.get().getString(R.string.failed_to_upload_the_imag));
                    return;
                }
                // A second success within 10 s of the last accepted one is dropped.
                // resetPublishState sets the time back to 0.
                if (Math.abs(fragmentRef.get().lastCreateTime - System.currentTimeMillis()) < 10000) {
                    Log.e("SSS", "too quick");
                    return;
                }
                fragmentRef.get().lastCreateTime = System.currentTimeMillis();
                List<ImageInfoBean> imageInfoBeans = new ArrayList<>();
                List<ImageInfoBean> oldImageInfo = new ArrayList<>();
                if (fragmentRef.get().topicDetail != null && !TextUtils.isEmpty(fragmentRef.get().topicDetail.getImageInfo())) {
                    Gson gson = new Gson();
                    try {
                        JsonParser parser = new JsonParser();
                        for (JsonElement e : parser.parse(fragmentRef.get().topicDetail.getImageInfo()).getAsJsonArray()) {
                            ImageInfoBean imageInfoBean = gson.fromJson(e, ImageInfoBean.class);
                            if (imageInfoBean != null && !TextUtils.isEmpty(imageInfoBean.getRes())) {
                                oldImageInfo.add(imageInfoBean);
                            }
                        }
                    } catch (Exception e) {

                    }
                }
                // urls is in the same order as imagePaths and as long, as checked above; entry i of
                // each list belongs to the same image.
                for (int i = 0; i < imagePaths.size(); i++) {
                    String path = imagePaths.get(i);
                    String url = urls.get(i);
                    if (TextUtils.isEmpty(path) || TextUtils.isEmpty(url)) {
                        continue;
                    }
                    if (CommonUtil.isNetworkFile(path)) {  // 不用更新,使用原来的就行
                        for (ImageInfoBean imageInfoBean : oldImageInfo) {
                            if (imageInfoBean.getRes().equals(path.replaceAll(ImageLoadManager.COMPRESSION2, ""))) {
                                imageInfoBeans.add(imageInfoBean);
                                break;
                            }
                        }
                    } else {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;//这个isjustdecodebounds很重要
                        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                        int height = options.outHeight;
                        int width = options.outWidth;
                        if (height > 0 && width > 0) {
                            ImageInfoBean imageInfoBean = new ImageInfoBean();
                            // res is the uploaded URL, while the sizes come from the original
                            // local file.
                            imageInfoBean.setRes(urls.get(i));
                            imageInfoBean.setH(height);
                            imageInfoBean.setW(width);
                            imageInfoBeans.add(imageInfoBean);
                        }
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                    }

                }
                String imageInfoString = new Gson().toJson(imageInfoBeans);
                String content = fragmentRef.get().buildHtmlWithImages(urls, imageInfoBeans);
                // When the built body has no img tag, image info is sent empty. Gson writes an
                // empty list as "[]", which is not empty, so the check holds in that case.
                if (!content.contains("<img src=") && !TextUtils.isEmpty(imageInfoString)) {
                    imageInfoString = "";
                }
                if (fragmentRef.get().isEdit) {
                    fragmentRef.get().updateTopic(fragmentRef.get().title, content, fragmentRef.get().buildContentAbstract(), imageInfoString, "", "");
                } else {
                    fragmentRef.get().postTopic(fragmentRef.get().title, content, fragmentRef.get().buildContentAbstract(), imageInfoString, "", "");
                }
            }

        }
    }

    /**
     * Upload listener for topicType 2. It receives the paths publish actually uploaded, builds
     * image info in the same way as TopicImageUploadListener, and sends the fragment's content and
     * abstract unchanged. It has no 10 s duplicate check.
     */
    public static class TopicEditImageUploadListener implements ImageLoadManager.UploadImageListener {
        WeakReference<AddThemeFragment> fragmentRef;
        List<String> paths = new ArrayList<>();

        public TopicEditImageUploadListener(AddThemeFragment fragment, List<String> filePaths) {
            fragmentRef = new WeakReference<>(fragment);
            paths.clear();
            if (filePaths != null) {
                paths.addAll(filePaths);
            }
        }

        @Override
        public void fail(String message) {
            if (fragmentRef != null && fragmentRef.get() != null) {
                fragmentRef.get().resetPublishState();
                ToastUtil.getInstance().toast(fragmentRef.get().getString(R.string.failed_to_upload_the_imag));
                if (UserSession.tagCount == 1) {
                    if (message == null) {
                        message = "";
                    }
                    BaseLogManager.getInstance().openLog(0, 500111, ":" + "044" + ":" + message);
                }
            }
        }

        @Override
        public void progress(int percent) {

        }

        @Override
        public void success(List<String> urls) {
            if (fragmentRef != null && fragmentRef.get() != null) {
                // Only a URL list of the same length as the paths is accepted; otherwise the state
                // is reset and an error shown.
                if (urls != null && urls.size() == paths.size()) {
                    List<ImageInfoBean> imageInfoBeans = new ArrayList<>();
                    List<ImageInfoBean> oldImageInfo = new ArrayList<>();
                    if (fragmentRef.get().topicDetail != null && !TextUtils.isEmpty(fragmentRef.get().topicDetail.getImageInfo())) {
                        Gson gson = new Gson();
                        try {
                            JsonParser parser = new JsonParser();
                            for (JsonElement e : parser.parse(fragmentRef.get().topicDetail.getImageInfo()).getAsJsonArray()) {
                                ImageInfoBean imageInfoBean = gson.fromJson(e, ImageInfoBean.class);
                                if (imageInfoBean != null && !TextUtils.isEmpty(imageInfoBean.getRes())) {
                                    oldImageInfo.add(imageInfoBean);
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                    for (int i = 0; i < paths.size(); i++) {
                        String path = paths.get(i);
                        String url = urls.get(i);
                        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(url)) {
                            continue;
                        }
                        if (CommonUtil.isNetworkFile(path)) {  // 不用更新,使用原来的就行
                            for (ImageInfoBean imageInfoBean : oldImageInfo) {
                                if (imageInfoBean.getRes().equals(path.replaceAll(ImageLoadManager.COMPRESSION2, ""))) {
                                    imageInfoBeans.add(imageInfoBean);
                                    break;
                                }
                            }
                        } else {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;//这个isjustdecodebounds很重要
                            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                            int height = options.outHeight;
                            int width = options.outWidth;
                            if (height > 0 && width > 0) {
                                ImageInfoBean imageInfoBean = new ImageInfoBean();
                                imageInfoBean.setRes(urls.get(i));
                                imageInfoBean.setH(height);
                                imageInfoBean.setW(width);
                                imageInfoBeans.add(imageInfoBean);
                            }
                            if (bitmap != null) {
                                bitmap.recycle();
                            }
                        }

                    }
                    String imageInfoString = new Gson().toJson(imageInfoBeans);
                    if (fragmentRef.get().isEdit) {
                        fragmentRef.get().updateTopic(fragmentRef.get().title, fragmentRef.get().content, fragmentRef.get().contentAbstract, imageInfoString, "", "");
                    } else {
                        fragmentRef.get().postTopic(fragmentRef.get().title, fragmentRef.get().content, fragmentRef.get().contentAbstract, imageInfoString, "", "");
                    }
                } else {
                    fragmentRef.get().resetPublishState();
                    ToastUtil.getInstance().toast(fragmentRef.get().getString(R.string.failed_to_upload_the_imag));
                    if (UserSession.tagCount == 1) {
                        BaseLogManager.getInstance().openLog(0, 500111, ":043:");
                    }
                }
            }

        }
    }

    /**
     * Upload listener for the audio file. On success it adds one AudioInfoBean with the first URL
     * and the stored duration, then sends the editor text built with no image URLs.
     */
    public static class AudioUploadListener implements ImageLoadManager.UploadImageListener {
        WeakReference<AddThemeFragment> fragmentRef;
        List<String> paths = new ArrayList<>();
        List<AudioInfoBean> audioInfoBeans = new ArrayList<>();

        public AudioUploadListener(AddThemeFragment fragment, List<String> audioPaths, List<AudioInfoBean> audioInfoList) {
            fragmentRef = new WeakReference<>(fragment);
            audioInfoBeans.clear();
            paths.clear();
            if (audioPaths != null) {
                paths.addAll(audioPaths);
            }
            if (audioInfoList != null) {
                audioInfoBeans.addAll(audioInfoList);
            }
        }

        @Override
        public void fail(String message) {
            if (fragmentRef != null && fragmentRef.get() != null) {
                fragmentRef.get().dismissUploadProgress();
                fragmentRef.get().resetPublishState();
                ToastUtil.getInstance().toast(fragmentRef.get().getContext().getString(R.string.upload_failed));
            }
        }

        @Override
        public void progress(int percent) {
            try {
                // Values of 99 and above are lowered by one, so 100 shows as 0.99 on the bar. For
                // audio the upload dialog may not exist, and the resulting exception is swallowed.
                if (percent >= 99) {
                    percent = percent - 1;
                }
                fragmentRef.get().uploadProgressDialog.updateProgress(percent / (float) 100);
            } catch (Exception e) {

            }
        }

        @Override
        public void success(List<String> urls) {
            if (fragmentRef != null && fragmentRef.get() != null) {
                if (urls != null && urls.size() == paths.size()) {
                    AudioInfoBean audioInfoBean = new AudioInfoBean();
                    audioInfoBean.setRes(urls.get(0));
                    audioInfoBean.setDuration(fragmentRef.get().audioDuration);
                    audioInfoBeans.add(audioInfoBean);
                    String imageInfoString = new Gson().toJson(audioInfoBeans);
                    Log.e("SSSSSS", "WW" + imageInfoString);
                    if (fragmentRef.get().isEdit) {
                        // The body comes from buildHtmlWithImages with null URLs, so any images in
                        // the editor are left out.
                        fragmentRef.get().updateTopic(fragmentRef.get().title, fragmentRef.get().buildHtmlWithImages(null, null), fragmentRef.get().buildContentAbstract()
                                , "", "", imageInfoString);
                    } else {
                        fragmentRef.get().postTopic(fragmentRef.get().title, fragmentRef.get().buildHtmlWithImages(null, null), fragmentRef.get().buildContentAbstract(), "", "", imageInfoString);
                    }
                } else {
                    fragmentRef.get().dismissUploadProgress();
                    fragmentRef.get().resetPublishState();
                    ToastUtil.getInstance().toast(fragmentRef.get().getContext().getString(R.string.upload_failed));
                }
            }
        }
    }

    /**
     * Listener for the video file and its cover. Success sets videoUploaded and passes both URLs
     * to applyUploadedMedia; failure dismisses the dialog and shows an error.
     */
    public static class VideoCoverUploadListener implements ImageLoadManager.UploadImageListener {

        WeakReference<AddThemeFragment> fragmentRef;
        List<String> paths = new ArrayList<>();

        public VideoCoverUploadListener(AddThemeFragment fragment, List<String> filePaths) {
            fragmentRef = new WeakReference<>(fragment);
            paths.clear();
            if (filePaths != null) {
                paths.addAll(filePaths);
            }
        }

        @Override
        public void fail(String message) {
            if (fragmentRef != null && fragmentRef.get() != null) {
                fragmentRef.get().dismissUploadProgress();
                ToastUtil.getInstance().toast(fragmentRef.get().getContext().getString(R.string.failed_to_upload_the_vide));
            }

        }

        @Override
        public void progress(int percent) {
            try {
                if (percent >= 99) {
                    percent = percent - 1;
                }
                fragmentRef.get().uploadProgressDialog.updateProgress(percent / (float) 100);
            } catch (Exception e) {

            }
        }

        @Override
        public void success(List<String> urls) {
            if (fragmentRef != null && fragmentRef.get() != null) {
                // The video and cover are uploaded together, so two paths must give two URLs.
                if (urls != null && paths != null && urls.size() == paths.size()) {
                    fragmentRef.get().videoUploaded = true;
                    fragmentRef.get().applyUploadedMedia(urls);
                } else {
                    fragmentRef.get().dismissUploadProgress();
                    ToastUtil.getInstance().toast(fragmentRef.get().getContext().getString(R.string.failed_to_upload_the_vide));
                }
            }
        }
    }

    /**
     * Listener for the preview GIF. Success sets imageUploaded and passes the single URL to
     * applyUploadedMedia, which stores it as the thumbnail.
     */
    public static class VideoUploadListener implements ImageLoadManager.UploadImageListener {
        WeakReference<AddThemeFragment> fragmentRef;
        List<String> paths = new ArrayList<>();

        public VideoUploadListener(AddThemeFragment fragment, List<String> filePaths) {
            fragmentRef = new WeakReference<>(fragment);
            paths.clear();
            if (filePaths != null) {
                paths.addAll(filePaths);
            }
        }

        @Override
        public void fail(String message) {
            if (fragmentRef != null && fragmentRef.get() != null) {
                fragmentRef.get().dismissUploadProgress();
                ToastUtil.getInstance().toast(fragmentRef.get().getString(R.string.failed_to_upload_the_vide_1));
            }
        }

        @Override
        public void progress(int percent) {

        }

        @Override
        public void success(List<String> urls) {
            if (fragmentRef == null || fragmentRef.get() == null) {
                return;
            }
            if (urls != null && paths != null && urls.size() == paths.size()) {
                fragmentRef.get().imageUploaded = true;
                fragmentRef.get().applyUploadedMedia(urls);
            } else {
                fragmentRef.get().dismissUploadProgress();
                ToastUtil.getInstance().toast(fragmentRef.get().getString(R.string.failed_to_upload_the_vide_1));
            }
        }

    }

    /**
     * Upload listener for a collection cover. It acts only while the fragment is still added and
     * attached, then submits the collection with the returned URL.
     */
    private static class CollectionImageUploadListener implements ImageLoadManager.UploadImageListener {
        List<String> paths = new ArrayList<>();
        WeakReference<AddThemeFragment> fragmentRef;

        public CollectionImageUploadListener(AddThemeFragment fragment, List<String> filePaths) {
            fragmentRef = new WeakReference<>(fragment);
            paths.clear();
            if (filePaths != null) {
                paths.addAll(filePaths);
            }
        }

        @Override
        public void fail(String message) {
            if (fragmentRef != null && fragmentRef.get() != null
                    && fragmentRef.get().isAdded() && !fragmentRef.get().isDetached()) {
                fragmentRef.get().resetPublishState();
                ToastUtil.getInstance().toast(fragmentRef.get().getString(R.string.failed_to_upload_the_imag));
                if (UserSession.tagCount == 1) {
                    if (message == null) {
                        message = "";
                    }
                    BaseLogManager.getInstance().openLog(0, 500111, ":" + "042" + ":" + message);
                }
            }
        }

        @Override
        public void progress(int percent) {

        }

        @Override
        public void success(List<String> urls) {
            if (fragmentRef != null && fragmentRef.get() != null
                    && fragmentRef.get().isAdded() && !fragmentRef.get().isDetached()) {
                if (urls != null && urls.size() == paths.size()) {
                    String imagePath = "";
                    // The loop keeps the last URL; with the single cover path, that is the only
                    // one.
                    for (int i = 0; i < paths.size(); i++) {
                        imagePath = urls.get(i);
                    }
                    if (fragmentRef.get().isAdded()) {
                        fragmentRef.get().submitCollection(fragmentRef.get().title, fragmentRef.get().content, imagePath);
                    }
                } else {
                    fragmentRef.get().resetPublishState();
                    ToastUtil.getInstance().toast(fragmentRef.get().getString(R.string.failed_to_upload_the_imag));
                    if (UserSession.tagCount == 1) {
                        BaseLogManager.getInstance().openLog(0, 500111, ":041:");
                    }
                }
            }
        }
    }

    /**
     * Row of the search results. It binds a theme or the create placeholder and handles selection
     * with the same seven-item cap as the recommendation chips.
     */
    class ThemeTopicViewHolder extends BaseRecyclerViewHolder {
        ImageView imageView;
        CommonTextView titleView;
        CommonTextView roleTag;
        CommonTextView createTag;

        public ThemeTopicViewHolder(View contentView) {
            super(contentView);
            imageView = contentView.findViewById(R.id.image);
            titleView = contentView.findViewById(R.id.title);
            roleTag = contentView.findViewById(R.id.role_tag);
            createTag = contentView.findViewById(R.id.create_tag);
        }

        public void bind(final SearchTopicThemeBean.DataBean.ListBean bean, int position) {
            if (bean == null || !isAdded() || isDetached()) {
                return;
            }
            CommonUtil.boldText(titleView);
            titleView.setText(bean.getName());
            if (bean.getGameId() > 0) {
                imageView.setImageResource(R.drawable.black_game_tag);
            } else {
                imageView.setImageResource(R.drawable.black_topic_icon);
            }
            CommonUtil.setGradientBackground(roleTag, getActivity(), 15, "#F6F7F9");
            // Themes with a role show the role's game name, cut to 10 characters plus the ellipsis
            // string when longer than 10.
            if (bean.getRoleId() > 0) {
                roleTag.setVisibility(View.VISIBLE);
                if (bean.getRole() != null) {
                    bean.setGameName(bean.getRole().getGameName());
                }
                roleTag.setText(bean.getGameName());
                if (!TextUtils.isEmpty(bean.getGameName()) && bean.getGameName().length() > 10) {
                    roleTag.setText(bean.getGameName().substring(0, 10) + getString(R.string.___));
                }
            } else {
                roleTag.setVisibility(View.GONE);
            }
            // The create row gets a red create label; its click creates the theme.
            if (bean.getId() == -1) {
                createTag.setText(getString(R.string.new_topic));
                createTag.setTextColor(Color.parseColor("#FF4958"));
                createTag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The check runs on the typed keyword, while the name sent is the
                        // placeholder's, which may be cut to 20 characters.
                        if (!searchKeyword.contains(" ") && !searchKeyword.contains("#")) {
                            createTheme(bean.getName());
                        } else {
                            ToastUtil.getInstance().toast(getString(R.string.topic_name_cannot_contain));
                        }

                    }
                });
            } else {
                // Existing themes show a formatted participant count. With no participants, an
                // exact name match shows the zero-participant text and other rows show nothing.
                if (bean.getTopicCount() > 0) {
                    StringBuilder sb = new StringBuilder(CommonUtil.buildNum(bean.getTopicCount())).append(getString(R.string._participate));
                    createTag.setText(sb.toString());
                } else {
                    createTag.setText("");
                    if (searchKeyword.equals(bean.getName())) {
                        createTag.setText(getString(R.string.k_0_participant));
                    }
                }
                createTag.setTextColor(Color.parseColor("#999999"));
                // Rows are recycled, so the create listener must be removed here, or a reused row
                // would still create a theme when tapped.
                createTag.setOnClickListener(null);
            }

            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.getId() == -1) {
                        return;
                    }
                    if (topicType == 6) {
                        if (!selectedGameThemes.contains(bean)) {
                            if (selectedGameThemes.size() >= 7) {
                                ToastUtil.getInstance().toast(getString(R.string.you_may_add_up_to_7_topic));
                                return;
                            }
                            selectedGameThemes.add(bean);
                            refreshAddedThemes();
                            mEdit.setText("");
                        } else {
                            ToastUtil.getInstance().toast(getString(R.string.this_topic_has_been_added));
                        }
                    } else {
                        if (!selectedThemes.contains(bean)) {
                            if (selectedThemes.size() >= 7) {
                                ToastUtil.getInstance().toast(getString(R.string.you_may_add_up_to_7_topic));
                                return;
                            }
                            selectedThemes.add(bean);
                            refreshAddedThemes();
                            mEdit.setText("");
                        } else {
                            ToastUtil.getInstance().toast(getString(R.string.this_topic_has_been_added));
                        }
                    }
                }
            });
        }
    }

    /**
     * Adapter for search results, with no header, footer or further pages. View type 2 inflates a
     * load-more row, and every other type a theme row.
     */
    class ThemeTopicAdapter extends BasePageRecyclerViewAdapter<SearchTopicThemeBean.DataBean.ListBean> {

        public ThemeTopicAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case 2:
                    View loadMoreView = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    return new LoadMoreViewHolder(loadMoreView);
                default:
                    View defaultView = inflater.inflate(R.layout.add_theme_topic_item, parent, false);
                    return new ThemeTopicViewHolder(defaultView);
            }
        }

        public void loadMore() {

        }

        @Override
        public boolean hasFooter() {
            return false;
        }

        @Override
        public boolean hasMore() {
            return false;
        }

        @Override
        public boolean hasHeader() {
            return false;
        }

        /**
         * Only theme rows are bound with data; a load-more row calls loadMore, which does nothing.
         */
        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            if (holder instanceof ThemeTopicViewHolder) {
                SearchTopicThemeBean.DataBean.ListBean bean = data.get(position);
                ((ThemeTopicViewHolder) holder).bind(bean, position);
            } else if (holder instanceof LoadMoreViewHolder) {
                loadMore();
            }
        }
    }
}
