/*
 * Binds MyCardFragment's annotated views and clicks after the base binding. It looks up the swipe
 * layout, the status bar view and the header by id, and routes taps on the back and tips buttons
 * to click(View) through debouncing listeners. The two clicked views are kept so that unbind can
 * detach their listeners. unbind clears the fragment's fields and those listeners before calling
 * the base unbind.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class MyCardFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private MyCardFragment target;

  private View view2131296683;

  private View view2131297314;

  @UiThread
  public MyCardFragment_ViewBinding(final MyCardFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mStaBars = Utils.findRequiredView(source, R.id.status_bar_fix, "field 'mStaBars'");
    target.mHeaderLayout = Utils.findRequiredView(source, R.id.header_layout, "field 'mHeaderLayout'");
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    view2131296683 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_tips, "method 'click'");
    view2131297314 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyCardFragment target = this.target;
    // target becomes null on the first unbind, so a second call throws IllegalStateException
    // instead of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mStaBars = null;
    target.mHeaderLayout = null;

    view2131296683.setOnClickListener(null);
    view2131296683 = null;
    view2131297314.setOnClickListener(null);
    view2131297314 = null;

    super.unbind();
  }
}
