/*
 * Binds a MyGameBoxDetailFragment's header, game-name and play-time views, and routes taps on two
 * back buttons and the play button to the fragment's click(View). The superclass constructor runs
 * first and binds the base recycler-view fragment's views from the same root. unbind clears this
 * class's fields and listeners and then calls super.unbind, so teardown runs in the reverse order
 * of binding. A second unbind throws.
 */
package com.netease.avg.a13.fragment.card;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class MyGameBoxDetailFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  /**
   * This class's own reference to the fragment, separate from the superclass's. Nulling it in
   * unbind is what detects a repeated unbind.
   */
  private MyGameBoxDetailFragment target;

  private View viewBack1;

  private View viewBack;

  private View viewPlay;

  @UiThread
  public MyGameBoxDetailFragment_ViewBinding(final MyGameBoxDetailFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mStaBars = Utils.findRequiredView(source, R.id.status_bar_fix, "field 'mStaBars'");
    target.mHeaderLayout = Utils.findRequiredView(source, R.id.header_layout, "field 'mHeaderLayout'");
    target.mHeaderLayout1 = Utils.findRequiredView(source, R.id.header_layout_1, "field 'mHeaderLayout1'");
    // ic_back_1 is both a fragment field (mBack1) and a click source. The ic_back and play views
    // below get only a listener, so they are held only in viewBack and viewPlay.
    view = Utils.findRequiredView(source, R.id.ic_back_1, "field 'mBack1' and method 'click'");
    target.mBack1 = view;
    viewBack1 = view;
    // The debounced listener forwards to the same click(View) used by every other bound view. The
    // fragment tells the views apart by the View passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mGameName = Utils.findRequiredViewAsType(source, R.id.game_name, "field 'mGameName'", CommonTextView.class);
    target.mGameName2 = Utils.findRequiredViewAsType(source, R.id.game_name2, "field 'mGameName2'", CommonTextView.class);
    target.mGameName1 = Utils.findRequiredViewAsType(source, R.id.game_name1, "field 'mGameName1'", CommonTextView.class);
    target.mPlayTime = Utils.findRequiredViewAsType(source, R.id.game_time, "field 'mPlayTime'", CommonTextView.class);
    target.mBottomView = Utils.findRequiredView(source, R.id.bottom_view, "field 'mBottomView'");
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.play, "method 'click'");
    viewPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  /**
   * This class's fields and listeners are cleared before super.unbind runs, so the base bindings
   * stay in place until this class's teardown is done.
   */
  @Override
  public void unbind() {
    MyGameBoxDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStaBars = null;
    target.mHeaderLayout = null;
    target.mHeaderLayout1 = null;
    target.mBack1 = null;
    target.mGameName = null;
    target.mGameName2 = null;
    target.mGameName1 = null;
    target.mPlayTime = null;
    target.mBottomView = null;

    // Removing the listeners drops their reference to the fragment, which the views would
    // otherwise keep alive.
    viewBack1.setOnClickListener(null);
    viewBack1 = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewPlay.setOnClickListener(null);
    viewPlay = null;

    super.unbind();
  }
}
