/*
 * Binds two views of the bottom detail fragment: the main container and the recycler view, which
 * is checked to be a MyVRecyclerView. unbind nulls both, throws if called twice, and then defers
 * to the superclass unbind.
 */
package com.netease.avg.a13.fragment.game;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;
import com.netease.avg.a13.common.view.MyVRecyclerView;

public class GameDetailBottomFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private GameDetailBottomFragment target;

  @UiThread
  public GameDetailBottomFragment_ViewBinding(GameDetailBottomFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mMainView = Utils.findRequiredView(source, R.id.main, "field 'mMainView'");
    // The typed lookup throws if the view with this id is not a MyVRecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.base_recycler_view, "field 'mRecyclerView'", MyVRecyclerView.class);
  }

  @Override
  public void unbind() {
    GameDetailBottomFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainView = null;
    target.mRecyclerView = null;

    super.unbind();
  }
}
