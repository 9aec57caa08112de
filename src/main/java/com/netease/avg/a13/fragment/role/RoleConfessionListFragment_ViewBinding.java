/*
 * Connects a RoleConfessionListFragment to its inflated layout. The constructor finds the two tab
 * views and the back button in the source view and stores the tabs in the fragment's fields. It
 * sends clicks on all three to the fragment's single click(View) method through debouncing
 * listeners. unbind undoes this and may run at most once after construction; both steps also call
 * the base binding, first in the constructor and last in unbind.
 */
package com.netease.avg.a13.fragment.role;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class RoleConfessionListFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  /**
   * Set to null in unbind, where it also marks whether unbinding has already happened.
   */
  private RoleConfessionListFragment target;

  /**
   * The tab and back views are kept here as well as in the fragment so unbind can remove their
   * click listeners; the back button has no fragment field, only a listener.
   */
  private View viewTabNew;

  private View viewTabHot;

  private View viewBack;

  @UiThread
  public RoleConfessionListFragment_ViewBinding(final RoleConfessionListFragment target,
      View source) {
    // The base binding runs before this class looks up its own views.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws, naming this field and method, if the layout has no view with this
    // id, so a renamed id fails when the fragment binds.
    view = Utils.findRequiredView(source, R.id.tab_new, "field 'mTabNew' and method 'click'");
    target.mTabNew = Utils.castView(view, R.id.tab_new, "field 'mTabNew'", CommonTextView.class);
    viewTabNew = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_hot, "field 'mTabHot' and method 'click'");
    target.mTabHot = Utils.castView(view, R.id.tab_hot, "field 'mTabHot'", CommonTextView.class);
    viewTabHot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    RoleConfessionListFragment target = this.target;
    // A second unbind throws, because target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabNew = null;
    target.mTabHot = null;

    // Removing the listeners stops these views from holding the anonymous listeners, which capture
    // the fragment.
    viewTabNew.setOnClickListener(null);
    viewTabNew = null;
    viewTabHot.setOnClickListener(null);
    viewTabHot = null;
    viewBack.setOnClickListener(null);
    viewBack = null;

    super.unbind();
  }
}
