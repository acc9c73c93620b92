/*
 * Shows a list of strings as RecyclerView rows inflated from the checked-item layout, and reports
 * taps on a row's text to a single ItemClickListener with the row's adapter position.
 */
package com.lanvitor.watchdog.service.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvitor.watchdog.WatchdogResources;

import java.util.ArrayList;
import java.util.List;

public class CheckedItemAdapter extends RecyclerView.Adapter{
    private List<String> items = new ArrayList<>();
    private ItemClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates ItemViewHolder instances.
        bindItem((ItemViewHolder)holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every row uses the same layout.
        return createItemViewHolder(parent, viewType);
    }

    public CheckedItemAdapter(List<String> items) {
        // Keeps the caller's list instead of the initial empty one; later changes to that list
        // appear only after the adapter is notified.
        this.items = items;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                WatchdogResources.LayoutRes.recy_menu_checked_item_layout, parent, false);
        ItemViewHolder holder = new ItemViewHolder(v);
        return holder;
    }

    public void bindItem(ItemViewHolder holder, int position) {
        holder.textView.setText(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        public ItemViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(WatchdogResources.IdRes.tv_item_Menu);
            // The listener is read at click time, so setting it after rows exist still works;
            // getAdapterPosition can return NO_POSITION (-1) while a row is being removed.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(textView, getAdapterPosition());
                }
                }
            });
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, final int position);
    }
}
