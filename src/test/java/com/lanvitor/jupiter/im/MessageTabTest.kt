/*
 * A Robolectric test of the message tab: the app runs against a StubServer for the message centre
 * and a ChatServer with a buyer and two shops, and before each test the buyer is put in the
 * session and logged in to chat. The test fills both servers, opens MainActivity's message tab and
 * reads the rows back through rows, then sends a message, hides a room and opens one, checking the
 * list, the chat server and the started chat screen each time. tearDown closes IMClient's
 * connection and stops both servers.
 */
package com.lanvitor.jupiter.im

import com.lanvitor.jupiter.Await.await
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import chat.rocket.android.authentication.storage.TokenRepositoryImpl
import chat.rocket.common.util.NoOpLogger
import chat.rocket.core.RocketChatClient
import chat.rocket.core.internal.rest.chatRooms
import chat.rocket.core.internal.rest.createChatWithShop
import chat.rocket.core.internal.rest.login
import chat.rocket.core.internal.rest.sendMessage
import chat.rocket.core.model.MessageType
import com.lanvitor.android.sdk.chat.IMClient
import com.lanvitor.android.sdk.chat.ui.R
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.activity.P2PActivity
import com.lanvitor.android.sdk.sdkbase.Sdk
import com.lanvitor.jupiter.App
import com.lanvitor.jupiter.LocalHosts
import com.lanvitor.jupiter.sdk.appsession.AppSessionManager
import com.lanvitor.jupiter.sdk.appsession.dao.UserDAO
import com.lanvitor.jupiter.ui.MainActivity
import com.lanvitor.segment.bottombar.BottomBar
import com.squareup.moshi.Moshi
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import stubs.chat.ChatServer
import stubs.server.StubServer
import stubs.server.SysMsgEndpoints
import android.app.AlertDialog

/**
 * The message tab as a user reaches it (MainActivity's bottom bar): the buyer's rooms with two
 * shops from the chat server, each with its last message and unread count, and the message centre's
 * row; a new message moves its room up; a room hidden from the list; a room opens its chat.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MessageTabTest.ChatApp::class)
class MessageTabTest {

    /** The app, its hosts on a local stubs server (message centre) and chat server. */
    class ChatApp : App() {
        override fun onCreate() {
            // Both servers start and get their users before pointAt takes their URLs and before
            // super.onCreate.
            server = StubServer().start()
            chat = ChatServer()
            chat.start()
            chat.addUser("buyer_c_1", "Buyer", "13800000001", "app-token-buyer", null)
            chat.addUser("shop_b_7", "Shop Seven", "13900000007", "app-token-shop7", "jx_s_7")
            chat.addUser("shop_b_8", "Shop Eight", "13900000008", "app-token-shop8", "jx_s_8")
            LocalHosts.pointAt(this, server.url(), chat.url())
            super.onCreate()
        }
    }

    /**
     * Set in ChatApp.onCreate; reading them before the application is created throws
     * UninitializedPropertyAccessException.
     */
    companion object {
        lateinit var server: StubServer
        lateinit var chat: ChatServer
    }

    private val app = RuntimeEnvironment.getApplication()
    private val im = IMClient.getInstance()

    /**
     * Like chatClient, but with a realtime URL: the first "http" of the chat URL becomes "ws" and
     * "/websocket" is appended, so an https URL turns into wss.
     */
    private fun client(token: String): RocketChatClient {
        val prefs = app.getSharedPreferences(token, Context.MODE_PRIVATE)
        val client = RocketChatClient(OkHttpClient(), chat.url(), TokenRepositoryImpl(prefs, Moshi.Builder().build()),
            chat.url().replaceFirst("http", "ws") + "/websocket", NoOpLogger)
        runBlocking { client.tokenRepository.save(client.restUrl, client.login(token).token) }
        return client
    }

    @Before
    fun logIn() {
        val user = UserDAO()
        // The user id u-buyer is the one the message centre's notice is sent to below.
        user.userId = "u-buyer"
        user.token = "app-token-buyer"
        AppSessionManager.getInstance().setUser(user)
        // imLogIn asserts the route answered true, so a failed chat login fails every test here.
        imLogIn(app)
    }

    @After
    fun tearDown() {
        im.connectManager.disconnect()
        chat.stop()
        server.stop()
    }

    /** The rows the list shows: name, last message and unread badge (none when hidden). */
    private fun rows(list: RecyclerView): List<String> {
        // Measure and layout make the list bind its rows; findViewHolderForAdapterPosition returns
        // null for a row not laid out.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        // Each row becomes name|last message|badge, for example Shop Seven|车还在|2; a hidden badge
        // leaves the last part empty.
        return (0 until list.adapter!!.itemCount).map { i ->
            val row = list.findViewHolderForAdapterPosition(i)!!.itemView
            val badge = row.findViewById<TextView>(R.id.tv_unread_number)
            listOf(row.findViewById<TextView>(R.id.tv_name).text, row.findViewById<TextView>(R.id.tv_last_message).text,
                if (badge.visibility == android.view.View.VISIBLE) badge.text else "").joinToString("|")
        }
    }

    @Test
    fun roomsWithTheirLastMessageAndUnreadCountFollowNewMessagesAndHiding() {
        // the message centre holds a notice for the user
        val center = SysMsgEndpoints.install(server)
        center.publishType(Sdk.getHostInfo().appName, "notice", "公告", null, null)
        center.sendMessage("u-buyer", "notice", "停机维护", mapOf<String, Any>("title" to "维护", "content" to "停机维护"))
        // the buyer has talked to two shops; both answered
        val room7 = runBlocking { im.rocketChatClient.createChatWithShop("jx_s_7") }
        val room8 = runBlocking { im.rocketChatClient.createChatWithShop("jx_s_8") }
        val shop7 = client("app-token-shop7")
        val shop8 = client("app-token-shop8")
        runBlocking {
            // Each message has its own id; shop seven sends two, so its room counts two unread and
            // its last message is the second.
            shop7.sendMessage("m1", room7.id, MessageType.Text(), "在吗")
            shop7.sendMessage("m2", room7.id, MessageType.Text(), "车还在")
            shop8.sendMessage("m3", room8.id, MessageType.Text(), "欢迎到店")
        }

        // setup takes the activity through create, start and resume.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomBar>(com.lanvitor.jupiter.R.id.main_bottom_bar).getTab(MainActivity.TAB_MESSAGE)!!.performClick()
        // Runs what the tab click posted to the main looper before the list is looked up.
        ShadowLooper.idleMainLooper()
        val list = main.findViewById<RecyclerView>(R.id.rv_rooms)
        // Three rows: the message centre's and the two rooms, which arrive from the chat server
        // after the tab is shown.
        await { list.adapter!!.itemCount == 3 }
        // The centre's row comes first; shop eight's room is above shop seven's because its
        // message was sent last.
        assertEquals(listOf("公告|停机维护|1", "Shop Eight|欢迎到店|1", "Shop Seven|车还在|2"), rows(list))

        // a new message from shop seven: its row goes up with the message and one more unread
        runBlocking { shop7.sendMessage("m4", room7.id, MessageType.Text(), "今天有空吗") }
        // The new message takes shop seven's row above shop eight's, with three unread; the
        // centre's row stays first.
        await { rows(list)[1] == "Shop Seven|今天有空吗|3" }
        assertEquals("Shop Eight|欢迎到店|1", rows(list)[2])

        // a long press on shop eight's row hides the room, on the server too
        list.findViewHolderForAdapterPosition(2)!!.itemView.performLongClick()
        // The long press opens an AlertDialog whose first item hides the room.
        val menu = ShadowDialog.getLatestDialog() as AlertDialog
        shadowOf(menu).clickOnItem(0)
        await { list.adapter!!.itemCount == 2 }
        assertEquals(listOf("公告|停机维护|1", "Shop Seven|今天有空吗|3"), rows(list))
        // On the server the buyer is left with room7 only.
        assertEquals(listOf(room7.id), runBlocking { im.rocketChatClient.chatRooms() }.map { it.id })

        // a tap on the room opens its chat
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // The row's tap starts the chat screen from MainActivity, so its shadow records the
        // intent.
        val chatScreen = shadowOf(main).nextStartedActivity
        assertEquals(P2PActivity::class.java.name, chatScreen.component!!.className)
        assertEquals(room7.id, chatScreen.getStringExtra("room"))
        // jx and s are the first two parts of the shop code jx_s_7.
        assertEquals("jx", chatScreen.getStringExtra("shop-code"))
        assertEquals("s", chatScreen.getStringExtra("room-type"))
    }
}
