package com.galmenix.android.sdk.module.medicRecord;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

/** The uploaded photos as a grid of thumbnails; a tap reports the position. */
public class UploadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<UploadItemInfo> items;
    private OnItemClick listener;

    public UploadAdapter(List<UploadItemInfo> items) {
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClick listener) {
        this.listener = listener;
    }

    /** The list holds uploaded photos only: there is no upload in progress to show. */
    public void updateSuccess(String path) {
    }

    public void updateError(String path) {
    }

    public void updateProgress(int progress, String path) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(parent.getContext());
        int size = parent.getResources().getDisplayMetrics().widthPixels / 3;
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new RecyclerView.ViewHolder(image) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Glide.with(holder.itemView).load(items.get(position).imageUrl).into((ImageView) holder.itemView);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onClick(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnItemClick {
        void onClick(int index);
    }

    public static class UploadItemInfo {
        public final String imageUrl;

        UploadItemInfo(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
