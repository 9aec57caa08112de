/*
 * A top-up screen that loads purchasable coin packages from the server, shows them in a grid, lets
 * the user pick one and hands the order to the payment SDK. After payment it polls the order
 * status by the stored gas3 id until the server reports success, failure or a retry limit, then
 * refreshes the balance and reports revenue events. Network callbacks never touch views directly:
 * they post Runnables created in onViewCreated onto the base class handler, and onDestroyView
 * removes them again. EventBus delivers login changes, store prices, and order success or failure,
 * and the page is rebuilt only when the config has arrived and the page has been marked ready.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.netease.a13.base.UserInfo;
import com.netease.a13.base.bean.AuthChargeInfo;
import com.netease.a13.base.manager.ClientInfoManager;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.view.CommonTextView;
import com.netease.a13.base.view.FakeBoldSpan;
import com.netease.a13.base.view.GameDisReserveDialog;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.ChargeConfigBean;
import com.netease.avg.a13.bean.ChargeMethodBean;
import com.netease.avg.a13.bean.CreateOrderParam;
import com.netease.avg.a13.bean.GbAdParam;
import com.netease.avg.a13.bean.GbAdParamNew;
import com.netease.avg.a13.bean.OrderStatusBean;
import com.netease.avg.a13.bean.UserInfoBean;
import com.netease.avg.a13.common.view.MyGridView;
import com.netease.avg.a13.fragment.home.MainHomePageFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.manager.RechargeManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.LogUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.base.SkuDetailsInfo;

import app.media.UserSession;

import app.dialog.BirthChooseDialog;
import app.dialog.RechargeLimitDialog;
import app.dialog.RechargeLoadingDialog;

import com.netease.avg.a13.event.DelayedRefreshEvent;
import com.netease.avg.a13.event.LoginStateEvent2;
import com.netease.avg.a13.event.MainThreadEvent;
import com.netease.avg.a13.event.OrderFailEvent;
import com.netease.avg.a13.event.OrderSuccessEvent;
import com.netease.avg.a13.event.SkuDetailsLoadedEvent;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.netease.a13.base.net.ResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import com.netease.avg.a13.manager.UniSdkManager;

/**
 * Works in three modes set by the constructor: embedded (the default), standalone on the home page
 * (isEmbedded false), and gems checkout, where a required gem amount must be covered and a
 * listener is told the outcome.
 */
public class RechargeFragment extends BaseFragment
{
    @BindView(R.id.recharge) CommonTextView mRecharge;
    @BindView(R.id.gridview) MyGridView mGridView;
    @BindView(R.id.header_type_1) View mPayType1;
    @BindView(R.id.header_type_2) CommonTextView mMoneyView;
    @BindView(R.id.zfb_status) ImageView mZfbStatus;
    @BindView(R.id.wx_status) ImageView mWxStatus;
    @BindView(R.id.need_num) CommonTextView mNeedNumText;
    @BindView(R.id.bg_view) View mBgView;
    @BindView(R.id.content) LinearLayout mContent;
    @BindView(R.id.pay_give_info) CommonTextView mPayGiveInfo;
    @BindView(R.id.ali_pay) CommonTextView mAliPay;
    @BindView(R.id.wx_icon) ImageView mWxIcon;
    @BindView(R.id.pay_after_info) CommonTextView mPayAfterInfo;
    @BindView(R.id.zfb_pay_layout) View mAliPayLayout;
    @BindView(R.id.wx_pay) CommonTextView mWxPay;
    @BindView(R.id.wx_pay_layout) View mWxPayLayout;
    @BindView(R.id.act_content) LinearLayout mActContent;
    @BindView(R.id.ic_back) View mIcBack;

    private boolean isResumed2 = false;
    /**
     * Starts as "11" but initPayView resets it to "wx_pay", and the pay-method taps switch it
     * between "wx_pay" and "ali_pay"; the pay runnable refuses to start when it is empty.
     */
    private String payMethod = "11";

    /**
     * Each of these Runnables stays null until onViewCreated or onResume assigns it, which is why
     * every post and removeCallbacks call first checks for null.
     */
    private Runnable pollRunnable;
    private Runnable payViewRunnable;
    private Runnable refreshBalanceRunnable;
    private Runnable checkLanguageRunnable;
    private Runnable dismissLoadingRunnable;
    private Runnable selectDefaultRunnable;

    /**
     * Snapshot of the gas3 id taken when the view is created and after each finished order;
     * pollOrderStatus only polls when the current id differs from it, so an already handled order
     * is never polled again.
     */
    private String lastGas3Id;
    private String currentGas3Id = "";
    /**
     * Counts status requests for the current order; startPurchase resets it to 0 and the twentieth
     * poll gives up with a failure toast.
     */
    private int pollCount = 0;
    private float price = 0;
    /**
     * Index into chargeConfigs of the chosen package; -1 means nothing is chosen, and
     * updatePriceInfo then sets price to 0.
     */
    private int selectedIndex = -1;
    private GoodsAdapter goodsAdapter;
    private RechargeLoadingDialog loadingDialog;
    private List<ChargeConfigBean.DataBean> chargeConfigs = new ArrayList<>();
    private List<ChargeMethodBean.DataBean> payMethods = new ArrayList<>();
    /**
     * Index found by selectDefaultGoods; selectDefaultRunnable copies it back into selectedIndex
     * after a successful payment.
     */
    private int defaultIndex = -1;
    private boolean isEmbedded = true;
    /**
     * payViewRunnable builds the view only when both flags are true: configLoaded is set by a
     * config response with more than one item, isReadyToPay by markConfigReady.
     */
    private boolean configLoaded;
    private boolean isReadyToPay;
    /**
     * -1 while the view is fresh, 1 after a successful payment; onPause copies it into
     * UserSession.click_count.
     */
    private int lastPayStatus = -1;
    /**
     * Time of the last handled success; a second success within 1000 ms shows no toast and does
     * not call the listener again.
     */
    private long lastPaySuccessTime = 0;

    private int coin;
    /**
     * Gem amount the checkout must cover; packages whose pay coin is below it are greyed out and
     * cannot be tapped.
     */
    private int requiredGems;
    /**
     * When set, selectDefaultGoods picks the package with this goods id instead of the server
     * default.
     */
    private String presetGoodsId;
    /**
     * Pay coin plus free coin of the selected package, for example 60 + 6 = 66; checkout validity
     * and the leftover-gems text compare it with requiredGems.
     */
    private int totalGems;
    private boolean popOnFinish;
    private boolean isGemsCheckout;
    private RechargeManager.RechargeListener rechargeListener;
    /**
     * Static and shared by all instances; entries are matched to packages by product id to show
     * store prices in place of the configured price.
     */
    public static List<SkuDetailsInfo> skuDetailsList = new ArrayList<>();
    private String channelPrice;
    private ChargeConfigBean.DataBean customGoods;
    /**
     * When no package is selected and this is at least 1, startPurchase orders customGoods with
     * this count; a tile tap resets it to 0, so a grid selection always orders a single chosen
     * package.
     */
    private int purchaseCount;

    @SuppressLint("ValidFragment")
    public RechargeFragment() {
    }

    @SuppressLint("ValidFragment")
    public RechargeFragment(int coin) {
        this.coin = coin;
    }

    @SuppressLint("ValidFragment")
    public RechargeFragment(int coin, int requiredGems) {
        this.coin = coin;
        this.requiredGems = requiredGems;
    }

    /**
     * Passing false makes the page standalone: the back icon is hidden, a top margin is applied
     * and data loads only after the home page has been selected at least twice.
     */
    @SuppressLint("ValidFragment")
    public RechargeFragment(boolean isEmbedded) {
        this.isEmbedded = isEmbedded;
    }

    /**
     * Opened for one specific package: presetGoodsId drives the default selection and the page
     * pops itself after a successful payment.
     */
    @SuppressLint("ValidFragment")
    public RechargeFragment(int coin, String presetGoodsId) {
        this.coin = coin;
        this.presetGoodsId = presetGoodsId;
        popOnFinish = true;
    }

    /**
     * Gems checkout entry: the listener gets success with totalGems or fail when the user leaves,
     * and the page pops itself after success.
     */
    @SuppressLint("ValidFragment")
    public RechargeFragment(int requiredGems, boolean isGemsCheckout, RechargeManager.RechargeListener listener) {
        this.requiredGems = requiredGems;
        this.isGemsCheckout = isGemsCheckout;
        rechargeListener = listener;
        popOnFinish = true;
    }

    @Override
    public int getPageStyle() {
        return 1;
    }

    /**
     * Only has an effect in gems checkout, because checkLanguage does nothing otherwise.
     */
    public void refreshLanguage() {
        checkLanguage();
    }

    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        // The page name is the Chinese for "top-up page"; these values describe this page in the
        // page descriptor inherited from the base class.
        pageParam.setPageName("充值页面");
        pageParam.setPageUrl("/recharge");
        pageParam.setPageDetailType("recharge");
        pageParam.setPageType("WEBSITE");
    }

    /**
     * Posts the view build as well as setting the flag, so whichever of this call and the config
     * response comes last triggers initPayView.
     */
    private void markConfigReady() {
        isReadyToPay = true;
        if (handler != null && payViewRunnable != null) {
            handler.post(payViewRunnable);
        }
    }

    /**
     * loadChargeConfig is asynchronous, so markConfigReady normally runs first and the config
     * response is the one that finally builds the view.
     */
    private void reloadAll() {
        loadChargeConfig();
        markConfigReady();
        fetchUserInfo(false);
    }

    /**
     * On success the coin balance is stored both here and in UserSession and the balance text is
     * redrawn; with callback true selectDefaultRunnable also runs, which dismisses the loading
     * dialog and restores the default selection. Failures are ignored.
     */
    private void fetchUserInfo(final boolean callback) {
        HashMap<String, String> params = new HashMap<>();
        OkHttpManager.getInstance().getAsyn("https://api.example/avg-portal-api/user/info", params, new ResultCallback<UserInfoBean>() {
            @Override public void onResponse(UserInfoBean userInfoBean) {
                if (userInfoBean != null && userInfoBean.getData() != null) {
                    Log.e("WWWWWWWW", "2");
                    coin = userInfoBean.getData().getCoin();
                    UserSession.updateUser(userInfoBean.getData());
                    if (UserSession.currentUser != null) {
                        UserSession.currentUser.setCoin(coin);
                    }
                    if (handler != null && refreshBalanceRunnable != null) {
                        handler.post(refreshBalanceRunnable);
                    }
                    if (callback && handler != null && selectDefaultRunnable != null) {
                        handler.post(selectDefaultRunnable);
                    }
                }
            }

            @Override public void onFailure(String e) {

            }
        });
    }

    /**
     * Loads immediately on an embedded page; a standalone page waits until
     * MainHomePageFragment.pageSelectCount reaches 2.
     */
    private void loadIfReady() {
        if (isEmbedded || MainHomePageFragment.pageSelectCount >= 2) {
            reloadAll();
            showLoadingWithDefaultDelay();
        }
    }

    /**
     * Derives price, channelPrice and totalGems from the selection. Example: payCoin 60,
     * givingFreeCoin 6, requiredGems 50 gives the line "6 extra" and the leftover text with 50
     * used and 16 remaining. With no valid selection only price is reset; totalGems and
     * channelPrice keep their last values.
     */
    private void updatePriceInfo() {
        int extra = 0;
        if (selectedIndex == -1 || chargeConfigs == null || chargeConfigs.size() <= selectedIndex) {
            price = 0;
        } else {
            ChargeConfigBean.DataBean data = chargeConfigs.get(selectedIndex);
            if (data != null) {
                price = data.getPrice();
                channelPrice = data.getChannelPrice();
                totalGems = data.getPayCoin() + data.getGivingFreeCoin();
                extra = data.getGivingFreeCoin();
            }
        }
        // The bonus line appears only when the package gives free coins; otherwise it is removed
        // from the layout.
        if (extra > 0) {
            mPayGiveInfo.setVisibility(View.VISIBLE);
            mPayGiveInfo.setText(getContext().getString(R.string.extra_dimension_coins, String.valueOf(extra)));
        } else {
            mPayGiveInfo.setVisibility(View.GONE);
        }
        // INVISIBLE rather than GONE keeps the space of the leftover line, so the layout does not
        // shift between packages.
        if (totalGems > requiredGems) {
            mPayAfterInfo.setVisibility(View.VISIBLE);
            mPayAfterInfo.setText(getString(R.string.x_gems_will_be_used_to_pu_1, String.valueOf(requiredGems), String.valueOf(totalGems - requiredGems)));
        } else {
            mPayAfterInfo.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Runs only through payViewRunnable; returns early if the bound views are gone. Both
     * pay-method rows are hidden and WeChat pay is preselected, so the pay method cannot be
     * changed from this state.
     */
    private void initPayView() {
        if (mWxPay == null || mAliPay == null) {
            return;
        }
        payMethod = "wx_pay";
        mWxStatus.setSelected(true);
        hideLoadingNow();
        mBgView.setVisibility(View.GONE);
        showEmptyView(false);
        mWxPayLayout.setVisibility(View.GONE);
        mAliPayLayout.setVisibility(View.GONE);
        mContent.setVisibility(View.VISIBLE);
        mRecharge.setVisibility(View.VISIBLE);
        // The default is chosen before the new adapter is attached, so the first render of the
        // grid already shows the check mark and the right price.
        selectDefaultGoods();
        goodsAdapter = new GoodsAdapter();
        mGridView.setAdapter(goodsAdapter);
        updatePriceInfo();
        updateRechargeButton();
    }

    /**
     * Hides the balance when there is no logged-in user; otherwise it builds "name，" followed by
     * the localized balance text.
     */
    private void updateBalanceText() {
        if (mMoneyView == null || UserSession.currentUser == null || !UserInfo.isIsLogin()) {
            if (mMoneyView != null) mMoneyView.setVisibility(View.GONE);
            return;
        }
        String userName = UserSession.currentUser.getUserName();
        if (userName == null) userName = "";
        String namePart = userName + "，";
        StringBuilder sb = new StringBuilder(namePart);
        sb.append(getString(R.string.dimension_currency_balance, String.valueOf(UserSession.currentUser.getCoin())));
        SpannableString ss = new SpannableString(sb);
        // lastIndexOf finds the coin digits at the end even if the same digits appear earlier.
        // Example: name "Ann", coin 120 gives grey from after "Ann，" up to "120", and bold from
        // "120" to the end.
        int coinIndex = sb.lastIndexOf(String.valueOf(UserSession.currentUser.getCoin()));
        int nameIndex = sb.indexOf(namePart);
        if (coinIndex >= 0 && nameIndex >= 0) {
            // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge would not take
            // the span.
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), nameIndex + namePart.length(), coinIndex, 33);
            ss.setSpan(new FakeBoldSpan(), coinIndex, sb.length(), 33);
            mMoneyView.setText(ss);
        }
        // In gems checkout the balance stays hidden, as set in onViewCreated.
        if (!isGemsCheckout) {
            mMoneyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Valid means a priced package outside checkout, or in checkout totalGems at least
     * requiredGems (100 required with 120 total is valid). A valid button shows the price via
     * formatPrice, replaced by the store price when one is known. The return value gates the pay
     * runnable.
     */
    private boolean updateRechargeButton() {
        boolean valid = (!isGemsCheckout && price > 0) || (isGemsCheckout && totalGems >= requiredGems);
        if (mRecharge != null) {
            if (valid) {
                mRecharge.setText(getString(R.string.pay_now) + formatPrice(price));
                if (!TextUtils.isEmpty(channelPrice)) {
                    mRecharge.setText(getString(R.string.pay_now) + " " + channelPrice);
                }
                mRecharge.setBackgroundResource(R.color.main_theme_color);
            } else {
                mRecharge.setBackgroundResource(R.color.cccccc);
                mRecharge.setText(getString(R.string.pay_now));
            }
        }
        return valid;
    }

    private void checkLanguage() {
        if (isGemsCheckout) {
            CommonUtil.checkLanguage(getActivity());
        }
    }

    /**
     * Polls only when a new, non-empty gas3 id other than "0" exists. A status above 0 is success,
     * 0 schedules another poll in 500 ms, and anything else is a failure. A state code of 526001
     * is retried like a pending order.
     */
    private void pollOrderStatus() {
        currentGas3Id = TextInfoUtil.getGas3Id();
        Log.e("id", currentGas3Id);
        if (!lastGas3Id.equals(currentGas3Id) && !TextUtils.isEmpty(currentGas3Id) && !currentGas3Id.equals("0")) {
            pollCount++;
            // The twentieth poll for an order stops with a failure toast and records the id as
            // handled, so with 500 ms between polls the wait lasts about ten seconds plus request
            // time.
            if (pollCount >= 20) {
                hideLoading();
                ToastUtil.getInstance().toastNoVersion(getString(R.string.topup_failed_please_choos));
                lastGas3Id = TextInfoUtil.getGas3Id();
            } else {
                final String gas3Id = currentGas3Id;
                OkHttpManager.getInstance().getAsyn("https://api.example/avg-portal-api/charge/order/gas3/" + gas3Id + "/status", null, new ResultCallback<OrderStatusBean>() {

                    @Override public void onResponse(OrderStatusBean orderStatusBean) {
                        if (orderStatusBean != null && orderStatusBean.getData() != null) {
                            if (orderStatusBean.getData().getStatus() > 0) {
                                try {
                                    // If selectedIndex is -1 this get throws; the catch below then
                                    // skips only the revenue events and success handling
                                    // continues.
                                    ChargeConfigBean.DataBean dataBean = chargeConfigs.get(selectedIndex);
                                    if (dataBean != null) {
                                        if (UniSdkManager.adStrategy >= 1) {
                                            GbAdParamNew adParam = new GbAdParamNew();
                                            if (UniSdkManager.sdkMode >= 1) {
                                                GbAdParamNew.ParamsDouble params = new GbAdParamNew.ParamsDouble();
                                                // Revenue is price times 2.5, passed through
                                                // Float.toString and BigDecimal; for example price
                                                // 6.0 gives 15.0. With sdkMode at least 1 the
                                                // revenue goes in as a number, otherwise as a
                                                // string.
                                                float priceValue = new BigDecimal(Float.toString(dataBean.getPrice() * 2.5f)).floatValue();
                                                params.setAf_currency("USD");
                                                params.setAf_revenue(priceValue);
                                                adParam.setFirebase(new Gson().toJson(params));
                                                adParam.setAppsflyer(new Gson().toJson(params));
                                            } else {
                                                GbAdParamNew.Params params = new GbAdParamNew.Params();
                                                float priceValue = new BigDecimal(Float.toString(dataBean.getPrice() * 2.5f)).floatValue();
                                                params.setAf_currency("USD");
                                                params.setAf_revenue(String.valueOf(priceValue));
                                                adParam.setFirebase(new Gson().toJson(params));
                                                adParam.setAppsflyer(new Gson().toJson(params));
                                            }
                                            UniSdkManager.trackAdEventV2("purchase", adParam);
                                            // The second event name is sent as well as "purchase"
                                            // when sdkMode is not negative.
                                            if (UniSdkManager.sdkMode >= 0) {
                                                UniSdkManager.trackAdEventV2("af_purchase", adParam);
                                            }
                                        } else {
                                            GbAdParam adParam = new GbAdParam();
                                            adParam.setAf_currency("USD");
                                            adParam.setAf_revenue(String.valueOf(new BigDecimal(Float.toString(dataBean.getPrice() * 2.5f)).floatValue()));
                                            UniSdkManager.trackFirebaseAdEvent("purchase", adParam);
                                            if (UniSdkManager.sdkMode >= 0) {
                                                UniSdkManager.trackFirebaseAdEvent("af_purchase", adParam);
                                            }
                                        }
                                        // The first matching substring in this order wins, so each
                                        // purchase sends at most one of these events; an id
                                        // containing "1600" would match the "60" branch.
                                        if (dataBean.getGoodsId().contains("6480")) {
                                            UniSdkManager.trackFirebaseAdEvent("rev_6480", null);
                                        } else if (dataBean.getGoodsId().contains("3280")) {
                                            UniSdkManager.trackFirebaseAdEvent("rev_3280", null);
                                        } else if (dataBean.getGoodsId().contains("1280")) {
                                            UniSdkManager.trackFirebaseAdEvent("rev_1280", null);
                                        } else if (dataBean.getGoodsId().contains("680")) {
                                            UniSdkManager.trackFirebaseAdEvent("rev_680", null);
                                        } else if (dataBean.getGoodsId().contains("300")) {
                                            UniSdkManager.trackFirebaseAdEvent("rev_300", null);
                                        } else if (dataBean.getGoodsId().contains("120")) {
                                            UniSdkManager.trackFirebaseAdEvent("rev_120", null);
                                        } else if (dataBean.getGoodsId().contains("60")) {
                                            UniSdkManager.trackFirebaseAdEvent("rev_60", null);
                                        }
                                    }
                                } catch (Exception e) {
                                }
                                // Sent in addition to the events above when the server flags this
                                // as the user's first charge.
                                if (orderStatusBean.getData().getIsFirst() == 1) {
                                    UniSdkManager.trackFirebaseAdEvent("first_rev", null);
                                }
                                // Math.abs also covers a clock set backwards; the same one-second
                                // window keeps the listener from being told twice about one
                                // payment.
                                if (Math.abs(System.currentTimeMillis() - lastPaySuccessTime) > 1000) {
                                    ToastUtil.getInstance().toastNoVersion(getString(R.string.topup_successful));
                                }
                                if (rechargeListener != null && Math.abs(System.currentTimeMillis() - lastPaySuccessTime) > 1000) {
                                    rechargeListener.success(totalGems);
                                }
                                lastPayStatus = 1;
                                lastPaySuccessTime = System.currentTimeMillis();
                                // With callback true the user refresh ends by dismissing the
                                // dialog and restoring the default selection; the config is
                                // reloaded and the new gas3 id is stored as handled.
                                fetchUserInfo(true);
                                loadChargeConfig();
                                EventBus.getDefault().post(new DelayedRefreshEvent());
                                lastGas3Id = TextInfoUtil.getGas3Id();
                                if (popOnFinish) {
                                    A13FragmentManager.getInstance().popTopFragment(getActivity());
                                }
                                Log.e("WWWWWWWW", "1");
                            } else {
                                if (orderStatusBean.getData().getStatus() == 0) {
                                    if (handler != null && pollRunnable != null) {
                                        handler.postDelayed(pollRunnable, 500L);
                                    }
                                } else {
                                    // A negative status also clears the stored gas3 id, so a later
                                    // poll without a new order finds an empty id and stops.
                                    hideLoading();
                                    lastGas3Id = TextInfoUtil.getGas3Id();
                                    TextInfoUtil.setGas3Id("");
                                    ToastUtil.getInstance().toastNoVersion(getString(R.string.topup_failed_please_choos));
                                }
                            }
                        } else if (orderStatusBean != null && orderStatusBean.getState() != null && orderStatusBean.getState().getCode() == 526001) {
                            if (handler != null && pollRunnable != null) {
                                handler.postDelayed(pollRunnable, 500L);
                            }
                        } else {
                            lastGas3Id = TextInfoUtil.getGas3Id();
                            hideLoading();
                            if (orderStatusBean != null && orderStatusBean.getState() != null) {
                                ToastUtil.getInstance().toast(orderStatusBean.getState().getMessage());
                            }
                        }

                    }

                    // getString needs an attached fragment, so the toast is skipped once the page
                    // is gone.
                    @Override public void onFailure(String e) {
                        hideLoading();
                        if (isAdded()) {
                            ToastUtil.getInstance().toastNoVersion(getString(R.string.topup_failed_please_choos));
                        }
                    }
                });
            }
        }
    }

    /**
     * The pay-method rows change only the selection marks and payMethod; the pay button runs the
     * purchase.
     */
    @OnClick({R.id.ic_back, R.id.recharge, R.id.zfb_pay_layout, R.id.wx_pay_layout})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.ic_back:
                if (!handleBackPressed()) {
                    A13FragmentManager.getInstance().popTopFragment(getActivity());
                }
                break;
            case R.id.recharge:
                // Pay requires a network connection and ignores rapid repeat taps before anything
                // else.
                if (NetWorkUtils.getNetWorkType(getContext()).equals(NetWorkUtils.NetWorkType.NONE)) {
                    ToastUtil.getInstance().toast(getString(R.string.network_error));
                    return;
                }
                if (CommonUtil.isClickQuickly()) {
                    return;
                }
                // Runs at once when logged in, otherwise after LoginManager completes a login. It
                // checks the button state again, shows the loading dialog and stops early if the
                // SDK instance is missing.
                Runnable pay = new Runnable() {
                    @Override public void run() {
                        if (updateRechargeButton() && !TextUtils.isEmpty(payMethod)) {
                            loadingDialog.show();
                            loadingDialog.setLoadingText(getString(R.string.paying_1));
                            if (SdkMgr.getInst() == null) {
                                ToastUtil.getInstance().toast(getString(R.string.network_error));
                                loadingDialog.dismiss();
                                return;
                            }
                            checkPurchaseLimit(getActivity());
                        } else {
                            // In checkout an invalid state shows no toast, since unaffordable
                            // packages are already greyed out.
                            if (!isGemsCheckout) {
                                ToastUtil.getInstance().toast(getString(R.string.please_select_an_amount_a));
                            }
                        }
                    }
                };
                if (TextInfoUtil.hasLogin()) {
                    pay.run();
                } else {
                    LoginManager.getInstance().loginIn(getActivity(), pay);
                }
                break;
            case R.id.zfb_pay_layout:
                mZfbStatus.setSelected(true);
                mWxStatus.setSelected(false);
                payMethod = "ali_pay";
                break;
            case R.id.wx_pay_layout:
                // Ignored while the WeChat row is hidden, which initPayView does on every build.
                if (mWxPayLayout.getVisibility() != View.VISIBLE) {
                    return;
                }
                mZfbStatus.setSelected(false);
                mWxStatus.setSelected(true);
                payMethod = "wx_pay";
                break;
            default:
                break;
        }
    }

    /**
     * Dismissal is posted to the handler so it can be requested from network callbacks.
     */
    private void hideLoading() {
        if (handler == null) {
            return;
        }
        if (dismissLoadingRunnable != null) {
            handler.post(dismissLoadingRunnable);
        }
    }

    /**
     * Returns true when it consumed the back action. In checkout it asks for confirmation: cancel
     * reports fail to the listener and pops the page, while ok leaves the user on the page.
     */
    public boolean handleBackPressed() {
        if (isGemsCheckout) {
            new GameDisReserveDialog(getActivity(), new GameDisReserveDialog.ClickListener() {
                @Override
                public void ok() {
                }

                @Override
                public void cancel() {
                    if (rechargeListener != null) {
                        rechargeListener.fail();
                    }
                    A13FragmentManager.getInstance().popTopFragment(getActivity());
                }
            }, getString(R.string.your_gems_havent_been_top), 15).show();
            return true;
        }
        return false;
    }

    /**
     * "#.00" prints 0.5 as ".50", so a leading zero is added to give "0.50"; 12 becomes "12.00".
     */
    private String formatPrice(double value) {
        String s = new DecimalFormat("#.00").format(value);
        if (!TextUtils.isEmpty(s) && s.startsWith(".")) {
            s = "0" + s;
        }
        return s;
    }

    /**
     * Only one app channel has a monthly spending limit; every other channel goes straight to
     * startPurchase. That channel needs a loaded user with a birthday: a missing user is fetched,
     * a missing birthday opens the birthday dialog, and in both cases loading ends so the user
     * must tap pay again.
     */
    private void checkPurchaseLimit(final Activity activity) {
        if (!"a13naxx2jp@google_play".equals(ClientInfoManager.sAppChannel)) {
            startPurchase();
            return;
        } else {
            if (UserSession.currentUser == null) {
                fetchUserInfo(false);
                hideLoading();
                return;
            } else if (TextUtils.isEmpty(UserSession.currentUser.getBirthdayStr())) {
                new BirthChooseDialog(getActivity()).show();
                hideLoading();
                return;
            }
        }
        HashMap<String, String> params = new HashMap<>();
        OkHttpManager.getInstance().getAsyn("https://api.example/avg-portal-api/charge/month/sum", params, new ResultCallback<AuthChargeInfo>() {
            @Override public void onResponse(final AuthChargeInfo info) {
                if (info != null && info.getData() != null) {
                    // A negative limit turns the check off. Example: limit 5000, 4000 already
                    // spent this month, package 1200 gives 5200, which is over the limit, so the
                    // limit dialog opens instead of the purchase.
                    if (CommonUtil.getJpLimit() >= 0 && chargeConfigs.get(selectedIndex).getJpyPrice() + info.getData().getJpy() > CommonUtil.getJpLimit()) {
                        hideLoading();
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Any exception while building the dialog, such as missing
                                        // user data, is dropped so the UI thread keeps running.
                                        new RechargeLimitDialog(activity, info.getData().getJpy(), UserSession.currentUser.getBirthday1(), UserSession.currentUser.getBirthdayStr()).show();
                                    } catch (Exception e) {
                                    }
                                }
                            });
                        }
                    } else {
                        startPurchase();
                    }
                } else {
                    hideLoading();
                }
            }

            @Override public void onFailure(String e) {
                hideLoading();
            }
        });
    }

    /**
     * Builds the SDK order from the chosen package, or from customGoods when nothing is selected
     * and purchaseCount is at least 1; a missing customGoods ends the attempt silently.
     */
    private void startPurchase() {
        CommonUtil.setUniSdk(1);
        OrderInfo orderInfo;
        if (selectedIndex == -1 && purchaseCount >= 1) {
            if (customGoods == null) {
                loadingDialog.dismiss();
                return;
            }
            orderInfo = new OrderInfo(customGoods.getGoodsId());
        } else {
            orderInfo = new OrderInfo(chargeConfigs.get(selectedIndex).getGoodsId());
        }
        // When the SDK has no signed-in user, a login is started and this order is dropped with a
        // failure toast. The user has to tap pay again afterwards.
        if (!UniSdkManager.isLogin) {
            LoginManager.getInstance().loginIn(0);
            orderInfo = null;
        }
        if (orderInfo == null) {
            ToastUtil.getInstance().toast(getString(R.string.purchase_order_failed_ple));
            loadingDialog.dismiss();
            return;
        }
        try {
            // Only a custom order carries a count; a grid selection keeps the order's own default
            // count.
            if (selectedIndex == -1 && purchaseCount >= 1) {
                Log.e("111111", "222222");
                orderInfo.setCount(purchaseCount);
            }
        } catch (Exception e) {
        }
        // With no pay-method list the hosting activity is closed; if there is no activity the
        // dialog is dismissed and nothing is ordered.
        if (payMethods == null) {
            if (getActivity() != null) {
                getActivity().finish();
            } else {
                loadingDialog.dismiss();
                return;
            }
        }
        // Reset before each order so the poll limit counts from zero and the session flags
        // describe the new purchase.
        pollCount = 0;
        UserSession.exposureCount = 0;
        UserSession.isSyncing = true;

        // For these two channels the goods, a product count of at least 1 and the client info are
        // put into order objects instead of going through checkOrder.
        if ("igamecool".equals(ClientInfoManager.sAppChannel) || "nearme_vivo".equals(ClientInfoManager.sAppChannel)) {
            ChargeConfigBean.DataBean goodItemData = null;
            if (selectedIndex >= 0 && selectedIndex < chargeConfigs.size()) {
                goodItemData = chargeConfigs.get(selectedIndex);
            }
            if (selectedIndex == -1 && purchaseCount >= 1) {
                goodItemData =  customGoods;
                if (customGoods == null) {
                    loadingDialog.dismiss();
                    return;
                }
            }
            if (goodItemData == null) {
                loadingDialog.dismiss();
                return;
            }
            if (payMethods != null && payMethods.size() > 1) {
                if (payMethod.equals("ali_pay")) {
                    payMethods.get(0).getId();
                    payMethods.get(0).getMethod();
                    payMethods.get(0).getMode();
                } else {
                    payMethods.get(1).getId();
                    payMethods.get(1).getMethod();
                    payMethods.get(1).getMode();
                }
            }
            if (purchaseCount <= 1) {
                purchaseCount = 1;
            }
            List<CreateOrderParam.ProductListBean> productListBeanList = new ArrayList<>();
            CreateOrderParam.ProductListBean productListBean = new CreateOrderParam.ProductListBean();
            productListBean.setCurrentPrice(goodItemData.getPrice());
            productListBean.setOriginalPrice(goodItemData.getPrice());
            productListBean.setProductCount(purchaseCount);
            productListBean.setProductId(goodItemData.getGoodsId());
            productListBean.setProductName(goodItemData.getGoodsName());
            productListBeanList.add(productListBean);
            CreateOrderParam.ClientInfo clientInfo = new CreateOrderParam.ClientInfo();
            clientInfo.setAppChannel(ClientInfoManager.sAppChannel);
            clientInfo.setDeviceId(ClientInfoManager.sDeviceId);
            clientInfo.setDeviceName(ClientInfoManager.sDeviceModel);
            clientInfo.setOsName("android");
            new BigDecimal(Float.toString(price)).floatValue();
            LogUtil.log(orderInfo.toString());
        } else {
            // Every channel except the two above hands the order to UniSdkManager.checkOrder; the
            // result comes back as OrderSuccessEvent or OrderFailEvent.
            Log.e("WWWW", "WW");
            UniSdkManager.checkOrder(orderInfo, 0);
            LogUtil.log(orderInfo.toString());
        }
    }

    /**
     * Version "1" is always sent and the area only when CommonUtil has one. A response with one
     * item or fewer is handled like a network failure.
     */
    private void loadChargeConfig() {
        HashMap<String, String> params = new HashMap<>();
        params.put("version", "1");
        if (!TextUtils.isEmpty(CommonUtil.getArea())) {
            params.put("area", CommonUtil.getArea());
        }
        OkHttpManager.getInstance().getAsyn("https://api.example/avg-portal-api/charge/config", params, new ResultCallback<ChargeConfigBean>() {
            @Override public void onResponse(ChargeConfigBean chargeConfigBean) {
                if (chargeConfigBean != null && chargeConfigBean.getData() != null && chargeConfigBean.getData().size() > 1) {
                    chargeConfigs = chargeConfigBean.getData();
                    configLoaded = true;
                    if (handler != null && payViewRunnable != null) {
                        handler.post(payViewRunnable);
                    }
                    // Store product ids are collected for every package that has one, and their
                    // details are queried from the SDK.
                    List<String> skuIdList = new ArrayList<>();
                    for (ChargeConfigBean.DataBean dataBean : chargeConfigBean.getData()) {
                        if (dataBean != null && dataBean.getChannelGoodsIds() != null && !TextUtils.isEmpty(dataBean.getChannelGoodsIds().getGoogle_play())) {
                            skuIdList.add(dataBean.getChannelGoodsIds().getGoogle_play());
                        }
                    }
                    Log.e("WWWWWWWW", new Gson().toJson(skuIdList));
                    SdkMgr.getInst().ntQuerySkuDetails("inapp", skuIdList);
                } else {
                    showNetworkState();
                }
            }

            @Override public void onFailure(String e) {
                showNetworkState();
            }
        });
    }

    /**
     * Reads chargeConfigs on every call, so a new list from loadChargeConfig shows up on the next
     * notifyDataSetChanged or adapter rebuild.
     */
    class GoodsAdapter extends BaseAdapter {
        @Override public int getCount() {
            return chargeConfigs != null ? chargeConfigs.size() : 0;
        }

        @Override public Object getItem(int position) {
            return chargeConfigs.get(position);
        }

        @Override public long getItemId(int position) {
            return position;
        }

        /**
         * Recycles rows through the view holder stored as the tag; a row with no item at its
         * position is made invisible instead of removed.
         */
        @Override public View getView(final int position, View convertView, ViewGroup parent) {
            GoodsViewHolder viewHolder = null;
            if (convertView != null) {
                viewHolder = (GoodsViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.goods_item_layout, null);
                viewHolder = new GoodsViewHolder();
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.img);
                viewHolder.rmbText = (CommonTextView) convertView.findViewById(R.id.rmb);
                viewHolder.infoText = (CommonTextView) convertView.findViewById(R.id.info);
                viewHolder.freeCoinIcon = (ImageView) convertView.findViewById(R.id.free_coin_iv);
                viewHolder.infoLayout = (LinearLayout) convertView.findViewById(R.id.info_layout);
                viewHolder.infoBg = convertView.findViewById(R.id.info_bg);
                viewHolder.priceText = (CommonTextView) convertView.findViewById(R.id.price);
                viewHolder.tipsText = (CommonTextView) convertView.findViewById(R.id.tips);
                viewHolder.grayMask = convertView.findViewById(R.id.gray_mask);
                viewHolder.checkMask = convertView.findViewById(R.id.check_mask);

                CommonUtil.boldText(viewHolder.rmbText);
                CommonUtil.boldText(viewHolder.priceText);

                convertView.setTag(viewHolder);
            }
            ChargeConfigBean.DataBean item = null;
            if (chargeConfigs != null && chargeConfigs.size() > position) {
                item = chargeConfigs.get(position);
            }
            if (item != null) {
                convertView.setVisibility(View.VISIBLE);
            } else {
                convertView.setVisibility(View.INVISIBLE);
                return convertView;
            }
            // In checkout with nothing selected, the first package whose pay coin covers
            // requiredGems is selected during rendering, which also updates price and button.
            if (isGemsCheckout && selectedIndex < 0 && requiredGems <= item.getPayCoin()) {
                selectedIndex = position;
            }
            if (position == selectedIndex) {
                viewHolder.checkMask.setVisibility(View.VISIBLE);
                updatePriceInfo();
                updateRechargeButton();
            } else {
                viewHolder.checkMask.setVisibility(View.GONE);
            }
            // Greyed tiles block taps in the click listener below.
            if (item.getPayCoin() < requiredGems) {
                viewHolder.grayMask.setVisibility(View.VISIBLE);
            } else {
                viewHolder.grayMask.setVisibility(View.GONE);
            }
            ImageLoadManager.getInstance().loadOriBigImg(RechargeFragment.this, item.getIcon(), viewHolder.icon);
            if (TextUtils.isEmpty(item.getGivingFreeCoinTip())) {
                viewHolder.infoText.setVisibility(View.GONE);
                viewHolder.infoBg.setVisibility(View.GONE);
                viewHolder.infoLayout.setVisibility(View.GONE);
            } else {
                viewHolder.infoLayout.setVisibility(View.VISIBLE);
                viewHolder.infoText.setVisibility(View.VISIBLE);
                viewHolder.infoBg.setVisibility(View.VISIBLE);
                viewHolder.infoText.setText(item.getGivingFreeCoinTip());
            }
            if (TextUtils.isEmpty(item.getFreeCoinIcon())) {
                viewHolder.freeCoinIcon.setVisibility(View.GONE);
            } else {
                viewHolder.freeCoinIcon.setVisibility(View.VISIBLE);
                ImageLoadManager.getInstance().loadOriImg(getActivity(), item.getFreeCoinIcon(), viewHolder.freeCoinIcon);
            }
            if (TextUtils.isEmpty(item.getBadge())) {
                viewHolder.tipsText.setVisibility(View.GONE);
            } else {
                viewHolder.tipsText.setVisibility(View.VISIBLE);
                viewHolder.tipsText.setText(item.getBadge());
            }

            viewHolder.rmbText.setText(String.valueOf(item.getPayCoin()));
            // Example: price 6.0 gives "￥6.0", which becomes "￥6"; "￥6.5" is left as it is.
            String priceStr = "￥" + item.getPrice();
            if (priceStr.endsWith(".0")) {
                priceStr = priceStr.replace(".0", "");
            } else if (priceStr.endsWith(".00")) {
                priceStr = priceStr.replace(".00", "");
            }
            viewHolder.priceText.setText(priceStr);

            // A store price for the matching product replaces the shown price and is stored as
            // channelPrice, which updateRechargeButton then prefers.
            if (skuDetailsList != null) {
                for (SkuDetailsInfo skuDetailsInfo : skuDetailsList) {
                    if (skuDetailsInfo != null && !TextUtils.isEmpty(skuDetailsInfo.getPrice()) && skuDetailsInfo.getProductId() != null && item.getChannelGoodsIds() != null && skuDetailsInfo.getProductId().equals(item.getChannelGoodsIds().getGoogle_play())) {
                        viewHolder.priceText.setText(skuDetailsInfo.getPrice());
                        item.setChannelPrice(skuDetailsInfo.getPrice());
                    }
                }
            }

            final GoodsViewHolder viewHolder1 = viewHolder;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (viewHolder1 != null && viewHolder1.grayMask != null && viewHolder1.grayMask.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    // Clearing purchaseCount makes startPurchase order this tile rather than
                    // customGoods; redrawing the grid moves the check mark.
                    purchaseCount = 0;
                    if (goodsAdapter != null) {
                        goodsAdapter.notifyDataSetChanged();
                    }
                    selectedIndex = position;
                    updatePriceInfo();
                    updateRechargeButton();
                }
            });

            return convertView;
        }

        class GoodsViewHolder {
            public ImageView icon;
            public CommonTextView rmbText;
            public CommonTextView infoText;
            public ImageView freeCoinIcon;
            public LinearLayout infoLayout;
            public View infoBg;
            public CommonTextView priceText;
            public CommonTextView tipsText;
            public View grayMask;
            public View checkMask;
        }
    }

    /**
     * Unregisters from EventBus to match the register call in onViewCreated and removes every
     * posted Runnable, so no late callback touches the destroyed views. A dismiss on a dialog
     * whose window is already gone can throw, hence the catch.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (handler != null && payViewRunnable != null) {
            handler.removeCallbacks(payViewRunnable);
        }
        if (handler != null && checkLanguageRunnable != null) {
            handler.removeCallbacks(checkLanguageRunnable);
        }
        if (handler != null && refreshBalanceRunnable != null) {
            handler.removeCallbacks(refreshBalanceRunnable);
        }
        if (handler != null && pollRunnable != null) {
            handler.removeCallbacks(pollRunnable);
        }
        if (handler != null && selectDefaultRunnable != null) {
            handler.removeCallbacks(selectDefaultRunnable);
        }
        if (handler != null && dismissLoadingRunnable != null) {
            handler.removeCallbacks(dismissLoadingRunnable);
        }
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {

        }
    }

    /**
     * A preset goods id takes priority over the server isDefault flag, and the last match wins. A
     * null entry stops the scan, and with no match selectedIndex keeps its value.
     */
    void selectDefaultGoods() {
        if (chargeConfigs == null || chargeConfigs.size() == 0) {
            return;
        }
        for (int i = 0; i < chargeConfigs.size(); i++) {
            ChargeConfigBean.DataBean dataBean = chargeConfigs.get(i);
            if (dataBean == null) {
                break;
            }
            if (!TextUtils.isEmpty(presetGoodsId)) {
                if (presetGoodsId.equals(dataBean.getGoodsId())) {
                    defaultIndex = i;
                    selectedIndex = i;
                }
            } else if (dataBean.getIsDefault() == 1) {
                defaultIndex = i;
                selectedIndex = i;
            }
        }
    }

    /**
     * A standalone page waits 600 ms, then redraws the balance and reloads everything while it is
     * still attached; an embedded page only refetches the user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateEvent2 event) {
        if (event != null && !isEmbedded) {
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded() && !isDetached()) {
                            updateBalanceText();
                            reloadAll();
                        }
                    }
                }, 600);
            }
        } else if (isEmbedded) {
            fetchUserInfo(false);
        }
    }

    /**
     * Only standalone pages react, and only once the home page has been selected twice, which also
     * satisfies loadIfReady's own check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MainThreadEvent event) {
        if (event == null) {
            return;
        }
        if (!isEmbedded && MainHomePageFragment.pageSelectCount >= 2) {
            loadIfReady();
        }
    }

    /**
     * The pending poll is removed before posting a new one, so repeated success events do not
     * start parallel poll chains.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderSuccessEvent event) {
        if (handler != null && pollRunnable != null) {
            handler.removeCallbacks(pollRunnable);
            handler.post(pollRunnable);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread1(OrderFailEvent event) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Copies matching store prices from skuDetailsList onto the loaded packages, then posts a
     * rebuild that shows them if the page is already loaded and ready.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SkuDetailsLoadedEvent event) {
        if (event == null) {
            return;
        }
        try {
            if (chargeConfigs != null) {
                for (ChargeConfigBean.DataBean dataBean : chargeConfigs) {
                    if (skuDetailsList != null) {
                        for (SkuDetailsInfo skuDetailsInfo : skuDetailsList) {
                            if (skuDetailsInfo != null && !TextUtils.isEmpty(skuDetailsInfo.getPrice()) && skuDetailsInfo.getProductId() != null && dataBean.getChannelGoodsIds() != null && skuDetailsInfo.getProductId().equals(dataBean.getChannelGoodsIds().getGoogle_play())) {
                                dataBean.setChannelPrice(skuDetailsInfo.getPrice());
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        if (handler != null && payViewRunnable != null) {
            handler.post(payViewRunnable);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        UserSession.click_count = lastPayStatus;
    }

    /**
     * In checkout the language check runs 200 ms after resume through a Runnable that
     * onDestroyView removes.
     */
    @Override
    public void onResume() {
        super.onResume();
        CommonUtil.loadConfigApp(0);
        isResumed2 = false;
        if (handler != null && isGemsCheckout) {
            checkLanguageRunnable = new Runnable() {
                @Override
                public void run() {
                    checkLanguage();
                }
            };
            handler.postDelayed(checkLanguageRunnable, 200);
        }
    }

    /**
     * Order matters here: EventBus registration, the gas3 snapshot and payViewRunnable and
     * refreshBalanceRunnable all come before loadIfReady, whose responses post those Runnables.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (statusBarFix != null) {
            ViewGroup.LayoutParams params = statusBarFix.getLayoutParams();
            params.height = 0;
            statusBarFix.setLayoutParams(params);
        }
        // Writes the constructor's coin value, 0 by default, into the session user until
        // fetchUserInfo replaces it.
        if (UserSession.currentUser != null) {
            UserSession.currentUser.setCoin(coin);
        }
        if (scrollOffset == 1) {
            CommonUtil.viewGray(view, 0);
        }
        if (isGemsCheckout) {
            titleText.setText(getString(R.string.dokific_checkout));
            mPayType1.setVisibility(View.VISIBLE);
            mMoneyView.setVisibility(View.GONE);
        } else {
            titleText.setText(getString(R.string.topup_center));
            mPayType1.setVisibility(View.GONE);
            mMoneyView.setVisibility(View.VISIBLE);
            updateBalanceText();
        }
        CommonUtil.boldText(mNeedNumText);
        // Shows the required amount followed by the localized gem label, for example 100 and the
        // label.
        mNeedNumText.setText(requiredGems + getString(R.string.gems_1));
        lastPayStatus = -1;
        if (UserSession.eventAdvLocation != null && UserSession.eventAdvLocation.getRechargeAdvConfig() != null && UserSession.eventAdvLocation.getRechargeAdvConfig().getIsShow() == 1) {
            CommonUtil.buildActivityView(mActContent, UserSession.eventAdvLocation.getRechargeAdvConfig(), pageParam, getActivity());
        } else {
            mActContent.setVisibility(View.GONE);
        }
        // When UserSession.isLoadingMore is set on an embedded page, the hosting activity is
        // closed and no top-up is possible.
        if (UserSession.isLoadingMore && isEmbedded) {
            // The toast text says top-up is forbidden in the release environment.
            ToastUtil.getInstance().toast("release环境禁止充值");
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
        // Standalone pages hide the back icon and push the content below the home page top area.
        if (!isEmbedded) {
            mIcBack.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) statusBarFix.getLayoutParams();
            params.topMargin = CommonUtil.getDimens(getActivity(), R.dimen.home_normal_page_top_margin);
            statusBarFix.setLayoutParams(params);
        }
        EventBus.getDefault().register(this);
        isResumed2 = true;
        // Any gas3 id left from an earlier order counts as handled, so only an order placed from
        // here starts polling.
        lastGas3Id = TextInfoUtil.getGas3Id();
        updateRechargeButton();

        payViewRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (configLoaded && isReadyToPay) {
                        initPayView();
                    }
                } catch (Exception e) {

                }
            }
        };
        refreshBalanceRunnable = new Runnable() {
            @Override
            public void run() {
                updateBalanceText();
            }
        };
        if (getContext() != null && NetWorkUtils.getNetWorkType(getContext()) != NetWorkUtils.NetWorkType.NONE) {
            loadIfReady();
        } else {
            showNetworkState();
        }
        // Retry shows the background and loading state again and reloads config and user.
        setRetryListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (mBgView != null) {
                    mBgView.setVisibility(View.VISIBLE);
                }
                showEmptyView(false);
                showLoadingNow();
                reloadAll();
            }
        });
        pollRunnable = new Runnable() {
            @Override public void run() {
                Log.e("WW", "103");
                // The dialog text switches to the top-up wording before each poll.
                loadingDialog.setLoadingText(getString(R.string.topping_up));
                pollOrderStatus();
            }
        };
        dismissLoadingRunnable = new Runnable() {
            @Override public void run() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        };
        // Runs after a successful payment once the user refetch has finished; it syncs the coin,
        // closes the dialog, reselects WeChat pay and the default package, and refreshes the grid
        // and button.
        selectDefaultRunnable = new Runnable() {
            @Override public void run() {
                if (mMoneyView == null) {
                    return;
                }
                if (UserSession.currentUser != null) {
                    UserSession.currentUser.setCoin(coin);
                }
                loadingDialog.dismiss();
                payMethod = "wx_pay";
                mWxStatus.setSelected(true);
                mZfbStatus.setSelected(false);
                selectedIndex = 0;
                selectedIndex = defaultIndex;
                if (goodsAdapter != null) {
                    goodsAdapter.notifyDataSetChanged();
                }

                updatePriceInfo();
                updateRechargeButton();
            }
        };
        // The dialog cannot be dismissed by the user, so it stays up until a success, failure or
        // dismissal path closes it.
        loadingDialog = new RechargeLoadingDialog(getActivity());
        loadingDialog.setLoadingText(getString(R.string.topping_up));
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the top-up layout; the views bound above come from this layout.
        return inflater.inflate(R.layout.fragment_recharge_layout, container, false);
    }
}
