/*
 * Handles taps on the topic's follow button and bottom follow icon. It ignores a tap that comes
 * within one second of the last one, and shows a no-network toast when the device is offline.
 * Otherwise it calls the fragment's toggleFollow, and when the user is signed out it first goes
 * through login with a LoginRetryRunnable.
 */
package com.netease.avg.a13.fragment.dynamic;

import android.view.View;

import com.netease.a13.base.util.TextInfoUtil;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.ThemeTopicDetailBean;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

class FocusClickListener implements View.OnClickListener {

    final TopicDetailFragment fragment;
    final ThemeTopicDetailBean bean;

    @Override
    public void onClick(View v) {
        // Both timestamps are cut to int and only their absolute difference is compared. For
        // example, taps at 100 and 900 differ by 800 < 1000, so the second tap is ignored.
        int now = (int) System.currentTimeMillis();
        if (Math.abs(now - fragment.lastClickTime) < 1000) {
            return;
        }
        fragment.lastClickTime = now;
        if (NetWorkUtils.getNetWorkType(fragment.getContext()) == NetWorkUtils.NetWorkType.NONE) {
            ToastUtil.getInstance().toast(fragment.getString(R.string.no_network_connection_ple_1));
            return;
        }
        if (!TextInfoUtil.hasLogin()) {
            LoginManager.getInstance().loginIn(fragment.getActivity(), new LoginRetryRunnable(this));
        } else {
            fragment.toggleFollow(this.bean);
        }
    }

    FocusClickListener(TopicDetailFragment fragment, ThemeTopicDetailBean bean) {
        this.fragment = fragment;
        this.bean = bean;
    }
}
