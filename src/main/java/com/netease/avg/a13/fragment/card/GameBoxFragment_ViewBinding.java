/*
 * ButterKnife binding for GameBoxFragment. The constructor fills the box container field and sends
 * clicks on the back and tips views to the fragment's click method through debouncing listeners.
 * It keeps both views so that unbind can detach their listeners and clear every reference.
 */
package com.netease.avg.a13.fragment.card;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;

public class GameBoxFragment_ViewBinding implements Unbinder {
  private GameBoxFragment target;

  private View backView;

  private View tipsView;

  @UiThread
  public GameBoxFragment_ViewBinding(final GameBoxFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from source. The quoted text names the
    // field or method in that error.
    target.mFuDaiLayout = Utils.findRequiredViewAsType(source, R.id.fudai_layout, "field 'mFuDaiLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.game_box_tips, "method 'click'");
    tipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GameBoxFragment target = this.target;
    // A second unbind fails here because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFuDaiLayout = null;

    backView.setOnClickListener(null);
    backView = null;
    tipsView.setOnClickListener(null);
    tipsView = null;
  }
}
