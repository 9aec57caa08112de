/*
 * Shows one role card inside a CardView and opens the detail page of the card's game when it is
 * tapped. The two-argument constructor does all the work: it inflates the layout into this view,
 * finds the card views, binds the bean's painting and decoration data, and installs the click
 * handler. The one-argument constructor skips all of that, so with it getBean and getCardView
 * return null.
 */
package com.netease.avg.a13.fragment.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.RoleCardListBean;
import com.netease.avg.a13.common.view.RoleCardView;
import com.netease.avg.a13.manager.A13FragmentManager;

public class CardDialogView extends LinearLayout {

    private CardView cardView;
    private RoleCardListBean.DataBean.UserGameRoleListBean bean;
    private RoleCardView roleCardView;

    @SuppressLint("ValidFragment")
    public CardDialogView(Context context) {
        super(context);
    }

    @SuppressLint("ValidFragment")
    public CardDialogView(Activity context, RoleCardListBean.DataBean.UserGameRoleListBean bean) {
        super(context);
        this.bean = bean;
        View rootView = LayoutInflater.from(context).inflate(R.layout.card_dialog_layout, this);
        cardView = (CardView) rootView.findViewById(R.id.cardView);
        roleCardView = rootView.findViewById(R.id.card_image);
        // Both axes shrink by the same factor, so the card keeps its proportions: a 1000 px wide
        // card is drawn 800 px wide.
        cardView.setScaleX(0.8f);
        cardView.setScaleY(0.8f);
        if (bean != null) {
            roleCardView.bindCard(bean.getPainting(), bean.getDecoration(), bean.getDecorationMoving(), bean.getIsPopular());
        }
        roleCardView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null bean there is no game to open, so the tap does nothing.
                if (CardDialogView.this.bean == null) {
                    return;
                }
                A13FragmentManager.getInstance().startShareActivity(getContext(), new GameDetailFragment(CardDialogView.this.bean.getGameId(), CardDialogView.this.bean.getGameName()));
            }
        });
    }

    public RoleCardListBean.DataBean.UserGameRoleListBean getBean() {
        return bean;
    }

    public CardView getCardView() {
        return cardView;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
