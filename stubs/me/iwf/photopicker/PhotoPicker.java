// Stand-in for the parts of the PhotoPicker library (me.iwf.photopicker) that the tree lacks; the
// app carries a modified copy of this library, which no registry serves. Entry point: the builder opens PhotoPickerActivity, and the static fields are the picker
// state the app shares with it.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class PhotoPicker {

    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    public static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    public static final String EXTRA_SHOW_CAMERA = "SHOW_CAMERA";
    public static final String EXTRA_SHOW_GIF = "SHOW_GIF";
    public static final String EXTRA_GRID_COLUMN = "column";
    public static final String EXTRA_PREVIEW_ENABLED = "PREVIEW_ENABLED";

    /** 1: when the picker is done it calls finishListener instead of only returning a result; 0: result only. */
    public static int useFinishListener;
    /** Paths picked in the last finished pick (empty before any). */
    public static List<String> lastPickedPaths = new ArrayList<>();
    /** Name of the folder that the app copies picked images into; null when none is in use. */
    public static String copyFileDir;
    /** Called when the picker is done while useFinishListener is 1. */
    public static OnFinishListener finishListener;

    public interface OnFinishListener {
        void finish();
    }

    /** Forgets the last pick: the picked paths and the copy folder. code is the editor's close code. */
    public static void clearLastPick(int code) {
        lastPickedPaths = new ArrayList<>();
        copyFileDir = null;
    }

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {
        private final Bundle options = new Bundle();

        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            options.putInt(EXTRA_MAX_COUNT, photoCount);
            return this;
        }

        public PhotoPickerBuilder setGridColumnCount(int columnCount) {
            options.putInt(EXTRA_GRID_COLUMN, columnCount);
            return this;
        }

        public PhotoPickerBuilder setShowGif(boolean showGif) {
            options.putBoolean(EXTRA_SHOW_GIF, showGif);
            return this;
        }

        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            options.putBoolean(EXTRA_SHOW_CAMERA, showCamera);
            return this;
        }

        public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
            options.putBoolean(EXTRA_PREVIEW_ENABLED, previewEnabled);
            return this;
        }

        /**
         * The app's own options travel to the picker screen under the keys "g", "h" and "b"; this
         * picker does not use them. The pick type is 1 for an avatar, 2 for a collection cover and 3
         * for an AI image's reference; the aspect ratio is height over width.
         */
        public PhotoPickerBuilder setPickType(int pickType) {
            options.putInt("g", pickType);
            return this;
        }

        public PhotoPickerBuilder setAspectRatio(float aspectRatio) {
            options.putFloat("h", aspectRatio);
            return this;
        }

        public PhotoPickerBuilder b(int value) {
            options.putInt("b", value);
            return this;
        }

        public Intent getIntent(Context context) {
            Intent intent = new Intent(context, PhotoPickerActivity.class);
            intent.putExtras(options);
            return intent;
        }

        public void start(Activity activity, int requestCode) {
            activity.startActivityForResult(getIntent(activity), requestCode);
        }

        public void start(Context context, Fragment fragment, int requestCode) {
            fragment.startActivityForResult(getIntent(context), requestCode);
        }
    }
}
