/*
 * Chat-room plugin that parses the room's extra payload into a CarCardEntity and injects car cards
 * into the conversation. onCreate parses and subscribes to EventBus, and onDestroy unsubscribes,
 * so the two bracket the plugin's life. On history load a client shows a local MESSAGE_CAR_SENDER
 * card and keeps its id. After a message is sent, the card goes out remotely unless it matches the
 * one cached on the device. A SendCarCardEvent then sends a MESSAGE_CAR_CARD and removes the local
 * card.
 */
package com.lanvitor.android.carcard;

import android.text.TextUtils;

import chat.rocket.core.model.Message;

import com.lanvitor.android.sdk.chat.ui.message.UiMessageBuilder;
import com.lanvitor.android.sdk.chat.ui.uikit.custom.ChatContext;
import com.lanvitor.android.sdk.chat.ui.uikit.custom.ImPluginAdapter;
import com.lanvitor.android.sdk.chat.ui.uikit.custom.SessionEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//指定继承ExtraEntity，将额外信息转为CarCardEntity
public final class CarCardPlugin extends ImPluginAdapter<ExtraEntity> {

    private CarCardEntity extraData;
    private ChatContext context;
    private static final String CAR_SOURCE = "car_source";
    /**
     * An empty lastId means the source card has not gone out in this session; once it is set,
     * afterSendMessage does nothing more.
     */
    private String lastId;
    private String selfCarTopId;
    private final boolean isClient;

    CarCardPlugin(String roomId, boolean isClient) {
        this.roomId = roomId;
        this.isClient = isClient;
    }

    private final String roomId;

    @Override
    public void onCreate(ChatContext chatContext, ExtraEntity extra) {
        super.onCreate(chatContext, extra);
        context = chatContext;
        //插件初创的时候会触发onCreate方法,这时候就需要注册消息的接受,在destroy的时候解除注册
        EventBus.getDefault().register(this);
        if (extra != null) {
            // Without an extra, extraData stays null, and both the history and the send hooks
            // check for null, so no source card is produced.
            extraData = GsonUtils.getGson().fromJson(extra.getSource(), CarCardEntity.class);
        }
    }

    @Override
    public void onDestroy(ChatContext chatContext) {
        super.onDestroy(chatContext);
        EventBus.getDefault().unregister(this);
    }

    // 聊天加载到历史信息的时候
    @Override
    public void onLoadedMessage(ChatContext chatContext, List<Message> messages) {
        super.onLoadedMessage(chatContext, messages);
        if (extraData != null && (TextUtils.equals(extraData.getSourceType(), "carDetail") || TextUtils.equals(extraData.getSourceType(), "appointment")) && isClient) {
            // 给自己发送车辆卡片信息,自定义消息
            Message message = UiMessageBuilder.createExtensionMessage(roomId, "MESSAGE_CAR_SENDER", "", extraData);
            // Saved so onSendCarCard can remove this local-only card once the real card has been
            // sent.
            selfCarTopId = message.getId();
            //发送本地消息
            chatContext.sendMessageLocal(message);
        }
    }

    @Override
    public void onReceiveEvent(ChatContext chatContext, SessionEvent event) {
        super.onReceiveEvent(chatContext, event);
    }

    //消息发送后回调, 用来发送车辆信息
    @Override
    public void afterSendMessage(ChatContext chatContext, Message message) {
        super.afterSendMessage(chatContext, message);
        if (extraData != null && TextUtils.isEmpty(lastId) && isClient) {
            SpUtils sp = new SpUtils(context.getContext());
            String cardSource = sp.getString(SpUtils.LAST_LOCAL_CARD_INFO);
            Message mg;
            if (TextUtils.equals(extraData.getSourceType(), "carDetail") || TextUtils.equals(extraData.getSourceType(), "appointment")) {
                mg = UiMessageBuilder.createExtensionMessage(roomId, "MESSAGE_CAR_SOURCE", "[车辆卡片]", extraData, true);
            } else {
                mg = UiMessageBuilder.createExtensionMessage(roomId, "MESSAGE_SHOP_SOURCE", "[车辆卡片]", extraData, true);
            }
            lastId = mg.getId();
            if (TextUtils.isEmpty(cardSource)) {
                context.sendMessageRemote(mg);
                // 本地缓存卡片信息
                sp.putValues(new SpUtils.ContentValue(SpUtils.LAST_LOCAL_CARD_INFO, GsonUtils.getGson().toJson(extraData)));
            } else {
                CarCardEntity oldCard = GsonUtils.getGson().fromJson(cardSource, CarCardEntity.class);
                // TextUtils.equals treats two nulls as equal, so cards missing the same fields
                // still match. For example, a cached card with source "a", carId "1" and shopCode
                // "s" and a current card with the same values are not sent; a different carId
                // sends the card and overwrites the cache.
                if (oldCard != null && TextUtils.equals(oldCard.getSource(), extraData.getSource()) && TextUtils.equals(oldCard.getCarId(), extraData.getCarId()) && TextUtils.equals(oldCard.getShopCode(), extraData.getShopCode())) {
                    // 是同一卡片，不再发送消息
                    lastId = "";
                } else {
                    context.sendMessageRemote(mg);
                    // 本地缓存卡片信息
                    sp.putValues(new SpUtils.ContentValue(SpUtils.LAST_LOCAL_CARD_INFO, GsonUtils.getGson().toJson(extraData)));
                }
            }
        }
    }

    //@Subscribe注解标示了onSendCarCard方法是一个接收消息的方法，threadMode指定了运行在UI线程
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendCarCard(SendCarCardEvent sendCarCardEvent) {
        // Runs on the main thread. context is set in onCreate before registering, so it is
        // non-null whenever this handler can fire. The card comes from the event, not from
        // extraData.
        Message message = UiMessageBuilder.createExtensionMessage(roomId, "MESSAGE_CAR_CARD", "[车辆卡片]", sendCarCardEvent.getCarCardEntity());
        context.sendMessage(message);
        //删除本地发送的车辆卡片
        context.removeMessageLocal(selfCarTopId);
    }
}
