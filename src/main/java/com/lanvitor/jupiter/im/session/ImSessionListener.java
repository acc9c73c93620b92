/*
 * Turns chat UI events into analytics events and handles two navigation actions. Avatar taps are
 * tracked and open the shop detail page, and the login button restarts the app into login. onLog
 * filters and renames the SDK's log tags, and onMessageSend maps message types to event names. All
 * tracking goes through logEvent, which adds the user's phone when logged in and adds carId and
 * shopCode only when they are non-empty.
 */
package com.lanvitor.jupiter.im.session;

import android.content.Context;
import android.text.TextUtils;

import com.lanvitor.android.carcard.CarCardEntity;
import com.lanvitor.android.router.core.RouteRequest;
import com.lanvitor.android.sdk.chat.model.CustomMessage;
import com.lanvitor.android.sdk.chat.model.IMMessage;
import com.lanvitor.android.sdk.chat.model.constant.MsgTypeEnum;
import com.lanvitor.android.sdk.chat.ui.uikit.api.model.session.SessionEventListener;
import com.lanvitor.jupiter.App;
import com.lanvitor.jupiter.mall.util.Tracker;
import com.lanvitor.jupiter.sdk.appsession.AppSessionManager;

import java.util.HashMap;
import java.util.Map;

/**
 *  用于打点
 *
 */
public class ImSessionListener implements SessionEventListener {
    @Override
    public void onAvatarClicked(Context context, IMMessage message) {
        // With carId and shopCode null, this event carries only the phone, and only when the user
        // is logged in.
        logEvent("JX_IM_SALESMAN_PICTURE",null,null,new HashMap<String, String>());
        String shopCode = message.getShopCode();
        if (!TextUtils.isEmpty(shopCode)){
            RouteRequest.create("shopDetail", "open").addParam("shopCode", shopCode).execute(context);
        }
    }

    @Override
    public void onAvatarLongClicked(Context context, IMMessage message) {

    }

    @Override
    public void onLoginButtonClicked(Context context) {//点击登录按钮的行为
        App.restartToLogin();
    }

    @Override
    public void onLog(Context context, String tag, Map<String, String> event) {
        // A non-null event map is used as is, not copied, so the carId entry added below also
        // appears in the caller's map.
        Map<String, String> map = event;
        if (map == null) {
            map = new HashMap<>();
        }
        // Known SDK tags get a "JX_" prefix, for example "IM_SEND_PIC" becomes "JX_IM_SEND_PIC";
        // the two "JX_" tags pass through unchanged; "IM_CAR_DETAIL" and any unlisted tag become
        // empty and are dropped.
        switch (tag) {
            case "IM_ROOM":
            case "IM_TAKE_PHOTO":
            case "IM_PROMPT_CALL":
            case "IM_SEND_PIC":
            case "IM_SEND_CAR_SHOP":
            case "IM_SEND_EXPRESSION":
                tag = "JX_" + tag;
                break;
            case "IM_CAR_DETAIL":
                tag = "";
                break;
            case "JX_IM_HIGHLIGHT":
            case "JX_IM_HOT_ISSUE":
                break;
            default:
                tag = "";
                break;
        }
        // The lowercase "carid" value is copied to "carId", and the original key is kept.
        if (map.containsKey("carid")){
            map.put("carId",map.get("carid"));

        }
        if (!TextUtils.isEmpty(tag)) {
            logEvent(tag,null,null,map);
        }
    }

    @Override
    public void onMessageSend(Context context, IMMessage message) {
        String tag = "";
        String carId = "";
        String shopCode = message.getShopCode();
        MsgTypeEnum msgType = message.getMsgType();
        CustomMessage customMessage = message.getCustomMessage();

        // Text and voice events carry no carId, only the message's shop code. Other message types,
        // and custom messages that are not car cards, produce no event.
        if (MsgTypeEnum.text.equals(msgType)) {
            tag = "JX_IM_SEND_TEXT";
        } else if (MsgTypeEnum.audio.equals(msgType)) {
            tag = "JX_IM_SEND_VOICE";
        } else if (MsgTypeEnum.custom.equals(msgType) && customMessage !=null &&"MESSAGE_CAR_CARD".equals(customMessage.getType())) {
            Object customData = customMessage.getCustomData();
            tag = "JX_IM_SEND_CAR";
            // A car card whose data is not a CarCardEntity is still tracked as JX_IM_SEND_CAR,
            // with an empty carId and the message's shop code.
            if (customData instanceof CarCardEntity){
                carId = ((CarCardEntity) customData).getCarId();
                shopCode = ((CarCardEntity) customData).getShopCode();
            }
        }
        if (!TextUtils.isEmpty(tag)) {
            logEvent(tag,carId,shopCode,new HashMap<String, String>());
        }
    }
    private void logEvent(String eventName, String carId, String shopCode, Map<String,String> properties){
        if (properties==null){
            properties = new HashMap<>();
        }
        // Copying keeps the caller's map unchanged; phone, carId and shopCode then overwrite any
        // same-named keys from properties.
        HashMap<String, String> map = new HashMap<>(properties);
        boolean logined = AppSessionManager.getInstance().getUser().isLogined();
        if (logined) {
            map.put("phone", AppSessionManager.getInstance().getUser().getUsablePhone());
        }
        if (!TextUtils.isEmpty(carId)) {
            map.put("carId", carId);
        }
        if (!TextUtils.isEmpty(shopCode)){
            map.put("shopCode",shopCode);
        }
        Tracker.trackEvent(eventName, map);
    }
}
