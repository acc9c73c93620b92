/*
 * Drives one websocket through DDP. connect() opens it, and onOpen sends the DDP connect frame.
 * The "connected" reply triggers a login method call that resumes the stored token. A successful
 * login result moves to Connected and sends every stored subscription, again if it was sent
 * before. The subscriptions map keeps each id with its stream name and params across
 * reconnections, while readyCallbacks holds one-shot callbacks answered by "ready" or "nosub".
 * Listener callbacks run on OkHttp's threads, so the shared maps are concurrent and state is
 * volatile.
 */
package chat.rocket.core.internal.realtime.socket

import chat.rocket.core.RocketChatClient
import chat.rocket.core.internal.realtime.socket.model.MessageRead
import chat.rocket.core.internal.realtime.socket.model.State
import chat.rocket.core.model.Message
import chat.rocket.core.model.Room
import kotlinx.coroutines.channels.Channel
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

/**
 * The realtime connection (DDP over a websocket): connect, log in with the stored token, then keep
 * the subscriptions. Pushed room messages go to client.messagesChannel, read receipts to
 * readChannel; states go to every channel in statusChannels.
 */
class Socket(private val client: RocketChatClient) {
    /**
     * Counter behind subscription ids: the first is "sub1", then "sub2", and so on.
     */
    private val ids = AtomicInteger()
    private var webSocket: WebSocket? = null
    private val subscriptions = ConcurrentHashMap<String, Pair<String, JSONArray>>()
    private val readyCallbacks = ConcurrentHashMap<String, (Boolean) -> Unit>()
    /**
     * Observers add their own channels here, and each state change is offered to every one of
     * them. The copy-on-write list iterates a snapshot.
     */
    val statusChannels = CopyOnWriteArrayList<Channel<State>>()
    val readChannel = Channel<List<MessageRead>>(Channel.UNLIMITED)

    @Volatile
    var state: State = State.Created()
        private set

    fun connect() {
        // Repeat calls while a connection is opening or open do nothing. From Created,
        // Disconnecting or Disconnected, a new websocket is opened.
        if (state is State.Connecting || state is State.Authenticating || state is State.Connected) return
        setState(State.Connecting())
        val request = Request.Builder().url(client.websocketUrl).build()
        webSocket = client.httpClient.newWebSocket(request, Listener())
    }

    fun disconnect() {
        // Announces Disconnecting, then Disconnected at once without waiting for the close
        // handshake; onClosed later reports Disconnected again.
        setState(State.Disconnecting())
        // 1000 is the websocket normal-closure code.
        webSocket?.close(1000, "bye")
        webSocket = null
        setState(State.Disconnected())
    }

    /**
     * Subscribes to [name] with [params]; the subscription is sent again after each login.
     * [onReady] hears once whether the server took it.
     */
    fun subscribe(name: String, vararg params: Any, onReady: ((Boolean) -> Unit)? = null): String {
        val id = "sub" + ids.incrementAndGet()
        onReady?.let { readyCallbacks[id] = it }
        val array = JSONArray()
        params.forEach { array.put(it) }
        // Stored before any send, so every later login sends it again, even if the socket isn't
        // connected now.
        subscriptions[id] = name to array
        // When not Connected, sending waits until the login result arrives.
        if (state is State.Connected) sendSub(id, name, array)
        return id
    }

    fun unsubscribe(id: String) {
        // The map entry is always removed. The unsub frame goes out only while Connected, since a
        // later login replays only what is left in the map.
        if (subscriptions.remove(id) != null && state is State.Connected) {
            send(JSONObject().put("msg", "unsub").put("id", id))
        }
    }

    private fun sendSub(id: String, name: String, params: JSONArray) {
        send(JSONObject().put("msg", "sub").put("id", id).put("name", name).put("params", params))
    }

    private fun send(json: JSONObject) {
        // With no open websocket the frame is dropped.
        webSocket?.send(json.toString())
    }

    private fun setState(newState: State) {
        // Written before the offers, so state already holds the new value when observers are told.
        state = newState
        // offer doesn't suspend, so an observer channel that is full just misses this state.
        statusChannels.forEach { it.offer(newState) }
    }

    private inner class Listener : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            // First DDP frame, asking for protocol version 1.
            send(JSONObject().put("msg", "connect").put("version", "1").put("support", JSONArray().put("1")))
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            val json = JSONObject(text)
            when (json.optString("msg")) {
                "connected" -> {
                    // The server accepted DDP. The client logs in by resuming the token stored for
                    // restUrl, using the fixed call id "login" so the reply can be picked out
                    // below.
                    setState(State.Authenticating())
                    val token = client.tokenRepository.get(client.restUrl)
                    val resume = JSONObject().put("resume", token?.authToken ?: "")
                    send(JSONObject().put("msg", "method").put("method", "login").put("id", "login")
                        .put("params", JSONArray().put(resume)))
                }
                "ping" -> send(JSONObject().put("msg", "pong"))
                "result" -> if (json.optString("id") == "login") {
                    // On a login error, the interceptor is told, the socket closes and the state
                    // becomes Disconnected. Stored subscriptions remain for the next connect.
                    if (json.has("error")) {
                        val error = json.getJSONObject("error")
                        client.socketErrorInterceptor?.intercept(error.optInt("error"), error.optString("reason"))
                        webSocket.close(1000, "login failed")
                        setState(State.Disconnected())
                    } else {
                        setState(State.Connected())
                        // Sends every stored subscription, including ones made before this login
                        // or during an earlier connection.
                        subscriptions.forEach { (id, sub) -> sendSub(id, sub.first, sub.second) }
                    }
                }
                "changed" -> onChanged(json)
                "ready" -> {
                    // "ready" lists the ids that are now live; each callback fires once with true
                    // and is then removed.
                    val subs = json.getJSONArray("subs")
                    for (i in 0 until subs.length()) readyCallbacks.remove(subs.getString(i))?.invoke(true)
                }
                "nosub" -> {
                    // The server refused or ended the subscription. It is dropped so later logins
                    // don't resend it, and its callback hears false.
                    subscriptions.remove(json.optString("id"))
                    readyCallbacks.remove(json.optString("id"))?.invoke(false)
                }
            }
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            // Every close or failure ends in Disconnected; this listener doesn't reconnect.
            setState(State.Disconnected())
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            setState(State.Disconnected())
        }
    }

    private fun onChanged(json: JSONObject) {
        // fields.args is read before the collection is checked.
        val args = json.getJSONObject("fields").getJSONArray("args")
        when (json.optString("collection")) {
            "stream-room-messages" -> for (i in 0 until args.length()) {
                // Each argument is parsed as one Message and offered to messagesChannel.
                client.moshi.adapter(Message::class.java).fromJson(args.getJSONObject(i).toString())
                    ?.let { client.messagesChannel.offer(it) }
            }
            "stream-notify-user" -> if (json.getJSONObject("fields").optString("eventName").endsWith("/rooms-changed")) {
                client.moshi.adapter(Room::class.java).fromJson(args.getJSONObject(1).toString())
                    ?.let { client.roomsChannel.offer(it) }
            }
            "stream-read-messages" -> {
                val adapter = client.moshi.adapter(MessageRead::class.java)
                // The whole batch is offered as one list, with null results dropped.
                val reads = (0 until args.length()).mapNotNull { adapter.fromJson(args.getJSONObject(it).toString()) }
                readChannel.offer(reads)
            }
        }
    }
}
