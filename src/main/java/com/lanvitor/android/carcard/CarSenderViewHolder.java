/*
 * Renders the local MESSAGE_CAR_SENDER card and lets the user send it on. bindContentView fills
 * the views from the message's CarCardEntity. Tapping send_merchant posts a SendCarCardEvent,
 * which CarCardPlugin.onSendCarCard turns into a MESSAGE_CAR_CARD while removing this local card,
 * and logs IM_SEND_CAR_SHOP. inflateContentView must run before bindContentView, because binding
 * uses the view fields it sets.
 */
package com.lanvitor.android.carcard;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanvitor.android.sdk.chat.model.IMMessage;
import com.lanvitor.android.sdk.chat.ui.IMUIClientImpl;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.viewholder.MsgViewHolderBase;
import com.lanvitor.android.sdk.chat.ui.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.lanvitor.android.sdk.chat.ui.uikit.common.util.sys.ScreenUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CarSenderViewHolder extends MsgViewHolderBase {
    private SimpleDraweeView simpleDraweeView;
    private TextView carType;
    private TextView carOther;
    private ImageView logo;
    private TextView carPrice;
    private View sendMerchant;
    private TextView carStatus;
    private View videoPlay;
    /**
     * Target image size, 117 by 88 dp converted to pixels once per holder and passed to the image
     * loader on every bind.
     */
    private int width = ScreenUtil.dip2px(117);
    private int height = ScreenUtil.dip2px(88);

    public CarSenderViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.car_sender_layout;//布局文件
    }

    @Override
    protected boolean shouldDisplayReceipt() {
        return false;
    }

    @Override
    protected void inflateContentView() {
        simpleDraweeView = (SimpleDraweeView) findViewById(R.id.car_img);//车辆主图
        carType = (TextView) findViewById(R.id.car_type);//车型
        carOther = (TextView) findViewById(R.id.car_other);
        carPrice = (TextView) findViewById(R.id.car_price);//车价
        sendMerchant = findViewById(R.id.send_merchant);//发送正在售卖的车型
        carStatus = (TextView) findViewById(R.id.tv_car_status);
        videoPlay = findViewById(R.id.iv_video);
        logo = (ImageView) findViewById(R.id.img_logo);
    }

    @Override
    protected void bindContentView(IMMessage data) {
        // The cast holds because CarPluginFactory registers MESSAGE_CAR_SENDER with
        // CarCardEntity.class.
        final CarCardEntity customData = (CarCardEntity) data.getCustomMessage().getCustomData();
        // The placeholder order in template_car_other must match the arguments: first-license
        // date, then mileage, then city.
        carOther.setText(String.format(context.getResources().getString(R.string.template_car_other), customData.getFirstLicensePlateDateStr(), customData.getMileageStr(), customData.getCityName()));//里程城市
        carPrice.setText(customData.getPriceStr());//价格
        ImageLoadUtils.loadImgWithProperSize(simpleDraweeView, customData.getSeriesImg(), width, height);//加载车辆主图
        // The listener is replaced on each bind and captures that bind's customData, so a recycled
        // holder sends its current card.
        sendMerchant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that FastClickUtil reports as too fast are dropped entirely, with no event
                // and no trace log.
                if (!FastClickUtil.isFastClick()) {//防止点击过快
                    EventBus.getDefault().post(new SendCarCardEvent(customData));//发送消息到CarCardPlugin
                    Map<String, String> data = new HashMap<>();
                    data.put("shopCode", customData.getShopCode());
                    data.put("carId", customData.getCarId());
                    //埋点统计 开店发送车辆卡片
                    IMUIClientImpl.getInstance().traceLog(context, "IM_SEND_CAR_SHOP", data);
                }
            }
        });

        String content = "";
        if (TextUtils.isEmpty(content)) {
            carStatus.setVisibility(View.GONE);
        } else {
            carStatus.setVisibility(View.VISIBLE);
            carStatus.setText(content);
        }
        videoPlay.setVisibility(customData.showVideoIcon() ? View.VISIBLE : View.GONE);
        // Exact, case-sensitive match; because the literal is the receiver, a null carSourceType
        // takes the else branch without error.
        if ("JX".equals(customData.getCarSourceType())) {
            logo.setVisibility(View.VISIBLE);
            TextUtil.setTextWithSpacing(context, carType, customData.getModelName(), 27);
        } else {
            logo.setVisibility(View.GONE);
            carType.setText(customData.getModelName());
        }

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
