/*
 * ButterKnife binding for AddProductUrlFragment: the constructor looks up the required views,
 * stores them in the fragment's fields, and wires the clear and back buttons to target.click
 * through debouncing listeners. unbind reverses this, clearing fields and listeners before the
 * base binding clears its own.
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

public class AddProductUrlFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  /**
   * Held until unbind; null marks the bindings as already cleared.
   */
  private AddProductUrlFragment target;

  /**
   * Kept only so unbind can detach its click listener.
   */
  private View clearEditTextView;

  private View backView;

  @UiThread
  public AddProductUrlFragment_ViewBinding(final AddProductUrlFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mEdit = Utils.findRequiredViewAsType(source, R.id.search_text_edit, "field 'mEdit'", CommonEditText.class);
    view = Utils.findRequiredView(source, R.id.clear_edit_text, "field 'mClear' and method 'click'");
    target.mClear = view;
    clearEditTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.base_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mSelfEmpty = Utils.findRequiredView(source, R.id.self_empty, "field 'mSelfEmpty'");
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    AddProductUrlFragment target = this.target;
    // A second unbind fails here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdit = null;
    target.mClear = null;
    target.mRecyclerView = null;
    target.mSelfEmpty = null;

    // The listeners capture target, so removing them keeps the views from holding the fragment.
    clearEditTextView.setOnClickListener(null);
    clearEditTextView = null;
    backView.setOnClickListener(null);
    backView = null;

    // The base binding is cleared last, after this class's own fields.
    super.unbind();
  }
}
