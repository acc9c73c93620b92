/*
 * Shows a flat list of AreaVO entries from the SelectorAdapter item list. Each row uses the
 * second-level content layout and shows the entry's indexed field, with no titles and no selection
 * highlight.
 */
package com.lanvitor.citypicker.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvitor.citypicker.CityPickerResources;
import com.lanvitor.jupiter.mine.data.vo.AreaVO;
import com.lanvitor.segment.selector.SelectorAdapter;

public class AreaSimpleAdapter extends SelectorAdapter<AreaVO> {
    private Context context;

    public AreaSimpleAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(CityPickerResources.ResLayout.citypicker_area_second_content,
                        parent,
                        false);
        // The viewType argument is ignored, so every row gets this holder.
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AreaVO vo = getItems().get(position);
        ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
        // Only the text is set, so a row carries no per-item styling that recycling could leave
        // behind.
        contentViewHolder.nameView.setText(vo.getFieldIndexBy());
    }

    private class ContentViewHolder extends ItemViewHolder {
        TextView nameView;

        ContentViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(CityPickerResources.ResId.tv_name);
        }
    }
}
