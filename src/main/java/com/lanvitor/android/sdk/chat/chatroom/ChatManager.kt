/*
 * Runs one chat screen's conversation: it opens or looks up a room, loads and pages that room's
 * messages from the local repository and the server, sends messages (uploading an image or audio
 * attachment first), and passes pushed messages, read receipts and connection state to listeners.
 * ChatManager keeps an in-memory list of shown messages, newest first. Each loaded, sent or pushed
 * message enters that list through appendMessages or prependMessages, which skip ids already
 * present. The loops for pushed messages, read receipts and state start on the first
 * loadHistoricalMessage call. Destroying the lifecycle owner cancels their channels and completes
 * the read-report stream.
 */
package com.lanvitor.android.sdk.chat.chatroom

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent
import android.content.Context
import android.text.TextUtils
import app.logging.Logger
import chat.rocket.android.chatrooms.domain.RoomHelper
import chat.rocket.android.db.model.ChatRoom as DbChatRoom
import chat.rocket.android.db.model.UserEntity
import chat.rocket.android.lifecycle.CancelStrategy
import chat.rocket.android.server.infraestructure.currentState
import chat.rocket.android.util.FileTool
import chat.rocket.android.util.ImageCompressor
import chat.rocket.android.util.extensions.fileName
import chat.rocket.android.util.extensions.launchUI
import chat.rocket.common.RocketChatException
import chat.rocket.common.model.RoomType
import chat.rocket.common.model.SimpleUser
import chat.rocket.common.model.roomTypeOf
import chat.rocket.core.RocketChatClient
import chat.rocket.core.internal.realtime.socket.model.MessageRead
import chat.rocket.core.internal.realtime.socket.model.State
import chat.rocket.core.internal.rest.createChatWithShop
import chat.rocket.core.internal.rest.createDirectMessage
import chat.rocket.core.internal.rest.getMembers
import chat.rocket.core.internal.rest.getRoomInfo
import chat.rocket.core.internal.rest.history
import chat.rocket.core.internal.rest.markRoomAsRead
import chat.rocket.core.internal.rest.readMessage
import chat.rocket.core.internal.rest.sendMessage
import chat.rocket.core.model.ChatRoom
import chat.rocket.core.model.Message
import com.lanvitor.android.sdk.chat.IMClient
import com.lanvitor.android.sdk.chat.listener.ChatCreateListener
import com.lanvitor.android.sdk.chat.listener.ConnectStatusListener
import com.lanvitor.android.sdk.chat.listener.KickedListener
import com.lanvitor.android.sdk.chat.listener.LoadMessagesListener
import com.lanvitor.android.sdk.chat.listener.MessageReadListener
import com.lanvitor.android.sdk.chat.listener.MessageStatusListener
import com.lanvitor.android.sdk.chat.listener.OnlineStatusListener
import com.lanvitor.android.sdk.chat.listener.ReceiveMessageListener
import com.lanvitor.android.sdk.chat.listener.UploadListener
import com.lanvitor.android.sdk.chat.model.constant.MsgStatusEnum
import com.lanvitor.android.sdk.chat.utils.extensions.isAudioAttachment
import com.lanvitor.android.sdk.chat.utils.extensions.isImageAttachment
import com.lanvitor.android.sdk.media.core.listener.OnProcessorListener
import com.lanvitor.android.sdk.media.core.model.MediaEntity
import com.lanvitor.android.sdk.media.core.model.MimeType
import com.lanvitor.android.sdk.media.upload.internal.MediaUploader
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.threeten.bp.Instant
import java.io.File
import java.util.ArrayList
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * All per-conversation state is held in single fields (roomId, the listeners, memoryMessageList),
 * so one instance follows one open conversation at a time; unsubscribeMessages clears most
 * listeners when the screen leaves a room.
 */
class ChatManager(private val lifecycleOwner: LifecycleOwner) {
    private val messagesRepository = IMClient.getInstance().messagesRepository
    private val connectionManager = IMClient.getInstance().connectManager
    /**
     * The client is read once at construction, so every REST call below goes through this one
     * instance.
     */
    private val client: RocketChatClient = connectionManager.client
    /**
     * Unbuffered; subscribeState registers it with the connection manager, and its loop takes each
     * State in turn.
     */
    private val stateChannel = Channel<State>()
    // Buffered: the connection offers each pushed message and read receipt without waiting, and
    // one that comes while the loop below is storing or showing the last would be lost.
    private val messagesChannel = Channel<Message>(Channel.UNLIMITED)
    private val messageReadChannel = Channel<List<MessageRead>>(Channel.UNLIMITED)
    private val dbManager = IMClient.getInstance().databaseManager
    private val usersRepository = IMClient.getInstance().usersRepository

    /**
     * The subscription loops add strategy.job to their context, so cancelling that job ends them;
     * the launchUI blocks are started through this strategy too.
     */
    private val strategy = CancelStrategy(lifecycleOwner, Job())

    private lateinit var markReportStream: Observable<String>
    /**
     * Observable.create runs its block on each subscribe, so this stays null until
     * setMarkMessagesReadStream subscribes, and then holds the newest subscriber's emitter.
     */
    private var readEmitter: ObservableEmitter<String>? = null
    /**
     * Holds only the most recent debounce subscription; each setMarkMessagesReadStream call
     * overwrites it.
     */
    private var disposable: Disposable? = null

    init {
        lifecycleOwner.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                // Cancelling the channels ends the for-loops that read them in the subscription
                // coroutines.
                stateChannel.cancel()
                messagesChannel.cancel()
                messageReadChannel.cancel()

                disposable?.dispose()
                // readEmitter is null if neither loadRoomInfo nor createChatWithShop ran, and the
                // ?. call then skips it.
                readEmitter?.onComplete()
            }
        })

        markReportStream = Observable.create<String> {
            readEmitter = it
        }
    }


    /**
     * Ordered newest first: sends, pushed messages and gap fills are added at the head, and older
     * pages at the tail. Loops running on Dispatchers.IO switch to Dispatchers.Main before
     * touching it.
     */
    private val memoryMessageList: MutableList<Message> = mutableListOf()
    /**
     * Set only by setReceiveMessageSubscriber; subscribeMessages drops pushed messages whose
     * roomId differs, so while this is null no pushed message passes.
     */
    private var roomId: String? = null
    /**
     * loadHistoricalMessage passes the current value into subscribeMessages, and the loop keeps
     * that value, so this must be set before the first load.
     */
    private var receiveMessageListener: ReceiveMessageListener? = null
    private var uploadProgressListener: UploadListener? = null
    private var messageStatusListener: MessageStatusListener? = null
    private var connectStatusListener: ConnectStatusListener? = null
    private var messageReadListener: MessageReadListener? = null
    private var kickedListener: KickedListener? = null
    private var onlineStatusListener: OnlineStatusListener? = null
    /**
     * Seeded from currentState() in subscribeState, then replaced by each State taken from
     * stateChannel.
     */
    private var lastState: State? = null

    /**
     * 创建直聊会话
     *
     * @param iid      个人
     * @param listener 结果回调
     */
    fun createChat(iid: String, listener: ChatCreateListener) {
        // Creates or fetches the direct room on the server, then reloads the room list through
        // RoomHelper and matches it by id. If the id is not in that list, neither callback runs.
        strategy.launchUI {
            try {
                // The result is a room object whose id is matched below; this local hides the
                // roomId field.
                val roomId = client.createDirectMessage(iid)

                val room: ChatRoom? = RoomHelper(client, dbManager).run {
                    getRooms()
                }.firstOrNull { it.id == roomId.id }


                if (room != null) {
                    listener.onChatCreateSuccess(room, null)
                }
            } catch (exception: RocketChatException) {
                listener.onChatCreateFail()
            }
        }
    }

    /**
     * 加载会话信息
     *
     * @param roomId   会话id
     * @param listener 结果回调
     */
    fun loadRoomInfo(roomId: String, listener: ChatCreateListener) {
        strategy.launchUI {
            try {
                var room: ChatRoom? = null
                // The local database is tried first; any exception there falls through to the
                // server lookup.
                try {
                    room = dbManager.getRoom(roomId)?.let { map(it) }
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
                if (room == null) {
                    // A null from the server reaches the failure branch below.
                    room = client.getRoomInfo(roomId)
                }

                if (room == null) {
                    listener.onChatCreateFail()
                } else {
                    // Ends up holding the phone of the first listed member who is not the current
                    // user, or null if none is found.
                    var t_phone: String? = null
                    try {
                        //更新成员到数据库
                        val result = client.getMembers(room.id, room.type, 0, 50)
                        result.result.forEach {
                            usersRepository.insertOrReplace(it)
                            // Each member is written to both the users repository and the
                            // database; a null status is stored as "offline".
                            dbManager.insertUser(
                                UserEntity(
                                    it.id,
                                    it.username,
                                    it.name,
                                    it.avatarOrigin,
                                    it.status?.toString() ?: "offline",
                                    it.utcOffset,
                                    it.type
                                )
                            )

                            if (t_phone == null && it.id != IMClient.getInstance().getCurrentUserId()) {
                                t_phone = it.phone
                            }
                        }
                    } catch (exception: RocketChatException) {
                        // 成员加载失败时仍返回会话
                    }

                    listener.onChatCreateSuccess(room, t_phone)
                }
            } catch (exception: RocketChatException) {
                listener.onChatCreateFail()
            }
        }

        // Runs straight after the launch, without waiting for the room; each call subscribes to
        // the read stream again.
        setMarkMessagesReadStream()
    }

    /**
     * 创建和店铺的会话
     *
     * @param  imcode    店铺id
     * @param listener 结果回调
     */
    fun createChatWithShop(imcode: String, listener: ChatCreateListener) {

        strategy.launchUI {
            var room: ChatRoom? = null

            try {
                //先从本地数据库查找直聊记录
                IMClient.getInstance()
                    .currentUser?.let {
                    try {
                        room =
                            dbManager.getRoomByName(it.username + "@" + imcode)
                                ?.let { dbRoom -> map(dbRoom) }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }


                if (room == null) {
                    //服务端查询会话
                    val chatRoom = client.createChatWithShop(imcode)

                    room = client.getRoomInfo(chatRoom.id)

                    //将查询到的会话存在本地
                    room?.let { dbManager.insertRooms(listOf(it)) }
                }

                if (room == null) {
                    listener.onChatCreateFail()
                } else {
                    //更新成员到数据库
                    val result = client.getMembers(room!!.id, room!!.type, 0, 50)
                    var t_phone: String? = null
                    result.result.forEach {
                        usersRepository.insertOrReplace(it)
                        if (t_phone == null && it.id != IMClient.getInstance().getCurrentUserId()) {
                            t_phone = it.phone
                        }
                    }


                    listener.onChatCreateSuccess(room, t_phone)
                }
            } catch (exception: RocketChatException) {
                listener.onChatCreateFail()
            }
        }

        setMarkMessagesReadStream()
    }

    /**
     * 加载本地历史消息
     *
     * @param roomId   会话id
     * @param count    加载条数
     * @param listener 结果回调
     */
    fun loadHistoricalMessage(
        roomId: String,
        roomType: RoomType,
        count: Long,
        listener: LoadMessagesListener
    ) {
        strategy.launchUI {
            try {
                // An empty memory list means the room is being opened; otherwise this call pages
                // older messages before the oldest one shown.
                if (memoryMessageList.isEmpty()) {
                    // 加载本地消息
                    val messageResults = messagesRepository.getRecentMessages(roomId, count)

                    // Messages still marked as sending from an earlier run are turned into
                    // failures before they are shown.
                    this@ChatManager.processSendingMessage(messageResults)

                    if (messageResults.isNotEmpty()) {
                        val messageList = filterMessages(messageResults)

                        // Local messages are shown first; loadMissMessages then fills in anything
                        // newer from the server in its own coroutine.
                        appendMessages(messageList)
                        listener.onLoadMessageSuccess(messageList, true)

                        getReads(roomId, messageList)
                        loadMissMessages(roomId, roomType, count, listener)
                    } else {
                        // With nothing stored locally, the newest page comes straight from the
                        // server.
                        loadNewMessage(roomId, roomType, count, listener)
                    }

                    // These subscriptions and the read mark run only on this first load, without
                    // waiting for the server loads launched above.
                    subscribeMessages(roomId, receiveMessageListener)
                    subscribeState()
                    subscribeReadMessagesState(roomId)
                    markRoomAsRead(roomId, true)
                } else {
                    // The oldest message shown, since the list is newest first.
                    val lastTimestamp = memoryMessageList.last().timestamp
                    var localMessages = messagesRepository.getMessagesBefore(roomId, lastTimestamp, count)

                    this@ChatManager.processSendingMessage(localMessages)

                    //本地不够,加载服务端记录
                    if (localMessages.size.toLong() < count) {
                        val stamp = if (localMessages.isEmpty())
                            Instant.ofEpochMilli(lastTimestamp).toString()
                        else
                            Instant.ofEpochMilli(localMessages.last().timestamp).toString()

                        val messages = client.history(
                            roomId,
                            roomType,
                            count - localMessages.size,
                            timestamp = stamp
                        )

                        // Saved so that the next page can find them locally.
                        messagesRepository.saveAll(messages.result)
                        localMessages = localMessages.toMutableList()
                        localMessages.addAll(messages.result)
                    }

                    // Drops ids already shown and sorts newest first before the list is extended
                    // and reported.
                    val messageList = filterMessages(localMessages)

                    appendMessages(messageList)
                    listener.onLoadMessageSuccess(messageList, true)
                }
            } catch (ex: Exception) {
                Logger.error(ex)
                listener.onLoadMessageFail()
            }
        }
    }




    /**
     * 加载服务器端的最新消息
     *
     * @param roomId
     * @param count
     * @param listener
     */
    private fun loadNewMessage(
        roomId: String,
        roomType: RoomType,
        count: Long,
        listener: LoadMessagesListener
    ) {
        strategy.launchUI {
            try {
                //获取服务器端的最新消息
                val stamp = Instant.ofEpochMilli(System.currentTimeMillis()).toString()
                val history = client.history(
                    roomId,
                    roomType,
                    count,
                    timestamp = stamp
                )

                messagesRepository.saveAll(history.result)

                val newMessageList = filterMessages(history.result)

                appendMessages(newMessageList)
                listener.onLoadMessageSuccess(newMessageList, true)
            } catch (ex: RocketChatException) {
                Logger.error(ex)
                listener.onLoadMessageFail()
            }
        }
    }


    /**
     * 加载缺失消息,主要用于网络连接恢复后,将丢失的消息从服务端拉回来
     *
     *
     * 1.找到上一次连接时,本地数据库中的缺失标志(必须在线)
     * 2.缺失消息均为接收消息，所以已发送的消息不会进行此查询
     * 3.如果获取到的消息中最后一条消息时间在缺失标志后
     * 4.还存在缺失消息，则将当前获取到的消息的最后一条时间作为条件继续查询
     * 4.更新本地数据库中的缺失标志
     *
     * @param roomId   会话id
     * @param count    加载条数
     * @param listener 结果回调
     */
    fun loadMissMessages(
        roomId: String,
        roomType: RoomType,
        count: Long,
        listener: LoadMessagesListener
    ) {
        strategy.launchUI {
            try {
                //本地上次断线记录时间点
                val localMissTimestamp =
                    messagesRepository.getMissTimestamp(roomId)
                //当前内存消息列表的第一条消息,网络断线恢复后接到的第一条消息
                val firstMessage = memoryMessageList.firstOrNull()

                // The start point is the earlier of the newest shown message and the stored miss
                // marker. A null marker falls back to the newest shown message. An empty memory
                // list counts as 0, which fetches from the epoch. For example, a first message at
                // 1000 with a marker at 800 gives 800.
                val timestamp = if (firstMessage != null) Math.min(
                    firstMessage.timestamp,
                    localMissTimestamp ?: firstMessage.timestamp
                ) else null
                val stamp = Instant.ofEpochMilli(timestamp ?: 0).toString()


                // startTimestamp asks for messages from that point onward, unlike the cut-off used
                // by the paging loads.
                val history = client.history(
                    roomId,
                    roomType,
                    count,
                    startTimestamp = stamp
                )


                if (history.result.isNotEmpty()) {
                    //保存本地
                    messagesRepository.saveAll(history.result)
                    //将当前获取到的最后一条消息的时间作为新的缺失时间写入本地
                    messagesRepository.saveMissTimestamp(
                        roomId,
                        history.result.first().timestamp
                    )

                    val messageList = filterMessages(history.result)

                    // The whole result is prepended, not just messageList; prependMessages still
                    // skips ids already shown.
                    prependMessages(history.result)

                    // Reports with false where the paging loads pass true.
                    listener.onLoadMessageSuccess(messageList, false)
                    //如果当前结果,已经是此次可获环境取到的最大数,继续向前获取
                    if (history.result.size.toLong() == count) {
                        loadMissMessages(roomId, roomType,count, listener)
                    }

                } else {
                    listener.onLoadMessageSuccess(emptyList(), false)
                }


            } catch (ex: RocketChatException) {
                listener.onLoadMessageFail()
            }

        }
    }

    /**
     * 重新发送消息
     *
     * @param msgId 消息id
     */
    fun resendMessage(msgId: String) {
        // Only the in-memory list is searched; an unknown id does nothing.
        val message = memoryMessageList.firstOrNull { it.id == msgId }

        if (message!==null) {
            sendMessage(message, true)
        }
    }

    /**
     * 发送多条消息
     *
     * @param messages 消息列表
     */
    fun sendMessages(messages: List<Message>) {
        // Each message gets its own sendMessage call and its own launch.
        for (m in messages) {
            sendMessage(m)
        }
    }

    /**
     * 连接socket
     */
    fun connectSocket() {
        connectionManager.connect()
    }

    /**
     * 发送单条消息
     *
     * @param msg     消息
     * @param retry   是否重试
     */
    fun sendMessage(msg: Message, retry: Boolean = false) {


        strategy.launchUI {
            // The timestamp is reset at every send, including retries and the second send after an
            // upload.
            msg.timestamp = Instant.now().toEpochMilli()

            // isContains keeps a retried or re-sent message from being added twice; an existing
            // entry stays where it is.
            this@ChatManager.prependMessages(listOf(msg))

            try {
                //更新发送中的消息
                val sendingMessage = msg.copy(
                    sending = true,
                    state = MsgStatusEnum.sending.value
                )
                messagesRepository.save(sendingMessage)


                messageStatusListener?.onMessageStatusChange(sendingMessage)

                // A local image or audio path with no URL yet needs uploading; uploadAttachment
                // calls sendMessage again once the URL is set.
                if (needUploadAttachment(msg)) {
                    //在有附件的情况下,先进行上传
                    uploadAttachment(msg)
                } else {

                    var sentMessage =
                        client.sendMessage(
                            msg.id,
                            msg.roomId,
                            msg.type,
                            msg.message,
                            attachments = msg.attachments,
                            avatar = msg.avatar,
                            msgExtension = msg.msgExtension,
                            extensionType = msg.extensionType,
                            resend = retry
                        )

                    // The server reply is kept, but with the local attachments and with sending
                    // still true.
                    sentMessage = sentMessage.copy(attachments = msg.attachments, sending = true)

                    //将发送结果更新到数据库
                    messagesRepository.save(sentMessage)


                    messageStatusListener?.onMessageStatusChange(sentMessage)
                }

            } catch (rockEx: RocketChatException) {
                // A failed send is only reported, not saved; the stored copy keeps its sending
                // state until processSendingMessage finds it.
                messageStatusListener?.onMessageStatusChange(
                    msg.copy(
                        state = MsgStatusEnum.fail.value
                    )
                )


            }
        }
    }

    /**
     * 设置消息订阅接收者
     *
     * @param listener 订阅者
     */
    fun setReceiveMessageSubscriber(roomId: String, listener: ReceiveMessageListener) {
        // Both fields must be set before loadHistoricalMessage starts the subscription for pushed
        // messages to reach this listener.
        this.receiveMessageListener = listener
        this.roomId = roomId
    }


    /**
     * 设置文件上传监听
     *
     * @param listener 文件上传监听者
     */
    fun setUploadListener(listener: UploadListener) {
        uploadProgressListener = listener
    }

    /**
     * 设置消息状态监听
     */
    fun setMessageStatusListener(listener: MessageStatusListener?) {
        messageStatusListener = listener
    }

    /**
     * 设置连接状态监听
     */
    fun setConnectStatusListener(listener: ConnectStatusListener?) {
        connectStatusListener = listener
    }

    /**
     * 消息阅读状态监听
     */
    fun setMessageReadListener(listener: MessageReadListener?) {
        messageReadListener = listener
    }

    /**
     * 用户被踢监听
     */
    fun setKickedOutListener(listener: KickedListener?) {
        kickedListener = listener
    }


    /**
     * 订阅消息
     * @param roomId 订阅消息房间id
     */
    private fun subscribeMessages(roomId: String, listener: ReceiveMessageListener?) {
        // The connection manager delivers this room's pushed messages into messagesChannel.
        connectionManager.subscribeRoomMessages(roomId, messagesChannel)

        // The loop ends when the channel is cancelled on destroy or when strategy.job is
        // cancelled.
        GlobalScope.launch(Dispatchers.IO + strategy.job) {
            for (m in messagesChannel) {
                if (this@ChatManager.roomId == m.roomId) {
                    // A null attachment list is replaced with an empty one before the message is
                    // stored and shown.
                    if (m.attachments === null) {
                        m.attachments = emptyList()
                    }

                    insertMessageIntoDatabase(m)
                    withContext(Dispatchers.Main) {
                        prependMessages(listOf(m))
                    }
                    // Called from the IO coroutine after the Main block returns, so the listener
                    // runs off the main thread.
                    listener?.onNewMessage(m)
                }
            }
        }
    }

    /**
     * 订阅消息阅读状态
     * @param roomId 房间id
     */
    private fun subscribeReadMessagesState(roomId: String) {
        connectionManager.subscribeReadMessages(roomId, messageReadChannel)

        GlobalScope.launch(Dispatchers.IO + strategy.job) {
            // Each batch may hold several receipts; each one updates the database, the listener
            // and any shown message.
            for (readList in messageReadChannel) {
                readList.forEach { r ->

                    //更新数据库中消息状态
                    messagesRepository.updateState(r.msgId, MsgStatusEnum.read.value)

                    // The listener gets a copy with readAck set.
                    val read = r.copy(readAck = true)
                    messageReadListener?.onMessageRead(read)

                    //更新消息列表
                    withContext(Dispatchers.Main) {
                        // Only the lookup runs on Main; the state change and status callback below
                        // run back on the IO coroutine.
                        memoryMessageList.find { it.id == r.msgId }
                    }?.run {
                        state = MsgStatusEnum.read.value
                        messageStatusListener?.onMessageStatusChange(this)
                    }

                }
            }
        }

    }

    private suspend fun subscribeState() {
        //订阅connectState变化
        Logger.debug("Subscribing to Status changes")

        // Captured before registering so that lastState has a value before the first change
        // arrives.
        lastState = connectionManager.currentState()


        connectionManager.addStatusChannel(stateChannel)
        GlobalScope.launch(Dispatchers.IO + strategy.job) {
            for (m in stateChannel) {
                onlineStatusListener?.onChange(m)
                connectStatusListener?.onConnectionStatusChange(m)
                lastState = m
            }
        }
    }

    /**
     * 获取读取消息回执
     */
    private suspend fun getReads(roomId: String, messages: List<Message>) {
        withContext(Dispatchers.IO) {
        }
    }

    /**
     * 和服务端同步阅读状态
     */
    private fun markRoomAsRead(roomId: String, isEnter: Boolean) {
        // Launched without strategy.job, so it still runs after the screen is destroyed. isEnter
        // is true on the first load and false from unsubscribeMessages.
        GlobalScope.launch(Dispatchers.IO) {
            // As with the other server calls here, a failed call is logged; thrown, it reached
            // the app's crash handler, which ends the app.
            try {
                if (isEnter) {
                    client.markRoomAsRead(roomId)

                } else {
                    client.readMessage()
                }
            } catch (ex: RocketChatException) {
                Logger.error(ex)
            }
        }
    }




    private fun setMarkMessagesReadStream() {
        // Debounce sends only the last id after 2000 ms with no newer one. For example, ids a at 0
        // ms and b at 500 ms, with nothing after, report only b at 2500 ms. By RxJava default the
        // report runs on the computation scheduler.
        disposable = markReportStream.debounce(2000, TimeUnit.MILLISECONDS)
            .subscribe(
                {
                    client.readMessage(markMessageId = it)
                },
                {
                    it.printStackTrace()
                })
    }


    /**
     * 会话未读状态更新接口
     *
     * @param msgId          消息id
     */
    fun markMessageAsRead(msgId: String) {
        // Does nothing until loadRoomInfo or createChatWithShop has subscribed the stream.
        readEmitter?.onNext(msgId)
    }

    /**
     * 切换会话
     *
     * @param chatRoomId 会话id
     */
    fun unsubscribeMessages(chatRoomId: String) {

        // The read report is launched first, then the room subscriptions and the state channel are
        // removed. The read and kicked listeners are kept.
        markRoomAsRead(chatRoomId, false)

        connectionManager.unsubscribeReadMessages(chatRoomId)
        connectionManager.unsubscribeRoomMessages(chatRoomId)
        connectionManager.removeStatusChannel(stateChannel)

        onlineStatusListener = null
        uploadProgressListener = null
        connectStatusListener = null
        receiveMessageListener = null
        messageStatusListener = null

    }

    private fun uploadAttachment(message: Message) {


        // Only the first attachment is uploaded; attachments that are neither audio nor image
        // return without an upload.
        val attachment = message.attachments!![0]
        val entity = when {
            attachment.isAudioAttachment() ->
                MediaEntity.newBuilder().fileType(MimeType.ofAudio()).localPath(attachment.audioPath).build()
            attachment.isImageAttachment() ->
                MediaEntity.newBuilder().fileType(MimeType.ofImage()).localPath(attachment.getImagePath()).build()
            else -> return
        }


        uploadMediaEntity(IMClient.getInstance().getApplication(), entity, object : OnProcessorListener {
            override fun onProcessSuccess(filePath: String, url: String?) {
                //写入上传地址后发送消息
                message.attachments = listOf(if (attachment.isImageAttachment()) attachment.copy(imageUrl = url) else attachment.apply { audioUrl = url })

                // With a URL now set, needUploadAttachment returns false and this send goes to the
                // server.
                sendMessage(message, false)

            }

            override fun onProcessFail(filePath: String, msg: String) {
                // An upload failure marks the message failed, saves it and reports it to
                // messageStatusListener.
                message.state = MsgStatusEnum.fail.value
                insertMessageIntoDatabase(message)
                messageStatusListener?.onMessageStatusChange(message)

            }

            override fun onProcessProgress(filePath: String, total: Int, progress: Int) {
                // Progress is forwarded as reported by the uploader.
                uploadProgressListener?.progressChange(total, progress)
            }
        })

    }

    private fun uploadMediaEntity(context: Context, entity: MediaEntity, processListener: OnProcessorListener) {
        val localPath = entity.localPath
        // An empty path means no upload and no callback.
        if (!TextUtils.isEmpty(localPath)) {

            var fileName: String? = null
            // Images are compressed into a new file named after the source, or "temp", and the
            // entity is pointed at that copy. Audio gets a random name ending in .wav, and images
            // pass a null name.
            if (entity.fileType == MimeType.ofImage()) {
                // 压缩图片
                val compressFile = FileTool.createFile(context, localPath.fileName() ?: "temp")
                val localImageFile = File(localPath)
                ImageCompressor(localImageFile, compressFile!!).compress()
                entity.setLocalPath(compressFile.absolutePath)
            } else if (entity.fileType == MimeType.ofAudio()) {
                fileName = UUID.randomUUID().toString() + ".wav"
            }

            // 上传
            MediaUploader.asyncUploadMedia(null, entity, fileName, null, processListener)

        }
    }

    /**
     * 数据库中添加或者更新消息
     *
     * @param message 消息
     */
    fun insertMessageIntoDatabase(message: Message) {
        // Fire-and-forget on IO, not tied to strategy.job.
        GlobalScope.launch(Dispatchers.IO) {
            messagesRepository.save(message)
        }
    }

    /**
     * 移除数据库中的消息
     *
     * @param msgId 消息id
     */
    fun removeMessageFromDatabase(msgId: String) {
        GlobalScope.launch(Dispatchers.IO) {
            messagesRepository.removeById(msgId)
        }
    }

    //将消息列表增加到消息集合
    private fun appendMessages(messages: List<Message>) {
        // Adds at the tail, after older entries, skipping ids already present.
        for (m in messages) {
            if (!isContains(m)) {
                memoryMessageList.add(m)
            }
        }
    }

    //将消息列表添加到消息组头部
    private fun prependMessages(messages: List<Message>) {
        // Walking backwards and inserting at 0 keeps the input order at the head. For example,
        // [m1, m2] inserts m2, then m1 before it, giving m1, m2 at the front.
        for (m in messages.reversed()) {
            if (!isContains(m)) {
                memoryMessageList.add(0, m)
            }
        }
    }

    private fun filterMessages(messages: List<Message>): List<Message> {
        // Sorting newest first matches the list's order, so appendMessages can extend its tail.
        return messages.filter { !isContains(it) }
            .sortedByDescending { it.timestamp }
    }

    private fun isContains(message: Message): Boolean {
        // A linear scan by id, so adding k messages to a list of n costs about k times n
        // comparisons.
        for (m in memoryMessageList) {
            if (message.id == m.id) {
                return true
            }
        }
        return false
    }


    private fun needUploadAttachment(message: Message): Boolean {
        val attachments = message.attachments
        if (attachments == null || attachments.isEmpty()) {
            return false
        }

        // True when the first attachment has an image path but no image URL, or an audio path but
        // no audio URL. For example, a local image path with an empty image URL returns true.
        return !TextUtils.isEmpty(attachments[0].getImagePath()) && TextUtils.isEmpty(
                attachments[0].getImageUrl())
                || !TextUtils.isEmpty(attachments[0].audioPath) && TextUtils.isEmpty(
                attachments[0].audioUrl)
    }


    private fun processSendingMessage(messages: List<Message>) {
        val sendingMessage = ArrayList<Message>()
        for (message in messages) {
            // Each match is changed in place, since callers go on to show these same objects, and
            // a failed copy is queued for saving.
            if (message.state == MsgStatusEnum.sending.value) {
                message.state = MsgStatusEnum.fail.value
                sendingMessage.add(message.copy(state = MsgStatusEnum.fail.value))
            }
        }
        if (sendingMessage.isNotEmpty()) {
            GlobalScope.launch(Dispatchers.IO) {
                messagesRepository.saveAll(sendingMessage)
            }
        }
    }

    private fun map(dbChatRoom: DbChatRoom): ChatRoom {
        val chatRoom = dbChatRoom.chatRoom
        // Builds the core room from the stored row. Its id fills both leading fields, null flags
        // default to false, and the shared client is passed in.
        return ChatRoom(
            chatRoom.id,
            chatRoom.id,
            roomTypeOf(chatRoom.type),
            SimpleUser(
                id = chatRoom.userId,
                name = dbChatRoom.userFullname,
                username = dbChatRoom.username,
                avatar = chatRoom.avatar
            ),
            null,
            chatRoom.name,
            chatRoom.fullname,
            chatRoom.readonly,
            chatRoom.updatedAt,
            chatRoom.timestamp,
            chatRoom.lastSeen,
            chatRoom.topic,
            chatRoom.description,
            chatRoom.announcement,
            chatRoom.isDefault ?: false,
            chatRoom.favorite ?: false,
            chatRoom.open,
            chatRoom.alert,
            chatRoom.unread,
            null,
            false,
            chatRoom.userMentions,
            chatRoom.groupMentions,
            null,
            client,
            chatRoom.broadcast ?: false,
            chatRoom.muted,
            chatRoom.avatar,
            chatRoom.accountName,
            chatRoom.markName
        )
    }
}
