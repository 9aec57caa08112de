/*
 * Binds AnnouncementDetailFragment's title, time and rich-text views from the inflated source.
 * Clicks on ic_back reach its click method through a debouncing listener. unbind nulls the fields,
 * detaches the listener, and may run only once.
 */
package com.netease.avg.a13.fragment.topic;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.common.view.A13RichView;

public class AnnouncementDetailFragment_ViewBinding implements Unbinder {
  private AnnouncementDetailFragment target;

  private View icBackView;

  @UiThread
  public AnnouncementDetailFragment_ViewBinding(final AnnouncementDetailFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if a view is missing or of another type, so the layout must
    // hold all three ids.
    target.mAnnouncementTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mAnnouncementTitle'", CommonTextView.class);
    target.mPublishTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mPublishTime'", CommonTextView.class);
    target.mDetail = Utils.findRequiredViewAsType(source, R.id.detail, "field 'mDetail'", A13RichView.class);
    icBackView = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    icBackView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AnnouncementDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind throws instead of touching the nulled views.
    this.target = null;

    target.mAnnouncementTitle = null;
    target.mPublishTime = null;
    target.mDetail = null;

    icBackView.setOnClickListener(null);
    icBackView = null;
  }
}
