/*
 * Loads game-detail images into ImageViews with Glide, adding a compression query to the URL. When
 * no URL is given, it sets a solid placeholder color instead. The shared counter num rotates that
 * placeholder through eight colors across all calls on the singleton.
 */
package com.netease.a13.base.manager;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoadManager {

    public static String GAME_DETAIL_COMPRESSION = "?fop=imageView/2/l/720/s/363/q/90";
    public int num = 0;
    public static ImageLoadManager getInstance() {
        return SingletonHolder.sInstance;
    }

    /**
     * Does nothing if the view or Activity is null. The query is appended only when the URL does
     * not already contain one, and thumbnail(0.1f) shows a tenth-size preview while the full image
     * loads.
     */
    public void loadGameDetailImage(Activity activity, String imageUrl, ImageView imageView){
        if(imageView != null && activity != null){
            if(TextUtils.isEmpty(imageUrl)){
                setDefaultBg(imageView);
            }else {
                if(!imageUrl.contains("?fop=imageView")) {
                    imageUrl += GAME_DETAIL_COMPRESSION;
                }
                Glide.with(activity).load(imageUrl).thumbnail(0.1f).into(imageView);
            }
        }
    }

    public void setDefaultBg(ImageView imageView) {
        if(imageView != null){
            ColorDrawable bg = null;
            // num counts placeholders set, so successive calls cycle through cases 0 to 7; the
            // default branch only runs if num wraps negative past Integer.MAX_VALUE.
            switch (num % 8) {
                case 0:
                    bg = new ColorDrawable(0xfff0cdd0);
                    break;
                case 1:
                    bg = new ColorDrawable(0xffe5e4d0);
                    break;
                case 2:
                    bg = new ColorDrawable(0xffe4dcd2);
                    break;
                case 3:
                    bg = new ColorDrawable(0xffece1e1);
                    break;
                case 4:
                    bg = new ColorDrawable(0xffd9d3e1);
                    break;
                case 5:
                    bg = new ColorDrawable(0xffcad4e3);
                    break;
                case 6:
                    bg = new ColorDrawable(0xffc6d9d9);
                    break;
                case 7:
                    bg = new ColorDrawable(0xffdbe6d1);
                    break;
                default:
                    bg = new ColorDrawable(0xffdbe6d1);
                    break;
            }
            imageView.setImageDrawable(bg);
            num++;
        }
    }

    private ImageLoadManager() {
    }

    private static class SingletonHolder {
        private static ImageLoadManager sInstance = new ImageLoadManager();
    }
}
