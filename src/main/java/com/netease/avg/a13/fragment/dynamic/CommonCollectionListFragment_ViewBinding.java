/*
 * Looks up the fragment's bound views in the inflated layout, stores them in its fields, and
 * routes taps on the two create targets and the back icon to its click method. The constructor
 * runs on the UI thread; unbind undoes every step exactly once before the parent binding unbinds
 * its own views.
 */
package com.netease.avg.a13.fragment.dynamic;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class CommonCollectionListFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  /**
   * Cleared in unbind, so a second unbind finds null and throws.
   */
  private CommonCollectionListFragment target;

  private View createCollectionView;

  private View icBackView;

  private View createCollectionClickView;

  @UiThread
  public CommonCollectionListFragment_ViewBinding(final CommonCollectionListFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout; the text names the field and
    // method for that error.
    view = Utils.findRequiredView(source, R.id.create_collection, "field 'mCreateCollection' and method 'click'");
    target.mCreateCollection = Utils.castView(view, R.id.create_collection, "field 'mCreateCollection'", CommonTextView.class);
    createCollectionView = view;
    // DebouncingOnClickListener drops a tap that arrives before the previous one has been handled,
    // so one double tap cannot open the create page twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mCreateCollectionLayout = Utils.findRequiredView(source, R.id.create_collection_layout, "field 'mCreateCollectionLayout'");
    target.mCreateNum = Utils.findRequiredViewAsType(source, R.id.collection_num, "field 'mCreateNum'", CommonTextView.class);
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    icBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.create_collection_click, "method 'click'");
    createCollectionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    CommonCollectionListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCreateCollection = null;
    target.mCreateCollectionLayout = null;
    target.mCreateNum = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the fragment.
    createCollectionView.setOnClickListener(null);
    createCollectionView = null;
    icBackView.setOnClickListener(null);
    icBackView = null;
    createCollectionClickView.setOnClickListener(null);
    createCollectionClickView = null;

    // The parent unbind runs last, after this class's own fields are cleared.
    super.unbind();
  }
}
