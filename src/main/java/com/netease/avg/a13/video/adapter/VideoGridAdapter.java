package com.netease.avg.a13.video.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.netease.avg.a13.video.activity.VideoCameraActivity;
import com.netease.avg.a13.video.model.LocalVideo;
import com.netease.avg.a13.video.util.PermissionHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The grid of the video picker: the first cell opens the recorder (asking for camera, microphone
 * and storage first), the others show one local video each with its length.
 */
public class VideoGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface ItemClickListener {
        void onItemClick(int position, LocalVideo video);
    }

    private static final int TYPE_CAMERA = 0;
    private static final int TYPE_VIDEO = 1;

    private final Activity mActivity;
    private final List<LocalVideo> mVideos = new ArrayList<>();
    private ItemClickListener mListener;

    public VideoGridAdapter(Activity activity, List<LocalVideo> videos) {
        mActivity = activity;
        if (videos != null) {
            mVideos.addAll(videos);
        }
    }

    public void setData(List<LocalVideo> videos) {
        List<LocalVideo> copy = videos == null ? new ArrayList<LocalVideo>() : new ArrayList<>(videos);
        mVideos.clear();
        mVideos.addAll(copy);
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_CAMERA : TYPE_VIDEO;
    }

    @Override
    public int getItemCount() {
        return mVideos.size() + 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int side = parent.getMeasuredWidth() > 0 ? parent.getMeasuredWidth() / 4 : ViewGroup.LayoutParams.WRAP_CONTENT;
        FrameLayout cell = new FrameLayout(parent.getContext());
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, side));
        cell.setPadding(2, 2, 2, 2);
        ImageView image = new ImageView(parent.getContext());
        image.setScaleType(viewType == TYPE_CAMERA ? ImageView.ScaleType.CENTER : ImageView.ScaleType.CENTER_CROP);
        cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView duration = new TextView(parent.getContext());
        duration.setTextColor(Color.WHITE);
        duration.setTextSize(11);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
        params.setMargins(0, 0, 8, 6);
        cell.addView(duration, params);
        return new CellHolder(cell, image, duration);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final CellHolder cell = (CellHolder) holder;
        if (position == 0) {
            cell.image.setImageResource(android.R.drawable.ic_menu_camera);
            cell.duration.setText("");
            cell.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCamera();
                }
            });
            return;
        }
        final LocalVideo video = mVideos.get(position - 1);
        Glide.with(mActivity).load(new File(video.getPath())).into(cell.image);
        long seconds = video.getDuration() / 1000;
        cell.duration.setText(String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60));
        cell.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    int index = cell.getAdapterPosition() - 1;
                    if (index >= 0 && index < mVideos.size()) {
                        mListener.onItemClick(index, mVideos.get(index));
                    }
                }
            }
        });
    }

    private void openCamera() {
        if (PermissionHelper.hasCameraPermission(mActivity) && PermissionHelper.hasRecordAudioPermission(mActivity)
                && PermissionHelper.hasStoragePermission(mActivity)) {
            mActivity.startActivityForResult(new Intent(mActivity, VideoCameraActivity.class), 100);
        } else {
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    static class CellHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView duration;

        CellHolder(View itemView, ImageView image, TextView duration) {
            super(itemView);
            this.image = image;
            this.duration = duration;
        }
    }
}
