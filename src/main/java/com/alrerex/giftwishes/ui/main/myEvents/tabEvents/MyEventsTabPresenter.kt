package com.alrerex.giftwishes.ui.main.myEvents.tabEvents

import com.alrerex.giftwishes.utils.extensions.setLiked
import com.alrerex.giftwishes.data.entity.Event
import com.alrerex.giftwishes.data.entity.Gift
import com.alrerex.giftwishes.data.entity.User
import com.alrerex.giftwishes.data.model.event.EventModel
import com.alrerex.giftwishes.data.model.gift.GiftModel
import com.alrerex.giftwishes.data.model.like.LikeModel
import com.alrerex.giftwishes.data.model.profile.ProfileModel
import com.alrerex.giftwishes.data.network.error.ApiErrorHandler
import com.alrerex.giftwishes.data.network.request.CreateProfileRequest
import com.alrerex.giftwishes.data.preference.PreferenceManager
import com.alrerex.giftwishes.events.DonatedGiftEvent
import com.alrerex.giftwishes.events.EventCreatedEvent
import com.alrerex.giftwishes.events.EventDeletedEvent
import com.alrerex.giftwishes.events.EventDetailEvent
import com.alrerex.giftwishes.events.EventUpdatedEvent
import com.alrerex.giftwishes.events.GiftCreatedEvent
import com.alrerex.giftwishes.events.GiftDeleteEvent
import com.alrerex.giftwishes.events.RxEventBus
import com.alrerex.giftwishes.events.ShowUserProfileEvent
import com.alrerex.giftwishes.ui.base.BasePresenter
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import retrofit2.HttpException
import javax.inject.Inject

class MyEventsTabPresenter @Inject constructor(
    private val model: EventModel,
    private val profileModel: ProfileModel,
    private val likeModel: LikeModel,
    private val giftModel: GiftModel,
    private val prefs: PreferenceManager,
    private val rxEventBus: RxEventBus
) : BasePresenter<MyEventsTabContract.View>() {

    companion object {
        private const val PAGE_SIZE = 20
    }

    /** The list the adapter shows; changed in place only. */
    val events = ArrayList<Event>()
    /** Handed to the share dialog, which fills it itself. */
    val friends = ArrayList<User>()
    var noPages = false
    var loading = false
    private var page = 1

    /** Subscriptions end with the screen: they go to the view's disposables while it is attached. */
    private val disposables get() = view?.destroyDisposable ?: destroyDisposable

    /** A refused session (401) logs the user out; other errors reach the view. */
    private fun errorConsumer(): Consumer<Throwable> = ApiErrorHandler.throwableConsumer { t ->
        view?.also { v ->
            if (t is HttpException && t.code() == 401) v.userUnauthorized() else t?.let { v.onError(it) }
        }
    }

    fun observe() {
        rxEventBus.filteredObservable(GiftDeleteEvent::class.java)
            .subscribe({
                // The last gift of an event can only go with the event itself.
                if (it.event.gifts.size > 1) view?.askToDeleteGift(it) else view?.askToDeleteEvent(it)
            }, MyEventsTabPresenterObserve2)
            .addTo(disposables)
        rxEventBus.filteredObservable(EventDetailEvent::class.java)
            .subscribe({ view?.startEventDetailActivity(it.event, it.friendProfile) }, MyEventsTabPresenterObserve4)
            .addTo(disposables)
        rxEventBus.filteredObservable(EventCreatedEvent::class.java)
            .subscribe({
                events.add(0, it.event)
                view?.notifyItemInserted(0)
            }, MyEventsTabPresenterObserve6)
            .addTo(disposables)
        rxEventBus.filteredObservable(EventDeletedEvent::class.java)
            .subscribe({ onEventDeleted(it.event) }, MyEventsTabPresenterObserve8)
            .addTo(disposables)
        rxEventBus.filteredObservable(EventUpdatedEvent::class.java)
            .subscribe({ updated ->
                val pos = events.indexOfFirst { it.id == updated.event.id }
                if (pos != -1) {
                    events[pos] = updated.event
                    view?.notifyItemChanged(pos)
                }
            }, MyEventsTabPresenterObserve10)
            .addTo(disposables)
        rxEventBus.filteredObservable(GiftCreatedEvent::class.java)
            .subscribe({ created ->
                val pos = events.indexOfFirst { it.id == created.eventId }
                if (pos != -1) {
                    events[pos].gifts.add(created.gift)
                    view?.notifyItemChanged(pos)
                }
            }, MyEventsTabPresenterObserve12)
            .addTo(disposables)
        rxEventBus.filteredObservable(DonatedGiftEvent::class.java)
            .subscribe({ donated ->
                val pos = events.indexOfFirst { it.id == donated.eventId }
                if (pos != -1) {
                    val gifts = events[pos].gifts
                    val giftPos = gifts.indexOfFirst { it.id == donated.gift.id }
                    if (giftPos != -1) gifts[giftPos] = donated.gift
                    view?.notifyItemChanged(pos)
                }
            }, MyEventsTabPresenterObserve14)
            .addTo(disposables)
        rxEventBus.filteredObservable(ShowUserProfileEvent::class.java)
            .subscribe({ view?.showUserProfile(it.user) }, MyEventsTabPresenterObserve16)
            .addTo(disposables)
    }

    /**
     * Loads the next page of 20, or the first one again on a pull to refresh. A page shorter than
     * 20 is the last one.
     */
    fun getEvents(pullToRefresh: Boolean = false) {
        if (pullToRefresh) {
            page = 1
            noPages = false
        }
        loading = true
        model.getEvents(page)
            .subscribe({ list ->
                loading = false
                if (page == 1) events.clear()
                events.addAll(list)
                if (list.size < PAGE_SIZE) noPages = true
                page++
                if (events.isEmpty()) view?.noEvents() else view?.eventsLoaded()
            }, {
                loading = false
                errorConsumer().accept(it)
            })
            .addTo(disposables)
    }

    /**
     * With counters the user's own numbers are refreshed, otherwise the profile is opened.
     */
    fun getProfile(id: Int, counters: Boolean = false) {
        profileModel.getProfile(id)
            .subscribe({ user ->
                if (counters) view?.onUpdateCounters(user) else view?.showUserProfile(user)
            }, errorConsumer())
            .addTo(disposables)
    }

    fun updateProfileBio(bio: String) {
        profileModel.updateUserProfile(prefs.getSelfId(), CreateProfileRequest(bio = bio))
            .subscribe({
                prefs.putObject("user_bio", bio, String::class.java)
                view?.onUpdatedUserProfileBio(bio)
            }, errorConsumer())
            .addTo(disposables)
    }

    /**
     * Reloads one event in the given list, e.g. after comments changed its counters.
     */
    fun getEvent(eventId: Int, list: MutableList<Event>) {
        model.getEvent(eventId)
            .subscribe({ event ->
                val pos = list.indexOfFirst { it.id == event.id }
                if (pos != -1) {
                    list[pos] = event
                    view?.notifyItemChanged(pos)
                }
            }, errorConsumer())
            .addTo(disposables)
    }

    /**
     * The privacy screen changed who the event is hidden from, so the event is reloaded.
     */
    fun updateEventHideData(eventId: Int) = getEvent(eventId, events)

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

    /**
     * The list offers deletion only while no gift is fully funded; the server moves what the gifts
     * raised so far to the wallet before it deletes them.
     */
    fun withdrawAndDeleteEvent(event: Event) {
        model.deleteEvent(event.id)
            .subscribe({ view?.eventDeleted(event) }, errorConsumer())
            .addTo(disposables)
    }

    fun onEventDeleted(event: Event) {
        val pos = events.indexOfFirst { it.id == event.id }
        if (pos != -1) {
            events.removeAt(pos)
            view?.notifyItemDeleted(pos)
        }
        if (events.isEmpty()) view?.noEvents()
    }

    fun withdrawAndDeleteGift(event: Event, gift: Gift) {
        giftModel.deleteGift(gift.id)
            .subscribe({
                val pos = events.indexOfFirst { it.id == event.id }
                if (pos != -1) {
                    events[pos].gifts.removeAll { it.id == gift.id }
                    view?.giftDeleted(pos)
                }
            }, errorConsumer())
            .addTo(disposables)
    }
}
