/*
 * Looks up the ForbidInfoFragment views by id and stores them in its fields, and sends clicks on
 * the back icon to the fragment's click method. The constructor throws if a required view is
 * missing or has the wrong type. unbind clears the fields and the listener and may run only once.
 */
package com.netease.avg.a13.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;

public class ForbidInfoFragment_ViewBinding implements Unbinder {
  private ForbidInfoFragment target;

  private View backView;

  @UiThread
  public ForbidInfoFragment_ViewBinding(final ForbidInfoFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup both requires the id and checks that the view is of the given class. The quoted
    // text is used to name the field in the failure message.
    target.info_1 = Utils.findRequiredViewAsType(source, R.id.info_1, "field 'info_1'", CommonTextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", CommonTextView.class);
    target.userId = Utils.findRequiredViewAsType(source, R.id.user_id, "field 'userId'", CommonTextView.class);
    target.infoLayout = Utils.findRequiredViewAsType(source, R.id.info_layout, "field 'infoLayout'", LinearLayout.class);
    target.mViewBg = Utils.findRequiredViewAsType(source, R.id.view_bg, "field 'mViewBg'", LinearLayout.class);
    // The back icon has no field in the fragment, so backView keeps the only reference, which
    // unbind uses to detach the listener.
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForbidInfoFragment target = this.target;
    // target is nulled before the fields, so a repeated unbind call throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.info_1 = null;
    target.userName = null;
    target.userId = null;
    target.infoLayout = null;
    target.mViewBg = null;

    // Clearing the listener drops the anonymous handler that captured the fragment.
    backView.setOnClickListener(null);
    backView = null;
  }
}
