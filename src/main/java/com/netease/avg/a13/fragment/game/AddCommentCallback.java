/*
 * Handles the server reply to a comment post on the game detail screen. Success shows a toast and
 * posts a CommentPublishedEvent. Three state codes hand off to CaptchaRetryRunnable, which later
 * reposts the same content and images through the fragment. Any other non-null state just shows
 * the server message. The callback keeps the posted content and image list so that a retry resends
 * them unchanged, and each path writes back into the owning fragment's shared fields.
 */
package com.netease.avg.a13.fragment.game;

import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.AddCommentBean;
import com.netease.avg.a13.util.ToastUtil;

import com.netease.avg.a13.event.CommentPublishedEvent;

import java.util.List;

import com.netease.a13.base.net.ResultCallback;

import org.greenrobot.eventbus.EventBus;

class AddCommentCallback extends ResultCallback<AddCommentBean> {
    final GameDetailFragment fragment;
    final String content;
    final List images;

    @Override
    public void onFailure(String message) {
        // On a transport failure it shows the message, calls rescheduleCallbacks and sets
        // lastClickTime to 1, the same two fragment updates the success path makes.
        ToastUtil.getInstance().toast(message);
        fragment.rescheduleCallbacks();
        fragment.lastClickTime = 1;
    }

    @Override
    public void onResponse(AddCommentBean data) {
        // Successful posting
        if (data != null && data.getState() != null &&
                data.getState().getCode() == 200000 &&
                data.getData() != null) {
            fragment.rescheduleCallbacks();
            // Experience above zero picks the message that includes the amount, so exp 5 fills "5"
            // into the string; zero or less falls back to the plain success text.
            if (data.getData().getExp() > 0) {
                ToastUtil.getInstance().toast(fragment.getString(R.string.published_successfully_ex_1,
                        String.valueOf(data.getData().getExp())));
            } else {
                ToastUtil.getInstance().toast(fragment.getString(R.string.comment_successful));
            }
            fragment.lastClickTime = 1;
            EventBus.getDefault().post(new CommentPublishedEvent());
        }
        // Captcha check, then retry
        else if (data != null && data.getState() != null &&
                (data.getState().getCode() == 522008 ||
                data.getState().getCode() == 522009 ||
                data.getState().getCode() == 533003)) {
            // Code 533003 starts the captcha without a toast, while the other two codes show the
            // server message first.
            if (data.getState().getCode() != 533003) {
                ToastUtil.getInstance().toast(data.getState().getMessage());
            }
            // The runnable is stored in pendingTask before it is posted, so the fragment holds a
            // reference to what it queued.
            fragment.pendingTask = new CaptchaRetryRunnable(this);
            if (fragment.handler != null) {
                fragment.handler.post(fragment.pendingTask);
            }
        }
        // Error
        else if (data != null && data.getState() != null) {
            fragment.rescheduleCallbacks();
            ToastUtil.getInstance().toast(data.getState().getMessage());
        }
    }

    AddCommentCallback(GameDetailFragment fragment, String content, List images) {
        this.fragment = fragment;
        this.content = content;
        this.images = images;
    }
}
