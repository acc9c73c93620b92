/*
 * Shows a horizontally scrolling row of city tags built from a list the caller supplies. setData
 * replaces the row's own list. Tapping a tag removes that city and hands the listener from
 * setDeleteCallback a copy of the remaining cities plus the removed one. Every constructor creates
 * the adapter and the horizontal layout manager, so setData works right after construction.
 */
package com.lanvitor.jupiter.mall.ui.carlisting.segment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lanvitor.jupiter.mall.data.dto.CityDTO;
import com.lanvitor.jupiter.mall.segment.HorizontalInnerRecyclerView;
import com.lanvitor.jupiter.mall.util.TagTextView;

import java.util.ArrayList;
import java.util.List;

public class AroundCityList extends HorizontalInnerRecyclerView {
    private List<CityDTO> cities = new ArrayList<>();
    private CityAdapter adapter;
    private OnCityRemovedListener deleteCallback;

    public interface OnCityRemovedListener {
        void onCityRemoved(List<CityDTO> aroundCities, CityDTO removedCity);
    }

    public AroundCityList(Context context) {
        super(context);
        initGestureDetector();
    }

    public AroundCityList(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestureDetector();
    }

    public AroundCityList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGestureDetector();
    }

    public void setDeleteCallback(OnCityRemovedListener callback) {
        this.deleteCallback = callback;
    }

    private void initGestureDetector() {
        adapter = new CityAdapter();
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        setAdapter(adapter);
    }

    public void setData(List<CityDTO> cityDTOs) {
        // A null argument leaves the row empty. Entries are copied into the row's own list, so
        // later changes to the caller's list do not show until setData is called again.
        cities.clear();
        if (cityDTOs != null) {
            cities.addAll(cityDTOs);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's width limit is swapped for an UNSPECIFIED spec, so the list is measured
        // with no width bound from its parent.
        super.onMeasure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
    }

    static class CityViewHolder extends RecyclerView.ViewHolder {
        CityViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class CityAdapter extends RecyclerView.Adapter<CityViewHolder> {
        @NonNull
        @Override
        public CityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TagTextView tv = new TagTextView(getContext());
            return new CityViewHolder(tv);
        }

        @Override
        public void onBindViewHolder(@NonNull final CityViewHolder holder, int position) {
            final CityDTO city = cities.get(position);
            ((TagTextView)holder.itemView).setText(city.getCityName());
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the listener first stops a second tap on the same view from running
                    // the removal again before the view is bound anew.
                    holder.itemView.setOnClickListener(null);
                    // The position is read from the holder at click time rather than from the
                    // bound position, because earlier removals shift the items.
                    cities.remove(holder.getLayoutPosition());
                    adapter.notifyItemRemoved(holder.getLayoutPosition());
                    if (deleteCallback != null) {
                        // The listener gets a fresh copy, so changing that copy never alters the
                        // row's own list.
                        deleteCallback.onCityRemoved(new ArrayList<>(cities), city);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return cities.size();
        }
    }
}
