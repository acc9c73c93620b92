/*
 * Adds a car button to the chat input panel that opens the shop's car picker and sends each picked
 * car into the current room as a car-card message. onClick reads the shop code from the
 * container's proxy and does nothing when the code is null or empty. The route callback receives
 * the selection as JSON under "cars". Gson converts each array element into a CarCardEntity, and
 * each one is sent as its own extension message, in array order.
 */
package com.lanvitor.android.carcard;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lanvitor.android.router.core.RouteCallback;
import com.lanvitor.android.router.core.RouteRequest;
import com.lanvitor.android.sdk.chat.ui.message.UiMessageBuilder;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.actions.BaseAction;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.module.Container;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.module.ModuleProxy;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class SendCarAction extends BaseAction {

    public SendCarAction(Container container) {
        super(container, R.drawable.message_icon_chat_car, R.string.car);
    }

    @Override
    public void onClick() {
        String shopCode = getContainer().getProxy().getShopCode();
        if (!TextUtils.isEmpty(shopCode)) {
            RouteRequest.create("shopCars", "open")
                    .addParam("shopCode", shopCode)
                    .execute(getActivity(), new RouteCallback() {
                        @Override
                        public void onResult(Map<String, Object> resultMap) {
                            final ModuleProxy proxy = getContainer().getProxy();
                            final Gson gson = GsonUtils.getGson();

                            Object objectCars = resultMap.get("cars");
                            // A missing "cars" entry becomes "", which JSONArray rejects with a
                            // JSONException, so nothing is sent.
                            String jsonCars = (objectCars == null) ? "" : objectCars.toString();
                            JSONArray array = null;
                            // If the array itself cannot be parsed, the exception is caught before
                            // the loop starts, so no message is sent.
                            try {
                                array = new JSONArray(jsonCars);
                                for (int i = 0; i < array.length(); i++) {
                                    Object object = array.get(i);
                                    CarCardEntity cardEntity = gson.fromJson(object.toString(), CarCardEntity.class);
                                    sendMessage(UiMessageBuilder.createExtensionMessage(proxy.getRoomId(), "MESSAGE_CAR_CARD", "[车辆卡片]", cardEntity));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }
}
