/*
 * Drives ChatManager against the chat server held by ImRoutesTest.ChatApp, with the buyer logged
 * in to chat and a second client logged in as the shop. Each test opens a shop chat through
 * createChatWithShop, and openShopChat turns the listener's callback into a pair. The main test
 * then has the shop post texts, loads history, sends a text and waits for the shop's answer,
 * checking the local database and the message repository after each step. The singleton IMClient
 * and its connection carry over between steps, and tearDown disconnects it before stopping the
 * server.
 */
package com.lanvitor.jupiter.im

import com.lanvitor.jupiter.Await.await
import android.support.v4.app.FragmentActivity
import chat.rocket.core.RocketChatClient
import chat.rocket.core.internal.rest.sendMessage
import chat.rocket.core.model.ChatRoom
import chat.rocket.core.model.Message
import chat.rocket.core.model.MessageType
import com.lanvitor.android.sdk.chat.IMClient
import com.lanvitor.android.sdk.chat.chatroom.ChatManager
import com.lanvitor.android.sdk.chat.helper.MessageHelper
import com.lanvitor.android.sdk.chat.listener.ChatCreateListener
import com.lanvitor.android.sdk.chat.listener.LoadMessagesListener
import com.lanvitor.android.sdk.chat.listener.MessageStatusListener
import com.lanvitor.android.sdk.chat.listener.ReceiveMessageListener
import com.lanvitor.jupiter.sdk.appsession.AppSessionManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A shop chat through ChatManager, as the chat screen drives it: opened by the shop's imCode, its
 * history loaded (which enters the room: read), a text sent and echoed, the shop's text received.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ImRoutesTest.ChatApp::class)
class ChatManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val im = IMClient.getInstance()
    private lateinit var shop: RocketChatClient

    @Before
    fun logIn() {
        // Clearing first leaves only the buyer's app token in the session when imLogIn runs.
        AppSessionManager.getInstance().clearUser()
        AppSessionManager.getInstance().setToken("app-token-buyer")
        imLogIn(app)
        // The shop gets its own client on the same server, so what it sends reaches the buyer as
        // from another user.
        shop = chatClient(app, ImRoutesTest.ChatApp.chat.url(), "app-token-shop")
    }

    @After
    fun tearDown() {
        // The singleton connection is closed first and the server stopped after, so each test
        // starts with both down.
        im.connectManager.disconnect()
        ImRoutesTest.ChatApp.chat.stop()
    }

    private fun openShopChat(manager: ChatManager, imCode: String): Pair<ChatRoom?, String?>? {
        // Null means no answer yet; a failure is stored as a non-null pair of nulls, so the await
        // ends on either callback.
        var opened: Pair<ChatRoom?, String?>? = null
        manager.createChatWithShop(imCode, object : ChatCreateListener {
            override fun onChatCreateSuccess(room: ChatRoom, phone: String?) {
                opened = room to phone
            }

            override fun onChatCreateFail() {
                opened = null to null
            }
        })
        await { opened != null }
        return opened
    }

    @Test
    fun openLoadSendReceiveAndRead() {
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val manager = ChatManager(screen)
        // The server answers imCode jx_s_7 with the room buyer_c_1@jx_s_7 and the shop's phone,
        // both checked below.
        val (room, phone) = openShopChat(manager, "jx_s_7")!!
        assertEquals("buyer_c_1@jx_s_7", room!!.name)
        assertEquals("13900000007", phone)

        // two texts from the shop before the buyer enters: the room row counts them unread
        runBlocking {
            shop.sendMessage("s1", room.id, MessageType.Text(), "在吗")
            shop.sendMessage("s2", room.id, MessageType.Text(), "车还在")
        }
        // The room row's unread is a Long, hence 2L; this waits for the local database, fed by the
        // connection, to count both texts.
        await { im.databaseManager.getRoomByName(room.name)?.chatRoom?.unread == 2L }

        // Copy-on-write lists, because the callbacks may add from another thread while the test
        // thread reads them.
        val received = CopyOnWriteArrayList<Message>()
        val statuses = CopyOnWriteArrayList<Message>()
        var history: List<Message>? = null
        manager.setReceiveMessageSubscriber(room.id, object : ReceiveMessageListener {
            override fun onNewMessage(message: Message) {
                received.add(message)
            }
        })
        manager.setMessageStatusListener(object : MessageStatusListener {
            override fun onMessageStatusChange(message: Message) {
                statuses.add(message)
            }
        })
        manager.loadHistoricalMessage(room.id, room.type, 20, object : LoadMessagesListener {
            override fun onLoadMessageSuccess(messages: List<Message>, isNew: Boolean) {
                history = messages
            }

            override fun onLoadMessageFail() {
                history = emptyList()
            }
        })
        await { history != null }
        // History comes newest first: s2 was sent after s1, so it leads.
        assertEquals(listOf("s2", "s1"), history!!.map { it.id })
        // entering the room marked it read on the server; the feed brings the count back to 0
        await { im.databaseManager.getRoomByName(room.name)?.chatRoom?.unread == 0L }

        val text = MessageHelper.createTxtSendMessage(room.id, "你好，想看车")
        manager.sendMessage(text)
        // The status callback reports the outgoing message by its local id while still sending,
        // with the buyer as sender.
        await { statuses.any { it.id == text.id && it.sending == true && it.sender?.username == "buyer_c_1" } }
        // The sent text is also kept in the local repository under the same id.
        assertTrue(im.messagesRepository.getRecentMessages(room.id, 10).any { it.id == text.id && it.message == "你好，想看车" })

        // the shop's answer arrives over the realtime connection; it may take a resend until the
        // subscription is in place
        await {
            // Each try uses a fresh id from nanoTime, so a resend is a new message and not a
            // repeated id; the 300 ms pause gives the feed time to deliver before the check.
            runBlocking { shop.sendMessage("s" + System.nanoTime(), room.id, MessageType.Text(), "可以") }
            Thread.sleep(300)
            received.any { it.message == "可以" }
        }
        val answer = received.first { it.message == "可以" }
        // A received message is stored in the local repository as well as passed to the listener.
        assertTrue(im.messagesRepository.getRecentMessages(room.id, 10).any { it.id == answer.id })
    }

    @Test
    fun aShopCodeTheServerDoesNotKnowFailsTheChat() {
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // An unknown imCode ends in onChatCreateFail, which openShopChat reports as a pair of
        // nulls.
        assertEquals(null to null, openShopChat(ChatManager(screen), "jx_s_404"))
    }
}
