/*
 * Adds a chat-panel action that, on click, sends car cards as custom extension messages. Each
 * CarModel is wrapped in a CustomMessage, serialized to JSON with Gson, built for the container's
 * room and sent through sendMessage.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.business.session.actions

import com.google.gson.Gson
import com.lanvitor.android.sdk.chat.builder.MessageBuilder
import com.lanvitor.android.sdk.chat.model.CustomMessage
import com.lanvitor.android.sdk.chat.ui.R
import com.lanvitor.android.sdk.chat.ui.base.sdk.module.CarModel

class SendCarAction : BaseAction(R.drawable.nim_message_plus_shoot_selector, R.string.car) {

    override fun onClick() {
        sendCarMessage(listOf(CarModel("123", "haha",
                "http://pic.58pic.com/58pic/15/68/59/71X58PICNjx_1024.jpg", "北京", "1234",
                "sss", "ddd")))
    }

    private fun sendCarMessage(carModels: List<CarModel>) {
        // One message is sent per model, in list order; an empty list sends nothing.
        for (carModel in carModels) {
            val message = MessageBuilder.createExtensionMessage(container.roomId,
                    Gson().toJson(CustomMessage("汽车卡片", carModel)))
            sendMessage(message)
        }

    }
}
