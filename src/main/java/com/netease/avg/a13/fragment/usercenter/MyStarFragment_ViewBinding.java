/*
 * Binds MyStarFragment's views: the constructor looks up five required views in the inflated
 * layout, stores them in the fragment's fields, and sends taps on the back and info views to
 * target.click. unbind reverses every step and may run only once.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.common.view.SimpleViewPagerIndicator;

public class MyStarFragment_ViewBinding implements Unbinder {
  private MyStarFragment target;

  /**
   * Kept, like tagLayoutView, so unbind can detach the listener it set.
   */
  private View backView;

  private View tagLayoutView;

  @UiThread
  public MyStarFragment_ViewBinding(final MyStarFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, quoting the
    // field name in the message.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", SimpleViewPagerIndicator.class);
    target.mStarNum = Utils.findRequiredViewAsType(source, R.id.star_num, "field 'mStarNum'", CommonTextView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTextView'", CommonTextView.class);
    target.mHeaderBg = Utils.findRequiredViewAsType(source, R.id.header_bg, "field 'mHeaderBg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    backView = view;
    // The debouncing listener ignores further taps until the first has been handled, so a double
    // tap does not pop twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bi_tag_layout, "method 'click'");
    tagLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  /**
   * A second call finds target null and throws. Nulling the fields lets the fragment's null checks
   * in onResume see the views as gone.
   */
  @Override
  @CallSuper
  public void unbind() {
    MyStarFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTabs = null;
    target.mStarNum = null;
    target.mTextView = null;
    target.mHeaderBg = null;

    // Listeners are removed so the views no longer reach the fragment through target.
    backView.setOnClickListener(null);
    backView = null;
    tagLayoutView.setOnClickListener(null);
    tagLayoutView = null;
  }
}
