/*
 * Compound title widget that inflates a layout with a fan badge image and bold text, fills them
 * from a fan level and title, and opens an in-app H5 help page when tapped. Both constructors run
 * initView, which stores the views and Activity that bindFansTitle later uses.
 */
package com.netease.avg.a13.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.fragment.H5PageFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.CommonUtil;

public class FansTitleView extends RelativeLayout {

    private ImageView titleImage;
    private CommonTextView titleText;
    private Activity activity;
    private View rootView;

    public FansTitleView(Context context) {
        super(context);
        initView(context);
    }

    public FansTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Finds the hosting Activity directly, or through a ContextWrapper's base context. If that
     * base is not an Activity, the cast throws a ClassCastException that is caught, and activity
     * stays null.
     */
    private void initView(Context context) {
        View view = View.inflate(context, R.layout.game_fans_title_layout, this);
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else if (context instanceof ContextWrapper) {
            Context baseContext = ((ContextWrapper) context).getBaseContext();
            try {
                activity = (Activity) baseContext;
            } catch (Exception e) {
            }
        }
        titleText = view.findViewById(R.id.fans_title_view);
        titleImage = view.findViewById(R.id.fans_title_img);
        CommonUtil.boldText(titleText);
        // With this view as root, inflate attaches the layout and returns this view, so rootView
        // is the widget itself and a tap anywhere on it triggers the click.
        rootView = view;
    }

    /**
     * Each call replaces the previous click listener, so the help page always gets the
     * pageParamBean from the latest bind as its source page.
     */
    public void bindFansTitle(int fansLevel, String fansTitle, final PageParamBean pageParamBean) {
        CommonUtil.buildFansTitle(activity, titleText, titleImage, fansLevel, fansTitle);
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseFragment fragment = new H5PageFragment(
                        CommonUtil.checkUrl("http://help.example/appHelp/introduce.html"), true);
                fragment.setFromPage(pageParamBean);
                A13FragmentManager.getInstance().startActivity(activity, fragment);
            }
        });
    }

}
