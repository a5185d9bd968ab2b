/*
 * Shows TimeSlots in a RecyclerView, one row per slot with its time text and a booking button.
 * updateTimeSlots replaces the whole backing list and redraws every row. Each bind then sets the
 * button's label, color, enabled state and click handler from the slot's availability. Clicks on
 * an available slot go to the listener given through setAppointClickListener. That field is read
 * when the click happens, so it may be set or changed after the rows are bound.
 */
package com.galmenix.android.sdk.module.appoint.data;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galmenix.android.sdk.R;

import java.util.ArrayList;
import java.util.List;

public class TimeSlotAdapter extends RecyclerView.Adapter<TimeSlotAdapter.TimeSlotViewHolder> {

    /**
     * Entries are copied in by updateTimeSlots, so later changes to the caller's list do not reach
     * the adapter until the next update.
     */
    private List<TimeSlot> timeSlots = new ArrayList<>();
    private AppointClickListener appointClickListener;

    public interface AppointClickListener {
        void onAppointClick(TimeSlot timeSlot);
    }

    public void setAppointClickListener(AppointClickListener listener) {
        this.appointClickListener = listener;
    }

    public void updateTimeSlots(List<TimeSlot> slots) {
        // A null argument throws at addAll after the list has already been cleared, which leaves
        // the adapter empty with no redraw.
        this.timeSlots.clear();
        this.timeSlots.addAll(slots);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TimeSlotViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_time_slot, parent, false);
        return new TimeSlotViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TimeSlotViewHolder holder, int position) {
        TimeSlot timeSlot = timeSlots.get(position);
        holder.bind(timeSlot);
    }

    @Override
    public int getItemCount() {
        return timeSlots.size();
    }

    class TimeSlotViewHolder extends RecyclerView.ViewHolder {
        private TextView timeText;
        private Button appointButton;

        TimeSlotViewHolder(@NonNull View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.time_text);
            appointButton = itemView.findViewById(R.id.appoint_button);
        }

        void bind(TimeSlot timeSlot) {
            timeText.setText(timeSlot.getDisplayText());
            
            // Both branches set every button property because recycled holders keep whatever an
            // earlier row set. Without the else branch, a full slot could show the bookable label
            // or keep a live click handler.
            if (timeSlot.isAvailable()) {
                // 可约状态
                appointButton.setText(itemView.getContext().getString(R.string.hh_appoint_button_text));
                appointButton.setTextColor(Color.WHITE);

                appointButton.setEnabled(true);
                
                // The lambda captures this row's slot, so rebinding a recycled holder replaces the
                // handler with one for the new slot.
                appointButton.setOnClickListener(v -> {
                    if (appointClickListener != null) {
                        appointClickListener.onAppointClick(timeSlot);
                    }
                });
            } else {
                // 满约状态
                appointButton.setText(itemView.getContext().getString(R.string.hh_appoint_button_full));
                appointButton.setTextColor(itemView.getContext().getResources().getColor(R.color.hp_black_66));
                
                appointButton.setEnabled(false);
                // Clearing the handler stops a recycled holder from firing for the slot it showed
                // before.
                appointButton.setOnClickListener(null);
            }
        }
    }
}
