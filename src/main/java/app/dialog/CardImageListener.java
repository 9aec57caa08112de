/*
 * Waits for a Fresco gift animation to finish loading and then hands control back to its
 * CardResultDialog. Only the final-image callback acts: it cancels the still-pending
 * loading-dialog display, posts its dismissal, and schedules an ImageSetTask after the dialog's
 * delayMillis so the animation can play before the next stage.
 */
package app.dialog;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

class CardImageListener implements ControllerListener<ImageInfo> {
    final CardResultDialog dialog;
    /**
     * Playback mode copied from the dialog; ImageSetTask reads it to choose between closing the
     * dialog and starting the upgrade stage.
     */
    final int mode;

    @Override
    public void onSubmit(String id, Object callerContext) {

    }

    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
        if (dialog.handler != null &&  dialog.isShowing()) {
            if (dialog.handler != null  && dialog.showLoadingTask != null && dialog.dismissLoadingTask != null) {
                dialog.handler.removeCallbacks(dialog.showLoadingTask);
                dialog.handler.post(dialog.dismissLoadingTask);
            }
            if (dialog.handler != null) {
                dialog.handler.postDelayed(new ImageSetTask(this), dialog.delayMillis);
            }
        }
    }

    @Override
    public void onIntermediateImageSet(String id, ImageInfo imageInfo) {

    }

    @Override
    public void onIntermediateImageFailed(String id, Throwable throwable) {

    }

    @Override
    public void onFailure(String id, Throwable throwable) {

    }

    @Override
    public void onRelease(String id) {

    }

    CardImageListener(CardResultDialog dialog, int mode) {
        this.dialog = dialog;
        this.mode = mode;
    }
}
