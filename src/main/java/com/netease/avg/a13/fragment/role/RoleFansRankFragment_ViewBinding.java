/*
 * Connects a RoleFansRankFragment to its inflated layout. The constructor finds the list view, the
 * three tab views and the rule icon, and stores them in the fragment's fields. It sends clicks on
 * the four controls to the fragment's single click(View) method through debouncing listeners,
 * which is why click switches on the view id. unbind clears those fields and listeners and then
 * calls the base binding's unbind; a second call throws.
 */
package com.netease.avg.a13.fragment.role;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class RoleFansRankFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  /**
   * Set to null by unbind; a null value there means the bindings were already cleared.
   */
  private RoleFansRankFragment target;

  /**
   * Kept so unbind can remove the click listeners; mRecyclerView has no listener, so it has no
   * matching field here.
   */
  private View viewWeekTop;

  private View viewMonthTop;

  private View viewAllTop;

  private View viewRankRule;

  @UiThread
  public RoleFansRankFragment_ViewBinding(final RoleFansRankFragment target, View source) {
    // The base binding runs first, before this class looks up its own views.
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type, and the message
    // names the field.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.base_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.week_top, "field 'mWeekTop' and method 'click'");
    target.mWeekTop = Utils.castView(view, R.id.week_top, "field 'mWeekTop'", CommonTextView.class);
    viewWeekTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.month_top, "field 'mMonthTop' and method 'click'");
    target.mMonthTop = Utils.castView(view, R.id.month_top, "field 'mMonthTop'", CommonTextView.class);
    viewMonthTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.all_top, "field 'mAllTop' and method 'click'");
    target.mAllTop = Utils.castView(view, R.id.all_top, "field 'mAllTop'", CommonTextView.class);
    viewAllTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rank_rule, "field 'mRankRule' and method 'click'");
    target.mRankRule = Utils.castView(view, R.id.rank_rule, "field 'mRankRule'", ImageView.class);
    viewRankRule = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    RoleFansRankFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these fields are cleared, updateTabColors returns early because mRankRule is null, and
    // getContentView returns null.
    target.mRecyclerView = null;
    target.mWeekTop = null;
    target.mMonthTop = null;
    target.mAllTop = null;
    target.mRankRule = null;

    // Removing the listeners stops these views from holding anonymous listeners that capture the
    // fragment.
    viewWeekTop.setOnClickListener(null);
    viewWeekTop = null;
    viewMonthTop.setOnClickListener(null);
    viewMonthTop = null;
    viewAllTop.setOnClickListener(null);
    viewAllTop = null;
    viewRankRule.setOnClickListener(null);
    viewRankRule = null;

    // The base unbind runs last, the reverse of the constructor's order.
    super.unbind();
  }
}
