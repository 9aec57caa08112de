/*
 * Lets the user enter a link and an optional title, hands them to an OnUrlSubmitListener, and then
 * pops itself. Typing in the url box flips hasUrlInput and the publish button's background.
 * click(View) then checks that flag, the http/https prefix and CommonUtil.isSelfInnerUrl before
 * calling the listener. The back icon runs confirmExit, which asks for confirmation only when
 * either box holds text.
 */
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

public class AddCommentUrlFragment extends BaseFragment {

    /**
     * Kept in step with the url box by the TextWatcher in onViewCreated. It is true only when the
     * text is non-empty after removing spaces, so a url made only of spaces leaves publish inert.
     */
    private boolean hasUrlInput;

    @BindView(R.id.url_edit)
    CommonEditText mUrlEdit;

    @BindView(R.id.title_edit)
    CommonEditText mTitleEdit;

    @BindView(R.id.publish)
    CommonTextView mPublish;

    /**
     * Stays null when the no-argument constructor is used. Publishing then still validates, toasts
     * and pops, but the link is passed to no one.
     */
    private OnUrlSubmitListener submitListener;

    @SuppressLint("ValidFragment")
    public AddCommentUrlFragment(OnUrlSubmitListener listener) {
        submitListener = listener;
    }

    @SuppressLint("ValidFragment")
    public AddCommentUrlFragment() {
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_comment_url_layout, container, false);

        return view;
    }

    public interface OnUrlSubmitListener {
        void onSubmit(String url, String title);
    }

    /**
     * Both ids are dispatched here through the debounced listeners set up for this fragment's view
     * binding.
     */
    @OnClick({R.id.ic_back, R.id.publish})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                //返回
                confirmExit();
                break;
            case R.id.publish:
                //发布链接
                if (!hasUrlInput) {
                    return;
                }
                if (mUrlEdit == null || mTitleEdit == null) {
                    return;
                }
                String url = mUrlEdit.getText().toString();
                if (!url.toLowerCase().startsWith("http://") && !url.toLowerCase().startsWith("https://")) {
                    ToastUtil.getInstance().toastCenter(getString(R.string.please_enter_a_correct_hy));
                    return;
                }
                // Even a well-formed link is refused unless CommonUtil.isSelfInnerUrl accepts it.
                if (!CommonUtil.isSelfInnerUrl(url)) {
                    ToastUtil.getInstance().toastCenter(getString(R.string.cannot_add_this_link));
                    return;
                }
                // The title falls back to the url. For example, a title of "   " becomes "" once
                // spaces are removed, so it is treated as empty and the url is used as the title.
                // Other whitespace such as tabs is not stripped, so it counts as a real title.
                String title = url;
                if (!TextUtils.isEmpty(mTitleEdit.getText().toString()) && !TextUtils.isEmpty(mTitleEdit.getText().toString().replaceAll(" ", ""))) {
                    title = mTitleEdit.getText().toString();
                }
                if (submitListener != null) {
                    submitListener.onSubmit(url, title);
                }
                ToastUtil.getInstance().toast(getString(R.string.successfully_added));
                // The listener is called before the pop, so it receives the link while this
                // fragment is still on the stack.
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Starts with the inactive background, because hasUrlInput is false until the watcher sees
        // non-blank text.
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
                // Only afterTextChanged does work; the background change mirrors the same blank
                // test that sets hasUrlInput.
                if (s != null) {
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

    private Dialog exitDialog;

    public void confirmExit() {
        // If the views are already gone, there is nothing to lose, so the fragment is popped
        // directly.
        if (mTitleEdit == null || mUrlEdit == null) {
            A13FragmentManager.getInstance().popTopFragment(getActivity());
            return;
        }
        // Unlike the url watcher, this test does not strip spaces: a url box holding only "  "
        // still triggers the confirmation dialog.
        if (!TextUtils.isEmpty(mTitleEdit.getText().toString()) || !TextUtils.isEmpty(mUrlEdit.getText().toString())) {
            // With no activity, no dialog can be built, and the method returns without leaving.
            if (getActivity() != null) {
                exitDialog = new AlertDialog.Builder(getActivity())
                        .setTitle(getString(R.string.edit_incomplete))
                        .setMessage(getString(R.string.if_you_leave_now_the_edit))
                        .setPositiveButton(getString(R.string.continue_editing), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(getString(R.string.leave_2), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Choosing to leave closes the keyboard for both boxes and
                                // finishes the whole activity, rather than only popping this
                                // fragment as the other exit paths do.
                                dialog.dismiss();
                                CommonUtil.hideSoftInput(mTitleEdit, getActivity());
                                CommonUtil.hideSoftInput(mUrlEdit, getActivity());
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            }
                        })
                        .create();
                // show() has to come first, because the AlertDialog creates its buttons only when
                // shown; before that, findViewById would return null.
                exitDialog.show();
                try {
                    // button1 is the positive "continue editing" button and button2 the negative
                    // "leave" button. Any failure while recoloring them is swallowed, so the
                    // dialog still works with default colors.
                    Button button1 = exitDialog.findViewById(android.R.id.button1);
                    button1.setTextColor(Color.parseColor("#FF4958"));

                    Button button2 = exitDialog.findViewById(android.R.id.button2);
                    button2.setTextColor(Color.parseColor("#999999"));
                } catch (Exception e) {

                }
            }
        } else {
            A13FragmentManager.getInstance().popTopFragment(getActivity());
        }
    }
}
