/*
 * Renders a row (type 7) holding a horizontal list of recommended car series taken from a CarVO's
 * relateCarList. Each bind builds a new inner adapter whose items are sized from the screen width
 * and show image, starting price, name and recommendation. Tapping an item works only when a
 * NavMenuVM was set. It then clears every filter except city, searches by that item's brand and
 * series, and records a tracking event.
 */
package com.lanvitor.jupiter.mall.ui.carlisting.adapter2;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.lanvitor.jupiter.baselib.utils.JptHashMap;
import com.lanvitor.jupiter.mall.R;
import com.lanvitor.jupiter.mall.data.dto.RecommendSeriesDTO;
import com.lanvitor.jupiter.mall.data.vm.NavMenuVM;
import com.lanvitor.jupiter.mall.data.vo.CarVO;
import com.lanvitor.jupiter.mall.segment.AutoSizeDraweeView;
import com.lanvitor.jupiter.mall.segment.CarPriceSpanHelper;
import com.lanvitor.jupiter.mall.ui.carlisting.filter.FontUtils;
import com.lanvitor.jupiter.mall.util.Tracker;
import com.lanvitor.videoplayer.screen.DensityUtils2;

import java.util.List;

public class CarRecommendSeriesAdapter extends CarItemDelegate<CarVO>
{
    private static final int nameIconWidth = 20;
    private static final int nameIconHeight = 20;
    private static int leftSpacingPx, rightSpacingPx;
    /**
     * Optional; while it is null, taps on recommended series do nothing.
     */
    private NavMenuVM navMenuVM;

    /**
     * Returns this for chaining after construction.
     */
    public CarRecommendSeriesAdapter setNavMenuVM(NavMenuVM navMenuVM)
    {
        this.navMenuVM = navMenuVM;
        return this;
    }

    public CarRecommendSeriesAdapter(Context context) {
        super(context);
        leftSpacingPx = DensityUtils2.dpToPx(context, 20);
        rightSpacingPx = DensityUtils2.dpToPx(context, 20);
    }

    @Override
    public void convert(final BaseViewHolder holder,final CarVO item) {
        super.convert(holder, item);
        RecyclerView recommendSeriesList = holder.getView(R.id.recycler);
        // A new horizontal layout manager is attached on every bind.
        recommendSeriesList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        List<RecommendSeriesDTO> recommendSeries = item.relateCarList;
        // A null list hides the whole row; an empty list keeps the row visible with no items.
        if (recommendSeries == null) {
            holder.itemView.setVisibility(View.GONE);
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
            // A new inner adapter on each bind means a recycled row never keeps the previous car's
            // series.
            RecommendSeriesAdapter adapter = new RecommendSeriesAdapter(context, recommendSeries);
            recommendSeriesList.setAdapter(adapter);
            recommendSeriesList.setNestedScrollingEnabled(false);
            recommendSeriesList.setFocusable(false);
        }
    }

    @Override
    void onItemClick(BaseViewHolder holder, CarVO item) {
        //do nothing...
    }

    @Override
    int getItemType() {
        return 7;
    }

    @Override
    int getLayoutRes() {
        return R.layout.mall_carlist_recommendseries_layout;
    }

    private class RecommendSeriesAdapter extends BaseQuickAdapter<RecommendSeriesDTO> {
        private int itemWidth, imageRadius;

        private RecommendSeriesAdapter(Context context, List<RecommendSeriesDTO> data) {
            super(R.layout.mall_caritem_recommendseries, data);
            int width = DensityUtils2.getScreenWidth(context);
            // Item width is 43.5% of (screen width minus 16 dp); on a 1080 px screen at 3x
            // density, (1080 - 48) * 0.435 = 448.9, truncated to 448.
            itemWidth = (int) ((width - DensityUtils2.dpToPx(context, 16)) * .435f);
            imageRadius = context.getResources().getDimensionPixelSize(R.dimen.mall_recommend_series_item_radius);
        }

        @Override
        protected BaseViewHolder createBaseViewHolder(ViewGroup parent, int layoutResId) {
            // Sizing happens once per created holder rather than on each bind, since it depends
            // only on the screen width.
            BaseViewHolder holder = super.createBaseViewHolder(parent, layoutResId);
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            // A holder's view may have no layout params yet; new ones are created with
            // wrap-content height before the width is applied.
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.width = itemWidth;
            holder.itemView.setLayoutParams(layoutParams);
            ViewGroup imgContainer = holder.getView(R.id.fl_img_container);
            ViewGroup.LayoutParams imgLayoutParams = imgContainer.getLayoutParams();
            imgLayoutParams.width = itemWidth;
            // The image container is 4:3 and the image is 90% of the item width; for 448 px that
            // gives a height of 336 and an image width of 403.
            imgLayoutParams.height = (int) (itemWidth * 0.75f);
            imgContainer.setLayoutParams(imgLayoutParams);
            AutoSizeDraweeView imageView = holder.getView(R.id.img_series);
            imageView.getLayoutParams().width = (int) (itemWidth * .90f);
            imageView.setLayoutParams(imageView.getLayoutParams());
            imageView.setRadius(imageRadius);
            return holder;
        }

        @Override
        protected void convert(BaseViewHolder holder, final RecommendSeriesDTO dto) {
            AutoSizeDraweeView imageView = holder.getView(R.id.img_series);
            imageView.loadUrl(dto.getImgUrl());
            // The price uses size 16 in the shared typeface, followed by the "万起" suffix at size
            // 12.
            CarPriceSpanHelper helper = CarPriceSpanHelper.create()
                    .append(dto.getPrice(), 16, FontUtils.getTypeface(context))
                    .append("万起", 12);
            holder.setText(R.id.tv_price, helper.getText());
            //车系名和特性单独处理..
            if (TextUtils.isEmpty(dto.getSeriesName())) {
                holder.setVisible(R.id.tv_name, false);
            } else {
                holder.setVisible(R.id.tv_name, true);
                holder.setText(R.id.tv_name, dto.getSeriesName());
            }
            if (TextUtils.isEmpty(dto.getRecommendation())) {
                holder.setVisible(R.id.tv_desc, false);
            } else {
                holder.setVisible(R.id.tv_desc, true);
                holder.setText(R.id.tv_desc, dto.getRecommendation());
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchBySeries(dto);
                }
            });
        }

        private void searchBySeries(RecommendSeriesDTO dto) {
            if (navMenuVM != null) {
                // Filters are cleared before the new brand/series search so that only the city
                // filter carries over; the last two arguments are passed as empty strings.
                navMenuVM.removeAllFiltersWithoutCity();
                navMenuVM.doSearchWithNewBrand(dto.getBrandCode(), dto.getBrandName(), dto.getSeriesCode(), dto.getSeriesName(), "", "");
                // The event is recorded only after the search is started.
                trackRecommendClick(dto);
            }
        }
    }

    //埋点
    private void trackRecommendClick(RecommendSeriesDTO dto) {
        // The event carries the tapped series' price, series name and brand name.
        Tracker.trackEvent("JX_BUY_LIST_SEARCH_LITTLERESULT",
                JptHashMap.<String, String>newInstance().optPut("price", dto.getPrice())
                        .optPut("seriesName", dto.getSeriesName())
                        .optPut("brandName", dto.getBrandName()));
    }

}
