/*
 * Shows a promotional pre-order popup for one game and routes taps on it. showPopup is the entry
 * point: it shows the dialog first, logs an ad impression, picks a poster by category, loads the
 * game cover and wires the poster to open the game detail page. Closing through either the close
 * button or the poster resets MainHomePageFragment.homeSessionCount and posts an AdDismissEvent.
 * Every dismiss then calls OpenDialogUtils.showDialog.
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
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.BannerBean;
import com.netease.avg.a13.bean.PopupReserveBean;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.fragment.home.MainHomePageFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.OpenDialogUtils;

import com.netease.avg.a13.event.AdDismissEvent;

import java.util.ArrayList;
import java.util.List;

public class PopupReserveDialog extends Dialog {

    private Activity activity;
    private ImageView posterImage;
    private ImageView closeButton;
    private CommonTextView gameNameText;
    private ImageView coverImage;
    public PopupReserveDialog(Activity context) {
        super(context);
        this.activity = context;
    }

    public void showPopup(final PopupReserveBean.DataBean data, final PageParamBean pageParam) {
        try {
            // Without data or a cover image, nothing is shown or logged.
            if (data == null || TextUtils.isEmpty(data.getCover())) {
                return;
            }
            // The first show() runs onCreate, which binds the view fields used below, so it must
            // come before them.
            this.show();
            List<BannerBean.DataBean> dataBeans = new ArrayList<>();
            BannerBean.DataBean bean = new BannerBean.DataBean();
            // The impression always carries exactly one bean. Its board and photo names are filled
            // in only when pageParam is present.
            if (pageParam != null) {
                bean.setBoardName(data.getBoardName());
                bean.setPhotoName(data.getPhotoName());
            }
            dataBeans.add(bean);
            A13LogManager.getInstance().doAdsShowNew(pageParam, dataBeans);
            // Categories 9, 10 and 11 each pick their own poster. Every other category reuses the
            // poster of 11.
            switch (data.getCategoryId()) {
                case 9:
                    posterImage.setImageResource(R.drawable.pop_reaserve_1);
                    break;
                case 10:
                    posterImage.setImageResource(R.drawable.pop_reaserve_2);
                    break;
                case 11:
                    posterImage.setImageResource(R.drawable.pop_reaserve_3);
                    break;
                default:
                    posterImage.setImageResource(R.drawable.pop_reaserve_3);
                    break;
            }

            gameNameText.setText(data.getGameName());
            // Set to 1 while the popup is up. Both click paths set it back to 0.
            MainHomePageFragment.homeSessionCount = 1;

            if (posterImage != null && activity != null) {
                String coverP = data.getCover();
                // An animated cover, when present, takes precedence over the static one.
                if (!TextUtils.isEmpty(data.getCoverGif())) {
                    coverP = data.getCoverGif();
                }
                ImageLoadManager.getInstance().loadUrlImage3(this.activity, coverP, coverImage);
                posterImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the game detail page tagged with the same pageParam that was used
                        // for the impression log.
                        BaseFragment fragment = new GameDetailFragment(data.getGameId(), data.getGameName());
                        fragment.setFromPage(pageParam);
                        A13FragmentManager.getInstance().startShareActivity(getContext(), fragment);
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
        // Runs on every close, including the poster tap and a back-key cancel, so the
        // OpenDialogUtils call is made each time.
        super.dismiss();
        OpenDialogUtils.showDialog(activity, null, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.popup_reserve_dialog_layout);
        // Outside touches do not close the popup. The close button, the poster and the back key
        // still do.
        this.setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            this.getWindow()
                    .setBackgroundDrawableResource(android.R.color.transparent);
        }
        posterImage = findViewById(R.id.img);
        closeButton = findViewById(com.GoRefresh.R.id.close);
        gameNameText = findViewById(com.GoRefresh.R.id.game_name);
        coverImage = findViewById(R.id.game_cover);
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
