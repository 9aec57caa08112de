/*
 * Shows the user's current coupons in a recycler list with an optional banner header and a footer
 * row. initAdapter registers with EventBus, builds the adapter and starts the banner request,
 * while loadData, which scheduleLoad calls directly, refreshes user info and requests the coupons.
 * Both network callbacks keep their results in fields (banner, couponList and the adapter's data)
 * and post UI work through handler only while the fragment is added. The adapter decides from
 * those two fields whether a header or footer row exists, so the row layout changes whenever
 * either response lands. Each coupon card picks its styling and click behaviour from the coupon's
 * condition and status.
 */
package com.netease.avg.a13.fragment;

import com.gyf.immersionbar.ImmersionBar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.BannerBean;
import com.netease.avg.a13.bean.UserCheckCouponBean;
import com.netease.avg.a13.bean.UserCouponListBean;
import com.netease.avg.a13.common.view.BannerLayout;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.RechargeManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.dialog.CouponRuleDialog;

import com.netease.a13.base.net.ResultCallback;

import org.greenrobot.eventbus.EventBus;

import com.netease.avg.a13.util.ScreenUtil;

/**
 * Paged list fragment whose item type is the coupon bean from the user coupon list response.
 */
public class CouponUseFragment
        extends BasePageRecyclerViewFragment<UserCouponListBean.DataBean> {
    @BindView(R.id.base_recycler_view)
    protected RecyclerView mRecyclerView;
    @BindView(R.id.history_coupon)
    TextView mHistoryCoupon;
    @BindView(R.id.list_empty)
    View mListEmpty;
    protected LinearLayoutManager linearLayoutManager;
    /**
     * Last banner response that carried data; null until loadBanner succeeds. Its being non-null
     * is what makes the adapter add a header row.
     */
    private BannerBean banner;
    /**
     * Copy of the coupons kept by the latest coupon response. The adapter reads only its size, to
     * decide whether a footer exists, while the rows themselves come from the adapter's data.
     */
    private List<UserCouponListBean.DataBean> couponList = new ArrayList<>();

    @SuppressLint("ValidFragment")
    public CouponUseFragment() {
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_use_coupn_layout, container, false);
    }

    /**
     * Requests the coupon list with type 0 and replaces the adapter contents with the coupons that
     * have a non-zero gift amount, a non-zero expiry time and a non-empty name.
     */
    private void loadCoupons() {
        StringBuilder url = new StringBuilder("http://portal.example/avg-portal-api/user/coupon");
        HashMap<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(0));
        OkHttpManager.getInstance().getAsyn(url.toString(), params, new ResultCallback<UserCouponListBean>() {
            @Override
            public void onResponse(final UserCouponListBean response) {
                // Responses with no data, or arriving after the fragment is detached, are dropped
                // and the current list stays as it is.
                if (response != null && response.getData() != null && handler != null && isAdded()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Clearing before showLoadMoreData makes each response replace the
                            // rows instead of appending to them. For example, three received
                            // coupons, one of them with gift amount 0, leave two rows.
                            adapter.clearData();
                            List<UserCouponListBean.DataBean> userCouponList = new ArrayList<>();
                            for (int i = 0; i < response.getData().size(); i++) {
                                UserCouponListBean.DataBean item = response.getData().get(i);
                                if (item.getGiftAmount() != 0 && item.getExpireTime() != 0 && !TextUtils.isEmpty(item.getCouponName())) {
                                    userCouponList.add(item);
                                }
                            }
                            // couponList is updated before the rows are shown because hasFooter
                            // reads its size while the adapter counts and types its rows.
                            couponList.clear();
                            couponList.addAll(userCouponList);
                            // Both branches pass the filtered list on, so an empty result still
                            // clears the old rows; only the visibility of the empty-state view
                            // differs.
                            if (userCouponList.size() > 0) {
                                showLoadMoreData(userCouponList);
                                mListEmpty.setVisibility(View.GONE);
                            } else {
                                showLoadMoreData(userCouponList);
                                mListEmpty.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(String msg) {
                // A failed list request goes through the same network-state handling as a failed
                // banner request.
                showNetworkState();
            }
        });
    }

    /**
     * Reports a tablet when the configuration's size class is large or above, or when the physical
     * width or height reaches 7 inches and twice the width exceeds the height. Example: 1200 by
     * 1920 pixels at 213 dpi on both axes gives about 5.6 by 9.0 inches; 9.0 reaches 7 and 11.3
     * exceeds 9.0, so it returns true.
     */
    public static boolean isTablet(Context context) {
        boolean large = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // physical screen size in inches
        float width = metrics.widthPixels / metrics.xdpi;
        float height = metrics.heightPixels / metrics.ydpi;
        return large || (width >= 7.0 || height >= 7.0) && width * 2.0f > height;
    }

    /**
     * Fetches the slideshow for location 25 and keeps it in banner. The adapter is only notified,
     * so the header row appears without the coupons being requested again.
     */
    private void loadBanner() {
        HashMap<String, String> params = new HashMap<>();
        int locationId = 25;
        StringBuilder url = new StringBuilder("http://portal.example/avg-portal-api/slideshow/location/").append(locationId);
        OkHttpManager.getInstance().getAsyn(url.toString(), params, new ResultCallback<BannerBean>() {
            @Override
            public void onResponse(final BannerBean response) {
                if (response != null && response.getData() != null) {
                    // banner is assigned on the callback before any posting, so it is stored even
                    // when the fragment is no longer added and no refresh follows.
                    banner = response;
                    if (handler != null && isAdded()) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                showNetworkState();
            }
        });
    }

    /**
     * When the adapter already reports more than one row, such as a header plus one coupon, the
     * shown content stays and only the refresh indicator stops. With zero or one row the base
     * class shows its network state instead.
     */
    @Override
    public void showNetworkState() {
        if (adapter != null && adapter.getItemCount() > 1) {
            stopRefreshing();
        } else {
            super.showNetworkState();
        }
    }

    /**
     * Fills in the page identity after the base defaults; the banner header passes this pageParam
     * to BannerLayout and builds click parameters from it.
     */
    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        pageParam.setPageName("卷包页");
        pageParam.setPageUrl("/coupon/use");
        pageParam.setPageDetailType("coupon_use");
        pageParam.setPageType("WEBSITE");
    }

    /**
     * Wired to the back icon by the view binding class; it pops the top fragment through the
     * fragment manager.
     */
    @OnClick({R.id.ic_back})
    public void click(View view) {
        if (view.getId() == R.id.ic_back) {
            A13FragmentManager.getInstance().popTopFragment(getActivity());
        }
    }

    /**
     * Lays out an optional banner header, then the adapter's data as coupon cards, then an
     * optional footer. Header and footer presence come from the fragment's banner and couponList
     * fields, not from the adapter's own data.
     */
    class Adapter extends BasePageRecyclerViewAdapter<UserCouponListBean.DataBean> {
        public Adapter(Context context) {
            super(context);
        }

        @Override
        public int getItemCount() {
            // Example: a loaded banner and two coupons give 1 + 2 + 1 = 4 rows; no banner and no
            // coupons give 0.
            int count = data.size();
            if (hasHeader()) {
                count++;
            }
            if (hasFooter()) {
                count++;
            }
            return count;
        }

        @Override
        public void onViewRecycled(@NonNull BaseRecyclerViewHolder holder) {
            super.onViewRecycled(holder);
            optimizeRecyclerView(mRecyclerView);
        }

        // view types: 0 banner header, 1 coupon item, 3 footer
        @Override
        public int getItemViewType(int position) {
            // Position 0 is the header whenever a banner exists. At position 0 the footer type is
            // returned only when the data is empty but a footer is still reported; position 1 is
            // also the footer when it is the last row. Otherwise the last position is the footer,
            // and everything else is a coupon.
            if (position == 0) {
                if (hasHeader()) {
                    return 0;
                } else {
                    if (hasFooter() && data != null && getDataSize() == 0) {
                        return 3;
                    } else {
                        return 1;
                    }
                }
            } else if (position == 1) {
                // Example: with no banner and one coupon the count is 2, so position 0 is a coupon
                // and position 1, the last row, is the footer. With a banner and one coupon the
                // count is 3 and position 1 is the coupon.
                if (hasFooter() && data != null && (getDataSize() == 0 || position == getItemCount() - 1)) {
                    return 3;
                } else {
                    return 1;
                }
            } else if (position == getItemCount() - 1) {
                return 3;
            } else {
                return 1;
            }
        }


        @Override
        public void onViewAttachedToWindow(@NonNull BaseRecyclerViewHolder holder) {
            super.onViewAttachedToWindow(holder);
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, final int position) {
            // Any exception thrown while binding is caught and ignored, so a row that fails to
            // bind keeps whatever its views held before.
            try {
                if (holder instanceof CouponCardHolder) {
                    int headerCount = hasHeader() ? 1 : 0;
                    // The header takes position 0 when it exists, so the data index is shifted by
                    // one; with a banner, position 1 binds data item 0.
                    final UserCouponListBean.DataBean coupon = data.get(position - headerCount);
                    ((CouponCardHolder) holder).bindCoupon(coupon, position);
                } else if (holder instanceof FooterViewHolder) {
                    ((FooterViewHolder) holder).bindFooter(position);
                } else if (holder instanceof BannerHolder) {
                    ((BannerHolder) holder).bindBanner();
                }
            } catch (Exception e) {

            }
        }

        /**
         * True once a banner response with data has been stored, even if its list is empty; in
         * that case bindBanner hides the banner view.
         */
        @Override
        public boolean hasHeader() {
            return (banner != null);
        }

        /**
         * A footer exists only while at least one coupon passed the filter in the latest response.
         */
        @Override
        public boolean hasFooter() {
            return (couponList.size() > 0);
        }

        /**
         * Always reports that no further page exists, since the coupons arrive in a single
         * request.
         */
        @Override
        public boolean hasMore() {
            return false;
        }

        /**
         * Type 1 and any unknown type both inflate a coupon card, type 0 inflates the banner
         * header and type 3 the footer block.
         */
        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View holderView = null;
            switch (viewType) {
                case 1: {
                    holderView = inflater.inflate(R.layout.coupon_use_item_layout, parent, false);
                    return new CouponCardHolder(holderView);
                }
                case 0: {
                    holderView = inflater.inflate(R.layout.coupon_use_header_layout, parent, false);
                    return new BannerHolder(holderView);
                }
                case 3: {
                    holderView = inflater.inflate(R.layout.bottom_block_fooder_layout, parent, false);
                    return new FooterViewHolder(holderView);
                }
                default: {
                    holderView = inflater.inflate(R.layout.coupon_use_item_layout, parent, false);
                    return new CouponCardHolder(holderView);
                }
            }
        }

        /**
         * Uses the footer layout that holds three variants; bindFooter leaves only the type_3
         * variant visible.
         */
        protected class FooterViewHolder extends BasePageRecyclerViewFragment.FooterViewHolder {
            View type0View;
            View type1View;
            View type3View;

            public FooterViewHolder(View convertView) {
                super(convertView);
                if (convertView != null) {
                    type0View = convertView.findViewById(R.id.type_0);
                    type1View = convertView.findViewById(R.id.type_1);
                    type3View = convertView.findViewById(R.id.type_3);
                }
            }

            public void bindFooter(int position) {
                if (type0View != null) {
                    type0View.setVisibility(View.GONE);
                    type1View.setVisibility(View.GONE);
                    type3View.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Holds one coupon card's views. On tablets, as judged by isTablet, the gift panel gets 180 dp
     * side margins once when the holder is created, not on each bind.
     */
    class CouponCardHolder extends BaseRecyclerViewHolder {

        private View baseView;
        private RelativeLayout giftPanel;
        private CommonTextView giftAmount;
        private ImageView couponIcon;
        private CommonTextView threshold;
        private CommonTextView couponName;
        private CommonTextView expireTime;
        private CommonTextView useButton;
        private CommonTextView ruleButton;

        public CouponCardHolder(View itemView) {
            super(itemView);
            contentView = itemView;
            baseView = itemView.findViewById(R.id.base_view);
            giftPanel = itemView.findViewById(R.id.rl_gift_package_panel);
            ScreenUtil.getScreenWidth();
            ScreenUtil.getScreenHeight();
            if (isTablet(getContext())) {
                // The cast relies on the gift panel sitting inside a LinearLayout in the coupon
                // item layout.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)giftPanel.getLayoutParams();
                layoutParams.leftMargin = ScreenUtil.dp2px(180);
                layoutParams.rightMargin = ScreenUtil.dp2px(180);
                giftPanel.setLayoutParams(layoutParams);
            }

            giftAmount = itemView.findViewById(R.id.gift_amount);
            couponIcon = itemView.findViewById(R.id.iv_coupon_icon);
            threshold = itemView.findViewById(R.id.tv_threshold);
            couponName = itemView.findViewById(R.id.tv_coupon_name);
            expireTime = itemView.findViewById(R.id.tv_expire_time);
            useButton = itemView.findViewById(R.id.tv_coupon_use);
            ruleButton = itemView.findViewById(R.id.tv_rule);
        }

        /**
         * Condition 1: the use button checks the coupon, then starts a recharge with it.
         * Conditions 2 and 3: the button opens the rule dialog. Any other condition: the whole
         * card shows an update-required toast. Amount, name and tip are always set and earlier
         * listeners cleared; for conditions 1 and 2 the other fields and the use action are set
         * only when status is 0. Condition 3 ignores status.
         */
        public void bindCoupon(UserCouponListBean.DataBean coupon, int position) {
            if (coupon != null) {
                // Holders are reused, so listeners are cleared first; otherwise a card last bound
                // in the fallback branch would keep its toast on baseView, and one bound under
                // condition 1 would keep its recharge action.
                useButton.setOnClickListener(null);
                baseView.setOnClickListener(null);
                giftAmount.setText("" + coupon.getGiftAmount());
                couponName.setText(coupon.getCouponName());
                threshold.setText(coupon.getTip());
                if (coupon.getCondition() == 1) {
                    // With condition 1 and a non-zero status, the button text, colours, expiry,
                    // icon and use action keep whatever a previous bind of this holder left.
                    if (coupon.getStatus() == 0) {
                        useButton.setText(getString(R.string.to_use));
                        useButton.setTextColor(Color.parseColor("#FFFFFF"));
                        useButton.setBackgroundResource(R.drawable.coupon_use_btn_bg_1);

                        giftAmount.setText("" + coupon.getGiftAmount());
                        giftAmount.setTextColor(Color.parseColor("#FFFFFF"));

                        couponName.setText(coupon.getCouponName());
                        couponName.setTextColor(Color.parseColor("#000000"));

                        // Condition 1 puts the expiration-date label before the formatted time;
                        // the other branches append the expire label after it.
                        expireTime.setText(getString(R.string.expiration_date) + CommonUtil.longTimeToRedPacketrFormat(coupon.getExpireTime()));
                        expireTime.setTextColor(Color.parseColor("#FC4554"));

                        threshold.setText(coupon.getTip());
                        threshold.setTextColor(Color.parseColor("#FFFFFF"));

                        ruleButton.setTextColor(Color.parseColor("#909090"));
                        ImageLoadManager.getInstance().loadBoxCover(2, CouponUseFragment.this, coupon.getGiftImage(), couponIcon);
                        useButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The coupon id is sent twice, in the path and as the userCouponId
                                // query parameter.
                                StringBuilder url = new StringBuilder("http://portal.example/avg-portal-api/user/coupon/" + coupon.getId() + "/check");
                                HashMap<String, String> params = new HashMap<>();
                                params.put("userCouponId", String.valueOf(coupon.getId()));
                                OkHttpManager.getInstance().getAsyn(url.toString(), params, new ResultCallback<UserCheckCouponBean>() {
                                    @Override
                                    public void onResponse(final UserCheckCouponBean response) {
                                        // As with the list request, a response arriving after the
                                        // fragment is detached is dropped.
                                        if (response != null && response.getData() != null && handler != null && isAdded()) {
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // A valid value of 1 starts a recharge with this
                                                    // coupon's goods id and its coupon id; any other
                                                    // value shows the expired-coupon toast instead.
                                                    if (response.getData().getValid() == 1) {
                                                        RechargeManager.getInstance().doRechargeEnterUserCoupon(getActivity(), 1, 1, coupon.getGoodsId(), 1, 0, new RechargeManager.RechargeListener() {
                                                            @Override
                                                            public void fail() {

                                                            }

                                                            @Override
                                                            public void success(int currentCoin) {
                                                                // A successful recharge reloads the page data; a
                                                                // failed one leaves the screen unchanged.
                                                                reloadData();
                                                            }
                                                        }, coupon.getId());
                                                    } else {
                                                        ToastUtil.getInstance().toast(getString(R.string.the_coupon_has_expired));
                                                    }
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void onFailure(String msg) {
                                    }
                                });
                            }
                        });
                    }
                } else if (coupon.getCondition() == 2) {
                    if (coupon.getStatus() == 0) {
                        useButton.setText(getString(R.string.view_1));
                        useButton.setTextColor(Color.parseColor("#FC4554"));
                        useButton.setBackgroundResource(R.drawable.bg_fc4554_color_stroke_50);

                        giftAmount.setText("" + coupon.getGiftAmount());
                        giftAmount.setTextColor(Color.parseColor("#FFFFFF"));

                        couponName.setText(coupon.getCouponName());
                        couponName.setTextColor(Color.parseColor("#000000"));

                        expireTime.setText(CommonUtil.longTimeToRedPacketrFormat(coupon.getExpireTime()) + getString(R.string.expire));
                        expireTime.setTextColor(Color.parseColor("#FC4554"));

                        threshold.setText(coupon.getTip());
                        threshold.setTextColor(Color.parseColor("#FFFFFF"));

                        ruleButton.setTextColor(Color.parseColor("#909090"));
                        ImageLoadManager.getInstance().loadBoxCover(2, CouponUseFragment.this, coupon.getGiftImage(), couponIcon);
                        useButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // An empty rule makes the click do nothing.
                                if (!TextUtils.isEmpty(coupon.getRule())) {
                                    CouponRuleDialog couponRuleDialog = new CouponRuleDialog(getActivity(), coupon.getRule());
                                    couponRuleDialog.show();
                                }
                            }
                        });
                    }
                } else if (coupon.getCondition() == 3) {
                    useButton.setText(getString(R.string.view_1));
                    useButton.setTextColor(Color.parseColor("#FC4554"));
                    useButton.setBackgroundResource(R.drawable.bg_fc4554_color_stroke_50);

                    giftAmount.setText("" + coupon.getGiftAmount());
                    giftAmount.setTextColor(Color.parseColor("#FFFFFF"));

                    couponName.setText(coupon.getCouponName());
                    couponName.setTextColor(Color.parseColor("#000000"));

                    expireTime.setText(CommonUtil.longTimeToRedPacketrFormat(coupon.getExpireTime()) + getString(R.string.expire));
                    expireTime.setTextColor(Color.parseColor("#FC4554"));

                    threshold.setText(coupon.getTip());
                    threshold.setTextColor(Color.parseColor("#FFFFFF"));

                    ruleButton.setTextColor(Color.parseColor("#909090"));
                    ImageLoadManager.getInstance().loadBoxCover(2, CouponUseFragment.this, coupon.getGiftImage(), couponIcon);
                    useButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(coupon.getRule())) {
                                CouponRuleDialog couponRuleDialog = new CouponRuleDialog(getActivity(), coupon.getRule());
                                couponRuleDialog.show();
                            }
                        }
                    });
                } else {
                    useButton.setText(getString(R.string.to_use));
                    useButton.setTextColor(Color.parseColor("#FFFFFF"));
                    useButton.setBackgroundResource(R.drawable.coupon_use_btn_bg_1);

                    giftAmount.setText("" + coupon.getGiftAmount());
                    // The fallback uses pink tones instead of the white and red of the known
                    // conditions, and puts its click on the whole card rather than on the button.
                    giftAmount.setTextColor(Color.parseColor("#FF7CC0"));

                    couponName.setText(coupon.getCouponName());
                    couponName.setTextColor(Color.parseColor("#000000"));

                    expireTime.setText(CommonUtil.longTimeToRedPacketrFormat(coupon.getExpireTime()) + getString(R.string.expire));
                    expireTime.setTextColor(Color.parseColor("#FF4387"));

                    threshold.setText(coupon.getTip());
                    threshold.setTextColor(Color.parseColor("#FF7CC0"));

                    ruleButton.setTextColor(Color.parseColor("#979797"));
                    ImageLoadManager.getInstance().loadBoxCover(2, CouponUseFragment.this, coupon.getGiftImage(), couponIcon);
                    baseView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtil.getInstance().toast(getString(R.string.the_current_version_is_too_low_please_update));
                        }
                    });
                }
                // The rule link is wired for every coupon whatever its condition or status, and
                // does nothing when the rule text is empty.
                ruleButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(coupon.getRule())) {
                            CouponRuleDialog couponRuleDialog = new CouponRuleDialog(getActivity(), coupon.getRule());
                            couponRuleDialog.show();
                        }
                    }
                });
            }
        }
    }

    /**
     * Header row that shows the stored banner response in a BannerLayout, or hides that view when
     * there is nothing to show.
     */
    class BannerHolder extends BaseRecyclerViewHolder {
        BannerLayout bannerLayout;

        public BannerHolder(View itemView) {
            super(itemView);
            bannerLayout = itemView.findViewById(R.id.banner);
            contentView = itemView;
        }

        public void bindBanner() {
            if (bannerLayout != null && banner != null && banner.getData() != null && banner.getData().size() > 0) {
                bannerLayout.setVisibility(View.VISIBLE);
                bannerLayout.setPageParamBean(pageParam);
                // Null entries are left out of the displayed list, while the click handler below
                // indexes banner.getData() directly.
                List<BannerBean.DataBean> bannerList = new ArrayList<>();
                if (banner != null && banner.getData() != null) {
                    for (BannerBean.DataBean data : banner.getData()) {
                        if (data != null) {
                            bannerList.add(data);
                        }
                    }
                }
                bannerLayout.setRound();
                bannerLayout.setViewUrls(CouponUseFragment.this, bannerList, 2, null);
                // Auto-play and the page indicator are switched on only for two or more slides; a
                // single slide stays still.
                if (banner.getData().size() > 1) {
                    bannerLayout.setNovelAutoPlay(true);
                    bannerLayout.resumeAutoPlay();
                    bannerLayout.setIndicatorVisible(View.VISIBLE);
                }
                bannerLayout.setOnBannerItemClickListener(new BannerLayout.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // With no network only a toast is shown and the click goes no further.
                        if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                            ToastUtil.getInstance().toast(getString(R.string.no_network_connection_2));
                            return;
                        }
                        if (banner != null && banner.getData() != null && banner.getData().size() > position && banner.getData().get(position) != null) {
                            String url = banner.getData().get(position).getUrl();
                            // The ad fields are set on the value returned by copyPageParamBean, so
                            // the fragment's own pageParam is not changed by a banner click.
                            PageParamBean pageParamBean = CommonUtil.copyPageParamBean(pageParam);
                            pageParamBean.setPageDetailLocationName(banner.getData().get(position).getBoardName());
                            pageParamBean.setFromAdName(banner.getData().get(position).getPhotoName());
                            pageParamBean.setPhotoName(banner.getData().get(position).getPhotoName());
                            pageParamBean.setIsAdPage(1);
                            if (!TextUtils.isEmpty(url)) {
                                CommonUtil.openUrl(getActivity(), url, banner.getData().get(position).getUrlType(), pageParamBean);
                            }
                        }
                    }
                });
            } else {
                bannerLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The ImmersionBar.destroy call is wrapped so any exception from it cannot skip the EventBus
     * unregister that follows.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            ImmersionBar.destroy(this);
        } catch (Exception e) {

        }
        // Pairs with EventBus.getDefault().register(this) in initAdapter. It unregisters only when
        // isRegistered reports true.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Unregisters from EventBus as soon as the view is destroyed, pairing with the register call
     * in initAdapter.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Loads right away instead of waiting; initAdapter also sets loadDelay to 0.
     */
    @Override
    protected void scheduleLoad() {
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Registers with EventBus, sets the paging values, installs the adapter and layout manager,
     * the empty text and the history link, then starts the banner request. The coupons themselves
     * are fetched separately through loadData.
     */
    @Override
    protected void initAdapter() {
        loadDelay = 0;
        EventBus.getDefault().register(this);
        // loadCoupons sends no page parameter, so this size affects only the base class.
        pageSize = 10;
        adapter = new Adapter(getActivity());
        linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(adapter);
        setEmptyText(getString(R.string.this_is_a_coupon_package_without_a_coupon));
        mHistoryCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CouponHistoryFragment couponHistoryFragment = new CouponHistoryFragment();
                A13FragmentManager.getInstance().startShareNewsActivity(getActivity(), couponHistoryFragment);
            }
        });
        loadBanner();
    }

    /**
     * Refreshes user info and the coupon list; the banner is requested only from initAdapter, so
     * reloads do not fetch it again.
     */
    @Override
    protected void loadData() {
        CommonUtil.loadUserInfo();
        loadCoupons();
    }

    @Override
    protected void initView() {

    }

    @Override
    public void onRefresh() {

    }
}
