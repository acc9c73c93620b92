/*
 * Renders section title rows (item type 8) in the car list. From the title VO's type string it
 * shows a surrounding-city header with removable cities, a recommendation header, a help-to-buy
 * header, or nothing. Removing a city rebuilds the list from a copy: null rows and every car from
 * that city are dropped, and the title row itself is dropped when no cities remain. The copy then
 * replaces the adapter data. The tip icon toggles a popup for the surrounding-city type and opens
 * a web page for the help-to-sell type, and a top divider depends on the kind of row above.
 */
package com.lanvitor.jupiter.mall.ui.carlisting.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvitor.android.router.core.RouteRequest;
import com.lanvitor.jupiter.mall.R;
import com.lanvitor.jupiter.mall.constant.JptUrls;
import com.lanvitor.jupiter.mall.data.dto.CityDTO;
import com.lanvitor.jupiter.mall.data.vo.CarListItem;
import com.lanvitor.jupiter.mall.data.vo.CarListTitleVO;
import com.lanvitor.jupiter.mall.data.vo.CarVO;
import com.lanvitor.jupiter.mall.ui.carlisting.segment.AroundCityList;
import com.lanvitor.jupiter.mall.ui.carlisting.segment.TipPopupWindow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CarListTitleAdapter extends CarItemDelegate<CarListTitleVO>
{
    /**
     * External listener, notified before the list data is rebuilt.
     */
    private AroundCityList.OnCityRemovedListener cityDeleteListener;
    /**
     * A single popup shared by all title rows of this adapter; null means none is open, so each
     * tap alternates between showing and dismissing it.
     */
    private TipPopupWindow aroundCityPopup;

    public CarListTitleAdapter(Context context, AroundCityList.OnCityRemovedListener cityDeleteListener) {
        super(context);
        this.cityDeleteListener = cityDeleteListener;
    }

    @Override
    public void convert(final BaseViewHolder holder, final CarListTitleVO item) {
        super.convert(holder, item);
        View cityGroup = holder.getView(R.id.group_around_city_carlist_title);
        View recommendGroup = holder.getView(R.id.group_recommend_title);
        TextView textTitle = holder.getView(R.id.tv_around_city_title);
        AroundCityList aroundCityList = holder.getView(R.id.list_around_city);
        // The callback is set again on every bind so that it captures the item currently bound to
        // this holder.
        aroundCityList.setDeleteCallback(new AroundCityList.OnCityRemovedListener() {
            @Override
            public void onCityRemoved(List<CityDTO> items, CityDTO selectedItem) {
                List<CarListItem> cars = carListAdapter.getData();
                if (cars != null) {
                    if (cityDeleteListener != null) {
                        cityDeleteListener.onCityRemoved(items, selectedItem);
                    }
                    // The adapter's list is copied, filtered through the iterator, and the copy is
                    // installed with setNewData, so the live list is never changed during
                    // iteration.
                    List<CarListItem> datas = new ArrayList<>(cars);
                    for (Iterator<CarListItem> iterator = datas.iterator(); iterator.hasNext(); ) {
                        CarListItem next = iterator.next();
                        if (next == null) {
                            iterator.remove();
                            continue;
                        }
                        if (CarVO.checkType(next)) {
                            if (TextUtils.equals(((CarVO) next).cityCode, selectedItem.getCityCode())) {
                                iterator.remove();
                            }
                        }
                    }
                    item.setCityList(items);
                    // Removing the last city leaves items empty, so this header row is taken out
                    // along with its cars.
                    if (items == null || items.isEmpty() || datas.isEmpty()) {
                        datas.remove(item);
                    }
                    carListAdapter.setNewData(datas);
                    carListAdapter.notifyDataSetChanged();
                }
            }
        });
        aroundCityList.setNestedScrollingEnabled(false);
        View tipView = holder.getView(R.id.img_around_city_tip);
        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type is compared ignoring case here; other types do nothing on tap.
                if ("SURROUND_CITY".equalsIgnoreCase(item.getType())) {
                    if (aroundCityPopup != null) {
                        if (aroundCityPopup.isTipShowing()) {
                            aroundCityPopup.dismissTip();
                        }
                        aroundCityPopup = null;
                    } else {
                        aroundCityPopup = new TipPopupWindow(context);
                        aroundCityPopup.showTip(v);
                    }
                } else if ("HELP_TO_SELL".equalsIgnoreCase(item.getType())) {
                    // Opens the helper page through the router's "webv"/"open" route, passing the
                    // URL as a parameter.
                    RouteRequest.create("webv", "open")
                            .addParam("url", JptUrls.HELPER_DETAIL_URL)
                            .execute(context);
                }
            }
        });
        // Only SURROUND_CITY shows and fills the city list. MAYLIKE shows only the recommendation
        // group, HELP_TO_SELL shows the title without cities, and any other type hides all three.
        if ("SURROUND_CITY".equals(item.getType())) {//周边城市
            textTitle.setText("周边城市车辆");
            cityGroup.setVisibility(View.VISIBLE);
            recommendGroup.setVisibility(View.GONE);
            aroundCityList.setVisibility(View.VISIBLE);
            aroundCityList.setData(item.getCityList());
        } else if ("MAYLIKE".equals(item.getType())) {//猜你喜欢
            cityGroup.setVisibility(View.GONE);
            aroundCityList.setVisibility(View.GONE);
            recommendGroup.setVisibility(View.VISIBLE);
        } else if ("HELP_TO_SELL".equals(item.getType())) {//兄弟帮卖
            textTitle.setText("家选帮买车辆");
            cityGroup.setVisibility(View.VISIBLE);
            recommendGroup.setVisibility(View.GONE);
            aroundCityList.setVisibility(View.GONE);
        } else {//其它则隐藏
            cityGroup.setVisibility(View.GONE);
            aroundCityList.setVisibility(View.GONE);
            recommendGroup.setVisibility(View.GONE);
        }
        View topDivider = holder.getView(R.id.view_top_divider);
        // Data index of the row above: layout position minus headers minus one. With 1 header at
        // position 4 this gives 2; a negative value means this is the first data row, which always
        // shows the divider.
        int index = holder.getLayoutPosition() - carListAdapter.getHeaderLayoutCount() - 1;
        if (index >= 0) {
            CarListItem beforeItem = carListAdapter.getData().get(index);
            if (beforeItem != null) {
                // The divider shows after rows of type 0, 1, 3, 4 or 5 and hides after any other
                // type, such as 7 or another title row. A null row above leaves its visibility
                // unchanged.
                if (beforeItem.getItemType() == 1
                        || beforeItem.getItemType() == 0
                        || beforeItem.getItemType() == 3
                        || beforeItem.getItemType() == 4
                        || beforeItem.getItemType() == 5) {
                    topDivider.setVisibility(View.VISIBLE);
                } else {
                    topDivider.setVisibility(View.GONE);
                }
            }
        } else {
            topDivider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    void onItemClick(BaseViewHolder holder, CarListTitleVO item) {
        //do nothing...
    }

    @Override
    int getItemType() {
        // Row type id for this delegate; other rows here use 1 for small car rows and 7 for
        // recommended series.
        return 8;
    }

    @Override
    int getLayoutRes() {
        return R.layout.mall_carlist_item_header;
    }
}
