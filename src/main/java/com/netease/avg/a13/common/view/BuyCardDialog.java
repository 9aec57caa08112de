/*
 * Presents one card from a game box, with its name, description and masked image, in a popup 69.3%
 * of the display width. OK closes the popup and opens the detail page of the box the card belongs
 * to. The card bean is set in the constructor and read only in onCreate and the click handler.
 */
package com.netease.avg.a13.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.GameBoxBean;
import com.netease.avg.a13.fragment.card.CardBoxDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.CommonUtil;

public class BuyCardDialog extends Dialog {

    private Context context;
    private CommonTextView infoView;
    private CommonTextView nameView;
    private CommonTextView okView;
    private PageCardView pageImageView;
    /**
     * Must be non-null before onCreate, since its name, description, image and box id are all read
     * without checks.
     */
    private GameBoxBean.DataBean.BoxesBean.CardsBean card;

    public BuyCardDialog(Context context, GameBoxBean.DataBean.BoxesBean.CardsBean card) {
        super(context);
        this.card = card;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.buy_card_dialog);
        // The context passed in must be an Activity, or this cast throws.
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Multiplies before dividing: a 1080 px display yields 1080*693/1000 = 748 px, with 748.44
        // truncated.
        p.width = d.getWidth() * 693 / 1000;
        getWindow().setAttributes(p);
        getWindow().setDimAmount(0.60f);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        infoView = (CommonTextView) findViewById(R.id.info);
        okView = (CommonTextView) findViewById(R.id.ok);
        nameView = (CommonTextView) findViewById(R.id.name);
        pageImageView = (PageCardView) findViewById(R.id.page_img);
        CommonUtil.boldText(nameView);
        nameView.setText(card.getName());

        infoView.setText(card.getDescription());
        // PageCardView draws the card with the arguments 103 and false; what they mean is defined
        // inside PageCardView.
        pageImageView.bindCardWithMask(card, 103, false);

        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first so the popup is gone before the new screen starts; the dialog's
                // getContext() still works after dismissal.
                dismiss();
                // Opens CardBoxDetailFragment through the A13FragmentManager singleton, keyed by
                // the box id stored on the card.
                A13FragmentManager.getInstance().startShareActivity(getContext(), new CardBoxDetailFragment(card.getGameCardBoxId()));
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
    }
}
