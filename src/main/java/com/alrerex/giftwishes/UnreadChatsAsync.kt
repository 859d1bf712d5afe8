package com.alrerex.giftwishes

import android.content.Context
import android.text.TextUtils
import com.alrerex.giftwishes.data.model.chat.ChatModel
import com.alrerex.giftwishes.data.preference.PreferenceManager
import com.alrerex.giftwishes.di.qualifier.ApplicationContext
import com.alrerex.giftwishes.ui.chat.chatSingle.ChatGlobal
import io.reactivex.disposables.Disposable
import javax.inject.Inject

class UnreadChatsAsync @Inject constructor(@ApplicationContext val context: Context) {

    @Inject lateinit var prefs: PreferenceManager
    @Inject lateinit var chatModel: ChatModel
    private var disposable: Disposable? = null

    init {
        App.get(context).appComponent.inject(this)
    }

    /**
     * Fetches the conversations and posts the number of unread ones to ChatGlobal. Without a
     * stored token nothing is requested.
     */
    fun updateUnreadChatsCounter() {
        val token = prefs.getObject("token", String::class.java) ?: ""
        if (TextUtils.isEmpty(token)) return
        disposable = chatModel.getChats()
            .subscribe({ response ->
                ChatGlobal.onUnreadChatsCounter.postValue(response.unreadConversations)
                dispose()
            }, {
                it.printStackTrace()
                dispose()
            })
    }

    /**
     * Disposing async task
     */
    private fun dispose() {
        disposable?.dispose()
    }
}
