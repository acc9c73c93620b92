/*
 * Feeds a cycling pager with full-width car photos, capped at six. The constructor gives the base
 * adapter a null-safe, truncated list and keeps the raw list for lookups; getDataSize applies the
 * same cap. Each page inflates its own view, loads a 4:3 image sized to the screen width minus
 * 32dp, tags the view with its real position, and forwards taps to the listener.
 */
package com.lanvitor.jupiter.mall.ui.carlisting.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lanvitor.videoplayer.screen.DensityUtils2;
import com.lanvitor.jupiter.mall.AppResources;
import com.lanvitor.jupiter.mall.data.vo.CarPictureVO;
import com.lanvitor.jupiter.mall.segment.CycleViewPager;
import com.lanvitor.jupiter.mall.util.ImageUrlBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 车大图查看列表Adapter
 * 
 */
public class CarPictureAdapter extends CycleViewPager.CycleAdapter<CarPictureVO> {
	private final int			itemWidth;
	private final int			itemHeight;
	private Context				context;
	private List<CarPictureVO>	pictures;
	private OnImageClickListener listener;

	public CarPictureAdapter(Context context, List<CarPictureVO> pictures, OnImageClickListener listener) {
		// The base adapter receives an empty list for null input, otherwise at most the first six
		// entries. subList returns a view backed by the caller's list.
		super(pictures == null ? new ArrayList<CarPictureVO>() :
				       // 图片最多支持展示6张
				       pictures.size() > 6 ? pictures.subList(0, 6) : pictures);
		this.pictures = pictures;
		this.context = context;
		// The context is cast to Activity, so passing any other Context throws ClassCastException.
		// For example, a 1080px screen at density 3.0 gives 1080 - 96 = 984px wide and 984 * 3 / 4
		// = 738px high.
		itemWidth = DensityUtils2.getScreenWidth((Activity) context) - DensityUtils2.dpToPx(context, 32.0F);
		itemHeight = (itemWidth * 3) / 4;
		this.listener = listener;

	}

	@Override
	public int getDataSize() {
		// 图片最多支持展示6张
		return pictures == null ? 0 : pictures.size() > 6 ? 6 : pictures.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are keyed by their own views, since instantiateRealItem returns itemView.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateRealItem(@NonNull ViewGroup container, int position, int realPosition) {
		View itemView = LayoutInflater.from(context).inflate(AppResources.Layout2.mall_bigimg, container, false);
		final SimpleDraweeView img = (SimpleDraweeView) itemView.findViewById(AppResources.Id.mall_img);
		// The picture is read with position, while realPosition is stored as the view's tag. The
		// URL resize and the decode resize both use itemWidth x itemHeight.
		loadImage(img, ImageUrlBuilder.buildResizedImageUrl(pictures.get(position).imageUrl, itemWidth, itemHeight), itemWidth, itemHeight);
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The listener is called directly, so the constructor expects a non-null one.
				listener.onImageClick();
			}
		});

		itemView.setTag(realPosition);
		container.addView(itemView);
		return itemView;
	}

	/**
	 * Same request as the list thumbnail but without rounding; the view's existing hierarchy is
	 * kept.
	 */
	private void loadImage(SimpleDraweeView imageView, String url, int width, int height) {
		if (url == null) {
			url = "";
		}
		DraweeController controller = Fresco.newDraweeControllerBuilder()
											.setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
																				.setRotationOptions(RotationOptions.autoRotate())
																				.setResizeOptions(new ResizeOptions(width, height))
																				.build())
											.setOldController(imageView.getController())
											.build();
		controller.setHierarchy((GenericDraweeHierarchy) imageView.getHierarchy());
		imageView.setController(controller);
	}

	public interface OnImageClickListener {

		void onImageClick();
	}

}
