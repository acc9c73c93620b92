/*
 * Shows search suggestions, one row per item with its searchName as the title; the list starts
 * with no data.
 */
package com.lanvitor.jupiter.mall.ui.carlisting.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvitor.jupiter.mall.AppResources;
import com.lanvitor.jupiter.mall.data.vo.CarSearchVO;

public class SearchSuggestAdapter extends BaseQuickAdapter<CarSearchVO> {

	public SearchSuggestAdapter() {
		super(AppResources.Layout2.mall_list_item_suggest_search, null);
	}

	@Override
	protected void convert(BaseViewHolder helper, CarSearchVO item) {
		helper.setText(AppResources.Id.tv_title, item.searchName);
	}
}
