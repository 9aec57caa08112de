/*
 * Wires PersonPageCardsFragment's views once they exist. The required recycler view is assigned to
 * mRecyclerView, and the back button's clicks go to click through a debouncing listener. unbind
 * clears the field and the listener, then calls the base unbind.
 */
package com.netease.avg.a13.fragment.person;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class PersonPageCardsFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private PersonPageCardsFragment target;

  private View icBackView;

  @UiThread
  public PersonPageCardsFragment_ViewBinding(final PersonPageCardsFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.base_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    // A missing view throws, naming the click method in the message.
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    icBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PersonPageCardsFragment target = this.target;
    // target is cleared on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    icBackView.setOnClickListener(null);
    icBackView = null;
    super.unbind();
  }
}
