/*
 * ButterKnife binder for AddNormalUrlFragment. The constructor finds the two edit fields and the
 * publish button in the inflated view and stores them on the fragment. It also routes publish and
 * back taps to the fragment's click through debouncing listeners. Unbind undoes all of this and
 * can run only once.
 */
package com.netease.avg.a13.fragment.dynamic.add;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonEditText;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;

public class AddNormalUrlFragment_ViewBinding implements Unbinder {
  private AddNormalUrlFragment target;

  /**
   * Kept so that unbind can detach the listener from the same view.
   */
  private View viewPublish;

  private View viewIcBack;

  @UiThread
  public AddNormalUrlFragment_ViewBinding(final AddNormalUrlFragment target, View source) {
    this.target = target;

    View view;
    target.mUrlEdit = Utils.findRequiredViewAsType(source, R.id.url_edit, "field 'mUrlEdit'", CommonEditText.class);
    target.mTitleEdit = Utils.findRequiredViewAsType(source, R.id.title_edit, "field 'mTitleEdit'", CommonEditText.class);
    // The publish view is both a field and a click source, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.publish, "field 'mPublish' and method 'click'");
    target.mPublish = Utils.castView(view, R.id.publish, "field 'mPublish'", CommonTextView.class);
    viewPublish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // The back icon has no field; only its listener is kept.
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
  @CallSuper
  public void unbind() {
    AddNormalUrlFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUrlEdit = null;
    target.mTitleEdit = null;
    target.mPublish = null;

    viewPublish.setOnClickListener(null);
    viewPublish = null;
    viewIcBack.setOnClickListener(null);
    viewIcBack = null;
  }
}
