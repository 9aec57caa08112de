/*
 * Butter Knife binding for EditUserTitleFragment: the constructor looks up mListContent and routes
 * back-icon clicks to target.click, and unbind clears both references and the click listener.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;

public class EditUserTitleFragment_ViewBinding implements Unbinder {
  private EditUserTitleFragment target;

  private View backView;

  @UiThread
  public EditUserTitleFragment_ViewBinding(final EditUserTitleFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is absent, naming the field or method in the error message.
    target.mListContent = Utils.findRequiredViewAsType(source, R.id.list_content, "field 'mListContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    backView = view;
    // The debouncing listener filters rapid repeat clicks, so a quick double tap on back does not
    // call click twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditUserTitleFragment target = this.target;
    // A second unbind throws because the target was already cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListContent = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
