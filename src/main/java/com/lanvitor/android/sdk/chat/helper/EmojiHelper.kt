/*
 * Builds the emoji set for a chat server. A setup call runs with the application, then a coroutine
 * fetches the server's custom emojis over REST and maps each to an emoji record. It hands that
 * list to a call with the application. On RocketChatException it logs the error and repeats the
 * application-only call.
 */
package com.lanvitor.android.sdk.chat.helper

import android.app.Application

import chat.rocket.android.emoji.b_2
import chat.rocket.android.emoji.internal.EmojiCategory
import chat.rocket.android.emoji.k
import chat.rocket.android.emoji.l
import chat.rocket.common.RocketChatException
import chat.rocket.core.RocketChatClient
import chat.rocket.core.internal.rest.getCustomEmojis

import kotlinx.coroutines.experimental.launch

object EmojiHelper {

    fun loadEmojis(client: RocketChatClient, currentServer: String, application: Application) {
        k.b.a(application)
        // The fetch runs in a coroutine, so loadEmojis returns before custom emojis arrive.
        launch {
            k.b.a(currentServer)

            val emojis = mutableListOf<b_2>()
            try {
                val customEmojis = chat.rocket.android.util.d_2.a("getCustomEmojis()") {
                    client.getCustomEmojis()
                }
                // For an emoji named party with extension png on server S, shortname is :party:
                // and url is S/emoji-custom/party.png, and content stays empty.
                customEmojis.forEach {
                    emojis.add(
                        b_2(
                            shortname = ":${it.name}:",
                            aliases = it.aliases,
                            content = "",
                            shortnameAlternates = it.aliases,
                            category = EmojiCategory.CUSTOM.name,
                            order = 0,
                            tags = mutableListOf(),
                            count = l.c_2.b.a(),
                            url = "${currentServer}/emoji-custom/${it.name}.${it.extension}",
                            isCustom = true
                        )
                    )
                }
                // Reached only when the fetch succeeds, and an empty server list still passes an
                // empty list.
                k.b.a(application, emojis)
            } catch (ex: RocketChatException) {
                d.a.b_2.e(ex)
                // Fall back to loading without the server's custom emojis
                k.b.a(application)
            }
        }
    }
}
