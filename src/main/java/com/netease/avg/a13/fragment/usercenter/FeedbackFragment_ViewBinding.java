/*
 * Binds the feedback fragment's views from its inflated layout into the fragment's fields. Taps on
 * the publish and back views go to the fragment's single click method through debouncing
 * listeners. The constructor does every lookup at once. unbind undoes this by nulling the fields
 * and detaching both listeners, and it can run only once per binding, because a second call finds
 * target already cleared and throws.
 */
package com.netease.avg.a13.fragment.usercenter;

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
import com.netease.avg.a13.common.view.MyGridView;

public class FeedbackFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null after that marks this binding as cleared.
   */
  private FeedbackFragment target;

  /**
   * Kept so unbind can detach the listener from the same publish view it was set on.
   */
  private View viewPublish;

  private View viewBack;

  @UiThread
  public FeedbackFragment_ViewBinding(final FeedbackFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source has no view with this id; the string names the field in
    // that error.
    target.mQuestionLayout = Utils.findRequiredView(source, R.id.question_layout_title, "field 'mQuestionLayout'");
    target.mQuestionView = Utils.findRequiredViewAsType(source, R.id.question_view, "field 'mQuestionView'", MyGridView.class);
    target.mDetailEdit = Utils.findRequiredViewAsType(source, R.id.detail_edit, "field 'mDetailEdit'", CommonEditText.class);
    target.mEditNum = Utils.findRequiredViewAsType(source, R.id.edit_num, "field 'mEditNum'", CommonTextView.class);
    target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
    target.mChoseView = Utils.findRequiredViewAsType(source, R.id.choose_view, "field 'mChoseView'", RecyclerView.class);
    target.mPhoneEditTitle = Utils.findRequiredView(source, R.id.phone_edit_title, "field 'mPhoneEditTitle'");
    target.mPhoneEdit = Utils.findRequiredViewAsType(source, R.id.phone_edit, "field 'mPhoneEdit'", CommonEditText.class);
    target.mBgView = Utils.findRequiredView(source, R.id.bg_view, "field 'mBgView'");
    target.mContentView = Utils.findRequiredView(source, R.id.content_view, "field 'mContentView'");
    // Publish and back share target.click, so the fragment has to tell them apart by the view id.
    view = Utils.findRequiredView(source, R.id.publish, "method 'click'");
    viewPublish = view;
    // DebouncingOnClickListener lets one tap through and drops a rapid repeat, so a quick double
    // tap reaches click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    viewBack = view;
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
    FeedbackFragment target = this.target;
    // Reached by any second unbind call, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mQuestionLayout = null;
    target.mQuestionView = null;
    target.mDetailEdit = null;
    target.mEditNum = null;
    target.mLine = null;
    target.mChoseView = null;
    target.mPhoneEditTitle = null;
    target.mPhoneEdit = null;
    target.mBgView = null;
    target.mContentView = null;

    // Clearing the listener drops the anonymous class that captures target, so the view no longer
    // holds the fragment.
    viewPublish.setOnClickListener(null);
    viewPublish = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
