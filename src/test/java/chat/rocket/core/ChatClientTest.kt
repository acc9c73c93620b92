package chat.rocket.core

import android.content.Context
import chat.rocket.android.authentication.storage.TokenRepositoryImpl
import chat.rocket.common.RocketChatApiException
import chat.rocket.common.RocketChatAuthException
import chat.rocket.common.model.RoomType
import chat.rocket.core.internal.realtime.subscribeRoomMessages
import chat.rocket.core.internal.rest.createChatWithShop
import chat.rocket.core.internal.rest.getMembers
import chat.rocket.core.internal.rest.getRoomInfo
import chat.rocket.core.internal.rest.history
import chat.rocket.core.internal.rest.login
import chat.rocket.core.internal.rest.sendMessage
import chat.rocket.core.model.MessageType
import com.squareup.moshi.Moshi
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.threeten.bp.Instant
import stubs.chat.ChatServer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ChatClientTest {
    private val server = ChatServer()

    @Before
    fun start() {
        server.start()
        server.addUser("buyer_c_1", "Buyer", "13800000001", "app-token-buyer", null)
        server.addUser("shop_b_7", "Shop Seven", "13900000007", "app-token-shop", "jx_s_7")
    }

    @After
    fun stop() {
        server.stop()
    }

    private fun client(name: String): RocketChatClient {
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE)
        return RocketChatClient(OkHttpClient(), server.url(), TokenRepositoryImpl(prefs, Moshi.Builder().build()))
    }

    private suspend fun RocketChatClient.logIn(token: String) {
        tokenRepository.save(restUrl, login(token).token)
    }

    @Test
    fun buyerOpensShopChatAndTheShopReceivesTheText() = runBlocking {
        val buyer = client("buyer")
        val shop = client("shop")
        buyer.logIn("app-token-buyer")
        shop.logIn("app-token-shop")

        val room = buyer.createChatWithShop("jx_s_7")
        val chatRoom = buyer.getRoomInfo(room.id)!!
        assertEquals("buyer_c_1@jx_s_7", chatRoom.name)
        assertTrue(chatRoom.type is RoomType.Support)
        val members = buyer.getMembers(room.id, chatRoom.type, 0, 50).result
        assertEquals("13900000007", members.first { it.username == "shop_b_7" }.phone)

        val ready = CountDownLatch(1)
        shop.socket.connect()
        shop.subscribeRoomMessages(room.id) { ok, _ -> if (ok) ready.countDown() }
        assertTrue(ready.await(10, TimeUnit.SECONDS))

        val sent = buyer.sendMessage("m1", room.id, MessageType.Text(), "Is the car still for sale?")
        assertEquals("buyer_c_1", sent.sender?.username)
        val received = withTimeout(10_000) { shop.messagesChannel.receive() }
        assertEquals("m1", received.id)
        assertEquals("Is the car still for sale?", received.message)
        assertTrue(received.type is MessageType.Text)
        assertEquals(1L, shop.getRoomInfo(room.id)!!.unread)
        shop.socket.disconnect()
    }

    @Test
    fun historyPagesBackAndForwardByTime() = runBlocking {
        val buyer = client("buyer")
        buyer.logIn("app-token-buyer")
        val room = buyer.createChatWithShop("jx_s_7")
        val stamps = (1..5).map {
            Thread.sleep(5)
            buyer.sendMessage("h$it", room.id, MessageType.Text(), "text $it").timestamp
        }

        val newest = buyer.history(room.id, RoomType.Support(), 2).result
        assertEquals(listOf("h5", "h4"), newest.map { it.id })
        val before = buyer.history(room.id, RoomType.Support(), 2,
            timestamp = Instant.ofEpochMilli(newest.last().timestamp).toString()).result
        assertEquals(listOf("h3", "h2"), before.map { it.id })
        val after = buyer.history(room.id, RoomType.Support(), 2,
            startTimestamp = Instant.ofEpochMilli(stamps[0]).toString()).result
        assertEquals(listOf("h3", "h2"), after.map { it.id })
    }

    @Test
    fun wrongTokenEmptyShopCodeAndForeignRoomAreRefused() = runBlocking {
        val buyer = client("buyer")
        try {
            buyer.login("not-a-token")
            fail()
        } catch (e: RocketChatAuthException) {
            assertEquals(401, e.code)
        }
        buyer.logIn("app-token-buyer")
        try {
            buyer.createChatWithShop("")
            fail()
        } catch (e: RocketChatApiException) {
            assertEquals("error-invalid-params", e.errorType)
        }
        try {
            buyer.sendMessage("x1", "no-such-room", MessageType.Text(), "hello")
            fail()
        } catch (e: RocketChatApiException) {
            assertEquals("error-room-not-found", e.errorType)
        }
    }
}
