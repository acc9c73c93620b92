/*
 * Binds one large car card in the list: a picture pager sized to a 4:3 box across the screen, a
 * compare toggle, price and payment texts, labels, basic car info and an order overlay. convert
 * runs the base class binding first, then each bind helper reads CarVO fields and sets text and
 * visibility on views of a recycled holder. The price helper works in two stages: a lease-or-sale
 * branch picks the price and payment views, then an activity block can override the original-price
 * and activity-image views. Clicks on the card or on any picture open the car's detail URL in a
 * web view.
 */
package com.lanvitor.jupiter.mall.ui.carlisting.adapter2;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvitor.videoplayer.screen.DensityUtils2;
import com.lanvitor.jupiter.mall.AppResources.Id;
import com.lanvitor.jupiter.mall.AppResources.Layout2;
import com.lanvitor.jupiter.mall.MallNavigator;
import com.lanvitor.jupiter.mall.data.vo.CarVO;
import com.lanvitor.jupiter.mall.segment.CarItemLabelsLayout;
import com.lanvitor.jupiter.mall.segment.CarPageIndicator;
import com.lanvitor.jupiter.mall.segment.CarPriceSpanHelper;
import com.lanvitor.jupiter.mall.ui.carlisting.adapter.CarPictureAdapter;
import com.lanvitor.jupiter.mall.ui.carlisting.segment.CarInfoView;

public class BigCarItemDelegate extends BaseCarItemAdapter {

    /**
     * Pager height in pixels, computed once: three quarters of the screen width less 32dp.
     * Example: a 1080px screen at density 3 gives (1080 - 96) * 3 / 4 = 738.
     */
    private int imageHeight;

    public BigCarItemDelegate(Context context) {
        super(context);
        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException here.
        imageHeight = (DensityUtils2.getScreenWidth((Activity) context) - DensityUtils2.dpToPx(context, 32)) * 3 / 4;
    }

    @Override
    int getItemType() {
        return 0;
    }

    @Override
    int getLayoutRes() {
        return Layout2.mall_selllist_caritem_big;
    }

    @Override
    int getDividerId() {
        return Id.view_divider_line;
    }

    @Override
    public void convert(final BaseViewHolder holder, final CarVO item) {
        super.convert(holder, item);
        ImageView video = (ImageView) holder.getView(Id.mall_video);
        video.setVisibility(item.showVideo ? View.VISIBLE : View.GONE);
        // Only cars with carType 0 get the tag icon before the model name; other types show the
        // plain name.
        holder.setText(Id.mall_carname, item.carType == 0 ? prependIconToTitle(context, item.modelName, tagIconWidth, tagIconHeight) : item.modelName);

        bindPictures(holder, item);
        bindPkButton(holder, item);

        bindPriceArea(holder, item);

        bindLabels(holder, item);
        CarInfoView infoView = (CarInfoView) holder.getView(Id.carinfo);
        infoView.setInfo(item.firstLicensePlateDateStr, item.mileageStr, item.cityName);
        // The order overlay shows only when status is 13.
        holder.setVisible(Id.fl_car_order, 13 == item.status);
    }

    @Override
    void onItemClick(BaseViewHolder helper, CarVO item) {
        MallNavigator.getInstance().openWebView(context, item.detailUrl);
    }

    private void bindPkButton(final BaseViewHolder holder, final CarVO item) {
        // 对比按钮
        View pk = holder.getView(Id.mall_pk);
        pk.setSelected(item.hasPk());
        final View vPkW = holder.getView(Id.fr_mall_pk);
        // The position is read from the holder at click time rather than captured at bind time, so
        // it reflects the item's current place in the list.
        vPkW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPkClicked(holder.getLayoutPosition(), item, holder);
            }
        });
    }

    private void bindPictures(final BaseViewHolder holder, final CarVO item) {
        final ViewPager pager = (ViewPager) holder.getView(Id.viewpager);
        // The cast requires the pager's parent to be a RelativeLayout; the height is set to the
        // precomputed 4:3 value.
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pager.getLayoutParams();
        layoutParams.height = imageHeight;
        pager.setLayoutParams(layoutParams);

        CarPictureAdapter adapter = new CarPictureAdapter(context, item.carPictureVOS, new CarPictureAdapter.OnImageClickListener() {
            @Override
            public void onImageClick() {
                MallNavigator.getInstance().openWebView(context, item.detailUrl);
            }
        });
        pager.setAdapter(adapter);
        // The item is stored on the pager so the page listener reads the car currently bound to
        // this pager, not the one captured when the listener was created.
        pager.setTag(item);

        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Each page change recomputes the indicator, because it must hide whenever the new
                // page is a video.
                bindPageIndicator(holder, (CarVO) pager.getTag(), pager);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
        // Reset to the first page before the indicator check, so the check below looks at picture
        // 0.
        pager.setCurrentItem(0);
        bindPageIndicator(holder, item, pager);
    }

    private void bindLabels(BaseViewHolder holder, CarVO item) {
        CarItemLabelsLayout labels = (CarItemLabelsLayout) holder.getView(Id.fl_car_labels);
        labels.setLabels(item.carTagList);
    }

    private void bindPriceArea(BaseViewHolder holder, CarVO item) {
        final TextView priceLabel = (TextView) holder.getView(Id.mall_price_label);
        final TextView payment = (TextView) holder.getView(Id.mall_payment);
        final TextView monthlyPayment = (TextView) holder.getView(Id.mall_monthly_pay);
        final TextView monthlyOriginalPayment = (TextView) holder.getView(Id.mall_monthly_original_pay);
        final ImageView img_activity = (ImageView) holder.getView(Id.img_activity);
        final TextView price = (TextView) holder.getView(Id.mall_price);

        price.setTypeface(getTypeface(context));
        //不管数据如何，先清除
        Glide.with(context).clear(img_activity);
        price.setVisibility(View.VISIBLE);

        // Lease reorder shows the label, uses the down payment as the main price and adds a
        // monthly payment. The activity block below may still turn the original-price view back
        // on.
        if (item.hasLeaseReorder) {
            priceLabel.setVisibility(View.VISIBLE);
            monthlyOriginalPayment.setVisibility(View.GONE);
            payment.setVisibility(View.GONE);
            img_activity.setVisibility(View.GONE);
            price.setText(item.defeaultPaymentStr);
            monthlyPayment.setVisibility(View.VISIBLE);
            monthlyPayment.setText(String.format("月供%s元", item.defeaultMonthPayment));
        } else {
            priceLabel.setVisibility(View.GONE);
            monthlyOriginalPayment.setVisibility(View.GONE);

            payment.setVisibility(View.VISIBLE);
            price.setText(item.getSalePrice());

            // The prefix is 一成 for isYichenggou cars and 首付 otherwise, at size 12 around the size
            // 14 amount. Example: an amount of 3.5 reads 首付3.5万.
            if (item.hasDownPayment) {
                payment.setText(CarPriceSpanHelper.create()
                        .append(item.isYichenggou ? "一成" : "首付", 12)
                        .append(item.defeaultPaymentStr, 14)
                        .append("万", 12)
                        .getText());
                // isYichenggou cars show no monthly payment, only the down payment.
                if (item.isYichenggou) {
                    monthlyPayment.setVisibility(View.GONE);
                } else {
                    monthlyPayment.setVisibility(View.VISIBLE);
                    monthlyPayment.setText(String.format("月供%s元", item.defeaultMonthPayment));
                }
                payment.setVisibility(View.VISIBLE);
            } else {
                payment.setVisibility(View.GONE);
                monthlyPayment.setVisibility(View.GONE);
            }
        }
        // Runs after both price branches, so for activity cars it decides the original-price view.
        // It also sets the activity image whenever a picture URL is present.
        if (item.isGeneralActivity) {
            if (!TextUtils.isEmpty(item.originPriceStr)) {
                monthlyOriginalPayment.setVisibility(View.VISIBLE);
                monthlyOriginalPayment.setText(String.format("%s万", item.originPriceStr));

            } else {
                monthlyOriginalPayment.setVisibility(View.GONE);
            }
            // With an empty URL, the image view's visibility is not changed here.
            if (!TextUtils.isEmpty(item.activityPictureUrl)) {
                img_activity.setVisibility(View.VISIBLE);
                Glide.with(context).load(item.activityPictureUrl).apply(com.bumptech.glide.request.RequestOptions.fitCenterTransform()).into(img_activity);
            }
        } else {
            img_activity.setVisibility(View.GONE);
            monthlyOriginalPayment.setVisibility(View.GONE);
        }
    }

    private void bindPageIndicator(final BaseViewHolder holder, CarVO item, ViewPager pager) {
        // No indicator when the car has zero or one picture.
        if (item.carPictureVOS == null || item.carPictureVOS.size() <= 1) {
            holder.setVisible(Id.car_page_indicator, false);
        } else {
            // The indicator is also hidden while the current page is a video.
            if (pager.getCurrentItem() >= 0 && item.carPictureVOS.get(pager.getCurrentItem()).hasVedio) {
                holder.setVisible(Id.car_page_indicator, false);
            } else {
                holder.setVisible(Id.car_page_indicator, true);
                CarPageIndicator indicator = (CarPageIndicator) holder.getView(Id.car_page_indicator);
                // The indicator is set up again each time a non-video page is shown.
                indicator.setupWithViewPager(pager);
            }
        }
    }
}
