// Stand-in for the parts of the PhotoPicker library (me.iwf.photopicker) that the tree lacks; the
// app carries a modified copy of this library, which no registry serves. The grid of photos: each cell shows its image, with the 1-based selection number in its
// corner when selected. A tap on a cell goes to the click listener; the corner toggles selection.
package me.iwf.photopicker.adapter;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.entity.Photo;
import me.iwf.photopicker.utils.PathUtils;

public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.PhotoViewHolder> {

    public interface OnPhotoListener {
        void onPhotoClick(int position);

        void onSelectionChanged(int selectedCount);
    }

    private final RequestManager glide;
    private final List<Photo> photos = new ArrayList<>();
    private final List<String> selectedPaths = new ArrayList<>();
    private final int maxCount;
    private final int cellSize;
    private OnPhotoListener listener;

    public PhotoGridAdapter(RequestManager glide, int maxCount, int cellSize) {
        this.glide = glide;
        this.maxCount = maxCount;
        this.cellSize = cellSize;
    }

    public void setOnPhotoListener(OnPhotoListener listener) {
        this.listener = listener;
    }

    public void setPhotos(List<Photo> newPhotos) {
        photos.clear();
        photos.addAll(newPhotos);
        notifyDataSetChanged();
    }

    public List<Photo> getCurrentPhotos() {
        return photos;
    }

    /** Selected paths in the order they were picked. */
    public List<String> getSelectedPhotoPaths() {
        return new ArrayList<>(selectedPaths);
    }

    /**
     * Selects the photo, or unselects it when it is selected. Returns false and changes nothing
     * when the selection is already at the maximum.
     */
    public boolean toggleSelection(int position, Photo photo) {
        if (selectedPaths.remove(photo.getPath())) {
            notifyDataSetChanged();
        } else if (selectedPaths.size() < maxCount) {
            selectedPaths.add(photo.getPath());
            notifyItemChanged(position);
        } else {
            return false;
        }
        if (listener != null) {
            listener.onSelectionChanged(selectedPaths.size());
        }
        return true;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout cell = new FrameLayout(parent.getContext());
        cell.setLayoutParams(new RecyclerView.LayoutParams(cellSize, cellSize));
        ImageView image = new ImageView(parent.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        TextView check = new TextView(parent.getContext());
        check.setGravity(Gravity.CENTER);
        check.setTextColor(Color.WHITE);
        int checkSize = cellSize / 4;
        FrameLayout.LayoutParams checkParams = new FrameLayout.LayoutParams(checkSize, checkSize, Gravity.TOP | Gravity.END);
        cell.addView(check, checkParams);
        return new PhotoViewHolder(cell, image, check);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        final Photo photo = photos.get(position);
        glide.load(PathUtils.pathToUri(photo.getPath()))
                .apply(new RequestOptions().centerCrop().override(cellSize, cellSize))
                .into(holder.image);
        int order = selectedPaths.indexOf(photo.getPath());
        holder.check.setText(order >= 0 ? String.valueOf(order + 1) : "");
        holder.check.setBackgroundColor(order >= 0 ? 0xFF3F7DFF : 0x66000000);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPhotoClick(holder.getAdapterPosition());
                }
            }
        });
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelection(holder.getAdapterPosition(), photo);
            }
        });
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView check;

        PhotoViewHolder(View itemView, ImageView image, TextView check) {
            super(itemView);
            this.image = image;
            this.check = check;
        }
    }
}
