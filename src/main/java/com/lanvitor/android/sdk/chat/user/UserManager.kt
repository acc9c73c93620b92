/*
 * Handles user-related chat operations: customer profiles, customer remark names, FAQ phrases and
 * local chat search. Each public call starts a coroutine through one shared CancelStrategy, built
 * from the constructor's lifecycle owner, and reports back through the listener it is given.
 * Profile and remark calls first resolve a subscription id through getSubscriptionId, which reads
 * the local database before asking the server. FAQ calls hand their request lambdas to the
 * fetchData and setData helpers.
 */
package com.lanvitor.android.sdk.chat.user

import android.arch.lifecycle.LifecycleOwner
import chat.rocket.android.chatrooms.infrastructure.ChatRoomsRepository
import chat.rocket.android.db.ChatDatabase
import chat.rocket.android.db.model.ChatRoomEntity
import chat.rocket.android.lifecycle.CancelStrategy
import chat.rocket.android.util.extensions.launchUI
import chat.rocket.common.RocketChatException
import chat.rocket.common.model.FAQ
import chat.rocket.common.model.roomTypeOf
import chat.rocket.core.RocketChatClient
import chat.rocket.core.internal.rest.getFAQs
import chat.rocket.core.internal.rest.getUserProfile
import chat.rocket.core.internal.rest.markRelation
import chat.rocket.core.internal.rest.setFAQ
import chat.rocket.core.internal.rest.subscription

import com.lanvitor.android.sdk.chat.IMClient
import com.lanvitor.android.sdk.chat.listener.FetchDataListener
import com.lanvitor.android.sdk.chat.listener.SetDataListener
import com.lanvitor.android.sdk.chat.listener.SetDataResponseListener
import com.lanvitor.android.sdk.chat.user.listener.FetchCustomerListener
import com.lanvitor.android.sdk.chat.user.listener.SaveCustomerInfoListener
import com.lanvitor.android.sdk.chat.user.listener.SearchContactListener
import com.lanvitor.android.sdk.chat.utils.extensions.fetchData
import com.lanvitor.android.sdk.chat.utils.extensions.setData

import kotlinx.coroutines.Job

/**
 * 管理用户信息类
 */
class UserManager(lifecycleOwner: LifecycleOwner) {
    private val client: RocketChatClient = IMClient.getInstance().rocketChatClient
    private val dbManager: ChatDatabase = IMClient.getInstance().databaseManager
    private val roomRepository = ChatRoomsRepository(dbManager.roomDao())
    /**
     * One strategy and Job are shared by every coroutine this instance launches.
     */
    private val strategy = CancelStrategy(lifecycleOwner, Job())

    /**
     * 根据用户id,获取用户资料
     */
    fun getCustomerProfileById(shopCode: String, roomId: String, userId: String, listener: FetchCustomerListener?) {
        strategy.launchUI {
            try {
                // Only RocketChatException reaches onFetchFail; the subscription lookup and the
                // profile request both run inside this try block.
                val subId = getSubscriptionId(roomId)
                val user = client.getUserProfile(shopCode, subId, userId = userId)
                listener?.onFetchSuccess(user)
            } catch (e: RocketChatException) {
                listener?.onFetchFail(e.code, e.message)
            }
        }
    }

    /**
     * 从数据库中获取subId，若从数据库中取不到，则调用api获取
     */
    private suspend fun getSubscriptionId(roomId: String): String {
        val room = dbManager.getChatRoom(roomId)
        // A locally stored room supplies its subscription id without a network call; otherwise the
        // subscription endpoint is queried by room id.
        if (room != null) {
            return room.chatRoom.subscriptionId
        }
        return client.subscription(roomId).id
    }

    /**
     * 根据用户name获取用户信息
     */
    fun getCustomerProfileByName(shopCode: String, roomId: String, username: String, listener: FetchCustomerListener?) {
        strategy.launchUI {
            try {
                val subId = getSubscriptionId(roomId)
                val user = client.getUserProfile(shopCode, subId, username = username)
                listener?.onFetchSuccess(user)
            } catch (e: RocketChatException) {
                listener?.onFetchFail(e.code, e.message)
            }
        }
    }

    /**
     * 保存用户信息
     */
    fun setCustomerMark(roomId: String, userId: String, phone: String, nickname: String, listener: SaveCustomerInfoListener?) {
        strategy.launchUI {
            try {
                val subId = getSubscriptionId(roomId)
                // The server update comes first, so the local mark name is written only when
                // markRelation returns without throwing.
                client.markRelation(userId, subId, phone, nickname)
                roomRepository.updateMarkName(roomId, nickname)
                listener?.onSuccess()
            } catch (e: RocketChatException) {
                listener?.onFail(e.code, e.message)
            }
        }
    }

    /**
     * 获取常用语
     */
    fun getFAQs(listener: FetchDataListener<List<FAQ>>?) {
        fetchData(strategy, { client.getFAQs() }, listener)
    }

    /**
     * 保存常用语
     */
    fun setFAQ(faq: FAQ, listener: SetDataResponseListener<FAQ?>?) {
        setData(strategy, { client.setFAQ(faq) }, listener)
    }

    /**
     * 删除常用语
     */
    fun deleteFAQ(faq: FAQ, listener: SetDataListener) {
        // Deletion reuses the save endpoint with the action field set; the caller's FAQ object is
        // changed and keeps this action afterwards.
        faq.action = "delete"
        setData(strategy, { client.setFAQ(faq) }, listener)
    }


    /**
     * 搜索会话
     */
    fun searchChat(query: String, listener: SearchContactListener) {
        strategy.launchUI {
            // Search reads only the local room table through the repository, and each matching
            // room is converted by map.
            val rooms = roomRepository.searchRooms(query)
            val result = mutableListOf<Contact>()
            rooms.forEach {
                result.add(map(it.chatRoom))
            }
            listener.onSearchSuccess(result)
        }
    }

    /**
     * Derives iconUrl from the room name. For example, "a_s_b@c" splits on "@" into "a_s_b" and
     * "c". Only "a_s_b" contains "_s_", so iconUrl becomes "a". If several parts contain the
     * marker, the last one wins; if none does, iconUrl stays null.
     */
    fun map(room: ChatRoomEntity): Contact {
        var iconUrl: String? = null
        room.name.split("@").forEach {
            if (it.contains("_s_")) {
                iconUrl = it.split("_s_").first()
            }
        }
        // The room's avatar and the iconUrl taken from its name are passed to Contact as separate
        // values.
        return Contact(room.id, roomTypeOf(room.type), room.avatar, room.accountName, room.markName, iconUrl)
    }
}
