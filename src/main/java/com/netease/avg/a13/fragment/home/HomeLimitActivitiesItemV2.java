/*
 * Renders a limited-time activity card: a header with the group title, a "共N部" count and a
 * background image, followed by rows for at most three of the group's games and two further rows
 * inflated from the same layout with nothing bound. The (Activity, Fragment) constructor inflates
 * the layout and caches the views that bindData then fills and wires. bindData logs an exposure
 * event for each game row it builds. Tapping a row logs a click and opens the game detail page,
 * and tapping the header opens LimitActivitiesFragmentV2 with the whole group.
 */
package com.netease.avg.a13.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.netease.avg.a13.util.CommonUtil;

import com.netease.avg.a13.util.ScreenUtil;

import java.util.HashMap;

public class HomeLimitActivitiesItemV2 extends RelativeLayout {
    /**
     * Replaced in bindData; passed as the origin page to both the game detail and the list page.
     */
    PageParamBean pageParam = new PageParamBean();
    Activity activity;
    Fragment fragment;
    View itemView;
    LinearLayout gameContainer;
    FrameLayout countFrame;
    TextView titleText;
    TextView totalGameText;
    RelativeLayout headLayout;
    ImageView topBgImage;
    ImageView topBgForeground;
    String locationName;
    HomeDataBeanV2.DataBean.GroupBean group;
    /**
     * Inflates the game rows; set only by the (Activity, Fragment) constructor.
     */
    private LayoutInflater inflater;

    /**
     * Inflates nothing, leaving the view fields and the inflater null; bindData needs the other
     * constructor.
     */
    public HomeLimitActivitiesItemV2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Rebuilds the header and the row list on every call; position is the card's feed index, sent
     * 1-based as moduleIndex.
     */
    public void bindData(final HomeDataBeanV2.DataBean.GroupBean group, final int position, PageParamBean pageParam) {
        this.pageParam = CommonUtil.copyPageParamBean(pageParam);
        this.pageParam.setPageDetailLocationName(locationName);
        titleText.setText(group.getTitle());
        // For example, a count of 12 gives "共12部".
        totalGameText.setText("共" + group.getManualGameCount() + "部");
        this.group = group;
        // A collection image replaces the blurred background and hides the title and foreground.
        // Without one, the first game's cover is blurred instead, when the game list is not empty.
        if(!TextUtils.isEmpty(group.getGameCollShowImages())) {
            // The collection image loads through the activity, while the game rows below load
            // through the fragment.
            ImageLoadManager.getInstance().loadBoxCover(1, this.activity, this.group.getGameCollShowImages(), topBgImage);
            // The count frame is hidden in both branches.
            countFrame.setVisibility(View.GONE);
            topBgForeground.setVisibility(View.GONE);
            titleText.setVisibility(View.INVISIBLE);
        }else {
            countFrame.setVisibility(View.GONE);
            topBgForeground.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.VISIBLE);
            // An empty list loads nothing, so the background keeps what an earlier bind loaded.
            HomeDataBeanV2.DataBean.GroupBean.GameListBean game = group.getGameList().isEmpty() ? null : group.getGameList().get(0);
            if(game == null) {
                // No game to take a cover from.
            } else if(!TextUtils.isEmpty(game.getCoverGif())){
                ImageLoadManager.getInstance().loadImageGlideBlurry(this.activity, game.getCoverGif(), topBgImage);
            } else {
                ImageLoadManager.getInstance().loadImageGlideBlurry(this.activity, game.getCover(), topBgImage);
            }
        }

        // Clears rows from an earlier bind; without it, rebinding would stack new rows under the
        // old ones.
        gameContainer.removeAllViews();
        // Caps the rows at three games, so a list of five still shows three.
        for(int i = 0; i < group.getGameList().size(); i++) {
            if(i >= 3) {
                break;
            }
            final int itemIndex = i;
            // itemIndex is final so the click listener can capture this row's own index.
            final HomeDataBeanV2.DataBean.GroupBean.GameListBean game = group.getGameList().get(itemIndex);
            // Inflated without a parent, so the layout params built here are applied by addView;
            // every game row gets the same 5dp top margin.
            View subItem = inflater.inflate(R.layout.item_home_limit_sub_item_v2, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if(itemIndex == 0) {
                layoutParams.topMargin = ScreenUtil.dp2px(5);
            }else {
                layoutParams.topMargin = ScreenUtil.dp2px(5);
            }
            ImageView cover = (ImageView)subItem.findViewById(R.id.game_cover);
            TextView gameName = (TextView)subItem.findViewById(R.id.game_name);
            TextView gameTag = (TextView)subItem.findViewById(R.id.game_tags);
            gameName.setText(game.getGameName());
            if(!TextUtils.isEmpty(game.getCoverGif())){
                ImageLoadManager.getInstance().loadBoxCover(2, this.fragment, game.getCoverGif(), cover);
            } else {
                ImageLoadManager.getInstance().loadBoxCover(2, this.fragment, game.getCover(), cover);
            }
            // A game without tags gets no tag text. At most two tags are joined, for example
            // "a,b,c" becomes "a · b".
            String[] tags = TextUtils.isEmpty(game.getTags()) ? new String[0] : game.getTags().split(",");
            String tagText = "";
            for(int k = 0; k < tags.length; k++) {
                if(k >= 2) {
                    break;
                }
                if(k == 0) {
                    tagText = tags[k];
                } else{
                    tagText = tagText + " · " + tags[k];
                }
            }
            gameTag.setText(tagText);

            subItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    final BaseFragment gameDetailFragment = new GameDetailFragment(game.getId(), game.getGameName());
                    final HashMap<String, String> map = new HashMap<String, String>();
                    map.put("itemId", "" + game.getId());
                    map.put("itemType", "GAME");
                    map.put("scene", "feed_rec_tuijian");
                    // module is the group id here, and pos is the row's 1-based index, so the
                    // second row sends "2".
                    map.put("module", "" + HomeLimitActivitiesItemV2.this.group.getId());
                    map.put("moduleIndex", "" + (position + 1));
                    map.put("pos", "" + (itemIndex + 1));
                    AnalyticsFacade.trackMapEvent("game-flow-clk", map);
                    gameDetailFragment.setPageTag(AnalyticsFacade.buildExposureJson(
                            "feed_rec_tuijian",
                            "" + HomeLimitActivitiesItemV2.this.group.getId(),
                            (position + 1),
                            (itemIndex + 1)));
                    A13FragmentManager.getInstance().startShareActivity(getContext(), gameDetailFragment.setFromPage(HomeLimitActivitiesItemV2.this.pageParam));
                }
            });

            // The exposure event fires on every bind, so rebinding the same card logs its rows
            // again.
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("itemId", "" + game.getId());
            map.put("itemType", "GAME");
            map.put("scene", "feed_rec_tuijian");
            map.put("module", "" + group.getId());
            map.put("moduleIndex", "" + (position + 1));
            map.put("pos", "" + (itemIndex + 1));
            AnalyticsFacade.trackMapEvent("game-flow-exp", map);

            gameContainer.addView(subItem, layoutParams);
        }
        headLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the list page with the full group, not just the three shown games, and
                // status 6.
                LimitActivitiesFragmentV2 limitActivitiesFragmentV2 = new LimitActivitiesFragmentV2(group);
                limitActivitiesFragmentV2.setFromPage(HomeLimitActivitiesItemV2.this.pageParam);
                limitActivitiesFragmentV2.setStatus(6);
                A13FragmentManager.getInstance().startShareActivity(activity, limitActivitiesFragmentV2);
            }
        });
        // Two more rows from the same layout are appended after the games with a 9dp top margin;
        // nothing is bound to them and they have no click listener, so they show the layout's
        // default content.
        View subItem1 = inflater.inflate(R.layout.item_home_limit_sub_item_v2, null);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.topMargin = ScreenUtil.dp2px(9);
        gameContainer.addView(subItem1, layoutParams1);
        View subItem2 = inflater.inflate(R.layout.item_home_limit_sub_item_v2, null);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.topMargin = ScreenUtil.dp2px(9);
        gameContainer.addView(subItem2, layoutParams2);

    }

    /**
     * Inflates item_home_limit_activities_item_v2 into this layout and caches the header,
     * background and container views.
     */
    public HomeLimitActivitiesItemV2(Activity con, Fragment fragment) {
        super(con);
        this.activity = con;
        this.fragment = fragment;
        inflater = LayoutInflater.from(con);
        itemView = View.inflate(con, R.layout.item_home_limit_activities_item_v2, this);
        gameContainer = (LinearLayout) itemView.findViewById(R.id.game_container);
        countFrame = (FrameLayout) itemView.findViewById(R.id.fl_count);
        titleText = (TextView) itemView.findViewById(R.id.title);
        totalGameText = (TextView) itemView.findViewById(R.id.text_total_game);
        headLayout = (RelativeLayout) itemView.findViewById(R.id.activities_head_layout);
        topBgImage = (ImageView) itemView.findViewById(R.id.top_bg_img);
        topBgForeground = (ImageView) itemView.findViewById(R.id.top_bg_img_foregroud);
    }
}
