/*
 * Wires TopicListFragment's views to the inflated layout. After the base binding runs, the
 * constructor looks up the status-bar spacer, header and title into the fragment's fields. It also
 * puts a debounced listener on the back icon that calls click. unbind clears those fields and the
 * listener and then calls the base unbind.
 */
package com.netease.avg.a13.fragment.dynamic;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class TopicListFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private TopicListFragment target;

  private View backView;

  @UiThread
  public TopicListFragment_ViewBinding(final TopicListFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mStatusBar = Utils.findRequiredView(source, R.id.status_bar_fix, "field 'mStatusBar'");
    target.mHeader = Utils.findRequiredView(source, R.id.header_layout, "field 'mHeader'");
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitle'", CommonTextView.class);
    backView = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TopicListFragment target = this.target;
    // target is set to null on the first unbind, so any second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusBar = null;
    target.mHeader = null;
    target.mTitle = null;

    backView.setOnClickListener(null);
    backView = null;

    super.unbind();
  }
}
