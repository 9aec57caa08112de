/*
 * Renders one game comment or bulletin as a list item. The three-argument constructor inflates the
 * layout and fixes whether detail navigation is on. bind then fills the author, time, rich
 * content, card grid, like and reply counts and up to two reply previews from a
 * GameCommentBean.DataBean. Author taps open a studio or person page, body and comment-area taps
 * open the comment detail, and card taps open a full-screen card pager through the inner adapter.
 * A like tap goes through LikeClickListener; on success a runnable posted on this view's handler
 * flips the bean and posts a CommentLikeEvent, which every item view registered with EventBus
 * while attached applies to its matching comment.
 */
package com.netease.avg.a13.common.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.GameBoxBean;
import com.netease.avg.a13.bean.GameCommentBean;
import com.netease.avg.a13.fragment.H5PageFragment;
import com.netease.avg.a13.fragment.card.MainBigPageCardFragment;
import com.netease.avg.a13.fragment.game.GameCommentDetailFragment;
import com.netease.avg.a13.fragment.person.AuthorInfoFragment;
import com.netease.avg.a13.fragment.person.PersonInfoFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.CommonUtil;

import com.netease.avg.a13.event.CommentLikeEvent;
import com.netease.avg.a13.common.view.AuthorClickSpan;
import com.netease.avg.a13.common.view.PointImageSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GameBulletinItemView extends LinearLayout {

    Fragment fragment;
    /**
     * The bean from the latest bind; onEventMainThread compares its id with each like event and
     * writes the new like, hate and count values back into it.
     */
    GameCommentBean.DataBean comment;
    UserIconView authorIcon;
    CommonTextView authorName;
    CommonTextView createTime;
    A13RichView content;
    LinearLayout replyLayout;
    CommonTextView reply1;
    CommonTextView reply2;
    CommonTextView headerTitle;

    CommonTextView showAllReply;
    CommonTextView commentText;
    View commentLayout;
    ImageView commentIcon;
    CommonTextView commentNum;
    ImageView likeIcon, hateIcon;
    CommonTextView likeNum;
    View noReply;
    View lineDp;
    CommonTextView listBottom;
    View listBottomOne;
    View authorLayout;
    /**
     * Created in the constructor on the constructing thread's looper; LikeResultListener posts
     * like updates through it, so they run on that thread.
     */
    Handler handler;
    /**
     * Holds the most recently posted like update so onDetachedFromWindow can cancel it if the view
     * leaves the window before it runs.
     */
    Runnable likeRunnable;
    MyGridView1 gridView;
    CommonTextView commentNumTag;
    /**
     * The construction context cast to Activity; fragments opened from author and card taps are
     * started against it.
     */
    Activity activity;
    /**
     * Source-page info handed to every fragment this view opens; it is read at click time, so a
     * later setPageParamBean call also affects listeners that are already bound.
     */
    private PageParamBean pageParamBean;
    View rootView;
    /**
     * Set only by the three-argument constructor; when true, body taps open the comment detail,
     * reply previews show, and the comment icon with its count replaces the plain comment label.
     */
    boolean detailEnabled = false;
    /**
     * Together with detailEnabled and the bean's top-style flag, selects the alternate rendering
     * argument for the content.
     */
    boolean topStyle = false;
    LayoutInflater inflater;
    ImageView authorLv;
    View authorTable;

    /**
     * Layout-inflation constructor; it only calls the superclass, so child views are looked up and
     * the handler is created only by the three-argument constructor.
     */
    public GameBulletinItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    private void copyEquipmentsToBoxes(GameCommentBean.DataBean comment) {
        if (comment == null || activity == null) {
            return;
        }
        List<GameBoxBean.DataBean.BoxesBean.CardsBean> equipments = new ArrayList<>();
        if (comment.getCardEquipments() != null) {
            for (GameCommentBean.DataBean.CardEquipmentsBean bean1 : comment.getCardEquipments()) {
                if (bean1 == null) {
                    continue;
                }
                GameBoxBean.DataBean.BoxesBean.CardsBean card = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                card.setId(bean1.getId());
                card.setCover(bean1.getCover());
                card.setFileType(bean1.getFileType());
                card.setProperty(bean1.getProperty());
                card.setCardUrl(bean1.getCardUrl());
                card.setUserName(bean1.getUserName());
                card.setName(bean1.getName());
                card.setGameCardBoxId(bean1.getGameCardBoxId());
                card.setDescription(bean1.getDescription());
                card.setGameId(bean1.getGameId());
                equipments.add(card);
            }
        }
    }

    /**
     * Writes one reply preview into tv as styled spans. With a reply target name the text is the
     * author, a localized reply word, the target name with a full-width colon, then the content;
     * without one it is the author with a colon, then the content. Example: A replying to B gives
     * "A " + reply word + " B：" + content. Name spans get a grey color and an AuthorClickSpan; a
     * null bean leaves tv with its previous text.
     */
    private void bindReply(final CommonTextView tv, final GameCommentBean.DataBean.ReplyListBean bean) {
        if (bean == null) {
            return;
        }
        if (!TextUtils.isEmpty(bean.getReplyName())) {
            CharSequence authorName = bean.getAuthorName() + " ";
            CharSequence replyDesc = getContext().getString(R.string.reply__1) + " ";
            CharSequence replyName = bean.getReplyName() + "：";
            // Passing through fromHtml and then toString leaves plain text, so HTML markup in the
            // reply is not shown literally.
            String content = CommonUtil.fromHtml(bean.getContent()).toString();

            SpannableString authorSs = new SpannableString(authorName);
            SpannableString replyDescSs = new SpannableString(replyDesc);
            SpannableString replyNameSs = new SpannableString(replyName);
            authorSs.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_99)), 0, authorName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            authorSs.setSpan(new AuthorClickSpan(), 0, authorName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableString contentSs = new SpannableString(content);
            replyDescSs.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_66)), 0, replyDesc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            replyNameSs.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_99)), 0, replyName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            replyNameSs.setSpan(new AuthorClickSpan(), 0, replyName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // setText replaces text left from a previous bind before the remaining parts are
            // appended in order.
            tv.setText(authorSs);
            tv.append(replyDescSs);
            tv.append(replyNameSs);
            tv.append(contentSs);
        } else {
            CharSequence authorName = bean.getAuthorName() + "：";
            String content = CommonUtil.fromHtml(bean.getContent());

            SpannableString authorSs = new SpannableString(authorName);
            SpannableString contentSs = new SpannableString(content);
            authorSs.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_99)), 0, authorName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            authorSs.setSpan(new AuthorClickSpan(), 0, authorName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(authorSs);
            tv.append(contentSs);
        }
    }

    /**
     * Fills every child view from bean and wires all click targets, so it must run after the
     * three-argument constructor; a null bean returns before anything changes. source and sourceid
     * are forwarded to the comment detail page, a non-null listener replaces the default
     * comment-area action, and whichKind 1 picks the first end-of-list text while any other value
     * picks the second. Each call sets the listeners again, so a reused view acts on the latest
     * bean.
     */
    public void bind(final Fragment fragment, final GameCommentBean.DataBean bean, final String source, final String sourceid, final OnClickListener listener, int whichKind) {
        if (bean == null) {
            return;
        }
        this.fragment = fragment;
        comment = bean;
        // Each grid row maps the key "image" to the card's index, e.g. three cards give rows 0, 1
        // and 2; the adapter reads the card itself from bean.getCards() by position, so the maps
        // only set the row count.
        if (bean.getCards() != null && bean.getCards().size() > 0) {
            gridView.setVisibility(View.VISIBLE);
            String[] from = new String[]{"image"};
            int[] to = new int[]{R.id.image};
            List<Map<String, Integer>> data = new ArrayList<>();
            for (int i = 0; i < bean.getCards().size(); i++) {
                Map<String, Integer> m = new HashMap<>();
                m.put("image", i);
                data.add(m);
            }
            CommentCardAdapter adapter = new CommentCardAdapter(getContext(), data, R.layout.new_comment_card_item, from, to, bean.getCards());
            gridView.setAdapter(adapter);
        } else {
            gridView.setVisibility(View.GONE);
        }
        // A deleted comment (isDelete above zero) hides the like and comment controls; both
        // branches set visibility explicitly because the view may be reused for another bean.
        if (comment.getIsDelete() > 0) {
            likeIcon.setVisibility(View.GONE);
            likeNum.setVisibility(View.GONE);
            commentLayout.setVisibility(View.GONE);
        } else {
            likeIcon.setVisibility(View.VISIBLE);
            likeNum.setVisibility(View.VISIBLE);
            commentLayout.setVisibility(View.VISIBLE);
        }
        if (bean.getAuthor() != null) {
            CommonUtil.bindAuthorLv(authorLv, 0);
        }
        createTime.setText(CommonUtil.longTimeToDate(bean.getCreateTime()));
        copyEquipmentsToBoxes(bean);

        CommonUtil.boldText(commentNumTag);
        // Studio comments (flag 1) show the studio avatar and name and open the studio's
        // AuthorInfoFragment; other comments need an author object and open the author's
        // PersonInfoFragment. If neither holds, the author views keep whatever a previous bind
        // set.
        if (bean.getIsStudioComment() == 1) {
            //工作室
            authorIcon.setAvatarAndPendant(this.fragment, bean.getStudioAvatar(), bean.getStudioLvImg(), 0);
            authorIcon.setBottomTipsClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rapid repeated taps are dropped so the help page is not opened twice.
                    if (CommonUtil.isClickQuickly()) {
                        return;
                    }
                    BaseFragment fragment = new H5PageFragment(CommonUtil.checkUrl("http://studio.example/appHelp/studioIntroduce.html"), true);
                    fragment.setFromPage(pageParamBean);
                    A13FragmentManager.getInstance().startActivity(activity, fragment);
                }
            });
            authorName.setText(bean.getStudioName());
            authorTable.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    BaseFragment fragment = new AuthorInfoFragment(bean.getStudioId());
                    fragment.setFromPage(pageParamBean);
                    A13FragmentManager.getInstance().startShareActivity(activity, fragment);
                }
            });
            authorIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    BaseFragment fragment = new AuthorInfoFragment(bean.getStudioId());
                    fragment.setFromPage(pageParamBean);
                    A13FragmentManager.getInstance().startShareActivity(activity, fragment);
                }
            });
        } else if (bean.getAuthor() != null) {
            //非工作室
            authorIcon.setAvatarAndPendant(bean.getAuthorAvatar(), bean.getAuthorAvatarAttachmentUrl(), bean.getAuthor().getVip());
            // The empty listener replaces any studio help listener a reused view may still carry.
            authorIcon.setBottomTipsClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            authorName.setText(bean.getAuthorName());
            authorTable.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseFragment fragment = new PersonInfoFragment(bean.getAuthorId());
                    fragment.setFromPage(pageParamBean);
                    A13FragmentManager.getInstance().startShareActivity(activity, fragment);
                }
            });
            authorIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseFragment fragment = new PersonInfoFragment(bean.getAuthorId());
                    fragment.setFromPage(pageParamBean);
                    A13FragmentManager.getInstance().startShareActivity(activity, fragment);
                }
            });
        }

        CommonUtil.boldText(authorName);

        // Footer and header are hidden on every bind; showListBottom must be called after bind to
        // reveal the footer for the last item.
        listBottom.setVisibility(View.GONE);
        listBottomOne.setVisibility(View.GONE);
        headerTitle.setVisibility(View.GONE);
        if (whichKind == 1) {
            listBottom.setText(R.string.you_have_reached_the_bott);
        } else {
            listBottom.setText(R.string.you_have_reached_the_bott_2);
        }
        listBottom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        String contentDesc = bean.getContent();

        // Content whose HTML yields no text hides the rich view; it is cleared in both branches so
        // blocks rendered for a previous bean don't remain.
        if (TextUtils.isEmpty(CommonUtil.fromHtml(contentDesc))) {
            content.clearContent();
            content.setVisibility(GONE);
        } else {
            content.setVisibility(VISIBLE);
            //帖子描述
            content.clearContent();
            // The alternate render argument applies only when the view was built with both
            // topStyle and detailEnabled and the bean's top-style flag is 1; every other case uses
            // the default value.
            if (topStyle && detailEnabled && bean.getIsTopStyle() == 1) {
                content.parseAndRenderHtml(contentDesc, 66, pageParamBean);
            } else {
                content.parseAndRenderHtml(contentDesc, -11, pageParamBean);
            }
        }

        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at tap time, so items built without detail navigation ignore body taps.
                if (detailEnabled) {
                    BaseFragment fragment = new GameCommentDetailFragment(bean, source, sourceid);
                    fragment.setFromPage(pageParamBean);
                    A13FragmentManager.getInstance().startActivity(getContext(), fragment);
                }
            }
        });
        // Taps on empty grid space open the same detail page as a body tap when detail navigation
        // is on.
        gridView.setOnTouchBlankPositionListener(new MyGridView1.OnBlankTouchListener() {
            @Override
            public void onTouchBlankPosition(MotionEvent event) {
                if (detailEnabled) {
                    try {
                        BaseFragment fragment = new GameCommentDetailFragment(bean, source, sourceid);
                        fragment.setFromPage(pageParamBean);
                        A13FragmentManager.getInstance().startActivity(getContext(), fragment);
                    } catch (Exception e) {
                    }
                }
            }
        });

        // Selection and theme color mark the liked state; onEventMainThread repeats the same
        // mapping so bind and event updates look identical.
        if (bean.isIsLike()) {
            likeIcon.setSelected(true);
            likeNum.setTextColor(getResources().getColor(R.color.main_theme_color));
        } else {
            likeIcon.setSelected(false);
            likeNum.setTextColor(getResources().getColor(R.color.text_color_99));
        }
        likeNum.setText(CommonUtil.buildNumZero(bean.getLikeCount()));
        commentNum.setText(CommonUtil.buildNumZero(bean.getReplyCount()));

        // A caller listener takes over the comment area; the default opens the detail with the
        // extra true flag, unlike the plain detail opened by a body tap.
        if (listener != null) {
            commentLayout.setOnClickListener(listener);
        } else {
            commentLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        BaseFragment fragment = new GameCommentDetailFragment(bean, source, sourceid, true);
                        fragment.setFromPage(pageParamBean);
                        A13FragmentManager.getInstance().startActivity(getContext(), fragment);
                    } catch (Exception e) {
                    }
                }
            });
        }
        // A new listener per bind captures this bean, so a like on a reused view acts on the
        // current comment.
        likeIcon.setOnClickListener(new LikeClickListener(this, bean));
        replyLayout.setVisibility(View.GONE);
        List<GameCommentBean.DataBean.ReplyListBean> replyList = bean.getReplyList();
        // Reply previews appear only in detail-enabled views with at least one reply; the layout
        // is hidden first so a reused view drops earlier previews.
        if (replyList != null && replyList.size() > 0 && detailEnabled) {
            replyLayout.setVisibility(View.VISIBLE);
            // More than two replies adds the total-count tip. A "1" is appended and the arrow
            // image span covers only that last character, so a 12-character text becomes 13
            // characters with the span from index 12 to 13.
            if (replyList.size() > 2) {
                showAllReply.setVisibility(View.VISIBLE);
                // The total comes from the bean's reply count rather than from the size of the
                // preview list.
                StringBuilder text = new StringBuilder(getContext().getString(R.string.x_replies_in_total_1, String.valueOf(bean.getReplyCount())));
                text.append(1);
                SpannableString replyCountTip = new SpannableString(text);
                replyCountTip.setSpan(new PointImageSpan(getContext(), R.drawable.ic_common_to2_normal_2x), text.length() - 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                showAllReply.setText(replyCountTip);
            } else {
                showAllReply.setVisibility(View.GONE);
            }
            try {
                // One reply hides the second row; two or more fill both rows from the first two
                // entries. Any exception while binding is swallowed, so the rest of the item still
                // shows.
                if (replyList.size() == 1) {
                    GameCommentBean.DataBean.ReplyListBean reply1Bean = replyList.get(0);
                    bindReply(reply1, reply1Bean);
                    reply2.setVisibility(View.GONE);
                } else {
                    reply2.setVisibility(View.VISIBLE);
                    GameCommentBean.DataBean.ReplyListBean reply1Bean = replyList.get(0);
                    bindReply(reply1, reply1Bean);
                    GameCommentBean.DataBean.ReplyListBean reply2Bean = replyList.get(1);
                    bindReply(reply2, reply2Bean);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Only the no-reply placeholder toggles; the divider is hidden in both cases. Does nothing if
     * either view is missing from the layout.
     */
    public void setNoReplyVisible(boolean noReplyVisible) {
        if (lineDp == null || noReply == null) {
            return;
        }
        if (noReplyVisible) {
            lineDp.setVisibility(GONE);
            noReply.setVisibility(VISIBLE);
        } else {
            lineDp.setVisibility(GONE);
            noReply.setVisibility(GONE);
        }
    }

    public void showListBottom() {
        if (listBottom != null) {
            listBottom.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration lasts while the view is attached, so only attached item views receive
        // CommentLikeEvent; it must stay paired with the unregister in onDetachedFromWindow, since
        // EventBus throws when the same subscriber registers twice.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        // Cancels a like update still queued on the handler so it does not change the bean or post
        // an event after the view is gone.
        if (handler != null && likeRunnable != null) {
            handler.removeCallbacks(likeRunnable);
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommentLikeEvent event) {
        //点赞事件
        if (event == null || hateIcon == null || likeNum == null) {
            return;
        }

        // Only events for the bound comment's id apply. Events come from any view's like flow,
        // this one's included, so every attached copy of a comment ends with the same like, hate
        // and count values.
        if (comment != null && event.commentId == comment.getId()) {
            comment.setHate(event.isHate);
            comment.setIsLike(event.isLike);
            comment.setLikeCount(event.likeCount);
            comment.setReplyCount(event.replyCount);
            if (event.isLike) {
                likeIcon.setSelected(true);
                likeNum.setTextColor(getResources().getColor(R.color.main_theme_color));
            } else {
                likeIcon.setSelected(false);
                likeNum.setTextColor(getResources().getColor(R.color.text_color_99));
            }
            if (event.isHate) {
                hateIcon.setSelected(true);
            } else {
                hateIcon.setSelected(false);
            }
            likeNum.setText(CommonUtil.buildNumZero(event.likeCount));
            commentNum.setText(CommonUtil.buildNumZero(event.replyCount));
        }
    }

    /**
     * Main constructor: inflates the item layout into this view, looks up the child views and
     * creates the like handler. The context must be an Activity because of the cast, and
     * detailEnabled and topStyle stay fixed for the view's lifetime.
     */
    public GameBulletinItemView(Context context, boolean detailEnabled, boolean topStyle) {
        super(context);
        this.detailEnabled = detailEnabled;
        this.topStyle = topStyle;
        this.activity = (Activity) context;
        rootView = inflate(context, R.layout.game_bulletin_item_layout, this);
        inflater = LayoutInflater.from(context);
        authorIcon = (UserIconView) rootView.findViewById(R.id.author_image);
        authorName = (CommonTextView) rootView.findViewById(R.id.author_name);
        createTime = (CommonTextView) rootView.findViewById(R.id.create_time);
        content = (A13RichView) rootView.findViewById(R.id.content);
        replyLayout = (LinearLayout) rootView.findViewById(R.id.reply_layout);
        reply1 = (CommonTextView) rootView.findViewById(R.id.reply_1);
        reply2 = (CommonTextView) rootView.findViewById(R.id.reply_2);
        headerTitle = (CommonTextView) rootView.findViewById(R.id.header_title);
        showAllReply = (CommonTextView) rootView.findViewById(R.id.show_all_reply);
        commentText = (CommonTextView) rootView.findViewById(R.id.comment);
        commentLayout = rootView.findViewById(R.id.ic_comment_layout);
        commentIcon = (ImageView) rootView.findViewById(R.id.ic_comment);
        commentNum = (CommonTextView) rootView.findViewById(R.id.ic_comment_num);
        hateIcon = (ImageView) rootView.findViewById(R.id.ic_hate);
        likeIcon = (ImageView) rootView.findViewById(R.id.ic_like);
        likeNum = (CommonTextView) rootView.findViewById(R.id.like_num);
        noReply = rootView.findViewById(R.id.no_reply);
        lineDp = rootView.findViewById(R.id.line_dp);
        listBottom = (CommonTextView) rootView.findViewById(R.id.list_bottom);
        listBottomOne = rootView.findViewById(R.id.list_bottom_1);
        authorLayout = rootView.findViewById(R.id.author_layout);
        handler = new Handler();
        gridView = (MyGridView1) rootView.findViewById(R.id.grid_view);
        commentNumTag = (CommonTextView) rootView.findViewById(R.id.comment_num_tag);
        authorLv = (ImageView) rootView.findViewById(R.id.author_lv);
        authorTable = rootView.findViewById(R.id.author_table);
        // Detail-enabled items show the comment icon and count; others show only the plain comment
        // label.
        if (detailEnabled) {
            commentText.setVisibility(View.GONE);
            commentIcon.setVisibility(View.VISIBLE);
            commentNum.setVisibility(View.VISIBLE);
        } else {
            commentText.setVisibility(View.VISIBLE);
            commentIcon.setVisibility(View.GONE);
            commentNum.setVisibility(View.GONE);
        }
    }

    public void setPageParamBean(PageParamBean pageParamBean) {
        this.pageParamBean = pageParamBean;
    }

    /**
     * Grid adapter for the comment's attached cards. SimpleAdapter takes the row count from the
     * map list, while getView binds the card at the same position from cards; boxCards holds the
     * same cards converted to box form for the full-screen pager.
     */
    class CommentCardAdapter extends SimpleAdapter {

        private List<Map<String, Integer>> itemMaps = new ArrayList<>();
        private List<GameCommentBean.DataBean.CardsBean> cards = new ArrayList<>();
        private List<GameBoxBean.DataBean.BoxesBean.CardsBean> boxCards = new ArrayList<>();

        public CommentCardAdapter(Context context, List<Map<String, Integer>> data, int resource, String[] from, int[] to, List<GameCommentBean.DataBean.CardsBean> list) {
            super(context, data, resource, from, to);
            itemMaps.addAll(data);
            cards.clear();
            cards.addAll(list);
            if (cards != null) {
                // Null cards are skipped when building boxCards.
                for (GameCommentBean.DataBean.CardsBean commonCardBean : cards) {
                    if (commonCardBean == null) {
                        continue;
                    }
                    GameBoxBean.DataBean.BoxesBean.CardsBean bean = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                    bean.setId(commonCardBean.getId());
                    bean.setCover(commonCardBean.getCover());
                    bean.setFileType(commonCardBean.getFileType());
                    bean.setProperty(commonCardBean.getProperty());
                    bean.setCardUrl(commonCardBean.getCardUrl());
                    bean.setUserName(commonCardBean.getUserName());
                    bean.setGameCardBoxId(commonCardBean.getGameCardBoxId());
                    bean.setName(commonCardBean.getName());
                    bean.setDescription(commonCardBean.getDescription());
                    bean.setGameId(commonCardBean.getGameId());
                    boxCards.add(bean);
                }
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are inflated from the item layout when no recycled view is passed in; the base
            // SimpleAdapter binding is not used.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.new_comment_card_item, null);
            }
            PageCardView image = (PageCardView) convertView.findViewById(R.id.image);

            //图集点击
            if (image != null && cards != null && cards.size() > position && cards.get(position) != null) {
                GameBoxBean.DataBean.BoxesBean.CardsBean bean = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                bean.setId(cards.get(position).getId());
                bean.setCover(cards.get(position).getCover());
                bean.setFileType(cards.get(position).getFileType());
                bean.setProperty(cards.get(position).getProperty());
                image.bindCard(bean, 95);
                convertView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the pager over all of boxCards, starting at the tapped position.
                        BaseFragment fragment = new MainBigPageCardFragment(boxCards, position, 2);
                        fragment.setFromPage(pageParamBean);
                        A13FragmentManager.getInstance().startShareActivity(activity, fragment);
                    }
                });
            }
            return convertView;
        }
    }
}
