package com.alrerex.giftwishes.ui.searchFriends

import com.alrerex.giftwishes.data.entity.User
import com.alrerex.giftwishes.data.model.friend.FriendModel
import com.alrerex.giftwishes.data.network.error.ApiErrorHandler
import com.alrerex.giftwishes.ui.base.BasePresenter
import com.alrerex.giftwishes.utils.extensions.applySchedulers
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

/**
 * People search: GET /search_friends?query, results kept in the one list the adapter shows.
 */
class SearchFriendsPresenter @Inject constructor(
    private val model: FriendModel
) : BasePresenter<SearchFriendsContract.View>() {

    private val friends: MutableList<User> = mutableListOf()

    fun getFriends(): MutableList<User> = friends

    fun search(query: String) {
        model.searchFriends(query)
            .applySchedulers()
            .subscribe({ response ->
                friends.clear()
                friends.addAll(response.users.map { it.user })
                view?.searched()
                if (friends.isEmpty()) view?.empty()
            }, ApiErrorHandler.throwableConsumer { t ->
                // The screen has no error callback: a failed search stops the spinner as an empty one
                if (!ApiErrorHandler.isNetworkError(t)) view?.empty()
                view
            })
            .addTo(view?.destroyDisposable ?: destroyDisposable)
    }
}
