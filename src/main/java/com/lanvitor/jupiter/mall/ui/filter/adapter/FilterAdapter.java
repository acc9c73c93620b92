/*
 * Binds a flat list of filter entries into a grid. The grid holds group titles, tappable option
 * chips (rect, shape, color) and range sliders, and each type has its own layout and span width.
 * Tapping an option flips that entry's selection and mirrors it into the selectedFilters map,
 * which the caller owns and which holds, per filter key, a clone collecting tag name to value
 * pairs. Slider rows build tick labels from the entry's comma-separated addition and restore a
 * stored car age or mileage value. Cursor moves are written back as a raw-unit "low-high" string
 * before the listener is notified.
 */
package com.lanvitor.jupiter.mall.ui.filter.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvitor.jupiter.mall.AppResources;
import com.lanvitor.jupiter.mall.data.dto.FilterDTO;
import com.lanvitor.jupiter.mall.data.vo.FilterVO;
import com.lanvitor.jupiter.mall.ui.carlisting.segment.RangeSeekBar;
import com.lanvitor.jupiter.mall.util.RangeFormatter;
import com.lanvitor.videoplayer.screen.DensityUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 筛选器列表
 */
@SuppressLint("SetTextI18n")
public class FilterAdapter extends BaseQuickAdapter<FilterVO> {

    private Context context;
    private OnFilterChangeListener listener;
    /**
     * Shared with the caller and changed in place: option taps add or remove a cloned entry per
     * key, while slider moves store the slider's list entry itself under its key.
     */
    private Map<String, FilterVO> selectedFilters;

    public FilterAdapter(Context context, Map<String, FilterVO> selectedFilters, OnFilterChangeListener listener) {
        super(null);
        this.context = context;
        this.listener = listener;
        this.selectedFilters = selectedFilters;

        //每种条目类型对应的布局
        addItemType(0, AppResources.Layout2.mall_list_item_filter_title);
        addItemType(1, AppResources.Layout2.mall_list_item_filter_rect);
        addItemType(2, AppResources.Layout2.mall_list_item_filter_rect);
        addItemType(3, AppResources.Layout2.mall_list_item_filter_shape);
        addItemType(4, AppResources.Layout2.mall_list_layout_item_arrow);
        // The type numbers must match what FilterVO.getItemType() returns, because the click
        // handler, the span lookup and convert all branch on these same values.
        addItemType(6, AppResources.Layout2.mall_list_item_filter_color);
        addItemType(5, AppResources.Layout2.mall_list_item_filter_slider);

        setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                FilterVO f = getData().get(position);
                if (f.getItemType() == 0 || f.getItemType() == 5) //点击分组标题或范围滑动条时不处理
                    return;

                // The flag lives on the list entry itself, so convert reads it on the next rebind
                // to pick the text color and border.
                f.selection = !f.selection;

                // The shared map is kept in step only when a listener is set; without one, only
                // the visual toggle happens.
                if (null != FilterAdapter.this.listener) {
                    FilterVO selected = FilterAdapter.this.selectedFilters.get(f.key);
                    // The first chosen option for a key creates a clone to hold the tags, so
                    // option groups never store a list entry in the map.
                    if (null == selected) {
                        selected = f.clone();
                        FilterAdapter.this.selectedFilters.put(f.key, selected);
                    }
                    // Tags pair a display name with a value; deselecting removes by value rather
                    // than by name.
                    if (f.selection)
                        selected.tags.put(f.showName, f.value);
                    else
                        selected.tags.removeByValue(f.value);

                    // Dropping the key once its last tag is gone keeps empty groups out of the
                    // map, so it only lists keys with at least one choice.
                    if (null == selected.tags || selected.tags.isEmpty()) {
                        FilterAdapter.this.selectedFilters.remove(f.key);
                    }
                    FilterAdapter.this.listener.onFilterChanged(f);
                }
                // A full refresh rebinds the tapped row so its new text color and border show.
                FilterAdapter.this.notifyDataSetChanged();
            }
        });

        setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // Titles, sliders and arrow rows take 6 spans and everything else takes 3, so in a
                // six-span grid the chips sit two to a row.
                int spanSize = 3;
                switch (getItemViewType(position)) {
                    case 0:
                    case 5:
                    case 4:
                        spanSize = 6;
                        break;
                }
                return spanSize;
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, FilterVO item) {
        int viewType = item.getItemType();

        // Every registered layout is expected to contain tv_title; it shows showName by default,
        // and slider rows overwrite it with title.
        final TextView tvText = (TextView) helper.getView(AppResources.Id.tv_title);
        tvText.setText(item.showName);

        if (viewType == 0) {

            // Only layout position 0 gets the smaller dimension-based top padding, while later
            // titles get 40dp to separate groups; both branches set it because view holders are
            // reused.
            int layoutPosition = helper.getLayoutPosition();
            if (layoutPosition == 0) {
                //第一组分区标题的顶部间距
                helper.itemView.setPadding(helper.itemView.getPaddingLeft(),
                        context.getResources().getDimensionPixelSize(AppResources.Dimen.style_app_margin_24),
                        helper.itemView.getPaddingRight(), helper.itemView.getPaddingBottom());
            } else {
                //其它分区标题距离顶部40dp
                helper.itemView.setPadding(helper.itemView.getPaddingLeft(), DensityUtils2.dpToPx(context, 40.0F),
                        helper.itemView.getPaddingRight(), helper.itemView.getPaddingBottom());
            }

        } else if (viewType == 5) {
            tvText.setText(item.title);
            bindRange(helper, item);
        } else {
            if (viewType == 6) {
                //加载颜色块远程图片
                ImageView ivColor = (ImageView) helper.getView(AppResources.Id.img);
                // An empty URL hides the swatch so the chip shows only text; visibility is set in
                // both branches because holders are reused.
                if (TextUtils.isEmpty(item.imageUrl)) {
                    ivColor.setVisibility(View.GONE);
                } else {
                    ivColor.setVisibility(View.VISIBLE);
                    Glide.with(context).load(item.imageUrl).into(ivColor);
                }
            }

            tvText.setTextColor(context.getResources()
                    .getColor(item.selection
                            ? AppResources.ColorIds.mall_color_1b1c33
                            : AppResources.ColorIds.style_black_1));
            // Shape and color chips outline the whole item, while the other option types outline
            // only the text view.
            if (viewType == 3 || viewType == 6) { //形状、颜色条目在整个条目上切换选择框
                helper.itemView.setBackgroundResource(item.selection ? AppResources.Drawable2.mall_list_fill_border_selected
                        : AppResources.Drawable2.mall_list_fill_border_normal);
            } else {
                tvText.setBackgroundResource(item.selection ? AppResources.Drawable2.mall_list_fill_border_selected
                        : AppResources.Drawable2.mall_list_fill_border_normal);
            }
        }
    }

    /**
     * Sets up one slider row: tick labels, min and max bounds, initial cursor positions taken from
     * the stored value, and cursor callbacks that write back into the item.
     */
    private void bindRange(BaseViewHolder helper, final FilterVO item) {
        final TextView tvValue = (TextView) helper.getView(AppResources.Id.tv_value);

        final RangeSeekBar seekBar = (RangeSeekBar) helper.getView(AppResources.Id.seek_bar);
        final TextView tvUnit = (TextView) helper.getView(AppResources.Id.tv_unit);

        //构建滑块上的文字
        boolean skip = item.filterDataType == FilterDTO.Slider.SKIP;
        // Skip sliders use the addition labels as given; the others are expanded to one label per
        // integer by buildSliderValues, which also sets the seek bar's gap.
        final String[] sliderValues = skip ? item.addition.split(",") : buildSliderValues(item.addition.split(","), seekBar);
        final int unit = item.unit;

        // The adapter position is stored on the value view so onRangeChanged can find this row's
        // list entry later.
        tvValue.setTag(helper.getAdapterPosition());

        seekBar.setTextArray(sliderValues);

        // Car age and mileage take their last stored value from the shared map, so a rebound row
        // keeps the user's range.
        if ("carAge".equals(item.key) || "mileage".equals(item.key)) {
            FilterVO selected = selectedFilters.get(item.key);
            if (null != selected) {
                item.value = selected.value;
            }
        }

        String lastValue = sliderValues[sliderValues.length - 1];
        final int minValue = Integer.valueOf(sliderValues[0]);
        // A non-numeric last label means there is no upper limit; Integer.MIN_VALUE marks that
        // open end in parseRange, onRangeChanged and updateRangeText.
        final int maxValue = sliderValues[sliderValues.length - 1].matches("-?\\d+(\\.\\d+)?")
                ? Integer.valueOf(lastValue) : Integer.MIN_VALUE;
        RangeSeekBar.Range initRange = parseRange(item.value, unit, minValue, maxValue);

        tvUnit.setText("(" + item.unitString + ")");
        updateRangeText(item, tvValue, minValue, maxValue, initRange.min, initRange.max, unit);

        // Cursors are placed by matching the parsed bounds against the labels; a bound that is not
        // among the labels leaves the cursor where it is.
        int leftPosition = indexOfValue(sliderValues, String.valueOf(initRange.min));
        if (-1 != leftPosition && leftPosition < sliderValues.length) {
            seekBar.setLeftCursor(leftPosition, false);
        }

        // With an open upper end the right cursor is left unplaced, and index 0 is never used for
        // it.
        if (initRange.max != Integer.MIN_VALUE) {
            int rightPosition = indexOfValue(sliderValues, String.valueOf(initRange.max));
            if (rightPosition > 0 && rightPosition < sliderValues.length) {
                seekBar.setRightCursor(rightPosition, false);
            }
        }

        seekBar.setOnCursorChangeListener(new RangeSeekBar.OnCursorChangeListener() {
            @Override
            public void onLeftCursorChanged(int position, String value, boolean fromUser) {
                try {
                    // The new left bound comes from the label, and the right bound is re-read from
                    // item.value, so each cursor keeps the other's last written position.
                    int left = Integer.valueOf(sliderValues[position]);
                    RangeSeekBar.Range range = parseRange(item.value, unit, minValue, maxValue);
                    onRangeChanged(range.max, left, unit, item, tvValue, minValue, maxValue, fromUser);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRightCursorChanged(int position, String value, boolean fromUser) {
                try {
                    RangeSeekBar.Range range = parseRange(item.value, unit, minValue, maxValue);
                    // The last tick maps to maxValue, which is Integer.MIN_VALUE when that label
                    // is non-numeric, so dragging to the end reopens the upper limit.
                    int high = position == sliderValues.length - 1 ? maxValue : Integer.valueOf(sliderValues[position]);
                    onRangeChanged(high, range.min, unit, item, tvValue, minValue, maxValue, fromUser);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Expands the addition list into one label per integer, using the step between the first two
     * entries as the gap. For example, 0,2,4,X yields 0,1,2,3,4,5,X: a non-numeric entry is
     * preceded by gap minus one filler values. Lists with fewer than two entries come back
     * unchanged and leave the seek bar untouched.
     */
    private String[] buildSliderValues(String[] gapString, RangeSeekBar seekBar) {
        List<String> sliderValues = new ArrayList<>();
        String[] arrays;

        if (gapString.length >= 2) {
            int segment = Integer.valueOf(gapString[0]); //跳值起点
            int gapRange = Integer.valueOf(gapString[1]) - segment; //相邻刻度的差值
            sliderValues.add(gapString[0]);
            for (int i = 1; i < gapString.length; i++) {
                if (gapString[i].matches("-?\\d+(\\.\\d+)?")) {
                    int next = Integer.valueOf(gapString[i]);
                    // Each numeric entry appends gapRange consecutive values after the previous
                    // segment, then segment moves to that entry.
                    for (int j = 1; j <= gapRange; j++) {
                        sliderValues.add(String.valueOf(segment + j));
                    }
                    segment = next;
                } else { //非数字项
                    for (int originValue = segment + 1; originValue < segment + gapRange; originValue++) {
                        sliderValues.add(String.valueOf(originValue));
                    }
                    sliderValues.add(gapString[i]);
                }
            }
            seekBar.setGap(gapRange);
            seekBar.setSkip(false);
            arrays = sliderValues.toArray(new String[sliderValues.size()]);
        } else {
            arrays = gapString;
        }
        return arrays;
    }

    /**
     * Exact string match on the label; returns -1 when the value is absent.
     */
    private int indexOfValue(String[] sliderValues, String value) {
        for (int i = 0; i < sliderValues.length; i++) {
            if (sliderValues[i].equals(value)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Accepts "a-b", "a-", "-b" or a bare "a" in raw units and divides by unit to get tick values:
     * with unit 10000, "20000-50000" gives 2 and 5. A missing lower bound becomes minValue, a
     * missing upper bound or a bare number gets defaultHigh, and an empty value gives the full
     * range.
     */
    private RangeSeekBar.Range parseRange(String value, int unit, int minValue, int defaultHigh) {
        RangeSeekBar.Range range = new RangeSeekBar.Range();
        if (TextUtils.isEmpty(value)) {
            range.min = minValue;
            range.max = defaultHigh;
        } else {
            int idxOfLine = value.indexOf("-");
            if (value.startsWith("-")) { //无下限
                range.min = minValue;
            } else if (idxOfLine != -1) {
                range.min = Integer.valueOf(value.substring(0, idxOfLine)) / unit;
            } else {
                range.min = Integer.valueOf(value) / unit;
            }

            if (value.contains("-") && !value.endsWith("-")) {
                range.max = Integer.valueOf(value.substring(idxOfLine + 1)) / unit;
            } else {
                range.max = defaultHigh;
            }
        }
        return range;
    }

    /**
     * Writes the new bounds back to the item as a raw-unit string: low 2, high 5 and unit 10000
     * give "20000-50000". An open top gives "20000-", or an empty string when low is still the
     * minimum.
     */
    private void onRangeChanged(int high, int low, int unit, FilterVO filterVO, TextView tvRange, int minValue, int maxValue, boolean fromUser) {
        updateRangeText(filterVO, tvRange, minValue, maxValue, low, high, unit);

        if (high == Integer.MIN_VALUE) {
            filterVO.value = (low == minValue ? "" : String.valueOf(low * unit) + "-");
        } else {
            filterVO.value = String.valueOf(low * unit) + "-" + String.valueOf(high * unit);
        }

        int index = (int) tvRange.getTag();
        FilterVO selected = getData().get(index);
        // A range covering the whole scale is stored as an empty value, meaning no restriction,
        // but the entry still stays in the map.
        if (low == minValue && (high == maxValue || high == Integer.MIN_VALUE)) {
            selected.value = "";
        }

        // The list entry itself is stored here, unlike option taps, which store a clone.
        this.selectedFilters.put(selected.key, selected);

        // The listener is called only when fromUser is true; otherwise only the text and value are
        // updated.
        if (fromUser) {
            if (null != this.listener) {
                this.listener.onFilterChanged(filterVO);
            }
        }
    }

    /**
     * For car age and mileage, this also writes the label into showName; an untouched lower bound
     * with an open top shows a no-limit label. The text turns grey at full scale and red once the
     * range is narrowed.
     */
    private void updateRangeText(FilterVO item, TextView tvRange, int min, int max, int low, int high, int unit) {
        String text = null;
        if ("carAge".equals(item.key) || "mileage".equals(item.key)) {
            if (low == min && high == Integer.MIN_VALUE) {
                text = "carAge".equals(item.key) ? "不限车龄" : "不限里程";
                tvRange.setText(text);
            } else {
                text = "carAge".equals(item.key) ? RangeFormatter.formatAgeRange(low, high, item.unitString)
                        : RangeFormatter.formatMileageRange(low, high, item.unitString);
                tvRange.setText(text);
            }
            item.showName = text;
        }

        if (low == min && high == max) {
            tvRange.setTextColor(ContextCompat.getColor(context, AppResources.ColorIds.style_black_9));
        } else {
            tvRange.setTextColor(ContextCompat.getColor(context, AppResources.ColorIds.mall_color_F01D24));
        }
    }

    public interface OnFilterChangeListener {
        void onFilterChanged(FilterVO data);
    }
}
