/*
 * RecyclerView adapter base for lists that mix several item kinds. The subclass maps each item to
 * a view type and makes an ItemHolder for a type. Each created row gets its own ItemHolder, whose
 * layout is inflated for the row and which is remembered against the row's view holder. Every
 * later bind of that row then goes to the same ItemHolder's convert.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.common.ui.recyclerview.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvitor.android.sdk.chat.ui.uikit.common.ui.recyclerview.holder.BaseViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A list of items of several kinds: each view type has its own item holder, made per row, which
 * gives the row's layout and binds the item into it.
 */
public abstract class BaseMultiItemFetchLoadAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /**
     * Binds one kind of item into the row it lays out.
     */
    public interface ItemHolder<K, T> {
        int getLayoutId();

        void convert(K holder, T item, int position);
    }

    protected final RecyclerView recyclerView;
    protected List<T> data;
    /**
     * One entry per created view holder, so an ItemHolder object can keep state about its own row.
     */
    private final Map<RecyclerView.ViewHolder, ItemHolder<K, T>> itemHolders = new HashMap<>();

    public BaseMultiItemFetchLoadAdapter(RecyclerView recyclerView, List<T> data) {
        this.recyclerView = recyclerView;
        this.data = data;
    }

    protected abstract int getViewType(T item);

    protected abstract ItemHolder<K, T> createItemHolder(int viewType);

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(data.get(position));
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemHolder<K, T> itemHolder = createItemHolder(viewType);
        View view = LayoutInflater.from(parent.getContext()).inflate(itemHolder.getLayoutId(), parent, false);
        // Always builds a plain BaseViewHolder, so K must be BaseViewHolder itself for the
        // unchecked cast to hold.
        K holder = (K) new BaseViewHolder(view);
        itemHolders.put(holder, itemHolder);
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        // The holder RecyclerView passes here was made by onCreateViewHolder, so its entry is in
        // the map.
        itemHolders.get(holder).convert(holder, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
