package com.alrerex.giftwishes.ui.main.myEvents.tabFriendsEvents

import com.alrerex.giftwishes.utils.extensions.setLiked
import com.alrerex.giftwishes.data.entity.Event
import com.alrerex.giftwishes.data.entity.Friendship
import com.alrerex.giftwishes.data.entity.User
import com.alrerex.giftwishes.data.model.event.EventModel
import com.alrerex.giftwishes.data.model.friend.FriendModel
import com.alrerex.giftwishes.data.model.like.LikeModel
import com.alrerex.giftwishes.data.model.profile.ProfileModel
import com.alrerex.giftwishes.data.network.error.ApiErrorHandler
import com.alrerex.giftwishes.events.DonatedGiftEvent
import com.alrerex.giftwishes.events.RxEventBus
import com.alrerex.giftwishes.ui.base.BasePresenter
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import retrofit2.HttpException
import javax.inject.Inject

class FriendsEventsTabPresenter @Inject constructor(
    private val model: EventModel,
    private val friendsModel: FriendModel,
    private val profileModel: ProfileModel,
    private val likeModel: LikeModel,
    private val rxEventBus: RxEventBus
) : BasePresenter<FriendsEventsTabContract.View>() {

    companion object {
        private const val PAGE_SIZE = 10
        private const val STORIES_PAGE_SIZE = 50
    }

    /** The feed the adapter shows; changed in place only. */
    val events = ArrayList<Event>()
    /** Friends offered by the share dialog. */
    val friends = ArrayList<User>()
    /** Friends with new events, shown as stories. */
    val friendships = ArrayList<Friendship>()
    var noPages = false
    var loading = false
    var noPagesStories = false
    var loadingStories = false
    private var page = 1
    private var storiesPage = 1

    /** Subscriptions end with the screen: they go to the view's disposables while it is attached. */
    private val disposables get() = view?.destroyDisposable ?: destroyDisposable

    /** A refused session (401) logs the user out; other errors reach the view. */
    private fun errorConsumer(): Consumer<Throwable> = ApiErrorHandler.throwableConsumer { t ->
        view?.also { v ->
            if (t is HttpException && t.code() == 401) v.userUnauthorized() else t?.let { v.onError(it) }
        }
    }

    fun observe() {
        rxEventBus.filteredObservable(DonatedGiftEvent::class.java)
            .subscribe({ donated ->
                val pos = events.indexOfFirst { it.id == donated.eventId }
                if (pos != -1) {
                    val gifts = events[pos].gifts
                    val giftPos = gifts.indexOfFirst { it.id == donated.gift.id }
                    if (giftPos != -1) gifts[giftPos] = donated.gift
                    view?.notifyItemChanged(pos)
                }
            }, FriendsEventsTabPresenterObserve4)
            .addTo(disposables)
        getFriends()
    }

    fun getFriends() {
        friendsModel.getFriends()
            .subscribe({ response ->
                friends.clear()
                friends.addAll(response.users.map { it.user })
            }, FriendsEventsTabPresenterGetFriends2)
            .addTo(disposables)
    }

    /**
     * Pages of 10; a shorter page is the last. A pull to refresh starts again from the first page.
     */
    fun getEvents(pullToRefresh: Boolean = false) {
        if (pullToRefresh) {
            page = 1
            noPages = false
        }
        loading = true
        model.getFriendsEvents(page)
            .subscribe({ list ->
                loading = false
                if (page == 1) events.clear()
                val start = events.size
                events.addAll(list)
                if (list.size < PAGE_SIZE) noPages = true
                page++
                if (events.isEmpty()) view?.noEvents() else view?.eventsLoaded(start, list.size)
            }, {
                loading = false
                errorConsumer().accept(it)
            })
            .addTo(disposables)
    }

    fun getStories(pullToRefresh: Boolean = false) {
        if (pullToRefresh) {
            storiesPage = 1
            noPagesStories = false
        }
        loadingStories = true
        model.getStories(storiesPage)
            .subscribe({ list ->
                loadingStories = false
                if (storiesPage == 1) friendships.clear()
                friendships.addAll(list.filter { it.friendshipEvents.isNotEmpty() })
                if (list.size < STORIES_PAGE_SIZE) noPagesStories = true
                storiesPage++
                view?.hideProgress(null)
                if (friendships.isEmpty()) view?.noStories() else view?.storiesLoaded()
            }, {
                loadingStories = false
                errorConsumer().accept(it)
            })
            .addTo(disposables)
    }

    fun markStoryAsRead(id: Int) {
        model.markStoryAsRead(id)
            .subscribe(FriendsEventsTabPresenterMarkStoryAsRead1(id), FriendsEventsTabPresenterMarkStoryAsRead2)
            .addTo(disposables)
    }

    fun getProfile(userId: Int) {
        profileModel.getProfile(userId)
            .subscribe({ view?.showUserProfile(it) }, errorConsumer())
            .addTo(disposables)
    }

    /**
     * Reloads one event of the list, e.g. after its comments changed.
     */
    fun getEvent(eventId: Int, list: MutableList<Event>) {
        model.getEvent(eventId)
            .subscribe({ event ->
                val pos = list.indexOfFirst { it.id == event.id }
                if (pos != -1) {
                    // The feed shows the owner, which a single event may come without.
                    if (event.user == null) event.user = list[pos].user
                    list[pos] = event
                    view?.notifyItemChanged(pos)
                }
            }, errorConsumer())
            .addTo(disposables)
    }

    fun addLike(eventId: Int, list: MutableList<Event>) {
        likeModel.addLike(eventId)
            .subscribe({
                list.setLiked(eventId, true).takeIf { it != -1 }?.let { view?.notifyItemChanged(it) }
            }, errorConsumer())
            .addTo(disposables)
    }

    fun removeLike(eventId: Int, list: MutableList<Event>) {
        likeModel.removeLike(eventId)
            .subscribe({
                list.setLiked(eventId, false).takeIf { it != -1 }?.let { view?.notifyItemChanged(it) }
            }, errorConsumer())
            .addTo(disposables)
    }
}
