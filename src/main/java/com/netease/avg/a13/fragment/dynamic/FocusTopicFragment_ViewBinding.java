/*
 * Connects FocusTopicFragment to its layout. The constructor finds the find-more and back views,
 * stores the first in mFindMoreTopic and routes clicks on both to click. unbind clears those
 * references and listeners before the base class unbinds.
 */
package com.netease.avg.a13.fragment.dynamic;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class FocusTopicFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private FocusTopicFragment target;

  private View findMoreTopicView;

  private View backView;

  @UiThread
  public FocusTopicFragment_ViewBinding(final FocusTopicFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.find_more_topic, "field 'mFindMoreTopic' and method 'click'");
    target.mFindMoreTopic = view;
    findMoreTopicView = view;
    // The debouncing listener drops rapid repeat clicks before they reach click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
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
    FocusTopicFragment target = this.target;
    // A second unbind call fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFindMoreTopic = null;

    findMoreTopicView.setOnClickListener(null);
    findMoreTopicView = null;
    backView.setOnClickListener(null);
    backView = null;

    super.unbind();
  }
}
