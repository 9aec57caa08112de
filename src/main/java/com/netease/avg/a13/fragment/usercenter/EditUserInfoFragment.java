/*
 * Edits the user's introduction. The text field is capped at 100 characters, or 150 when
 * CommonUtil.areaChange() is true, and a counter shows the length against that cap. Saving writes
 * the text into the userInfo passed to the constructor and sends the name, introduction, avatar,
 * birthday and gender as JSON in a PUT. On success it posts UserInfoChangedEvent and leaves the
 * page. Two runnables share the base handler: one dismisses the loading dialog, the other opens
 * the keyboard 300 ms after view creation; onDestroyView removes both.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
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

import com.netease.a13.base.net.ResultCallback;

import com.google.gson.Gson;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.CommonEditText;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.Constant;
import com.netease.avg.a13.bean.UserCenterInfoBean;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

import com.netease.avg.a13.event.UserInfoChangedEvent;

import org.greenrobot.eventbus.EventBus;

public class EditUserInfoFragment extends BaseFragment {

    /**
     * Supplied by the constructor and changed in place on save. The no-argument constructor leaves
     * it null; then saving does nothing and no counter watcher is attached.
     */
    private UserCenterInfoBean.DataBean.UserInfoBean userInfo;
    private LoadingDialog2 loadingDialog;
    @BindView(R.id.info_edit)
    CommonEditText mInfoEdit;
    @BindView(R.id.text_num)
    CommonTextView mTextNum;

    /**
     * Raised to 150 in onViewCreated when areaChange() is true; the input filter, the counter and
     * the color threshold all read it.
     */
    private int maxLength = 100;
    private Runnable dismissLoadingRunnable;
    private Runnable showKeyboardRunnable;

    @SuppressLint("ValidFragment")
    public EditUserInfoFragment(UserCenterInfoBean.DataBean.UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Returns before any request when there is no network. Otherwise it shows the loading dialog,
     * and both callbacks close it through the handler. Only a state code equal to NORMAL_CODE
     * counts as success.
     */
    private void saveIntroduction(UserCenterInfoBean.DataBean.UserInfoBean userInfo) {

        if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
            ToastUtil.getInstance().toast(getString(R.string.no_network_connection_ple_1));
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.show();
            loadingDialog.setMessage(getString(R.string.editing_introduction));
        }
        // The body carries all five profile fields from userInfo; this page changes only the
        // introduction.
        Constant.EditUserBean bean = new Constant.EditUserBean();
        bean.setUserName(userInfo.getUserName());
        bean.setAuthorIntroduction(userInfo.getAuthorIntroduction());
        bean.setAvatar(userInfo.getAvatar());
        bean.setBirthday(userInfo.getBirthday());
        bean.setGender(userInfo.getGender());
        Gson gson = new Gson();
        String postData = gson.toJson(bean);
        OkHttpManager.getInstance().putAsyn("http://portal.example/avg-portal-api/user/info", postData,
                new ResultCallback<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean response) {
                        dismissLoading();
                        if (response != null && response.getState() != null
                                && response.getState().getCode() == Constant.NORMAL_CODE) {
                            // Once the fragment is detached only the toast is skipped; the event
                            // and the pop still run.
                            if (isAdded() && !isDetached()) {
                                ToastUtil.getInstance().toast(getString(R.string.introduction_edited));
                            }
                            EventBus.getDefault().post(new UserInfoChangedEvent());
                            A13FragmentManager.getInstance().popTopFragment(getActivity());
                        } else if (response != null && response.getState() != null
                                && response.getState().getMessage() != null) {
                            ToastUtil.getInstance().toast(response.getState().getMessage());
                        }
                    }

                    @Override
                    public void onFailure(String e) {
                        dismissLoading();
                    }
                });

    }

    /**
     * Posts instead of dismissing directly, so the runnable's showing and isAdded checks run on
     * the handler's thread when it executes.
     */
    private void dismissLoading() {
        if (handler != null && dismissLoadingRunnable != null) {
            handler.post(dismissLoadingRunnable);
        }
    }

    /**
     * Compares the bottom of the visible window frame with two thirds of the decor view height.
     * With a 1920 px decor view the threshold is 1280, so a visible bottom of 1100 counts as the
     * keyboard showing and 1800 does not.
     */
    private boolean isKeyboardShowing() {
        // 获得屏幕整体的高度
        int displayHight = getActivity().getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // 获得可见区域的底部位置
        int hight = rect.bottom;
        int keyboardHeight = hight;
        // 可见区域小于屏幕的 2/3 时认为键盘已弹出
        if ((displayHight * 2 / 3) > keyboardHeight) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        pageParam.setPageName(getString(R.string.edit_introduction));
        pageParam.setPageUrl("/me/edit/introduction");
        pageParam.setPageDetailType("me_edit_introduction");
        pageParam.setPageType("WEBSITE");
    }

    @OnClick({R.id.ic_back, R.id.save_name, R.id.edit_layout})
    public void click(View v) {
        switch (v.getId()) {
            // Makes the field focusable again and asks for the keyboard only when the height check
            // says it is closed.
            case R.id.edit_layout:
                mInfoEdit.setFocusable(true);
                mInfoEdit.setFocusableInTouchMode(true);
                mInfoEdit.requestFocus();
                mInfoEdit.callOnClick();
                if (!isKeyboardShowing()) {
                    CommonUtil.showSoftInput(mInfoEdit, getActivity());
                }
                break;
            case R.id.save_name:
                if (mInfoEdit != null && userInfo != null) {
                    // An empty field is saved as an empty string rather than null.
                    if (TextUtils.isEmpty(mInfoEdit.getText())) {
                        userInfo.setAuthorIntroduction("");
                    } else {
                        userInfo.setAuthorIntroduction(mInfoEdit.getText().toString());
                    }
                    saveIntroduction(userInfo);
                }
                break;
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null && dismissLoadingRunnable != null) {
            handler.removeCallbacks(dismissLoadingRunnable);
        }
        if (handler != null && showKeyboardRunnable != null) {
            handler.removeCallbacks(showKeyboardRunnable);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_user_info_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (CommonUtil.areaChange()) {
            maxLength = 150;
        }
        // LengthFilter caps typing and pasting and also applies to setText below, so a longer
        // stored introduction is cut to maxLength.
        mInfoEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength) {
        }});
        // With no stored introduction the counter shows only the cap, without a slash.
        mTextNum.setText(String.valueOf(maxLength));
        loadingDialog = new LoadingDialog2(getActivity());
        loadingDialog.getWindow().setDimAmount(0);
        loadingDialog.setMessage(getString(R.string.editing_introduction));
        loadingDialog.setCanceledOnTouchOutside(false);
        dismissLoadingRunnable = new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing() && isAdded() && !isDetached()) {
                    loadingDialog.dismiss();
                }
            }
        };
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.getAuthorIntroduction())) {
                mInfoEdit.setText(userInfo.getAuthorIntroduction());
                mTextNum.setText(new StringBuilder()
                        .append(userInfo.getAuthorIntroduction().length())
                        .append("/").append(maxLength));
                // With maxLength 100, a 95-character introduction shows 95/100 and switches color
                // because 95 > 90; at 90 characters the other color stays.
                if (userInfo.getAuthorIntroduction().length() > maxLength - 10) {
                    mTextNum.setTextColor(Color.parseColor("#FF4958"));
                } else {
                    mTextNum.setTextColor(Color.parseColor("#999999"));
                }
                // A stored text at or over the cap was truncated by the filter, so the counter is
                // pinned to max/max and maxLength is a valid cursor index.
                if (userInfo.getAuthorIntroduction().length() >= maxLength) {
                    mTextNum.setText(new StringBuilder().append(maxLength).append("/").append(maxLength));
                    mTextNum.setTextColor(Color.parseColor("#FF4958"));
                    mInfoEdit.setSelection(maxLength);
                }
            }
            // Keeps the counter and its color in step with each edit, using the same cap-minus-10
            // threshold.
            mInfoEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s != null) {
                        mTextNum.setText(new StringBuilder().append(s.length()).append("/").append(maxLength));
                        if (s.length() > maxLength - 10) {
                            mTextNum.setTextColor(Color.parseColor("#FF4958"));
                        } else {
                            mTextNum.setTextColor(Color.parseColor("#999999"));
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
        showKeyboardRunnable = new Runnable() {
            @Override
            public void run() {
                if (!isKeyboardShowing()) {
                    CommonUtil.showSoftInput(mInfoEdit, getActivity());
                }
            }
        };
        // Delayed 300 ms after view creation; if the view is destroyed first, onDestroyView
        // removes it before it runs.
        if (handler != null) {
            handler.postDelayed(showKeyboardRunnable, 300);
        }
    }

    /**
     * Used on system recreation; userInfo stays null, so the page loads empty and save does
     * nothing.
     */
    @SuppressLint("ValidFragment")
    public EditUserInfoFragment() {
    }
}
