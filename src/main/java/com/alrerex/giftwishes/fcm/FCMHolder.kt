package com.alrerex.giftwishes.fcm

object FCMHolder {
    /**
     * Keyed by Int; putting an existing key replaces the earlier TT.
     */
    val activeNotifications = mutableMapOf<Int, TT>()

    data class TT(val code: Int, val body: String, val messageId: Int)
}
