/*
 * Binds CardBoxDetailFragment's views on top of what the base recycler binder binds. The
 * constructor lets the superclass bind first, then stores the required views in the fragment's
 * fields. It routes six clickable views through debouncing listeners to the single click(View)
 * method, which must tell them apart by view id. unbind clears this class's fields and listeners
 * before calling the base unbind.
 */
package com.netease.avg.a13.fragment.card;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class CardBoxDetailFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private CardBoxDetailFragment target;

  /**
   * These private fields hold the six click sources only so unbind can detach their listeners;
   * five of them are not fragment fields at all.
   */
  private View dismantlingCardView;

  private View backView;

  private View sendCandyView;

  private View starSandView;

  private View openGameView;

  private View getCardView;

  @UiThread
  public CardBoxDetailFragment_ViewBinding(final CardBoxDetailFragment target, View source) {
    // The superclass binds its own views before this class adds its fields and listeners.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, so the fragment's layout must
    // contain every id bound here.
    target.mStaBars = Utils.findRequiredView(source, R.id.status_bar_fix, "field 'mStaBars'");
    target.mHeaderLayout = Utils.findRequiredView(source, R.id.header_layout, "field 'mHeaderLayout'");
    target.mBottomView = Utils.findRequiredView(source, R.id.bottom_view, "field 'mBottomView'");
    target.mInfo2 = Utils.findRequiredView(source, R.id.info_2, "field 'mInfo2'");
    target.mInfo1 = Utils.findRequiredView(source, R.id.info_1, "field 'mInfo1'");
    // dismantling_card is both a fragment field and a click source, so it is stored in both
    // places.
    view = Utils.findRequiredView(source, R.id.dismantling_card, "field 'mDismantlingCard' and method 'click'");
    target.mDismantlingCard = view;
    dismantlingCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleText'", CommonTextView.class);
    target.mBlurryImage = Utils.findRequiredViewAsType(source, R.id.blurry_bg, "field 'mBlurryImage'", ImageView.class);
    target.mDropTime = Utils.findRequiredViewAsType(source, R.id.drop_time, "field 'mDropTime'", CommonTextView.class);
    target.mSendCandyTips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'mSendCandyTips'", CommonTextView.class);
    // The back, send candy, star sand, open game and get card views are bound for clicks only and
    // never stored in the fragment.
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_candy, "method 'click'");
    sendCandyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.star_sand, "method 'click'");
    starSandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.open_game, "method 'click'");
    openGameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.get_card, "method 'click'");
    getCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    CardBoxDetailFragment target = this.target;
    // Calling unbind a second time throws, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStaBars = null;
    target.mHeaderLayout = null;
    target.mBottomView = null;
    target.mInfo2 = null;
    target.mInfo1 = null;
    target.mDismantlingCard = null;
    target.mTitleText = null;
    target.mBlurryImage = null;
    target.mDropTime = null;
    target.mSendCandyTips = null;

    // Removing each listener drops the inner class's reference to the captured target, so the
    // views no longer reach the fragment.
    dismantlingCardView.setOnClickListener(null);
    dismantlingCardView = null;
    backView.setOnClickListener(null);
    backView = null;
    sendCandyView.setOnClickListener(null);
    sendCandyView = null;
    starSandView.setOnClickListener(null);
    starSandView = null;
    openGameView.setOnClickListener(null);
    openGameView = null;
    getCardView.setOnClickListener(null);
    getCardView = null;

    // The superclass unbinds last, after this class has cleared its own fields and listeners.
    super.unbind();
  }
}
