/*
 * Confirms breaking down a set of stickers for a star reward and submits the request. Confirming
 * posts the sticker list as JSON, closes this dialog at once and leaves the Handler to finish the
 * flow. A loading dialog appears only if the reply takes more than 500 ms, and it is removed on
 * any acted-on reply or on failure. On success, a card-box refresh event is posted and a
 * DismantlingSuccessDialog with the same star count is shown. The handler and all three Runnables
 * exist only after onCreate.
 */
package app.dialog;

import org.greenrobot.eventbus.EventBus;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.google.gson.Gson;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.DismantlingStickerBean;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

import com.netease.avg.a13.event.CardBoxRefreshEvent;
import com.netease.a13.base.net.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class DismantlingDialog extends Dialog {

    private Activity activity;
    private int stars; // 星星
    private LoadingDialog2 loadingDialog; // loading窗口
    private String disassemblingText;
    private CommonTextView titleText;
    private CommonTextView okButton;
    private CommonTextView cancelButton;
    private Handler handler;
    private Runnable showLoadingRunnable;
    private Runnable dismissLoadingRunnable;
    private Runnable showResultRunnable;

    private List<DismantlingStickerBean> stickers = new ArrayList<>(); //拆解数据

    /**
     * The caller's elements are added to this dialog's own list. A null list leaves it empty,
     * which is then sent as an empty JSON array.
     */
    public DismantlingDialog(Activity context, List<DismantlingStickerBean> disassembledStickerList, int stars) {
        super(context);
        this.activity = context;
        if (disassembledStickerList != null) {
            this.stickers.addAll(disassembledStickerList);
        }
        this.stars = stars;
    }

    private void submitDismantle() {
        // With no network, only a toast is shown: no request is made and nothing is posted to the
        // handler.
        if (NetWorkUtils.getNetWorkType(activity) == NetWorkUtils.NetWorkType.NONE) {
            ToastUtil.getInstance().toast(getContext().getString(R.string.no_network_connection_ple_1));
            return;
        }
        if (handler != null && showLoadingRunnable != null) {
            // Delayed so that a fast reply never flashes the loading dialog. hideLoading cancels
            // this post if it has not fired yet.
            handler.postDelayed(showLoadingRunnable, 500);
        }
        Gson gson = new Gson();
        OkHttpManager.getInstance().postAsyn("http://api.example/avg-portal-api/card-box/card/breakdown", gson.toJson(stickers), new ResultCallback<BaseBean>() {
            @Override
            public void onResponse(BaseBean result) {
                if (result != null && result.getState() != null) {
                    // 200000 marks success, and any other code shows the server's message. Only a
                    // non-null result with a non-null state is acted on.
                    if (result.getState().getCode() == 200000) {
                        hideLoading();
                        EventBus.getDefault().post(new CardBoxRefreshEvent());
                        handler.post(showResultRunnable);
                    } else {
                        ToastUtil.getInstance().toast(result.getState().getMessage());
                        hideLoading();
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                hideLoading();
            }
        });
    }

    /**
     * Cancels a pending loading display, then through dismissLoadingRunnable closes the loading
     * dialog and this dialog. Posting keeps those view calls on the handler's thread, whichever
     * thread the callback arrives on.
     */
    private void hideLoading() {
        if (handler != null && showLoadingRunnable != null) {
            handler.removeCallbacks(showLoadingRunnable);
        }
        if (handler != null && dismissLoadingRunnable != null) {
            handler.post(dismissLoadingRunnable);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.confirm_dismantling_dialog_layout);
        disassemblingText = getContext().getString(R.string.disassembling);
        titleText = findViewById(butterknife.R.id.title);
        okButton = findViewById(com.GoRefresh.R.id.ok);
        cancelButton = findViewById(com.GoRefresh.R.id.cancel);
        handler = new Handler();
        titleText.setText(getContext().getString(R.string.get_x_stars, String.valueOf(stars)));
        CommonUtil.boldText(titleText);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This dialog is dismissed right after the request starts. The callbacks and
                // handler posts still run afterwards, because dismiss is not overridden here and
                // does not clear the handler.
                submitDismantle();
                dismiss();
            }
        });
        // The loading dialog is built once, has no dim of its own and cannot be closed by touching
        // outside.
        loadingDialog = new LoadingDialog2(activity);
        loadingDialog.setMessage(disassemblingText);
        loadingDialog.getWindow().setDimAmount(0f);
        loadingDialog.setCanceledOnTouchOutside(false);

        showLoadingRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    loadingDialog.show();
                    loadingDialog.setMessage(disassemblingText);
                } catch (Exception e) {

                }
            }
        };

        dismissLoadingRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    loadingDialog.dismiss();
                    // This dialog was already dismissed by the ok click that started the request.
                    dismiss();
                } catch (Exception e) {

                }
            }
        };

        showResultRunnable = new Runnable() {
            @Override
            public void run() {
                new DismantlingSuccessDialog(activity, stars).show();
            }
        };
    }
}
