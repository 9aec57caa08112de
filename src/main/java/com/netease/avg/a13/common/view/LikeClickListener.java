/*
 * Handles a tap on a comment's like icon: after a throttle check with 300, it asks the like
 * manager to set the opposite of the bean's current like state and hands the outcome to a
 * LikeResultListener, which applies the change through the owning item view.
 */
package com.netease.avg.a13.common.view;

import android.app.Activity;
import android.view.View;

import com.netease.avg.a13.bean.GameCommentBean;
import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.util.CommonUtil;

class LikeClickListener implements View.OnClickListener {
    final GameBulletinItemView owner;
    final GameCommentBean.DataBean bean;

    @Override
    public void onClick(View v) {
        if (CommonUtil.isUrlOpenQuickly(300)) {
            return;
        }

        // The bean is not changed here; its like flag flips only after the request succeeds.
        UserLikeManager.getInstance().userCommentLike("", (Activity) owner.getContext(), 2,
                !bean.isIsLike(), bean.getGameId(),
                bean.getId(), new LikeResultListener(this)
        );

    }


    LikeClickListener(GameBulletinItemView view, GameCommentBean.DataBean bean) {
        owner = view;
        this.bean = bean;
    }
}
