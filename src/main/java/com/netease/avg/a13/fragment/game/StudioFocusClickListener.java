/*
 * Toggles following a comment's studio. A nonzero isStudioFocus flag means the studio is already
 * followed, so the request asks for the opposite state. The prior state is passed to
 * StudioFocusResultListener, which flips the flag on success.
 */
package com.netease.avg.a13.fragment.game;

import android.app.Activity;
import android.view.View;

import com.netease.avg.a13.bean.GameCommentBean;
import com.netease.avg.a13.manager.UserLikeManager;

class StudioFocusClickListener implements View.OnClickListener {
    final GameDetailBottomFragment.CommentViewHolder holder;
    final GameCommentBean.DataBean comment;

    @Override
    public void onClick(View v) {
        boolean hasFocused = (comment.getIsStudioFocus() != 0);
        // getContext is cast to Activity, so the fragment must be attached to an Activity host
        // when the button is tapped.
        UserLikeManager.getInstance().userFoucsStudio(
                (Activity) holder.fragment.getContext(),
                !hasFocused,
                comment.getStudioId(),
                new StudioFocusResultListener(this, hasFocused));
    }

    StudioFocusClickListener(final GameDetailBottomFragment.CommentViewHolder holder, final GameCommentBean.DataBean comment) {
        this.holder = holder;
        this.comment = comment;
    }
}
