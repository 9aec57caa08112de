/*
 * Collects a phone number for a game reservation and submits it to the reservation endpoint.
 * showForGame is the entry point: it shows the dialog, which runs onCreate to build the views and
 * prefill the area prefix. It then stores the game id and asks the server for a saved mobile,
 * which fillPhoneNumber puts into the fields if it arrives while the dialog is still up. The
 * prefix lives in areaPrefix and comes from the cached area list, the server value or the area
 * picker; submitReserve joins it to the number as prefix-number.
 */
package app.dialog;

import org.greenrobot.eventbus.EventBus;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.PreferenceUtil;
import com.netease.a13.base.view.CommonEditText;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.GameReserveParam;
import com.netease.avg.a13.bean.PhoneAreaBean;
import com.netease.avg.a13.bean.ReservePhoneBean;
import com.netease.avg.a13.common.view.PhoneAreaListView;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;

import com.netease.avg.a13.event.ReserveStateEvent;

import com.netease.a13.base.net.ResultCallback;

import java.util.HashMap;

public class ReservePhoneDialog extends Dialog {

    private Activity activity;
    private CommonEditText phoneEdit;
    private View closeButton;
    private CommonTextView getCodeButton;
    private int gameId;
    /**
     * Starts empty so fillPhoneNumber can take the first cached prefix; it is sent as-is even if
     * no prefix was ever found.
     */
    private String areaPrefix = "";
    private CommonTextView prefixText;
    private View clearButton;
    /**
     * Mirrors whether the number field is non-empty; the get button ignores taps while it is
     * false.
     */
    private boolean hasPhone;
    private View bgView;
    private View phoneEditLayout;
    private boolean reserved;
    private View contentView;
    /**
     * Window height saved when the area picker stretches the window to full screen, and restored
     * when the picker closes.
     */
    private int savedHeight;
    private String phoneArea;
    public static boolean reserveEnabled;

    public ReservePhoneDialog(Activity context) {
        super(context);
        activity = context;
    }

    @Override
    public void dismiss() {
        // Runs after the window is gone on every dismiss path, and posts the event whenever
        // setReserved was called first.
        super.dismiss();
        if (reserved) {
            EventBus.getDefault().post(new ReserveStateEvent(gameId,1));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.game_reserve_dialog_layout);
        setCanceledOnTouchOutside(false);
        // Checks each link of the chain before reading display metrics; if any is null the window
        // keeps its default width.
        if (getWindow() != null && getContext() != null && getContext().getResources() != null && getContext().getResources().getDisplayMetrics() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // Full screen width with a transparent window background, so only the layout's own
            // backgrounds are visible.
            params.width = getContext().getResources().getDisplayMetrics().widthPixels;
            getWindow().setAttributes(params);
        }

        bgView = findViewById(R.id.bg);
        contentView = findViewById(com.GoRefresh.R.id.base_content);
        CommonUtil.setGradientBackground(bgView, activity, 5, "#FFFFFF");
        phoneEditLayout = findViewById(R.id.phone_edit_layout);
        CommonUtil.setGradientBackground(phoneEditLayout, activity, 20, "#F6F7F9");
        phoneEdit = (CommonEditText) findViewById(R.id.phone_edit);
        getCodeButton = (CommonTextView) findViewById(R.id.get);
        CommonUtil.setGradientBackground(getCodeButton, activity, 17, "#CCCCCC");
        closeButton = findViewById(com.GoRefresh.R.id.close);
        prefixText = (CommonTextView) findViewById(R.id.text_left);
        clearButton = findViewById(R.id.phone_clear);

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The get button's grey or red background and the clear button both follow this
                // check on every edit, including setText calls from code.
                if (!TextUtils.isEmpty(editable)) {
                    hasPhone = true;
                    clearButton.setVisibility(View.VISIBLE);
                    CommonUtil.setGradientBackground(getCodeButton, activity, 17, "#FF4958");
                } else {
                    CommonUtil.setGradientBackground(getCodeButton, activity, 17, "#CCCCCC");
                    hasPhone = false;
                    clearButton.setVisibility(View.GONE);
                }
            }
        });

        prefixText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //显示电话号码
                phoneArea = PreferenceUtil.getStringKey("phone_area");
                // An empty cache means the area list is not stored yet: this tap only calls
                // CommonUtil.getPhoneArea and opens nothing.
                if (TextUtils.isEmpty(phoneArea)) {
                    CommonUtil.getPhoneArea();
                    return;
                }

                if (getWindow() != null && getContext() != null && getContext().getResources() != null && getContext().getResources().getDisplayMetrics() != null) {
                    // The content is hidden and the window grown to full screen size while the
                    // picker is open; close() undoes both.
                    contentView.setVisibility(View.INVISIBLE);
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.width = getContext().getResources().getDisplayMetrics().widthPixels;
                    savedHeight = params.height;
                    params.height = getContext().getResources().getDisplayMetrics().heightPixels;
                    getWindow().setAttributes(params);
                }
                CommonUtil.showPhoneArea(activity, phoneEdit, new PhoneAreaListView.OnAreaClickListener() {
                    @Override
                    public void click(PhoneAreaBean.DataBean.ListBean.SubListBean bean) {
                        if (bean == null || TextUtils.isEmpty(bean.getPrefix())) {
                            return;
                        }
                        // The number is cleared because it was typed for the previous prefix.
                        phoneEdit.setText("");
                        areaPrefix = bean.getPrefix();
                        prefixText.setText(bean.getPrefix());
                    }

                    @Override
                    public void close() {
                        if (getWindow() != null && getContext() != null && getContext().getResources() != null && getContext().getResources().getDisplayMetrics() != null) {
                            contentView.setVisibility(View.VISIBLE);
                            WindowManager.LayoutParams params = getWindow().getAttributes();
                            params.width = getContext().getResources().getDisplayMetrics().widthPixels;
                            // Restores the height saved when the picker opened.
                            params.height = savedHeight;
                            getWindow().setAttributes(params);
                        }
                    }
                });
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (phoneEdit != null) {
                    phoneEdit.setText("");
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden first, while phoneEdit is still attached to the window.
                hideKeyboard();
                dismiss();
                // Closing shows this notice whether or not a number was entered, and dismiss() may
                // also post the reserved event.
                ToastUtil.getInstance().toastReserveInfo(getContext().getString(R.string.we_will_notify_you_as_soo), 1);
            }
        });

        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!hasPhone) {
                    return;
                }
                // Validation checks the selected prefix together with the typed digits.
                if (!CommonUtil.isPhoneNumber(areaPrefix, phoneEdit.getText().toString())) {
                    ToastUtil.getInstance().toast(getContext().getString(R.string.incorrect_mobile_number_1));
                } else {
                    hideKeyboard();
                    // The request is sent and the dialog closed at once; the result arrives later
                    // only as a toast and an event.
                    submitReserve();
                    dismiss();
                }
            }
        });

        // Reads the cache before fillPhoneNumber, called with an empty argument, picks the default
        // prefix.
        phoneArea = PreferenceUtil.getStringKey("phone_area");
        fillPhoneNumber("");
    }

    private void fillPhoneNumber(String _fill_phone) {
        boolean _fill = false;
        if (TextUtils.isEmpty(_fill_phone)) {
            // no number given: pick the area prefix of the local country, else the first one cached
            String localCountryCode = CommonUtil.getLocalCountry();
            PhoneAreaBean.DataBean _phone_area_cache = null;
            String _phone_area_string = PreferenceUtil.getStringKey("phone_area");
            if (!TextUtils.isEmpty(_phone_area_string)) {
                try {
                    _phone_area_cache = new Gson().fromJson(_phone_area_string, PhoneAreaBean.DataBean.class);
                } catch (Exception e) {

                }
            }
            if (_phone_area_cache != null && _phone_area_cache.getList() != null && _phone_area_cache.getList().size() > 0) {
                for (int i = 0; i < _phone_area_cache.getList().size(); i++) {
                    PhoneAreaBean.DataBean.ListBean item = _phone_area_cache.getList().get(i);
                    if (item == null || item.getSubList() == null) {
                        continue;
                    }
                    for (PhoneAreaBean.DataBean.ListBean.SubListBean phoneArea : item.getSubList()) {
                        if (phoneArea == null) {
                            continue;
                        }
                        // The first usable entry across all groups is a fallback, taken only while
                        // no prefix is set, so a prefix chosen earlier is kept unless the local
                        // country matches.
                        if (TextUtils.isEmpty(areaPrefix)) {
                            areaPrefix = phoneArea.getPrefix();
                        }
                        // A match on the local country code replaces the fallback and breaks both
                        // loops; e.g. with entries (code X, prefix p1) then (code Y, prefix p2)
                        // and local country Y, areaPrefix becomes p1 and then p2.
                        if (!TextUtils.isEmpty(localCountryCode) && localCountryCode.equals(phoneArea.getCode()) && !TextUtils.isEmpty(phoneArea.getPrefix())) {
                            areaPrefix = phoneArea.getPrefix();
                            _fill = true;
                            break;
                        }
                    }
                    if (_fill) {
                        break;
                    }
                }

            }
            // If the cache was missing or could not be parsed, this shows whatever areaPrefix
            // already holds, possibly empty.
            prefixText.setText(areaPrefix);
        } else {
            // a number is given as "prefix-number"
            if (_fill_phone.contains("-")) {
                // Splits at the first '-', e.g. "86-1234" gives prefix "86" and number "1234";
                // without a '-' the whole value is the number and the current prefix stays.
                areaPrefix = _fill_phone.substring(0, _fill_phone.indexOf("-"));
                _fill_phone = _fill_phone.substring(_fill_phone.indexOf("-") + 1);
            }
            if (TextUtils.isEmpty(areaPrefix)) {
                areaPrefix = "";
            }
            prefixText.setText(areaPrefix);
            phoneEdit.setText(_fill_phone);
            // Puts the cursor after the last digit.
            phoneEdit.setSelection(_fill_phone.length());
        }
    }

    private void hideKeyboard() {
        // Any failure while hiding the keyboard is swallowed so the close or submit continues.
        try {
            if (activity != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(phoneEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        } catch (Exception e) {

        }
    }

    public void showForGame(int gameId) {
        // show() comes first so onCreate has built phoneEdit and prefixText before a server result
        // can be filled in.
        show();
        this.gameId = gameId;
        loadMobile();
    }

    private void loadMobile() {
        HashMap<String, String> param = new HashMap<String, String>();
        // Fetches the saved mobile with no parameters; a failure is ignored and the prefilled
        // prefix stays.
        OkHttpManager.getInstance().getAsyn("http://games.example/avg-portal-api/reservation/mobile", param, new ResultCallback<ReservePhoneBean>() {
            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onResponse(ReservePhoneBean response) {
                // Only a non-empty mobile is applied, and the network callback hands it to the UI
                // thread before touching views.
                if (response != null && response.getData() != null && !TextUtils.isEmpty(response.getData().getMobile()) && activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Skips the fill if the dialog was closed while the request was in
                                // flight.
                                if (isShowing() && phoneEdit != null) {
                                    String mobile = response.getData().getMobile();
                                    fillPhoneNumber(mobile);
                                }
                            } catch (Exception e) {

                            }

                        }
                    });
                }
            }
        });
    }

    private void submitReserve() {
        StringBuilder url = new StringBuilder();
        url.append("http://games.example/avg-portal-api/game/").append(gameId).append("/reservation");
        GameReserveParam reserveParam = new GameReserveParam();
        reserveParam.setReserve(1);
        // The mobile is sent only when the field has text; otherwise the PUT carries just reserve
        // = 1.
        if (!(phoneEdit == null || TextUtils.isEmpty(phoneEdit.getText()))) {
            String phone = phoneEdit.getText().toString();
            // The same prefix-number shape that fillPhoneNumber splits when the server returns it.
            reserveParam.setMobile(areaPrefix + "-" + phone);
        }
        String json = new Gson().toJson(reserveParam);
        OkHttpManager.getInstance().putAsyn(url.toString(), json, new ResultCallback<BaseBean>() {
            @Override
            public void onFailure(String msg) {
                ToastUtil.getInstance().toast(msg);
            }

            @Override
            public void onResponse(BaseBean response) {
                // 200000 is the only state code treated as success; any other state shows the
                // server message, and a null response or state shows nothing.
                if (response != null && response.getState() != null && response.getState().getCode() == 200000) {
                    ToastUtil.getInstance().toastReserveInfo(getContext().getString(R.string.you_will_be_notified_by_s_2), 1);
                    // Skipped when already reserved, because dismiss() posts the same event in
                    // that case.
                    if (!reserved) {
                        EventBus.getDefault().post(new ReserveStateEvent(gameId,1));
                    }
                } else if (response != null && response.getState() != null) {
                    ToastUtil.getInstance().toast(response.getState().getMessage());
                }
            }
        });
    }

    /**
     * Marks the game as already reserved, which makes every later dismiss() post a
     * ReserveStateEvent.
     */
    public void setReserved() {
        this.reserved = true;
    }
}
