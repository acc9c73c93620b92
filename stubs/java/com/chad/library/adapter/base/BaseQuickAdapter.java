/*
 * Stand-in for BaseRecyclerViewAdapterHelper 1.x's BaseQuickAdapter (published on JitPack only,
 * which is not reachable here): a RecyclerView adapter that inflates one item layout per row and
 * lets the subclass fill it through a BaseViewHolder. Rows of a multi-type list (items that are
 * MultiItemEntity) take the layout registered for their type with addItemType; header and footer
 * views sit before and after the rows, an empty view in place of the rows while there are none.
 * With load-more open, binding the last row of a full page asks the listener for the next page.
 */
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.entity.MultiItemEntity;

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

    /** How many grid columns the row at a data position takes. */
    public interface SpanSizeLookup {
        int getSpanSize(GridLayoutManager gridLayoutManager, int position);
    }

    protected int layoutResId;
    protected Context mContext;
    private SpanSizeLookup spanSizeLookup;
    protected List<T> data;
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;
    private static final int HEADER_VIEW = 0x10000111;
    private static final int FOOTER_VIEW = 0x10000333;
    private static final int EMPTY_VIEW = 0x10000555;
    private View emptyView;
    private OnRecyclerViewItemLongClickListener onRecyclerViewItemLongClickListener;
    private final SparseIntArray layouts = new SparseIntArray();
    private LinearLayout headerLayout;
    private LinearLayout footerLayout;
    private boolean loadMoreEnd;
    private boolean loadMoreFail;
    private RequestLoadMoreListener requestLoadMoreListener;
    private int pageSize = -1;
    private boolean nextLoadEnable;
    private boolean loadingMore;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    protected abstract void convert(BaseViewHolder helper, T item);

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.onRecyclerViewItemClickListener = listener;
    }

    public void setOnRecyclerViewItemLongClickListener(OnRecyclerViewItemLongClickListener listener) {
        this.onRecyclerViewItemLongClickListener = listener;
    }

    /** Shown in place of the rows while there is no data. */
    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        this.spanSizeLookup = spanSizeLookup;
    }

    /** In a grid, header, footer and empty rows take the whole width; rows ask the lookup. */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    if (type == HEADER_VIEW || type == FOOTER_VIEW || type == EMPTY_VIEW) {
                        return gridManager.getSpanCount();
                    }
                    return spanSizeLookup == null ? 1 : spanSizeLookup.getSpanSize(gridManager, position - getHeaderLayoutCount());
                }
            });
        }
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(getHeaderLayoutCount() + position);
    }

    /** The layout of the rows whose MultiItemEntity type is type. */
    public void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    public List<T> getData() {
        return data;
    }

    public int getHeaderLayoutCount() {
        return headerLayout == null || headerLayout.getChildCount() == 0 ? 0 : 1;
    }

    public int getFooterLayoutCount() {
        return footerLayout == null || footerLayout.getChildCount() == 0 ? 0 : 1;
    }

    public void addHeaderView(View header) {
        if (headerLayout == null) {
            headerLayout = new LinearLayout(header.getContext());
            headerLayout.setOrientation(LinearLayout.VERTICAL);
            headerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headerLayout.addView(header);
        if (headerLayout.getChildCount() == 1) {
            notifyItemInserted(0);
        }
    }

    public void addFooterView(View footer) {
        if (footerLayout == null) {
            footerLayout = new LinearLayout(footer.getContext());
            footerLayout.setOrientation(LinearLayout.VERTICAL);
            footerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        footerLayout.addView(footer);
        if (footerLayout.getChildCount() == 1) {
            notifyItemInserted(getHeaderLayoutCount() + data.size());
        }
    }

    public void removeFooterView(View footer) {
        if (getFooterLayoutCount() == 0) {
            return;
        }
        footerLayout.removeView(footer);
        if (footerLayout.getChildCount() == 0) {
            notifyItemRemoved(getHeaderLayoutCount() + data.size());
        }
    }

    /** No more pages: the list stops asking for more. */
    public void loadMoreEnd() {
        loadMoreEnd = true;
    }

    /** The last page failed to load. */
    public void loadMoreFail() {
        loadMoreFail = true;
    }

    public boolean isLoadMoreEnd() {
        return loadMoreEnd;
    }

    public boolean isLoadMoreFail() {
        return loadMoreFail;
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
        return getHeaderLayoutCount() + rowCount() + getFooterLayoutCount();
    }

    private int rowCount() {
        return data.isEmpty() && emptyView != null ? 1 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderLayoutCount()) {
            return HEADER_VIEW;
        }
        int index = position - getHeaderLayoutCount();
        if (index >= rowCount()) {
            return FOOTER_VIEW;
        }
        if (data.isEmpty()) {
            return EMPTY_VIEW;
        }
        T item = data.get(index);
        return item instanceof MultiItemEntity ? ((MultiItemEntity) item).getItemType() : 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == HEADER_VIEW) {
            return new BaseViewHolder(headerLayout);
        }
        if (viewType == FOOTER_VIEW) {
            return new BaseViewHolder(footerLayout);
        }
        if (viewType == EMPTY_VIEW) {
            return new BaseViewHolder(emptyView);
        }
        final BaseViewHolder holder = onCreateDefViewHolder(parent, viewType);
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

    /** The holder of an item row, from the layout of its view type. */
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, layouts.get(viewType, layoutResId));
    }

    /** The holder of a row inflated from layoutResId. */
    protected BaseViewHolder createBaseViewHolder(ViewGroup parent, int layoutResId) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int type = holder.getItemViewType();
        if (type == HEADER_VIEW || type == FOOTER_VIEW || type == EMPTY_VIEW) {
            return;
        }
        int index = position - getHeaderLayoutCount();
        convert(holder, data.get(index));
        if (nextLoadEnable && !loadingMore && requestLoadMoreListener != null
                && index == data.size() - 1 && data.size() >= pageSize) {
            loadingMore = true;
            requestLoadMoreListener.onLoadMoreRequested();
        }
    }
}
