/*
 * Binds each followed shop's name and address into a row of mine_item_myshop. The adapter starts
 * with no data and shows rows only once a list is set.
 */
package com.lanvitor.jupiter.mine.ui.follow.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvitor.jupiter.mine.R;
import com.lanvitor.jupiter.mine.data.vo.MyShopVO;

/**
 * 我关注的门店列表：门店名和地址
 */
public class MyShopAdapter extends BaseQuickAdapter<MyShopVO> {

    public MyShopAdapter() {
        super(R.layout.mine_item_myshop, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, MyShopVO item) {
        holder.setText(R.id.tv_shop_name, item.shopName);
        holder.setText(R.id.tv_shop_addr, item.shopAddr);
    }
}
