/*
 * Wires a MainBigPageCardFragment to its inflated layout. The constructor finds each required view
 * under the given root, stores it in the fragment's fields, and attaches debounced click listeners
 * that all call the fragment's single click(View) method. Views that get a listener are also kept
 * in this object's own fields, so unbind can detach those listeners later. unbind clears every
 * fragment field and listener, and it works only once: a second call throws.
 */
package com.netease.avg.a13.fragment.card;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.common.view.ExpandTextView;

public class MainBigPageCardFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. unbind sets it to null, and that null also marks the bindings as already
   * cleared.
   */
  private MainBigPageCardFragment target;

  /**
   * This field and the five view fields after it hold each view that received a click listener, so
   * unbind can remove it. The back and top-more buttons are held only here, because the fragment
   * has no field for them.
   */
  private View viewMask;

  private View viewCardInfo;

  private View viewBack;

  private View viewInfoLayout;

  private View viewGetSticker;

  private View viewTopMore;

  /**
   * Each lookup throws IllegalStateException naming the field or method when the id is missing
   * from source, and castView also throws when the view has the wrong type, so layout and fragment
   * fields must stay in step.
   */
  @UiThread
  public MainBigPageCardFragment_ViewBinding(final MainBigPageCardFragment target, View source) {
    this.target = target;

    // Scratch variable reused for every view that needs both a fragment field and a listener.
    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mHeaderView = Utils.findRequiredView(source, R.id.header_layout, "field 'mHeaderView'");
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitle'", CommonTextView.class);
    target.mPositionView = Utils.findRequiredViewAsType(source, R.id.position, "field 'mPositionView'", CommonTextView.class);
    // Mask, card-info, info-layout and sticker views are both fragment fields and click sources,
    // so they pass through view and are also kept in this object's fields.
    view = Utils.findRequiredView(source, R.id.mask_view, "field 'mMaskView' and method 'click'");
    target.mMaskView = view;
    viewMask = view;
    // A debounced listener drops further clicks from any debounced listener until a reset posted
    // to the main thread runs, so a quick double tap reaches target.click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_info, "field 'mCardInfo' and method 'click'");
    // castView checks that the found view is an ExpandTextView for the typed field, while the
    // listener is set on the same view through its untyped reference.
    target.mCardInfo = Utils.castView(view, R.id.card_info, "field 'mCardInfo'", ExpandTextView.class);
    viewCardInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mAuthorName = Utils.findRequiredViewAsType(source, R.id.author_name, "field 'mAuthorName'", CommonTextView.class);
    target.mAuthorId = Utils.findRequiredViewAsType(source, R.id.author_id, "field 'mAuthorId'", CommonTextView.class);
    view = Utils.findRequiredView(source, R.id.info_layout, "field 'mInfoLayout' and method 'click'");
    target.mInfoLayout = Utils.castView(view, R.id.info_layout, "field 'mInfoLayout'", LinearLayout.class);
    viewInfoLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mScrollLayout = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollLayout'", ScrollView.class);
    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.liner_layout, "field 'mLinearLayout'", LinearLayout.class);
    target.mMaskView1 = Utils.findRequiredView(source, R.id.mask_view_1, "field 'mMaskView1'");
    target.mMaskView2 = Utils.findRequiredView(source, R.id.mask_view_2, "field 'mMaskView2'");
    target.mAuthorLine = Utils.findRequiredView(source, R.id.author_line, "field 'mAuthorLine'");
    view = Utils.findRequiredView(source, R.id.get_sticker, "field 'mPayImg' and method 'click'");
    target.mPayImg = Utils.castView(view, R.id.get_sticker, "field 'mPayImg'", CommonTextView.class);
    viewGetSticker = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mNumLine = Utils.findRequiredView(source, R.id.num_line, "field 'mNumLine'");
    target.mStickerNum = Utils.findRequiredViewAsType(source, R.id.sticker_num, "field 'mStickerNum'", CommonTextView.class);
    // Back and top-more buttons are bound for their click only. Afterwards they are reachable only
    // through viewBack and viewTopMore.
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_top_more, "method 'click'");
    viewTopMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  /**
   * Copies target into a local before nulling it, so this call can finish clearing while any later
   * call sees null and throws. Fragment fields are cleared first, then the listeners on the six
   * held views. Subclasses that override this must call it.
   */
  @Override
  @CallSuper
  public void unbind() {
    MainBigPageCardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mHeaderView = null;
    target.mTitle = null;
    target.mPositionView = null;
    target.mMaskView = null;
    target.mCardInfo = null;
    target.mAuthorName = null;
    target.mAuthorId = null;
    target.mInfoLayout = null;
    target.mScrollLayout = null;
    target.mLinearLayout = null;
    target.mMaskView1 = null;
    target.mMaskView2 = null;
    target.mAuthorLine = null;
    target.mPayImg = null;
    target.mNumLine = null;
    target.mStickerNum = null;

    // Removing each listener drops the anonymous listener's reference to the fragment, so the
    // views no longer keep it reachable.
    viewMask.setOnClickListener(null);
    viewMask = null;
    viewCardInfo.setOnClickListener(null);
    viewCardInfo = null;
    viewInfoLayout.setOnClickListener(null);
    viewInfoLayout = null;
    viewGetSticker.setOnClickListener(null);
    viewGetSticker = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewTopMore.setOnClickListener(null);
    viewTopMore = null;
  }
}
