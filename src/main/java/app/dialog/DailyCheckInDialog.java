/*
 * Shows a daily check-in panel for the first of a list of pending activity entries. It sizes a
 * reward grid and places views using images and offsets from that entry's UI data. Tapping the
 * button posts a punch-in request for the activity. A reply with state code 200000 marks the
 * dialog as punched in and dismisses it. When that reply has reward details, it then opens
 * RewardDialog2 with the remaining entries and the reward index. Every dismissal clears
 * UserSession.checkInDialogShowing and CommonUtil.sDailyCheckInDialog. If no punch-in succeeded,
 * dismissal also opens the dialog that OpenDialogUtils shows for code 1.
 */
package app.dialog;

import com.netease.a13.base.net.ResultCallback;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.media.UserSession;
import com.GoRefresh.R;
import com.google.gson.Gson;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.bean.CheckInParamsBean;
import com.netease.avg.a13.bean.CheckInRewardBean;
import com.netease.avg.a13.bean.DailyCheckInBean;
import com.netease.avg.a13.common.view.MyGridView;
import com.netease.avg.a13.common.view.RewardDialog2;
import com.netease.avg.a13.fragment.home.MainHomePageFragment;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.OpenDialogUtils;
import com.netease.avg.a13.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class DailyCheckInDialog extends Dialog {
    private Activity activity;
    /**
     * The entry on screen; set by showCheckIn and read by the adapter and the button's click
     * handler.
     */
    private DailyCheckInBean.DataBean currentData;
    /**
     * Set to true only after a successful punch-in, and before the dismiss that follows it, so
     * dismiss skips the follow-up dialog.
     */
    private boolean punchedIn;
    private ImageView bgImage;
    private ImageView titleImage;
    private ImageView checkInButton;
    private MyGridView gridView;
    private LinearLayout ruleLayout;
    private ImageView closeButton;
    /**
     * A copy of currentData's rewards that backs RewardAdapter; the grid sizes in showCheckIn
     * depend on its length.
     */
    private List<DailyCheckInBean.DataBean.RewardsBean> rewards = new ArrayList<>();
    /**
     * Holds the entries after the first one, which RewardDialog2 receives once a punch-in
     * succeeds.
     */
    private List<DailyCheckInBean.DataBean> pendingData = new ArrayList<>();
    private int rewardIndex;

    public DailyCheckInDialog(Activity context) {
        super(context);
        this.activity = context;
    }


    /**
     * A repeated fast tap returns with nothing done. With no network it shows a toast, and
     * execution still goes on to build the request.
     */
    private void punchIn(int activityId) {
        if (CommonUtil.isClickQuickly()) {
            return;
        }
        NetWorkUtils.NetWorkType netWorkType = NetWorkUtils.getNetWorkType(activity);
        if (netWorkType == NetWorkUtils.NetWorkType.NONE) {
            ToastUtil.getInstance().toast(activity.getString(R.string.no_network_connection_2));
        }
        CheckInParamsBean checkInParamsBean = new CheckInParamsBean(String.valueOf(activityId));
        // The activity id goes into both the path and the JSON body, where CheckInParamsBean holds
        // it as a string.
        String url = "http://portal.example/avg-portal-api/activity/common/" + activityId + "/punch-in";

        OkHttpManager.getInstance().postAsyn(url, new Gson().toJson(checkInParamsBean), new ResultCallback<CheckInRewardBean>() {

            @Override
            public void onResponse(CheckInRewardBean response) {
                // Success needs a non-null response, data, activity and state, plus code 200000.
                // Any other reply toasts the server's message when a state is present.
                if (response != null && response.getData() != null && activity != null && response.getState() != null && response.getState().getCode() == 200000) {
                    // Dismissing and opening the reward dialog touch the UI, so they are posted to
                    // the activity's UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Must come before dismiss(), or dismiss would also open the
                                // OpenDialogUtils dialog.
                                punchedIn = true;
                                dismiss();
                                // A success without reward details only closes this dialog.
                                if (response.getData() == null || response.getData().getRewardDetails() == null || response.getData().getRewardDetails().size() <= 0) {
                                    return;
                                }
                                RewardDialog2 rewardDialog = new RewardDialog2(activity, response.getData(), pendingData, rewardIndex);
                                rewardDialog.show();
                            } catch (Exception e) {
                            }

                        }
                    });
                } else {
                    if (response != null && response.getState() != null) {
                        ToastUtil.getInstance().toast(response.getState().getMessage());
                    }
                }
            }

            // A failed request is ignored; the dialog stays open and the button can be tapped
            // again.
            @Override
            public void onFailure(String fault) {
            }
        });
    }

    /**
     * Reached from the close button, from a successful punch-in, and from the back key, since
     * Dialog.cancel ends in dismiss.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (!punchedIn) {
            OpenDialogUtils.showDialog(activity, null, 1);
        }
        UserSession.checkInDialogShowing = false;
        CommonUtil.sDailyCheckInDialog = null;
    }

    /**
     * Does nothing for a null or empty list. Any exception below is swallowed, leaving whatever
     * steps remain undone.
     */
    public void showCheckIn(List<DailyCheckInBean.DataBean> pendingData, int rewardIndex) {
        try {
            if (pendingData == null || pendingData.size() == 0) {
                return;
            }
            // The first entry is shown here; the remaining ones are passed on to the reward dialog
            this.pendingData.addAll(pendingData);
            this.pendingData.remove(0);
            // Reads from the parameter, not the field, so this is still the first entry after the
            // removal above.
            currentData = pendingData.get(0);
            // show() must come before any view access, because onCreate runs on the first show and
            // assigns the view fields.
            show();
            UserSession.checkInDialogShowing = true;
            DailyCheckInBean.DataBean.UiBean ui = currentData.getUi();
            rewards.clear();
            rewards.addAll(currentData.getRewards());
            this.rewardIndex = rewardIndex;
            // An index of 0 sets MainHomePageFragment.homeSessionCount to 1.
            if (rewardIndex == 0) {
                MainHomePageFragment.homeSessionCount = 1;
            }
            RelativeLayout.LayoutParams bgParams = (RelativeLayout.LayoutParams) bgImage.getLayoutParams();
            // Up to six rewards get a 428 background; seven or more get 499.66. Both values go
            // through sp2px.
            if (rewards.size() <= 6) {
                bgParams.height = CommonUtil.sp2px(activity, 428);
            } else {
                bgParams.height = CommonUtil.sp2px(activity, 499.66f);
            }
            // Row spacing shrinks as rewards grow: 8 rewards fall in the 7 to 9 tier and get 7.99.
            // Three or fewer get 0.
            if (rewards.size() >= 10) {
                gridView.setVerticalSpacing(CommonUtil.sp2px(activity, 3.66f));
            } else if (rewards.size() >= 7) {
                gridView.setVerticalSpacing(CommonUtil.sp2px(activity, 7.99f));
            } else if (rewards.size() >= 4) {
                gridView.setVerticalSpacing(CommonUtil.sp2px(activity, 11.99f));
            } else {
                gridView.setVerticalSpacing(CommonUtil.sp2px(activity, 0));
            }
            bgImage.setLayoutParams(bgParams);
            ImageLoadManager.getInstance().loadImgImmediate(activity, ui.getBg(), bgImage);
            RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) titleImage.getLayoutParams();
            // The server's pixel values are divided by 3 before sp2px; for example, titlePix 120
            // becomes 40.
            titleParams.topMargin = CommonUtil.sp2px(activity, ui.getTitlePix() / 3f);
            titleImage.setLayoutParams(titleParams);
            // The days value indexes the titles list; an index out of range throws, and the catch
            // skips everything after this line.
            ImageLoadManager.getInstance().loadImgImmediate(activity, ui.getTitles().get(currentData.getDays()), titleImage);
            RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams) checkInButton.getLayoutParams();
            buttonParams.bottomMargin = CommonUtil.sp2px(activity, ui.getBtnPix() / 3f);
            checkInButton.setLayoutParams(buttonParams);
            // A todayPunchIn of 1 loads the btnOff image and any other value loads btnOn. The
            // click handler is attached either way.
            if (currentData.getTodayPunchIn() == 1) {
                ImageLoadManager.getInstance().loadImgImmediate(activity, ui.getBtnOff(), checkInButton);
            } else {
                ImageLoadManager.getInstance().loadImgImmediate(activity, ui.getBtnOn(), checkInButton);
            }

            RelativeLayout.LayoutParams gridParams = (RelativeLayout.LayoutParams) gridView.getLayoutParams();
            gridParams.topMargin = CommonUtil.sp2px(activity, ui.getRewardAreaPix() / 3f);
            gridView.setLayoutParams(gridParams);

            RelativeLayout.LayoutParams ruleParams = (RelativeLayout.LayoutParams) ruleLayout.getLayoutParams();
            ruleParams.leftMargin = CommonUtil.sp2px(activity, ui.getRuleLeftPix() / 3f);
            ruleParams.rightMargin = CommonUtil.sp2px(activity, ui.getRuleRightPix() / 3f);
            ruleParams.bottomMargin = CommonUtil.sp2px(activity, ui.getTextPix() / 3f);
            ruleLayout.setLayoutParams(ruleParams);
            // The rule text arrives as a JSON string inside the UI data. Its appText is parsed and
            // rendered into ruleLayout.
            DailyCheckInBean.TextBean textBean = new Gson().fromJson(ui.getText(), DailyCheckInBean.TextBean.class);
            CommonUtil.buildActivityViewLine(ruleLayout, textBean.getAppText(), "", activity, "", 0, "", null);

            int itemSize = CommonUtil.sp2px(activity, 54f);

            // By default the grid is sized for three cells and two 21 gaps. With 2 rewards it
            // becomes 2×54 + 21 wide and has 2 columns; with 1 reward it is 54 wide with 1 column.
            int gridWidth = itemSize * 3 + CommonUtil.sp2px(activity, 21f) * 2;
            if (rewards.size() <= 2) {
                gridWidth = itemSize * rewards.size() + CommonUtil.sp2px(activity, 21f) * (rewards.size() - 1);
                gridView.setNumColumns(rewards.size());
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gridView.getLayoutParams();
            layoutParams.width = gridWidth;
            gridView.setLayoutParams(layoutParams);

            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            RewardAdapter adapter = new RewardAdapter();
            gridView.setAdapter(adapter);
            // Records the date this activity's panel was shown, through TextInfoUtil.
            TextInfoUtil.setCheckInShowDate(currentData.getActivityId());
            if (checkInButton != null && activity != null) {
                checkInButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads currentData when the tap happens, not when the listener is
                        // attached.
                        punchIn(currentData.getActivityId());
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(com.netease.avg.a13.R.layout.daily_check_in_dialog_layout);
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        Window window = getWindow();
        // Takes the window's attributes to make it full width; the dim amount of 0.85 and the
        // animation are applied to the same window.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setWindowAnimations(com.netease.avg.a13.R.style.dialogAni_new_1);

        window.setAttributes(params);
        window.setDimAmount(0.85f);
        setCanceledOnTouchOutside(false);
        bgImage = (ImageView) findViewById(com.netease.avg.a13.R.id.bg_img);
        titleImage = (ImageView) findViewById(com.netease.avg.a13.R.id.title_img);
        checkInButton = (ImageView) findViewById(com.netease.avg.a13.R.id.check_in_status);
        gridView = (MyGridView) findViewById(com.netease.avg.a13.R.id.grid_view);
        ruleLayout = (LinearLayout) findViewById(com.netease.avg.a13.R.id.rule_layout);
        closeButton = (ImageView) findViewById(com.GoRefresh.R.id.close);
        // punchedIn is still false here, so closing by hand also opens the OpenDialogUtils dialog.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Renders one grid cell per entry in rewards, using the colors and images of currentData's UI
     * data.
     */
    class RewardAdapter extends BaseAdapter {

        public RewardAdapter() {

        }

        @Override
        public int getCount() {
            if (rewards != null) {
                return rewards.size();
            }
            return 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the reward; cells read rewards directly.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            RewardViewHolder rewardViewHolder;
            // Inflates a cell only when there is no recycled view, and caches its child views in
            // the tag so later calls skip findViewById.
            if (view == null) {
                rewardViewHolder = new RewardViewHolder();
                view = LayoutInflater.from(getContext()).inflate(com.netease.avg.a13.R.layout.daily_check_in_item_layout, null);
                rewardViewHolder.giftIcon = (ImageView) view.findViewById(com.netease.avg.a13.R.id.gift);
                rewardViewHolder.checkedCover = (ImageView) view.findViewById(com.netease.avg.a13.R.id.checked_cover);
                rewardViewHolder.checkTips = (ImageView) view.findViewById(com.netease.avg.a13.R.id.check_tips);
                rewardViewHolder.giftInfo = (CommonTextView) view.findViewById(com.netease.avg.a13.R.id.gift_info);
                rewardViewHolder.checkedDays = (CommonTextView) view.findViewById(com.netease.avg.a13.R.id.checked_days);
                view.setTag(rewardViewHolder);
            } else {
                rewardViewHolder = (RewardViewHolder) view.getTag();
            }
            // Cells that fail this check are returned unchanged, which may show stale content from
            // a recycled view.
            if (rewards != null && rewards.size() > position && rewards.get(position) != null
                    && currentData != null && currentData.getUi() != null) {
                try {
                    // Sizes are given in pixels scaled by density: at density 3, the day text is
                    // 30 px.
                    rewardViewHolder.checkedDays.setTextSize(TypedValue.COMPLEX_UNIT_PX, 10 * activity.getResources().getDisplayMetrics().density);
                    rewardViewHolder.giftInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, 7.6666667f * activity.getResources().getDisplayMetrics().density);
                    // A malformed color string throws here, and the catch leaves the color from
                    // the layout or from the recycled view.
                    rewardViewHolder.checkedDays.setTextColor(Color.parseColor(currentData.getUi().getnDayColor()));
                    rewardViewHolder.giftInfo.setTextColor(Color.parseColor(currentData.getUi().getRewardNameColor()));
                } catch (Exception e) {
                }
                // The label is one-based: position 0 reads as day 1.
                rewardViewHolder.checkedDays.setText(getContext().getString(com.netease.avg.a13.R.string.checked_in_x_days, String.valueOf(position + 1)));
                CommonUtil.boldText(rewardViewHolder.checkedDays);
                // Resets the typeface to normal sans-serif. The fill-and-stroke paint at width 0.4
                // then thickens the glyphs slightly.
                rewardViewHolder.checkedDays.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
                rewardViewHolder.checkedDays.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
                rewardViewHolder.checkedDays.getPaint().setStrokeWidth(0.4f);
                rewardViewHolder.giftInfo.setText(rewards.get(position).getName());
                // The cell whose position equals days, and whose reward is not yet owned, is
                // today's claimable reward. For example, days 2 marks the third cell, which gets
                // the ready icon and the available tag.
                if (currentData.getDays() == position && rewards.get(position).getOwned() == 0) {
                    rewardViewHolder.checkTips.setVisibility(View.VISIBLE);
                    ImageLoadManager.getInstance().loadImgImmediate(activity, rewards.get(position).getReadyIcon(), rewardViewHolder.giftIcon);
                    ImageLoadManager.getInstance().loadImgImmediate(activity, currentData.getUi().getAvailableTag(), rewardViewHolder.checkTips);
                } else {
                    rewardViewHolder.checkTips.setVisibility(View.GONE);
                    ImageLoadManager.getInstance().loadImgImmediate(activity, rewards.get(position).getIcon(), rewardViewHolder.giftIcon);
                }
                // An owned reward gets the acquired overlay. Otherwise the image is cleared so a
                // recycled cell does not keep the overlay.
                if (rewards.get(position).getOwned() == 1) {
                    rewardViewHolder.checkedCover.setVisibility(View.VISIBLE);
                    ImageLoadManager.getInstance().loadImgImmediate(activity, currentData.getUi().getAcquired(), rewardViewHolder.checkedCover);
                } else {
                    rewardViewHolder.checkedCover.setImageDrawable(null);
                    rewardViewHolder.checkedCover.setVisibility(View.GONE);
                }
            }
            return view;
        }

        class RewardViewHolder {
            public ImageView giftIcon;
            public ImageView checkedCover;
            public CommonTextView checkedDays;
            public CommonTextView giftInfo;
            public ImageView checkTips;
        }
    }
}
