/*
 * Shows a full-width dialog with a ViewPager of role cards and keeps the game and role names under
 * it in step with the selected page. The constructor builds one CardDialogView per bean. onCreate
 * sizes the pager so one card fills about 72 percent of the width, attaches the inner adapter and
 * a ShadowTransformer, and selects the starting position. The adapter shares the card view list
 * with the dialog and uses pendingPosition to restore one card to full scale a single time.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.netease.avg.a13.fragment.game.CardAdapter;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.RoleCardListBean;
import com.netease.avg.a13.fragment.game.CardDialogView;
import com.netease.avg.a13.fragment.game.ShadowTransformer;
import com.netease.avg.a13.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class RoleCardDialog extends Dialog {
    private Activity activity;
    private ViewPager viewPager;
    private CardPagerAdapter pagerAdapter;
    private ShadowTransformer shadowTransformer;
    /**
     * Built once in the constructor in the bean list's order, so pager positions map directly to
     * beans; pages are reused rather than recreated.
     */
    private List<CardDialogView> cardViews = new ArrayList<>();
    private int initialPosition;
    /**
     * Starts equal to the initial position, and getCount sets it to -1 once used, so the
     * full-scale reset for the last card happens at most once.
     */
    private int pendingPosition;
    private CommonTextView cardNameView;
    private CommonTextView gameNameView;

    public RoleCardDialog(Activity activity, List<RoleCardListBean.DataBean.UserGameRoleListBean> beanList, int position) {
        super(activity);
        this.initialPosition = position;
        this.pendingPosition = position;
        this.activity = activity;
        // A null list is treated as empty, leaving no cards.
        if (beanList == null) {
            beanList = new ArrayList<>();
        }
        for (RoleCardListBean.DataBean.UserGameRoleListBean bean : beanList) {
            CardDialogView cardDialogView = new CardDialogView(this.activity, bean);
            cardViews.add(cardDialogView);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.user_card_dialog_layout);
        setCanceledOnTouchOutside(false);

        getWindow().setDimAmount(0.6f);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        cardNameView = (CommonTextView) findViewById(R.id.card_name);
        gameNameView = (CommonTextView) findViewById(R.id.game_name);
        CommonUtil.boldText(cardNameView);
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Shows the game name wrapped in 《》 and the role name for the selected card, and
                // skips the update when the bean has no game name.
                if (cardNameView != null && cardViews != null && cardViews.get(position) != null && cardViews.get(position).getBean().getGameName() != null) {
                    gameNameView.setText("《" + cardViews.get(position).getBean().getGameName() + "》");
                    cardNameView.setText(cardViews.get(position).getBean().getRoleName());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        Display display = activity.getWindowManager().getDefaultDisplay();
        layoutParams.width = display.getWidth();
        getWindow().setAttributes(layoutParams);

        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        // On a 1080-px display the card width is 777 px (777.6 truncated) and the height is 777 /
        // 0.666, about 1166 px, which keeps the card's aspect fixed.
        layoutParams1.width = (int) (display.getWidth() * 0.72);
        layoutParams1.height = (int) ((float) layoutParams1.width / 0.666);

        // The side padding comes from the card width before the pager is widened to the full
        // display, so each page fills the centre strip: (1080 - 777) / 2 = 151 px on each side.
        int padding = (display.getWidth() - layoutParams1.width) / 2;
        layoutParams1.width = display.getWidth();
        viewPager.setPadding(padding, 0, padding, 0);
        viewPager.setLayoutParams(layoutParams1);

        pagerAdapter = new CardPagerAdapter();
        shadowTransformer = new ShadowTransformer(viewPager, pagerAdapter);

        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageTransformer(false, shadowTransformer);
        // Keeps up to three pages on each side of the current one attached, so nearby cards are
        // not removed and re-added while swiping.
        viewPager.setOffscreenPageLimit(3);

        shadowTransformer.setScaleEnabled(true);
        // ViewPager reports onPageSelected only when the item changes, so the names for the
        // starting card are also set here directly.
        viewPager.setCurrentItem(initialPosition);
        if (cardNameView != null && cardViews != null && cardViews.get(initialPosition) != null && cardViews.get(initialPosition).getBean().getGameName() != null) {
            gameNameView.setText("《" + cardViews.get(initialPosition).getBean().getGameName() + "》");
            cardNameView.setText(cardViews.get(initialPosition).getBean().getRoleName());
        }
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Serves the prebuilt card views as pages and gives their card views to the ShadowTransformer
     * through CardAdapter.
     */
    class CardPagerAdapter extends PagerAdapter implements CardAdapter {
        @Override
        public int getCount() {
            // The only card, or the initially selected last card, is shown at full size
            if (cardViews != null && cardViews.size() == 1) {
                FrameLayout cardView;
                cardView = cardViews.get(0).getCardView();
                if (cardView != null) {
                    cardView.setScaleX(1f);
                    cardView.setScaleY(1f);
                }
            } else {
                // Runs only when the pending position is the last index, for example 4 cards and
                // position 3; after that pendingPosition is -1 and this branch is skipped.
                if (pendingPosition != -1 && cardViews != null && cardViews.size() == pendingPosition + 1) {
                    FrameLayout cardView;
                    cardView = cardViews.get(pendingPosition).getCardView();
                    if (cardView != null) {
                        cardView.setScaleX(1f);
                        cardView.setScaleY(1f);
                    }
                    pendingPosition = -1;
                }
            }

            return cardViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns the view itself as the page key, which isViewFromObject matches by identity.
            View view = cardViews.get(position);
            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the prebuilt view for this position, which stays in cardViews for reuse.
            container.removeView(cardViews.get(position));
        }

        @Override
        public float getBaseElevation() {
            return 0;
        }

        @Override
        public CardView getCardViewAt(int position) {
            // Every card fetched through this method is set to 80 percent scale before it is
            // returned.
            CardView cardView = cardViews.get(position).getCardView();
            if (cardView != null) {
                cardView.setScaleX(0.8f);
                cardView.setScaleY(0.8f);
            }
            return cardView;
        }
    }
}
