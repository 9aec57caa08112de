/*
 * Renders one card box: its cover or badge, game name, box name, an owned/total count, up to four
 * card previews and, in mode 0, a count of new cards. Build it with either constructor, optionally
 * call `setFromPageParamInfo`, then call `bindData` or `bindDataWithMode`. The click handlers read
 * `mode` and `pageParam` when the click happens, not when they are set. Tapping the item opens a
 * box detail page chosen by `mode`; tapping the name area opens the game detail.
 */
package com.netease.avg.a13.fragment.person;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.GameBoxBean;
import com.netease.avg.a13.bean.PersonBoxBean;
import com.netease.avg.a13.common.view.PageCardView;
import com.netease.avg.a13.fragment.card.CardBoxDetailFragment;
import com.netease.avg.a13.fragment.card.MyGameBoxDetailFragment;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;

public class PersonPageCardItem extends RelativeLayout{
    private View rootView;
    private CommonTextView newCount;
    private PageCardView cardView1;
    private PageCardView cardView2;
    private PageCardView cardView3;
    private PageCardView cardView4;

    private ImageView coverImage;
    private CommonTextView ownerName;
    private CommonTextView postCount;
    private CommonTextView gameNameText;
    private View nameLayout;
    private Activity activity;
    /**
     * Mode 1 opens `MyGameBoxDetailFragment` on click, and any other value opens
     * `CardBoxDetailFragment`. Only mode 0 shows the new-card count.
     */
    private int mode;

    /**
     * Also chooses the preview scale value: 67 for style 0, 73 otherwise.
     */
    private int layoutStyle;        // 0: person_game_page_item, 1: person_game_page_item_1
    private PageParamBean pageParam;

    public PersonPageCardItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast throws `ClassCastException` if the inflating context is not an `Activity`.
        activity = (Activity) context;
        layoutStyle = 1;
        View rootView = View.inflate(context, R.layout.person_game_page_item_1, this);
        coverImage = rootView.findViewById(R.id.fu_dai_img);
        ownerName = rootView.findViewById(R.id.fu_dai_name);
        postCount = rootView.findViewById(R.id.tie_zi_num);
        gameNameText = rootView.findViewById(R.id.game_name);
        nameLayout = rootView.findViewById(R.id.name_layout);
        this.rootView = rootView;
        cardView1 = (PageCardView) this.rootView.findViewById(R.id.card_1);
        cardView2 = (PageCardView) this.rootView.findViewById(R.id.card_2);
        cardView3 = (PageCardView) this.rootView.findViewById(R.id.card_3);
        cardView4 = (PageCardView) this.rootView.findViewById(R.id.card_4);
        newCount = this.rootView.findViewById(R.id.new_num);
    }

    public PersonPageCardItem(Activity activity, int mode) {
        super(activity);
        this.activity = activity;
        this.mode = mode;
        View rootView;
        // Nothing has set `layoutStyle` here, so it is still 0: this constructor always inflates
        // `person_game_page_item` and later uses scale 67.
        if (layoutStyle == 1) {
            rootView = View.inflate(activity, R.layout.person_game_page_item_1, this);
        } else {
            rootView = View.inflate(activity, R.layout.person_game_page_item, this);
        }
        coverImage = rootView.findViewById(R.id.fu_dai_img);
        ownerName = rootView.findViewById(R.id.fu_dai_name);
        postCount = rootView.findViewById(R.id.tie_zi_num);
        gameNameText = rootView.findViewById(R.id.game_name);
        nameLayout = rootView.findViewById(R.id.name_layout);
        this.rootView = rootView;
        cardView1 = (PageCardView) this.rootView.findViewById(R.id.card_1);
        cardView2 = (PageCardView) this.rootView.findViewById(R.id.card_2);
        cardView3 = (PageCardView) this.rootView.findViewById(R.id.card_3);
        cardView4 = (PageCardView) this.rootView.findViewById(R.id.card_4);
        newCount = this.rootView.findViewById(R.id.new_num);
    }

    /**
     * `mode` is set before binding so that both the new-count step and the click handler see it.
     */
    public void bindDataWithMode(Fragment fragment, PersonBoxBean.DataBean bean, int mode) {
        this.mode = mode;
        bindData(fragment, bean);
    }

    public void bindData(Fragment fragment, final PersonBoxBean.DataBean bean) {
        // If any required part is missing, nothing changes, and views keep whatever an earlier
        // bind put in them.
        if (activity == null || bean == null || coverImage == null ||
                bean.getCards() == null || bean.getOwnedCards() == null || bean.getGame() == null) {
            return;
        }
        // A badge icon takes the place of the box image.
        if (bean.getBadge() != null) {
            ImageLoadManager.getInstance().loadDynamicCover(fragment, bean.getBadge().getIconUrl(), coverImage);
        } else {
            ImageLoadManager.getInstance().loadGameBoxImg(fragment, bean.getId(), bean.getGameId(), coverImage, bean.getCover());
        }
        gameNameText.setText(bean.getGame().getGameName());
        ownerName.setText(bean.getName());
        // For example, 3 owned cards out of a count of 10 shows "3/10".
        postCount.setText(bean.getOwnedCards().size() + "/" + bean.getCardCount());
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseFragment replacingFragment;
                // `mode` is read at click time, so a later `bindDataWithMode` changes what an
                // existing listener opens.
                if (mode == 1) {
                    replacingFragment = new MyGameBoxDetailFragment(bean);
                    replacingFragment.setFromPage(pageParam);
                    A13FragmentManager.getInstance().startShareActivity(activity, replacingFragment);
                } else {
                    replacingFragment = new CardBoxDetailFragment(bean.getId(), true);
                    replacingFragment.setFromPage(pageParam);
                    A13FragmentManager.getInstance().startShareActivity(activity, replacingFragment);
                }
                // Clears the new flags on the bean after navigating. The visible count is only
                // recomputed on the next bind.
                for (PersonBoxBean.DataBean.CardsBean card :bean.getCards()) {
                    if (card != null) {
                        card.setIsNew(0);
                    }
                }
            }
        });
        nameLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseFragment replacingFragment = new GameDetailFragment(bean.getGameId(), bean.getGame().getGameName());
                replacingFragment.setFromPage(pageParam);
                A13FragmentManager.getInstance().startShareActivity(activity, replacingFragment);
            }
        });
        // All four slots are reset first, so a box with fewer than four cards keeps defaults in
        // the rest.
        cardView1.showDefaultCard();
        cardView2.showDefaultCard();
        cardView3.showDefaultCard();
        cardView4.showDefaultCard();
        if (mode == 0) {
            int num = 0;
            // For example, five cards with two flagged as new give `num` = 2.
            for (PersonBoxBean.DataBean.CardsBean card : bean.getCards()) {
                if (card != null && card.getIsNew() == 1) {
                    num++;
                }
            }
            CommonUtil.buildPageNum(activity, num, newCount);
        }
        int index = 0;
        // `index` advances only for non-null cards, so null entries leave no gaps. The loop stops
        // once four slots are filled.
        for (PersonBoxBean.DataBean.CardsBean card : bean.getCards()) {
            if (index > 3) {
                break;
            }
            if (card != null) {
                PageCardView view = null;
                // Copies the fields that `PageCardView.bindCardWithMask` needs into the card type
                // it takes.
                GameBoxBean.DataBean.BoxesBean.CardsBean boxCard = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                boxCard.setId(card.getId());
                boxCard.setCover(card.getCover());
                boxCard.setFileType(card.getFileType());
                boxCard.setProperty(card.getProperty());
                switch (index) {
                    case 0:
                        view = cardView1;
                        break;
                    case 1:
                        view = cardView2;
                        break;
                    case 2:
                        view = cardView3;
                        break;
                    case 3:
                        view = cardView4;
                        break;
                    default:
                        break;
                }
                int scaleMode;
                if (layoutStyle == 0) {
                    scaleMode = 67;
                } else {
                    scaleMode = 73;
                }
                if (view != null) {
                    // A card with an amount above 0 is bound with the mask flag false; an amount
                    // of 0 or less sets it true.
                    if (card.getAmount() > 0) {
                        view.bindCardWithMask(boxCard, scaleMode, false);
                    } else {
                        view.bindCardWithMask(boxCard, scaleMode, true);
                    }
                }
                index++;
            }
        }
    }

    public void setFromPageParamInfo(PageParamBean pageParam) {
        // A null argument is ignored and the previous value is kept. If it was never set, the
        // click handlers pass null to setFromPage.
        if (pageParam != null) {
            this.pageParam = pageParam;
        }
    }
}
