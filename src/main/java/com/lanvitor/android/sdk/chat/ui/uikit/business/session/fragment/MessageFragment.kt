/*
 * Runs one chat-room screen: when its activity is created it builds a ChatManager, routes voice
 * playback by the proximity sensor, joins RxBus and installs a kick-out handler, then reads its
 * arguments to either load an existing room or open a shop chat. When the room arrives, a
 * Container built from it is handed to the plugin dispatcher, the message list panel and the input
 * panel, and only then is the room's incoming-message subscription opened. As the ModuleProxy, the
 * fragment is the hub the panels call back into for sending, scrolling and collapsing. The panels
 * stay null until a room loads, so lifecycle calls reach them through safe calls.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.business.session.fragment

import android.content.Intent
import android.media.AudioManager
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import chat.rocket.common.model.RoomType
import chat.rocket.common.model.roomTypeOf
import chat.rocket.core.model.ChatRoom
import chat.rocket.core.model.Message
import chat.rocket.core.model.customerName
import chat.rocket.core.model.getShopCode

import com.lanvitor.android.router.core.RouteExecutor
import com.lanvitor.android.router.core.Router
import com.lanvitor.android.sdk.chat.chatroom.ChatManager
import com.lanvitor.android.sdk.chat.listener.ChatCreateListener
import com.lanvitor.android.sdk.chat.listener.KickedListener
import com.lanvitor.android.sdk.chat.listener.ReceiveMessageListener
import com.lanvitor.android.sdk.chat.model.IMMessage
import com.lanvitor.android.sdk.chat.model.constant.SessionTypeEnum
import com.lanvitor.android.sdk.chat.ui.IMUIClient
import com.lanvitor.android.sdk.chat.ui.IMUIClientImpl
import com.lanvitor.android.sdk.chat.ui.R
import com.lanvitor.android.sdk.chat.ui.constant.SessionType
import com.lanvitor.android.sdk.chat.ui.constant.UiConfig
import com.lanvitor.android.sdk.chat.ui.message.MessageUiModelMapper
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.actions.BaseAction
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.actions.ImageAction
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.actions.ShootAction
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.activity.P2PActivity
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.audio.MessageAudioControl
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.module.Container
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.module.ModuleProxy
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.module.input.InputPanel
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.module.list.MessageListPanelEx
import com.lanvitor.android.sdk.chat.ui.uikit.common.fragment.TFragment
import com.lanvitor.android.sdk.chat.ui.uikit.common.util.log.sdk.util.ProtocolUitls
import com.lanvitor.android.sdk.chat.ui.uikit.common.util.storage.SerializableMap
import com.lanvitor.android.sdk.chat.ui.uikit.common.util.sys.IMCommonUtil
import com.lanvitor.android.sdk.chat.ui.uikit.custom.ChatContext
import com.lanvitor.android.sdk.chat.ui.uikit.custom.PluginDispatcher
import com.lanvitor.android.sdk.chat.ui.uikit.helper.ReceiverSensorHelper
import com.lanvitor.android.sdk.chat.ui.user.MarkEvent
import com.lanvitor.android.sdk.media.rx.RxBus
import com.lanvitor.android.sdk.media.rx.Subscribe
import com.lanvitor.android.sdk.media.rx.ThreadMode
import com.lanvitor.android.sdk.widget.toast.SCToast

import java.util.ArrayList
import java.util.Collections

class MessageFragment : TFragment(), ModuleProxy {

    /**
     * Set in onCreateView, which runs before onActivityCreated, so it is ready by the time init
     * passes it to both panels.
     */
    private var rootView: View? = null

    private var uiConfig: UiConfig? = null

    /**
     * Starts as the "room" argument and is overwritten with the server room's id once loading or
     * creation succeeds; registerObservers and onDestroy key the message subscription on it.
     */
    private var roomId: String? = null
    /**
     * Defaults from the "room-type" argument, later replaced by the loaded room's type; every
     * MessageUiModelMapper.map call unwraps it with !!.
     */
    private var roomType: RoomType? = null
    private var shopCode: String? = null
    private var imCode: String? = null
    private var sessionType: SessionType? = null
    private var sessionTypeEnum: SessionTypeEnum? = null
    private var phone: String? = null
    private var customerUsername: String? = null
    /**
     * Taken from the "extra" SerializableMap argument and passed to plugins in dispatchCreate;
     * stays null when that argument is absent.
     */
    private var extra: Map<String, String>? = null


    /**
     * Null until the first successful room load; a later init reuses it through reload instead of
     * building a new panel.
     */
    protected var messageListPanel: MessageListPanelEx? = null
    protected var inputPanel: InputPanel? = null
    private var pluginDispatcher: PluginDispatcher? = null
    private var mChatManager: ChatManager? = null


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Must exist before parseIntent, which starts the room load or shop-chat creation through
        // it.
        mChatManager = ChatManager(this)
        val receiverSensorHelper = ReceiverSensorHelper(activity!!, this)
        // Near means ear to the phone: the voice-call stream and earpiece mode are used; otherwise
        // the music stream and normal playback.
        receiverSensorHelper.setProximityListener { isNear ->
            if (isNear) { // 贴近手机  使用听筒
                activity?.volumeControlStream = AudioManager.STREAM_VOICE_CALL
                MessageAudioControl.getInstance(activity).setEarPhoneModeEnable(true)
            } else { // 使用默认
                activity?.volumeControlStream = AudioManager.STREAM_MUSIC
                MessageAudioControl.getInstance(activity).setEarPhoneModeEnable(false)
            }
        }

        // The guard keeps this instance from registering twice if onActivityCreated runs again.
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this)
        }

        mChatManager?.setKickedOutListener(object : KickedListener {
            override fun onKickedOut(msg: String?) {
                //提示
                if (activity != null) {
                    // Shows the kick-out message, then closes the screen; nothing happens once the
                    // fragment is detached.
                    SCToast.toast(activity, null, msg, 0)
                    //结束页面
                    activity?.finish()
                }

            }

        })

        parseIntent()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.nim_message_fragment, container, false)
        return rootView
    }


    override fun onPause() {
        super.onPause()
        inputPanel?.onPause()
        messageListPanel?.onPause()
        pluginDispatcher?.dispatchOnInvisible()
    }

    override fun onResume() {
        super.onResume()
        messageListPanel?.onResume()
        pluginDispatcher?.dispatchOnVisible()
    }

    /**
     * Also closes the room's message subscription through registerObservers(false), which is
     * skipped when no room id was ever set.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().unregister(this)
        }
        messageListPanel?.onDestroy()
        registerObservers(false)

        inputPanel?.onDestroy()
        pluginDispatcher?.dispatchDestroy()
    }

    /**
     * Returns false when the input panel collapses a part of itself or a recording is in progress;
     * otherwise lets the list panel handle the press and returns true. It also returns true before
     * the panels exist. If collapse(true) is true, isRecording is not checked.
     */
    fun onBackPressed(): Boolean {
        return if (inputPanel == null || messageListPanel == null) {
            true
        } else {
            if (inputPanel?.collapse(true) == true || inputPanel?.isRecording == true) {
                false
            } else {
                messageListPanel?.onBackPressed()
                true
            }
        }
    }

    /**
     * removeMessageLocal relies on this both to redraw and to jump to the newest message.
     */
    override fun refreshMessageList() {
        messageListPanel?.refreshMessageList()
        scrollToBottom()
    }

    override fun onLoadedMessage(messageList: MutableList<Message>) {
        pluginDispatcher?.dispatchLoadMessage(messageList)
    }

    override fun getRoomId(): String? {
        return roomId
    }

    override fun getShopCode(): String? {
        return shopCode
    }

    override fun getCustomerUsername(): String? {
        return customerUsername
    }

    override fun getMessageList(): MutableList<IMMessage>? {
        return messageListPanel?.items
    }

    /**
     * Deletes from the database first, then removes every list item with that uuid, duplicates
     * included; the iterator allows removal during the walk. Without a list panel only the
     * database row goes.
     */
    override fun removeMessageLocal(messageId: String) {
        mChatManager?.removeMessageFromDatabase(messageId)
        messageListPanel?.let {
            val iterator = it.items.iterator()
            while (iterator.hasNext()) {
                val message = iterator.next()
                if (message.uuid == messageId) {
                    iterator.remove()
                }
            }
        }
        refreshMessageList()
    }

    /**
     * The title uses the nickname, falling back to the name when the nickname is null or empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBus(event: MarkEvent) {
        if (activity != null) {
            activity?.title = if (TextUtils.isEmpty(event.nickname)) event.name else event.nickname
        }
    }

    override fun dispatchMessageStatusChanged(message: Message) {
        pluginDispatcher?.dispatchAfterSendMessage(message)
    }

    private fun parseIntent() {
        roomId = arguments?.getString("room")
        shopCode = arguments?.getString("shop-code")
        // A missing or empty room type becomes "s", so roomTypeOf never gets null; for example an
        // absent "room-type" gives roomTypeOf("s").
        var roomTypeStr = arguments?.getString("room-type")
        if (TextUtils.isEmpty(roomTypeStr)) {
            roomTypeStr = "s"
        }
        roomType = roomTypeOf(roomTypeStr!!)
        // 车商编码
        imCode = arguments?.getString("im_code")
        // 会话类型
        sessionType = arguments?.getSerializable("type") as SessionType
        // 聊天类型
        sessionTypeEnum = arguments?.getSerializable("chat-type") as SessionTypeEnum
        val serializableMap = arguments?.getSerializable("extra") as SerializableMap?
        extra = serializableMap?.getMap()

        uiConfig = IMUIClient.getInstance().uiConfig

        // Loading stays visible until the success or failure callback dismisses it.
        showLoading()

        val chatCreateListener = object : ChatCreateListener {
            // Acts only while attached. The server's id, shop code and type replace the argument
            // values, so later mapping and subscription use them.
            override fun onChatCreateSuccess(room: ChatRoom, phone: String?) {
                if (activity != null) {
                    activity?.title = room.fullName
                    val container = Container(activity!!, sessionTypeEnum,
                            this@MessageFragment, room.type,
                            room.id, room.getShopCode(), phone)
                    roomId = room.id
                    shopCode = room.getShopCode()
                    roomType = room.type
                    customerUsername = room.customerName()

                    // 会话工具插件
                    if (activity is P2PActivity) {
                        val chatContext = ChatContext(container)
                        val chatToolbarPlugin = uiConfig?.chatToolbarPluginFactory?.create(chatContext)
                        if (chatToolbarPlugin != null) {
                            (activity as P2PActivity).initToolbarRight(chatToolbarPlugin.icons, chatToolbarPlugin.clickListener, chatContext)
                        }
                    }
                    // The panels are built before the loading indicator goes away.
                    init(container)
                    dismissLoading()
                }
            }

            override fun onChatCreateFail() {
                if (activity != null) {
                    activity?.finish()
                    SCToast.toast(activity, null, "创建聊天失败", 0)
                    dismissLoading()
                }
            }
        }
        // A non-empty room id loads that room; otherwise a shop session creates a chat from
        // imCode, which must then be non-null; any other case closes the screen with an
        // "unsupported room type" toast.
        if (!TextUtils.isEmpty(roomId)) {
            mChatManager?.loadRoomInfo(roomId!!, chatCreateListener)
        } else if (SessionType.SHOP_TYPE == sessionType) {
            mChatManager?.createChatWithShop(imCode!!, chatCreateListener)
        } else {
            if (activity != null) {
                activity?.finish()
                SCToast.toast(activity, null, "房间类型不支持", 0)
            }
        }
    }


    /**
     * Routing errors are printed and swallowed, so a failed loading route never stops room setup.
     */
    private fun showLoading() {
        try {
            Router.buildRoute<RouteExecutor<*>>(ProtocolUitls.getLoadingProtocol("加载数据中...")).execute(this.context)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun dismissLoading() {
        try {
            Router.buildRoute<RouteExecutor<*>>(ProtocolUitls.getDismisLoadingProtocol()).execute(context)
        } catch (e: Exception) {
            e.printStackTrace()

        }

    }

    /**
     * May run more than once: the dispatcher is rebuilt each time while the panels are reloaded
     * with the new container. The subscription is opened last so incoming messages always find a
     * panel.
     */
    private fun init(container: Container) {
        IMUIClientImpl.getInstance().traceLog(activity, "IM_ROOM", Collections.singletonMap<String, String>("shopCode", shopCode))

        pluginDispatcher = PluginDispatcher(container)
        pluginDispatcher?.dispatchCreate(roomId, sessionType, extra)

        if (messageListPanel == null) {
            messageListPanel = MessageListPanelEx(mChatManager, container, rootView, false)
        } else {
            messageListPanel?.reload(container)
        }
        uiConfig?.let {
            messageListPanel?.setChattingBackground(it.backgroundUri, it.backgroundColor)
        }

        // The image and shoot actions always come first, followed by factory actions in the
        // configured order.
        val actions = mutableListOf<BaseAction>()
        actions.add(ImageAction(container))
        actions.add(ShootAction(container))
        if (uiConfig != null && uiConfig!!.actionFactories != null) {
            for (factory in uiConfig!!.actionFactories) {
                actions.add(factory.createAction(container))
            }
        }

        if (inputPanel == null) {
            inputPanel = InputPanel(container, rootView, actions, uiConfig)
        } else {
            inputPanel?.reload(container, uiConfig)
        }

        registerObservers(true)
    }

    /**
     * Registering needs mChatManager and roomId set; init runs only after the success callback has
     * assigned roomId.
     */
    private fun registerObservers(register: Boolean) {
        if (register) {
            mChatManager!!.setReceiveMessageSubscriber(roomId!!, object : ReceiveMessageListener {
                override fun onNewMessage(message: Message) {
                    // Each incoming message is mapped with the current room type and shop code. It
                    // is dropped when no list panel exists or IMCommonUtil marks it hidden.
                    // Otherwise it goes to the panel as a one-item list, and plugins get the raw
                    // Message.
                    val iMMessage = MessageUiModelMapper.map(message, roomType!!, shopCode)
                    if (messageListPanel == null || IMCommonUtil.isHideMessage(iMMessage)) {
                        return
                    }
                    val list = ArrayList<IMMessage>()
                    list.add(iMMessage)
                    messageListPanel?.onIncomingMessage(list)
                    pluginDispatcher?.dispatchReceiveMessage(message)
                }
            })
        } else {

            if (!TextUtils.isEmpty(roomId))
                mChatManager?.unsubscribeMessages(roomId!!)

        }
    }


    //*********************** inherit from ModuleProxy *********************
    override fun recordVoice(isCancel: Boolean) {
        // true cancels the panel's recording state; false starts it.
        if (isCancel) {
            messageListPanel?.onAudioRecordCancel()
        } else {
            messageListPanel?.onAudioRecordStart()
        }
    }

    /**
     * Order: plugins see the message, ChatManager sends it, the mapped copy is appended to the
     * list, and finally the session listener is notified. The result is always true.
     */
    override fun sendMessage(message: Message): Boolean {
        pluginDispatcher?.dispatchOnSendMessage(message)
        mChatManager?.sendMessage(message)

        val iMMessage = MessageUiModelMapper.map(message, roomType!!, shopCode)
        messageListPanel?.onMsgSend(iMMessage)
        // 消息发送回调
        if (IMUIClientImpl.getInstance().sessionListener != null) {
            IMUIClientImpl.getInstance().sessionListener.onMessageSend(activity, iMMessage)
        }
        return true
    }

    /**
     * Shows the message in the list without sending it; sendMessageRemote does the opposite, and
     * sendMessage does both plus the plugin and listener steps.
     */
    override fun sendMessageLocal(msg: Message) {
        messageListPanel?.onMsgSend(MessageUiModelMapper.map(msg, roomType!!, shopCode))
    }

    override fun sendMessageRemote(msg: Message) {
        mChatManager?.sendMessage(msg)
    }

    override fun onInputPanelExpand() {
        messageListPanel?.scrollToBottom()
    }

    override fun shouldCollapseInputPanel() {
        inputPanel?.collapse(false)
    }

    /**
     * Long clicks are off while recording and before the input panel exists.
     */
    override fun isLongClickEnabled(): Boolean {
        return inputPanel != null && !inputPanel!!.isRecording
    }

    override fun onItemFooterClick(message: IMMessage) {}


    override fun scrollToBottom() {
        messageListPanel?.scrollToBottom()
    }

    /**
     * The result goes to the input panel first, then to the list panel.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        inputPanel?.onActivityResult(requestCode, resultCode, data)
        messageListPanel?.onActivityResult(requestCode, resultCode, data)
    }
}
