/*
 * Binds views from a fragment layout to fields of PicTextDynamicDetailFragment and routes clicks
 * on ten of them to the fragment's single click(View) method. The constructor looks up each view
 * by id in the source view and casts it where the field type is narrower than View; a missing view
 * or a wrong type makes Butterknife's Utils throw an exception that includes the quoted
 * description. The ten clickable views are also kept in private fields so that unbind can detach
 * their listeners. unbind clears the fragment's fields, removes those listeners and then runs the
 * base class unbind; calling it a second time throws IllegalStateException.
 */
package com.netease.avg.a13.fragment.dynamic.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;
import com.netease.avg.a13.common.view.LeftIconText;
import com.netease.avg.a13.common.view.RightIconText;
import com.netease.avg.a13.common.view.UserIconView;

public class PicTextDynamicDetailFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  /**
   * Set in the constructor and nulled at the start of unbind, so a null value also marks the
   * bindings as already cleared.
   */
  private PicTextDynamicDetailFragment target;

  /**
   * This field and the nine below it hold each view that has a click listener, because unbind
   * needs them to remove those listeners and two of them have no field on the fragment.
   */
  private View likeStatusView;

  private View authorImgView;

  private View icShareView;

  private View icMoreView;

  private View icBackView;

  private View replyView;

  private View bottomLikeLayoutView;

  private View bottomCollectLayoutView;

  private View bottomCommentLayoutView;

  private View authorTableView;

  @UiThread
  public PicTextDynamicDetailFragment_ViewBinding(final PicTextDynamicDetailFragment target,
      View source) {
    // The base class binds its own views from the same source before this class binds its views.
    super(target, source);

    this.target = target;

    // Reused for each clickable view: it holds the view between the lookup, the cast and setting
    // the listener.
    View view;
    // findRequiredViewAsType does the lookup and the cast in one call, and the string is used only
    // in the exception message if either step fails.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RelativeLayout.class);
    target.mIcCollect = Utils.findRequiredViewAsType(source, R.id.bottom_ic_collect, "field 'mIcCollect'", ImageView.class);
    target.mIcLike = Utils.findRequiredViewAsType(source, R.id.bottom_ic_like, "field 'mIcLike'", ImageView.class);
    target.mTopCommentNum = Utils.findRequiredViewAsType(source, R.id.bottom_comment_num, "field 'mTopCommentNum'", CommonTextView.class);
    target.mCollectNum = Utils.findRequiredViewAsType(source, R.id.bottom_collect_num, "field 'mCollectNum'", CommonTextView.class);
    target.mLikeNum = Utils.findRequiredViewAsType(source, R.id.bottom_like_num, "field 'mLikeNum'", CommonTextView.class);
    target.mImgCoverImg = Utils.findRequiredViewAsType(source, R.id.cover_img, "field 'mImgCoverImg'", ImageView.class);
    // The view is first found as a plain View, then cast for the field, while the uncast reference
    // is kept in likeStatusView for unbind.
    view = Utils.findRequiredView(source, R.id.like_status, "field 'mLikeStatus' and method 'click'");
    target.mLikeStatus = Utils.castView(view, R.id.like_status, "field 'mLikeStatus'", CommonTextView.class);
    likeStatusView = view;
    // Butterknife's debouncing listener drops a second click that arrives before the main thread
    // re-enables clicks, so a fast double tap calls click once; v lets click tell the ten views
    // apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mTitle1 = Utils.findRequiredViewAsType(source, R.id.title_text_1, "field 'mTitle1'", CommonTextView.class);
    // Bound as a plain View with no cast, so any view type with this id satisfies the binding.
    target.mBottomView = Utils.findRequiredView(source, R.id.bottom_comment_layout_new, "field 'mBottomView'");
    target.mTitleTextLayout = Utils.findRequiredView(source, R.id.title_text_layout, "field 'mTitleTextLayout'");
    target.mJobLayout = Utils.findRequiredViewAsType(source, R.id.job_layout, "field 'mJobLayout'", LinearLayout.class);
    target.mJob = Utils.findRequiredViewAsType(source, R.id.job, "field 'mJob'", CommonTextView.class);
    target.mRightIconText = Utils.findRequiredViewAsType(source, R.id.right_icon_text, "field 'mRightIconText'", RightIconText.class);
    target.mLeftIconText = Utils.findRequiredViewAsType(source, R.id.left_icon_text, "field 'mLeftIconText'", LeftIconText.class);
    view = Utils.findRequiredView(source, R.id.author_img, "field 'mAuthorImg' and method 'click'");
    target.mAuthorImg = Utils.castView(view, R.id.author_img, "field 'mAuthorImg'", UserIconView.class);
    authorImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_share, "field 'mIcShare' and method 'click'");
    target.mIcShare = Utils.castView(view, R.id.ic_share, "field 'mIcShare'", ImageView.class);
    icShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_more, "field 'mIcMore' and method 'click'");
    target.mIcMore = Utils.castView(view, R.id.ic_more, "field 'mIcMore'", ImageView.class);
    icMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_back, "field 'mIcBack' and method 'click'");
    target.mIcBack = Utils.castView(view, R.id.ic_back, "field 'mIcBack'", ImageView.class);
    icBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mAuthorLv = Utils.findRequiredViewAsType(source, R.id.author_lv, "field 'mAuthorLv'", ImageView.class);
    // mReply is a plain View, so the found view is assigned directly without castView.
    view = Utils.findRequiredView(source, R.id.reply, "field 'mReply' and method 'click'");
    target.mReply = view;
    replyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_like_layout, "field 'mBottomLikeLayout' and method 'click'");
    target.mBottomLikeLayout = view;
    bottomLikeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_collect_layout, "field 'mBottomCollectLayout' and method 'click'");
    target.mBottomCollectLayout = view;
    bottomCollectLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // This view and author_table have a listener but no field on the fragment, so replyView-style
    // fields here are their only stored reference.
    view = Utils.findRequiredView(source, R.id.bottom_comment_layout, "method 'click'");
    bottomCommentLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.author_table, "method 'click'");
    authorTableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    PicTextDynamicDetailFragment target = this.target;
    // Guards against a double unbind, because the listener fields below would already be null and
    // calling setOnClickListener on them would fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other step, so any later call to unbind stops at the guard.
    this.target = null;

    // Each field set in the constructor is nulled here, so the fragment no longer holds references
    // into the view hierarchy.
    target.mContainer = null;
    target.mIcCollect = null;
    target.mIcLike = null;
    target.mTopCommentNum = null;
    target.mCollectNum = null;
    target.mLikeNum = null;
    target.mImgCoverImg = null;
    target.mLikeStatus = null;
    target.mTitle1 = null;
    target.mBottomView = null;
    target.mTitleTextLayout = null;
    target.mJobLayout = null;
    target.mJob = null;
    target.mRightIconText = null;
    target.mLeftIconText = null;
    target.mAuthorImg = null;
    target.mIcShare = null;
    target.mIcMore = null;
    target.mIcBack = null;
    target.mAuthorLv = null;
    target.mReply = null;
    target.mBottomLikeLayout = null;
    target.mBottomCollectLayout = null;

    // Removing the listeners stops these views from calling click on a fragment whose bindings are
    // gone.
    likeStatusView.setOnClickListener(null);
    likeStatusView = null;
    authorImgView.setOnClickListener(null);
    authorImgView = null;
    icShareView.setOnClickListener(null);
    icShareView = null;
    icMoreView.setOnClickListener(null);
    icMoreView = null;
    icBackView.setOnClickListener(null);
    icBackView = null;
    replyView.setOnClickListener(null);
    replyView = null;
    bottomLikeLayoutView.setOnClickListener(null);
    bottomLikeLayoutView = null;
    bottomCollectLayoutView.setOnClickListener(null);
    bottomCollectLayoutView = null;
    bottomCommentLayoutView.setOnClickListener(null);
    bottomCommentLayoutView = null;
    authorTableView.setOnClickListener(null);
    authorTableView = null;

    // The base class unbind runs last, which reverses the order of the constructor, where the base
    // class binding ran first.
    super.unbind();
  }
}
