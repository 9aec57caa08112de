/*
 * Renders one home-feed card for the first game of a group and wires up its interactions. bindData
 * fills in the cover, name, description, tip, counts, discount and recommendation-reason chips
 * from that game. It also attaches click handlers: the cover opens the game detail page, the
 * collect icon calls toggleFavorite, and the feedback button calls showFeedbackPopup.
 * toggleFavorite sends the request through UserCollectManager and changes the bean and views only
 * after the success callback. showFeedbackPopup dims the window through dimBackground and places a
 * popup above or below its anchor; clearDimOverlay lifts the dim when the popup closes, and the
 * cover and popup clicks post the holder's adapter position through EventBus.
 */
package com.netease.avg.a13.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.netease.a13.base.bean.PageParamBean;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.HomeDataBeanV2;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.UserCollectManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;

import app.analytics.AnalyticsFacade;
import com.netease.avg.a13.event.PositionOpenedEvent;
import com.netease.avg.a13.event.PositionRemovedEvent;
import org.greenrobot.eventbus.EventBus;
import com.netease.avg.a13.util.ScreenUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class HomeGameHorizontalItemV2 extends RelativeLayout {

    View itemView;

    ImageView gameCover;

    TextView gameName;

    TextView gameDesc;

    TextView gameTip;

    TextView wordNumText;

    TextView popularText;

    TextView discountText;

    RelativeLayout discountLayout;

    ImageView feedBackButton;

    RelativeLayout popularLayout;

    View topBg;

    View bottomBg;

    ImageView gameItemState;

    LinearLayout reasonLayout;

    ImageView collectBg;

    TextView collectText;

    ImageView collectIcon;

    /**
     * The group from the latest bindData call; only its first game is shown.
     */
    HomeDataBeanV2.DataBean.GroupBean groupBean;
    /**
     * The popup and its child views are built again on every showFeedbackPopup call, so these
     * fields point at the most recently shown popup.
     */
    private PopupWindow feedbackPopup;
    private TextView uninterestReasonView;
    private TextView unlikeAuthorView;
    private TextView sameReasonView;
    private TextView unlikeCategoryView;
    private ImageView topArrowRight;
    private ImageView topArrowDotRight;
    private ImageView bottomArrowRight;
    private ImageView bottomArrowRightDot;
    private ImageView topArrowLeft;
    private ImageView topArrowDotLeft;
    private ImageView bottomArrowLeft;
    private ImageView bottomArrowLeftDot;
    private RelativeLayout adLayoutPanel;
    /**
     * Held weakly so this view does not keep the holder reachable; every use checks get() for null
     * before reading the adapter position.
     */
    private WeakReference<HomePageFragmentV2.HomeGameHorizontalHolder> parentFragmentRef;
    /**
     * The index passed to bindData; analytics report it one-based, so index 0 is sent as
     * moduleIndex "1".
     */
    private int position;
    private Runnable favoriteRunnable;

    /**
     * The request comes from the bean's current state: isFavorite 1 sends expectFavorite false,
     * and any other value sends true. Nothing on screen changes until the manager calls success,
     * and fail leaves the bean and views as they were.
     */
    private void toggleFavorite(final HomeDataBeanV2.DataBean.GroupBean.GameListBean gameBean) {
        boolean expectFavorite = gameBean.getIsFavorite() != 1;
        // Kept in a field so the success callback posts the runnable of the latest toggle. It
        // moves to the requested state only if it is not already there, and the count moves by one
        // with the state: favoriting 12 shows 13, unfavoriting 13 shows 12.
        favoriteRunnable = new Runnable() {
            @Override
            public void run() {
                if (expectFavorite && gameBean.getIsFavorite() != 1) {
                    gameBean.setIsFavorite(1);
                    gameBean.setRevisedFavoriteCount(gameBean.getRevisedFavoriteCount() + 1);
                } else if (!expectFavorite && gameBean.getIsFavorite() == 1) {
                    gameBean.setIsFavorite(0);
                    gameBean.setRevisedFavoriteCount(gameBean.getRevisedFavoriteCount() - 1);
                }

                // The views follow the bean's final state, not the request, so an already
                // favorited bean still gets the pink style and the toast; unfavoriting shows no
                // toast.
                if (gameBean.getIsFavorite() == 1) {
                    collectBg.setImageResource(R.drawable.home_game_item_collected);
                    collectIcon.setImageResource(R.drawable.home_game_collected_v2);
                    collectText.setTextColor(Color.parseColor("#FF799C"));
                    ToastUtil.getInstance().toast(getResources().getString(R.string.favorited_2));
                } else {
                    collectBg.setImageResource(R.drawable.home_game_item_uncollect);
                    collectIcon.setImageResource(R.drawable.home_game_uncollect_v2);
                    collectText.setTextColor(Color.parseColor("#909090"));
                }
                collectText.setText(CommonUtil.buildNum(gameBean.getRevisedFavoriteCount()));

            }
        };

        UserCollectManager.getInstance().userCollect("", activity, 2, expectFavorite, gameBean.getId(), new UserCollectManager.UserFavoriteListener() {
            @Override
            public void success(String result) {
                // If two taps come before a reply, both read the same unchanged bean and request
                // the same state; both successes post the latest runnable, and its state check
                // keeps the count from moving twice.
                if (favoriteRunnable != null) {
                    // View.post queues the runnable on the main thread, where view updates must
                    // run; nothing in this code fixes which thread the callback arrives on.
                    activity.getWindow().getDecorView().post(favoriteRunnable);
                }
            }

            @Override
            public void fail(String msg) {
            }
        });
    }

    /**
     * Builds a fresh popup for one game on each call and reads the anchor's screen position to
     * pick one of four arrows. The top arrows are used when the popup drops below the anchor and
     * the bottom arrows when it sits above; the right-hand ones are used when the anchor's x is
     * past half the screen width.
     */
    private void showFeedbackPopup(View anchorView, final HomeDataBeanV2.DataBean.GroupBean.GameListBean game) {
        View popupLayout = LayoutInflater.from(getContext()).inflate(R.layout.home_game_feedback_layout_v2, null);
        uninterestReasonView = popupLayout.findViewById(R.id.close_reason_uninterst);
        unlikeAuthorView = popupLayout.findViewById(R.id.close_reason_unlike_author);
        sameReasonView = popupLayout.findViewById(R.id.close_reason_same);
        unlikeCategoryView = popupLayout.findViewById(R.id.close_reason_unlike_category);
        topArrowRight = popupLayout.findViewById(R.id.top_arrow_right);
        topArrowDotRight = popupLayout.findViewById(R.id.top_arrow_dot_right);
        bottomArrowRight = popupLayout.findViewById(R.id.bottom_arrow_right);
        bottomArrowRightDot = popupLayout.findViewById(R.id.bottom_arrow_right_dot);
        topArrowLeft = popupLayout.findViewById(R.id.top_arrow_left);
        topArrowDotLeft = popupLayout.findViewById(R.id.top_arrow_dot_left);
        bottomArrowLeft = popupLayout.findViewById(R.id.bottom_arrow_left);
        bottomArrowLeftDot = popupLayout.findViewById(R.id.bottom_arrow_left_dot);
        adLayoutPanel = popupLayout.findViewById(R.id.ad_layout_panel);

        // Full width and wrapped height; the final true makes the popup focusable, so it takes key
        // input while shown.
        feedbackPopup = new PopupWindow(popupLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);

        ColorDrawable dw = new ColorDrawable(0x00000000);
        feedbackPopup.setBackgroundDrawable(dw);

        // The dim is added before the popup shows, and only the dismiss listener below removes it,
        // so every dismissal runs clearDimOverlay.
        dimBackground(0.6f);

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        // y is the anchor's top edge in screen pixels; subtracting it from ad gives the room left
        // below the anchor.
        int y = location[1];
        int ad = ScreenUtil.getScreenHeight();
        feedbackPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                clearDimOverlay();
            }
        });
        // One listener serves all four reasons. It closes the popup, posts the holder's current
        // adapter position so the list can drop this card, and then logs the reason with type
        // codes 0, 1, 3 or 4 chosen by view id.
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (feedbackPopup != null) {
                    feedbackPopup.dismiss();
                }
                // The adapter position is read at click time, so it gives the card's place in the
                // adapter when the user acts.
                if (parentFragmentRef != null && parentFragmentRef.get() != null) {
                    EventBus.getDefault().post(new PositionRemovedEvent(parentFragmentRef.get().getAdapterPosition()));
                }

                HashMap<String, String> params = new HashMap<>();
                params.put("itemId", "" + game.getId());
                params.put("itemType", "GAME");
                params.put("scene", "feed_rec_tuijian");
                params.put("module", "0");
                // moduleIndex is one-based: position 2 is reported as "3".
                params.put("moduleIndex", "" + (position + 1));

                if(v.getId() == R.id.close_reason_uninterst){
                    params.put("type", "0");
                }else if(v.getId() == R.id.close_reason_unlike_author){
                    params.put("type", "1");
                }else if(v.getId() == R.id.close_reason_same){
                    params.put("type", "3");
                }else if(v.getId() == R.id.close_reason_unlike_category){
                    params.put("type", "4");
                }
                params.put("pos", "1");
                AnalyticsFacade.trackMapEvent("game-flow-game-nointerest", params);
            }
        };
        uninterestReasonView.setOnClickListener(onClickListener);
        unlikeAuthorView.setOnClickListener(onClickListener);
        sameReasonView.setOnClickListener(onClickListener);
        unlikeCategoryView.setOnClickListener(onClickListener);

        int x = location[0];
        int screenWidth = ScreenUtil.getScreenWidth();
        // Example: if getScreenHeight() returns 2000, the anchor's y is 1200 and dp2px(300)
        // returns 900, the room below is 800, which is not greater, so the popup goes above the
        // anchor with a bottom arrow.
        if ((ad - y) > ScreenUtil.dp2px(300)) {
            // The half-width test uses the anchor's left edge: on a 1080-wide screen an anchor at
            // x 600 counts as right (600 > 540) and gets the right arrow and the end-aligned
            // panel.
            if (x > screenWidth / 2) {
                topArrowRight.setVisibility(View.VISIBLE);
                topArrowDotRight.setVisibility(View.VISIBLE);
                topArrowLeft.setVisibility(View.INVISIBLE);
                topArrowDotLeft.setVisibility(View.INVISIBLE);
                bottomArrowRight.setVisibility(View.INVISIBLE);
                bottomArrowRightDot.setVisibility(View.INVISIBLE);
                bottomArrowLeft.setVisibility(View.INVISIBLE);
                bottomArrowLeftDot.setVisibility(View.INVISIBLE);

                // Only the right-hand cases change the panel's params, aligning it to the parent's
                // end with a dp2px(3) right margin; the left-hand cases keep the layout file's
                // placement. The popup is not shown yet, so its first layout uses these edited
                // params.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adLayoutPanel.getLayoutParams();
                layoutParams.addRule(ALIGN_PARENT_END);
                layoutParams.rightMargin = ScreenUtil.dp2px(3);
            } else {
                topArrowRight.setVisibility(View.INVISIBLE);
                topArrowDotRight.setVisibility(View.INVISIBLE);
                topArrowLeft.setVisibility(View.VISIBLE);
                topArrowDotLeft.setVisibility(View.VISIBLE);
                bottomArrowRight.setVisibility(View.INVISIBLE);
                bottomArrowRightDot.setVisibility(View.INVISIBLE);
                bottomArrowLeft.setVisibility(View.INVISIBLE);
                bottomArrowLeftDot.setVisibility(View.INVISIBLE);
            }
            // Shown under the anchor, shifted up by dp2px(16).
            feedbackPopup.showAsDropDown(anchorView, 0, -ScreenUtil.dp2px(16), Gravity.BOTTOM);
        } else {
            if (x > screenWidth / 2) {
                topArrowRight.setVisibility(View.INVISIBLE);
                topArrowDotRight.setVisibility(View.INVISIBLE);
                topArrowLeft.setVisibility(View.INVISIBLE);
                topArrowDotLeft.setVisibility(View.INVISIBLE);
                bottomArrowRight.setVisibility(View.VISIBLE);
                bottomArrowRightDot.setVisibility(View.VISIBLE);
                bottomArrowLeft.setVisibility(View.INVISIBLE);
                bottomArrowLeftDot.setVisibility(View.INVISIBLE);

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adLayoutPanel.getLayoutParams();
                layoutParams.addRule(ALIGN_PARENT_END);
                layoutParams.rightMargin = ScreenUtil.dp2px(3);
            } else {
                topArrowRight.setVisibility(View.INVISIBLE);
                topArrowDotRight.setVisibility(View.INVISIBLE);
                topArrowLeft.setVisibility(View.INVISIBLE);
                topArrowDotLeft.setVisibility(View.INVISIBLE);
                bottomArrowRight.setVisibility(View.INVISIBLE);
                bottomArrowRightDot.setVisibility(View.INVISIBLE);
                bottomArrowLeft.setVisibility(View.VISIBLE);
                bottomArrowLeftDot.setVisibility(View.VISIBLE);
            }
            // The above-anchor case also uses showAsDropDown, with a fixed upward shift of
            // dp2px(170) that does not depend on the popup's measured height.
            feedbackPopup.showAsDropDown(anchorView, 0, -ScreenUtil.dp2px(170), Gravity.TOP);
        }
    }

    /**
     * Example: dimAmount 0.6 gives alpha (int)(255 * 0.6) = 153. The bounds take the root's size
     * at the time of the call. getContext() must be an Activity, which the first constructor
     * provides by passing one to super.
     */
    public void dimBackground(float dimAmount) {
        Activity activity = (Activity) getContext();
        // 获取根视图
        ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView().getRootView();
        // 创建一个黑色半透明的遮罩层 Drawable
        Drawable overlay = new ColorDrawable(Color.BLACK);
        overlay.setBounds(0, 0, rootView.getWidth(), rootView.getHeight());
        overlay.setAlpha((int) (255 * dimAmount)); // 设置透明度
        rootView.getOverlay().add(overlay); // 将遮罩层添加到根视图的覆盖层
    }

    /**
     * Clears every drawable in the root overlay, not only the one dimBackground added; the popup's
     * dismiss listener is what calls it.
     */
    public void clearDimOverlay() {
        Activity activity = (Activity) getContext();
        ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView().getRootView();
        rootView.getOverlay().clear(); // 清除覆盖层
    }

    /**
     * Set only by the first constructor; toggleFavorite uses it for the request and to post the
     * view update.
     */
    Activity activity;
    Fragment fragment;
    private LayoutInflater inflater;
    /**
     * Replaced in bindData by the result of CommonUtil.copyPageParamBean, which is then tagged
     * with this group's location name.
     */
    PageParamBean pageParam = new PageParamBean();

    /**
     * Inflates the card layout into this view and caches its child views; bindData and the popup
     * code need both, and the other constructor does neither.
     */
    public HomeGameHorizontalItemV2(Activity activity, final Fragment fragment) {
        super(activity);
        this.activity = activity;
        this.fragment = fragment;
        inflater = LayoutInflater.from(activity);
        // With this view passed as root, the layout is attached here and the call returns this
        // view, so itemView is the card itself.
        itemView = View.inflate(activity, R.layout.item_home_item_horizontal_v2, this);
        gameCover = itemView.findViewById(R.id.game_cover);
        gameName = itemView.findViewById(R.id.game_name);
        gameDesc = itemView.findViewById(R.id.game_desc);
        gameTip = itemView.findViewById(R.id.game_tip);
        wordNumText = itemView.findViewById(R.id.wordnum_text);
        popularText = itemView.findViewById(R.id.popular_text);
        discountText = itemView.findViewById(R.id.discount_text);
        discountLayout = itemView.findViewById(R.id.discount_layout);
        feedBackButton = itemView.findViewById(R.id.feed_back_btn_2);
        popularLayout = itemView.findViewById(R.id.popular_layout);
        topBg = itemView.findViewById(R.id.top_bg);
        bottomBg = itemView.findViewById(R.id.bottom_bg);
        gameItemState = itemView.findViewById(R.id.game_item_state);
        reasonLayout = itemView.findViewById(R.id.reason_layout);
        collectBg = itemView.findViewById(R.id.game_item_collect);
        collectText = itemView.findViewById(R.id.game_collect_text);
        collectIcon = itemView.findViewById(R.id.game_collect_icon);
    }

    /**
     * Leaves the layout uninflated and activity, fragment and inflater unset, so bindData and the
     * popup code need the other constructor.
     */
    public HomeGameHorizontalItemV2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The page name plus the group title: page name "home" with title "Hot" gives "home_Hot".
     */
    String pageDetailLocation;

    /**
     * The caller passes the holder so the click handlers can report its adapter position. The same
     * view can be bound again, and each call overwrites position, group, page params and
     * listeners.
     */
    public void bindData(HomeDataBeanV2.DataBean.GroupBean groupBean, final int index, PageParamBean pageParamBean, HomePageFragmentV2.HomeGameHorizontalHolder homeGameHorizontalHolder) {
        parentFragmentRef = new WeakReference<HomePageFragmentV2.HomeGameHorizontalHolder>(homeGameHorizontalHolder);
        this.position = index;
        this.groupBean = groupBean;
        pageParam = CommonUtil.copyPageParamBean(pageParamBean);
        pageDetailLocation = pageParam.getPageName1() + "_" + this.groupBean.getTitle();
        pageParam.setPageDetailLocationName(pageDetailLocation);
        // Decodes the finished badge only to read its size, then scales its width so the height is
        // dp2px(20) and the aspect ratio holds. A 120 by 40 image with dp2px(20) = 60 gives 120 *
        // 60 / 40 = 180; multiplying before dividing keeps integer precision.
        BitmapFactory.Options option = new BitmapFactory.Options();
        BitmapFactory.decodeResource(getResources(), R.drawable.home_game_item_v2_finish, option);
        int width = option.outWidth * ScreenUtil.dp2px(20) / option.outHeight;
        LayoutParams layoutParams = (LayoutParams) gameItemState.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = ScreenUtil.dp2px(20);
        gameItemState.setLayoutParams(layoutParams);
        gameItemState.setImageResource(R.drawable.home_game_item_v2_finish);
        // When the list is null or empty nothing below runs, so the texts, chips and listeners
        // keep whatever an earlier bind set.
        if (groupBean.getGameList() != null && groupBean.getGameList().size() > 0) {
            final HomeDataBeanV2.DataBean.GroupBean.GameListBean game = groupBean.getGameList().get(0);
            // An animated cover wins when present; otherwise the static cover loads with
            // game_preview_cover_v2 as its placeholder.
            if (!TextUtils.isEmpty(game.getCoverGif())){
                ImageLoadManager.getInstance().loadBoxCover(0, fragment, game.getCoverGif(), gameCover);
            }else{
                ImageLoadManager.getInstance().loadBoxCoverPreholder(0, fragment.getActivity(), game.getCover(), gameCover,  R.drawable.game_preview_cover_v2);
            }
            // collectBg is set GONE in both branches; only the finished badge depends on isFinish.
            if (game.getIsFinish() == 1) {
                gameItemState.setVisibility(View.VISIBLE);
                collectBg.setVisibility(View.GONE);
            } else {
                gameItemState.setVisibility(View.GONE);
                collectBg.setVisibility(View.GONE);
            }

            // Uses the same styling rules as the favorite runnable, so a rebind shows the bean's
            // current state.
            if(game.getIsFavorite() == 1){
                collectBg.setImageResource(R.drawable.home_game_item_collected);
                collectIcon.setImageResource(R.drawable.home_game_collected_v2);
                collectText.setTextColor(Color.parseColor("#FF799C"));
            }else{
                collectBg.setImageResource(R.drawable.home_game_item_uncollect);
                collectIcon.setImageResource(R.drawable.home_game_uncollect_v2);
                collectText.setTextColor(Color.parseColor("#909090"));
            }

            collectText.setText(CommonUtil.buildNum(game.getRevisedFavoriteCount()));
            collectIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleFavorite(game);
                }
            });

            gameName.setText(game.getGameName());

            // Visibility is reset first because an earlier bind may have set it to GONE.
            gameDesc.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(game.getSubtitle())) {
                gameDesc.setText(game.getSubtitle());
            } else if (!TextUtils.isEmpty(game.getTags())) {
                String[] tags = game.getTags().split(",");
                String content = "";
                for (int i = 0; i < tags.length && i < 3; i++) {
                    if (i == 0) {
                        content = tags[i];
                    } else {
                        content += " · " + tags[i];
                    }
                }
                gameDesc.setText(content);
            } else {
                gameDesc.setVisibility(GONE);
            }
            String tipString = game.getRecReason();
            if (!TextUtils.isEmpty(tipString)) {
                // Reasons longer than 10 characters are cut to 10 plus "...", so a 12-character
                // reason shows as 13 characters.
                if (tipString.length() > 10) {
                    tipString = tipString.substring(0, 10) + "...";
                }
                gameTip.setText(tipString);
            } else {
                gameTip.setText(getResources().getString(R.string.recommended_for_you));
            }

            wordNumText.setText(CommonUtil.buildNum(game.getWordCount()) + getResources().getString(R.string.word));

            popularText.setText(CommonUtil.buildNum(game.getPopularity()));

            // The cover's top margin is 0 without a discount and 5 with one; setMargins takes
            // pixels, so the 5 is not scaled by density.
            if (TextUtils.isEmpty(game.getDiscountName())) {
                discountLayout.setVisibility(GONE);
                ((MarginLayoutParams) gameCover.getLayoutParams()).setMargins(0, 0, 0, 0);
            } else {
                discountLayout.setVisibility(VISIBLE);
                discountText.setText(game.getDiscountName());
                ((MarginLayoutParams) gameCover.getLayoutParams()).setMargins(0, 5, 0, 0);
            }

            // Captures game and index from this bind. The click logs game-flow-clk with the game's
            // algInfo and recId, tags the detail page with an exposure built from the same values,
            // opens it, then posts PositionOpenedEvent with the holder's adapter position.
            gameCover.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseFragment gameDetailFragment = new GameDetailFragment(game.getId(), game.getGameName());
                    HashMap<String, String> params = new HashMap<>();
                    params.put("itemId", "" + game.getId());
                    params.put("itemType", "GAME");
                    params.put("scene", "feed_rec_tuijian");
                    params.put("module", "0");
                    params.put("moduleIndex", "" + (index + 1));
                    params.put("pos", "1");
                    params.put("algInfo", game.getAlgInfo());
                    params.put("recId", game.getRecId());
                    AnalyticsFacade.trackMapEvent("game-flow-clk", params);
                    gameDetailFragment.setPageTag(AnalyticsFacade.buildExposureJsonWithAlg("feed_rec_tuijian", "0", (index + 1), 1, game.getRecId(), game.getAlgInfo()));
                    A13FragmentManager.getInstance().startShareActivity(getContext(), gameDetailFragment.setFromPage(pageParam));
                    if (parentFragmentRef != null && parentFragmentRef.get() != null) {
                        EventBus.getDefault().post(new PositionOpenedEvent(parentFragmentRef.get().getAdapterPosition()));
                    }
                }
            });

            feedBackButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFeedbackPopup(feedBackButton, game);
                }
            });

            // A null reason list skips this block, which leaves any chips from an earlier bind in
            // reasonLayout.
            if (game.getRecReasonList() != null) {
                // Sorts the list returned by getRecReasonList in place by RecReason's natural
                // order, which sets the chip order.
                Collections.sort(game.getRecReasonList());
                reasonLayout.removeAllViews();
                // Picks the chips to show. If any reason has style 1 or 2, only those styled
                // reasons are shown, with no cap; if none do, the first 10 reasons are shown. For
                // example, styles 3, 1, 3, 2 give two chips, and twelve style-3 reasons give ten.
                boolean containStyle = false;
                for (HomeDataBeanV2.DataBean.GroupBean.RecReason reason : game.getRecReasonList()) {
                    if (reason.getStyle() == 1 || reason.getStyle() == 2) {
                        containStyle = true;
                        break;
                    }
                }
                List<HomeDataBeanV2.DataBean.GroupBean.RecReason> recReasonList = new ArrayList<>();
                if (containStyle) {
                    for (HomeDataBeanV2.DataBean.GroupBean.RecReason recReason : game.getRecReasonList()) {
                        if (recReason.getStyle() == 1 || recReason.getStyle() == 2) {
                            recReasonList.add(recReason);
                        }
                    }
                } else {
                    for (int i = 0; i < game.getRecReasonList().size() && i < 10; i++) {
                        recReasonList.add(game.getRecReasonList().get(i));
                    }
                }
                // The loop length follows the filtered list, and each reason is read from it.
                for (int i = 0; i < recReasonList.size(); i++) {
                    final HomeDataBeanV2.DataBean.GroupBean.RecReason recReason = recReasonList.get(i);
                    // Inflated against reasonLayout without attaching, so it gets layout params
                    // that suit that parent; it is added at the end of each pass.
                    View reasonView = inflater.inflate(R.layout.game_item_v2_reason_layout, reasonLayout, false);
                    TextView reasonText = reasonView.findViewById(R.id.reason_text);
                    FrameLayout layoutLv1 = reasonView.findViewById(R.id.layout_lv1);
                    ImageView imgLv1 = reasonView.findViewById(R.id.img_lv1);
                    ImageView imgLv2 = reasonView.findViewById(R.id.img_lv2);
                    // A null entry still adds a chip, with the layout's default text and
                    // background.
                    if (recReason != null) {
                        // Style 1 shows the lv1 frame and lv1 background, and style 2 shows the
                        // lv2 image and its background; any other style shows neither icon and
                        // uses grey text.
                        if (recReason.getStyle() == 1) {
                            reasonText.setText(recReason.getReason());
                            reasonText.setTextColor(Color.parseColor("#5B280A"));
                            layoutLv1.setVisibility(VISIBLE);
                            imgLv2.setVisibility(GONE);
                            reasonView.setBackgroundResource(R.drawable.home_game_item_v2_reason_lv1);
                        } else if (recReason.getStyle() == 2) {
                            reasonText.setText(recReason.getReason());
                            reasonText.setTextColor(Color.parseColor("#CB855E"));
                            layoutLv1.setVisibility(GONE);
                            imgLv2.setVisibility(VISIBLE);
                            reasonView.setBackgroundResource(R.drawable.home_game_item_v2_reason_lv2);
                        } else {
                            reasonText.setText(recReason.getReason());
                            reasonText.setTextColor(Color.parseColor("#909090"));
                            layoutLv1.setVisibility(GONE);
                            imgLv2.setVisibility(GONE);
                            reasonView.setBackgroundResource(R.drawable.home_game_item_v2_reason_lv3);
                        }
                    }

                    // The empty listener makes the chip clickable, so taps on it are consumed by
                    // the chip and do nothing.
                    reasonView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });

                    reasonLayout.addView(reasonView);
                }
            }
        }
    }
}
