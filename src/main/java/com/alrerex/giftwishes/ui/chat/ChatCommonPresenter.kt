/*
 * Gives chat presenters shared socket behaviour: the user id and token come from stored
 * preferences, and connect, disconnect and typing calls are passed to SocketHelper.
 */
package com.alrerex.giftwishes.ui.chat

import android.text.TextUtils
import com.alrerex.giftwishes.data.model.chat.ChatModel
import com.alrerex.giftwishes.data.preference.PreferenceManager
import com.alrerex.giftwishes.ui.base.BaseContract
import com.alrerex.giftwishes.ui.base.BasePresenter

// Shared chat presenter logic: socket connection and typing events
abstract class ChatCommonPresenter<T: BaseContract.View>(
    private val model: ChatModel,
    private val prefs: PreferenceManager
) : BasePresenter<T>() {

    /**
     * Read once when the presenter is built; -1 when no user id is stored.
     */
    var selfId: Int = prefs.getObject("user_id", Int::class.java) ?: -1

    fun launchSockets() {
        val token = prefs.getObject("token", String::class.java) ?: ""
        // A missing token becomes empty, so no connection is attempted without one.
        if (!TextUtils.isEmpty(token)) {
            SocketHelper.connect(token)
        }
    }

    fun disconnectSockets() {
        SocketHelper.disconnect()
    }

    fun typing(recipientId: Int, conversationId: Int) {
        SocketHelper.sendUserTyping(recipientId, conversationId)
    }
}
