/*
 * Connects the fragment's annotated fields and its back-button handler to views in the inflated
 * layout, after the base binding has done its part. The constructor requires every listed id to be
 * present and routes both back icons through debounced listeners to click(). unbind clears those
 * fields and listeners once, and throws if it is called again.
 */
package com.netease.avg.a13.fragment.card;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class GameBoxDetailFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private GameBoxDetailFragment target;

  private View viewIcBack;

  private View viewIcBack1;

  @UiThread
  public GameBoxDetailFragment_ViewBinding(final GameBoxDetailFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws, naming the quoted field, when the id is missing from the layout.
    target.mStaBars = Utils.findRequiredView(source, R.id.status_bar_fix, "field 'mStaBars'");
    target.mHeaderLayout = Utils.findRequiredView(source, R.id.header_layout, "field 'mHeaderLayout'");
    target.mHeaderLayout1 = Utils.findRequiredView(source, R.id.header_layout_1, "field 'mHeaderLayout1'");
    view = Utils.findRequiredView(source, R.id.ic_back_1, "field 'mBack1' and method 'click'");
    target.mBack1 = view;
    viewIcBack1 = view;
    // The debouncing listener drops a click that closely follows another, so a rapid double tap
    // does not call click() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    viewIcBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GameBoxDetailFragment target = this.target;
    // A second unbind is rejected, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStaBars = null;
    target.mHeaderLayout = null;
    target.mHeaderLayout1 = null;
    target.mBack1 = null;

    // Removing the listeners stops the views from holding references to the fragment.
    viewIcBack1.setOnClickListener(null);
    viewIcBack1 = null;
    viewIcBack.setOnClickListener(null);
    viewIcBack = null;

    super.unbind();
  }
}
