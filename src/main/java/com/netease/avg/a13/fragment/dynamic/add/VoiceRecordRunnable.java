/*
 * Runnable that VoiceClickListener passes to CommonUtil.canAddDynamic. It clears the popup flag,
 * stores the game id and appends the themes to AddThemeFragment's statics without clearing them.
 * It then opens RecordVoiceFragment tagged with the popup's page parameters and closes the popup
 * through its cancel view.
 */
package com.netease.avg.a13.fragment.dynamic.add;

import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.manager.A13FragmentManager;

class VoiceRecordRunnable implements Runnable {
    VoiceRecordRunnable(VoiceClickListener clickListener) {
        this.clickListener = clickListener;
    }

    final VoiceClickListener clickListener;
    @Override
    public void run() {
        AddDynamicPopupView.dynamicPopupOpen = false;
        AddThemeFragment.gameId = clickListener.gameId;
        if (clickListener.themes != null) {
            AddThemeFragment.selectedThemes.addAll(clickListener.themes);
        }
        BaseFragment fragment = new RecordVoiceFragment();
        fragment.setFromPage(clickListener.popupView.pageParamBean);
        A13FragmentManager.getInstance().startActivity(clickListener.context, fragment);
        if (clickListener.popupView.mCancel != null) {
            clickListener.popupView.mCancel.callOnClick();
        }
    }

}
