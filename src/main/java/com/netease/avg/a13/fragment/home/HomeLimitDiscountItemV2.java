/*
 * Renders a home-feed card with up to three discounted games and a live countdown to the group's
 * end time. bindGroup fills the card from a group bean: it stores the end time, rebuilds the game
 * rows in gameContainer, sends an exposure event for each row, attaches click tracking, and then
 * appends two more rows. countdownTask reads the shared endTime field and reschedules itself on
 * itemView every 100 ms. Attaching the card to a window starts the countdown, and detaching it
 * removes it. Only the Activity/Fragment constructor inflates the layout and finds the child views
 * that bindGroup and the countdown write to.
 */
package com.netease.avg.a13.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.analytics.AnalyticsFacade;

import com.netease.a13.base.bean.PageParamBean;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.HomeDataBeanV2;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ScreenUtil;

import java.util.Calendar;
import java.util.HashMap;

public class HomeLimitDiscountItemV2 extends RelativeLayout {
    Activity activity;
    Fragment fragment;
    View itemView;
    LinearLayout gameContainer;
    RelativeLayout activitiesHeadLayout;
    ImageView topBgImage;
    TextView hourTens;
    TextView hourUnits;
    TextView minuteTens;
    TextView minuteUnits;
    TextView secondTens;
    TextView secondUnits;
    /**
     * Shows tenths of a second left, from 0 to 9.
     */
    TextView minusSecond;
    private LayoutInflater inflater;
    HomeDataBeanV2.DataBean.GroupBean groupBean;
    /**
     * Replaced on each bindGroup call by a copy that carries locationName as the page detail
     * location.
     */
    PageParamBean pageParam = new PageParamBean();
    String locationName;
    /**
     * Inflates the card layout and caches its countdown digit views and game container; fragment
     * is kept for image loading.
     */
    public HomeLimitDiscountItemV2(Activity activity,Fragment fragment) {
        super(activity);
        this.activity = activity;
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(activity);
        // With this as the root, the layout's children are attached to this card, and this same
        // view is returned, so itemView and this are one object.
        itemView = View.inflate(activity, R.layout.item_home_limit_discount_item_v2, this);
        gameContainer = itemView.findViewById(R.id.game_container);
        activitiesHeadLayout = itemView.findViewById(R.id.activities_head_layout);
        topBgImage = itemView.findViewById(R.id.top_bg_img);
        hourTens = itemView.findViewById(R.id.hour_1);
        hourUnits = itemView.findViewById(R.id.hour_2);
        minuteTens = itemView.findViewById(R.id.minute_1);
        minuteUnits = itemView.findViewById(R.id.minute_2);
        secondTens = itemView.findViewById(R.id.second_1);
        secondUnits = itemView.findViewById(R.id.second_2);
        minusSecond= itemView.findViewById(R.id.minus_second);

    }


    /**
     * Runs only the superclass setup and inflates no child layout.
     */
    public HomeLimitDiscountItemV2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }
    /**
     * End of the discount in epoch milliseconds, compared against the wall clock; it stays 0 until
     * bindGroup runs, so a tick before binding shows all zeros.
     */
    private long endTime = 0;

    /**
     * groupPos is the card's zero-based position in the feed and is reported one-based in
     * analytics; pageParam is stored as a copy with the location name set.
     */
    public void bindGroup(HomeDataBeanV2.DataBean.GroupBean groupBean, final int groupPos, PageParamBean pageParam){

        this.pageParam = CommonUtil.copyPageParamBean(pageParam);
        this.pageParam.setPageDetailLocationName(locationName);
        this.groupBean = groupBean;
        endTime = groupBean.getEndTime();
        // The first tick comes 100 ms after binding; after that the task keeps rescheduling
        // itself.
        itemView.postDelayed(countdownTask, 100);
        // Clearing first lets a reused card be rebound to another group without piling up old
        // rows.
        gameContainer.removeAllViews();
        // At most three games are shown; a shorter list gives fewer rows.
        for(int i = 0; i < groupBean.getGameList().size() && i < 3; i++){
            final HomeDataBeanV2.DataBean.GroupBean.GameListBean gameListBean = groupBean.getGameList().get(i);
            // Copied to a final local so the click listener can report this row's index.
            final int pos = i;
            View layout_item = inflater.inflate(R.layout.item_home_limit_discount_sub_item_v2, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams
                    .WRAP_CONTENT);
            // Every game row gets a 5dp top margin, whatever its index.
            if(i == 0){
                layoutParams.topMargin = ScreenUtil.dpToPx(5);
            }else if(i == 1){
                layoutParams.topMargin = ScreenUtil.dpToPx(5);
            }else if(i == 2){
                layoutParams.topMargin = ScreenUtil.dpToPx(5);
            }

            ImageView gameCover = layout_item.findViewById(R.id.game_cover);
            TextView gameName = layout_item.findViewById(R.id.game_name);
            TextView discount = layout_item.findViewById(R.id.item_discount);
            TextView price = layout_item.findViewById(R.id.item_price);
            ImageView coinIcon = layout_item.findViewById(R.id.coin_icon);
            gameName.setText(gameListBean.getGameName());
            // With discount goods, the row shows the discount label (left as inflated when the
            // name is empty) and the numeric price with a coin icon; otherwise only a label made
            // of a fixed prefix plus the game-wide discount name is shown.
            if(gameListBean.getDiscountGoods() != null){
                discount.setVisibility(VISIBLE);
                price.setVisibility(VISIBLE);
                coinIcon.setVisibility(VISIBLE);
                if(!TextUtils.isEmpty(gameListBean.getDiscountGoods().getDiscountName())){
                    discount.setText(gameListBean.getDiscountGoods().getDiscountName());
                }
                price.setText(String.valueOf(gameListBean.getDiscountGoods().getDiscountPrice()));
            }else{
                discount.setVisibility(VISIBLE);
                if(!TextUtils.isEmpty(gameListBean.getDiscountName())){
                    discount.setText("全场" + gameListBean.getDiscountName());
                }

                price.setVisibility(GONE);
                coinIcon.setVisibility(GONE);
            }

            // An animated cover is used when present, and the static cover is the fallback.
            if (!TextUtils.isEmpty(gameListBean.getCoverGif())) {
                ImageLoadManager.getInstance().loadBoxCover(2,
                        fragment, gameListBean.getCoverGif(), gameCover);
            } else {
                ImageLoadManager.getInstance().loadBoxCover(2,
                        fragment, gameListBean.getCover(), gameCover);
            }

            // On tap, sends a click event with the same fields as the exposure event below and
            // records the click position for exposure tracking.
            layout_item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("itemId", gameListBean.getId() + "");
                    params.put("itemType", "GAME");
                    params.put("scene", "feed_rec_tuijian");
                    params.put("module", HomeLimitDiscountItemV2.this.groupBean.getId() + "");
                    // Both indices are one-based: the second game of the first card sends
                    // moduleIndex 1 and pos 2.
                    params.put("moduleIndex", (groupPos + 1) + "");
                    params.put("pos", (pos + 1) + "");
                    // algInfo and recId are sent only as a pair, and only when both are non-empty.
                    if (!TextUtils.isEmpty(gameListBean.getRecId()) && !TextUtils.isEmpty(gameListBean.getAlgInfo())) {
                        params.put("algInfo", gameListBean.getAlgInfo());
                        params.put("recId", gameListBean.getRecId());
                    }
                    if(gameListBean.getDiscountGoods() != null){
                        // A goods type of 0 is sent as the literal string "null" rather than "0".
                        if (gameListBean.getDiscountGoods().getType() == 0) {
                            params.put("giftType", "null");
                        } else {
                            params.put("giftType", gameListBean.getDiscountGoods().getType() + "");
                        }
                        params.put("giftId", gameListBean.getDiscountGoods().getId() + "");
                    }
                    // On click, discount_id is sent only when positive, whether or not discount
                    // goods exist.
                    if(gameListBean.getGameDiscountId() > 0){
                        params.put("discount_id", gameListBean.getGameDiscountId() +
                                "");
                    }
                    AnalyticsFacade.trackMapEvent("game-flow-clk", params);
                    AnalyticsFacade.buildExposureJson("feed_rec_tuijian",
                            HomeLimitDiscountItemV2.this.groupBean.getId() + "",
                            groupPos + 1, pos + 1);
                }
            });
            // The exposure event is sent at bind time, so every bindGroup call reports each shown
            // row again.
            HashMap<String, String> params = new HashMap<>();
            params.put("itemId", gameListBean.getId() + "");
            params.put("itemType", "GAME");
            params.put("scene", "feed_rec_tuijian");
            params.put("module", groupBean.getId() + "");
            params.put("moduleIndex", (groupPos + 1) + "");
            params.put("pos", (pos + 1) + "");
            if (!TextUtils.isEmpty(gameListBean.getRecId()) && !TextUtils.isEmpty(gameListBean.getAlgInfo())) {
                params.put("algInfo", gameListBean.getAlgInfo());
                params.put("recId", gameListBean.getRecId());
            }
            if(gameListBean.getDiscountGoods() != null){
                if (gameListBean.getDiscountGoods().getType() == 0) {
                    params.put("giftType", "null");
                } else {
                    params.put("giftType", gameListBean.getDiscountGoods().getType() + "");
                }
                params.put("giftId", gameListBean.getDiscountGoods().getId() + "");
                // In the exposure event, discount_id is sent only when discount goods exist, and
                // then even when it is zero.
                params.put("discount_id", gameListBean.getGameDiscountId() +
                        "");
            }
            AnalyticsFacade.trackMapEvent("game-flow-exp", params);

            gameContainer.addView(layout_item, layoutParams);

        }
        // Registering a listener, even an empty one, makes the header clickable, so taps on it are
        // handled here and do nothing.
        activitiesHeadLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Two more rows from the same sub-item layout are appended after the games with a 9dp top
        // margin, and their content stays as inflated.
        View layout_line = inflater.inflate(R.layout.item_home_limit_discount_sub_item_v2, null);
        LinearLayout.LayoutParams lineLayoutParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams
                .WRAP_CONTENT);
        lineLayoutParam.topMargin = ScreenUtil.dpToPx(9);
        gameContainer.addView(layout_line, lineLayoutParam);

        layout_line = inflater.inflate(R.layout.item_home_limit_discount_sub_item_v2, null);
        lineLayoutParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams
                .WRAP_CONTENT);
        lineLayoutParam.topMargin = ScreenUtil.dpToPx(9);
        gameContainer.addView(layout_line, lineLayoutParam);
    }



    // Updates the hh:mm:ss and tenths-of-a-second countdown every 100 ms
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // Read once so that a single tick uses one end time for both the comparison and the
            // digits.
            long endTimeTmp = endTime;
            long currentTime = Calendar.getInstance().getTimeInMillis();
            // Once the end time is reached, every digit shows 0, but the task still reschedules
            // itself.
            if (currentTime >= endTimeTmp) {
                hourTens.setText("0");
                hourUnits.setText("0");
                minuteTens.setText("0");
                minuteUnits.setText("0");
                secondTens.setText("0");
                secondUnits.setText("0");
                minusSecond.setText("0");
            } else {
                // Example: 3,723,456 ms left gives tenths 4, total seconds 3723, so seconds 3
                // (digits 0 and 3), minutes 62 mod 60 = 2 (digits 0 and 2), and hours 1 (digits 0
                // and 1).
                long shortTime = endTimeTmp - currentTime;
                long shortTimeTmp = shortTime;
                long count = shortTime % 1000 / 100;
                shortTimeTmp = shortTimeTmp / 1000;
                long second = shortTimeTmp % 60;
                long secondHigh = second / 10;
                long secondLow = second % 10;
                shortTimeTmp = shortTimeTmp / 60;
                long minute = shortTimeTmp % 60;
                long minuteHigh = minute / 10;
                long minuteLow = minute % 10;
                shortTimeTmp = shortTimeTmp / 60;
                // Hours wrap at 24, so 25 hours left displays as 01, and whole days are not shown.
                long hour = shortTimeTmp % 24;
                long hourHigh = hour / 10;
                long hourLow = hour % 10;
                hourTens.setText(hourHigh + "");
                hourUnits.setText(hourLow + "");
                minuteTens.setText(minuteHigh + "");
                minuteUnits.setText(minuteLow + "");
                secondTens.setText(secondHigh + "");
                secondUnits.setText(secondLow + "");
                minusSecond.setText(count + "");
            }
            // The task reposts itself, so it keeps running until the callbacks are removed.
            itemView.postDelayed(countdownTask, 100);
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (itemView != null) {
            // Restarts the countdown whenever the card is attached again, for example after
            // scrolling back into view.
            itemView.postDelayed(countdownTask, 100);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (itemView != null) {
            // Removes every pending post of the countdown task so it stops updating a detached
            // view.
            itemView.removeCallbacks(countdownTask);
        }
    }


}
