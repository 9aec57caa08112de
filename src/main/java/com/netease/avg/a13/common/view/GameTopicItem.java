/*
 * Renders one post in a feed as a custom RelativeLayout. init inflates the layout and caches its
 * child views, and bind fills them from a TopicListBean entry, choosing a media layout from the
 * post type and the image aspect ratio. Taps go to small listener classes that call back into
 * package-visible fields and methods such as openDynamicDetail and updateFollowButton. While
 * attached to a window, the row listens on EventBus for like, follow and adapter-refresh events,
 * updating the bound bean and its views in place. Values set through the setters are read when a
 * detail, collection, theme or profile page is opened.
 */
package com.netease.avg.a13.common.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.netease.a13.base.bean.FromPageInfo;
import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.AudioInfoBean;
import com.netease.avg.a13.bean.ImageInfoBean;
import com.netease.avg.a13.bean.TopicDetailBean;
import com.netease.avg.a13.bean.TopicListBean;
import com.netease.avg.a13.bean.VideoInfoBean;
import com.netease.avg.a13.fragment.dynamic.CollectionDetailFragment;
import com.netease.avg.a13.fragment.dynamic.TopicDetailFragment;
import com.netease.avg.a13.fragment.dynamic.detail.MainDynamicDetailFragment;
import com.netease.avg.a13.fragment.person.PersonInfoFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ScreenUtils;

import app.media.UserSession;
import com.netease.avg.a13.event.DynamicLikeEvent;
import com.netease.avg.a13.event.AdapterRefreshEvent;
import com.netease.avg.a13.event.RefreshEvent2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * A row can be bound again for another post. bindTopic resets views such as the header, divider,
 * collection card and media slots before showing what the new post needs.
 */
public class GameTopicItem extends RelativeLayout {

    private int viewMode;
    /**
     * Passed unchanged to MainDynamicDetailFragment when a detail page opens; setFromPageInfo
     * overwrites only this lower bound.
     */
    private int canRemoveFrom = 0;
    private int canRemoveTo = 0;

    /**
     * The bean from the last successful bind. The event handlers match events against it and
     * update it, so the list data stays in step with the views.
     */
    TopicListBean.DataBean.ListBean currentBean;
    /**
     * The constructing context cast to Activity, so init throws ClassCastException for any other
     * context. It hosts the dialogs and the UI-thread posts.
     */
    Activity activity;
    /**
     * liked and likeCount mirror the bound bean. TopicLikeClickListener reads liked to pick the target
     * state, and LikeSuccessTask steps likeCount by one.
     */
    boolean liked;
    int likeCount;
    /**
     * DynamicLikeEvent is applied to this row only when its topic id equals this value.
     */
    int topicId;
    /**
     * The root returned by View.inflate; because inflation attaches to this layout, it is this row
     * itself.
     */
    View itemView;
    /**
     * Stored by bind and used for the image loads; null until the first bind.
     */
    private Fragment fragment;
    RelativeLayout authorLayout;
    CommonTextView authorName;
    CommonTextView jobText;
    UserIconView authorAvatar;
    RoundImageView oneImage1;
    RoundImageView oneImage16;
    RoundImageView oneImage3;
    CommonTextView topicTitle;
    RoundImageView manyPic1;
    RoundImageView manyPic2;
    RoundImageView manyPic3;
    ExpandTextView topicInfo;
    CommonTextView likeNum;
    ImageView likeImage;
    View likeLayout;
    View manyPicLayout;
    ImageView topTagImage;
    View onePicLayout;
    View mainLayout;
    View collectionLayout;
    CommonTextView collectionName;
    ImageView collectionIcon;
    ImageView commentIcon;
    View commentLayout;
    View warningLayout;
    CommonTextView commentNum;
    /**
     * Starts as an empty instance, so openDynamicDetail has a value even if setFromPageInfo is
     * never called.
     */
    private FromPageInfo fromPageInfo = new FromPageInfo();
    /**
     * Stays -1 until setFromGameId runs; it is forwarded to setPendingPlayState on the detail
     * fragment.
     */
    private int fromGameId = -1;
    View videoTag;
    VoicePlayLineView1 voicePlayLineView;
    ImageView themeMask;
    LinearLayout themeLayout;
    HorizontalScrollView scrollLayout;
    CommonTextView focusStatus;
    View divider;
    CommonTextView listBottomText;
    ImageView authorLevelIcon;
    ImageView authorTagIcon;
    View authorNameLayout;
    private FansTitleView fansTitleView;
    View headerLayout;
    CommonTextView headerText;
    View showMoreComment;
    View topicLine;
    View textContainer;
    LayoutInflater layoutInflater;
    /**
     * Listener for the show-more-comment view. It stays null, leaving that view without a
     * listener, until setListener receives a non-null one.
     */
    private OnClickListener clickListener;
    /**
     * The mobile-data prompt most recently built by VideoClickListener.
     */
    AlertDialog dialog;
    CommonTextView pageViewNum;

    /**
     * Leaves sourceType and the removal range at 0, so bindTopic applies the rules for source 0.
     */
    public GameTopicItem(Context context) {
        super(context);
        init(context);
    }

    /**
     * Selects the per-screen layout rules in bindTopic and the detail source passed by
     * openDynamicDetail.
     */
    private int sourceType = 0;

    /**
     * init runs before these fields are assigned, so nothing in init may depend on sourceType,
     * viewMode or the removal range.
     */
    public GameTopicItem(Context context, int sourceType, int viewMode,
                         int canRemoveFrom, int canRemoveTo) {
        super(context);
        init(context);
        this.sourceType = sourceType;
        this.viewMode = viewMode;
        this.canRemoveFrom = canRemoveFrom;
        this.canRemoveTo = canRemoveTo;
    }

    /**
     * Inflates the row into this layout and caches its child views once, so a bind looks up views
     * only for theme tags. The no-argument Handler binds to the constructing thread's Looper, so
     * the row must be built on a thread that has one, normally the UI thread.
     */
    private void init(Context context) {
        activity = (Activity) context;
        View v = View.inflate(context, R.layout.game_detail_topic_item_layout,
                this);
        handler = new Handler();
        itemView = v;
        mainLayout = itemView.findViewById(R.id.main);
        topTagImage = (ImageView) itemView
                .findViewById(R.id.game_topic_top);
        layoutInflater = LayoutInflater.from(context);
        oneImage1 = (RoundImageView) itemView
                .findViewById(R.id.one_image1);
        oneImage16 = (RoundImageView) itemView
                .findViewById(R.id.one_image16);
        oneImage3 = (RoundImageView) itemView
                .findViewById(R.id.one_image3);
        onePicLayout = itemView.findViewById(R.id.one_pic_layout);
        manyPicLayout = itemView
                .findViewById(R.id.many_pic_layout);
        topicTitle = (CommonTextView) itemView
                .findViewById(R.id.topic_title);
        headerLayout = itemView
                .findViewById(R.id.game_topic_header_layout);
        topicLine = itemView.findViewById(R.id.topic_line);

        headerText = (CommonTextView) itemView
                .findViewById(R.id.game_topic_header_text);
        showMoreComment = itemView.findViewById(R.id.show_more_comment);
        topicInfo = (ExpandTextView) itemView
                .findViewById(R.id.topic_info);
        manyPic1 = (RoundImageView) itemView
                .findViewById(R.id.many_pic_1);
        manyPic2 = (RoundImageView) itemView
                .findViewById(R.id.many_pic_2);
        manyPic3 = (RoundImageView) itemView
                .findViewById(R.id.many_pic_3);
        authorName = (CommonTextView) itemView
                .findViewById(R.id.author_name);
        jobText = (CommonTextView) itemView.findViewById(R.id.job);
        authorAvatar = (UserIconView) itemView
                .findViewById(R.id.author_img);
        videoTag = itemView.findViewById(R.id.video_tag);
        likeNum = (CommonTextView) itemView.findViewById(R.id.like_num);
        likeLayout = itemView.findViewById(R.id.like_layout);
        likeImage = (ImageView) itemView.findViewById(R.id.like_img);
        commentIcon = (ImageView) itemView
                .findViewById(R.id.comment_img);
        commentLayout = itemView.findViewById(R.id.comment_layout);
        commentNum = (CommonTextView) itemView
                .findViewById(R.id.comment_num);
        voicePlayLineView = (VoicePlayLineView1) itemView
                .findViewById(R.id.voice_line);
        divider = itemView.findViewById(R.id.line);
        listBottomText = (CommonTextView) itemView
                .findViewById(R.id.list_bottom);
        themeLayout = (LinearLayout) itemView.findViewById(R.id.theme_layout);
        scrollLayout = (HorizontalScrollView) itemView.findViewById(R.id.scroll_layout);
        themeMask = (ImageView) itemView.findViewById(R.id.theme_mask);
        focusStatus = (CommonTextView) itemView.findViewById(R.id.focus_status);
        authorLevelIcon = (ImageView) itemView.findViewById(R.id.author_lv);
        authorTagIcon = (ImageView) itemView.findViewById(R.id.author_tag);
        authorNameLayout = itemView.findViewById(R.id.author_name_layout);
        collectionLayout = itemView
                .findViewById(R.id.collection_layout);
        collectionName = (CommonTextView) itemView
                .findViewById(R.id.collection_name);
        collectionIcon = (ImageView) itemView
                .findViewById(R.id.collection_icon);
        textContainer = itemView.findViewById(R.id.text_container);
        pageViewNum = (CommonTextView) itemView.findViewById(R.id.page_view_num);
        authorLayout = (RelativeLayout) itemView.findViewById(R.id.author_layout);
        warningLayout = itemView.findViewById(R.id.warning_layout);
        fansTitleView = (FansTitleView) itemView.findViewById(R.id.fans_title);
    }

    /**
     * Entry point for an adapter. index and size place the row in the list, so the first and last
     * rows get their own header, padding, divider and end text. isFromStart gates the pinned tag,
     * and isFromEnd picks which end text is shown. The fragment is stored first because the image
     * loads in bindTopic use it.
     */
    public void bind(Fragment fragment,
                     TopicListBean.DataBean.ListBean bean, int index, int size,
                     int isFromStart, int isFromEnd) {
        this.fragment = fragment;
        bindTopic(bean, index, size, isFromStart, isFromEnd);
    }

    private void bindTopic(final TopicListBean.DataBean.ListBean bean, int index,
                           int size, int isFromStart, int isFromEnd) {
        // Returns early when the bean is null or the views are missing, leaving the row showing
        // whatever it held before.
        if (bean == null || itemView == null || headerText == null
                || manyPicLayout == null || activity == null) {
            return;
        }
        // These are captured once per bind; afterwards DynamicLikeEvent and LikeSuccessTask keep
        // them current instead of rereading the bean.
        currentBean = bean;
        topicId = bean.getId();
        likeCount = bean.getLikeCount();
        liked = bean.isLike();
        CommonUtil.boldText(headerText);
        headerLayout.setVisibility(View.GONE);
        topicLine.setVisibility(View.GONE);
        // The pinned tag shows only when the post is marked top and isFromStart is 1. Clearing the
        // drawable on the other path removes it from a reused row.
        if (bean.getIsTop() == 1 && isFromStart == 1) {
            topTagImage.setVisibility(View.VISIBLE);
            topTagImage.setImageResource(R.drawable.game_topic_top_tag);
        } else {
            topTagImage.setVisibility(View.GONE);
            topTagImage.setImageDrawable(null);
        }
        // By default the divider is shown and the end text hidden; the sourceType checks below
        // override both for the last row.
        divider.setVisibility(View.VISIBLE);
        listBottomText.setVisibility(View.GONE);
        if (isFromEnd == 1) {
            listBottomText.setText(R.string.you_have_reached_the_bott);
        } else {
            listBottomText.setText(R.string.you_have_reached_the_bott_2);
        }

        // A fan title needs a non-negative level and a non-empty title; a level of -1 or an empty
        // title hides it.
        if (bean.getAuthor() != null && bean.getAuthor().getFanLevel() >= 0 && !TextUtils.isEmpty(bean.getAuthor().getFanTitle())) {
            fansTitleView.setVisibility(VISIBLE);
            fansTitleView.bindFansTitle(bean.getAuthor().getFanLevel(), bean.getAuthor().getFanTitle(), pageParamBean);
        } else {
            fansTitleView.setVisibility(GONE);
        }

        // First-row rules by sourceType: source 8 shows the top line, and source 4 shows the
        // header further down. The first row gets 13 sp of top padding for sources 0 and 5 and 0
        // for source 8; every other row gets 17 sp.
        if (sourceType == 5 && index == 0) {
            headerLayout.setVisibility(View.GONE);
        }
        if (sourceType == 8 && index == 0) {
            topicLine.setVisibility(View.VISIBLE);
        }
        if ((sourceType == 5 || sourceType == 0) && index == 0) {
            mainLayout.setPadding(0, CommonUtil.sp2px(activity, 13), 0, 0);
        } else if (sourceType == 8 && index == 0) {
            mainLayout.setPadding(0, CommonUtil.sp2px(activity, 0), 0, 0);
        } else {
            mainLayout.setPadding(0, CommonUtil.sp2px(activity, 17), 0, 0);
        }
        // index + 1 == size marks the last row, for example index 9 of size 10. Sources 4, 5, 6
        // and 60 drop its divider, and sources 3, 6 and 60 show the end text on it.
        if ((sourceType == 4
                || sourceType == 5
                || sourceType == 6
                || sourceType == 60)
                && index + 1 == size) {
            divider.setVisibility(View.GONE);
        }
        if ((sourceType == 3
                || sourceType == 6
                || sourceType == 60)
                && index + 1 == size) {
            listBottomText.setVisibility(View.VISIBLE);
        }
        // The empty listener makes the end text clickable, so a tap on it is consumed there and
        // does not reach the row's own click handler.
        listBottomText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        if (sourceType == 4 && index == 0) {
            headerLayout.setVisibility(View.VISIBLE);
        }
        // Only source 6 shows the warning, and only for a post whose review status is -1.
        if (sourceType == 6
                && bean.getReviewStatus() == -1) {
            warningLayout.setVisibility(VISIBLE);
        } else {
            warningLayout.setVisibility(GONE);
        }

        // The collection card is hidden first and shown only for a collection with a positive id;
        // its click listener is replaced on each such bind.
        collectionLayout.setVisibility(View.GONE);
        if (bean.getCollection() != null && bean.getCollection().getIdX() > 0) {
            collectionLayout.setVisibility(View.VISIBLE);
            collectionName.setText(bean.getCollection().getName());
            CommonUtil.boldText(collectionName);
            CommonUtil.setGradientBackground(collectionLayout, activity, 4, "#F6F7F9");
            ImageLoadManager.getInstance().loadCardImage(
                    fragment, bean.getCollection().getCover(),
                    collectionIcon);

            collectionLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The page parameters are read when the card is tapped, not when the row is
                    // bound.
                    BaseFragment collectionDetailFragment = new CollectionDetailFragment(bean.getCollection().getIdX(), false);
                    collectionDetailFragment.setFromPage(pageParamBean);
                    A13FragmentManager.getInstance().startShareActivity(getContext(),
                            collectionDetailFragment);
                }
            });
        }
        // With a title, the summary gets 11.7 sp of top padding to set it apart; without one, that
        // padding is cleared.
        if (!TextUtils.isEmpty(bean.getTitle())) {
            topicTitle.setVisibility(View.VISIBLE);
            topicTitle.setText(bean.getTitle());
            CommonUtil.boldText(topicTitle);
            topicInfo.setPadding(0, CommonUtil.sp2px(activity, 11.7f), 0, 0);
        } else {
            topicTitle.setVisibility(View.GONE);
            topicInfo.setPadding(0, 0, 0, 0);
        }
        // Reapplied on every bind; this is null until setListener has been called.
        showMoreComment.setOnClickListener(clickListener);

        // 0 marks a fresh bind, so an author who is already followed has the button hidden rather
        // than shown as following.
        updateFollowButton(bean, focusStatus, 0);
        // Media entries to display. Only entries with a non-empty res are added.
        final List<ImageInfoBean> arrayList = new ArrayList<>();
        final List<ImageInfoBean> shareArrayList = new ArrayList<>();
        // Types 1 and 2 carry a JSON array of images, and type 3 carries a video array from which
        // one entry becomes an image entry. A malformed string is swallowed and leaves whatever
        // was parsed before the failure. An empty list then selects the text-only layout.
        if (bean.getType() == 2 || bean.getType() == 1) {
            if (!TextUtils.isEmpty(bean.getImageInfo())) {

                Gson gson = new Gson();
                try {
                    JsonArray object = new JsonParser().parse(bean.getImageInfo()).getAsJsonArray();
                    for (JsonElement e : object) {
                        ImageInfoBean imageInfoBean = gson.fromJson(e,
                                ImageInfoBean.class);
                        if (imageInfoBean != null && !TextUtils.isEmpty(imageInfoBean.getRes())) {
                            arrayList.add(imageInfoBean);
                            shareArrayList.add(imageInfoBean);
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        } else if (bean.getType() == 3) {
            if (!TextUtils.isEmpty(bean.getVideoInfo())) {
                Gson gson = new Gson();
                try {
                    JsonArray object = new JsonParser().parse(bean.getVideoInfo()).getAsJsonArray();
                    for (JsonElement e : object) {
                        VideoInfoBean videoInfoBean = gson.fromJson(e,
                                VideoInfoBean.class);
                        if (videoInfoBean != null && !TextUtils.isEmpty(videoInfoBean.getRes())) {
                            // The video's width and height are copied so the aspect-ratio rule
                            // below also applies to it. The thumbnail is preferred over the cover
                            // as its picture.
                            ImageInfoBean imageInfoBean = new ImageInfoBean();
                            imageInfoBean.setH(videoInfoBean.getH());
                            imageInfoBean.setW(videoInfoBean.getW());
                            if (!TextUtils.isEmpty(videoInfoBean.getThumbnail()))
                                imageInfoBean
                                        .setRes(videoInfoBean.getThumbnail());
                            else
                                imageInfoBean
                                        .setRes(videoInfoBean.getCover());
                            arrayList.add(imageInfoBean);
                            shareArrayList.add(imageInfoBean);
                            // only the first playable video is used as cover
                            break;
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }
        // 0 several images, 1 single image, 2 wide single image, 3 tall single image, 4 audio, 5 text only
        int viewType;
        // Type 4 always uses the audio layout. Otherwise the image count decides, and a single
        // image is classed by its width-to-height ratio. A ratio above 1.28, or a missing width or
        // height, gives 2; below 0.857 gives 3; anything in between gives 1. For example, 1280x720
        // is 1.78, giving 2; 720x1280 is 0.56, giving 3; 1000x1000 is 1.0, giving 1.
        if (bean.getType() == 4) {
            viewType = 4;
        } else {
            if (arrayList.size() == 0) {
                viewType = 5;
            } else if (arrayList.size() == 1) {
                if (arrayList.get(0) != null && arrayList.get(0).getH() > 0 && arrayList.get(0).getW() > 0 && !((float) arrayList.get(0).getW() / arrayList.get(0)
                        .getH() > 1.28)) {
                    if ((float) arrayList.get(0).getW() / arrayList.get(0)
                            .getH() < 0.857142857f) {
                        viewType = 3;
                    } else {
                        viewType = 1;
                    }
                } else {
                    viewType = 2;
                }
            } else {
                viewType = 0;
            }
        }

        // The video badge depends only on the post type, even when no video entry was parsed.
        if (bean.getType() == 3) {
            videoTag.setVisibility(VISIBLE);
        } else {
            videoTag.setVisibility(GONE);
        }

        // All media slots are reset before the switch, so a reused row shows only the slots for
        // the new view type. The grid slots use INVISIBLE, so an unused slot still keeps its
        // space.
        voicePlayLineView.setVisibility(View.GONE);

        manyPic1.setVisibility(View.INVISIBLE);
        manyPic2.setVisibility(View.INVISIBLE);
        manyPic3.setVisibility(View.INVISIBLE);
        onePicLayout.setVisibility(View.GONE);
        oneImage1.setVisibility(View.GONE);
        oneImage16.setVisibility(View.GONE);
        oneImage3.setVisibility(View.GONE);
        manyPicLayout.setVisibility(GONE);

        switch (viewType) {
            case 0:
                // At most three images are shown, one per slot. For example, five images fill all
                // three slots, while two images leave the third slot invisible.
                for (int i = 0; i < arrayList.size() && i < 3; i++) {
                    if (i == 0) {
                        manyPic1.setVisibility(View.VISIBLE);
                        ImageLoadManager.getInstance().loadDynamicThumbnail(
                                fragment, arrayList.get(i).getRes(),
                                manyPic1, arrayList.get(i).getW(),
                                arrayList.get(i).getH());

                    } else if (i == 1) {
                        manyPic2.setVisibility(View.VISIBLE);
                        ImageLoadManager.getInstance().loadDynamicThumbnail(
                                fragment, arrayList.get(i).getRes(),
                                manyPic2, arrayList.get(i).getW(),
                                arrayList.get(i).getH());

                    } else {
                        manyPic3.setVisibility(View.VISIBLE);
                        ImageLoadManager.getInstance().loadDynamicThumbnail(
                                fragment, arrayList.get(i).getRes(),
                                manyPic3, arrayList.get(i).getW(),
                                arrayList.get(i).getH());
                    }
                }
                manyPicLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                // Each single-image case loads only the first entry into its own slot. The wide
                // and tall cases also set the container visible again after the loop.
                for (int i = 0; i < arrayList.size() && i < 1; i++) {
                    if (i == 0) {
                        onePicLayout.setVisibility(View.VISIBLE);
                        oneImage1.setVisibility(View.VISIBLE);
                        ImageLoadManager.getInstance().loadGameDynamicThumbnail(
                                fragment, arrayList.get(i).getRes(),
                                oneImage1, arrayList.get(i).getW(),
                                arrayList.get(i).getH());
                    }
                }
                break;
            case 2:
                for (int i = 0; i < arrayList.size() && i < 1; i++) {
                    if (i == 0) {
                        onePicLayout.setVisibility(View.VISIBLE);
                        oneImage16.setVisibility(View.VISIBLE);
                        ImageLoadManager.getInstance().loadGameDynamicThumbnail(
                                fragment, arrayList.get(i).getRes(),
                                oneImage16, arrayList.get(i).getW(),
                                arrayList.get(i).getH());
                    }
                }
                onePicLayout.setVisibility(View.VISIBLE);

                break;
            case 3:
                for (int i = 0; i < arrayList.size() && i < 1; i++) {
                    if (i == 0) {
                        onePicLayout.setVisibility(View.VISIBLE);
                        oneImage3.setVisibility(View.VISIBLE);
                        ImageLoadManager.getInstance().loadGameDynamicThumbnail(
                                fragment, arrayList.get(i).getRes(),
                                oneImage3, arrayList.get(i).getW(),
                                arrayList.get(i).getH());
                    }
                }
                onePicLayout.setVisibility(View.VISIBLE);
                break;
            case 4:
                // Audio posts play the first entry with a non-empty res. A malformed string leaves
                // the voice line hidden, as it was reset above.
                if (!TextUtils.isEmpty(bean.getAudioInfo())) {
                    Gson gson = new Gson();
                    try {
                        JsonArray object = new JsonParser().parse(bean.getAudioInfo()).getAsJsonArray();
                        for (JsonElement e : object) {
                            AudioInfoBean audioInfoBean = gson.fromJson(e,
                                    AudioInfoBean.class);
                            if (audioInfoBean != null && !TextUtils.isEmpty(audioInfoBean.getRes())) {
                                voicePlayLineView.setVisibility(View.VISIBLE);
                                voicePlayLineView.setVoice(bean.getId(), audioInfoBean.getRes(), audioInfoBean.getDuration());
                                break;
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
                break;
            default:
                break;
        }

        // The abstract is decoded from HTML and passed through changePicString before it is shown.
        String contentString = CommonUtil.changePicString(CommonUtil
                .fromHtml(bean.getContentAbstract()));
        if (!TextUtils.isEmpty(contentString)) {
            // Media posts show a two-line summary with its newlines removed. The text-only layout
            // keeps the newlines, allows ten lines and appends the view-more suffix, measured
            // against the screen width minus 48 sp.
            String singleLineString = contentString.replace("\n", "");
            topicInfo.setVisibility(VISIBLE);
            if (viewType == 5) {
                int maxWidth = ScreenUtils.getScreenWidth(getContext()) - CommonUtil.sp2px(getContext(), 48);
                topicInfo.setLayoutWidth(maxWidth);
                topicInfo.setMaxLines(10);
                topicInfo.setTextWithSuffix(contentString,
                        getContext().getString(R.string.view_more_1));
            } else {
                topicInfo.setMaxLines(2);
                topicInfo.setText(singleLineString);
            }
        } else {
            topicInfo.setVisibility(GONE);
        }

        // Both casts require these views to sit in LinearLayout parents. New params are created
        // only when none are set yet.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textContainer.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) authorLayout.getLayoutParams();
        if (lp2 == null) {
            lp2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        // A text-only post is drawn as a padded card with 12 sp side margins, a background and a
        // 17 sp title. Other posts get a flat container and a 16 sp title, with an 11.7 sp top
        // margin only when the title or the summary is visible.
        if (viewType == 5) {
            layoutParams.setMargins(CommonUtil.sp2px(activity, 12), 0, CommonUtil.sp2px(activity, 12), 0);
            textContainer.setPadding(0, CommonUtil.sp2px(activity, 11.7f), 0, CommonUtil.sp2px(activity, 11.7f));
            textContainer.setLayoutParams(layoutParams);
            textContainer.setBackgroundResource(R.drawable.pure_text_bg);
            lp2.bottomMargin = CommonUtil.sp2px(activity, 12.7f);
            authorLayout.setLayoutParams(lp2);
            topicTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        } else {
            layoutParams.setMargins(0, topicInfo.getVisibility() == VISIBLE || topicTitle.getVisibility() == VISIBLE ? CommonUtil.sp2px(activity, 11.7f) : 0, 0, 0);
            textContainer.setLayoutParams(layoutParams);
            textContainer.setBackgroundResource(R.color.main_fragment_background_color);
            textContainer.setPadding(0, 0, 0, 0);
            lp2.bottomMargin = CommonUtil.sp2px(activity, 0);
            authorLayout.setLayoutParams(lp2);
            topicTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
        // The container hides when neither the title nor the summary is visible, as their own
        // branches above decided.
        if (topicInfo.getVisibility() == VISIBLE || topicTitle.getVisibility() == VISIBLE) {
            textContainer.setVisibility(VISIBLE);
        } else {
            textContainer.setVisibility(GONE);
        }
        CommonUtil.boldText(authorName);
        authorName.setText(bean.getAuthorName());
        if (TextUtils.isEmpty(bean.getAuthorName())) {
            authorName.setText("");
        }
        authorLevelIcon.setVisibility(GONE);
        authorTagIcon.setVisibility(GONE);
        // Only one badge is shown: the game-author tag wins over the assistant tag. The level icon
        // appears only when neither applies and author data is present.
        if (bean.getIsGameAuthor() == 1) {
            authorTagIcon.setVisibility(VISIBLE);
            authorTagIcon.setImageResource(R.drawable.game_author_tag);
        } else if (bean.getGameAssistants() != null && bean.getGameAssistants().contains(bean.getAuthorId())) {
            authorTagIcon.setVisibility(VISIBLE);
            authorTagIcon.setImageResource(R.drawable.game_assistant_tag);
        } else if (bean.getAuthor() != null) {
            authorLevelIcon.setVisibility(VISIBLE);
            CommonUtil.bindAuthorLv(authorLevelIcon, bean.getAuthor().getLv());
        }
        if (bean.getAuthor() != null && !TextUtils.isEmpty(bean.getAuthor().getUserTitle())) {
            jobText.setVisibility(View.VISIBLE);
            jobText.setText(bean.getAuthor().getUserTitle());
        } else {
            jobText.setVisibility(View.GONE);
        }

        // The like icon and count colour are set from the bean here; later changes arrive through
        // LikeSuccessTask and DynamicLikeEvent.
        if (bean.isLike()) {
            likeImage.setSelected(true);
            likeNum.setTextColor(getResources().getColor(
                    R.color.main_theme_color));
        } else {
            likeImage.setSelected(false);
            likeNum.setTextColor(getResources().getColor(
                    R.color.text_color_99));
        }
        // For likes and comments, a count of zero or less shows a text label instead of a number,
        // while the view count shows 0.
        if (bean.getLikeCount() > 0) {
            likeNum.setText(CommonUtil.buildNum(bean.getLikeCount()));
        } else {
            likeNum.setText(getContext().getString(R.string.like_2));
        }

        if (bean.getCommentCount() > 0) {
            commentNum.setText(CommonUtil.buildNum(bean.getCommentCount()));
        } else {
            commentNum.setText(getContext().getString(R.string.comment_1));
        }

        if (bean.getViewCount() > 0) {
            pageViewNum.setText(CommonUtil.buildNum(bean.getViewCount()));
        } else {
            pageViewNum.setText("0");
        }

        // vip stays 0 when author details are absent.
        int vip = 0;
        if (bean.getAuthor() != null) {
            vip = bean.getAuthor().getVip();
        }
        authorAvatar.setAvatarAndPendant(
                fragment, bean.getAuthorAvatar(),
                bean.getAuthorAvatarAttachmentUrl(), vip);

        // Theme tags are rebuilt on every bind. Null themes are skipped, a theme with a game id
        // above 0 gets the game icon, and a theme without a name keeps the inflated default text.
        // The mask is shown whenever tags exist, and scrolling then toggles it.
        if (bean.getThemes() != null && bean.getThemes().size() > 0 && themeLayout != null) {
            themeLayout.removeAllViews();
            themeLayout.setVisibility(View.VISIBLE);
            for (final TopicListBean.DataBean.ListBean.TopThemeBean theme : bean.getThemes()) {
                if (theme == null) {
                    continue;
                }
                View tagLayout = layoutInflater
                        .inflate(
                                R.layout.topic_theme_tag_item_layout,
                                themeLayout, false);
                TextView tagName = (CommonTextView) tagLayout
                        .findViewById(R.id.theme_name);
                ImageView tagImg = (ImageView) tagLayout
                        .findViewById(R.id.image);
                if (theme.getGameId() <= 0) {
                    tagImg.setImageResource(R.drawable.blue_topic_tag);
                } else {
                    tagImg.setImageResource(R.drawable.blue_game_tag);
                }
                themeLayout.addView(tagLayout);
                if (!TextUtils.isEmpty(theme.getName())) {
                    tagName.setText(theme.getName());
                }
                tagLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BaseFragment fragment = new TopicDetailFragment(theme.getId(), false);
                        fragment.setFromPage(pageParamBean);
                        A13FragmentManager.getInstance().startShareActivity(activity, fragment);
                    }
                });
            }
            themeMask.setVisibility(View.VISIBLE);
        } else {
            themeLayout.removeAllViews();
            themeLayout.setVisibility(View.GONE);
            themeMask.setVisibility(View.GONE);
        }

        // setOnScrollChangeListener exists only from API 23, so on older devices the mask stays as
        // set above. It hides once the strip can no longer scroll right.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollLayout.setOnScrollChangeListener(new OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int i, int i1, int i2, int i3) {
                    if (scrollLayout.canScrollHorizontally(1)) {
                        themeMask.setVisibility(View.VISIBLE);
                    } else {
                        themeMask.setVisibility(View.GONE);
                    }
                }
            });
        }

        // New listeners are made on each bind and capture the bean now shown, so taps act on the
        // current post.
        focusStatus.setOnClickListener(new FollowClickListener(this, bean));

        likeLayout.setOnClickListener(new TopicLikeClickListener(this, bean));

        itemView.setOnClickListener(new VideoClickListener(this, bean));

        // The avatar and the name area share one listener, which opens the author's profile.
        View.OnClickListener authorClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity != null) {
                    BaseFragment personInfoFragment = new PersonInfoFragment(bean.getAuthorId());
                    personInfoFragment.setFromPage(pageParamBean);
                    A13FragmentManager.getInstance().startPersonActivity(activity,
                            personInfoFragment);
                }
            }
        };
        authorAvatar.setOnClickListener(authorClickListener);
        authorNameLayout.setOnClickListener(authorClickListener);
    }

    /**
     * Styles the follow button from the bean's isAuthorFocus flag and hides it for the signed-in
     * user's own posts. A followed author gets the following style, but isFromFollow 0, as
     * bindTopic passes, hides the button. The value 1, passed by the follow and refresh paths,
     * keeps it visible. Any flag other than 1 draws the follow style.
     */
    final void updateFollowButton(TopicListBean.DataBean.ListBean bean, CommonTextView focusStatus, int isFromFollow) {
        if (bean == null || focusStatus == null) {
            return;
        }
        if (UserSession.currentUser != null && UserSession.currentUser.getId() == bean.getAuthorId()) {
            focusStatus.setVisibility(View.GONE);
            return;
        } else {
            focusStatus.setVisibility(View.VISIBLE);
        }
        if (bean.getIsAuthorFocus() == 1) {
            CommonUtil.setGradientBackground(focusStatus, activity, 12, "#F5F5F5");
            focusStatus.setTextColor(Color.parseColor("#CCCCCC"));
            focusStatus.setText(getContext().getString(R.string.following));
            if (isFromFollow == 0) {
                focusStatus.setVisibility(View.GONE);
            }
        } else {
            focusStatus.setBackgroundResource(R.drawable.xml_sdk_theme_stroke_50);
            focusStatus.setTextColor(Color.parseColor("#FF4958"));
            focusStatus.setText(activity.getString(R.string.follow));
        }
    }

    /**
     * Builds and starts the post detail page. The list bean is round-tripped through Gson into the
     * detail bean type, with the collection id set on the result. If that conversion yields null,
     * the page is built from the post id instead. Source 5 passes detail source 13, source 6
     * passes 4, and every other source passes 3. noTopicSessionId is true when A13LogManager has
     * no topic session id.
     */
    final void openDynamicDetail(TopicListBean.DataBean.ListBean bean) {
        if (bean == null || activity == null) {
            return;
        }
        boolean noTopicSessionId = TextUtils.isEmpty(A13LogManager.TOPIC_SESSION_ID);
        if (sourceType == 5) {
            TopicDetailBean.DataBean dataBean = CommonUtil.getJsonObject(TopicDetailBean.DataBean.class, new Gson().toJson(bean));
            if (bean.getCollection() != null && dataBean != null) {
                dataBean.setTopicCollectionId(bean.getCollection().getIdX());
            }
            BaseFragment fragment;
            if (dataBean != null) {
                fragment = new MainDynamicDetailFragment(dataBean, 13, noTopicSessionId, canRemoveFrom, canRemoveTo);
            } else {
                fragment = new MainDynamicDetailFragment(bean.getId(), 13, noTopicSessionId, canRemoveFrom, canRemoveTo);
            }
            ((MainDynamicDetailFragment) fragment).setPendingPlayState(fromGameId);
            fragment.setFromPage(pageParamBean);
            ((MainDynamicDetailFragment) fragment).setFromPageInfo(fromPageInfo);
            A13FragmentManager.getInstance()
                    .startShareActivity(getContext(), fragment);
        } else {
            TopicDetailBean.DataBean dataBean = CommonUtil.getJsonObject(TopicDetailBean.DataBean.class, new Gson().toJson(bean));
            if (bean.getCollection() != null && dataBean != null) {
                dataBean.setTopicCollectionId(bean.getCollection().getIdX());
            }
            int sourceType = 3;
            if (this.sourceType == 6) {
                sourceType = 4;
            }
            BaseFragment fragment;
            if (dataBean != null) {
                fragment = new MainDynamicDetailFragment(dataBean, sourceType, noTopicSessionId, canRemoveFrom, canRemoveTo);
            } else {
                fragment = new MainDynamicDetailFragment(bean.getId(), sourceType, noTopicSessionId, canRemoveFrom, canRemoveTo);
            }
            ((MainDynamicDetailFragment) fragment).setPendingPlayState(fromGameId);
            ((MainDynamicDetailFragment) fragment).setFromPageInfo(fromPageInfo);
            fragment.setFromPage(pageParamBean);
            A13FragmentManager.getInstance()
                    .startShareActivity(getContext(), fragment);
        }
    }

    /**
     * Event registration follows window attachment, so the row receives events only while it is
     * attached.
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
        // Removes any pending like refresh so it cannot run against a detached row.
        if (handler != null && likeRunnable != null) {
            handler.removeCallbacks(likeRunnable);
        }
    }

    /**
     * Applies a like change made elsewhere when its id matches topicId, updating the bean, the
     * mirror fields and the views. Unlike bind, a count of zero is shown as a number here rather
     * than the label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DynamicLikeEvent event) {
        if (event == null || likeImage == null   || likeNum == null || currentBean == null) {
            return;
        }
        if (event.id == topicId) {
            currentBean.setLike(event.like);
            currentBean.setLikeCount(event.likeCount);
            if (event.like) {
                likeImage.setSelected(true);
                likeNum.setTextColor(getResources().getColor(
                        R.color.main_theme_color));
            } else {
                likeImage.setSelected(false);
                likeNum.setTextColor(getResources().getColor(
                        R.color.text_color_99));
            }
            liked = event.like;
            likeCount = event.likeCount;
            likeNum.setText(CommonUtil.buildNum(likeCount));
        }
    }

    /**
     * Applies a follow change for the bound post's author; a user id of 0 or below is ignored.
     * Passing 1 keeps the button visible in its following style.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshEvent2 refreshEvent) {
        if (refreshEvent == null || refreshEvent.userId <=0 || focusStatus == null) {
            return;
        }
        if (currentBean != null && currentBean.getAuthorId() == refreshEvent.userId) {
            currentBean.setIsAuthorFocus(refreshEvent.focusState);
            updateFollowButton(currentBean, focusStatus, 1);
        }

    }

    /**
     * Created in init on the constructing thread; LikeSuccessTask posts likeRunnable to it.
     */
    Handler handler;

    /**
     * Stops this row's audio when an adapter refresh arrives, but only while the voice line is
     * visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdapterRefreshEvent event) {
        if (event == null || voicePlayLineView == null || voicePlayLineView.getVisibility() != View.VISIBLE) {
            return;
        }
        voicePlayLineView.stopPlaying();
    }

    /**
     * Overrides the removal range passed to the detail page, including any range given to the
     * constructor.
     */
    public void setCanRemove(int canRemoveFrom, int canRemoveTo) {
        this.canRemoveFrom = canRemoveFrom;
        this.canRemoveTo = canRemoveTo;
    }

    public void setFromGameId(int fromGameId) {
        this.fromGameId = fromGameId;
    }

    /**
     * Replaces canRemoveFrom but leaves canRemoveTo as it was; a null argument throws.
     */
    public void setFromPageInfo(FromPageInfo fromPageInfo) {
        this.canRemoveFrom = fromPageInfo.getCanRemoveFrom();
        this.fromPageInfo = fromPageInfo;
    }

    /**
     * A null listener is ignored, so this method cannot clear a listener once one is set.
     */
    public void setListener(OnClickListener clickListener) {
        if (clickListener != null) {
            this.clickListener = clickListener;
        }
    }

    /**
     * Posted by LikeSuccessTask after a like change and removed on detach; LikeSuccessTask posts
     * nothing while it is null.
     */
    Runnable likeRunnable;

    /**
     * The listeners read this when tapped, so setting it after bind still affects later taps; bind
     * also hands it to the fans title.
     */
    private PageParamBean pageParamBean;

    public void setPageParamBean(PageParamBean pageParamBean) {
        this.pageParamBean = pageParamBean;
    }
}
