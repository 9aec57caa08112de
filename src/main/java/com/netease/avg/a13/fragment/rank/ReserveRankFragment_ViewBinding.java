/*
 * Binds the swipe-refresh layout of a ReserveRankFragment on top of the base recycler-view
 * bindings. unbind clears it and then runs the base unbind, undoing setup in reverse order.
 */
package com.netease.avg.a13.fragment.rank;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.GoRefresh.GoRefreshLayout;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class ReserveRankFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding
{
	private ReserveRankFragment target;
	
	@UiThread
	public ReserveRankFragment_ViewBinding(ReserveRankFragment target, View source)
	{
		super(target, source);
		this.target = target;
		// findRequiredViewAsType throws if the layout lacks a swipe_refresh_layout of this type,
		// so the fragment's layout must contain one.
		target.mSwipeRefreshLayout = ((GoRefreshLayout)Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", GoRefreshLayout.class));
	}
	
	@Override
	public void unbind()
	{
		ReserveRankFragment target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		target.mSwipeRefreshLayout = null;
		super.unbind();
	}
}
