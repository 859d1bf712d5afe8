/*
 * Runs the redesigned friend profile: the profile, the friend's events with likes, friend requests
 * and removal, a new conversation and account reports. setUser must come before the other calls,
 * because user is lateinit. Events wait for the profile: getEvents returns early, getUserProfile
 * resumes it once the friendship is known, and only a FRIEND's events are requested. Likes update
 * the shown list at once and then reload it silently, and likesInFlight drops event lists that
 * arrive while likes are still pending.
 */
package com.alrerex.giftwishes.ui.friendProfile

import com.alrerex.giftwishes.utils.extensions.setLiked
import com.alrerex.giftwishes.Constants.Friendship
import com.alrerex.giftwishes.data.FriendsCacheHolder
import com.alrerex.giftwishes.data.entity.Event
import com.alrerex.giftwishes.data.entity.User
import com.alrerex.giftwishes.data.model.chat.ChatModel
import com.alrerex.giftwishes.data.model.event.EventModel
import com.alrerex.giftwishes.data.model.friend.FriendModel
import com.alrerex.giftwishes.data.model.like.LikeModel
import com.alrerex.giftwishes.data.model.profile.ProfileModel
import com.alrerex.giftwishes.data.model.report.ReportModel
import com.alrerex.giftwishes.data.network.error.ApiErrorHandler
import com.alrerex.giftwishes.data.preference.PreferenceManager
import com.alrerex.giftwishes.enums.ReportAccountReasons
import com.alrerex.giftwishes.events.FriendDeletedEvent
import com.alrerex.giftwishes.events.RxEventBus
import com.alrerex.giftwishes.ui.base.BasePresenter
import com.alrerex.giftwishes.utils.extensions.applySchedulers
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

/**
 * A friend's profile: profile and events, likes, befriend or unfriend, message, report.
 */
class FriendProfileRedesignPresenter @Inject constructor(
    private val model: FriendModel,
    private val eventModel: EventModel,
    private val profileModel: ProfileModel,
    private val chatModel: ChatModel,
    private val reportModel: ReportModel,
    private val rxEventBus: RxEventBus,
    private val prefs: PreferenceManager,
    private val likeModel: LikeModel
) : BasePresenter<FriendProfileRedesignContract.View>() {

    /**
     * Any method that reads it before setUser throws UninitializedPropertyAccessException.
     */
    private lateinit var user: User
    var userAvatar: String? = null
    var friendship: Friendship = Friendship.UNKNOWN
    var definitelyFromChat = false
    val events: MutableList<Event> = mutableListOf()

    /** Set while the events wait for the profile to tell whether the user is a friend. */
    private var eventsWaiting = false
    /**
     * Set on the first successful profile load and never cleared, so later getEvents calls go
     * straight to the friendship check.
     */
    private var profileKnown = false
    /** Likes sent and not answered yet: a list loaded meanwhile may predate them, so it is reloaded after. */
    private var likesInFlight = 0

    fun getUser(): User = user

    fun setUser(user: User) {
        this.user = user
    }

    fun getUserProfile(silentRefresh: Boolean = false) {
        profileModel.getProfile(user.id)
            .applySchedulers()
            .subscribe({
                user = it
                friendship = it.friendshipStatus
                profileKnown = true
                view?.hideProgress()
                view?.profileLoaded(it)
                // Finishes a getEvents call that came before the profile, this time as a silent
                // refresh.
                if (eventsWaiting) getEvents(true)
            }, errorConsumer(silentRefresh))
            .addTo(view?.destroyDisposable ?: destroyDisposable)
    }

    /** Only a friend's events are shown; until the profile is known the request waits for it. */
    fun getEvents(silentRefresh: Boolean = false) {
        // Example: getEvents() before any profile sets eventsWaiting to true and returns. When the
        // profile arrives, the flag is seen and the request is made with silentRefresh true. A
        // call made after the profile is known clears the flag.
        eventsWaiting = !profileKnown
        if (eventsWaiting) return
        // Non-friends, PENDING and UNKNOWN included, get the cannot-view callback and no request
        // is sent.
        if (friendship != Friendship.FRIEND) {
            view?.hideProgress()
            view?.cannotViewNonFriendEvents()
            return
        }
        eventModel.getFriendEvents(user.id)
            .applySchedulers()
            .subscribe({
                // While a like is unanswered, the whole response is dropped with no progress
                // change or callback; the reload that each like starts after its answer takes its
                // place.
                if (likesInFlight > 0) return@subscribe
                events.clear()
                events.addAll(it)
                view?.hideProgress()
                if (events.isEmpty()) view?.eventsEmpty() else view?.eventsLoaded()
            }, errorConsumer(silentRefresh))
            .addTo(view?.destroyDisposable ?: destroyDisposable)
    }

    /** Another user's profile, picked in a likes, comments or friends dialog. */
    fun getProfile(userId: Int) {
        profileModel.getProfile(userId)
            .applySchedulers()
            .subscribe({
                view?.hideProgress()
                view?.showUserProfile(it)
            }, errorConsumer())
            .addTo(view?.destroyDisposable ?: destroyDisposable)
    }

    /** Reloads one event (its likes and comments) in place. */
    fun getEvent(eventId: Int, events: MutableList<Event>) {
        // Updates the list passed in, not necessarily events. An id that is not in that list
        // leaves it unchanged.
        eventModel.getEvent(eventId)
            .applySchedulers()
            .subscribe({ event ->
                val pos = events.indexOfFirst { it.id == eventId }
                if (pos != -1) {
                    events[pos] = event
                    view?.notifyItemChanged(pos)
                }
            }, errorConsumer(true))
            .addTo(view?.destroyDisposable ?: destroyDisposable)
    }

    fun addLike(eventId: Int, events: MutableList<Event>) {
        // Counted before the request and uncounted by doFinally, which RxJava runs after the
        // subscriber's handler. The silent reload the handler starts is checked against the count
        // only when its own answer arrives, by which time this like is no longer counted.
        likesInFlight++
        likeModel.addLike(eventId)
            .applySchedulers()
            .doFinally { likesInFlight-- }
            .subscribe({ events.setLiked(eventId, true).takeIf { it != -1 }?.let { view?.notifyItemChanged(it) }; getEvents(true) }, errorConsumer())
            .addTo(view?.destroyDisposable ?: destroyDisposable)
    }

    fun removeLike(eventId: Int, events: MutableList<Event>) {
        // Same counting and reload as addLike, with the event marked as not liked.
        likesInFlight++
        likeModel.removeLike(eventId)
            .applySchedulers()
            .doFinally { likesInFlight-- }
            .subscribe({ events.setLiked(eventId, false).takeIf { it != -1 }?.let { view?.notifyItemChanged(it) }; getEvents(true) }, errorConsumer())
            .addTo(view?.destroyDisposable ?: destroyDisposable)
    }

    fun addOrDeleteFriend() {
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
                rxEventBus.post(FriendDeletedEvent(friendId))
                view?.friendDeleted()
            }, errorConsumer())
            .addTo(view?.destroyDisposable ?: destroyDisposable)
    }

    fun startNewConversation() {
        chatModel.startConversation(user.id)
            .applySchedulers()
            .subscribe({ view?.onNewConversationStarted(it) }, errorConsumer())
            .addTo(view?.destroyDisposable ?: destroyDisposable)
    }

    fun reportAccount(reason: ReportAccountReasons) {
        // Falls back to -1 when no user_id is stored in preferences.
        val selfId = prefs.getObject("user_id", Int::class.java) ?: -1
        reportModel.reportUser(selfId, user.id, reason)
            .applySchedulers()
            .subscribe({ view?.onReportedSuccessfully() }, FriendProfileRedesignPresenterReportAccountErrorConsumer)
            .addTo(view?.destroyDisposable ?: destroyDisposable)
    }

    /**
     * The progress is always hidden. Only a non-null, non-network error outside silent mode
     * reaches onError, so silent reloads and network failures fail quietly.
     */
    private fun errorConsumer(silent: Boolean = false) = ApiErrorHandler.throwableConsumer { t ->
        view?.hideProgress()
        if (t != null && !silent && !ApiErrorHandler.isNetworkError(t)) view?.onError(t)
        view
    }
}
