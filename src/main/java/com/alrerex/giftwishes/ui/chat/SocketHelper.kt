/*
 * Manages two ActionCable connections to the same socket host: one consumer carries the
 * conversation and friend-request channels, and a separate consumer carries the online-users
 * channel. Callers start each one with a token. The subscription callbacks copy their connected,
 * preparing and disconnected flags into this object's fields, and those flags gate later connect
 * and disconnect calls. Chat messages sent before the conversation socket is up wait in
 * pendingMessage and queuedMessages. sendMessageAfterReconnection then sends them in order once a
 * callback reports a connection.
 */
package com.alrerex.giftwishes.ui.chat

import android.content.Context
import com.alrerex.giftwishes.utils.extensions.isNetworkAvailable
import com.google.gson.JsonObject
import com.hosopy.actioncable.ActionCable
import com.hosopy.actioncable.Channel
import com.hosopy.actioncable.Consumer
import com.hosopy.actioncable.Subscription
import timber.log.Timber
import java.net.URI

/**
 * Being an object, every field here is shared by all callers in the process.
 */
object SocketHelper {

    private val conversationChannel = Channel("ConversationChannel")
    private val friendsChannel = Channel("FriendRequestsChannel")
    private val onlineUsersChannel = Channel("OnlineUsersChannel")
    private val socketHost get() = System.getProperty("giftwishes.server")?.replaceFirst("http", "ws") ?: "wss://chat.example"

    private lateinit var consumer: Consumer
    private var subscriptionConversation: Subscription? = null
    private lateinit var subscriptionFriends: Subscription

    private lateinit var consumerOnlineUsers: Consumer
    private var subscriptionOnlineUsers: Subscription? = null

    /**
     * Only the subscription callbacks change these after setup. The conversation and friends
     * callbacks both write the same three flags, so whichever fired last decides the state.
     */
    private var connected = false
    private var prepareToConnect = false
    private var disconnected = true

    private var connectedOnlineUsers = false
    private var prepareToConnectOnlineUsers = false
    private var disconnectedOnlineUsers = true

    /**
     * Stops sendMessageAfterReconnection from sending twice; a conversation callback reporting a
     * disconnect resets it.
     */
    private var sendMessageReconnectionAttempt = false
    // A message waiting for the connection; cleared once sent, so a reconnect does not send it again
    private var pendingMessage: Pair<String, Int>? = null
    // Further messages queued behind pendingMessage while the connection is being prepared
    private val queuedMessages = mutableListOf<Pair<String, Int>>()

    /**
     * Example: three calls with messages before any connection. The first message becomes
     * pendingMessage and the next two go to queuedMessages. Only the first call sets up sockets,
     * because prepareToConnect is already true for the others.
     */
    fun connect(token: String, message: String? = null, conversationId: Int? = null) {

        Timber.e("Attempt to launch sockets")
        // A call made while a connection is already being prepared only queues its message.
        if (message != null && conversationId != null) {
            if (pendingMessage == null) pendingMessage = Pair(message, conversationId)
            else queuedMessages.add(Pair(message, conversationId))
        }
        if (!connected && !prepareToConnect) {
            prepareToConnect = true
            setupSockets(token, message, conversationId)
        }
    }

    /**
     * connected can only become true after setupSockets has run, so the lateinit consumer is
     * initialized whenever this branch uses it.
     */
    fun disconnect() {

        Timber.e("Attempt to disconnect sockets")
        if (connected && !disconnected) {
            consumer.disconnect()
        }
    }

    /**
     * Same guard as connect, but with the online-users flags, so this consumer is set up once
     * while connected or preparing.
     */
    fun connectOnlineUsers(token: String) {

        Timber.e("Attempt to launch online users sockets")
        if (!connectedOnlineUsers && !prepareToConnectOnlineUsers) {
            prepareToConnectOnlineUsers = true
            setupOnlineUsersSockets(token)
        }
    }

    fun disconnectOnlineUsers() {

        Timber.e("Attempt to disconnect online users sockets")
        if (connectedOnlineUsers && !disconnectedOnlineUsers) {
            consumerOnlineUsers.disconnect()
        }
    }

    private fun setupSockets(token: String, message: String? = null, conversationId: Int? = null) {

        // The token is appended as the raw query string, so it must already be in query form.
        val url = URI("$socketHost/cable?$token")

        val options = Consumer.Options().apply { reconnection = true }
        consumer = ActionCable.createConsumer(url, options)

        // Every conversation callback that reports a connection while a message is pending flushes
        // the pending and queued messages.
        subscriptionConversation = consumer.subscriptions.create(conversationChannel).apply {
            watchConversation { conn, prepare, disc ->
                connected = conn
                prepareToConnect = prepare
                disconnected = disc

                // Send the message queued while connecting once the socket is up
                val pending = pendingMessage
                if (connected && pending != null) {
                    sendMessageAfterReconnection(pending.first, pending.second)
                }

                if (disconnected) {
                    // Clearing the guard lets a newly queued message be sent after the next
                    // reconnect.
                    sendMessageReconnectionAttempt  = false
                }
            }
        }

        subscriptionFriends = consumer.subscriptions.create(friendsChannel).apply {
            watchFriends { conn, prepare, disc ->
                connected = conn
                prepareToConnect = prepare
                disconnected = disc
            }
        }

        // Connected once both subscriptions and their callbacks exist, so no confirmation is missed
        consumer.connect()
    }

    /**
     * Builds a consumer separate from the chat one, so disconnect and disconnectOnlineUsers close
     * each connection independently.
     */
    private fun setupOnlineUsersSockets(token: String) {

        val url = URI("$socketHost/cable?$token")

        val options = Consumer.Options().apply { reconnection = true }
        consumerOnlineUsers = ActionCable.createConsumer(url, options)

        subscriptionOnlineUsers = consumerOnlineUsers.subscriptions.create(onlineUsersChannel).apply {
            watchOnlineUsers { conn, prepare, disc ->
                connectedOnlineUsers = conn
                prepareToConnectOnlineUsers = prepare
                disconnectedOnlineUsers = disc

                // Sends "subscribe" on every callback that reports a connection, including after
                // an automatic reconnect.
                if (connectedOnlineUsers) sendOnlineUsers()
            }
        }
        // After the subscription is stored, so the connected callback can send "subscribe" on it
        consumerOnlineUsers.connect()
    }

    private fun sendMessageAfterReconnection(msg: String, conversationId: Int) {

        // Once set, the guard blocks sending until a disconnect callback clears it.
        if (sendMessageReconnectionAttempt) return

        val json = JsonObject().apply {
            addProperty("body", msg)
            addProperty("conversation_id", conversationId)
        }
        // If no conversation subscription exists, nothing is sent and both pendingMessage and the
        // queue are kept for a later callback.
        subscriptionConversation?.let {
            it.perform("speak", json)
            // Queued messages follow the pending one in the order they were added.
            queuedMessages.forEach { (queuedMsg, queuedId) ->
                it.perform("speak", JsonObject().apply {
                    addProperty("body", queuedMsg)
                    addProperty("conversation_id", queuedId)
                })
            }
            queuedMessages.clear()
            sendMessageReconnectionAttempt = true
            pendingMessage = null
        }
    }

    fun sendMessage(context: Context, token: String, msg: String, conversationId: Int) {

        // When offline, the call falls through and performs "speak" directly on the current
        // subscription, or does nothing if none exists.
        if (!connected &&  context.isNetworkAvailable()) {
            connect(token, msg, conversationId)
            return
        }

        val json = JsonObject().apply {
            addProperty("body", msg)
            addProperty("conversation_id", conversationId)
        }
        subscriptionConversation?.perform("speak", json)
    }

    /**
     * Makes no connection check; the typing event is dropped only when no conversation
     * subscription has been created.
     */
    fun sendUserTyping(recipientId: Int, conversationId: Int) {

        val json = JsonObject().apply {
            addProperty("recipient_id", recipientId)
            addProperty("conversation_id", conversationId)
        }
        subscriptionConversation?.perform("typing", json)
    }

    /**
     * A no-op until setupOnlineUsersSockets has stored the subscription.
     */
    private fun sendOnlineUsers() {

        subscriptionOnlineUsers?.perform("subscribe")
    }
}
