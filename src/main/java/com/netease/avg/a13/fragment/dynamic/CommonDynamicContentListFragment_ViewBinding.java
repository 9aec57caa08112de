/*
 * Binds the fragment's skeleton container, looked up by id as a required ViewGroup, into its
 * mSkeletonLayout field after the base bindings, and clears that field again on unbind.
 */
package com.netease.avg.a13.fragment.dynamic;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class CommonDynamicContentListFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
    private CommonDynamicContentListFragment target;

    @UiThread
    public CommonDynamicContentListFragment_ViewBinding(CommonDynamicContentListFragment target,
                                                        View source) {
        super(target, source);
        this.target = target;

        target.mSkeletonLayout = Utils.findRequiredViewAsType(source, R.id.skeleton_img_layout, "field 'mSkeletonLayout'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        CommonDynamicContentListFragment target = this.target;
        // A second unbind throws, since the first one clears the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSkeletonLayout = null;

        super.unbind();
    }
}
