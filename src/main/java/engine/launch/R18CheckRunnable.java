/*
 * Shows the R18 consent dialog that BriefCallback posts on the launcher's handler. The dialog's
 * listener then either runs startTask or ends the launch, and tagsJson is kept for reporting
 * consent.
 */
package engine.launch;

import com.netease.a13.base.bean.BriefBean;
import com.netease.a13.base.manager.ClientInfoManager;
import com.netease.a13.base.view.R18Dialog;
import com.netease.a13.base.view.TWR18Dialog;

class R18CheckRunnable implements Runnable {

    final BriefCallback callback;
    final Runnable startTask;
    final String tagsJson;
    final BriefBean.DataBean dataBean;
    final StringBuilder tagsText;

    @Override
    public void run() {
        try {
            final R18Dialog dialog;
            // One fixed channel string gets TWR18Dialog, which receives no tag data. Every other
            // channel gets R18Dialog with the tag count and the slash-joined tag text.
            if ("a13naxx2hmt@google_play".equals(ClientInfoManager.sAppChannel)) {
                TWR18Dialog twr18Dialog = new TWR18Dialog(callback.activity, new
                        TwrDialogListener(this));
                twr18Dialog.show();
            } else {
                dialog = new R18Dialog(
                        callback.activity, new R18DialogListener(this),
                        dataBean.getR18Tags().size(), tagsText.toString()
                );
                dialog.show();
            }
        } catch (Exception e) {
            // If building or showing a dialog throws, the game starts without asking.
            startTask.run();
        }
    }

    R18CheckRunnable(
            BriefCallback callback, Runnable startTask, String tagsJson, BriefBean.DataBean
                    dataBean, StringBuilder tagsText) {
        this.callback = callback;
        this.startTask = startTask;
        this.tagsJson = tagsJson;
        this.dataBean = dataBean;
        this.tagsText = tagsText;
    }
}
