/*
 * Binds CouponSubListFragment's views with butterknife's Utils helpers. The constructor sets the
 * recycler view field and routes ic_back clicks through a debouncing listener to target.click.
 * unbind reverses this: it clears the field and listener, then calls the parent unbind.
 */
package com.netease.avg.a13.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class CouponSubListFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding
{
    private CouponSubListFragment target;

    private View icBackView;

    @UiThread
    public CouponSubListFragment_ViewBinding(final CouponSubListFragment target, View source)
    {
        super(target, source);

        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.base_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
        icBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.click(v);
            }
        });
    }

    @Override
    public void unbind()
    {
        CouponSubListFragment target = this.target;
        // A second unbind throws, because target is nulled on the first call.
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRecyclerView = null;

        icBackView.setOnClickListener(null);
        icBackView = null;

        super.unbind();
    }
}
