/*
 * Renders one home-feed card for the first game of a group: cover, name, subtitle or tags, one
 * recommendation reason, word count, popularity, a discount badge, and either a finished badge or
 * a favorite toggle. The (Activity, Fragment) constructor inflates the layout and looks up the
 * child views, and bindData must follow it, since it fills those views and wires the clicks.
 * Tapping the card opens the game detail page, logs a click event and posts PositionOpenedEvent.
 * The favorite icon calls UserCollectManager and updates the bean and icon only on success. The
 * feedback button opens a popup that dims the window through the root view's overlay, and each
 * reason logs a no-interest event and posts PositionRemovedEvent.
 */
package com.netease.avg.a13.fragment.home;

import org.greenrobot.eventbus.EventBus;
import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.analytics.AnalyticsFacade;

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

import com.netease.avg.a13.event.PositionRemovedEvent;
import com.netease.avg.a13.event.PositionOpenedEvent;

import com.netease.avg.a13.util.ScreenUtil;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;

public class HomeGameItemV2 extends RelativeLayout {
    /**
     * Replaced in bindData by the bean from copyPageParamBean, which then carries this card's
     * location name and is passed to the detail page as its origin.
     */
    PageParamBean pageParam = new PageParamBean();
    Activity activity;
    /**
     * Used by the image loader for the cover; the static-cover path passes fragment.getActivity()
     * instead of the fragment itself.
     */
    Fragment fragment;
    View itemView;
    ImageView cover;
    TextView gameName;
    TextView gameDesc;
    TextView gameTip;
    ImageView tipIcon;
    TextView wordNumText;
    TextView popularText;
    TextView discountText;
    RelativeLayout discountLayout;
    LinearLayout feedBackButton;
    RelativeLayout popularLayout;
    View topBg;
    View bottomBg;
    ImageView stateImage;
    ImageView collectImage;
    String locationName;
    HomeDataBeanV2.DataBean.GroupBean group;
    private LayoutInflater inflater;
    /**
     * Holds the adapter's holder weakly; click handlers read its adapter position when they fire,
     * and skip the event post once the holder has been collected.
     */
    private WeakReference<HomePageFragmentV2.HomeGameHolder> fragmentRef;
    /**
     * Recreated on each showFeedbackPopup call; the reason and arrow fields below are reassigned
     * to the views of the newest popup.
     */
    private PopupWindow feedbackPopup;
    private TextView uninterestText;
    private TextView unlikeAuthorText;
    private TextView sameText;
    private TextView unlikeCategoryText;
    private ImageView topRightArrow;
    private ImageView topRightArrowDot;
    private ImageView bottomRightArrow;
    private ImageView bottomRightArrowDot;
    private ImageView topLeftArrow;
    private ImageView topLeftArrowDot;
    private ImageView bottomLeftArrow;
    private ImageView bottomLeftArrowDot;
    private RelativeLayout adLayoutPanel;
    private Runnable favoriteUpdater;
    /**
     * The bind-time position, sent 1-based as moduleIndex in the no-interest event, so 0 becomes
     * "1".
     */
    private int itemPosition;

    /**
     * Requests the opposite of the game's current favorite state and changes nothing locally until
     * the server call reports success, so a failed call leaves the bean, count and icon as they
     * were.
     */
    private void toggleFavorite(HomeDataBeanV2.DataBean.GroupBean.GameListBean game) {

        // The target state: true when the game is not yet a favorite, so isFavorite 0 gives true
        // (add) and 1 gives false (remove).
        boolean isFavorite = game.getIsFavorite() != 1;

        // Kept in a field, so a later click replaces it; each success callback posts whatever
        // updater the field holds when it fires. The runnable reads getIsFavorite() when it runs
        // and moves to the requested state only if it is not already there, adjusting the count by one.
        favoriteUpdater = new Runnable() {
            @Override
            public void run() {
                if (isFavorite && game.getIsFavorite() != 1) {
                    game.setIsFavorite(1);
                    game.setRevisedFavoriteCount(game.getRevisedFavoriteCount() + 1);
                } else if (!isFavorite && game.getIsFavorite() == 1) {
                    game.setIsFavorite(0);
                    game.setRevisedFavoriteCount(game.getRevisedFavoriteCount() - 1);
                }
                // The icon follows the bean's final state rather than the request, so a repeated
                // run still shows the right icon; the toast appears on each run that ends
                // favorited.
                if (game.getIsFavorite() == 1) {
                    collectImage.setImageResource(R.drawable.home_game_item_collected);
                    ToastUtil.getInstance().toast(getResources().getString(R.string.favorited_2));
                } else {
                    collectImage.setImageResource(R.drawable.home_game_item_uncollect);
                }
            }
        };
        UserCollectManager.getInstance().userCollect(
                "", activity, 2, isFavorite,
                game.getId(), new UserCollectManager.UserFavoriteListener() {
                    @Override
                    public void success(String msg) {
                        if (favoriteUpdater != null) {
                            // View.post queues the runnable on the UI thread, where the bean and
                            // the icon are updated.
                            activity.getWindow().getDecorView().post(favoriteUpdater);
                        }
                    }

                    @Override
                    public void fail(String msg) {

                    }
                });
    }

    /**
     * Inflates a fresh popup, routes all four reason views to one listener, then picks above or
     * below the anchor and shows exactly one arrow pair, on the anchor's side of the screen.
     */
    private void showFeedbackPopup(View anchorView, HomeDataBeanV2.DataBean.GroupBean.GameListBean game) {
        View popupView = LayoutInflater.from(getContext()).inflate(R.layout.home_game_feedback_layout_v2, null);
        uninterestText = popupView.findViewById(R.id.close_reason_uninterst);
        unlikeAuthorText = popupView.findViewById(R.id.close_reason_unlike_author);
        sameText = popupView.findViewById(R.id.close_reason_same);
        unlikeCategoryText = popupView.findViewById(R.id.close_reason_unlike_category);
        topRightArrow = (ImageView)popupView.findViewById(R.id.top_arrow_right);
        topRightArrowDot = (ImageView)popupView.findViewById(R.id.top_arrow_dot_right);
        bottomRightArrow = (ImageView)popupView.findViewById(R.id.bottom_arrow_right);
        bottomRightArrowDot = (ImageView)popupView.findViewById(R.id.bottom_arrow_right_dot);
        topLeftArrow = (ImageView)popupView.findViewById(R.id.top_arrow_left);
        topLeftArrowDot = (ImageView)popupView.findViewById(R.id.top_arrow_dot_left);
        bottomLeftArrow = (ImageView)popupView.findViewById(R.id.bottom_arrow_left);
        bottomLeftArrowDot = (ImageView)popupView.findViewById(R.id.bottom_arrow_left_dot);
        adLayoutPanel = (RelativeLayout)popupView.findViewById(R.id.ad_layout_panel);


        // 创建PopupWindow
        feedbackPopup = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true
        );

        // 设置透明背景
        ColorDrawable drawable = new ColorDrawable(Color.TRANSPARENT);
        feedbackPopup.setBackgroundDrawable(drawable);

        // 添加背景变暗效果
        dimBackground(0.6f);

        // 获取anchorView在屏幕中的位置
        int[] location = new int[2];
        // Screen coordinates of the anchor's top-left corner; both the above/below and the
        // left/right choice below use them.
        anchorView.getLocationOnScreen(location);
        int y = location[1]; // anchorView的y坐标
        int screenHeight = ScreenUtil.getScreenHeight(); // 屏幕高度

        // 当PopupWindow关闭时恢复背景
        feedbackPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes dimBackground whenever the popup closes, whether by a reason click or by
                // touching outside.
                clearBackgroundDim();
            }
        });

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing runs the dismiss listener above, which lifts the dim before the event
                // is posted.
                if (feedbackPopup != null) {
                    feedbackPopup.dismiss();
                }


                // The position comes from the holder at click time, not from itemPosition, so it
                // matches the adapter even if items moved after bind.
                if(fragmentRef!= null && fragmentRef.get() != null) {
                    EventBus.getDefault().post(new PositionRemovedEvent(fragmentRef.get().getAdapterPosition()));
                }
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("itemId", "" + game.getId());
                map.put("itemType", "GAME");
                map.put("scene", "feed_rec_tuijian");
                map.put("module", "" + 0);
                map.put("moduleIndex", "" + (itemPosition + 1));
                // Each of the four reason views maps to one code, 0, 1, 3 or 4; no view here sends
                // 2.
                if (v.getId() == R.id.close_reason_uninterst) {
                    map.put("type", "0");
                } else if (v.getId() == R.id.close_reason_unlike_author) {
                    map.put("type", "1");
                }else if (v.getId() == R.id.close_reason_same) {
                    map.put("type", "3");
                }else if (v.getId() == R.id.close_reason_unlike_category) {
                    map.put("type", "4");
                }
                map.put("pos", "1");
                AnalyticsFacade.trackMapEvent("game-flow-game-nointerest", map);
            }
        };


        uninterestText.setOnClickListener(clickListener);
        unlikeAuthorText.setOnClickListener(clickListener);
        sameText.setOnClickListener(clickListener);
        unlikeCategoryText.setOnClickListener(clickListener);

        int x = location[0]; // anchorView的x坐标
        int screenWidth = ScreenUtil.getScreenWidth(); // 屏幕宽度
        // Space from the anchor's top edge to the screen bottom. If dp2px(300) is 900, an anchor
        // at y = 1500 on a 2000px screen leaves 500 and the popup opens above; at y = 800 it
        // leaves 1200 and opens below.
        int spaceBelow = screenHeight - y;
        // 判断显示位置
        if (spaceBelow > ScreenUtil.dp2px(300)) {
            // 显示在下方
            if (x > screenWidth / 2) {
                // Anchor on the right half: only the top-right arrow shows, and the panel is
                // pushed to the parent's end with a 3dp right margin; the left case keeps the
                // layout's default placement.
                topRightArrow.setVisibility(View.VISIBLE);
                topRightArrowDot.setVisibility(View.VISIBLE);
                topLeftArrow.setVisibility(View.INVISIBLE);
                topLeftArrowDot.setVisibility(View.INVISIBLE);
                bottomRightArrow.setVisibility(View.INVISIBLE);
                bottomRightArrowDot.setVisibility(View.INVISIBLE);
                bottomLeftArrow.setVisibility(View.INVISIBLE);
                bottomLeftArrowDot.setVisibility(View.INVISIBLE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)adLayoutPanel.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_END);
                params.rightMargin = ScreenUtil.dp2px(3);
            }else {
                topRightArrow.setVisibility(View.INVISIBLE);
                topRightArrowDot.setVisibility(View.INVISIBLE);
                topLeftArrow.setVisibility(View.VISIBLE);
                topLeftArrowDot.setVisibility(View.VISIBLE);
                bottomRightArrow.setVisibility(View.INVISIBLE);
                bottomRightArrowDot.setVisibility(View.INVISIBLE);
                bottomLeftArrow.setVisibility(View.INVISIBLE);
                bottomLeftArrowDot.setVisibility(View.INVISIBLE);

            }
            // Shows below the anchor, shifted 16dp up over the anchor's lower edge.
            feedbackPopup.showAsDropDown(anchorView, 0, -ScreenUtil.dp2px(16), Gravity.BOTTOM);
        } else {
            // 显示在上方
            if (x > screenWidth / 2) {
                // Same left/right split as the branch above, but with the bottom arrows, since the
                // popup sits over the anchor.
                topRightArrow.setVisibility(View.INVISIBLE);
                topRightArrowDot.setVisibility(View.INVISIBLE);
                topLeftArrow.setVisibility(View.INVISIBLE);
                topLeftArrowDot.setVisibility(View.INVISIBLE);
                bottomRightArrow.setVisibility(View.VISIBLE);
                bottomRightArrowDot.setVisibility(View.VISIBLE);
                bottomLeftArrow.setVisibility(View.INVISIBLE);
                bottomLeftArrowDot.setVisibility(View.INVISIBLE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)adLayoutPanel.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_END);
                params.rightMargin = ScreenUtil.dp2px(3);
            }else {
                topRightArrow.setVisibility(View.INVISIBLE);
                topRightArrowDot.setVisibility(View.INVISIBLE);
                topLeftArrow.setVisibility(View.INVISIBLE);
                topLeftArrowDot.setVisibility(View.INVISIBLE);
                bottomRightArrow.setVisibility(View.INVISIBLE);
                bottomRightArrowDot.setVisibility(View.INVISIBLE);
                bottomLeftArrow.setVisibility(View.VISIBLE);
                bottomLeftArrowDot.setVisibility(View.VISIBLE);
            }
            // Drops the popup at the anchor and then lifts it a fixed 170dp, not the popup's
            // measured height, so taller content changes where its bottom arrow ends up.
            feedbackPopup.showAsDropDown(anchorView, 0, -ScreenUtil.dp2px(170),Gravity.TOP);
        }
    }

    /**
     * Paints a black layer over the whole window via the root view's overlay, sized to the root's
     * current width and height; 0.6 gives alpha (int)(0.6 * 255) = 153. The popup lives in its own
     * window, so it is not dimmed. Each call adds another layer, and the context must be an
     * Activity for the cast.
     */
    public void dimBackground(float alpha) {
        ViewGroup rootView = (ViewGroup) ((Activity)getContext()).getWindow().getDecorView().getRootView();
        ColorDrawable dim = new ColorDrawable(Color.BLACK);
        dim.setBounds(0, 0, rootView.getWidth(), rootView.getHeight());
        dim.setAlpha((int) (alpha * 255)); // 设置透明度
        rootView.getOverlay().add(dim);
    }

    /**
     * Clears every drawable on the root overlay, so all dim layers from earlier calls go at once.
     */
    public void clearBackgroundDim() {
        ViewGroup rootView = (ViewGroup) ((Activity)getContext()).getWindow().getDecorView().getRootView();
        rootView.getOverlay().clear();
    }

    /**
     * Inflates nothing and leaves the view fields null; bindData needs the fields set by the
     * (Activity, Fragment) constructor.
     */
    public HomeGameItemV2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Stores the holder, position and group, then fills the views from the group's first game and
     * attaches the card, favorite and feedback listeners; views a branch does not touch keep
     * whatever an earlier bind left in them.
     */
    public void bindData(final HomeDataBeanV2.DataBean.GroupBean group, final int position, PageParamBean pageParam, HomePageFragmentV2.HomeGameHolder holder) {
        fragmentRef = new WeakReference<>(holder);
        itemPosition = position;
        this.group = group;
        this.pageParam = CommonUtil.copyPageParamBean(pageParam);
        // For example, page name "home" and group title "Picks" give "home_Picks".
        locationName = this.pageParam.getPageName1() + "_" + this.group.getTitle();
        this.pageParam.setPageDetailLocationName(locationName);

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes the finish badge to read its pixel size, from which the badge's width is scaled.
        BitmapFactory.decodeResource(getResources(), R.drawable.home_game_item_v2_finish, options);
        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;
        // Keeps the badge's aspect ratio at a 17dp height, with integer division: a 120x40 image
        // with dp2px(17) = 51 gives 120 * 51 / 40 = 153.
        int expectTargetWidth = (imageWidth * ScreenUtil.dp2px(17)) / imageHeight;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) stateImage.getLayoutParams();
        params.width = expectTargetWidth;
        params.height = ScreenUtil.dp2px(17);
        stateImage.setLayoutParams(params);
        stateImage.setImageResource(R.drawable.home_game_item_v2_finish);

        // With a null or empty list none of the views below is updated.
        if(group.getGameList() != null && group.getGameList().size() > 0) {
            final HomeDataBeanV2.DataBean.GroupBean.GameListBean game = group.getGameList().get(0);
            // A GIF cover wins over the static one and is loaded through the fragment; the static
            // cover gets a placeholder drawable.
            if(!TextUtils.isEmpty(game.getCoverGif())){
                ImageLoadManager.getInstance().loadBoxCover(1, fragment, game.getCoverGif(), cover);
            } else {
                ImageLoadManager.getInstance().loadBoxCoverPreholder(0, fragment.getActivity(), game.getCover(), cover, R.drawable.game_preview_cover_v2);
            }
            // A finished game shows the state badge and hides the favorite icon; the icon's click
            // listener is still attached below.
            if(game.getIsFinish() == 1) {
                stateImage.setVisibility(View.VISIBLE);
                collectImage.setVisibility(View.GONE);
            }else {
                stateImage.setVisibility(View.GONE);
                collectImage.setVisibility(View.VISIBLE);
                if (game.getIsFavorite() == 1) {
                    collectImage.setImageResource(R.drawable.home_game_item_collected);

                } else {
                    collectImage.setImageResource(R.drawable.home_game_item_uncollect);
                }
            }
            collectImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleFavorite(game);
                }
            });
            gameName.setText(game.getGameName());
            // Made visible first because a previous bind may have hidden it.
            gameDesc.setVisibility(View.VISIBLE);
            // Subtitle first, else up to three comma-separated tags, so "a,b,c,d" becomes "a · b ·
            // c", else the line is hidden.
            if (!TextUtils.isEmpty(game.getSubtitle())) {
                gameDesc.setText(game.getSubtitle());
            } else if(!TextUtils.isEmpty(game.getTags())){
                String[] tags = game.getTags().split(",");
                String tagText = "";
                for(int k = 0; k < tags.length; k++) {
                    if(k >= 3) {
                        break;
                    }
                    if(k == 0) {
                        tagText = tags[k];
                    } else{
                        tagText = tagText + " · " + tags[k];
                    }
                }
                gameDesc.setText(tagText);
            } else {
                gameDesc.setVisibility(View.GONE);
            }

            if(group.getGameList().get(0).getRecReasonList() != null && group.getGameList().get(0).getRecReasonList().size() > 0) {
                // Sorts the game's reason list in place by RecReason's natural order, so the bean
                // itself is reordered and the first element is the one shown.
                Collections.sort(group.getGameList().get(0).getRecReasonList());

                HomeDataBeanV2.DataBean.GroupBean.RecReason r = group.getGameList().get(0).getRecReasonList().get(0);

                String reason = r.getReason();
                if(!TextUtils.isEmpty(reason)) {
                    String otherString = "";
                    // Reasons over 10 chars are cut to the first 10 plus "...", so a 12-char
                    // reason shows 13 chars; shorter ones show whole. An empty reason leaves the
                    // tip as it was.
                    if(reason.length() > 10) {
                        otherString = reason.substring(0, 10);
                        otherString = otherString + "...";
                    } else {
                        otherString = reason;
                    }
                    gameTip.setText(otherString);
                    // Style 1 shows the icon and starts the text 17dp in to clear it; style 2 and
                    // any other value hide the icon at 8dp, with 2 in pink and the rest grey.
                    if(r.getStyle() == 1) {
                        tipIcon.setVisibility(View.VISIBLE);
                        gameTip.setTextColor(Color.parseColor("#FF799C"));
                        ((RelativeLayout.LayoutParams)gameTip.getLayoutParams()).setMarginStart(ScreenUtil.dp2px(17));
                    } else if(r.getStyle() == 2) {
                        tipIcon.setVisibility(View.GONE);
                        gameTip.setTextColor(Color.parseColor("#FF799C"));
                        ((RelativeLayout.LayoutParams)gameTip.getLayoutParams()).setMarginStart(ScreenUtil.dp2px(8));
                    }else {
                        tipIcon.setVisibility(View.GONE);
                        gameTip.setTextColor(Color.parseColor("#909090"));
                        ((RelativeLayout.LayoutParams)gameTip.getLayoutParams()).setMarginStart(ScreenUtil.dp2px(8));
                    }
                }
            } else {
                // Only the text is reset here; the tip's color, margin and icon keep the last
                // values a reason set.
                gameTip.setText(getResources().getString(R.string.recommended_for_you));
            }

            wordNumText.setText(CommonUtil.buildNum(game.getWordCount()) + getResources().getString(R.string.word));
            popularText.setText(CommonUtil.buildNum(game.getPopularity()));

            // Without a discount name the badge hides and the cover margin is zeroed; with one,
            // the cover gets a 5px top margin, since setMargins takes pixels, not dp.
            if(TextUtils.isEmpty(game.getDiscountName())) {
                discountLayout.setVisibility(View.GONE);
                ((ViewGroup.MarginLayoutParams)cover.getLayoutParams()).setMargins(0, 0, 0, 0);
            } else {
                discountLayout.setVisibility(View.VISIBLE);
                discountText.setText(game.getDiscountName());
                ((ViewGroup.MarginLayoutParams)cover.getLayoutParams()).setMargins(0, 5, 0, 0);
            }


            // itemView is this card itself, as View.inflate with a root returns that root, so the
            // whole card is the tap target.
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    final BaseFragment gameDetailFragment = new GameDetailFragment(game.getId(), game.getGameName());
                    final HashMap<String, String> map = new HashMap<String, String>();
                    map.put("itemId", "" + game.getId());
                    map.put("itemType", "GAME");
                    map.put("scene", "feed_rec_tuijian");
                    map.put("module", "" + 0);
                    // Uses the bind-time position, while PositionOpenedEvent below reads the
                    // holder's current adapter position.
                    map.put("moduleIndex", "" + (position + 1));
                    map.put("pos", "1");
                    map.put("algInfo", game.getAlgInfo());
                    map.put("recId", game.getRecId());
                    AnalyticsFacade.trackMapEvent("game-flow-clk", map);
                    gameDetailFragment.setPageTag(AnalyticsFacade.buildExposureJsonWithAlg(
                            "feed_rec_tuijian",
                            "" + 0,
                            (position + 1),
                            1,
                            game.getRecId(),
                            game.getAlgInfo()));
                    A13FragmentManager.getInstance().startShareActivity(getContext(), gameDetailFragment.setFromPage(HomeGameItemV2.this.pageParam));

                    // Posted after the detail page is started; skipped when the holder has been
                    // collected.
                    if(fragmentRef!= null && fragmentRef.get() != null) {
                        EventBus.getDefault().post(new PositionOpenedEvent(fragmentRef.get().getAdapterPosition()));
                    }
                }
            });
            feedBackButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFeedbackPopup(feedBackButton, game);
                }
            });
            String cover = game.getCover();
            String coverGif = game.getCoverGif();
            if(!TextUtils.isEmpty(coverGif)) {
                cover = coverGif;
            }
        }

    }

    /**
     * Inflates item_home_item_v2 into this layout and caches its child views; the activity and
     * fragment are kept for image loading and the favorite call.
     */
    public HomeGameItemV2(Activity con, Fragment fragment) {
        super(con);
        this.activity = con;
        this.fragment = fragment;
        inflater = LayoutInflater.from(con);
        itemView = View.inflate(con, R.layout.item_home_item_v2, this);
        cover = (ImageView) itemView.findViewById(R.id.game_cover);
        gameName = (TextView) itemView.findViewById(R.id.game_name);
        gameDesc = (TextView) itemView.findViewById(R.id.game_desc);
        gameTip = (TextView) itemView.findViewById(R.id.game_tip);
        tipIcon = (ImageView) itemView.findViewById(R.id.tip_icon);
        wordNumText = (TextView) itemView.findViewById(R.id.wordnum_text);
        popularText = (TextView) itemView.findViewById(R.id.popular_text);
        discountText = (TextView) itemView.findViewById(R.id.discount_text);
        discountLayout = (RelativeLayout)itemView.findViewById(R.id.discount_layout);
        feedBackButton = (LinearLayout)itemView.findViewById(R.id.feed_back_btn);
        popularLayout = (RelativeLayout)itemView.findViewById(R.id.popular_layout);
        topBg = itemView.findViewById(R.id.top_bg);
        bottomBg = itemView.findViewById(R.id.bottom_bg);
        stateImage = (ImageView)itemView.findViewById(R.id.game_item_state);
        collectImage = (ImageView) itemView.findViewById(R.id.game_item_collect);
    }
}
