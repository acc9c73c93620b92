/*
 * Extends the second-level list with optional header and footer entries marked by itemType, and
 * places two title rows among the remaining items. getItemViewType classifies each position from
 * the item list, onCreateViewHolder inflates the layout for that type, and onBindViewHolder fills
 * titles, headers and content. A content row is highlighted when its item is the same object as
 * the one stored by setItemClickListener.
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

public class AreaSecondWithHeaderAdapter extends SelectorAdapter<AreaVO> {

    /**
     * Public, and each row's itemView tag is set to one of these during binding, so code holding a
     * row view can compare its tag with these values.
     */
    public static final int VIEW_TYPE_CONTENT = -96;
    public static final int VIEW_TYPE_TITLE = -95;
    public static final int VIEW_TYPE_HEADER = -94;
    public static final int VIEW_TYPE_FOOTER = -93;

    private IndexableEntity selectedArea;

    private Context context;

    public AreaSecondWithHeaderAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * 获取 Item 的视图类型
     */
    @Override
    public int getItemViewType(int position) {
        // 类型为4的Item作为头部
        if (getItems().get(position).itemType == 4) {
            return VIEW_TYPE_HEADER;
        }
        // 类型为5的Item作为尾部
        else if (getItems().get(position).itemType == 5) {
            return VIEW_TYPE_FOOTER;
        } else {
            // 首个元素类型为4时，标题位置后移一位
            int currentPosition = 0;
            // Item 0 exists whenever the RecyclerView asks for a type. Example: items [header, A,
            // B, C, footer] give titles at positions 1 and 3 and content at 2, while [A, B, C, D]
            // with no header give titles at 0 and 2. The header and footer checks run first, so an
            // item of type 4 or 5 never becomes a title.
            if (getItems().get(currentPosition).itemType == 4) {
                currentPosition++;
            }
            // 该位置及其后第二个位置为标题
            if (position == currentPosition || position == currentPosition + 2) {
                return VIEW_TYPE_TITLE;
            }
            return VIEW_TYPE_CONTENT;
        }
    }

    /**
     * 按视图类型创建 ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_TITLE) {
            View view = LayoutInflater.from(context)
                    .inflate(CityPickerResources.ResLayout.citypicker_area_second_title, parent, false);
            return new TitleViewHolder(view);
        } else if (viewType == VIEW_TYPE_HEADER) {
            View view = LayoutInflater.from(context)
                    .inflate(CityPickerResources.ResLayout.citypicker_area_second_header, parent, false);
            return new HeaderViewHolder(view);
        } else if (viewType == VIEW_TYPE_FOOTER) {
            View view = LayoutInflater.from(context)
                    .inflate(CityPickerResources.ResLayout.citypicker_area_second_footer, parent, false);
            // Footer rows use the base ItemViewHolder and receive no data in onBindViewHolder.
            return new ItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(context)
                    .inflate(CityPickerResources.ResLayout.citypicker_area_second_content, parent, false);
            return new ContentViewHolder(view);
        }
    }

    /**
     * 绑定 Item 数据
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int type = getItemViewType(position);
        // 为ItemView设置视图类型标识
        holder.itemView.setTag(type);
        // 获取Item中的数据模型
        final AreaVO vo = getItems().get(position);
        if (type == VIEW_TYPE_TITLE) {
            final TitleViewHolder titleHolder = (TitleViewHolder) holder;
            titleHolder.titleView.setText(vo.getFieldIndexBy());
            // Set on every bind; setOnClickListener replaces whatever listener the view had
            // before.
            titleHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 拦截标题点击，不做处理
                }
            });
        } else if (type == VIEW_TYPE_CONTENT) {
            ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
            contentViewHolder.nameView.setText(vo.getFieldIndexBy());
            // Identity check; the else branch resets a color left on a recycled row.
            if (getItems().get(position) == selectedArea) {
                contentViewHolder.nameView.setTextColor(ContextCompat.getColor(context, CityPickerResources.ResColor.segment_newSelectColor));
            } else {
                contentViewHolder.nameView.setTextColor(ContextCompat.getColor(context,
                        CityPickerResources.ResColor.style_black_1));
            }
        } else if (type == VIEW_TYPE_HEADER) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            // Headers show the raw name rather than the indexed field that title and content rows
            // use.
            headerViewHolder.headerView.setText(vo.name);
        }
    }

    /**
     * Records the entity to highlight and rebinds all rows; null leaves no content row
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

    /**
     * Looks up tv_title, so the header layout must contain a view with that id.
     */
    private class HeaderViewHolder extends ItemViewHolder {
        TextView headerView;

        HeaderViewHolder(View itemView) {
            super(itemView);
            headerView = (TextView) itemView.findViewById(CityPickerResources.ResId.tv_title);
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
