/*
 * Shows a panel of purchasable bundles in a grid, keeps track of the chosen bundle and reports it
 * when the pay button is tapped. The constructor copies the config list, preselects its first
 * entry and wires the back, recharge, rule and pay buttons. The grid adapter reads the same config
 * list and the same selection fields; tapping a cell updates the selected price, code and position
 * and then redraws the grid so the highlight moves. The coin balance is read from the current user
 * session each time window focus changes.
 */
package com.netease.avg.a13.common.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.GameBoxBean;
import com.netease.avg.a13.bean.UserCenterInfoBean;
import com.netease.avg.a13.fragment.person.PersonPageCardsFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.dialog.H5RuleDialog;
import app.media.UserSession;

public class StarSandBuyPopUpView extends LinearLayout {
    private int gameId;
    /**
     * Price of the selected bundle, shown in priceText.
     */
    private int selectedPrice;
    /**
     * Code of the selected bundle; the adapter compares it with each config's code to choose the
     * highlighted cell.
     */
    private int selectedCode;
    private Activity activity;
    private List<GameBoxBean.DataBean.SugarConfigBean> configs = new ArrayList<>();
    private StarSandAdapter adapter;
    private MyGridView gridView;
    private ImageView backButton, ruleButton;
    private View payButton;
    private CommonTextView titleText, priceText, coinText, rechargeText;
    private OnBuyListener listener;
    /**
     * Starts at 0, which matches the first config that the constructor preselects.
     */
    private int selectedPosition;
    /**
     * Time of the last accepted rule-button tap, used to drop taps that come within one second of
     * it.
     */
    private long lastClickTime;

    public interface OnBuyListener {
        void onBack();

        void onPay(int selectedCode, int selectedPosition);
    }

    public StarSandBuyPopUpView(final Activity activity, List<GameBoxBean.DataBean.SugarConfigBean> configs,
                                int gameId, OnBuyListener listener, final PageParamBean pageParamBean) {
        super(activity);
        this.activity = activity;
        View rootView = LayoutInflater.from(activity).inflate(R.layout.star_sand_popup_layout, this);
        gridView = (MyGridView) rootView.findViewById(R.id.gridview);
        this.gameId = gameId;
        // The base SimpleAdapter gets an empty list; the overrides in StarSandAdapter take the
        // count and items from configs instead.
        String[] mapKey = new String[]{"rmb", "avg"};
        List<Map<String, String>> data = new ArrayList<Map<String, String>>();
        adapter = new StarSandAdapter(this.activity, data, R.layout.gift_view_layout, mapKey, new int[]{R.id.rmb,
                R.id.avg});
        gridView.setAdapter(adapter);
        backButton = (ImageView) rootView.findViewById(R.id.ic_back);
        ruleButton = (ImageView) rootView.findViewById(R.id.rule);
        payButton = rootView.findViewById(R.id.pay);
        titleText = (CommonTextView) rootView.findViewById(R.id.title_text);
        priceText = (CommonTextView) rootView.findViewById(R.id.choose_price);
        coinText = (CommonTextView) rootView.findViewById(R.id.my_coin);
        rechargeText = (CommonTextView) rootView.findViewById(R.id.recharge);

        // A non-null list must have at least one entry, since get(0) throws on an empty one. A
        // null list leaves code and price at 0 and priceText unset.
        if (configs != null) {
            this.configs.addAll(configs);
            selectedCode = this.configs.get(0).getCode();
            selectedPrice = this.configs.get(0).getStarSandPrice();
            priceText.setText(selectedPrice + "");
        }
        this.listener = listener;
        CommonUtil.boldText(titleText);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StarSandBuyPopUpView.this.listener != null)
                    StarSandBuyPopUpView.this.listener.onBack();
            }
        });
        rechargeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonPageCardsFragment cardsFragment = new PersonPageCardsFragment(CommonUtil.getUserId(), 2);
                cardsFragment.setFromPage(pageParamBean);
                A13FragmentManager.getInstance().startActivity(getContext(), cardsFragment);
            }
        });
        ruleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Math.abs also rejects a tap when the clock has moved back by less than a second.
                if (Math.abs(System.currentTimeMillis() - lastClickTime) < 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                H5RuleDialog dialog = new H5RuleDialog(StarSandBuyPopUpView.this.activity,
                        CommonUtil.checkUrl("http://campaign.example/campaign/20190829/mobile/rule/orderLuckyBagStarSandRule.html"));
                dialog.show();
            }
        });
        payButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // onPay is not called directly; it runs inside the Runnable given to
                // checkGamePayStatus, with the selection values as they are when that Runnable
                // runs.
                CommonUtil.checkGamePayStatus(StarSandBuyPopUpView.this.activity, StarSandBuyPopUpView
                        .this.gameId, new Runnable() {
                    @Override
                    public void run() {
                        if (StarSandBuyPopUpView.this.listener != null)
                            StarSandBuyPopUpView.this.listener.onPay(selectedCode, selectedPosition);
                    }
                }, null);

            }
        });
    }

    /**
     * Shows 0 when no user is signed in; otherwise it shows the session's star sand count in
     * western number format.
     */
    public void refreshCoinText() {
        UserCenterInfoBean.DataBean.UserInfoBean userInfoBean = UserSession.currentUser;
        int coin = 0;
        if (userInfoBean != null) {
            coin = userInfoBean.getStarSand();
        }
        coinText.setText(getContext().getString(R.string.my_stars_1) + CommonUtil.toWestNumFormat(coin));
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Any exception from the refresh is swallowed, so a focus change never fails because of
        // it.
        try {
            refreshCoinText();
        } catch (Exception e) {

        }

    }

    /**
     * Uses configs and the panel's selection fields directly, so notifyDataSetChanged is enough to
     * show a new selection.
     */
    class StarSandAdapter extends SimpleAdapter {

        public StarSandAdapter(Context context, List<? extends Map<String, ?>> data, int
                resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
        }

        @Override
        public int getCount() {
            return configs != null ? configs.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return configs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            View view;
            // Only new rows inflate and store a ViewHolder; recycled rows reuse the holder from
            // their tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(activity).inflate(R.layout.star_sand_buy_item_layout, null);
                viewHolder.numText = (CommonTextView) view.findViewById(R.id.num);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
                view = convertView;
            }
            final GameBoxBean.DataBean.SugarConfigBean config = configs.get(position);
            viewHolder.numText.setText(config.getLuckyBagCount() + "");
            // The normal background is set first because a recycled view may still carry the
            // highlight from another position.
            view.setBackgroundResource(R.drawable.bg_star_num_item_normal);
            // The highlight matches by code, so configs that share a code are all highlighted
            // together.
            if (selectedCode == config.getCode()) {
                view.setBackgroundResource(R.drawable.bg_star_num_item);
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Updates the shared selection that pay uses. notifyDataSetChanged then
                    // rebinds every cell so only the cell with the matching code stays
                    // highlighted.
                    selectedPrice = config.getStarSandPrice();
                    priceText.setText(selectedPrice + "");
                    selectedCode = config.getCode();
                    selectedPosition = position;
                    notifyDataSetChanged();
                }
            });
            return view;
        }

        class ViewHolder {
            public CommonTextView numText;
        }
    }
}
