package com.alrerex.giftwishes

import android.content.Context
import android.text.TextUtils
import com.alrerex.giftwishes.data.model.friend.FriendModel
import com.alrerex.giftwishes.data.preference.PreferenceManager
import com.alrerex.giftwishes.di.qualifier.ApplicationContext
import com.alrerex.giftwishes.ui.chat.chatSingle.ChatGlobal
import io.reactivex.disposables.Disposable
import javax.inject.Inject

class UnreadFriendsRequestsAsync @Inject constructor(@ApplicationContext val context: Context) {

    @Inject lateinit var prefs: PreferenceManager
    @Inject lateinit var friendModel: FriendModel
    private var disposable: Disposable? = null

    init {
        App.get(context).appComponent.inject(this)
    }

    /**
     * Fetches the incoming friend requests and posts their number to ChatGlobal. Without a stored
     * token nothing is requested.
     */
    fun updateUnreadFriendsRequestsCounter() {
        val token = prefs.getObject("token", String::class.java) ?: ""
        if (TextUtils.isEmpty(token)) return
        disposable = friendModel.getFriendsIncomingRequests()
            .subscribe({ response ->
                ChatGlobal.onUnreadFriendsRequestsCounter.postValue(response.friendRequests.size)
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
