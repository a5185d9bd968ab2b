/*
 * Shows uploaded photos as a grid of thumbnails with an overlay for progress or failure. The
 * constructor keeps the caller's list, not a copy, and records how many rows it had. Each update
 * finds a row by path or appends a new one to that same list, then refreshes it. onBindViewHolder
 * turns each row's progress and failed flag into the overlay text and decides whether a tap is
 * reported.
 */
package com.galmenix.android.sdk.module.medicRecord;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galmenix.android.sdk.R;

import java.util.List;

/** The uploaded photos as a grid of thumbnails; a tap reports the position. */
public class UploadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<UploadItemInfo> items;
    /**
     * Rows present at construction; rows appended by later uploads have indexes at or past this
     * and get no tap. For example, when built with 3 photos, an upload appended at index 3 is not
     * clickable.
     */
    private final int listed;
    private OnItemClick listener;

    public UploadAdapter(List<UploadItemInfo> items) {
        this.items = items;
        listed = items.size();
    }

    public void setOnItemClickListener(OnItemClick listener) {
        this.listener = listener;
    }

    /** An upload that runs while the list is open: a row with its percentage, then its image, or failed. */
    public void updateSuccess(String path) {
        update(path, 100, false);
    }

    public void updateError(String path) {
        update(path, 0, true);
    }

    public void updateProgress(int progress, String path) {
        update(path, progress, false);
    }

    /**
     * Matches rows by imageUrl. An unknown path becomes a new row at the end, announced with
     * notifyItemInserted before update announces the change.
     */
    private UploadItemInfo item(String path) {
        for (UploadItemInfo item : items) {
            if (TextUtils.equals(item.imageUrl, path)) return item;
        }
        UploadItemInfo item = new UploadItemInfo(path);
        items.add(item);
        notifyItemInserted(items.size() - 1);
        return item;
    }

    private void update(String path, int progress, boolean failed) {
        UploadItemInfo item = item(path);
        item.progress = progress;
        item.failed = failed;
        notifyItemChanged(items.indexOf(item));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout row = new FrameLayout(parent.getContext());
        // Row height is a third of the screen width, e.g. 360 px on a 1080 px wide screen.
        int size = parent.getResources().getDisplayMetrics().widthPixels / 3;
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        ImageView image = new ImageView(parent.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        row.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView state = new TextView(parent.getContext());
        state.setGravity(Gravity.CENTER);
        state.setTextColor(Color.WHITE);
        state.setBackgroundColor(0x99000000);
        row.addView(state, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UploadItemInfo item = items.get(position);
        ViewGroup row = (ViewGroup) holder.itemView;
        // Children are read by index, 0 the image and 1 the overlay, in the order
        // onCreateViewHolder adds them.
        Glide.with(row).load(item.imageUrl).into((ImageView) row.getChildAt(0));
        TextView state = (TextView) row.getChildAt(1);
        // The overlay shows while failed or below 100: a progress of 45 shows "45%", and a failure
        // shows the fail text. Listed photos default to 100 and show no overlay.
        state.setVisibility(item.failed || item.progress < 100 ? View.VISIBLE : View.GONE);
        state.setText(item.failed ? row.getContext().getString(R.string.xj_record_fail) : item.progress + "%");
        // An upload of this screen is not in the caller's list: only the listed photos open.
        holder.itemView.setOnClickListener(position < listed ? v -> {
            // getAdapterPosition is read at tap time, so the index follows the row if items shift
            // after binding. Rows past listed get a null listener, which clears any listener left
            // on a recycled view.
            if (listener != null) listener.onClick(holder.getAdapterPosition());
        } : null);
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
        /**
         * Defaults to 100 and not failed, so a row made from existing photos shows no overlay.
         */
        int progress = 100;
        boolean failed;

        UploadItemInfo(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
