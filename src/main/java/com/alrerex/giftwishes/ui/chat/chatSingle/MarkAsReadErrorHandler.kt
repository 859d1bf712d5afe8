package com.alrerex.giftwishes.ui.chat.chatSingle

import io.reactivex.functions.Consumer

/**
 * Swallows mark-as-read failures. Supplying it keeps the error away from RxJava's global error
 * handler.
 */
internal object MarkAsReadErrorHandler : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        // Failures while marking messages as read are ignored
    }
}
