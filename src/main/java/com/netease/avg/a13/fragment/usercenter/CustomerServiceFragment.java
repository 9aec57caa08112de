/*
 * Builds a customer-service contact page: when its view is created it shows a loading state and
 * sends a GET request through OkHttpManager. A response with non-null data is stored in
 * customerServiceData, and showContactsRunnable is posted on the inherited handler to build the
 * rows on that handler's thread. The runnable fills mListContent with one inflated row per staff
 * entry, followed by optional player-group and author-group rows. Each row's button either copies
 * a QQ number or opens a URL, while onDestroyView removes any pending post of the runnable. A
 * failed request calls showNetworkState instead.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.CustomerServiceBean;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;

import java.util.HashMap;
import java.util.LinkedList;

import com.netease.a13.base.net.ResultCallback;

public class CustomerServiceFragment extends BaseFragment {
    @BindView(R.id.list_content)
    LinearLayout mListContent;
    @BindView(R.id.work_time)
    CommonTextView mTimeView;
    /**
     * Built in onViewCreated and reused: onResponse posts it and onDestroyView removes it from the
     * same handler.
     */
    private Runnable showContactsRunnable;

    /**
     * Set only from a response whose data is non-null; read by showContactsRunnable.
     */
    private CustomerServiceBean.DataBean customerServiceData;

    @SuppressLint("ValidFragment")
    public CustomerServiceFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_customer_service_layout, container, false);
    }

    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        // pageParam is inherited from BaseFragment and is also passed to CommonUtil.openUrl when a
        // group or staff link is opened.
        pageParam.setPageName(getString(R.string.customer_service_page));
        pageParam.setPageUrl("/app/bugReport");
        pageParam.setPageDetailType("app_bugReport");
        pageParam.setPageType("WEBSITE");
    }

    /**
     * Only the ic_back id is routed here, through the generated binding's debounced listener, and
     * it pops the top fragment.
     */
    @OnClick({R.id.ic_back})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a post that has not run yet, so the runnable does not build rows into a view
        // that is being destroyed.
        if (handler != null && showContactsRunnable != null) {
            handler.removeCallbacks(showContactsRunnable);
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The request starts before the runnable is assigned; onResponse posts only when
        // showContactsRunnable is already non-null.
        showLoadingWithDefaultDelay();
        requestCustomerService();
        showContactsRunnable = new Runnable() {
            @Override
            public void run() {
                // Every guard must pass or the whole rebuild is skipped. mListContent is null once
                // the binding is unbound, and customerServiceData is null until a response with
                // data arrives.
                if (isAdded() && !isDetached() && customerServiceData != null && layoutInflater != null && mListContent != null) {
                    // Clears earlier rows so that each run rebuilds the list instead of appending
                    // to it.
                    mListContent.removeAllViews();
                    mTimeView.setText(customerServiceData.getBusinessHours());
                    // A null staff list is replaced with an empty LinkedList so that group rows
                    // can still be appended, which also makes the later null check always pass.
                    if (customerServiceData.getStaff() == null) {
                        customerServiceData.setStaff(new LinkedList<CustomerServiceBean.DataBean.StaffBean>());
                    }
                    // 添加玩家群
                    if (!TextUtils.isEmpty(customerServiceData.getPlayGroupQqNum())) {
                        CustomerServiceBean.DataBean.StaffBean staffBean = new CustomerServiceBean.DataBean.StaffBean();
                        // Negative show types mark synthetic group rows: -1 is the player group
                        // and -2 the author group, and they are appended after the server staff in
                        // that order.
                        staffBean.setShowType(-1);
                        staffBean.setQqNum(customerServiceData.getPlayGroupQqNum());
                        staffBean.setQqUrl(customerServiceData.getPlayGroupQqUrl());
                        staffBean.setIcon(customerServiceData.getPlayGroupQqIcon());
                        customerServiceData.getStaff().add(staffBean);
                    }
                    // 添加作者群
                    if (!TextUtils.isEmpty(customerServiceData.getAuthorGroupQqNum())) {
                        CustomerServiceBean.DataBean.StaffBean staffBean = new CustomerServiceBean.DataBean.StaffBean();
                        staffBean.setShowType(-2);
                        staffBean.setQqNum(customerServiceData.getAuthorGroupQqNum());
                        staffBean.setQqUrl(customerServiceData.getAuthorGroupQqUrl());
                        staffBean.setIcon(customerServiceData.getAuthorGroupQqIcon());
                        customerServiceData.getStaff().add(staffBean);
                    }
                    if (customerServiceData.getStaff() != null) {
                        for (int i = 0; i < customerServiceData.getStaff().size(); i++) {
                            final CustomerServiceBean.DataBean.StaffBean staff = customerServiceData.getStaff().get(i);
                            if (staff != null) {
                                // Padding depends on the index. For example, with two staff and
                                // both group numbers present there are four rows: row 0 gets 23sp
                                // top padding and row 3, the author group, gets 17sp bottom
                                // padding. With a single row only the top padding applies, because
                                // of the else-if.
                                View contentView = layoutInflater.inflate(R.layout.customer_service_item_layout, null);
                                if (i == 0) {
                                    contentView.setPadding(0, CommonUtil.sp2px(getActivity(), 23), 0, 0);
                                } else if (i == customerServiceData.getStaff().size() - 1) {
                                    contentView.setPadding(0, 0, 0, CommonUtil.sp2px(getActivity(), 17));
                                }
                                ImageView img = (ImageView) contentView.findViewById(R.id.img);
                                CommonTextView name = (CommonTextView) contentView.findViewById(R.id.name);
                                CommonUtil.boldText(name);
                                TextView info = (CommonTextView) contentView.findViewById(R.id.info);
                                TextView qq = (CommonTextView) contentView.findViewById(R.id.qq);
                                TextView addQQ = (CommonTextView) contentView.findViewById(R.id.add_qq);
                                CommonTextView header = (CommonTextView) contentView.findViewById(R.id.header);
                                CommonUtil.boldText(header);
                                name.setText(staff.getName());
                                info.setText(staff.getDescription());
                                // These are the default texts for staff rows; group rows overwrite
                                // the name and QQ text below, and hide the description.
                                qq.setText("QQ:" + staff.getQqNum());
                                // Only the player-group row shows the header view.
                                if (staff.getShowType() == -1) {
                                    header.setVisibility(View.VISIBLE);
                                    name.setText(getString(R.string.player_group));
                                    qq.setText(getString(R.string.group_number) + staff.getQqNum());
                                    qq.setPadding(0, CommonUtil.sp2px(getActivity(), 4), 0, 0);
                                    info.setVisibility(View.GONE);
                                    addQQ.setText(getString(R.string.join_now));
                                } else if (staff.getShowType() == -2) {
                                    name.setText(getString(R.string.author_group));
                                    qq.setPadding(0, CommonUtil.sp2px(getActivity(), 4), 0, 0);
                                    qq.setText(getString(R.string.group_number) + staff.getQqNum());
                                    info.setVisibility(View.GONE);
                                    addQQ.setText(getString(R.string.join_now));
                                }
                                // The button background uses CommonUtil.setGradientBackground with
                                // a corner value of 15 and a fixed colour, and the icon is loaded
                                // into img by ImageLoadManager.
                                CommonUtil.setGradientBackground(addQQ, getActivity(), 15, "#FF4958");
                                ImageLoadManager.getInstance().loadCardImage(getActivity(), staff.getIcon(), img);
                                mListContent.addView(contentView);
                                // The listener captures the final staff reference for this row, so
                                // each button acts on its own entry.
                                addQQ.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Only show type 0 copies the QQ number to the clipboard
                                        // and shows a toast; every other value, including -1 and
                                        // -2, opens the entry's qqUrl.
                                        if (staff.getShowType() == 0) {
                                            ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                            if (cmb != null) {
                                                cmb.setText(staff.getQqNum());
                                            }
                                            ToastUtil.getInstance().toast(getString(R.string.copied_successfully_1));
                                        } else {
                                            CommonUtil.openUrl(getActivity(), staff.getQqUrl(), pageParam);
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            }
        };

    }

    /**
     * Sends an empty parameter map; the callback's outcome decides whether the contact list or the
     * network state is shown.
     */
    private void requestCustomerService() {
        HashMap<String, String> params = new HashMap<>();
        OkHttpManager.getInstance().getAsyn("https://api.example/avg-portal-api/customer/service",
                params, new ResultCallback<CustomerServiceBean>() {
                    @Override
                    public void onFailure(String status) {
                        // On failure, showNetworkState is called and no rows are built.
                        showNetworkState();
                    }

                    @Override
                    public void onResponse(CustomerServiceBean response) {
                        // A null response or null data is ignored, so customerServiceData keeps
                        // its previous value.
                        if (response != null && response.getData() != null) {
                            customerServiceData = response.getData();
                            // If the runnable is not assigned yet, or handler is null, the data is
                            // stored but nothing is posted.
                            if (handler != null && showContactsRunnable != null) {
                                handler.post(showContactsRunnable);
                            }
                        }
                    }
                });
    }
}
