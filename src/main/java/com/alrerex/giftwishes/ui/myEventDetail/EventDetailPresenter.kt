package com.alrerex.giftwishes.ui.myEventDetail

import com.alrerex.giftwishes.GiftStatuses
import com.alrerex.giftwishes.data.entity.Event
import com.alrerex.giftwishes.data.entity.Gift
import com.alrerex.giftwishes.data.entity.User
import com.alrerex.giftwishes.data.model.event.EventModel
import com.alrerex.giftwishes.data.model.friend.FriendModel
import com.alrerex.giftwishes.data.model.gift.GiftModel
import com.alrerex.giftwishes.data.model.like.LikeModel
import com.alrerex.giftwishes.data.model.profile.ProfileModel
import com.alrerex.giftwishes.data.model.wallet.WalletModel
import com.alrerex.giftwishes.data.network.error.ApiErrorHandler
import com.alrerex.giftwishes.data.preference.PreferenceManager
import com.alrerex.giftwishes.events.EventUpdatedEvent
import com.alrerex.giftwishes.events.RxEventBus
import com.alrerex.giftwishes.events.UserProfileEvent
import com.alrerex.giftwishes.ui.base.BasePresenter
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import retrofit2.HttpException
import javax.inject.Inject
import kotlin.jvm.internal.Ref

class EventDetailPresenter @Inject constructor(
    private val model: EventModel,
    private val walletModel: WalletModel,
    private val friendsModel: FriendModel,
    private val rxEventBus: RxEventBus,
    private val prefs: PreferenceManager,
    private val giftModel: GiftModel,
    private val profileModel: ProfileModel,
    private val likeModel: LikeModel
) : BasePresenter<EventDetailContract.View>() {

    lateinit var event: Event
    /** The gift rows; the screen points this at event.gifts. */
    var gifts: ArrayList<Gift> = ArrayList()
    /** Friends offered by the share dialog. */
    val friends = ArrayList<User>()
    /** True when the event is someone else's. */
    var friendProfile = false

    /** Subscriptions end with the screen: they go to the view's disposables while it is attached. */
    private val disposables get() = view?.destroyDisposable ?: destroyDisposable

    /** A refused session (401) logs the user out; other errors reach the view. */
    private fun errorConsumer(): Consumer<Throwable> = ApiErrorHandler.throwableConsumer { t ->
        view?.also { v ->
            v.hideProgress()
            if (t is HttpException && t.code() == 401) v.userUnauthorized() else v.onError(t)
        }
    }

    fun observe() {
        rxEventBus.filteredObservable(UserProfileEvent::class.java)
            .subscribe({
                if (it.user.id == prefs.getSelfId()) view?.cantOpenSelfProfile() else view?.showUserProfile(it.user)
            }, ObserveErrorConsumer)
            .addTo(disposables)
        rxEventBus.filteredObservable(EventUpdatedEvent::class.java)
            .subscribe({ if (::event.isInitialized && it.event.id == event.id) getEvent(event.id) }, ObserveErrorConsumer)
            .addTo(disposables)
    }

    fun getFriends() {
        friendsModel.getFriends()
            .subscribe({ response ->
                friends.clear()
                friends.addAll(response.users.map { it.user })
            }, GetFriendsErrorConsumer)
            .addTo(disposables)
    }

    /**
     * Reloads the event; its gifts replace the shown ones. A failure other than the connection
     * (e.g. the event was deleted) ends the screen through onEventError.
     */
    fun getEvent(id: Int) {
        model.getEvent(id)
            .subscribe({ loaded ->
                // The single event may come without its owner, which the screen already knows.
                if (loaded.user == null && ::event.isInitialized) loaded.user = event.user
                event = loaded
                gifts = loaded.gifts
                view?.onLoadEvent(loaded)
                view?.updateGiftList()
            }, ApiErrorHandler.throwableConsumer { t ->
                view?.also { v ->
                    v.hideProgress()
                    if (t is HttpException && t.code() == 401) v.userUnauthorized()
                    else if (!ApiErrorHandler.isNetworkError(t)) v.onEventError(t?.localizedMessage ?: "")
                }
            })
            .addTo(disposables)
    }

    /**
     * popBackStack: the profile is to be opened over this screen; otherwise it is the event
     * owner's, which fills the header.
     */
    fun getUserProfile(userId: Int, popBackStack: Boolean) {
        if (popBackStack && userId == prefs.getSelfId()) {
            view?.hideProgress()
            view?.cantOpenSelfProfile()
            return
        }
        profileModel.getProfile(userId)
            .subscribe({ user ->
                view?.hideProgress()
                if (popBackStack) view?.showUserProfile(user) else view?.onUserProfile(user)
            }, errorConsumer())
            .addTo(disposables)
    }

    fun addLike(eventId: Int) {
        likeModel.addLike(eventId)
            .subscribe({
                event.likeStatus = true
                event.totalLikes++
                view?.updateLikesAndCommentsCounter()
            }, errorConsumer())
            .addTo(disposables)
    }

    fun removeLike(eventId: Int) {
        likeModel.removeLike(eventId)
            .subscribe({
                event.likeStatus = false
                if (event.totalLikes > 0) event.totalLikes--
                view?.updateLikesAndCommentsCounter()
            }, errorConsumer())
            .addTo(disposables)
    }

    /**
     * Moves the money of each gift to the wallet; the view hears once all of them are done.
     */
    fun withdraw(list: List<Gift>, block: () -> Unit = EmptyWithdrawBlock) {
        val counter = Ref.IntRef()
        list.forEach { gift ->
            walletModel.withdraw(gift.id)
                .subscribe(WithdrawGiftAction(gift, this, counter, list, block), Consumer {
                    view?.hideProgress()
                    view?.onWithdrawError(it.localizedMessage ?: "")
                })
                .addTo(disposables)
        }
    }

    /** Gifts that still hold money. */
    private fun fundedGifts(list: List<Gift>) =
        list.filter { it.id != -1 && it.totalFund > 0 && it.status != GiftStatuses.WITHDRAWN }

    fun withdrawAndDeleteEvent() {
        val funded = fundedGifts(event.gifts)
        if (funded.isEmpty()) deleteEvent() else withdraw(funded) { deleteEvent() }
    }

    private fun deleteEvent() {
        val deleted = event
        model.deleteEvent(deleted.id)
            .subscribe({ view?.eventDeleted(deleted) }, errorConsumer())
            .addTo(disposables)
    }

    fun withdrawAndDeleteGift(gift: Gift) {
        if (fundedGifts(listOf(gift)).isEmpty()) deleteGift(gift) else withdraw(listOf(gift)) { deleteGift(gift) }
    }

    private fun deleteGift(gift: Gift) {
        giftModel.deleteGift(gift.id)
            .subscribe({
                val pos = gifts.indexOfFirst { it.id == gift.id }
                if (pos != -1) {
                    gifts.removeAt(pos)
                    view?.giftDeleted(pos)
                }
                if (event.gifts !== gifts) event.gifts.removeAll { it.id == gift.id }
            }, errorConsumer())
            .addTo(disposables)
    }

    /**
     * Asks for a funded gift to be bought and shipped.
     */
    fun requestGiftDelivery(giftId: Int, pos: Int) {
        giftModel.requestGiftDelivery(giftId)
            .subscribe({
                gifts.firstOrNull { it.id == giftId }?.status = GiftStatuses.PROCESSING
                view?.updateGift(pos)
            }, errorConsumer())
            .addTo(disposables)
    }

    fun getTotalGiftedAmount(): Double = event.gifts.sumOf { it.totalFund }
}
