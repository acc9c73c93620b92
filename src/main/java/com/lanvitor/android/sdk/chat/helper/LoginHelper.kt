/*
 * Logs a user into and out of the chat server on background coroutines and reports each result
 * through listener callbacks. login does nothing if the given token matches the stored one and a
 * session is already live. Otherwise it ends any current session, calls the REST login and
 * rebuilds a User from the response. It then stores the server token, the user and the input
 * token, and only after that notifies account observers and connects. logout calls the REST logout
 * and clears the cached user and the database whether or not that call succeeds.
 */
package com.lanvitor.android.sdk.chat.helper

import chat.rocket.android.local.LocalRepository
import chat.rocket.common.RocketChatException
import chat.rocket.common.model.Email
import chat.rocket.common.model.User
import chat.rocket.core.TokenRepository
import chat.rocket.core.internal.rest.login as restLogin
import chat.rocket.core.internal.rest.logout as restLogout

import com.lanvitor.android.sdk.chat.IMClient
import com.lanvitor.android.sdk.chat.listener.LoginListener
import com.lanvitor.android.sdk.chat.listener.LogoutListener

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import kotlin.jvm.JvmStatic

object LoginHelper {
    /**
     * 登录进行中标记，防止重复登录
     */
    private var isLogining: Boolean = false

    /**
     *
     * 主动调用 登录IM
     * @param token 用户IM token
     * @param loginListener 登录监听
     */
    @JvmStatic
    fun login(token: String, currentServer: String, localRepository: LocalRepository, tokenRepository: TokenRepository, loginListener: LoginListener) {
        val client = IMClient.getInstance().rocketChatClient
        GlobalScope.launch {
            // A login started while another is still running returns at once without calling
            // either listener.
            if (isLogining) return@launch
            isLogining = true
            try {
                val localToken = localRepository["login_token_key"]
                // A matching token with a live session means there is nothing to do; the flag is
                // reset here because this early return skips the resets further down.
                if (token == localToken) {
                    if (IMClient.getInstance().isIMLogin) {
                        isLogining = false
                        return@launch
                    }
                }
                // A failure while ending the old session is printed and ignored, so the new login
                // still goes ahead.
                try {
                    if (IMClient.getInstance().isIMLogin) {
                        IMClient.getInstance().connectManager.disconnect()
                        client.restLogout()
                    }
                } catch (e: RocketChatException) {
                    e.printStackTrace()
                }
                //登录
                val loginResult = client.restLogin(token)
                //user转换
                val myself = loginResult.me
                // Null addresses become empty strings; if the response carries no emails, the list
                // stays null.
                val emails = myself.emails?.map { Email(it.address ?: "", it.verified) }
                val user = User(myself.id, myself.username, myself.name, myself.avatarOrigin, myself.type, myself.status, myself.utcOffset, emails, myself.roles)
                //清除user缓存信息
                IMClient.getInstance().clearLoginUser()
                //用新的token保存token
                tokenRepository.save(currentServer, loginResult.token)
                //保存服务端返回的user
                localRepository.saveUser(currentServer, user)
                // Saving the caller's token lets the next call recognise a repeat of the same
                // token.
                localRepository.save("login_token_key", token)
                //通知loginin
                IMClient.getInstance().accountNotifier().notifyAccountLoggedIn()
                //网路连接
                IMClient.getInstance().connectManager.connect()
                //通知监听外界
                loginListener.onLoginSuccess()
                isLogining = false
            } catch (e: RocketChatException) {
                // The listener receives the exception's code and message, and the flag is cleared
                // so a later call can retry.
                loginListener.onLoginFail(e.code, e.message)
                isLogining = false
            }
        }
    }

    /**
     * 主动调用 登出IM
     * @param listener 登出监听
     */
    fun logout(listener: LogoutListener?) {
        val client = IMClient.getInstance().rocketChatClient
        GlobalScope.launch {
            try {
                client.restLogout()
                IMClient.getInstance().accountNotifier().notifyAccountLoggedOut()
                listener?.onLogoutSuccess()
            } catch (e: RocketChatException) {
                listener?.onLogoutFail()
            } finally {
                // Because this runs in finally, local user data and the database are cleared even
                // when the server logout fails.
                IMClient.getInstance().clearLoginUser()
                IMClient.getInstance().databaseManager.clearAll()
            }
        }
    }
}
