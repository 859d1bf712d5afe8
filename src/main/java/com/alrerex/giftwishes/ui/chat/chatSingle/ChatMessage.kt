/*
 * Base type for chat list rows, each wrapping one Message.
 */
package com.alrerex.giftwishes.ui.chat.chatSingle

import com.alrerex.giftwishes.data.entity.Message

abstract class ChatMessage {
    abstract val message: Message
}
