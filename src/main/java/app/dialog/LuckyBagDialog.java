/*
 * Builds a titleless, transparent-backed dialog announcing lucky bags for one game. It loads the
 * box image for the bean's id and box type, shows the bean's name and a message formatted with the
 * count, and sizes a count badge by how many digits the count has. The close button only
 * dismisses, while the OK button passes the dialog to the listener without dismissing it. A null
 * bean makes the dialog close itself as soon as it is created.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.AvailableBean;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;

public class LuckyBagDialog extends Dialog {

    private AvailableBean.DataBean bean;
    private Context context;
    private LuckyBagListener listener;
    private CommonTextView nameView;
    private CommonTextView closeView;
    private CommonTextView okView;
    private ImageView imageView;
    private CommonTextView infoView;
    private int count;
    private View cardNumLayout;
    private CommonTextView cardNumView;
    private int boxType;

    /**
     * The context must be an Activity because onCreate casts it for the window manager and the
     * image loader; count drives both the message and the badge.
     */
    public LuckyBagDialog(Context context, AvailableBean.DataBean bean, int count, int boxType, LuckyBagListener listener) {
        super(context);
        this.context = context;
        this.bean = bean;
        this.count = count;
        this.boxType = boxType;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.get_one_bag_dialog);
        WindowManager m = ((Activity) context).getWindowManager();
        Display defaultDisplay = m.getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        getWindow().setAttributes(p);
        // Dims whatever is behind the dialog to 0.7 and clears the window background so only the
        // layout's own drawing shows.
        getWindow().setDimAmount(0.7f);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        infoView = (CommonTextView) findViewById(R.id.info);
        nameView = (CommonTextView) findViewById(R.id.name);
        CommonUtil.boldText(nameView);
        closeView = (CommonTextView) findViewById(R.id.ok1);
        imageView = (ImageView) findViewById(R.id.image);
        okView = (CommonTextView) findViewById(R.id.ok);
        cardNumLayout = findViewById(R.id.card_num_layout);
        cardNumView = (CommonTextView) findViewById(R.id.card_num);
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.ok(LuckyBagDialog.this);
                }
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // onCreate runs when the dialog is first shown, so with no bean the dialog closes right
        // away and its views keep their layout defaults.
        if (bean == null) {
            dismiss();
        } else {
            ImageLoadManager.getInstance().loadGameBoxImg((Activity) context, bean.getId(), boxType, imageView);
            nameView.setText(bean.getName());
            StringBuilder builder = new StringBuilder(getContext().getString(R.string.send_you_x_lucky_bags_1, String.valueOf(count)));
            infoView.setText(builder);
            // A count of zero or below hides the badge, though the width branches below still run
            // on the hidden layout.
            if (count >= 1) {
                cardNumLayout.setVisibility(View.VISIBLE);
                cardNumView.setText(String.valueOf(count));
            } else {
                cardNumLayout.setVisibility(View.GONE);
            }
            // The value from CommonUtil.sp2pxWZ is applied as raw pixels because the unit given is
            // COMPLEX_UNIT_PX.
            cardNumView.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtil.sp2pxWZ(context, 19));
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cardNumLayout.getLayoutParams();
            // Badge width grows with the digits: 5 shows "5" at sp2px(25) on tags_more, 150 shows
            // "150" at sp2px(38) on number_tag, and 1200 replaces the text with "999+" at
            // sp2px(49) on number_tag. Width and background stay unchanged when the layout has no
            // params.
            if (count > 999) {
                cardNumView.setText("999+");
                if (params != null) {
                    params.width = CommonUtil.sp2px(context, 49);
                    cardNumLayout.setLayoutParams(params);
                    cardNumLayout.setBackgroundResource(R.drawable.number_tag);
                }
            } else if (count > 99) {
                if (params != null) {
                    params.width = CommonUtil.sp2px(context, 38);
                    cardNumLayout.setLayoutParams(params);
                    cardNumLayout.setBackgroundResource(R.drawable.number_tag);
                }
            } else {
                if (params != null) {
                    params.width = CommonUtil.sp2px(context, 25);
                    cardNumLayout.setLayoutParams(params);
                    cardNumLayout.setBackgroundResource(R.drawable.tags_more);
                }
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * The OK click passes the dialog itself, so the implementer decides whether and when to
     * dismiss it.
     */
    public interface LuckyBagListener {
        void ok(Dialog dialog);
    }
}
