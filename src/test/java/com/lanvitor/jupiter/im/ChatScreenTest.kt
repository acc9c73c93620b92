/*
 * Opens P2PActivity through the hermes/p2pChat route as the buyer and works its views as a user
 * would: text, emoji, car cards, hot questions, pictures, voice, car lists, video-call rows, the
 * toolbar and blank text. Checks on what went out read the room's history straight from the server
 * through a shop's client (serverMessages), while checks on what is shown read the MsgAdapter's
 * data (shown) or laid-out row views (rowView). Screens opened by openShopChat are kept in screens
 * so tearDown can close them before disconnecting the chat client and stopping the chat server.
 * Tests that need uploads or mall searches start their own StubServer and stop it in finally.
 */
package com.lanvitor.jupiter.im

import com.lanvitor.jupiter.Await.await
import android.Manifest
import android.media.MediaRecorder
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import chat.rocket.common.model.RoomType
import chat.rocket.core.RocketChatClient
import chat.rocket.core.internal.rest.history
import chat.rocket.core.internal.rest.sendMessage
import chat.rocket.core.model.Message
import chat.rocket.core.model.MessageType
import chat.rocket.core.model.attachment.Attachment
import com.lanvitor.android.router.core.RouteRequest
import com.lanvitor.android.sdk.chat.IMClient
import com.lanvitor.android.sdk.chat.model.IMMessage
import com.lanvitor.android.sdk.chat.model.constant.MsgDirectionEnum
import com.lanvitor.android.sdk.chat.model.constant.MsgStatusEnum
import com.lanvitor.android.sdk.chat.model.constant.MsgTypeEnum
import com.lanvitor.android.sdk.media.SCPicker
import com.lanvitor.android.sdk.media.ui.camera.CameraActivity
import com.lanvitor.android.sdk.media.upload.internal.MediaUploader
import stubs.server.StubServer
import com.lanvitor.jupiter.LocalHosts
import com.lanvitor.jupiter.mall.ui.carlisting.SendCarsActivity
import com.lanvitor.android.sdk.chat.ui.R
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.activity.P2PActivity
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.module.list.MsgAdapter
import java.io.File
import com.lanvitor.jupiter.sdk.appsession.AppSessionManager
import com.lanvitor.jupiter.sdk.appsession.dao.UserDAO
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaRecorder
import org.robolectric.shadows.ShadowLooper

/**
 * The chat screen as a buyer reaches it: route hermes/p2pChat to a shop (P2PActivity with its
 * MessageFragment), a text typed and sent from the input panel, the shop's answer received.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ImRoutesTest.ChatApp::class)
class ChatScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var shop: RocketChatClient
    /**
     * Every screen opened is kept here so tearDown can run it through pause, stop and destroy.
     */
    private val screens = mutableListOf<ActivityController<P2PActivity>>()

    @Before
    fun logIn() {
        AppSessionManager.getInstance().clearUser()
        AppSessionManager.getInstance().setToken("app-token-buyer")
        imLogIn(app)
        shop = chatClient(app, ImRoutesTest.ChatApp.chat.url(), "app-token-shop")
    }

    @After
    fun tearDown() {
        // closing the screens ends their chat subscriptions
        screens.forEach { it.pause().stop().destroy() }
        // Disconnected only after the screens are gone, then the server is stopped.
        IMClient.getInstance().connectManager.disconnect()
        ImRoutesTest.ChatApp.chat.stop()
    }

    /** Opens the chat with the shop through the route, as a page of the app does. */
    private fun openShopChat(extra: Map<String, String>?, shop: String = "jx_s_7"): P2PActivity {
        // uid carries the shop's imCode and sessionType picks a shop chat; extra is added only
        // when given, as the car-page test does with its source.
        val request = RouteRequest.create("hermes", "p2pChat").addParam("uid", shop).addParam("sessionType", "shop")
        if (extra != null) {
            request.addParam("extra", extra)
        }
        request.execute<Any>(app)
        // Robolectric records the intent the route starts instead of launching it, so it is taken
        // from the shadow, checked for P2PActivity and built here with setup running its
        // lifecycle.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(P2PActivity::class.java.name, intent.component!!.className)
        val controller = Robolectric.buildActivity(P2PActivity::class.java, intent).setup()
        screens.add(controller)
        val screen = controller.get()
        // The list's adapter may not be set when setup returns, so this waits for it; the helpers
        // below take it with !!.
        await { adapterOf(screen) != null }
        return screen
    }

    private fun adapterOf(screen: P2PActivity): MsgAdapter? =
        screen.findViewById<RecyclerView>(R.id.messageListView)?.adapter as MsgAdapter?

    private fun shown(screen: P2PActivity): List<IMMessage> = adapterOf(screen)!!.data

    /**
     * Reads the last 50 messages of the room from the server as a support room, so checks see what
     * was really sent and not only what the screen shows; the default shop's client reads, and
     * another shop's can be passed.
     */
    private fun serverMessages(screen: P2PActivity, shop: RocketChatClient = this.shop): List<Message> = runBlocking {
        shop.history(adapterOf(screen)!!.container.roomId, RoomType.Support(), 50).result
    }

    @Test
    fun sendATextAndReceiveTheShopsAnswer() {
        val screen = openShopChat(null)
        // The title is the shop's display name as the server holds it for jx_s_7.
        assertEquals("Shop Seven", screen.title.toString())

        val input = screen.findViewById<EditText>(R.id.editTextMessage)!!
        input.setText("你好，想看车")
        screen.findViewById<View>(R.id.buttonSendMessage)!!.performClick()
        await { shown(screen).any { it.content == "你好，想看车" && it.direct == MsgDirectionEnum.Out } }
        await { serverMessages(screen).any { it.message == "你好，想看车" } }
        // Sending also empties the input.
        assertEquals("", input.text.toString())

        // the shop answers; it reaches the list over the realtime feed
        await {
            // A fresh id each try; the looper is idled after the pause so the main thread posts
            // the arrival to the list before the check.
            runBlocking { shop.sendMessage("s" + System.nanoTime(), adapterOf(screen)!!.container.roomId, MessageType.Text(), "可以") }
            Thread.sleep(300)
            ShadowLooper.idleMainLooper()
            shown(screen).any { it.content == "可以" && it.direct == MsgDirectionEnum.In }
        }
        val list = screen.findViewById<RecyclerView>(R.id.messageListView)!!
        // Measured and laid out on a 1080x1920 area so the list's row views exist as children to
        // be searched.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        val texts = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.nim_message_item_text_body)?.text?.toString() }
        assertTrue(texts.toString(), texts.contains("你好，想看车"))
    }

    @Test
    fun anEmojiPickedFromThePanelGoesOutWithTheText() {
        val screen = openShopChat(null)
        val input = screen.findViewById<EditText>(R.id.editTextMessage)!!
        input.setText("好的")
        // Cursor at the end, so picked emoji are appended after the typed text.
        input.setSelection(input.length())
        screen.findViewById<View>(R.id.emoji_layout)!!.performClick()
        ShadowLooper.idleMainLooper()
        val picker = screen.findViewById<ViewGroup>(R.id.emoticon_picker_view)!!
        assertEquals(View.VISIBLE, picker.visibility)
        // The picker's first child holds the keys: the first key is an emoji and the last is the
        // delete key.
        val keys = picker.getChildAt(0) as ViewGroup
        val first = keys.getChildAt(0) as TextView
        val delete = keys.getChildAt(keys.childCount - 1)

        // Two picks then one delete leave exactly one emoji after the typed text, which is what
        // the assertion expects.
        first.performClick()
        first.performClick()
        delete.performClick()
        assertEquals("好的" + first.text, input.text.toString())
        screen.findViewById<View>(R.id.buttonSendMessage)!!.performClick()
        await { serverMessages(screen).any { it.message == "好的" + first.text } }
    }

    /** The list laid out, and the first row view with [id] that [accept] takes. */
    private fun rowView(screen: P2PActivity, id: Int, accept: (View) -> Boolean = { true }): View? {
        val list = screen.findViewById<RecyclerView>(R.id.messageListView)!!
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        // Only rows that are laid out are searched; returns the first view with the id that accept
        // takes, or null.
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<View>(id) }.firstOrNull(accept)
    }

    /**
     * The extension is JSON text, so a quoted type name found in it marks the message's kind
     * without parsing; a message with no extension gives false.
     */
    private fun extensionOf(message: Message, type: String): Boolean = message.msgExtension?.contains("\"$type\"") == true

    @Test
    fun theCarOfACarPageChatIsSentAsACardWhenTheBuyerAsksAndLeftAsAClue() {
        // The car's source passed as extra; its carId and shopCode are what the clue and the cards
        // are checked against.
        val car = """{"carId":"c1001","shopCode":"7","source":"车辆详情页","sourceType":"carDetail","seriesName":"思域",""" +
            """"modelName":"2019款 220TURBO","priceStr":"12.5万","cityName":"杭州","mileageStr":"3万公里","firstLicensePlateDateStr":"2019年","carSourceType":"JX"}"""
        val buyer = UserDAO()
        buyer.iid = "i1"
        buyer.token = "app-token-buyer"
        buyer.phone = "13800000001"
        // A logged-in user with a phone, which the clue below must carry as handphone.
        AppSessionManager.getInstance().setUser(buyer)
        val screen = openShopChat(mapOf("source" to car))
        // the car plugin leaves the buyer's interest in the car with the shop as a clue
        await { ImRoutesTest.ChatApp.chat.clues().size == 1 }
        val clue = ImRoutesTest.ChatApp.chat.clues()[0]
        // The clue holds the buyer's phone, the shop code 7 and the car from the source, with a
        // fixed clueCode.
        assertEquals(listOf("13800000001", "7", "c1001", "cardealers_sMeiH2fx15"), listOf(clue["handphone"], clue["storeId"], clue["carId"], clue["clueCode"]))

        // the car is offered to the buyer alone (not sent) until the buyer taps to send it
        await { rowView(screen, com.lanvitor.android.carcard.R.id.send_merchant) != null }
        // The sender row lives only on the buyer's screen: nothing of that kind is on the server
        // yet.
        assertTrue(serverMessages(screen).none { extensionOf(it, "MESSAGE_CAR_SENDER") })
        rowView(screen, com.lanvitor.android.carcard.R.id.send_merchant)!!.performClick()

        await { serverMessages(screen).any { extensionOf(it, "MESSAGE_CAR_CARD") && it.msgExtension!!.contains("c1001") } }
        // Once sent, the sender row leaves the list and the card takes its place.
        await { shown(screen).none { it.customMessage?.type == "MESSAGE_CAR_SENDER" } }
        assertTrue(shown(screen).any { it.customMessage?.type == "MESSAGE_CAR_CARD" })
        // after the first send the shop is told where the buyer came from, once
        await { serverMessages(screen).count { extensionOf(it, "MESSAGE_CAR_SOURCE") } == 1 }
        // The card shows the car's series name from the source.
        val card = rowView(screen, com.lanvitor.android.carcard.R.id.car_series) as TextView
        assertEquals("思域", card.text.toString())
    }

    @Test
    fun tappingAHotQuestionAsksIt() {
        val screen = openShopChat(null)
        val roomId = adapterOf(screen)!!.container.roomId
        // A FAQ message with two questions, q1 and q2.
        val faq = """{"type":"MESSAGE_FAQ","displayName":"[常见问题]","customData":{"FAQs":[""" +
            """{"id":"q1","question":"车况怎么样？"},{"id":"q2","question":"可以分期吗？"}]}}"""
        runBlocking { shop.sendMessage("faq1", roomId, MessageType.Extension(), "[常见问题]", msgExtension = faq) }
        await { rowView(screen, com.lanvitor.android.sdk.qichat.plugin.faq.R.id.tv_faq1) != null }
        // With two questions layot_faq2 stays hidden, and tapping tv_faq1 below asks q2, so the
        // row's question views count from zero.
        assertEquals(View.GONE, rowView(screen, com.lanvitor.android.sdk.qichat.plugin.faq.R.id.layot_faq2)!!.visibility)

        rowView(screen, com.lanvitor.android.sdk.qichat.plugin.faq.R.id.tv_faq1)!!.performClick()
        // The asked question goes out as text, with the FAQ's id in its first attachment.
        await { serverMessages(screen).any { it.message == "可以分期吗？" && it.attachments?.firstOrNull()?.faqId == "q2" } }
        await { shown(screen).any { it.content == "可以分期吗？" && it.direct == MsgDirectionEnum.Out } }
    }

    @Test
    fun aPictureTakenFromThePlusPanelIsUploadedAndSent() {
        val media = StubServer().start()
        try {
            // Uploads go to this media server, so the sent image's URL can be matched to its
            // address and the uploads counted.
            SCPicker.with().mediaUploader(MediaUploader(media.url() + "upload/aliyun"))
            val screen = openShopChat(null)
            screen.findViewById<View>(R.id.buttonMoreFuntionInText)!!.performClick()
            ShadowLooper.idleMainLooper()
            val actions = screen.findViewById<ViewGroup>(R.id.actionsLayout)!!
            // the picture actions first, then the app's own (send cars)
            assertEquals(listOf("照片", "拍摄", "车辆"), (0 until actions.childCount).map {
                actions.getChildAt(it).findViewById<TextView>(R.id.textView)!!.text.toString()
            })
            // Index 1 is the camera action.
            actions.getChildAt(1).performClick()

            val camera = shadowOf(app).nextStartedActivity
            assertEquals(CameraActivity::class.java.name, camera.component!!.className)
            // Pressing the shutter takes the picture, which goes back to the chat to be uploaded
            // and sent.
            Robolectric.buildActivity(CameraActivity::class.java, camera).setup().get()
                .findViewById<View>(com.lanvitor.android.sdk.media.R.id.phoenix_shutter)!!.performClick()

            await { serverMessages(screen).any { it.type is MessageType.Image && it.attachments?.firstOrNull()?.imageUrl?.startsWith(media.url()) == true } }
            // Exactly one upload reached the media server.
            assertEquals(1, media.received("/upload/aliyun").size)
            // The image row leaves the sending status once the send completes.
            await { shown(screen).any { it.msgType == MsgTypeEnum.image && it.status != MsgStatusEnum.sending } }
        } finally {
            media.stop()
        }
    }

    /** The device's microphone: the take's file gets its sound when recording starts. */
    @Implements(MediaRecorder::class)
    class Microphone : ShadowMediaRecorder() {
        @Implementation
        override fun start() {
            super.start()
            // Writes 256 bytes, values 0 to 255, to the recorder's output path as recording
            // starts, so the take has a file with content to upload.
            File(outputPath).writeBytes(ByteArray(256) { it.toByte() })
        }
    }

    @Test
    @Config(shadows = [Microphone::class])
    fun aVoiceMessageHeldDownToRecordIsUploadedAndSent() {
        val media = StubServer().start()
        try {
            SCPicker.with().mediaUploader(MediaUploader(media.url() + "upload/aliyun"))
            // Recording needs the microphone permission, granted up front so no prompt stops the
            // press.
            shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
            val screen = openShopChat(null)
            // Switches the input panel to voice, which shows the hold-to-record button.
            screen.findViewById<View>(R.id.buttonAudioMessage)!!.performClick()
            val button = screen.findViewById<View>(R.id.audioRecord)!!
            // Touches land at the button's centre in screen coordinates: its on-screen location
            // plus half its width and height.
            val at = IntArray(2).also { button.getLocationOnScreen(it) }
            fun press(action: Int) = button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                at[0] + button.width / 2f, at[1] + button.height / 2f, 0))

            press(MotionEvent.ACTION_DOWN)
            // Held 1200 ms between down and up, as a press-and-hold recording.
            Thread.sleep(1200)
            press(MotionEvent.ACTION_UP)

            await { serverMessages(screen).any { it.type is MessageType.Sound && it.attachments?.firstOrNull()?.audioUrl?.startsWith(media.url()) == true } }
            // Exactly one upload, the voice file.
            assertEquals(1, media.received("/upload/aliyun").size)
        } finally {
            media.stop()
        }
    }

    @Test
    fun carsPickedFromTheShopsListAreSentOneCardEach() {
        val mall = StubServer().start()
        try {
            // Points the app's hosts at the mall server and the chat server, so the car search
            // goes to the mall server.
            LocalHosts.pointAt(app, mall.url(), ImRoutesTest.ChatApp.chat.url())
            // A second shop with imCode jx_s_sh001; its client reads the history, since the room
            // is with this shop.
            ImRoutesTest.ChatApp.chat.addUser("shop_b_sh001", "Shop One", "13900000001", "app-token-sh001", "jx_s_sh001")
            val shopOne = chatClient(app, ImRoutesTest.ChatApp.chat.url(), "app-token-sh001")
            val screen = openShopChat(null, "jx_s_sh001")
            screen.findViewById<View>(R.id.buttonMoreFuntionInText)!!.performClick()
            ShadowLooper.idleMainLooper()
            // Index 2 is the send-cars action.
            screen.findViewById<ViewGroup>(R.id.actionsLayout)!!.getChildAt(2).performClick()

            val picker = Robolectric.buildActivity(SendCarsActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
            val cars = picker.findViewById<RecyclerView>(com.lanvitor.jupiter.R.id.recy)!!
            // The search returns five cars; the shopCode param is sh001, so the imCode's jx_s_
            // prefix is dropped for the search.
            await { cars.adapter!!.itemCount == 5 }
            assertEquals("sh001", mall.received("/v1/searchApi/searchCar.json")[0].param("shopCode"))
            cars.measure(0, 0)
            cars.layout(0, 0, 1080, 1920)
            // Positions 0 and 2 picked: two cards go out, one per car.
            cars.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            cars.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
            picker.findViewById<View>(com.lanvitor.jupiter.R.id.mall_bt_send_cars)!!.performClick()

            await { serverMessages(screen, shopOne).count { extensionOf(it, "MESSAGE_CAR_CARD") } == 2 }
            val sent = serverMessages(screen, shopOne).filter { extensionOf(it, "MESSAGE_CAR_CARD") }.map { it.msgExtension!! }
            // One card is for c1001 and one for c1013, which also carries its licence year.
            assertTrue(sent.toString(), sent.any { "c1001" in it } && sent.any { "c1013" in it && "\"2019年\"" in it })

            // tapping a card opens the car's page
            val series = com.lanvitor.android.carcard.R.id.car_series
            await { rowView(screen, series) { (it as TextView).text == "朗逸" } != null }
            var card: View? = rowView(screen, series) { (it as TextView).text == "朗逸" }
            // The tap handler may sit on an ancestor of the series text, so parents are climbed
            // until a clickable one.
            while (card != null && !card.isClickable) card = card.parent as? View
            card!!.performClick()
            val page = shadowOf(app).nextStartedActivity
            // The car page's intent carries carId=c1001 URL-encoded, hence %3D.
            assertTrue(page.toUri(0), page.toUri(0).contains("carId%3Dc1001"))
        } finally {
            mall.stop()
        }
    }

    @Test
    fun aVideoCallShowsAsItsTextAndDuration() {
        val screen = openShopChat(null)
        val roomId = adapterOf(screen)!!.container.roomId
        // sent again until they reach the list over the realtime feed
        await {
            runBlocking {
                // Two calls: one lasting 65 seconds, one cancelled with duration 0.
                shop.sendMessage("s" + System.nanoTime(), roomId, MessageType.VideoCall(), "[视频通话]", attachments = listOf(Attachment(rtcMsg = "通话时长", rtcDuration = 65)))
                shop.sendMessage("s" + System.nanoTime(), roomId, MessageType.VideoCall(), "[视频通话]", attachments = listOf(Attachment(rtcMsg = "对方已取消", rtcDuration = 0)))
            }
            Thread.sleep(300)
            ShadowLooper.idleMainLooper()
            // At least two, since each try sends both again.
            shown(screen).count { it.msgType == MsgTypeEnum.videoCall } >= 2
        }
        // each call's row, bound as the list binds it
        val list = screen.findViewById<RecyclerView>(R.id.messageListView)!!
        val adapter = adapterOf(screen)!!
        // Each video-call row is created and bound through the adapter directly, so every such row
        // is bound whether or not it is laid out.
        val texts = shown(screen).indices.filter { shown(screen)[it].msgType == MsgTypeEnum.videoCall }.map {
            val row = adapter.createViewHolder(list, adapter.getItemViewType(it))
            adapter.bindViewHolder(row, it)
            row.itemView.findViewById<TextView>(R.id.tv_content).text.toString()
        }
        // 65 seconds shows as 01:05 after the call's text; a 0 duration shows the text alone.
        assertEquals(setOf("通话时长 01:05", "对方已取消"), texts.toSet())
    }

    @Test
    fun theToolbarDialsTheShopAndOpensItsPage() {
        val screen = openShopChat(null)
        val icons = screen.supportActionBar!!.customView as ViewGroup
        // Two icons: dialing first, then the shop's page.
        assertEquals(2, icons.childCount)

        icons.getChildAt(0).performClick()
        val dial = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // Dialing uses the shop's phone from the server.
        assertEquals("tel:13900000007", dial.data.toString())

        icons.getChildAt(1).performClick()
        val page = shadowOf(app).nextStartedActivity
        // The shop page is checked only to carry the shop's code 7.
        assertTrue(page.toUri(0), page.toUri(0).contains("7"))
    }

    @Test
    fun blankTextIsNotOfferedForSending() {
        val screen = openShopChat(null)
        screen.findViewById<EditText>(R.id.editTextMessage)!!.setText("   ")
        // Whitespace-only text keeps the send button hidden and leaves the plus button in its
        // place.
        assertNotEquals(View.VISIBLE, screen.findViewById<View>(R.id.buttonSendMessage)!!.visibility)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.buttonMoreFuntionInText)!!.visibility)
    }
}
