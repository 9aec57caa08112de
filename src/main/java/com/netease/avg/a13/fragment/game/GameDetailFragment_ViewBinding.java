/*
 * Binds the views of a game detail layout to fields of a GameDetailFragment and routes taps on 25
 * of those views to the fragment's single click method. The constructor looks up each id inside
 * the given root view, writes the result into the fragment's field and, for clickable entries,
 * also keeps the view in a field of its own and attaches a debounced listener. unbind reverses
 * this: it detaches the fragment, nulls every fragment field the constructor set, then removes
 * each listener through the binder's own references. The intended order is one constructor call,
 * then at most one unbind call; a second unbind throws.
 */
package com.netease.avg.a13.fragment.game;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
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
import com.netease.avg.a13.common.hvp.HeaderViewPager;
import com.netease.avg.a13.common.view.A13TextView;
import com.netease.avg.a13.common.view.DownloadProgressButton;
import com.netease.avg.a13.common.view.ExpandTextViewNew;
import com.netease.avg.a13.common.view.FixBugViewpager;
import com.netease.avg.a13.common.view.NoScrollViewPager;
import com.netease.avg.a13.common.view.UserIconView;

/**
 * Implements ButterKnife's Unbinder, so callers can hold it only as an Unbinder and release the
 * bindings without knowing the fragment's fields. One instance serves one fragment and one view
 * tree; after unbind it has no target, so a fresh view tree needs a new binder.
 */
public class GameDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set first in the constructor and nulled at the start of unbind; a null value is the only
   * marker unbind checks to detect that bindings were already cleared.
   */
  private GameDetailFragment target;

  /**
   * Each View field from here to the constructor holds one view that got a click listener. unbind
   * removes listeners through these references rather than through the fragment's fields, which it
   * has already nulled by then, so these must stay set until unbind reaches them.
   */
  private View topShareView;

  private View topMoreView;

  private View topBackView;

  private View bottomLayoutView;

  private View tabCommentLayoutView;

  private View tabTopicLayoutView;

  private View homeShareView;

  private View writeCommentView;

  private View editCommentView;

  private View tabDetailLayoutView;

  private View gameImageLayoutView;

  private View fansRankLayoutView;

  private View verticalCollectNumLayoutView;

  private View verticalTopLikeLayoutView;

  private View verticalGameNumLayoutView;

  private View homeMoreView;

  private View downloadButtonView;

  private View playPlayView;

  private View playOnlineView;

  private View payCardView;

  private View studioLayoutView;

  private View bottomAvatarView;

  private View bottomLikeLayoutView;

  private View updateLayoutView;

  private View bottomCollectLayoutView;

  @UiThread
  public GameDetailFragment_ViewBinding(final GameDetailFragment target, View source) {
    this.target = target;

    // view is reused by every clickable entry: it carries the found view from the lookup to the
    // cast into the fragment's field, the copy into this binder's field and the setOnClickListener
    // call.
    View view;
    // findRequiredViewAsType finds the id under source and casts it to the given class; a missing
    // id or a view of another class throws IllegalStateException, and the quoted string puts the
    // field name into that message.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RelativeLayout.class);
    target.mVertical = Utils.findRequiredViewAsType(source, R.id.layout_vertical, "field 'mVertical'", FrameLayout.class);
    // With no class argument, findRequiredView stores a plain View, so any view type at top_mask
    // binds; only its presence is checked.
    target.mTopMaskLayout = Utils.findRequiredView(source, R.id.top_mask, "field 'mTopMaskLayout'");
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", FrameLayout.class);
    target.scrollableLayout = Utils.findRequiredViewAsType(source, R.id.scrollableLayout, "field 'scrollableLayout'", HeaderViewPager.class);
    target.mTopView = Utils.findRequiredView(source, R.id.pagerHeader, "field 'mTopView'");
    target.mHeaderView = Utils.findRequiredView(source, R.id.header_layout, "field 'mHeaderView'");
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", NoScrollViewPager.class);
    target.status_bar_fix = Utils.findRequiredView(source, R.id.status_bar_fix, "field 'status_bar_fix'");
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleText'", CommonTextView.class);
    // The tab labels are bound without listeners; tab clicks arrive through the tab_detail_layout,
    // tab_comment_layout, tab_topic_layout and update_layout ids bound further down. The update
    // tab label uses the bare update id, not one with a tab_ prefix.
    target.mTabDetail = Utils.findRequiredViewAsType(source, R.id.tab_detail, "field 'mTabDetail'", CommonTextView.class);
    target.mTabUpdate = Utils.findRequiredViewAsType(source, R.id.update, "field 'mTabUpdate'", CommonTextView.class);
    target.mTabComment = Utils.findRequiredViewAsType(source, R.id.tab_comment, "field 'mTabComment'", CommonTextView.class);
    target.mTabTopic = Utils.findRequiredViewAsType(source, R.id.tab_topic, "field 'mTabTopic'", CommonTextView.class);
    // Clickable entry pattern repeated below: the quoted text names both the field and the click
    // method, so a failed lookup reports both. The view is found once, cast for the fragment with
    // castView, copied into topShareView for unbind and then given its listener.
    view = Utils.findRequiredView(source, R.id.ic_top_share, "field 'mTopShare' and method 'click'");
    // castView checks the class of a view already found and throws, naming the field, if it is not
    // an ImageView; a change of view type in the layout is caught only at runtime, not at compile
    // time.
    target.mTopShare = Utils.castView(view, R.id.ic_top_share, "field 'mTopShare'", ImageView.class);
    topShareView = view;
    // DebouncingOnClickListener hands a click to doClick, then ignores further clicks on every
    // debounced listener until a re-enable it posts has run, so two taps in the same frame, even
    // on two different views bound here, give one call to click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener in this constructor calls the same target.click, so click has to tell
        // sources apart from v, for example by v.getId(). target is the final constructor
        // parameter captured by this anonymous class, so the view keeps the fragment reachable
        // until unbind removes the listener.
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_top_more, "field 'mTopMore' and method 'click'");
    target.mTopMore = Utils.castView(view, R.id.ic_top_more, "field 'mTopMore'", ImageView.class);
    topMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_back, "field 'mTopBack' and method 'click'");
    target.mTopBack = Utils.castView(view, R.id.ic_back, "field 'mTopBack'", ImageView.class);
    topBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // top_mask_img and top_mask_img1 are separate ids from top_mask above; all three are kept as
    // plain Views, so only their presence is checked.
    target.mTopMask = Utils.findRequiredView(source, R.id.top_mask_img, "field 'mTopMask'");
    target.mTopMask1 = Utils.findRequiredView(source, R.id.top_mask_img1, "field 'mTopMask1'");
    target.mSkeletonLayout = Utils.findRequiredViewAsType(source, R.id.skeleton_img_layout, "field 'mSkeletonLayout'", ViewGroup.class);
    target.mGameCoverViewPager = Utils.findRequiredViewAsType(source, R.id.game_cover_view_pager, "field 'mGameCoverViewPager'", FixBugViewpager.class);
    target.mGameCoverPosition = Utils.findRequiredViewAsType(source, R.id.game_cover_position, "field 'mGameCoverPosition'", CommonTextView.class);
    // bottom_bg is both a fragment field and a click source, stored uncast as a View, so any view
    // type in the layout binds here.
    view = Utils.findRequiredView(source, R.id.bottom_bg, "field 'mBottomLayout' and method 'click'");
    target.mBottomLayout = view;
    bottomLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mBottomLine = Utils.findRequiredView(source, R.id.bottom_bg_line, "field 'mBottomLine'");
    // Many parts come as a pair of ids, a plain one and one ending in _vertical, and both halves
    // are always looked up as required. Both variants must therefore exist in the inflated layout
    // even when only one is shown, or the constructor throws.
    target.mPopularityLayout = Utils.findRequiredView(source, R.id.popularity_layout_big, "field 'mPopularityLayout'");
    target.mPopularityLayoutVertical = Utils.findRequiredView(source, R.id.popularity_layout_big_vertical, "field 'mPopularityLayoutVertical'");
    target.mGameLayout = Utils.findRequiredView(source, R.id.game_name_layout, "field 'mGameLayout'");
    target.mGameLayoutVertical = Utils.findRequiredView(source, R.id.game_name_layout_vertical, "field 'mGameLayoutVertical'");
    target.mTabDetailLine = Utils.findRequiredView(source, R.id.tab_detail_line, "field 'mTabDetailLine'");
    target.mTabCommentLine = Utils.findRequiredView(source, R.id.tab_comment_line, "field 'mTabCommentLine'");
    target.mTabUpdateLine = Utils.findRequiredView(source, R.id.update_line, "field 'mTabUpdateLine'");
    target.mTabTopicLine = Utils.findRequiredView(source, R.id.tab_topic_line, "field 'mTabTopicLine'");
    // Clickable tab container: click receives this layout view itself, so the v it gets has the id
    // tab_comment_layout, not tab_comment.
    view = Utils.findRequiredView(source, R.id.tab_comment_layout, "field 'mTabCommentLayout' and method 'click'");
    target.mTabCommentLayout = view;
    tabCommentLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_topic_layout, "field 'mTabTopicLayout' and method 'click'");
    target.mTabTopicLayout = view;
    tabTopicLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mTabCommentNum = Utils.findRequiredViewAsType(source, R.id.tab_comment_num, "field 'mTabCommentNum'", CommonTextView.class);
    target.mTabTopicNum = Utils.findRequiredViewAsType(source, R.id.tab_topic_num, "field 'mTabTopicNum'", CommonTextView.class);
    target.mGameAd10 = Utils.findRequiredViewAsType(source, R.id.game_ad_10, "field 'mGameAd10'", ImageView.class);
    // write_comment and edit_comment are two click sources of different types, an ImageView and a
    // CommonTextView; both lead to the same click method.
    view = Utils.findRequiredView(source, R.id.write_comment, "field 'mWriteComment' and method 'click'");
    target.mWriteComment = Utils.castView(view, R.id.write_comment, "field 'mWriteComment'", ImageView.class);
    writeCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_comment, "field 'mEditComment' and method 'click'");
    target.mEditComment = Utils.castView(view, R.id.edit_comment, "field 'mEditComment'", CommonTextView.class);
    editCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mGameComment = Utils.findRequiredView(source, R.id.game_comment, "field 'mGameComment'");
    target.mRecommendCommentView = Utils.findRequiredView(source, R.id.recommend_comment_view, "field 'mRecommendCommentView'");
    target.mRecommendCommentList = Utils.findRequiredViewAsType(source, R.id.recommend_comment_list, "field 'mRecommendCommentList'", LinearLayout.class);
    target.mGameImage1 = Utils.findRequiredViewAsType(source, R.id.game_image1, "field 'mGameImage1'", ImageView.class);
    target.mGameName = Utils.findRequiredViewAsType(source, R.id.game_name, "field 'mGameName'", A13TextView.class);
    target.mGameNameVertical = Utils.findRequiredViewAsType(source, R.id.game_name_vertical, "field 'mGameNameVertical'", A13TextView.class);
    target.mGameSubTitle = Utils.findRequiredViewAsType(source, R.id.game_sub_title, "field 'mGameSubTitle'", CommonTextView.class);
    target.mGameSubTitleVertical = Utils.findRequiredViewAsType(source, R.id.game_sub_title_vertical, "field 'mGameSubTitleVertical'", CommonTextView.class);
    target.mLikeNum = Utils.findRequiredViewAsType(source, R.id.bottom_like_num, "field 'mLikeNum'", CommonTextView.class);
    target.mCollectNum = Utils.findRequiredViewAsType(source, R.id.bottom_collect_num, "field 'mCollectNum'", CommonTextView.class);
    target.mIcLike = Utils.findRequiredViewAsType(source, R.id.bottom_ic_like, "field 'mIcLike'", ImageView.class);
    target.mIcCollect = Utils.findRequiredViewAsType(source, R.id.bottom_ic_collect, "field 'mIcCollect'", ImageView.class);
    target.mPopularity = Utils.findRequiredViewAsType(source, R.id.popularity, "field 'mPopularity'", CommonTextView.class);
    target.mPopularityVertical = Utils.findRequiredViewAsType(source, R.id.popularity_vertical, "field 'mPopularityVertical'", CommonTextView.class);
    // The three vertical counter layouts are cast to RelativeLayout for the fragment's fields
    // while the binder keeps the uncast View; if the layout uses another container class the cast
    // throws at bind time.
    view = Utils.findRequiredView(source, R.id.top_collect_num_layout_vertical, "field 'mVerticalCollectNumLayout' and method 'click'");
    target.mVerticalCollectNumLayout = Utils.castView(view, R.id.top_collect_num_layout_vertical, "field 'mVerticalCollectNumLayout'", RelativeLayout.class);
    verticalCollectNumLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_like_num_layout_vertical, "field 'mVerticalTopLikeLayout' and method 'click'");
    target.mVerticalTopLikeLayout = Utils.castView(view, R.id.top_like_num_layout_vertical, "field 'mVerticalTopLikeLayout'", RelativeLayout.class);
    verticalTopLikeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.game_num_layout_vertical, "field 'mVerticalGameNumLayout' and method 'click'");
    target.mVerticalGameNumLayout = Utils.castView(view, R.id.game_num_layout_vertical, "field 'mVerticalGameNumLayout'", RelativeLayout.class);
    verticalGameNumLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // The counter numbers and icons below are bound with no listener, so unbind only nulls their
    // fields.
    target.mTopCollectNum = Utils.findRequiredViewAsType(source, R.id.top_collect_num, "field 'mTopCollectNum'", CommonTextView.class);
    target.mTopCollectNumVertical = Utils.findRequiredViewAsType(source, R.id.top_collect_num_vertical, "field 'mTopCollectNumVertical'", CommonTextView.class);
    target.mTopCollectNumIcon = Utils.findRequiredViewAsType(source, R.id.top_collect_num_ic, "field 'mTopCollectNumIcon'", ImageView.class);
    target.mTopLikeNum = Utils.findRequiredViewAsType(source, R.id.top_like_num, "field 'mTopLikeNum'", CommonTextView.class);
    target.mTopLikeNumIcon = Utils.findRequiredViewAsType(source, R.id.top_like_num_ic, "field 'mTopLikeNumIcon'", ImageView.class);
    target.mTopLikeNumVertical = Utils.findRequiredViewAsType(source, R.id.top_like_num_vertical, "field 'mTopLikeNumVertical'", CommonTextView.class);
    target.mTopGameNum = Utils.findRequiredViewAsType(source, R.id.game_num, "field 'mTopGameNum'", CommonTextView.class);
    target.mTopGameNumVertical = Utils.findRequiredViewAsType(source, R.id.game_num_vertical, "field 'mTopGameNumVertical'", CommonTextView.class);
    // download_game must be a DownloadProgressButton or castView throws. It shares the debounced
    // route, so rapid repeat taps reach click at most once per posted re-enable.
    view = Utils.findRequiredView(source, R.id.download_game, "field 'mDownLoadButton' and method 'click'");
    target.mDownLoadButton = Utils.castView(view, R.id.download_game, "field 'mDownLoadButton'", DownloadProgressButton.class);
    downloadButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // play_play, play_online and pay_card are bound the same way as text views; their position in
    // this constructor only decides which lookup fails first when ids are missing, not how clicks
    // are handled.
    view = Utils.findRequiredView(source, R.id.play_play, "field 'mPlayPlay' and method 'click'");
    target.mPlayPlay = Utils.castView(view, R.id.play_play, "field 'mPlayPlay'", CommonTextView.class);
    playPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_online, "field 'mPlayOnline' and method 'click'");
    target.mPlayOnline = Utils.castView(view, R.id.play_online, "field 'mPlayOnline'", CommonTextView.class);
    playOnlineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_card, "field 'mPayCard' and method 'click'");
    target.mPayCard = Utils.castView(view, R.id.pay_card, "field 'mPayCard'", CommonTextView.class);
    payCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mGameTagLayout = Utils.findRequiredViewAsType(source, R.id.game_tag_layout, "field 'mGameTagLayout'", LinearLayout.class);
    target.mGameTagLayoutVertical = Utils.findRequiredViewAsType(source, R.id.game_tag_layout_vertical, "field 'mGameTagLayoutVertical'", LinearLayout.class);
    // In the studio row only studio_layout gets a listener; studio_icon and studio_name are just
    // bound. bottom_avatar, another UserIconView, is a click source of its own.
    view = Utils.findRequiredView(source, R.id.studio_layout, "field 'mStudioLayout' and method 'click'");
    target.mStudioLayout = view;
    studioLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mStudioIcon = Utils.findRequiredViewAsType(source, R.id.studio_icon, "field 'mStudioIcon'", UserIconView.class);
    view = Utils.findRequiredView(source, R.id.bottom_avatar, "field 'mBottomAvatar' and method 'click'");
    target.mBottomAvatar = Utils.castView(view, R.id.bottom_avatar, "field 'mBottomAvatar'", UserIconView.class);
    bottomAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mStudioName = Utils.findRequiredViewAsType(source, R.id.studio_name, "field 'mStudioName'", CommonTextView.class);
    target.mGameCoverMask = Utils.findRequiredViewAsType(source, R.id.game_cover_mask, "field 'mGameCoverMask'", ImageView.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.video_full_container, "field 'mFrameLayout'", FrameLayout.class);
    // home_share and home_more are a second share and more pair, separate from ic_top_share and
    // ic_top_more above; click receives different ids for each pair.
    view = Utils.findRequiredView(source, R.id.home_share, "field 'mHomeShare' and method 'click'");
    target.mHomeShare = Utils.castView(view, R.id.home_share, "field 'mHomeShare'", ImageView.class);
    homeShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_more, "field 'mHomeMore' and method 'click'");
    target.mHomeMore = Utils.castView(view, R.id.home_more, "field 'mHomeMore'", ImageView.class);
    homeMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // game_num_layout goes to mGamaNumLayout with no listener, while game_num_layout_vertical
    // above is a click source; only the vertical counter reaches click.
    target.mGamaNumLayout = Utils.findRequiredView(source, R.id.game_num_layout, "field 'mGamaNumLayout'");
    view = Utils.findRequiredView(source, R.id.update_layout, "field 'mUpdateLayout' and method 'click'");
    target.mUpdateLayout = view;
    updateLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // The discount block binds six more views as a plain and _vertical pair each, all without
    // listeners.
    target.mDiscountLayout = Utils.findRequiredView(source, R.id.discount_layout, "field 'mDiscountLayout'");
    target.mDiscountLayoutVertical = Utils.findRequiredView(source, R.id.discount_layout_vertical, "field 'mDiscountLayoutVertical'");
    target.mDiscountIcon = Utils.findRequiredViewAsType(source, R.id.discount_icon, "field 'mDiscountIcon'", ImageView.class);
    target.mDiscountIconVertical = Utils.findRequiredViewAsType(source, R.id.discount_icon_vertical, "field 'mDiscountIconVertical'", ImageView.class);
    target.mDiscountInfo = Utils.findRequiredViewAsType(source, R.id.discount_info, "field 'mDiscountInfo'", CommonTextView.class);
    target.mDiscountInfoVertical = Utils.findRequiredViewAsType(source, R.id.discount_info_vertical, "field 'mDiscountInfoVertical'", CommonTextView.class);
    target.mDiscountTime = Utils.findRequiredViewAsType(source, R.id.discount_time, "field 'mDiscountTime'", CommonTextView.class);
    target.mDiscountTimeVertical = Utils.findRequiredViewAsType(source, R.id.discount_time_vertical, "field 'mDiscountTimeVertical'", CommonTextView.class);
    // fans_rank_layout fills the fragment's mFansRankView while the binder field is
    // fansRankLayoutView; the names differ, and unbind clears each under its own name.
    view = Utils.findRequiredView(source, R.id.fans_rank_layout, "field 'mFansRankView' and method 'click'");
    target.mFansRankView = view;
    fansRankLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mFansRankTitle = Utils.findRequiredViewAsType(source, R.id.fans_rank_title, "field 'mFansRankTitle'", CommonTextView.class);
    target.mFansRankItemLayout = Utils.findRequiredViewAsType(source, R.id.fans_rank_item_layout, "field 'mFansRankItemLayout'", LinearLayout.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", LinearLayout.class);
    target.mVerticalBg = Utils.findRequiredViewAsType(source, R.id.vertical_bg, "field 'mVerticalBg'", ImageView.class);
    target.mGuideBg = Utils.findRequiredViewAsType(source, R.id.vertical_guide_bg, "field 'mGuideBg'", ImageView.class);
    target.mVerticalGuideLayout = Utils.findRequiredViewAsType(source, R.id.layout_vertical_guide, "field 'mVerticalGuideLayout'", FrameLayout.class);
    target.mVerticalTopBg = Utils.findRequiredView(source, R.id.vertical_top_bg, "field 'mVerticalTopBg'");
    // game_image_layout is stored in mGameImageViewPager as a plain View with no cast, while the
    // cover pager at game_cover_view_pager is the one typed as FixBugViewpager.
    view = Utils.findRequiredView(source, R.id.game_image_layout, "field 'mGameImageViewPager' and method 'click'");
    target.mGameImageViewPager = view;
    gameImageLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mSkeletonVerticalLayout = Utils.findRequiredView(source, R.id.skeleton_vertical_layout, "field 'mSkeletonVerticalLayout'");
    view = Utils.findRequiredView(source, R.id.tab_detail_layout, "field 'mTabDetailLayout' and method 'click'");
    target.mTabDetailLayout = view;
    tabDetailLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // bottom_like_layout and bottom_collect_layout are the click sources; the like and collect
    // counts and icons bound earlier are only read and written by the fragment.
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
    // The last three bindings have no listeners, so unbind only nulls their fields.
    target.mSummary = Utils.findRequiredViewAsType(source, R.id.summary_text, "field 'mSummary'", ExpandTextViewNew.class);
    target.mMask = Utils.findRequiredView(source, R.id.tag_mask, "field 'mMask'");
    target.mTagScroll = Utils.findRequiredViewAsType(source, R.id.tag_scroll_view, "field 'mTagScroll'", HorizontalScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local first lets this.target be nulled at once while the fragment's
    // fields are still reached through the local.
    GameDetailFragment target = this.target;
    // A second call throws IllegalStateException, so a caller must unbind each binder once, for
    // example by dropping its reference after the call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this block any fragment code that touches these fields sees null, so work that can run
    // after unbind has to check for that. The fields are nulled so the old view tree is no longer
    // reachable through the fragment.
    target.mContainer = null;
    target.mVertical = null;
    target.mTopMaskLayout = null;
    target.mSwipeRefreshLayout = null;
    target.scrollableLayout = null;
    target.mTopView = null;
    target.mHeaderView = null;
    target.mViewPager = null;
    target.status_bar_fix = null;
    target.mTitleText = null;
    target.mTabDetail = null;
    target.mTabUpdate = null;
    target.mTabComment = null;
    target.mTabTopic = null;
    target.mTopShare = null;
    target.mTopMore = null;
    target.mTopBack = null;
    target.mTopMask = null;
    target.mTopMask1 = null;
    target.mSkeletonLayout = null;
    target.mGameCoverViewPager = null;
    target.mGameCoverPosition = null;
    target.mBottomLayout = null;
    target.mBottomLine = null;
    target.mPopularityLayout = null;
    target.mPopularityLayoutVertical = null;
    target.mGameLayout = null;
    target.mGameLayoutVertical = null;
    target.mTabDetailLine = null;
    target.mTabCommentLine = null;
    target.mTabUpdateLine = null;
    target.mTabTopicLine = null;
    target.mTabCommentLayout = null;
    target.mTabTopicLayout = null;
    target.mTabCommentNum = null;
    target.mTabTopicNum = null;
    target.mGameAd10 = null;
    target.mWriteComment = null;
    target.mEditComment = null;
    target.mGameComment = null;
    target.mRecommendCommentView = null;
    target.mRecommendCommentList = null;
    target.mGameImage1 = null;
    target.mGameName = null;
    target.mGameNameVertical = null;
    target.mGameSubTitle = null;
    target.mGameSubTitleVertical = null;
    target.mLikeNum = null;
    target.mCollectNum = null;
    target.mIcLike = null;
    target.mIcCollect = null;
    target.mPopularity = null;
    target.mPopularityVertical = null;
    target.mVerticalCollectNumLayout = null;
    target.mVerticalTopLikeLayout = null;
    target.mVerticalGameNumLayout = null;
    target.mTopCollectNum = null;
    target.mTopCollectNumVertical = null;
    target.mTopCollectNumIcon = null;
    target.mTopLikeNum = null;
    target.mTopLikeNumIcon = null;
    target.mTopLikeNumVertical = null;
    target.mTopGameNum = null;
    target.mTopGameNumVertical = null;
    target.mDownLoadButton = null;
    target.mPlayPlay = null;
    target.mPlayOnline = null;
    target.mPayCard = null;
    target.mGameTagLayout = null;
    target.mGameTagLayoutVertical = null;
    target.mStudioLayout = null;
    target.mStudioIcon = null;
    target.mBottomAvatar = null;
    target.mStudioName = null;
    target.mGameCoverMask = null;
    target.mFrameLayout = null;
    target.mHomeShare = null;
    target.mHomeMore = null;
    target.mGamaNumLayout = null;
    target.mUpdateLayout = null;
    target.mDiscountLayout = null;
    target.mDiscountLayoutVertical = null;
    target.mDiscountIcon = null;
    target.mDiscountIconVertical = null;
    target.mDiscountInfo = null;
    target.mDiscountInfoVertical = null;
    target.mDiscountTime = null;
    target.mDiscountTimeVertical = null;
    target.mFansRankView = null;
    target.mFansRankTitle = null;
    target.mFansRankItemLayout = null;
    target.mTabLayout = null;
    target.mVerticalBg = null;
    target.mGuideBg = null;
    target.mVerticalGuideLayout = null;
    target.mVerticalTopBg = null;
    target.mGameImageViewPager = null;
    target.mSkeletonVerticalLayout = null;
    target.mTabDetailLayout = null;
    target.mBottomLikeLayout = null;
    target.mBottomCollectLayout = null;
    target.mSummary = null;
    target.mMask = null;
    target.mTagScroll = null;

    // Listeners are removed through the binder's own references because each anonymous listener
    // holds the fragment; a view that outlives this binding would otherwise keep the fragment
    // reachable. Each reference is nulled right after its listener is cleared.
    topShareView.setOnClickListener(null);
    topShareView = null;
    topMoreView.setOnClickListener(null);
    topMoreView = null;
    topBackView.setOnClickListener(null);
    topBackView = null;
    bottomLayoutView.setOnClickListener(null);
    bottomLayoutView = null;
    tabCommentLayoutView.setOnClickListener(null);
    tabCommentLayoutView = null;
    tabTopicLayoutView.setOnClickListener(null);
    tabTopicLayoutView = null;
    writeCommentView.setOnClickListener(null);
    writeCommentView = null;
    editCommentView.setOnClickListener(null);
    editCommentView = null;
    verticalCollectNumLayoutView.setOnClickListener(null);
    verticalCollectNumLayoutView = null;
    verticalTopLikeLayoutView.setOnClickListener(null);
    verticalTopLikeLayoutView = null;
    verticalGameNumLayoutView.setOnClickListener(null);
    verticalGameNumLayoutView = null;
    downloadButtonView.setOnClickListener(null);
    downloadButtonView = null;
    playPlayView.setOnClickListener(null);
    playPlayView = null;
    playOnlineView.setOnClickListener(null);
    playOnlineView = null;
    payCardView.setOnClickListener(null);
    payCardView = null;
    studioLayoutView.setOnClickListener(null);
    studioLayoutView = null;
    bottomAvatarView.setOnClickListener(null);
    bottomAvatarView = null;
    homeShareView.setOnClickListener(null);
    homeShareView = null;
    homeMoreView.setOnClickListener(null);
    homeMoreView = null;
    updateLayoutView.setOnClickListener(null);
    updateLayoutView = null;
    fansRankLayoutView.setOnClickListener(null);
    fansRankLayoutView = null;
    gameImageLayoutView.setOnClickListener(null);
    gameImageLayoutView = null;
    tabDetailLayoutView.setOnClickListener(null);
    tabDetailLayoutView = null;
    bottomLikeLayoutView.setOnClickListener(null);
    bottomLikeLayoutView = null;
    bottomCollectLayoutView.setOnClickListener(null);
    bottomCollectLayoutView = null;
  }
}
