/*
 * Applies a successful follow toggle on the UI thread. It flips the bean's author-follow flag away
 * from the state captured before the request, then redraws the button.
 */
package com.netease.avg.a13.common.view;

import com.netease.avg.a13.bean.TopicListBean;

class FollowSuccessTask implements Runnable {
    final FollowResultListener resultListener;

    FollowSuccessTask(FollowResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public void run() {
        TopicListBean.DataBean.ListBean bean = resultListener.clickListener.bean;
        if (bean != null) {
            if (!resultListener.isFollowing) {
                bean.setIsAuthorFocus(1);
            } else {
                bean.setIsAuthorFocus(0);
            }
            // Passing 1 keeps the button visible in its following style, where a fresh bind would
            // hide it.
            resultListener.clickListener.item.updateFollowButton(resultListener.clickListener.bean,
                    resultListener.clickListener.item.focusStatus, 1);

        }
    }
}
