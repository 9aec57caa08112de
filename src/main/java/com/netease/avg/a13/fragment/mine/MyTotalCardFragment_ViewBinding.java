/*
 * Connects MyTotalCardFragment to its layout: the add_to view is assigned to mAddLayout, and taps
 * on the back, sort and add views all go to the fragment's click method. Every tap passes through
 * a debouncing listener, and the three views are kept so unbind can remove those listeners.
 */
package com.netease.avg.a13.fragment.mine;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class MyTotalCardFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private MyTotalCardFragment target;

  private View view1;

  private View view2;

  private View view3;

  @UiThread
  public MyTotalCardFragment_ViewBinding(final MyTotalCardFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mAddLayout = Utils.findRequiredViewAsType(source, R.id.add_to, "field 'mAddLayout'", CommonTextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    this.view1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sort_type, "method 'click'");
    this.view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_layout, "method 'click'");
    this.view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    // unbind can run only once, because a second call finds target already null and throws. It
    // clears the fragment's view field and the three listeners before the base class unbinds.
    MyTotalCardFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mAddLayout = null;

    this.view1.setOnClickListener(null);
    this.view1 = null;
    this.view2.setOnClickListener(null);
    this.view2 = null;
    this.view3.setOnClickListener(null);
    this.view3 = null;

    super.unbind();
  }
}
