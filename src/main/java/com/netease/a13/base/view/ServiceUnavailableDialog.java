/*
 * Shows a dialog whose title and body come from the given DataBean, with the scrollable body's
 * height capped by screen orientation. The cap is applied in a Runnable posted to the ScrollView,
 * after layout gives it a real height. Pressing OK clears the playing flag, dismisses the dialog,
 * finishes the host activity and posts a KillAllActivityEvent on the default EventBus.
 */
package com.netease.a13.base.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.netease.a13.base.R;
import com.netease.a13.base.bean.ServiceAavailableBean;
import com.netease.a13.base.event.KillAllActivityEvent;
import com.netease.a13.base.util.CommonUtil;
import com.netease.a13.base.util.TextInfoUtil;

import org.greenrobot.eventbus.EventBus;

public class ServiceUnavailableDialog extends Dialog {
    private Activity mContext;
    private ScrollView mScrollView;
    private CommonTextView mOk;
    private CommonTextView mTitle;
    private CommonTextView mInfo;
    /**
     * May be null; then the layout's own title and body text stay and no height cap is applied.
     */
    private ServiceAavailableBean.DataBean mDataBean;
    public ServiceUnavailableDialog(Activity context,ServiceAavailableBean.DataBean dataBean) {
        super(context);
        mContext = context;
        mDataBean = dataBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since requesting a window feature after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.service_unavailable_layout);
        Display display = mContext.getWindowManager().getDefaultDisplay();
        if (getWindow() != null) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            // Dialog width is 88% of the display width in pixels with integer division, so a 1080
            // px wide display gives 1080*88/100 = 950.
            layoutParams.width = (display.getWidth()) * 88 / 100;
            getWindow().setAttributes(layoutParams);
        }
        mTitle = (CommonTextView) findViewById(R.id.title);
        mScrollView = (ScrollView) findViewById(R.id.scroll_view);
        CommonUtil.boldText(mTitle);
        mOk = (CommonTextView) findViewById(R.id.ok);
        mInfo = (CommonTextView) findViewById(R.id.info);
        if (mDataBean != null){
            mTitle.setText(mDataBean.getTitle());
            mInfo.setText(mDataBean.getContent());
            mScrollView.post(new Runnable() {
                @Override
                public void run() {
                    // Any exception, such as a cast failure if the ScrollView's layout params
                    // aren't LinearLayout.LayoutParams, is swallowed and the height is left as
                    // laid out.
                    try {
                        int orientation = mContext.getResources().getConfiguration().orientation;
                        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            // In landscape the body is cut down to the sp2px value for 160 only
                            // when it is already taller, so short texts keep their natural height.
                            if (mScrollView.getHeight() > CommonUtil.sp2px(mContext, 160)) {
                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mScrollView.getLayoutParams();
                                layoutParams.height = CommonUtil.sp2px(mContext, 160);
                                mScrollView.setLayoutParams(layoutParams);
                            }
                        } else {
                            // Portrait and any other orientation use the larger sp2px value for
                            // 400 as the cap.
                            if (mScrollView.getHeight() > CommonUtil.sp2px(mContext, 400)) {
                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mScrollView.getLayoutParams();
                                layoutParams.height = CommonUtil.sp2px(mContext, 400);
                                mScrollView.setLayoutParams(layoutParams);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }
        mOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextInfoUtil.setAppIsPlaying(false);
                ServiceUnavailableDialog.this.dismiss();
                mContext.finish();
                EventBus.getDefault().post(new KillAllActivityEvent());
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }
}
