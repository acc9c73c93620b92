/*
 * Base for list item delegates; each delegate registers a view type and layout with a
 * CarListAdapter and binds items of that type. attachAdapter must run before convert, since
 * convert and the divider logic read carListAdapter. convert installs a click listener that offers
 * the click to the optional interceptor first, and calls onItemClick only when there is no
 * interceptor or it returns false.
 */
package com.lanvitor.jupiter.mall.ui.carlisting.adapter2;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvitor.jupiter.mall.data.vo.CarListItem;
import com.lanvitor.jupiter.mall.ui.carlisting.adapter.CarListAdapter;

import java.util.List;

public abstract class CarItemDelegate<T extends CarListItem> {
    protected CarListAdapter carListAdapter;
    protected Context context;
    private ItemClickInterceptor interceptor;


    CarItemDelegate(Context context) {
        this.context = context;
    }

    abstract int getItemType();

    abstract int getLayoutRes();

    abstract void onItemClick(BaseViewHolder helper, T item);

    public void attachAdapter(CarListAdapter adapter) {
        // 注册对应数据类型的布局
        adapter.addItemType(getItemType(), getLayoutRes());
        this.carListAdapter = adapter;
    }

    public boolean matchesViewType(int viewType) {
        return viewType == getItemType();
    }

    public CarListAdapter getAdapter() {
        return carListAdapter;
    }

    /**
     * Returns this cast to the caller's delegate type so setup calls can chain; assigning to the
     * wrong type fails with ClassCastException at that point.
     */
    public <D extends CarItemDelegate> D setInterceptor(ItemClickInterceptor interceptor) {
        this.interceptor = interceptor;
        return (D) this;
    }


    // 控制分割线的显示
    void applyDividerVisibility(BaseViewHolder helper, int divider) {
        // 最后一条或者下一条是标题时，隐藏item分割线
        if (carListAdapter.getData() == null || 0 == divider) {
            return;
        }
        // Turns the adapter position into the data index of the next item. Example: with one
        // header, adapter position 3 is data index 2, and adding 1 gives 3.
        int index = helper.getAdapterPosition();
        View view = helper.getView(divider);
        if (view != null) {
            index = index - carListAdapter.getHeaderLayoutCount() + 1;
            List<CarListItem> dataSet = carListAdapter.getData();
            // An index equal to the size means this is the last item, so its divider hides.
            if (index == dataSet.size()) {
                view.setVisibility(View.GONE);
            }

            if (index < dataSet.size()) {
                CarListItem nextItem = dataSet.get(index);
                // A null next item, or one of type 6, 7 or 8, hides the divider; 6 is the
                // hot-search row type.
                if (nextItem == null || nextItem.getItemType() == 8 || nextItem.getItemType() == 6 ||
                        nextItem.getItemType() == 7) {
                    view.setVisibility(View.GONE);
                } else
                    view.setVisibility(View.VISIBLE);
            }

        }
    }

    public void convert(final BaseViewHolder holder, final T item) {
        applyDividerVisibility(holder, getDividerId()); //分割线显示控制
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interceptor != null && interceptor.intercept(CarItemDelegate.this, holder, item)) {
                } else onItemClick(holder, item);
            }
        });
    }

    /**
     * 0 means no divider view, which makes applyDividerVisibility return at once.
     */
    int getDividerId() {
        return 0;
    }

    public interface ItemClickInterceptor {
        boolean intercept(CarItemDelegate delegate, BaseViewHolder helper, CarListItem item);
    }
}
