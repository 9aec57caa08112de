/*
 * Renders one topic comment as a reusable row. The constructor inflates the layout and caches
 * every child view, and bindData fills them from a comment bean, handing the job title, badges and
 * reply previews to private helpers. Card thumbnails go through the inner CardGridAdapter. Likes
 * go through CommentLikeClickListener and LikeCallback, which reach back into this view's
 * package-visible fields, handler and likeRunnable. Taps on the row, blank grid space, the reply
 * mask and, by default, the comment button open the comment detail page only when the view was
 * built clickable.
 */
package com.netease.avg.a13.common.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import androidx.annotation.Nullable;

import app.dialog.BadgeDetailDialog;
import com.netease.avg.a13.common.view.AuthorClickSpan;
import com.netease.avg.a13.common.view.PointImageSpan;
import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.BadgeItemBean;
import com.netease.avg.a13.bean.GameBoxBean;
import com.netease.avg.a13.bean.TopicCommentBean;
import com.netease.avg.a13.fragment.card.MainBigPageCardFragment;
import com.netease.avg.a13.fragment.topic.CommentDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicCommentItemView extends RelativeLayout {

    LayoutInflater inflater;
    View rootView;
    A13RichView contentView;
    CommonTextView replyView1;
    CommonTextView replyView2;
    CommonTextView commentView;
    CommonTextView likeNum;
    CommonTextView authorName;
    CommonTextView createTime;
    CommonTextView listBottom;
    CommonTextView jobTitle;
    MyGridView1 cardGrid;
    CommonTextView commentNumTag;
    CommonTextView commentNum;
    /**
     * Created in the constructor on the constructing thread's looper; LikeCallback posts
     * likeRunnable through it.
     */
    Handler handler;
    /**
     * Replaced by LikeCallback with a fresh LikeRunnable on each successful like.
     */
    Runnable likeRunnable;
    /**
     * Fixed per instance. When false, the detail-page tap handlers return without navigating; the
     * author and badge taps do not check it.
     */
    private boolean clickable;
    CommonTextView emptyCommentNumTag;
    CommonTextView emptyCommentNum;
    /**
     * Updated on each bindData and read when a tap happens, so a recycled row opens the detail
     * page with its latest position.
     */
    private int listPosition;
    /**
     * Cast from the constructor's context, so that context must be an Activity or the cast throws.
     */
    Activity activity;
    View authorLayout;
    CommonTextView showAllReply;
    LinearLayout cardLayout;
    ImageView authorLevelIcon;

    UserIconView authorIcon;
    ImageView topicAuthorIcon;
    ImageView likeIcon;
    LinearLayout headerLayout;
    RelativeLayout replyLayout;
    View replyLayoutMask;
    View lineView;
    View likeLayout;
    LinearLayout jobLayout;
    View authorTableView;
    View noReplyView;

    public TopicCommentItemView(Context context, boolean clickable) {
        super(context);
        // Passing this as the root attaches the layout, so the returned view is this row itself
        // and rootView's click listener covers the whole item.
        View view = View.inflate(context, R.layout.topic_comment_item_layout, this);
        activity = (Activity) context;
        inflater = LayoutInflater.from(context);
        rootView = view;
        this.clickable = clickable;
        authorIcon = view.findViewById(R.id.author_image);
        authorName = view.findViewById(R.id.author_name);
        createTime = view.findViewById(R.id.create_time);
        contentView = view.findViewById(R.id.content);
        commentNum = view.findViewById(R.id.comment_num);
        headerLayout = view.findViewById(R.id.header_layout);
        replyLayout = view.findViewById(R.id.reply_layout);
        replyLayoutMask = view.findViewById(R.id.reply_layout_mask);
        replyView1 = view.findViewById(R.id.reply_1);
        replyView2 = view.findViewById(R.id.reply_2);
        authorLayout = view.findViewById(R.id.author_layout);
        showAllReply = view.findViewById(R.id.show_all_reply);
        commentView = view.findViewById(R.id.comment);
        likeIcon = view.findViewById(R.id.ic_like);
        likeNum = view.findViewById(R.id.like_num);
        likeLayout = view.findViewById(R.id.like_layout1);
        listBottom = view.findViewById(R.id.list_bottom);
        lineView = view.findViewById(R.id.line);
        cardGrid = view.findViewById(R.id.grid_view);
        jobLayout = view.findViewById(R.id.job_layout);
        topicAuthorIcon = view.findViewById(R.id.topic_author);
        jobTitle = view.findViewById(R.id.job_1);
        cardLayout = view.findViewById(R.id.card_layout);
        commentNumTag = view.findViewById(R.id.comment_num_tag);
        // A Handler built without a looper binds to the current thread's looper, normally the UI
        // thread when views are constructed.
        handler = new Handler();
        authorLevelIcon = view.findViewById(R.id.author_lv);
        authorTableView = view.findViewById(R.id.author_table);
        noReplyView = view.findViewById(R.id.no_reply);
        emptyCommentNumTag = view.findViewById(R.id.empty_comment_num_tag);
        emptyCommentNum = view.findViewById(R.id.empty_comment_num);
    }

    /**
     * Feeds card thumbnails to the grid. The maps only give SimpleAdapter its row count, one entry
     * per card holding its index; the real data comes from cardList.
     */
    class CardGridAdapter extends SimpleAdapter {
        private List<Map<String, Integer>> mapList = new ArrayList<Map<String, Integer>>();
        private List<TopicCommentBean.DataBean.CardsBean> cardList = new ArrayList<>();
        /**
         * Fuller copies of the cards, adding url, names, box id, description and game id, handed
         * to the big-page viewer when a thumbnail is tapped.
         */
        final List<GameBoxBean.DataBean.BoxesBean.CardsBean> boxCardList = new ArrayList<>();

        public CardGridAdapter(Context context, List<Map<String, Integer>> sList, int resource,
                               String[] from, int[] to, List<TopicCommentBean.DataBean.CardsBean> incomingCardList) {
            super(context, sList, resource, from, to);
            mapList.addAll(sList);
            cardList.clear();
            cardList.addAll(incomingCardList);
            if (cardList != null) {
                // Null cards are skipped here, so boxCardList can be shorter than cardList.
                for (TopicCommentBean.DataBean.CardsBean c : cardList) {
                    if (c != null) {
                        GameBoxBean.DataBean.BoxesBean.CardsBean cardBean = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                        cardBean.setId(c.getId());
                        cardBean.setCover(c.getCover());
                        cardBean.setFileType(c.getFileType());
                        cardBean.setProperty(c.getProperty());
                        cardBean.setCardUrl(c.getCardUrl());
                        cardBean.setUserName(c.getUserName());
                        cardBean.setName(c.getName());
                        cardBean.setGameCardBoxId(c.getGameCardBoxId());
                        cardBean.setDescription(c.getDescription());
                        cardBean.setGameId(c.getGameId());
                        boxCardList.add(cardBean);
                    }
                }
            }
        }

        @Override
        public View getView(int position, View convertView,
                            ViewGroup parent) {

            // Inflates only when the grid supplies no recycled view; a reused view keeps its old
            // click listener unless the card branch below sets a new one.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.new_comment_card_item, null);
            }

            final PageCardView view = convertView
                    .findViewById(R.id.image);
            if (view != null && cardList != null) {
                if (cardList.size() > position && cardList.get(position) != null) {
                    // Builds a minimal bean with just id, cover, file type and property, which is
                    // what the thumbnail drawn at size 95 needs.
                    GameBoxBean.DataBean.BoxesBean.CardsBean cardBean = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                    cardBean.setId(cardList.get(position).getId());
                    cardBean.setCover(cardList.get(position).getCover());
                    cardBean.setFileType(cardList.get(position).getFileType());
                    cardBean.setProperty(cardList.get(position).getProperty());
                    view.bindCard(cardBean, 95);

                    convertView.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // position is the grid index; the viewer receives the whole
                            // boxCardList so it can page through the other cards.
                            A13FragmentManager.getInstance().startShareActivity(activity, new MainBigPageCardFragment(boxCardList,
                                    position, 2).setFromPage(pageParamBean));
                        }

                    });
                }
            }

            return convertView;
        }
    }


    /**
     * Rebinds every part of the row from one comment; null data returns at once and leaves the
     * previous content in place. index and lastPosition control the bottom bar, the divider and
     * whether reply previews appear. noReplyListener, when given, replaces the default
     * comment-button action.
     */
    public void bindData(final TopicCommentBean.DataBean data, final int index,
                         final int lastPosition, final View.OnClickListener noReplyListener, final int listPosition) {
        if (data == null) {
            return;
        }
        this.listPosition = listPosition;

        // One map per card, e.g. three cards give maps with image set to 0, 1 and 2; a new adapter
        // is built on every bind.
        List<Map<String, Integer>> ms = new ArrayList<Map<String, Integer>>();
        if (data.getCards() != null && data.getCards().size() > 0) {
            cardGrid.setVisibility(VISIBLE);
            String[] from = {"image"};
            int[] to = {R.id.image};
            for (int i = 0; i < data.getCards().size(); i++) {
                Map<String, Integer> m = new HashMap<String, Integer>();
                m.put("image", i);
                ms.add(m);
            }
            CardGridAdapter adapter = new CardGridAdapter(getContext(), ms,
                    R.layout.new_comment_card_item, from, to, data.getCards());
            cardGrid.setAdapter(adapter);
        } else {
            cardGrid.setVisibility(GONE);
        }

        // The level icon is only updated when an author is present, so otherwise a recycled row
        // keeps its previous icon.
        if (data.getAuthor() != null) {
            CommonUtil.bindAuthorLv(authorLevelIcon, data.getAuthor().getLv());
        }
        // Grid space outside any thumbnail behaves like the row itself and navigates only when
        // clickable.
        cardGrid.setOnTouchBlankPositionListener(new MyGridView1.OnBlankTouchListener() {
            @Override
            public void onTouchBlankPosition(MotionEvent event) {
                // 点击空白位置 的处理
                if (!clickable) {
                    return;
                }
                // Reads the field through TopicCommentItemView.this, so a tap uses the position
                // from the latest bind rather than the one captured here.
                A13FragmentManager.getInstance().startActivity(getContext(), new CommentDetailFragment(data, TopicCommentItemView.this.listPosition).setFromPage(pageParamBean));
            }
        });

        // A flag of 1 shows the topic-author mark; any other value hides it.
        if (data.getIsTopicAuthor() == 1) {
            topicAuthorIcon.setVisibility(VISIBLE);
        } else {
            topicAuthorIcon.setVisibility(GONE);
        }
        bindJobTitle(data);
        bindBadges(data);

        CommonUtil.boldText(commentNumTag);
        // Only the last row shows the bottom bar: with lastPosition 10, the row at index 9 shows
        // it.
        if (index + 1 == lastPosition) {
            listBottom.setVisibility(VISIBLE);
        } else {
            listBottom.setVisibility(GONE);
        }
        // lastPosition -1 hides the divider. Both branches keep the comment button visible; the
        // deleted check below can still hide it.
        if (lastPosition == -1) {
            commentView.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.GONE);
        } else {
            commentView.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
        }

        // A caller's listener takes over the comment button entirely and runs even when clickable
        // is false.
        if (noReplyListener != null) {
            commentView.setOnClickListener(noReplyListener);
        } else {
            commentView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!clickable) {
                        return;
                    }
                    A13FragmentManager.getInstance().startActivity(getContext(), new CommentDetailFragment(data, TopicCommentItemView.this.listPosition).setFromPage(pageParamBean));
                }
            });
        }

        // A deleted comment (flag 1) hides liking and commenting. This runs after the visibility
        // set above, so it wins.
        if (data.getIsDelete() == 1) {
            likeIcon.setVisibility(View.GONE);
            likeNum.setVisibility(View.GONE);
            commentView.setVisibility(View.GONE);
        } else {
            likeIcon.setVisibility(View.VISIBLE);
            likeNum.setVisibility(View.VISIBLE);
            commentView.setVisibility(View.VISIBLE);
        }

        // The avatar and the author table open the same profile, and neither checks clickable.
        authorIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data != null) {
                    CommonUtil.openPersonInfo(getContext(), data.getAuthorId(), pageParamBean);
                }
            }
        });

        authorTableView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data != null) {
                    CommonUtil.openPersonInfo(getContext(), data.getAuthorId(), pageParamBean);
                }
            }
        });

        authorName.setText(data.getAuthorName());
        CommonUtil.boldText(authorName);
        // The vip level stays 0 when the author object is missing.
        int vipLevel = 0;
        if (data.getAuthor() != null) {
            vipLevel = data.getAuthor().getVip();
        }
        authorIcon.setAvatarAndPendant(
                data.getAuthorAvatar(), data.getAuthorAvatarAttachmentUrl(), vipLevel);
        createTime.setText(CommonUtil.longTimeToDate(data.getCreateTime()));

        String dataContent = data.getContent();
        // Visibility depends on the HTML-stripped text, so markup with no visible text hides the
        // view. The content is still cleared and re-rendered, so a recycled row never shows the
        // previous comment's rich content.
        if (TextUtils.isEmpty(CommonUtil.fromHtml(dataContent))) {
            contentView.setVisibility(GONE);
        } else {
            contentView.setVisibility(VISIBLE);
        }
        contentView.clearContent();
        contentView.parseAndRenderHtml(dataContent, 0, pageParamBean);

        // The like appearance is set from the bean here. Later toggles happen in place in
        // LikeRunnable, which reads the same bean through the click listener.
        likeNum.setText(String.valueOf(data.getLikeCount()));

        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!clickable) {
                    return;
                }
                A13FragmentManager.getInstance().startActivity(getContext(), new CommentDetailFragment(data, TopicCommentItemView.this.listPosition).setFromPage(pageParamBean));
            }
        });
        replyLayoutMask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!clickable) {
                    return;
                }
                A13FragmentManager.getInstance().startActivity(getContext(), new CommentDetailFragment(data, TopicCommentItemView.this.listPosition).setFromPage(pageParamBean));
            }
        });

        if (data.isIsLike()) {
            likeIcon.setSelected(true);
            likeNum.setTextColor(getResources().getColor(R.color.main_theme_color));
        } else {
            likeIcon.setSelected(false);
            likeNum.setTextColor(getResources().getColor(R.color.text_color_99));
        }
        // A new listener per bind ties like taps to the current bean and to this view.
        likeLayout.setOnClickListener(new CommentLikeClickListener(this, data));


        // Both are hidden first so a recycled row that had replies stops showing them;
        // headerLayout is never shown again in this method.
        headerLayout.setVisibility(GONE);
        replyLayout.setVisibility(GONE);

        List<TopicCommentBean.DataBean.ChildrenBean> list = data.getChildren();
        // Previews appear only when there are children and lastPosition is positive, so the -1
        // mode never shows them.
        if (list != null && list.size() > 0 && lastPosition > 0) {
            replyLayout.setVisibility(VISIBLE);

            // More than two children adds the show-all line. It shows the bean's reply count,
            // which is independent of the size of the children list.
            if (list.size() > 2) {
                showAllReply.setVisibility(VISIBLE);
                // The + 1 appends the character 1 as a placeholder that the span below replaces
                // with the arrow image; a 12-character text gets the image over index 11.
                StringBuilder sb = new StringBuilder(getContext().getString(R.string.x_replies_in_total_1, String.valueOf(data.getReplyCount())) + 1);
                SpannableString ss = new SpannableString(sb);
                ss.setSpan(new PointImageSpan(getContext(), R.drawable.ic_common_to2_normal_2x), sb.length() - 1, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                showAllReply.setText(ss);
            } else {
                showAllReply.setVisibility(GONE);
            }

            // One child fills only the first preview. Two or more fill both from the first two
            // entries and leave the rest to the show-all line. Any exception during binding is
            // swallowed, leaving whatever was set before it.
            try {
                if (list.size() == 1) {
                    TopicCommentBean.DataBean.ChildrenBean childrenBean = list.get(0);
                    bindReplyPreview(replyView1, childrenBean);
                    replyView2.setVisibility(GONE);
                    replyView1.setVisibility(VISIBLE);
                } else {
                    replyView2.setVisibility(VISIBLE);
                    TopicCommentBean.DataBean.ChildrenBean _childrenBean = list.get(0);
                    bindReplyPreview(replyView1, _childrenBean);
                    TopicCommentBean.DataBean.ChildrenBean childrenBean = list.get(1);
                    bindReplyPreview(replyView2, childrenBean);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Rebuilds the badge strip from scratch: removeAllViews drops the views of an earlier bind.
     * Then up to five non-null badges become 25sp square images, each after the first with a 4sp
     * left margin. Nothing happens without an activity, which is used both for image loading and
     * for the dialog.
     */
    private void bindBadges(final TopicCommentBean.DataBean data) {
        if (data != null && cardLayout != null && activity != null) {
            cardLayout.removeAllViews();
            if (data.getBadgeEquipments() != null && data.getBadgeEquipments().size() > 0) {
                for (int i = 0; i < 5 && i < data.getBadgeEquipments().size(); i++) {
                    final BadgeItemBean badgeItemBean = data.getBadgeEquipments().get(i);
                    if (badgeItemBean != null) {
                        ImageView badgeImageView = new ImageView(getContext());
                        badgeImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonUtil.sp2px(getContext(), 25),
                                CommonUtil.sp2px(getContext(), 25));
                        badgeImageView.setLayoutParams(params);
                        // The margin is set after setLayoutParams but on the same params object,
                        // so it still applies.
                        if (i != 0) {
                            params.leftMargin = CommonUtil.sp2px(getContext(), 4);
                        }
                        ImageLoadManager.getInstance().loadPageCardSmall(activity, badgeItemBean.getIconUrl(),
                                badgeImageView);
                        // i is copied into a final local so each tap opens the dialog at its own
                        // index in the full badge list. Skipped null badges keep their slots, so
                        // the indices still match.
                        final int position = i;
                        badgeImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new BadgeDetailDialog(activity, data.getBadgeEquipments(), position, pageParamBean).show();
                            }
                        });
                        cardLayout.addView(badgeImageView);
                    }
                }
            }
        }
    }

    /**
     * Shows the job line only when the author has a non-empty title; if the views or the data are
     * missing, it changes nothing.
     */
    private void bindJobTitle(final TopicCommentBean.DataBean data) {
        if (jobLayout != null && data != null && jobTitle != null) {
            if (data.getAuthor() != null && !TextUtils.isEmpty(data.getAuthor().getUserTitle())) {
                jobLayout.setVisibility(VISIBLE);
                jobTitle.setText(data.getAuthor().getUserTitle());
            } else {
                jobLayout.setVisibility(GONE);
            }
        }
    }

    /**
     * Builds a preview line from spans: a grey, clickable author name, then either a colon and the
     * text, or the reply word, the grey, clickable replied-to name, a colon and the text. The
     * content is HTML-stripped, so previews are plain text.
     */
    private void bindReplyPreview(CommonTextView tv, final TopicCommentBean.DataBean.ChildrenBean data) {
        if (data != null) {
            if (TextUtils.isEmpty(data.getReplyName())) {
                String authorName = "";
                if (data.getIsTopicAuthor() == 1) {
                    // Two spaces reserve room for the topic-author badge. For the name Bob the
                    // string is 'Bob  ：', length 6, and the image span covers index 4, the second
                    // space.
                    authorName = "  ";
                }
                CharSequence name = data.getAuthorName() + authorName + "：";
                String content = CommonUtil.fromHtml(data.getContent()).toString();
                SpannableString ss1 = new SpannableString(name);
                SpannableString ss4 = new SpannableString(content);
                ss1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_99)), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss1.setSpan(new AuthorClickSpan(), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (!TextUtils.isEmpty(authorName)) {
                    ss1.setSpan(new PointImageSpan(activity, R.drawable.ic_topic_author), name.length() - 2, name.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                tv.setText(ss1);
                // setText followed by append keeps each part's spans. ss4 has none, so the reply
                // body uses the view's default style.
                tv.append(ss4);
            } else {
                String authorName = "";
                String replyAuthorName = "";
                if (data.getIsTopicAuthor() == 1) {
                    authorName = "  ";
                }
                // Each name can carry its own badge, chosen by the two flags independently.
                if (data.getIsTopicAuthorOnReply() == 1) {
                    replyAuthorName = "  ";
                }
                CharSequence name = data.getAuthorName() + authorName + " ";
                CharSequence replyText = getContext().getString(R.string.reply__1) + " ";
                CharSequence replyName = data.getReplyName() + replyAuthorName + "：";
                String content = CommonUtil.fromHtml(data.getContent()).toString();
                SpannableString ss1 = new SpannableString(name);
                SpannableString ss2 = new SpannableString(replyText);
                SpannableString ss3 = new SpannableString(replyName);
                SpannableString ss4 = new SpannableString(content);
                ss1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_99)), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss1.setSpan(new AuthorClickSpan(), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (!TextUtils.isEmpty(authorName)) {
                    ss1.setSpan(new PointImageSpan(activity, R.drawable.ic_topic_author), name.length() - 2, name.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                ss3.setSpan(new AuthorClickSpan(), 0, replyName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss3.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_99)), 0, replyName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (!TextUtils.isEmpty(replyAuthorName)) {
                    ss3.setSpan(new PointImageSpan(activity, R.drawable.ic_topic_author), replyName.length() - 2, replyName.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                ss2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_66)), 0, replyText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv.setText(ss1);
                tv.append(ss2);
                tv.append(ss3);
                tv.append(ss4);
            }
        }
    }

    /**
     * Shows or hides the empty-replies block according to isLast, and the divider ends hidden in
     * both branches. Returns early when any needed view is missing.
     */
    public void setNoReplyVisible(boolean isLast) {
        if (lineView == null || noReplyView == null || emptyCommentNum == null) {
            return;
        }
        CommonUtil.boldText(emptyCommentNum);
        if (isLast) {
            lineView.setVisibility(GONE);
            noReplyView.setVisibility(VISIBLE);
        } else {
            lineView.setVisibility(GONE);
            noReplyView.setVisibility(View.GONE);
        }
    }

    /**
     * State 0 hides the bar. States 1 and 4 show one of two end messages in the same color. Any
     * other value shows the view-more text in a different color. Every shown state attaches the
     * listener, which may be null.
     */
    public void setBottomState(int state, View.OnClickListener listener) {
        if (state == 0) {
            listBottom.setVisibility(View.GONE);
        } else if (state == 1) {
            listBottom.setVisibility(View.VISIBLE);
            listBottom.setText(getContext().getString(R.string.no_more_content));
            listBottom.setTextColor(Color.parseColor("#767676"));
            listBottom.setOnClickListener(listener);
        } else if (state == 4) {
            listBottom.setVisibility(View.VISIBLE);
            listBottom.setText(R.string.you_have_reached_the_bott);
            listBottom.setTextColor(Color.parseColor("#767676"));
            listBottom.setOnClickListener(listener);
        } else {
            listBottom.setVisibility(View.VISIBLE);
            listBottom.setText(getContext().getString(R.string.view_more_comments));
            listBottom.setTextColor(Color.parseColor("#FF4958"));
            listBottom.setOnClickListener(listener);
        }
    }

    /**
     * This constructor inflates nothing and looks up no views, so every view field stays null
     * after it.
     */
    public TopicCommentItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Passed to every page, dialog and content renderer this row opens; it is read when a tap
     * happens.
     */
    PageParamBean pageParamBean;

    /**
     * Because listeners read the field at tap time, setting it after bindData still reaches them.
     */
    public void setPageParamBean(PageParamBean pageParamBean) {
        this.pageParamBean = pageParamBean;
    }


    private boolean showRecommend = false;

    public void setShowRecommend() {
        showRecommend = true;
    }
}
