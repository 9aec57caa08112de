/*
 * Binds views from the HomeClassifyFragmentV2 layout onto the fragment's fields and sends clicks
 * on six of those views to the fragment's click method. The constructor calls the base binding
 * first, then looks up each required view in source. Views that get a click listener are also kept
 * in private fields so that unbind can detach their listeners. unbind may run only once: it nulls
 * the fragment's fields and these view fields, removes the listeners, and only then lets the base
 * class clear its own bindings.
 */
package com.netease.avg.a13.fragment.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class HomeClassifyFragmentV2_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  /**
   * Holds the bound fragment until unbind; a null value means the bindings have already been
   * cleared.
   */
  private HomeClassifyFragmentV2 target;

  /**
   * This field and the five below keep the clickable views so that unbind can remove their
   * listeners. The last three are bound only for clicks and set no field on the fragment.
   */
  private View hotLayoutView;

  private View updateLayoutView;

  private View saleLayoutView;

  private View backView;

  private View searchView;

  private View headerLayoutView;

  @UiThread
  public HomeClassifyFragmentV2_ViewBinding(HomeClassifyFragmentV2 target, View source) {
    // The base binding runs first, so the fields it owns are set before this class binds its own.
    super(target, source);

    this.target = target;

    target.mHadLayout = Utils.findRequiredViewAsType(source, R.id.had_choose, "field 'mHadLayout'", CommonTextView.class);
    target.mViewContent = Utils.findRequiredViewAsType(source, R.id.view_content, "field 'mViewContent'", FrameLayout.class);
    target.mBottomTagLayout = Utils.findRequiredViewAsType(source, R.id.bottom_tag_layout, "field 'mBottomTagLayout'", HorizontalScrollView.class);
    View view;
    // The description string names both the field and the method; ButterKnife puts it in the
    // exception it throws when the id is missing from source.
    view = Utils.findRequiredView(source, R.id.hot_layout1, "field 'mHotLayout1' and method 'click'");
    target.mHotLayout1 = Utils.castView(view, R.id.hot_layout1, "field 'mHotLayout1'", LinearLayout.class);
    hotLayoutView = view;
    // DebouncingOnClickListener ignores further clicks until the next frame. All six listeners
    // call the same target.click(v), so click must tell the views apart by v's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.update_layout1, "field 'mUpdateLayout1' and method 'click'");
    target.mUpdateLayout1 = Utils.castView(view, R.id.update_layout1, "field 'mUpdateLayout1'", LinearLayout.class);
    updateLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sale_layout1, "field 'mSaleLayout1' and method 'click'");
    target.mSaleLayout1 = Utils.castView(view, R.id.sale_layout1, "field 'mSaleLayout1'", LinearLayout.class);
    saleLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mHotText1 = Utils.findRequiredViewAsType(source, R.id.hot_text1, "field 'mHotText1'", CommonTextView.class);
    target.mUpdateText1 = Utils.findRequiredViewAsType(source, R.id.update_text1, "field 'mUpdateText1'", CommonTextView.class);
    target.mSaleText1 = Utils.findRequiredViewAsType(source, R.id.sale_text1, "field 'mSaleText1'", CommonTextView.class);
    target.mHotView1 = Utils.findRequiredViewAsType(source, R.id.hot_tag1, "field 'mHotView1'", ImageView.class);
    target.mUpdateView1 = Utils.findRequiredViewAsType(source, R.id.update_tag1, "field 'mUpdateView1'", ImageView.class);
    target.mSaleView1 = Utils.findRequiredViewAsType(source, R.id.sale_tag1, "field 'mSaleView1'", ImageView.class);
    // Only a listener is bound here; the fragment has no field for this view.
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_search, "method 'click'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.header_layout, "method 'click'");
    headerLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    HomeClassifyFragmentV2 target = this.target;
    // A second unbind fails here instead of touching fields that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHadLayout = null;
    target.mViewContent = null;
    target.mBottomTagLayout = null;
    target.mHotLayout1 = null;
    target.mUpdateLayout1 = null;
    target.mSaleLayout1 = null;
    target.mHotText1 = null;
    target.mUpdateText1 = null;
    target.mSaleText1 = null;
    target.mHotView1 = null;
    target.mUpdateView1 = null;
    target.mSaleView1 = null;

    // Each anonymous listener captures target, so removing it stops these views from keeping the
    // fragment reachable after unbind.
    hotLayoutView.setOnClickListener(null);
    hotLayoutView = null;
    updateLayoutView.setOnClickListener(null);
    updateLayoutView = null;
    saleLayoutView.setOnClickListener(null);
    saleLayoutView = null;
    backView.setOnClickListener(null);
    backView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    headerLayoutView.setOnClickListener(null);
    headerLayoutView = null;

    // The base class is cleared last, after this class has released its own fields and listeners.
    super.unbind();
  }
}
