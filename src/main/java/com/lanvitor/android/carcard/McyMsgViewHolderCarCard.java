/*
 * Renders the Mcy car card in its own layout. Every lookup of the card's data goes through
 * getCustomData, which re-reads the holder's current message and caches the CarCardEntity in a
 * field. isFromFCLayout is true for FC sources that carry both a shop name and a phone. It drives
 * several overrides: it picks which of two avatar views and which of two read-receipt views the
 * base class gets, forces the card into the middle column, and shows the contact row. setContent
 * aligns the card left or right by message direction.
 */
package com.lanvitor.android.carcard;

import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanvitor.android.router.core.RouteRequest;
import com.lanvitor.android.sdk.chat.model.IMMessage;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.viewholder.MsgViewHolderBase;
import com.lanvitor.android.sdk.chat.ui.uikit.common.ui.imageview.HeadImageView;
import com.lanvitor.android.sdk.chat.ui.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.lanvitor.android.sdk.chat.ui.uikit.common.util.sys.ScreenUtil;

/**
 * 车卡片holder
 */
public class McyMsgViewHolderCarCard extends MsgViewHolderBase {

    private SimpleDraweeView seriesImg;
    private TextView carSeries;
    private TextView carModel;
    private TextView carOther;
    private TextView carPrice;
    private View videoPlay;

    private View layoutContact;
    private TextView shopName;
    private TextView shopTel;
    private ImageView imgCall;
    private TextView txtTips;

    private TextView carStatus;
    private View imgLogo;

    private int width = ScreenUtil.dip2px(117);
    private int height = ScreenUtil.dip2px(88);
    /**
     * Overwritten on every getCustomData call; bindContentView uses a local copy of the same
     * value.
     */
    private CarCardEntity customData;


    public McyMsgViewHolderCarCard(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.mcy_message_item_car_card;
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
        imgLogo = findViewById(R.id.img_logo);

        layoutContact = findViewById(R.id.layout_contact);
        shopName = (TextView) findViewById(R.id.tv_shop_name);
        shopTel = (TextView) findViewById(R.id.tv_shop_tel);
        imgCall = (ImageView) findViewById(R.id.iv_call);
        txtTips = (TextView) findViewById(R.id.tv_tips);
    }

    private CarCardEntity getCustomData() {
        // Reads the inherited message field, so it reflects whichever message the holder is set up
        // for, not the parameter passed to bindContentView.
        customData = (CarCardEntity) message.getCustomMessage().getCustomData();
        return customData;
    }

    @Override
    protected void setHeadImageView() {

        HeadImageView imgLeftAvatar1 = (HeadImageView) findViewById(R.id.message_item_portrait_left);
        HeadImageView imgLeftAvatar2 = (HeadImageView) findViewById(R.id.iv_left_avatar);

        // Both candidates are hidden first, so the one not chosen stays hidden after a recycled
        // holder switches between the FC and normal layouts.
        imgLeftAvatar1.setVisibility(View.GONE);
        imgLeftAvatar2.setVisibility(View.GONE);
        if (isFromFCLayout()) {
            avatarLeft = imgLeftAvatar2;
        } else {
            avatarLeft = imgLeftAvatar1;
        }
        // avatarLeft is assigned before this call, so the base logic works on the view chosen
        // above.
        super.setHeadImageView();
    }

    @Override
    protected void setContent() {
        super.setContent();

        View layoutRoot = findViewById(R.id.layout_car_card_root);
        LinearLayout.LayoutParams layoutParamsRoot = (LinearLayout.LayoutParams) layoutRoot.getLayoutParams();
        // Received messages align to the left and sent ones to the right.
        if (isReceivedMessage()) {
            layoutParamsRoot.gravity = Gravity.LEFT;
        } else {
            layoutParamsRoot.gravity = Gravity.RIGHT;
        }
        // Reassigning the params applies the gravity change to the view.
        layoutRoot.setLayoutParams(layoutParamsRoot);

    }

    @Override
    protected void setReadReceipt() {

        TextView readLeft1 = (TextView) findViewById(R.id.textViewAlreadyRead);
        TextView readLeft2 = (TextView) findViewById(R.id.tv_msg_already_read);

        // As with the avatars, both receipts are hidden first, and only the chosen one is handed
        // to the base class as readReceiptTextView.
        readLeft1.setVisibility(View.GONE);
        readLeft2.setVisibility(View.GONE);
        if (isFromFCLayout()) {
            readReceiptTextView = readLeft2;
        } else {
            readReceiptTextView = readLeft1;
        }
        super.setReadReceipt();
    }

    @Override
    protected boolean isMiddleItem() {
        // FC cards always count as middle items; other cards keep the base class's answer.
        return isFromFCLayout() ? true : super.isMiddleItem();
    }

    private boolean isFromFCLayout() {
        CarCardEntity carCardEntity = getCustomData();
        // Both text checks treat null and empty alike, so an FC source with a blank shop name or
        // phone falls back to the normal layout.
        return ("FC".equals(carCardEntity.getCarSourceType())
                && !TextUtils.isEmpty(carCardEntity.getShopName())
                && !TextUtils.isEmpty(carCardEntity.getContactTel()));
    }

    @Override
    protected void bindContentView(IMMessage message) {
        final CarCardEntity customData = getCustomData();
        ImageLoadUtils.loadImgWithProperSize(seriesImg, customData.getSeriesImg(), width, height);
        carSeries.setText(customData.getSeriesName());
        // A non-empty short model name wins over the full one.
        if (TextUtils.isEmpty(customData.getSimpleModelName())) {
            carModel.setText(customData.getModelName());
        } else {
            carModel.setText(customData.getSimpleModelName());
        }

        carOther.setText(
                String.format(context.getResources().getString(R.string.template_car_other),
                        customData.getFirstLicensePlateDateStr(),
                        customData.getMileageStr(),
                        customData.getCityName()));
        setPrice(carPrice, customData.getPriceStr());

        if ("JX".equals(customData.getCarSourceType())) {
            imgLogo.setVisibility(View.VISIBLE);
        } else {
            imgLogo.setVisibility(View.GONE);
        }

        // The same FC check picks the avatar, the receipt view and the middle-item layout, so the
        // contact row shows exactly when those FC variants apply.
        if (isFromFCLayout()) {
            layoutContact.setVisibility(View.VISIBLE);
            txtTips.setVisibility(View.VISIBLE);
            shopName.setText("车辆来源：" + customData.getShopName());
            shopTel.setText("电话：" + customData.getContactTel());
            imgCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse("tel:" + customData.getContactTel());
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    context.startActivity(intent);
                }
            });
        } else {
            layoutContact.setVisibility(View.GONE);
            txtTips.setVisibility(View.GONE);
        }

        // status is null, so as written carStatus is hidden on every bind.
        String status = null;
        if (TextUtils.isEmpty(status)) {
            carStatus.setVisibility(View.GONE);
        } else {
            carStatus.setVisibility(View.VISIBLE);
            carStatus.setText(status);
        }
        videoPlay.setVisibility(customData.showVideoIcon() ? View.VISIBLE : View.GONE);

        // The click covers the whole card root. The Mcy protocol is not checked for emptiness, so
        // a failing route creation lands in the catch and is only printed.
        findViewById(R.id.layout_car_card_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customData != null) {
                    try {
                        // Only the first created route runs.
                        RouteRequest.createRoutes(customData.getMcyProtocol())[0].execute(context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void setPrice(TextView tvPrice, String priceStr) {
        // priceStr must be non-null, since indexOf is called on it directly.
        int index = priceStr.indexOf("万");
        if (index < 0) {
            tvPrice.setText(priceStr);
        } else {
            Spannable textSpan = new SpannableStringBuilder(priceStr);
            // Only the first 万 is shrunk: for "12.5万" the index is 4, and the span covers that one
            // character at 73% size, leaving the digits at full size.
            textSpan.setSpan(
                    new RelativeSizeSpan(0.73f),
                    index,
                    index + 1,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvPrice.setText(textSpan);
        }
    }
}
