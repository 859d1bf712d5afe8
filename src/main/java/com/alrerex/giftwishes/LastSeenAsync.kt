/*
 * Switches the app's socket presence when the process moves between foreground and background.
 * Going to background disconnects both the chat and online-users sockets. Coming to foreground
 * with a stored token connects online users, and connects chat only while
 * NavigationTracker.CURRENT is 1, 2 or 3. The init block injects the dependencies from the app
 * component.
 */
package com.alrerex.giftwishes

import android.content.Context
import android.text.TextUtils
import com.alrerex.giftwishes.data.model.chat.ChatModel
import com.alrerex.giftwishes.data.model.profile.ProfileModel
import com.alrerex.giftwishes.data.preference.PreferenceManager
import com.alrerex.giftwishes.di.qualifier.ApplicationContext
import com.alrerex.giftwishes.ui.chat.SocketHelper
import io.reactivex.disposables.Disposable
import javax.inject.Inject

class LastSeenAsync @Inject constructor(@ApplicationContext val context: Context) {

    @Inject lateinit var prefs: PreferenceManager
    @Inject lateinit var chatModel: ChatModel
    @Inject lateinit var profileModel: ProfileModel
    private var disposable: Disposable? = null

    init {
        App.get(context).appComponent.inject(this)
    }

    fun sendLastSeen(isBackground: Boolean) {

        val token = prefs.getObject("token", String::class.java) ?: ""
        val userId = prefs.getObject("user_id", Int::class.java) ?: 0

        // The background branch runs whether or not a token is stored, so sockets are always
        // closed on stop.
        if (isBackground) {
            SocketHelper.disconnect()
            SocketHelper.disconnectOnlineUsers()
        } else if (!TextUtils.isEmpty(token)) {
            SocketHelper.connectOnlineUsers(token)
            // Chat socket is only needed on the top tabs 1, 2 and 3
            if (NavigationTracker.CURRENT == 1
                || NavigationTracker.CURRENT == 2
                || NavigationTracker.CURRENT == 3
            ) SocketHelper.connect(token)
        }
    }

    /**
     * Disposing async task
     */
    private fun dispose() {
        disposable?.dispose()
    }
}
