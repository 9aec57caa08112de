/*
 * Connects PersonInfoFragment to its inflated profile layout. The constructor looks up each
 * required view by id, stores it in the matching fragment field, and attaches click listeners to
 * fifteen views, all forwarding to the fragment's single click method. Views that take clicks,
 * whether or not they also have a fragment field, are kept in private fields here so unbind can
 * later detach their listeners. unbind must follow construction exactly once; it nulls every field
 * the constructor set and removes each listener. The constructor expects the UI thread and a view
 * tree holding every id it names.
 */
package com.netease.avg.a13.fragment.person;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.common.hvp.HeaderViewPager;
import com.netease.avg.a13.common.pull.PullRefreshRecyclerView;
import com.netease.avg.a13.common.view.A13TextView;
import com.netease.avg.a13.common.view.ExpandTextView;
import com.netease.avg.a13.common.view.NoScrollViewPager;
import com.netease.avg.a13.common.view.UserIconView;
import com.netease.avg.a13.common.view.VerticalSwipeRefreshLayout;

public class PersonInfoFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind; a null value marks the bindings as already
   * released.
   */
  private PersonInfoFragment target;

  /**
   * Each of these fields holds a view that received a click listener, kept only so unbind can set
   * its listener back to null.
   */
  private View viewIcBack;

  private View viewIcTopMore;

  private View viewEditInfo;

  private View viewLikeStatus;

  private View viewAuthorLv;

  private View viewTabJoinLayout;

  private View viewTabCardLayout;

  private View viewTabGameCommentLayout;

  private View viewTabTopicCommentLayout;

  private View viewTabDynamicLayout;

  private View viewTabCollectionLayout;

  private View viewPersonIconClick;

  private View viewFanLayout;

  private View viewFoucsLayout;

  private View viewCloseRecommendLayout;

  /**
   * The lookups are independent, so the order of these steps only decides which missing id is
   * reported first when several are absent.
   */
  @UiThread
  public PersonInfoFragment_ViewBinding(final PersonInfoFragment target, View source) {
    this.target = target;

    // A scratch variable reused for every view that needs both a lookup and a listener.
    View view;
    // Typed lookups throw if the id is missing or the view found is not of the named class, so a
    // layout change shows up at binding time. The quoted string names the field only for that
    // error message.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", VerticalSwipeRefreshLayout.class);
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.position_layout, "field 'mTabs'", HorizontalScrollView.class);
    target.scrollableLayout = Utils.findRequiredViewAsType(source, R.id.scrollableLayout, "field 'scrollableLayout'", HeaderViewPager.class);
    // Untyped lookups return a plain View, matching fields declared with that type.
    target.mTopView = Utils.findRequiredView(source, R.id.pagerHeader, "field 'mTopView'");
    target.mHeaderView = Utils.findRequiredView(source, R.id.header_layout_bg, "field 'mHeaderView'");
    target.mHeaderView1 = Utils.findRequiredView(source, R.id.header_layout, "field 'mHeaderView1'");
    // NoScrollViewPager and HeaderViewPager are required types, so these ids must resolve to those
    // classes.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", NoScrollViewPager.class);
    target.status_bar_fix = Utils.findRequiredView(source, R.id.status_bar_fix, "field 'status_bar_fix'");
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleText'", CommonTextView.class);
    // For views that are both a field and a click source, one untyped lookup is cast afterwards,
    // so the field and the listener refer to the same view object. castView throws if the view is
    // not an ImageView.
    view = Utils.findRequiredView(source, R.id.ic_back, "field 'mIcBack' and method 'click'");
    target.mIcBack = Utils.castView(view, R.id.ic_back, "field 'mIcBack'", ImageView.class);
    viewIcBack = view;
    // Every listener forwards the tapped view to target.click, so one method tells the fifteen
    // sources apart by the view it receives. The debouncing base class drops taps that arrive in
    // quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_top_more, "field 'mTopMore' and method 'click'");
    target.mTopMore = Utils.castView(view, R.id.ic_top_more, "field 'mTopMore'", ImageView.class);
    viewIcTopMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // Here the cast is to CommonTextView, so edit_info must be of that type in the layout.
    view = Utils.findRequiredView(source, R.id.edit_info, "field 'mEditInfo' and method 'click'");
    target.mEditInfo = Utils.castView(view, R.id.edit_info, "field 'mEditInfo'", CommonTextView.class);
    viewEditInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mLineW = Utils.findRequiredView(source, R.id.line_w, "field 'mLineW'");
    target.mPersonEmpty = Utils.findRequiredView(source, R.id.person_empty, "field 'mPersonEmpty'");
    // like_status is a CommonTextView that is also a click source, bound the same way as
    // edit_info.
    view = Utils.findRequiredView(source, R.id.like_status, "field 'mLikeStatus' and method 'click'");
    target.mLikeStatus = Utils.castView(view, R.id.like_status, "field 'mLikeStatus'", CommonTextView.class);
    viewLikeStatus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // ExpandTextView and A13TextView are checked exactly, so a layout using a plain TextView for
    // these ids fails the type check.
    target.mTextInfo = Utils.findRequiredViewAsType(source, R.id.person_info, "field 'mTextInfo'", ExpandTextView.class);
    target.mPersonName = Utils.findRequiredViewAsType(source, R.id.person_name, "field 'mPersonName'", A13TextView.class);
    target.mPersonName1 = Utils.findRequiredViewAsType(source, R.id.person_name_1, "field 'mPersonName1'", A13TextView.class);
    target.mGenderImg = Utils.findRequiredViewAsType(source, R.id.gender_img, "field 'mGenderImg'", ImageView.class);
    target.mUserId = Utils.findRequiredViewAsType(source, R.id.user_id, "field 'mUserId'", CommonTextView.class);
    target.mTagText = Utils.findRequiredViewAsType(source, R.id.tag_layout_1, "field 'mTagText'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.author_lv, "field 'mAuthorLv' and method 'click'");
    target.mAuthorLv = Utils.castView(view, R.id.author_lv, "field 'mAuthorLv'", ImageView.class);
    viewAuthorLv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // person_icon is bound for display only; its taps come through the separate person_icon_click
    // view bound further down.
    target.mPersonIcon = Utils.findRequiredViewAsType(source, R.id.person_icon, "field 'mPersonIcon'", UserIconView.class);
    target.mHeaderBg = Utils.findRequiredViewAsType(source, R.id.header_bg, "field 'mHeaderBg'", ImageView.class);
    // The six tab containers need no cast because their fields are plain Views. Each pairs with a
    // text view and a line view looked up below under the same tab name.
    view = Utils.findRequiredView(source, R.id.tab_join_layout, "field 'mTabJoinLayout' and method 'click'");
    target.mTabJoinLayout = view;
    viewTabJoinLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_card_layout, "field 'mTabCardLayout' and method 'click'");
    target.mTabCardLayout = view;
    viewTabCardLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_game_comment_layout, "field 'mTabGameCommentLayout' and method 'click'");
    target.mTabGameCommentLayout = view;
    viewTabGameCommentLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_topic_comment_layout, "field 'mTabTopicCommentLayout' and method 'click'");
    target.mTabTopicCommentLayout = view;
    viewTabTopicCommentLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_dynamic_layout, "field 'mTabDynamicLayout' and method 'click'");
    target.mTabDynamicLayout = view;
    viewTabDynamicLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_collection_layout, "field 'mTabCollectionLayout' and method 'click'");
    target.mTabCollectionLayout = view;
    viewTabCollectionLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // Text views for the six tabs, in the same order as the containers above: join, card, game
    // comment, topic comment, dynamic and collection.
    target.mTabJoinText = Utils.findRequiredViewAsType(source, R.id.tab_join_text, "field 'mTabJoinText'", CommonTextView.class);
    target.mTabCardText = Utils.findRequiredViewAsType(source, R.id.tab_card_text, "field 'mTabCardText'", CommonTextView.class);
    target.mTabGameCommentText = Utils.findRequiredViewAsType(source, R.id.tab_game_comment_text, "field 'mTabGameCommentText'", CommonTextView.class);
    target.mTabTopicCommentText = Utils.findRequiredViewAsType(source, R.id.tab_topic_comment_text, "field 'mTabTopicCommentText'", CommonTextView.class);
    target.mTabDynamicText = Utils.findRequiredViewAsType(source, R.id.tab_dynamic_text, "field 'mTabDynamicText'", CommonTextView.class);
    target.mTabCollectionText = Utils.findRequiredViewAsType(source, R.id.tab_collection_text, "field 'mTabCollectionText'", CommonTextView.class);
    // Line views for the same six tabs, bound as plain Views.
    target.mTabJoinLine = Utils.findRequiredView(source, R.id.tab_join_line, "field 'mTabJoinLine'");
    target.mTabCardLine = Utils.findRequiredView(source, R.id.tab_card_line, "field 'mTabCardLine'");
    target.mTabGameCommentLine = Utils.findRequiredView(source, R.id.tab_game_comment_line, "field 'mTabGameCommentLine'");
    target.mTabTopicCommentLine = Utils.findRequiredView(source, R.id.tab_topic_comment_line, "field 'mTabTopicCommentLine'");
    target.mTabDynamicLine = Utils.findRequiredView(source, R.id.tab_dynamic_line, "field 'mTabDynamicLine'");
    target.mTabCollectionLine = Utils.findRequiredView(source, R.id.tab_collection_line, "field 'mTabCollectionLine'");
    target.mUserTitle = Utils.findRequiredViewAsType(source, R.id.user_title, "field 'mUserTitle'", CommonTextView.class);
    target.mFanNum = Utils.findRequiredViewAsType(source, R.id.fan_num, "field 'mFanNum'", CommonTextView.class);
    target.mFoucsNum = Utils.findRequiredViewAsType(source, R.id.foucs_num, "field 'mFoucsNum'", CommonTextView.class);
    target.mRecommendLayout = Utils.findRequiredView(source, R.id.recommend_layout, "field 'mRecommendLayout'");
    // Bound as PullRefreshRecyclerView, so the recommend list must use that class in the layout.
    target.mRecommendRecyclerView = Utils.findRequiredViewAsType(source, R.id.recommend_recycler_view, "field 'mRecommendRecyclerView'", PullRefreshRecyclerView.class);
    // mCnIdLayout is a plain View and mCnId a CommonTextView, each found by its own id.
    target.mCnIdLayout = Utils.findRequiredView(source, R.id.cn_id_layout, "field 'mCnIdLayout'");
    target.mCnId = Utils.findRequiredViewAsType(source, R.id.cn_id, "field 'mCnId'", CommonTextView.class);
    // The last four click sources have no fragment field; the private field is their only
    // reference, needed to detach the listener in unbind.
    view = Utils.findRequiredView(source, R.id.person_icon_click, "method 'click'");
    viewPersonIconClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fan_layout, "method 'click'");
    viewFanLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.foucs_layout, "method 'click'");
    viewFoucsLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_recommend_layout, "method 'click'");
    viewCloseRecommendLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    // Reading target into a local before clearing the field lets the rest of unbind still reach
    // the fragment.
    PersonInfoFragment target = this.target;
    // A second call throws here with a clear message; without this check, the nulled listener
    // fields below would fail with a NullPointerException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields stops it holding the old view tree. Fragment code that
    // runs after unbind sees null in each of them.
    target.mSwipeRefreshLayout = null;
    target.mTabs = null;
    target.scrollableLayout = null;
    target.mTopView = null;
    target.mHeaderView = null;
    target.mHeaderView1 = null;
    target.mViewPager = null;
    target.status_bar_fix = null;
    target.mTitleText = null;
    target.mIcBack = null;
    target.mTopMore = null;
    target.mEditInfo = null;
    target.mLineW = null;
    target.mPersonEmpty = null;
    target.mLikeStatus = null;
    target.mTextInfo = null;
    target.mPersonName = null;
    target.mPersonName1 = null;
    target.mGenderImg = null;
    target.mUserId = null;
    target.mTagText = null;
    target.mAuthorLv = null;
    target.mPersonIcon = null;
    target.mHeaderBg = null;
    target.mTabJoinLayout = null;
    target.mTabCardLayout = null;
    target.mTabGameCommentLayout = null;
    target.mTabTopicCommentLayout = null;
    target.mTabDynamicLayout = null;
    target.mTabCollectionLayout = null;
    target.mTabJoinText = null;
    target.mTabCardText = null;
    target.mTabGameCommentText = null;
    target.mTabTopicCommentText = null;
    target.mTabDynamicText = null;
    target.mTabCollectionText = null;
    target.mTabJoinLine = null;
    target.mTabCardLine = null;
    target.mTabGameCommentLine = null;
    target.mTabTopicCommentLine = null;
    target.mTabDynamicLine = null;
    target.mTabCollectionLine = null;
    target.mUserTitle = null;
    target.mFanNum = null;
    target.mFoucsNum = null;
    target.mRecommendLayout = null;
    target.mRecommendRecyclerView = null;
    target.mCnIdLayout = null;
    target.mCnId = null;

    // Each listener is an anonymous class that captured target, so clearing it removes that link
    // from the view back to the fragment.
    viewIcBack.setOnClickListener(null);
    viewIcBack = null;
    viewIcTopMore.setOnClickListener(null);
    viewIcTopMore = null;
    viewEditInfo.setOnClickListener(null);
    viewEditInfo = null;
    viewLikeStatus.setOnClickListener(null);
    viewLikeStatus = null;
    viewAuthorLv.setOnClickListener(null);
    viewAuthorLv = null;
    viewTabJoinLayout.setOnClickListener(null);
    viewTabJoinLayout = null;
    viewTabCardLayout.setOnClickListener(null);
    viewTabCardLayout = null;
    viewTabGameCommentLayout.setOnClickListener(null);
    viewTabGameCommentLayout = null;
    viewTabTopicCommentLayout.setOnClickListener(null);
    viewTabTopicCommentLayout = null;
    viewTabDynamicLayout.setOnClickListener(null);
    viewTabDynamicLayout = null;
    viewTabCollectionLayout.setOnClickListener(null);
    viewTabCollectionLayout = null;
    // Views with no fragment field are detached the same way, through the private references kept
    // for them.
    viewPersonIconClick.setOnClickListener(null);
    viewPersonIconClick = null;
    viewFanLayout.setOnClickListener(null);
    viewFanLayout = null;
    viewFoucsLayout.setOnClickListener(null);
    viewFoucsLayout = null;
    viewCloseRecommendLayout.setOnClickListener(null);
    viewCloseRecommendLayout = null;
  }
}
