/*
 * Binds CollectionDetailFragment's refresh, app bar, header, pager and tag views into its fields,
 * and routes taps on the back, sort, share and more icons to the fragment's single click method.
 * The constructor does every lookup at once, so the fragment's fields are ready as soon as it
 * returns. unbind nulls those fields and detaches the four listeners, and it may run only once per
 * binding. Unlike the add-screen binding, this class has no binding superclass and implements
 * Unbinder directly.
 */
package com.netease.avg.a13.fragment.dynamic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;

public class CollectionDetailFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as released.
   */
  private CollectionDetailFragment target;

  /**
   * The four clickable views are kept so that unbind can remove their listeners.
   */
  private View backView;

  private View sortTypeView;

  private View shareView;

  private View moreView;

  @UiThread
  public CollectionDetailFragment_ViewBinding(final CollectionDetailFragment target, View source) {
    this.target = target;

    View view;
    // Each findRequiredView call throws if the id is missing from the layout, and the AsType form
    // also checks the view's class. A layout change that drops or retypes one of these views
    // therefore fails here rather than later in the fragment.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mPagerHeader = Utils.findRequiredView(source, R.id.pagerHeader, "field 'mPagerHeader'");
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mHeaderView = Utils.findRequiredView(source, R.id.header_layout_bg, "field 'mHeaderView'");
    target.mHeaderViewLayout = Utils.findRequiredView(source, R.id.header_layout, "field 'mHeaderViewLayout'");
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.status_bar_fix = Utils.findRequiredView(source, R.id.status_bar_fix, "field 'status_bar_fix'");
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleText'", CommonTextView.class);
    // Views that are both fields and tap targets are looked up once, cast to ImageView for the
    // field, and given a listener that passes the tapped view to click.
    view = Utils.findRequiredView(source, R.id.ic_back, "field 'mIcBack' and method 'click'");
    target.mIcBack = Utils.castView(view, R.id.ic_back, "field 'mIcBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mHeaderBg = Utils.findRequiredViewAsType(source, R.id.header_bg, "field 'mHeaderBg'", ImageView.class);
    target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", CommonTextView.class);
    target.mNumInfo = Utils.findRequiredViewAsType(source, R.id.info, "field 'mNumInfo'", CommonTextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", CommonTextView.class);
    target.mLikeStatus = Utils.findRequiredViewAsType(source, R.id.like_status, "field 'mLikeStatus'", ImageView.class);
    target.mTopicTagScroll = Utils.findRequiredView(source, R.id.topic_scroll_view, "field 'mTopicTagScroll'");
    target.mNoThemsTag = Utils.findRequiredViewAsType(source, R.id.no_themes_tag, "field 'mNoThemsTag'", ImageView.class);
    target.mTopicTagView = Utils.findRequiredViewAsType(source, R.id.tag_view, "field 'mTopicTagView'", LinearLayout.class);
    target.mInfoLayout = Utils.findRequiredViewAsType(source, R.id.info_layout, "field 'mInfoLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.sort_type, "field 'mSortType' and method 'click'");
    target.mSortType = Utils.castView(view, R.id.sort_type, "field 'mSortType'", ImageView.class);
    sortTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // The share layout is only a field; the tap listener sits on the inner ic_share icon.
    target.mIcShareView = Utils.findRequiredView(source, R.id.ic_share_layout, "field 'mIcShareView'");
    view = Utils.findRequiredView(source, R.id.ic_share, "field 'mIcShare' and method 'click'");
    target.mIcShare = Utils.castView(view, R.id.ic_share, "field 'mIcShare'", ImageView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_more, "field 'mIcMore' and method 'click'");
    target.mIcMore = Utils.castView(view, R.id.ic_more, "field 'mIcMore'", ImageView.class);
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mSkeletonLayout = Utils.findRequiredViewAsType(source, R.id.skeleton_img_layout, "field 'mSkeletonLayout'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectionDetailFragment target = this.target;
    // Guards against a second unbind, which would otherwise reach the already-nulled listener
    // views.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulls every field set in the constructor, so the fragment holds no views after unbinding.
    target.mSwipeRefreshLayout = null;
    target.mPagerHeader = null;
    target.mAppBarLayout = null;
    target.mHeaderView = null;
    target.mHeaderViewLayout = null;
    target.mViewPager = null;
    target.status_bar_fix = null;
    target.mTitleText = null;
    target.mIcBack = null;
    target.mHeaderBg = null;
    target.mCover = null;
    target.mTitle = null;
    target.mNumInfo = null;
    target.mDescription = null;
    target.mLikeStatus = null;
    target.mTopicTagScroll = null;
    target.mNoThemsTag = null;
    target.mTopicTagView = null;
    target.mInfoLayout = null;
    target.mSortType = null;
    target.mIcShareView = null;
    target.mIcShare = null;
    target.mIcMore = null;
    target.mSkeletonLayout = null;

    // Listeners are removed before the references are dropped, so views that outlive the binding
    // no longer point at the fragment.
    backView.setOnClickListener(null);
    backView = null;
    sortTypeView.setOnClickListener(null);
    sortTypeView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    moreView.setOnClickListener(null);
    moreView = null;
  }
}
