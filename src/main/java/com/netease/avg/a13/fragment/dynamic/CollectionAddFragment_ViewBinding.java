/*
 * Connects CollectionAddFragment's add, back and cancel views to its click method and stores the
 * add view in mAdd, while the superclass binds the views the list base class needs. unbind
 * reverses this and may run only once.
 */
package com.netease.avg.a13.fragment.dynamic;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class CollectionAddFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private CollectionAddFragment target16;

  private View addView;

  private View backView;

  private View cancelView;

  @UiThread
  public CollectionAddFragment_ViewBinding(final CollectionAddFragment target, View view) {
    super(target, view);
    this.target16 = target;

    View view1;
    // findRequiredView throws if the layout lacks the id, so the add, ic_back and cancel views
    // must all exist.
    view1 = Utils.findRequiredView(view, R.id.add, "field 'mAdd' and method 'click'");
    target.mAdd = Utils.castView(view1, R.id.add, "field 'mAdd'", CommonTextView.class);
    this.addView = view1;
    // DebouncingOnClickListener drops a click that comes right after one it has handled, which
    // keeps a quick double tap from sending two PUT requests.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view1 = Utils.findRequiredView(view, R.id.ic_back, "method 'click'");
    this.backView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view1 = Utils.findRequiredView(view, R.id.cancel, "method 'click'");
    this.cancelView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A second call throws because target16 is cleared here; super.unbind runs last to release the
    // inherited bindings.
    CollectionAddFragment target = this.target16;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target16 = null;

    target.mAdd = null;

    this.addView.setOnClickListener(null);
    this.addView = null;
    this.backView.setOnClickListener(null);
    this.backView = null;
    this.cancelView.setOnClickListener(null);
    this.cancelView = null;
    super.unbind();
  }
}
