/*
 * Connects the fragment's four view fields to the inflated layout and routes clicks on the clear
 * and exchange buttons to `onViewClicked`; `unbind` undoes all of this.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonEditText;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class CreditHistoryFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private CreditHistoryFragment target;

  private View viewClearEdit;

  private View viewExchangeCredit;

  @UiThread
  public CreditHistoryFragment_ViewBinding(final CreditHistoryFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // `findRequiredView` throws when the id is missing from the layout, and the message names the
    // field it was looking for.
    target.mEditLayout = Utils.findRequiredView(source, R.id.edit_layout, "field 'mEditLayout'");
    target.mTextEdit = Utils.findRequiredViewAsType(source, R.id.text_edit, "field 'mTextEdit'", CommonEditText.class);
    view = Utils.findRequiredView(source, R.id.clear_edit, "field 'mClearEdit' and method 'onViewClicked'");
    target.mClearEdit = view;
    viewClearEdit = view;
    // The debouncing listener lets only one click through until the main thread resets it, so a
    // double tap within one frame calls `onViewClicked` once. The fragment's own one-second
    // throttle in `redeemCode` applies on top of this.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.exchange_credit, "field 'mExchangeCredit' and method 'onViewClicked'");
    // `castView` checks that the found view really is a `CommonTextView` before assigning it.
    target.mExchangeCredit = Utils.castView(view, R.id.exchange_credit, "field 'mExchangeCredit'", CommonTextView.class);
    viewExchangeCredit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    CreditHistoryFragment target = this.target;
    // A second `unbind` throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditLayout = null;
    target.mTextEdit = null;
    target.mClearEdit = null;
    target.mExchangeCredit = null;

    // Detaching the listeners drops the views' references back to the fragment, and the base
    // bindings are released last.
    viewClearEdit.setOnClickListener(null);
    viewClearEdit = null;
    viewExchangeCredit.setOnClickListener(null);
    viewExchangeCredit = null;

    super.unbind();
  }
}
