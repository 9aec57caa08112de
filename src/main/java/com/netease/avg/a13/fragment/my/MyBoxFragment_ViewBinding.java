/*
 * Binds and unbinds this fragment's pager, tab strip and header views by resource id.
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

public class MyBoxFragment_ViewBinding implements Unbinder {
	private MyBoxFragment target;

	@UiThread
	public MyBoxFragment_ViewBinding(MyBoxFragment target, View source) {
		this.target = target;

		target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
		target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", A13SimpleViewpagerIndicator.class);
		target.mTitleHeaderView = Utils.findRequiredView(source, R.id.header_layout, "field 'mTitleHeaderView'");
	}

	@Override
	@CallSuper
	public void unbind() {
		MyBoxFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mViewPager = null;
		target.mTabs = null;
		target.mTitleHeaderView = null;
	}
}
