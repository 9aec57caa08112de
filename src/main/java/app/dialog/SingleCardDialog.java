/*
 * Shows a single card that was just obtained, over a frame animation, in a window as large as the
 * display. onCreate binds the card, starts the frame animation through AnimationHelper, and posts
 * two delayed tasks on a Handler. At 1100 ms the content fades in; at 2400 ms the effect image is
 * hidden, an optional vote toast is shown, and tapping the main content starts to dismiss the
 * dialog. dismiss() clears every pending task and message on that Handler and stops the helper's
 * animation.
 */
package app.dialog;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.GameBoxBean;
import com.netease.avg.a13.bean.OpenFuDaiBean;
import com.netease.avg.a13.common.view.PageCardView;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;

import com.netease.avg.a13.util.AnimationHelper;

public class SingleCardDialog extends Dialog {

    private Context              context;
    private OpenFuDaiBean.DataBean cardData;
    private CardConfirmListener  listener;
    private CommonTextView       infoText;
    private PageCardView         cardView;
    private CommonTextView       okButton;
    private CommonTextView       cardNameText;
    private ImageView            aniImage;
    private View                 contentView;
    private ObjectAnimator       fadeAnimator;
    private Handler              handler;
    private Runnable             hideEffectTask;
    private Runnable             startAnimTask;
    /**
     * Number of votes gained; the hide task shows a toast only when this is above zero.
     */
    private int                  votes;
    private View                 mainContent;

    public SingleCardDialog(Context context, OpenFuDaiBean.DataBean data, CardConfirmListener lis, int v) {
        super(context);
        this.context = context;
        this.cardData = data;
        this.listener = lis;
        this.votes = v;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (handler != null && hideEffectTask != null) {
            handler.removeCallbacks(hideEffectTask);
        }
        if (handler != null && startAnimTask != null) {
            handler.removeCallbacks(startAnimTask);
        }
        if (handler != null) {
            handler.removeCallbacks(null);
            handler.removeCallbacksAndMessages(null);
        }
        AnimationHelper.stopAnimation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.show_one_page_layout);
        // context is cast to Activity, so it must be one. Both width and height are set to the
        // display size, which makes the dialog cover the full screen.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = display.getWidth();
        p.height = display.getHeight();
        getWindow().setAttributes(p);     //设置生效
        getWindow().setDimAmount(0.7f);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        infoText = (CommonTextView) findViewById(butterknife.R.id.info);
        cardView = (PageCardView) findViewById(com.GoRefresh.R.id.image);

        okButton = (CommonTextView) findViewById(com.GoRefresh.R.id.ok);

        cardNameText = (CommonTextView) findViewById(R.id.card_name);

        contentView = findViewById(com.GoRefresh.R.id.content);

        aniImage = (ImageView) findViewById(R.id.ani_img);

        mainContent = findViewById(R.id.main_content);

        // As in the box dialog, OK only tells the listener and does not close the dialog itself.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.ok(SingleCardDialog.this);
                }
            }
        });

        // A null card dismisses right away. A non-null card is copied field by field into a
        // CardsBean, the type that bindCard takes.
        if (cardData == null) {
            dismiss();
        } else {
            cardNameText.setText(cardData.getName());
            GameBoxBean.DataBean.BoxesBean.CardsBean cover = new GameBoxBean.DataBean.BoxesBean.CardsBean();
            cover.setId(cardData.getId());
            cover.setCover(cardData.getCover());
            cover.setFileType(cardData.getFileType());
            cover.setProperty(cardData.getProperty());
            cardView.bindCard(cover, 192);
        }

        fadeAnimator = ObjectAnimator.ofFloat(contentView, "alpha", 0, 1);
        fadeAnimator.setDuration(600);
        // Plays the same frame animation through AnimationHelper, with an empty first callback and
        // a second callback that releases aniImage's image resources.
        AnimationHelper.playFrameAnimation(R.drawable.open_box_ani, aniImage, new Runnable() {
            @Override
            public void run() {

            }
        }, new Runnable() {
            @Override
            public void run() {
                CommonUtil.releaseImageViewResouce(aniImage);
            }
        });

        handler = new Handler();
        // The tap-to-close listener is only installed here, 2400 ms in, so taps on the main
        // content before then do not close the dialog. Errors inside this task are swallowed.
        hideEffectTask = new Runnable() {
            @Override
            public void run() {
                try {
                    if(votes > 0) {
                        ToastUtil.getInstance().toastTop(getContext().getString(R.string.gained_x_votes_lets_vote__1, String.valueOf(votes)));
                    }
                    if (aniImage != null) {
                        aniImage.setVisibility(View.INVISIBLE);
                    }
                    if (mainContent != null) {
                        mainContent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SingleCardDialog.this.dismiss();
                            }
                        });
                    }
                } catch (Exception e) {

                }
            }
        };

        startAnimTask = new Runnable() {
            @Override
            public void run() {
                try {
                    if (fadeAnimator != null) {
                        fadeAnimator.start();
                    }
                } catch (Exception e) {

                }
            }
        };

        // Same timing as the box dialog: the fade runs from 1100 ms to 1700 ms, and the effect
        // image and vote toast follow at 2400 ms.
        handler.postDelayed(startAnimTask, 1100);
        handler.postDelayed(hideEffectTask, 2400);
    }

    /**
     * Receives this dialog, so the caller decides when to dismiss it.
     */
    public interface CardConfirmListener {
        public void ok(Dialog dialog);
    }

    @Override
    public void show() {
        super.show();
    }

}
