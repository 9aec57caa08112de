/*
 * Receives the single-card response that refreshCard requests. When the data is present and the
 * fragment is still added to an activity, it hands the response to a CardUpdateRunnable on the UI
 * thread. The fragment and the two views stored here are what that runnable updates.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.view.View;

import com.netease.avg.a13.bean.OneCardBean;
import com.netease.avg.a13.common.view.RoleCardView;

import com.netease.a13.base.net.ResultCallback;

class RoleCardCallback extends ResultCallback<OneCardBean> {
    final MyCardFragment fragment;
    final View view;
    final RoleCardView cardView;

    RoleCardCallback(MyCardFragment fragment, View view, RoleCardView cardView) {
        this.fragment = fragment;
        this.view = view;
        this.cardView = cardView;
    }

    @Override
    public void onResponse(OneCardBean response) {
        if (response != null && response.getData() != null && fragment.isAdded() && fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new CardUpdateRunnable(this, response));
        }
    }

    @Override
    public void onFailure(String errorMsg) {

    }
}
