/*
 * Connects a ShareGameCommentFragment to the views under a given root. The constructor looks up
 * each view by id, stores it in the matching fragment field, and attaches click listeners to the
 * share and back icons, both of which call target.click. unbind reverses this, clearing every
 * field and both listeners, and may be called only once per binding. A required view that is
 * missing makes the lookup throw, with the field name in its message.
 */
package com.netease.avg.a13.fragment.game;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.common.view.A13RichView;
import com.netease.avg.a13.common.view.UserIconView;
import com.willy.ratingbar.ScaleRatingBar;

public class ShareGameCommentFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; null marks a binding already undone.
   */
  private ShareGameCommentFragment target;

  /**
   * Kept only so that unbind can remove the back icon's listener, since the fragment holds no
   * field for that view.
   */
  private View icBackView;

  private View icShareView;

  @UiThread
  public ShareGameCommentFragment_ViewBinding(final ShareGameCommentFragment target, View source) {
    this.target = target;

    View view;
    target.mGameName = Utils.findRequiredViewAsType(source, R.id.game_name, "field 'mGameName'", CommonTextView.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
    target.mVerticalImage = Utils.findRequiredViewAsType(source, R.id.image_vertical, "field 'mVerticalImage'", ImageView.class);
    target.mAuthorName = Utils.findRequiredViewAsType(source, R.id.author_name, "field 'mAuthorName'", CommonTextView.class);
    target.mViewBg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'mViewBg'", ImageView.class);
    target.mViewBg1 = Utils.findRequiredView(source, R.id.bg1, "field 'mViewBg1'");
    target.mAuthorImage = Utils.findRequiredViewAsType(source, R.id.author_image, "field 'mAuthorImage'", UserIconView.class);
    target.mComment = Utils.findRequiredViewAsType(source, R.id.game_comment, "field 'mComment'", A13RichView.class);
    target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.simpleRatingBar, "field 'mRatingBar'", ScaleRatingBar.class);
    target.mGameNum = Utils.findRequiredViewAsType(source, R.id.star_num, "field 'mGameNum'", CommonTextView.class);
    target.mGameNum1 = Utils.findRequiredViewAsType(source, R.id.star_num1, "field 'mGameNum1'", CommonTextView.class);
    target.mGameNumLayout = Utils.findRequiredView(source, R.id.game_num_layout, "field 'mGameNumLayout'");
    target.mPicLayout = Utils.findRequiredViewAsType(source, R.id.share_layout, "field 'mPicLayout'", ScrollView.class);
    target.mViewLayout = Utils.findRequiredView(source, R.id.view_layout, "field 'mViewLayout'");
    target.mDownText = Utils.findRequiredViewAsType(source, R.id.down_text, "field 'mDownText'", CommonTextView.class);
    // The share icon is both stored in mIcShare and given the click handler, and the lookup
    // message names both uses in case the view is missing.
    view = Utils.findRequiredView(source, R.id.ic_share, "field 'mIcShare' and method 'click'");
    target.mIcShare = view;
    icShareView = view;
    // DebouncingOnClickListener ignores further clicks until its reset runs on the main thread, so
    // a quick double tap calls click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'mGridView'", GridView.class);
    target.mIcShareWaterMark = Utils.findRequiredView(source, R.id.img_share_watermark, "field 'mIcShareWaterMark'");
    target.mUrlImage = Utils.findRequiredViewAsType(source, R.id.url_image, "field 'mUrlImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    icBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareGameCommentFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGameName = null;
    target.mImage = null;
    target.mVerticalImage = null;
    target.mAuthorName = null;
    target.mViewBg = null;
    target.mViewBg1 = null;
    target.mAuthorImage = null;
    target.mComment = null;
    target.mRatingBar = null;
    target.mGameNum = null;
    target.mGameNum1 = null;
    target.mGameNumLayout = null;
    target.mPicLayout = null;
    target.mViewLayout = null;
    target.mDownText = null;
    target.mIcShare = null;
    target.mGridView = null;
    target.mIcShareWaterMark = null;
    target.mUrlImage = null;

    // Listeners are removed through the views kept here, so they are detached even though the
    // fragment fields are already null.
    icShareView.setOnClickListener(null);
    icShareView = null;
    icBackView.setOnClickListener(null);
    icBackView = null;
  }
}
