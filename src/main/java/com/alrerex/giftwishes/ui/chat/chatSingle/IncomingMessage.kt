/*
 * Chat row type marking its wrapped Message as incoming.
 */
package com.alrerex.giftwishes.ui.chat.chatSingle

import com.alrerex.giftwishes.data.entity.Message

data class IncomingMessage(override val message: Message) : ChatMessage()
