/*
 * Runs on the UI thread for one refreshed card. When both target views are still set, it shows the
 * result dialog for the new card data, hides the upgrade view and rebinds the card image with the
 * new painting and decorations.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.view.View;

import com.netease.avg.a13.bean.OneCardBean;

import app.dialog.CardResultDialog;

class CardUpdateRunnable implements Runnable {
    final RoleCardCallback callback;
    final OneCardBean card;

    CardUpdateRunnable(RoleCardCallback callback, OneCardBean oneCardBean) {
        this.callback = callback;
        card = oneCardBean;
    }

    @Override
    public void run() {
        try {
            if (callback.view != null && callback.cardView != null) {
                new CardResultDialog(callback.fragment.getActivity(), card.getData()).show();
                callback.view.setVisibility(View.GONE);
                callback.cardView.bindCard(card.getData().getPainting(), card.getData().getDecoration(),
                        card.getData().getDecorationMoving(), card.getData().getIsPopular());
            }
        } catch (Exception e) {

        }
    }
}
