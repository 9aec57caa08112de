/*
 * Shows a list of report reasons fetched from the server, lets the user pick one and add up to 300
 * characters of text, then posts the result as a JSON report. loadData calls loadReasons, whose
 * response fills the adapter; each bound row makes the main container visible and, when tapped,
 * stores its id in selectedReasonId, redraws the list and enables the submit button. The submit
 * button starts unclickable, so a report goes out only after a reason is picked. The report type
 * passed to the constructor picks the title in initAdapter and, for type 10, the user reason
 * endpoint. A successful submit hides the keyboard and finishes the hosting activity.
 */
package com.netease.avg.a13.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.Constant;
import com.netease.avg.a13.bean.ReportBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ScreenUtil;
import com.netease.avg.a13.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.netease.a13.base.net.ResultCallback;

public class ReportFragment extends BasePageRecyclerViewFragment<ReportBean.DataBean> {

    @BindView(R.id.report)
    CommonTextView mReport;
    @BindView(R.id.text_num)
    CommonTextView mTextNum;
    @BindView(R.id.report_edit)
    CommonEditText mReportEdit;
    @BindView(R.id.main_view)
    View mMainView;
    /**
     * Holds the id of the chosen reason; every row reads it in bindData to decide its check state,
     * and submitReport sends it as the reason.
     */
    private int selectedReasonId;
    private String title;
    /**
     * Stays 0 unless setFromGameId is called; submitReport adds it to the request only when it is
     * above 0.
     */
    private int fromGameId;

    private int reportType;
    private int targetId;
    private String description;

    /**
     * type picks the title and the reason endpoint, targetId identifies what is reported, and
     * description is appended to the title after HTML parsing.
     */
    @SuppressLint("ValidFragment")
    public ReportFragment(int type, int targetId, String description) {
        reportType = type;
        this.targetId = targetId;
        this.description = description;
    }

    public void setFromGameId(int fromGameId){
        this.fromGameId = fromGameId;
    }

    @SuppressLint("ValidFragment")
    public ReportFragment() {

    }

    private void submitReport() {
        // Text longer than 300 characters is refused with a toast and nothing is sent; exactly 300
        // passes, 301 is stopped.
        if (mReportEdit.getText() != null && !TextUtils.isEmpty(mReportEdit.getText().toString()) && mReportEdit.getText().toString().length() > 300) {
            ToastUtil.getInstance().toast(getString(R.string.character_limit_exceeded));
            return;
        }
        Constant.ReportParamBean reportParamBean = new Constant.ReportParamBean();
        reportParamBean.setType(reportType);
        reportParamBean.setTargetId(targetId);
        reportParamBean.setReason(selectedReasonId);
        if(fromGameId > 0){
            reportParamBean.setFromGameId(fromGameId);
        }
        // An empty or null edit box is sent as an empty string rather than left unset.
        if (mReportEdit.getText() != null && !TextUtils.isEmpty(mReportEdit.getText().toString())) {
            reportParamBean.setContent(mReportEdit.getText().toString());
        } else {
            reportParamBean.setContent("");
        }
        Gson gson = new Gson();
        // The bean is serialized by Gson and posted as the JSON body.
        String jsonParamsStr = gson.toJson(reportParamBean);
        String url = "http://portal.example/avg-portal-api/report";
        OkHttpManager.getInstance().postAsyn(url, jsonParamsStr, new ResultCallback<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                // Only state code 200000 counts as success; then the toast shows, the keyboard is
                // hidden from the edit box, and the activity is closed if the fragment still has
                // one.
                if (response != null && response.getState() != null && response.getState().getCode() == 200000) {
                    ToastUtil.getInstance().toast(ScreenUtil.getString(R.string.report_submitted_1));
                    CommonUtil.hideSoftInput(mReportEdit, getActivity());
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                } else {
                    // Any other answer with a state shows the server's message; a null response or
                    // null state shows nothing.
                    if (response != null && response.getState() != null) {
                        ToastUtil.getInstance().toast(response.getState().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(String ex) {

            }
        });
    }

    private void loadReasons() {
        String url;
        // Type 10 reports use a separate reason list; every other type shares the general one.
        if (reportType == 10) {
            url = "http://portal.example/avg-portal-api/report/reason/user";
        } else {
            url = "http://portal.example/avg-portal-api/report/reason";
        }
        // The reason request carries no query parameters.
        HashMap<String, String> params = new HashMap<>();
        OkHttpManager.getInstance().getAsyn(url, params, new ResultCallback<ReportBean>() {
            @Override
            public void onResponse(ReportBean response) {
                if (response != null && response.getData() != null) {
                    // The server's reasons are copied into a new list before being handed to
                    // showLoadMoreData.
                    List<ReportBean.DataBean> dataBeans = new ArrayList<>();
                    for (ReportBean.DataBean dataBean : response.getData()) {
                        dataBeans.add(dataBean);
                    }
                    showLoadMoreData(dataBeans);
                } else {
                    // A response without data still passes an empty list, so showLoadMoreData is
                    // called on every successful response, empty or not.
                    List<ReportBean.DataBean> dataBeans = new ArrayList<>();
                    showLoadMoreData(dataBeans);
                }
            }

            @Override
            public void onFailure(String ex) {
                // A failed request shows the base fragment's network state instead of the list.
                showNetworkState();
            }
        });
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initAdapter() {
        // Starts as the generic report title, which types outside 1 to 10 keep; types 2 and 5
        // share the comment title, and 3 and 6 the reply title.
        title = getString(R.string.report);
        switch (reportType) {
            case 1:
                title = getString(R.string.report_game);
                break;
            case 2:
                title = getString(R.string.report_comment);
                break;
            case 3:
                title = getString(R.string.report_reply);
                break;
            case 4:
                title = getString(R.string.report_status);
                break;
            case 5:
                title = getString(R.string.report_comment);
                break;
            case 6:
                title = getString(R.string.report_reply);
                break;
            case 7:
                title = getString(R.string.report_topic);
                break;
            case 8:
                title = getString(R.string.report_confession);
                break;
            case 9:
                title = getString(R.string.report_collection);
                break;
            case 10:
                title = getString(R.string.report_user_1);
                break;
        }
        // The description is parsed as HTML and appended, so type 2 gives the comment title
        // followed by the rendered description; any exception from parsing leaves the title
        // without it.
        try {
            title += CommonUtil.fromHtml(description);
        } catch (Exception e) {

        }
        // The adapter and a wrap-content linear layout manager are attached before setTitle shows
        // the computed title.
        adapter = new ReportAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        setTitle(title, true);
    }

    @Override
    protected void loadData() {
        // Loading the page means fetching the reason list once; no further pages follow.
        loadReasons();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_layout, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Collapse the status bar placeholder on this page
        if (statusBarFix != null) {
            ViewGroup.LayoutParams layoutParams = statusBarFix.getLayoutParams();
            // Without existing params a new set is made, so the zero height can still be applied.
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.height = 0;
            statusBarFix.setLayoutParams(layoutParams);
        }
        // Submit ignores taps until a reason row is chosen, and the main container stays hidden
        // until the first non-null row binds.
        mReport.setClickable(false);
        mMainView.setVisibility(View.INVISIBLE);
        mReportEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows length over 300 and turns red from 290 up: 289 characters show
                // gray "289/300", 295 show red "295/300".
                if (!TextUtils.isEmpty(s)) {
                    mTextNum.setText(s.length() + "/300");
                    if (s.length() >= 290) {
                        mTextNum.setTextColor(getResources().getColor(R.color.text_color_red));
                    } else {
                        mTextNum.setTextColor(getResources().getColor(R.color.text_color_99));
                    }
                } else {
                    // Clearing the box resets the counter to 0 in gray.
                    mTextNum.setText("0/300");
                    mTextNum.setTextColor(getResources().getColor(R.color.text_color_99));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        // Page name, url, detail type and page type are written after the base defaults so they
        // replace them.
        pageParam.setPageName(getString(R.string.report));
        pageParam.setPageUrl("/report");
        pageParam.setPageDetailType("report");
        pageParam.setPageType("WEBSITE");
    }

    @OnClick({R.id.ic_back, R.id.report})
    public void click(View view) {
        // Back pops the top fragment through the fragment manager; the submit button sends the
        // report.
        switch (view.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case R.id.report:
                submitReport();
                break;
            default:
                break;
        }
    }

    /**
     * Rows hold ReportBean.DataBean reasons, and reason rows bind through ReportViewHolder.
     */
    class ReportAdapter extends BasePageRecyclerViewAdapter<ReportBean.DataBean> {

        public ReportAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseRecyclerViewHolder baseRecyclerViewHolder;
            // 1: reason item, 2: loading-more footer, otherwise the generic item layout
            switch (viewType) {
                // Type 1 rows and unrecognized types both use ReportViewHolder, so both layouts
                // are searched for the radio and info views.
                case 1:
                    View footerView = inflater.inflate(R.layout.report_item_layout, parent, false);
                    baseRecyclerViewHolder = new ReportFragment.ReportViewHolder(footerView);
                    break;
                case 2:
                    View view = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    baseRecyclerViewHolder = new ReportFragment.LoadMoreViewHolder(view);
                    break;
                default:
                    View view1 = inflater.inflate(R.layout.test_fragment_item_layout, parent, false);
                    baseRecyclerViewHolder = new ReportFragment.ReportViewHolder(view1);
                    break;
            }
            return baseRecyclerViewHolder;
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            if (holder instanceof ReportFragment.ReportViewHolder) {
                // data is read by adapter position, so a reason row's position must index into
                // data.
                ReportBean.DataBean bean = data.get(position);
                ((ReportFragment.ReportViewHolder) holder).bindData(bean, position);
            } else if (holder instanceof BasePageRecyclerViewFragment.LoadMoreViewHolder) {
                // Reaching the loading row calls loadMore, which has no body here.
                loadMore();
            }
        }

        public void loadMore() {

        }

        @Override
        public boolean hasMore() {
            // hasMore, hasHeader and hasFooter all answer false: the reason list is a single page
            // with no header or footer row.
            return false;
        }

        @Override
        public boolean hasHeader() {
            return false;
        }

        @Override
        public boolean hasFooter() {
            return false;
        }
    }

    class ReportViewHolder extends BaseRecyclerViewHolder {
        /**
         * The radio button and text are looked up once per holder and reused on every bind.
         */
        RadioButton radioButton;
        CommonTextView infoText;

        public ReportViewHolder(View itemView) {
            super(itemView);
            radioButton = itemView.findViewById(R.id.radio);
            infoText = itemView.findViewById(R.id.info);
        }

        public void bindData(final ReportBean.DataBean bean, int position) {
            if (bean != null) {
                mMainView.setVisibility(View.VISIBLE);
                infoText.setText(bean.getDescription());
                // Check state comes from selectedReasonId on each bind, so a recycled row never
                // keeps a stale check.
                if (bean.getId() == selectedReasonId) {
                    radioButton.setChecked(true);
                } else {
                    radioButton.setChecked(false);
                }
                // Tapping the radio or the whole row stores this reason's id, rebinds all rows so
                // only the new choice stays checked, and styles and enables the submit button.
                radioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedReasonId = bean.getId();
                        adapter.notifyDataSetChanged();
                        mReport.setBackgroundResource(R.drawable.avg_login_a13_btn_bg);
                        mReport.setClickable(true);
                    }
                });
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedReasonId = bean.getId();
                        adapter.notifyDataSetChanged();
                        mReport.setBackgroundResource(R.drawable.avg_login_a13_btn_bg);
                        mReport.setClickable(true);
                    }
                });
            }
        }
    }

}
