/*
 * Runs the stage after a remote gift animation has played: mode 1 closes the dialog, mode 3
 * switches to the upgrade reveal, other modes change nothing, and then the animated view's image
 * is released. Exceptions are swallowed, so a failure here leaves the dialog as it is.
 */
package app.dialog;

import android.view.View;

import com.netease.avg.a13.R;
import com.netease.avg.a13.util.CommonUtil;

class ImageSetTask implements Runnable {
    final CardImageListener listener;

    @Override
    public void run() {
        try {
            if(listener.mode == 1)
                listener.dialog.dismiss();
            else if(listener.mode== 3 && listener.dialog.upgradeView != null){
                listener.dialog.upgradeView.setVisibility(View.VISIBLE);
                listener.dialog.playSpecialEffect(listener.dialog.cardTexture, R.drawable.upgrade_card_special_ani);
                listener.dialog.startAlphaAnimation();
                listener.dialog.sendGiftWebp.setVisibility(View.GONE);
            }
            CommonUtil.releaseImageViewResouce(listener.dialog.sendGiftWebp);
        } catch (Exception e) {

        }
    }

    ImageSetTask(CardImageListener cardImageListener) {
        this.listener = cardImageListener;
    }
}
