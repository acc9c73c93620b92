/*
 * Renders a car-source chat message as a card. inflateContentView looks up the views of
 * car_source_layout once, and bindContentView casts the message's custom data to CarCardEntity and
 * fills text, image, logo and badges on every bind. The card's bottom area opens the entity's
 * protocol route and reports a click event. The two overrides at the end make the card a middle
 * item with no head image.
 */
package com.lanvitor.android.carcard;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanvitor.android.router.core.RouteRequest;
import com.lanvitor.android.sdk.chat.model.IMMessage;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.viewholder.MsgViewHolderBase;
import com.lanvitor.android.sdk.chat.ui.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.lanvitor.android.sdk.chat.ui.uikit.common.util.sys.ScreenUtil;

public class CarSourceViewHolder extends MsgViewHolderBase{


    private com.facebook.drawee.view.SimpleDraweeView simpleDraweeView;

    private TextView carType, carOther, carPrice, clientSource, carStatus;

    private View carBottom, videoPlay;

    private ImageView logo;

    /**
     * Target size for the series image in pixels: 117 by 88 dp, converted once per holder and
     * passed to ImageLoadUtils as the resize size.
     */
    private int width = ScreenUtil.dip2px(117);
    private int height = ScreenUtil.dip2px(88);

    public CarSourceViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.car_source_layout;
    }

    @Override
    protected void inflateContentView() {
        simpleDraweeView = (SimpleDraweeView) findViewById(R.id.car_img);
        carType = (TextView) findViewById(R.id.car_type);
        carOther = (TextView) findViewById(R.id.car_other);
        carPrice = (TextView) findViewById(R.id.car_price);
        clientSource = (TextView) findViewById(R.id.client_source);
        carBottom = findViewById(R.id.car_bottom);

        carStatus = (TextView) findViewById(R.id.tv_car_status);

        videoPlay = findViewById(R.id.iv_video);
        logo = (ImageView) findViewById(R.id.img_logo);
    }

    @Override
    protected void bindContentView(IMMessage message) {

        // The cast assumes the custom message carries a CarCardEntity; any other payload fails
        // here with ClassCastException.
        final CarCardEntity customData = (CarCardEntity) message.getCustomMessage().getCustomData();

        // The bottom area shows only when a series name exists, so an empty or null name hides the
        // whole clickable section.
        if (TextUtils.isEmpty(customData.getSeriesName())) {
            carBottom.setVisibility(View.GONE);
        } else {
            carBottom.setVisibility(View.VISIBLE);
        }
        // A new listener is set on each bind and captures this bind's customData, so a recycled
        // holder always routes for the message it currently shows.
        carBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!TextUtils.isEmpty(customData.getProtocol())) {
                    try {
                        // Only the first route built from the protocol runs. The click event is
                        // reported only after execute returns normally, and any exception,
                        // including one from an empty route array, is caught and printed.
                        RouteRequest.createRoutes(customData.getProtocol())[0].execute(context);
                        CarCardRouterHelper.triggerCarCardClickEvent(customData.getCarId(),customData.getShopCode());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // JX sources show the logo and set the model-and-series text through
        // TextUtil.setTextWithSpacing with 27; every other type hides the logo and sets the same
        // text directly.
        if ("JX".equals(customData.getCarSourceType())) {
            logo.setVisibility(View.VISIBLE);
            TextUtil.setTextWithSpacing(context, carType,
                    String.format(context.getResources().getString(R.string.template_car_type), customData.getModelName(), customData.getSeriesName()),
                    27);
        } else {
            logo.setVisibility(View.GONE);
            carType.setText(String.format(context.getResources().getString(R.string.template_car_type), customData.getModelName(), customData.getSeriesName()));
        }
        carOther.setText(
                String.format(context.getResources().getString(R.string.template_car_other),
                        customData.getFirstLicensePlateDateStr(),
                        customData.getMileageStr(),
                        customData.getCityName()));
        carPrice.setText(customData.getPriceStr());
        ImageLoadUtils.loadImgWithProperSize(simpleDraweeView, customData.getSeriesImg(), width, height);
        clientSource.setText(String.format(context.getResources().getString(R.string.template_car_source), customData.getSource()));
        // status starts as null here, so as written carStatus is hidden on every bind and the else
        // branch never runs.
        String status = null;
        if (TextUtils.isEmpty(status)) {
            carStatus.setVisibility(View.GONE);
        } else {
            carStatus.setVisibility(View.VISIBLE);
            carStatus.setText(status);
        }
        // Every visibility is set in both directions because the holder is reused across messages.
        videoPlay.setVisibility(customData.showVideoIcon() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected boolean isShowHeadImage() {
        return false;
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }
}
