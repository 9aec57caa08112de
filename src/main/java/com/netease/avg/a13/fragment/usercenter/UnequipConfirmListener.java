/*
 * Confirm callback for the unequip dialog: ok unequips the clicked row's title through the
 * fragment, and cancel does nothing.
 */
package com.netease.avg.a13.fragment.usercenter;

import com.netease.a13.base.view.GameDisReserveDialog;

class UnequipConfirmListener implements GameDisReserveDialog
        .ClickListener {
    final TitleClickListener clickListener;

    UnequipConfirmListener(TitleClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void cancel() {
    }

    @Override
    public void ok() {
        clickListener.runnable.fragment.unequipTitle(clickListener.bean);
    }
}
