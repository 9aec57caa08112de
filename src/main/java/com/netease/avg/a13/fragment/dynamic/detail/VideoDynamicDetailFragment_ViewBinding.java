/*
 * Wires the video dynamic detail fragment to its inflated layout. The constructor looks up each
 * required view in source by id and stores it in the matching field of target. For every clickable
 * id it attaches a debouncing listener that forwards to target.click(v). Views that are also
 * fragment fields are kept both there and in this object's private fields, while click-only views
 * are kept only here. unbind must run once, after the constructor; it nulls the fragment's view
 * fields and detaches each listener this object attached.
 */
package com.netease.avg.a13.fragment.dynamic.detail;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.common.view.ExpansionView;
import com.netease.avg.a13.common.view.LeftIconText;
import com.netease.avg.a13.common.view.RightIconText;
import com.netease.avg.a13.common.view.UserIconView;

public class VideoDynamicDetailFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It is set by the constructor and nulled by unbind, which treats null
   * as the sign that the bindings are already gone.
   */
  private VideoDynamicDetailFragment target;

  /**
   * Each viewX field holds one view that received a click listener, so unbind can detach exactly
   * those listeners, even for views the fragment has no field for.
   */
  private View viewIcBack;

  private View viewIcShare;

  private View viewIcMore;

  private View viewAuthorImg;

  private View viewInfo;

  private View viewPopLayoutView;

  private View viewMaskView;

  private View viewLikeStatus;

  private View viewMaskView1;

  private View viewInfoLayout1;

  private View viewReply;

  private View viewBottomCommentLayout;

  private View viewBottomCollectLayout;

  private View viewBottomLikeLayout;

  private View viewAuthorTable;

  private View viewBottomCommentLayoutNew;

  /**
   * Must run on the main thread, with source containing every id used below. A missing id, or a
   * view of the wrong class, throws IllegalStateException naming the field or method in the quoted
   * text; any fields assigned before that point stay set. All sixteen listeners call the same
   * target.click(v), so click must tell its sources apart by v's id.
   */
  @UiThread
  public VideoDynamicDetailFragment_ViewBinding(final VideoDynamicDetailFragment target,
      View source) {
    this.target = target;

    // Scratch variable. Each clickable view is fetched into it, cast, stored and given its
    // listener before the next lookup overwrites it.
    View view;
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RelativeLayout.class);
    target.mVideoLayout = Utils.findRequiredViewAsType(source, R.id.video_play_layout, "field 'mVideoLayout'", RelativeLayout.class);
    // The quoted text is used only in the exception message when ic_back is absent. It names both
    // the field and the click method that needed the view.
    view = Utils.findRequiredView(source, R.id.ic_back, "field 'mIcBack' and method 'click'");
    // castView checks that the same view is an ImageView, so a different widget at ic_back fails
    // here rather than at first use.
    target.mIcBack = Utils.castView(view, R.id.ic_back, "field 'mIcBack'", ImageView.class);
    viewIcBack = view;
    // The anonymous listener captures target, so the view keeps the fragment reachable until
    // unbind removes it. DebouncingOnClickListener ignores further clicks until the main thread
    // re-enables clicking, so a fast double tap does not run click twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_share, "field 'mIcShare' and method 'click'");
    // mIcShare is a plain View, so no cast or type check is made for ic_share; mIcMore below is
    // bound the same way.
    target.mIcShare = view;
    viewIcShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_more, "field 'mIcMore' and method 'click'");
    target.mIcMore = view;
    viewIcMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.author_img, "field 'mAuthorImg' and method 'click'");
    target.mAuthorImg = Utils.castView(view, R.id.author_img, "field 'mAuthorImg'", UserIconView.class);
    viewAuthorImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mAuthorName = Utils.findRequiredViewAsType(source, R.id.author_name, "field 'mAuthorName'", CommonTextView.class);
    target.mInfoTitle = Utils.findRequiredViewAsType(source, R.id.info_title, "field 'mInfoTitle'", CommonTextView.class);
    target.mTag = Utils.findRequiredViewAsType(source, R.id.tag, "field 'mTag'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.info, "field 'mInfo' and method 'click'");
    target.mInfo = Utils.castView(view, R.id.info, "field 'mInfo'", ExpansionView.class);
    viewInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mask_view, "field 'mMaskView' and method 'click'");
    target.mMaskView = view;
    viewMaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mVideoCoverImg = Utils.findRequiredViewAsType(source, R.id.video_cover, "field 'mVideoCoverImg'", ImageView.class);
    target.mVideoCoverImgShow = Utils.findRequiredViewAsType(source, R.id.video_cover_show, "field 'mVideoCoverImgShow'", ImageView.class);
    // mVideoLoading is found without a type check, as are the other plain View fields such as
    // mInfoView and mHeaderView.
    target.mVideoLoading = Utils.findRequiredView(source, R.id.loading, "field 'mVideoLoading'");
    target.mAuthorLv = Utils.findRequiredViewAsType(source, R.id.author_lv, "field 'mAuthorLv'", ImageView.class);
    target.mIcLike = Utils.findRequiredViewAsType(source, R.id.bottom_ic_like, "field 'mIcLike'", ImageView.class);
    target.mIcCollect = Utils.findRequiredViewAsType(source, R.id.bottom_ic_collect, "field 'mIcCollect'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.like_status, "field 'mLikeStatus' and method 'click'");
    target.mLikeStatus = Utils.castView(view, R.id.like_status, "field 'mLikeStatus'", CommonTextView.class);
    viewLikeStatus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mCommentNum = Utils.findRequiredViewAsType(source, R.id.bottom_comment_num, "field 'mCommentNum'", CommonTextView.class);
    target.mCollectNum = Utils.findRequiredViewAsType(source, R.id.bottom_collect_num, "field 'mCollectNum'", CommonTextView.class);
    target.mLikeNum = Utils.findRequiredViewAsType(source, R.id.bottom_like_num, "field 'mLikeNum'", CommonTextView.class);
    target.mInfoView = Utils.findRequiredView(source, R.id.info_layout, "field 'mInfoView'");
    target.mHeaderView = Utils.findRequiredView(source, R.id.header_layout, "field 'mHeaderView'");
    target.mWarningLayout = Utils.findRequiredView(source, R.id.warning_layout, "field 'mWarningLayout'");
    target.mWarningText = Utils.findRequiredViewAsType(source, R.id.warning_info, "field 'mWarningText'", CommonTextView.class);
    target.mJobLayout = Utils.findRequiredViewAsType(source, R.id.job_layout, "field 'mJobLayout'", LinearLayout.class);
    target.mJob = Utils.findRequiredViewAsType(source, R.id.job, "field 'mJob'", CommonTextView.class);
    target.mRightIconText = Utils.findRequiredViewAsType(source, R.id.right_icon_text, "field 'mRightIconText'", RightIconText.class);
    target.mLeftIconText = Utils.findRequiredViewAsType(source, R.id.left_icon_text, "field 'mLeftIconText'", LeftIconText.class);
    target.mPopLayout = Utils.findRequiredViewAsType(source, R.id.pop_layout, "field 'mPopLayout'", FrameLayout.class);
    // The view at pop_layout_view goes into the fragment field maskView, which is separate from
    // mMaskView at mask_view; taps on both reach click.
    view = Utils.findRequiredView(source, R.id.pop_layout_view, "field 'maskView' and method 'click'");
    target.maskView = view;
    viewPopLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // From here on, ids are bound for clicks only. The fragment gets no field, and the private
    // viewX field is the only reference kept for unbind.
    view = Utils.findRequiredView(source, R.id.mask_view_1, "method 'click'");
    viewMaskView1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.info_layout_1, "method 'click'");
    viewInfoLayout1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.reply, "method 'click'");
    viewReply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_comment_layout, "method 'click'");
    viewBottomCommentLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_collect_layout, "method 'click'");
    viewBottomCollectLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_like_layout, "method 'click'");
    viewBottomLikeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.author_table, "method 'click'");
    viewAuthorTable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_comment_layout_new, "method 'click'");
    viewBottomCommentLayoutNew = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  /**
   * Throws IllegalStateException on a second call instead of acting as a no-op. It clears
   * this.target first, then the fragment's thirty-one view fields, then the sixteen listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copies target into a local before nulling the field, so the following lines can still reach
    // the fragment.
    VideoDynamicDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the fragment holds no reference to any view from this layout.
    target.mContainer = null;
    target.mVideoLayout = null;
    target.mIcBack = null;
    target.mIcShare = null;
    target.mIcMore = null;
    target.mAuthorImg = null;
    target.mAuthorName = null;
    target.mInfoTitle = null;
    target.mTag = null;
    target.mInfo = null;
    target.mMaskView = null;
    target.mVideoCoverImg = null;
    target.mVideoCoverImgShow = null;
    target.mVideoLoading = null;
    target.mAuthorLv = null;
    target.mIcLike = null;
    target.mIcCollect = null;
    target.mLikeStatus = null;
    target.mCommentNum = null;
    target.mCollectNum = null;
    target.mLikeNum = null;
    target.mInfoView = null;
    target.mHeaderView = null;
    target.mWarningLayout = null;
    target.mWarningText = null;
    target.mJobLayout = null;
    target.mJob = null;
    target.mRightIconText = null;
    target.mLeftIconText = null;
    target.mPopLayout = null;
    target.maskView = null;

    // Removing each listener breaks the link from the view back to the captured fragment. Nulling
    // the viewX field then drops this object's hold on the view as well.
    viewIcBack.setOnClickListener(null);
    viewIcBack = null;
    viewIcShare.setOnClickListener(null);
    viewIcShare = null;
    viewIcMore.setOnClickListener(null);
    viewIcMore = null;
    viewAuthorImg.setOnClickListener(null);
    viewAuthorImg = null;
    viewInfo.setOnClickListener(null);
    viewInfo = null;
    viewMaskView.setOnClickListener(null);
    viewMaskView = null;
    viewLikeStatus.setOnClickListener(null);
    viewLikeStatus = null;
    viewPopLayoutView.setOnClickListener(null);
    viewPopLayoutView = null;
    viewMaskView1.setOnClickListener(null);
    viewMaskView1 = null;
    viewInfoLayout1.setOnClickListener(null);
    viewInfoLayout1 = null;
    viewReply.setOnClickListener(null);
    viewReply = null;
    viewBottomCommentLayout.setOnClickListener(null);
    viewBottomCommentLayout = null;
    viewBottomCollectLayout.setOnClickListener(null);
    viewBottomCollectLayout = null;
    viewBottomLikeLayout.setOnClickListener(null);
    viewBottomLikeLayout = null;
    viewAuthorTable.setOnClickListener(null);
    viewAuthorTable = null;
    viewBottomCommentLayoutNew.setOnClickListener(null);
    viewBottomCommentLayoutNew = null;
  }
}
