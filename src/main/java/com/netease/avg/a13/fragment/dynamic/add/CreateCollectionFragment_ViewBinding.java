/*
 * Connects CreateCollectionFragment's view fields to views in its layout and routes taps on the
 * publish button and the back icon to its click method. The constructor looks up each required
 * view, casts it to the field's type and installs debouncing click listeners. unbind later clears
 * every bound field and both listeners.
 */
package com.netease.avg.a13.fragment.dynamic.add;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonEditText;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;

public class CreateCollectionFragment_ViewBinding implements Unbinder {
  private CreateCollectionFragment target;

  /**
   * Kept so unbind can remove the click listener.
   */
  private View publishView;

  private View backView;

  @UiThread
  public CreateCollectionFragment_ViewBinding(final CreateCollectionFragment target, View source) {
    this.target = target;

    View view;
    target.mTitleEdit = Utils.findRequiredViewAsType(source, R.id.title_edit, "field 'mTitleEdit'", CommonEditText.class);
    target.mDetailEdit = Utils.findRequiredViewAsType(source, R.id.detail_edit, "field 'mDetailEdit'", CommonEditText.class);
    target.mEditNum = Utils.findRequiredViewAsType(source, R.id.edit_num, "field 'mEditNum'", CommonTextView.class);
    target.mEditNumTitle = Utils.findRequiredViewAsType(source, R.id.edit_num_title, "field 'mEditNumTitle'", CommonTextView.class);
    target.mChoseView = Utils.findRequiredViewAsType(source, R.id.choose_view, "field 'mChoseView'", RecyclerView.class);
    // The publish view both fills mPublish and takes a listener, so it is found once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.publish, "field 'mPublish' and method 'click'");
    target.mPublish = Utils.castView(view, R.id.publish, "field 'mPublish'", CommonTextView.class);
    publishView = view;
    // DebouncingOnClickListener drops repeated taps that arrive together before forwarding to
    // click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mContentView = Utils.findRequiredView(source, R.id.content_view, "field 'mContentView'");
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
  @CallSuper
  public void unbind() {
    CreateCollectionFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleEdit = null;
    target.mDetailEdit = null;
    target.mEditNum = null;
    target.mEditNumTitle = null;
    target.mChoseView = null;
    target.mPublish = null;
    target.mContentView = null;

    publishView.setOnClickListener(null);
    publishView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
