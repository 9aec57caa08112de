/*
 * Connects ScanInformationFragment to its inflated layout by looking up five required views by id
 * and writing them into the fragment's fields. No click listeners are attached here, because the
 * fragment sets them itself in initQrViews. unbind clears the fields once and throws if called
 * again.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;

public class ScanInformationFragment_ViewBinding implements Unbinder {
    private ScanInformationFragment target;

    @UiThread
    public ScanInformationFragment_ViewBinding(ScanInformationFragment target, View source) {
        this.target = target;

        // A missing id, or a view that is not of the requested class, throws, so the layout must
        // supply all five.
        target.mQuestionImg = Utils.findRequiredViewAsType(source, R.id.question_img
                , "field 'mQuestionImg'", ImageView.class);
        target.mQuestionText = Utils.findRequiredViewAsType(source, R.id.question_text
                , "field 'mQuestionText'", CommonTextView.class);
        target.mTipsText = Utils.findRequiredViewAsType(source, R.id.tips_text
                , "field 'mTipsText'", CommonTextView.class);
        target.mRefreshButton = Utils.findRequiredViewAsType(source, R.id.refresh_button
                , "field 'mRefreshButton'", CommonTextView.class);
        target.mIcBack = Utils.findRequiredViewAsType(source, R.id.ic_back
                , "field 'mIcBack'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ScanInformationFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call fail the check above.
        this.target = null;
        target.mQuestionImg = null;
        target.mQuestionText = null;
        target.mTipsText = null;
        target.mRefreshButton = null;
        target.mIcBack = null;
    }
}
