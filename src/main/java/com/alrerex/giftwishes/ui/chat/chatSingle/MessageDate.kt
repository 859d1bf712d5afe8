/*
 * Chat row of date kind, holding one Message like the others.
 */
package com.alrerex.giftwishes.ui.chat.chatSingle

import com.alrerex.giftwishes.data.entity.Message

data class MessageDate(override val message: Message): ChatMessage()
