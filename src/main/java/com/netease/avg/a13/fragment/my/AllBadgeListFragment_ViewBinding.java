/*
 * Binds the badge screen's header, tabs, counts and pager to the fragment's fields and routes taps
 * on the back icon and both tab areas to its click method. The constructor assigns each field from
 * source and keeps the three clickable views. Because game_layout and ic_back have no field on the
 * fragment, these kept references are the only handles unbind has for detaching their listeners.
 * unbind may run once, and it clears every field the constructor set.
 */
package com.netease.avg.a13.fragment.my;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.common.view.NoScrollViewPager;

public class AllBadgeListFragment_ViewBinding implements Unbinder {
  private AllBadgeListFragment target;

  private View officialLayoutView;

  private View backView;

  private View gameLayoutView;

  @UiThread
  public AllBadgeListFragment_ViewBinding(final AllBadgeListFragment target, View source) {
    this.target = target;

    View view;
    target.mHeaderViewBg = Utils.findRequiredViewAsType(source, R.id.header_view_bg, "field 'mHeaderViewBg'", ImageView.class);
    // Plain lookups leave these fields typed as View, while the typed lookups cast and check the
    // class; any missing id throws at bind time.
    target.mTabView = Utils.findRequiredView(source, R.id.tab_layout, "field 'mTabView'");
    view = Utils.findRequiredView(source, R.id.official_layout, "field 'mOfficialLayout' and method 'click'");
    target.mOfficialLayout = view;
    officialLayoutView = view;
    // Each listener forwards the clicked view to target.click after filtering rapid repeat clicks,
    // so all three areas share one handler that switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    target.mOfficial = Utils.findRequiredViewAsType(source, R.id.official, "field 'mOfficial'", CommonTextView.class);
    target.mOfficialLine = Utils.findRequiredView(source, R.id.official_line, "field 'mOfficialLine'");
    target.mOfficialNum = Utils.findRequiredViewAsType(source, R.id.official_num, "field 'mOfficialNum'", CommonTextView.class);
    target.mGame = Utils.findRequiredViewAsType(source, R.id.game, "field 'mGame'", CommonTextView.class);
    target.mGameLine = Utils.findRequiredView(source, R.id.game_line, "field 'mGameLine'");
    target.mGameNum = Utils.findRequiredViewAsType(source, R.id.game_num, "field 'mGameNum'", CommonTextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", NoScrollViewPager.class);
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.game_layout, "method 'click'");
    gameLayoutView = view;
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
    AllBadgeListFragment target = this.target;
    // Calling unbind again throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderViewBg = null;
    target.mTabView = null;
    target.mOfficialLayout = null;
    target.mOfficial = null;
    target.mOfficialLine = null;
    target.mOfficialNum = null;
    target.mGame = null;
    target.mGameLine = null;
    target.mGameNum = null;
    target.mViewPager = null;

    // Detaching the listeners releases the target they capture, and the stored view references are
    // nulled right after.
    officialLayoutView.setOnClickListener(null);
    officialLayoutView = null;
    backView.setOnClickListener(null);
    backView = null;
    gameLayoutView.setOnClickListener(null);
    gameLayoutView = null;
  }
}
