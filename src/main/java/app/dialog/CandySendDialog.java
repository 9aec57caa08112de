/*
 * Shows a dialog where the user picks how many of a role's gift to send, submits a pay order and
 * polls that order until it settles. showGift calls super.show() first, which runs onCreate and
 * builds the views, the Handler and the loading runnables that every later step relies on. It then
 * loads the current card state, refreshes the user balance and selects amount 1. Sending posts a
 * pay request, and pollOrderStatus re-checks the order every 500 ms. On success checkCardLevel
 * compares the new card state with oneCardData, shows a CardResultDialog and posts a
 * CardDataEvent, and the dialog refreshes the user and dismisses itself.
 */
package app.dialog;

import org.greenrobot.eventbus.EventBus;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.CommonEditText;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.GbAdParam;
import com.netease.avg.a13.bean.OneCardBean;
import com.netease.avg.a13.bean.OrderStatusBean;
import com.netease.avg.a13.bean.RoleDetailBean;
import com.netease.avg.a13.bean.SendGiftBean;
import com.netease.avg.a13.bean.SongGiftBean;
import com.netease.avg.a13.bean.UserInfoBean;
import com.netease.avg.a13.fragment.usercenter.RechargeFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

import app.media.UserSession;
import com.netease.avg.a13.manager.UniSdkManager;
import com.netease.avg.a13.event.CardDataEvent;
import com.netease.avg.a13.event.OrderSuccessEvent;
import com.netease.avg.a13.event.PurchaseSuccessEvent;
import com.netease.a13.base.net.ResultCallback;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * 送糖果弹窗
 */

public class CandySendDialog extends Dialog {
    /**
     * Loading indicator shown through showLoadingTask and hidden through hideLoadingTask, both
     * posted on handler.
     */
    private LoadingDialog2 loadingDialog;
    private ImageView giftImage;
    private CommonEditText remarkEdit;
    private CommonTextView giftNameText, giftNumText;
    private CommonTextView candyButton1, candyButton2, candyButton3, candyButton4, candyButton5;
    private CommonTextView sendButton, candyLastText, candyNumText;
    private ImageView closeImage;
    private RoleDetailBean.DataBean.RoleGiftListBean giftBean;

    /**
     * Created in onCreate, so it stays null until the dialog is first shown; every use checks for
     * null for that reason.
     */
    private Handler handler;
    /**
     * Card state from the latest fetch. checkCardLevel compares against it to tell whether the
     * current card level changed, and it is null when the fetch returned no data.
     */
    private OneCardBean.DataBean oneCardData;
    private Runnable showLoadingTask;
    private Runnable hideLoadingTask;
    private Runnable retryTask;
    private Runnable refreshTask;
    /**
     * Number of status polls for the current order; reset to 0 when the pay request succeeds, and
     * polling stops once it reaches 20.
     */
    private int retryCount;
    private int gameId;
    private int roleId;
    private Activity activity;
    /**
     * Gifts per send, set by selectCandyCount to 1, 2, 3, 5 or 10; candyTotal below is the gift
     * price times this count.
     */
    private int candyCount = 1;
    private int candyTotal = 1;
    /**
     * Index (1–5) of the chosen amount button, reapplied by refreshUserInfo after the balance
     * changes.
     */
    private int selectedIndex = 1;
    private int cardLevel = 1;
    /**
     * Time of the last accepted send click, used for the 2-second debounce in sendGift.
     */
    private long lastClickTime;
    private boolean needRecharge = false;
    /**
     * Shared with the runnables in checkCardLevel that build CardResultDialog; reset to "" on each
     * successful card fetch.
     */
    String tipText = "";
    /**
     * Set when a pay request succeeds, as gift price × candyCount × 2.5.
     */
    float candyPrice;

    /**
     * Only stores the activity, which is used for runOnUiThread, resources and child dialogs;
     * views are looked up later in onCreate.
     */
    public CandySendDialog(Activity activity) {
        super(activity);
        this.retryCount = 0;
        this.activity = activity;
    }


    /**
     * Each call counts one attempt; the 20th call gives up before sending anything. Because
     * retryCount is reset to 0 before the first call, one order gets at most 19 status requests,
     * about 500 ms apart.
     */
    private void pollOrderStatus(String orderId) {
        // Rebuilt on every call so that the delayed retry polls this same orderId.
        retryTask = new Runnable() {
            public void run() {
                pollOrderStatus(orderId);
            }
        };

        retryCount++;
        if (retryCount >= 20) {
            hideLoading();
            ToastUtil.getInstance().toastNoVersion(getContext().getString(R.string.failed_to_send_candy_plea));
            return;

        }
        OkHttpManager.getInstance().getAsyn("http://api.example/avg-portal-api/pay/order/" + orderId + "/status", null, new ResultCallback<OrderStatusBean>() {
            @Override
            public void onResponse(OrderStatusBean bean) {
                if (bean != null && bean.getData() != null) {
                    // Status 1 completes the order; 0 or 2 keeps polling; any other status just
                    // hides loading with no message.
                    if (bean.getData().getStatus() == 1) {
                        GbAdParam gbAdParam = new GbAdParam();
                        gbAdParam.setAf_currency("gems");
                        BigDecimal bg = new BigDecimal(Float.toString(candyPrice));
                        gbAdParam.setAf_revenue(String.valueOf(bg.floatValue()));
                        UniSdkManager.trackFirebaseAdEvent("consum_cards", null);
                        if (bean.getData().getIsFirst() == 1) {
                            UniSdkManager.trackFirebaseAdEvent("first_purchase", null);
                        }
                        hideLoading();
                        EventBus.getDefault().post(new PurchaseSuccessEvent());
                        // Must run before oneCardData is replaced, because checkCardLevel compares
                        // the fresh card against the pre-purchase value.
                        checkCardLevel();
                        if (activity != null) {
                            // refreshUserInfo and dismiss are run on the UI thread because dismiss
                            // touches the window.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    refreshUserInfo();
                                    dismiss();
                                }
                            });
                        }
                    } else if (bean.getData().getStatus() == 0 || bean.getData().getStatus() == 2) {
                        if (handler != null && retryTask != null) {
                            handler.postDelayed(retryTask, 500);
                        }
                    } else {
                        hideLoading();
                    }

                } else {
                    hideLoading();
                    // A response without data shows the server's message when a state is present,
                    // otherwise it fails silently.
                    if (bean != null && bean.getState() != null) {
                        ToastUtil.getInstance().toast(bean.getState().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                hideLoading();
                ToastUtil.getInstance().toastNoVersion(getContext().getString(R.string.failed_to_send_candy_plea));
            }
        });
    }

    /**
     * Cancels a pending delayed show first, so a response that arrives within 500 ms never makes
     * the loading dialog appear, then posts the dismiss on the handler.
     */
    private void hideLoading() {

        if (handler != null && showLoadingTask != null) {
            handler.removeCallbacks(showLoadingTask);
        }
        if (handler != null && hideLoadingTask != null) {
            handler.post(hideLoadingTask);
        }
    }


    /**
     * Fetches the card state for roleId, stores it or clears it to null, and rebuilds the tip
     * line. A failed request leaves both the stored card and the tip unchanged.
     */
    private void loadCurrentCard() {
        HashMap<String, String> params = new HashMap<>();
        params.put("roleId", String.valueOf(roleId));
        OkHttpManager.getInstance().getAsyn("http://api.example/avg-portal-api/game-role/my/" + roleId, params, new ResultCallback<OneCardBean>() {
            @Override
            public void onResponse(OneCardBean bean) {
                if (bean != null && bean.getData() != null) {
                    oneCardData = bean.getData();
                    updateTipText();
                } else {
                    oneCardData = null;
                    updateTipText();
                }
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    /**
     * Runs after a successful purchase. If the current card level matches the pre-purchase
     * oneCardData, it shows CardResultDialog with mode 1; otherwise, including when oneCardData is
     * null, it shows mode 3. When userCardLevel differs from userCurrentCardLevel, levels 0–4 each
     * map to an eligibility tip string, and any other level leaves the tip empty.
     */
    private void checkCardLevel() {
        HashMap<String, String> params = new HashMap<>();
        params.put("roleId", String.valueOf(roleId));
        OkHttpManager.getInstance().getAsyn("http://api.example/avg-portal-api/game-role/my/" + roleId, params, new ResultCallback<OneCardBean>() {
            @Override
            public void onResponse(OneCardBean bean) {
                if (bean != null && bean.getData() != null) {
                    tipText = "";
                    if (oneCardData != null && oneCardData.getUserCurrentCardLevel() == bean.getData().getUserCurrentCardLevel()) {
                        if (bean.getData().getUserCardLevel() != bean.getData().getUserCurrentCardLevel()) {
                            switch (bean.getData().getUserCardLevel()) {
                                case 1:
                                    tipText = getContext().getString(R.string.youre_eligible_for_the_r_);
                                    break;
                                case 2:
                                    tipText = getContext().getString(R.string.youre_eligible_for_the_sr);
                                    break;
                                case 3:
                                    tipText = getContext().getString(R.string.youre_eligible_for_the_ss);
                                    break;
                                case 0:
                                    tipText = getContext().getString(R.string.youre_eligible_for_the_n_);
                                    break;
                                case 4:
                                    tipText = getContext().getString(R.string.youre_eligible_for_the_ur);
                                    break;
                                default:
                                    break;
                            }
                        }
                        // Unlike the branch below, this one does not check activity for null.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    CardResultDialog cardResultDialog = new CardResultDialog(activity, bean.getData(), 1, cardLevel, tipText,giftBean);
                                    cardResultDialog.show();
                                } catch (Exception e) {

                                }
                            }
                        });
                    } else {
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        CardResultDialog cardResultDialog = new CardResultDialog(activity, bean.getData(), 3, cardLevel, tipText,giftBean);
                                        cardResultDialog.show();
                                    } catch (Exception e) {

                                    }
                                }
                            });
                        }
                        if (bean.getData().getUserCardLevel() != bean.getData().getUserCurrentCardLevel()) {
                            switch (bean.getData().getUserCardLevel()) {
                                case 1:
                                    tipText = getContext().getString(R.string.youre_eligible_for_the_r_);
                                    break;
                                case 2:
                                    tipText = getContext().getString(R.string.youre_eligible_for_the_sr);
                                    break;
                                case 3:
                                    tipText = getContext().getString(R.string.youre_eligible_for_the_ss);
                                    break;
                                case 0:
                                    tipText = getContext().getString(R.string.youre_eligible_for_the_n_);
                                    break;
                                case 4:
                                    tipText = getContext().getString(R.string.youre_eligible_for_the_ur);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    // Stored after the comparison so that the next purchase compares against this
                    // state; the event also carries candyTotal and roleId.
                    oneCardData = bean.getData();
                    EventBus.getDefault().post(new CardDataEvent(bean.getData(), candyTotal, roleId));

                }
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }


    /**
     * Reloads the user, replaces the session user, then re-runs selectCandyCount with the current
     * index so the send label reflects the new balance. A failed request is ignored.
     */
    private void refreshUserInfo() {
        HashMap<String, String> params = new HashMap<>();
        OkHttpManager.getInstance().getAsyn("http://api.example/avg-portal-api/user/info", params, new ResultCallback<UserInfoBean>() {
            @Override
            public void onResponse(UserInfoBean bean) {
                if (bean != null && bean.getData() != null) {
                    UserSession.replaceUser(bean.getData());
                    // Posted through the handler because selectCandyCount changes views; nothing
                    // is posted if onCreate never ran.
                    refreshTask = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                selectCandyCount(selectedIndex);
                            } catch (Exception e) {

                            }
                        }
                    };

                    if (handler != null && refreshTask != null) {
                        handler.post(refreshTask);
                    }
                }
            }

            @Override
            public void onFailure(String message) {
            }
        });

    }

    /**
     * Waits 2000 ms on the handler, then refreshes user info and through it the selected amount's
     * label. Does nothing if the dialog has never been created.
     */
    public void pollOrderStatusLater() {
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshUserInfo();
                }
            }, 2000);
        }
    }

    /**
     * 发礼物
     */
    private void sendGift() {
        // Posted before any check, so it fires even when the send is then blocked by no network or
        // by the debounce.
        EventBus.getDefault().post(new OrderSuccessEvent());
        if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
            ToastUtil.getInstance().toast(getContext().getString(R.string.no_network_connection_ple_1));
            return;
        }
        // Clicks within 2000 ms of the last accepted one are ignored; Math.abs makes a clock set
        // backwards compare by size. Example: accepted at 10000, clicked at 11500, difference
        // 1500, ignored.
        if (Math.abs(System.currentTimeMillis() - lastClickTime) > 2000) {
            lastClickTime = System.currentTimeMillis();
            // Loading appears only if no response has arrived within 500 ms; hideLoading cancels
            // it otherwise.
            if (handler != null && showLoadingTask != null) {
                handler.postDelayed(showLoadingTask, 500);
            }
            SendGiftBean bean = new SendGiftBean();
            bean.setCount(candyCount);
            bean.setGameId(gameId);
            bean.setGiftId(giftBean.getId());
            bean.setRoleId(roleId);
            if (TextUtils.isEmpty(remarkEdit.getText().toString())) {
                bean.setRemark("");
            } else {
                bean.setRemark(remarkEdit.getText().toString());
            }
            String json = new Gson().toJson(bean);
            OkHttpManager.getInstance().postAsyn("http://api.example/avg-portal-api/game-role/pay", json, new ResultCallback<SongGiftBean>() {
                @Override
                public void onResponse(SongGiftBean bean) {
                    // Only code 200000 with data starts polling. Example: price 4 and candyCount 5
                    // give candyPrice 4 × 5 × 2.5 = 50.0.
                    if (bean != null && bean.getState() != null && bean.getState().getCode() == 200000 && bean.getData() != null) {
                        retryCount = 0;
                        candyPrice = giftBean.getPrice() * candyCount * 2.5f;
                        pollOrderStatus(String.valueOf(bean.getData().getOrderId()));
                    } else if (bean != null && bean.getState() != null && bean.getState().getCode() == 523004) {
                        //需要弹框充值
                        needRecharge = true;
                        // The recharge screen gets the session user's coin, or 0 when no user is
                        // loaded.
                        if (UserSession.currentUser == null) {
                            A13FragmentManager.getInstance().startRechargeActivity(getContext(), new RechargeFragment(0));
                        } else {
                            A13FragmentManager.getInstance().startRechargeActivity(getContext(), new RechargeFragment(UserSession.currentUser.getCoin()));
                        }
                        hideLoading();
                    } else {
                        hideLoading();
                        // A null bean makes getState() throw here; the catch swallows it, so such
                        // a reply only hides loading.
                        try {
                            ToastUtil.getInstance().toast(bean.getState().getMessage());
                        } catch (Exception e) {

                        }
                    }
                }

                @Override
                public void onFailure(String message) {
                    hideLoading();
                }
            });
        }
    }


    /**
     * Projects the sugar total after this send, nextCandyCount = stored sugar total + candyTotal,
     * against the thresholds 10, 100, 500, 1000 and 5000, and names how many more are needed for
     * the next one. Wording switches to the "already obtained" variant when the stored total alone
     * reaches the lower threshold. Example: stored 80, candyTotal 30 gives 110, which is at least
     * 100 while 80 < 100, so the text says 500 − 110 = 390 more and highlights "390". Below 10 the
     * text is empty.
     */
    private void updateTipText() {
        int nextCandyCount = 0;
        if (oneCardData != null) {
            nextCandyCount = oneCardData.getSugarTotalAmount() + candyTotal;
        } else {
            nextCandyCount = candyTotal;
        }
        // This local shadows the field of the same name, so nothing here changes the tip that
        // checkCardLevel passes on.
        String tipText = "";
        String hiLightNum = "";
        int sugarNum = oneCardData == null ? 0 : oneCardData.getSugarTotalAmount();

        // A stored total above 5000 always shows the obtained text, whatever this send adds.
        if (sugarNum > 5000) {
            tipText = getContext().getString(R.string.ur_card_obtained);
        } else if (nextCandyCount < 5000) {
            if (nextCandyCount >= 1000) {
                if (sugarNum >= 1000) {
                    tipText = getContext().getString(R.string.binding_successful_you_ha, String.valueOf(5000 - nextCandyCount));
                } else {
                    tipText = getContext().getString(R.string.after_sending_out_you_can_get_ssr_card, String.valueOf(5000 - nextCandyCount));
                }
                hiLightNum = String.valueOf(5000 - nextCandyCount);
            } else if (nextCandyCount >= 500) {
                if (sugarNum >= 500) {
                    tipText = getContext().getString(R.string.sr_card_obtained_send_x_m, String.valueOf(1000 - nextCandyCount));
                } else {
                    tipText = getContext().getString(R.string.you_will_get_an_sr_card_a, String.valueOf(1000 - nextCandyCount));
                }

                hiLightNum = String.valueOf(1000 - nextCandyCount);
            } else if (nextCandyCount >= 100) {
                if (sugarNum >= 100) {
                    tipText = getContext().getString(R.string.r_card_obtained_send_x_mo, String.valueOf(500 - nextCandyCount));
                } else {
                    tipText = getContext().getString(R.string.you_will_get_an_r_card_af, String.valueOf(500 - nextCandyCount));
                }
                hiLightNum = String.valueOf(500 - nextCandyCount);
            } else if (nextCandyCount >= 10) {
                if (sugarNum >= 10) {
                    tipText = getContext().getString(R.string.n_card_obtained_send_x_mo, String.valueOf(100 - nextCandyCount));
                } else {
                    tipText = getContext().getString(R.string.you_will_get_a_n_card_aft, String.valueOf(100 - nextCandyCount));
                }
                hiLightNum = String.valueOf(100 - nextCandyCount);
            }
        } else if (nextCandyCount >= 5000) {
            if (sugarNum >= 5000) {
                tipText = getContext().getString(R.string.ur_card_obtained);
            } else {
                tipText = getContext().getString(R.string.give_candies_to_get_a_ur_);
            }
        }

        SpannableString spOne;
        try {
            spOne = new SpannableString(tipText);
            // indexOf highlights the first occurrence, so if the same digits appear earlier in the
            // string the colour lands there.
            if (!TextUtils.isEmpty(hiLightNum) && tipText.contains(hiLightNum)) {
                spOne.setSpan(new ForegroundColorSpan(Color.parseColor("#FA627D")), tipText.indexOf(hiLightNum), tipText.indexOf(hiLightNum) + hiLightNum.length()
                        , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            final SpannableString finalSpOne = spOne;
            // Posted to the UI thread because this runs from network callbacks as well as from
            // clicks.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    candyLastText.setText(finalSpOne);
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * 选择糖果数量
     *
     * @param index 选择的糖果编号
     */
    private void selectCandyCount(int index) {
        // Resets all five buttons to the unselected look, then highlights the chosen one. Index
        // maps to counts 1, 2, 3, 5 and 10; candyTotal becomes price × count. Example: price 6
        // with index 4 gives 30. An index outside 1–5 highlights nothing, keeps the previous
        // candyCount and sets candyTotal to the bare price.
        selectedIndex = index;
        candyButton1.setBackgroundResource(R.drawable.candy_bg_1);
        candyButton1.setTextColor(activity.getResources().getColor(com.GoRefresh.R.color.text_color_99));
        candyButton2.setBackgroundResource(R.drawable.candy_bg_1);
        candyButton2.setTextColor(activity.getResources().getColor(com.GoRefresh.R.color.text_color_99));
        candyButton3.setBackgroundResource(R.drawable.candy_bg_1);
        candyButton3.setTextColor(activity.getResources().getColor(com.GoRefresh.R.color.text_color_99));
        candyButton4.setBackgroundResource(R.drawable.candy_bg_1);
        candyButton4.setTextColor(activity.getResources().getColor(com.GoRefresh.R.color.text_color_99));
        candyButton5.setBackgroundResource(R.drawable.candy_bg_1);
        candyButton5.setTextColor(activity.getResources().getColor(com.GoRefresh.R.color.text_color_99));

        // Local int that shadows the float field candyPrice; it holds the total for the selected
        // amount, not the per-gift price.
        int candyPrice = giftBean.getPrice();
        switch (index) {
            case 1: {
                candyButton1.setBackgroundResource(R.drawable.candy_bg_2);
                candyButton1.setTextColor(activity.getResources().getColor(com.GoRefresh.R.color.main_theme_color));
                candyPrice *= 1;
                candyCount = 1;
            }
            break;
            case 2: {
                candyButton2.setBackgroundResource(R.drawable.candy_bg_2);
                candyButton2.setTextColor(activity.getResources().getColor(com.GoRefresh.R.color.main_theme_color));
                candyPrice *= 2;
                candyCount = 2;
            }
            break;
            case 3: {
                candyButton3.setBackgroundResource(R.drawable.candy_bg_2);
                candyButton3.setTextColor(activity.getResources().getColor(com.GoRefresh.R.color.main_theme_color));
                candyPrice *= 3;
                candyCount = 3;
            }
            break;
            case 4: {
                candyButton4.setBackgroundResource(R.drawable.candy_bg_2);
                candyButton4.setTextColor(activity.getResources().getColor(com.GoRefresh.R.color.main_theme_color));
                candyPrice *= 5;
                candyCount = 5;
            }
            break;
            case 5: {
                candyButton5.setBackgroundResource(R.drawable.candy_bg_2);
                candyButton5.setTextColor(activity.getResources().getColor(com.GoRefresh.R.color.main_theme_color));
                candyPrice *= 10;
                candyCount = 10;
            }
            break;
        }

        giftNumText.setText(String.valueOf(giftBean.getPrice()));
        sendButton.setText(getContext().getString(R.string.send_x_candies_1, String.valueOf(candyPrice)));
        candyNumText.setText(getContext().getString(R.string.send_candy_1) + candyPrice);
        candyTotal = candyPrice;
        // The label switches to top-up when coin plus a tenth of creditTotal is below the total.
        // Example: coin 20 and creditTotal 100 give 30, so a total of 30 keeps the send label.
        if (UserSession.currentUser != null && UserSession.currentUser.getCoin() + UserSession.currentUser.getCreditTotal() / 10 < candyPrice) {
            sendButton.setText(getContext().getString(R.string.top_up_now_2));
        }
        updateTipText();
    }


    /**
     * A null gift does nothing. super.show() comes before any view access because it is what first
     * runs onCreate and creates the views and handler. The card and user loads are asynchronous,
     * so selectCandyCount(1) runs now and runs again after the user refresh.
     */
    public void showGift(RoleDetailBean.DataBean.RoleGiftListBean RoleGiftListBean, int gameId, int roleId, int cardLevel) {
        if (RoleGiftListBean != null) {
            this.cardLevel = cardLevel;
            this.gameId = gameId;
            this.roleId = roleId;
            this.giftBean = RoleGiftListBean;
            super.show();
            if (!TextUtils.isEmpty(RoleGiftListBean.getPicUrl())) {
                ImageLoadManager.getInstance().loadUrlImage3(activity, RoleGiftListBean.getPicUrl(), giftImage);
            }
            giftNameText.setText(RoleGiftListBean.getName());
            giftNumText.setText(String.valueOf(RoleGiftListBean.getPrice()));
            // Overwritten moments later by selectCandyCount(1), which also applies the balance
            // check.
            sendButton.setText(new StringBuilder(getContext().getString(R.string.send_x_candies_1, String.valueOf(RoleGiftListBean.getPrice()))));
            candyLastText.setText("");
            loadCurrentCard();
            refreshUserInfo();
            selectCandyCount(1);
            remarkEdit.setText("");
        }
    }

    /**
     * Builds the views, the loading dialog and the handler. Both loading runnables swallow
     * exceptions from showing or dismissing loadingDialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.candy_dialog_layout);
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        giftImage = findViewById(R.id.gift_img);
        giftNameText = findViewById(R.id.gift_name);
        giftNumText = findViewById(R.id.gift_num);
        candyButton1 = findViewById(R.id.candy_1);
        candyButton2 = findViewById(R.id.candy_2);
        candyButton3 = findViewById(R.id.candy_3);
        candyButton4 = findViewById(R.id.candy_4);
        candyButton5 = findViewById(R.id.candy_5);
        remarkEdit = findViewById(com.GoRefresh.R.id.edit);
        sendButton = findViewById(R.id.send_candy);
        candyLastText = findViewById(R.id.candy_last);
        closeImage = findViewById(com.GoRefresh.R.id.close);
        candyNumText = findViewById(R.id.candy_num_1);
        CommonUtil.boldText(giftNameText);
        loadingDialog = new LoadingDialog2(activity);
        loadingDialog.setMessage(getContext().getString(R.string.sending_candies));
        loadingDialog.setCanceledOnTouchOutside(false);
        // Bound to the looper of the thread running onCreate; the runnables above and the retries
        // all run there.
        handler = new Handler();
        showLoadingTask = new Runnable() {
            public void run() {
                try {
                    loadingDialog.show();
                    loadingDialog.setMessage(getContext().getString(R.string.sending_candies));
                } catch (Exception e) {

                }
            }
        };
        hideLoadingTask = new Runnable() {
            public void run() {
                try {
                    loadingDialog.dismiss();
                } catch (Exception e) {

                }
            }
        };
        // Button 1 starts highlighted to match the default candyCount of 1.
        candyButton1.setBackgroundResource(R.drawable.candy_bg_2);
        candyButton1.setTextColor(activity.getResources().getColor(com.GoRefresh.R.color.main_theme_color));
        candyButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCandyCount(1);
            }
        });
        candyButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCandyCount(2);
            }
        });
        candyButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCandyCount(3);
            }
        });
        candyButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCandyCount(4);
            }
        });
        candyButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCandyCount(5);
            }
        });

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sendGift is handed as a runnable to CommonUtil.checkGamePayStatus together with
                // this dialog rather than called directly.
                CommonUtil.checkGamePayStatus(activity, gameId, new Runnable() {
                    @Override
                    public void run() {
                        sendGift();
                    }
                }, CandySendDialog.this);
            }
        });


    }
}
