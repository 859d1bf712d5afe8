/*
 * Chat row type marking its wrapped Message as outgoing.
 */
package com.alrerex.giftwishes.ui.chat.chatSingle

import com.alrerex.giftwishes.data.entity.Message

data class OutgoingMessage(override val message: Message) : ChatMessage()
