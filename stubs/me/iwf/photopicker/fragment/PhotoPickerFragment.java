// Stand-in for the parts of the PhotoPicker library (me.iwf.photopicker) that the tree lacks; the
// app carries a modified copy of this library, which no registry serves. The photo grid: lists the device's images from MediaStore, newest first (GIFs only when
// asked for), and opens the preview on a tap when preview is on (a tap selects otherwise).
package me.iwf.photopicker.fragment;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPickerActivity;
import me.iwf.photopicker.adapter.PhotoGridAdapter;
import me.iwf.photopicker.entity.Photo;

public class PhotoPickerFragment extends Fragment {

    private static final String PREVIEW_FRAGMENT = "me.iwf.photopicker.fragment.ImagePreviewFragment";

    private PhotoGridAdapter photoGridAdapter;

    public static PhotoPickerFragment newInstance(Bundle options) {
        PhotoPickerFragment fragment = new PhotoPickerFragment();
        fragment.setArguments(options);
        return fragment;
    }

    public PhotoGridAdapter getPhotoGridAdapter() {
        return photoGridAdapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle options = getArguments() != null ? getArguments() : new Bundle();
        int columns = Math.max(1, options.getInt(PhotoPicker.EXTRA_GRID_COLUMN, 3));
        int maxCount = options.getInt(PhotoPicker.EXTRA_MAX_COUNT, 9);
        final boolean previewEnabled = options.getBoolean(PhotoPicker.EXTRA_PREVIEW_ENABLED, true);
        int cellSize = getResources().getDisplayMetrics().widthPixels / columns;

        RecyclerView grid = new RecyclerView(requireContext());
        grid.setLayoutManager(new GridLayoutManager(requireContext(), columns));
        photoGridAdapter = new PhotoGridAdapter(Glide.with(this), maxCount, cellSize);
        photoGridAdapter.setOnPhotoListener(new PhotoGridAdapter.OnPhotoListener() {
            @Override
            public void onPhotoClick(int position) {
                if (position < 0) {
                    return;
                }
                Fragment preview = previewEnabled ? createPreview(position) : null;
                if (preview != null) {
                    ((PhotoPickerActivity) requireActivity()).showPreview(preview);
                } else {
                    photoGridAdapter.toggleSelection(position, photoGridAdapter.getCurrentPhotos().get(position));
                }
            }

            @Override
            public void onSelectionChanged(int selectedCount) {
                ((PhotoPickerActivity) requireActivity()).updateTitleDoneItem();
            }
        });
        grid.setAdapter(photoGridAdapter);
        photoGridAdapter.setPhotos(loadPhotos(requireContext(), options.getBoolean(PhotoPicker.EXTRA_SHOW_GIF, false)));
        return grid;
    }

    /**
     * The library's ImagePreviewFragment over every listed photo, from the tapped one; it is made
     * by class name, with the arguments its newInstance gives. Null when it cannot be made.
     */
    private Fragment createPreview(int position) {
        List<Photo> photos = photoGridAdapter.getCurrentPhotos();
        String[] paths = new String[photos.size()];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = photos.get(i).getPath();
        }
        Bundle args = new Bundle();
        args.putStringArray("PATHS", paths);
        args.putInt("ARG_CURRENT_ITEM", position);
        try {
            Fragment preview = getParentFragmentManager().getFragmentFactory().instantiate(
                    requireContext().getClassLoader(), PREVIEW_FRAGMENT);
            preview.setArguments(args);
            return preview;
        } catch (Fragment.InstantiationException e) {
            return null;
        }
    }

    private static List<Photo> loadPhotos(Context context, boolean showGif) {
        List<Photo> photos = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        String selection = showGif ? null : MediaStore.Images.Media.MIME_TYPE + "!=?";
        String[] selectionArgs = showGif ? null : new String[]{"image/gif"};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, selection, selectionArgs, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor == null) {
                return photos;
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(1);
                if (path != null) {
                    photos.add(new Photo(cursor.getInt(0), path));
                }
            }
        } catch (RuntimeException e) {
            // no permission to read the images: the grid stays empty
        }
        return photos;
    }
}
