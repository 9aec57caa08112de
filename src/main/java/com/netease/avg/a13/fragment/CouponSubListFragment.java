/*
 * Shows the user's coupons of one type in a list with one trailing footer row and no header.
 * loadData refreshes user info and requests the coupon endpoint with the type as a query
 * parameter. The response is filtered on the fragment's handler, the adapter is cleared, and the
 * kept coupons go to showLoadMoreData. Adapter turns them into coupon rows followed by a footer,
 * and CouponViewHolder fills each row. The subscription to the default EventBus is opened in
 * initAdapter and closed in onDestroyView, with a guarded second attempt in onDestroy.
 */
package com.netease.avg.a13.fragment;

import org.greenrobot.eventbus.EventBus;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.UserCouponListBean;
import com.netease.avg.a13.common.view.BannerLayout;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;

import app.dialog.CouponRuleDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.netease.a13.base.net.ResultCallback;

import com.netease.avg.a13.util.ScreenUtil;

import com.gyf.immersionbar.ImmersionBar;

public class CouponSubListFragment extends BasePageRecyclerViewFragment<UserCouponListBean.DataBean>
{
    @BindView(R.id.base_recycler_view)
    protected RecyclerView mRecyclerView;

    protected LinearLayoutManager linearLayoutManager;
    /**
     * Sent as the "type" request parameter. The value 2 also swaps each row's stamp for the
     * invalid-coupon image. The no-argument constructor leaves it at 1.
     */
    private int couponType = 1;

    @SuppressLint("ValidFragment")
    public CouponSubListFragment(int couponType)
    {
        this.couponType = couponType;
    }

    @SuppressLint("ValidFragment")
    public CouponSubListFragment()
    {
    }

    /**
     * Pull-to-refresh does nothing here; loading goes only through scheduleLoad.
     */
    @Override
    public void onRefresh()
    {

    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_sublist_coupn_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void showNetworkState()
    {
        // A count above 1 means at least one coupon row plus the footer. For example, one coupon
        // gives a count of 2. In that case a failed or repeated load only stops the refresh
        // indicator, and the list already shown stays instead of the base network-state view.
        if (adapter != null && adapter.getItemCount() > 1)
        {
            stopRefreshing();
            return;
        }
        super.showNetworkState();
    }

    @Override
    protected void initView()
    {

    }

    @OnClick({R.id.ic_back})
    public void click(View view)
    {
        switch (view.getId())
        {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
        }
    }

    /**
     * Fills the page parameters from the base class with fixed name, URL, detail type and page
     * type for this coupon page.
     */
    @Override
    public void ensurePageParams()
    {
        super.ensurePageParams();
        pageParam.setPageName("卷包页");
        pageParam.setPageUrl("/coupon/use");
        pageParam.setPageDetailType("coupon_use");
        pageParam.setPageType("WEBSITE");
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        try
        {
            // Any exception from ImmersionBar teardown is swallowed so the EventBus cleanup below
            // still runs.
            ImmersionBar.destroy(this);
        }catch (Exception e)
        {

        }
        // The check skips unregistering when onDestroyView has already done it.
        if (EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Pairs with the register call in initAdapter.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initAdapter()
    {
        // Runs after binding, because mRecyclerView must already be set. The adapter is attached
        // before the empty text is set.
        loadDelay = 0;
        EventBus.getDefault().register(this);
        pageSize = 10;
        adapter = new Adapter(getActivity());
        linearLayoutManager = new LinearLayoutManager(getActivity());

        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(adapter);
        setEmptyText(getString(R.string.this_is_a_coupon_package_without_a_coupon));
    }

    @Override
    protected void loadData()
    {
        // The user-info refresh is started first, but the coupon request does not wait for it.
        CommonUtil.loadUserInfo();
        loadCoupons();
    }

    @Override
    protected void scheduleLoad()
    {
        // Calls loadData at once instead of the base class's scheduling.
        loadData();
    }

    private void loadCoupons()
    {
        // Only one request is made per load, because hasMore is false and no page parameters are
        // sent.
        StringBuilder builder = new StringBuilder();
        builder.append("http://portal.example/avg-portal-api/user/coupon");
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "" + couponType);
        OkHttpManager.getInstance().getAsyn(builder.toString(), params, new ResultCallback<UserCouponListBean>()
        {
            @Override
            public void onResponse(final UserCouponListBean response)
            {
                // A null response, null data, a missing handler or a detached fragment drops the
                // result silently, with no network state shown. Posting to the handler keeps the
                // adapter changes on the handler's thread.
                if (response != null && response.getData() != null && handler != null && isAdded())
                {
                    handler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Clearing first means each response replaces the list instead of
                            // appending to it.
                            adapter.clearData();
                            List<UserCouponListBean.DataBean> dataBeans = new ArrayList<>();
                            for (int i = 0; i < response.getData().size(); i++)
                            {
                                UserCouponListBean.DataBean dataBean = response.getData().get(i);
                                // A coupon is kept only if it has a nonzero gift amount, a nonzero
                                // expire time and a non-empty name. For example, three items where
                                // one has amount 0 leave two rows, plus the footer.
                                if (dataBean.getGiftAmount() != 0 &&
                                     dataBean.getExpireTime() != 0 &&
                                     !TextUtils.isEmpty(dataBean.getCouponName()))
                                {
                                    dataBeans.add(dataBean);
                                }
                            }
                            showLoadMoreData(dataBeans);
                        }
                    });
                }
            }

            @Override
            public void onFailure(String msg)
            {
                // With coupons already on screen, this only stops refreshing (see
                // showNetworkState).
                showNetworkState();
            }
        });
    }

    /**
     * A device counts as a tablet if its configured screen size is large or larger. Failing that,
     * it counts if its physical diagonal is at least 7 inches. The diagonal is computed from
     * pixels divided by dpi on each axis. For example, 1080x1920 at 440 dpi gives about 2.45 and
     * 4.36 inches, so sqrt(6.02+19.04) is about 5.0, which is not a tablet.
     */
    public static boolean isTabletScreen(Context context)
    {
        int screenLayout = context.getResources().getConfiguration().screenLayout;
        boolean isTablet = (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;

        if (!isTablet)
        {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            display.getMetrics(dm);
            double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
            double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
            double screenInches = Math.sqrt(x + y);// 屏幕尺寸

            if (screenInches >= 7.0)
            {
                isTablet = true;
            }
        }

        return isTablet;
    }

    class Adapter extends BasePageRecyclerViewAdapter<UserCouponListBean.DataBean>
    {

        public Adapter(Context context)
        {
            super(context);
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Type 0 builds a banner header, but getItemViewType never returns it here. Type 3
            // builds the footer. Any other type falls back to a coupon row.
            switch (viewType)
            {
                case 0:
                    return new BannerViewHolder(inflater.inflate(R.layout.coupon_use_header_layout, parent, false));
                case 1:
                    return new CouponViewHolder(inflater.inflate(R.layout.coupon_sublist_item_layout, parent, false));
                case 3:
                    View view = inflater.inflate(R.layout.bottom_block_fooder_layout, parent, false);
                    return new FooterViewHolder(view);
            }
            return new CouponViewHolder(inflater.inflate(R.layout.coupon_sublist_item_layout, parent, false));
        }

        @Override
        public int getItemViewType(int position)
        {
            // The last position is the footer and every other position is a coupon. For example,
            // three coupons give a count of 4: positions 0 to 2 are type 1 and position 3 is type
            // 3. With one coupon, position 0 is type 1 and position 1 is the footer.
            if (position == 0)
            {
                if (hasFooter() && data != null && getDataSize() == 0)
                {
                    return 3;
                }
                return 1;
            }
            else if (position == getItemCount() - 1)
            {
                return 3;
            }
            return 1;
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position)
        {
            try
            {
                if (holder instanceof CouponViewHolder)
                {
                    // hasHeader is false, so the offset stays 0 and the adapter position indexes
                    // data directly. Exceptions during binding are swallowed, leaving the row
                    // unbound.
                    int placeHolderNum = 0;
                    if (hasHeader())
                    {
                        placeHolderNum = 1;
                    }
                    UserCouponListBean.DataBean dataBean = data.get(position - placeHolderNum);

                    ((CouponViewHolder) holder).bindData(dataBean, position);
                }
                else if (holder instanceof FooterViewHolder)
                {
                    ((FooterViewHolder) holder).showFooter(position);
                }
                else if(holder instanceof BannerViewHolder)
                {
                    ((BannerViewHolder) holder).hideBanner();
                }
            }
            catch (Exception e)
            {
            }
        }

        @Override
        public void onViewRecycled(@NonNull BaseRecyclerViewHolder holder)
        {
            super.onViewRecycled(holder);
            // Runs the base class's optimizeRecyclerView on the list after every recycled row.
            optimizeRecyclerView(mRecyclerView);
        }

        @Override
        public boolean hasMore()
        {
            // Always false, so the list never asks for another page.
            return false;
        }

        @Override
        public boolean hasFooter()
        {
            // A footer exists only when there is data, which matches the extra row counted in
            // getItemCount.
            if (data.size() > 0)
            {
                return true;
            }
            return false;
        }

        @Override
        public boolean hasHeader()
        {
            return false;
        }

        @Override
        public int getItemCount()
        {
            // One extra row for the footer, so an empty list has a count of 0.
            if (data.size() > 0)
            {
                return data.size() + 1;
            }
            return data.size();
        }

        @Override
        public void onViewAttachedToWindow(@NonNull BaseRecyclerViewHolder holder)
        {
            super.onViewAttachedToWindow(holder);
        }

        /**
         * The footer layout holds three variants. showFooter hides type_0 and type_1 and shows
         * type_3; it checks only type0View for null before touching all three.
         */
        protected class FooterViewHolder extends BasePageRecyclerViewFragment.FooterViewHolder
        {
            View type0View;
            View type1View;
            View type3View;

            public FooterViewHolder(View itemView)
            {
                super(itemView);
                if (itemView != null)
                {
                    type0View = itemView.findViewById(R.id.type_0);
                    type1View = itemView.findViewById(R.id.type_1);
                    type3View = itemView.findViewById(R.id.type_3);
                }
            }

            public void showFooter(int position)
            {
                if (type0View != null)
                {
                    type0View.setVisibility(View.GONE);
                    type1View.setVisibility(View.GONE);
                    type3View.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Looks up its views once per holder. On tablet screens it gives the gift panel 180dp side
     * margins, which needs that panel's layout params to be LinearLayout.LayoutParams. couponType
     * 2 sets the invalid stamp once for the holder's lifetime.
     */
    class CouponViewHolder extends BaseRecyclerViewHolder
    {
        private View baseView;
        private RelativeLayout giftPanel;
        private CommonTextView giftAmountView;
        private ImageView couponIcon;
        private CommonTextView thresholdView;
        private CommonTextView couponNameView;
        private CommonTextView expireView;
        private CommonTextView ruleView;
        private ImageView stampView;

        public CouponViewHolder(View itemView)
        {
            super(itemView);
            contentView = itemView;
            baseView = itemView.findViewById(R.id.base_view);
            giftPanel = (RelativeLayout) itemView.findViewById(R.id.rl_gift_package_panel);

            ScreenUtil.getNormalWidth();
            ScreenUtil.getCurrentWidth();

            if (isTabletScreen(getContext()))
            {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) giftPanel.getLayoutParams();
                layoutParams.leftMargin = ScreenUtil.dpToPx(180);
                layoutParams.rightMargin = ScreenUtil.dpToPx(180);
                giftPanel.setLayoutParams(layoutParams);
            }

            giftAmountView = (CommonTextView) itemView.findViewById(R.id.gift_amount);
            couponIcon = (ImageView) itemView.findViewById(R.id.iv_coupon_icon);
            thresholdView = (CommonTextView) itemView.findViewById(R.id.tv_threshold);
            couponNameView = (CommonTextView) itemView.findViewById(R.id.tv_coupon_name);
            expireView = (CommonTextView) itemView.findViewById(R.id.tv_expire_time);
            ruleView = (CommonTextView) itemView.findViewById(R.id.tv_rule);
            stampView = itemView.findViewById(R.id.coupon_stamp);

            if (couponType == 2)
            {
                stampView.setImageResource(R.drawable.coupon_invalid_stamp);
            }
        }

        /**
         * Sets text and fixed colors on every bind, because recycled holders keep earlier values.
         * The rule listener is replaced on each bind, so it always captures the coupon currently
         * shown. A coupon with an empty rule opens no dialog.
         */
        public void bindData(final UserCouponListBean.DataBean dataBean, int postion)
        {
            if (dataBean != null)
            {
                giftAmountView.setText(dataBean.getGiftAmount() + "");
                giftAmountView.setTextColor(Color.parseColor("#FFFFFF"));

                couponNameView.setText(dataBean.getCouponName());
                couponNameView.setTextColor(Color.parseColor("#999999"));

                expireView.setText(getString(R.string.expiration_date) + CommonUtil.longTimeToRedPacketrFormat(dataBean.getExpireTime()));
                expireView.setTextColor(Color.parseColor("#999999"));

                thresholdView.setText(dataBean.getTip());
                thresholdView.setTextColor(Color.parseColor("#FFFFFF"));
                ruleView.setTextColor(Color.parseColor("#909090"));


                ImageLoadManager.getInstance().loadBoxCover(2, CouponSubListFragment.this, dataBean.getGiftImageUsed(), couponIcon);
                ruleView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        if (!TextUtils.isEmpty(dataBean.getRule()))
                        {
                            new CouponRuleDialog(getActivity(), dataBean.getRule()).show();
                        }
                    }
                });
            }
        }
    }

    /**
     * When bound, this holder only hides its banner.
     */
    class BannerViewHolder extends BaseRecyclerViewHolder
    {
        BannerLayout banner;
        public BannerViewHolder(View itemView)
        {
            super(itemView);
            banner = itemView.findViewById(R.id.banner);
            contentView = itemView;
        }

        public void hideBanner()
        {
            banner.setVisibility(View.GONE);
        }
    }
}
