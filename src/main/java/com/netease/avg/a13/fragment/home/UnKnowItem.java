/*
 * A blank row for groups the home page cannot show: it inflates its layout on creation and,
 * whatever bean arrives, bind collapses the base view to zero height while getShowBean reports
 * null.
 */
package com.netease.avg.a13.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.netease.a13.base.bean.PageParamBean;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.NewHomeDataBean;

public class UnKnowItem extends RelativeLayout implements HomeItem {
    private View rootView;
    private View baseView;
    Activity activity;

    public UnKnowItem(Activity activity) {
        super(activity);
        this.activity = activity;
        rootView = View.inflate(activity, R.layout.home_page_unknown_item, this);
        baseView = rootView.findViewById(R.id.base_view);
    }

    @Override
    public void bind(NewHomeDataBean.DataBean.GroupBean bean, int position, PageParamBean pageParamBean) {
        RelativeLayout.LayoutParams params = (LayoutParams) baseView.getLayoutParams();
        params.height = 0;
        baseView.setLayoutParams(params);
    }

    /**
     * Inflates nothing and leaves baseView unset; bind reads baseView, which only the Activity
     * constructor sets.
     */
    public UnKnowItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ShowBean getShowBean() {
        return null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
