/*
 * Binds the swipe-refresh layout of a NormalRankFragment on top of the base recycler-view
 * bindings, and clears it on unbind before the base unbind runs.
 */
package com.netease.avg.a13.fragment.rank;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.GoRefresh.GoRefreshLayout;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class NormalRankFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding
{
	private NormalRankFragment target;
	
	@UiThread
	public NormalRankFragment_ViewBinding(NormalRankFragment target, View source)
	{
		super(target, source);
		this.target = target;
		target.mSwipeRefreshLayout = ((GoRefreshLayout)Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", GoRefreshLayout.class));
	}
	
	@Override
	public void unbind()
	{
		NormalRankFragment target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		// Nulling the target first makes a second unbind call throw instead of clearing the fields
		// twice.
		this.target = null;
		target.mSwipeRefreshLayout = null;
		super.unbind();
	}
}
