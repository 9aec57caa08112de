/*
 * Binds NewMainRankFragment's view fields to views found by id in a source view, and clears them
 * again. The constructor looks up each required view, casts it to the field's type and stores it
 * on the target. The back icon's view is also kept in viewIcBack and gets a debouncing click
 * listener that forwards to target.click. unbind() must run at most once: it nulls every bound
 * field and removes that listener.
 */
package com.netease.avg.a13.fragment.rank;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.common.view.HomeScrollViewPager;

public class NewMainRankFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind() runs; a null value marks the bindings as already cleared.
   */
  private NewMainRankFragment target;

  /**
   * Kept only so that unbind() can detach the click listener from the back icon after the target's
   * field has been nulled.
   */
  private View viewIcBack;

  @UiThread
  public NewMainRankFragment_ViewBinding(final NewMainRankFragment target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", HomeScrollViewPager.class);
    target.mTopTitleLayout = Utils.findRequiredViewAsType(source, R.id.top_title_layout, "field 'mTopTitleLayout'", LinearLayout.class);
    target.mRankTagsLayout = Utils.findRequiredViewAsType(source, R.id.rank_tag_layout, "field 'mRankTagsLayout'", LinearLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitle'", TextView.class);
    target.mContent = Utils.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mActContent = Utils.findRequiredViewAsType(source, R.id.act_content, "field 'mActContent'", LinearLayout.class);
    target.mTagMapRanks = Utils.findRequiredViewAsType(source, R.id.tag_map_ranks, "field 'mTagMapRanks'", RecyclerView.class);
    target.mRankTagScroll = Utils.findRequiredViewAsType(source, R.id.rank_tag_scroll, "field 'mRankTagScroll'", HorizontalScrollView.class);
    // The back icon is found as a plain View first, because the same instance is both cast into
    // mIcBack and given the click listener.
    view = Utils.findRequiredView(source, R.id.ic_back, "field 'mIcBack' and method 'click'");
    target.mIcBack = Utils.castView(view, R.id.ic_back, "field 'mIcBack'", ImageView.class);
    viewIcBack = view;
    // DebouncingOnClickListener filters out rapid repeated taps before doClick runs, so
    // target.click sees one call per accepted tap.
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
    NewMainRankFragment target = this.target;
    // A second call to unbind() fails fast here, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTopTitleLayout = null;
    target.mRankTagsLayout = null;
    target.mTitle = null;
    target.mContent = null;
    target.mActContent = null;
    target.mTagMapRanks = null;
    target.mRankTagScroll = null;
    target.mIcBack = null;

    // The listener is detached before the reference is dropped, so the view no longer holds the
    // anonymous listener, which captures the target.
    viewIcBack.setOnClickListener(null);
    viewIcBack = null;
  }
}
