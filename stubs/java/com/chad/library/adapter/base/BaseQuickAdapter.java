/*
 * Stand-in for BaseRecyclerViewAdapterHelper 1.x's BaseQuickAdapter (published on JitPack only,
 * which is not reachable here): a RecyclerView adapter that inflates one item layout per row and
 * lets the subclass fill it through a BaseViewHolder; with load-more open, binding the last row of a
 * full page asks the listener for the next page.
 */
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnRecyclerViewItemLongClickListener {
        boolean onItemLongClick(View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    protected int layoutResId;
    protected List<T> data;
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;
    private RequestLoadMoreListener requestLoadMoreListener;
    private OnRecyclerViewItemLongClickListener onRecyclerViewItemLongClickListener;
    private static final int EMPTY_VIEW = -1;
    private View emptyView;
    private int pageSize = -1;
    private boolean nextLoadEnable;
    private boolean loadingMore;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(BaseViewHolder helper, T item);

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.onRecyclerViewItemClickListener = listener;
    }

    public void setOnRecyclerViewItemLongClickListener(OnRecyclerViewItemLongClickListener listener) {
        this.onRecyclerViewItemLongClickListener = listener;
    }

    /** Shown as the only row while there is no data. */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public List<T> getData() {
        return data;
    }

    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    public void openLoadMore(int pageSize) {
        this.pageSize = pageSize;
        nextLoadEnable = true;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        this.requestLoadMoreListener = listener;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public void setNewData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        nextLoadEnable = pageSize > 0;
        loadingMore = false;
        notifyDataSetChanged();
    }

    public void addData(List<T> newData) {
        data.addAll(newData);
        loadingMore = false;
        notifyDataSetChanged();
    }

    /** No more pages: load-more stops until new data is set. */
    public void loadComplete() {
        nextLoadEnable = false;
        loadingMore = false;
        notifyDataSetChanged();
    }

    /** The page asked for failed: the next bind of the last row asks again. */
    public void showLoadMoreFailedView() {
        loadingMore = false;
    }

    @Override
    public int getItemCount() {
        return data.isEmpty() && emptyView != null ? 1 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return data.isEmpty() && emptyView != null ? EMPTY_VIEW : 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == EMPTY_VIEW) {
            return new BaseViewHolder(emptyView);
        }
        final BaseViewHolder holder = new BaseViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRecyclerViewItemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onRecyclerViewItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return onRecyclerViewItemLongClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION
                        && onRecyclerViewItemLongClickListener.onItemLongClick(v, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder.getItemViewType() == EMPTY_VIEW) {
            return;
        }
        convert(holder, data.get(position));
        if (nextLoadEnable && !loadingMore && requestLoadMoreListener != null
                && position == data.size() - 1 && data.size() >= pageSize) {
            loadingMore = true;
            requestLoadMoreListener.onLoadMoreRequested();
        }
    }
}
