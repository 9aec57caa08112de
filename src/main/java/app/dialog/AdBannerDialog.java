/*
 * Shows one banner ad as a full-image modal dialog and records that it was shown. A caller builds
 * it with an Activity and then calls showAd, whose show() call runs onCreate to bind the image and
 * close views before the image click is wired. Tapping the image or the close button sets the
 * shared static MainHomePageFragment.homeSessionCount to 0, posts an AdDismissEvent and dismisses.
 * The dismiss override then calls OpenDialogUtils.showDialog with flag 1.
 */
package app.dialog;

import org.greenrobot.eventbus.EventBus;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.BannerBean;
import com.netease.avg.a13.fragment.home.MainHomePageFragment;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.OpenDialogUtils;

import com.netease.avg.a13.event.AdDismissEvent;

import java.util.ArrayList;
import java.util.List;

public class AdBannerDialog extends Dialog {

    private Activity activity;
    private ImageView closeButton;
    private ImageView adImage;

    public AdBannerDialog(Activity context) {
        super(context);
        activity = context;
    }

    public void showAd(final BannerBean.DataBean data, final PageParamBean pageParam) {
        try {
            // A null bean or an empty photo URL returns before show(), so nothing is displayed,
            // logged or stored.
            if (data == null || TextUtils.isEmpty(data.getPhoto())) {
                return;
            }
            // On the first call show() runs onCreate, which assigns adImage, so the null check
            // below depends on this coming first.
            show();

            // The show logger takes a list, so the single banner is wrapped in a one-element list.
            List<BannerBean.DataBean> dataBeanList = new ArrayList<>();
            dataBeanList.add(data);
            A13LogManager.getInstance().doAdsShowNew(pageParam, dataBeanList);
            // Marks the home session as having shown the ad; both close paths set it back to 0.
            MainHomePageFragment.homeSessionCount = 1;
            // Stores a key made of today's year-month-day string with the photo URL appended to
            // it.
            TextInfoUtil.setActivityShowDate(CommonUtil.longTimeToYearMonthDay(System.currentTimeMillis()) + data.getPhoto());
            if (adImage != null && activity != null) {
                A13LogManager.doAdsShowReport(data.getViewCode());
                ImageLoadManager.getInstance().loadUrlImage3(activity, data.getPhoto(), adImage);
                adImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = data.getUrl();
                        if (!TextUtils.isEmpty(url)) {
                            try {
                                // A failure while opening the link is swallowed, so the reset,
                                // event and dismissal below still run.
                                CommonUtil.openUrl(activity, url, data.getUrlType(), pageParam);
                            } catch (Exception e) {

                            }
                        }
                        MainHomePageFragment.homeSessionCount = 0;
                        EventBus.getDefault().post(new AdDismissEvent());
                        dismiss();
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs on every dismissal path, so each close hands off to OpenDialogUtils.showDialog with
        // flag 1.
        OpenDialogUtils.showDialog(activity, null, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.home_activity_dialog_layout);
        // A touch outside the dialog does not close it.
        setCanceledOnTouchOutside(false);

        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        adImage = findViewById(R.id.img);
        closeButton = findViewById(com.GoRefresh.R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainHomePageFragment.homeSessionCount = 0;
                EventBus.getDefault().post(new AdDismissEvent());
                dismiss();
            }
        });
    }
}
