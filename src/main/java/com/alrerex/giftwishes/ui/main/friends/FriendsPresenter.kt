package com.alrerex.giftwishes.ui.main.friends

import com.alrerex.giftwishes.data.FriendsCacheHolder
import com.alrerex.giftwishes.data.entity.FriendRequest
import com.alrerex.giftwishes.data.entity.SuggestedFriend
import com.alrerex.giftwishes.data.entity.User
import com.alrerex.giftwishes.data.model.chat.ChatModel
import com.alrerex.giftwishes.data.model.event.EventModel
import com.alrerex.giftwishes.data.model.friend.FriendModel
import com.alrerex.giftwishes.data.model.profile.ProfileModel
import com.alrerex.giftwishes.data.network.error.ApiErrorHandler
import com.alrerex.giftwishes.data.network.response.FriendResponse
import com.alrerex.giftwishes.data.preference.PreferenceManager
import com.alrerex.giftwishes.events.FriendDeletedEvent
import com.alrerex.giftwishes.events.ResumeFriendsTimerEvent
import com.alrerex.giftwishes.events.RxEventBus
import com.alrerex.giftwishes.ui.chat.ChatCommonPresenter
import com.alrerex.giftwishes.ui.chat.chatSingle.ChatGlobal
import com.alrerex.giftwishes.utils.extensions.applySchedulers
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

/**
 * Friends tab: friends, incoming and outgoing requests, and suggestions paged on scroll. The lists
 * are handed to the adapters as they are, so every change here is followed by a view notify.
 */
class FriendsPresenter @Inject constructor(
    private val model: FriendModel,
    private val eventModel: EventModel,
    private val profileModel: ProfileModel,
    chatsModel: ChatModel,
    prefs: PreferenceManager,
    private val rxEventBus: RxEventBus
) : ChatCommonPresenter<FriendsContract.View>(chatsModel, prefs) {

    val friends: MutableList<User> = mutableListOf()
    val incomingRequests: MutableList<FriendRequest> = mutableListOf()
    val outgoingRequests: MutableList<FriendResponse> = mutableListOf()
    val suggestedFriends: MutableList<SuggestedFriend> = mutableListOf()

    var noPages = false
    var loading = false
    private var page = 1

    override fun attachToView(view: FriendsContract.View) {
        super.attachToView(view)
        // A closed friend profile asks the tab to start its sockets again
        rxEventBus.filteredObservable(ResumeFriendsTimerEvent::class.java)
            .applySchedulers()
            .subscribe({ this.view?.resumeFriendsTimer() }, FriendsPresenterErrorLogger)
            .addTo(view?.destroyDisposable ?: destroyDisposable)
        // A friend removed on a profile opened from this tab leaves the list
        rxEventBus.filteredObservable(FriendDeletedEvent::class.java)
            .applySchedulers()
            .subscribe({ onFriendDeleted(it.userId) }, FriendsPresenterErrorLogger)
            .addTo(view?.destroyDisposable ?: destroyDisposable)
    }

    fun getFriends() {
        model.getFriends()
            .applySchedulers()
            .subscribe({ response ->
                friends.clear()
                friends.addAll(response.users.map { it.user })
                FriendsCacheHolder.cachedFriends.clear()
                FriendsCacheHolder.cachedFriends.addAll(friends)
                if (friends.isEmpty()) view?.onFriendsEmpty() else view?.onFriends()
            }, errorConsumer())
            .addTo(view?.destroyDisposable ?: destroyDisposable)
    }

    fun getFriendsIncomingRequests() {
        model.getFriendsIncomingRequests()
            .applySchedulers()
            .subscribe({ response ->
                incomingRequests.clear()
                incomingRequests.addAll(response.friendRequests)
                FriendsCacheHolder.cachedFriendsRequests.clear()
                FriendsCacheHolder.cachedFriendsRequests.addAll(incomingRequests)
                ChatGlobal.onUnreadFriendsRequestsCounter.postValue(incomingRequests.size)
                if (incomingRequests.isEmpty()) view?.onFriendsIncomingRequestsEmpty() else view?.onFriendsIncomingRequests()
            }, errorConsumer())
            .addTo(view?.destroyDisposable ?: destroyDisposable)
    }

    fun getFriendsOutgoingRequests() {
        model.getFriendsOutgoingRequests()
            .applySchedulers()
            .subscribe({ list ->
                outgoingRequests.clear()
                outgoingRequests.addAll(list)
                if (outgoingRequests.isEmpty()) view?.onFriendsOutgoingRequestsEmpty() else view?.onFriendsOutgoingRequests()
            }, errorConsumer())
            .addTo(view?.destroyDisposable ?: destroyDisposable)
    }

    fun getSuggestedFriends() {
        loading = true
        eventModel.getSuggestedFriends(page)
            .applySchedulers()
            .doFinally { loading = false }
            .subscribe({ list ->
                val fresh = list.filter { s -> suggestedFriends.none { it.id == s.id } }
                if (fresh.isEmpty()) {
                    noPages = true
                    if (suggestedFriends.isEmpty()) view?.onSuggestedFriendsEmpty()
                } else {
                    page++
                    val start = suggestedFriends.size
                    suggestedFriends.addAll(fresh)
                    view?.onSuggestedFriendsNotifyItemRangeInserted(start, fresh.size)
                }
            }, FriendsPresenterErrorLogger2)
            .addTo(view?.destroyDisposable ?: destroyDisposable)
    }

    fun getProfile(id: Int) {
        profileModel.getProfile(id)
            .applySchedulers()
            .subscribe({ view?.onUserProfile(it) }, errorConsumer())
            .addTo(view?.destroyDisposable ?: destroyDisposable)
    }

    fun addToFriends(suggestedFriend: SuggestedFriend) {
        model.createFriendRequest(suggestedFriend.id)
            .applySchedulers()
            .subscribe({ view?.onFriendRequestAdded(suggestedFriend) }, errorConsumer())
            .addTo(view?.destroyDisposable ?: destroyDisposable)
    }

    fun acceptFriendRequest(request: FriendRequest, pos: Int, user: User) {
        model.acceptFriendRequest(request.id, user.id)
            .applySchedulers()
            .subscribe({
                // The socket may have dropped the request already (the server announces it as destroyed)
                val index = incomingRequests.indexOfFirst { it.id == request.id }
                if (index != -1) incomingRequests.removeAt(index)
                friends.add(user)
                FriendsCacheHolder.cachedFriends.add(user)
                if (index != -1) view?.onMoveFromIncomingRequestsToFriends(index) else view?.onFriendAdded(friends.size - 1)
                ChatGlobal.onUnreadFriendsRequestsCounter.postValue(incomingRequests.size)
                view?.onFriendsIncomingRequests()
                if (friends.size == 1) view?.onFriends()
            }, errorConsumer())
            .addTo(view?.destroyDisposable ?: destroyDisposable)
    }

    fun declineFriendRequest(request: FriendRequest, pos: Int) {
        // The path takes the request's id, not the user's
        model.declineFriendRequest(request.id)
            .applySchedulers()
            .subscribe({
                val index = incomingRequests.indexOfFirst { it.id == request.id }
                if (index != -1) {
                    incomingRequests.removeAt(index)
                    view?.onFriendRequestDeclined(index)
                }
                ChatGlobal.onUnreadFriendsRequestsCounter.postValue(incomingRequests.size)
                if (incomingRequests.isEmpty()) view?.onFriendsIncomingRequestsEmpty()
            }, errorConsumer())
            .addTo(view?.destroyDisposable ?: destroyDisposable)
    }

    fun deleteMineFriendRequest(request: FriendResponse, pos: Int) {
        model.deleteFriendOutgoingRequest(request.id)
            .applySchedulers()
            .subscribe({
                val index = outgoingRequests.indexOfFirst { it.id == request.id }
                if (index != -1) {
                    outgoingRequests.removeAt(index)
                    view?.onFriendOutgoingRequestDeleted(index)
                }
                if (outgoingRequests.isEmpty()) view?.onFriendsOutgoingRequestsEmpty()
            }, errorConsumer())
            .addTo(view?.destroyDisposable ?: destroyDisposable)
    }

    /** A request made by someone else, from the socket's FriendRequestsChannel. */
    fun onNewFriendsRequest(request: FriendRequest) {
        if (incomingRequests.any { it.id == request.id }) return
        incomingRequests.add(0, request)
        view?.onNewFriendsIncomingRequest(0)
    }

    private fun onFriendDeleted(userId: Int) {
        val index = friends.indexOfFirst { it.id == userId }
        if (index == -1) return
        friends.removeAt(index)
        view?.notifyFriendDeleted(index)
        if (friends.isEmpty()) view?.onFriendsEmpty()
    }

    /** A request withdrawn by its sender, from the socket's FriendRequestsChannel. */
    fun onDestroyFriendRequest(id: Int) {
        val index = incomingRequests.indexOfFirst { it.id == id }
        if (index == -1) return
        incomingRequests.removeAt(index)
        ChatGlobal.onUnreadFriendsRequestsCounter.postValue(incomingRequests.size)
        view?.onDestroyFriendRequest(index)
    }

    private fun errorConsumer() = ApiErrorHandler.throwableConsumer { t ->
        t?.let {
            if (!ApiErrorHandler.isNetworkError(it)) view?.onError(it)
            else FriendsPresenterErrorLogger3.accept(it).also { view?.hideProgress(null) }
        }
        view
    }
}
