/*
 * Binds and unbinds this fragment's pager and tab strip by resource id.
 */
package com.netease.avg.a13.fragment.my;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.common.view.A13SimpleViewpagerIndicator;

public class MyCollectionFragment_ViewBinding implements Unbinder {
	private MyCollectionFragment target;

	@UiThread
	public MyCollectionFragment_ViewBinding(MyCollectionFragment target, View source) {
		this.target = target;

		target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
		target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", A13SimpleViewpagerIndicator.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		MyCollectionFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mViewPager = null;
		target.mTabs = null;
	}
}
