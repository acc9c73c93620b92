/*
 * Base RecyclerView adapter for selector rows: it owns a list of entities, reports its size as the
 * item count, and passes clicks on ItemViewHolder rows to the registered OnItemClickListener.
 */
package com.lanvitor.segment.selector;

import me.yokeyword.indexablerv.IndexableEntity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择器适配器
 * @param <T> 泛型
 */
public abstract class SelectorAdapter<T extends IndexableEntity> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemClickListener itemClickListener;
    private List<T> items = new ArrayList<>();

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    protected void setItems(List<T> list) {
        this.items.clear();
        this.items.addAll(list);
    }

    /**
     * Returns the live list, so edits made through it change getItemCount at once.
     */
    protected List<T> getItems() {
        return items;
    }

    protected OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    protected void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View view) {
            super(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is read at click time, so it reflects moves since
                    // binding; the listener must already be set.
                    getItemClickListener().onItemClick(view, getAdapterPosition());
                }
            });
        }
    }
}
