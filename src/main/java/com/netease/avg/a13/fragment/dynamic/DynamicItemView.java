/*
 * Renders one post card in a feed and routes taps from it. A caller builds the view with a
 * viewType, which picks the layout and per-screen tweaks, and may set page info, a game id and a
 * video list. It then calls bindData, directly or through bindFragment or bindWithSelection, each
 * time the recycled view shows a new item. bindData resets the shared child views, sorts the item
 * by its first image, voice or theme data, and shows the matching parts. Taps go to
 * ItemClickListener, LikeClickListener or the author handler, and in choose mode each of these
 * calls toggleSelect instead. Like state lives in isLiked, likeCount and the bean, which the like
 * helper classes in this package share; those helpers and DynamicLikeEvent keep it current while
 * the view is attached.
 */
package com.netease.avg.a13.fragment.dynamic;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.netease.a13.base.bean.FromPageInfo;
import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.AudioInfoBean;
import com.netease.avg.a13.bean.ImageInfoBean;
import com.netease.avg.a13.bean.TopicDetailBean;
import com.netease.avg.a13.bean.TopicListBean;
import com.netease.avg.a13.bean.VideoInfoBean;
import com.netease.avg.a13.bean.VideoListBean;
import com.netease.avg.a13.common.view.CircleImageView;
import com.netease.avg.a13.common.view.RoundImageView;
import com.netease.avg.a13.common.view.UserIconView;
import com.netease.avg.a13.common.view.VoicePlayLineView1;
import com.netease.avg.a13.fragment.dynamic.detail.MainDynamicDetailFragment;
import com.netease.avg.a13.fragment.person.PersonInfoFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;

import com.netease.avg.a13.event.DynamicLikeEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DynamicItemView extends RelativeLayout {

    /**
     * Set from the constructor's context, which must be an Activity or the cast in initViews
     * throws. The like and item-click helpers read it directly and skip their work when it is
     * null.
     */
    Activity activity;
    private RelativeLayout itemLayout;
    private View voiceLayout;
    private RoundImageView image1;
    private RoundImageView image2;
    private RoundImageView image3;
    private CommonTextView titleView;
    private CommonTextView textTitle;
    private CommonTextView authorName;
    /**
     * likeNum and likeImg are package-private so LikeStateRunnable and LikeUpdateRunnable can
     * redraw the like button without a rebind.
     */
    CommonTextView likeNum;
    private CommonTextView infoText;
    private ImageView videoTag;
    private ImageView chooseTag;
    private UserIconView authorIcon;
    ImageView likeImg;
    private ImageView statusTag1;
    private ImageView statusTag;
    private Fragment fragment;
    private CommonTextView infoText2;
    private View iconInfoLayout;
    private View contentView;
    private View themeAddView;
    private View themeLayout;
    private ImageView themeImg;
    private CommonTextView themeName;
    private View divider;
    private View infoLayout;
    private View themeLayout2;
    private ImageView themeImg2;
    private CommonTextView themeName2;
    private View likeLayout;
    private ImageView deleteButton;
    private CommonTextView title20;
    private RoundImageView newBgView;
    /**
     * Id of the bound item, compared with the id of each DynamicLikeEvent.
     */
    private int topicId;
    private VoicePlayLineView1 voiceLine;
    private VoicePlayLineView1 purelyVoiceLine;
    private CommonTextView purelyVoiceDuration;
    private CircleImageView purelyVoiceImage;
    private ImageView purelyPlayStatus;
    private View purelyVoiceLayout;
    /**
     * Non-null only while the pure-voice avatar is spinning. The play-status listener checks for
     * null so repeated playing updates do not restart the spin, and sets it back to null when
     * playback stops.
     */
    private Animation rotateAnimation;

    /**
     * Like state of the bound item as this view sees it. LikeClickListener reads isLiked to choose
     * between liking and unliking, and LikeUpdateRunnable and the event handler keep both values
     * in step with the bean.
     */
    boolean isLiked;
    int likeCount;
    /**
     * Kept so a DynamicLikeEvent can write the new like state back into the bound item.
     */
    private TopicListBean.DataBean.ListBean topicBean;
    private View.OnClickListener selectListener;
    private View.OnClickListener deleteListener;
    private int canRemoveFrom;
    private int removeFromId;

    /**
     * Passed to the detail page through setPendingPlayState in openDetail.
     */
    private int fromGameId = -1;// 来源游戏 id，默认为 -1
    private VideoListBean videoBean;
    private FromPageInfo fromPageInfo;
    private PageParamBean pageParam;

    private LayoutInflater inflater;
    /**
     * Fixed at construction. It selects the layout in initViews, margins and line limits in
     * bindData, and the source tag that LikeClickListener sends.
     */
    int viewType = 0;
    /**
     * When true, taps on the card, the like button, the author and the pure-voice avatar toggle
     * selection instead of acting.
     */
    boolean chooseMode;
    /**
     * Ids selected through this view. bindWithSelection may replace it with the caller's list,
     * which toggleSelect then edits in place.
     */
    private List<Integer> selectedIds = new ArrayList<>();
    /**
     * Added to selectedIds.size() when toggleSelect checks the limit of 500.
     */
    private int selectedCount;
    private int extraParam;

    public DynamicItemView(Context context) {
        super(context);
        initViews(context);
    }

    public DynamicItemView(Context context, int viewType) {
        super(context);
        this.viewType = viewType;
        initViews(context);
    }

    public DynamicItemView(Context context, int viewType, boolean chooseMode) {
        super(context);
        this.viewType = viewType;
        this.chooseMode = chooseMode;
        initViews(context);
    }

    public DynamicItemView(Context context, int viewType, int extraParam) {
        super(context);
        this.viewType = viewType;
        this.extraParam = extraParam;
        initViews(context);
    }

    /**
     * Inflates one item layout into this view and caches its children. viewType 30 picks
     * dynamic_item_pic_4 when density is below 3.0 and pic_3 otherwise, 20 picks pic_2, and every
     * other value uses pic_1. voiceLayout is looked up only for 30, and title20 and newBgView only
     * for 20.
     */
    private void initViews(Context context) {
        this.activity = (Activity) context;
        // Bound to the looper of the thread that builds the view. It later posts likeRunnable, and
        // onDetachedFromWindow removes that runnable from it.
        handler = new Handler();
        RelativeLayout layout = null;
        if (viewType == 30) {
            if (getResources().getDisplayMetrics().density < 3.0f) {
                layout = (RelativeLayout) View.inflate(context, R.layout.dynamic_item_pic_4, DynamicItemView.this);
            } else {
                layout = (RelativeLayout) View.inflate(context, R.layout.dynamic_item_pic_3, DynamicItemView.this);
            }
            voiceLayout = layout.findViewById(R.id.voice_layout);
        } else if (viewType == 20) {
            layout = (RelativeLayout) View
                    .inflate(context, R.layout.dynamic_item_pic_2, DynamicItemView.this);
        } else {
            layout = (RelativeLayout) View
                    .inflate(context, R.layout.dynamic_item_pic_1, DynamicItemView.this);
            // contentView is looked up only for the pic_1 layouts. viewType 22 and 2 get their own
            // backgrounds, and the others keep the one from the layout.
            contentView = layout.findViewById(R.id.content);
            if (viewType == 22) {
                contentView.setBackgroundResource(R.drawable.my_collection_bg);
            } else if (viewType == 2) {
                contentView.setBackgroundResource(R.drawable.dynamic_item_bg);
            }
        }
        // This is the inflated root, a child of this view, not this view itself. Margins,
        // backgrounds, clicks and the theme overlay are all applied to it.
        itemLayout = layout;

        inflater = LayoutInflater.from(context);

        // A lookup returns null when the chosen layout lacks that id, so bindData works only with
        // children the selected layout provides.
        image1 = (RoundImageView) layout
                .findViewById(R.id.image1);
        image2 = (RoundImageView) layout
                .findViewById(R.id.image2);
        image3 = (RoundImageView) layout
                .findViewById(R.id.image3);
        titleView = (CommonTextView) layout
                .findViewById(R.id.title);
        textTitle = (CommonTextView) layout.findViewById(R.id.text_title);
        authorName = (CommonTextView) layout
                .findViewById(R.id.author_name);
        likeNum = (CommonTextView) layout
                .findViewById(R.id.like_num);
        authorIcon = (UserIconView) layout
                .findViewById(R.id.author_img);
        videoTag = (ImageView) layout
                .findViewById(R.id.video_tag);
        infoLayout = layout.findViewById(R.id.info_layout);
        infoText = (CommonTextView) layout
                .findViewById(R.id.info);
        infoText2 = (CommonTextView) layout.findViewById(R.id.info_2);
        divider = layout.findViewById(R.id.line);
        likeLayout = layout.findViewById(R.id.like_layout);
        likeImg = (ImageView) layout.findViewById(R.id.like_img);
        deleteButton = (ImageView) layout.findViewById(R.id.delete);
        if (viewType == 20) {
            title20 = (CommonTextView) layout.findViewById(R.id.title_20);
            newBgView = (RoundImageView) layout.findViewById(R.id.bg_view_new);
        }
        statusTag1 = (ImageView) layout.findViewById(R.id.status_tag1);
        statusTag = (ImageView) layout.findViewById(R.id.status_tag);
        iconInfoLayout = layout.findViewById(R.id.icon_info_layout);
        themeLayout = layout.findViewById(R.id.theme_layout);
        themeImg = (ImageView) layout.findViewById(R.id.theme_img);
        themeName = (CommonTextView) layout.findViewById(R.id.theme_name);
        themeLayout2 = layout.findViewById(R.id.theme_layout_2);
        themeImg2 = (ImageView) layout.findViewById(R.id.theme_img_2);
        themeName2 = (CommonTextView) layout.findViewById(R.id.theme_name_2);
        chooseTag = layout.findViewById(R.id.choose_tag);
        voiceLine = layout.findViewById(R.id.voice_line);
        purelyVoiceLine = layout.findViewById(R.id.purely_voice_line);
        purelyVoiceLayout = layout.findViewById(R.id.purely_voice_layout);
        purelyVoiceDuration = layout.findViewById(R.id.purely_voice_duration);
        purelyVoiceImage = layout.findViewById(R.id.purely_voice_image);
        purelyPlayStatus = layout.findViewById(R.id.purely_play_status);

    }

    /**
     * Stores the fragment that image loading is given, then binds. Calling bindData directly keeps
     * the fragment from the previous bindFragment call.
     */
    public void bindFragment(Fragment fragment, TopicListBean.DataBean.ListBean item, int position, int totalCount) {
        this.fragment = fragment;
        bindData(item, position, totalCount);
    }

    /**
     * Sets the selection state before binding, so the choose tag drawn by bindData reflects it. A
     * null list keeps the current one. A non-null list is shared, not copied, so toggles made here
     * show up in the caller's list.
     */
    public void bindWithSelection(Fragment fragment, TopicListBean.DataBean.ListBean item, int position, int totalCount, List<Integer> selectedIds, int selectedCount, View.OnClickListener selectListener) {
        if (selectedIds != null) {
            this.selectedIds = selectedIds;
        }
        this.selectedCount = selectedCount;
        this.selectListener = selectListener;
        bindFragment(fragment, item, position, totalCount);
    }

    /**
     * Redraws the card for item, and returns without changes when item is null or the view was not
     * fully built. The order matters: like state and ids are captured first, shared children are
     * reset to hidden defaults because the view is recycled, and the item is then sorted into
     * imgType. Blocks specific to viewType 20 and 30 near the end override line limits and
     * visibility set earlier.
     */
    public void bindData(final TopicListBean.DataBean.ListBean item, int position, int totalCount) {
        if (item == null || itemLayout == null || image1 == null) return;
        if (activity == null) return;
        // Captured first, because DynamicLikeEvent matches on topicId and LikeClickListener picks
        // the request direction from isLiked.
        topicBean = item;
        topicId = item.getId();
        likeCount = item.getLikeCount();
        isLiked = item.isLike();

        if (viewType != 30) {
            try {
                // If the params are not StaggeredGridLayoutManager params, the cast throws and the
                // empty catch leaves the margins as they were.
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) itemLayout.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new StaggeredGridLayoutManager.LayoutParams
                            (StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT, StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
                }
                // Only positions 0 and 1 get a top margin, with its size chosen by viewType. For
                // example, viewType 22 at position 1 gets sp2px(19), while any position from 2
                // onward gets 0.
                if (position == 0 || position == 1) {
                    if (viewType == 13) {
                        layoutParams.topMargin = CommonUtil.sp2px(activity, 7);
                    } else if (viewType == 22) {
                        layoutParams.topMargin = CommonUtil.sp2px(activity, 19);
                    } else if (viewType == 2) {
                        layoutParams.topMargin = CommonUtil.sp2px(activity, 6);
                    } else if (viewType == 8) {
                        layoutParams.topMargin = CommonUtil.sp2px(activity, 5);
                    } else {
                        layoutParams.topMargin = CommonUtil.sp2px(activity, 12);
                    }
                } else {
                    layoutParams.topMargin = 0;
                }
                // The bottom margin does not depend on position: viewType 22 gets sp2px(2),
                // viewType 2 gets none, and every other viewType gets sp2px(7).
                if (viewType == 22) {
                    layoutParams.bottomMargin = CommonUtil.sp2px(activity, 2);
                } else if (viewType == 2) {
                    layoutParams.bottomMargin = 0;
                } else {
                    layoutParams.bottomMargin = CommonUtil.sp2px(activity, 7);
                }
                itemLayout.setLayoutParams(layoutParams);
            } catch (Exception e) {

            }
        } else {
            // Resets the height that an earlier voice post (type 4) fixed on this recycled view.
            // voiceLayout comes only from the viewType 30 layouts.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) voiceLayout.getLayoutParams();
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            voiceLayout.setLayoutParams(params);
        }

        // Cleared on every bind and redrawn only in choose mode, so a reused view does not keep a
        // tick from its previous item.
        chooseTag.setVisibility(GONE);
        chooseTag.setImageDrawable(null);
        if (chooseMode) {
            chooseTag.setVisibility(VISIBLE);
            if (selectedIds.contains(item.getId())) { // 选中
                chooseTag.setImageResource(R.drawable.dynamic_choose_choosed);
            } else {
                chooseTag.setImageResource(R.drawable.dynamic_choose_normal);
            }
        }
        if (viewType == 22) { // 我的收藏页面
            // The delete button takes deleteListener as it is at bind time, so setDelClickListener
            // has to be called before binding for the listener to apply.
            deleteButton.setVisibility(VISIBLE);
            deleteButton.setImageResource(R.drawable.collection_delete);
            deleteButton.setBackgroundResource(R.drawable.collection_new_topic_bg);
            deleteButton.setOnClickListener(deleteListener);
        }
        // Hides every optional block here; the sorting below shows again only the blocks this item
        // needs.
        themeLayout2.setVisibility(GONE);
        themeLayout.setVisibility(GONE);
        voiceLine.setVisibility(GONE);

        purelyVoiceLine.setVisibility(GONE);
        purelyVoiceLayout.setVisibility(GONE);
        purelyVoiceDuration.setVisibility(GONE);
        purelyVoiceImage.setVisibility(GONE);

        // Default text limit is 7 lines, or 5 for viewType 20. Voice posts and the viewType 20 and
        // 30 blocks change it again later.
        infoText2.setMaxLines(7);
        infoText2.setVisibility(INVISIBLE);
        infoText.setMaxLines(7);
        if (viewType == 20) {
            infoText2.setMaxLines(5);
            infoText.setMaxLines(5);
        }
        // Both title views are bolded, emptied and hidden here, and the picture and text branches
        // below each show only their own.
        CommonUtil.boldText(titleView);
        titleView.setText("");
        titleView.setVisibility(GONE);
        CommonUtil.boldText(textTitle);
        textTitle.setText("");
        textTitle.setVisibility(GONE);
        image1.setImageDrawable(null);
        image2.setImageDrawable(null);
        image3.setImageDrawable(null);
        image1.setVisibility(GONE);
        image2.setVisibility(GONE);
        image3.setVisibility(GONE);
        // The author row starts visible; theme cards and viewType 20 hide it further down.
        iconInfoLayout.setVisibility(VISIBLE);
        // imageUrl, width and height come from the first usable image. They stay empty and 0 when
        // none is found.
        String imageUrl = "";
        int width = 0;
        int height = 0;
        int imgType = 1;// 用于判断图片的类型，1为正常，2为长图，3为宽图，4为无图
        // 推荐主题卡片
        if (item.getRecommendTopicTheme() != null) {
            // Rewrites the bean's type to -2, so this bind and every later bind of the same bean
            // treat it as a theme card, whatever type it arrived with.
            item.setType(-2);
        }
        // Type 2 parses imageInfo as a JSON array and keeps the first element with a non-empty
        // res. Malformed JSON is caught and leaves imageUrl empty.
        if (item.getType() == 2) {
            if (!TextUtils.isEmpty(item.getImageInfo())) {
                List<ImageInfoBean> images = new ArrayList<>();
                Gson gson = new Gson();
                try {
                    JsonParser parser = new JsonParser();
                    JsonArray array = parser.parse(item.getImageInfo()).getAsJsonArray();
                    for (JsonElement element : array) {
                        ImageInfoBean bean = gson.fromJson(element, ImageInfoBean.class);
                        if (bean != null
                                && !TextUtils.isEmpty(bean.getRes())) {
                            images.add(bean);
                            imageUrl = bean.getRes();
                            width = bean.getW();
                            height = bean.getH();
                            // 只取首个图片地址
                            break;
                        }
                    }
                    // Aspect classes compare width divided by height with 7/8 and 8/7. A 600x800
                    // image gives 0.75, below 0.875, so imgType 2 (tall). A 900x600 image gives
                    // 1.5, above 1.1429, so imgType 3 (wide). An 800x800 image gives 1.0, so
                    // imgType 1. A missing or zero size skips the check and leaves the current
                    // imgType.
                    if (images.size() > 0 && images.get(0) != null &&
                            images.get(0).getH() > 0 && images.get(0).getW() > 0) {
                        if ((float) images.get(0).getW() / (float) images.get(0).getH() < 0.875f) {
                            imgType = 2;
                        } else if ((float) images.get(0).getW() / (float) images.get(0).getH() > 1.1428571428571428571428571428571f) {
                            imgType = 3;
                        } else {
                            imgType = 1;
                        }
                    }
                } catch (Exception e) {
                }
            }
        } else if (item.getType() == 3) {// 视频
            // Type 3 takes the picture URL from the first video entry with a non-empty res. The
            // width and height passed to the loader stay 0; only the ratio check below reads the
            // video's size.
            if (!TextUtils.isEmpty(item.getVideoInfo())) {
                List<VideoInfoBean> videos = new ArrayList<>();
                Gson gson = new Gson();
                try {
                    JsonParser parser = new JsonParser();
                    JsonArray array = parser.parse(item.getVideoInfo()).getAsJsonArray();
                    for (JsonElement element : array) {
                        VideoInfoBean bean = gson.fromJson(element, VideoInfoBean.class);
                        if (bean != null
                                && !TextUtils.isEmpty(bean.getRes())) {
                            videos.add(bean);
                            // 优先取缩略图
                            imageUrl = TextUtils.isEmpty(bean.getThumbnail()) ? bean.getCover() : bean.getThumbnail();
                            // 只取首个图片地址
                            break;
                        }
                    }
                    if (videos.size() > 0 && videos.get(0) != null &&
                            videos.get(0).getH() > 0 && videos.get(0).getW() > 0) {
                        if ((float) videos.get(0).getW() / (float) videos.get(0).getH() < 0.875f) {
                            imgType = 2;
                        } else if ((float) videos.get(0).getW() / (float) videos.get(0).getH() > 1.1428571428571428571428571428571f) {
                            imgType = 3;
                        } else {
                            imgType = 1;
                        }
                    }
                } catch (Exception e) {

                }
            }
        } else if (item.getType() == -2) {
            // Theme card picture, in order of preference: the first parsed streamImage entry, then
            // the raw streamImage string when parsing yields nothing, then the theme background,
            // then a default image chosen from the theme id.
            if (!TextUtils.isEmpty(item.getRecommendTopicTheme().getStreamImage())) {
                List<ImageInfoBean> images = new ArrayList<>();
                Gson gson = new Gson();
                try {
                    JsonParser parser = new JsonParser();
                    JsonArray array = parser.parse(item.getRecommendTopicTheme().getStreamImage()).getAsJsonArray();
                    for (JsonElement element : array) {
                        ImageInfoBean bean = gson.fromJson(element, ImageInfoBean.class);
                        if (bean != null
                                && !TextUtils.isEmpty(bean.getRes())) {
                            images.add(bean);
                            imageUrl = bean.getRes();
                            width = bean.getW();
                            height = bean.getH();
                            // 只取首个图片地址
                            break;
                        }
                    }
                    if (images.size() > 0 && images.get(0) != null &&
                            images.get(0).getH() > 0 && images.get(0).getW() > 0) {
                        if ((float) images.get(0).getW() / (float) images.get(0).getH() < 0.875f) {
                            imgType = 2;
                        } else if ((float) images.get(0).getW() / (float) images.get(0).getH() > 1.1428571428571428571428571428571f) {
                            imgType = 3;
                        } else {
                            imgType = 1;
                        }
                    }
                } catch (Exception e) {
                }
                // Covers a streamImage that is a plain URL rather than a JSON array. The parse
                // throws or finds no entry, so the string itself is used.
                if (images.size() <= 0) {
                    imageUrl = item.getRecommendTopicTheme().getStreamImage();
                }
            } else if (!TextUtils.isEmpty(item.getRecommendTopicTheme().getBackground())) {
                imageUrl = item.getRecommendTopicTheme().getBackground();
            } else {
                imageUrl = CommonUtil.getDefaultTopicImg(item.getRecommendTopicTheme().getIdX());
            }
        } else {
            // Every other type, including 1 and 4. An empty imageInfo, or one with no usable
            // entry, gives imgType 4 (no image). An entry without a positive width and height
            // still counts as a picture of class 1.
            if (!TextUtils.isEmpty(item.getImageInfo())) {
                List<ImageInfoBean> images = new ArrayList<>();
                Gson gson = new Gson();
                try {
                    JsonParser parser = new JsonParser();
                    JsonArray array = parser.parse(item.getImageInfo()).getAsJsonArray();
                    for (JsonElement element : array) {
                        ImageInfoBean bean = gson.fromJson(element, ImageInfoBean.class);
                        if (bean != null
                                && !TextUtils.isEmpty(bean.getRes())) {
                            images.add(bean);
                            imageUrl = bean.getRes();
                            width = bean.getW();
                            height = bean.getH();
                            // 只取首个图片地址
                            break;
                        }
                    }
                } catch (Exception e) {
                }
                if (images.size() > 0 && images.get(0) != null &&
                        images.get(0).getH() > 0 && images.get(0).getW() > 0) {
                    if ((float) images.get(0).getW() / (float) images.get(0).getH() < 0.875f) {
                        imgType = 2;
                    } else if ((float) images.get(0).getW() / (float) images.get(0).getH() > 1.1428571428571428571428571428571f) {
                        imgType = 3;
                    } else {
                        imgType = 1;
                    }
                } else {
                    if (images.size() > 0 && images.get(0) != null) {
                        imgType = 1;
                    } else {
                        imgType = 4;
                    }
                }
            } else {
                imgType = 4;
            }
        }

        // The video badge depends only on the item type, not on whether a picture was found.
        if (item.getType() == 3) {
            videoTag.setVisibility(VISIBLE);
            videoTag.setImageResource(R.drawable.dynamic_video_tag);
        } else {
            videoTag.setVisibility(GONE);
            videoTag.setImageDrawable(null);
        }

        // There are two status badges: statusTag1 for cards with a picture and statusTag for text
        // cards. Both are hidden first, and a deleted flag takes precedence over a review status
        // of -1.
        statusTag.setVisibility(GONE);
        statusTag1.setVisibility(GONE);
        // imgType 1 to 3 means a picture was found, so the text area and divider are hidden.
        if (imgType == 1 || imgType == 2 || imgType == 3) {// 有图
            infoLayout.setVisibility(GONE);
            divider.setVisibility(GONE);
            if (item.getIsDelete() == 1) {
                statusTag1.setVisibility(VISIBLE);
                statusTag1.setImageResource(R.drawable.dynamic_deleted_tag);
            } else if (item.getReviewStatus() == -1) {
                statusTag1.setVisibility(VISIBLE);
                statusTag1.setImageResource(R.drawable.dynamic_warning_tag);
            }
            // Title over the picture is the title, else the abstract with HTML removed, else
            // nothing. Theme cards never show it.
            if (!TextUtils.isEmpty(item.getTitle())
                    && item.getType() != -2) {
                titleView.setVisibility(VISIBLE);
                titleView.setText(item.getTitle());
            } else if (!TextUtils.isEmpty(CommonUtil.fromHtmlNoBreak(item.getContentAbstract()))
                    && item.getType() != -2) {
                titleView.setVisibility(VISIBLE);
                titleView.setText(CommonUtil.fromHtmlNoBreak(item.getContentAbstract()));
            } else {
                titleView.setVisibility(GONE);
            }
            if (item.getType() == -2) {
                titleView.setVisibility(GONE);
                iconInfoLayout.setVisibility(GONE);
            } else {
                iconInfoLayout.setVisibility(VISIBLE);
            }
        } else {// 无图
            // On a text card the title goes in textTitle and the abstract in infoLayout, which the
            // voice and theme cases may hide again.
            if (!TextUtils.isEmpty(item.getTitle())
                    && item.getType() != -2) {
                textTitle.setVisibility(VISIBLE);
                textTitle.setText(item.getTitle());
            } else {
                textTitle.setVisibility(GONE);
            }
            infoLayout.setVisibility(VISIBLE);
            // 语音帖的展示
            if (item.getType() == 4) {
                // The height fixed here stays on the recycled view until the next bind resets it
                // to WRAP_CONTENT near the top of bindData.
                if (viewType == 30) {
                    // 固定高度，文本为空时隐藏文本布局
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) voiceLayout.getLayoutParams();
                    params.height = CommonUtil.sp2px(activity, 171);
                    voiceLayout.setLayoutParams(params);
                    if (TextUtils.isEmpty(item.getContentAbstract())) {
                        infoLayout.setVisibility(GONE);
                    }
                }
                // 纯语音贴展示
                if (TextUtils.isEmpty(item.getTitle()) && TextUtils.isEmpty(item.getContentAbstract())) {
                    // A voice post with neither title nor abstract switches to the pure-voice
                    // block. The author's avatar serves as the play button, with the duration
                    // shown beside it.
                    infoLayout.setVisibility(GONE);
                    voiceLine.setVisibility(GONE);

                    purelyVoiceLayout.setVisibility(VISIBLE);
                    purelyVoiceLine.setVisibility(VISIBLE);
                    purelyVoiceDuration.setVisibility(VISIBLE);
                    purelyVoiceImage.setVisibility(VISIBLE);

                    // In choose mode the avatar selects the card; otherwise it starts or stops
                    // playback.
                    purelyVoiceImage.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (chooseMode) {
                                toggleSelect(item.getId(), view);
                            } else {
                                purelyVoiceLine.togglePlay();
                            }
                        }
                    });

                    // The author avatar is loaded into the pure-voice image, which spins while
                    // audio plays.
                    ImageLoadManager.getInstance().loadUserCircleImage(fragment, item.getAuthorAvatar(), purelyVoiceImage);
                    if (!TextUtils.isEmpty(item.getAudioInfo())) {
                        Gson gson = new Gson();
                        try {
                            JsonParser parser = new JsonParser();
                            JsonArray array = parser.parse(item.getAudioInfo()).getAsJsonArray();
                            for (JsonElement element : array) {
                                AudioInfoBean bean = gson.fromJson(element, AudioInfoBean.class);
                                if (bean != null
                                        && !TextUtils.isEmpty(bean.getRes())) {
                                    // The duration is divided by 1000 and shown as whole units, so
                                    // 15300 shows as 15''. Only the first audio entry with a
                                    // non-empty res is used, because of the break below.
                                    purelyVoiceDuration.setText(bean.getDuration() / 1000 + "''");
                                    purelyVoiceLine.setVoice(item.getId(), bean.getRes(), bean.getDuration());
                                    purelyVoiceLine.setPlayStatusListener(new VoicePlayLineView1.PlayStatusListener() {
                                        @Override
                                        public void onPlayStatusChanged(int status) {
                                            // Statuses 0 and 2 show the stop icon and end the
                                            // spin. Any other status shows the play icon and
                                            // starts the spin, unless rotateAnimation shows one is
                                            // already running.
                                            if (status == 2 || status == 0) {
                                                purelyPlayStatus.setImageResource(R.drawable.purely_stop);

                                                purelyVoiceImage.clearAnimation();
                                                rotateAnimation = null;

                                            } else {
                                                purelyPlayStatus.setImageResource(R.drawable.purely_play);
                                                if (rotateAnimation == null) {
                                                    rotateAnimation = AnimationUtils.loadAnimation(activity,
                                                            R.anim.record_voice_tag_rotate_anim);
                                                    if (rotateAnimation != null) {
                                                        rotateAnimation.setInterpolator(new LinearInterpolator());
                                                        purelyVoiceImage.startAnimation(rotateAnimation);
                                                    }
                                                }
                                            }
                                        }
                                    }, new OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Forwards to the card's own listener, so this tap
                                            // acts like a tap on the card.
                                            itemLayout.callOnClick();
                                        }
                                    });
                                    break;
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                } else {
                    // A voice post that has text caps both text views at 5 lines. It shows the
                    // compact voiceLine for the first audio entry with a non-empty res.
                    infoText2.setMaxLines(5);
                    infoText.setMaxLines(5);
                    // 普通的语音帖展示
                    if (!TextUtils.isEmpty(item.getAudioInfo())) {
                        Gson gson = new Gson();
                        try {
                            JsonParser parser = new JsonParser();
                            JsonArray array = parser.parse(item.getAudioInfo()).getAsJsonArray();
                            for (JsonElement element : array) {
                                AudioInfoBean bean = gson.fromJson(element, AudioInfoBean.class);
                                if (bean != null
                                        && !TextUtils.isEmpty(bean.getRes())) {
                                    voiceLine.setVisibility(VISIBLE);
                                    voiceLine.setVoice(item.getId(), bean.getRes(), bean.getDuration());
                                    break;
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            } else {
                // Non-voice text cards get 7 lines here, and viewType 20 lowers this to 5 again
                // further down.
                voiceLine.setVisibility(GONE);
                infoText2.setMaxLines(7);
                infoText.setMaxLines(7);
            }
            if (item.getType() == 4) {
                divider.setVisibility(GONE);
            } else if (item.getType() == 1) {
                divider.setVisibility(GONE);
            }
            if (item.getIsDelete() == 1) {
                statusTag.setVisibility(VISIBLE);
                statusTag.setImageResource(R.drawable.dynamic_deleted_tag);
            } else if (item.getReviewStatus() == -1) {
                statusTag.setVisibility(VISIBLE);
                statusTag.setImageResource(R.drawable.dynamic_warning_tag);
            }
        }
        // Picks the image view by class: 1 uses image1, 2 uses image2 and 3 uses image3, except
        // that viewType 20 and 30 always use image1. For example, a 600x800 picture in viewType 0
        // goes to image2.
        if (imgType == 1 || imgType == 2 || imgType == 3) {// 有图
            if (imgType == 1 || viewType == 20 || viewType == 30) {
                image1.setVisibility(VISIBLE);
                ImageLoadManager.getInstance().loadDynamicThumbnail(fragment, imageUrl, image1, width, height);
            } else if (imgType == 2) {// 竖图
                image2.setVisibility(VISIBLE);
                ImageLoadManager.getInstance().loadDynamicThumbnail(fragment, imageUrl, image2, width, height);
            } else {// 横图
                image3.setVisibility(VISIBLE);
                ImageLoadManager.getInstance().loadDynamicThumbnail(fragment, imageUrl, image3, width, height);
            }
        }
        // Theme cards get an overlay inflated from dynamic_item_pic_1_theme_add on top of the
        // card. Any overlay left from an earlier bind is removed first, so rebinding a recycled
        // view never stacks two overlays.
        if (item.getType() == -2) {
            infoLayout.setVisibility(GONE);
            iconInfoLayout.setVisibility(GONE);
            if (themeAddView != null && themeAddView.getParent() == itemLayout) {
                itemLayout.removeView(themeAddView);
            }
            themeAddView = inflater.inflate(R.layout.dynamic_item_pic_1_theme_add, itemLayout, false);
            ImageView bgImg = themeAddView.findViewById(R.id.bg_img);
            ImageView icon1 = themeAddView.findViewById(R.id.icon_1);
            ImageView icon2 = themeAddView.findViewById(R.id.icon_2);
            ImageView icon3 = themeAddView.findViewById(R.id.icon_3);
            // Placeholder icons are set first, so a slot with no follower keeps its placeholder.
            icon1.setImageResource(R.drawable.theme_user_icon_1);
            icon2.setImageResource(R.drawable.theme_user_icon_2);
            icon3.setImageResource(R.drawable.theme_user_icon_3);
            CommonTextView title = themeAddView.findViewById(R.id.title);
            CommonTextView num = themeAddView.findViewById(R.id.num);
            if (item.getRecommendTopicTheme() != null) {
                if (item.getRecommendTopicTheme().getFollowers() != null) {
                    // The first three followers at most fill icon1 to icon3 by index. Null entries
                    // are skipped and leave their placeholder.
                    for (int i = 0; i < item.getRecommendTopicTheme().getFollowers().size(); i++) {
                        if (i >= 3) {
                            break;
                        }
                        TopicListBean.DataBean.ListBean.RecommendTopicThemeBean.FollowersBean bean =
                                item.getRecommendTopicTheme().getFollowers().get(i);
                        if (bean == null) {
                            continue;
                        }
                        switch (i) {
                            case 0:
                                ImageLoadManager.getInstance().loadUserUrlImage(fragment, bean.getAvatar(), icon1);
                                break;
                            case 1:
                                ImageLoadManager.getInstance().loadUserUrlImage(fragment, bean.getAvatar(), icon2);
                                break;
                            case 2:
                                ImageLoadManager.getInstance().loadUserUrlImage(fragment, bean.getAvatar(), icon3);
                                break;
                        }
                    }
                }
                title.setText(item.getRecommendTopicTheme().getName());
                CommonUtil.boldText(title);
                // The click count is converted to text and passed into the x_views_2 string.
                num.setText(getContext().getString(R.string.x_views_2,
                        String.valueOf(item.getRecommendTopicTheme().getClickCount())));
                String bgImgUrl = "";
                // Uses the same fallback order as the card picture above, and the result is loaded
                // blurred as the overlay background.
                if (!TextUtils.isEmpty(item.getRecommendTopicTheme().getStreamImage())) {
                    Gson gson = new Gson();
                    try {
                        JsonParser parser = new JsonParser();
                        JsonArray array = parser.parse(item.getRecommendTopicTheme().getStreamImage()).getAsJsonArray();
                        for (JsonElement element : array) {
                            ImageInfoBean bean = gson.fromJson(element, ImageInfoBean.class);
                            if (bean != null
                                    && !TextUtils.isEmpty(bean.getRes())) {
                                bgImgUrl = bean.getRes();
                                break;
                            }
                        }
                    } catch (Exception e) {
                    }
                    if (TextUtils.isEmpty(bgImgUrl)) {
                        bgImgUrl = item.getRecommendTopicTheme().getStreamImage();
                    }
                } else if (!TextUtils.isEmpty(item.getRecommendTopicTheme().getBackground())) {
                    bgImgUrl = item.getRecommendTopicTheme().getBackground();
                } else {
                    bgImgUrl = CommonUtil.getDefaultTopicImg(item.getRecommendTopicTheme().getIdX());
                }
                ImageLoadManager.getInstance().loadImageGlideBlurry(fragment, bgImgUrl, bgImg);
            }
            itemLayout.addView(themeAddView);
        } else {
            // Non-theme items remove any overlay left on this view by an earlier theme bind.
            if (themeAddView != null && themeAddView.getParent() != null
                    && themeAddView.getParent() == itemLayout) {
                itemLayout.removeView(themeAddView);
            }
        }
        // viewType 30 gets a bordered background; every other viewType gets a plain white one.
        if (viewType == 30) {
            CommonUtil.setStrokeGradientBackground(itemLayout, activity, 4, "#FFFFFF", 2, "#EAEAE8");
        } else {
            CommonUtil.setGradientBackground(itemLayout, activity, 4, "#ffffff");
        }
        authorName.setText(item.getAuthorName());
        if (TextUtils.isEmpty(item.getAuthorName())) {
            authorName.setText("");
        }
        // Like state is drawn from the item. DynamicLikeEvent and the like callbacks update the item, so
        // a rebind shows the current state.
        if (item.isLike()) {
            likeImg.setSelected(true);
            likeNum.setTextColor(getResources().getColor(R.color.main_theme_color));
        } else {
            likeImg.setSelected(false);
            likeNum.setTextColor(getResources().getColor(R.color.text_color_66));
        }
        // A count of 0 or less shows a single space instead of a number.
        if (item.getLikeCount() > 0) {
            likeNum.setText(CommonUtil.buildNum(item.getLikeCount()));
        } else {
            likeNum.setText(" ");
        }
        // The abstract is HTML-decoded, passed through changePicString and stripped of newlines.
        // An empty abstract shows empty text.
        String content = CommonUtil.changePicString(CommonUtil.fromHtml(item.getContentAbstract()));
        if (!TextUtils.isEmpty(content)) {
            content = content.replace("\n", "");
        }
        infoText.setText(content);
        if (TextUtils.isEmpty(item.getContentAbstract())) {
            infoText.setText("");
        }
        // Type 1 text cards show newContentAbstract instead, in which each newline becomes three
        // spaces. It is computed once and stored on the bean, so later binds of the same bean
        // reuse it.
        if (imgType == 4 && item.getType() == 1) {
            if (!TextUtils.isEmpty(item.getNewContentAbstract())) {
                infoText.setText(item.getNewContentAbstract());
            } else if (!TextUtils.isEmpty(item.getContentAbstract())) {
                item.setNewContentAbstract(item.getContentAbstract().replaceAll("\n", "   "));
                if (!TextUtils.isEmpty(item.getNewContentAbstract())) {
                    infoText.setText(item.getNewContentAbstract());
                }
            }
        }
        // VIP level for the avatar pendant, or 0 when the item has no author object.
        int vip = 0;
        if (item.getAuthor() != null) {
            vip = item.getAuthor().getVip();
        }

        // viewType 20 overrides earlier choices. The title is one line and appears only when a
        // title exists, never as the abstract fallback. The author row and divider are hidden.
        // Padding of sp2px(10) goes under the title only when image1 is visible.
        if (viewType == 20) {
            titleView.setMaxLines(1);
            infoText2.setMaxLines(5);
            infoText.setMaxLines(5);
            iconInfoLayout.setVisibility(GONE);
            if (image1.getVisibility() == VISIBLE) {
                titleView.setPadding(0, 0, 0, CommonUtil.sp2px(activity, 10));
            } else {
                titleView.setPadding(0, 0, 0, 0);
            }
            if (!TextUtils.isEmpty(item.getTitle())) {
                titleView.setText(item.getTitle());
                titleView.setVisibility(VISIBLE);
            } else {
                titleView.setVisibility(GONE);
            }
            divider.setVisibility(GONE);
        }

        if (viewType == 30) {
            titleView.setMaxLines(1);
            if (item.getType() == 4) {
                infoText2.setVisibility(GONE);
                if (textTitle.getVisibility() == GONE) {
                    infoText.setMaxLines(6);
                } else {
                    // The title's line count is known only after layout, so the limit is set in a
                    // posted runnable. A one-line title leaves 5 lines for the text and a longer
                    // title leaves 4; with no title the limit is 6 straight away.
                    textTitle.post(new Runnable() {
                        @Override
                        public void run() {
                            if (infoText != null && textTitle != null) {
                                if (textTitle.getLineCount() == 1) {
                                    infoText.setMaxLines(5);
                                } else {
                                    infoText.setMaxLines(4);
                                }
                            }
                        }
                    });
                }
            } else if (item.getType() == 1) {
                // Type 1 cards without a picture get more lines: 9 with no title and 8 with a
                // one-line title. With a longer title they get 6 when density is below 3.0 and 7
                // otherwise.
                if (imgType == 4) {
                    if (textTitle.getVisibility() == GONE) {
                        infoText.setMaxLines(9);
                        infoText2.setMaxLines(9);
                    } else {
                        textTitle.post(new Runnable() {
                            @Override
                            public void run() {
                                if (infoText != null && textTitle != null) {
                                    if (textTitle.getLineCount() == 1) {
                                        infoText.setMaxLines(8);
                                        infoText2.setMaxLines(8);
                                    } else {
                                        if (getResources().getDisplayMetrics().density < 3.0f) {
                                            infoText.setMaxLines(6);
                                            infoText2.setMaxLines(6);
                                        } else {
                                            infoText.setMaxLines(7);
                                            infoText2.setMaxLines(7);
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
            }
        }
        if (viewType == 20) {
            title20.setText("12");
            newBgView.setVisibility(INVISIBLE);
            title20.setVisibility(INVISIBLE);
        }
        authorIcon.setAvatarAndPendant(fragment, item.getAuthorAvatar(),
                item.getAuthorAvatarAttachmentUrl(), vip);
        // Listeners are created again on every bind, so each one holds the current item and acts
        // on that bean rather than on topicBean.
        likeLayout.setOnClickListener(new LikeClickListener(this, item));

        itemLayout.setOnClickListener(new ItemClickListener(this, item));
        // The avatar and the name share one handler. In choose mode it selects the card; otherwise
        // it opens the author's profile with the current pageParam.
        View.OnClickListener authorClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooseMode) {
                    toggleSelect(item.getId(), v);
                    return;
                }
                if (activity == null) {
                    return;
                }
                A13FragmentManager.getInstance().startPersonActivity(activity,
                        new PersonInfoFragment(item.getAuthorId()).setFromPage(pageParam));
            }
        };
        authorIcon.setOnClickListener(authorClick);
        authorName.setOnClickListener(authorClick);

    }

    /**
     * Adds id to selectedIds or removes it, updates the tick, then notifies selectListener. Adding
     * is refused once selectedIds.size() plus selectedCount reaches 500: with 480 counted
     * elsewhere and 20 in the list, a tap only shows a toast and selectListener is not called.
     * Removing is never refused.
     */
    final void toggleSelect(int id, View v) {
        if (selectedIds.contains(id)) {
            // Integer.valueOf makes this call remove(Object); remove(int) would treat id as an
            // index.
            selectedIds.remove(Integer.valueOf(id));
        } else {
            int size = selectedIds.size() + selectedCount;
            if (size >= 500) {
                ToastUtil.getInstance().toast(getContext().getString(R.string.the_number_of_statuses_in));
                return;
            }
            selectedIds.add(id);
        }
        if (selectedIds.contains(id)) {
            chooseTag.setImageResource(R.drawable.dynamic_choose_choosed);
        } else {
            chooseTag.setImageResource(R.drawable.dynamic_choose_normal);
        }
        if (selectListener != null) {
            selectListener.onClick(v);
        }
    }

    /**
     * Registered only while attached, so the view receives DynamicLikeEvent. Each attach is paired with
     * the unregister on detach, since EventBus rejects registering the same subscriber twice.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        // Both voice players are told to stop when the card leaves the window.
        if (voiceLine != null && purelyVoiceLine != null) {
            voiceLine.stopPlaying();
            purelyVoiceLine.stopPlaying();
        }

        // Removes a like redraw still queued by LikeUpdateRunnable, so it does not run after
        // detach.
        if (handler != null) {
            if (likeRunnable != null) {
                handler.removeCallbacks(likeRunnable);
            }
        }
    }

    /**
     * Applies a like change made elsewhere for the bound item and ignores other ids. It updates
     * the icon, the color, the count and the bound bean, so a later rebind shows the same state.
     * Unlike bindData, it passes a count of 0 to buildNum instead of showing a blank.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final DynamicLikeEvent event) {
        if (event == null) return;
        if (likeImg == null || likeNum == null) return;
        if (event.id == topicId) {
            if (event.like) {
                likeImg.setSelected(true);
                likeNum.setTextColor(getResources().getColor(R.color.main_theme_color));
            } else {
                likeImg.setSelected(false);
                likeNum.setTextColor(getResources().getColor(R.color.text_color_66));
            }
            isLiked = event.like;
            likeCount = event.likeCount;
            if (topicBean != null) {
                topicBean.setLikeCount(event.likeCount);
                topicBean.setLike(event.like);
            }
            likeNum.setText(CommonUtil.buildNum(likeCount));
        }

    }

    public void setDelClickListener(View.OnClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * These two values go to the detail page that openDetail opens. setFromPageInfo overwrites
     * them, so whichever method runs last wins.
     */
    public void setCanRemove(int from, int fromId) {
        this.canRemoveFrom = from;
        this.removeFromId = fromId;
    }

    /**
     * fromPageInfo must be non-null. Its values replace any set by setCanRemove.
     */
    public void setFromPageInfo(FromPageInfo fromPageInfo) {
        this.canRemoveFrom = fromPageInfo.getCanRemoveFrom();
        this.removeFromId = fromPageInfo.getRemoveFromId();
        this.fromPageInfo = fromPageInfo;
    }

    /**
     * handler, likeRunnable and dialog are package-private so the click and like helpers can use
     * them. likeRunnable is created by the first like tap, and dialog holds the latest mobile-data
     * prompt.
     */
    Handler handler;
    Runnable likeRunnable;
    AlertDialog dialog;

    /**
     * Theme cards open the theme page by theme id. Other posts are converted to
     * TopicDetailBean.DataBean by serializing the list bean to JSON and reading it back. When that
     * conversion yields null, the page is opened by id alone and videoBean is not passed.
     */
    final void openDetail(TopicListBean.DataBean.ListBean item) {
        // 跳转到话题详情
        if (item == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (item.getRecommendTopicTheme() != null) {
            A13FragmentManager.getInstance().startShareActivity(getContext(),
                    new TopicDetailFragment(
                            item.getRecommendTopicTheme().getIdX(), false).
                            setFromPage(pageParam));
        } else {
            TopicDetailBean.DataBean bean = CommonUtil.getJsonObject(TopicDetailBean.DataBean.class, new Gson().toJson(item));

            if (bean != null) {
                MainDynamicDetailFragment fragment = new MainDynamicDetailFragment
                        (bean, viewType, false, canRemoveFrom, removeFromId);
                // Set on both paths, so the game id reaches the detail page whether or not the
                // bean conversion worked.
                fragment.setPendingPlayState(fromGameId);
                fragment.setVideoList(videoBean);
                fragment.setFromPageInfo(fromPageInfo);
                A13FragmentManager.getInstance().
                        startShareActivity(getContext(), fragment.setFromPage(pageParam));
            } else {
                MainDynamicDetailFragment fragment = new MainDynamicDetailFragment(item.getId(), viewType, false, canRemoveFrom, removeFromId);
                fragment.setPendingPlayState(fromGameId);
                fragment.setFromPage(pageParam);
                fragment.setFromPageInfo(fromPageInfo);
                A13FragmentManager.getInstance().
                        startShareActivity(getContext(), fragment);
            }
        }
    }

    public void setFromGameId(int fromGameId) {
        this.fromGameId = fromGameId;
    }

    /**
     * A null argument is ignored and the previous pageParam is kept.
     */
    public void setFromPageParamInfo(PageParamBean pageInfo) {
        if (pageInfo != null) {
            this.pageParam = pageInfo;
        }
    }

    public void setVideoBean(VideoListBean videoBean) {
        this.videoBean = videoBean;
    }
}
