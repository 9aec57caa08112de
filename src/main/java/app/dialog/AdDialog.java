/*
 * Shows a full-width popup with one ad image that can't be cancelled, and the user leaves it by
 * tapping the close button or the image. A caller creates it with an Activity and calls showAd.
 * That call shows the dialog first, so that onCreate inflates the views, then loads the picture
 * and attaches the tap handler. A tap routes by the ad's URL type. Type 2 with a goods id starts a
 * recharge, through a recharge screen or RechargeManager depending on the app channel. Type 1
 * opens the ad URL. The dialog is then dismissed.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import app.media.UserSession;
import com.GoRefresh.R;
import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.manager.ClientInfoManager;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.AdDialogInfoBean;
import com.netease.avg.a13.bean.UserCenterInfoBean;
import com.netease.avg.a13.common.view.RoundImageView;
import com.netease.avg.a13.fragment.usercenter.RechargeFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.RechargeManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

public class AdDialog extends Dialog {

    private RoundImageView adImage;
    private ImageView closeButton;
    private Activity activity;

    public AdDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Does nothing when ad is null or has an empty photo URL, so no empty popup appears. fromPage
     * is passed on to the recharge screen or the URL opener. Any exception inside is caught and
     * ignored, leaving the dialog in whatever state it reached.
     */
    public void showAd(AdDialogInfoBean.DataBean ad, PageParamBean fromPage) {
        try {
            if (ad == null || TextUtils.isEmpty(ad.getPhoto())) {
                return;
            }
            // This must come before the image work. Dialog.show runs onCreate on its first call,
            // and onCreate is where adImage is found; calling it later would leave adImage null
            // and skip the loading.
            show();
            if (adImage != null && activity != null) {
                ImageLoadManager.getInstance().loadUrlImage3(activity, ad.getPhoto(), adImage);
                adImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A recharge needs both urlType 2 and a non-empty goods id. Type 2 without
                        // an id falls through, and since it is not type 1 the tap only dismisses.
                        if (ad.getUrlType() == 2 && !TextUtils.isEmpty(ad.getGoodsId())) {
                            try {
                                // The coin balance defaults to 0 when UserSession.currentUser is
                                // null, so the recharge screen still opens without a signed-in
                                // user.
                                int coin = 0;
                                UserCenterInfoBean.DataBean.UserInfoBean userInfoBean = UserSession.currentUser;
                                if (userInfoBean != null) {
                                    coin = userInfoBean.getCoin();
                                }
                                // Channels whose name starts with either prefix open
                                // RechargeFragment in a recharge activity; all other channels go
                                // to RechargeManager below.
                                if (ClientInfoManager.sAppChannel.startsWith("a13_sdk") ||
                                        ClientInfoManager.sAppChannel.startsWith("netease.edt_cpm_dev")) {
                                    BaseFragment rechargeFragment = new RechargeFragment(coin, ad.getGoodsId());
                                    rechargeFragment.setFromPage(fromPage);
                                    A13FragmentManager.getInstance().startRechargeActivity(activity, rechargeFragment);
                                } else {
                                    if (NetWorkUtils.getNetWorkType(getContext()).equals(NetWorkUtils.NetWorkType.NONE)) {
                                        ToastUtil.getInstance().toast(getContext().getString(R.string.no_network_connection_2));
                                        // Returning here also skips the dismiss at the end, so
                                        // with no network the ad stays on screen after the toast.
                                        return;
                                    }
                                    // The listener's success and fail callbacks are empty, so the
                                    // purchase outcome does not change what this dialog does; it
                                    // is dismissed right after this call.
                                    RechargeManager.getInstance().doRechargeEnter(activity,
                                            4, 1,
                                            ad.getGoodsId(),
                                            1,
                                            -101, new RechargeManager.RechargeListener() {
                                                @Override
                                                public void success(int amount) {
                                                }

                                                @Override
                                                public void fail() {
                                                }
                                            });
                                }
                            } catch (Exception e) {
                            }
                        } else if (ad.getUrlType() == 1) {
                            CommonUtil.openUrl(activity, ad.getUrl(), fromPage);
                        }
                        // Reached after either branch, and after a caught exception in the
                        // recharge branch. Any tap that does not hit the no-network return
                        // therefore closes the dialog.
                        dismiss();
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
        setContentView(com.netease.avg.a13.R.layout.ad_activity_dialog_layout);
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        Window w = getWindow();
        WindowManager.LayoutParams layoutParams = w.getAttributes();
        // -1 is WindowManager.LayoutParams.MATCH_PARENT, which stretches the dialog to the
        // window's full width.
        layoutParams.width = -1;
        w.setAttributes(layoutParams);
        // Back presses and outside touches are both disabled, so the close button and the image
        // tap are the only ways out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        adImage = findViewById(com.netease.avg.a13.R.id.img);
        // When UserSession.listOffset is 1, the image fits inside the view with its aspect
        // ratio kept, and the view resizes to the image bounds.
        if (UserSession.listOffset == 1) {
            adImage.setFitY(0);
            adImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            adImage.setAdjustViewBounds(true);
        }
        closeButton = findViewById(R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }
}
