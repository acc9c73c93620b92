/*
 * Flattens a list of modules into one scrolling list where each module's name is a header row
 * followed by its host rows. setData builds the flat string list and records where each header
 * lands. getItemViewType compares a position with those recorded indices to pick the header or
 * content layout, and both holders just show the string at that position.
 */
package com.lanvitor.android.sdk.config.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvitor.android.sdk.config.R;
import com.lanvitor.android.sdk.config.model.ModuleHost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int ITEM_TYPE_HEADER = 1;
    private static final int ITEM_TYPE_CONTENT = 2;

    private List<ModuleHost> mData;
    /**
     * Flat rows: a module name followed by all of its hosts, repeated for each module in the given
     * order.
     */
    private List<String> mHeaderAndContent = new ArrayList<>();
    /**
     * Header positions start with room for 10 modules; setData grows the array when more
     * modules are given.
     */
    private int[] mHeaderIndex = new int[10];//要是module数量特别大，修改即可

    public List<ModuleHost> getData() {
        return mData;
    }

    public void setData(List<ModuleHost> data) {
        mData = data;


        // Grows the index array to exactly one slot per module; it never shrinks.
        if (mHeaderIndex.length < mData.size()) {
            mHeaderIndex = Arrays.copyOf(mHeaderIndex, mData.size());
        }
        for (int i = 0; i < mData.size(); i++) {
            mHeaderAndContent.add(mData.get(i).getName());
            // Index of the name just added, e.g. modules A with hosts [h1,h2] and B with [h3] give
            // rows [A,h1,h2,B,h3] and header indices 0 and 3.
            mHeaderIndex[i] = mHeaderAndContent.size() - 1;
            mHeaderAndContent.addAll(mData.get(i).getHosts());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == ITEM_TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_host_header, parent, false);
            viewHolder = new HeaderHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_host_content, parent, false);
            viewHolder = new ContentHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (mData != null) {
            if (getItemViewType(position) == ITEM_TYPE_HEADER) {
                HeaderHolder headerHolder = (HeaderHolder) holder;
                // Reads by the holder's adapter position rather than the position argument.
                headerHolder.mTvHost.setText(mHeaderAndContent.get(holder.getAdapterPosition()));
            } else {
                ContentHolder contentHolder = (ContentHolder) holder;
                contentHolder.mTvHost.setText(mHeaderAndContent.get(holder.getAdapterPosition()));
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts rows only once setData has run; before that the list shows nothing.
        return mData == null ? 0 : mHeaderAndContent.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Slots not filled by setData stay 0, which matches position 0, already the first header
        // whenever there is data.
        for (int i = 0; i < mHeaderIndex.length; i++) {
            if (position == mHeaderIndex[i]) {
                return ITEM_TYPE_HEADER;
            }
        }
        return ITEM_TYPE_CONTENT;
    }

    //头
    static class HeaderHolder extends RecyclerView.ViewHolder {
        private TextView mTvHost;

        public HeaderHolder(View itemView) {
            super(itemView);
            mTvHost = (TextView) itemView.findViewById(R.id.tv_host_header);
        }
    }

    //内容
    static class ContentHolder extends RecyclerView.ViewHolder {
        private TextView mTvHost;

        public ContentHolder(View itemView) {
            super(itemView);
            mTvHost = (TextView) itemView.findViewById(R.id.tv_host_content);
        }
    }
}
