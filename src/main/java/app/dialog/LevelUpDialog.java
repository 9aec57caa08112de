/*
 * Shows a level-up notice with the new level, colored by level band, and an optional ranking line.
 * All setup happens in onCreate from the level and rank text given to the constructor, and the
 * close view dismisses the dialog.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.util.CommonUtil;

public class LevelUpDialog extends Dialog {

    private CommonTextView titleText;
    private View infoLayout;
    private CommonTextView levelText;
    private CommonTextView rankText;
    private String rankInfo;
    private int level;
    private Activity activity;

    public LevelUpDialog(Activity context, int level, String rankInfo) {
        super(context);
        this.activity = context;
        this.level = level;
        this.rankInfo = rankInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.level_up_dialog);
        setCanceledOnTouchOutside(false);
        // When the window is present, the screen behind is dimmed by 60 percent and the window
        // background is made transparent, so only the layout's content shows.
        if (getWindow() != null) {
            getWindow().setDimAmount(0.6f);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        titleText = findViewById(R.id.u_1);
        infoLayout = findViewById(R.id.info_layout);
        levelText = findViewById(R.id.level_text);
        rankText = findViewById(R.id.rank_info);

        CommonUtil.boldText(titleText);
        CommonUtil.boldText(levelText);
        CommonUtil.setGradientBackground(infoLayout, activity, 12, "#FFFFFF");

        // The level is shown with an Lv prefix, for example Lv23.
        levelText.setText("Lv" + level);
        if (activity != null && activity.getResources() != null) {
            // Colors go in bands of five levels: up to 5 uses level_color_1, 6 to 10 uses
            // level_color_2, and so on, with 41 to 45 using level_color_9 and anything above 45
            // using level_color_10. Level 23 falls in the 21 to 25 band and gets level_color_5;
            // zero or negative levels take the first color.
            if (level <= 5) {
                levelText.setTextColor(activity.getResources().getColor(com.GoRefresh.R.color.level_color_1));
            } else if (level <= 10) {
                levelText.setTextColor(activity.getResources().getColor(com.GoRefresh.R.color.level_color_2));
            } else if (level <= 15) {
                levelText.setTextColor(activity.getResources().getColor(com.GoRefresh.R.color.level_color_3));
            } else if (level <= 20) {
                levelText.setTextColor(activity.getResources().getColor(com.GoRefresh.R.color.level_color_4));
            } else if (level <= 25) {
                levelText.setTextColor(activity.getResources().getColor(com.GoRefresh.R.color.level_color_5));
            } else if (level <= 30) {
                levelText.setTextColor(activity.getResources().getColor(com.GoRefresh.R.color.level_color_6));
            } else if (level <= 35) {
                levelText.setTextColor(activity.getResources().getColor(R.color.level_color_7));
            } else if (level <= 40) {
                levelText.setTextColor(activity.getResources().getColor(R.color.level_color_8));
            } else if (level <= 45) {
                levelText.setTextColor(activity.getResources().getColor(R.color.level_color_9));
            } else {
                levelText.setTextColor(activity.getResources().getColor(R.color.level_color_10));
            }
        }
        // A null or empty rankInfo leaves the rank view as the layout set it.
        if (!TextUtils.isEmpty(rankInfo)) {
            // Text that already contains the outperform phrase is shown as it is. Anything else is
            // inserted into the outperformed_x_of_users_1 template so the phrase appears only
            // once.
            if (rankInfo.contains(getContext().getString(R.string.outperform))) {
                rankText.setText(rankInfo);
            } else {
                rankText.setText(new StringBuilder(getContext().getString(R.string.outperformed_x_of_users_1,
                        rankInfo)));
            }
        }

        findViewById(com.GoRefresh.R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    @Override
    public void show() {
        super.show();
    }
}
