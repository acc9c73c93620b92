/*
 * Lists car brands with logos loaded by Glide and highlights one row with orange text and a check
 * icon. A click stores the position, passes the clicked FilterVO to the external listener, then
 * redraws every row so the previous highlight clears. setSelectedPosition changes the highlight
 * without redrawing.
 */
package com.lanvitor.jupiter.mall.ui.carlisting.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvitor.jupiter.mall.AppResources;
import com.lanvitor.jupiter.mall.data.vo.FilterVO;

import java.util.List;

public class FilterBrandAdapter extends BaseQuickAdapter<FilterVO> {

	private OnBrandClickListener clickListener;
	/**
	 * Defaults to 0, so the row at adapter position 0 is highlighted until something else is
	 * chosen.
	 */
	private int selectedPosition;

	
	public void setOnBrandClickListener(OnBrandClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public FilterBrandAdapter(List<FilterVO> data) {
		super(AppResources.Layout2.mall_list_item_filter_car_brand, data);
		setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {

			@Override
			public void onItemClick(View v, int position) {
				// Stored before the redraw so convert sees the new selection. The listener is
				// optional.
				selectedPosition = position;
				if (clickListener != null) {
					clickListener.onBrandClick(v, getData().get(position));
				}
				notifyDataSetChanged();
			}

		});
	}

	@Override
	protected void convert(BaseViewHolder helper, FilterVO item) {
		TextView textView = helper.getView(AppResources.Id.tv_title);
		textView.setText(item.showName);
		final ImageView imageView = helper.getView(AppResources.Id.img_brand);
		if (helper.getAdapterPosition() == selectedPosition) {
			textView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					AppResources.Drawable2.mall_list_ic_selected_orange, 0);
			textView.setTextColor(
					mContext.getResources().getColor(AppResources.ColorIds.mall_list_orange));
		} else {
			textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			textView.setTextColor(
					mContext.getResources().getColor(AppResources.ColorIds.style_black_1));
		}
		// The logo is requested again on every bind into the recycled ImageView.
		Glide.with(mContext).load(item.imageUrl).into(imageView);
	}

	public void setSelectedPosition(int selectedPosition) {
		// Nothing is redrawn here; the caller must refresh the list.
		this.selectedPosition = selectedPosition;
	}

	public interface OnBrandClickListener {

		void onBrandClick(View v, FilterVO vo);
	}
}
