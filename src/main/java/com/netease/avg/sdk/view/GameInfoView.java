/*
 * Builds the game detail panel: cover, name, description, like and favorite buttons with counts,
 * and a more-info section holding a two-tab pager of the description page and the update-log page.
 * The constructor inflates one of two layouts chosen by layoutOne. If the activity or game data is
 * missing, it returns before finding or wiring any child view. Like and favorite taps share
 * lastClickTime as a one-second debounce, and they change the cached GameInfoBean and the button
 * views only after the manager reports success, on the UI thread. The host supplies the back,
 * exit, scene and share actions through the setter methods and can close the more-info section
 * with hideMoreInfo.
 */
package com.netease.avg.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.netease.a13.base.bean.GameInfoBean;
import com.netease.a13.base.event.UserLikeEvent;
import com.netease.a13.base.manager.ImageLoadManager;
import com.netease.a13.base.manager.preference.NTLikeManager;
import com.netease.a13.base.util.CommonUtil;
import com.netease.a13.base.util.ToastUtil;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.sdk.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GameInfoView extends LinearLayout {
    private boolean layoutOne;
    /**
     * Package-visible, like gameInfo, collectText, collectImage, collectNum and lastClickTime, so
     * CollectClickListener and CollectUiTask can read and change them.
     */
    Activity activity;
    /**
     * Only compared with 3: any other value hides the go-to-scene button.
     */
    private int mode;
    GameInfoBean gameInfo;
    /**
     * Pager pages in tab order: index 0 is the description page and index 1 the update log. The
     * tab clicks select pages by these indices.
     */
    private List<View> pages = new ArrayList<>();
    private CommonTextView showMore;
    public View moreInfoView;
    private View backIcon;
    private ImageView gameImage;
    private CommonTextView gameName;
    private CommonTextView gameInfoText;
    private CommonTextView introTitle;
    private View shareLayout;
    private View likeLayout;
    private View collectLayout;
    CommonTextView collectText;
    private CommonTextView likeText;
    private CommonTextView likeNum;
    private View goToSceneLayout;
    CommonTextView collectNum;
    private View exitGameView;
    private View backToGameView;
    private ImageView likeImage;
    ImageView collectImage;
    private ViewPager viewPager;
    private CommonTextView gameNameTop;
    private CommonTextView infoTab;
    private CommonTextView updateTab;
    private View infoLayout;
    private View updateLayout;
    private View infoIndicator;
    private View updateIndicator;
    private GameInfoDialogPage1 infoPage;
    private GameInfoDialogPage2 updatePage;
    private GameInfoPagerAdapter pagerAdapter;
    /**
     * Time in milliseconds of the last accepted like or favorite tap. Both buttons share this one
     * field, so a tap on either blocks the other for a second. It starts at 0, so the first tap
     * always passes.
     */
    long lastClickTime;

    /**
     * Sets only layoutOne. Nothing is inflated and every view field stays null, so hideMoreInfo
     * returns false and the listener setters do nothing.
     */
    public GameInfoView(Context context) {
        super(context);
        layoutOne = true;
    }

    public GameInfoView(Activity activity, GameInfoBean gameInfo, boolean layoutOne, int mode) {
        super(activity);
        this.activity = activity;
        this.mode = mode;
        this.layoutOne = layoutOne;
        this.gameInfo = gameInfo;
        if (layoutOne) {
            LayoutInflater.from(activity).inflate(R.layout.game_info_dialog_1_layout,
                    this);
        } else {
            LayoutInflater.from(activity).inflate(R.layout.game_info_dialog_2_layout,
                    this);
        }
        // The layout is inflated and shown even when this returns early, but none of its views are
        // wired, so the setters and hideMoreInfo later find null fields.
        if (this.activity == null || this.gameInfo == null || this.gameInfo.getData() == null) {
            return;
        }
        showMore = (CommonTextView) findViewById(R.id.show_more);
        moreInfoView = findViewById(R.id.more_info_view);
        // Opening the section also triggers the first update-log request. loadInitialPage ignores
        // repeat calls, so opening it again fetches nothing new.
        showMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                moreInfoView.setVisibility(VISIBLE);
                // updatePage is assigned further down in this constructor, so it is set before any
                // click can be delivered.
                updatePage.loadInitialPage();
            }
        });
        backIcon = findViewById(R.id.ic_back);
        backIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back icon only hides the section and leaves the pager and its loaded rows as
                // they are.
                moreInfoView.setVisibility(GONE);
            }
        });
        gameImage = (ImageView) findViewById(R.id.game_image);
        gameName = (CommonTextView) findViewById(R.id.game_name);
        gameInfoText = (CommonTextView) findViewById(R.id.game_info);
        introTitle = (CommonTextView) findViewById(R.id.jian_jie);
        shareLayout = findViewById(R.id.share_layout);
        likeLayout = findViewById(R.id.like_layout);
        collectLayout = findViewById(R.id.collect_layout);
        collectText = (CommonTextView) findViewById(R.id.collect_text);
        likeText = (CommonTextView) findViewById(R.id.like_text);
        likeNum = (CommonTextView) findViewById(R.id.like_num);
        goToSceneLayout = findViewById(R.id.go_to_scene);
        collectNum = (CommonTextView) findViewById(R.id.collect_num);
        exitGameView = findViewById(R.id.exit_game);
        backToGameView = findViewById(R.id.back_to_game);
        likeImage = (ImageView) findViewById(R.id.like_image);
        collectImage = (ImageView) findViewById(R.id.collect_image);
        // The early return above already ensures these are non-null.
        if (this.gameInfo != null && this.gameInfo.getData() != null) {
            ImageLoadManager.getInstance().loadGameDetailImage(activity, this.gameInfo.getData().getCover(), gameImage);
            CommonUtil.boldText(introTitle);
            CommonUtil.boldText(gameName);
            gameName.setText(this.gameInfo.getData().getGameName());
            gameInfoText.setText(this.gameInfo.getData().getDescription());
            likeNum.setText(CommonUtil.buildNum(this.gameInfo.getData().getRevisedLikeCount()));
            collectNum.setText(CommonUtil.buildNum(this.gameInfo.getData().getRevisedFavoriteCount()));
            // The initial look of both toggles comes from the cached flags. The success handlers
            // later switch between the same text and drawable pairs.
            if (this.gameInfo.getData().isFavorite()) {
                collectText.setText(activity.getString(R.string.favorited_2));
                collectImage.setImageResource(R.drawable.game_info_collected);
            } else {
                collectText.setText(activity.getString(R.string.favorite_1));
                collectImage.setImageResource(R.drawable.game_info_collect);
            }
            if (this.gameInfo.getData().isLike()) {
                likeText.setText(activity.getString(R.string.liked));
                likeImage.setImageResource(R.drawable.game_info_liked);
            } else {
                likeText.setText(activity.getString(R.string.like_2));
                likeImage.setImageResource(R.drawable.game_info_like);
            }
        }
        likeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // ignore taps within one second of the previous one
                if (Math.abs(System.currentTimeMillis() - lastClickTime) < 1000) {
                    return;
                }
                if (activity != null && gameInfo != null && gameInfo.getData() != null) {
                    // Stamped before the request, so the window counts from the accepted tap and
                    // not from the response.
                    lastClickTime = System.currentTimeMillis();
                    // The direction follows the cached flag: not yet liked sends true, liked sends
                    // false. The flag changes only in the success callbacks below.
                    if (!gameInfo.getData().isLike()) {
                        NTLikeManager.getInstance().userLike("", activity, 2,
                                true,
                                gameInfo.getData().getId(), new NTLikeManager.UserLikeManagerListener() {
                                    @Override
                                    public void success(String successMessage) {
                                        if (activity != null) {
                                            // The view changes are posted through runOnUiThread,
                                            // so they run on the UI thread whatever thread calls
                                            // success.
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        ToastUtil.getInstance().toast(activity.getString(R.string.liked_successfully_2));
                                                        gameInfo.getData().setLike(true);
                                                        likeText.setText(activity.getString(R.string.liked));
                                                        likeImage.setImageResource(R.drawable.game_info_liked);
                                                        // The count is adjusted locally, for example 41
                                                        // becomes 42 here and 41 becomes 40 in the unlike
                                                        // branch. The event then carries the new count to
                                                        // other subscribers.
                                                        gameInfo.getData().setRevisedLikeCount(gameInfo.getData().getRevisedLikeCount() + 1);
                                                        likeNum.setText(CommonUtil.buildNum(gameInfo.getData().getRevisedLikeCount()));
                                                        EventBus.getDefault().post(new UserLikeEvent(2, gameInfo.getData().getId(),
                                                                true, gameInfo.getData().getRevisedLikeCount()));
                                                    } catch (Exception ignore) {

                                                    }
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void fail(String failMessage) {
                                        // A failure leaves the flag, text and count untouched and
                                        // shows only the manager's message.
                                        ToastUtil.getInstance().toast(failMessage);
                                    }
                                });
                    } else {
                        NTLikeManager.getInstance().userLike("", activity, 2,
                                false,
                                gameInfo.getData().getId(), new NTLikeManager.UserLikeManagerListener() {
                                    @Override
                                    public void success(String successMessage) {
                                        if (activity != null) {
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        gameInfo.getData().setLike(false);
                                                        likeText.setText(activity.getString(R.string.like_2));
                                                        likeImage.setImageResource(R.drawable.game_info_like);
                                                        // The same local adjustment in the other direction;
                                                        // the exception catch below skips any remaining
                                                        // steps if one of them throws.
                                                        gameInfo.getData().setRevisedLikeCount(gameInfo.getData().getRevisedLikeCount() - 1);
                                                        likeNum.setText(CommonUtil.buildNum(gameInfo.getData().getRevisedLikeCount()));
                                                        EventBus.getDefault().post(new UserLikeEvent(2, gameInfo.getData().getId(),
                                                                false, gameInfo.getData().getRevisedLikeCount()));
                                                    } catch (Exception ignore) {

                                                    }
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void fail(String failMessage) {
                                        ToastUtil.getInstance().toast(failMessage);
                                    }
                                });
                    }
                }
            }
        });
        // Favorite taps use the same debounce and success-then-update order, implemented in
        // CollectClickListener and CollectUiTask.
        collectLayout.setOnClickListener(new CollectClickListener(this));
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        gameNameTop = (CommonTextView) findViewById(R.id.game_name_2);
        infoTab = (CommonTextView) findViewById(R.id.game_info_layout_1);
        updateTab = (CommonTextView) findViewById(R.id.game_update_layout_1);
        infoLayout = findViewById(R.id.game_info_layout);
        updateLayout = findViewById(R.id.game_update_layout);
        infoIndicator = findViewById(R.id.game_info_layout_2);
        updateIndicator = findViewById(R.id.game_update_layout_2);
        CommonUtil.boldText(gameNameTop);
        CommonUtil.boldText(infoTab);
        CommonUtil.boldText(updateTab);
        gameNameTop.setText(gameInfo.getData().getGameName());
        // Initial tab state: the info tab is shown selected with color #333333 and a visible
        // indicator, and the update tab with color #999999 and an invisible indicator.
        infoTab.setTextColor(Color.parseColor("#333333"));
        infoIndicator.setVisibility(VISIBLE);
        updateTab.setTextColor(Color.parseColor("#999999"));
        updateIndicator.setVisibility(INVISIBLE);
        infoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tab styling changes only through these clicks; no page-change listener is
                // registered on the pager.
                viewPager.setCurrentItem(0, true);
                infoTab.setTextColor(Color.parseColor("#333333"));
                infoIndicator.setVisibility(VISIBLE);
                updateTab.setTextColor(Color.parseColor("#999999"));
                updateIndicator.setVisibility(INVISIBLE);
            }
        });
        updateLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(1, true);
                infoTab.setTextColor(Color.parseColor("#999999"));
                infoIndicator.setVisibility(INVISIBLE);
                updateTab.setTextColor(Color.parseColor("#333333"));
                updateIndicator.setVisibility(VISIBLE);
            }
        });
        // Both pages get the same game data and layout choice. The update page fills its list from
        // getVersionList here, before any network request.
        infoPage = new GameInfoDialogPage1(getContext(), gameInfo, layoutOne);
        updatePage = new GameInfoDialogPage2(getContext(), gameInfo, layoutOne);
        pages.add(infoPage);
        pages.add(updatePage);
        pagerAdapter = new GameInfoPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // For any mode other than 3 the scene button is hidden. In the second layout the showMore
        // margins are also zeroed, and that cast needs showMore's parent to be a LinearLayout.
        if (mode != 3) {
            goToSceneLayout.setVisibility(GONE);
            if (!layoutOne) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
                        showMore.getLayoutParams();
                if (params != null) {
                    params.setMargins(0, 0, 0, 0);
                    showMore.setLayoutParams(params);
                }
            }
        }
    }

    /**
     * Returns true only when this call actually hid a visible more-info section, so a caller can
     * tell whether anything was closed.
     */
    public boolean hideMoreInfo() {
        if (moreInfoView != null && moreInfoView.getVisibility() == VISIBLE) {
            moreInfoView.setVisibility(GONE);
            return true;
        }
        return false;
    }

    /**
     * Each setter ignores a null listener, so it cannot clear one already set, and it does nothing
     * when the target view was never found.
     */
    public void setBackListener(OnClickListener onClickListener) {
        if (onClickListener != null) {
            if (backToGameView != null) {
                backToGameView.setOnClickListener(onClickListener);
            }
        }
    }

    public void setExitListener(OnClickListener onClickListener) {
        if (onClickListener != null) {
            if (exitGameView != null) {
                exitGameView.setOnClickListener(onClickListener);
            }
        }
    }

    public void setGoToSceneListener(OnClickListener onClickListener) {
        if (onClickListener != null) {
            if (goToSceneLayout != null) {
                goToSceneLayout.setOnClickListener(onClickListener);
            }
        }
    }

    public void setShareListener(OnClickListener onClickListener) {
        if (onClickListener != null) {
            if (shareLayout != null) {
                shareLayout.setOnClickListener(onClickListener);
            }
        }
    }

    /**
     * Serves the two fixed views in pages. instantiateItem adds the same instance back each time
     * and isViewFromObject compares by identity, so a page keeps its state, such as loaded log
     * rows, across being removed and re-added.
     */
    class GameInfoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view from the container; the instance stays in pages for reuse.
            container.removeView(pages.get(position));
        }
    }
}
