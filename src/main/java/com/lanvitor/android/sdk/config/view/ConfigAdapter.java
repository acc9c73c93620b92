/*
 * Shows a host map as a key-sorted list of "key : value" rows with alternating backgrounds.
 * setHostMap copies the given entries in key order into its own LinkedHashMap and snapshots the
 * keys into an array, which onBindViewHolder indexes by position, while getItemCount reads the map
 * size.
 */
package com.lanvitor.android.sdk.config.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvitor.android.sdk.config.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class ConfigAdapter extends RecyclerView.Adapter<ConfigAdapter.ViewHolder> {
    /**
     * Insertion order here is the sorted key order, so mKeys[i] is the key of row i.
     */
    private LinkedHashMap<String, String> mHostMap;
    private Object[] mKeys;

    /**
     * Passing null empties the list: the map is cleared and the row count drops to 0, while mKeys
     * keeps its old entries but is no longer reached. Example: {"b":"2","a":"1"} gives rows "a :
     * 1" then "b : 2".
     */
    public void setHostMap(Map<String, String> mHostMap) {
        if (this.mHostMap == null) {
            this.mHostMap = new LinkedHashMap<>();
        }
        this.mHostMap.clear();
        if (mHostMap == null) {
            notifyDataSetChanged();
        } else {
            ArrayList<String> keyList = new ArrayList<>(mHostMap.keySet());
            // Natural String order, so uppercase keys sort before lowercase ones.
            Collections.sort(keyList);
            for (int i = 0; i < keyList.size(); i++) {
                String key = keyList.get(i);
                String value = mHostMap.get(key);
                this.mHostMap.put(key, value);
            }
            if (this.mHostMap != null) {
                mKeys = this.mHostMap.keySet().toArray();
            } else {
                mKeys = null;
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_adapter_config, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (mKeys != null && mHostMap != null) {
            String key = (String) mKeys[position];
            String value = mHostMap.get(key);
            holder.mTvConfig.setText(key + " : " + value);
            // Even rows are white and odd rows use config_background, e.g. row 0 white and row 1
            // tinted.
            if (position % 2 == 0) {
                holder.mTvConfig.setBackgroundColor(holder.itemView.getContext().getResources().getColor(android.R.color.white));
            } else {
                holder.mTvConfig.setBackgroundColor(holder.itemView.getContext().getResources().getColor(R.color.config_background));
            }
        }
    }

    @Override
    public int getItemCount() {
        return mHostMap == null ? 0 : mHostMap.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvConfig;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvConfig = (TextView) itemView.findViewById(R.id.tv_config);
        }
    }
}
