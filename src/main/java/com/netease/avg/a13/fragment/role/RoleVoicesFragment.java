/*
 * Shows a role's voice clips as a list with a header row, plays the clips the user already owns
 * and sells the rest for gems. setData copies the clips and role fields into the fragment, and
 * VoiceListAdapter binds them. Each row's button either toggles playback through
 * A13AudioPlayManager or starts the purchase path. That path runs showPurchaseDialog, then
 * requestPay, then pollPayStatus, which re-posts itself on the shared handler until the order
 * settles, and hideLoading closes the delayed loading dialog on each terminal outcome. playingId,
 * coin, coinShortage, purchaseAmount and pollCount are fields shared by these steps, and
 * initAdapter creates the handler, runnables, animation and loading dialog that they rely on.
 */
package com.netease.avg.a13.fragment.role;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.ConfirmDialog3;
import app.media.UserSession;
import com.netease.avg.a13.manager.UniSdkManager;

import app.dialog.LoadingDialog2;

import butterknife.BindView;

import com.google.gson.Gson;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.Constant;
import com.netease.avg.a13.bean.GbAdParam;
import com.netease.avg.a13.bean.OrderStatusBean;
import com.netease.avg.a13.bean.RoleDetailBean;
import com.netease.avg.a13.bean.SongGiftBean;
import com.netease.avg.a13.bean.VoicePayBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.VoiceRoleDialog;
import com.netease.avg.a13.fragment.usercenter.RechargeFragment;
import com.netease.avg.a13.manager.A13AudioPlayManager;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import com.netease.avg.a13.event.SealedBagsRefreshEvent;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import com.netease.a13.base.net.ResultCallback;

@SuppressLint("ValidFragment")
public class RoleVoicesFragment extends BasePageRecyclerViewFragment<RoleDetailBean.DataBean.VoiceBean.VoicesBean> {
    @BindView(R.id.base_recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Fragment-owned list that setData clears and refills, so the adapter never holds the caller's
     * list object.
     */
    private List<RoleDetailBean.DataBean.VoiceBean.VoicesBean> voices = new ArrayList<>();

    String roleName;
    /**
     * A value of 1 switches the rows and the header to the popular palette from
     * MainRoleCardFragment; any other value uses the default resource colors.
     */
    private int isPopular;

    private LoadingDialog2 loadingDialog;
    /**
     * Both loading runnables are created in initAdapter. Show is posted with a 500 ms delay so
     * that short requests never flash the dialog, and hideLoading cancels it if it is still
     * pending.
     */
    private Runnable showLoadingRunnable;
    private Runnable dismissLoadingRunnable;

    /**
     * Time of the last accepted click on a row button, used for the one-second debounce.
     */
    long lastClickTime;
    PlayHandler playHandler;
    /**
     * Id of the clip whose row shows the running animation; 0 means no row is marked as playing.
     */
    int playingId = 0;
    /**
     * One AnimationDrawable is shared by all rows; during bind only the row whose id equals
     * playingId receives it.
     */
    AnimationDrawable playAnimation;
    /**
     * Holds the latest poll step. pollPayStatus replaces it on every call, and onDestroyView
     * removes whatever is still queued.
     */
    Runnable pollRunnable;
    /**
     * coin and coinShortage are filled just before a dialog is shown and read again by the top-up
     * button, which passes both to RechargeFragment.
     */
    int coin = 0;
    int coinShortage = 0;
    /**
     * Price times 2.5, computed when a pay request succeeds and read once the order reports
     * success.
     */
    float purchaseAmount;
    /**
     * Poll attempts for the current order; requestPay resets it to 0 before the first poll.
     */
    int pollCount = 0;
    int gameId;

    /**
     * Passed to A13AudioPlayManager.getInstance; a message with what 0 or 5 clears playingId,
     * redraws the list and stops the animation. The fragment is held weakly so that the handler
     * does not keep it alive. If the fragment has been collected, get() returns null and the
     * exception from the first access is swallowed.
     */
    static class PlayHandler extends Handler {
        WeakReference<RoleVoicesFragment> fragmentRef;

        PlayHandler(RoleVoicesFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case 0:
                    case 5:
                        try {
                            fragmentRef.get().playingId = 0;
                            fragmentRef.get().adapter.notifyDataSetChanged();
                            fragmentRef.get().playAnimation.stop();
                        } catch (Exception e) {
                        }
                        break;
                }
            }
        }
    }

    /**
     * Replaces the list contents with the given clips. A null role leaves the previous roleName,
     * isPopular and gameId in place, and a null clip list leaves the list empty.
     */
    public void setData(List<RoleDetailBean.DataBean.VoiceBean.VoicesBean> voices, RoleDetailBean.DataBean.RoleInfoBean role) {
        this.voices.clear();
        if (role != null) {
            this.roleName = role.getRoleName();
            this.isPopular = role.getIsPopular();
            this.gameId = role.getGameId();
        }
        if (voices != null) {
            this.voices.addAll(voices);
        }
        clearOnLoad = true;
        showLoadMoreData(this.voices);
    }

    @Override
    public void onDestroyView() {
        // Unregisters from EventBus to match the register call in initAdapter. It also removes the
        // queued show, dismiss and poll runnables, so none of them touches the dialog or starts a
        // network request after the view is gone.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (handler != null && showLoadingRunnable != null) {
            handler.removeCallbacks(showLoadingRunnable);
        }
        if (handler != null && dismissLoadingRunnable != null) {
            handler.removeCallbacks(dismissLoadingRunnable);
        }
        if (handler != null && pollRunnable != null) {
            handler.removeCallbacks(pollRunnable);
        }
    }

    @Override
    protected void initAdapter() {
        pageSize = 10;
        // Registered here and unregistered in onDestroyView; the two calls must stay paired,
        // because EventBus throws when a subscriber registers again while still registered.
        EventBus.getDefault().register(this);
        adapter = new VoiceListAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        setEmptyText(getString(R.string.no_data_2));
        setEmptyImage(R.drawable.empty_1);
        // playHandler and playAnimation must exist before any row binds, since bind and the click
        // listener use them without null checks.
        playHandler = new PlayHandler(RoleVoicesFragment.this);
        playAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.role_list_play);
        loadingDialog = new LoadingDialog2(getActivity());
        loadingDialog.setMessage(getString(R.string.purchasing));
        loadingDialog.setCanceledOnTouchOutside(false);
        // Handler used for the loading runnables, the delayed start of playback and the poll
        // retries, so those paths depend on initAdapter having run.
        handler = new Handler();
        showLoadingRunnable = new Runnable() {
            @Override
            public void run() {
                // Any exception from showing the dialog or setting its message is dropped, so a
                // failed show never breaks the purchase flow.
                try {
                    loadingDialog.show();
                    loadingDialog.setMessage(getString(R.string.purchasing));
                } catch (Exception e) {
                }
            }
        };

        dismissLoadingRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    loadingDialog.dismiss();
                } catch (Exception e) {
                }
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.card_fragment_bottom_layout, container, false);
        return view;
    }

    /**
     * One clip row: name, description, price, and a status button that either plays or pauses the
     * clip or opens the purchase flow, depending on ownership.
     */
    class VoiceViewHolder extends BaseRecyclerViewHolder {
        private CommonTextView nameView;
        private CommonTextView infoView;
        private CommonTextView priceView;
        private View statusLayout;
        ImageView iconView;
        private View noBuyLayout;
        private View lineView;
        private CommonTextView bottomView;


        public VoiceViewHolder(View view) {
            super(view);
            nameView = (CommonTextView) view.findViewById(R.id.name);
            infoView = (CommonTextView) view.findViewById(R.id.info);
            priceView = (CommonTextView) view.findViewById(R.id.voice_price);
            statusLayout = (View) view.findViewById(R.id.status_layout);
            iconView = (ImageView) view.findViewById(R.id.voice_icon);
            noBuyLayout = (View) view.findViewById(R.id.no_buy_layout);
            lineView = (View) view.findViewById(R.id.view_line);
            bottomView = (CommonTextView) view.findViewById(R.id.list_bottom);
            CommonUtil.boldText(nameView);
        }



        /**
         * Chooses between a top-up dialog and a confirm dialog by comparing the price with the
         * user's coin; with no current user, coin keeps its last value. Example: price 30 and coin
         * 12 give coinShortage 18 and the insufficient-balance dialog, while price 30 and coin 50
         * give shortage 0 and the confirm dialog.
         */
        final void showPurchaseDialog(RoleDetailBean.DataBean.VoiceBean.VoicesBean data) {
            int price = data.getPrice();
            if (UserSession.currentUser != null) {
                coin = UserSession.currentUser.getCoin();
            }
            coinShortage = price - coin;
            // Clamp so that the shortage passed to RechargeFragment is never negative.
            if (coinShortage < 0) {
                coinShortage = 0;
            }
            if (price > coin) {
                String message = getString(R.string.x_gems_required_please_to, String.valueOf(price),
                        String.valueOf(coinShortage));
                AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.insufficient_balance)).setMessage(message).setPositiveButton(getString(R.string.top_up), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // Reads coin and coinShortage at click time, so they hold whatever the
                        // most recent dialog computed.
                        BaseFragment rechargeFragment = new RechargeFragment(coin, coinShortage);
                        rechargeFragment.setFromPage(secondaryPageParam);
                        A13FragmentManager.getInstance().startRechargeActivity(
                                getActivity(), rechargeFragment);
                    }
                }).setNegativeButton(getString(R.string.cancel_3), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                }).create();
                // The buttons are recolored after show() because an AlertDialog's buttons exist
                // only once it is shown; if this fails, the default colors stay.
                try {
                    dialog.show();
                    ((Button) dialog.findViewById(android.R.id.button1)).setTextColor(Color.parseColor("#FF4958"));
                    ((Button) dialog.findViewById(android.R.id.button2)).setTextColor(Color.parseColor("#999999"));
                } catch (Exception e) {

                }
            } else {
                String money = String.valueOf(data.getPrice());
                String name = "";
                if (!TextUtils.isEmpty(data.getName())) {
                    // Names longer than 10 characters keep their first 9 characters plus the
                    // R.string.___ suffix, so a 12-character name becomes 9 characters plus that
                    // suffix.
                    if (data.getName().length() > 10) {
                        name = data.getName().substring(0, 9) + getString(R.string.___);
                    } else {
                        name = data.getName();
                    }
                }
                String content = getString(R.string.spend_x_gems_to_unlock_th, money, name);
                // Colors both the price and the name inside the formatted message. Both positions
                // come from indexOf, so the first occurrence of each string is the one
                // highlighted.
                SpannableString spannableString = new SpannableString(content);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FA627D"));
                spannableString.setSpan(foregroundColorSpan, content.indexOf(money), content.indexOf(money) + money.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.parseColor("#FA627D"));
                spannableString.setSpan(foregroundColorSpan1, content.indexOf(name),
                        content.indexOf(name) + name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                new ConfirmDialog3(getActivity(), spannableString, new ConfirmDialog3.ConfirmListener() {
                    @Override
                    public void ok() {
                        // Confirming goes straight to requestPay with the clip's id, price and
                        // name; cancel does nothing.
                        requestPay(data.getId(), data.getPrice(), data.getName());
                    }

                    @Override
                    public void cancel() {
                    }
                }).show();
            }
        }

        /**
         * Returns early when the data, the views or the activity's resources are missing, leaving
         * the row as it was last bound.
         */
        public void bind(final RoleDetailBean.DataBean.VoiceBean.VoicesBean data, final int position) {
            if (data == null) {
                return;
            }
            if (nameView == null) {
                return;
            }
            if (getActivity() == null) {
                return;
            }
            if (getActivity().getResources() == null) {
                return;
            }
            // The footer text shows only at the last adapter position and only when there are at
            // least two clips. For example, three clips give an item count of 4, so position 3
            // shows it, while a single clip at position 1 never does.
            if (position == adapter.getItemCount() - 1 && position > 1) {
                bottomView.setVisibility(View.VISIBLE);
            } else {
                bottomView.setVisibility(View.GONE);
            }


            if(isPopular == 1){
                // 设置文字颜色
                nameView.setTextColor(MainRoleCardFragment.popularTextColor);
                infoView.setTextColor(MainRoleCardFragment.popularTabTextColor);
                bottomView.setTextColor(MainRoleCardFragment.popularTabTextColor);
                lineView.setBackgroundColor(MainRoleCardFragment.popularTabLineColor);

            }else {
                nameView.setTextColor(getResources().getColor(R.color.text_color_33));
                infoView.setTextColor(getResources().getColor(R.color.text_color_99));
                bottomView.setTextColor(getResources().getColor(R.color.text_color_cc));
                lineView.setBackgroundColor(getResources().getColor(R.color.px_2_line_color));
            }
            if (TextUtils.isEmpty(data.getName())) {
                nameView.setText("");
            } else {
                nameView.setText(data.getName());
            }
            if (TextUtils.isEmpty(data.getContent())) {
                infoView.setText("");
            } else {
                infoView.setText(data.getContent());
            }

            // Only the row matching playingId gets the shared animation. The other rows get the
            // static icon, which also resets a recycled row that last showed a playing clip.
            if(playingId == data.getId()) {
                iconView.setImageDrawable(playAnimation);
                playAnimation.start();
            } else {
                iconView.setImageDrawable(getResources().getDrawable(R.drawable.role_list_play_3));
            }

            // A clip counts as playable when paid is 1 or purchaseType is 1; otherwise the price
            // layout is shown instead of the play icon.
            if (data.getPaid() == 1 || data.getPurchaseType() == 1) {
                iconView.setVisibility(View.VISIBLE);
                noBuyLayout.setVisibility(View.GONE);
                statusLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.pay_bg_new));
            } else {
                iconView.setVisibility(View.GONE);
                noBuyLayout.setVisibility(View.VISIBLE);
                statusLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.bt_bg_theme_radius_50_1));
            }
            if (data.getPrice() > 0) {
                priceView.setText(String.valueOf(data.getPrice()));
            }
            // The listener captures this row's data. Each click first needs a network connection
            // and must pass the one-second debounce.
            statusLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                        ToastUtil.getInstance().toast(getString(R.string.no_network_connection_ple_1));
                        return;
                    }
                    // Ignore repeated clicks within one second
                    if (Math.abs(System.currentTimeMillis() - lastClickTime) < 1000L) {
                        return;
                    }
                    // The click time is stored only after both checks pass, so clicks rejected
                    // while offline do not reset the debounce window.
                    lastClickTime = System.currentTimeMillis();
                    // Tapping the playing row pauses it and clears playingId. Tapping another
                    // playable row redraws first, then starts playback 200 ms later, setting
                    // playingId and redrawing again so the animation moves to the new row.
                    if (data.getPaid() == 1 || data.getPurchaseType() == 1) {
                        if (playingId == data.getId()) {
                            playAnimation.stop();
                            playingId = 0;
                            A13AudioPlayManager.getInstance(playHandler).pause();
                            iconView.setImageDrawable(getResources().getDrawable(R.drawable.role_list_play_3));
                        } else {
                            adapter.notifyDataSetChanged();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        playingId = data.getId();
                                        A13AudioPlayManager.getInstance(playHandler).playUrl(getActivity(), data.getUrl());
                                        adapter.notifyDataSetChanged();
                                    } catch (Exception e) {

                                    }
                                }
                            }, 200);

                        }
                    } else {
                        // For an unpaid clip, the purchase dialog is wrapped in a runnable that is
                        // handed to CommonUtil.checkGamePayStatus together with gameId. If the
                        // user is not logged in, login runs first and the same check follows in
                        // its callback.
                        final Runnable myPayRunnable = new Runnable() {
                            @Override
                            public void run() {
                                showPurchaseDialog(data);
                            }
                        };
                        if(TextInfoUtil.hasLogin()) {
                            CommonUtil.checkGamePayStatus(getActivity(), gameId, myPayRunnable, null);
                        } else {
                            LoginManager.getInstance().loginIn(getActivity(), new Runnable() {
                                @Override
                                public void run() {
                                    CommonUtil.checkGamePayStatus(getActivity(), gameId, myPayRunnable, null);
                                }
                            });
                        }
                    }

                }
            });
        }
    }

    /**
     * Header row whose text color and image follow isPopular, like the clip rows.
     */
    class HeaderViewHolder extends BaseRecyclerViewHolder {
        CommonTextView titleView;
        ImageView imageView;

        public HeaderViewHolder(View view) {
            super(view);
            titleView = (CommonTextView) view.findViewById(R.id.title);
            imageView = (ImageView) view.findViewById(R.id.image);
        }

        public void bindHeader() {
            if(isPopular == 1){
                titleView.setTextColor(MainRoleCardFragment.popularTabTextColor);
                imageView.setImageResource(R.drawable.img_exchange_rate_popular);
            }else {
                titleView.setTextColor(getResources().getColor(R.color.text_color_99));
                imageView.setImageResource(R.drawable.img_exchange_rate);
            }
        }

    }

    /**
     * Adapter with a header row and no footer or paging: hasMore returns false and loadMore does
     * nothing.
     */
    class VoiceListAdapter extends BasePageRecyclerViewAdapter<RoleDetailBean.DataBean.VoiceBean.VoicesBean> {

        public VoiceListAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int
                viewType) {
            // viewType 0 inflates the header, 1 a clip row and 2 the load-more row; any other
            // value falls back to a clip row.
            switch (viewType) {
                case 0: {
                    View view = inflater.inflate(R.layout.role_voice_list_header, parent, false);
                    return new HeaderViewHolder(view);
                }
                case 1: {
                    View view = inflater.inflate(R.layout.role_voice_list_item, parent, false);
                    return new VoiceViewHolder(view);
                }
                case 2: {
                    View view = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    return new LoadMoreViewHolder(view);
                }
                default:
                    View view = inflater.inflate(R.layout.role_voice_list_item, parent, false);
                    return new VoiceViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder,
                                     int position) {
            if (holder instanceof VoiceViewHolder) {
                VoiceViewHolder voiceViewHolder = (VoiceViewHolder) holder;
                // Clip rows read data at position - 1 because the header takes the first position,
                // so position 1 binds the first clip.
                voiceViewHolder.bind(data.get(position - 1), position);
            } else if (holder instanceof HeaderViewHolder) {
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                headerViewHolder.bindHeader();
            } else if (holder instanceof LoadMoreViewHolder) {
                loadMore();
            }
        }


        public void loadMore() {
        }

        @Override
        public boolean hasMore() {
            return false;
        }


        @Override
        public boolean hasHeader() {
            return true;
        }

        @Override
        public boolean hasFooter() {
            return false;
        }

        @Override
        public int getItemCount() {
            // With no clips the count is 0, so not even the header is shown; otherwise there is
            // one extra item for the header.
            if (data.size() == 0) {
                return 0;
            }
            return data.size() + 1;
        }
    }

    /**
     * Sends the clip id as JSON and handles the reply: failures and error codes end the loading
     * state, and success starts order polling. The loading dialog is posted 500 ms later, so a
     * reply within that window cancels it before it appears.
     */
    private void requestPay(int id, final int price, final String name) {
        if (handler != null && showLoadingRunnable != null) {
            handler.postDelayed(showLoadingRunnable, 500);
        }
        VoicePayBean bean = new VoicePayBean();
        bean.setId(id);
        Gson gson = new Gson();
        String json = gson.toJson(bean);
        OkHttpManager.getInstance().postAsyn("https://api.example/avg-portal-api/role/voice/pay", json, new ResultCallback<SongGiftBean>() {
            @Override
            public void onFailure(String ex) {
                hideLoading();
            }
            @Override
            public void onResponse(SongGiftBean result) {
                // A missing result, state or data, or any code other than Constant.NORMAL_CODE,
                // counts as failure. coin and coinShortage are recomputed the same way as in
                // showPurchaseDialog, so the top-up dialog shows current numbers.
                if (result == null || result.getState() == null || result.getState().getCode() != Constant.NORMAL_CODE || result.getData() == null) {
                    if (UserSession.currentUser != null) {
                        coin = UserSession.currentUser.getCoin();
                    }
                    coinShortage = price - coin;
                    if (coinShortage < 0) {
                        coinShortage = 0;
                    }
                    // 523004: not enough gems for this purchase
                    if (result != null && result.getState() != null && result.getState().getCode() == 523004) {
                        // The dialog is built on the UI thread and only while the fragment is
                        // attached; loading is hidden in either case.
                        if (getActivity() != null && isAdded()) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String message = getString(R.string.x_gems_required_please_to, String.valueOf(price),
                                            String.valueOf(coinShortage));
                                    AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.insufficient_balance)).setMessage(message).setPositiveButton(getString(R.string.top_up), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            BaseFragment rechargeFragment = new RechargeFragment(coin, coinShortage);
                                            rechargeFragment.setFromPage(secondaryPageParam);
                                            A13FragmentManager.getInstance().startRechargeActivity(
                                                    getActivity(), rechargeFragment);
                                        }
                                    }).setNegativeButton(getString(R.string.cancel_3), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            dialog.dismiss();
                                        }
                                    }).create();
                                    try {
                                        dialog.show();
                                        ((Button) dialog.findViewById(android.R.id.button1)).setTextColor(Color.parseColor("#FF4958"));
                                        ((Button) dialog.findViewById(android.R.id.button2)).setTextColor(Color.parseColor("#999999"));
                                    } catch (Exception e) {

                                    }
                                }
                            });
                        }
                        hideLoading();
                    } else {
                        hideLoading();
                        // A null result or state makes the getMessage chain throw, which the catch
                        // drops, so no toast appears.
                        try {
                            ToastUtil.getInstance().toast(result.getState().getMessage());
                        } catch (Exception e) {

                        }
                    }

                } else {
                    // Each new order starts its poll count from 0.
                    pollCount = 0;
                    // For example, a price of 40 gives a purchaseAmount of 100.0, which is read
                    // later when the order succeeds.
                    purchaseAmount = price * 2.5F;
                    pollPayStatus(String.valueOf(result.getData().getOrderId()),
                            id, price, name);
                }
            }
        });

    }

    // Polls the order status every 500 ms, giving up after 20 attempts
    final void pollPayStatus(final String orderId, final int id, final int price, final String name) {
        // A new runnable is stored on each call, so the retry branch and onDestroyView always
        // refer to the latest step.
        pollRunnable = new Runnable() {
            @Override
            public void run() {
                pollPayStatus(orderId, id, price, name);
            }
        };
        // The count rises before the check. Calls 1 to 19 send a request, and the 20th call stops,
        // hides loading and shows the failure toast without sending one.
        pollCount++;
        if (pollCount >= 20) {
            hideLoading();
            ToastUtil.getInstance().toastNoVersion(getString(R.string.purchase_failed_please_tr));
            return;
        }
        OkHttpManager.getInstance().getAsyn("https://api.example/avg-portal-api/pay/order/" + orderId + "/status", null, new ResultCallback<OrderStatusBean>() {

            @Override
            public void onFailure(String ex) {
                // A network failure ends polling at once; there is no retry for it.
                hideLoading();
                ToastUtil.getInstance().toastNoVersion(getString(R.string.purchase_failed_please_tr));
            }

            @Override
            public void onResponse(OrderStatusBean result) {
                if (result != null && result.getData() != null) {
                    // Status 1 settles the purchase. A first_purchase event is tracked when
                    // isFirst is 1, loading is hidden, the result dialog is shown on the UI thread
                    // and SealedBagsRefreshEvent is posted.
                    if (result.getData().getStatus() == 1) {
                        GbAdParam gbAdParam = new GbAdParam();
                        gbAdParam.setAf_currency("gems");
                        // purchaseAmount passes through Float.toString and BigDecimal before
                        // becoming the af_revenue text, so 100.0 stays 100.0.
                        BigDecimal bigDecimal = new BigDecimal(Float.toString(purchaseAmount));
                        float purchaseAmount2 = bigDecimal.floatValue();
                        gbAdParam.setAf_revenue(String.valueOf(purchaseAmount2));
                        if (result.getData().getIsFirst() == 1) {
                            UniSdkManager.trackFirebaseAdEvent("first_purchase", null);
                        }
                        hideLoading();
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    VoiceRoleDialog voiceRoleDialog = new VoiceRoleDialog(getActivity(), price, roleName, name);
                                    voiceRoleDialog.show();
                                }
                            });
                        }
                        EventBus.getDefault().post(new SealedBagsRefreshEvent());
                    } else if (result.getData().getStatus() == 0 || result.getData().getStatus() == 2) {
                        if (handler != null && pollRunnable != null)
                            handler.postDelayed(pollRunnable, 500);
                    } else {
                        // Any other status ends polling quietly, without a toast.
                        hideLoading();
                    }

                } else {
                    // A missing data block ends polling, with a toast of the server message when a
                    // state is present.
                    hideLoading();
                    if (result != null && result.getState() != null) {
                        ToastUtil.getInstance().toast(result.getState().getMessage());
                    }
                }
            }

        });

    }


    /**
     * Cancels the show runnable if its 500 ms delay has not yet passed, then posts dismiss on the
     * same handler. Dismiss runs even when the dialog never appeared, and any failure in it is
     * swallowed.
     */
    final void hideLoading() {
        if (handler != null && showLoadingRunnable != null) {
            handler.removeCallbacks(showLoadingRunnable);
        }
        if (handler != null && dismissLoadingRunnable != null) {
            handler.post(dismissLoadingRunnable);
        }
    }

    /**
     * Left empty: in this class the list is filled only through setData.
     */
    @Override
    protected void loadData() {

    }

    @Override
    protected void initView() {

    }

    /**
     * Returns the RecyclerView bound through BindView as the content view for the base class.
     */
    @Override
    public View getContentView() {
        return mRecyclerView;
    }

    /**
     * No refresh behaviour here; the list changes only when setData is called again.
     */
    @Override
    public void onRefresh() {

    }

    /**
     * Heartbeat and page tracking do nothing for this fragment.
     */
    @Override
    public void sendHeartbeat() {

    }

    @Override
    public void startPageTracking() {

    }


}
