/*
 * Connects a ClassifyFragment's view fields and its click handler to the views of its inflated
 * layout, on top of the base binding that the superclass constructor sets up first. The
 * constructor looks up each required view by id, assigns the typed views to the fragment's fields,
 * and attaches a debouncing click listener that forwards to target.click on six views. Views that
 * get a listener are also kept in private fields so that unbind can detach them. unbind reverses
 * the work: it clears the target reference, nulls the fragment's fields, removes each listener and
 * finally calls the superclass unbind. It can run only once, because a second call finds the
 * target already null and throws.
 */
package com.netease.avg.a13.fragment;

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

public class ClassifyFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private ClassifyFragment target;

  /**
   * These view references exist only so unbind can remove the click listeners set on them.
   */
  private View hotLayoutView;

  private View backView;

  private View updateLayoutView;

  private View saleLayoutView;

  private View searchView;

  private View headerLayoutView;

  @UiThread
  public ClassifyFragment_ViewBinding(final ClassifyFragment target, View source) {
    // The superclass binds its own fields before this class binds the fragment-specific ones.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is of the
    // wrong class; the quoted text names the field in that error.
    target.mHadLayout = Utils.findRequiredViewAsType(source, R.id.had_choose, "field 'mHadLayout'", CommonTextView.class);
    target.mViewContent = Utils.findRequiredViewAsType(source, R.id.view_content, "field 'mViewContent'", FrameLayout.class);
    target.mBottomTagLayout = Utils.findRequiredViewAsType(source, R.id.bottom_tag_layout, "field 'mBottomTagLayout'", HorizontalScrollView.class);
    View view;
    // The view is found once and then cast, because the same view fills a field and also receives
    // the click listener.
    view = Utils.findRequiredView(source, R.id.hot_layout1, "field 'mHotLayout1' and method 'click'");
    target.mHotLayout1 = Utils.castView(view, R.id.hot_layout1, "field 'mHotLayout1'", LinearLayout.class);
    hotLayoutView = view;
    // The debouncing listener drops repeated clicks arriving in quick succession, so a double tap
    // does not run click twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All six listeners call the same method, so click must tell them apart by v.getId().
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
    // The back, search and header views get a listener but no field on the fragment.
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
    ClassifyFragment target = this.target;
    // Prevents a second unbind from nulling fields or calling the superclass unbind again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields, so the guard above holds for any later
    // call.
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

    // Removing each listener drops the view's reference to the fragment held by the anonymous
    // listener; the fields are then nulled.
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

    // The superclass unbinds last, after this class has released everything it set up.
    super.unbind();
  }
}
