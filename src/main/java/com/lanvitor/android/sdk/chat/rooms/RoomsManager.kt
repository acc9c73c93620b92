/*
 * Connects a Fragment to a chat-rooms view model and the shared IMClient services, and forwards
 * the room list, loading state and connection status to a listener. It can also hide a room on the
 * server and then delete it from the local database. The constructor reads the connection manager,
 * the client and the database from the IMClient singleton. It builds the view model scoped to the
 * fragment. subscribeUi registers LiveData observers, which must happen on the main thread, so
 * calls from other threads are moved to Main first. The instance hideRoom runs through the
 * fragment-bound cancel strategy and reports back to a listener, while the companion version runs
 * on IO and reports nothing.
 */
package com.lanvitor.android.sdk.chat.rooms

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Looper
import android.support.v4.app.Fragment

import chat.rocket.android.chatrooms.domain.ChatRoomsInteractor
import chat.rocket.android.chatrooms.infrastructure.ChatRoomsRepository
import chat.rocket.android.lifecycle.CancelStrategy
import chat.rocket.android.util.extensions.launchUI
import chat.rocket.common.RocketChatException
import chat.rocket.common.model.RoomType
import chat.rocket.core.internal.rest.hide

import com.lanvitor.android.sdk.chat.IMClient
import com.lanvitor.android.sdk.chat.listener.DeleteRoomsListener
import com.lanvitor.android.sdk.chat.rooms.listener.ChatRoomsListener
import com.lanvitor.android.sdk.chat.rooms.viewmodel.ChatRoomsViewModel
import com.lanvitor.android.sdk.chat.rooms.viewmodel.ChatRoomsViewModelFactory
import com.lanvitor.android.sdk.chat.rooms.viewmodel.Query

import timber.log.Timber

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * description: 房间列表相关管理
 */
class RoomsManager(val fragment: Fragment) {
    private val connectionManager = IMClient.getInstance().connectManager
    private val client = IMClient.getInstance().rocketChatClient
    private val dbManager = IMClient.getInstance().databaseManager
    /**
     * Built on the shared chat DAO; both hideRoom variants delete the room's local row through a
     * repository like this one.
     */
    private val repository = ChatRoomsRepository(dbManager.chatDao())

    internal val lifecycleOwner: LifecycleOwner = fragment

    /**
     * The instance hideRoom launches its coroutine through this strategy, which is tied to the
     * fragment as lifecycle owner and a fresh Job.
     */
    private val strategy = CancelStrategy(lifecycleOwner, Job())
    internal val viewModel: ChatRoomsViewModel


    init {
        val useCase = ChatRoomsInteractor(client, dbManager)
        // ViewModelProviders returns the view model already stored for this fragment if there is
        // one, so the factory is used only the first time.
        viewModel = ViewModelProviders.of(fragment, ChatRoomsViewModelFactory(connectionManager, useCase, repository))
                .get(ChatRoomsViewModel::class.java)
    }

    /**
     * 订阅房间列表、加载状态和连接状态，并刷新房间列表
     */
    fun subscribeUi(listener: ChatRoomsListener?) {
        // If the fragment has no activity, view or context, this returns without registering
        // anything and the listener is never called.
        if (fragment.activity != null && fragment.view != null && fragment.context != null) {
            // LiveData.observe must run on the main thread, so callers on other threads go through
            // the coroutine branch below.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                if (fragment.activity != null) {
                    // Each call adds new Observer instances, so calling subscribeUi twice delivers
                    // every emission to the listener twice. Null room lists are skipped.
                    viewModel.chatRooms.observe(lifecycleOwner, Observer {
                        it?.let {
                            Timber.d("Got items: $it")
                            listener?.onFetchRooms(it)
                        }
                    })

                    // Unlike the other two observers, this one also forwards null values.
                    viewModel.loadingState.observe(lifecycleOwner, Observer {
                        listener?.onLoadStateChange(it)
                    })

                    viewModel.status.observe(lifecycleOwner, Observer {
                        it?.let {
                            listener?.onConnectStateChange(it)
                        }
                    })
                    // The query is set on every subscribe, after all three observers are
                    // registered.
                    viewModel.setQuery(Query.ByActivity())
                } else {
                    throw NullPointerException()
                }
            } else {
                // This coroutine runs in GlobalScope and is not tied to the fragment, so the
                // attachment check is repeated because the fragment may detach before it runs.
                GlobalScope.launch(Dispatchers.Main) {
                    if (fragment.activity != null && fragment.view != null && fragment.context != null) {
                        if (fragment.activity != null) {
                            viewModel.chatRooms.observe(lifecycleOwner, Observer {
                                it?.let {
                                    Timber.d("Got items: $it")
                                    listener?.onFetchRooms(it)
                                }
                            })

                            viewModel.loadingState.observe(lifecycleOwner, Observer {
                                listener?.onLoadStateChange(it)
                            })

                            viewModel.status.observe(lifecycleOwner, Observer {
                                it?.let {
                                    listener?.onConnectStateChange(it)
                                }
                            })
                            viewModel.setQuery(Query.ByActivity())
                        } else {
                            throw NullPointerException()
                        }
                    }
                }
            }
        }
    }


    fun connectSocket() {
        connectionManager.connect()
    }

    /**
     * 删除指定房间
     * @param roomId
     * @param roomType
     */
    fun hideRoom(roomId: String, roomType: RoomType, listener: DeleteRoomsListener? = null) {
        strategy.launchUI {
            try {
                // The local row is removed only after the server hide succeeds. A
                // RocketChatException skips the removal and calls onDeleteRoomFail; other
                // exception types are not caught here.
                client.hide(roomId, roomType)
                //删除数据库中房间信息
                repository.remove(roomId)
                // Called only after both the server hide and the local removal have completed.
                listener?.onDeleteRoomSuccess(roomId)
            } catch (ex: RocketChatException) {
                listener?.onDeleteRoomFail(roomId)
            }
        }
    }

    companion object {
        /**
         * 删除指定房间（公共方法）
         * @param roomId
         * @param roomType
         */
        fun hideRoom(roomId: String, roomType: RoomType) {
            // Runs fire-and-forget on IO with no lifecycle and no callback. Failures are
            // swallowed, so the caller cannot tell whether the room was hidden.
            GlobalScope.launch(Dispatchers.IO) {
                try {
                    // The singleton and its repository are looked up on each call, because there
                    // is no instance state here.
                    val imClient = IMClient.getInstance()
                    val roomRepository = ChatRoomsRepository(imClient.databaseManager.chatDao())
                    val roomClient = imClient.rocketChatClient
                    roomClient.hide(roomId, roomType)
                    //删除数据库中房间信息
                    roomRepository.remove(roomId)
                } catch (ex: RocketChatException) {
                    // 失败时不做处理
                }
            }
        }
    }
}
