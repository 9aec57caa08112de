/*
 * Connects AtUserFragment's search field, clear button, list and no-result panel to its fields,
 * and sends taps on the clear and back buttons to its click method; the base binding handles the
 * views declared for the parent fragment. The back button has no field in the fragment, so only
 * the view itself is stored here, to detach its listener later. unbind clears the fragment fields
 * and both listeners, then calls the base unbind; a second call throws.
 */
package com.netease.avg.a13.fragment.dynamic.add;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonEditText;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class AtUserFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private AtUserFragment target;

  private View viewClearEditText;

  private View viewIcBack;

  @UiThread
  public AtUserFragment_ViewBinding(final AtUserFragment target, View source) {
    // The base binding runs first, so the parent fragment's views are bound before this class
    // binds its own.
    super(target, source);

    this.target = target;

    View view;
    target.mEdit = Utils.findRequiredViewAsType(source, R.id.search_text_edit, "field 'mEdit'", CommonEditText.class);
    view = Utils.findRequiredView(source, R.id.clear_edit_text, "field 'mClear' and method 'click'");
    target.mClear = view;
    viewClearEditText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.base_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mSelfEmpty = Utils.findRequiredView(source, R.id.self_empty, "field 'mSelfEmpty'");
    // Bound only for its click; the description string therefore names just the method.
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    viewIcBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    AtUserFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdit = null;
    target.mClear = null;
    target.mRecyclerView = null;
    target.mSelfEmpty = null;

    viewClearEditText.setOnClickListener(null);
    viewClearEditText = null;
    viewIcBack.setOnClickListener(null);
    viewIcBack = null;

    // Called last, so this class's own references are cleared before the base class clears its
    // views.
    super.unbind();
  }
}
