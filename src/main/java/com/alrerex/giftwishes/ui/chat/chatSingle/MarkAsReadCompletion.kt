package com.alrerex.giftwishes.ui.chat.chatSingle

import io.reactivex.functions.Action

/**
 * Completion callback for mark-as-read. Nothing is updated locally when it succeeds.
 */
internal object MarkAsReadCompletion : Action {
    override fun run() {
        // Nothing to do once messages are marked as read
    }
}
