/*
 * Binds the two background ImageViews that CelebrityCardFragment.setData swaps, on top of the base
 * recycler-view bindings done by the superclass. unbind clears both fields and then calls
 * super.unbind.
 */
package com.netease.avg.a13.fragment.celebrity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class CelebrityCardFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private CelebrityCardFragment target;

  @UiThread
  public CelebrityCardFragment_ViewBinding(CelebrityCardFragment target, View source) {
    super(target, source);

    this.target = target;

    // Both lookups throw if bg_2 or bg_3 is missing from source or is not an ImageView.
    target.mBg2 = Utils.findRequiredViewAsType(source, R.id.bg_2, "field 'mBg2'", ImageView.class);
    target.mBg3 = Utils.findRequiredViewAsType(source, R.id.bg_3, "field 'mBg3'", ImageView.class);
  }

  @Override
  public void unbind() {
    CelebrityCardFragment target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBg2 = null;
    target.mBg3 = null;

    super.unbind();
  }
}
