/*
 * Binds the avatar screen's views to the fragment's fields and routes taps on the back icon and
 * both tab labels to its click method. The constructor looks up each required id in source and
 * assigns the matching field. It keeps the three clickable views so that unbind can detach their
 * listeners later. unbind is a one-time call that clears those fields and listeners.
 */
package com.netease.avg.a13.fragment.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;

public class AllAvatarFragment_ViewBinding implements Unbinder {
  private AllAvatarFragment target;

  private View officialAreaView;

  private View gameAreaView;

  private View backView;

  /**
   * Each required lookup throws if source lacks the id, and the typed lookups also check the
   * view's class, so a layout missing a bound view fails here instead of later.
   */
  @UiThread
  public AllAvatarFragment_ViewBinding(final AllAvatarFragment target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.official_area, "field 'mOfficialArea' and method 'click'");
    target.mOfficialArea = Utils.castView(view, R.id.official_area, "field 'mOfficialArea'", CommonTextView.class);
    officialAreaView = view;
    // The debouncing listener filters rapid repeat clicks before handing the view to target.click,
    // which tells the three views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.game_area, "field 'mGameArea' and method 'click'");
    target.mGameArea = Utils.castView(view, R.id.game_area, "field 'mGameArea'", CommonTextView.class);
    gameAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    target.mBgImage = Utils.findRequiredViewAsType(source, R.id.bg_image, "field 'mBgImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    backView = view;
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
    AllAvatarFragment target = this.target;
    // A second call throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTabLayout = null;
    target.mOfficialArea = null;
    target.mGameArea = null;
    target.mBgImage = null;

    // Removing the listeners drops the click handlers that capture target; after that, the stored
    // views are no longer needed.
    officialAreaView.setOnClickListener(null);
    officialAreaView = null;
    gameAreaView.setOnClickListener(null);
    gameAreaView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
