/*
 * Butter Knife binding for DynamicHistoryFragment: the constructor fills the fragment's swipe
 * refresh layout and add button fields and routes debounced clicks on top_more to target.click,
 * after the base binding has bound its own views. unbind clears those fields and the listener,
 * then the base binding's.
 */
package com.netease.avg.a13.fragment.my;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class DynamicHistoryFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private DynamicHistoryFragment target;

  private View topMoreView;

  @UiThread
  public DynamicHistoryFragment_ViewBinding(final DynamicHistoryFragment target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the view is missing or of another type; the quoted string names the field in that
    // error.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mPublish = Utils.findRequiredViewAsType(source, R.id.add, "field 'mPublish'", CommonTextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.top_more, "method 'click'");
    topMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    DynamicHistoryFragment target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mPublish = null;

    topMoreView.setOnClickListener(null);
    topMoreView = null;

    super.unbind();
  }
}
