/*
 * Creates Message objects for a room by forwarding to MessageHelper. Text, audio, image and FAQ
 * messages pass their arguments through unchanged. Location messages first pack their fields into
 * a Location. Extension messages serialise a CustomMessage to JSON with Gson and then choose
 * between two MessageHelper overloads, depending on whether other people in the room should see
 * the message.
 */
package com.lanvitor.android.sdk.chat.ui.message;

import chat.rocket.core.internal.model.Location;
import chat.rocket.core.model.Message;

import com.lanvitor.android.sdk.chat.helper.MessageHelper;
import com.lanvitor.android.sdk.chat.model.CustomMessage;
import com.lanvitor.android.sdk.chat.model.constant.MsgExtTypeEnum;
import com.lanvitor.android.carcard.GsonUtils;

/**
 * IM消息的快捷创建工具
 *
 * @see MessageHelper
 */
public final class UiMessageBuilder {

    /**
     * @param roomId      要发送到的频道id
     * @param textMessage 要发送的文字消息
     */
    public static Message createTextMessage(String roomId, String textMessage) {
        return MessageHelper.createTxtSendMessage(roomId, textMessage);
    }

    /**
     * @param roomId   要发送到的频道id
     * @param filePath 录音的文件路径
     * @param duration 录音的时长
     */
    public static Message createAudioMessage(String roomId, String filePath, long duration) {
        return MessageHelper.createAudioSendMessage(roomId, filePath, duration);
    }

    /**
     * @param roomId        要发送到的频道id
     * @param imageFilePath 要发送的图片文件路径
     */
    public static Message createImageMessage(String roomId, String imageFilePath) {
        return MessageHelper.createImageSendMessage(roomId, imageFilePath);
    }

    /**
     * @param roomId    要发送到的频道id
     * @param type      位置的类型
     * @param latitude  位置的纬度
     * @param longitude 位置的经度
     * @param address   位置的地址显示
     */
    public static Message createLocationMessage(String roomId, String type, String id,
                                                double latitude, double longitude, String address) {
        // The six scalar arguments after roomId become one Location, built in the order type, id,
        // latitude, longitude, address.
        return MessageHelper.createLocationSendMessage(roomId,
                new Location(type, id, latitude, longitude, address));
    }

    /**
     * 创建扩展消息
     *
     * @param roomId           要发送到的频道id
     * @param template         创建扩展消息使用的模版
     * @param extensionMsgType 扩展消息的类型
     */
    public static Message createExtensionMessage(String roomId, String template, String extensionMsgType, Object templateData) {
        // The shorter overload sets needLookerAccess to false, so the message is built without the
        // Looker ext type value.
        return createExtensionMessage(roomId, template, extensionMsgType, templateData, false);
    }

    /**
     * @param needLookerAccess 是否需要披露房间内其他人可见
     */
    public static Message createExtensionMessage(String roomId, String template, String extensionMsgType, Object templateData,
                                                 boolean needLookerAccess) {
        //目前都是单个的custom ext，所以直接在这里转化
        return needLookerAccess ? MessageHelper.createExtensionMessage(roomId,
                createSingleExtensionMessage(template, extensionMsgType, templateData), MsgExtTypeEnum.Looker.getValue()) :
                MessageHelper.createExtensionMessage(roomId,
                        createSingleExtensionMessage(template, extensionMsgType, templateData));
    }

    /**
     * 创建发送常见问题的消息
     *
     * @param roomId      要发送到的频道id
     * @param messageText 要发送的文字消息
     */
    public static Message createFAQMessage(String roomId, String messageText, String extra) {
        // extra is passed through unchanged; its format is decided by MessageHelper.
        return MessageHelper.createFAQMessage(roomId, messageText, extra);
    }

    /**
     * Builds the JSON string that both createExtensionMessage branches send. With needLookerAccess
     * true, MsgExtTypeEnum.Looker's value goes along as an extra argument.
     */
    private static String createSingleExtensionMessage(String template, String extensionMsgType, Object templateData) {
        // The constructor takes the type first and the template second, the reverse of this
        // method's parameter order.
        CustomMessage<Object> message = new CustomMessage<>(extensionMsgType, template, templateData);
        // The shared Gson instance serialises templateData by its runtime type, so its fields must
        // be ones Gson can write.
        return GsonUtils.getGson().toJson(message);
    }
}
