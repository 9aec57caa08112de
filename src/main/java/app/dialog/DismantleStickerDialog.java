/*
 * Lets the user pick how many copies of one card to break down, shows the star reward for that
 * number, and sends the breakdown request. The constructor takes the card's id, total amount and
 * property, and onCreate reads the starting count from the layout text and wires the minus, plus,
 * max, close and confirm views. Every count change runs the same three steps: update the number
 * text, updateButtons, then updatePrice. On a successful response, dismantle posts a refresh
 * event, posts resultRunnable to open the success dialog with the final price, and dismisses this
 * dialog. handler and resultRunnable exist only after onCreate, which is the only place the
 * confirm button is wired.
 */
package app.dialog;

import org.greenrobot.eventbus.EventBus;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.DismantlingStickerBean;
import com.netease.avg.a13.bean.GameBoxBean;
import com.netease.avg.a13.util.ToastUtil;

import app.media.UserSession;
import com.netease.avg.a13.event.CardBoxRefreshEvent;
import com.netease.a13.base.net.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class DismantleStickerDialog extends Dialog {
    private ImageView subNumView;
    private ImageView noSubNumView;
    private ImageView noAddNumView;
    private ImageView addNumView;
    private CommonTextView numView;
    private CommonTextView stickerNumView;
    private CommonTextView getStarNumView;
    private ImageView closeView;
    private CommonTextView maxNumView;
    private CommonTextView dismantleView;
    private int amount; //卡片的总数量
    private int count; //当前拆解数量
    /**
     * Selects the price rule in updatePrice: 0 uses the normal-card price, 1 uses the flash-card
     * price, and any other value gives a reward of 0.
     */
    private int cardProperty;
    /**
     * Built in onCreate and posted to handler only after a successful breakdown.
     */
    private Runnable resultRunnable;
    private Handler handler;
    /**
     * Last reward computed by updatePrice from count. resultRunnable reads it to fill in the
     * success dialog.
     */
    private int price;
    private int cardId;
    /**
     * Kept so the network callback can dismiss on the UI thread and the success dialog has an
     * Activity to attach to.
     */
    private Activity activity;

    /**
     * count is not set here. onCreate parses it from the number view's initial layout text.
     */
    public DismantleStickerDialog(@NonNull Activity context, GameBoxBean.DataBean.BoxesBean.CardsBean cardsBean) {
        super(context);
        activity = context;
        amount = cardsBean.getAmount();
        cardProperty = cardsBean.getProperty();
        cardId = cardsBean.getId();
    }

    /**
     * Sends a one-element JSON array holding this card id and the current count. The server reply
     * decides between closing with a success dialog and showing the server's message.
     */
    private void dismantle() {

        DismantlingStickerBean dismantlingStickerBean = new DismantlingStickerBean();
        dismantlingStickerBean.setCardId(cardId);
        dismantlingStickerBean.setNum(count);
        Gson gson = new Gson();
        List<DismantlingStickerBean> bean = new ArrayList();
        bean.add(dismantlingStickerBean);
        // The dismissal below is wrapped in runOnUiThread, so it reaches the main thread whichever
        // thread delivers this callback.
        OkHttpManager.getInstance().postAsyn("http://api.example/portal-api/card-box/card/breakdown", gson.toJson(bean),
                new ResultCallback<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean response) {
                        if (response != null && response.getState() != null) {
                            // On this code, listeners get the card id and the number removed. The
                            // success dialog is shown through handler, and this dialog is closed.
                            if (response.getState().getCode() == 200000) {
                                EventBus.getDefault().post(new CardBoxRefreshEvent(cardId, count));
                                handler.post(resultRunnable);

                                if (activity != null) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismiss();
                                        }
                                    });
                                }
                            } else {
                                // A response with any other code only shows its message. A null
                                // response or null state does nothing.
                                ToastUtil.getInstance().toast(response.getState().getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {

                    }
                });
    }

    private void updateButtons() {
        //设置可点亮的按钮
        if(amount != 1){
            //总数量不为1的时候
            if(count == 1){
                //只可以变大
                subNumView.setVisibility(View.GONE);
                noSubNumView.setVisibility(View.VISIBLE);
                addNumView.setVisibility(View.VISIBLE);
                noAddNumView.setVisibility(View.GONE);
            }
            else if(count == amount){
                //只可以变小
                subNumView.setVisibility(View.VISIBLE);
                noSubNumView.setVisibility(View.GONE);
                addNumView.setVisibility(View.GONE);
                noAddNumView.setVisibility(View.VISIBLE);
            }
            else {
                //可以变大可以变小
                subNumView.setVisibility(View.VISIBLE);
                noSubNumView.setVisibility(View.VISIBLE);
                addNumView.setVisibility(View.VISIBLE);
                noAddNumView.setVisibility(View.VISIBLE);
            }
        }
        else {
            //总数只有1，当前必然是1，不可变大，不可变小
            subNumView.setVisibility(View.GONE);
            noSubNumView.setVisibility(View.VISIBLE);
            addNumView.setVisibility(View.GONE);
            noAddNumView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The reward is count times the per-card price from UserSession.starSandConfig. A built-in
     * per-card value is used when the config is null or its price is 0. Example: property 0, no
     * config, count 3 gives 3 × 20 = 60; property 1, count 2 gives 2 × 900 = 1800.
     */
    private void updatePrice(int cardProperty) {
        switch (cardProperty) {
            case 0:
                if (UserSession.starSandConfig == null || UserSession.starSandConfig.getNormalCardPrice() == 0) {
                    price = count * 20;
                } else {
                    price = count * UserSession.starSandConfig.getNormalCardPrice();
                }
                break;
            case 1:
                if (UserSession.starSandConfig == null || UserSession.starSandConfig.getFlashCardPrice() == 0) {
                    price = count * 900;
                } else {
                    price = UserSession.starSandConfig.getFlashCardPrice() * count;
                }
                break;
            default:
                price = 0;
                break;

        }
        String message = getContext().getString(R.string.get_x_stars,String.valueOf(price));
        SpannableString spannableString = SpannableString.valueOf(message);
        // Colors the formatted message red from its fourth character to the end. setSpan needs the
        // message to be at least three characters long.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4958")), 3,
                spannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        getStarNumView.setText(spannableString);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dismantling_sticker_dialog_layout);
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // Created with no looper argument in onCreate, so it binds to the thread running onCreate,
        // and posted work runs there.
        handler = new Handler();
        subNumView = (ImageView) findViewById(R.id.sub_num);
        noSubNumView = (ImageView) findViewById(R.id.no_sub_num);
        noAddNumView = (ImageView) findViewById(R.id.no_add_num);
        addNumView = (ImageView) findViewById(R.id.add_num);
        numView = (CommonTextView) findViewById(R.id.num);
        stickerNumView = (CommonTextView) findViewById(R.id.sticker_num);
        getStarNumView = (CommonTextView) findViewById(R.id.get_star_num);
        closeView = (ImageView) findViewById(R.id.close);
        maxNumView = (CommonTextView) findViewById(R.id.max_num);
        dismantleView = (CommonTextView) findViewById(R.id.dismantling);

        // The layout text is the only source of the starting count. Text that is not an integer
        // makes parseInt throw here.
        count = Integer.parseInt(numView.getText().toString());
        stickerNumView.setText(getContext().getString(R.string.more) + amount);

        // Draws the reward and button state for the starting count before any click.
        updatePrice(cardProperty);
        updateButtons();
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Minus is shown only when count is above 1, so this decrement cannot go below 1 through
        // the visible control.
        subNumView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                count = count - 1;
                numView.setText(String.valueOf(count));
                updateButtons();
                updatePrice(cardProperty);
            }
        });

        addNumView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                count = count + 1;
                numView.setText(String.valueOf(count));
                updateButtons();
                updatePrice(cardProperty);
            }
        });

        // Jumps straight to the full amount. updateButtons then shows the state where plus is
        // disabled.
        maxNumView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                count = amount;
                numView.setText(String.valueOf(count));
                updateButtons();
                updatePrice(cardProperty);
            }
        });

        dismantleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismantle();
            }
        });

        // Recomputes price from the current count before passing it to the success dialog, so the
        // dialog shows the reward for the amount that was sent. Any exception while building or
        // showing the dialog is dropped.
        resultRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    updatePrice(cardProperty);
                    DismantlingSuccessDialog dismantlingSuccessDialog = new DismantlingSuccessDialog(activity, price);
                    dismantlingSuccessDialog.show();
                } catch (Exception e) {

                }

            }
        };
    }

    /**
     * The window attributes are changed after super.show, once the window is shown. lp.y moves the
     * dialog 250 pixels from its gravity position.
     */
    @Override
    public void show() {
        super.show();
        Window window = this.getWindow();
        //下移
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.y = 250;
        window.setAttributes(lp);
    }
}
