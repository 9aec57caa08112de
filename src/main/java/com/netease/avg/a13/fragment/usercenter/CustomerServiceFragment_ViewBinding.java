/*
 * Connects CustomerServiceFragment to its layout: it looks up the required list and hours views
 * from the source view and stores them in the fragment's fields. It also routes back-button taps
 * through a DebouncingOnClickListener to target.click. unbind clears these references and the
 * listener.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;

public class CustomerServiceFragment_ViewBinding implements Unbinder {
  private CustomerServiceFragment target;

  /**
   * Kept only so unbind can remove the click listener.
   */
  private View backView;

  @UiThread
  public CustomerServiceFragment_ViewBinding(final CustomerServiceFragment target, View source) {
    this.target = target;

    View view;
    target.mListContent = Utils.findRequiredViewAsType(source, R.id.list_content, "field 'mListContent'", LinearLayout.class);
    target.mTimeView = Utils.findRequiredViewAsType(source, R.id.work_time, "field 'mTimeView'", CommonTextView.class);
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerServiceFragment target = this.target;
    // unbind may run once; after that target is null and a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListContent = null;
    target.mTimeView = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
