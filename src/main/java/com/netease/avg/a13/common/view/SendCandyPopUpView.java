/*
 * Pop-up for buying candy packs for a game: a grid of candy options, the chosen price, the user's
 * gem balance, and back, rules, recharge and pay buttons. The constructor copies the options,
 * preselects the first one and wires the buttons. Tapping a grid cell updates selectedIndex,
 * selectedCode and selectedPrice. Pay passes that selection to OnActionListener through a callback
 * given to CommonUtil.checkGamePayStatus. The balance is read from UserSession on each window
 * focus change, so it updates after returning from recharge.
 */
package com.netease.avg.a13.common.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.manager.ClientInfoManager;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.GameBoxBean;
import com.netease.avg.a13.bean.UserCenterInfoBean;
import com.netease.avg.a13.fragment.usercenter.RechargeFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.dialog.H5RuleDialog;
import app.media.UserSession;

public class SendCandyPopUpView extends LinearLayout
{
    /**
     * The view's own copy of the options; the adapter reads this list directly, so it is the
     * grid's real data source.
     */
    private List<GameBoxBean.DataBean.SugarConfigBean> sugarList = new ArrayList<>();

    private CommonTextView titleText;

    private CommonTextView priceText;

    private ImageView backButton;

    private ImageView ruleButton;

    private MyGridView gridView;

    private CandyAdapter adapter;

    private Activity activity;

    private CommonTextView myCoinText;

    private CommonTextView rechargeText;

    private int gameId;

    /**
     * Grid position of the selected cell; it is only reported to onPay, since the highlight is
     * matched by selectedCode.
     */
    private int selectedIndex = 0;

    private int selectedCode;

    private View payButton;

    private OnActionListener listener;

    /**
     * Time of the last accepted rules tap, used for the one-second debounce.
     */
    private long lastRuleClickTime;

    private int selectedPrice;

    /**
     * Callbacks to the host: onBack for the back arrow, and onPay with the code, price and grid
     * position of the chosen option.
     */
    public interface OnActionListener
    {
        void onBack();

        void onPay(int sugarCode, int price, int selectedIndex);
    }

    public SendCandyPopUpView(final Activity activity, List<GameBoxBean.DataBean.SugarConfigBean> list, int gameId,
                              OnActionListener listener, final PageParamBean pageParam)
    {
        super(activity);
        this.activity = activity;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.send_candy_pop_up_layout, this);
        gridView = (MyGridView) findViewById(R.id.gridview);
        this.gameId = gameId;
        // The from/to mapping and the empty data list only satisfy SimpleAdapter's constructor;
        // CandyAdapter overrides counting and view creation, so they never render anything.
        String[] from = new String[2];
        from[0] = "rmb";
        from[1] = "avg";
        int count = 2;
        int[] to = new int[count];
        to[0] = R.id.rmb;
        to[1] = R.id.avg;
        List<Map<String, String>> data = new ArrayList<>();
        adapter = new CandyAdapter(getContext(), data, R.layout.gift_view_layout, from, to);
        gridView.setAdapter(adapter);

        backButton = (ImageView) contentView.findViewById(R.id.ic_back);
        ruleButton = (ImageView) contentView.findViewById(R.id.rule);
        payButton = contentView.findViewById(R.id.pay);
        priceText = (CommonTextView) contentView.findViewById(R.id.choose_price);
        titleText = (CommonTextView) contentView.findViewById(R.id.title_text);
        myCoinText = (CommonTextView) contentView.findViewById(R.id.my_coin);
        rechargeText = (CommonTextView) contentView.findViewById(R.id.recharge);
        this.listener = listener;
        // A non-null list must hold at least one option, because the first one is read for the
        // initial selection. A null list leaves the grid empty and the price text unset.
        if (list != null)
        {
            sugarList.addAll(list);
            selectedCode = sugarList.get(0).getCode();
            selectedPrice = sugarList.get(0).getPrice();
            priceText.setText("" + selectedPrice);
        }

        CommonUtil.boldText(titleText);

        backButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (SendCandyPopUpView.this.listener != null)
                {
                    SendCandyPopUpView.this.listener.onBack();
                }
            }
        });

        rechargeText.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Recharge opens with the logged-in user's gem count, or 0 when no user is in
                // session.
                if (UserSession.currentUser != null)
                {
                    A13FragmentManager.getInstance().startRechargeActivity(activity,
                            new RechargeFragment(UserSession.currentUser.getCoin()).setFromPage
                                    (pageParam));
                }
                else
                {
                    A13FragmentManager.getInstance().startRechargeActivity(activity,
                            new RechargeFragment(0).setFromPage(pageParam));
                }
            }
        });

        ruleButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // ignore repeated clicks within one second
                if (Math.abs(System.currentTimeMillis() - lastRuleClickTime) < 1000)
                {
                    return;
                }
                lastRuleClickTime = System.currentTimeMillis();
                H5RuleDialog h5RuleDialog = new H5RuleDialog(SendCandyPopUpView.this.activity,
                        CommonUtil.checkUrl(
                                "http://games.example/campaign/20190829/mobile/rule/orderLuckyBagSugarRule.html"));
                h5RuleDialog.show();
            }
        });
        payButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The callback reads the selection fields when it runs, so it reports whatever is
                // selected at that moment rather than at tap time.
                CommonUtil.checkGamePayStatus(SendCandyPopUpView.this.activity, SendCandyPopUpView.this.gameId, new
                        Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if (SendCandyPopUpView.this.listener != null)
                                {
                                    SendCandyPopUpView.this.listener.onPay(selectedCode, selectedPrice, selectedIndex);
                                }
                            }
                        }, null);
            }
        });
    }

    /**
     * Shows the balance with a localized prefix, formatted by CommonUtil.toWestNumFormat; with no
     * user in session it shows 0.
     */
    public void refreshCoinCount()
    {
        UserCenterInfoBean.DataBean.UserInfoBean userInfoBean = UserSession.currentUser;
        int count = 0;
        if (userInfoBean != null)
        {
            count = userInfoBean.getCoin();
        }
        myCoinText.setText(getContext().getString(R.string.my_gems_1) + CommonUtil.toWestNumFormat(count));
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus)
    {
        // Runs on both gaining and losing focus. Exceptions are swallowed so a failed refresh
        // never breaks focus handling.
        super.onWindowFocusChanged(hasWindowFocus);
        try
        {
            refreshCoinCount();
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Renders sugarList rows with a view-holder cache instead of SimpleAdapter's map binding.
     */
    class CandyAdapter extends SimpleAdapter
    {
        public CandyAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[]
                to)
        {
            super(context, data, resource, from, to);
        }

        @Override
        public int getCount()
        {
            if (sugarList != null)
            {
                return sugarList.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position)
        {
            // Indexes sugarList directly, so positions outside its size throw.
            return sugarList.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            ViewHolder viewHolder;
            // New rows inflate suger_item_layout and cache their children in a ViewHolder tag;
            // recycled rows reuse that holder. Every field set below must therefore cover both
            // cases.
            if (convertView == null)
            {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.suger_item_layout, null);
                viewHolder.itemView = convertView.findViewById(R.id.item_view);
                viewHolder.priceText = (CommonTextView) convertView.findViewById(R.id.price);
                viewHolder.fudaiText = (CommonTextView) convertView.findViewById(R.id.fudai_num);
                viewHolder.candyImage = (ImageView) convertView.findViewById(R.id.candy_img);
                viewHolder.tipsText = (CommonTextView) convertView.findViewById(R.id.tips);
                convertView.setTag(viewHolder);
            }
            else
            {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final GameBoxBean.DataBean.SugarConfigBean sugarConfigBean = sugarList.get(position);
            // Cover images load through ImageLoadManager with the host Activity on every bind,
            // including recycled rows.
            ImageLoadManager.getInstance().loadOriImg(activity, sugarConfigBean.getCover(), viewHolder.candyImage);
            String fuidaiText = getContext().getString(R.string.send_you_x_lucky_bags_1, String
                    .valueOf(sugarConfigBean.getLuckyBagCount
                    ()));
            // For one specific app channel and a count of exactly 1, every lowercase "s" in the
            // formatted text is removed, not only a trailing one.
            if (sugarConfigBean.getLuckyBagCount() == 1 && "a13naxx2gb@google_play".equals(ClientInfoManager
                    .sAppChannel))
            {
                fuidaiText = fuidaiText.replace("s", "");
            }
            viewHolder.fudaiText.setText(fuidaiText);
            viewHolder.priceText.setText(String.valueOf(sugarConfigBean.getPrice()));
            // The tips label is hidden when empty so a recycled row does not keep an earlier
            // option's tip.
            if (!TextUtils.isEmpty(sugarConfigBean.getBuyTips()))
            {
                viewHolder.tipsText.setVisibility(VISIBLE);
                viewHolder.tipsText.setText(sugarConfigBean.getBuyTips());
            }
            else
            {
                viewHolder.tipsText.setVisibility(GONE);
            }

            // Reset to white first because a recycled row may still carry the gradient of a
            // previously selected option. Matching is by code, so options sharing a code are
            // highlighted together.
            viewHolder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            if (selectedCode == sugarConfigBean.getCode())
            {
                CommonUtil.setGradientBackground(viewHolder.itemView, activity, 3, "#F6F7F9");
            }

            convertView.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // A tap updates all three selection fields and the price text, then
                    // notifyDataSetChanged redraws the grid so the highlight moves to the new
                    // selection.
                    selectedIndex = position;
                    selectedCode = sugarConfigBean.getCode();
                    selectedPrice = sugarConfigBean.getPrice();
                    priceText.setText("" + selectedPrice);
                    CandyAdapter.this.notifyDataSetChanged();
                }
            });
            return convertView;
        }

        class ViewHolder
        {
            public View itemView;

            public ImageView candyImage;

            public CommonTextView priceText;

            public CommonTextView fudaiText;

            public CommonTextView tipsText;
        }

    }
}
