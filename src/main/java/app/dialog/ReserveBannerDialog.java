/*
 * Shows a promotional banner popup with a background image, cover image and description.
 * showBanner is the entry point: it calls show first so onCreate assigns the views, then logs an
 * ad impression, loads the images and marks the home session flag. Tapping the background opens
 * the banner's link; it and the close button both reset the flag, post AdDismissEvent and dismiss.
 * Every dismiss then asks OpenDialogUtils to show the next dialog.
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
import com.netease.a13.base.view.CommonTextView;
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

public class ReserveBannerDialog extends Dialog {

    private ImageView bgImageView;
    private ImageView closeView;
    private ImageView coverImageView;
    private CommonTextView descriptionView;
    private Activity activity;

    public ReserveBannerDialog(Activity context) {
        super(context);
        this.activity = context;
    }


    /**
     * Does nothing unless the banner has a non-empty activity photo. Any exception is swallowed,
     * so a failure partway through leaves the dialog shown but only partly filled.
     */
    public void showBanner(BannerBean.DataBean pageBannerBean, PageParamBean pageParamBean){
        try {
            if(pageBannerBean != null && !TextUtils.isEmpty(pageBannerBean.getActivityPhoto())){
                // Must come before the view calls below, because the views are only assigned in
                // onCreate, which runs during the first show.
                show();
                List<BannerBean.DataBean> bannerList = new ArrayList<>();
                BannerBean.DataBean bannerBean = new BannerBean.DataBean();
                // Board and photo names are copied only when page parameters exist. Otherwise an
                // empty entry is logged.
                if(pageParamBean != null) {
                    bannerBean.setBoardName(pageBannerBean.getBoardName());
                    bannerBean.setPhotoName(pageBannerBean.getActivityPhotoName());
                }
                bannerList.add(bannerBean);
                A13LogManager.getInstance().doAdsShowNew(pageParamBean, bannerList);
                ImageLoadManager.getInstance().loadUrlImage3(activity, pageBannerBean.getBgUrl(), bgImageView);
                descriptionView.setText(pageBannerBean.getDescription());
                // Set to 1 while the banner is showing. Both close paths reset it to 0.
                MainHomePageFragment.homeSessionCount = 1;
                if(bgImageView != null && activity != null) {
                    ImageLoadManager.getInstance().loadUrlImage3(activity, pageBannerBean.getActivityPhoto(),
                            coverImageView);
                    bgImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CommonUtil.openUrl(activity, pageBannerBean.getUrl(), pageBannerBean.getUrlType(), pageParamBean);
                            MainHomePageFragment.homeSessionCount = 0;
                            EventBus.getDefault().post(new AdDismissEvent());
                            dismiss();
                        }
                    });
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Runs on every close path, so closing this banner always leads into the next OpenDialogUtils
     * dialog.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        OpenDialogUtils.showDialog(activity,null,1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_reserve_dialog_layout);
        setCanceledOnTouchOutside(false);
        if(getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        bgImageView = (ImageView) findViewById(R.id.img);
        closeView = (ImageView) findViewById(R.id.close);
        descriptionView = (CommonTextView)findViewById(R.id.game_name);
        coverImageView = (ImageView)findViewById(R.id.game_cover);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainHomePageFragment.homeSessionCount = 0;
                EventBus.getDefault().post(new AdDismissEvent());
                dismiss();
            }
        });
    }
}
