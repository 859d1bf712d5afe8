package com.alrerex.giftwishes.ui.chat

import com.alrerex.giftwishes.data.entity.ActionLastSeen
import com.alrerex.giftwishes.data.entity.ActionTyping
import com.alrerex.giftwishes.data.entity.DonationMessage
import com.alrerex.giftwishes.data.entity.EventMessage
import com.alrerex.giftwishes.data.entity.FriendRequest
import com.alrerex.giftwishes.data.entity.Message
import com.alrerex.giftwishes.data.entity.MessageToDestroy
import com.alrerex.giftwishes.data.entity.Photo
import com.alrerex.giftwishes.data.entity.ShippingAddress
import com.alrerex.giftwishes.data.entity.Thumb
import com.alrerex.giftwishes.data.entity.User
import com.alrerex.giftwishes.ui.chat.chatSingle.ChatGlobal
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.hosopy.actioncable.Subscription

import timber.log.Timber

/**
 * Every callback reports subscription state through updateFlags. Connected and received pass
 * (true, false, false); rejected, disconnected and failed pass (false, false, true). So any
 * incoming payload marks the channel connected again, and the middle flag is never set true here.
 */
fun Subscription.watchOnlineUsers(updateFlags: (Boolean, Boolean, Boolean) -> Unit) {
    this.onConnected {
        updateFlags.invoke(true, false, false)
        Timber.e("onConnected online users")
    }.onRejected {
        updateFlags.invoke(false, false, true)
        Timber.e("onRejected online users")
    }.onDisconnected {
        updateFlags.invoke(false, false, true)
        Timber.e("onDisconnected online users")
    }.onFailed {
        updateFlags.invoke(false, false, true)
        Timber.e("onFailed online users, ${it.localizedMessage}")
    }.onReceived { msg ->
        updateFlags.invoke(true, false, false)
        Timber.e("onReceived online users, $msg")
    }
}

fun Subscription.watchFriends(updateFlags: (Boolean, Boolean, Boolean) -> Unit) {
    this.onConnected {
        updateFlags.invoke(true, false, false)
        Timber.e("onConnected friends")
    }.onRejected {
        updateFlags.invoke(false, false, true)
        Timber.e("onRejected friends")
    }.onDisconnected {
        updateFlags.invoke(false, false, true)
        Timber.e("onDisconnected friends")
    }.onFailed {
        updateFlags.invoke(false, false, true)
        Timber.e("onFailed friends, ${it.localizedMessage}")
    }.onReceived { msg ->
        updateFlags.invoke(true, false, false)
        Timber.e("onReceived friends, $msg")

        // Gson throws if the payload is not a JSON object. Each later get(...).asX also fails on a
        // missing key or a mismatched type, which ends this callback for that payload.
        val json = msg.asJsonObject
        if (json.has("friend_request_id")) {
            // The counter is posted whenever friend_request_id is present, even when the nested
            // user has no id and no request is posted.
            val counter = json.get("friend_requests_count").asInt
            ChatGlobal.onUnreadFriendsRequestsCounter.postValue(counter)

            val friendRequestId = json.get("friend_request_id").asInt
            val jsonUser = json.get("user").asJsonObject
            if (jsonUser.has("id")) {
                val jsonShippingAddressElement = jsonUser.get("shipping_address")
                var jsonShippingAddress: ShippingAddress? = null
                // An explicit JSON null for shipping_address leaves the user's address null.
                // Otherwise all five fields must be strings.
                if (jsonShippingAddressElement !is JsonNull) {
                    val jsonShipping = jsonShippingAddressElement as JsonObject
                    val street = jsonShipping.get("street").asString
                    val apartment = jsonShipping.get("apartment").asString
                    val country = jsonShipping.get("country").asString
                    val city = jsonShipping.get("city").asString
                    val postalCode = jsonShipping.get("postal_code").asString

                    jsonShippingAddress = ShippingAddress(street, apartment, country, city, postalCode)
                }

                val jsonAvatarDataElement = jsonUser.get("avatar").asJsonObject
                var avatarData: Photo? = null
                // A null avatar url means no Photo at all. The thumb is optional: a missing thumb
                // or thumb url gives a Thumb holding null.
                if (jsonAvatarDataElement["url"] !is JsonNull) {
                    val jsonThumbData = jsonAvatarDataElement.get("thumb")?.asJsonObject
                    val avatarUrl = jsonAvatarDataElement.get("url").asString
                    val thumbUrl = jsonThumbData?.get("url")?.asString
                    val thumb = Thumb(thumbUrl)
                    avatarData = Photo(avatarUrl, thumb)
                }

                val user = User(
                    jsonUser.get("id").asInt,
                    jsonUser.get("first_name").asString,
                    jsonUser.get("last_name").asString,
                    jsonUser.get("username").asString,
                    jsonUser.get("email").asString,
                    jsonShippingAddress,
                    null,
                    jsonUser.get("phone_number").asString,
                    false,
                    false,
                    "",
                    avatarData,
                    "false",
                    jsonUser.get("last_seen").asString,
                    bio = jsonUser.get("bio").asString
                )

                val friendRequest = FriendRequest(friendRequestId, user)
                ChatGlobal.onNewFriendsRequest.postValue(friendRequest)
            }
        } else if (json.has("destroyed_request_id")) {
            // A destroyed request only carries its id; nothing else in the payload is read.
            val friendRequestId = json.get("destroyed_request_id").asInt
            ChatGlobal.onDestroyFriendRequest.postValue(friendRequestId)
        }
    }
}

fun Subscription.watchConversation(updateFlags: (Boolean, Boolean, Boolean) -> Unit) {
    this.onConnected {
        updateFlags.invoke(true, false, false)
        Timber.e("onConnected")
    }.onRejected {
        updateFlags.invoke(false, false, true)
        Timber.e("onRejected")
    }.onDisconnected {
        updateFlags.invoke(false, false, true)
        Timber.e("onDisconnected")
    }.onFailed {
        updateFlags.invoke(false, false, true)
        Timber.e("onFailed, ${it.localizedMessage}")
    }.onReceived { msg ->
        updateFlags.invoke(true, false, false)
        Timber.e("onReceived, $msg")

        val json = msg.asJsonObject

        if (json.has("service_message")) {
            val jsonService = json.get("service_message").asJsonObject
            // Branches are checked in order and the first match wins, so a service message holding
            // both destroy and typing is handled as destroy only.
            when {
                jsonService.has("destroy") -> {
                    // Ids here and in the other branches come from the outer payload. The
                    // last_seen date and the unread counts come from the service_message object.
                    val messageId = json.get("message_id").asInt
                    val conversationId = json.get("conversation_id").asInt

                    val messageToDestroy = MessageToDestroy(messageId, conversationId)
                    ChatGlobal.onDestroyMessage.postValue(messageToDestroy)
                }
                jsonService.has("typing") -> {
                    val userId = json.get("user_id").asInt
                    val firstName = json.get("first_name").asString
                    val lastName = json.get("last_name").asString
                    val conversationId = json.get("conversation_id").asInt
                    val actionTyping = ActionTyping(userId, conversationId, firstName, lastName)
                    ChatGlobal.onUserTyping.postValue(actionTyping)
                }
                jsonService.has("last_seen") -> {
                    val userId = json.get("user_id").asInt
                    val conversationId = json.get("conversation_id").asInt
                    val lastSeenDate = jsonService.get("last_seen").asString
                    val actionLastSeen = ActionLastSeen(userId, conversationId, lastSeenDate)
                    ChatGlobal.onLastSeen.postValue(actionLastSeen)
                }
                // Both counts must be present; a service message with only one of them posts
                // nothing.
                jsonService.has("unread_messages") && jsonService.has("unread_conversations") -> {
                    val unreadMessages = jsonService.get("unread_messages").asInt
                    val unreadConversations = jsonService.get("unread_conversations").asInt
                    val conversationId = json.get("conversation_id").asInt

                    // The total unread conversations and the per-conversation count are posted
                    // separately, the latter as (conversationId, unreadMessages).
                    ChatGlobal.onUnreadChatsCounter.postValue(unreadConversations)
                    ChatGlobal.onUnreadConversationCounter.postValue(Pair(conversationId, unreadMessages))
                }
            }

        } else if (json.has("message")) {
            val userId = json.get("user_id").asInt
            val messageId = json.get("message_id").asInt
            val messageText = json.get("message").asString
            val createdAt = json.get("created_at").asString
            val conversationId = json.get("conversation_id").asInt

            // donation is optional: a missing key, a JSON null or an object without id yields no
            // donation, and an absent percentage_of defaults to 0.0.
            val donationJson = json.get("donation")?.takeIf { it.isJsonObject }?.asJsonObject
            var donation: DonationMessage? = null

            if (donationJson != null && donationJson.has("id")) {
                donation = DonationMessage(
                    donationJson.get("id").asInt,
                    donationJson.get("gift_id").asInt,
                    donationJson.get("user_id").asInt,
                    donationJson.get("event_id").asInt,
                    donationJson.get("amount").asDouble,
                    donationJson.get("gift_name").asString,
                    donationJson.get("gift_photo").asString,
                    donationJson.get("recipient_id").asInt,
                    donationJson.get("percentage_of")?.asDouble ?: 0.0
                )
            }

            var eventMessage: EventMessage? = null

            // event is optional: a missing key or an object without id leaves eventMessage null.
            if (json.has("event")) {
                val eventJson = json.get("event").asJsonObject

                if (eventJson.has("id")) {
                    eventMessage = EventMessage(
                        eventJson.get("id").asInt,
                        eventJson.get("user_id").asInt,
                        eventJson.get("title").asString,
                        eventJson.get("start_date").asString,
                        eventJson.get("end_date").asString,
                        eventJson.get("description").asString,
                        eventJson.get("photo").asString,
                        eventJson.get("is_expired").asBoolean,
                        userFullName = eventJson.get("user_full_name").asString
                    )
                }
            }

            // Donation and event are parsed independently, so a message may carry either, both or
            // neither.
            val message = Message(messageId, messageText, userId, conversationId, createdAt, donation, eventMessage)
            ChatGlobal.onNewMessage.postValue(message)
        }
    }
}
