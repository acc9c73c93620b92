/*
 * When constructed, registers a view holder for each car card message type with IMUIClient, then
 * creates one CarCardPlugin per room. Client and non-client modes map the same type names to
 * different holders, so the isClient value chosen here decides how every card renders.
 */
package com.lanvitor.android.carcard;

import com.lanvitor.android.sdk.chat.ui.IMUIClient;
import com.lanvitor.android.sdk.chat.ui.uikit.custom.ImPlugin;
import com.lanvitor.android.sdk.chat.ui.uikit.custom.ImPluginFactory;
import com.lanvitor.android.sdk.chat.ui.uikit.custom.PluginCreateParam;

public class CarPluginFactory implements ImPluginFactory {
    private final boolean isClient;

    public CarPluginFactory(boolean isClient) {
        // Also writes the static CarCardConfig.isClient, so the most recently built factory sets
        // that flag for the whole process.
        CarCardConfig.isClient = this.isClient = isClient;
        final IMUIClient instance = IMUIClient.getInstance();
        instance.registerCustomMessage("MESSAGE_CAR_SENDER", CarCardEntity.class, CarSenderViewHolder.class);
        if (isClient) {
            instance.registerCustomMessage("MESSAGE_CAR_SOURCE", CarCardEntity.class, CarSourceViewHolder.class);
            instance.registerCustomMessage("MESSAGE_CAR_CARD", CarCardEntity.class, MsgViewHolderCarCard.class);
        } else {
            instance.registerCustomMessage("MESSAGE_CAR_SOURCE", CarCardEntity.class, McyCarSourceViewHolder.class);
            instance.registerCustomMessage("MESSAGE_SHOP_SOURCE", CarCardEntity.class, McyCarSourceViewHolder.class);
            instance.registerCustomMessage("MESSAGE_CAR_CARD", CarCardEntity.class, McyMsgViewHolderCarCard.class);
        }
    }

    @Override
    public ImPlugin<?> create(PluginCreateParam pluginCreateParam) {
        return new CarCardPlugin(pluginCreateParam.getRid(), isClient);
    }

}
