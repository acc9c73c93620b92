/*
 * Binds the compact car row (type 1): a Fresco thumbnail with rounded corners, tag labels, price
 * block, PK button, title, video badge, info line, and an order overlay when status is 13. The
 * price block has two layouts: lease cars show a label and the monthly payment; other cars show
 * the sale price, plus a down payment when the car has one. The down payment is hidden after
 * layout if it reaches the PK button. Activity cars also show the original price and an activity
 * image loaded with Glide, and onItemClick opens the car's detail URL in a web view.
 */
package com.lanvitor.jupiter.mall.ui.carlisting.adapter2;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lanvitor.videoplayer.screen.DensityUtils2;
import com.lanvitor.jupiter.mall.MallNavigator;
import com.lanvitor.jupiter.mall.R;
import com.lanvitor.jupiter.mall.data.vo.CarVO;
import com.lanvitor.jupiter.mall.segment.CarItemLabelsLayout;
import com.lanvitor.jupiter.mall.segment.CarPriceSpanHelper;
import com.lanvitor.jupiter.mall.ui.carlisting.segment.CarInfoView;
import com.lanvitor.jupiter.mall.util.ImageUrlBuilder;

/**
 * 车源列表小缩略图适配器
 */
public class CarSmallItemAdapter extends BaseCarItemAdapter {

    /**
     * Thumbnail size in pixels (128 x 96 dp), also used as Fresco's decode size.
     */
    private int imageHeight, imageWidth;

    public CarSmallItemAdapter(Context context) {
        super(context);
        imageHeight = DensityUtils2.dpToPx(context, 96);
        imageWidth = DensityUtils2.dpToPx(context, 128);
    }

    @Override
    int getItemType() {
        return 1;
    }

    @Override
    int getLayoutRes() {
        return R.layout.mall_selllist_caritem_small;
    }

    @Override
    int getDividerId() {
        return R.id.view_divider_line;
    }

    @Override
    public void convert(final BaseViewHolder holder,final CarVO item) {
        super.convert(holder, item);
        SimpleDraweeView ivMainImage = holder.getView(R.id.mall_carimg);
        // The server image is requested at 384 x 288, the same 4:3 ratio as the view, then decoded
        // to the view size with 4 dp corners.
        loadImage(ivMainImage, ImageUrlBuilder.buildResizedImageUrl(item.seriesImg, 384, 288), imageWidth, imageHeight, DensityUtils2.dpToPx(context, 4));
        bindLabels(holder, item);
        bindPriceArea(holder, item);
        bindPkButton(holder, item);

        CharSequence carName;
        // Only cars with carType 0 get the icon before the model name.
        if (item.carType == 0) {
            carName = prependIconToTitle(context, item.modelName, tagIconWidth, tagIconHeight);
        } else {
            carName = item.modelName;
        }
        holder.setText(R.id.mall_carname, carName);

        holder.setVisible(R.id.mall_car_item_video, item.showVideo);

        CarInfoView carInfo = holder.getView(R.id.carinfo);
        carInfo.setInfo(item.firstLicensePlateDateStr, item.mileageStr, item.cityName);

        // The order overlay is shown only when status equals 13.
        holder.setVisible(R.id.fl_car_order, 13 == item.status);
    }

    private void bindPkButton(final BaseViewHolder holder, final CarVO item) {
        // The button state is refreshed on every bind, and the click reads the layout position at
        // click time, so it matches the row the holder shows at that moment.
        holder.getView(R.id.mall_pk).setSelected(item.hasPk());
        //PK
        holder.getView(R.id.fr_mall_pk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPkClicked(holder.getLayoutPosition(), item, holder);
            }
        });
    }

    /**
     * 绑定标签区域
     */
    private void bindLabels(BaseViewHolder holder, CarVO item) {
        CarItemLabelsLayout labels = holder.getView(R.id.fl_car_labels);
        labels.setLabels(item.carTagList);
    }

    /**
     * 车源列表小缩略图,显示支持租车、普通车辆及特殊车辆的价格布局
     */

    private void bindPriceArea(final BaseViewHolder holder, CarVO item) {
        final TextView tvPriceLabel = holder.getView(R.id.mall_price_label);
        final TextView tvPrice = holder.getView(R.id.mall_price);
        TextView tvMonthlyOriginalPay = holder.getView(R.id.mall_monthly_original_pay);
        TextView tvMonthlyPay = holder.getView(R.id.mall_monthly_pay);
        TextView tvPayment = holder.getView(R.id.mall_payment);
        tvPrice.setTypeface(getTypeface(context));
        ImageView imgActivity = holder.getView(R.id.img_activity);
        // Clears any earlier Glide request on this recycled view so another row's activity image
        // can't land here.
        Glide.with(context).clear(imgActivity);

        // The price is always visible; each other view's visibility is set in the branches below
        // because holders are reused.
        tvPrice.setVisibility(View.VISIBLE);

        if (item.hasLeaseReorder) {//是否支持租车(月供对象)
            tvPriceLabel.setVisibility(View.VISIBLE);//这里只是有个小标签
            tvMonthlyOriginalPay.setVisibility(View.GONE);//原价为空
            tvMonthlyPay.setVisibility(View.VISIBLE);//月费
            tvPayment.setVisibility(View.GONE);//首付为空
            imgActivity.setVisibility(View.GONE);//活动图标为空
            // Lease rows show "月供%s元" with the monthly amount, and the price view shows the
            // payment string.
            tvMonthlyPay.setText(String.format("月供%s元", item.defeaultMonthPayment));
            tvPrice.setText(item.defeaultPaymentStr);
        } else {//普通车源结构的价格
            tvPriceLabel.setVisibility(View.GONE);
            tvMonthlyPay.setVisibility(View.GONE);

            if (item.hasDownPayment) {//预付首款
                // The prefix is "一成" for isYichenggou cars and "首付" otherwise, followed by the
                // amount and "万".
                tvPayment.setText(CarPriceSpanHelper.create()
                        .append(item.isYichenggou ? "一成" : "首付", 12)
                        .append(item.defeaultPaymentStr, 14)
                        .append("万", 12).getText());
                // Posted so that it runs after layout, once view edges are known. The payment is
                // shown, then hidden if its right edge passes the PK button's left edge; a right
                // edge of 620 against a left edge of 600 gives a diff of 20, which hides it.
                tvPayment.post(new Runnable() {
                    @Override
                    public void run() {
                        View pk = holder.getView(R.id.fr_mall_pk);
                        View payment = holder.getView(R.id.mall_payment);
                        payment.setVisibility(View.VISIBLE);
                        if (pk.getVisibility() == View.VISIBLE) {
                            int diff = payment.getRight() - pk.getLeft();
                            if (diff > 0) {
                                payment.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            } else {
                tvPayment.setVisibility(View.GONE);
            }

            tvPrice.setText(item.getSalePrice());
        }
        // In activity rows the original price gets a "万" suffix and shows only when non-empty, and
        // the activity image loads only when its URL is non-empty.
        if (item.isGeneralActivity) {
            if (!TextUtils.isEmpty(item.originPriceStr)) {
                tvMonthlyOriginalPay.setVisibility(View.VISIBLE);
                String originalPrice = String.format("%s万", item.originPriceStr);
                tvMonthlyOriginalPay.setText(originalPrice);
            } else {
                tvMonthlyOriginalPay.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(item.activityPictureUrl)) {
                imgActivity.setVisibility(View.VISIBLE);
                Glide.with(context).load(item.activityPictureUrl)
                        .apply(RequestOptions.fitCenterTransform())
                        .into(imgActivity);
            }
        } else {
            imgActivity.setVisibility(View.GONE);
            tvMonthlyOriginalPay.setVisibility(View.GONE);
        }
    }

    @Override
    void onItemClick(BaseViewHolder holder, CarVO item) {
        MallNavigator.getInstance().openWebView(context, item.detailUrl);
    }

    /**
     * A null URL is replaced with "" before Uri.parse. Passing the old controller lets Fresco
     * reuse it on recycled views, and the rounding is set on the view's own hierarchy.
     */
    private void loadImage(SimpleDraweeView iv, String url, int width, int height, int cornerRadius) {
        if (url == null) {
            url = "";
        }
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                        .setResizeOptions(new ResizeOptions(width, height))
                        .setRotationOptions(RotationOptions.autoRotate())
                        .build())
                .setOldController(iv.getController())
                .build();
        GenericDraweeHierarchy hierarchy = iv.getHierarchy();
        hierarchy.setRoundingParams(RoundingParams.fromCornersRadius(cornerRadius));
        controller.setHierarchy(hierarchy);
        iv.setController(controller);
    }
}
