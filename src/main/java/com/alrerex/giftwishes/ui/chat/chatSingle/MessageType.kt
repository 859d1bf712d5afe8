/*
 * Row kinds for the chat list: date, plain, donate-card and event, in both directions.
 */
package com.alrerex.giftwishes.ui.chat.chatSingle

enum class MessageType {
    TYPE_DATE,
    TYPE_OUTGOING,
    TYPE_INCOMING,
    TYPE_INCOMING_DONATE_CARD,
    TYPE_OUTGOING_DONATE_CARD,
    TYPE_INCOMING_EVENT,
    TYPE_OUTGOING_EVENT
}
