/*
 * Looks up the album screen's views by resource id inside the given source view, stores them in
 * VideoAlbumActivity's fields, and clears those fields on unbind. No listeners are installed here;
 * the activity sets its own click handlers on these fields.
 */
package com.netease.avg.a13.video.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;

public class VideoAlbumActivity_ViewBinding implements Unbinder {
  private VideoAlbumActivity target;

  @UiThread
  public VideoAlbumActivity_ViewBinding(VideoAlbumActivity target, View source) {
    this.target = target;

    // Each lookup goes through Utils, which fails when the id is missing from the layout instead
    // of leaving the field null.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.ic_back = Utils.findRequiredView(source, R.id.ic_back, "field 'ic_back'");
    target.title_text = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title_text'", CommonTextView.class);
    target.title_status = Utils.findRequiredViewAsType(source, R.id.title_status, "field 'title_status'", ImageView.class);
    target.title_info = Utils.findRequiredView(source, R.id.title_info, "field 'title_info'");
    target.mBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mBar'", ProgressBar.class);
    target.maskView = Utils.findRequiredView(source, R.id.mask_view, "field 'maskView'");
    target.mPopLayout = Utils.findRequiredViewAsType(source, R.id.pop_layout, "field 'mPopLayout'", FrameLayout.class);
    target.mEmptyInfo = Utils.findRequiredView(source, R.id.empty_info, "field 'mEmptyInfo'");
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoAlbumActivity target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.ic_back = null;
    target.title_text = null;
    target.title_status = null;
    target.title_info = null;
    target.mBar = null;
    target.maskView = null;
    target.mPopLayout = null;
    target.mEmptyInfo = null;
  }
}
