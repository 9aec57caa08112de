/*
 * Home-page item view that shows the first game of a group as a large picture card with a title,
 * labels, an info line and an action button. bind() fills every view from a group; it collapses
 * the card when the group has no games and otherwise restores its saved size. Group style 101
 * switches it to mode 1, where the button toggles a reservation through PlayClickListener and
 * ReserveRunnable, which end in reserveGame; in mode 0 the button starts the game. While attached
 * to a window the view listens on EventBus for ReserveStateEvent, so the button and stored game
 * follow reservation changes posted for its game.
 */
package com.netease.avg.a13.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.GameDetailBean;
import com.netease.avg.a13.bean.NewHomeDataBean;
import com.netease.avg.a13.common.view.RoundImageView;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;

import com.netease.avg.a13.event.ReserveStateEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import com.netease.avg.a13.common.view.PointImageSpan;

public class GameBigPicItem extends LinearLayout implements HomeItem {
    private View baseView;
    RoundImageView gameImage;
    CommonTextView recommendText;
    CommonTextView topicTitle;
    CommonTextView gameName;
    CommonTextView gameInfo;
    CommonTextView playButton;
    CommonTextView reasonName;
    CommonTextView themeTag;
    CommonTextView timeText;
    View reserveTimeIcon;

    /**
     * Group and position from the last non-empty bind; getShowBean reads them.
     */
    NewHomeDataBean.DataBean.GroupBean group;
    private int position;
    /**
     * Page parameters with a location name added; they travel with play and detail navigation.
     */
    private PageParamBean pageParam = new PageParamBean();
    private NewHomeDataBean.DataBean.GroupBean.GameListBean currentGame;
    /**
     * 1 when the group style is 101, else 0; this picks reservation or play behaviour for the
     * button.
     */
    private int mode;
    /**
     * collapsed, originalHeight and originalBottomMargin remember the card's layout before an
     * empty bind zeroed it, so a later non-empty bind can restore it.
     */
    private boolean collapsed;
    private int originalHeight;
    private int originalBottomMargin;
    /**
     * Time of the last accepted button click in milliseconds; PlayClickListener reads and writes
     * it to drop rapid repeats.
     */
    long lastClickTime;
    Fragment fragment;
    View itemView;
    Activity activity;

    /**
     * isReserved 1 shows the already-preregistered text and colours; any other value, including 0,
     * shows the preregister prompt.
     */
    private void setPreregisterState(int isReserved, CommonTextView textView) {
        if (isReserved == 1) {
            CommonUtil.setGradientBackground(textView, activity, 15, "#F5F5F5");
            textView.setText(getContext().getString(R.string.preregistered_1));
            textView.setTextColor(Color.parseColor("#CCCCCC"));
        } else {
            CommonUtil.setGradientBackground(textView, activity, 15, "#FF4958");
            textView.setText(getContext().getString(R.string.preregister));
            textView.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }

    public GameBigPicItem(Activity activity, Fragment fragment) {
        super(activity);
        this.activity = activity;
        this.fragment = fragment;
        View view = View.inflate(activity, R.layout.item_big_pic_layout, this);
        baseView = view.findViewById(R.id.base_view);
        itemView = view;
        gameImage = (RoundImageView) view.findViewById(R.id.game_image);
        recommendText = (CommonTextView) view.findViewById(R.id.recommend_text);
        topicTitle = (CommonTextView) view.findViewById(R.id.topic_title);
        gameName = (CommonTextView) view.findViewById(R.id.game_name);
        gameInfo = (CommonTextView) view.findViewById(R.id.game_info);
        playButton = (CommonTextView) view.findViewById(R.id.play);
        reasonName = (CommonTextView) view.findViewById(R.id.reason_name);
        themeTag = (CommonTextView) view.findViewById(R.id.theme_tag);
        timeText = (CommonTextView) view.findViewById(R.id.time);
        reserveTimeIcon = view.findViewById(R.id.ic_reserve_time);
        CommonUtil.setClickRippleFg(GameBigPicItem.this.activity, baseView, 6f);
    }

    /**
     * This constructor inflates nothing and leaves every view field null, so only instances from
     * the Activity constructor have views to bind.
     */
    public GameBigPicItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A non-empty recommendation is shown as is; otherwise up to the first three comma-separated
     * tags are joined with dots.
     */
    private void setTagSummary(CommonTextView topicSummary, NewHomeDataBean.DataBean.GroupBean.GameListBean item) {
        if (topicSummary != null && item != null) {

            if (!TextUtils.isEmpty(item.getRecommendation())) {
                topicSummary.setText(item.getRecommendation());
            } else {
                StringBuilder sb = new StringBuilder("");
                SpannableString ss = new SpannableString("");
                try {
                    if (!TextUtils.isEmpty(item.getTags())) {
                        String[] tags = item.getTags().split(",");
                        int dotCount = 0;
                        if (tags.length > 0) {
                            for (int i = 0; i < tags.length && i < 3; i++) {
                                sb.append(tags[i]);
                                sb.append("·");
                                dotCount = i;
                            }
                        }
                        int length = 0;
                        if (sb.length() > 0) {
                            // The trailing separator is dropped, and each remaining dot gets a
                            // PointImageSpan. For tags "a,bb,c" the text is "a·bb·c" and dotCount
                            // is 2, so spans cover offsets 1–2 and 4–5: length advances by each
                            // tag's size and then by one more for its dot.
                            ss = new SpannableString(sb.toString().substring(0, sb.length() - 1));
                            for (int j = 0; j < dotCount; j++) {
                                PointImageSpan pointSpan = new PointImageSpan(getContext(), R.drawable.point_112);
                                length += tags[j].length();
                                ss.setSpan(pointSpan, length++, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                } catch (Exception e) {

                }
                // Any exception while building leaves ss as it stood when the exception hit, which
                // may be the empty string.
                topicSummary.setText(ss);
            }

        }
    }

    final void reserveGame(final NewHomeDataBean.DataBean.GroupBean.GameListBean game) {
        if (game == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        // Flips the state to request: isReserved 0 gives 1, and 1 gives 0.
        int reserveType = (game.getIsReserved() + 1) % 2;
        // success does nothing here; the button and the stored game change only in the
        // ReserveStateEvent handler, and a failure shows a toast.
        UserLikeManager.getInstance().userGameReserve(activity, reserveType, game.getId(),
                new UserLikeManager.UserLikeManagerListener() {
                    @Override
                    public void success(String msg) {
                    }

                    @Override
                    public void fail(String msg) {
                        ToastUtil.getInstance().toast(msg);
                    }
                });
    }

    @Override
    public void bind(NewHomeDataBean.DataBean.GroupBean group, int position, PageParamBean pageParamBean) {
        // A null group, a null list or an empty list hides the card by zeroing its height and
        // bottom margin rather than changing its visibility.
        if (group == null || group.getGameList() == null || group.getGameList().size() <= 0) {
            //需要隐藏
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) baseView.getLayoutParams();
            // The original size is saved only on the first collapse, so repeated empty binds keep
            // the real values and never store the zeros.
            if (!collapsed) {
                originalHeight = lp.height;
                originalBottomMargin = lp.bottomMargin;
                collapsed = true;
            }
            lp.height = 0;
            lp.bottomMargin = 0;
            baseView.setLayoutParams(lp);
            return;
        }
        if (collapsed) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) baseView.getLayoutParams();
            lp.height = originalHeight;
            lp.bottomMargin = originalBottomMargin;
            baseView.setLayoutParams(lp);
            collapsed = false;
        }
        this.group = group;
        if (group.getStyle() == 101) {
            mode = 1;
        } else {
            mode = 0;
        }
        pageParam = CommonUtil.copyPageParamBean(pageParamBean);
        // The location name is built from the page name, an underscore and the group title, the
        // same label getShowBean reports.
        pageParam.setPageDetailLocationName(pageParam.getPageName1() + "_" + this.group.getTitle());
        this.position = position;
        if (group.getGameList() != null) {
            // Only the first game of the list is shown; currentGame keeps it for reservation
            // events.
            final NewHomeDataBean.DataBean.GroupBean.GameListBean game = group.getGameList().get(0);
            currentGame = game;

            topicTitle.setVisibility(GONE);
            if (!TextUtils.isEmpty(group.getTitle())) {
                topicTitle.setVisibility(VISIBLE);
                topicTitle.setText(group.getTitle());
                CommonUtil.boldText(topicTitle);
            }

            if (!TextUtils.isEmpty(game.getCurrentStatusName())) {
                recommendText.setVisibility(VISIBLE);
                recommendText.setText(game.getCurrentStatusName());
                recommendText.setBackgroundResource(R.drawable.bg_common_label1);
            } else if (game.getIsFinish() == 1) {
                recommendText.setVisibility(VISIBLE);
                recommendText.setText(getContext().getString(R.string.complete));
                recommendText.setBackgroundResource(R.drawable.bg_common_label1);
            } else {
                recommendText.setText("");
                recommendText.setVisibility(GONE);
                recommendText.setBackground(null);
            }
            // In mode 1 the status label is hidden, whatever the branch above set.
            if (mode == 1) {
                recommendText.setVisibility(GONE);
            }

            if (!TextUtils.isEmpty(game.getDiscountName())) {
                timeText.setVisibility(VISIBLE);
                timeText.setBackgroundResource(R.drawable.discount_tag_bg);
                timeText.setText(game.getDiscountName());
            } else {
                timeText.setVisibility(GONE);
                timeText.setBackground(null);
            }

            if (!TextUtils.isEmpty(game.getRecommendReasonName())) {
                reasonName.setText(game.getRecommendReasonName());
                reasonName.setVisibility(View.VISIBLE);
                CommonUtil.buildTextColor(reasonName, activity);
            } else {
                reasonName.setVisibility(GONE);
            }

            if (TextUtils.isEmpty(game.getThemeName())) {
                themeTag.setVisibility(View.GONE);
            } else {
                CommonUtil.buildTextColor(themeTag, activity);
                themeTag.setVisibility(View.VISIBLE);
                themeTag.setText(game.getThemeName());
            }

            gameName.setText(game.getGameName());
            reserveTimeIcon.setVisibility(GONE);
            //游戏信息
            if (mode == 1) {
                // In mode 1 the info line falls back in this order: estimated online time when
                // positive, then subtitle, then tags, then empty text. The time icon shows only in
                // the first case.
                if (game.getEstimatedOnlineTime() > 0) {
                    reserveTimeIcon.setVisibility(VISIBLE);
                    gameInfo.setText(CommonUtil.longTimeToYearMonthDay(game.getEstimatedOnlineTime()));
                } else if (!TextUtils.isEmpty(game.getSubtitle())) {
                    gameInfo.setText(game.getSubtitle());
                } else if (!TextUtils.isEmpty(game.getTags())) {
                    gameInfo.setText(game.getTags());
                } else {
                    gameInfo.setText("");
                }
                setPreregisterState(game.getIsReserved(), playButton);
                // A new listener on each bind captures this game, so clicks act on the game from
                // the latest bind.
                playButton.setOnClickListener(new PlayClickListener(this, game));
            } else {
                setTagSummary(gameInfo, game);
                playButton.setText(getContext().getString(R.string.enter));
                CommonUtil.setGradientBackground(playButton, activity, 15, "#FF4958", 0);
                // The mode 0 button starts the game directly, with no login or network check here.
                playButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //进入游戏
                        A13FragmentManager.getInstance().playGame(activity, game.getId(), game.getGameName(), pageParam);
                    }
                });
            }

            String cover = game.getCover();
            String img = cover;
            // A non-empty GIF cover takes precedence over the static cover.
            if (!TextUtils.isEmpty(game.getCoverGif())) {
                img = game.getCoverGif();
            }
            ImageLoadManager.getInstance().loadHomeBanner(fragment, img, gameImage);

            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A Gson round trip converts the list bean to a detail bean, so the detail
                    // page can start with the list data, and the id is then set explicitly. If the
                    // conversion yields null, the page opens with just the id and name.
                    GameDetailBean.DataBean dataBean = CommonUtil.getJsonObject(GameDetailBean.DataBean.class,
                            new Gson().toJson(game));
                    if (dataBean != null) {
                        dataBean.setId(game.getId());
                        A13FragmentManager.getInstance().startShareActivity(getContext(), new GameDetailFragment(
                                dataBean).setFromPage(pageParam));
                    } else {
                        A13FragmentManager.getInstance().startShareActivity(getContext(), new GameDetailFragment(
                                game.getId(), game.getGameName()).setFromPage(pageParam));
                    }
                }
            });
        }
    }

    @Override
    public ShowBean getShowBean() {
        // Reports this item for display tracking: position is always 0 and id is the adapter
        // position. A single entry with the first game's id is added only when the group has games
        // and pageParam is non-null.
        ShowBean showBean = new ShowBean();
        showBean.setPosition(0);
        showBean.setId(position);
        List<ShowEntry> showEntryList = new ArrayList<>();
        ShowEntry showEntry = new ShowEntry();
        if (group != null && group.getGameList() != null && group.getGameList().size() > 0 && pageParam != null) {
            NewHomeDataBean.DataBean.GroupBean.GameListBean tempGameListBean = group.getGameList().get(0);
            if (tempGameListBean != null) {
                showEntry.setId(tempGameListBean.getId());
                showEntry.setLabel(pageParam.getPageName1() + "_" + this.group.getTitle());
                showEntryList.add(showEntry);
            }
        }
        showBean.setItems(showEntryList);
        return showBean;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            // Registering on attach and unregistering on detach keeps reservation events coming
            // only while the view is attached to a window. Exceptions, such as EventBus's error
            // for a subscriber registered twice, are swallowed.
            EventBus.getDefault().register(this);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReserveStateEvent event) {
        // Events with gameId 0 or less, or for a game other than currentGame, are ignored. The
        // stored game is updated too, so the toggle in reserveGame on the next click starts from
        // the new state.
        if (event != null && event.gameId > 0) {
            if (currentGame == null || currentGame.getId() != event.gameId) {
                return;
            }
            if (playButton == null) {
                return;
            }
            GameBigPicItem.this.currentGame.setIsReserved(event.reserveState);
            setPreregisterState(event.reserveState, playButton);
        }
    }
}
