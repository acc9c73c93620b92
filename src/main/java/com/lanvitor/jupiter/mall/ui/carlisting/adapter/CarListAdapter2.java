/*
 * Binds a mixed list of car rows (item type 1) and a header row (type 8) into a RecyclerView
 * through a load-more base adapter. convert picks the binder from the item's type. A car row loads
 * a rounded, resized thumbnail with Fresco and fills the title, checkbox, price block and info
 * line, then sets its divider from the type of the next row. Pixel sizes and the price typeface
 * are computed once in the constructor and shared by every bind. The header row shows a fixed
 * title and a help icon that opens a web route.
 */
package com.lanvitor.jupiter.mall.ui.carlisting.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lanvitor.android.router.core.RouteRequest;
import com.lanvitor.videoplayer.screen.DensityUtils2;
import com.lanvitor.jupiter.mall.AppResources;
import com.lanvitor.jupiter.mall.constant.JptUrls;
import com.lanvitor.jupiter.mall.data.vo.CarListItem;
import com.lanvitor.jupiter.mall.data.vo.CarVO;
import com.lanvitor.jupiter.mall.segment.CarPriceSpanHelper;
import com.lanvitor.jupiter.mall.segment.LoadMoreAdapter;
import com.lanvitor.jupiter.mall.ui.carlisting.adapter2.BaseCarItemAdapter;
import com.lanvitor.jupiter.mall.ui.carlisting.filter.FontUtils;
import com.lanvitor.jupiter.mall.ui.carlisting.segment.AroundCityList;
import com.lanvitor.jupiter.mall.ui.carlisting.segment.CarInfoView;
import com.lanvitor.jupiter.mall.util.ImageUrlBuilder;

public class CarListAdapter2 extends LoadMoreAdapter<CarListItem> {

	@Override
	protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
		return super.onCreateDefViewHolder(parent, viewType);
	}
	public CarListAdapter2(Context context) {
		super(null);
		// Layout per view type: 1 is a car row and 8 is the header. These values must match what
		// CarListItem.getItemType returns, because convert switches on the same numbers.
		addItemType(1, AppResources.Layout2.mall_selllist_caritem_small);
		addItemType(8,
				AppResources.Layout2.mall_carlist_item_header);
		// Sizes are converted from dp to px once. At a density of 3.0, 96dp gives 288px high and
		// 128dp gives 384px wide, the same 384x288 that bindCarItem asks for in the image URL.
		imageHeight = DensityUtils2.dpToPx(context, 96.0F);
		imageWidth = DensityUtils2.dpToPx(context, 128.0F);
		// Size of the icon that prependIconToTitle puts before the title of carType 0 rows.
		tagWidth = DensityUtils2.dpToPx(context, 23.0F);
		tagHeight = DensityUtils2.dpToPx(context, 14.0F);
		// Every position spans one column, so under a GridLayoutManager the header and each car
		// row take one cell.
		setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {

			@Override
			public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
				return 1;
			}
		});
		// The font is loaded once (FontUtils) and reused by every price view.
		priceTypeface = FontUtils.getTypeface(context);
	}

	@Override
	public void onBindViewHolder(BaseViewHolder holder, final int position) {
		super.onBindViewHolder(holder, position);
	}


	/**
	 * Reads the type of the row after this one. The divider shows only when that row is also a car
	 * row (type 1), so a car row followed by a header (type 8) hides its divider.
	 */
	private void setDividerVisible(BaseViewHolder helper) {
		boolean carItem = getItemViewType(helper.getAdapterPosition() + 1) == 1;
		helper.setVisible(AppResources.Id.view_divider_line, carItem ? true : false);
	}

	@Override
	protected void convert(BaseViewHolder holder, CarListItem item) {
		// Item types other than 1 and 8 are left unbound.
		switch (item.getItemType()) {
			case 1:
				bindCarItem(holder, (CarVO) item);
				break;
			case 8:
				bindAroundCityHeader(holder);
				break;
			default:
				break;
		}

	}

	/**
	 * Recycled views keep their old visibility, so every bind sets all four groups again: the
	 * title group and top divider are shown, and the recommend title and around-city list are
	 * hidden.
	 */
	private void bindAroundCityHeader(BaseViewHolder helper) {
		View titleGroup = helper.getView(AppResources.Id.group_around_city_carlist_title);
		View recommendGroup = helper.getView(AppResources.Id.group_recommend_title);
		TextView titleTextView = helper.getView(AppResources.Id.tv_around_city_title);
		titleTextView.setText("优途帮买车辆");
		// The listener is set again on each bind. It uses mContext when clicked to open the "webv"
		// route with the helper detail URL.
		helper.getView(AppResources.Id.img_around_city_tip).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				RouteRequest.create("webv", "open")
							.addParam("url", JptUrls.HELPER_DETAIL_URL)
							.execute(mContext);
			}
		});
		AroundCityList aroundCityList = (AroundCityList) helper.getView(AppResources.Id.list_around_city);

		titleGroup.setVisibility(View.VISIBLE);
		recommendGroup.setVisibility(View.GONE);
		aroundCityList.setVisibility(View.GONE);
		helper.getView(AppResources.Id.view_top_divider).setVisibility(View.VISIBLE);
	}

	/**
	 * Pixel sizes set once in the constructor and read on every bind.
	 */
	private int		imageHeight;
	private int		imageWidth;
	private int		tagWidth;
	private int		tagHeight;
	/**
	 * Applied to the price text on each car row bind.
	 */
	private final Typeface priceTypeface;

	private void bindCarItem(BaseViewHolder helper, CarVO vo) {
		SimpleDraweeView imageView = helper.getView(AppResources.Id.mall_carimg);
		// The URL asks the server for a 384x288 version of seriesImg. Decoding is then resized to
		// imageWidth x imageHeight.
		loadImage(imageView, ImageUrlBuilder.buildResizedImageUrl(vo.seriesImg, 384, 288), imageWidth, imageHeight);
		// 根据车源的属性来判断，是否展开车源标签
		CharSequence modelName = vo.carType == 0 ? BaseCarItemAdapter.prependIconToTitle
				(mContext, vo
				.modelName, tagWidth, tagHeight) : vo.modelName;
		helper.setText(AppResources.Id.mall_carname, modelName);

		ImageView checkBoxImgView = helper.getView(AppResources.Id.mall_checkbox);
		// The selected flag drives the checkbox state, and the checkbox container is always made
		// visible.
		checkBoxImgView.setSelected(vo.isSelected);

		RelativeLayout checkBoxRl = helper.getView(AppResources.Id.rl_mall_checkbox);
		checkBoxRl.setVisibility(View.VISIBLE);
		helper.setVisible(AppResources.Id.mall_car_item_video, vo.showVideo);
		// bindPrice sets mall_price again in both of its branches, so the text shown comes from
		// bindPrice. The typeface set here still applies.
		helper.setText(AppResources.Id.mall_price, vo.salePriceStr);
		((TextView)helper.getView(AppResources.Id.mall_price)).setTypeface(priceTypeface);
		CarInfoView carInfoView = helper.getView(AppResources.Id.carinfo);
		carInfoView.setInfo(vo.firstLicensePlateDateStr, vo.mileageStr, vo.cityName);
		bindPrice(helper,vo);

		//订车标签
		helper.setVisible(AppResources.Id.fl_car_order, 13 == vo.status);
		helper.setVisible(AppResources.Id.fr_mall_pk, false);
		setDividerVisible(helper);

	}

	/**
	 * 展示价格、月供、首付及原价
	 */
	private void bindPrice(BaseViewHolder helper, CarVO vo) {
		TextView priceLabel = helper.getView(AppResources.Id.mall_price_label);
		TextView priceText = helper.getView(AppResources.Id.mall_price);
		TextView originPrice = helper.getView(AppResources.Id.mall_monthly_original_pay);
		TextView monthlyFee = helper.getView(AppResources.Id.mall_monthly_pay);
		TextView downPayment = helper.getView(AppResources.Id.mall_payment);

		if (vo.hasLeaseReorder) {
			priceLabel.setVisibility(View.VISIBLE);
			priceText.setVisibility(View.VISIBLE);
			originPrice.setVisibility(View.GONE);
			monthlyFee.setVisibility(View.VISIBLE);
			downPayment.setVisibility(View.GONE);

			// For example, defeaultMonthPayment "2500" becomes "月供2500元".
			monthlyFee.setText(String.format("月供%s元", vo.defeaultMonthPayment));
			priceText.setText(vo.defeaultPaymentStr);

		} else {
			priceLabel.setVisibility(View.GONE);
			priceText.setVisibility(View.VISIBLE);
			monthlyFee.setVisibility(View.GONE);
			if (vo.hasDownPayment) {
				downPayment.setVisibility(View.VISIBLE);

				// The text is built in three parts with 12, 14 and 12 passed for each part. For
				// example, isYichenggou false and "3.5" give "首付3.5万".
				CharSequence downPaymentText = CarPriceSpanHelper.create()
																 .append(vo.isYichenggou ? "一成" : "首付",
																		 12)
																 .append(vo.defeaultPaymentStr, 14)
																 .append("万", 12)
																 .getText();
				downPayment.setText(downPaymentText);
			} else {
				downPayment.setVisibility(View.GONE);
			}
			priceText.setText(vo.getSalePrice());
		}
		if (vo.isGeneralActivity) {
			if (!TextUtils.isEmpty(vo.originPriceStr)) {
				originPrice.setVisibility(View.VISIBLE);
				// For example, "12.8" becomes "12.8万".
				originPrice.setText(String.format("%s万", vo.originPriceStr));
			} else {
				originPrice.setVisibility(View.GONE);
			}
		} else {
			originPrice.setVisibility(View.GONE);
		}
	}


	private void loadImage(SimpleDraweeView imageView, String url, int width, int height) {
		// A null URL becomes an empty string so Uri.parse always receives a string.
		if (url == null) {
			url = "";
		}
		// ResizeOptions decodes near the given pixel size, and autoRotate applies the image's
		// rotation. Passing the old controller lets Fresco reuse it when the view is recycled.
		DraweeController controller = Fresco.newDraweeControllerBuilder()
											.setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
																				.setResizeOptions(new ResizeOptions(width, height))
																				.setRotationOptions(RotationOptions.autoRotate())
																				.build())
											.setOldController(imageView.getController())
											.build();
		GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
		// 添加圆角
		hierarchy.setRoundingParams(RoundingParams.fromCornersRadius(DensityUtils2.dpToPx(mContext,
				4.0F)));
		controller.setHierarchy(hierarchy);
		imageView.setController(controller);
	}

	public interface OnCarClickListener {

		void onItemClick(View v, int position);

	}

}
