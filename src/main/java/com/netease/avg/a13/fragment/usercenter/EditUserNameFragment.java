/*
 * Lets the user change their nickname: it shows a length-limited edit box prefilled with the
 * current name and toggles a clear button as the text empties or fills. On save it asks for
 * confirmation, then sends the whole profile with the new name as a JSON PUT. The response leads
 * either to a success path that broadcasts change events and closes the page, or to toasts or a
 * dialog for known error codes. A loading dialog covers the request and is closed by a runnable
 * posted on the inherited handler, which onDestroyView cancels.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.annotation.SuppressLint;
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

import com.google.gson.Gson;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.A13CommonLineDialog;
import com.netease.a13.base.view.CommonEditText;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.Constant;
import com.netease.avg.a13.bean.UserCenterInfoBean;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;

import com.netease.a13.base.net.ResultCallback;

import com.netease.avg.a13.event.UserNameChangedEvent;
import com.netease.avg.a13.event.UserInfoChangedEvent;

import org.greenrobot.eventbus.EventBus;

public class EditUserNameFragment extends BaseFragment {
    @BindView(R.id.edit_user_name)
    CommonEditText mEditUserName;
    @BindView(R.id.warning_text)
    CommonTextView mWarningText;
    /**
     * Created in onViewCreated, shown in submitNickname and dismissed only through dismissTask.
     */
    private LoadingDialog2 loadingDialog;
    /**
     * Profile being edited; null when built with the no-arg constructor, in which case the field
     * is never prefilled and saving does nothing.
     */
    private UserCenterInfoBean.DataBean.UserInfoBean userInfo;
    /**
     * Upper bound for the name, used by both the input filter and the save check; raised to 25 in
     * onViewCreated when CommonUtil.areaChange() is true.
     */
    private int maxNameLength = 20;
    @BindView(R.id.clear_text)
    View mClearView;

    @SuppressLint("ValidFragment")
    public EditUserNameFragment(UserCenterInfoBean.DataBean.UserInfoBean userInfo) {
        if (userInfo != null) {
            // Rebuilds the bean from its JSON through CommonUtil.getJsonObject instead of keeping
            // the passed reference.
            this.userInfo = CommonUtil.getJsonObject(UserCenterInfoBean.DataBean.UserInfoBean.class, new Gson().toJson(userInfo));
        }
    }

    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        pageParam.setPageName(getString(R.string.edit_nickname));
        pageParam.setPageUrl("/me/edit/name");
        pageParam.setPageDetailType("me_edit_name");
        pageParam.setPageType("WEBSITE");
    }

    /**
     * One handler for all three bound views, dispatched by view id.
     */
    @OnClick({R.id.clear_text, R.id.ic_back, R.id.save_name})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case R.id.clear_text:
                mEditUserName.setText("");
                break;
            case R.id.save_name:
                if (mEditUserName != null && mEditUserName.getText() != null && mEditUserName.getText().toString() != null) {
                    String name = mEditUserName.getText().toString();
                    // Accepts 1 to maxNameLength characters. With the limit at 20, an empty field
                    // skips the dialog and falls through to the toast below, while a 20-character
                    // name opens the confirmation.
                    if (!TextUtils.isEmpty(name) && name.length() <= maxNameLength && name.length() >= 1) {

                        A13CommonLineDialog dialog = new A13CommonLineDialog(getActivity(), new A13CommonLineDialog.ClickListener() {
                            @Override
                            public void ok() {
                                // Covers the no-arg-constructor case, where there is no profile to
                                // send.
                                if (userInfo == null) {
                                    return;
                                }
                                // Sets the new name on userInfo; submitNickname then sends every
                                // other profile field unchanged.
                                userInfo.setUserName(name);
                                submitNickname(userInfo);
                                mWarningText.setVisibility(View.GONE);
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                        dialog.setDialogInfo(getString(R.string.confirm_rename), getString(R.string.you_will_need_to_wait_for), getString(R.string.cancel_3), getString(R.string.confirm_1), getResources().getColor(R.color.color_99), getResources().getColor(R.color.main_theme_color));
                        dialog.show();
                        // Returning here skips the rejection toast below.
                        return;
                    }

                    // Reached only when the name is out of range; the limit is passed into the
                    // message as text.
                    ToastUtil.getInstance().toast(getString(R.string.nickname_cannot_be_empty_, String.valueOf(maxNameLength)));
                    mWarningText.setVisibility(View.GONE);
                }
                break;
        }
    }


    /**
     * Leaves userInfo null, so the page opens empty and saving is a no-op.
     */
    @SuppressLint("ValidFragment")
    public EditUserNameFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_user_name_layout, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a pending dismiss so it cannot act on the dialog after the view is gone.
        if (handler != null && dismissTask != null) {
            handler.removeCallbacks(dismissTask);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (CommonUtil.areaChange()) {
            maxNameLength = 25;
        }
        // The filter is applied after maxNameLength is settled, so input stops at the same limit
        // the save check enforces.
        mEditUserName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxNameLength) {
        }});
        loadingDialog = new LoadingDialog2(getActivity());
        // Zero dim keeps the page behind visible, and outside taps cannot cancel the dialog while
        // the request runs.
        loadingDialog.getWindow().setDimAmount(0f);
        loadingDialog.setMessage(getString(R.string.changing_nickname_2));
        loadingDialog.setCanceledOnTouchOutside(false);

        mClearView.setVisibility(View.GONE);
        // The isAdded check and the swallowed exception make a late run after the fragment is
        // detached do nothing.
        dismissTask = new Runnable() {
            @Override
            public void run() {
                try {
                    if (isAdded()) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                } catch (Exception e) {

                }
            }
        };
        // Without a profile, the field stays empty and no text watcher is attached.
        if (userInfo == null) {
            return;
        }
        if (userInfo == null && getActivity() != null) {
            getActivity().finish();
        }
        // Prefills the name and puts the cursor at its end, showing the clear button only when
        // there is text.
        mEditUserName.setText(userInfo.getUserName());
        if (!TextUtils.isEmpty(userInfo.getUserName())) {
            mClearView.setVisibility(View.VISIBLE);
            mEditUserName.setSelection(userInfo.getUserName().length());
        }
        mEditUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any edit hides the warning, and the clear button shows only while the field has
                // text.
                if (mWarningText != null) {
                    mWarningText.setVisibility(View.GONE);
                }
                if (charSequence == null || TextUtils.isEmpty(charSequence.toString())) {
                    if (mClearView != null) {
                        mClearView.setVisibility(View.GONE);

                    }
                } else {
                    if (mClearView != null) {
                        mClearView.setVisibility(View.VISIBLE);

                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Shows the loading dialog, then sends the author introduction, avatar, birthday and gender
     * along with the new name, so the request carries the whole editable profile.
     */
    private void submitNickname(final UserCenterInfoBean.DataBean.UserInfoBean userInfo) {
        if (loadingDialog != null) {
            loadingDialog.show();
            loadingDialog.setMessage(getString(R.string.changing_nickname_2));
        }
        Constant.EditUserBean editUserBean = new Constant.EditUserBean();
        editUserBean.setUserName(userInfo.getUserName());
        editUserBean.setAuthorIntroduction(userInfo.getAuthorIntroduction());
        editUserBean.setAvatar(userInfo.getAvatar());
        editUserBean.setBirthday(userInfo.getBirthday());
        editUserBean.setGender(userInfo.getGender());
        String json = new Gson().toJson(editUserBean);
        OkHttpManager.getInstance().putAsyn("http://portal.example/avg-portal-api/user/info", json, new ResultCallback<BaseBean>() {
            @Override
            public void onResponse(BaseBean bean) {
                // Both callbacks post the dismiss before anything else.
                postDismissDialog();
                // On the normal code: toast, publish the new name and a general profile-change
                // event, then close this page.
                if (bean != null && bean.getState() != null && bean.getState().getCode() == Constant.NORMAL_CODE) {
                    ToastUtil.getInstance().toast(getString(R.string.nickname_edited));
                    if (userInfo != null) {
                        EventBus.getDefault().post(new UserNameChangedEvent(userInfo.getUserName()));
                    }
                    EventBus.getDefault().post(new UserInfoChangedEvent());
                    A13FragmentManager.getInstance().popTopFragment(getActivity());
                } else if (bean != null && bean.getState() != null && bean.getState().getCode() == 500004) {
                    ToastUtil.getInstance().toast(getString(R.string.please_enter_a_proper_use));
                } else if (bean != null && bean.getState() != null && bean.getState().getCode() == 533025) {
                    CommonUtil.showAuthorChangeDialog(getActivity(), bean.getState().getMessage());
                } else {
                    // Any other code toasts the server message when there is one; a null bean or
                    // state shows nothing.
                    if (bean != null && bean.getState() != null && bean.getState().getMessage() != null) {
                        ToastUtil.getInstance().toast(bean.getState().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(String e) {
                postDismissDialog();
            }
        });
    }

    /**
     * Posts the dismiss instead of calling it directly, and is skipped when the handler or the
     * task is missing.
     */
    private void postDismissDialog() {
        if (handler != null && dismissTask != null) {
            handler.post(dismissTask);
        }
    }

    /**
     * Set in onViewCreated and shared by postDismissDialog and onDestroyView, so a posted run can
     * be cancelled.
     */
    private Runnable dismissTask;
}
