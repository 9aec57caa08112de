/*
 * Avatar widget for a fan ranking that loads the user's image into a circular view. It marks rank
 * 2 and rank 3 with their own badge and gradient color, and every other rank gets the rank-1 look.
 * The constructors inflate the layout and resolve the hosting Activity, which setUserAndRank
 * passes to the image loader and the background helper.
 */
package com.netease.avg.a13.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.netease.avg.a13.R;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;

public class FansUserIconView extends RelativeLayout {

    public CircleImageView iconView;
    private View backgroundView;
    private Activity activity;
    private ImageView rankView;

    public FansUserIconView(Context context) {
        super(context);
        initView(context);
    }

    public FansUserIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Uses the same Activity lookup as the title widget. A ContextWrapper whose base is not an
     * Activity leaves activity null, because the failed cast is caught.
     */
    private void initView(Context context) {
        View view = View.inflate(context, R.layout.game_user_icon_layout, this);
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else if (context instanceof ContextWrapper) {
            Context baseContext = ((ContextWrapper) context).getBaseContext();
            try {
                activity = (Activity) baseContext;
            } catch (Exception e) {
            }
        }
        iconView = view.findViewById(R.id.view_icon);
        backgroundView = view.findViewById(R.id.view_bg);
        rankView = view.findViewById(R.id.rank_view);
    }

    public void setUserAndRank(String userImg, int rank) {
        ImageLoadManager.getInstance().loadUserCircleImage(activity, userImg, iconView);
        // The default color goes with the rank-1 badge, and only ranks 2 and 3 override it. For
        // example, rank 5, rank 0 or a negative rank all fall to the else branch and show the
        // rank-1 badge and color.
        String color = "#FFC772";
        if (rank == 2) {
            rankView.setImageResource(R.drawable.fans_rank_icon_2);
            color = "#C4DAEF";
        } else if (rank == 3) {
            rankView.setImageResource(R.drawable.fans_rank_icon_3);
            color = "#EAA28C";
        } else {
            rankView.setImageResource(R.drawable.fans_rank_icon_1);
        }
        // The background is rebuilt on every call, so rebinding with a new rank replaces both the
        // badge and the gradient color.
        CommonUtil.setGradientBackground(
                backgroundView,
                activity,
                20F,
                color);
    }
}
