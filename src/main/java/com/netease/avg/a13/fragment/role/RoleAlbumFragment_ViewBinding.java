/*
 * Butter Knife binding that fills RoleAlbumFragment.mRecyclerView from base_recycler_view after
 * the base binding runs, and clears it again on unbind.
 */
package com.netease.avg.a13.fragment.role;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class RoleAlbumFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private RoleAlbumFragment target;

  @UiThread
  public RoleAlbumFragment_ViewBinding(RoleAlbumFragment target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the view is missing or is not a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.base_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RoleAlbumFragment target = this.target;
    // The target is nulled below, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    super.unbind();
  }
}
