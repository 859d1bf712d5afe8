/*
 * Backs the events tab of a friend's profile. The profile is loaded first, and its friendship
 * status decides whether the view is asked to load events or told it cannot see them. Events,
 * single-event reloads and likes keep the event lists in step with the server, while friend
 * requests and removal change the local friendship state. A copy of the current user's friends,
 * taken from FriendsCacheHolder and loaded from the server while empty, is kept for sharing an
 * event.
 */
package com.alrerex.giftwishes.ui.friendProfile.nestedTabs.events

import com.alrerex.giftwishes.utils.extensions.setLiked
import com.alrerex.giftwishes.Constants.Friendship
import com.alrerex.giftwishes.data.FriendsCacheHolder
import com.alrerex.giftwishes.data.entity.Event
import com.alrerex.giftwishes.data.entity.User
import com.alrerex.giftwishes.data.model.event.EventModel
import com.alrerex.giftwishes.data.model.friend.FriendModel
import com.alrerex.giftwishes.data.model.like.LikeModel
import com.alrerex.giftwishes.data.model.profile.ProfileModel
import com.alrerex.giftwishes.data.network.error.ApiErrorHandler
import com.alrerex.giftwishes.events.FriendDeletedEvent
import com.alrerex.giftwishes.events.RxEventBus
import com.alrerex.giftwishes.ui.base.BasePresenter
import com.alrerex.giftwishes.utils.extensions.applySchedulers
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

/**
 * Events tab of the older friend profile: the profile decides whether the events can be seen,
 * then the events with likes and comments; befriend or unfriend; the user's own friends for
 * sharing an event.
 */
class TabFriendProfileEventsPresenter @Inject constructor(
    private val model: FriendModel,
    private val eventModel: EventModel,
    private val profileModel: ProfileModel,
    private val rxEventBus: RxEventBus,
    private val likeModel: LikeModel
) : BasePresenter<TabFriendProfileEventsContract.View>() {

    private var user: User? = null
    private var userAvatar: String? = null
    private var definitelyFromChat = false
    private var friendship: Friendship = Friendship.UNKNOWN
    /**
     * A separate list copied from the shared cache when the presenter is created. Later changes to
     * the cache do not show up here, except the removal done in deleteFriend.
     */
    private val friends: ArrayList<User> = ArrayList(FriendsCacheHolder.cachedFriends)

    val events: MutableList<Event> = mutableListOf()

    fun getUser(): User? = user
    fun setUser(user: User?) {
        this.user = user
        // The friendship is taken from the passed user right away, before any profile load; a null
        // user keeps the previous state.
        user?.let { friendship = it.friendshipStatus }
        // The own friends are needed to share an event; load them ahead of the tap
        if (friends.isEmpty()) loadFriends()
    }
    fun getUserAvatar(): String? = userAvatar
    fun setUserAvatar(userAvatar: String?) {
        this.userAvatar = userAvatar
    }
    fun setDefinitelyFromChat(definitelyFromChat: Boolean) {
        this.definitelyFromChat = definitelyFromChat
    }
    fun getFriendship(): Friendship = friendship

    /** The current user's friends, to share an event with. */
    fun getFriends(): ArrayList<User> {
        // The returned list is this same object, so a load started here fills it after the caller
        // already holds it; until then the caller may get an empty list.
        if (friends.isEmpty()) loadFriends()
        return friends
    }

    private fun loadFriends() {
        model.getFriends()
            .applySchedulers()
            .subscribe({ response ->
                friends.clear()
                // Each entry of the response is unwrapped to its user before the entries replace
                // the list's contents.
                friends.addAll(response.users.map { it.user })
            }, TabFriendProfileEventsPresenterErrorConsumer)
            .addTo(view?.destroyDisposable ?: destroyDisposable)
    }

    /** Loads the profile; a friend's events are loaded next, otherwise they stay hidden. */
    fun getUserProfile(silentRefresh: Boolean) {
        // Returns without a request when no user is set. With silentRefresh, failures go to
        // TabFriendProfileEventsPresenterErrorConsumer2 instead of errorConsumer().
        val id = user?.id ?: return
        profileModel.getProfile(id)
            .applySchedulers()
            .subscribe({
                user = it
                friendship = it.friendshipStatus
                view?.profileLoaded(it)
                // Events are not requested here. A FRIEND leads to prepareLoadEvents with
                // silentRefresh passed on, and anyone else to the cannot-view callback.
                if (friendship == Friendship.FRIEND) view?.prepareLoadEvents(silentRefresh)
                else view?.cannotViewNonFriendEvents()
            }, if (silentRefresh) TabFriendProfileEventsPresenterErrorConsumer2 else errorConsumer())
            .addTo(view?.destroyDisposable ?: destroyDisposable)
    }

    fun getEvents() {
        val id = user?.id ?: return
        eventModel.getFriendEvents(id)
            .applySchedulers()
            .subscribe({
                events.clear()
                events.addAll(it)
                // An empty response gets eventsEmpty instead of eventsLoaded; the previous list is
                // replaced either way.
                if (events.isEmpty()) view?.eventsEmpty() else view?.eventsLoaded()
            }, errorConsumer())
            .addTo(view?.destroyDisposable ?: destroyDisposable)
    }

    fun getProfile(userId: Int) {
        profileModel.getProfile(userId)
            .applySchedulers()
            .subscribe({ view?.showUserProfile(it) }, errorConsumer())
            .addTo(view?.destroyDisposable ?: destroyDisposable)
    }

    fun getEvent(eventId: Int, events: MutableList<Event>) {
        eventModel.getEvent(eventId)
            .applySchedulers()
            .subscribe({ event ->
                val pos = events.indexOfFirst { it.id == eventId }
                // Replaces the event at its position in the passed list and refreshes that row; an
                // event no longer in the list is ignored.
                if (pos != -1) {
                    events[pos] = event
                    view?.notifyItemChanged(pos)
                }
            }, TabFriendProfileEventsPresenterErrorConsumer3)
            .addTo(view?.destroyDisposable ?: destroyDisposable)
    }

    fun addLike(eventId: Int, events: MutableList<Event>) {
        // Only the liked row is updated, and no reload follows.
        likeModel.addLike(eventId)
            .applySchedulers()
            .subscribe({ events.setLiked(eventId, true).takeIf { it != -1 }?.let { view?.notifyItemChanged(it) } }, TabFriendProfileEventsPresenterErrorConsumer4)
            .addTo(view?.destroyDisposable ?: destroyDisposable)
    }

    fun removeLike(eventId: Int, events: MutableList<Event>) {
        likeModel.removeLike(eventId)
            .applySchedulers()
            .subscribe({ events.setLiked(eventId, false).takeIf { it != -1 }?.let { view?.notifyItemChanged(it) } }, TabFriendProfileEventsPresenterErrorConsumer4)
            .addTo(view?.destroyDisposable ?: destroyDisposable)
    }

    fun addOrDeleteFriend() {
        val user = user ?: return
        // FRIEND asks for confirmation and PENDING only hides the progress. Any other status sends
        // a request and becomes PENDING on success.
        when (friendship) {
            Friendship.FRIEND -> view?.confirmToDeleteFriend(user)
            Friendship.PENDING -> view?.hideProgress()
            else -> model.createFriendRequest(user.id)
                .applySchedulers()
                .subscribe({
                    friendship = Friendship.PENDING
                    view?.onFriendRequestAdded()
                }, errorConsumer())
                .addTo(view?.destroyDisposable ?: destroyDisposable)
        }
    }

    fun deleteFriend(friendId: Int) {
        model.deleteFriend(friendId)
            .applySchedulers()
            .subscribe({
                friendship = Friendship.NOT_FRIEND
                FriendsCacheHolder.cachedFriends.removeAll { it.id == friendId }
                // Both the shared cache and this presenter's copy lose the friend, so a later
                // share no longer offers them.
                friends.removeAll { it.id == friendId }
                rxEventBus.post(FriendDeletedEvent(friendId))
                view?.friendDeleted()
                // After removal, the tab switches to the non-friend state, as getUserProfile does
                // for non-friends.
                view?.cannotViewNonFriendEvents()
            }, errorConsumer())
            .addTo(view?.destroyDisposable ?: destroyDisposable)
    }

    /**
     * Hides the progress for every error and reports only non-null errors that are not network
     * errors.
     */
    private fun errorConsumer() = ApiErrorHandler.throwableConsumer { t ->
        view?.hideProgress()
        if (t != null && !ApiErrorHandler.isNetworkError(t)) view?.onError(t)
        view
    }
}
