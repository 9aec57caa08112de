package com.netease.avg.a13.fragment.dynamic.add;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.a13.base.view.CommonEditText;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;

import com.netease.avg.a13.event.OpenUrlEvent;

import org.greenrobot.eventbus.EventBus;

public class AddNormalUrlFragment extends BaseFragment {

    @BindView(R.id.url_edit)
    CommonEditText mUrlEdit;
    @BindView(R.id.title_edit)
    CommonEditText mTitleEdit;
    @BindView(R.id.publish)
    CommonTextView mPublish;

    /**
     * Set only by the url TextWatcher, so it is false on a fresh screen and publish stays inert
     * until the user types.
     */
    private boolean hasUrlInput;
    private Dialog leaveDialog;

    @OnClick({R.id.ic_back, R.id.publish})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                confirmLeave();
                break;
            case R.id.publish:
                // The null checks cover clicks that arrive after the binder has cleared the view
                // fields.
                if (hasUrlInput && mUrlEdit != null && mTitleEdit != null) {
                    String url = mUrlEdit.getText().toString();
                    if (url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://")) {
                        if (CommonUtil.isSelfInnerUrl(url) || CommonUtil.isSelfOutUrl(url)) {
                            // A blank title falls back to the url itself
                            String title = "";
                            // Only the space character is stripped, so a title of three spaces
                            // becomes the url while a title of tabs is kept as it is; the first
                            // isEmpty test is already covered by the second.
                            if (TextUtils.isEmpty(mTitleEdit.getText().toString()) || TextUtils.isEmpty(mTitleEdit.getText().toString().replaceAll(" ", ""))) {
                                title = url;
                            } else {
                                title = mTitleEdit.getText().toString();
                            }
                            EventBus.getDefault().post(new OpenUrlEvent(url, title));
                            // The screen is left only on a successful publish; both rejection
                            // branches keep it open so the input can be corrected.
                            A13FragmentManager.getInstance().popTopFragment(getActivity());
                        } else {
                            ToastUtil.getInstance().toastCenter(getString(R.string.cannot_add_this_link));
                        }
                    } else {
                        ToastUtil.getInstance().toastCenter(getString(R.string.please_enter_a_correct_hy));
                    }
                }
                break;
        }
    }

    /**
     * The framework recreates fragments through this public no-argument constructor.
     */
    @SuppressLint("ValidFragment")
    public AddNormalUrlFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_normal_url_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts with the same background the watcher uses for an empty field, which matches
        // hasUrlInput's initial false.
        mPublish.setBackgroundResource(R.drawable.bt_bg_no_radius_50);
        mUrlEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    // For example "  " counts as empty and "a" does not; the check runs after
                    // every edit, so clearing the field turns publish off again.
                    if (!TextUtils.isEmpty(s.toString().replaceAll(" ", ""))) {
                        hasUrlInput = true;
                        mPublish.setBackgroundResource(R.drawable.theme_325_50);
                    } else {
                        hasUrlInput = false;
                        mPublish.setBackgroundResource(R.drawable.bt_bg_no_radius_50);
                    }
                }
            }
        });
    }

    // Leaves directly when nothing was typed, otherwise asks first
    public void confirmLeave() {
        // With the views already unbound there is no input to lose, so it pops without asking.
        if (mTitleEdit == null || mUrlEdit == null) {
            A13FragmentManager.getInstance().popTopFragment(getActivity());
        } else {
            // Unlike publish, this uses plain isEmpty, so a field holding only spaces still brings
            // up the dialog.
            if (TextUtils.isEmpty(mTitleEdit.getText().toString()) && TextUtils.isEmpty(mUrlEdit.getText().toString())) {
                A13FragmentManager.getInstance().popTopFragment(getActivity());
            } else {
                // The dialog needs the activity as its context; with no activity the tap is
                // ignored.
                if (getActivity() != null) {
                    leaveDialog = new AlertDialog.Builder(getActivity())
                            .setTitle(getString(R.string.edit_incomplete))
                            .setMessage(getString(R.string.if_you_leave_now_the_edit))
                            .setPositiveButton(getString(R.string.continue_editing), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton(getString(R.string.leave_2), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Hides the keyboard for both fields before the activity
                                    // closes.
                                    CommonUtil.hideSoftInput(mTitleEdit, getActivity());
                                    CommonUtil.hideSoftInput(mUrlEdit, getActivity());
                                    if (getActivity() != null) {
                                        // Finishes the host activity rather than popping this
                                        // fragment, unlike the other exit paths.
                                        getActivity().finish();
                                    }
                                }
                            }).create();
                    // Shown before the lookups below, because the dialog's button views exist only
                    // once it has been shown.
                    leaveDialog.show();
                    // Any failure here, such as a missing button, is swallowed, so the recoloring
                    // never affects the dialog's behavior.
                    try {
                        // button1 is the positive (continue editing) button and button2 the
                        // negative (leave) one.
                        Button button1 = leaveDialog.findViewById(android.R.id.button1);
                        button1.setTextColor(Color.parseColor("#FF4958"));

                        Button button2 = leaveDialog.findViewById(android.R.id.button2);
                        button2.setTextColor(Color.parseColor("#999999"));
                    } catch (Exception e) {
                    }
                }
            }
        }
    }
}
