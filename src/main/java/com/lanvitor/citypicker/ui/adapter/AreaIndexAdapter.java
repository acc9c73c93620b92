/*
 * Shows AreaVO entries in an indexed list under index titles and marks each entry whose name
 * matches a stored selected name with a check icon and the highlight color. Selection is by name,
 * so marks change only when setSelectedName stores a new name and forces the full rebind.
 */
package com.lanvitor.citypicker.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvitor.citypicker.CityPickerResources;
import com.lanvitor.jupiter.mine.data.vo.AreaVO;

import me.yokeyword.indexablerv.IndexableAdapter;

public class AreaIndexAdapter extends IndexableAdapter<AreaVO> {
    /**
     * Compared with equals against each entry's name; while it is null no row is marked.
     */
    private String selectedName;

    private Context context;

    public AreaIndexAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context)
                .inflate(CityPickerResources.ResLayout.citypicker_area_index_title,
                        parent,
                        false);
        return new TitleViewHolder(view);
    }

    /**
     * Content rows reuse the area content layout, but only its name view is looked up and bound
     * here.
     */
    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context)
                .inflate(CityPickerResources.ResLayout.citypicker_area_content, parent, false);

        return new ContentViewHolder(view);
    }

    @Override
    public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
        TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
        titleViewHolder.titleView.setText(indexTitle);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, AreaVO areaVO) {
        ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
        contentViewHolder.nameView.setText(areaVO.getFieldIndexBy());

        // A row is marked only when its name equals selectedName and its code is non-null, so a
        // matching name without a code stays plain. The name must be non-null because equals is
        // called on it.
        if (areaVO.name.equals(selectedName) && areaVO.code != null) {
            contentViewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(0,
                    0,
                    CityPickerResources.ResDrawable.citypicker_ic_selected_black,
                    0);
            contentViewHolder.nameView.setTextColor(ContextCompat.getColor(context,
                    CityPickerResources.ResColor.segment_newSelectColor));
        } else {
            // Clearing the icon and resetting the color undoes a mark left on a recycled holder.
            contentViewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            contentViewHolder.nameView.setTextColor(ContextCompat.getColor(context,
                    CityPickerResources.ResColor.style_black_1));
        }
    }

    /**
     * The whole list is refreshed because the position of the previously marked row is not
     * tracked.
     */
    public void setSelectedName(String name) {
        this.selectedName = name;
        notifyDataSetChanged();
    }

    private class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        TitleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(CityPickerResources.ResId.tv_title);
        }
    }

    class ContentViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        ContentViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(CityPickerResources.ResId.tv_name);
        }
    }
}
