/*
 * Runnable that loads a drawable resource into an ImageView through GlideFacade tied to the
 * fragment's activity. It decodes at two thirds of the view's size once the view is laid out. If
 * anything throws, it sets the resource on the view directly.
 */
package com.netease.avg.a13.manager;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.netease.avg.a13.util.CommonUtil;

import app.media.GlideFacade;

class ResourceImageTask implements Runnable {
    final ImageLoadManager manager;
    final Fragment fragment;
    final ImageView image;
    final int resId;

    ResourceImageTask(ImageLoadManager manager, Fragment fragment, ImageView image, int resId) {
        this.manager = manager;
        this.fragment = fragment;
        this.image = image;
        this.resId = resId;
    }

    @Override
    public void run() {
        try {
            if (CommonUtil.isFragmentLived(this.fragment) && this.image != null) {
                int width = 0;
                int height = 0;
                // E.g. a 300 by 150 view gives 300*0.66666 = 199.998 and 150*0.66666 = 99.999,
                // which become 199 and 99; an unmeasured view leaves both at 0.
                if (this.image.getWidth() > 0 && this.image.getHeight() > 0) {
                    width = (int) (this.image.getWidth() * 0.66666d);
                    height = (int) (this.image.getHeight() * 0.66666d);
                }
                Drawable resource = this.fragment.getActivity().getResources().getDrawable(this.resId);
                GlideFacade.withFragmentActivity(this.fragment.getActivity()).load(resource).thumbnail(0.1f).format(ImageLoadManager.sDecodeFormat).override(width, height).into(this.image);
            }
        } catch (Exception e) {
            // A detached fragment, a missing resource or a Glide error all end up here.
            this.image.setImageResource(this.resId);
        }
    }
}
