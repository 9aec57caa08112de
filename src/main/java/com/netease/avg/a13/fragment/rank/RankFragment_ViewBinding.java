/*
 * Wires a RankFragment to its layout. The constructor looks up the view pager and tab indicator,
 * stores them in the fragment's fields, and routes taps on the back icon to click. unbind reverses
 * each of these steps and may be called only once.
 */
package com.netease.avg.a13.fragment.rank;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.common.view.HomeScrollViewPager;
import com.netease.avg.a13.common.view.RankViewpagerIndicator;

public class RankFragment_ViewBinding implements Unbinder
{
	private RankFragment target;
	private View backView;
	
	@UiThread
	public RankFragment_ViewBinding(final RankFragment target, View source)
	{
		this.target = target;
		target.mViewPager = ((HomeScrollViewPager)Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", HomeScrollViewPager.class));
		target.mTabs = ((RankViewpagerIndicator)Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", RankViewpagerIndicator.class));
		View view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
		this.backView = view;
		// ButterKnife's debouncing listener ignores clicks that arrive too close together, so
		// rapid taps on the back icon reach click once.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View clicked)
			{
				target.click(clicked);
			}
		});
	}
	
	@Override
	@CallSuper
	public void unbind()
	{
		RankFragment target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		target.mViewPager = null;
		target.mTabs = null;
		// backView is kept only so that this listener, which holds the fragment, can be removed
		// here.
		this.backView.setOnClickListener(null);
		this.backView = null;
	}
}
