/*
 * Shows PlateVO entries in an indexed list. The base IndexableAdapter supplies index titles, bound
 * through the shared area index title layout, and content rows that each show the entry's indexed
 * field beside its plateCityName value.
 */
package com.lanvitor.citypicker.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvitor.citypicker.CityPickerResources;
import com.lanvitor.citypicker.data.vo.PlateVO;

import me.yokeyword.indexablerv.IndexableAdapter;

public class PlateIndexAdapter extends IndexableAdapter<PlateVO> {
    private Context context;
    private String filterKey;
    
    public PlateIndexAdapter(Context context) {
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

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        // Content rows use their own plate layout, which must contain both tv_name and
        // tv_plate_name for the holder lookups.
        View view = LayoutInflater.from(context)
                .inflate(CityPickerResources.ResLayout.citypicker_plate_content, parent, false);

        return new PlateViewHolder(view);
    }

    @Override
    public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
        // indexTitle is the label the base adapter passes for this group.
        TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
        titleViewHolder.titleView.setText(indexTitle);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, PlateVO areaVO) {
        PlateViewHolder plateViewHolder = (PlateViewHolder) holder;
        // Both text views are overwritten on every bind, so a recycled row keeps nothing from its
        // earlier entry; a null plateCityName leaves the plate line empty.
        plateViewHolder.nameView.setText(areaVO.getFieldIndexBy());
        plateViewHolder.plateView.setText(areaVO.plateCityName);
    }

    public void setFilterKey(String key) {
        this.filterKey = key;
        notifyDataSetChanged();
    }

    private class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        TitleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(CityPickerResources.ResId.tv_title);
        }
    }

    /**
     * Package-visible, unlike the title holder; it looks up both text views once per inflated row.
     */
    class PlateViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView plateView;

        PlateViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(CityPickerResources.ResId.tv_name);
            plateView = (TextView) itemView.findViewById(CityPickerResources.ResId.tv_plate_name);
        }
    }
}
