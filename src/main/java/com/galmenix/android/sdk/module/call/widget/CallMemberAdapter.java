/*
 * RecyclerView adapter showing one row per string in members, inflating the call member item
 * layout and handing the current click listener to each holder as it is bound.
 */
package com.galmenix.android.sdk.module.call.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galmenix.android.sdk.LayoutIds;

import java.util.List;

public class CallMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<String> members;
    private OnItemClick itemClickListener;

    CallMemberAdapter(List<String> members) {
        this.members = members;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createMemberHolder(parent, viewType);
    }

    public MemberViewHolder createMemberHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.hh_call_member_item_layout, parent, false);
        return new MemberViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of throwing.
        return members != null ? members.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always builds a MemberViewHolder, whatever the
        // view type.
        this.bindMemberHolder((MemberViewHolder) holder, position);
    }

    public void bindMemberHolder(MemberViewHolder holder, int position) {
        // The listener is copied at bind time, so one set later through setOnItemClick reaches
        // already bound rows only after they are bound again.
        holder.itemClickListener = itemClickListener;
        holder.bind(members.get(position), position);
    }

    void setOnItemClick(OnItemClick listener) {
        this.itemClickListener = listener;
    }

    interface OnItemClick {
        void onClick(int index);
    }
}
