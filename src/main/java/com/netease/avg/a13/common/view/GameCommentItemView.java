/*
 * Renders one game comment as a list row: author avatar, name, tags and level, HTML content, a
 * grid of cards or content pictures, badge icons, up to two reply previews, and like, hate and
 * reply controls. The constructor's detail-mode flag picks which controls show, and bindData fills
 * every view from a GameCommentBean.DataBean and wires the click handlers. A like or hate tap goes
 * through UserLikeManager; on success a runnable posted on the view's handler flips the bean's
 * state and posts a CommentLikeEvent. Each attached item view receives that event in
 * onEventMainThread and redraws if the event's id matches its bound comment. setPageParamBean
 * should run before bindData, because bindData passes pageParam to the fans title and content
 * renderers straight away.
 */
package com.netease.avg.a13.common.view;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.BadgeItemBean;
import com.netease.avg.a13.bean.GameBoxBean;
import com.netease.avg.a13.bean.GameCommentBean;
import com.netease.avg.a13.bean.GameCommentBean.DataBean.CardsBean;
import com.netease.avg.a13.common.bigpic.activity.showPicture.ShowPictureActivity;
import com.netease.avg.a13.fragment.card.MainBigPageCardFragment;
import com.netease.avg.a13.fragment.game.GameCommentDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;

import app.dialog.BadgeDetailDialog;
import com.netease.avg.a13.event.CommentLikeEvent;
import com.netease.avg.a13.common.view.AuthorClickSpan;
import com.netease.avg.a13.common.view.PointImageSpan;
import com.netease.avg.a13.util.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

/**
 * bindData can run many times on the same instance, so most toggles are either reset to GONE first
 * or set explicitly in both branches, leaving nothing over from the previous comment.
 */
public class GameCommentItemView extends RelativeLayout {
    /**
     * Page-tracking parameter handed to dialogs, fragments and renderers; it stays null until
     * setPageParamBean is called.
     */
    private PageParamBean pageParam;
    View rootView;
    LayoutInflater inflater;
    UserIconView avatarView;
    CommonTextView authorNameView;
    CommonTextView authorNameTagView;
    CommonTextView createTimeView;
    A13RichView contentView;
    LinearLayout replyLayout;
    CommonTextView reply1View;
    CommonTextView reply2View;
    CommonTextView showAllReplyView;
    CommonTextView commentView;
    View icCommentLayout;
    ImageView icCommentView;
    CommonTextView icCommentNumView;
    CommonTextView commentNumView;
    CommonTextView headerTextView;
    ImageView icLikeView;
    View icMoreView;
    ImageView icHateView;
    CommonTextView likeNumView;
    View noReplyView;
    View lineDpView;
    View listBottom1View;
    CommonTextView listBottomView;
    /**
     * Holds the most recent like or hate update posted to handler, so onDetachedFromWindow can
     * remove it before it runs; only the last posted runnable is kept.
     */
    Runnable pendingUpdate;
    Fragment fragment;
    /**
     * The currently bound comment; onEventMainThread matches event ids against it and the copy
     * action reads its content.
     */
    GameCommentBean.DataBean commentData;
    /**
     * Created in the constructor without a Looper argument, so it posts to the looper of the
     * constructing thread.
     */
    Handler handler;
    MyGridView1 cardGridView;
    LinearLayout jobLayout;
    CommonTextView job1View;
    LinearLayout badgeLayout;
    /**
     * Fixed at construction; it decides the control set, whether row taps open the detail page,
     * whether replies and play time show, and which content style is used.
     */
    boolean isDetailMode;
    /**
     * The constructor casts its context, so it throws ClassCastException when the context is not
     * an Activity.
     */
    Activity activity;
    CommonTextView commentNumTagView;
    CommonTextView playTimeView;
    ImageView authorLvView;
    ImageView authorTagView;
    /**
     * Replaced every time the more button is tapped, and dismissed as soon as an option in it is
     * chosen.
     */
    PopupWindow operatePopup;
    View authorLayout;
    View authorTableView;
    FansTitleView fansTitleView;

    /**
     * Inflates the row layout, caches each child view once, and then toggles the detail or list
     * controls.
     */
    public GameCommentItemView(Context context, boolean isDetailMode) {
        super(context);
        this.isDetailMode = isDetailMode;
        activity = (Activity) context;
        // Because View.inflate is given this view as the root, the layout is attached as children
        // and the returned rootView is this view itself, so its click listener handles taps on the
        // whole row.
        rootView = View.inflate(context, R.layout.fragment_game_detail_comment_layout, this);
        inflater = LayoutInflater.from(context);
        avatarView = rootView.findViewById(R.id.author_image);
        authorNameView = rootView.findViewById(R.id.author_name);
        authorNameTagView = rootView.findViewById(R.id.author_name_tag);
        createTimeView = rootView.findViewById(R.id.create_time);
        contentView = rootView.findViewById(R.id.content);
        replyLayout = rootView.findViewById(R.id.reply_layout);
        reply1View = rootView.findViewById(R.id.reply_1);
        reply2View = rootView.findViewById(R.id.reply_2);
        showAllReplyView = rootView.findViewById(R.id.show_all_reply);
        commentView = rootView.findViewById(R.id.comment);
        icCommentLayout = rootView.findViewById(R.id.ic_comment_layout);
        icCommentView = rootView.findViewById(R.id.ic_comment);
        icCommentNumView = rootView.findViewById(R.id.ic_comment_num);
        commentNumView = rootView.findViewById(R.id.comment_num);
        headerTextView = rootView.findViewById(R.id.header_text);
        icLikeView = rootView.findViewById(R.id.ic_like);
        icMoreView = rootView.findViewById(R.id.ic_more);
        icHateView = rootView.findViewById(R.id.ic_hate);
        likeNumView = rootView.findViewById(R.id.like_num);
        noReplyView = rootView.findViewById(R.id.no_reply);
        lineDpView = rootView.findViewById(R.id.line_dp);
        listBottomView = rootView.findViewById(R.id.list_bottom);
        listBottom1View = rootView.findViewById(R.id.list_bottom_1);
        authorLayout = rootView.findViewById(R.id.author_layout);
        handler = new Handler();
        cardGridView = rootView.findViewById(R.id.grid_view);
        jobLayout = rootView.findViewById(R.id.job_layout);
        job1View = rootView.findViewById(R.id.job_1);
        badgeLayout = rootView.findViewById(R.id.card_layout);
        commentNumTagView = rootView.findViewById(R.id.comment_num_tag);
        playTimeView = rootView.findViewById(R.id.play_time);
        authorLvView = rootView.findViewById(R.id.author_lv);
        authorTagView = rootView.findViewById(R.id.author_tag);
        authorTableView = rootView.findViewById(R.id.author_table);
        fansTitleView = rootView.findViewById(R.id.fans_title);
        // Detail mode swaps the text comment label for the icon, its count and the more button;
        // list mode does the reverse.
        if (isDetailMode) {
            commentView.setVisibility(GONE);
            icCommentView.setVisibility(VISIBLE);
            icCommentNumView.setVisibility(VISIBLE);
            icMoreView.setVisibility(VISIBLE);
        } else {
            commentView.setVisibility(VISIBLE);
            icCommentView.setVisibility(GONE);
            icCommentNumView.setVisibility(GONE);
            icMoreView.setVisibility(GONE);
        }
    }

    /**
     * Layout-inflation constructor; it only passes attrs to the superclass and does not inflate
     * the row layout or look up any child view.
     */
    public GameCommentItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Rebuilds the badge row with at most five 25sp square icons, 4sp apart. Tapping an icon opens
     * BadgeDetailDialog on the full badge list at that icon's index.
     */
    private void renderBadges(final GameCommentBean.DataBean comment) {
        if (comment == null) {
            return;
        }
        if (badgeLayout == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        // Cleared before the empty check, so a recycled row bound to a comment without badges
        // loses its old icons.
        badgeLayout.removeAllViews();
        if (comment.getBadgeEquipments() == null || comment.getBadgeEquipments().size() <= 0) {
            return;
        }
        // The cap counts list indices, not drawn icons: with seven badges where index 1 is null,
        // only indices 0, 2, 3 and 4 are drawn.
        for (int i = 0; i < 5 && i < comment.getBadgeEquipments().size(); i++) {
            final BadgeItemBean item = comment.getBadgeEquipments().get(i);
            if (item == null) {
                continue;
            }
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonUtil.sp2px(getContext(), 25),
                    CommonUtil.sp2px(getContext(), 25));
            imageView.setLayoutParams(params);
            // The margin is set on the same params object already attached to the view, so it
            // still takes effect; only icons after the first get the gap.
            if (i != 0) {
                params.leftMargin = CommonUtil.sp2px(getContext(), 4);
            }
            ImageLoadManager.getInstance().loadPageCardSmall(fragment, item.getIconUrl(), imageView);
            // A copy of the loop index for the listener; it is the index in getBadgeEquipments, so
            // the dialog opens on the tapped badge even when earlier null entries were skipped.
            final int position = i;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    new BadgeDetailDialog(activity, comment.getBadgeEquipments(), position, pageParam).show();
                }
            });

            badgeLayout.addView(imageView);
        }

    }

    /**
     * Builds one reply preview from spans. A reply to someone reads "author reply-word
     * target：content"; a plain reply reads "author：content". The name parts carry both a colour
     * span and an AuthorClickSpan over the same range.
     */
    private void renderReply(CommonTextView replyView, GameCommentBean.DataBean.ReplyListBean reply) {
        if (reply == null) {
            return;
        }
        // A non-empty reply name selects the three-part "author replies to target" form; otherwise
        // only the author prefix is shown.
        if (!TextUtils.isEmpty(reply.getReplyName())) {
            CharSequence author = reply.getAuthorName() + " ";
            CharSequence reply1 = getContext().getString(R.string.reply__1) + " ";
            CharSequence replyName = reply.getReplyName() + "：";
            String content;
            // The reply's HTML is reduced to plain text, so only the spans added here style the
            // line.
            content = CommonUtil.fromHtml(reply.getContent()).toString();
            SpannableString fromString = new SpannableString(author);
            SpannableString reply1String = new SpannableString(reply1);
            SpannableString replyNameString = new SpannableString(replyName);
            fromString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_99)), 0, author.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            fromString.setSpan(new AuthorClickSpan(), 0, author.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            replyNameString.setSpan(new AuthorClickSpan(), 0, replyName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableString contentString = new SpannableString(content);
            reply1String.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_66)), 0, reply1.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            replyNameString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_99)), 0,
                    replyName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // setText comes before the appends so that text left from a previous bind is replaced
            // rather than extended.
            replyView.setText(fromString);
            replyView.append(reply1String);
            replyView.append(replyNameString);
            replyView.append(contentString);
        } else {
            // Here the author name ends in a full-width colon, because no target name follows it.
            CharSequence author = reply.getAuthorName() + "：";
            String content;
            content = CommonUtil.fromHtml(reply.getContent());
            SpannableString fromString = new SpannableString(author);
            SpannableString contentString = new SpannableString(content);
            fromString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_99)), 0, author.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            fromString.setSpan(new AuthorClickSpan(), 0, author.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            replyView.setText(fromString);
            replyView.append(contentString);
        }
    }

    /**
     * Shows the author's user title in the job layout, or hides the layout when there is no author
     * or the title is empty. Each call also bolds the comment-number tag.
     */
    private void renderJobTitle(GameCommentBean.DataBean comment) {
        if (jobLayout == null || comment == null) {
            return;
        }
        if (job1View == null) {
            return;
        }
        CommonUtil.boldText(commentNumTagView);
        if (comment.getAuthor() == null || TextUtils.isEmpty(comment.getAuthor().getUserTitle())) {
            jobLayout.setVisibility(GONE);
            return;
        }
        jobLayout.setVisibility(VISIBLE);
        job1View.setText(comment.getAuthor().getUserTitle());
    }

    /**
     * commentType together with pos and size controls the header text and the end-of-list label. A
     * non-null listener replaces the default comment-icon action and suppresses the reply
     * previews. gameName and gameId are forwarded to the detail fragment, and borderType chooses
     * the end-of-list text.
     */
    public void bindData(Fragment fragment, final GameCommentBean.DataBean comment, int commentType, int pos, int size,
            OnClickListener listener, final String gameName, final String gameId, int borderType) {
        if (comment == null) {
            return;
        }
        this.fragment = fragment;
        // The header is hidden for every row here; for commentType 1 at position 0 its text is
        // still set to the highlighted label.
        headerTextView.setVisibility(GONE);
        if ((commentType == 0 || commentType == 1) && pos == 0) {
            if (commentType == 1) {
                headerTextView.setText(getContext().getString(R.string.highlighted_2));
            }
        }

        // Stored before any listener is created, because the copy action and the event handler
        // read this field rather than the parameter.
        commentData = comment;
        if (isDetailMode) {
            lineDpView.setVisibility(VISIBLE);
        } else {
            lineDpView.setVisibility(GONE);
        }

        // The fan title shows only with an author, a fan level of zero or more, and a non-empty
        // title.
        if (comment.getAuthor() != null && comment.getAuthor().getFanLevel() >= 0 && !TextUtils.isEmpty(comment.getAuthor().getFanTitle())) {
            fansTitleView.setVisibility(VISIBLE);
            fansTitleView.bindFansTitle(comment.getAuthor().getFanLevel(), comment.getAuthor().getFanTitle(), pageParam);
        } else {
            fansTitleView.setVisibility(GONE);
        }

        // Any isDelete value above zero hides the like, count, hate and comment controls.
        if (commentData.getIsDelete() > 0) {
            icLikeView.setVisibility(GONE);
            likeNumView.setVisibility(GONE);
            icHateView.setVisibility(GONE);
            icCommentLayout.setVisibility(GONE);
        } else {
            icLikeView.setVisibility(VISIBLE);
            likeNumView.setVisibility(VISIBLE);
            icHateView.setVisibility(VISIBLE);
            icCommentLayout.setVisibility(VISIBLE);
        }

        // Play time is reset to hidden, then in detail mode handed to bindPlayTimeString with the
        // author's played time.
        playTimeView.setVisibility(GONE);
        if (isDetailMode && comment.getAuthor() != null) {
            CommonUtil.bindPlayTimeString(playTimeView, comment.getAuthor().getPlayedTime());
        }
        authorLvView.setVisibility(GONE);
        authorTagView.setVisibility(GONE);
        // Priority order: the game-author tag, then the assistant tag when the author id is in the
        // assistants list, then the level icon. At most one of the tag or the level icon is shown.
        if (comment.getIsGameAuthor() == 1) {
            authorTagView.setVisibility(VISIBLE);
            authorTagView.setImageResource(R.drawable.game_author_tag);
        } else if (comment.getGameAssistants() != null && comment.getGameAssistants().contains(comment.getAuthorId())) {
            authorTagView.setVisibility(VISIBLE);
            authorTagView.setImageResource(R.drawable.game_assistant_tag);
        } else {
            if (comment.getAuthor() != null) {
                authorLvView.setVisibility(VISIBLE);
                CommonUtil.bindAuthorLv(authorLvView, comment.getAuthor().getLv());
            }
        }
        // Both bottom labels are reset first. borderType 1 selects one text and any other value
        // the alternate one.
        listBottomView.setVisibility(GONE);
        listBottom1View.setVisibility(GONE);
        if (borderType == 1) {
            listBottomView.setText(R.string.you_have_reached_the_bott);
        } else {
            listBottomView.setText(R.string.you_have_reached_the_bott_2);
        }
        // The label shows only on the last row of type 0 or 3; for example size 10 and pos 9 with
        // type 0 shows it, while type 1 never does.
        if ((commentType == 0 || commentType == 1 || commentType == 3) && pos == size - 1) {
            if (commentType == 0) {
                listBottomView.setVisibility(VISIBLE);
            } else if (commentType == 3) {
                listBottomView.setVisibility(VISIBLE);
            }
        }
        // Empty listeners make the labels clickable, so taps on them are consumed there instead of
        // reaching the row's click handler.
        listBottomView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        listBottom1View.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // When the content reduces to empty text, the rich view is cleared and hidden. Otherwise
        // it is cleared and re-rendered, and the renderer returns the picture URLs found in the
        // content.
        String content = comment.getContent();
        List<String> contentPics = new ArrayList<>();
        if (TextUtils.isEmpty(CommonUtil.fromHtml(content))) {
            contentView.clearContent();
            contentView.setVisibility(GONE);
        } else {
            contentView.setVisibility(VISIBLE);
            contentView.clearContent();
            // A pinned-style comment of type 0 in detail mode gets the first style argument; every
            // other case gets the second.
            if (commentType == 0 && comment.getIsTopStyle() == 1 && isDetailMode) {
                contentPics = contentView.parseAndRenderHtml(content, 66, pageParam);
            } else {
                contentPics = contentView.parseAndRenderHtml(content, 11, pageParam);
            }
        }
        // The grid source is chosen in order: attached cards first, then content pictures,
        // otherwise the grid is hidden. The maps only carry the row index, so their count is what
        // sets how many cells the adapter produces.
        if (comment.getCards() != null && comment.getCards().size() > 0) {
            cardGridView.setVisibility(VISIBLE);
            String[] from = {"image"};
            int[] to = {R.id.image};
            List<Map<String, Integer>> data = new ArrayList<>();
            for (int i = 0; i < comment.getCards().size(); i++) {
                Map<String, Integer> m = new HashMap<>();
                m.put("image", i);
                data.add(m);
            }
            CommentCardAdapter adapter = new CommentCardAdapter(getContext(), data, R.layout.new_comment_card_item, from, to,
                    comment.getCards());
            cardGridView.setAdapter(adapter);
        } else if (contentPics != null && contentPics.size() > 0) {
            cardGridView.setVisibility(VISIBLE);
            String[] from = {"image"};
            int[] to = {R.id.image};
            List<Map<String, Integer>> data = new ArrayList<>();
            for (int i = 0; i < contentPics.size(); i++) {
                Map<String, Integer> m = new HashMap<>();
                m.put("image", i);
                data.add(m);
            }
            // Empty URLs are skipped here while data still has one entry per picture, so the
            // adapter's size guard returns unfilled cells for the extra positions.
            List<CardsBean> cardsBeans = new ArrayList<>();
            for (String s : contentPics) {
                if (!TextUtils.isEmpty(s)) {
                    CardsBean cardsBean = new CardsBean();
                    cardsBean.setCardUrl(s);
                    cardsBean.setCover(s);
                    // An id of -1 is what the adapter's click handler checks to open the picture
                    // viewer instead of the card page.
                    cardsBean.setId(-1);
                    cardsBeans.add(cardsBean);
                }
            }
            CommentCardAdapter adapter = new CommentCardAdapter(getContext(), data, R.layout.new_comment_card_item, from, to, cardsBeans);
            cardGridView.setAdapter(adapter);
        } else {
            cardGridView.setVisibility(GONE);
        }

        createTimeView.setText(CommonUtil.longTimeToDate((comment.getCreateTime())));
        renderJobTitle(comment);
        renderBadges(comment);
        // VIP level defaults to 0 when the comment has no author object.
        int userL = 0;
        if (comment.getAuthor() != null) {
            userL = comment.getAuthor().getVip();
        }
        avatarView.setAvatarAndPendant(this.fragment, comment.getAuthorAvatar(), comment.getAuthorAvatarAttachmentUrl(), userL);
        // A null author name is replaced with an empty string in the bound bean itself, not just
        // in the view.
        if (comment.getAuthorName() == null) {
            comment.setAuthorName("");
        }
        authorNameTagView.setVisibility(GONE);
        CommonUtil.boldText(authorNameTagView);
        CommonUtil.boldText(authorNameView);
        authorNameView.setText(comment.getAuthorName());
        // The author area and the avatar both open the author's profile with the same id and page
        // parameter.
        authorTableView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtil.openPersonInfo(getContext(), comment.getAuthorId(), pageParam);
            }
        });
        avatarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtil.openPersonInfo(getContext(), comment.getAuthorId(), pageParam);
            }
        });

        // In list mode row taps do nothing; in detail mode they open GameCommentDetailFragment for
        // this comment.
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isDetailMode) {
                    return;
                }
                BaseFragment fragment = new GameCommentDetailFragment(comment, gameName, gameId);
                fragment.setFromPage(pageParam);
                A13FragmentManager.getInstance().startActivity(getContext(), fragment);
            }
        });

        // Builds the operate popup on each tap, dims the window background to 0.3 alpha and shows
        // the popup at the bottom centre. Only the copy option has an action here, and exceptions
        // from the actions are swallowed.
        icMoreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                View contentView = new GameCommentOperatePopView(activity, new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Dismissed first, so the popup closes whichever option was chosen.
                            if (operatePopup != null && operatePopup.isShowing()) {
                                operatePopup.dismiss();
                            }
                            switch (view.getId()) {
                                case R.id.copy:
                                    if (commentData != null) {
                                        String text = A13RichView.parseHtmlToTextWithLinks(commentData.getContent());
                                        // Content with no text but with cards shows the "stickers
                                        // cannot be copied" toast; any other case copies the
                                        // extracted text, links included, even when it is empty.
                                        if (TextUtils.isEmpty(text) && commentData.getCards() != null && commentData.getCards().size() > 0) {
                                            ToastUtil.getInstance().toast(activity.getString(R.string.stickers_cannot_be_copied));
                                        } else {
                                            CommonUtil.copyString(activity, text);
                                        }
                                    }
                                    break;
                                default:
                                    break;
                            }
                        } catch (Exception e) {

                        }
                    }
                }, 0, commentData);
                // The popup helper can return null, in which case the background is not dimmed and
                // nothing is shown.
                operatePopup = CommonUtil.getSharePopupView(activity, contentView);
                if (operatePopup != null) {
                    CommonUtil.setBackgroundAlpha(activity, 0.3f);
                    operatePopup.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            }
        });

        // Taps on empty grid space would otherwise be taken by the grid, so in detail mode they
        // open the detail page just as a row tap does.
        cardGridView.setOnTouchBlankPositionListener(new MyGridView1.OnBlankTouchListener() {
            @Override
            public void onTouchBlankPosition(MotionEvent event) {
                if (!isDetailMode) {
                    return;
                }
                try {
                    BaseFragment fragment = new GameCommentDetailFragment(comment, gameName, gameId);
                    fragment.setFromPage(pageParam);
                    A13FragmentManager.getInstance().startActivity(getContext(), fragment);
                } catch (Exception e) {

                }
            }
        });
        // The liked state uses the selected icon and the theme colour for the count; the unliked
        // state uses the grey colour.
        if (comment.isIsLike()) {
            icLikeView.setSelected(true);
            likeNumView.setTextColor(getResources().getColor(R.color.main_theme_color));
        } else {
            icLikeView.setSelected(false);
            likeNumView.setTextColor(getResources().getColor(R.color.text_color_99));
        }
        if (comment.isHate()) {
            icHateView.setSelected(true);
        } else {
            icHateView.setSelected(false);
        }
        // The icon counts and the bracketed reply count use two different number formatters; the
        // bracketed count is not refreshed by like events.
        likeNumView.setText(CommonUtil.buildNumZero(comment.getLikeCount()));
        icCommentNumView.setText(CommonUtil.buildNumZero(comment.getReplyCount()));
        commentNumView.setText("(" + CommonUtil.buildNum(comment.getReplyCount()) + ")");
        // A caller-supplied listener wins. The default action opens the detail fragment with its
        // extra true argument.
        if (listener != null) {
            icCommentLayout.setOnClickListener(listener);
        } else {
            icCommentLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        BaseFragment fragment = new GameCommentDetailFragment(comment, gameName, gameId, true);
                        fragment.setFromPage(pageParam);
                        A13FragmentManager.getInstance().startActivity(getContext(), fragment);
                    } catch (Exception e) {

                    }
                }
            });
        }
        // Each listener holds this view and the bean, so the result chain can later reach this
        // view's handler and mutate the same bean.
        icLikeView.setOnClickListener(new LikeClickListener(this, comment));
        icHateView.setOnClickListener(new HateClickListener(this, comment));
        replyLayout.setVisibility(GONE);
        final List<GameCommentBean.DataBean.ReplyListBean> replyList = comment.getReplyList();
        // Reply previews appear only in detail mode, with no caller listener, and with a non-empty
        // reply list.
        if (replyList != null && replyList.size() > 0 && listener == null && isDetailMode) {
            replyLayout.setVisibility(VISIBLE);
            // The "show all" line appears only for more than two replies, and its total is
            // getReplyCount rather than the size of the list.
            if (replyList.size() > 2) {
                showAllReplyView.setVisibility(VISIBLE);
                StringBuilder builder = new StringBuilder(
                        getContext().getString(R.string.x_replies_in_total_1, String.valueOf(comment.getReplyCount())));
                // A placeholder character is appended so the PointImageSpan can replace exactly
                // the last character with the arrow icon; for a 12-character builder the span
                // covers positions 12 to 13.
                builder.append(1);
                SpannableString ss = new SpannableString(builder);
                ss.setSpan(new PointImageSpan(getContext(), R.drawable.ic_common_to2_normal_2x),
                        builder.length() - 1, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                showAllReplyView.setText(ss);
            } else {
                showAllReplyView.setVisibility(GONE);
            }
            try {
                // One reply hides the second line; two or more render the first two. Exceptions
                // during rendering are swallowed.
                if (replyList.size() == 1) {
                    GameCommentBean.DataBean.ReplyListBean reply = replyList.get(0);
                    renderReply(reply1View, reply);
                    reply2View.setVisibility(GONE);
                } else {
                    reply2View.setVisibility(VISIBLE);
                    GameCommentBean.DataBean.ReplyListBean reply = replyList.get(0);
                    renderReply(reply1View, reply);
                    reply = replyList.get(1);
                    renderReply(reply2View, reply);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Both branches hide the divider line; only the no-reply view changes with the flag.
     */
    public void showNoReply(boolean showNoReply) {
        if (lineDpView == null || noReplyView == null) {
            return;
        }
        if (showNoReply) {
            lineDpView.setVisibility(GONE);
            noReplyView.setVisibility(VISIBLE);
        } else {
            lineDpView.setVisibility(GONE);
            noReplyView.setVisibility(GONE);
        }
    }

    /**
     * Registration is tied to attach, and unregistration to detach, so each view is registered at
     * most once while it is on screen.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    /**
     * Removing the pending update keeps a like or hate result from mutating its bean and posting
     * an event after the row has left the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        if (handler != null && pendingUpdate != null) {
            handler.removeCallbacks(pendingUpdate);
        }
    }

    /**
     * Runs on the main thread for every CommentLikeEvent, including those posted by this view's
     * own update runnables. This is how the view's own icons change after a like or hate succeeds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommentLikeEvent event) {
        if (event == null) {
            return;
        }
        if (icHateView == null || likeNumView == null) {
            return;
        }
        if (commentData == null) {
            return;
        }
        // Events for any other comment id are ignored, so only rows showing the same comment are
        // updated.
        if (event.commentId != commentData.getId()) {
            return;
        }
        // The event values are copied into the bound bean, so a later tap on this row starts from
        // the state another row set.
        commentData.setHate(event.isHate);
        commentData.setIsLike(event.isLike);
        commentData.setLikeCount(event.likeCount);
        commentData.setReplyCount(event.replyCount);
        if (event.isLike) {
            icLikeView.setSelected(true);
            likeNumView.setTextColor(getResources().getColor(R.color.main_theme_color));
        } else {
            icLikeView.setSelected(false);
            likeNumView.setTextColor(getResources().getColor(R.color.text_color_99));
        }
        if (event.isHate) {
            icHateView.setSelected(true);
        } else {
            icHateView.setSelected(false);
        }
        likeNumView.setText(CommonUtil.buildNumZero(event.likeCount));
        icCommentNumView.setText(CommonUtil.buildNumZero(event.replyCount));
    }

    /**
     * Writes the "latest" label followed by the number in full-width brackets; for example 5 gives
     * the label and then "（5）".
     */
    public void setHeaderText(int number) {
        if (headerTextView != null) {
            StringBuilder builder = new StringBuilder(getContext().getString(R.string.latest_2));
            builder.append("（").append(number).append("）");
            headerTextView.setText(builder);
        }
    }

    /**
     * Holds the row and its comment so the click can request the opposite of the current like
     * state and route the result back to the row.
     */
    static class LikeClickListener implements OnClickListener {
        final GameCommentItemView view;
        final GameCommentBean.DataBean comment;

        LikeClickListener(final GameCommentItemView view, final GameCommentBean.DataBean comment) {
            this.view = view;
            this.comment = comment;
        }

        @Override
        public void onClick(View v) {
            // Taps that come within the 300 ms window checked by isUrlOpenQuickly are dropped.
            if (CommonUtil.isUrlOpenQuickly(300L)) {
                return;
            }
            // The bean is not changed here; it only changes in LikeUpdateRunnable after the
            // request succeeds.
            UserLikeManager.getInstance().userCommentLike("", (Activity) view.getContext(), 2, !comment.isIsLike(),
                    comment.getGameId(), comment.getId(), new LikeResultListener(this));
        }
    }

    /**
     * On success it stores a fresh update runnable in the row's pendingUpdate and posts it; on
     * failure it toasts the failure text.
     */
    static class LikeResultListener implements UserLikeManager.UserLikeManagerListener {
        final LikeClickListener owner;

        LikeResultListener(LikeClickListener owner) {
            this.owner = owner;
        }

        @Override
        public void success(String tipText) {
            // Storing the runnable before posting it lets onDetachedFromWindow cancel it if the
            // row detaches first.
            owner.view.pendingUpdate = new LikeUpdateRunnable(this);
            owner.view.handler.post(owner.view.pendingUpdate);
        }

        @Override
        public void fail(String failText) {
            ToastUtil.getInstance().toast(failText);
        }
    }

    /**
     * A non-static inner class, because it uses the enclosing view's inflater, activity and
     * pageParam. It turns index-only maps into card cells backed by the cards list.
     */
    class CommentCardAdapter extends SimpleAdapter {
        private List<Map<String, Integer>> maps = new ArrayList<>();
        private List<CardsBean> cardBeans = new ArrayList<>();
        private List<GameBoxBean.DataBean.BoxesBean.CardsBean> boxCards = new ArrayList<>();
        private List<String> covers = new ArrayList<>();

        public CommentCardAdapter(Context context, List<? extends Map<String, Integer>> data, int resource, String[] from, int[] to,
                List<CardsBean> cards) {
            super(context, data, resource, from, to);
            // Unchecked cast of the wildcard list; the maps are copied into a list of its own.
            maps.addAll((List<Map<String, Integer>>) data);
            cardBeans.clear();
            cardBeans.addAll(cards);
            covers.clear();
            // Each non-null card is copied into a box-card bean for the card page and its cover
            // into covers for the picture viewer; null cards appear in neither list.
            if (cardBeans != null) {
                for (CardsBean bean : cardBeans) {
                    if (bean != null) {
                        GameBoxBean.DataBean.BoxesBean.CardsBean bean1 = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                        bean1.setId(bean.getId());
                        bean1.setCover(bean.getCover());
                        bean1.setFileType(bean.getFileType());
                        bean1.setProperty(bean.getProperty());
                        bean1.setCardUrl(bean.getCardUrl());
                        bean1.setUserName(bean.getUserName());
                        bean1.setGameCardBoxId(bean.getGameCardBoxId());
                        bean1.setName(bean.getName());
                        bean1.setDescription(bean.getDescription());
                        bean1.setGameId(bean.getGameId());
                        boxCards.add(bean1);
                        covers.add(bean.getCover());
                    }
                }
            }
        }

        /**
         * Builds a lightweight card with only the id, cover, file type and property and binds it
         * at size argument 95. Cells whose index has no card are returned unfilled.
         */
        @Override
        public View getView(final int p, View v, ViewGroup parent) {
            // A recycled cell is reused as it is; the card and click listener below overwrite its
            // previous content.
            if (v == null) {
                v = inflater.inflate(R.layout.new_comment_card_item, null);
            }
            PageCardView cardView = v.findViewById(R.id.image);
            if (cardView == null) {
                return v;
            }
            // Guards against data having more entries than cardBeans, which happens when empty
            // content-picture URLs were skipped.
            if (cardBeans == null || cardBeans.size() <= p) {
                return v;
            }
            if (cardBeans.get(p) == null) {
                return v;
            }
            // A new bean is built for each getView call and captured by the click listener for
            // this position.
            final GameBoxBean.DataBean.BoxesBean.CardsBean cardsBean1 = new GameBoxBean.DataBean.BoxesBean.CardsBean();
            cardsBean1.setId(cardBeans.get(p).getId());
            cardsBean1.setCover(cardBeans.get(p).getCover());
            cardsBean1.setFileType(cardBeans.get(p).getFileType());
            cardsBean1.setProperty(cardBeans.get(p).getProperty());
            cardView.bindCard(cardsBean1, 95);

            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Id -1 marks a picture taken from the comment content rather than a card
                    if (cardsBean1.getId() == -1) {
                        // The viewer receives the tapped thumbnail's window position and size, the
                        // cover list as JSON and the tapped index, with three columns and zero
                        // spacing.
                        if (covers.size() > p && getContext() != null) {
                            Intent intent = new Intent(getContext(), ShowPictureActivity.class);
                            Bundle bundle = new Bundle();
                            int[] location = new int[2];
                            v.getLocationInWindow(location);
                            final int startX = location[0];
                            final int startY = location[1];
                            bundle.putInt("x", startX);
                            bundle.putInt("y", startY);
                            final int imageWidth = v.getWidth();
                            final int imageHight = v.getHeight();
                            bundle.putInt("width", imageWidth);
                            bundle.putInt("hight", imageHight);
                            // covers holds every picture in the grid, so the viewer can page
                            // through all of them starting at position p.
                            bundle.putString("imgdatas", new Gson().toJson(covers));
                            bundle.putInt("position", p);
                            bundle.putInt("column_num", 3);
                            bundle.putInt("from_type", 1);
                            bundle.putInt("horizontal_space", DensityUtil.dp2px(getContext(), 0));
                            bundle.putInt("vertical_space", DensityUtil.dp2px(getContext(), 0));
                            bundle.putInt("show_down", 0);
                            intent.putExtras(bundle);
                            getContext().startActivity(intent);
                        }
                    } else {
                        // Real cards open the card page on the full box-card list at index p.
                        BaseFragment fragment = new MainBigPageCardFragment(boxCards, p, 2);
                        fragment.setFromPage(pageParam);
                        A13FragmentManager.getInstance().startShareActivity(activity, fragment);
                    }
                }
            });
            return v;
        }
    }

    /**
     * Applied only after the server accepts a like toggle. Unliking lowers the count by one.
     * Liking raises it by one and also clears hate. For example, with likeCount 4, isLike false
     * and isHate true, the result is hate false, count 5 and isLike true.
     */
    static class LikeUpdateRunnable implements Runnable {
        final LikeResultListener resultListener;

        LikeUpdateRunnable(LikeResultListener resultListener) {
            this.resultListener = resultListener;
        }

        @Override
        public void run() {
            // Nothing changes unless the row's like icon exists.
            if (resultListener.owner.view.icLikeView != null) {
                if (!resultListener.owner.comment.isIsLike()) {
                    if (resultListener.owner.comment.isHate()) {
                        resultListener.owner.comment.setHate(false);
                    }
                }
                // The count change is decided by the state before the flip below, so the increment
                // and decrement match the direction of the toggle.
                if (!resultListener.owner.comment.isIsLike()) {
                    resultListener.owner.comment.setLikeCount(resultListener.owner.comment.getLikeCount() + 1);
                } else {
                    resultListener.owner.comment.setLikeCount(resultListener.owner.comment.getLikeCount() - 1);
                }
                // The flip has to come after the count change; doing it first would reverse the
                // increment and decrement.
                resultListener.owner.comment.setIsLike(!resultListener.owner.comment.isIsLike());
                // The event carries the new state to every attached row, including this one, which
                // then redraws its icons and counts.
                EventBus.getDefault().post(new CommentLikeEvent(resultListener.owner.comment.getId(), resultListener.owner.comment.isIsLike(),
                        resultListener.owner.comment.isHate(), resultListener.owner.comment.getLikeCount(),
                        resultListener.owner.comment.getReplyCount()));
            }
        }
    }

    /**
     * Same role as LikeClickListener for the hate toggle, with the same 300 ms tap guard.
     */
    static class HateClickListener implements OnClickListener {
        final GameCommentItemView view;
        final GameCommentBean.DataBean comment;

        HateClickListener(final GameCommentItemView view, final GameCommentBean.DataBean comment) {
            this.view = view;
            this.comment = comment;
        }

        @Override
        public void onClick(View v) {
            if (CommonUtil.isUrlOpenQuickly(300L)) {
                return;
            }
            // Requests the opposite of the current hate state; the bean changes only after
            // success, in HateUpdateRunnable.
            UserLikeManager.getInstance().userCommentHate("", (Activity) view.getContext(), !comment.isHate(), comment.getGameId(),
                    comment.getId(), new HateResultListener(this));
        }
    }

    /**
     * Posts a HateUpdateRunnable through the row's handler on success, and toasts the failure text
     * otherwise.
     */
    static class HateResultListener implements UserLikeManager.UserLikeManagerListener {
        final HateClickListener owner;

        HateResultListener(HateClickListener owner) {
            this.owner = owner;
        }

        @Override
        public void success(String tipText) {
            owner.view.pendingUpdate = new HateUpdateRunnable(this);
            owner.view.handler.post(owner.view.pendingUpdate);
        }

        @Override
        public void fail(String failText) {
            ToastUtil.getInstance().toast(failText);
        }
    }

    /**
     * Applied only after the server accepts a hate toggle. Setting hate on a liked comment also
     * unlikes it and lowers the count by one; removing hate leaves the like state alone.
     */
    static class HateUpdateRunnable implements Runnable {
        final HateResultListener resultListener;

        HateUpdateRunnable(HateResultListener resultListener) {
            this.resultListener = resultListener;
        }

        @Override
        public void run() {
            if (resultListener.owner.view.icHateView != null) {
                // For example, with isLike true, likeCount 5 and isHate false, the result is
                // isLike false, count 4 and isHate true.
                if (!resultListener.owner.comment.isHate()) {
                    if (resultListener.owner.comment.isIsLike()) {
                        resultListener.owner.comment.setIsLike(false);
                        resultListener.owner.comment.setLikeCount(resultListener.owner.comment.getLikeCount() - 1);
                    }
                }
                // Flipped after the like adjustment, because that adjustment depends on the state
                // before the toggle.
                resultListener.owner.comment.setHate(!resultListener.owner.comment.isHate());
                EventBus.getDefault().post(new CommentLikeEvent(resultListener.owner.comment.getId(), resultListener.owner.comment.isIsLike(),
                        resultListener.owner.comment.isHate(), resultListener.owner.comment.getLikeCount(),
                        resultListener.owner.comment.getReplyCount()));
            }
        }
    }

    /**
     * Call before bindData, because bindData passes this value to the fans title and content
     * renderers immediately; the listeners read the field later, at click time.
     */
    public void setPageParamBean(PageParamBean pageParamBean) {
        pageParam = pageParamBean;
    }
}
