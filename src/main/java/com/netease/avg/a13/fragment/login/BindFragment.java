/*
 * Shows the account's registration channel and one row per linkable sign-in channel, and lets the
 * user link or unlink each channel or start account deletion. onViewCreated fills availableTypes
 * and registType. It then calls loadBoundTypes, which parses the SDK's "BOUND_TYPES" property into
 * boundTypes and calls refreshBindList; that method inflates the rows once and restyles them on
 * every call. A row click writes "AUTH_CHANNEL" (plus "BIND_TYPE" when linking) to SdkMgr before
 * calling LoginManager, and each LoginSpecialEvent re-runs loadBoundTypes. The EventBus
 * registration lasts from onViewCreated to onDestroyView.
 */
package com.netease.avg.a13.fragment.login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.a13.base.UserInfo;
import com.netease.a13.base.manager.ClientInfoManager;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.view.A13CommonLineDialog;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.MainActivity;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.ntunisdk.base.SdkMgr;

import com.netease.avg.a13.event.ExitPageEvent;
import com.netease.avg.a13.event.LoginFailedEvent;
import com.netease.avg.a13.event.LoginSpecialEvent;
import com.netease.avg.a13.event.ExtendFuncEvent;

import java.util.ArrayList;
import java.util.List;

import app.media.UserSession;
import com.netease.avg.a13.manager.UniSdkManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindFragment extends BaseFragment {

    /**
     * Channel type codes currently linked to the account, rebuilt from the SDK property by
     * loadBoundTypes; contains() compares them with the boxed row tags by Integer equality.
     */
    private List<Integer> boundTypes = new ArrayList<>();
    /**
     * Channel type codes offered as rows, in display order; it must be filled before the first
     * refreshBindList, because rows are only inflated while the layout is empty.
     */
    private List<Integer> availableTypes = new ArrayList<>();

    @BindView(R.id.bind_layout)
    LinearLayout mBindInfoLayout;
    @BindView(R.id.register_icon)
    ImageView mRegisterIcon;
    @BindView(R.id.register_title)
    CommonTextView mRegisterTitle;
    @BindView(R.id.delete_account)
    CommonTextView mDeleteView;

    /**
     * Type code of the channel the account was registered with; it stays 0 when the registration
     * method is empty or unrecognised, and setChannelLabel then leaves the header as laid out.
     */
    private int registType;

    /**
     * Set once the delete entry is tapped; onResume checks it on every later resume, and nothing
     * here resets it.
     */
    private boolean deleteRequested;

    @SuppressLint("ValidFragment")
    public BindFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                          @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bind, container, false);
    }

    /**
     * Restyles one row: bindStatus 0 picks the first drawable and the not-bound text, any other
     * value picks the second drawable and the unbind text. An unknown type leaves the icon
     * untouched but still sets the text.
     */
    private void updateBindItem(int type, int bindStatus, ImageView iconView, CommonTextView textView) {
        switch (type) {
            case 4:
                iconView.setImageResource(bindStatus == 0 ? R.drawable.facebook1 : R.drawable.facebook2);
                break;
            case 5:
                iconView.setImageResource(bindStatus == 0 ? R.drawable.google1 : R.drawable.google2);
                break;
            case 13:
                iconView.setImageResource(bindStatus == 0 ? R.drawable.kakao1 : R.drawable.kakao2);
                break;
            case 14:
                iconView.setImageResource(bindStatus == 0 ? R.drawable.twitter1 : R.drawable.twitter2);
                break;
            case 18:
                iconView.setImageResource(bindStatus == 0 ? R.drawable.line1 : R.drawable.line2);
                break;
        }

        textView.setText(getString(bindStatus == 0 ? R.string.not_bound : R.string.unbind));
    }

    /**
     * Sets the icon (always the second drawable variant) and the display name for a channel type;
     * unknown types, including a registType of 0, change nothing.
     */
    private void setChannelLabel(int type, ImageView iconView, CommonTextView textView) {
        switch (type) {
            case 4:
                iconView.setImageResource(R.drawable.facebook2);
                textView.setText("Facebook");
                break;
            case 5:
                iconView.setImageResource(R.drawable.google2);
                textView.setText("Google");
                break;
            case 13:
                iconView.setImageResource(R.drawable.kakao2);
                textView.setText("Kakao");
                break;
            case 14:
                iconView.setImageResource(R.drawable.twitter2);
                textView.setText("Twitter");
                break;
            case 18:
                iconView.setImageResource(R.drawable.line2);
                textView.setText("Line");
                break;
        }
    }

    /**
     * Works in two passes: the first inflates one row per available type, but only while the
     * layout has no children, so repeated calls never duplicate rows; the second pass restyles
     * every existing row from boundTypes.
     */
    private void refreshBindList() {
        setChannelLabel(registType, mRegisterIcon, mRegisterTitle);

        if (mBindInfoLayout != null && mBindInfoLayout.getChildCount() == 0) {
            for (int i = 0; i < availableTypes.size(); i++) {
                View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_bind_item, mBindInfoLayout, false);
                // The tag holds the boxed type code; the status pass reads it back to match it
                // against boundTypes and to cast it to int.
                itemView.setTag(availableTypes.get(i));
                final ImageView iconView = itemView.findViewById(R.id.icon);
                final CommonTextView textView = itemView.findViewById(R.id.title);
                View line = itemView.findViewById(R.id.line);
                // Only the last row hides its divider, e.g. the fourth row of [4, 14, 18, 5].
                if (i == availableTypes.size() - 1) {
                    line.setVisibility(View.INVISIBLE);
                }
                setChannelLabel(availableTypes.get(i), iconView, textView);
                // Captured so that the listener looks up the row's type in availableTypes at click
                // time.
                final int index = i;
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Lower-case channel name handed to the SDK as AUTH_CHANNEL; it stays
                        // empty for a type the switch does not list.
                        String channel = "";
                        switch (availableTypes.get(index)) {
                            case 4:
                                channel = "facebook";
                                break;
                            case 5:
                                channel = "google";
                                break;
                            case 13:
                                channel = "kakao";
                                break;
                            case 14:
                                channel = "twitter";
                                break;
                            case 18:
                                channel = "line";
                                break;
                        }
                        if (boundTypes.contains(availableTypes.get(index))) {
                            // Unlinking is refused while this is the only linked channel. A
                            // non-cancelable notice with just a confirm button and no-op callbacks
                            // is shown instead, so the account keeps at least one link.
                            if (boundTypes.size() == 1) {// alert
                                A13CommonLineDialog commonDialog = new A13CommonLineDialog(getActivity(), new A13CommonLineDialog.ClickListener() {
                                    @Override
                                    public void cancel() {
                                    }

                                    @Override
                                    public void ok() {
                                    }
                                });
                                String title = getString(R.string.notes_1);
                                commonDialog.setCancelable(false);
                                commonDialog.setCanceledOnTouchOutside(false);
                                commonDialog.setDialogInfo(title,
                                        getString(R.string.failed_to_unbind_the_acco_1),
                                        "",
                                        getString(R.string.confirm_1),
                                        getResources().getColor(R.color.color_99),
                                        getResources().getColor(R.color.main_theme_color));
                                commonDialog.show();
                            } else {// dialog
                                // Copied into a final local so the dialog callback can read it.
                                final String selectedChannel = channel;
                                A13CommonLineDialog commonDialog = new A13CommonLineDialog(getActivity(), new A13CommonLineDialog.ClickListener() {
                                    @Override
                                    public void cancel() {
                                    }

                                    @Override
                                    public void ok() {
                                        // The channel property is set right before unBind, and
                                        // only on confirm; cancelling changes nothing.
                                        SdkMgr.getInst().setPropStr("AUTH_CHANNEL", selectedChannel);
                                        LoginManager.getInstance().unBind();
                                    }
                                });
                                String title = getString(R.string.notes_1);
                                commonDialog.setDialogInfo(title,
                                        getString(R.string.unbind_your_x_account_1, channel),
                                        getString(R.string.cancel_3),
                                        getString(R.string.unbind),
                                        getResources().getColor(R.color.color_99),
                                        getResources().getColor(R.color.main_theme_color));
                                commonDialog.show();
                            }
                        } else {
                            // Linking path: sets the channel, BIND_TYPE 1 and
                            // LoginManager.sLoginType 0, then calls bind(). The list redraws only
                            // when a LoginSpecialEvent arrives.
                            SdkMgr.getInst().setPropStr("AUTH_CHANNEL", channel);
                            SdkMgr.getInst().setPropInt("BIND_TYPE", 1);
                            LoginManager.sLoginType = 0;
                            LoginManager.getInstance().bind();
                        }
                    }
                });
                mBindInfoLayout.addView(itemView);
            }
        }

        // Status pass: a row whose tag is in boundTypes gets status 1. For example, with
        // boundTypes [4, 5] the rows for 4 and 5 show the unbind text and all other rows show the
        // not-bound text.
        if (mBindInfoLayout != null) {
            for (int i = 0; i < mBindInfoLayout.getChildCount(); i++) {
                View childView = mBindInfoLayout.getChildAt(i);
                ImageView iconView = childView.findViewById(R.id.icon);
                // Uses the separate status view, not the title view that setChannelLabel filled.
                CommonTextView textView = childView.findViewById(R.id.status);
                if (boundTypes.contains(childView.getTag())) {
                    updateBindItem((int) childView.getTag(), 1, iconView, textView);
                } else {
                    updateBindItem((int) childView.getTag(), 0, iconView, textView);
                }
            }
        }
    }

    /**
     * Rebuilds boundTypes from the comma-separated SDK property and redraws the list. For example,
     * "4,18" gives [4, 18], while an empty or null property clears the list so every row shows as
     * not bound. Each token goes through Integer.parseInt, which throws NumberFormatException for
     * a non-numeric or empty token.
     */
    private void loadBoundTypes() {
        String boundType = SdkMgr.getInst().getPropStr("BOUND_TYPES");
        Log.e("uni_sdk_call", "type:" + boundType);
        boundTypes.clear();
        if (!TextUtils.isEmpty(boundType)) {
            String[] split = boundType.split(",");
            for (String type : split) {
                boundTypes.add(Integer.parseInt(type));
            }
        }
        refreshBindList();
    }

    @OnClick({R.id.ic_back, R.id.delete_account})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case R.id.delete_account:
            {
                // Set before the config check, so even a tap that only triggers a config load
                // counts for onResume.
                deleteRequested = true;
                // Without the deletion config, the tap only requests it through loadConfigApp(1);
                // the deletion page opens on a later tap, once UserSession.deleteAccountConfig is
                // set.
                if (UserSession.deleteAccountConfig == null) {
                    CommonUtil.loadConfigApp(1);
                } else {
                    A13FragmentManager.getInstance().startActivity(getContext(), new DeleteAccountNewFragment());
                }
            }
            break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onViewCreated, so a recreated view registers again
        // without being registered twice.
        EventBus.getDefault().unregister(BindFragment.this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginSpecialEvent event) {
        // Any LoginSpecialEvent triggers a full reload of the linked types; the event's contents
        // are not read.
        if (event != null) {
            loadBoundTypes();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Once the delete entry has been tapped, every resume constructs a new UniSdkManager for
        // the current net type; the instance is not kept.
        if (deleteRequested) {
            new UniSdkManager(getActivity(), MainActivity.mNetType);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The UniSdkManager is constructed without keeping a reference; loginIn(0) is skipped
        // while UniSdkManager.loginPending is set.
        new UniSdkManager(getActivity(), MainActivity.mNetType);
        if (!UniSdkManager.loginPending) {
            LoginManager.getInstance().loginIn(0);
        }
        EventBus.getDefault().register(BindFragment.this);
        // Cleared first so a recreated view does not append duplicates. The resulting order is 4,
        // 14, 18, then 13 only for the one app channel compared below, then 5.
        availableTypes.clear();
        availableTypes.add(4);
        availableTypes.add(14);
        availableTypes.add(18);
        if ("a13naxx2kr@google_play".equals(ClientInfoManager.sAppChannel)) {
            availableTypes.add(13);
        }
        availableTypes.add(5);

        // Maps the stored registration method string to a type code; any other string leaves
        // registType unchanged.
        if (!TextUtils.isEmpty(TextInfoUtil.getRegistMethod())) {
            switch (TextInfoUtil.getRegistMethod()) {
                case "facebook":
                    registType = 4;
                    break;
                case "google":
                    registType = 5;
                    break;
                case "kakao":
                    registType = 13;
                    break;
                case "twitter":
                    registType = 14;
                    break;
                case "line":
                    registType = 18;
                    break;
            }
        }
        // Must follow the availableTypes and registType setup, because it draws the header and
        // inflates the rows from them.
        loadBoundTypes();
        if (MainActivity.mNetType == 0) {
            mDeleteView.setVisibility(View.VISIBLE);
        } else {
            mDeleteView.setVisibility(View.VISIBLE);
        }
        // Requests the same config load (argument 1) that the delete entry falls back to when
        // UserSession.deleteAccountConfig is null.
        CommonUtil.loadConfigApp(1);
        // Logs only whether a token is present, never its value.
        Log.e("uni_sdk_call", "sauthJson:" + (UserInfo.getToken() != null ? "<set>" : "null"));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ExtendFuncEvent extendFuncEvent) {
        if (extendFuncEvent != null && extendFuncEvent.callBean != null) {
            "refreshUser".equals(extendFuncEvent.callBean.getMethodId());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ExitPageEvent exitPageEvent) {
        // Any non-null ExitPageEvent pops the top fragment.
        if (exitPageEvent != null) {
            A13FragmentManager.getInstance().popTopFragment(getActivity());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginFailedEvent loginFailedEvent) {
        // Only code -2 closes this page; the -1 that DeleteAccountNewFragment's dialog posts is
        // ignored here.
        if (loginFailedEvent != null && loginFailedEvent.code == -2) {
            A13FragmentManager.getInstance().popTopFragment(getActivity());
        }
    }
}
