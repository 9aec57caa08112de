/*
 * Shows a full-width daily check-in reward popup listing up to six rewards in two rows of three.
 * Each row is a LinearLayout filled with inflated item views. show and dismiss keep
 * UserSession.checkInDialogShowing matched to whether the popup is visible. dismiss also calls
 * OpenDialogUtils.showDialog(activity, null, 1). An outside touch does not close it, but the OK
 * image does.
 */
package com.netease.avg.a13.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.CheckInRewardBean;
import com.netease.avg.a13.bean.DailyCheckInBean;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.OpenDialogUtils;

import app.media.UserSession;

import java.util.List;

public class RewardDialog2 extends Dialog {

    private Activity activity;
    private CheckInRewardBean.DataBean rewardData;
    private List<DailyCheckInBean.DataBean> checkInList;
    private int checkInDay;
    private ImageView okView;
    private LinearLayout giftLayout1;
    private LinearLayout giftLayout2;

    public RewardDialog2(Activity activity, CheckInRewardBean.DataBean rewardData, List<DailyCheckInBean.DataBean> checkInList, int checkInDay) {
        super(activity);
        this.activity = activity;
        this.rewardData = rewardData;
        this.checkInDay = checkInDay;
        this.checkInList = checkInList;
    }

    /**
     * Inflates one reward item and appends it to the row. Type 3 draws the reward image as a
     * pendant on a UserIconView, and other types use a plain ImageView. The label leaves out the
     * amount for type 3.
     */
    private void addRewardView(LinearLayout parent, CheckInRewardBean.DataBean.RewardBean reward) {
        // A null row or reward adds nothing.
        if (parent == null || reward == null) {
            return;
        }
        View view = activity.getLayoutInflater().inflate(R.layout.get_reward_item_layout, null);
        if (reward.getRewardType() == 3) {
            UserIconView icon = view.findViewById(R.id.img_icon);
            icon.setVisibility(View.VISIBLE);
            // The first argument is a constant avatar source; the reward's image is passed as the
            // pendant, with 0 as the third argument.
            icon.setAvatarAndPendant("https://cdn.example/file/user-icon", reward.getImage(), 0);
        } else {
            ImageView img = view.findViewById(R.id.img);
            img.setVisibility(View.VISIBLE);
            ImageLoadManager.getInstance().loadImgImmediate(activity, reward.getImage(), img);
        }
        CommonTextView info = view.findViewById(R.id.info);
        try {
            // Sets 11 dp in pixels, for example 33 px at density 3. If this throws, the layout's
            // text size stays.
            info.setTextSize(TypedValue.COMPLEX_UNIT_PX, 11 * activity.getResources().getDisplayMetrics().density);
        } catch (Exception ignored) {
        }
        if (reward.getRewardType() == 3) {
            info.setText(reward.getName());
        } else {
            // For example, a name X with amount 20 shows "X +20".
            info.setText(reward.getName() + " +" + reward.getAmount());
        }
        parent.addView(view);
    }

    private void fillRewards(CheckInRewardBean.DataBean rewardData) {
        // When details are missing or empty, both rows stay as the layout defines them, including
        // giftLayout2's visibility.
        if (giftLayout1 == null || rewardData == null
                || rewardData.getRewardDetails() == null
                || rewardData.getRewardDetails().size() <= 0) {
            return;
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) giftLayout1.getLayoutParams();
        // More than three rewards show the second row and give the first row a 26 sp top margin.
        // Three or fewer hide the second row and use 35 sp. For example, four rewards give rows of
        // 3 and 1.
        int topMargin = CommonUtil.sp2px(activity, rewardData.getRewardDetails().size() > 3 ? 26 : 35);
        if (rewardData.getRewardDetails().size() <= 3) {
            giftLayout2.setVisibility(View.GONE);
        } else {
            giftLayout2.setVisibility(View.VISIBLE);
        }
        if (layoutParams != null) {
            layoutParams.topMargin = topMargin;
            giftLayout1.setLayoutParams(layoutParams);
        }
        for (int i = 0; i < rewardData.getRewardDetails().size() && i < 3; i++) {
            addRewardView(giftLayout1, rewardData.getRewardDetails().get(i));
        }
        // Rewards after the sixth are not shown.
        for (int i = 3; i < rewardData.getRewardDetails().size() && i < 6; i++) {
            addRewardView(giftLayout2, rewardData.getRewardDetails().get(i));
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cleared after super.dismiss and before the follow-up dialog call, so that call already
        // sees false.
        UserSession.checkInDialogShowing = false;
        OpenDialogUtils.showDialog(activity, null, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.get_reward_layout);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setWindowAnimations(R.style.dialogAni_new_1);
        dialogWindow.setAttributes(params);
        dialogWindow.setDimAmount(0.85f);
        // Only OK or the back key close this popup.
        setCanceledOnTouchOutside(false);
        giftLayout1 = findViewById(R.id.gift_layout_1);
        giftLayout2 = findViewById(R.id.gift_layout_2);
        okView = (ImageView) findViewById(R.id.ok);
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // If filling throws, the rows keep whatever items were already added and the dialog still
        // opens.
        try {
            fillRewards(rewardData);
        } catch (Exception e) {
        }
    }

    @Override
    public void show() {
        super.show();
        // Set only after super.show has returned.
        UserSession.checkInDialogShowing = true;
    }
}
