/*
 * Attaches a debouncing click listener on the ic_back view that calls
 * CommonBadgeListFragment.click, on top of the base recycler binding. unbind detaches that
 * listener and drops the references, and a second unbind throws IllegalStateException because the
 * fragment reference is already null.
 */
package com.netease.avg.a13.fragment.person;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class CommonBadgeListFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private CommonBadgeListFragment fragment;

  private View backView;

  @UiThread
  public CommonBadgeListFragment_ViewBinding(final CommonBadgeListFragment target, View source) {
    super(target, source);

    fragment = target;

    View view;
    // Both fragment layouts must contain ic_back; findRequiredView throws when it is absent.
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    fragment = null;

    backView.setOnClickListener(null);
    backView = null;

    super.unbind();
  }
}
