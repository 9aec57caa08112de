package com.netease.avg.a13.fragment.message;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class MatchMessageFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private MatchMessageFragment target;

  private View icBackView;

  private View readAllView;

  @UiThread
  public MatchMessageFragment_ViewBinding(MatchMessageFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mStaBars = Utils.findRequiredView(source, R.id.status_bar_fix, "field 'mStaBars'");
    target.mHeaderLayout = Utils.findRequiredView(source, R.id.header_layout, "field 'mHeaderLayout'");
    target.mBackground = Utils.findRequiredViewAsType(source, com.netease.a13na.tw.R.id.center_bg, "field 'mBackground'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ic_back, "field 'mIcBack' and method 'click'");
    target.mIcBack = Utils.castView(view, R.id.ic_back, "field 'mIcBack'", ImageView.class);
    icBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.read_all, "field 'mReadAll' and method 'click'");
    target.mReadAll = Utils.castView(view, R.id.read_all, "field 'mReadAll'", CommonTextView.class);
    readAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    MatchMessageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStaBars = null;
    target.mHeaderLayout = null;
    target.mBackground = null;
    target.mIcBack = null;
    target.mReadAll = null;

    icBackView.setOnClickListener(null);
    icBackView = null;
    readAllView.setOnClickListener(null);
    readAllView = null;

    super.unbind();
  }
}
