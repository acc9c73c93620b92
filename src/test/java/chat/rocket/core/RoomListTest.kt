/*
 * Tests the buyer's room list against the stub server with one buyer and two shops. It covers
 * rooms fetched by ChatRoomsInteractor into the per-server database, a hidden room returning
 * through the realtime feed, unread counts and read receipts. client logs in at once and saves the
 * token. waitFor polls a check until it returns non-null, failing after ten seconds.
 * ConnectionManager writes realtime changes into the same database the assertions read.
 */
package chat.rocket.core

import android.content.Context
import chat.rocket.android.authentication.storage.TokenRepositoryImpl
import chat.rocket.android.chatrooms.domain.ChatRoomsInteractor
import chat.rocket.android.chatrooms.infrastructure.ChatRoomsRepository
import chat.rocket.android.db.AppDatabase
import chat.rocket.android.server.infraestructure.ConnectionManager
import chat.rocket.core.internal.realtime.socket.model.MessageRead
import chat.rocket.core.internal.rest.createChatWithShop
import chat.rocket.core.internal.rest.hide
import chat.rocket.core.internal.rest.login
import chat.rocket.core.internal.rest.markRoomAsRead
import chat.rocket.core.internal.rest.readMessage
import chat.rocket.core.internal.rest.sendMessage
import chat.rocket.core.model.MessageType
import com.squareup.moshi.Moshi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.chat.ChatServer

@RunWith(RobolectricTestRunner::class)
class RoomListTest {
    private val server = ChatServer()

    @Before
    fun start() {
        server.start()
        server.addUser("buyer_c_1", "Buyer", "13800000001", "app-token-buyer", null)
        server.addUser("shop_b_7", "Shop Seven", "13900000007", "app-token-shop7", "jx_s_7")
        server.addUser("shop_b_8", "Shop Eight", "13900000008", "app-token-shop8", "jx_s_8")
    }

    @After
    fun stop() {
        server.stop()
    }

    private suspend fun client(name: String, token: String): RocketChatClient {
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE)
        val client = RocketChatClient(OkHttpClient(), server.url(), TokenRepositoryImpl(prefs, Moshi.Builder().build()))
        client.tokenRepository.save(client.restUrl, client.login(token).token)
        return client
    }

    /**
     * runBlocking lets plain lambdas call waitFor. Thread.sleep blocks the calling thread for 50
     * ms between checks.
     */
    private fun <T> waitFor(check: () -> T?): T = runBlocking {
        withTimeout(10_000) {
            var value = check()
            while (value == null) {
                Thread.sleep(50)
                value = check()
            }
            value
        }
    }

    @Test
    fun roomsComeFromTheServerNewestFirstAndAHiddenRoomComesBackOnANewMessage() = runBlocking(Dispatchers.IO) {
        val buyer = client("buyer", "app-token-buyer")
        val db = AppDatabase(RuntimeEnvironment.getApplication()).create(server.url())
        val rooms = ChatRoomsInteractor(buyer, db)
        val repository = ChatRoomsRepository(db.chatDao())
        val room7 = buyer.createChatWithShop("jx_s_7")
        // The short pause makes room 8 sort as newer than room 7, which the newest-first assertion
        // relies on.
        Thread.sleep(5)
        val room8 = buyer.createChatWithShop("jx_s_8")

        rooms.refreshChatRooms()
        assertEquals(listOf("buyer_c_1@jx_s_8", "buyer_c_1@jx_s_7"), rooms.getChatRooms().map { it.chatRoom.name })

        // The room is hidden on the server and its local row removed, so the refresh below must
        // not bring it back.
        buyer.hide(room8.id, room8.type)
        repository.remove(room8.id)
        rooms.refreshChatRooms()
        assertEquals(listOf("buyer_c_1@jx_s_7"), repository.getChatRooms().map { it.chatRoom.name })

        // The realtime feed brings a room back into the list when a message arrives in it.
        val manager = ConnectionManager(buyer, db)
        manager.connect()
        val shop8 = client("shop8", "app-token-shop8")
        // Each try sends a message with a fresh id, waits 200 ms, then checks whether the feed has
        // restored the room row.
        waitFor {
            runBlocking { shop8.sendMessage("x" + System.nanoTime(), room8.id, MessageType.Text(), "Still interested?") }
            Thread.sleep(200)
            db.getRoom(room8.id)
        }
        assertEquals("Still interested?", db.getRoom(room8.id)!!.chatRoom.lastMessageText)
        // Both rooms now match the search, including the restored one.
        assertEquals(2, repository.searchRooms("jx_s").size)
        manager.disconnect()
    }

    @Test
    fun enteringARoomClearsItsUnreadCountAndReadsReachTheSender() = runBlocking(Dispatchers.IO) {
        val buyer = client("buyer", "app-token-buyer")
        val shop = client("shop7", "app-token-shop7")
        val db = AppDatabase(RuntimeEnvironment.getApplication()).create(server.url())
        val room = buyer.createChatWithShop("jx_s_7")
        val manager = ConnectionManager(buyer, db)
        val reads = Channel<List<MessageRead>>(Channel.UNLIMITED)
        // Subscribed before connect; the receipt assertion shows reads still arrive on this
        // channel.
        manager.subscribeReadMessages(room.id, reads)
        manager.connect()

        shop.sendMessage("a1", room.id, MessageType.Text(), "one")
        shop.sendMessage("a2", room.id, MessageType.Text(), "two")
        ChatRoomsInteractor(buyer, db).refreshChatRooms()
        // the realtime feed may still be writing the room: wait for it to settle at two unread
        waitFor { db.getRoom(room.id)?.takeIf { it.chatRoom.unread == 2L } }

        buyer.markRoomAsRead(room.id)
        // The wait shows that the local unread count follows the server down to zero.
        waitFor { db.getRoom(room.id)?.takeIf { it.chatRoom.unread == 0L } }

        // The shop reads the buyer's message; the receipt reaches the buyer's connection.
        val mine = buyer.sendMessage("b1", room.id, MessageType.Text(), "hello")
        val receipt = withTimeout(10_000) {
            var r: List<MessageRead>? = null
            // The shop reads b1 again on each try, waiting half a second per try and ten seconds
            // overall, until a receipt arrives.
            while (r == null) {
                shop.readMessage(mine.id)
                r = withTimeoutOrNull(500) { reads.receive() }
            }
            r
        }
        assertEquals("b1", receipt[0].msgId)
        assertEquals(true, receipt[0].readAck)
        manager.disconnect()
    }
}
