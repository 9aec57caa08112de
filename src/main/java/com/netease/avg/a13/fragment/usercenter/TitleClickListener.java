/*
 * Click handler for one title row: an equipped title (isEquipped equal to 1) opens a confirmation
 * dialog whose confirm leads to unequipTitle, and any other value equips the title at once.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.view.View;

import com.netease.a13.base.view.GameDisReserveDialog;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.UserTitleListBean;

class TitleClickListener implements View.OnClickListener {
    /**
     * Both fields are package-visible because UnequipConfirmListener reads them to reach the
     * fragment and the clicked title.
     */
    final UserTitleListBean.DataBean.ListBean bean;
    final TitleListRunnable runnable;

    TitleClickListener(TitleListRunnable runnable, UserTitleListBean.DataBean
            .ListBean bean) {
        this.runnable = runnable;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        if (bean.getIsEquipped() == 1) {
            GameDisReserveDialog dialog = new GameDisReserveDialog
                    (runnable.fragment.getActivity(),
                            new UnequipConfirmListener(TitleClickListener.this),
                            runnable.fragment.getString(R.string
                                    .unequip_this_title_1), 4);
            dialog.show();
        } else {
            runnable.fragment.equipTitle(bean);
        }
    }
}
