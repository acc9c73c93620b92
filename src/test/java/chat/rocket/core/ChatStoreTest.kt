/*
 * Tests the client-side store. Rooms and messages from the stub server are written through
 * ServerSync into a per-server database, then read back, paged and cleared. Clients come from
 * RocketChatClientFactory, which collects HTTP errors into a list and ignores socket errors. One
 * test follows a realtime message from the shop through the buyer's ConnectionManager into the
 * store and the room row. The other saves REST history, pages it by time, updates a message's
 * state and checks that clearing the database empties it.
 */
package chat.rocket.core

import android.content.Context
import chat.rocket.android.authentication.storage.TokenRepositoryImpl
import chat.rocket.android.db.AppDatabase
import chat.rocket.android.server.infraestructure.ConnectionManagerFactory
import chat.rocket.android.server.infraestructure.RocketChatClientFactory
import chat.rocket.android.server.infraestructure.ServerCache
import chat.rocket.android.server.infraestructure.ServerSync
import chat.rocket.common.RocketChatException
import chat.rocket.common.model.RoomType
import chat.rocket.common.util.HttpErrorInterceptor
import chat.rocket.common.util.NoOpLogger
import chat.rocket.common.util.SocketErrorInterceptor
import chat.rocket.core.internal.rest.createChatWithShop
import chat.rocket.core.internal.rest.history
import chat.rocket.core.internal.rest.login
import chat.rocket.core.internal.rest.sendMessage
import chat.rocket.core.model.Message
import chat.rocket.core.model.MessageType
import chat.rocket.core.model.attachment.Attachment
import com.squareup.moshi.Moshi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.chat.ChatServer

@RunWith(RobolectricTestRunner::class)
class ChatStoreTest {
    private val server = ChatServer()
    /**
     * Filled by the HTTP error interceptor of every client built in this class.
     */
    private val httpErrors = mutableListOf<RocketChatException>()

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

    private fun clientFactory(name: String): RocketChatClientFactory {
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE)
        // Each name gets its own preferences file, so the buyer's and shop's tokens do not mix.
        return RocketChatClientFactory(OkHttpClient(), TokenRepositoryImpl(prefs, Moshi.Builder().build()),
            NoOpLogger, "jupiter", "1.0",
            object : HttpErrorInterceptor {
                override fun intercept(exception: RocketChatException) {
                    httpErrors.add(exception)
                }
            },
            object : SocketErrorInterceptor {
                override fun intercept(code: Int, reason: String?) {}
            })
    }

    @Test
    fun theBuyersDeviceKeepsRoomsAndMessagesFromTheServer() = runBlocking(Dispatchers.IO) {
        val databases = AppDatabase(RuntimeEnvironment.getApplication())
        // The manager is created for the server url, and the same url later opens the database
        // that its feed writes rooms into.
        val manager = ConnectionManagerFactory(clientFactory("buyer"), databases).create(server.url())
        val buyer = manager.client
        // The token is saved before connect so that the socket can log in with it.
        buyer.tokenRepository.save(buyer.restUrl, buyer.login("app-token-buyer").token)
        val db = databases.create(server.url())
        val repository = ServerSync(db, ServerCache(db))

        val room = buyer.createChatWithShop("jx_s_7")
        manager.connect()
        val incoming = Channel<Message>(Channel.UNLIMITED)
        // Messages arrive in an unlimited channel, so the feed never waits on the test to receive
        // them.
        manager.subscribeRoomMessages(room.id, incoming)

        val shop = clientFactory("shop").create(server.url())
        shop.tokenRepository.save(shop.restUrl, shop.login("app-token-shop").token)
        // The subscription is sent once the socket has logged in; the shop writes until it arrives.
        val received = withTimeout(10_000) {
            var n = 0
            var m: Message? = null
            // Each pass sends a new message, s1, s2 and so on, then waits up to a second. The loop
            // ends on the first message that comes back through the subscription, within ten
            // seconds overall.
            while (m == null) {
                shop.sendMessage("s${++n}", room.id, MessageType.Image(), "[图片]",
                    attachments = listOf(Attachment(imageUrl = "http://127.0.0.1/car.png")))
                m = withTimeoutOrNull(1_000) { incoming.receive() }
            }
            m
        }
        // Saved by hand, so the assertions below read the store rather than the received object.
        repository.save(received)

        // the shop may have written more than once before the subscription arrived
        val stored = repository.getRecentMessages(room.id, 10).first { it.id == received.id }
        assertEquals(received.id, stored.id)
        assertEquals("shop_b_7", stored.sender?.username)
        assertEquals("http://127.0.0.1/car.png", stored.attachments!![0].getImageUrl())
        assertTrue(stored.type is MessageType.Image)

        // The room row follows the realtime feed: unread count and last message for the buyer.
        val row = withTimeout(10_000) {
            var r = db.getRoomByName("buyer_c_1@jx_s_7")
            // Polls every 50 ms until the feed has written the room with at least one unread
            // message, failing after ten seconds.
            while (r == null || r.chatRoom.unread < 1) {
                Thread.sleep(50)
                r = db.getRoomByName("buyer_c_1@jx_s_7")
            }
            r
        }
        assertEquals("[图片]", row.chatRoom.lastMessageText)
        // userFullname is the other party's full name as registered on the stub server.
        assertEquals("Shop Seven", row.userFullname)
        manager.disconnect()
    }

    @Test
    fun historyIsKeptAndPagedByTimeAndLogoutClearsIt() = runBlocking(Dispatchers.IO) {
        val buyer = clientFactory("buyer").create(server.url())
        buyer.tokenRepository.save(buyer.restUrl, buyer.login("app-token-buyer").token)
        val room = buyer.createChatWithShop("jx_s_7")
        (1..5).forEach {
            buyer.sendMessage("h$it", room.id, MessageType.Text(), "text $it")
        }
        val db = AppDatabase(RuntimeEnvironment.getApplication()).create(server.url())
        val repository = ServerSync(db, ServerCache(db))
        // A limit of fifty is more than the five messages sent, so all of h1 to h5 are saved.
        repository.saveAll(buyer.history(room.id, RoomType.Support(), 50).result)
        // Any value works here; it is only read back and then checked to be cleared.
        repository.saveMissTimestamp(room.id, 42L)

        val page = repository.getRecentMessages(room.id, 2)
        assertEquals(listOf("h5", "h4"), page.map { it.id })
        // getMessagesBefore takes messages older than h4's timestamp, newest first, so h3 and h2.
        assertEquals(listOf("h3", "h2"), repository.getMessagesBefore(room.id, page.last().timestamp, 2).map { it.id })
        repository.updateState("h3", 3)
        // A limit of one before h4 returns h3 alone, and it carries the state written by
        // updateState.
        assertEquals(3, repository.getMessagesBefore(room.id, page.last().timestamp, 1)[0].state)
        assertEquals(42L, repository.getMissTimestamp(room.id))

        db.clearAll()
        assertTrue(repository.getRecentMessages(room.id, 10).isEmpty())
        // clearAll removes the stored miss timestamp as well as the messages.
        assertEquals(null, repository.getMissTimestamp(room.id))
    }
}
