/*
 * Renders a chat message that carries a CarCardEntity as a car card, and opens that car's route
 * when the card is tapped. The base holder calls inflateContentView once to cache the child views,
 * then bindContentView for each message. bindContentView stores the entity in customData, and
 * onItemClick later reads that same field, so a click acts on the most recently bound message.
 * Price text goes through setPrice, which shrinks the 万 unit character.
 */
package com.lanvitor.android.carcard;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanvitor.android.router.core.RouteRequest;
import com.lanvitor.android.sdk.chat.model.IMMessage;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.viewholder.MsgViewHolderBase;
import com.lanvitor.android.sdk.chat.ui.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.lanvitor.android.sdk.chat.ui.uikit.common.util.sys.ScreenUtil;

public class MsgViewHolderCarCard extends MsgViewHolderBase {
    private SimpleDraweeView seriesImg;
    private TextView carSeries;
    private TextView carModel;
    private TextView carOther;
    private TextView carPrice;
    private TextView carStatus;
    private View videoPlay;
    private ImageView imgLogo;
    /**
     * Request size for the series image, converted once per holder from 117 by 88 dp to pixels for
     * the current screen.
     */
    private int width = ScreenUtil.dip2px(117);
    private int height = ScreenUtil.dip2px(88);
    /**
     * Written by bindContentView and read by onItemClick; it stays null until the first bind.
     */
    private CarCardEntity customData;

    public MsgViewHolderCarCard(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.message_item_car_card;
    }

    @Override
    protected void inflateContentView() {
        seriesImg = (SimpleDraweeView) findViewById(R.id.series_img);
        carSeries = (TextView) findViewById(R.id.car_series);
        carModel = (TextView) findViewById(R.id.car_model);
        carOther = (TextView) findViewById(R.id.car_other);
        carPrice = (TextView) findViewById(R.id.car_price);
        carStatus = (TextView) findViewById(R.id.tv_car_status);
        videoPlay = findViewById(R.id.iv_video);
        imgLogo = (ImageView) findViewById(R.id.img_logo);
    }

    @Override
    protected void bindContentView(IMMessage message) {
        // The cast assumes that every message sent to this holder carries a CarCardEntity; any
        // other payload type throws ClassCastException here.
        customData = (CarCardEntity) message.getCustomMessage().getCustomData();

        ImageLoadUtils.loadImgWithProperSize(
                seriesImg,
                customData.getSeriesImg(),
                width,
                height);

        carSeries.setText(customData.getSeriesName());

        // The short model name wins, and the full name is used only when the short one is null or
        // empty, since TextUtils.isEmpty treats both alike.
        if (TextUtils.isEmpty(customData.getSimpleModelName())) {
            carModel.setText(customData.getModelName());
        } else {
            carModel.setText(customData.getSimpleModelName());
        }

        // The template's placeholders take the plate date, the mileage and the city, in that
        // order.
        carOther.setText(String.format(
                context.getResources().getString(R.string.template_car_other),
                customData.getFirstLicensePlateDateStr(),
                customData.getMileageStr(),
                customData.getCityName()
        ));

        setPrice(carPrice, customData.getPriceStr());

        // Only the exact source type "JX" shows the logo; any other value, including null, hides
        // it.
        if ("JX".equals(customData.getCarSourceType())) {
            imgLogo.setVisibility(View.VISIBLE);
        } else {
            imgLogo.setVisibility(View.GONE);
        }

        String statusDesc = null;

        if (TextUtils.isEmpty(statusDesc)) {
            carStatus.setVisibility(View.GONE);
        } else {
            carStatus.setVisibility(View.VISIBLE);
            carStatus.setText(statusDesc);
        }

        // GONE rather than INVISIBLE, so a hidden icon takes no layout space.
        videoPlay.setVisibility(customData.showVideoIcon() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onItemClick() {
        super.onItemClick();

        // customData is null if this holder was never bound, and then a click does only the base
        // handling.
        if (customData != null) {
            try {
                // Only the first route parsed from the protocol is executed. The click event is
                // reported only if that call returns normally, because any exception jumps
                // straight to the catch.
                RouteRequest.createRoutes(customData.getProtocol())[0].execute(context);
                CarCardRouterHelper.triggerCarCardClickEvent(customData.getCarId(), customData.getShopCode());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setPrice(TextView textView, String priceStr) {
        // Example: for "12.5万" wIndex is 4, so the span covers [4,5) and only the unit is drawn at
        // 73% size. A string without the character is set unchanged.
        int wIndex = priceStr.indexOf("万");

        if (wIndex < 0) {
            textView.setText(priceStr);
        } else {
            SpannableStringBuilder builder = new SpannableStringBuilder(priceStr);
            builder.setSpan(new RelativeSizeSpan(0.73f), wIndex, wIndex + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.setText(builder);
        }
    }
}
