/*
 * Shows a popup grid of preset price options plus a full-width custom slider row, and reports the
 * chosen price filter through OnPriceConfirmListener. Tapping a preset reports a copy of that item
 * at once. On the slider, each cursor move edits the shared range field, and the confirm button
 * turns that field into a new price FilterVO. The range field is the one state that show,
 * parseRange, the slider binding, the click handler and buildFilterVO all read or write. Before
 * each display, show reads the current "price" entry from the shared filters map and decides
 * whether a preset or the custom slider appears selected.
 */
package com.lanvitor.jupiter.mall.ui.carlisting.filter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvitor.videoplayer.screen.DensityUtils2;
import com.lanvitor.jupiter.mall.AppResources.Drawable2;
import com.lanvitor.jupiter.mall.AppResources.Id;
import com.lanvitor.jupiter.mall.AppResources.Layout2;
import com.lanvitor.jupiter.mall.AppResources.color;
import com.lanvitor.jupiter.mall.data.vo.FilterVO;
import com.lanvitor.jupiter.mall.ui.carlisting.segment.RangeSeekBar;
import com.lanvitor.jupiter.mall.ui.carlisting.segment.ScreenAwarePopup;
import com.lanvitor.jupiter.mall.util.RangeFormatter;
import com.lanvitor.segment.popup.OverlayPopup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 价格筛选器
 * <p/>
 * 滑动到最高档时，区间变为大于等于最低价，此时 max 记为 Integer.MIN_VALUE
 */
@SuppressLint("SetTextI18n")
public class PriceFilterPopup {

    private Context context;

    private OverlayPopup popup;
    private PriceAdapter adapter;
    // 弹出框锚点
    private View anchor;

    // min 为 0 且 max 为 Integer.MIN_VALUE 表示不限价格
    private RangeSeekBar.Range range = new RangeSeekBar.Range();
    /**
     * Shared filter map keyed by filter name; only its "price" entry is read here, on construction
     * and on every show.
     */
    private Map<String, FilterVO> filters;

    /**
     * 用户手动选择筛选
     */
    private boolean userSelected = false;

    public PriceFilterPopup(Context context, View anchor, List<FilterVO> items, Map<String, FilterVO> filters,
                            final OnPriceConfirmListener listener) {
        popup = new ScreenAwarePopup(context);
        this.anchor = anchor;
        this.context = context;
        this.filters = filters;
        range.min = 0;
        // With min 0 and max Integer.MAX_VALUE, a first slider bind takes the cursor-placing
        // branch, and clampToRange puts the right cursor on the last option.
        range.max = Integer.MAX_VALUE;
        View popupView = LayoutInflater.from(context).inflate(Layout2.mall_list_layout_price,
                popup.getContainer(), false);
        RecyclerView recyclerView = (RecyclerView) popupView.findViewById(Id.recy);
        popup.setContent(popupView);
        // The grid layout manager is set only when there are items; with an empty list the
        // RecyclerView gets none.
        if (items.size() > 0) recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        adapter = new PriceAdapter(items, listener);
        recyclerView.setHasFixedSize(true);

        // Must run after the adapter exists, because selectByName reads the adapter's data and
        // sets its selection.
        restorePriceFilter(filters);

        final int spacing = DensityUtils2.dpToPx(context, 2f);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int pos = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
                // With spacing = 2dp, each cell gets 6dp on both sides, and cells from position 3
                // onward (the second row of the 3-column grid) get 12dp above.
                outRect.left = 3 * spacing;
                outRect.right = 3 * spacing;
                if (pos >= 3) {
                    outRect.top = 6 * spacing;
                }
            }
        });

        recyclerView.setAdapter(adapter);

        popupView.findViewById(Id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // userSelected becomes true only when a listener exists; the popup is dismissed
                // either way.
                if (listener != null) {
                    userSelected = true;
                    listener.onPriceConfirmed(buildFilterVO(), true);
                }
                dismiss();
            }
        });
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        popup.setOnDismissListener(onDismissListener);
    }

    /**
     * 从搜索条件中筛出出价格参数并还原到 popup 中
     */
    private void restorePriceFilter(Map<String, FilterVO> filters) {
        if (filters != null && filters.containsKey("price")) {
            selectByName(filters.get("price").showName);
        }
    }

    /**
     * Returns the first index whose showName equals name and marks it selected without a redraw;
     * returns 0 when nothing matches or the list is empty.
     */
    private int indexOfName(List<FilterVO> items, String name) {
        for (int i = 0; i < items.size(); i++) {
            FilterVO data = items.get(i);
            if (data.showName != null && data.showName.equals(name)) {
                adapter.setSelectedPositionSilently(i);
                return i;
            }
        }
        return 0;
    }

    public void show() {
        if (adapter == null) {
            popup.show(anchor);
            return;
        }
        // Throws if filters is null, since the map is read here without a null check.
        FilterVO filterVO = filters.get("price");
        String priceRange = filterVO == null ? null : filterVO.value;
        boolean hit = false;
        // 找到直接筛选符合条件的项目
        if (!userSelected) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                FilterVO item = adapter.getData().get(i);
                // A null filter value matches only a preset whose value is also null; otherwise
                // the strings must be equal.
                if ((priceRange == null && item.value == null)
                        || (priceRange != null && priceRange.equals(item.value))) {
                    adapter.selectedPosition = i;
                    hit = true;
                    break;
                }
            }
        }
        // 直接找不到符合条件的项目，那么就是自定义的框
        if (!hit) {
            // No preset matched, so the slider decides. For example, "30000-50000" parses to
            // 30000/50000, which is not unbounded, so the selection becomes -1 and no preset is
            // highlighted. An empty value leaves position 0 selected.
            adapter.selectedPosition = 0;
            parseRange(priceRange);
            if (range.min != 0 || range.max != Integer.MIN_VALUE) {
                adapter.selectedPosition = -1;
            }
        } else {
            // A matching preset is overridden by position 0 when its value parses as unbounded,
            // e.g. null or empty.
            parseRange(priceRange);
            if (range.min == 0 && range.max == Integer.MIN_VALUE) {
                adapter.selectedPosition = 0;
            }
        }
        adapter.notifyDataSetChanged();
        popup.show(anchor);
    }

    public void dismiss() {
        popup.dismiss();
    }

    /**
     * Selects the preset whose showName is name, or position 0 if none, and redraws the list.
     */
    public void selectByName(String name) {
        int position = indexOfName(adapter.getData(), name);
        adapter.setSelectedPosition(position);
    }

    /**
     * 在相邻刻度之间补齐整数值，生成滑块的刻度文本
     */
    private String[] buildRangeValues(String texts[], RangeSeekBar seekBar) {
        // Example: texts "10","20","30" plus a final non-numeric label give minGap 10 and options
        // 10,11,…,30. The label branch then fills 31…39 before appending the label itself. With
        // fewer than two texts the array is returned unchanged, and the gap and skip are not set.
        ArrayList<String> array = new ArrayList<String>();
        if (texts.length >= 2) {
            int lastPrice = Integer.valueOf(texts[0]);
            int minGap = Integer.valueOf(texts[1]) - lastPrice;
            array.add(texts[0]);
            for (int i = 1; i < texts.length; i++) {
                if (texts[i].matches("-?\\d+(\\.\\d+)?")) {
                    int curVal = Integer.valueOf(texts[i]);
                    for (int gap = 1; gap <= curVal - lastPrice; gap++) {
                        String newPrice = String.valueOf(lastPrice + gap);
                        array.add(newPrice);
                    }
                    lastPrice = curVal;
                } else {
                    ArrayList<String> newArray = new ArrayList<String>();
                    for (int j = lastPrice + 1; j < lastPrice + minGap; j++) {
                        newArray.add(String.valueOf(j));
                    }
                    array.addAll(newArray);
                    array.add(texts[i]);
                }
            }
            // The slider step is the first gap between the first two texts, and it is also used to
            // pad before a trailing label.
            seekBar.setGap(minGap);
            seekBar.setSkip(false);
            texts = new String[array.size()];
            array.toArray(texts);
        }
        return texts;
    }

    /**
     * 绑定滑块数据
     */
    private void bindSliderItem(BaseViewHolder holder, FilterVO data) {
        final TextView selectedTv = holder.getView(Id.tv_value);
        RangeSeekBar seekBar = holder.getView(Id.seek_bar);
        TextView titleTv = holder.getView(Id.tv_title);

        String[] posOptions;
        // data.addition is a comma-separated list of slider tick values, expressed in units of
        // data.unit.
        String[] texts = data.addition.split(",");
        posOptions = buildRangeValues(texts, seekBar);

        final int unit = data.unit;
        updatePriceText(selectedTv);
        seekBar.setTextArray(posOptions);
        titleTv.setText("自定义价格");

        // min 0 and max 0 is the marker a preset click leaves behind, so switching to the slider
        // starts unbounded and leaves the cursors where they are.
        if (range.min == 0 && range.max == 0) {
            // 其他类型切换过来设置
            range.min = 0;
            // max 取 Integer.MIN_VALUE 表示不限上限
            range.max = Integer.MIN_VALUE;
        } else {
            String maxVal = String.valueOf(Integer.MAX_VALUE);
            // Example: unit 10000 and range 50000-200000 give cursor values "5" and "20". A max of
            // Integer.MIN_VALUE divides to a large negative number, so clampToRange sends it to
            // the last option.
            String minVal = String.valueOf(range.min / unit);
            if (range.max != Integer.MAX_VALUE) maxVal = String.valueOf(range.max / unit);
            seekBar.setLeftCursor(clampToRange(minVal, posOptions), false);
            seekBar.setRightCursor(clampToRange(maxVal, posOptions), false);
        }
        holder.setText(Id.tv_unit, "(" + data.unitString + ")");
        seekBar.setOnCursorChangeListener(new RangeSeekBar.OnCursorChangeListener() {
            @Override
            public void onLeftCursorChanged(int index, String item, boolean isDrawDragging) {
                // Converts the slider value back to a price, e.g. item "5" with unit 10000 gives
                // 50000.
                range.min = Math.round(Float.valueOf(item) * unit);
                updatePriceText(selectedTv);
            }

            @Override
            public void onRightCursorChanged(int index, String item, boolean isDrawDragging) {
                // The last option is the top tick, which means no upper limit rather than a
                // number.
                if (index == posOptions.length - 1) {
                    // max 取 Integer.MIN_VALUE 表示不限上限
                    range.max = Integer.MIN_VALUE;
                } else {
                    range.max = Math.round(Float.valueOf(item) * unit);
                }
                updatePriceText(selectedTv);
            }
        });
    }

    /**
     * 钳制价格区间，以配合 seekBar 的 min 和 max
     */
    private int clampToRange(String minVal, String posOptions[]) {
        // Keeps the parsed value when it lies between the first option and the second-to-last
        // option, which is the highest numeric tick before the final entry. Any other value
        // returns the index of the last option.
        return Integer.valueOf(minVal) >= Integer.valueOf(posOptions[0])
                && Integer.valueOf(minVal) <= Integer.valueOf(posOptions[posOptions.length - 2])
                ? Integer.valueOf(minVal)
                // 超过价格上限则取限=不限
                : posOptions.length - 1;
    }

    private void updatePriceText(TextView selectedTv) {
        // Unbounded shows the no-limit label in gray; any other range is formatted and shown in
        // red.
        if (range.min == 0 && range.max == Integer.MIN_VALUE) {
            selectedTv.setTextColor(ContextCompat.getColor(context, color.mall_color_5E5E66));
            selectedTv.setText("不限价格");
        } else {
            selectedTv.setTextColor(ContextCompat.getColor(context, color.mall_color_F01D24));
            selectedTv.setText(RangeFormatter.formatPriceRange(range.min, range.max));
        }
    }

    /**
     * 解析价格字符串到 range 中：0-18000，0-，18000-
     */
    private void parseRange(String price) {
        // Examples: "5-10" gives 5/10, "-18000" becomes "0-18000" and gives 0/18000, while
        // "18000-" and "18000" both give 18000 with no upper limit. Null or empty gives the
        // unbounded range.
        if (TextUtils.isEmpty(price)) {
            range.min = 0;
            // max 取 Integer.MIN_VALUE 表示不限上限
            range.max = Integer.MIN_VALUE;
        } else {
            if (price.startsWith("-")) {
                price = "0" + price;
            }
            int index = price.indexOf("-");
            if (index != -1) {
                range.min = Integer.valueOf(price.substring(0, index));
            } else {
                range.min = Integer.valueOf(price);
            }
            if (!price.contains("-") || price.endsWith("-")) {
                range.max = Integer.MIN_VALUE;
            } else {
                range.max = Integer.valueOf(price.substring(index + 1));
            }
        }
    }

    /**
     * Splits "a-b" into a/unit and b/unit, e.g. "20000-50000" with unit 10000 gives 2 and 5. A
     * value without a dash keeps the max argument, and an empty value returns the min and max
     * arguments unchanged.
     */
    private RangeSeekBar.Range toRange(String price, int unit, int min, int max) {
        RangeSeekBar.Range range = new RangeSeekBar.Range();
        if (TextUtils.isEmpty(price)) {
            range.min = min;
            range.max = max;
        } else {
            int index = price.indexOf("-");
            if (index != -1) {
                range.min = Integer.valueOf(price.substring(0, index)) / unit;
                range.max = Integer.valueOf(price.substring(index + 1)) / unit;
            } else {
                range.min = Integer.valueOf(price) / unit;
                range.max = max;
            }
        }
        return range;
    }

    private class PriceAdapter extends BaseQuickAdapter<FilterVO> {

        /**
         * Adapter position of the highlighted preset; -1 highlights none, because no holder
         * position equals it.
         */
        int selectedPosition;

        private OnPriceConfirmListener listener;

        public PriceAdapter(List<FilterVO> data, OnPriceConfirmListener listener) {
            super(data);
            this.listener = listener;
            // 类型 2 为普通价格选项，类型 5 为自定义价格滑块
            addItemType(2, Layout2.mall_list_item_filter_rect);
            addItemType(5, Layout2.mall_list_item_filter_slider);
            setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    FilterVO item = getItem(position);
                    // Taps on the slider row are ignored; a custom range is reported only by the
                    // confirm button.
                    if (item.getItemType() != 5) {
                        userSelected = false;
                        selectedPosition = position;
                        // Sets the 0/0 marker so the next slider bind resets to unbounded instead
                        // of showing the previous custom range.
                        range.min = 0;
                        range.max = 0;
                        item.key = "price";
                        if (listener != null) {
                            // Reports the tapped preset with userSelected false, so the next show
                            // matches the filter value against the presets again.
                            listener.onPriceConfirmed(item.clone(), false);
                        }
                        notifyDataSetChanged();
                        dismiss();
                    }
                }
            });
            setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
                @Override
                public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                    // The slider row spans all 3 columns, while every other item takes one cell.
                    switch (getItemViewType(position)) {
                        case 5:
                            return 3;
                    }
                    // 默认宽度为1,即占一个单位宽度
                    return 1;
                }
            });
        }

        @Override
        protected void convert(BaseViewHolder holder, FilterVO filter) {
            switch (filter.getItemType()) {
                case 2:
                    TextView textView = holder.getView(Id.tv_title);
                    textView.setText(filter.showName);
                    // Compares the holder's adapter position, so a selection of -1 leaves every
                    // preset unhighlighted.
                    if (holder.getAdapterPosition() == selectedPosition) {
                        textView.setBackgroundResource(Drawable2.mall_list_fill_border_selected);
                    } else {
                        textView.setBackgroundResource(Drawable2.mall_list_fill_border_normal);
                    }
                    break;
                case 5:
                    bindSliderItem(holder, filter);
                    break;
            }
        }

        void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }

        /**
         * Only records the position; the caller must trigger the redraw, as selectByName does.
         */
        void setSelectedPositionSilently(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }
    }

    public interface OnPriceConfirmListener {
        void onPriceConfirmed(FilterVO filterVO, boolean userSelected);
    }

    /**
     * Inverse of parseRange: unbounded becomes an empty value with the "all" label, an open top
     * gives "min-" (e.g. "50000-"), and otherwise the value is "min-max".
     */
    private FilterVO buildFilterVO() {
        FilterVO filterVO = new FilterVO();
        filterVO.key = "price";
        filterVO.showName = RangeFormatter.formatPriceRange(range.min, range.max);
        if (range.min == 0 && range.max == Integer.MIN_VALUE) {
            filterVO.showName = "全部";
            filterVO.value = "";
        } else if (range.max == Integer.MIN_VALUE) {
            filterVO.value = String.valueOf(range.min) + "-";
        } else {
            filterVO.value = range.min + "-" + range.max;
        }
        return filterVO;
    }
}
