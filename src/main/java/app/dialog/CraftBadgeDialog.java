/*
 * Asks the user to confirm crafting one badge from its card box, then sends the craft request and
 * shows the result. onCreate builds the text, the icon and a LoadingDialog2, and defines three
 * Runnables that show the loading dialog, hide it, and open BadgeSuccessDialog, all run through
 * one Handler created there. Clicking the craft button calls createBadge and then dismisses this
 * dialog. The network callback later hides loading, stores the reply's vote count and avatar in
 * fields, and posts the result task. dismiss removes whichever of the three tasks are still
 * queued.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.BadgeItemBean;
import com.netease.avg.a13.bean.CompositeBadgeBean;
import com.netease.avg.a13.bean.CompositeBadgeResultBean;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

import com.bumptech.glide.Glide;
import com.netease.avg.a13.event.BadgeCraftEvent;
import com.netease.avg.a13.event.CardBoxRefreshEvent;
import com.netease.a13.base.net.ResultCallback;
import org.greenrobot.eventbus.EventBus;

public class CraftBadgeDialog extends Dialog {

    private ImageView badgeImage;
    private CommonTextView detailText;
    private ImageView closeButton;
    private CommonTextView compositeButton;

    private String iconUrl;
    private String badgeName;
    private String cardBoxName;
    private int cardBoxId;
    private Activity activity;
    private Handler handler;
    private LoadingDialog2 loadingDialog;
    private String loadingText;
    private Runnable showLoadingTask;
    private Runnable hideLoadingTask;
    private Runnable showResultTask;
    private int voteCount;
    private String avatarUrl;
    private String avatarName;

    public CraftBadgeDialog(Activity context, BadgeItemBean badgeItemBean) {
        super(context);
        this.activity = context;
        // Only the values needed for the prompt, the request and the result dialog are copied; the
        // bean itself is not kept.
        this.iconUrl = badgeItemBean.getIconUrl();
        this.badgeName = badgeItemBean.getName();
        this.cardBoxName = badgeItemBean.getGameCardBoxName();
        this.cardBoxId = badgeItemBean.getGameCardBoxId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingText = getContext().getString(R.string.crafting);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.badge_dialog_layout);
        setCanceledOnTouchOutside(false);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        detailText = findViewById(R.id.badge_detail);
        badgeImage = findViewById(R.id.badge_img);
        closeButton = findViewById(com.GoRefresh.R.id.close);
        compositeButton = findViewById(R.id.composite);

        // Bound to the looper of the thread running onCreate, so the posted tasks run there
        // whichever thread delivers the network callback.
        handler = new Handler();
        loadingDialog = new LoadingDialog2(activity);
        loadingDialog.setMessage(loadingText);
        // The loading dialog adds no dimming of its own and cannot be closed by an outside touch.
        loadingDialog.getWindow().setDimAmount(0);
        loadingDialog.setCanceledOnTouchOutside(false);

        // fails early when the badge or card box name is missing
        int badgeNameLength = badgeName.length();
        int cardBoxNameLength = cardBoxName.length();

        String str = getContext().getString(R.string.crafting_badge_x_will_con, badgeName, cardBoxName);
        SpannableString spannableString = new SpannableString(str);
        detailText.setText(spannableString);

        Glide.with(activity).load(iconUrl).into(badgeImage);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        compositeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent before this dialog closes. Its callbacks work through fields
                // and the handler, which stay usable after dismiss.
                createBadge(cardBoxId);
                dismiss();
            }
        });

        showLoadingTask = new Runnable() {
            @Override
            public void run() {
                try {
                    loadingDialog.show();
                    loadingDialog.setMessage(loadingText);
                } catch (Exception e) {
                }
            }
        };
        hideLoadingTask = new Runnable() {
            @Override
            public void run() {
                try {
                    loadingDialog.dismiss();
                } catch (Exception e) {
                }
            }
        };

        // Reads voteCount, avatarUrl and avatarName when it runs, so the callback must set them
        // before posting this task.
        showResultTask = new Runnable() {
            @Override
            public void run() {
                try {
                    BadgeSuccessDialog badgeSuccessDialog =
                            new BadgeSuccessDialog(activity, iconUrl, voteCount, badgeName, avatarUrl, avatarName);
                    badgeSuccessDialog.show();
                } catch (Exception e) {
                }
            }
        };
    }

    @Override
    public void show() {
        super.show();

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Once the window exists, its vertical offset is set to 250 pixels from the position its
        // gravity gives.
        lp.y = 250;
        dialogWindow.setAttributes(lp);
    }

    private void createBadge(int id) {
        if (NetWorkUtils.getNetWorkType(activity) == NetWorkUtils.NetWorkType.NONE) {
            ToastUtil.getInstance().toast(getContext().getString(R.string.no_network_connection_ple_1));
            return;
        }
        if (handler != null && showLoadingTask != null) {
            // The loading dialog appears after a 5 ms delay; hideLoading removes this task if the
            // reply comes first.
            handler.postDelayed(showLoadingTask, 5);
        }

        CompositeBadgeBean compositeBadgeBean = new CompositeBadgeBean();
        compositeBadgeBean.setGameCardBoxId(id);
        Gson gson = new Gson();
        String body = gson.toJson(compositeBadgeBean);
        OkHttpManager.getInstance().postAsyn("http://portal.example/avg-portal-api/card-box/badge/create",
                body, new ResultCallback<CompositeBadgeResultBean>() {
            @Override
            public void onResponse(CompositeBadgeResultBean response) {
                // Only state code 200000 counts as success. Otherwise loading is hidden and the
                // server message, when present, is toasted.
                if (response != null && response.getState() != null && response.getState().getCode() == 200000) {
                    hideLoading();
                    if (response.getData() != null) {
                        voteCount = response.getData().getVoteCount();
                        if (response.getData().getAvatarAttachment() != null) {
                            avatarUrl = response.getData().getAvatarAttachment().getUrl();
                            avatarName = response.getData().getAvatarAttachment().getName();
                        }
                    }
                    // Posted after the fields above are set. The two events let other screens
                    // refresh their card box and badge data.
                    handler.post(showResultTask);
                    EventBus.getDefault().post(new CardBoxRefreshEvent());
                    EventBus.getDefault().post(new BadgeCraftEvent());
                } else {
                    hideLoading();
                    if (response != null && response.getState() != null) {
                        ToastUtil.getInstance().toast(response.getState().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(String e) {
                // A transport failure only hides loading and shows no message.
                hideLoading();
            }
        });
    }

    /**
     * Cancels a still-pending show before posting the hide, so a very fast reply never leaves the
     * loading dialog up. For example, a reply after 2 ms removes the show task, and the hide then
     * closes a dialog that never appeared.
     */
    private void hideLoading() {
        if (handler != null && showLoadingTask != null) {
            handler.removeCallbacks(showLoadingTask);
        }
        if (handler != null && hideLoadingTask != null) {
            handler.post(hideLoadingTask);
        }
    }

    @Override
    public void dismiss() {
        // Only tasks still queued at this moment are removed. Anything posted later, such as the
        // result task from the network callback, still runs.
        super.dismiss();
        if (handler != null && showResultTask != null) {
            handler.removeCallbacks(showResultTask);
        }
        if (handler != null && showLoadingTask != null) {
            handler.removeCallbacks(showLoadingTask);
        }
        if (handler != null && hideLoadingTask != null) {
            handler.removeCallbacks(hideLoadingTask);
        }
    }
}
