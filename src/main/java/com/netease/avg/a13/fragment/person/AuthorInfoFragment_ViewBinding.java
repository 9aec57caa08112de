/*
 * Connects an AuthorInfoFragment to its inflated layout. The constructor looks up each required
 * view by id, casts it where a concrete type is needed, stores it in the fragment's fields, and
 * routes back-button clicks through a debouncing listener to the fragment's click method. unbind
 * reverses that work and must run exactly once, after the constructor.
 */
package com.netease.avg.a13.fragment.person;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;
import com.netease.avg.a13.common.view.VerticalSwipeRefreshLayout;

public class AuthorInfoFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private AuthorInfoFragment target;

  /**
   * Kept so unbind can detach the click listener after the fragment's own mIcBack field has been
   * nulled.
   */
  private View viewIcBack;

  @UiThread
  public AuthorInfoFragment_ViewBinding(final AuthorInfoFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", VerticalSwipeRefreshLayout.class);
    target.mHeaderView = Utils.findRequiredView(source, R.id.header_layout_bg, "field 'mHeaderView'");
    target.mHeaderView1 = Utils.findRequiredView(source, R.id.header_layout, "field 'mHeaderView1'");
    target.status_bar_fix = Utils.findRequiredView(source, R.id.status_bar_fix, "field 'status_bar_fix'");
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleText'", CommonTextView.class);
    // Looked up as a plain View first because the same view serves both the field and the click
    // binding; findRequiredView fails with this description if the id is absent.
    view = Utils.findRequiredView(source, R.id.ic_back, "field 'mIcBack' and method 'click'");
    target.mIcBack = Utils.castView(view, R.id.ic_back, "field 'mIcBack'", ImageView.class);
    viewIcBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    AuthorInfoFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mHeaderView = null;
    target.mHeaderView1 = null;
    target.status_bar_fix = null;
    target.mTitleText = null;
    target.mIcBack = null;

    viewIcBack.setOnClickListener(null);
    viewIcBack = null;

    super.unbind();
  }
}
