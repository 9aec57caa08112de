/*
 * Shows one card box as a row of the person page: its cover, name, collected count, linked game,
 * play time and a horizontal strip of its cards. The constructor inflates the row once and builds
 * the sort popup and the card adapter. bindData then refills the row each time it is shown and
 * resets the click listeners. boxType 0 is the lucky-bag mode, which shows the open-bag label and
 * new-card tags and opens the box detail; any other value shows the start-plot label, and the play
 * button starts the game. The inner adapter and holder read the outer fields boxType, boxBean,
 * bigCards and activity. Picking a sort order in the popup posts a PageRefreshEvent through
 * EventBus for whoever loads the list.
 */
package com.netease.avg.a13.fragment.person;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.GoRefresh.GoRefreshLayout;
import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.BigCardBean;
import com.netease.avg.a13.bean.GameBoxBean;
import com.netease.avg.a13.bean.PersonBoxBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.MyHRecyclerView;
import com.netease.avg.a13.common.view.PageCardView;
import com.netease.avg.a13.fragment.card.MyGameBoxDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.util.CommonUtil;

import com.netease.avg.a13.event.PageRefreshEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MineCardBoxItem extends RelativeLayout {

    /**
     * The bean from the last bindData call; click listeners read it when tapped, not when set, so
     * a reused row acts on its latest box.
     */
    private PersonBoxBean.DataBean boxBean;
    /**
     * Fixed at construction; 0 selects lucky-bag behaviour in labels, new tags and every click
     * handler, any other value the plot behaviour.
     */
    private int boxType;

    private View showTypeLayout;
    private CommonTextView sortTypeText;
    private ImageView bagImage;
    private CommonTextView bagName;
    private CommonTextView bagNum;
    private View showMore;
    private View rightArrow;
    private MyHRecyclerView bagRecycler;
    private CommonTextView gameName;
    private CommonTextView playTime;
    private CommonTextView playButton;
    private View playLayout;
    private View line1;
    private CommonTextView openFudaiText;

    private View orderSelectIcon;
    /**
     * Created on the first tap of the sort header and reused after that; the popup item listeners
     * rely on that tap having happened first.
     */
    private PopupWindow sortPopup;

    private View lastBottom;

    private Activity activity;
    /**
     * One entry per non-null card of the bound box, holding cover, file type and property, handed
     * to the big-picture viewer in plot mode.
     */
    private List<BigCardBean> bigCards = new ArrayList<>();
    private BoxCardAdapter cardAdapter;
    /**
     * Passed to playGame; stays null until setPageParamBean is called.
     */
    private PageParamBean pageParam;

    /**
     * Inflated once with no parent, so it stays detached until the popup window shows it.
     */
    private View popupView;
    private LinearLayout orderDefaultLayout;
    private LinearLayout orderTimeLayout;
    private CommonTextView orderDefaultText;
    private CommonTextView orderTimeText;
    private View orderDefaultMark;
    private View orderTimeMark;
    private View headerView;

    /**
     * goRefreshLayout may be null, and then the card strip gets no nest parent.
     */
    public MineCardBoxItem(Activity activity, int boxType, GoRefreshLayout goRefreshLayout) {
        super(activity);
        this.activity = activity;
        this.boxType = boxType;
        // Inflating with this as root attaches the layout to the row itself, so root and this are
        // the same view tree.
        View root = View.inflate(activity, R.layout.zhan_gui_item, this);
        showTypeLayout = root.findViewById(R.id.show_type_layout);
        headerView = root.findViewById(R.id.header_view);
        sortTypeText = root.findViewById(R.id.sort_type);
        bagImage = root.findViewById(R.id.bag_image);
        bagName = root.findViewById(R.id.bag_name);
        bagNum = root.findViewById(R.id.bag_num);
        showMore = root.findViewById(R.id.show_more);
        rightArrow = root.findViewById(R.id.right);
        bagRecycler = root.findViewById(R.id.bag_recycler);
        if (goRefreshLayout != null) {
            bagRecycler.setNestParent(goRefreshLayout);
        }
        gameName = root.findViewById(R.id.game_name);
        playTime = root.findViewById(R.id.play_time);
        playButton = root.findViewById(R.id.play);
        playLayout = root.findViewById(R.id.play_layout);

        line1 = root.findViewById(R.id.line_1);
        openFudaiText = root.findViewById(R.id.open_fudai_text);

        // Labels follow the box type: type 0 gets the lucky-bag text and shows the divider and
        // open-bag text, other types get start-plot and hide both but keep their space (INVISIBLE,
        // not GONE).
        if (boxType == 0) {
            playButton.setText(getContext().getString(R.string.get_lucky_bag_1));
            line1.setVisibility(VISIBLE);
            openFudaiText.setVisibility(VISIBLE);
        } else {
            playButton.setText(getContext().getString(R.string.start_plot));
            line1.setVisibility(INVISIBLE);
            openFudaiText.setVisibility(INVISIBLE);
        }

        CommonUtil.boldText(openFudaiText);

        orderSelectIcon = root.findViewById(R.id.ic_order_select);
        lastBottom = root.findViewById(R.id.last_bottom);
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.fudai_popup_layout, null);
        orderDefaultLayout = popupView.findViewById(R.id.order_default);
        orderTimeLayout = popupView.findViewById(R.id.order_time);
        orderDefaultText = popupView.findViewById(R.id.order_default1);
        orderTimeText = popupView.findViewById(R.id.order_time1);
        orderDefaultMark = popupView.findViewById(R.id.order_default2);
        orderTimeMark = popupView.findViewById(R.id.order_time2);
        // Each popup option first applies the order, then closes the popup; sortPopup is non-null
        // here because these views are only reachable after the header tap has built the window.
        orderDefaultLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSortOrder(0);
                sortPopup.dismiss();
            }
        });
        orderTimeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSortOrder(1);
                sortPopup.dismiss();
            }
        });
        LinearLayoutManager manager = new WrapContentLinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        bagRecycler.setLayoutManager(manager);
        cardAdapter = new BoxCardAdapter(activity);
        bagRecycler.setAdapter(cardAdapter);
        showTypeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sortPopup == null) {
                    // The window is focusable, and it is given a transparent background drawable
                    // so it closes on outside touches.
                    sortPopup = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                            true);
                    sortPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
                }
                // Opens below the order icon, shifted 320 pixels to the left, with no vertical
                // offset.
                sortPopup.showAsDropDown(orderSelectIcon, -320, 0);
            }
        });
    }

    /**
     * Posts the refresh event with this row's box type before restyling, so the list owner hears
     * of the change even though the popup styling here is local. 0 marks the default row red and
     * shows its mark, with header text sort_by_progress; any other value, e.g. 1, does the same
     * for the time row with text sort_by_game.
     */
    private void setSortOrder(int sortOrder) {
        EventBus.getDefault().post(new PageRefreshEvent(boxType, sortOrder));
        if (sortOrder == 0) {
            orderDefaultText.setTextColor(Color.parseColor("#FF4958"));
            orderTimeText.setTextColor(Color.parseColor("#333333"));
            orderDefaultMark.setVisibility(View.VISIBLE);
            orderTimeMark.setVisibility(View.INVISIBLE);
            sortTypeText.setText(getContext().getString(R.string.sort_by_progress));
        } else {
            orderDefaultText.setTextColor(Color.parseColor("#333333"));
            orderTimeText.setTextColor(Color.parseColor("#FF4958"));
            orderDefaultMark.setVisibility(View.INVISIBLE);
            orderTimeMark.setVisibility(View.VISIBLE);
            sortTypeText.setText(getContext().getString(R.string.sort_by_game));
        }
    }

    /**
     * position and length decide the first-row header and the last-row spacer; sortType only
     * restores the popup and header text on the first row and posts no event. The bean is stored
     * before the null checks, and an early return leaves the rest of the row as it was last bound.
     */
    public void bindData(PersonBoxBean.DataBean bean, int position, int length, int sortType) {
        this.boxBean = bean;
        if (activity == null || bean == null || bagImage == null) {
            return;
        }
        // Only the first row shows the sort header, so only there must the popup styling match the
        // current order.
        if (position == 0) {
            headerView.setVisibility(VISIBLE);
            if (sortType == 0) {
                orderDefaultText.setTextColor(Color.parseColor("#FF4958"));
                orderTimeText.setTextColor(Color.parseColor("#333333"));
                orderDefaultMark.setVisibility(View.VISIBLE);
                orderTimeMark.setVisibility(View.INVISIBLE);
                sortTypeText.setText(getContext().getString(R.string.sort_by_progress));
            } else {
                orderDefaultText.setTextColor(Color.parseColor("#333333"));
                orderTimeText.setTextColor(Color.parseColor("#FF4958"));
                orderDefaultMark.setVisibility(View.INVISIBLE);
                orderTimeMark.setVisibility(View.VISIBLE);
                sortTypeText.setText(getContext().getString(R.string.sort_by_game));
            }
        } else {
            headerView.setVisibility(GONE);
        }
        // With length 1, position 0 is both first and last, so the header and the bottom spacer
        // both show.
        if (position == length - 1) {
            lastBottom.setVisibility(VISIBLE);
        } else {
            lastBottom.setVisibility(GONE);
        }
        // The image is loaded with the box id, game id and cover.
        ImageLoadManager.getInstance().loadGameBoxImg(activity, boxBean.getId(), boxBean.getGameId(), bagImage,
                boxBean.getCover());
        bagName.setText(boxBean.getName());
        if (boxType == 0) {
            if (boxBean.getOwnedCards() != null) {
                // Example: 3 owned cards, a count of 10 and 2 drops left give the collecteds text
                // filled with "3/10", five spaces, then the remaining-drops text filled with "2".
                bagNum.setText(getContext().getString(R.string.collecteds, boxBean.getOwnedCards().size() + "/" + boxBean.getCardCount())
                        + "     " + getContext().getString(R.string.remaining_drops, String.valueOf(boxBean.getGameDropLeft())));
            } else {
                // With no owned list, "0" fills the format argument and "/" plus the card count
                // are appended after the formatted text.
                bagNum.setText(getContext().getString(R.string.collecteds, "0") + "/" + boxBean.getCardCount()
                        + "     " + getContext().getString(R.string.remaining_drops, String.valueOf(boxBean.getGameDropLeft())));
            }
        } else {
            // Non-lucky-bag boxes show the collected count only, with no drops left.
            if (boxBean.getOwnedCards() != null) {
                bagNum.setText(getContext().getString(R.string.collecteds, boxBean.getOwnedCards().size() + "/" + boxBean.getCardCount()));
            } else {
                bagNum.setText(getContext().getString(R.string.collecteds, "0") + "/" + boxBean.getCardCount());
            }
        }
        // Without a game the row stops here after clearing game name, play time and cards; click
        // listeners are not touched by this call.
        if (boxBean.getGame() == null) {
            gameName.setText("");
            playTime.setText("");
            cardAdapter.clearData();
            bigCards.clear();
            return;
        }

        gameName.setText(boxBean.getGame().getGameName());
        // Integer division by 60 drops the remainder, so a play time of 125 shows "2", followed by
        // the unit string.
        playTime.setText(getContext().getString(R.string.total_minutes, String.valueOf(boxBean.getPlayTime() / 60)) + getContext()
                .getString(R.string.m));
        // Both lists are emptied before refilling so a reused row never shows the cards of its
        // previous box.
        cardAdapter.clearData();
        bigCards.clear();
        if (boxBean.getCards() != null) {
            // Null cards are skipped for bigCards, while the whole list, nulls included, goes to
            // the adapter, whose holder ignores null items.
            for (PersonBoxBean.DataBean.CardsBean bean1 : boxBean.getCards()) {
                if (bean1 != null) {
                    BigCardBean bigCardBean = new BigCardBean();
                    bigCardBean.setCardUrl(bean1.getCover());
                    bigCardBean.setFileType(bean1.getFileType());
                    bigCardBean.setProperty(bean1.getProperty());
                    bigCards.add(bigCardBean);
                }
            }
            cardAdapter.addData(boxBean.getCards());
        }
        // Listeners are replaced on every bind and read boxBean and boxType only when tapped.
        playLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lucky-bag mode opens the box detail, and a user who is not logged in goes
                // through the login flow first, with a runnable that opens the same detail.
                if (boxType == 0) {
                    if (TextInfoUtil.hasLogin()) {
                        A13FragmentManager.getInstance().startShareActivity(getContext(),
                                new MyGameBoxDetailFragment(boxBean));
                    } else {
                        LoginManager.getInstance().loginIn(activity, new Runnable() {
                            @Override
                            public void run() {
                                A13FragmentManager.getInstance().startShareActivity(getContext(),
                                        new MyGameBoxDetailFragment(boxBean));
                            }
                        });
                    }
                } else {
                    // Plot mode starts the linked game; getGame() is non-null here because
                    // bindData returned earlier when it was null.
                    A13FragmentManager.getInstance().playGame(activity, boxBean.getGameId(), boxBean.getGame().getGameName(), pageParam);
                }
            }
        });

        // The more link, the arrow and the count text all open the box detail, without the login
        // check the play button does in lucky-bag mode.
        showMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                A13FragmentManager.getInstance().startShareActivity(getContext(),
                        new MyGameBoxDetailFragment(boxBean));
            }
        });
        rightArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                A13FragmentManager.getInstance().startShareActivity(getContext(),
                        new MyGameBoxDetailFragment(boxBean));
            }
        });
        bagNum.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                A13FragmentManager.getInstance().startShareActivity(getContext(),
                        new MyGameBoxDetailFragment(boxBean));
            }
        });
    }

    /**
     * A flat list with no header, footer or paging; its data list is the cards of the bound box,
     * filled through clearData and addData.
     */
    class BoxCardAdapter extends BasePageRecyclerViewAdapter<PersonBoxBean.DataBean.CardsBean> {

        public BoxCardAdapter(Context context) {
            super(context);
        }

        @Override
        public boolean hasHeader() {
            return false;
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
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            // Binds only holders of type CardViewHolder; onCreateViewHolder only ever returns that
            // type.
            if (holder instanceof CardViewHolder) {
                PersonBoxBean.DataBean.CardsBean cardsBean = data.get(position);
                ((CardViewHolder) holder).bindCard(cardsBean, position);
            }
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Both branches inflate the same item layout, so the view type does not change the
            // result.
            if (viewType != 1) {
                View view = inflater.inflate(R.layout.zhan_gui_item_item, parent, false);
                CardViewHolder holder = new CardViewHolder(view);
                return holder;
            } else {
                View view = inflater.inflate(R.layout.zhan_gui_item_item, parent, false);
                CardViewHolder holder = new CardViewHolder(view);
                return holder;
            }
        }
    }

    /**
     * Reads the outer row's box type, bean, activity and bigCards, so one holder's behaviour
     * follows the row it sits in.
     */
    class CardViewHolder extends BaseRecyclerViewHolder {

        PageCardView cardImage;
        CommonTextView gameName;
        View newTag;
        View cardNumLayout;
        CommonTextView cardNum;
        View itemView;

        public CardViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            cardImage = itemView.findViewById(R.id.card_image);
            gameName = itemView.findViewById(R.id.game_name);
            newTag = itemView.findViewById(R.id.new_tag);
            cardNumLayout = itemView.findViewById(R.id.card_num_layout);
            cardNum = itemView.findViewById(R.id.card_num);
        }

        /**
         * Returns early on a null card, leaving the views as last bound. The new tag needs both
         * isNew equal to 1 and box type 0, and an amount below 1 turns it off again further down.
         */
        public void bindCard(PersonBoxBean.DataBean.CardsBean cardsBean, int position) {
            if (cardsBean == null || cardImage == null || activity == null) {
                return;
            }
            gameName.setText(cardsBean.getName());
            if (cardsBean.getIsNew() == 1 && boxType == 0) {
                newTag.setVisibility(VISIBLE);
            } else {
                newTag.setVisibility(GONE);
            }

            // The count text is set here; the size branches below only change it for amounts over
            // 999.
            if (cardsBean.getAmount() >= 1) {
                cardNum.setText(String.valueOf(cardsBean.getAmount()));
                cardNumLayout.setVisibility(VISIBLE);
            } else {
                cardNum.setText("");
                cardNumLayout.setVisibility(GONE);
            }

            // The card is copied into the GameBoxBean card type, since that is the type
            // bindCardWithMask takes; only id, cover, file type and property carry over.
            GameBoxBean.DataBean.BoxesBean.CardsBean card = new GameBoxBean.DataBean.BoxesBean.CardsBean();
            card.setId(cardsBean.getId());
            card.setCover(cardsBean.getCover());
            card.setFileType(cardsBean.getFileType());
            card.setProperty(cardsBean.getProperty());

            if (cardsBean.getAmount() >= 1) {
                // The mask flag is false for owned cards and true for cards with an amount below
                // 1; the size and 90 are the same in both calls.
                cardImage.bindCardWithMask(card, 90, false);
                // The text size is given in pixels, converted from 11 by sp2pxWZ.
                cardNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtil.sp2pxWZ(activity, 11));
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cardNumLayout.getLayoutParams();
                // The badge width is tiered by amount: 1500 shows "999+" at width 32, 250 shows
                // "250" at width 25, and 7 shows "7" at width 16 with the tags_more background.
                // Width and background stay as they were when the layout params are null.
                if (cardsBean.getAmount() > 999) {
                    cardNum.setText("999+");
                    if (layoutParams != null) {
                        layoutParams.width = CommonUtil.sp2px(activity, 32);
                        cardNumLayout.setLayoutParams(layoutParams);
                        cardNumLayout.setBackgroundResource(R.drawable.number_tag);
                    }
                } else if (cardsBean.getAmount() > 99) {
                    if (layoutParams != null) {
                        layoutParams.width = CommonUtil.sp2px(activity, 25);
                        cardNumLayout.setLayoutParams(layoutParams);
                        cardNumLayout.setBackgroundResource(R.drawable.number_tag);
                    }
                } else {
                    if (layoutParams != null) {
                        layoutParams.width = CommonUtil.sp2px(activity, 16);
                        cardNumLayout.setLayoutParams(layoutParams);
                        cardNumLayout.setBackgroundResource(R.drawable.tags_more);
                    }
                }
            } else {
                // Unowned cards hide both the new tag and the count badge, whatever was set above.
                cardImage.bindCardWithMask(card, 90, true);
                newTag.setVisibility(GONE);
                cardNumLayout.setVisibility(GONE);
            }
            // Lucky-bag mode opens the box detail when a box is bound; plot mode opens the
            // big-picture viewer on bigCards at this adapter position.
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (boxType == 0) {
                        if (boxBean != null) {
                            A13FragmentManager.getInstance().startShareActivity(getContext(),
                                    new MyGameBoxDetailFragment(boxBean));
                        }
                    } else {
                        A13FragmentManager.getInstance().openBigPicActivity(activity, v, bigCards, position);
                    }
                }
            });
        }
    }

    /**
     * Must be set before a play tap in plot mode to pass a page parameter; otherwise playGame gets
     * null.
     */
    public void setPageParamBean(PageParamBean pageParamBean) {
        this.pageParam = pageParamBean;
    }
}
