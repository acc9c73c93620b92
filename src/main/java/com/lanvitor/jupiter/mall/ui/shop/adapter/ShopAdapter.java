/*
 * Binds shop records to rows of a load-more list: thumbnail, distance with a highlight for the
 * nearest shop, address, name with an optional tag icon appended, map buttons, on-sale car count,
 * activity banner and headline tags. convert runs each time a row is bound, so most views it
 * touches are set in both branches to overwrite what an earlier shop left on a recycled row. Taps
 * on the shop and free-refer buttons go to a ShopClickListener that must be set before taps, and
 * pageType decides whether the bottom info shows.
 */
package com.lanvitor.jupiter.mall.ui.shop.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import cn.lankton.flowlayout.FlowLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvitor.apps.destiny.reporter.ReportManager;
import com.lanvitor.apps.destiny.util.AppUtils;
import com.lanvitor.videoplayer.screen.DensityUtils2;
import com.lanvitor.jupiter.mall.AppResources;
import com.lanvitor.jupiter.mall.data.vo.ShopVO;
import com.lanvitor.jupiter.mall.segment.LoadMoreAdapter;
import com.lanvitor.jupiter.mall.util.ImageUrlBuilder;

import java.util.List;

/**
 * 功能描述：用于装配门店列表
 */

public class ShopAdapter extends LoadMoreAdapter<ShopVO> {
    private Context context;
    /**
     * Null unless setPageType is called; convert compares it against chooseTanShop.
     */
    private String pageType;
    /**
     * Receives taps from a row; onShopClick also gets the tapped view.
     */
    public interface ShopClickListener {
        void onShopClick(View shopView, ShopVO shopVO);
        void onFreeReferClick(ShopVO shopVO);
    }

    private ShopClickListener clickListener;

    /**
     * Built once in the constructor and shared by every thumbnail: center-crop, then 4dp rounded
     * corners.
     */
    private RequestOptions requestOptions;

    public ShopAdapter(Context context) {
        // No list is handed to the base class here; item type 1 is mapped to the shop row layout.
        super(null);
        addItemType(1, AppResources.Layout2.mall_list_item_shop);
        this.context = context;
        requestOptions = new RequestOptions()
                .centerCrop()
                .transform(new RoundedCorners(DensityUtils2.dpToPx(context, 4.0F)));
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public void setShopClickListener(ShopClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ShopVO carVo) {
        // 展示门店头像

        ImageView imageView = helper.getView(AppResources.Id.img_shop);
        // The image URL is rewritten to ask for an image sized to the 107 by 80 dp thumbnail, with
        // both sizes first converted to pixels.
        String url = ImageUrlBuilder.buildResizedImageUrl(
                carVo.shopImg, DensityUtils2.dpToPx(context, 107.0F), DensityUtils2.dpToPx(context, 80.0F));
        Glide.with(context).load(url).apply(requestOptions).into(imageView);

        // 门店距离
        TextView tvDistance = helper.getView(AppResources.Id.tv_distance);
        tvDistance.setText(carVo.distanceStr);

        // 是否最近定位
        helper.setVisible(AppResources.Id.tv_recently, carVo.isRecentDistance);

        // The nearest shop gets the accent color and a distance icon, and the others get grey text
        // and no icon.
        tvDistance.setTextColor(carVo.isRecentDistance ?
                ContextCompat.getColor(context, AppResources.ColorIds.style_colorAccent2) :
                ContextCompat.getColor(context, AppResources.ColorIds.style_black_9));

        Drawable drawableLeft;
        if (carVo.isRecentDistance) {
            drawableLeft = ContextCompat.getDrawable(context, AppResources.Drawable2.mall_list_ic_distance);
        } else {
            drawableLeft = null;
        }
        // Setting a null icon also removes an icon that a recycled row may still show from a
        // previous nearest shop.
        tvDistance.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);

        /// 展示门店地址
        helper.setText(AppResources.Id.tv_shop_address, carVo.shopAddr);


        // 展示门店名称
        final TextView shopNameView = helper.getView(AppResources.Id.tv_shop_name);
        // The view tag holds the Glide target from the last bind of this row, and clearing it
        // cancels only that row's pending tag load.
        Object previousTarget = shopNameView.getTag();
        if (previousTarget instanceof SimpleTarget) {
            Glide.with(context).clear((SimpleTarget<?>) previousTarget);
        }
        // The plain name is shown at once, so the row never keeps an old name while the tag icon
        // loads.
        shopNameView.setText(carVo.shopName);
        // Only the first tag is drawn, and tagVOS must be non-null.
        if (carVo.tagVOS.size() > 0) {
            ShopVO.TagVO tagVO = carVo.tagVOS.get(0);
            // The load is asynchronous, and the row may be recycled before it finishes. The
            // pending target is kept on the view and cleared when the row is bound again.
            SimpleTarget<Bitmap> nameTarget = new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                    try {
                        // Three spaces are appended so the icon can replace the middle one; for a
                        // name of length 4 the span covers the character at index 5, leaving one
                        // space on each side.
                        SpannableStringBuilder ssb = new SpannableStringBuilder(carVo.shopName + "   ");
                        ImageSpan imgSpan = new ImageSpan(context, resource, DynamicDrawableSpan.ALIGN_BASELINE);

                        int index = carVo.shopName.length();
                        ssb.setSpan(imgSpan, index + 1, index + 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        shopNameView.setText(ssb);
                    } catch (Exception e) {
                        // Failures are reported instead of thrown, which leaves the plain name on
                        // screen.
                        ReportManager.getInstance().onException(e);
                    }

                }
            };
            shopNameView.setTag(nameTarget);
            Glide.with(context).asBitmap().load(tagVO.tagUrl).into(nameTarget);
        } else {
            shopNameView.setText(carVo.shopName);
        }

        // The debouncing listener keeps a quick double tap from opening the map twice.
        helper.getView(AppResources.Id.btn_addr).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                AppUtils.showLocationOnMap(
                        context,
                        carVo.shopAddr,
                        carVo.gaoDeLongitude,
                        carVo.gaoDeLatitude,
                        carVo.baiDuLongitude,
                        carVo.baiDuLatitude);

            }
        });

        View btnFreeRefer = helper.getView(AppResources.Id.fl_btn_free_refer);
        View btnShop = helper.getView(AppResources.Id.fl_btn_shop);

        // Unlike the address button, this area opens the map only for the nearest shop and does
        // nothing for others.
        helper.getView(AppResources.Id.mall_location_part).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (carVo.isRecentDistance) {
                    AppUtils.showLocationOnMap(
                            context,
                            carVo.shopAddr,
                            carVo.gaoDeLongitude,
                            carVo.gaoDeLatitude,
                            carVo.baiDuLongitude,
                            carVo.baiDuLatitude);
                }
            }
        });

        // 装配联系电话是否置灰
        TextView telePhone = helper.getView(AppResources.Id.tv_telephone);
        // For a parent shop the free-refer button loses its listener and the telephone label is
        // dimmed to 40% opacity. Other shops restore the listener and full opacity, which resets a
        // recycled row.
        if(carVo.isShopParentShop()){
            btnFreeRefer.setOnClickListener(null);
            telePhone.setAlpha(0.4f);
        }else{
            btnFreeRefer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onFreeReferClick(carVo);
                }
            });
            telePhone.setAlpha(1f);
        }

        btnShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onShopClick(v, carVo);
            }
        });


        LinearLayout bottomInfo = helper.getView(AppResources.Id.ll_bottom_info);
        LinearLayout llTotalCount = helper.getView(AppResources.Id.ll_onsale_car_num);
        TextView tvTotalCount = helper.getView(AppResources.Id.tv_onsale_car_num);
        // The chooseTanShop page hides the bottom bar and the car count, and only the other pages
        // set the count text.
        if (TextUtils.equals(pageType, "chooseTanShop")) {
            bottomInfo.setVisibility(View.GONE);
            llTotalCount.setVisibility(View.GONE);
        } else {
            bottomInfo.setVisibility(View.VISIBLE);
            llTotalCount.setVisibility(View.VISIBLE);
            // A total of 12 gives the text 在售12辆.
            String carCount = String.format("在售%d辆", carVo.getTotalCarCount());
            tvTotalCount.setText(carCount);
        }

        bindActivityImage(helper, carVo);
        bindTags(helper, carVo);
    }

    /**
     * 根据title的个数装配内容
     */
    private void bindTags(BaseViewHolder helper, ShopVO shopVO) {
        final LinearLayout outerLayout = helper.getView(AppResources.Id.mall_ll_item_shop_tag);
        final FlowLayout fl_tag = helper.getView(AppResources.Id.mall_fl_tag);
        // Hidden first so a shop without headlines does not show a recycled row's tags; old tag
        // views are removed only when new ones are added.
        outerLayout.setVisibility(View.GONE);
        if (shopVO.headlineNameList != null && shopVO.headlineNameList.size() > 0) {
            List<String> list = shopVO.headlineNameList;
            outerLayout.setVisibility(View.VISIBLE);
            fl_tag.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                // Each headline gets its own inflated chip, and an empty string still adds a chip
                // but with its text hidden.
                View child = LayoutInflater.from(fl_tag.getContext())
                        .inflate(AppResources.Layout2.mall_list_item_shop_tag, outerLayout, false);
                TextView tvTitle = (TextView) child.findViewById(AppResources.Id.tv_mall_list_item_shop_tag);
                tvTitle.setText(list.get(i));
                tvTitle.setVisibility(TextUtils.isEmpty(list.get(i)) ? View.GONE : View.VISIBLE);
                fl_tag.addView(child);
            }
        }
    }

    private void bindActivityImage(BaseViewHolder helper, ShopVO shopVO) {
        final ImageView imgView = helper.getView(AppResources.Id.img_activity);
        // Clearing the view when there is no activity cancels any pending load and drops the image
        // a previous shop left behind.
        helper.setVisible(AppResources.Id.img_activity, shopVO.isActivity);
        if(shopVO.isActivity){
            Glide.with(context).load(shopVO.activityPictureUrl).into(imgView);
        }else{
            Glide.with(context).clear(imgView);
        }
    }
}
