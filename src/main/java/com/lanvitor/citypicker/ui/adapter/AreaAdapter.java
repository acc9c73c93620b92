/*
 * Feeds an indexed RecyclerView of AreaVO entries. The base IndexableAdapter asks for title
 * holders for index labels and content holders for entries, and every content entry uses one
 * shared layout whose parts are shown or hidden on each bind. Hot city cells are built as
 * TextViews at bind time and report taps through the registered OnAreaSelectedListener.
 * setSelectedArea stores an entry and triggers a full rebind, during which normal rows compare
 * themselves by reference with it to pick their text color.
 */
package com.lanvitor.citypicker.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lankton.flowlayout.FlowLayout;

import com.lanvitor.videoplayer.screen.DensityUtils2;
import com.lanvitor.citypicker.CityPickerResources;
import com.lanvitor.jupiter.mine.data.vo.AreaVO;

import java.util.List;

import me.yokeyword.indexablerv.IndexableAdapter;
import me.yokeyword.indexablerv.IndexableEntity;

/**
 * Indexed area list whose rows take one of four forms chosen by AreaVO.itemType: 2 is the GPS location
 * row, 1 is the hot city grid, 3 is a bold prompt line, and any other value is a normal area row.
 */
public class AreaAdapter extends IndexableAdapter<AreaVO> {

    private OnAreaSelectedListener onAreaSelectedListener;
    /**
     * Compared with ==, so a row is highlighted only when its entry is this same object, not an
     * equal copy. It stays null until setSelectedArea accepts an entry.
     */
    private IndexableEntity selectedArea;

    private Context context;

    public AreaAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * Receives the AreaVO attached to a tapped hot city cell; in this adapter it is called only
     * from those cells.
     */
    public interface OnAreaSelectedListener {
        void onAreaClick(AreaVO area);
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
     * Every content row, whatever its itemType, is inflated from this one layout holding the hot
     * grid, the location block and the name line, so binding decides which parts stay visible.
     */
    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context)
                .inflate(CityPickerResources.ResLayout.citypicker_area_content, parent, false);

        return new LocationViewHolder(view);
    }

    @Override
    public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
        TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
        titleViewHolder.titleView.setText(indexTitle);
    }

    /**
     * Each branch sets the visibility of all three parts and resets the style of the parts it
     * shows, because a holder bound as one kind of row may be recycled for another; leaving a
     * setting out would carry over the previous row's look.
     */
    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, AreaVO areaVO) {
        LocationViewHolder locationViewHolder = (LocationViewHolder) holder;
        if (areaVO.itemType == 2) {
            locationViewHolder.hotContainer.setVisibility(View.GONE);
            locationViewHolder.locationWrapper.setVisibility(View.VISIBLE);
            locationViewHolder.nameView.setVisibility(View.GONE);

            // When no location is known, the location entry carries this same retry prompt in its
            // indexed field, so an equals check against the string resource tells the two states
            // apart.
            String noLocationStr = context.getString(
                    CityPickerResources.ResString.citypicker_tip_nolocation_retry);

            // With no location only the sub line shows, holding the prompt; otherwise the main
            // line shows the located name and the sub line a fixed GPS label.
            if (noLocationStr.equals(areaVO.getFieldIndexBy())) {
                locationViewHolder.gpsSubView.setText(noLocationStr);
                locationViewHolder.gpsMainView.setVisibility(View.GONE);
            } else {
                // Made visible again explicitly, since a recycled holder may still have it hidden
                // from the no-location case.
                locationViewHolder.gpsMainView.setVisibility(View.VISIBLE);
                locationViewHolder.gpsMainView.setText(areaVO.getFieldIndexBy());
                locationViewHolder.gpsSubView.setText("GPS定位");
            }

        } else if (areaVO.itemType == 1) {
            locationViewHolder.hotContainer.setVisibility(View.VISIBLE);
            locationViewHolder.nameView.setVisibility(View.GONE);
            locationViewHolder.locationWrapper.setVisibility(View.GONE);
            // Cells are rebuilt on every bind from levelList, which must be non-null for this row
            // type because the loop iterates it directly.
            fillHotCities(locationViewHolder.hotContainer, areaVO.levelList);

        } else if (areaVO.itemType == 3) {//提示性信息
            locationViewHolder.hotContainer.setVisibility(View.GONE);
            locationViewHolder.locationWrapper.setVisibility(View.GONE);
            locationViewHolder.nameView.setVisibility(View.VISIBLE);
            locationViewHolder.nameView.setText("选择您希望提供服务的城市");
            locationViewHolder.nameView.setTypeface(null, Typeface.BOLD);
            locationViewHolder.nameView.setTextColor(ContextCompat.getColor(context,
                    CityPickerResources.ResColor.style_black_1));
            // Removes the selectable background that normal rows install, so a recycled holder
            // does not keep it on the prompt line.
            locationViewHolder.nameView.setBackground(null);
            // 字体大小为16dp
            locationViewHolder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
        } else {
            locationViewHolder.hotContainer.setVisibility(View.GONE);
            locationViewHolder.locationWrapper.setVisibility(View.GONE);
            locationViewHolder.nameView.setVisibility(View.VISIBLE);
            // Reset to normal because a recycled holder may still be bold from a prompt row.
            locationViewHolder.nameView.setTypeface(null, Typeface.NORMAL);
            locationViewHolder.nameView.setText(areaVO.getFieldIndexBy());
            //字体大小为15dp
            locationViewHolder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);

            if (areaVO == selectedArea) {
                locationViewHolder.nameView.setTextColor(ContextCompat.getColor(context,
                        CityPickerResources.ResColor.segment_newSelectColor));
            } else {
                locationViewHolder.nameView.setTextColor(ContextCompat.getColor(context,
                        CityPickerResources.ResColor.style_black_1));
            }
            // Resolves the theme's selectableItemBackground to a resource id on each bind,
            // restoring the touch feedback that prompt rows remove.
            TypedValue typedValue = new TypedValue();
            context.getTheme()
                    .resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
            locationViewHolder.nameView.setBackgroundResource(typedValue.resourceId);
        }
    }

    /**
     * Clears the container first so a reused holder does not pile up cells from an earlier bind,
     * then adds one TextView per hot city in list order.
     */
    private void fillHotCities(FlowLayout hotContainer, List<AreaVO> hotCities) {
        Context context = hotContainer.getContext();
        hotContainer.removeAllViews();
        for (final AreaVO demo : hotCities) {
            TextView textView = new TextView(context);
            // The entry is kept as the view tag so the click handler reads it back from the tapped
            // view.
            textView.setTag(demo);
            textView.setTextColor(Color.parseColor("#1A1A1A"));
            textView.setText(demo.name);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            // Three cells per line: the screen width minus 68dp, split by integer division. For
            // example, a 1080px wide screen where 68dp converts to 204px gives (1080 - 204) / 3 =
            // 292px per cell, with 4dp side margins around each cell.
            int width = (context.getResources().getDisplayMetrics().widthPixels - DensityUtils2.dpToPx(
                    context,
                    68)) / 3;
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(width,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = DensityUtils2.dpToPx(this.context, 4);
            lp.rightMargin = DensityUtils2.dpToPx(this.context, 4);
            lp.topMargin = DensityUtils2.dpToPx(this.context, 8);
            textView.setLayoutParams(lp);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0, DensityUtils2.dpToPx(this.context, 10), 0,
                    DensityUtils2.dpToPx(this.context, 10));
            textView.setBackgroundResource(CityPickerResources.ResDrawable.grey_radius_btn);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so one set after binding still receives
                    // taps; with none set, a tap does nothing.
                    if (onAreaSelectedListener != null) {
                        onAreaSelectedListener.onAreaClick((AreaVO) v.getTag());
                    }
                }
            });
            hotContainer.addView(textView);
        }
    }

    private class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        TitleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(CityPickerResources.ResId.tv_title);
        }
    }

    private class LocationViewHolder extends RecyclerView.ViewHolder {
        FlowLayout hotContainer;
        TextView nameView;
        View locationWrapper;
        TextView gpsMainView;
        TextView gpsSubView;

        LocationViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(CityPickerResources.ResId.tv_name);
            locationWrapper = itemView.findViewById(CityPickerResources.ResId.location_wrapper);
            gpsSubView = (TextView) itemView.findViewById(CityPickerResources.ResId.gps_sub);
            gpsMainView = (TextView) itemView.findViewById(CityPickerResources.ResId.gps_main);
            hotContainer = (FlowLayout) itemView.findViewById(CityPickerResources.ResId.hot_container);
        }
    }

    /**
     * The argument must be an AreaVO because it is cast directly. An entry whose code is null or
     * empty is ignored, which keeps the previous selection and skips the refresh; an accepted
     * entry makes every visible row rebind and recompute its color.
     */
    public void setSelectedArea(IndexableEntity selectedArea) {
        AreaVO areaVO = (AreaVO) selectedArea;
        if (!TextUtils.isEmpty(areaVO.code)) {
            this.selectedArea = selectedArea;
            notifyDataSetChanged();
        }
    }

    public OnAreaSelectedListener getOnAreaSelectedListener() {
        return onAreaSelectedListener;
    }

    public void setOnAreaSelectedListener(OnAreaSelectedListener onAreaSelectedListener) {
        this.onAreaSelectedListener = onAreaSelectedListener;
    }
}
