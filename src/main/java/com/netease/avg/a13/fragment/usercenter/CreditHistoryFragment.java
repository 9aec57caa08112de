/*
 * Shows one of three paged histories, chosen by `type` (0 credit orders with a redemption-code
 * box, 1 pay orders, 2 expired credit), and lets the user redeem a code in the credit view.
 * `loadData` fetches the first page at offset 0, and each later page is requested by the adapter
 * when its loading-more footer is bound; every response is handed to the base fragment's
 * `showLoadMoreData`. Redemption sends the typed key as JSON in a PUT. A loading dialog appears
 * only if the reply takes longer than 500 ms, and after success the input is cleared one second
 * later. All delayed work runs through the single `mainHandler` created in `initAdapter`, and
 * `onDestroyView` removes those pending runnables and unregisters the EventBus registration made
 * in `onViewCreated`.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.dialog.LoadingDialog2;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.CommonEditText;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.CdKeyBean;
import com.netease.avg.a13.bean.Constant;
import com.netease.avg.a13.bean.QuanHistoryBean;
import com.netease.avg.a13.bean.SongGiftBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

import com.netease.avg.a13.event.CreditHistoryEvent;

import com.netease.a13.base.net.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CreditHistoryFragment extends BasePageRecyclerViewFragment<QuanHistoryBean.DataBean> {

    /**
     * These view fields are filled by `CreditHistoryFragment_ViewBinding` and set back to null by
     * its `unbind`, which is why callers check `mTextEdit` for null.
     */
    @BindView(R.id.edit_layout)
    View mEditLayout;
    @BindView(R.id.text_edit)
    CommonEditText mTextEdit;
    @BindView(R.id.clear_edit)
    View mClearEdit;
    @BindView(R.id.exchange_credit)
    CommonTextView mExchangeCredit;

    // 0: credit orders, 1: pay orders, 2: expired credit
    private int type = 0;

    /**
     * Reads back the saved `type`. Without this, a fragment recreated through the no-argument
     * constructor would fall back to 0 and show credit orders whatever it was created with.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.containsKey("type")) {
            type = savedInstanceState.getInt("type");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key "type" must match the one read in `onCreate`.
        outState.putInt("type", type);
    }

    /**
     * The dialog and both runnables are created in `initAdapter`; the dialog is shown and
     * dismissed only by posting these runnables on `mainHandler`.
     */
    private LoadingDialog2 redeemingDialog;
    private Runnable showDialogRunnable;
    private Runnable dismissDialogRunnable;
    private Handler mainHandler;

    /**
     * Selects which history this fragment lists; the saved-state round trip keeps the choice when
     * the system rebuilds the fragment with the no-argument constructor.
     */
    @SuppressLint("ValidFragment")
    public CreditHistoryFragment(int type) {
        this.type = type;
    }

    @SuppressLint("ValidFragment")
    public CreditHistoryFragment() {
    }

    @Override
    public void sendHeartbeat() {
    }


    @Override
    public void startPageTracking() {
    }

    /**
     * Time in milliseconds of the last accepted redeem click, used by the one-second throttle in
     * `redeemCode`.
     */
    long lastClickTime = 0;

    /**
     * Clearing the field also fires the text watcher, which hides the clear button and restores
     * the exchange button's idle background.
     */
    @OnClick({R.id.clear_edit, R.id.exchange_credit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.clear_edit:
                if (mTextEdit != null) {
                    mTextEdit.setText("");
                }
                break;
            case R.id.exchange_credit:
                redeemCode();
                break;
        }
    }

    private void redeemCode() {
        // Accepts a click only if at least 1000 ms have passed since the last accepted one, and
        // `Math.abs` also rejects a click if the clock moved back by less than a second. Example:
        // accepted at 5000, a click at 5600 is dropped, and one at 6100 passes because the gap is
        // 1100. The time is stored before the network check, so an offline click still starts the
        // window.
        if (Math.abs(lastClickTime - System.currentTimeMillis()) < 1000) {
            return;
        } else {
            lastClickTime = System.currentTimeMillis();
        }
        // When offline, the method toasts and returns before any dialog is scheduled.
        if (NetWorkUtils.getNetWorkType(getContext()).equals(NetWorkUtils.NetWorkType.NONE)) {
            ToastUtil.getInstance().toast(getContext().getString(R.string.no_network_connection_2));
            return;
        }
        String key = "";
        // Blank input ends here with no request and no dialog.
        if (mTextEdit != null && mTextEdit.getText() != null) {
            key = mTextEdit.getText().toString();
            if (TextUtils.isEmpty(key)) {
                return;
            }
        }
        // Scheduled before the request so that a reply arriving within 500 ms can cancel the show
        // through `dismissRedeemDialog` and the dialog never flashes.
        scheduleShowDialog();
        CdKeyBean cdKeyBean = new CdKeyBean();
        cdKeyBean.setCdkey(key);
        String contentStr = new Gson().toJson(cdKeyBean);

        OkHttpManager.getInstance()
                .putAsyn("http://api.example/avg-portal-api/gift/key/activation", contentStr, new ResultCallback<SongGiftBean>() {
                    @Override
                    public void onResponse(SongGiftBean songGiftBean) {
                        // Success means a state whose code equals `Constant.NORMAL_CODE`; any
                        // other code is treated as a server-side refusal.
                        if (songGiftBean != null
                                && songGiftBean.getState() != null
                                && songGiftBean.getState().getCode() == Constant.NORMAL_CODE) {
                            // `getString` needs an attached fragment, so the success toast is
                            // skipped once the fragment has left its activity.
                            if (isAdded() && !isDetached()) {
                                ToastUtil.getInstance().toast(getString(R.string.after_the_redemption_is_s));
                            }
                            dismissRedeemDialog();
                            // Kept in a field so `onDestroyView` can cancel the delayed clear; it
                            // re-checks attachment because it runs one second later.
                            clearEditRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    if (mTextEdit != null && isAdded() && !isDetached()) {
                                        CommonUtil.hideSoftInput(mTextEdit, getActivity());
                                        mTextEdit.setText("");
                                        mTextEdit.clearFocus();
                                    }
                                }
                            };
                            if (mainHandler != null) {
                                mainHandler.postDelayed(clearEditRunnable, 1000);
                            }
                        } else {
                            // For a refusal, the dialog is dismissed and the server's own message
                            // is shown as the toast.
                            if (songGiftBean != null && songGiftBean.getState() != null) {
                                dismissRedeemDialog();
                                ToastUtil.getInstance().toast(songGiftBean.getState().getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A transport failure only dismisses the dialog and shows no message.
                        dismissRedeemDialog();
                    }
                });
    }


    private Runnable clearEditRunnable;

    /**
     * Removing first leaves at most one pending show, so rapid calls restart the 500 ms delay
     * instead of queuing several shows. Both steps do nothing until `initAdapter` has created the
     * handler and runnable.
     */
    private void scheduleShowDialog() {
        if (mainHandler != null && showDialogRunnable != null) {
            mainHandler.removeCallbacks(showDialogRunnable);
        }
        if (mainHandler != null && showDialogRunnable != null) {
            mainHandler.postDelayed(showDialogRunnable, 500);
        }
    }

    /**
     * Cancels a show that has not fired yet and posts the dismiss rather than calling it directly.
     * Example: a reply at 300 ms removes the show and the dialog never appears; a reply at 800 ms
     * finds it shown and the posted dismiss closes it.
     */
    private void dismissRedeemDialog() {
        if (mainHandler != null && showDialogRunnable != null) {
            mainHandler.removeCallbacks(showDialogRunnable);
        }

        if (mainHandler != null && dismissDialogRunnable != null) {
            mainHandler.post(dismissDialogRunnable);
        }
    }

    /**
     * Exposed for other code to close the keyboard without touching the field's text.
     */
    public void hideInput() {
        if (mTextEdit != null) {
            CommonUtil.hideSoftInput(mTextEdit, getActivity());
        }
    }

    @Override
    protected void initView() {
    }

    /**
     * Unregistering balances the register in `onViewCreated`. Removing every stored runnable stops
     * delayed dialog, reload and clear work from touching views after they are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (mainHandler != null && pendingTask2 != null) {
            mainHandler.removeCallbacks(pendingTask2);
        }
        if (mainHandler != null && reloadRunnable != null) {
            mainHandler.removeCallbacks(reloadRunnable);
        }
        if (mainHandler != null && clearEditRunnable != null) {
            mainHandler.removeCallbacks(clearEditRunnable);
        }
        if (mainHandler != null && dismissDialogRunnable != null) {
            mainHandler.removeCallbacks(dismissDialogRunnable);
        }
        if (mainHandler != null && showDialogRunnable != null) {
            mainHandler.removeCallbacks(showDialogRunnable);
        }
    }

    /**
     * Its rows come from the base adapter's `data` list, and it pages through the enclosing
     * fragment's `loadHistory`.
     */
    class CreditHistoryAdapter extends BasePageRecyclerViewAdapter<QuanHistoryBean.DataBean> {

        public CreditHistoryAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 1 uses the coin item layout and 2 the loading-more footer; any other value
            // falls to `default` and inflates the standard history row.
            switch (viewType) {
                default:
                    View firstView = inflater.inflate(R.layout.test_fragment_item_layout, parent, false);
                    return new HistoryViewHolder(firstView);
                case 1:
                    View secondView = inflater.inflate(R.layout.get_coin_item_layout, parent, false);
                    return new HistoryViewHolder(secondView);
                case 2:
                    View lastView = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    return new LoadMoreViewHolder(lastView);
            }
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            // Binding the footer holder starts the next page fetch, so scrolling the footer into
            // view is what drives pagination.
            if (holder instanceof HistoryViewHolder) {
                QuanHistoryBean.DataBean data = this.data.get(position);
                ((HistoryViewHolder) holder).bindData(data, position);
            } else if (holder instanceof LoadMoreViewHolder) {
                loadMore();
            }
        }

        @Override
        public boolean hasMore() {
            return hasMore;
        }


        @Override
        public boolean hasHeader() {
            return false;
        }

        @Override
        public boolean hasFooter() {
            return false;
        }

        /**
         * The base removal runs first. The loop keeps the last element with the matching id, and
         * only that one object is removed before the full refresh.
         */
        @Override
        public void deleteOneItem(int infoId) {
            super.deleteOneItem(infoId);
            QuanHistoryBean.DataBean deleteData = null;
            for (QuanHistoryBean.DataBean data : this.data) {
                if (data != null && data.getId() == infoId) {
                    deleteData = data;
                }
            }
            if (deleteData != null && data.contains(deleteData)) {
                data.remove(deleteData);
                notifyDataSetChanged();
            }
        }

        /**
         * The offset moves forward before the request. With pageSize 10, successive calls load
         * offsets 10, 20, 30, unless a page request is still pending.
         */
        public void loadMore() {
            // `loadingMore` stops repeated footer binds from firing parallel requests for the same
            // page; both network callbacks reset it.
            if (loadingMore) {
                return;
            }
            loadingMore = true;
            pageOffset = pageOffset + pageSize;
            loadHistory(pageOffset, pageSize);
        }
    }


    /**
     * The first page always starts at offset 0 with the current `pageSize`.
     */
    @Override
    protected void loadData() {
        loadHistory(0, pageSize);
    }

    private Runnable pendingTask2;
    private boolean loadingMore;
    private Runnable reloadRunnable;

    /**
     * Offset and limit are sent as query strings, and `type` picks the endpoint. Pay orders also
     * send type=2, and a `type` value outside 0 to 2 keeps the credit-order URL.
     */
    private void loadHistory(final long offset, final long limit) {

        HashMap<String, String> params = new HashMap<>();
        params.put("offset", offset + "");
        params.put("limit", limit + "");
        String url = "http://api.example/avg-portal-api/credit/order";
        switch (type) {
            case 0:
                url = "http://api.example/avg-portal-api/credit/order";
                break;
            case 1:
                params.put("type", String.valueOf(2));
                url = "http://api.example/avg-portal-api/pay/order";
                break;
            case 2:
                url = "http://api.example/avg-portal-api/credit/order/expire";
                break;
        }
        OkHttpManager.getInstance()
                .getAsyn(url, params, new ResultCallback<QuanHistoryBean>() {

                    @Override
                    public void onResponse(QuanHistoryBean comeBean) {
                        // Cleared before the body is checked, so even an empty or null reply lets
                        // the next footer bind request again.
                        loadingMore = false;
                        if (comeBean != null && comeBean.getData() != null) {
                            // Items are copied into a fresh list before `showLoadMoreData`; a null
                            // body or null data list adds nothing.
                            List<QuanHistoryBean.DataBean> dataBeanList = new ArrayList<>();
                            for (QuanHistoryBean.DataBean dataBean : comeBean.getData()) {
                                dataBeanList.add(dataBean);
                            }
                            showLoadMoreData(dataBeanList);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        loadingMore = false;
                        // On failure the flag is still cleared and the base fragment shows its
                        // network-state view.
                        showNetworkState();
                    }
                });
    }


    @Override
    protected void initAdapter() {
        // Only the credit-order history shows the redemption box.
        if (type == 0) {
            mEditLayout.setVisibility(View.VISIBLE);
        } else {
            mEditLayout.setVisibility(View.GONE);
        }

        // new Handler() binds to the looper of the thread running initAdapter. Until then
        // mainHandler is null, and the null checks elsewhere make scheduling a no-op.
        mainHandler = new Handler();
        // Shows only while attached and not already showing. An exception from `show` is caught
        // and ignored, so a late post cannot crash the fragment.
        showDialogRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (isAdded() && redeemingDialog != null && !redeemingDialog.isShowing()) {
                        redeemingDialog.show();
                        redeemingDialog.setMessage(getString(R.string.redeeming));
                    }
                } catch (Exception e) {

                }
            }
        };
        // Dismiss runs whenever the fragment is attached, whether or not the dialog ever appeared,
        // and any exception is swallowed the same way.
        dismissDialogRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (isAdded() && redeemingDialog != null) {
                        redeemingDialog.dismiss();
                    }
                } catch (Exception e) {
                }
            }
        };
        // Built with no background dim, and a touch outside closes it.
        redeemingDialog = new LoadingDialog2(getActivity());
        redeemingDialog.setMessage(getString(R.string.redeeming));
        redeemingDialog.getWindow().setDimAmount(0.f);
        redeemingDialog.setCanceledOnTouchOutside(true);

        // The clear button starts hidden; the text watcher below shows it once there is text.
        mClearEdit.setVisibility(View.GONE);
        mTextEdit.clearFocus();
        // `adapter` and `layoutManager` are base-class fields, so the base fragment works with
        // these instances.
        adapter = new CreditHistoryAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        mTextEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text hides the clear button and sets the idle exchange background; any
                // text shows the button and the active background.
                if (s == null || TextUtils.isEmpty(s.toString())) {
                    mClearEdit.setVisibility(View.GONE);
                    mExchangeCredit.setBackgroundResource(R.drawable.exchange_credit_bg);
                } else {
                    mClearEdit.setVisibility(View.VISIBLE);
                    mExchangeCredit.setBackgroundResource(R.drawable.play_online_color_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Pull-to-refresh reloads after a 1000 ms delay. Each refresh replaces `reloadRunnable`, and
     * `onDestroyView` removes the runnable currently stored there.
     */
    @Override
    public void onRefresh() {
        reloadRunnable = new Runnable() {
            @Override
            public void run() {
                reloadData();
            }
        };
        if (mainHandler != null) {
            mainHandler.postDelayed(reloadRunnable, 1000);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.coin_history_fragment_layout,
                container, false);
    }

    /**
     * Registers with EventBus, which `onDestroyView` undoes, and sets the empty state. The retry
     * button hides the empty view, shows loading and reloads.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        setEmptyText(getString(R.string.no_records));
        setEmptyImage(R.drawable.empty_3);
        setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEmptyView(false);
                showLoadingNow();
                reloadData();
            }
        });
    }

    /**
     * Caches the row's child views once per holder. The `itemView` field holds the child with id
     * `item`, not the row root passed to the constructor.
     */
    class HistoryViewHolder extends BaseRecyclerViewHolder {

        CommonTextView titleView;
        CommonTextView timeView;
        CommonTextView addNumView;
        View itemView;
        CommonTextView typeView;
        CommonTextView addView;
        View bottomDivider;
        CommonTextView expireTimeView;
        CommonTextView expireNumView;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            titleView = (CommonTextView) itemView.findViewById(R.id.title);
            timeView = (CommonTextView) itemView.findViewById(R.id.time);
            addNumView = (CommonTextView) itemView.findViewById(R.id.add_num);
            this.itemView = itemView.findViewById(R.id.item);
            typeView = (CommonTextView) itemView.findViewById(R.id.type);
            addView = (CommonTextView) itemView.findViewById(R.id.add);
            bottomDivider = (View) itemView.findViewById(R.id.list_bottom);
            expireTimeView = (CommonTextView) itemView.findViewById(R.id.expire_time);
            expireNumView = (CommonTextView) itemView.findViewById(R.id.expire_num);
        }

        void bindData(final QuanHistoryBean.DataBean data, int position) {
            if (data == null || adapter == null) {
                return;
            }

            if (itemView != null) {
                // Rows alternate backgrounds: even positions get #F8F8F8 and odd positions white.
                if (position % 2 == 0) {
                    itemView.setBackgroundColor(Color.parseColor("#F8F8F8"));
                } else {
                    itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                }
                // Every bind resets all visibilities because holders are recycled; without this, a
                // row once bound as expired would keep its normal views hidden.
                titleView.setVisibility(View.VISIBLE);
                timeView.setVisibility(View.VISIBLE);
                addNumView.setVisibility(View.VISIBLE);
                typeView.setVisibility(View.VISIBLE);
                addView.setVisibility(View.VISIBLE);
                expireTimeView.setVisibility(View.GONE);
                expireNumView.setVisibility(View.GONE);

                // Credit orders show the type name, time and a "+" amount with no pay-type label.
                // Pay orders show the game, pay type and a "-" amount. Expired credit hides those
                // views and shows only the expiry date and the credit count followed by a
                // localized suffix.
                switch (type) {
                    case 0:
                        titleView.setText(data.getTypeName());
                        timeView.setText(CommonUtil.longTimeToYearToSecond(data.getCreateTime()));
                        addNumView.setText(String.valueOf(data.getCredit()));
                        typeView.setVisibility(View.GONE);
                        addView.setText("+");
                        break;
                    case 1:
                        typeView.setVisibility(View.VISIBLE);
                        typeView.setText(data.getPayTypeName());
                        titleView.setText(data.getGameName());
                        timeView.setText(CommonUtil.longTimeToYearToSecond(data.getCreateTime()));
                        addNumView.setText(String.valueOf(data.getCredit()));
                        addView.setText("-");
                        break;
                    case 2:
                        titleView.setVisibility(View.GONE);
                        timeView.setVisibility(View.GONE);
                        addNumView.setVisibility(View.GONE);
                        typeView.setVisibility(View.GONE);
                        addView.setVisibility(View.GONE);
                        expireTimeView.setVisibility(View.VISIBLE);
                        expireNumView.setVisibility(View.VISIBLE);

                        expireTimeView.setText(CommonUtil.longTimeToYearMonthDay(data.getExpireTime()));
                        expireNumView.setText(data.getCredit() + getString(R.string._the_second_coupon_has_expired));
                        break;
                }

                // The bottom divider appears only under the final row once no pages remain.
                // Example: with 10 rows and `hasMore` false, position 9 shows it; if `hasMore` is
                // true, no row does.
                if (position + 1 == adapter.getDataSize() && !hasMore) {
                    bottomDivider.setVisibility(View.VISIBLE);
                } else {
                    bottomDivider.setVisibility(View.GONE);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CreditHistoryEvent eventBean) {
    }
}
