/*
 * Connects the fragment's views by id: the add view becomes mRemove, and it, the back icon and the
 * cancel view each forward taps to click through debouncing listeners, which unbind later
 * detaches.
 */
package com.netease.avg.a13.fragment.dynamic;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class CollectionRemoveFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  /**
   * Cleared in unbind; a null here marks the bindings as already released, so a second unbind
   * throws.
   */
  private CollectionRemoveFragment target17;

  private View removeView;

  private View backView;

  private View cancelView;

  @UiThread
  public CollectionRemoveFragment_ViewBinding(final CollectionRemoveFragment target, View source) {
    super(target, source);
    this.target17 = target;

    View view;
    // findRequiredView fails when the id is missing from the layout, and the description names the
    // field and method that needed it.
    view = Utils.findRequiredView(source, R.id.add, "field 'mRemove' and method 'click'");
    target.mRemove = Utils.castView(view, R.id.add, "field 'mRemove'", CommonTextView.class);
    removeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'click'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CollectionRemoveFragment target = this.target17;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target17 = null;

    target.mRemove = null;

    // Listeners are removed and references dropped before the base class releases its own
    // bindings.
    removeView.setOnClickListener(null);
    this.removeView = null;
    backView.setOnClickListener(null);
    this.backView = null;
    cancelView.setOnClickListener(null);
    this.cancelView = null;

    super.unbind();
  }
}
