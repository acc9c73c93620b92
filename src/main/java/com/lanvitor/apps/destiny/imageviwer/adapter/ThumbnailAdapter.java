/*
 * Shows a strip of gallery thumbnails in which every row except the selected one is darkened by a
 * translucent black overlay. Selection is a stored index compared during binding. A click hands
 * the tapped view to a single listener, and that view's tag holds the row's bound position.
 */
package com.lanvitor.apps.destiny.imageviwer.adapter;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lanvitor.apps.destiny.imageviwer.GalleryManager;
import com.lanvitor.apps.destiny.imageviwer.R;
import com.lanvitor.apps.destiny.imageviwer.vo.GalleryItemVO;

import java.util.List;

public class ThumbnailAdapter extends RecyclerView.Adapter
{
	private List<GalleryItemVO> items;
	/**
	 * Starts at 0, so the first thumbnail is undimmed until another position is set.
	 */
	private int selectedPosition;
	private OnThumbClickListener listener;

	public interface OnThumbClickListener {
		void onThumbClick(View view);
	}

	public ThumbnailAdapter(final List<GalleryItemVO> items)
	{
		this.items = items;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType)
	{
		final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thumbnail, parent, false);
		return new ThumbnailViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
	{
		final ThumbnailViewHolder viewHolder = (ThumbnailViewHolder) holder;
		viewHolder.image.setImageURI(items.get(position).url);

		// Both branches set the filter because holders are recycled; skipping the selected case
		// would leave a dim filter from an earlier row.
		if (selectedPosition == position ) {
			viewHolder.hierarchy.setActualImageColorFilter(null);
		} else {
			viewHolder.hierarchy.setActualImageColorFilter(viewHolder.dimFilter);
		}
		// The click listener passes this view, so its tag is how a receiver learns which position
		// was tapped.
		viewHolder.itemView.setTag(position);
	}

	@Override
	public int getItemCount()
	{
		return items.size();
	}

	/**
	 * Only records the index; rows already on screen keep their filter until they are bound again.
	 */
	public void setSelectedPosition(final int position) {
		selectedPosition = position;
	}

	private class ThumbnailViewHolder extends RecyclerView.ViewHolder {
		private SimpleDraweeView image;
		private GenericDraweeHierarchy hierarchy;
		/**
		 * Black at alpha 0x4c drawn over the image darkens it by roughly 30 percent.
		 */
		private PorterDuffColorFilter dimFilter = new PorterDuffColorFilter(0x4c000000, PorterDuff.Mode.SRC_OVER);

		ThumbnailViewHolder(View itemView)
		{
			super(itemView);
			image = (SimpleDraweeView) itemView.findViewById(R.id.img);
			image.setAspectRatio(1.5f);
			// The hierarchy starts dimmed, and onBindViewHolder removes the filter for the
			// selected row.
			hierarchy = new GenericDraweeHierarchyBuilder(itemView.getResources())
					.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
					.setActualImageColorFilter(dimFilter)
					.setFailureImage(GalleryManager.getInstance().getFailureRes())
					.setPlaceholderImage(GalleryManager.getInstance().getPlaceholderRes())
					.build();
			image.setHierarchy(hierarchy);

			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					if (listener != null) {
						listener.onThumbClick(v);
					}
				}
			});
		}
	}

	public void setListener(final OnThumbClickListener listener)
	{
		this.listener = listener;
	}
}
