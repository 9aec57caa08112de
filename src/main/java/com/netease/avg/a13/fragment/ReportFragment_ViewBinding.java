/*
 * Binds the report page's edit box, submit button, character counter and main container into
 * ReportFragment, and sends taps on the submit button and the back icon to its click method.
 * unbind clears each field and listener and fails if called a second time.
 */
package com.netease.avg.a13.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonEditText;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class ReportFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
    private ReportFragment target;

    private View viewReport;
    private View viewIcBack;

    @UiThread
    public ReportFragment_ViewBinding(final ReportFragment target, View source) {
        super(target, source);

        this.target = target;

        target.mReportEdit = Utils.findRequiredViewAsType(source, R.id.report_edit, "field 'mReportEdit'", CommonEditText.class);
        View view;
        // The submit view is both a field and a click source, so it is fetched untyped, cast, and
        // also kept in viewReport for unbind.
        view = Utils.findRequiredView(source, R.id.report, "field 'mReport' and method 'click'");
        target.mReport = Utils.castView(view, R.id.report, "field 'mReport'", CommonTextView.class);
        viewReport = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        target.mTextNum = Utils.findRequiredViewAsType(source, R.id.text_num, "field 'mTextNum'", CommonTextView.class);
        target.mMainView = Utils.findRequiredView(source, R.id.main_view, "field 'mMainView'");
        // The back icon has no field on the fragment; only its listener is set, and viewIcBack
        // holds the view solely so unbind can detach it.
        view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
        viewIcBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    public void unbind() {
        ReportFragment target = this.target;
        // A null target means unbind already ran, so a repeat call throws instead of touching
        // cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mReportEdit = null;
        target.mReport = null;
        target.mTextNum = null;
        target.mMainView = null;

        // Both listeners are removed before super.unbind so neither can reach the fragment
        // afterwards.
        viewReport.setOnClickListener(null);
        viewReport = null;
        viewIcBack.setOnClickListener(null);
        viewIcBack = null;

        super.unbind();
    }
}
