/*
 * Loads a friend's lists for the friends tab: the mutual friends in one request, and the user's
 * whole friend list page by page, and sends friend requests from either list. getAllFriends
 * appends only users not already held and moves to the next page, and it stops once a page brings
 * nothing new; resetAllFriends starts the paging over. Both lists are public and changed in place,
 * and the view is notified after each change so it can redraw. Errors other than network errors go
 * to onError, while network errors only hide the progress.
 */
package com.alrerex.giftwishes.ui.friendProfile.nestedTabs.friends

import com.alrerex.giftwishes.data.entity.User
import com.alrerex.giftwishes.data.model.chat.ChatModel
import com.alrerex.giftwishes.data.model.friend.FriendModel
import com.alrerex.giftwishes.data.network.error.ApiErrorHandler
import com.alrerex.giftwishes.data.preference.PreferenceManager
import com.alrerex.giftwishes.ui.chat.ChatCommonPresenter
import com.alrerex.giftwishes.utils.extensions.applySchedulers
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

/**
 * Friends tab of the older friend profile: the mutual friends, and all the user's friends paged.
 */
class TabFriendProfileFriendsPresenter @Inject constructor(
    private val model: FriendModel,
    chatModel: ChatModel,
    prefs: PreferenceManager
) : ChatCommonPresenter<TabFriendProfileFriendsContract.View>(chatModel, prefs) {

    /**
     * Must be set before any load, because every request below is made for this id.
     */
    var userId: Int = 0

    /**
     * Refilled as a whole on each getMutualFriends call.
     */
    val mutualFriends: MutableList<User> = mutableListOf()
    val allFriends: MutableList<User> = mutableListOf()

    var noPages = false
    var loading = false
    private var page = 1

    fun getMutualFriends() {
        model.getMutualFriends(userId)
            .applySchedulers()
            .subscribe({ response ->
                mutualFriends.clear()
                mutualFriends.addAll(response.mutualFriends)
                // An empty answer asks the view for its empty state instead of a redraw.
                if (mutualFriends.isEmpty()) view?.onMutualFriendsEmpty() else view?.onMutualFriendsLoaded()
            }, errorConsumer())
            .addTo(view?.destroyDisposable ?: destroyDisposable)
    }

    /** Empties all friends and starts their paging again from the first page. */
    fun resetAllFriends() {
        allFriends.clear()
        page = 1
        noPages = false
    }

    fun getAllFriends() {
        // Reset by doFinally on success, error or disposal, so it stays true only while a page
        // request is in flight.
        loading = true
        model.getFriendFriends(userId, page)
            .applySchedulers()
            .doFinally { loading = false }
            .subscribe({ response ->
                val fresh = response.allFriends.filter { f -> allFriends.none { it.id == f.id } }
                // If every user on the page is already held, the page counts as empty; for
                // example, a page repeating the last 20 users gives no fresh users and ends the
                // paging.
                if (fresh.isEmpty()) {
                    noPages = true
                    // Paging has ended, so the view shows the empty state only when nothing was
                    // ever loaded; otherwise it just hides its progress.
                    if (allFriends.isEmpty()) view?.onAllFriendsEmpty() else view?.hideProgress(null)
                } else {
                    // The page advances only when something new arrived, so an empty page leaves
                    // it on the last page.
                    page++
                    val start = allFriends.size
                    allFriends.addAll(fresh)
                    // The range starts at the old size: with 20 held and 10 fresh users, the view
                    // is told (20, 10).
                    view?.onAllFriendsNotifyItemRangeInserted(start, fresh.size)
                }
            }, errorConsumer())
            .addTo(view?.destroyDisposable ?: destroyDisposable)
    }

    fun addToFriends(user: User) {
        model.createFriendRequest(user.id)
            .applySchedulers()
            .subscribe({
                (mutualFriends + allFriends).filter { it.id == user.id }.forEach { it.setPending() }
                view?.onFriendRequestAdded(user.id)
            }, errorConsumer())
            .addTo(view?.destroyDisposable ?: destroyDisposable)
    }

    /**
     * Used by all three requests; a null throwable is handled like a network error.
     */
    private fun errorConsumer() = ApiErrorHandler.throwableConsumer { t ->
        if (t != null && !ApiErrorHandler.isNetworkError(t)) view?.onError(t) else view?.hideProgress(null)
        view
    }
}
