/*
 * End-to-end tests of RocketChatClient's REST and realtime calls against a local ChatServer stub,
 * started for each test with one buyer and one shop user. Each client keeps its token in its own
 * preferences file, so the buyer and shop sessions stay apart. logIn must run before other calls,
 * because it stores the token they use. The tests cover opening a shop chat and receiving its
 * messages over the socket, history paging by time, shop settings with the auto reply, video call
 * signaling, and refused requests.
 */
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
import chat.rocket.core.model.AutoReply
import chat.rocket.core.model.customerName
import chat.rocket.core.model.getShopCode
import chat.rocket.core.model.messages
import chat.rocket.core.model.MessageExtType
import chat.rocket.core.model.MessageType
import chat.rocket.core.internal.rest.getPushStatus
import chat.rocket.core.internal.rest.getRTCToken
import chat.rocket.core.internal.rest.getUserStatusInRTC
import chat.rocket.core.internal.rest.initRTC
import chat.rocket.core.internal.rest.sendSignaling
import chat.rocket.core.internal.rest.getReply
import chat.rocket.core.internal.rest.me
import chat.rocket.core.internal.rest.setAvatar
import chat.rocket.core.internal.rest.setReplyContent
import chat.rocket.core.internal.rest.switchAutoReply
import chat.rocket.core.internal.rest.switchPushStatus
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
        // The fourth argument is the token that login accepts, and the last is the shop code that
        // createChatWithShop takes; the buyer has no shop code.
        server.addUser("buyer_c_1", "Buyer", "13800000001", "app-token-buyer", null)
        server.addUser("shop_b_7", "Shop Seven", "13900000007", "app-token-shop", "jx_s_7")
    }

    @After
    fun stop() {
        server.stop()
    }

    private fun client(name: String): RocketChatClient {
        // A preferences file named per client keeps each client's saved token separate.
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE)
        return RocketChatClient(OkHttpClient(), server.url(), TokenRepositoryImpl(prefs, Moshi.Builder().build()))
    }

    private suspend fun RocketChatClient.logIn(token: String) {
        // login exchanges the app token for a chat token; saving it under restUrl lets later calls
        // on this client authenticate.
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
        // The room name joins the buyer's username and the shop code with @.
        assertEquals("buyer_c_1@jx_s_7", chatRoom.name)
        assertTrue(chatRoom.type is RoomType.Support)
        val members = buyer.getMembers(room.id, chatRoom.type, 0, 50).result
        assertEquals("13900000007", members.first { it.username == "shop_b_7" }.phone)

        val ready = CountDownLatch(1)
        shop.socket.connect()
        // The callback reports whether the subscription was accepted, and the latch waits up to
        // ten seconds for it. This way the message below is sent only once the shop is listening.
        shop.subscribeRoomMessages(room.id) { ok, _ -> if (ok) ready.countDown() }
        assertTrue(ready.await(10, TimeUnit.SECONDS))

        val sent = buyer.sendMessage("m1", room.id, MessageType.Text(), "Is the car still for sale?")
        assertEquals("buyer_c_1", sent.sender?.username)
        val received = withTimeout(10_000) { shop.messagesChannel.receive() }
        assertEquals("m1", received.id)
        assertEquals("Is the car still for sale?", received.message)
        assertTrue(received.type is MessageType.Text)
        // The shop has exactly one unread message: the one just sent.
        assertEquals(1L, shop.getRoomInfo(room.id)!!.unread)
        shop.socket.disconnect()
    }

    @Test
    fun historyPagesBackAndForwardByTime() = runBlocking {
        val buyer = client("buyer")
        buyer.logIn("app-token-buyer")
        val room = buyer.createChatWithShop("jx_s_7")
        val stamps = (1..5).map {
            buyer.sendMessage("h$it", room.id, MessageType.Text(), "text $it").timestamp
        }

        // With no timestamp the page holds the newest messages, newest first.
        val newest = buyer.history(room.id, RoomType.Support(), 2).result
        assertEquals(listOf("h5", "h4"), newest.map { it.id })
        // Passing h4's time returns only messages older than it, so h4 itself is excluded and h3
        // and h2 follow.
        val before = buyer.history(room.id, RoomType.Support(), 2,
            timestamp = Instant.ofEpochMilli(newest.last().timestamp).toString()).result
        assertEquals(listOf("h3", "h2"), before.map { it.id })
        // Starting after h1's time gives the two messages just after it, h2 and h3, still listed
        // newest first.
        val after = buyer.history(room.id, RoomType.Support(), 2,
            startTimestamp = Instant.ofEpochMilli(stamps[0]).toString()).result
        assertEquals(listOf("h3", "h2"), after.map { it.id })
    }

    @Test
    fun shopSettingsAutoReplyPushAndAvatar() = runBlocking {
        val buyer = client("buyer")
        val shop = client("shop")
        buyer.logIn("app-token-buyer")
        shop.logIn("app-token-shop")
        shop.setReplyContent("We reply within the hour")
        shop.switchAutoReply(true)
        // getReply returns the enabled flag and the text set by the two calls above.
        assertEquals(AutoReply(true, "We reply within the hour"), shop.getReply())
        assertEquals(false, shop.switchPushStatus(false).pushStatus)
        assertEquals(false, shop.getPushStatus().pushStatus)
        shop.setAvatar("http://127.0.0.1/shop7.png")
        assertEquals("http://127.0.0.1/shop7.png", shop.me().avatarOrigin)

        // With auto reply on, the shop answers the buyer's first message by itself.
        val room = buyer.createChatWithShop("jx_s_7")
        buyer.sendMessage("q1", room.id, MessageType.Text(), "Hello?")
        val chatRoom = buyer.getRoomInfo(room.id)!!
        // For the room named buyer_c_1@jx_s_7, getShopCode gives 7 and customerName gives
        // buyer_c_1.
        assertEquals("7", chatRoom.getShopCode())
        assertEquals("buyer_c_1", chatRoom.customerName())
        val history = chatRoom.messages(0, 10).result
        // History is newest first. The auto reply comes after Hello?, so it is listed before it.
        assertEquals(listOf("We reply within the hour", "Hello?"), history.map { it.message })
        assertEquals("shop_b_7", history[0].sender?.username)
        assertTrue(history[0].extensionType is MessageExtType.Reply)
    }

    @Test
    fun videoCallChannelJoinedBySignalingAndEndedWithItsDuration() = runBlocking {
        val buyer = client("buyer")
        val shop = client("shop")
        buyer.logIn("app-token-buyer")
        shop.logIn("app-token-shop")
        // initRTC starts a call with the shop and returns the channel, room, both parties' ids and
        // a token. At first only the caller is in the channel.
        val info = buyer.initRTC("jx_s_7")
        val channel = info.channelName!!
        assertTrue(buyer.getUserStatusInRTC(info.fromIid!!, channel))
        assertEquals(false, buyer.getUserStatusInRTC(info.toIid!!, channel))
        assertEquals(info.RTCToken, buyer.getRTCToken(info.rid!!))

        // Kind 2 from the shop puts the shop's id in the channel. Kind 3 with duration 30 then
        // ends the call and takes the caller out.
        shop.sendSignaling(info.rid!!, channel, 2, 1, null, info.toIid!!, info.fromIid!!, "device-1", null)
        assertTrue(buyer.getUserStatusInRTC(info.toIid!!, channel))
        shop.sendSignaling(info.rid!!, channel, 3, 1, 30L, info.toIid!!, info.fromIid!!, "device-1", null)
        assertEquals(false, buyer.getUserStatusInRTC(info.fromIid!!, channel))
        // An unknown channel reports false rather than throwing.
        assertEquals(false, buyer.getUserStatusInRTC(info.fromIid!!, "no-such-channel"))
    }

    @Test
    fun wrongTokenEmptyShopCodeAndForeignRoomAreRefused() = runBlocking {
        val buyer = client("buyer")
        try {
            // Calls login directly instead of logIn, so the failure surfaces before any token is
            // saved.
            buyer.login("not-a-token")
            // Each refused call must throw; reaching fail() means it returned instead.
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
