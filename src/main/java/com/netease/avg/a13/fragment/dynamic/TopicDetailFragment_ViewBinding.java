/*
 * Binds the views of a topic-detail screen to the fields of a TopicDetailFragment and routes
 * clicks on six of those views to the fragment's click method. The constructor looks up every view
 * by id under the given root, casts it to the field's type and stores it on the fragment. For each
 * clickable view it also keeps its own reference, so that unbind can later detach the listener.
 * unbind must run at most once after construction: it clears the fragment's fields and every
 * listener, and then refuses a second call.
 */
package com.netease.avg.a13.fragment.dynamic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.common.hvp.HeaderViewPager;
import com.netease.avg.a13.common.view.A13RichView;
import com.netease.avg.a13.common.view.A13SimpleViewpagerIndicator;
import com.netease.avg.a13.common.view.ExpandTextView;
import com.netease.avg.a13.common.view.NoScrollViewPager;

public class TopicDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private TopicDetailFragment target;

  /**
   * Raw views that carry a click listener are kept here rather than read back from the fragment,
   * because unbind nulls the fragment's fields before it detaches the listeners.
   */
  private View viewIcBack;

  private View viewIcShare;

  private View viewIcMore;

  private View viewHomeMore;

  private View viewHomeShare;

  private View viewSendDynamic;

  /**
   * Must run on the main thread, since it touches views and sets listeners; every lookup throws if
   * its id is missing under source, so the layout must contain all these ids.
   */
  @UiThread
  public TopicDetailFragment_ViewBinding(final TopicDetailFragment target, View source) {
    this.target = target;

    View view;
    // The quoted description only feeds the error message for a missing view or a wrong type; it
    // has no effect when the lookup succeeds.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mPagerHeader = Utils.findRequiredView(source, R.id.pagerHeader, "field 'mPagerHeader'");
    target.scrollableLayout = Utils.findRequiredViewAsType(source, R.id.scrollableLayout, "field 'scrollableLayout'", HeaderViewPager.class);
    target.mHeaderView = Utils.findRequiredView(source, R.id.header_layout_bg, "field 'mHeaderView'");
    target.mHeaderViewLayout = Utils.findRequiredView(source, R.id.header_layout, "field 'mHeaderViewLayout'");
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", NoScrollViewPager.class);
    target.status_bar_fix = Utils.findRequiredView(source, R.id.status_bar_fix, "field 'status_bar_fix'");
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleText'", CommonTextView.class);
    // Looked up as a plain View first so the same instance can both receive the listener and be
    // cast for the field; a type mismatch in castView fails here rather than later in the
    // fragment.
    view = Utils.findRequiredView(source, R.id.ic_back, "field 'mIcBack' and method 'click'");
    target.mIcBack = Utils.castView(view, R.id.ic_back, "field 'mIcBack'", ImageView.class);
    viewIcBack = view;
    // ButterKnife's debouncing listener drops repeat clicks that arrive before it re-enables
    // itself, so a fast double tap reaches click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All clickable views share the single click method, so the fragment must tell them apart
        // by the passed view, for example by its id.
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_share, "field 'mIcShare' and method 'click'");
    target.mIcShare = Utils.castView(view, R.id.ic_share, "field 'mIcShare'", ImageView.class);
    viewIcShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_more, "field 'mIcMore' and method 'click'");
    target.mIcMore = Utils.castView(view, R.id.ic_more, "field 'mIcMore'", ImageView.class);
    viewIcMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    target.mHeaderBg = Utils.findRequiredViewAsType(source, R.id.header_bg, "field 'mHeaderBg'", ImageView.class);
    target.mInfoLayout = Utils.findRequiredViewAsType(source, R.id.info_layout, "field 'mInfoLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.home_more, "field 'mHomeMore' and method 'click'");
    target.mHomeMore = Utils.castView(view, R.id.home_more, "field 'mHomeMore'", ImageView.class);
    viewHomeMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_share, "field 'mHomeShare' and method 'click'");
    target.mHomeShare = Utils.castView(view, R.id.home_share, "field 'mHomeShare'", ImageView.class);
    viewHomeShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", A13SimpleViewpagerIndicator.class);
    target.mTopicTitle = Utils.findRequiredViewAsType(source, R.id.topic_title, "field 'mTopicTitle'", CommonTextView.class);
    target.mTopicTag = Utils.findRequiredViewAsType(source, R.id.topic_tag, "field 'mTopicTag'", ImageView.class);
    target.mTopicInfo = Utils.findRequiredViewAsType(source, R.id.topic_info, "field 'mTopicInfo'", ExpandTextView.class);
    target.mRichTopicInfo = Utils.findRequiredViewAsType(source, R.id.rich_topic_info, "field 'mRichTopicInfo'", A13RichView.class);
    target.mTopicNum = Utils.findRequiredViewAsType(source, R.id.topic_num, "field 'mTopicNum'", CommonTextView.class);
    target.mLikeStatus = Utils.findRequiredViewAsType(source, R.id.like_status, "field 'mLikeStatus'", CommonTextView.class);
    target.mGameTag = Utils.findRequiredViewAsType(source, R.id.game_tag, "field 'mGameTag'", CommonTextView.class);
    target.mSkeletonLayout = Utils.findRequiredViewAsType(source, R.id.skeleton_img_layout, "field 'mSkeletonLayout'", ViewGroup.class);
    target.mBottomFoucs = Utils.findRequiredViewAsType(source, R.id.bottom_foucs, "field 'mBottomFoucs'", ImageView.class);
    target.mBottomUserIcon = Utils.findRequiredViewAsType(source, R.id.bottom_user_icon, "field 'mBottomUserIcon'", ImageView.class);
    // This view has no field on the fragment; only the listener is wired, so viewSendDynamic is
    // the sole reference kept for unbinding it.
    view = Utils.findRequiredView(source, R.id.send_dynamic, "method 'click'");
    viewSendDynamic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
  }

  /**
   * Subclasses that override unbind must call this version, or the fragment's fields and the
   * listeners stay attached.
   */
  @Override
  @CallSuper
  public void unbind() {
    TopicDetailFragment target = this.target;
    // A second call finds target already null and throws, so callers must pair each binding with
    // exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that the binding drops its own hold on the fragment even if a
    // later step fails.
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mPagerHeader = null;
    target.scrollableLayout = null;
    target.mHeaderView = null;
    target.mHeaderViewLayout = null;
    target.mViewPager = null;
    target.status_bar_fix = null;
    target.mTitleText = null;
    target.mIcBack = null;
    target.mIcShare = null;
    target.mIcMore = null;
    target.mHeaderBg = null;
    target.mInfoLayout = null;
    target.mHomeMore = null;
    target.mHomeShare = null;
    target.mTabs = null;
    target.mTopicTitle = null;
    target.mTopicTag = null;
    target.mTopicInfo = null;
    target.mRichTopicInfo = null;
    target.mTopicNum = null;
    target.mLikeStatus = null;
    target.mGameTag = null;
    target.mSkeletonLayout = null;
    target.mBottomFoucs = null;
    target.mBottomUserIcon = null;

    // Detaching the listeners removes the anonymous objects that capture the fragment, so the
    // views no longer keep the fragment reachable after unbinding.
    viewIcBack.setOnClickListener(null);
    viewIcBack = null;
    viewIcShare.setOnClickListener(null);
    viewIcShare = null;
    viewIcMore.setOnClickListener(null);
    viewIcMore = null;
    viewHomeMore.setOnClickListener(null);
    viewHomeMore = null;
    viewHomeShare.setOnClickListener(null);
    viewHomeShare = null;
    viewSendDynamic.setOnClickListener(null);
    viewSendDynamic = null;
  }
}
