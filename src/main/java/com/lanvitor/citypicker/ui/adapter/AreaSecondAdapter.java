/*
 * Lists second-level AreaVO entries from the SelectorAdapter item list. The first item is rendered
 * as a title and every later item as a name row. setItemClickListener stores the entry to
 * highlight and rebinds every row, and binding colors a row when its item is that same object.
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
import com.lanvitor.segment.selector.SelectorAdapter;

import me.yokeyword.indexablerv.IndexableEntity;

public class AreaSecondAdapter extends SelectorAdapter<AreaVO> {

    /**
     * These are the same values as the content and title types in AreaSecondWithHeaderAdapter;
     * getItemViewType here returns only these two.
     */
    private static final int VIEW_TYPE_CONTENT = -96;
    private static final int VIEW_TYPE_TITLE = -95;

    private IndexableEntity selectedArea;

    private Context context;

    public AreaSecondAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is a title, so the first item's indexed field becomes the heading and
        // items from 1 onward are content.
        if (position == 0) {
            return VIEW_TYPE_TITLE;
        } else {
            return VIEW_TYPE_CONTENT;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_TITLE) {
            View view = LayoutInflater.from(context)
                    .inflate(CityPickerResources.ResLayout.citypicker_area_second_title,
                            parent,
                            false);
            return new TitleViewHolder(view);
        } else {
            View view = LayoutInflater.from(context)
                    .inflate(CityPickerResources.ResLayout.citypicker_area_second_content,
                            parent,
                            false);
            return new ContentViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        // The title row also reads its text from the item list, so the list must hold the heading
        // entry at index 0.
        AreaVO vo = getItems().get(position);
        if (type == VIEW_TYPE_TITLE) {
            TitleViewHolder titleHolder = (TitleViewHolder) holder;
            titleHolder.titleView.setText(vo.getFieldIndexBy());
        } else {
            ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
            contentViewHolder.nameView.setText(vo.getFieldIndexBy());
            // Reference comparison: only the exact object passed to setItemClickListener is
            // highlighted, and the else branch resets a color left on a recycled row.
            if (getItems().get(position) == selectedArea) {
                contentViewHolder.nameView.setTextColor(ContextCompat.getColor(context,
                        CityPickerResources.ResColor.segment_newSelectColor));
            } else {
                contentViewHolder.nameView.setTextColor(ContextCompat.getColor(context,
                        CityPickerResources.ResColor.style_black_1));
            }
        }
    }

    /**
     * Records the entity to highlight and rebinds all rows; passing null leaves no row
     * highlighted.
     */
    public void setItemClickListener(IndexableEntity selectedArea) {
        this.selectedArea = selectedArea;
        notifyDataSetChanged();
    }

    private class TitleViewHolder extends ItemViewHolder {
        TextView titleView;

        TitleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(CityPickerResources.ResId.tv_title);
        }
    }

    private class ContentViewHolder extends ItemViewHolder {
        TextView nameView;

        ContentViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(CityPickerResources.ResId.tv_name);
        }
    }
}
