/*
 * Binds followed cars to list rows. The model name always shows; the price line shows either the
 * invalid tip or a price formatted from two string fields. The Context is kept only to read those
 * strings.
 */
package com.lanvitor.jupiter.mine.ui.follow.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvitor.jupiter.mine.R;
import com.lanvitor.jupiter.mine.data.vo.MyFollowVO;

/**
 * 我关注的车辆列表：车型、首付和月供，失效的车标明
 */
public class MyFollowAdapter extends BaseQuickAdapter<MyFollowVO> {

    private final Context context;

    public MyFollowAdapter(Context context) {
        super(R.layout.mine_item_my_follow, null);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, MyFollowVO item) {
        holder.setText(R.id.tv_model_name, item.modelName);
        // Out-of-stock cars show the invalid tip instead of a price. Otherwise prepaidAmountStr
        // and prepaidRentalStr fill the format's first and second arguments.
        holder.setText(R.id.tv_price, item.isOutOfStock ? context.getString(R.string.mine_tip_invalide)
                : context.getString(R.string.mine_follow_price, item.prepaidAmountStr, item.prepaidRentalStr));
    }
}
