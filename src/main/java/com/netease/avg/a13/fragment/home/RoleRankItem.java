/*
 * Shows a role ranking as a swipeable strip of cards. bind copies the first rank list's roles,
 * then builds a CardPagerAdapter with one empty slot per role and a ShadowTransformer that listens
 * to the pager. The adapter fills a slot with a CardView as each page is instantiated and clears
 * it on destroy, while the transformer reads those slots to scale and raise the card in focus
 * during scrolls. When the data is too short the row collapses to zero height.
 */
package com.netease.avg.a13.fragment.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.NewHomeDataBean;
import com.netease.avg.a13.common.view.FixBugViewpager;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class RoleRankItem extends RelativeLayout implements HomeItem {
    CommonTextView titleView;
    AppCompatActivity activity;
    private CardPagerAdapter adapter;
    private FixBugViewpager viewPager;
    private int rankType = 5;
    private boolean loaded = false;

    private CommonTextView roleNameView;
    private CommonTextView gameNameView;

    /**
     * Own copy of the roles, cleared and refilled on each bind and read by position in
     * instantiateItem, so its size must match the adapter's count.
     */
    private List<NewHomeDataBean.DataBean.GroupBean.RoleRankListBean.RoleListBean> roles = new ArrayList<>();

    private View container;

    public RoleRankItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void bind(NewHomeDataBean.DataBean.GroupBean bean, int position, PageParamBean pageParamBean) {
        try {
            // Needs a non-null first rank list holding at least 5 roles; anything shorter falls to
            // the else branch and hides the row.
            if (bean != null && bean.getRoleRankList() != null && bean.getRoleRankList().size() >= 1 && bean.getRoleRankList().get(0) != null
                    && bean.getRoleRankList().get(0).getRoleList() != null && bean.getRoleRankList().get(0).getRoleList().size() >= 5) {
                this.roles.clear();
                this.roles.addAll(bean.getRoleRankList().get(0).getRoleList());
                rankType = bean.getRoleRankList().get(0).getRankType();
                titleView.setText(bean.getRoleRankList().get(0).getTitle());

                if (roleNameView != null && roles != null && roles.size() > 0
                        && roles.get(0) != null && roles.get(0).getGameName() != null) {
                    gameNameView.setText(roles.get(0).getGameName());
                    roleNameView.setText(roles.get(0).getRoleName());
                }

                // One null placeholder per role makes getCount equal roles.size() and gives
                // instantiateItem and destroyItem a slot to set at each index.
                adapter = new CardPagerAdapter();
                for (int i = 0; i < roles.size(); i++) {
                    adapter.addPlaceholder();
                }

                ShadowTransformer fragmentCardShadowTransformer = new ShadowTransformer(viewPager, adapter);

                viewPager.setAdapter(adapter);
                viewPager.setPageTransformer(true, fragmentCardShadowTransformer);
                // Keeps up to 3 pages alive on each side, so their cards stay in the slots the
                // transformer reads.
                viewPager.setOffscreenPageLimit(3);
                // A negative margin of 6dp pulls neighbouring cards inward so they overlap the
                // centred one.
                int padding = -CommonUtil.getDimens(activity, R.dimen.dp_6);
                viewPager.setPageMargin(padding);
                viewPager.setAdapter(adapter);
                // Opens on the second card so a neighbour shows on each side.
                viewPager.setCurrentItem(1);

                // Zoom starts off, so this switch enlarges the current card to 1.12 if it is
                // already instantiated; otherwise only the flag is set and later scrolling applies
                // the scale.
                fragmentCardShadowTransformer.setZoomed(true);
            } else {
                // Collapses the container to zero height so an unusable group takes no space.
                RelativeLayout.LayoutParams params = (LayoutParams) container.getLayoutParams();
                params.height = 0;
                container.setLayoutParams(params);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public ShowBean getShowBean() {
        return null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    int cardHeight = 0;

    /**
     * Pager adapter and card source in one: cardViews holds one slot per role, null until that
     * page is instantiated and null again after it is destroyed.
     */
    public class CardPagerAdapter extends PagerAdapter implements CardSource {

        /**
         * Read from the first card instantiated; it stays 0 until then, which makes every
         * elevation the transformer sets 0.
         */
        private float cardElevation;
        private List<CardView> cardViews = new ArrayList<>();

        private void bindCard(NewHomeDataBean.DataBean.GroupBean.RoleRankListBean.RoleListBean bean, View view) {
            if (bean == null || view == null) {
                return;
            }
            ImageView imageView = view.findViewById(R.id.image);
            ImageView backImageView = view.findViewById(R.id.bg);

            // The image's own LayoutParams object is handed to the background too, so both layers
            // share one size and change together.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            params.height = cardHeight;
            imageView.setLayoutParams(params);
            backImageView.setLayoutParams(params);

            ImageLoadManager.getInstance().loadCardImage(activity, bean.getPainting(), imageView);
            ImageLoadManager.getInstance().loadCardDecoration(activity, bean.getDecoration(),
                    bean.getDecorationMoving(), backImageView);
            // A tap opens the detail page for the role's game.
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean separete = TextUtils.isEmpty(A13LogManager.TOPIC_SESSION_ID);
                    A13FragmentManager.getInstance().startShareActivity(getContext(),
                            new GameDetailFragment(bean.getGameId(), bean.getGameName()));
                }
            });
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // Clearing the slot tells ShadowTransformer to skip this page.
            cardViews.set(position, null);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.home_jue_se_item, container, false);
            container.addView(view);
            bindCard(roles.get(position), view);
            CardView cardView = (CardView) view.findViewById(R.id.cardView);
            // Only the first inflated card sets the base; if the layout's elevation is 0 the check
            // passes again for later cards.
            if (cardElevation == 0) {
                cardElevation = cardView.getCardElevation();
            }
            cardView.setMaxCardElevation(CommonUtil.getDimens(activity, R.dimen.dp_4));
            cardViews.set(position, cardView);
            return view;
        }

        @Override
        public int getCount() {
            return cardViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public float getBaseElevation() {
            return cardElevation;
        }

        @Override
        public CardView getCardView(int position) {
            return cardViews.get(position);
        }

        public void addPlaceholder() {
            cardViews.add(null);
        }
    }
}
